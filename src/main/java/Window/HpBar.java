/*
 * Draws a hit point bar with a text label: a back sprite sized from the maximum length and a front
 * bar sized from the current length, each length unit being two pixels wide. init() must run
 * before the setters and attach(), since they use the sprites it creates.
 */
package Window;

import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;
import AndEngine.AndEngineTexture;

import SceneControl.SceneControl;

import StaticValue.StaticValue;

import org.andengine.entity.scene.Scene;

public class HpBar {
	
	private AndEngineTexture texHpBarBack;
	private AndEngineTexture texHpBar;
	
	private AndEngineSprite hpBarBack;
	private AndEngineSprite hpBar;
	
	
	private AndEngineFont hpText;
	private AndEngineFont hpMaxText;
	
	private int barLength = 30;
	private int barMaxLength = 30;
	
	
	private Scene scene;
	public HpBar(Scene scene) {
		this.scene = scene;
	}
	
	public void init() {
		
		texHpBarBack = new AndEngineTexture(SceneControl.getActivity());
		texHpBarBack.makeTextureFromAssets("Window/hpback.png");
		texHpBarBack.name = "hpBarBack";
		texHpBar = new AndEngineTexture(SceneControl.getActivity());
		texHpBar.makeTextureFromAssets("Window/hpbar.png");
		texHpBar.name = "hpBar";
		
		hpBarBack = new AndEngineSprite(SceneControl.getActivity());
		hpBarBack.makeSprite(texHpBarBack.getiTextureRegion());
		// The back frames the bar with 4 pixels on each side: it starts at 140, 6 against the
		// bar's 144, 10, and with a maximum of 30 it is 30*2+4+4 = 68 wide against a full bar of
		// 60.
		hpBarBack.setPosition(140, 6, barMaxLength*2+4+4, 48);
		hpBarBack.getSprite().setZIndex(StaticValue.layer_hpBarBack);
		
		hpBar = new AndEngineSprite(SceneControl.getActivity());
		hpBar.makeSprite(texHpBar.getiTextureRegion());
		hpBar.setPosition(144, 10, barLength*2, 40);
		hpBar.getSprite().setZIndex(StaticValue.layer_hpBar);
		
		hpText = new AndEngineFont(SceneControl.getActivity(), 40);
		hpText.setText("???????????????????????????", 200, 10);
		hpText.getText().setZIndex(105);
	}

	
	/**
	 * Clamps to the range 0..barMaxLength before resizing, so 45 with a maximum of 30 gives a bar
	 * 60 pixels wide and -5 gives width 0.
	 */
	public void setBarLength(int length) {
		barLength = length;
		
		if(barLength <= 0) {
			barLength = 0;	
		}else if(barLength >= barMaxLength) {
			barLength = barMaxLength;
		}
		
		hpBar.setPosition(144, 10, barLength*2, 40);
	}
	
	public void setBarMaxLength(int length) {
		barMaxLength = length;
		
		hpBarBack.setPosition(140, 6, barMaxLength*2+4+4, 48);
	}

	public void setHpText(String text) {
		hpText.getText().setText(text);
	}
	
	public void attach() {
		scene.attachChild(hpBarBack.getSprite());
		scene.attachChild(hpBar.getSprite());
		scene.attachChild(hpText.getText());
	}	
	
	public void delete() {
		
		texHpBarBack.delete();
		texHpBar.delete();
		
		hpBar.getSprite().detachSelf();
		hpBarBack.getSprite().detachSelf();
		hpBarBack.delete();
		hpBar.delete();
		hpText.getText().detachSelf();
		hpText.delete();
	}
	
}
