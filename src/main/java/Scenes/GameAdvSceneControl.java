/*
 * Runs one scripted adventure episode chosen by its number. init plays music and builds the
 * background, two character sprites, a full-screen touch button, a message window and text, then
 * turns the scene a quarter turn. It also loads the episode's script, records that the episode was
 * seen and turns each script line into a task. update, driven by the scene's timer, runs only the
 * first queued task on each call and drops it once it returns 1, so tasks run strictly in script
 * order. Tasks get this object and reach the sprites, message text and touch button through its
 * getters and setters.
 */
package Scenes;

import Adventure.AdvCSVReader;
import Adventure.AdvEnd;
import Adventure.AdvTask;
import Adventure.ChangeFace;
import Adventure.ChangeMessage;
import Adventure.ChangeToEnding;
import Adventure.FadeOutIn;
import Adventure.Title;

import GameManager.TextureManager;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import SoundManager.SoundManager;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.TextOptions;

import rogue.star.tns.tennen_pama.com.rogue.R;

/**
 * ゲームアドベンチャーシーンコントロール
 */
public class GameAdvSceneControl {

    /**
     * Queue of script steps; only the head at index 0 is run, and it is removed when it reports
     * completion.
     */
    private ArrayList<AdvTask> tasks;

    // 構成スプライト
    private AndEngineSprite hero;
    private AndEngineSprite heroine;
    private AndEngineSprite window;
    private AndEngineSprite back;
    private AndEngineFont msg;
    private AndEngineButton btnSceneTouch;
    private AndEngineSprite black;

    // データ
    private ArrayList<String> data;

    // シーン
    private GameAdvScene gameAdvScene;

    /**
     * Both lists start empty; read later replaces data with the reader's list.
     */
    public GameAdvSceneControl(GameAdvScene s) {
        data = new ArrayList<>();
        tasks = new ArrayList<>();
        gameAdvScene = s;
    }

    public void init(int no) {
        SoundManager.playMusic("breakfast.ogg", true);

        //背景画像
        back = new AndEngineSprite(SceneControl.getActivity());
        back.makeSprite(TextureManager.getAndEngineTexture(getBackImgFileName(no)).getiTextureRegion());
        back.setPosition(0, 0, 1280, 720);
        gameAdvScene.attachChild(back.getSprite());

        //主人公画像
        hero = new AndEngineSprite(SceneControl.getActivity());
        hero.makeSprite(TextureManager.getAndEngineTexture("Player/actor01/Actor4_0_0_Sn00.png").getiTextureRegion());
        hero.setPosition(650, 0, 668, 788);
        hero.getSprite().setZIndex(60);
        gameAdvScene.attachChild(hero.getSprite());

        //ヒロイン画像
        heroine = new AndEngineSprite(SceneControl.getActivity());
        heroine.makeSprite(TextureManager.getAndEngineTexture("Player/actor03/normal.png").getiTextureRegion());
        heroine.setPosition(-80, -30, 625, 900);
        heroine.getSprite().setFlippedHorizontal(true);
        heroine.getSprite().setZIndex(50);
        // Episode 2 starts with both characters fully transparent, and episode 9 starts with only
        // the heroine transparent.
        if(no == 2) {
            heroine.getSprite().setAlpha(0);
            hero.getSprite().setAlpha(0);
        }else if(no == 9){
            heroine.getSprite().setAlpha(0);
        }
        gameAdvScene.attachChild(heroine.getSprite());

        //画面タッチ用ボタン
        btnSceneTouch = new AndEngineButton(SceneControl.getActivity());
        btnSceneTouch.makeButtonSprite(0, 0,
                TextureManager.getAndEngineTexture("UI/btn_scene.png").getiTextureRegion(),
                TextureManager.getAndEngineTexture("UI/btn_scene.png").getiTextureRegion());
        // Stretched to 1280 by 720 so a touch anywhere on the scene lands on it. Registering it as
        // a touch area is what lets it receive touches at all.
        btnSceneTouch.getButtonSprite().setSize(1280, 720);
        gameAdvScene.registerTouchArea(btnSceneTouch.getButtonSprite());
        gameAdvScene.attachChild(btnSceneTouch.getButtonSprite());

        //ウインドウ
        window = new AndEngineSprite(SceneControl.getActivity());
        window.makeSprite(TextureManager.getAndEngineTexture("Window/msgwindow01.png").getiTextureRegion());
        window.setPosition(50, 570, 1180, 120);
        window.getSprite().setZIndex(250);
        window.getSprite().setAlpha(0.8f);
        gameAdvScene.attachChild(window.getSprite());

        //メッセージ
        msg = new AndEngineFont(SceneControl.getActivity(), 1024, 30);
        msg.setText("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa\n" +
                "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa\n" +
                "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa\n",
                60, 580, new TextOptions(AutoWrap.WORDS, 1f));
        // Once sortChildren runs, the layers stack by z index: heroine 50, hero 60, window 250,
        // text 500. The background and touch button keep the default of 0.
        msg.getText().setZIndex(500);
        gameAdvScene.attachChild(msg.getText());

        //ゲームの向きを変える
        gameAdvScene.setX(720);
        // Shifting the whole scene 720 along x and rotating it 90 degrees turns the 1280 by 720
        // layout a quarter turn on the display.
        gameAdvScene.setRotation(90);

        //ファイル読み込み
        read(no);

        //アドベンチャーゲームのflagテーブルに加える
        flagSave(no);

        //タスク生成
        createTasks(no);

        // Sorting after everything is attached applies the z indexes set above. init also calls
        // read before createTasks because the tasks are built from the lines read stores in data.
        gameAdvScene.sortChildren();
    }

    // 更新
    public void update() {

        // タスク実行
        if (tasks.size() != 0) {
            // A task that returns 1 is finished and removed. Any other value keeps it at the head,
            // so it runs again on the next tick.
            if(tasks.get(0).task(this) == 1){
                tasks.remove(0);
            }
        }
        // Sorting on every tick keeps the drawing order in step with current z indexes, including
        // any a task has changed.
        gameAdvScene.sortChildren();
    }

    // 破棄
    public void delete() {
        // The touch area is unregistered as well as detached, so the button stops receiving
        // touches and not only drawing.
        gameAdvScene.unregisterTouchArea(btnSceneTouch.getButtonSprite());
        gameAdvScene.detachChildren();
    }

    //メッセージ関連
    public AndEngineFont getMsg(){
        return msg;
    }

    //ウインドウ関連
    public AndEngineButton getBtnSceneTouch(){
        return btnSceneTouch;
    }

    //タスク生成
    private void createTasks(int no){
        // Each script line is split on commas: the first token picks the task kind and the
        // remaining tokens are its arguments in order. A line whose first token matches none of
        // the keywords adds no task.
        for(int i = 0; i < data.size(); i++) {
            StringTokenizer token = new StringTokenizer(data.get(i), ",");
            String s = token.nextToken();

            //メッセージ変更
            if(s.equals("MSG")) {
                ChangeMessage m = new ChangeMessage();
                // MSG takes exactly one more token, so a message cannot contain a comma; text
                // after a second comma is ignored.
                m.setMsg(token.nextToken());
                tasks.add(m);
            }

            //画像変更
            if(s.equals("FACE")) {
                ChangeFace c = new ChangeFace();
                // FACE takes a text token and then an integer token; Integer.parseInt throws
                // NumberFormatException if the second is not a number.
                c.init(token.nextToken(), Integer.parseInt(token.nextToken()));
                tasks.add(c);
            }

            //エンディング
            if(s.equals("ENDING")) {
                ChangeToEnding c = new ChangeToEnding();
                tasks.add(c);
            }

            //ADV終了
            if(s.equals("ADV_END")) {
                AdvEnd a = new AdvEnd();
                tasks.add(a);
            }

            //タイトルへ
            if(s.equals("TITLE")) {
                Title t = new Title();
                tasks.add(t);
            }

            //フェードアウトイン
            if(s.equals("FADE")) {
                FadeOutIn f = new FadeOutIn();
                // FADE reads three integer tokens in order and passes them to setParam. In episode
                // 9 the fade is also marked as the ending.
                f.setParam(Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken()));

                if(no == 9){
                    f.setEnding(true);
                }
                tasks.add(f);
            }
        }
    }

    //ファイルから文字列を読み込む
    private void read(int no){
        AdvCSVReader advCSVReader = new AdvCSVReader();

        // Only numbers 2 to 10 select a script resource; any other number reads nothing.
        switch (no){
            case 2:
                advCSVReader.read(R.raw.story02);
                break;

            case 3:
                advCSVReader.read(R.raw.story03);
                break;

            case 4:
                advCSVReader.read(R.raw.story04);
                break;

            case 5:
                advCSVReader.read(R.raw.story05);
                break;

            case 6:
                advCSVReader.read(R.raw.story06);
                break;

            case 7:
                advCSVReader.read(R.raw.story07);
                break;

            case 8:
                advCSVReader.read(R.raw.story08);
                break;

            case 9:
                advCSVReader.read(R.raw.story09);
                break;

            case 10:
                advCSVReader.read(R.raw.story10);
                break;
        }

        data = advCSVReader.data;
    }

    //背景画像のパスを返す
    private String getBackImgFileName(int no){
        String s = "";

        // Episodes 3 to 8 and 10 share the same room background, episode 2 has its own, and
        // episode 9 uses the plain black image.
        switch (no){
            case 2:
                s = "Back/back_yuugure.png";
                break;

            case 3:
                s = "Back/room01.png";
                break;

            case 4:
                s = "Back/room01.png";
                break;

            case 5:
                s = "Back/room01.png";
                break;

            case 6:
                s = "Back/room01.png";
                break;

            case 7:
                s = "Back/room01.png";
                break;

            case 8:
                s = "Back/room01.png";
                break;

            case 9:
                s = "Window/black.png";
                break;

            case 10:
                s = "Back/room01.png";
                break;
        }

        return s;
    }

    //このエピソード（アドベンチャーゲーム）を遊んだか
    public void flagSave(int no){
        // Flags are kept in the FLAG preferences. Only episodes 2 to 8 get one, stored as 1 under
        // a key ending in the two-digit episode number, so episodes 9 and 10 record nothing.
        SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("FLAG", 0);
        SharedPreferences.Editor editor = sp.edit();

        switch (no){

            case 2:
                // apply commits in memory at once and writes to disk in the background, so init
                // does not wait on storage.
                editor.putInt("Flag02", 1).apply();
                break;

            case 3:
                editor.putInt("Flag03", 1).apply();
                break;

            case 4:
                editor.putInt("Flag04", 1).apply();
                break;

            case 5:
                editor.putInt("Flag05", 1).apply();
                break;

            case 6:
                editor.putInt("Flag06", 1).apply();
                break;

            case 7:
                editor.putInt("Flag07", 1).apply();
                break;

            case 8:
                editor.putInt("Flag08", 1).apply();
                break;
        }
    }

    //ゲッター


    public AndEngineSprite getHero() {
        return hero;
    }

    public AndEngineSprite getHeroine() {
        return heroine;
    }

    public Scene getScene() {
        return gameAdvScene;
    }

    //セッター

    public void setHeroine(AndEngineSprite s){
        // Only replaces the reference; it does not attach the new sprite to the scene or detach
        // the old one.
        heroine = s;
    }
    public void setHero(AndEngineSprite s){
        hero = s;
    }
}
