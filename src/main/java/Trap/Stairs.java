/*
 * Stairs are handled as a Trap whose trigger queues only a NextFloor task, with no message or
 * effect.
 */
package Trap;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import Task.NextFloor;

import org.andengine.entity.scene.Scene;

/**
 * 次の階に進むための階段のクラス
 */
public class Stairs extends Trap {

    /** コンストラクタ */
    public Stairs(Scene s){
        super(s);
    }

    /** 罠作成のタスクを作成する */
    protected void taskCreate(GameMainSceneControl gameMainSceneControl){
        NextFloor nextFloor = new NextFloor();
        TaskManager.add(nextFloor);
    }
}
