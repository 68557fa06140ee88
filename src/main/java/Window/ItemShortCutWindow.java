/*
 * Keeps a row of shortcut buttons along the bottom of the screen, each showing one item's picture
 * and its remaining uses. loadDataAdd() and add() append a button and record the item's index in
 * the player's item manager, remove() deletes an item's buttons and closes the gaps, and
 * getTouchedButton() reports which button was pressed. Neither add method registers a touch area,
 * so register() must be called before new buttons respond.
 */
package Window;

import GameManager.PlayersItemManager;
import GameManager.TextureManager;

import Item.Item;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class ItemShortCutWindow {
	
	private Scene scene;
	private int maxShortCutNum = 6;	
	/**
	 * Button i holds the item whose manager index is playersItemIndex i; remove() rebuilds the
	 * index list so both stay in the same order.
	 */
	private ArrayList<ShortCutButton> shortCutButtons = new ArrayList<ShortCutButton>();	//ショートカットボタンを格納する
	private ArrayList<Integer> playersItemIndex = new ArrayList<Integer>();
	/**
	 * Set by each add; remove() reads the item manager through it, so an add must come first.
	 */
	private GameMainSceneControl gameMainSceneControl;

	
	public ItemShortCutWindow(Scene scene) {
		this.scene = scene;
	}
	
	
	/**
	 * Same as add() except that the index comes from the given item manager rather than the one
	 * held by gameMainSceneControl.
	 */
	public void loadDataAdd(GameMainSceneControl gameMainSceneControl, Item item,PlayersItemManager playersItemManager) {
		int currentBtnNum = shortCutButtons.size();	//ロードデータをadd

		
		this.gameMainSceneControl = gameMainSceneControl;
		
		AndEngineButton btn = new AndEngineButton(SceneControl.getActivity());
		// Buttons sit 120 pixels apart from x = 10 at y = 760, so the fourth (currentBtnNum = 3)
		// is at x = 370.
		btn.makeButtonSprite(currentBtnNum*120 + 10, 760, 
				TextureManager.getAndEngineTexture("UI/btn053_05.png").getiTextureRegion(), 
				TextureManager.getAndEngineTexture("UI/btn053_05.png").getiTextureRegion());
		btn.getButtonSprite().setSize(100, 100);
		btn.getButtonSprite().setZIndex(101);		
		AndEngineSprite sprite = new AndEngineSprite(SceneControl.getActivity());
		sprite.makeSprite(item.getSprite().getTextureRegion());
		sprite.setPosition(0, 0, 100, 100);		
		// The item picture and count label are children of the button, so moving or detaching the
		// button carries them along.
		btn.getButtonSprite().attachChild(sprite.getSprite());
		AndEngineFont usage = new AndEngineFont(SceneControl.getActivity(), 40);
		usage.setText("???????", 10, -35);
		usage.setText("" + item.getUsageCount());
		btn.getButtonSprite().attachChild(usage.getText());
		ShortCutButton shortCutButton = new ShortCutButton();
		shortCutButton.item = item;
		shortCutButton.button = btn;
		shortCutButton.usageCountText = usage;
		
		shortCutButtons.add(shortCutButton);	//ショートカットボタンアレイリストを追加

		scene.attachChild(shortCutButton.button.getButtonSprite());
		
		playersItemIndex.add(playersItemManager.getIndex(item));	//プレイヤーのアイテムマネージャーリストのインデックスを取得
	}
	
	
	public void add(GameMainSceneControl gameMainSceneControl, Item item,int idx) {
		int currentBtnNum = shortCutButtons.size();
		
		this.gameMainSceneControl = gameMainSceneControl;
		
		AndEngineButton btn = new AndEngineButton(SceneControl.getActivity());
		btn.makeButtonSprite(currentBtnNum*120 + 10, 760, TextureManager.getAndEngineTexture("UI/btn053_05.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/btn053_05.png").getiTextureRegion());
		btn.getButtonSprite().setSize(100, 100);
		btn.getButtonSprite().setZIndex(101);
		
		AndEngineSprite sprite = new AndEngineSprite(SceneControl.getActivity());
		sprite.makeSprite(item.getSprite().getTextureRegion());
		sprite.setPosition(0, 0, 100, 100);
		
		btn.getButtonSprite().attachChild(sprite.getSprite());
		
		AndEngineFont usage = new AndEngineFont(SceneControl.getActivity(), 40);
		usage.setText("???????", 10, -35);
		usage.setText("" + item.getUsageCount());
		btn.getButtonSprite().attachChild(usage.getText());
		
		ShortCutButton shortCutButton = new ShortCutButton();
		shortCutButton.item = item;
		shortCutButton.button = btn;
		shortCutButton.usageCountText = usage;
		
		shortCutButtons.add(shortCutButton);
		
		scene.attachChild(shortCutButton.button.getButtonSprite());
		
		playersItemIndex.add(gameMainSceneControl.getPlayersItemManager().getIndex(item));
		
	}
	
	public void remove(Item item) { 	//削除すべき対象のアイテムを入れてやる
		
		// Matches by equals() and removes every matching button; the i-- keeps the loop on the
		// element that moved into slot i.
		for(int i=0;i<shortCutButtons.size();i++) {
			if(shortCutButtons.get(i).item.equals(item)) {
				scene.unregisterTouchArea(shortCutButtons.get(i).button.getButtonSprite());
				
				shortCutButtons.get(i).button.getButtonSprite().detachSelf();
				shortCutButtons.get(i).button.delete();
				shortCutButtons.get(i).usageCountText.getText().detachSelf();
				shortCutButtons.get(i).usageCountText.delete();
				
				shortCutButtons.remove(i);	//削除した
				i--;
			}
		}
		
		// Rebuilds the index list from the manager and repacks the buttons, so with buttons at 10,
		// 130 and 250, removing the middle one moves the last to 130.
		playersItemIndex.clear();
		for(int i=0;i<shortCutButtons.size();i++) {
			playersItemIndex.add(gameMainSceneControl.getPlayersItemManager().getIndex(shortCutButtons.get(i).item));
			shortCutButtons.get(i).button.getButtonSprite().setPosition(i*120+10, 760);	//隙間を詰める
		}
	}
	
	public ShortCutButton getShortCutButton(int idx) {
		return shortCutButtons.get(idx);
	}
	
	public void register() {
		for(int i=0;i<shortCutButtons.size();i++) {
			scene.registerTouchArea(shortCutButtons.get(i).button.getButtonSprite());
		}
	}
	
	public void unregister() {
		for(int i=0;i<shortCutButtons.size();i++) {
			scene.unregisterTouchArea(shortCutButtons.get(i).button.getButtonSprite());
			
		}
	}
	
	/**
	 * Returns the first button whose touchFrame() is 1, logging its index, or -1 when none is
	 * touched.
	 */
	public int getTouchedButton() {
		
		for(int i=0;i<shortCutButtons.size();i++) {//ボタンがタッチされたボタンを発見して
			if(shortCutButtons.get(i).button.touchFrame() == 1) {
				Log.d("","==================Button  "+i+"===========================");
		    	return i;									//それのインデックスを返却
			}
		}
		return -1;
	}
	
	/**
	 * Refreshes each label from its item's current usage count.
	 */
	public void updateUsageCount() {
		for(int i=0;i<shortCutButtons.size();i++) {
			int n = shortCutButtons.get(i).item.getUsageCount();
			
			shortCutButtons.get(i).usageCountText.setText(""+n);			
		}
	}
	
	public boolean isSet(Item item) {
		for(int i=0;i<shortCutButtons.size();i++) {
			if(shortCutButtons.get(i).item.equals(item)) {
				return true;
			}
		}
		return false;
	}
	
	public int btnNum() {
		return shortCutButtons.size();
	}
	
	/**
	 * Looks the index up in the manager on each call instead of reading playersItemIndex.
	 */
	public int getPlayersItemIndex(GameMainSceneControl gameMainSceneControl,int i) {
		return gameMainSceneControl.getPlayersItemManager().getIndex(shortCutButtons.get(i).item);
	}
	public int getSize() {
		return shortCutButtons.size();
	}
	
	/**
	 * Unregisters all touch areas first, then deletes each button and its count label.
	 */
	public void delete() {
		unregister();
		
		for(int i=0;i<shortCutButtons.size();i++) {
			shortCutButtons.get(i).button.delete();
			shortCutButtons.get(i).usageCountText.delete();	
			
		}
	}
	
	/**
	 * Ties an item to its button and usage-count label; the add methods fill these public fields
	 * directly.
	 */
	public class ShortCutButton {
		public Item item;
		public AndEngineButton button;
		public AndEngineFont usageCountText;
	}
}
