/*
 * Builds and tears down an inventory grid on an AndEngine scene: a background sprite carrying a
 * close button, a sort button and one 124-pixel square button per item the player holds, laid out
 * five per row. open creates every sprite, so it must run before any other method that touches
 * them. close or delete detaches and deletes them and empties the button list. Position i in the
 * button list matches item index i in the player's item manager, and remove, iconUpdate and
 * getChoseItemIndex all rely on the two staying in step.
 */
package Window;

import GameManager.TextureManager;

import Item.Item;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class ItemWindow {
	private AndEngineButton btnClose, btnSort;
	private AndEngineSprite itemWindow;
	private int choseIndex = -2;
	/**
	 * Grid buttons in item order; the button at list position i is drawn at column i%5, row i/5
	 * inside the window sprite.
	 */
	private ArrayList<AndEngineButton> buttons = new ArrayList<AndEngineButton>();
	private Scene scene;

	public ItemWindow(Scene scene) {
		this.scene = scene;
	}

	public void init() {

	}

	public void open(GameMainSceneControl gameMainSceneControl) {
		itemWindow = new AndEngineSprite(SceneControl.getActivity());
		itemWindow.makeTextureFromAssets("bc.png");
		itemWindow.makeSpriteAndBlendFunc();
		itemWindow.setPosition(50, 50, 620, 1180);
		itemWindow.getSprite().setZIndex(StaticValue.layer_itemWindow);

		btnClose = new AndEngineButton(SceneControl.getActivity());
		// Buttons are attached as children of the window sprite, so their coordinates are relative
		// to it and they move and detach with it.
		btnClose.makeButtonSprite(210, 1050, "UI/1close.png", "UI/1close.png");
		btnClose.getButtonSprite().setSize(200,100);
		btnClose.getButtonSprite().setZIndex(StaticValue.layer_itemButton);
		// Attaching only draws the button; the scene delivers touches only to registered areas, so
		// each registration here is matched by an unregister in close, delete or unregister.
		scene.registerTouchArea(btnClose.getButtonSprite());
		itemWindow.getSprite().attachChild(btnClose.getButtonSprite());

		btnSort = new AndEngineButton(SceneControl.getActivity());
		btnSort.makeButtonSprite(415, 1050, "UI/sort.png", "UI/sort.png");
		btnSort.getButtonSprite().setSize(200,100);
		btnSort.getButtonSprite().setZIndex(StaticValue.layer_itemButton);
		scene.registerTouchArea(btnSort.getButtonSprite());
		itemWindow.getSprite().attachChild(btnSort.getButtonSprite());

		for(int i=0;i<gameMainSceneControl.getPlayersItemManager().getSize();i++) {
			// Row-major layout with five columns: item 7 gives w=2, h=1, so its button sits at
			// (248, 124) inside the window.
			int w = i%5, h = i/5;
			AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
			button.makeButtonSprite(w*124, h*124,
					gameMainSceneControl.getPlayersItemManager().getItem(i).getSprite().getTextureRegion(),
					gameMainSceneControl.getPlayersItemManager().getItem(i).getSprite().getTextureRegion());
			button.getButtonSprite().setSize(124,124);
			button.getButtonSprite().setZIndex(StaticValue.layer_itemButton);
			scene.registerTouchArea(button.getButtonSprite());
			itemWindow.getSprite().attachChild(button.getButtonSprite());
			buttons.add(button);

			// The shortcut badge goes in the top-left corner and the lock badge at (5, 40) just
			// below it, so both can show on one button.
			if(gameMainSceneControl.getPlayersItemManager().getItem(i).isShortCut()) {
				AndEngineSprite shortCutIcon = new AndEngineSprite(SceneControl.getActivity());
				shortCutIcon.makeSprite(TextureManager.getAndEngineTexture("UI/shortcut.png").getiTextureRegion());
				shortCutIcon.setPosition(5, 5,  40, 40);
				button.getButtonSprite().attachChild(shortCutIcon.getSprite());
			}

			if(gameMainSceneControl.getPlayersItemManager().getItem(i).isLock()) {
				AndEngineSprite lockIcon = new AndEngineSprite(SceneControl.getActivity());
				lockIcon.makeSprite(TextureManager.getAndEngineTexture("UI/flaticon_59.png").getiTextureRegion());
				lockIcon.setPosition(5, 40, 40, 40);
				button.getButtonSprite().attachChild(lockIcon.getSprite());
			}
		}

		scene.attachChild(itemWindow.getSprite());

	}

	//only items with the given id are selectable; the rest are covered
	public void open(GameMainSceneControl gameMainSceneControl,int id) {
		itemWindow = new AndEngineSprite(SceneControl.getActivity());
		itemWindow.makeTextureFromAssets("Window/menu.png");
		itemWindow.makeSpriteAndBlendFunc();
		itemWindow.setPosition(50, 50, 620, 1180);
		itemWindow.getSprite().setZIndex(StaticValue.layer_itemWindow);

		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 1050, "UI/1close.png", "UI/1close.png");
		btnClose.getButtonSprite().setSize(200,100);
		btnClose.getButtonSprite().setZIndex(StaticValue.layer_itemButton);
		scene.registerTouchArea(btnClose.getButtonSprite());
		itemWindow.getSprite().attachChild(btnClose.getButtonSprite());

		btnSort = new AndEngineButton(SceneControl.getActivity());
		btnSort.makeButtonSprite(415, 1050, "UI/sort.png", "UI/sort.png");
		btnSort.getButtonSprite().setSize(200,100);
		btnSort.getButtonSprite().setZIndex(StaticValue.layer_itemButton);
		scene.registerTouchArea(btnSort.getButtonSprite());
		itemWindow.getSprite().attachChild(btnSort.getButtonSprite());

		for(int i=0;i<gameMainSceneControl.getPlayersItemManager().getSize();i++) {
			// Same five-column layout as the unfiltered open, so a given item lands in the same
			// cell in both modes.
			int w = i%5, h = i/5;
			AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
			button.makeButtonSprite(w*124, h*124,
					gameMainSceneControl.getPlayersItemManager().getItem(i).getSprite().getTextureRegion(),
					gameMainSceneControl.getPlayersItemManager().getItem(i).getSprite().getTextureRegion());
			button.getButtonSprite().setSize(124,124);
			button.getButtonSprite().setZIndex(StaticValue.layer_itemButton);
			itemWindow.getSprite().attachChild(button.getButtonSprite());

			if(gameMainSceneControl.getPlayersItemManager().getItem(i).isShortCut()) {
				AndEngineSprite shortCutIcon = new AndEngineSprite(SceneControl.getActivity());
				shortCutIcon.makeSprite(TextureManager.getAndEngineTexture("UI/shortcut.png").getiTextureRegion());
				shortCutIcon.setPosition(5, 5,  40, 40);
				button.getButtonSprite().attachChild(shortCutIcon.getSprite());
			}

			if(gameMainSceneControl.getPlayersItemManager().getItem(i).isLock()) {
				AndEngineSprite lockIcon = new AndEngineSprite(SceneControl.getActivity());
				lockIcon.makeSprite(TextureManager.getAndEngineTexture("UI/flaticon_59.png").getiTextureRegion());
				lockIcon.setPosition(5, 40, 40, 40);
				button.getButtonSprite().attachChild(lockIcon.getSprite());
			}

			// Non-matching items get a half-transparent overlay and no touch area, so the scene
			// never delivers touches to them.
			if(gameMainSceneControl.getPlayersItemManager().getItem(i).getItemID()!=id){
				AndEngineSprite cover = new AndEngineSprite(SceneControl.getActivity());
				cover.makeSprite(TextureManager.getAndEngineTexture("Window/hpback.png").getiTextureRegion());
				cover.setPosition(0,0,124,124);
				cover.getSprite().setAlpha(0.5f);
				button.getButtonSprite().attachChild(cover.getSprite());
			}else{
				scene.registerTouchArea(button.getButtonSprite());
			}
			// Every item gets a button, covered or not, so list positions still match item manager
			// indices.
			buttons.add(button);
		}
		scene.attachChild(itemWindow.getSprite());
	}

	/**
	 * Rebuilds the badges of one button from the item's current shortcut and lock flags;
	 * detachChildren first clears every child of that button, so stale badges are not left behind;
	 * idx must be valid in both the button list and the item manager.
	 */
	public void iconUpdate(GameMainSceneControl gameMainSceneControl,int idx){
		buttons.get(idx).getButtonSprite().detachChildren();

		if(gameMainSceneControl.getPlayersItemManager().getItem(idx).isShortCut()) {
			AndEngineSprite shortCutIcon = new AndEngineSprite(SceneControl.getActivity());
			shortCutIcon.makeSprite(TextureManager.getAndEngineTexture("UI/shortcut.png").getiTextureRegion());
			shortCutIcon.setPosition(5, 5,  40, 40);
			buttons.get(idx).getButtonSprite().attachChild(shortCutIcon.getSprite());
		}

		if(gameMainSceneControl.getPlayersItemManager().getItem(idx).isLock()) {
			AndEngineSprite lockIcon = new AndEngineSprite(SceneControl.getActivity());
			lockIcon.makeSprite(TextureManager.getAndEngineTexture("UI/flaticon_59.png").getiTextureRegion());
			lockIcon.setPosition(5, 40, 40, 40);
			buttons.get(idx).getButtonSprite().attachChild(lockIcon.getSprite());
		}
	}

	/**
	 * Full rebuild through the unfiltered open, so a window first opened with an id filter comes
	 * back with every item selectable.
	 */
	public void updateButtons(GameMainSceneControl gameMainSceneControl) {
		close();
		open(gameMainSceneControl);
	}

	/**
	 * Expects the item to be in the item manager already, because the new slot is taken as size-1;
	 * with 6 items n=5 gives w=0, h=1, the first cell of the second row.
	 */
	public void addButtons(GameMainSceneControl gameMainSceneControl,Item item) {
		int n = gameMainSceneControl.getPlayersItemManager().getSize()-1;
		int w = n%5, h = n/5;
		AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
		button.makeButtonSprite(w*124, h*124, item.getSprite().getTextureRegion(),
				item.getSprite().getTextureRegion());
		button.getButtonSprite().setSize(124,124);
		button.getButtonSprite().setZIndex(StaticValue.layer_itemButton);
		itemWindow.getSprite().attachChild(button.getButtonSprite());
		buttons.add(button);
	}

	/**
	 * Unregisters, detaches and deletes one button, then shifts the rest up one place.
	 */
	public void remove(int idx) {

		scene.unregisterTouchArea(buttons.get(idx).getButtonSprite());
		buttons.get(idx).getButtonSprite().detachSelf();
		buttons.get(idx).delete();
		buttons.remove(idx);

		// Re-lays every remaining button from index 0 so the grid closes the gap; after removing
		// index 2 of 7, the old index 5 becomes index 4 and moves to (496, 0).
		for(int i=0;i<buttons.size();i++) {
			int sx = i % 5, sy = i/5;
			buttons.get(i).getButtonSprite().setPosition(sx*124, sy*124);
			buttons.get(i).getButtonSprite().setSize(124, 124);
		}
	}

	public void close() {
		// Each pass removes the element at index 0, since i ends every pass at 0, so the loop runs
		// until the list is empty.
		int i=0;
		while(buttons.size() > 0){
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
			buttons.get(i).getButtonSprite().detachSelf();
			buttons.get(i).delete();
			buttons.remove(i);
			i--;
			i++;
		}
		// The fixed buttons and the window are torn down after the grid, and only after open has
		// created them.
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		btnClose.getButtonSprite().detachSelf();
		btnClose.delete();
		scene.unregisterTouchArea(btnSort.getButtonSprite());
		btnSort.getButtonSprite().detachSelf();
		btnSort.delete();
		scene.detachChild(itemWindow.getSprite());
		itemWindow.delete();
	}

	/**
	 * Restores touch handling for all grid buttons and both fixed buttons without rebuilding any
	 * sprite.
	 */
	public void register() {
		for(int i=0;i<buttons.size();i++) {
			scene.registerTouchArea(buttons.get(i).getButtonSprite());
		}
		scene.registerTouchArea(btnClose.getButtonSprite());
		scene.registerTouchArea(btnSort.getButtonSprite());
	}

	/**
	 * Lets another window take input while this one stays visible, since nothing is detached.
	 */
	public void unregister() {
		for(int i=0;i<buttons.size();i++) {
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
		}
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		scene.unregisterTouchArea(btnSort.getButtonSprite());
	}

	/**
	 * Returns the list position of the first button whose touchFrame reports 1, which is also the
	 * item manager index, or -2 when no button does.
	 */
	public int getChoseItemIndex() {
		int i;

		for(i=0;i<buttons.size();i++) {
			if(buttons.get(i).touchFrame() == 1) {
				return i;
			}
		}
		return -2;
	}

	public AndEngineButton getBtnClose() {
		return btnClose;
	}

	public AndEngineButton getBtnSort() {
		return btnSort;
	}


	/**
	 * Performs the same teardown as close.
	 */
	public void delete(){
		int i=0;
		while(buttons.size() > 0){
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
			buttons.get(i).getButtonSprite().detachSelf();
			buttons.get(i).delete();
			buttons.remove(i);
			i--;
			i++;
		}
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		btnClose.getButtonSprite().detachSelf();
		btnClose.delete();
		scene.unregisterTouchArea(btnSort.getButtonSprite());
		btnSort.getButtonSprite().detachSelf();
		btnSort.delete();
		scene.detachChild(itemWindow.getSprite());
		itemWindow.delete();
	}
}
