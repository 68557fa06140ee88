/*
 * Holds one static queue of Tasks for the whole game and runs them in order. The main scene calls
 * taskProcessing repeatedly: the head task runs until it reports completion, and is then deleted
 * and removed.
 */
package GameManager;

import Scenes.GameMainSceneControl;

import Task.Task;

import java.util.ArrayList;

public class TaskManager {

	/**
	 * Static, so every caller shares the same queue.
	 */
	private static ArrayList<Task> tasks = new ArrayList<Task>();

	public static void add(Task t){
		tasks.add(t);
	}

	/**
	 * 先頭のタスクを処理し、完了（taskメソッドが1を返す）したら削除する
	 * @return タスクが空のとき1、それ以外は0
	 */
	public static int taskProcessing(GameMainSceneControl gmsc){
		// Returns 1 only when the queue is empty. When a task finishes, the call returns 0 and the
		// next task starts on the following call. For example, with [Effect, Recover], Effect runs
		// until it returns 1, and the next call starts Recover.
		if(tasks.size() > 0){
			// taskメソッドが戻り値として1を返したとき
			if(tasks.get(0).task(gmsc) == 1){
				tasks.get(0).delete();
				tasks.remove(0);
				return 0;
			}
		}else if(tasks.size() == 0){
			return 1;
		}

		return 0;
	}

	public static int getSize(){
		return tasks.size();
	}

	/**
	 * 先頭に追加する
	 */
	public static void addTop(Task task){
		// The task becomes the head, so it runs on the next call, ahead of any unfinished task
		// that was at the front.
		tasks.add(0, task);
	}

}
