/*
 * Generates the floor's items at distinct random room tiles. The first tile gets item 424 (the
 * map). The second may get item 384, and the rest get random items with a random strength and
 * random properties. add keeps the minimap in step with the list, and remove drops the minimap
 * entry at the same index; loadAdd skips the minimap. attach must be called for the items to be
 * shown.
 */
package GameManager;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;

import Scenes.GameMainSceneControl;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.scene.Scene;

public class FloorItemManager {
	private Scene scene;
	private ArrayList<Item> items;
	private ArrayList<Point> itemPoints;
	private int maxItemNum;
	public FloorItemManager(Scene scene_){
		items = new ArrayList<Item>();
		itemPoints = new ArrayList<Point>();
		maxItemNum = 16;
		scene = scene_;
	}
	public void init(GameMainSceneControl gmsc){
		//101階以外の場合
		if(gmsc.getFloorNum() != 101){
			for(int i = 0 ; i < maxItemNum ; i ++){
				// At most 16 points are tried; a point that repeats an earlier one is dropped, so
				// there may be fewer items.
				Point p = gmsc.getMap().getRandomRoomPoint(System.currentTimeMillis() + i * i + 30210);
				//重複してないかを確かめる
				int index = -1;
				for(int j = 0 ; j < itemPoints.size() ; j ++){
					//重複
					if(itemPoints.get(j).x == p.x && itemPoints.get(j).y == p.y){
						index = j;
						break;
					}
				}
				//重複していない場合
				if(index == -1){
					itemPoints.add(p);
				}
			}
			//ポイントをもとにアイテムを生成
			for(int i = 0 ; i < itemPoints.size() ; i ++){
				
				//最初は地図
				if(i == 0){
					Item map = ItemFactory.createItem(gmsc,424);
					map.setWorldPositionFromMapPosition(itemPoints.get(i).x, itemPoints.get(i).y);
					map.setStrength(0);
					items.add(map);
				}else if(i == 1){
					Random r = new Random(System.currentTimeMillis() + gmsc.getFloorNum() * 108);
					//50fでは必ず出現
					if(gmsc.getFloorNum() == 50){
						Item door = ItemFactory.createItem(gmsc, 384);
						door.setWorldPositionFromMapPosition(itemPoints.get(i).x, itemPoints.get(i).y);
						door.setStrength(0);
						items.add(door);
					}else{
						// nextInt() can be negative, so the remainder lies in -49..49 and is 0
						// about once in 50. Above floor 50 this slot never gets an item.
						if(r.nextInt() % 50 == 0){
							//50f未満で出現
							if(gmsc.getFloorNum() < 50){
								Item door = ItemFactory.createItem(gmsc, 384);
								door.setWorldPositionFromMapPosition(itemPoints.get(i).x, itemPoints.get(i).y);
								door.setStrength(0);
								items.add(door);
							}
						}
					}
				}else{
					//タイプ・種類を決定
					Random random = new Random(System.currentTimeMillis() + i * i + i * 23);
					// nextInt(104) picks an item id from 0 to 103, and nextInt(3) gives a strength
					// from 0 to 2.
					Item item = ItemFactory.createItem(gmsc,random.nextInt(104));
					item.setWorldPositionFromMapPosition(itemPoints.get(i).x, itemPoints.get(i).y);
					item.setStrength(random.nextInt(3));
					
					//最大3つのプロパティを持つ
					int propNum = random.nextInt(4);
					//種類を割り振る
					for(int j = 0 ; j < propNum ; j ++){
						//種類を決定
						int num = random.nextInt(ItemProperty.getPropNum());
						ItemProperty property = new ItemProperty();
						property.prop = ItemProperty.getPropFromInteger(num);
						//一定確率で「わからない」
						if(random.nextInt() % 2 == 0){
							property.reveal = false;
						}
						item.addProp(property);
					}
					items.add(item);
				}
				
				
			}
			
		}
	}
	public void attach(){
		for(int i = 0 ; i < items.size() ; i ++){
			items.get(i).attach();
		}
	}
	public void update(){
		for(int i = 0 ; i < items.size() ; i ++){
			items.get(i).updatePosition();
		}
	}
	public void add(GameMainSceneControl gmsc,Item item_){
		items.add(item_);
		gmsc.getMiniMap().addItem(item_);
	}
	
	//ロード時のアイテム配置
	public void loadAdd(Item item_){
		items.add(item_);
	}
	
	/**
	 * Detaches the item, then removes it from the list and removes the minimap entry at the same
	 * index.
	 */
	public void remove(GameMainSceneControl gmsc,int num_){
		items.get(num_).detach();
		items.remove(num_);
		gmsc.getMiniMap().removeItem(num_);
	}
	public int searchItem(int mX_,int mY_){
		for(int i = 0 ; i < items.size() ; i ++){
			if(items.get(i).mapX == mX_ && items.get(i).mapY == mY_){
				return i;
			}
		}
		return -1;
	}
	public int getItemNum(){
		return items.size();
	}
	public Item getItem(int num_){
		return items.get(num_);
	}
	public void delete(){
		// Deletes and removes the head item on each pass until the list is empty.
		for(int i = 0 ; i < items.size() ; ){
			items.get(i).delete();
			items.remove(i);
			i--;
			i++;
		}
	}
}
