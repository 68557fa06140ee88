/*
 * Plays a tiled sprite animation that advances one step per anim call. The steps are attach,
 * start, wait until finished and detach, then reset. anim returns 1 only on the call after the
 * sprite detaches. init must run first, because the other methods use the sprite it builds.
 */
package GameObject;

import AndEngine.AndEngineTiledSprite;

import SceneControl.SceneControl;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Animation extends GameObject
{
	private AndEngineTiledSprite animSprite;
	/**
	 * Passed to animate as the duration of each frame, in milliseconds.
	 */
	private int time=100;
	private boolean isLoop=false;
	private int phase=0;
	private int width=80;
	private int height=80;
	private Scene scene;
	
	public Animation(Scene s){
		scene=s;
	}
	
	public void init(TiledTextureRegion itr){
		animSprite=
				new AndEngineTiledSprite(SceneControl.getActivity());
		animSprite.makeTiledSprite(itr);
		animSprite.makeSpriteAndBlendFunc();
		animSprite.getSprite().setZIndex(15);
	}
	
	public void attach(){
		scene.attachChild(animSprite.getSprite());
	}
	
	public void setSize(int w,int h){
		animSprite.getSprite().setSize(w,h);
		width=w;
		height=h;
	}
	
	public void detach(){
		scene.detachChild(animSprite.getSprite());
	}
	
	public void setTime(int t){
		time=t;
	}
	
	public void setLoop(boolean p){
		isLoop=p;
	}
	
	public int anim(){
		if(phase==0){
			scene.attachChild(animSprite.getSprite());
			phase=1;
		}else if(phase==1){
			// With looping on, isAnimationRunning stays true, so phase 2 never advances unless
			// stop is called.
			animSprite.getSprite().animate(time,isLoop);
			phase=2;
		}else if(phase==2){
			if(!animSprite.getSprite().isAnimationRunning()){
				animSprite.getSprite().detachSelf();
				phase=3;
			}
		}else if(phase==3){
			phase=0;
			return 1;
		}
		return 0;
	}
	
	public void updatePosition(){
		animSprite.setPosition(getDeviceX(),getDeviceY(),width,height);
	}
	
	public void stop(){
		animSprite.getSprite().stopAnimation();
	}
	
	@Override
	public void delete(){
		animSprite.delete();
	}
}
