/*
 * Shows a message panel below the map area; init builds the sprite, and attach adds it to the
 * scene.
 */
package Window;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import StaticValue.StaticValue;

import org.andengine.entity.scene.Scene;

public class MessageWindow {
	
	//シーンを受け取る
	private Scene scene;
	
	private AndEngineSprite window;
	
	
	//コンストラクタ
	public MessageWindow(Scene scene) {
		this.scene= scene;
	}
	

	public void init(){
		
		window=new AndEngineSprite(SceneControl.getActivity());
		window.makeTextureFromAssets("Window/MessageWind.png");
		window.makeSpriteAndBlendFunc();
		// The panel's top edge is the map height in pixels, SCREEN_CHIP_NUM_HEIGHT rows of
		// MAP_CHIP_HEIGHT each; the panel is 720 by 160.
		window.setPosition(0, StaticValue.SCREEN_CHIP_NUM_HEIGHT*StaticValue.MAP_CHIP_HEIGHT, 720, 160);
		window.getSprite().setZIndex(20);
	}
	
	public void attach(){
		scene.attachChild(window.getSprite());
	}
	
	
	//GC
	public void delete(){
		window.delete();
	}

}
