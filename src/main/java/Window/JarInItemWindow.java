/*
 * Shows a detail panel for one item held in a jar: its image, name with strength, usage count,
 * comment text, one icon per property, an export button and a close button. open builds every part
 * and registers the two buttons. update is polled each frame and reports which button was touched,
 * and close detaches the parts. The item shown is kept so the caller can fetch it with getItem
 * after the export button fires.
 */
package Window;

import GameManager.TextureManager;

import Item.ItemProperty;
import Item.Item;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class JarInItemWindow {
	private AndEngineButton btnClose;
	private AndEngineButton btnExport;
	private AndEngineFont nameFont;
	private AndEngineFont usageFont;
	private AndEngineFont commentFont;
	private AndEngineSprite window;
	private AndEngineFont textBtn;
	private AndEngineSprite itemSprite;
	private AndEngineSprite msgSprite;
	/**
	 * Property icons kept so close can detach and delete each one.
	 */
	private ArrayList<AndEngineSprite> itemPropSprites = new ArrayList<AndEngineSprite>();
	private Scene scene;
	/**
	 * Set by open and read back by getItem.
	 */
	private Item pItem;

	public JarInItemWindow(Scene scene) {
		this.scene = scene;
	}


	public void open(Item item) {
		pItem = item;

		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeSprite(TextureManager.getAndEngineTexture("Window/choseItemWindow.png").getiTextureRegion());
		window.setPosition(50, 250, 620, 700);
		window.getSprite().setZIndex(130);

		itemSprite = new AndEngineSprite(SceneControl.getActivity());
		itemSprite.makeSprite(pItem.getSprite().getTextureRegion());
		itemSprite.setPosition(30,30,150,150);
		window.getSprite().attachChild(itemSprite.getSprite());

		msgSprite = new AndEngineSprite(SceneControl.getActivity());
		msgSprite.makeSprite(TextureManager.getAndEngineTexture("Window/MessageWind.png").getiTextureRegion());
		msgSprite.setPosition(30, 400, 560, 160);
		window.getSprite().attachChild(msgSprite.getSprite());

		nameFont = new AndEngineFont(SceneControl.getActivity(), 30);
		nameFont.setText("???????????????", 200, 50);

		usageFont = new AndEngineFont(SceneControl.getActivity(), 30);
		usageFont.setText("??????????????????", 200, 100);

		commentFont = new AndEngineFont(SceneControl.getActivity(), 30);
		commentFont.setText("?????????????????????????????", 5, 5);

		// Shows the name followed by " + " and the strength, so strength 3 appears as the name and
		// " + 3".
		nameFont.setText(pItem.getName() + " + " + pItem.getStrength());
		window.getSprite().attachChild(nameFont.getText());

		usageFont.setText("使用可能回数 " + pItem.getUsageCount());
		window.getSprite().attachChild(usageFont.getText());

		commentFont.setText(pItem.getComment());
		// The comment text is a child of the message box sprite, not of the window, so close
		// detaches it from msgSprite.
		msgSprite.getSprite().attachChild(commentFont.getText());

		for(int i = 0; i < pItem.getPropSize(); i++) {
			ItemProperty prop = pItem.getItemProp(i);
			AndEngineSprite icon = new AndEngineSprite(SceneControl.getActivity());
			// Properties not yet revealed all use the same placeholder icon, whatever their kind.
			if(prop.reveal)
				icon.makeSprite(TextureManager.getAndEngineTexture(ItemProperty.getIcoFileName(prop.prop)).getiTextureRegion());
			else
				icon.makeSprite(TextureManager.getAndEngineTexture("UI/not_reveal.png").getiTextureRegion());
			// Icons sit 60 pixels apart from x=200: the third property (i=2) is drawn at (320,
			// 140), 50 pixels square.
			icon.setPosition(i * 60 + 200, 140, 50, 50);
			window.getSprite().attachChild(icon.getSprite());
			itemPropSprites.add(icon);
		}

		btnExport = new AndEngineButton(SceneControl.getActivity());
		btnExport.makeButtonSprite(160, 250, TextureManager.getAndEngineTexture("UI/btn053_06.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/btn053_06.png").getiTextureRegion());
		btnExport.getButtonSprite().setSize(300,100);
		scene.registerTouchArea(btnExport.getButtonSprite());
		window.getSprite().attachChild(btnExport.getButtonSprite());

		textBtn = new AndEngineFont(SceneControl.getActivity(), 50);
		textBtn.setText("取り出す", 20, 5);
		// Centres the label on the button: x is half the button width minus half the text width,
		// so on the 300-wide button a 120-wide label starts at x=90.
		textBtn.getText().setPosition(btnExport.getButtonSprite().getWidth() / 2 - textBtn.getText().getWidth() / 2,
				btnExport.getButtonSprite().getHeight() / 2 - textBtn.getText().getHeight() / 2);
		btnExport.getButtonSprite().attachChild(textBtn.getText());

		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 580, TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion());
		btnClose.getButtonSprite().setSize(200,100);
		scene.registerTouchArea(btnClose.getButtonSprite());
		window.getSprite().attachChild(btnClose.getButtonSprite());

		scene.attachChild(window.getSprite());
	}

	/**
	 * Returns -2 for close, 1 for export and -1 when nothing was touched; close is checked first,
	 * so it wins if both report a touch in the same frame.
	 */
	public int update() {
		if(btnClose.touchFrame() == 1) {
			return -2;
		}else if(btnExport.touchFrame() == 1) {
			return 1;
		}
		return -1;
	}

	/**
	 * Detaches the parts from the window and the window from the scene; only the property icons
	 * and the button label are deleted here.
	 */
	public void close() {
		msgSprite.getSprite().detachChild(commentFont.getText());
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		window.getSprite().detachChild(btnClose.getButtonSprite());
		window.getSprite().detachChild(itemSprite.getSprite());
		window.getSprite().detachChild(msgSprite.getSprite());
		window.getSprite().detachChild(nameFont.getText());
		window.getSprite().detachChild(usageFont.getText());
		for(int i = 0; i < itemPropSprites.size(); i++) {
			window.getSprite().detachChild(itemPropSprites.get(i).getSprite());
			itemPropSprites.get(i).delete();
		}
		itemPropSprites.clear();
		scene.unregisterTouchArea(btnExport.getButtonSprite());
		window.getSprite().detachChild(btnExport.getButtonSprite());
		textBtn.delete();
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		window.getSprite().detachChild(btnClose.getButtonSprite());
		scene.detachChild(window.getSprite());
	}

	public Item getItem() {
		return pItem;
	}
}
