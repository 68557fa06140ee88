/*
 * Shows a level-up image that rises above a target object. It reuses NumberObject's target and
 * frame counter but draws one sprite instead of digits.
 */
package GameObject;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import org.andengine.entity.scene.Scene;

public class LevelUpObject extends NumberObject
{
	private AndEngineSprite lvUp;
	private int width,height;
	
	public LevelUpObject(Scene s){
		// The one-argument parent constructor sets nothing, so scene is assigned here.
		super(s);
		scene=s;
		// update subtracts frame from Y, so the image starts 20 px below the target and rises 1 px
		// per countFrame call.
		frame=-20;
		lvUp=new AndEngineSprite(SceneControl.getActivity());
		lvUp.makeSprite(TextureManager.getAndEngineTexture("UI/levelup.png").getiTextureRegion());
		lvUp.getSprite().setZIndex(7);
	}
	
	@Override
	public void setSize(int w,int h){
		lvUp.getSprite().setSize(w,h);
		width=w;
		height=h;
	}
	
	@Override
	public void update(GameMainSceneControl gameMainSceneControl){
		//対象オブジェクトの位置を基準に横方向の中央へ合わせる
		float x=(gameObject.getDeviceX()*2.0f+80f)/2.0f-width/2;
		lvUp.setPosition(x,gameObject.getDeviceY()-frame,width,height);
	}
	
	@Override
	public void attach(){
		scene.attachChild(lvUp.getSprite());
	}
	
	@Override
	public void detach(){
		scene.detachChild(lvUp.getSprite());
	}
	
	@Override
	public void delete(){
		lvUp.delete();
	}
}
