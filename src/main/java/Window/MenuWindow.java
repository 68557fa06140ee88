/*
 * Builds and toggles an in-game menu panel. init creates a background sprite, five touchable
 * buttons and a number label. open attaches them to the shared scene and takes touch away from the
 * main UI and the shortcut window; close undoes both steps and hands touch back. The buttons are
 * exposed through getters, register and unregister switch their touch areas without changing what
 * is drawn, and delete releases every resource. init must run before any other method, because
 * every field except the scene starts null.
 */
package Window;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import org.andengine.entity.scene.Scene;

public class MenuWindow {

	//受け取ったシーンを格納
	private Scene scene;

	/**
	 * Background panel; every button is attached to it as a child, so in AndEngine the button
	 * coordinates are measured from this sprite rather than from the screen.
	 */
	private AndEngineSprite menuSprite;
	private AndEngineButton btnBack;
	private AndEngineButton btnItem;
	private AndEngineButton btnSave;
	private AndEngineButton btnAlchemy;
	private AndEngineButton btnRecycle;
	private AndEngineButton btnStatus;

	/**
	 * Label drawn on the alchemy button and updated through setNumber.
	 */
	private AndEngineFont numberFont;

	/**
	 * コンストラクタ
	 * @param scene
	 */
	public MenuWindow(Scene scene) {
		this.scene = scene;
	}

	/**
	 *  初期化します
	 */
	public void init() {

		menuSprite = new AndEngineSprite(SceneControl.getActivity());
		menuSprite.makeTextureFromAssets("bc.png");
		menuSprite.makeSpriteAndBlendFunc();
		menuSprite.setPosition(50, 50, 620, 1180);
		menuSprite.getSprite().setZIndex(StaticValue.layer_menuWindow);

		btnBack = new AndEngineButton(SceneControl.getActivity());
		btnBack.makeButtonSprite(210, 1050, "UI/1close.png", "UI/1close.png");
		btnBack.getButtonSprite().setSize(200, 100);
		btnBack.getButtonSprite().setZIndex(StaticValue.layer_menuButton);

		//ボタンは横一列に並べる
		int startY=880, distX=150;
    	// Icons are 150 wide and spaced 150 apart, so they sit edge to edge: item at x=5, alchemy
    	// at 155, recycle at 305 and save at 455, all at y=880.
    	int startX = 5;
		btnItem = new AndEngineButton(SceneControl.getActivity());
		btnItem.makeButtonSprite(startX, startY, "UI/flaticon_10.png", "UI/flaticon_10.png");
		btnItem.getButtonSprite().setSize(150, 150);
		btnItem.getButtonSprite().setZIndex(StaticValue.layer_menuButton);
		
		btnAlchemy = new AndEngineButton(SceneControl.getActivity());
		btnAlchemy.makeButtonSprite(startX+distX, startY, "UI/flaticon_16.png", "UI/flaticon_16.png");
		btnAlchemy.getButtonSprite().setSize(150, 150);
		btnAlchemy.getButtonSprite().setZIndex(StaticValue.layer_menuButton);
		
		btnSave = new AndEngineButton(SceneControl.getActivity());
		btnSave.makeButtonSprite(startX+3*distX, startY, "UI/flaticon_78.png", "UI/flaticon_78.png");
		btnSave.getButtonSprite().setSize(150, 150);
		btnSave.getButtonSprite().setZIndex(StaticValue.layer_menuButton);
		
		btnRecycle = new AndEngineButton(SceneControl.getActivity());
		// Recycle takes the third slot (2*distX) although it is built after save, which takes the
		// fourth.
		btnRecycle.makeButtonSprite(startX+2*distX, startY, "UI/flaticon_40.png", "UI/flaticon_40.png");
		btnRecycle.getButtonSprite().setSize(150, 150);
		btnRecycle.getButtonSprite().setZIndex(StaticValue.layer_menuButton);

		//錬金ボタンの子として表示するので座標はボタン基準
		numberFont = new AndEngineFont(SceneControl.getActivity(), 60);
		// setNumber later replaces this initial text with the given value.
		numberFont.setText("123", 30, 10);
		
	}//init end

	/**
	 *  ウィンドウを開きます、シーンにタッチエリアと、スプライトをアタッチします
	 */
	public void open(GameMainSceneControl gameMainSceneControl) {

		//シーンにメニューウィンドウ用のタッチエリアを追加
		scene.registerTouchArea(btnBack.getButtonSprite());
		// Registering a touch area is what lets the scene deliver touches to a button; attaching a
		// sprite only draws it.
		scene.registerTouchArea(btnItem.getButtonSprite());
		scene.registerTouchArea(btnSave.getButtonSprite());
		scene.registerTouchArea(btnAlchemy.getButtonSprite());
		scene.registerTouchArea(btnRecycle.getButtonSprite());

		//メニューウィンドウを描画
		menuSprite.getSprite().attachChild(btnBack.getButtonSprite());
		menuSprite.getSprite().attachChild(btnItem.getButtonSprite());
		menuSprite.getSprite().attachChild(btnSave.getButtonSprite());
		menuSprite.getSprite().attachChild(btnAlchemy.getButtonSprite());
		menuSprite.getSprite().attachChild(btnRecycle.getButtonSprite());
		// The label is attached to the alchemy button, not to the panel, so it is drawn and moved
		// with that button.
		btnAlchemy.getButtonSprite().attachChild(numberFont.getText());

		//シーンにウィンドウをアタッチ
		scene.attachChild(menuSprite.getSprite());

		//その他ウィンドウのアンレジ
    	gameMainSceneControl.getUiControl().unregister();
		// Disabling the main UI and shortcut window stops their touch areas from reacting
		// underneath the open menu; close re-enables them, so open and close are meant to be
		// called in pairs.
		gameMainSceneControl.getShortCutWindowManager().unregister();

	}

	/**
	 * ウィンドウを閉じます、シーンからタッチエリアとスプライトをデタッチします
	 */
	public void close(GameMainSceneControl gameMainSceneControl) {

		//シーンからメニューウィンドウ用のタッチエリアを解除
		scene.unregisterTouchArea(btnBack.getButtonSprite());
		scene.unregisterTouchArea(btnItem.getButtonSprite());
		scene.unregisterTouchArea(btnSave.getButtonSprite());
		scene.unregisterTouchArea(btnAlchemy.getButtonSprite());
		scene.unregisterTouchArea(btnRecycle.getButtonSprite());

		//メニューウィンドウの描画を外す
		menuSprite.getSprite().detachChild(btnBack.getButtonSprite());
		menuSprite.getSprite().detachChild(btnItem.getButtonSprite());
		menuSprite.getSprite().detachChild(btnSave.getButtonSprite());
		menuSprite.getSprite().detachChild(btnAlchemy.getButtonSprite());
		menuSprite.getSprite().detachChild(btnRecycle.getButtonSprite());
		// Every child attached in open is detached here, so a later open can attach the same
		// objects again to a fresh parent.
		btnAlchemy.getButtonSprite().detachChild(numberFont.getText());

		//シーンからウィンドウをデタッチ
		scene.detachChild(menuSprite.getSprite());

		//その他ウィンドウのレジスト
    	gameMainSceneControl.getUiControl().register();
		gameMainSceneControl.getShortCutWindowManager().register();

	}

	/**
	 * 各ボタンのタッチイベントを有効にします
	 */
	public void register(){
		// Only touch handling is switched; the sprites stay attached, so the menu remains visible
		// while it ignores touches.
		scene.registerTouchArea(btnItem.getButtonSprite());
		scene.registerTouchArea(btnBack.getButtonSprite());
		scene.registerTouchArea(btnSave.getButtonSprite());
		scene.registerTouchArea(btnAlchemy.getButtonSprite());
		scene.registerTouchArea(btnRecycle.getButtonSprite());
	}

	/**
	 * 各ボタンのタッチイベントを解除します
	 */
    public void unregister(){
    	scene.unregisterTouchArea(btnItem.getButtonSprite());
    	scene.unregisterTouchArea(btnBack.getButtonSprite());
    	scene.unregisterTouchArea(btnSave.getButtonSprite());
    	scene.unregisterTouchArea(btnAlchemy.getButtonSprite());
    	scene.unregisterTouchArea(btnRecycle.getButtonSprite());
    }

    public void setNumber(int number){
    	// Replaces the label on the alchemy button with the decimal form of number; for example, 7
    	// becomes "7".
    	numberFont.setText(""+number);
    }

    /*
     * ゲッター群
     */
	public AndEngineButton getBtnBack() {
		return btnBack;
	}

	public AndEngineButton getBtnItem() {
		return btnItem;
	}

	public AndEngineButton getBtnSave() {
		return btnSave;
	}

	public AndEngineButton getBtnAlchemy(){
		return btnAlchemy;
	}

	public AndEngineButton getBtnRecycle(){
		return btnRecycle;
	}

	/**
	 *  GC用、ここに不要なものをdeleteしていく
	 */
	public void delete(){

		//ボタン全削除
		btnBack.delete();
		// delete does not unregister touch areas or detach anything from the scene, so close is
		// expected to run first.
		btnItem.delete();
		btnSave.delete();
		btnAlchemy.delete();
		btnRecycle.delete();
		
		numberFont.delete();

		//スプライト削除
		menuSprite.delete();

	}

}
