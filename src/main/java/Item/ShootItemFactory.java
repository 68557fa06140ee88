/*
 * Builds a ShootItem for a numeric id. The item receives the scene and camera from the control,
 * and every handled id gets the same projectile texture. The ids differ only in effect sheet, tile
 * grid and extra task code. Ids 0 through 13 are handled. Any other id returns the item with only
 * the scene and camera set.
 */
package Item;

import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

public class ShootItemFactory {
	/**
	 * Each if tests a different id, so at most one applies. Extra task codes are: id 1 gives 3,
	 * ids 2 and 8 give 5, id 5 gives 4, id 6 gives 1 (position swap), ids 7 and 13 give 8, and id
	 * 10 gives 2 (warp). Ids 0, 3, 4, 9, 11 and 12 only deal damage. Every branch uses time 100
	 * and leaves atk at its default of 50.
	 */
	public static ShootItem createShootItem(GameMainSceneControl gameMainSceneControl,int id) {
		ShootItem shootItem = new ShootItem(gameMainSceneControl.getScene());
		shootItem.setCamera(gameMainSceneControl.getCamera());
		if(id == 0) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			// Only id 0 slices its sheet as 7 by 1 and id 1 as 14 by 1. All other ids use 8 by 1.
			shootItem.setShootEffectData("Effect/eff_bomb01.png", 7, 1, 100);
		}
		if(id == 1) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect007.png", 14, 1, 100);
			shootItem.setExtraTask(3);
		}
		if(id == 2) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect008.png", 8, 1, 100);
			shootItem.setExtraTask(5);
		}
		if(id == 3) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect009.png", 8, 1, 100);
		}
		if(id == 4) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect015.png", 8, 1, 100);
		}
		if(id == 5) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect016.png", 8, 1, 100);
			shootItem.setExtraTask(4);
		}
		if(id == 6) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect017.png", 8, 1, 100);
			shootItem.setExtraTask(1);
		}
		if(id == 7) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect018.png", 8, 1, 100);
			shootItem.setExtraTask(8);
		}
		if(id == 8) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect037.png", 8, 1, 100);
			shootItem.setExtraTask(5);
		}
		if(id == 9) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect038.png", 8, 1, 100);
		}
		if(id == 10) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect039.png", 8, 1, 100);
			shootItem.setExtraTask(2);
		}
		if(id == 11) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect040.png", 8, 1, 100);
		}
		if(id == 12) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect041.png", 8, 1, 100);
		}
		if(id == 13) {
			shootItem.init(TextureManager.getAndEngineTexture("Shoot/pipo-btleffect006_3.png").getiTextureRegion());
			shootItem.setShootEffectData("Effect/pipo-btleffect042.png", 8, 1, 100);
			shootItem.setExtraTask(8);
		}
		return shootItem;
	}
}
