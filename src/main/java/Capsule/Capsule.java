/*
 * Builds a gacha capsule as a background sprite with top and bottom half sprites as its children,
 * chooses their images by a colour id from 0 to 3, and rolls a random item for it. init must run
 * before setPosition, setZIndex, attach or detach, because those methods use the sprites it
 * creates. attach nests both halves under the background, so the halves are positioned relative to
 * it. createItem picks an item id from a pool tied to the colour id and gives the item zero to
 * three random properties.
 */
package Capsule;

import GameManager.TextureManager;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class Capsule {

	private Scene scene;

	//カプセル本体
	private AndEngineSprite capsuleTop; //カプセル上部
	private AndEngineSprite capsuleBottom; //カプセル下部
	private AndEngineSprite back;//背景画像
	/**
	 * Set by init and read back by CapsuleMachine to choose which item pool createItem draws from.
	 */
	private int capsuleId = 0; //カプセルのID

	private Item item; //カプセルの中身

	public Capsule(Scene scene){
		this.scene = scene;
	}

	public void init(int id){

		//リソースの画像を引いて来て使う。
		capsuleTop = new AndEngineSprite(SceneControl.getActivity());
		capsuleTop.makeSprite(TextureManager.getAndEngineTexture(getFileName(id, true)).getiTextureRegion());
		capsuleBottom = new AndEngineSprite(SceneControl.getActivity());
		capsuleBottom.makeSprite(TextureManager.getAndEngineTexture(getFileName(id, false)).getiTextureRegion());
		back = new AndEngineSprite(SceneControl.getActivity());
		back.makeSprite(TextureManager.getAndEngineTexture("UI/btn_scene.png").getiTextureRegion());
		this.capsuleId = id;
	}


		
	/**
	 * The background takes the absolute position, while the halves use coordinates local to it,
	 * each h/2 tall; for example, h = 120 gives halves of 60 with the bottom one starting at y =
	 * 60, and an odd h = 121 still gives 60 + 60 because of integer division.
	 */
	public void setPosition(float x, float y, int w,int h){
		back.setPosition(x, y, w, h);
		capsuleTop.setPosition(0, 0,  w, h/2);
		capsuleBottom.setPosition(0, h/2, w, h/2);
	}
	
	public void setZIndex(int idx){
		capsuleTop.getSprite().setZIndex(idx);
		capsuleBottom.getSprite().setZIndex(idx);
		back.getSprite().setZIndex(idx);
	}
	
	/**
	 * The halves are attached to the background first, so the whole capsule then moves, rotates
	 * and is removed as one unit through the background sprite.
	 */
	public void attach(Sprite sprite){

		back.getSprite().attachChild(capsuleTop.getSprite());
		back.getSprite().attachChild(capsuleBottom.getSprite());
		sprite.attachChild(back.getSprite());

	}
	
	/**
	 * detachChildren clears every child of the background, including both halves, before the
	 * background itself is removed from the given parent.
	 */
	public void detach(Sprite sprite){
		back.getSprite().detachChildren();
		sprite.detachChild(back.getSprite());
	}
	
	public AndEngineSprite getCapsuleSprite(){
		return back;
		
	}
	
	public AndEngineSprite getCapsuleTop(){
		return capsuleTop;
	}
	
	public AndEngineSprite getCapsuleBottom(){
		return capsuleBottom;
	}


	public Item getItem(){
		return item;
	}

	//カプセルの中身を生成する
	public void createItem(int id){
		// nextInt(104) yields an item id from 0 to 103 inclusive; for ids outside 0 to 3 no branch
		// runs and item keeps its previous value, which is null if no item was ever created.
		if(id == 0){
			Random r = new Random(System.currentTimeMillis());
			int itemId = 0;
			itemId = r.nextInt(104);
			item = ItemFactory.createItem(scene, itemId);

			
			int propNum;
			// Each property index is drawn independently, so the same property can be added more
			// than once; when r.nextInt() is even the property is hidden, and otherwise reveal is
			// left at its initial value.
			propNum = r.nextInt(4); //0～3個
			for(int i = 0; i < propNum; i++){
				int prop = r.nextInt(ItemProperty.getPropNum());
				ItemProperty item_prop = new ItemProperty();
				item_prop.prop = ItemProperty.getPropFromInteger(prop);
				if(r.nextInt() % 2 == 0) item_prop.reveal = false;
				item.addProp(item_prop);
				
			}

		}
		// Colour 1 picks uniformly from 11 fixed item ids.
		if(id == 1){
			Random r = new Random(System.currentTimeMillis());

			int[] id_d1 = {106, 158, 227, 148, 282,
					314, 330, 334, 390, 200, 210};
			int propNum;
			int itemId = id_d1[r.nextInt(id_d1.length)];


			item = ItemFactory.createItem(scene, itemId);

			propNum = r.nextInt(4); //0～3個
			for(int i = 0; i < propNum; i++){
				int prop = r.nextInt(ItemProperty.getPropNum());
				ItemProperty item_prop = new ItemProperty();
				item_prop.prop = ItemProperty.getPropFromInteger(prop);
				if(r.nextInt() % 2 == 0) item_prop.reveal = false;
				item.addProp(item_prop);
			}
		}
		// Colour 2 picks uniformly from 10 fixed item ids.
		if(id == 2){
			Random r = new Random(System.currentTimeMillis());
			int[] id_d2 = {168, 177, 212, 250, 160,
					299, 386, 380, 381, 172};




			int itemId = 0;


			int propNum;
			itemId = id_d2[r.nextInt(id_d2.length)];

			item = ItemFactory.createItem(scene, itemId);

			propNum = r.nextInt(4); //0～3個
			for(int i = 0; i < propNum; i++){
				int prop = r.nextInt(ItemProperty.getPropNum());
				ItemProperty item_prop = new ItemProperty();
				item_prop.prop = ItemProperty.getPropFromInteger(prop);
				if(r.nextInt() % 2 == 0) item_prop.reveal = false;
				item.addProp(item_prop);
			}
		}
		// Colour 3 picks uniformly from 3 fixed item ids.
		if(id == 3){
			Random r = new Random(System.currentTimeMillis());

			int[] id_d3 = {360,421,407};




			int itemId = 0;


			int propNum;

			itemId = id_d3[r.nextInt(id_d3.length)];

			item = ItemFactory.createItem(scene, itemId);

			propNum = r.nextInt(4); //0～3個
			for(int i = 0; i < propNum; i++){
				int prop = r.nextInt(ItemProperty.getPropNum());
				ItemProperty item_prop = new ItemProperty();
				item_prop.prop = ItemProperty.getPropFromInteger(prop);
				if(r.nextInt() % 2 == 0) item_prop.reveal = false;
				item.addProp(item_prop);
			}
		}

	}

	public int getCapsuleId(){ return capsuleId; }

	public void detachItem(){
		if(item != null){
			// The item sprite is moved far off screen and stays attached to whatever parent it
			// had.
			item.getSprite().setPosition(99999, 99999);
		}
	}

	/**
	 * The top half uses the image ending in _1 and the bottom half the one ending in _2; for ids
	 * outside 0 to 3, fileName keeps its initial value.
	 */
	private String getFileName(int id, boolean top){
		String fileName = "";

		if(id == 0){
			if(top) fileName = "Gatya/capsule_red_1.png";
			else fileName = "Gatya/capsule_red_2.png";
		}
		if(id == 1){
			if(top) fileName = "Gatya/capsule_green_1.png";
			else fileName = "Gatya/capsule_green_2.png";
		}
		if(id == 2){
			if(top) fileName = "Gatya/capsule_yelow_1.png";
			else fileName = "Gatya/capsule_yelow_2.png";
		}
		if(id == 3){
			if(top) fileName = "Gatya/capsule_purpule_1.png";
			else fileName = "Gatya/capsule_purpule_2.png";
		}
		return fileName;
	}
	
}
