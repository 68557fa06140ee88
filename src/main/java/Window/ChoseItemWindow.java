/*
 * Shows a detail window for one of the player's items, with its picture, name plus strength,
 * remaining uses, comment, attribute icon, one icon per item property, four action buttons and a
 * close button. init() builds the parts that are reused, then each open() fills them from the item
 * at the given index in the player's item manager and attaches the window to the scene, and
 * close() takes it down again. Callers poll getTouchButton() and getBtnClose() for input, and
 * register()/unregister() switch touch handling on and off while the window stays attached.
 */
package Window;

import GameManager.TextureManager;

import Item.ItemProperty;
import Item.Item;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.Property;
import StaticValue.StaticValue;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class ChoseItemWindow {
	
	/**
	 * Background sprite; most other parts are attached as its children, so their positions are
	 * relative to it.
	 */
	private AndEngineSprite window;
	private AndEngineButton btnClose;
	private AndEngineSprite msgSprite;
	private AndEngineSprite itemSprite;
	private AndEngineSprite attributeSprite;	//属性を表示
	private AndEngineFont nameFont;
	private AndEngineFont usageFont;
	private AndEngineFont commentFont;
	private Scene scene;
	/**
	 * Player item index passed to the last open(); stays -1 until open() is first called.
	 */
	private int index = -1;
	
	/**
	 * The four action buttons, with fonts holding their labels at the same index; both are filled
	 * once by init() and kept by close().
	 */
	private ArrayList<AndEngineButton> buttons = new ArrayList<AndEngineButton>();
	private ArrayList<AndEngineFont> fonts = new ArrayList<AndEngineFont>();
	private ArrayList<AndEngineSprite> itemPropSprites = new ArrayList<AndEngineSprite>();
	
	
	
	public ChoseItemWindow(Scene scene) {
		this.scene = scene;	//セットするシーンを取得
	}
	
	
	
	/**
	 * Must run before open(), which attaches these sprites and reads the button and font lists
	 * filled here.
	 */
	public void init(final GameMainSceneControl gameMainSceneControl) {
		
		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeTextureFromAssets("Window/choseItemWindow.png");	//画面中央に表示
		window.makeSpriteAndBlendFunc();
		window.setPosition(50,250,620,700);
		
		
		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 580, "UI/1close.png", "UI/1close.png");
		btnClose.getButtonSprite().setSize(200, 100);
		btnClose.getButtonSprite().setZIndex(113);	//ウィンドウにセットして表示
		
		msgSprite = new AndEngineSprite(SceneControl.getActivity());
		msgSprite.makeTextureFromAssets("Window/MessageWind.png");
		msgSprite.makeSpriteAndBlendFunc();
		msgSprite.setPosition(30, 400, 560, 160);
		
		
		btnText = new String[4];	
		btnText[0] = "つかう";
		btnText[1] = "なげる";
		btnText[2] = "ショートカット";
		btnText[3] = "ロック";
		
		// Lays the buttons out in a 2 by 2 grid, with sx as column and sy as row, so i = 3 gives
		// sx = 1, sy = 1 and a button at x = 1*295+30 = 325, y = 1*100+200 = 300.
		for(int i=0;i<4;i++) {

			int sx = i%2;
			int sy = i/2;
			AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
			button.makeButtonSprite(sx*295+30 , sy*100+200 , "UI/btn053_06.png", "UI/btn053_06.png");
			button.getButtonSprite().setSize(265, 80);
			
			AndEngineFont menuFonts = new AndEngineFont(SceneControl.getActivity(),32);
			menuFonts.setText(btnText[i], 0, 0);
			// Centres the label on x = 125; open() later places it again with setText(text, 30,
			// 20).
			menuFonts.setPosition(125 - menuFonts.getText().getWidth()/2.0f, 20);
			fonts.add(menuFonts);
			buttons.add(button);
		}
	}
	
	private String[] btnText;
	/**
	 * Needs init() first. Each call creates new item, attribute and property sprites and new name,
	 * usage and comment fonts, so each open() should be matched by a close() before the next one.
	 */
	public void open(GameMainSceneControl gameMainSceneControl,int index) {
		
		this.index = index;

		window.getSprite().setZIndex(StaticValue.layer_choseItemWindow);	//ウィンドウセット
		
		scene.registerTouchArea(btnClose.getButtonSprite());
		window.getSprite().attachChild(btnClose.getButtonSprite());

		itemSprite = new AndEngineSprite(SceneControl.getActivity());
		itemSprite.makeSprite(gameMainSceneControl.getPlayersItemManager().getItem(index).getSprite().getTextureRegion());
		itemSprite.setPosition(30,30,150,150);
		window.getSprite().attachChild(itemSprite.getSprite());
		window.getSprite().attachChild(msgSprite.getSprite());
		
		nameFont = new AndEngineFont(SceneControl.getActivity(), 30);
		nameFont.setText("???????????????", 200, 50);
		usageFont = new AndEngineFont(SceneControl.getActivity(), 30);
		usageFont.setText("??????????????????", 200, 100);
		commentFont = new AndEngineFont(SceneControl.getActivity(), 30);
		commentFont.setText("?????????????????????????????", 5,5);
		
		
		nameFont.setText(gameMainSceneControl.getPlayersItemManager().getItem(index).getName() 
				+" + " 
				+ gameMainSceneControl.getPlayersItemManager().getItem(index).getStrength());
		window.getSprite().attachChild(nameFont.getText());
		
		usageFont.setText("使用可能回数 " + gameMainSceneControl.getPlayersItemManager().getItem(index).getUsageCount());
		window.getSprite().attachChild(usageFont.getText());
		
		commentFont.setText(gameMainSceneControl.getPlayersItemManager().getItem(index).getComment());
		msgSprite.getSprite().attachChild(commentFont.getText());
		
		//インデックス代入しitemへセット
		Item item_ = gameMainSceneControl.getPlayersItemManager().getItem(index);
		//アイテムタイプが13なら専用のボタン文字
		if(item_.getItemType() == 13) {
			
			// Items of type 13 change labels 0 and 2 to "put in" and "look inside"; throw and lock
			// are the same for every item.
			btnText = new String[4];	
			btnText[0] = "いれる";
			btnText[1] = "なげる";
			btnText[2] = "中をみる";
			btnText[3] = "ロック";
	
		}else{
			btnText = new String[4];	
			btnText[0] = "つかう";
			btnText[1] = "なげる";
			btnText[2] = "ショートカット";
			btnText[3] = "ロック";
			
			
		}
		
		
		// Button i gets label btnText[i]; the buttons are registered and attached again here
		// because close() detaches and unregisters them.
		for(int i=0;i<buttons.size();i++) {
			
			fonts.get(i).setText(btnText[i], 30, 20);
			buttons.get(i).getButtonSprite().attachChild(fonts.get(i).getText());	//ボタンのフォントを更新

			scene.registerTouchArea(buttons.get(i).getButtonSprite());	//登録
			window.getSprite().attachChild(buttons.get(i).getButtonSprite());	//セット
		}
		
		// One icon per item property, 60 pixels apart from x = 200, so the third property (i = 2)
		// sits at x = 320; an unrevealed property shows a generic icon, and the value from
		// ItemProperty.parseInt is stored as the icon's data.
		for(int i=0;i<item_.getPropSize();i++) {
			ItemProperty prop = item_.getItemProp(i);
			AndEngineSprite icon = new AndEngineSprite(SceneControl.getActivity());
			icon.setNeedsSpriteTouch(true);
			icon.setData(ItemProperty.parseInt(prop.prop));
			icon.setReveal(prop.reveal);
			if(prop.reveal) {
				icon.makeSprite(TextureManager.getAndEngineTexture(ItemProperty.getIcoFileName(prop.prop)).getiTextureRegion());
			}else{
				icon.makeSprite(TextureManager.getAndEngineTexture("UI/not_reveal.png").getiTextureRegion());
			}
			icon.setPosition(60*i+200, 140, 50, 50);
			window.getSprite().attachChild(icon.getSprite());
			scene.registerTouchArea(icon.getSprite());
			itemPropSprites.add(icon);
		}
		
		attributeSprite = new AndEngineSprite(SceneControl.getActivity());
		attributeSprite.makeSprite(TextureManager.getAndEngineTexture(Property.getIconFileName(item_.getAttribute())).getiTextureRegion());
		attributeSprite.setPosition(30, 30, 50, 50);
		window.getSprite().attachChild(attributeSprite.getSprite());
		
		scene.attachChild(window.getSprite());
	}
	
	/**
	 * Undoes open(): detaches and unregisters everything, deletes the item, attribute and property
	 * icons, and keeps the buttons and fonts for reuse by the next open().
	 */
	public void close(GameMainSceneControl gameMainSceneControl) {
		msgSprite.getSprite().detachChild(commentFont.getText());
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		window.getSprite().detachChild(btnClose.getButtonSprite());
		itemSprite.delete();
		attributeSprite.delete();
		window.getSprite().detachChild(msgSprite.getSprite());
		window.getSprite().detachChild(nameFont.getText());
		window.getSprite().detachChild(usageFont.getText());

		for(int i=0;i<buttons.size();i++) {
			
			fonts.get(i).getText().detachSelf();
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite() );
			buttons.get(i).getButtonSprite().detachSelf();
			
		}
		
		for(int i=0;i<itemPropSprites.size();i++) {
			scene.unregisterTouchArea(itemPropSprites.get(i).getSprite());
			window.getSprite().detachChild(itemPropSprites.get(i).getSprite());
			itemPropSprites.get(i).delete();
		}
		
		itemPropSprites.clear();
		// The fonts are copied to final locals because the anonymous Runnable can only capture
		// finals and the next open() replaces the fields; their deletion is posted to the engine's
		// update thread instead of running here.
		final AndEngineFont name = nameFont, comment = commentFont, usage = usageFont;
		SceneControl.getActivity().runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				name.delete();
				comment.delete();
				usage.delete();
			}
		});
		
		scene.detachChild(window.getSprite());
		
	}
	
	public AndEngineButton getBtnClose() {
		return btnClose;
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * Returns the index of the first action button whose touchFrame() reports 1, in btnText order
	 * (0 use or put in, 1 throw, 2 shortcut or look inside, 3 lock), or -1 when none does.
	 */
	public int getTouchButton() {
		for(int i=0;i<buttons.size();i++) {
			if(buttons.get(i).touchFrame() == 1) {
		    	return i;
			}
		}
		return -1;
	}
	
	/**
	 * Registers the buttons, close button and property icons as touch areas again without changing
	 * the scene graph; pairs with unregister().
	 */
	public void register() {
		for(int i=0;i<buttons.size();i++) {
			scene.registerTouchArea(buttons.get(i).getButtonSprite());
		}
		
		scene.registerTouchArea(btnClose.getButtonSprite());
		
		for(int i=0;i<itemPropSprites.size();i++) {
			scene.registerTouchArea(itemPropSprites.get(i).getSprite());
		}
		
	}
	
	public void unregister() {
		for(int i=0;i<buttons.size();i++) {
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
		}
		
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		
		for(int i=0;i<itemPropSprites.size();i++) {
			scene.unregisterTouchArea(itemPropSprites.get(i).getSprite());
		}
		
	}
	
	/**
	 * Frees every part; it needs open() to have run at least once, because the item, attribute and
	 * text objects are only created there.
	 */
	public void delete() {

		scene.unregisterTouchArea(btnClose.getButtonSprite());
		
		// Always works on element 0: after remove(0) the i-- brings i to -1 and the loop's i++
		// back to 0, so the loop ends once the list is empty.
		for(int i=0;buttons.size()>0 ;i++) {	//要素がある間
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
			buttons.get(i).delete();
				
			buttons.remove(i);	//ArrayListの要素も削除
			i--;	//要素を削除したので一つ戻す
		}
		
		for(int i=0;i<fonts.size();i++) {
			fonts.get(i).delete();
		}
		fonts.clear();
		
		for(int i=0;i<itemPropSprites.size();i++) {
			window.getSprite().detachChild(itemPropSprites.get(i).getSprite());
			itemPropSprites.get(i).delete();
		}
		itemPropSprites.clear();
		
		commentFont.delete();
		nameFont.delete();
		usageFont.delete();
		msgSprite.delete();
		itemSprite.delete();
		attributeSprite.delete();
		btnClose.delete();
		window.delete();
	}

}
