/*
 * Builds an overlay minimap of the current dungeon from the game's managers. It makes one 10x10
 * sprite per map cell, laid out from pixel (50,150), plus markers for the player, each enemy,
 * opened traps and floor items. init must run before attach, detach or any update, add or remove
 * call, since it creates the groups and chips those use. Floor cells and the three marker kinds go
 * into four SpriteGroups that redraw all their children each update, while the player marker is
 * attached to the scene on its own. The enemy, trap and item chip lists are matched to game
 * objects by index, so callers must keep them in the same order as the managers.
 */
package MiniMap;

import Character.Enemy;

import Map.MapChip;

import GameManager.TextureManager;

import Item.Item;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Trap.Trap;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.util.adt.list.SmartList;

public class MiniMap{
	/**
	 * Indexed by row then column, and read over MAP_HEIGHT+6 rows by MAP_WIDTH+6 columns.
	 */
	private int[][] mapData;		//Mapデータ
	/**
	 * One chip exists per cell, including walls and blank cells, though only floor-like cells join
	 * a group.
	 */
	private MapChip[][] mapChips;	//マップチップ
	
	/**
	 * Each group draws its children with one marker atlas, and all hold up to 2000 sprites.
	 */
	private SpriteGroup dungeon;
	private SpriteGroup enemy;
	private SpriteGroup item;
	private SpriteGroup trap;
	
	private MapChip playerChip;

	/**
	 * Set by attach and cleared by detach, so callers can avoid attaching twice.
	 */
	private boolean isAttached = false;
	
	/**
	 * Parallel to the game's enemy, opened-trap and item lists, matched by index.
	 */
	private ArrayList<MapChip> enemyChip = new ArrayList<MapChip>();
	private ArrayList<MapChip> trapChip = new ArrayList<MapChip>();
	private ArrayList<MapChip> itemChip = new ArrayList<MapChip>();
	
	private Scene scene;
	
	
	public MiniMap(Scene s){
		scene = s;
	}

	////////////////////////////////////////////
	//初期化
	////////////////////////////////////////////
	public void init(GameMainSceneControl gameMainSceneControl){
		//////////////////////////
		//Map
		//////////////////////////
		{
			//■Mapデータの作成
			mapData = new int[StaticValue.MAP_HEIGHT + 6][StaticValue.MAP_WIDTH + 6];
			// The array allocated above is replaced by the dungeon's own array. The loops below
			// assume that array holds at least MAP_HEIGHT+6 rows of MAP_WIDTH+6 entries.
			mapData = gameMainSceneControl.getMap().getDungeon().getMapData();
			
			
			//■Mapチップの設定
			mapChips = new MapChip[StaticValue.MAP_HEIGHT + 6][StaticValue.MAP_WIDTH + 6]; 
			int i, j;
			for(i = 0; i < StaticValue.MAP_HEIGHT + 6; i++){
				for(j = 0; j < StaticValue.MAP_WIDTH + 6; j++){
					mapChips[i][j] = new MapChip(scene);

					// mapDataに基づいて、テクスチャをセットする。
	                switch(mapData[i][j]){
	                    
	                    case 0:
	                        mapChips[i][j].setTexture(TextureManager.getAndEngineTexture("MapChip/map_chip_none.png").getiTextureRegion());
	                        break;
	                        
	                        
	                    case 2:		//床
	                        mapChips[i][j].setTexture(TextureManager.getAndEngineTexture("MiniMap/ground.png").getiTextureRegion());
	                        break;

	                        
	                    case 3:		//壁
	                        mapChips[i][j].setTexture(TextureManager.getAndEngineTexture("MapChip/mapchip01_25.png").getiTextureRegion());
	                        break;
	                        
	                        
	                        
	                    default:
	                        mapChips[i][j].setTexture(TextureManager.getAndEngineTexture("MiniMap/ground.png").getiTextureRegion());
	                        break;
	                }
	                
	                // x comes from the column and y from the row. For example, column 4, row 2
	                // lands at (90, 170) with a 10x10 size.
	                mapChips[i][j].setPosition((j *10) + 50, (i * 10) + 150, 10, 10);
	                mapChips[i][j].getSprite().setZIndex(10000);
	                mapChips[i][j].getSprite().setAlpha(0.5f);
				}
			}
			
			
			//■レイヤーの設定
			dungeon = new SpriteGroup(TextureManager.getAndEngineTexture("MiniMap/ground.png").getBitmapTextureAtlas(), 2000, SceneControl.getActivity().getVertexBufferObjectManager()){
				@Override
				protected boolean onUpdateSpriteBatch() {
					// The default batch update is turned off, and onManagedUpdate below instead
					// draws every child and submits each update. Moved chips therefore show at
					// their new places with no extra calls.
					return false;
				}
				
				@SuppressWarnings("unchecked")
				@Override
				protected void onManagedUpdate(final float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					SmartList<IEntity> mChildren = this.mChildren;
					if(mChildren != null){
						for (int i = 0, childCount = mChildren.size(); i < childCount; i++) {
							// Each child is cast to Sprite, so attaching any other entity type
							// throws ClassCastException.
							this.drawWithoutChecks((Sprite) mChildren.get(i));
						}
		
						// Submits the vertices drawn this update so the batch renders them.
						this.submit();
					}
				}
			};
			// Same per-update redraw as the dungeon group, bound to the enemy marker atlas.
			enemy = new SpriteGroup(TextureManager.getAndEngineTexture("MiniMap/enemy.png").getBitmapTextureAtlas(), 2000, SceneControl.getActivity().getVertexBufferObjectManager()){
				@Override
				protected boolean onUpdateSpriteBatch() {
					return false;
				}
				
				@SuppressWarnings("unchecked")
				@Override
				protected void onManagedUpdate(final float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					SmartList<IEntity> mChildren = this.mChildren;
					if(mChildren != null){
						for (int i = 0, childCount = mChildren.size(); i < childCount; i++) {
							this.drawWithoutChecks((Sprite) mChildren.get(i));
						}
		
						this.submit();
					}
				}
			};
			// Same per-update redraw, bound to the item marker atlas.
			item = new SpriteGroup(TextureManager.getAndEngineTexture("MiniMap/item.png").getBitmapTextureAtlas(), 2000, SceneControl.getActivity().getVertexBufferObjectManager()){
				@Override
				protected boolean onUpdateSpriteBatch() {
					return false;
				}
				
				@SuppressWarnings("unchecked")
				@Override
				protected void onManagedUpdate(final float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					SmartList<IEntity> mChildren = this.mChildren;
					if(mChildren != null){
						for (int i = 0, childCount = mChildren.size(); i < childCount; i++) {
							this.drawWithoutChecks((Sprite) mChildren.get(i));
						}
		
						this.submit();
					}
				}
			};
			// Same per-update redraw, bound to the trap marker atlas.
			trap = new SpriteGroup(TextureManager.getAndEngineTexture("MiniMap/trap.png").getBitmapTextureAtlas(), 2000, SceneControl.getActivity().getVertexBufferObjectManager()){
				@Override
				protected boolean onUpdateSpriteBatch() {
					return false;
				}
				
				@SuppressWarnings("unchecked")
				@Override
				protected void onManagedUpdate(final float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					SmartList<IEntity> mChildren = this.mChildren;
					if(mChildren != null){
						for (int i = 0, childCount = mChildren.size(); i < childCount; i++) {
							this.drawWithoutChecks((Sprite) mChildren.get(i));
						}
		
						this.submit();
					}
				}
			};
            // Only floor and unknown codes are attached to the dungeon group. Chips for codes 0
            // and 3 are created but joined to no group here.
            for(i = 0; i < StaticValue.MAP_HEIGHT + 6; i++){
				for(j = 0; j < StaticValue.MAP_WIDTH + 6; j++){
					// mapDataに基づいて、床のスプライトをレイヤーに登録する。
	                switch(mapData[i][j]){
	                    
	                    case 0:
	                        break;
	                        
	                    case 2:		//床
	                    	dungeon.attachChild(mapChips[i][j].getSprite());
	                        break;

	                    case 3:		//壁
	                        break;
	                        
	                        
	                    default:
	                    	dungeon.attachChild(mapChips[i][j].getSprite());
	                        break;
	                }
				}
            }
		}
		
		
		//////////////////////////
		//Player
		//////////////////////////
		{
			//■Playerの作成
			int pX = gameMainSceneControl.getPlayerManager().getPlayer().mapX;
			int pY = gameMainSceneControl.getPlayerManager().getPlayer().mapY;
			
			playerChip = new MapChip(scene);
			playerChip.setTexture(TextureManager.getAndEngineTexture("MiniMap/player.png").getiTextureRegion());
			playerChip.setPosition((pX * 10) + 50, (pY * 10) + 150, 10, 10);
			// Markers use layer_miniMap as their z-index, while cells were given 10000.
			playerChip.getSprite().setZIndex(StaticValue.layer_miniMap);
			playerChip.getSprite().setAlpha(0.7f);
		}
		
		
		//////////////////////////
		//Enemy
		//////////////////////////
		{
			//■Enemyの作成
			int i;
			// Enemies are added in manager order, so enemyChip index i matches getEnemy(i).
			for(i = 0; i < gameMainSceneControl.getEnemyManager().getEnemyNum(); i++){
				int eX = gameMainSceneControl.getEnemyManager().getEnemy(i).mapX;
				int eY = gameMainSceneControl.getEnemyManager().getEnemy(i).mapY;

				MapChip eM = new MapChip(scene);
				eM.setTexture(TextureManager.getAndEngineTexture("MiniMap/enemy.png").getiTextureRegion());
				eM.setPosition((eX * 10) + 50, (eY * 10) + 150, 10, 10);
				eM.getSprite().setZIndex(StaticValue.layer_miniMap);
				eM.getSprite().setAlpha(0.7f);
				enemy.attachChild(eM.getSprite());
				enemyChip.add(eM);
			}
		}
		
		
		//////////////////////////
		//Trap
		//////////////////////////
		{
			//■Trapの作成
			int i;
			// Only opened traps get a chip, so trapChip indices count opened traps, not manager
			// indices.
			for(i = 0; i < gameMainSceneControl.getTrapManager().getTrapNum(); i++){
				if(gameMainSceneControl.getTrapManager().getTrap(i).isOpened()) addTrap(gameMainSceneControl.getTrapManager().getTrap(i));
			}
		}
		
		
		//////////////////////////
		//Item
		//////////////////////////
		{
			//■Itemの作成
			int i;
			// Items are added in manager order, so itemChip index i matches getItem(i).
			for(i = 0; i < gameMainSceneControl.getFloorItemManager().getItemNum(); i++){
				int iX = gameMainSceneControl.getFloorItemManager().getItem(i).mapX;
				int iY = gameMainSceneControl.getFloorItemManager().getItem(i).mapY;

				MapChip iM = new MapChip(scene);
				iM.setTexture(TextureManager.getAndEngineTexture("MiniMap/item.png").getiTextureRegion());
				iM.setPosition((iX * 10) + 50, (iY * 10) + 150, 10, 10);
				iM.getSprite().setZIndex(StaticValue.layer_miniMap);
				iM.getSprite().setAlpha(0.7f);
				item.attachChild(iM.getSprite());
				itemChip.add(iM);
			}
		}
	}
	
	
	////////////////////////////////////////////
	//表示非表示
	////////////////////////////////////////////
	public void attach(){
        // Z-index and group alpha are applied again on every attach.
        dungeon.setZIndex(StaticValue.layer_miniMap);
        dungeon.setAlpha(0.5f);
        enemy.setZIndex(StaticValue.layer_miniMap);
        enemy.setAlpha(0.5f);
        trap.setZIndex(StaticValue.layer_miniMap);
        trap.setAlpha(0.5f);
        item.setZIndex(StaticValue.layer_miniMap);
        item.setAlpha(0.5f);
        // At equal z, the attach order sets draw order: dungeon, enemies, player, traps, items.
        // AndEngine refuses an entity that already has a parent, so attaching twice without detach
        // fails.
        scene.attachChild(dungeon);
        scene.attachChild(enemy);
		scene.attachChild(playerChip.getSprite());
		scene.attachChild(trap);
		scene.attachChild(item);
		isAttached = true;
	}
	
	public void detach(){
		// Detaching keeps every chip and group alive, so attach can add them again.
		scene.detachChild(dungeon);
        scene.detachChild(enemy);
		scene.detachChild(playerChip.getSprite());
		scene.detachChild(trap);
		scene.detachChild(item);
		isAttached = false;
	}
	
	public boolean isAttached(){
		return isAttached;
	}
	
	
	////////////////////////////////////////////
	//更新
	////////////////////////////////////////////
	public void updatePlayer(GameMainSceneControl gameMainSceneControl){
		// Moves only the player marker, using the same formula as init.
		int pX = gameMainSceneControl.getPlayerManager().getPlayer().mapX;
		int pY = gameMainSceneControl.getPlayerManager().getPlayer().mapY;
		playerChip.setPosition((pX * 10) + 50, (pY * 10) + 150, 10, 10);
	}
	
	public void updateEnemy(GameMainSceneControl gameMainSceneControl){
		int i;
		// Loops over enemyChip and reads getEnemy at the same index, so the manager must hold at
		// least as many enemies, in the same order.
		for(i = 0; i < enemyChip.size(); i++){
			int eX = gameMainSceneControl.getEnemyManager().getEnemy(i).mapX;
			int eY = gameMainSceneControl.getEnemyManager().getEnemy(i).mapY;
			enemyChip.get(i).setPosition((eX * 10) + 50, (eY * 10) + 150, 10, 10);
			
		}
	}
	
	/**
	 * Appended at the end, matching an enemy appended to the manager.
	 */
	public void addEnemy(Enemy e){
		int eX = e.mapX;
		int eY = e.mapY;
		MapChip eM = new MapChip(scene);
		eM.setTexture(TextureManager.getAndEngineTexture("MiniMap/enemy.png").getiTextureRegion());
		eM.setPosition((eX * 10) + 50, (eY * 10) + 150, 10, 10);
		eM.getSprite().setZIndex(StaticValue.layer_miniMap);
		eM.getSprite().setAlpha(0.7f);
		enemy.attachChild(eM.getSprite());
		enemyChip.add(eM);
	}
					
	public void removeEnemy(int i){
		// The chip is deleted and then removed, so later indices shift down by one, as they must
		// in the manager's list too.
		enemyChip.get(i).delete();
		enemyChip.remove(i);
	}
	

	/**
	 * Used by init for opened traps and appended at the end. Later calls must follow the same
	 * order as opened traps.
	 */
	public void addTrap(Trap t){
		int tX = t.mapX;
		int tY = t.mapY;
		MapChip tM = new MapChip(scene);
		tM.setTexture(TextureManager.getAndEngineTexture("MiniMap/trap.png").getiTextureRegion());
		tM.setPosition((tX * 10) + 50, (tY * 10) + 150, 10, 10);
		tM.getSprite().setZIndex(StaticValue.layer_miniMap);
		tM.getSprite().setAlpha(0.7f);
		trap.attachChild(tM.getSprite());
		trapChip.add(tM);
	}

	/**
	 * Deletes the chip and shifts later trap indices down by one.
	 */
	public void removeTrap(int i){
		trapChip.get(i).delete();
		trapChip.remove(i);
	}
	
	/**
	 * Appended at the end, matching an item appended to the floor item manager.
	 */
	public void addItem(Item i){
		int iX = i.mapX;
		int iY = i.mapY;
		MapChip iM = new MapChip(scene);
		iM.setTexture(TextureManager.getAndEngineTexture("MiniMap/item.png").getiTextureRegion());
		iM.setPosition((iX * 10) + 50, (iY * 10) + 150, 10, 10);
		iM.getSprite().setZIndex(StaticValue.layer_miniMap);
		iM.getSprite().setAlpha(0.7f);
		item.attachChild(iM.getSprite());
		itemChip.add(iM);
	}

	/**
	 * Deletes the chip and shifts later item indices down by one.
	 */
	public void removeItem(int i){
		itemChip.get(i).delete();
		itemChip.remove(i);
	}
	
	
	/////////////////////////////////////////
	//GC
	/////////////////////////////////////////
	public void delete(){
		
	}
}
