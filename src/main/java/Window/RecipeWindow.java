/*
 * Shows one recipe: AlchemyCSVReader supplies the recipe's item ids, the first being the result
 * and the rest the materials, and each gets an icon laid out inside a window with close and make
 * buttons. Items not yet obtained according to GetItemList show a placeholder icon instead of
 * their own. After open(), callers read getRecipeId(), getResultItemId() and getMaterialId() and
 * poll the buttons through their getters. close() frees the icons and hides the window but keeps
 * the button objects.
 */
package Window;

import GameManager.TextureManager;

import Item.ItemFactory;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import StaticValue.GetItemList;
import StaticValue.StaticValue;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

public class RecipeWindow {
	
	private Scene scene;
	private AndEngineSprite window;
	
	private AndEngineButton btnClose;
	private AndEngineButton btnMake;
	
	
	//icons of the result item (index 0) and the material items
	private ArrayList<AndEngineSprite> iconArray = new ArrayList<AndEngineSprite>();
	/**
	 * Stays -1 until the first open(); close() and clear() leave it unchanged.
	 */
	private int recipeId = -1;
	
	private ArrayList<Integer> materialId = new ArrayList<Integer>();
	/**
	 * 0 before any open() and -1 after clear(); open() sets it from the first CSV entry.
	 */
	private int resultItemId;
	
	public RecipeWindow(Scene scene) {
		this.scene = scene;
	}
	
	public void init(){
		
	}
	
	public void open(Scene scene, int id){
		// materialId only grows through add() below, so it is emptied first to hold just this
		// recipe's materials.
		materialId.clear();
		
		recipeId = id;
		
		// The window and buttons of the last open are released before new ones are made.
		if(window != null){
			btnClose.delete();
			btnMake.delete();
			window.delete();
		}
		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeTextureFromAssets("Window/choseItemWindow.png");
		window.makeSpriteAndBlendFunc();
		window.setPosition(50, 250, 620, 700);
		window.getSprite().setZIndex(StaticValue.Layer_RecipeWindow);
		
		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 580, "UI/1close.png" ,"UI/1close.png");
		btnClose.getButtonSprite().setSize(200, 100);
		btnClose.getButtonSprite().setZIndex(114);
		
		btnMake = new AndEngineButton(SceneControl.getActivity());
		btnMake.makeButtonSprite(210, 350, "UI/make.png", "UI/make.png");
		btnMake.getButtonSprite().setSize(200, 100);
		btnMake.getButtonSprite().setZIndex(114);
		
		
		scene.registerTouchArea(btnClose.getButtonSprite());
		window.getSprite().attachChild(btnClose.getButtonSprite());
		
		scene.registerTouchArea(btnMake.getButtonSprite());
		window.getSprite().attachChild(btnMake.getButtonSprite());
		
		
		// data holds item ids as strings; entry 0 is the result and the rest are materials, and
		// Integer.parseInt throws NumberFormatException on any non-numeric entry.
		AlchemyCSVReader csvReader = new AlchemyCSVReader();
		csvReader.read(id);
		ArrayList<String> data = csvReader.data;
		
		for(int i=0; i<data.size(); i++){
			
			ITextureRegion texIcon;
			// Obtained items borrow the texture region of a freshly created item; others get the
			// shared placeholder texture.
			if(GetItemList.isGet(Integer.parseInt(data.get(i)))==true){
				//get item icon texture
				texIcon = ItemFactory.createItem(scene, Integer.parseInt(data.get(i))).getSprite().getTextureRegion();
			}else{
				//get ?? texture
				texIcon = TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion();
			}
			
			AndEngineSprite icon = new AndEngineSprite(SceneControl.getActivity());
			icon.makeSprite(texIcon);
			// Icons are appended in data order, so iconArray index i matches data index i in the
			// loops below.
			iconArray.add(icon);
		}
		
		//set result item
		iconArray.get(0).setPosition(260, 50, 100, 100);
		resultItemId = Integer.parseInt(data.get(0));
		
		//set material Item
		for(int i=1; i<iconArray.size(); i++){
			materialId.add(Integer.parseInt(data.get(i)));
			
			// Materials fill a 6-column grid of 100-pixel cells starting at y 200; e.g. i = 8
			// gives j = 7, column 1, row 1, so x = 110 and y = 300.
			int j = i-1;
			int sx = j%6;
			int sy = j/6;
			
			iconArray.get(i).setPosition(sx*100+10, sy*100+200, 100, 100);
		}
		
		
		for(int i=0; i<iconArray.size(); i++){
			// As children of the window the icons are drawn with it and are removed by
			// detachChildren() in close() and delete().
			window.getSprite().attachChild(iconArray.get(i).getSprite());
		}
		
		scene.attachChild(window.getSprite());
		
	}
	
	/**
	 * Detaching children from the window also removes the buttons from view. The buttons
	 * themselves are deleted by the next open() or by delete(), so register() can still use them
	 * after close.
	 */
	public void close(){
		
		// Icons are deleted and the list cleared so the next open() fills it from index 0 again.
		for(int i=0; i<iconArray.size(); i++){
			iconArray.get(i).delete();
		}
		iconArray.clear();
		
		
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		scene.unregisterTouchArea(btnMake.getButtonSprite());
		window.getSprite().detachChildren();
		scene.detachChild(window.getSprite());
		
	}
	
	public void register(){
		scene.registerTouchArea(btnClose.getButtonSprite());
		scene.registerTouchArea(btnMake.getButtonSprite());
	}
	
	public void unregister(){
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		scene.unregisterTouchArea(btnMake.getButtonSprite());
	}
	
	public AndEngineButton getBtnClose(){
		return btnClose;
	}
	
	public AndEngineButton getBtnMake(){
		return btnMake;
	}
	
	public int getRecipeId(){
		return recipeId;
	}
	
	public ArrayList<Integer> getMaterialId(){
		return materialId;
	}
	
	public int getResultItemId(){
		return resultItemId;
	}
	
	/**
	 * Resets only the result and materials; recipeId and the displayed window are left as they
	 * are.
	 */
	public void clear(){
		resultItemId = -1;
		materialId.clear();
	}
	
	public void delete(){
		unregister();
		
		for(int i=0; i<iconArray.size(); i++){
			iconArray.get(i).delete();
		}
		iconArray.clear();
		
		
		window.getSprite().detachChildren();
		
		btnClose.delete();
		btnMake.delete();
		window.delete();
		// With window null, the next open() skips deleting buttons that were already deleted here.
		window = null;
	}

}
