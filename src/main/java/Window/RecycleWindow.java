/*
 * Builds a menu window of four full-width option buttons stacked in 160-high rows, each carrying
 * an attached caption, plus a close button below them. open() registers all five buttons as touch
 * areas and attaches the window to the scene; the caller then polls the buttons through the
 * getters. register() and unregister() toggle the five touch areas without rebuilding anything.
 * close() unregisters and deletes the buttons and captions and detaches the window, and delete()
 * frees the window sprite plus whatever close() has not already deleted.
 */
package Window;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import org.andengine.entity.scene.Scene;

public class RecycleWindow {
	
	private Scene scene;
	private AndEngineSprite window;
	
	private AndEngineButton btnClose;
	private AndEngineButton btnPut;
	private AndEngineButton btnHeal;
	private AndEngineButton btnRandom;
	private AndEngineButton btnExchange;
	
	private AndEngineFont textPut;
	private AndEngineFont textHeal;
	private AndEngineFont textExchange;
	private AndEngineFont textRandom;
	
	public RecycleWindow(Scene scene){
		this.scene = scene;
	}
	
	public void init(){
		
	}
	
	
	public void open(){
		
		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeTextureFromAssets("Window/menu.png");
		window.makeSpriteAndBlendFunc();
		window.setPosition(50, 250, 620, 800);
		window.getSprite().setZIndex(112);
		
		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 680, "UI/1close.png","UI/1close.png");
		btnClose.getButtonSprite().setSize(200, 100);
		btnClose.getButtonSprite().setZIndex(113);
		scene.registerTouchArea(btnClose.getButtonSprite());
		
		window.getSprite().attachChild(btnClose.getButtonSprite());
		// h is each option row's height; the rows start at y 0, 160, 320 and 480, tiling 0 to 640
		// with the close button at 680. Those y values are literals, so changing h alone makes
		// rows overlap or leave gaps.
		int h = 160;
		
		btnPut = new AndEngineButton(SceneControl.getActivity());
		btnPut.makeButtonSprite(0, 0, "UI/recycle.png", "UI/recycle.png");
		btnPut.getButtonSprite().setSize(620, h);
		scene.registerTouchArea(btnPut.getButtonSprite());
		window.getSprite().attachChild(btnPut.getButtonSprite());
		
		btnHeal = new AndEngineButton(SceneControl.getActivity());
		btnHeal.makeButtonSprite(0, 160, "UI/recvover.png", "UI/recvover.png");
		btnHeal.getButtonSprite().setSize(620, h);
		scene.registerTouchArea(btnHeal.getButtonSprite());
		window.getSprite().attachChild(btnHeal.getButtonSprite());
		
		btnExchange = new AndEngineButton(SceneControl.getActivity());
		btnExchange.makeButtonSprite(0, 320, "UI/alchemy.png", "UI/alchemy.png");
		btnExchange.getButtonSprite().setSize(620, h);
		scene.registerTouchArea(btnExchange.getButtonSprite());
		window.getSprite().attachChild(btnExchange.getButtonSprite());
		
		
		btnRandom = new AndEngineButton(SceneControl.getActivity());
		btnRandom.makeButtonSprite(0, 480, "UI/magic.png", "UI/magic.png");
		btnRandom.getButtonSprite().setSize(620, h);
		scene.registerTouchArea(btnRandom.getButtonSprite());
		window.getSprite().attachChild(btnRandom.getButtonSprite());
		
		textPut = new AndEngineFont(SceneControl.getActivity(), 30);
		// Attached to its button, each caption moves with it; (160, 10) offsets the text inside
		// the 620 × 160 row, and each '\n' starts a new line.
		textPut.setText("[  変換  ]\nアイテムをエネルギーに\n変換します", 160, 10);
		btnPut.getButtonSprite().attachChild(textPut.getText());
		
		
		textHeal = new AndEngineFont(SceneControl.getActivity(), 30);
		textHeal.setText("[  再生  ]\n体力を回復します\nまた、最大HPが増加します\nE -100", 160, 10);
		btnHeal.getButtonSprite().attachChild(textHeal.getText());
		
		textExchange = new AndEngineFont(SceneControl.getActivity(), 30);
		textExchange.setText("[  生成  ]\n素材アイテムを選んで入手します\nE -200", 160, 10);
		btnExchange.getButtonSprite().attachChild(textExchange.getText());
		
		textRandom = new AndEngineFont(SceneControl.getActivity(), 30);
		textRandom.setText("[  ???  ]\n何かが起こる\nE -50", 160, 10);
		btnRandom.getButtonSprite().attachChild(textRandom.getText());
		
		
		
		scene.attachChild(window.getSprite());
		
	}
	
	
	/**
	 * Each button is removed from the scene's touch areas before its wrapper is deleted.
	 */
	public void close(){
		
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		btnClose.delete();
		
		scene.unregisterTouchArea(btnPut.getButtonSprite());
		btnPut.delete();
		
		scene.unregisterTouchArea(btnHeal.getButtonSprite());
		btnHeal.delete();
		
		scene.unregisterTouchArea(btnExchange.getButtonSprite());
		btnExchange.delete();
		
		scene.unregisterTouchArea(btnRandom.getButtonSprite());
		btnRandom.delete();
		
		
		
		textPut.delete();
		textHeal.delete();
		textExchange.delete();
		textRandom.delete();
		
		
		// The window sprite is only detached here; deleting it is left to delete().
		scene.detachChild(window.getSprite());
		
		
	}
	
	/**
	 * open() already registers all five, so this restores touch after unregister() while the
	 * buttons still exist.
	 */
	public void register(){
		
		scene.registerTouchArea(btnClose.getButtonSprite());
		scene.registerTouchArea(btnPut.getButtonSprite());
		scene.registerTouchArea(btnHeal.getButtonSprite());
		scene.registerTouchArea(btnExchange.getButtonSprite());
		scene.registerTouchArea(btnRandom.getButtonSprite());
		
	}
	
	public void unregister(){
		
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		scene.unregisterTouchArea(btnPut.getButtonSprite());
		scene.unregisterTouchArea(btnHeal.getButtonSprite());
		scene.unregisterTouchArea(btnExchange.getButtonSprite());
		scene.unregisterTouchArea(btnRandom.getButtonSprite());
		
	}
	
	
	/**
	 * The caller polls these buttons for touches; after close() they return the deleted wrappers.
	 */
	public AndEngineButton getBtnClose(){
		return btnClose;
	}
	
	public AndEngineButton getBtnPut(){
		return btnPut;
	}
	
	public AndEngineButton getBtnHeal(){
		return btnHeal;
	}
	
	
	public AndEngineButton getBtnExchange(){
		return btnExchange;
	}
	
	
	public AndEngineButton getBtnRandom(){
		return btnRandom;
	}
	
	/**
	 * Works whether or not close() ran first; the window sprite is deleted either way.
	 */
	public void delete(){
		window.delete();
		// close() has already deleted the buttons and their texts.
		if(btnClose.getButtonSprite() == null) return;
		
		btnClose.delete();
		btnPut.delete();
		btnHeal.delete();
		btnExchange.delete();
		btnRandom.delete();
		
		textPut.delete();
		textHeal.delete();
		textExchange.delete();
		textRandom.delete();
	}
	
	
	

}
