/*
 * Keeps the active conditions in a list that stays index-aligned with the icons in a
 * ConditionWindow, so every add or removal changes both at the same position. init must run before
 * add or loadAdd, because it creates that window. add starts the new condition and then ends any
 * older one with the same tag. update advances each condition until its elapsed turns reach its
 * turn count, then ends it with onDelete and drops its icon.
 */
package GameManager;

import Condition.Condition;

import SaveManager.MainSceneLoad;

import Scenes.GameMainSceneControl;

import Window.ConditionWindow;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

//状態異常・効果
public class ConditionManager {
	private Scene scene;
	private ConditionWindow conditionWindow;
	private ArrayList<Condition> conditions;
	public ConditionManager(Scene scene_){
		conditions = new ArrayList<Condition>();
		scene = scene_;
	}
	public void init(){
		conditionWindow = new ConditionWindow(scene);
	}
	public void add(GameMainSceneControl gmsc,Condition condition_){
		conditions.add(condition_);
		conditionWindow.add(condition_.getIconSprite());
		// onStart of the new condition runs before any older same-tag condition gets onDelete in
		// the loop below.
		condition_.onStart(gmsc);
		
		//同じタグの状態異常があれば古い方を消す
		for(int i = 0 ; i < conditions.size() ; i ++){
			for(int j = i + 1 ; j < conditions.size() ; j ++){
				if(conditions.get(i).getTag().equals(conditions.get(j).getTag())){
					conditions.get(i).onDelete(gmsc);
					conditions.remove(i);
					conditionWindow.remove(i);
					i --;
					break;
				}
			}
		}
	}
	/**
	 * Restores a saved condition: it calls loadStart instead of onStart and skips the same-tag
	 * check.
	 */
	public void loadAdd(MainSceneLoad msl,Condition condition_){
		conditions.add(condition_);
		conditionWindow.add(condition_.getIconSprite());
		condition_.loadStart(msl);
	}
	public void remove(GameMainSceneControl gmsc,int num){
		conditions.get(num).onDelete(gmsc);
		conditions.remove(num);
		conditionWindow.remove(num);
	}
	public void remove(GameMainSceneControl gmsc,Condition condition){
		// The index is read before the list removal, so the icon at the same position can still be
		// found and removed from the window.
		int index = conditions.indexOf(condition);
		condition.onDelete(gmsc);
		conditions.remove(condition);
		conditionWindow.remove(index);
	}
	public void update(GameMainSceneControl gmsc){
		for(int i = 0 ; i < conditions.size() ; i ++){
			// A condition with turn 3 is updated while elapsed is 0, 1 or 2, and it is removed on
			// the first call where elapsed is 3 or more. The i-- keeps the element that shifts
			// into slot i from being skipped.
			if(conditions.get(i).getElapseTurn() < conditions.get(i).getTurn()){
				conditions.get(i).update(gmsc);
			}else{
				conditions.get(i).onDelete(gmsc);
				conditions.remove(i);
				conditionWindow.remove(i);
				i--;
			}
		}
	}
	public boolean isConditionExist(String tag){
		for(int i = 0 ; i < conditions.size() ; i ++){
			if(conditions.get(i).getTag().equals(tag)){
				return true;
			}
		}
		return false;
	}
	public int getConditionNum(){
		return conditions.size();
	}
	public Condition getCondition(int num){
		return conditions.get(num);
	}
	
	//指定したタグを持つ状態異常を返す
	public Condition getCondition(String tag_){
		for(int i = 0 ; i < conditions.size() ; i ++){
			if(conditions.get(i).getTag().equals(tag_)){
				return conditions.get(i);
			}
		}
		//無ければnull
		return null;
	}
	/**
	 * すべてのステータス異常を消す。
	 */
	public void allClear(GameMainSceneControl gmsc){
		// The size is read once because each remove shrinks the list; always removing index 0
		// keeps the list and the window icons aligned.
		int size = conditions.size();
		for(int i = 0 ; i < size ; i ++){
			remove(gmsc, 0);
		}
	}
	/**
	 * Calls delete on each condition and empties the list, but does not call onDelete and does not
	 * touch the window icons.
	 */
	public void delete(){
		for(int i = 0 ; i < conditions.size() ; i ++){
			conditions.get(i).delete();
		}
		conditions.clear();
	}
}
