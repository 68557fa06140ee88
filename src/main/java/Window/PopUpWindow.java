/*
 * Shows a pop-up on the scene: a window sprite holding a close button and a centred text message,
 * and, from open(int) with mode 0, a see-video button as well. Either open variant builds new
 * sprites, registers the buttons as touch areas and attaches the window to the scene. The caller
 * then polls update() each frame to learn which button was touched, and ends with close() or
 * delete(). register(), unregister(), update(), close() and delete() all use btnClose, so open
 * must run before any of them.
 */
package Window;

import GameManager.TextureManager;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import StaticValue.StaticValue;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class PopUpWindow {
	
	private AndEngineSprite window;
	private AndEngineButton btnClose;
	private AndEngineFont message;
	/**
	 * Null unless open(int) was called with mode 0; update() and close() test for null, and
	 * close() sets it back to null so a later open(String) window does not report the old reward
	 * button.
	 */
	private AndEngineButton btnSeeVideo;
	
	private Scene scene;
	
	
	public PopUpWindow(Scene scene){
		this.scene = scene;
	}
	
	public void init(){
		
	}
	
	
	public void open(String msg){
		
		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeSprite(TextureManager.getAndEngineTexture("Window/choseItemWindow.png").getiTextureRegion());
		window.setPosition(50, 250, 620, 850);
		window.getSprite().setZIndex(StaticValue.layer_PopUpWindow);
		
		
		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 730, TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion());
		btnClose.getButtonSprite().setSize(200, 100);
		btnClose.getButtonSprite().setZIndex(113);
		
		
		
		message = new AndEngineFont(SceneControl.getActivity(), 40);
		// AutoWrap.NONE breaks lines only at '\n' in msg, so the text's width is that of its
		// widest line, which getLineWidthMaximum returns below.
		message.setText(msg, 50, 50, new TextOptions(AutoWrap.NONE, 1f, HorizontalAlign.CENTER));
		
		float mW = message.getText().getLineWidthMaximum();
		float mH = message.getText().getHeight();
		// The text is centred horizontally in the window and raised 210 above the vertical centre;
		// e.g. a 620-wide window and a 300-wide message give x = 310 − 150 = 160.
		message.getText().setPosition(window.getSprite().getWidth()/2f-mW/2f, window.getSprite().getHeight()/2f-mH/2f-210 );
		
		
		
		// Registering lets the scene deliver touches to the button; attaching makes it a child of
		// the window, so it is drawn and positioned relative to the window.
		scene.registerTouchArea(btnClose.getButtonSprite());
		window.getSprite().attachChild(btnClose.getButtonSprite());
		
		window.getSprite().attachChild(message.getText());
		
		
		
		scene.attachChild(window.getSprite());
		
		
	}
	
	
	/**
	 * Mode 0 adds the reward message and the see-video button; any other mode gets an empty
	 * message and only the close button.
	 */
	public void open(int mode){
		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeSprite(TextureManager.getAndEngineTexture("Window/choseItemWindow.png").getiTextureRegion());
		window.setPosition(50, 250, 620, 850);
		window.getSprite().setZIndex(StaticValue.layer_PopUpWindow);
		
		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 730, TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion());
		btnClose.getButtonSprite().setSize(200, 100);
		btnClose.getButtonSprite().setZIndex(113);
		
		String msg = "";
		
		if(mode==0){
			msg = "動画をみることで\n\nガチャ１０回分のGP\n\nを獲得できます\n\n（１日１回のみ有効）";
			btnSeeVideo = new AndEngineButton(SceneControl.getActivity());
			
			btnSeeVideo.makeButtonSprite(110, 550, TextureManager.getAndEngineTexture("UI/reward.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/reward.png").getiTextureRegion());
			btnSeeVideo.getButtonSprite().setSize(400, 100);
			
			scene.registerTouchArea(btnSeeVideo.getButtonSprite());
			window.getSprite().attachChild(btnSeeVideo.getButtonSprite());
		}
		
		
		message = new AndEngineFont(SceneControl.getActivity(), 40);
		message.setText(msg, 50, 50, new TextOptions(AutoWrap.NONE, 1f, HorizontalAlign.CENTER));
		
		float mW = message.getText().getLineWidthMaximum();
		float mH = message.getText().getHeight();
		message.getText().setPosition(window.getSprite().getWidth()/2f-mW/2f, window.getSprite().getHeight()/2f-mH/2f-210 );
		
		scene.registerTouchArea(btnClose.getButtonSprite());
		window.getSprite().attachChild(btnClose.getButtonSprite());
		
		window.getSprite().attachChild(message.getText());
		
		
		scene.attachChild(window.getSprite());
		
	}
	
	/**
	 * Only the close button's touch area is toggled here; the see-video button stays as open(int)
	 * registered it.
	 */
	public void register(){
		scene.registerTouchArea(btnClose.getButtonSprite());
	}
	public void unregister(){
		scene.unregisterTouchArea(btnClose.getButtonSprite());
	}
	
	
	//returns 1 when close is touched, 2 when see-video is touched, otherwise 0
	public int update(){
		// Close is tested first, so if both buttons report a touch in the same frame the result is
		// 1.
		if(btnClose.touchFrame()==1){
			return 1;
		}else if(btnSeeVideo!=null && btnSeeVideo.touchFrame()==1){
			return 2;
		}
		return 0;
	}
	
	public void close(){
		
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		// The button and message sprites are taken out of the scene graph before their wrappers
		// are deleted below.
		window.getSprite().detachChildren();
		scene.detachChild(window.getSprite());
		
		window.delete();
		btnClose.delete();
		message.delete();
		
		if(btnSeeVideo!=null){
			scene.unregisterTouchArea(btnSeeVideo.getButtonSprite());
			btnSeeVideo.delete();
			btnSeeVideo = null;
		}
		
		
	}
	
	/**
	 * Unlike close(), this neither detaches the window from the scene nor resets btnSeeVideo to
	 * null.
	 */
	public void delete(){
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		
		window.delete();
		btnClose.delete();
		message.delete();
		
		if(btnSeeVideo!=null){
			scene.unregisterTouchArea(btnSeeVideo.getButtonSprite());
			btnSeeVideo.delete();
		}
		
	}
	
	

}
