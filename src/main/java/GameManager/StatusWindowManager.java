/*
 * Builds and refreshes the on-screen HUD: the HP bar, the face window, the floor label and the
 * energy text. Other managers call update or updateEnergyText after they change the player,
 * because nothing here refreshes on its own.
 */
package GameManager;

import AndEngine.AndEngineFont;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import Window.FaceWindow;
import Window.HpBar;

import org.andengine.entity.scene.Scene;

public class StatusWindowManager {

	private Scene scene;
	private HpBar hpBar;
	private FaceWindow faceWindow;
	private AndEngineFont floorText;
	private AndEngineFont energyFont;

	/**
	 * コンストラクタ
	 * @param pScene 使用する画面
	 */
	public StatusWindowManager(Scene pScene){
		scene = pScene;
	}

	/**
	 * Needs the player to exist already, since the bar and the energy text read it. The floor
	 * label sits at z-index 104 and the energy text at 106.
	 */
	public void init(GameMainSceneControl gmsc){
		hpBar = new HpBar(scene);
		hpBar.init();
		hpBar.setBarMaxLength(gmsc.getPlayerManager().getPlayer().getMaxHp());
		hpBar.setHpText(gmsc.getPlayerManager().getPlayer().getHp() + " / " + gmsc.getPlayerManager().getPlayer().getMaxHp());

		faceWindow = new FaceWindow(scene);
		faceWindow.init();

		floorText = new AndEngineFont(SceneControl.getActivity(), 40);
		floorText.setText("第 1 層", 10, 150);
		floorText.getText().setZIndex(104);
		scene.attachChild(floorText.getText());

		// エネルギー表示
		energyFont = new AndEngineFont(SceneControl.getActivity(), 40);
		// The first call sets the position (500, 10). The text is then replaced with "E " followed
		// by the current energy.
		energyFont.setText("1234567890", 500, 10);
		energyFont.setText("E " + gmsc.getPlayerManager().getPlayer().getEnergy());
		energyFont.getText().setZIndex(106);
		scene.attachChild(energyFont.getText());

	}

	/**
	 * Rebuilds the bar length, the maximum and the "hp / max" text from the player on every call.
	 */
	public void update(GameMainSceneControl gmsc){
		hpBar.setBarLength(gmsc.getPlayerManager().getPlayer().getHp());
		hpBar.setBarMaxLength(gmsc.getPlayerManager().getPlayer().getMaxHp());
		hpBar.setHpText(gmsc.getPlayerManager().getPlayer().getHp() + " / " + gmsc.getPlayerManager().getPlayer().getMaxHp());
	}

	public void updateEnergyText(GameMainSceneControl gmsc){
		energyFont.setText("E " + gmsc.getPlayerManager().getPlayer().getEnergy());
	}

	public HpBar getHpBar() {
		return hpBar;
	}

	/**
	 * Replaces the label rather than editing it: the old one is detached and deleted, and a new
	 * one goes in the same place and z order. For example, 3 gives "第 3 層".
	 */
	public void setFloorText(int i) {
		floorText.getText().detachSelf();
		floorText.delete();
		floorText = new AndEngineFont(SceneControl.getActivity(), 40);
		floorText.setText("第 " + i + " 層", 10, 150);
		floorText.getText().setZIndex(104);
		scene.attachChild(floorText.getText());
	}

	public FaceWindow getFaceWindow(){
		return faceWindow;
	}

	public void attach(){
		hpBar.attach();
		faceWindow.attach();
	}

	/**
	 * Releases all four parts. It needs init to have run first.
	 */
	public void delete(){
		hpBar.delete();
		faceWindow.delete();
		floorText.delete();
		energyFont.delete();
	}


}
