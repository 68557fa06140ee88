/*
 * Shows one timed message at a time on the game scene, with all state held in static fields shared
 * by every caller. add detaches and deletes the current fonts, attaches the new text and restarts
 * the counter. update, called once per frame, counts up to time and then detaches and deletes the
 * fonts, and delete clears the list for teardown.
 */
package GameManager;

import AndEngine.AndEngineFont;

import Scenes.GameMainSceneControl;

import java.util.ArrayList;

/**
 * メッセージを管理するクラス
 */

public class MessageManager {
    private static ArrayList<AndEngineFont> fonts = new ArrayList<AndEngineFont>();
    /**
     * Number of update calls a message stays visible before it is removed.
     */
    private static int time = 200;
    private static int elapsedTime = 0;

    /**
     * メッセージを追加する
     * @param font
     * フォント
     */
    public static void add(GameMainSceneControl gameMainSceneControl, AndEngineFont font){
        //元からあるメッセージを削除
        for(int i = 0; i < fonts.size(); i++){
            fonts.get(i).getText().detachSelf();
            fonts.get(i).delete();
            fonts.remove(i);
        }

        gameMainSceneControl.getScene().attachChild(font.getText());
        fonts.add(font);

        // Reset so every new message gets the full 200 frames.
        elapsedTime = 0;
    }

    /**
     * メッセージを削除する
     */
    public static void remove(int index){
        fonts.remove(index);
    }

    /**
     * 更新する
     */
    public static void update(GameMainSceneControl gameMainSceneControl){
        //一定フレーム経過でメッセージを消す
        if(elapsedTime < time){
            elapsedTime++;
        }
        else if(elapsedTime == time){
            for(int i = 0; i < fonts.size(); i++){
                fonts.get(i).getText().detachSelf();
                fonts.get(i).delete();
                fonts.remove(i);
            }
        }
    }

    /**
     * 削除する(デリート)
     */
    public static void delete(){
        for(int i = 0; i < fonts.size(); i++){
            fonts.get(i).getText().detachSelf();
            fonts.get(i).delete();
        }
        fonts.clear();
    }
}
