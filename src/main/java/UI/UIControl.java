/*
 * Builds and runs an on-screen control pad for an AndEngine scene: nine lever buttons laid out
 * like a numeric keypad, three larger action buttons and a background sprite. The constructor only
 * stores the scene. init must run before any other method, since until then every button field is
 * null. After init, the game polls getLever to see which lever is held and reads the other buttons
 * through their getters. It can switch touch handling off and on with unregister and register, and
 * finally calls delete, which unregisters the touch areas before deleting each sprite.
 */
package UI;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import org.andengine.entity.scene.Scene;

public class UIControl {

    /**
     * btn1 to btn9 form a 3x3 grid whose numbers match keypad positions: 7-8-9 near y 900-930,
     * 4-5-6 at y 1030 and 1-2-3 near y 1130-1160.
     */
    private AndEngineButton btn1;
    private AndEngineButton btn2;
    private AndEngineButton btn3;
    private AndEngineButton btn4;
    private AndEngineButton btn5;
    private AndEngineButton btn6;
    private AndEngineButton btn7;
    private AndEngineButton btn8;
    private AndEngineButton btn9;
    /**
     * Action buttons placed to the right of the lever grid, starting at x 410; this class reads
     * them only through their getters.
     */
    private AndEngineButton btnB;
    private AndEngineButton btnX;
    private AndEngineButton btnY;
    /**
     * Background behind the pad; it is never registered as a touch area, so register and
     * unregister leave it out.
     */
    private AndEngineSprite back;

    private Scene scene;

    /**
     * Only keeps the scene; no sprites exist until init is called.
     */
    public UIControl(Scene scene) {
        this.scene = scene;
    }

    /**
     * Each button gets the same image for both of its states and is sized, attached and registered
     * for touch; a sprite that is attached but not registered would be drawn but would get no
     * touch events.
     */
    public void init() {
        btn1 = new AndEngineButton(SceneControl.getActivity());
        btn1.makeButtonSprite(50, 1130, "UI/btn1.png", "UI/btn1.png");
        btn1.getButtonSprite().setSize(100, 100);
        // Z index 20 is one above the background's 19, so buttons sit in front of it when the
        // scene orders its children by z index.
        btn1.getButtonSprite().setZIndex(20);
        scene.attachChild(btn1.getButtonSprite());
        scene.registerTouchArea(btn1.getButtonSprite());
        btn2 = new AndEngineButton(SceneControl.getActivity());
        btn2.makeButtonSprite(150, 1160, "UI/btn2.png", "UI/btn2.png");
        btn2.getButtonSprite().setSize(100, 100);
        btn2.getButtonSprite().setZIndex(20);
        scene.attachChild(btn2.getButtonSprite());
        scene.registerTouchArea(btn2.getButtonSprite());
        btn3 = new AndEngineButton(SceneControl.getActivity());
        btn3.makeButtonSprite(250, 1130, "UI/btn3.png", "UI/btn3.png");
        btn3.getButtonSprite().setSize(100, 100);
        btn3.getButtonSprite().setZIndex(20);
        scene.attachChild(btn3.getButtonSprite());
        scene.registerTouchArea(btn3.getButtonSprite());
        btn4 = new AndEngineButton(SceneControl.getActivity());
        btn4.makeButtonSprite(0, 1030, "UI/btn4.png", "UI/btn4.png");
        btn4.getButtonSprite().setSize(100, 100);
        btn4.getButtonSprite().setZIndex(20);
        scene.attachChild(btn4.getButtonSprite());
        scene.registerTouchArea(btn4.getButtonSprite());
        btn5 = new AndEngineButton(SceneControl.getActivity());
        btn5.makeButtonSprite(150, 1030, "UI/btn5.png", "UI/btn5.png");
        btn5.getButtonSprite().setSize(100, 100);
        btn5.getButtonSprite().setZIndex(20);
        scene.attachChild(btn5.getButtonSprite());
        scene.registerTouchArea(btn5.getButtonSprite());
        btn6 = new AndEngineButton(SceneControl.getActivity());
        btn6.makeButtonSprite(300, 1030, "UI/btn6.png", "UI/btn6.png");
        btn6.getButtonSprite().setSize(100, 100);
        btn6.getButtonSprite().setZIndex(20);
        scene.attachChild(btn6.getButtonSprite());
        scene.registerTouchArea(btn6.getButtonSprite());
        btn7 = new AndEngineButton(SceneControl.getActivity());
        btn7.makeButtonSprite(50, 930, "UI/btn7.png", "UI/btn7.png");
        btn7.getButtonSprite().setSize(100, 100);
        btn7.getButtonSprite().setZIndex(20);
        scene.attachChild(btn7.getButtonSprite());
        scene.registerTouchArea(btn7.getButtonSprite());
        btn8 = new AndEngineButton(SceneControl.getActivity());
        btn8.makeButtonSprite(150, 900, "UI/btn8.png", "UI/btn8.png");
        btn8.getButtonSprite().setSize(100, 100);
        btn8.getButtonSprite().setZIndex(20);
        scene.attachChild(btn8.getButtonSprite());
        scene.registerTouchArea(btn8.getButtonSprite());
        btn9 = new AndEngineButton(SceneControl.getActivity());
        btn9.makeButtonSprite(250, 930, "UI/btn9.png", "UI/btn9.png");
        btn9.getButtonSprite().setSize(100, 100);
        btn9.getButtonSprite().setZIndex(20);
        scene.attachChild(btn9.getButtonSprite());
        scene.registerTouchArea(btn9.getButtonSprite());
        // btnB and btnX are 150x150 side by side at y 1080 (x 410 and 560), and btnY is 300x150
        // above them at (410, 930), spanning exactly the width of both.
        btnB = new AndEngineButton(SceneControl.getActivity());
        btnB.makeButtonSprite(410, 1080, "UI/atk.png", "UI/atk.png");
        btnB.getButtonSprite().setSize(150, 150);
        btnB.getButtonSprite().setZIndex(20);
        scene.attachChild(btnB.getButtonSprite());
        scene.registerTouchArea(btnB.getButtonSprite());
        btnX = new AndEngineButton(SceneControl.getActivity());
        btnX.makeButtonSprite(560, 1080, "UI/map.png", "UI/map.png");
        btnX.getButtonSprite().setSize(150, 150);
        btnX.getButtonSprite().setZIndex(20);
        scene.attachChild(btnX.getButtonSprite());
        scene.registerTouchArea(btnX.getButtonSprite());
        btnY = new AndEngineButton(SceneControl.getActivity());
        btnY.makeButtonSprite(410, 930, "UI/menu01.gif", "UI/menu01.gif");
        btnY.getButtonSprite().setSize(300, 150);
        btnY.getButtonSprite().setZIndex(20);
        scene.attachChild(btnY.getButtonSprite());
        scene.registerTouchArea(btnY.getButtonSprite());

        //背景
        back = new AndEngineSprite(SceneControl.getActivity());
        back.makeTextureFromAssets("bc.png");
        back.makeSpriteAndBlendFunc();
        back.setPosition(0,720,720, 560);
        back.getSprite().setZIndex(19);
        scene.attachChild(back.getSprite());

    }

    /**
     * Each getter returns null if called before init.
     */
    public AndEngineButton getBtn1(){return btn1;}

    public AndEngineButton getBtn2(){return btn2;}

    public AndEngineButton getBtn3(){return btn3;}

    public AndEngineButton getBtn4(){return btn4;}

    public AndEngineButton getBtn5(){return btn5;}

    public AndEngineButton getBtn6(){return btn6;}

    public AndEngineButton getBtn7(){return btn7;}

    public AndEngineButton getBtn8(){return btn8;}

    public AndEngineButton getBtn9(){return btn9;}

    public AndEngineButton getBtnB(){return btnB;}

    public AndEngineButton getBtnX(){return btnX;}

    public AndEngineButton getBtnY(){return btnY;}

    //押されているレバーの番号(1～9)を返す、押されていなければ0
    public int getLever() {

        // Levers are checked in order 1 to 9 and the first whose touchFrame is 1 or more wins, so
        // with levers 3 and 7 both held the result is 3; if all nine report 0 or less, 0 is
        // returned.
        int lever = 0;

        if(btn1.touchFrame() >= 1){
            lever = 1;
        }
        else if(btn2.touchFrame() >= 1){
            lever = 2;
        }
        else if(btn3.touchFrame() >= 1){
            lever = 3;
        }
        else if(btn4.touchFrame() >= 1){
            lever = 4;
        }
        else if(btn5.touchFrame() >= 1){
            lever = 5;
        }
        else if(btn6.touchFrame() >= 1){
            lever = 6;
        }
        else if(btn7.touchFrame() >= 1){
            lever = 7;
        }
        else if(btn8.touchFrame() >= 1){
            lever = 8;
        }
        else if(btn9.touchFrame() >= 1){
            lever = 9;
        }

        return lever;
    }

    //ボタンの再登録
    public void register()
    {
        // Re-adds the touch areas of all twelve buttons after unregister; the background is left
        // out because it never had one.
        scene.registerTouchArea(btn1.getButtonSprite());
        scene.registerTouchArea(btn2.getButtonSprite());
        scene.registerTouchArea(btn3.getButtonSprite());
        scene.registerTouchArea(btn4.getButtonSprite());
        scene.registerTouchArea(btn5.getButtonSprite());
        scene.registerTouchArea(btn6.getButtonSprite());
        scene.registerTouchArea(btn7.getButtonSprite());
        scene.registerTouchArea(btn8.getButtonSprite());
        scene.registerTouchArea(btn9.getButtonSprite());
        scene.registerTouchArea(btnB.getButtonSprite());
        scene.registerTouchArea(btnX.getButtonSprite());
        scene.registerTouchArea(btnY.getButtonSprite());
    }

    public void unregister()
    {
        // Removes the touch areas of all twelve buttons, so they stop getting touches while they
        // stay attached and visible.
        scene.unregisterTouchArea(btn1.getButtonSprite());
        scene.unregisterTouchArea(btn2.getButtonSprite());
        scene.unregisterTouchArea(btn3.getButtonSprite());
        scene.unregisterTouchArea(btn4.getButtonSprite());
        scene.unregisterTouchArea(btn5.getButtonSprite());
        scene.unregisterTouchArea(btn6.getButtonSprite());
        scene.unregisterTouchArea(btn7.getButtonSprite());
        scene.unregisterTouchArea(btn8.getButtonSprite());
        scene.unregisterTouchArea(btn9.getButtonSprite());
        scene.unregisterTouchArea(btnB.getButtonSprite());
        scene.unregisterTouchArea(btnX.getButtonSprite());
        scene.unregisterTouchArea(btnY.getButtonSprite());
    }

    public void delete()
    {
        // Unregisters first so the scene keeps no touch areas for sprites that are about to be
        // deleted, then deletes every button and the background; the fields still point at the
        // deleted objects afterwards.
        unregister();
        btn1.delete();
        btn2.delete();
        btn3.delete();
        btn4.delete();
        btn5.delete();
        btn6.delete();
        btn7.delete();
        btn8.delete();
        btn9.delete();
        btnB.delete();
        btnX.delete();
        btnY.delete();
        back.delete();
    }
}
