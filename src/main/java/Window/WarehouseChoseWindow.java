/*
 * A warehouse item-detail popup: it draws an item's picture, name with strength, remaining uses,
 * comment, property icons and attribute icon, plus two to four action buttons chosen by item kind.
 * The caller must call init once to build the frame and the four buttons, then open with an item,
 * then poll update each frame for the pressed action, then close. The kind chosen in open is kept
 * in canUse and useID, and close, register and unregister read them to act on the same subset of
 * buttons. register and unregister toggle touch handling without detaching anything, which lets
 * the window pause while another dialog is on top.
 */
package Window;

import GameManager.TextureManager;

import Item.ItemProperty;
import Item.Item;
import Item.JarItem;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import StaticValue.Property;

import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class WarehouseChoseWindow {
	private AndEngineSprite window;
	private ArrayList<AndEngineButton> buttons;
	private AndEngineButton btnClose;
	private ArrayList<AndEngineFont> fonts;
	private AndEngineFont usageFont;
	private String[] btnText;
	private AndEngineSprite itemSprite;
	private AndEngineFont nameFont,commentFont;
	private AndEngineSprite nameSprite;
	private AndEngineSprite msgSprite;
	private AndEngineSprite attributeSprite;
	private ArrayList<AndEngineSprite> propIcons;
	private Scene scene;
	/**
	 * Set by open and read by close, register and unregister, so all of them act on the same
	 * buttons.
	 */
	private boolean canUse=false;
	/**
	 * Value returned by update when the third button is pressed; open sets it to 3 for the
	 * ID-range items and 4 for jars.
	 */
	private int useID=3;
	private JarItem jarItem;
	private Toast toast;

	/**
	 * Only creates the empty lists; init must run before open, because open and update dereference
	 * the sprites and buttons built there.
	 */
	public WarehouseChoseWindow(Scene s){
		buttons = new ArrayList<AndEngineButton>();
		fonts = new ArrayList<AndEngineFont>();
		propIcons = new ArrayList<AndEngineSprite>();
		scene = s;
	}
	public void init(){
		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeTextureFromAssets("Window/choseItemWindow.png");
		window.makeSpriteAndBlendFunc();
		window.setPosition(50, 250, 620, 700);

		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 580, "UI/1close.png", "UI/1close.png");
		btnClose.getButtonSprite().setSize(200, 100);
		btnClose.getButtonSprite().setZIndex(113);

		msgSprite = new AndEngineSprite(SceneControl.getActivity());
		msgSprite.makeTextureFromAssets("Window/MessageWind.png");
		msgSprite.makeSpriteAndBlendFunc();
		msgSprite.setPosition(30, 400, 560, 160);

		btnText = new String[4];
		btnText[0] = "\u6301\u3061\u7269";
		btnText[1] = "\u6368\u3066\u308b";
		btnText[2] = "\u3064\u304b\u3046";
		btnText[3] = "\u3044\u308c\u308b";

		// Lays out a 2x2 grid: i=0 goes to (30,200), i=1 to (325,200), i=2 to (30,300) and i=3 to
		// (325,300). Buttons are built once here and only attached, in part, by open.
		for(int i=0;i<4;i++){
			int sx = i%2;
			int sy = i/2;
			AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
			button.makeButtonSprite(sx*295+30,sy*100+200,"UI/btn053_06.png","UI/btn053_06.png");
			button.getButtonSprite().setSize(265,80);
			AndEngineFont menuFonts = new AndEngineFont(SceneControl.getActivity() , 40);
			menuFonts.setText(btnText[i],30,20);
			fonts.add(menuFonts);
			button.getButtonSprite().attachChild(menuFonts.getText());
			buttons.add(button);
		}
	}
	/**
	 * Every call builds a new item sprite, new fonts and new property icons and attaches the
	 * window to the scene, so each open must be matched by close before the next open.
	 */
	public void open(Item item){
		this.window.getSprite().setZIndex(114);

		this.scene.registerTouchArea(btnClose.getButtonSprite());
		this.window.getSprite().attachChild(btnClose.getButtonSprite());

		this.itemSprite = new AndEngineSprite(SceneControl.getActivity());
		// Reuses the item's own texture region, so no new texture is loaded for the preview.
		this.itemSprite.makeSprite(item.getSprite().getTextureRegion());
		this.itemSprite.setPosition(30, 30, 150, 150);
		this.window.getSprite().attachChild(itemSprite.getSprite());

		this.window.getSprite().attachChild(msgSprite.getSprite());

		//name text 
		this.nameFont = new AndEngineFont(SceneControl.getActivity(), 30);
		this.nameFont.setText("???????????????", 200, 50);		
		//commnet text
		this.commentFont = new AndEngineFont(SceneControl.getActivity(), 30);	
		this.commentFont.setText("?????????????????????????????", 5, 5);	
		//use times text
		this.usageFont = new AndEngineFont(SceneControl.getActivity(), 30);	
		this.usageFont.setText("??????????????????", 200, 100);

		nameFont.setText(item.getName() + " + " + item.getStrength());
		window.getSprite().attachChild(nameFont.getText());
		
		usageFont.setText("\u4f7f\u7528\u53ef\u80fd\u56de\u6570 "+item.getUsageCount());
		window.getSprite().attachChild(usageFont.getText());

		commentFont.setText(item.getComment());
		this.msgSprite.getSprite().attachChild(commentFont.getText());

		// item IDs 386-397 and item type 13 (jar) get the extra use button
		if((item.getItemID()>=386 && item.getItemID()<=397) || item.getItemType()==13 ){
			this.canUse = true;
			if(item.getItemID()>=386 && item.getItemID()<=397){
				useID = 3;
				// size()-1 is 3, so the first three buttons appear here and the fourth is left
				// unattached.
				for(int i=0;i<this.buttons.size()-1;i++){
					this.fonts.get(i).setText(btnText[i], 30, 20);
					this.scene.registerTouchArea(this.buttons.get(i).getButtonSprite());
					this.window.getSprite().attachChild(this.buttons.get(i).getButtonSprite());
				}
			}else {
				useID = 4;
				// The cast assumes every item of type 13 is a JarItem; jarItem is later read by
				// update for the fourth button.
				jarItem = (JarItem)item;
				for(int i=0;i<this.buttons.size();i++){
					this.fonts.get(i).setText(btnText[i], 30, 20);
					this.scene.registerTouchArea(this.buttons.get(i).getButtonSprite());
					this.window.getSprite().attachChild(this.buttons.get(i).getButtonSprite());
				}
			}
		}else {
			this.canUse = false;
			// size()-2 is 2, so ordinary items get only the first two buttons and canUse stays
			// false.
			for(int i=0;i<this.buttons.size()-2;i++){
				this.fonts.get(i).setText(btnText[i], 30, 20);
				this.scene.registerTouchArea(this.buttons.get(i).getButtonSprite());
				this.window.getSprite().attachChild(this.buttons.get(i).getButtonSprite());
			}
		}
		
		//set anddengineLib proerty icon
		for(int i=0;i<item.getPropSize();i++){
			ItemProperty prop = item.getItemProp(i);
			AndEngineSprite icon = new AndEngineSprite(SceneControl.getActivity());
			icon.setNeedsSpriteTouch(true);
			// The icon keeps the parsed property value and its reveal flag; an unrevealed property
			// shows the generic placeholder texture instead of its own icon.
			icon.setData(ItemProperty.parseInt(prop.prop));
			icon.setReveal(prop.reveal);
			if(prop.reveal){
				icon.makeSprite(TextureManager.getAndEngineTexture(ItemProperty.getIcoFileName(prop.prop)).getiTextureRegion());
			}else {
				icon.makeSprite(TextureManager.getAndEngineTexture("UI/not_reveal.png").getiTextureRegion());
			}
			// Icons sit in one row 60 pixels apart starting at x=200: the first at 200, the second
			// at 260, the third at 320.
			icon.setPosition(i*60+200, 140, 50, 50);
			this.window.getSprite().attachChild(icon.getSprite());
			this.scene.registerTouchArea(icon.getSprite());
			propIcons.add(icon);
		}

		//property icon
		this.attributeSprite = new AndEngineSprite(SceneControl.getActivity());
		attributeSprite.makeSprite(TextureManager.getAndEngineTexture(Property.getIconFileName(item.getAttribute())).getiTextureRegion());
		attributeSprite.setPosition(30, 30, 50, 50);
		this.window.getSprite().attachChild(attributeSprite.getSprite());

		// Attached last, after every child is in place, so the window appears with its full
		// content at once.
		this.scene.attachChild(window.getSprite());
	}
	/**
	 * Returns 0 for close, 1 or 2 for the first two buttons, useID (3 or 4) for the third, 5 for
	 * the fourth when it succeeds, and -1 when nothing was pressed. The first touched button in
	 * this order wins.
	 */
	public int update(){
		if(this.btnClose.touchFrame()==1) return 0;
		if(this.buttons.get(0).touchFrame()==1) return 1;
		if(this.buttons.get(1).touchFrame()==1) return 2;
		if(this.buttons.get(2).touchFrame()==1) return this.useID;
		if(this.buttons.get(3).touchFrame()==1) {
			// The fourth button succeeds only while the jar holds fewer items than its maximum;
			// for example, with a maximum of 5 and 5 items it falls through, shows a message and
			// returns -1.
			if(jarItem.getMaxItemNum()>jarItem.getItemsSize()){
				SceneControl.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						showToast("アイテムを選んでください");
					}
				});
				return 5;
			}
			SceneControl.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					showToast("もう入りません");
				}
			});
		}
		return -1;
	}
	/**
	 * Must mirror open: it unregisters and detaches the same button subset chosen there, then
	 * removes the property icons and clears the list so the next open starts empty.
	 */
	public void close(){
		this.msgSprite.getSprite().detachChild(this.commentFont.getText());
		this.scene.unregisterTouchArea(this.btnClose.getButtonSprite());
		this.window.getSprite().detachChild(this.btnClose.getButtonSprite());
		this.window.getSprite().detachChild(this.itemSprite.getSprite());
		this.window.getSprite().detachChild(msgSprite.getSprite());
		this.window.getSprite().detachChild(this.attributeSprite.getSprite());
		this.window.getSprite().detachChild(this.nameFont.getText());
		this.window.getSprite().detachChild(usageFont.getText());

		// The button count comes from the same canUse and useID values open set: three buttons for
		// useID 3, four for useID 4, two when canUse is false.
		if(canUse){
			if(useID==3){
				for(int i=0;i<this.buttons.size()-1;i++){
					this.fonts.get(i).getText().detachSelf();
					this.scene.unregisterTouchArea(this.buttons.get(i).getButtonSprite());
					this.buttons.get(i).getButtonSprite().detachSelf();
				}
			}else if(useID==4){
				for(int i=0;i<this.buttons.size();i++){
					this.fonts.get(i).getText().detachSelf();
					this.scene.unregisterTouchArea(this.buttons.get(i).getButtonSprite());
					this.buttons.get(i).getButtonSprite().detachSelf();
				}
			}
		}else {
			for(int i=0;i<this.buttons.size()-2;i++){
				this.fonts.get(i).getText().detachSelf();
				this.scene.unregisterTouchArea(this.buttons.get(i).getButtonSprite());
				this.buttons.get(i).getButtonSprite().detachSelf();
			}
		}

		// Each icon is unregistered before detaching, then deleted, because open creates new icons
		// on every call.
		for(int i=0;i<propIcons.size();i++){
			this.scene.unregisterTouchArea(propIcons.get(i).getSprite());
			this.window.getSprite().detachChild(propIcons.get(i).getSprite());
			propIcons.get(i).delete();
		}
		propIcons.clear();

		// Final locals let the anonymous Runnable capture the current fonts, so the ones deleted
		// are those from this open even if the fields are reassigned before it runs.
		final AndEngineFont name = nameFont, comment = commentFont, usage = usageFont;
		// The font deletion is deferred to the engine's update thread rather than running on the
		// caller's thread.
		SceneControl.getActivity().runOnUpdateThread(new Runnable() {
			public void run() {
				name.delete();
				comment.delete();
				usage.delete();
			}
		});

		this.scene.detachChild(window.getSprite());
	}

	/**
	 * Re-enables touch on exactly what open registered, without reattaching anything; it assumes
	 * open has run and close has not.
	 */
	public void register(){
		this.scene.registerTouchArea(this.btnClose.getButtonSprite());

		if(canUse){
			if(useID==3){
				for(int i=0;i<this.buttons.size()-1;i++){
					this.scene.registerTouchArea(this.buttons.get(i).getButtonSprite());
				}
			}else {
				for(int i=0;i<this.buttons.size();i++){
					this.scene.registerTouchArea(this.buttons.get(i).getButtonSprite());
				}
			}
		}else {
			for(int i=0;i<this.buttons.size()-2;i++){
				this.scene.registerTouchArea(this.buttons.get(i).getButtonSprite());
			}
		}

		for(int i=0;i<propIcons.size();i++){
			this.scene.registerTouchArea(propIcons.get(i).getSprite());
		}
	}
	/**
	 * Disables touch on the same set as register while leaving every sprite attached and visible.
	 */
	public void unregister(){
		this.scene.unregisterTouchArea(this.btnClose.getButtonSprite());

		if(canUse){
			if(useID==3){
				for(int i=0;i<this.buttons.size()-1;i++){
					this.scene.unregisterTouchArea(this.buttons.get(i).getButtonSprite());
				}
			}else {
				for(int i=0;i<this.buttons.size();i++){
					this.scene.unregisterTouchArea(this.buttons.get(i).getButtonSprite());
				}
			}
		}else {
			for(int i=0;i<this.buttons.size()-2;i++){
				this.scene.unregisterTouchArea(this.buttons.get(i).getButtonSprite());
			}
		}

		for(int i=0;i<propIcons.size();i++){
			this.scene.unregisterTouchArea(propIcons.get(i).getSprite());
		}
	}
	
	/**
	 * Wraps its work in runOnUiThread itself, so any thread may call it; the single toast field is
	 * shared across calls.
	 */
	private void showToast(final String message){
		// UIスレッド上で実行しないとToastは発動しない
		SceneControl.getActivity().runOnUiThread(new Runnable(){
			public void run(){
				// Toastは一つしか表示しない。
				// すでに表示されている場合は、内容を変えるだけ。
				// Toastの内容は「Toast.makeText～」で変更できるので
				// 一旦表示されている場合はsetTextする。
				if(toast==null){
					// 表示させるものがないので通常通りmakeText
					toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 50);
				}
				else{
					// すでにToastが表示されているので、内容だけ変える
					toast.setText(message);
				}
				toast.show();
			}
		});
	}

}
