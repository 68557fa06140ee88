/*
 * Draws a positive integer as a row of digit tiles floating near a target object. The constructor
 * splits the number into digits, least significant first, and makes one tiled sprite per digit.
 * setSize, attach and update then act on all those sprites. setGameObject must be called before
 * update, and each countFrame call raises the digits by 1 px.
 */
package GameObject;

import GameManager.TextureManager;

import AndEngine.AndEngineTiledSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class NumberObject extends GameObject
{
	private int number=0;
	private int digits=0;
	
	private ArrayList<Integer> digitNumber=new ArrayList<Integer>();
	private ArrayList<AndEngineTiledSprite> tiledSprites=
			new ArrayList<AndEngineTiledSprite>();
	private int digitWidth=0;
	private int digitHeight=0;
	protected int frame=0;
	protected GameObject gameObject;
	protected Scene scene;
	
	/**
	 * Leaves scene, digits and sprites unset; subclasses set scene themselves.
	 */
	public NumberObject(Scene s){
		
	}
	
	public NumberObject(Scene s, int number,int color){
		scene=s;
		this.number=number;	
		
		
		// For 123 this yields 3,2,1; zero or a negative number yields no digits and no sprites.
		for(int i=number;i>0;i/=10){
			int nn = i%10;
			digitNumber.add(nn);//123=>3,2,1
		}
		digits=digitNumber.size();

		
		for(int i=0;i<digitNumber.size();i++){
			AndEngineTiledSprite tiledSprite=new AndEngineTiledSprite
					(SceneControl.getActivity());
			// color 0 picks one digit sheet and any other value picks the other; each sheet is 13
			// tiles in one row, and the digit is used as the tile index.
			if(color==0){
				tiledSprite.makeTiledSprite
						(TextureManager.getAndEngineTiledTexture("UI/suuji12x24_05.png",13,1).getTiledTextureRegion());
			}
			else{
				tiledSprite.makeTiledSprite
				(TextureManager.getAndEngineTiledTexture("UI/suuji12x24_04.png",13,1).getTiledTextureRegion());				
			}					
			tiledSprite.makeSpriteAndBlendFunc();
			tiledSprite.setCurrentTileId(digitNumber.get(i));
			
			tiledSprite.getSprite().setZIndex(StaticValue.layer_numberObj);
			tiledSprites.add(tiledSprite);
		}
	}
	
	public void setGameObject(GameObject go){
		gameObject=go;
	}
	
	public void setSize(int w,int h){
		digitWidth=w;
		digitHeight=h;
		for(int i=0;i<tiledSprites.size();i++){
			tiledSprites.get(i).getSprite().setSize(w,h);
		}		
	}
	
	public void attach(){
		for(int i=0;i<tiledSprites.size();i++){
			scene.attachChild(tiledSprites.get(i).getSprite());
		}		
	}
	
	public void update(GameMainSceneControl gameMainSceneControl){
		for(int i=0;i<tiledSprites.size();i++){
			// Digit i sits at deviceX + digitWidth×(1-i). With width 12 and deviceX 100, the ones
			// digit is at 112, tens at 100 and hundreds at 88, so the number reads left to right.
			tiledSprites.get(i).setPosition(gameObject.getDeviceX()-digitWidth*i+digitWidth,gameObject.getDeviceY()-frame,digitWidth,digitHeight);
		}
	}
	public int countFrame(){
		frame++;
		return frame;
	}
	
	public void detach(){
		for(int i=0;i<tiledSprites.size();i++){
			scene.detachChild(tiledSprites.get(i).getSprite());
		}
	}
	
	@Override
	public void delete(){
		for(int i=0;i<tiledSprites.size();i++){
			tiledSprites.get(i).delete();
		}
		// After clearing, attach, update and detach loop over nothing.
		tiledSprites.clear();
	}
}
