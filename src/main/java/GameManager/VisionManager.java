/*
 * Shows one fog sprite over the scene, chosen by a vision id, and swaps it when the id changes.
 * init must run before change, detachFog or delete, because those use the sprite that init
 * creates. change detaches and frees the old sprite before it builds the new one.
 */
package GameManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import StaticValue.StaticValue;

import org.andengine.entity.scene.Scene;

public class VisionManager
{
	//霧
	private AndEngineSprite fog;
	private int visionId=0;
	private Scene scene;
	
	public VisionManager(Scene s){
		scene=s;
	}
	public void setId(int id){
		visionId=id;
	}
	
	/**
	 * Picks the image by id and keeps the id for the save.
	 */
	public void init(int id){
		visionId=id;
		fog=new AndEngineSprite(SceneControl.getActivity());
		fog.makeTextureFromAssets(getFileName(id));
		fog.makeSpriteAndBlendFunc();
		// A fixed 720 by 720 square at the origin, drawn on the fog layer.
		fog.setPosition(0,0,720,720);
		fog.getSprite().setZIndex(StaticValue.layer_fog);
		scene.attachChild(fog.getSprite());
	}
	
	public void change(int id){
		detachFog();
		fog.delete();
		visionId=id;
		fog=new AndEngineSprite(SceneControl.getActivity());
		fog.makeTextureFromAssets(getFileName(id));
		fog.makeSpriteAndBlendFunc();
		fog.setPosition(0,0,720,720);
		fog.getSprite().setZIndex(StaticValue.layer_fog);
		scene.attachChild(fog.getSprite());
	}
	
	/**
	 * Always loads Fog/fog.png whatever id is passed, and leaves visionId unchanged.
	 */
	public void attachFog(int id){
		fog=new AndEngineSprite(SceneControl.getActivity());
		fog.makeTextureFromAssets("Fog/fog.png");
		fog.makeSpriteAndBlendFunc();
		fog.setPosition(0,0,720,720);
		fog.getSprite().setZIndex(StaticValue.layer_fog);
		scene.attachChild(fog.getSprite());
	}
	
	public void detachFog(){
		scene.detachChild(fog.getSprite());
	}
	
	public int getVisionId() {
		return visionId;
	}
	
	//視野IDに対応する霧画像のファイル名を返す
	private String getFileName(int id){
		// Unknown ids, such as 0 or 5, fall back to fog01.png, the same image as id 3.
		String fileName="Fog/fog01.png";
		switch(id){
		case 1: 
			fileName="Fog/fog.png";
			break;
		case 2: 
			fileName="Fog/fag.png";
			break;
		case 3: 
			fileName="Fog/fog01.png";
			break;
		case 4: 
			fileName="Fog/fog02.png";
			break;
		default: 
			break;
		}
		return fileName;
	}
	
	public void delete(){
		fog.delete();
	}

}
