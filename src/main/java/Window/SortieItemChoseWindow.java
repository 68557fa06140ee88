/*
 * A popup that shows one chosen item's details over three buttons: close, warehouse and discard.
 * The details are the item's picture, its name with strength, its usage count, its comment in a
 * message box, one icon per property and an attribute icon. init builds the frame, message box and
 * two action buttons once. open(item) creates the per-item sprites and fonts, attaches them to the
 * frame and registers touch areas. update polls which button fired, and close undoes open. Call
 * init first, then pair each open with a later close, because close uses the objects the latest
 * open created.
 */
package Window;

import GameManager.TextureManager;

import Item.ItemProperty;
import Item.Item;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import StaticValue.Property;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class SortieItemChoseWindow
{
	private Scene scene;

	private ArrayList<AndEngineButton> buttons;
	/**
	 * Labels kept by index in step with buttons and fonts: index 0 is the warehouse button and
	 * index 1 the discard button, matching the result codes 1 and 2 from update.
	 */
	private String[] btnText;
	private ArrayList<AndEngineFont> fonts;
	private AndEngineSprite itemSprite;
	private AndEngineSprite msgSprite;
	private AndEngineSprite nameSprite;
	private AndEngineButton btnClose;
	private AndEngineSprite attributeSprite;
	private AndEngineFont nameFont;
	private AndEngineFont commentFont;
	private AndEngineFont usageFont;
	/**
	 * Icons created by the latest open, so close can unregister, detach and delete each one and
	 * then empty the list.
	 */
	private ArrayList<AndEngineSprite> propIcons;
	private AndEngineSprite choseWindow;

	public SortieItemChoseWindow(Scene scene)
	{
		this.buttons = new ArrayList<AndEngineButton>();
		this.fonts = new ArrayList<AndEngineFont>();
		this.propIcons = new ArrayList<AndEngineSprite>();
		this.scene = scene;
	}
	public void init()
	{
		choseWindow = new AndEngineSprite(SceneControl.getActivity());
		choseWindow.makeTextureFromAssets("Window/choseItemWindow.png");
		choseWindow.makeSpriteAndBlendFunc();
		choseWindow.setPosition(50, 250, 620, 700);

		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 580, "UI/1close.png", "UI/1close.png");
		btnClose.getButtonSprite().setSize(200,100);
		btnClose.getButtonSprite().setZIndex(113);

		msgSprite = new AndEngineSprite(SceneControl.getActivity());
		msgSprite.makeTextureFromAssets("Window/MessageWind.png");
		msgSprite.makeSpriteAndBlendFunc();
		msgSprite.setPosition(30, 400, 560, 160);

		this.btnText = new String[2];
		btnText[0] = "倉庫";
		btnText[1] = "捨てる";

		// Two columns at 295-pixel steps: i=0 gives sx 0, x 30, and i=1 gives sx 1, x 325; sy
		// stays 0, so both buttons sit at y 200.
		for(int i = 0; i < 2; i++)
		{
			int sx = i % 2;
			int sy = i / 2;
			AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
			button.makeButtonSprite(sx*295 + 30, sy*100 + 200, "UI/btn053_06.png", "UI/btn053_06.png");
			button.getButtonSprite().setSize(265,80);

			AndEngineFont menuFonts = new AndEngineFont(SceneControl.getActivity(), 40);
			menuFonts.setText(btnText[i], 30,20);
			fonts.add(menuFonts);
			// The label is attached as a child of the button sprite, so it is placed and detached
			// together with the button.
			button.getButtonSprite().attachChild(menuFonts.getText());

			this.buttons.add(button);
		}
	}
	public void open(Item item)
	{
		// 114 is above the 112 and 113 that the item list window uses, so the popup draws over the
		// grid.
		choseWindow.getSprite().setZIndex(114);

		// The close button is registered and attached again on every open because close
		// unregisters and detaches it.
		scene.registerTouchArea(btnClose.getButtonSprite());
		choseWindow.getSprite().attachChild(btnClose.getButtonSprite());

		// A new sprite is made on each open from the item's own texture region; close only
		// detaches the previous one.
		itemSprite = new AndEngineSprite(SceneControl.getActivity());
		itemSprite.makeSprite(item.getSprite().getTextureRegion());
		itemSprite.setPosition(30,30, 150, 150);
		choseWindow.getSprite().attachChild(itemSprite.getSprite());

		choseWindow.getSprite().attachChild(msgSprite.getSprite());

		nameFont = new AndEngineFont(SceneControl.getActivity(), 30);
		nameFont.setText("???????????????", 200, 50);

		commentFont =new AndEngineFont(SceneControl.getActivity(), 30);
		commentFont.setText("?????????????????????????????", 5, 5);

		usageFont =new AndEngineFont(SceneControl.getActivity(), 30);
		usageFont.setText("??????????????????", 200, 100);

		// Shows the name followed by the strength, for example strength 3 gives "Name + 3".
		nameFont.setText(item.getName() + " + " + item.getStrength());
		choseWindow.getSprite().attachChild(nameFont.getText());

		usageFont.setText("使用可能回数 " + item.getUsageCount());
		choseWindow.getSprite().attachChild(usageFont.getText());
		commentFont.setText(item.getComment());
		msgSprite.getSprite().attachChild(commentFont.getText());

		for(int i = 0; i < buttons.size(); i++)
		{
			fonts.get(i).setText(btnText[i], 30,20);
			scene.registerTouchArea(buttons.get(i).getButtonSprite());
			choseWindow.getSprite().attachChild(buttons.get(i).getButtonSprite());
		}

		// One icon per property at x = 200 + 60*i, so the third icon (i=2) sits at 320. An
		// unrevealed property shows the generic texture, while setData still stores its real id.
		for(int i = 0; i < item.getPropSize(); i++)
		{
			ItemProperty prop = item.getItemProp(i);
			AndEngineSprite icon = new AndEngineSprite(SceneControl.getActivity());
			icon.setNeedsSpriteTouch(true);
			icon.setData(ItemProperty.parseInt(prop.prop));
			icon.setReveal(prop.reveal);
			if(prop.reveal)
				icon.makeSprite(TextureManager.getAndEngineTexture(ItemProperty.getIcoFileName(prop.prop)).getiTextureRegion());
			else
				icon.makeSprite(TextureManager.getAndEngineTexture("UI/not_reveal.png").getiTextureRegion());
			icon.setPosition(i * 60 + 200,140,50,50);
			choseWindow.getSprite().attachChild(icon.getSprite());
			scene.registerTouchArea(icon.getSprite());
			propIcons.add(icon);
		}

		attributeSprite = new AndEngineSprite(SceneControl.getActivity());
		attributeSprite.makeSprite(TextureManager.getAndEngineTexture(Property.getIconFileName(item.getAttribute())).getiTextureRegion());
		attributeSprite.setPosition(30,30,50,50);
		choseWindow.getSprite().attachChild(attributeSprite.getSprite());

		// The frame is attached to the scene only after all its children are in place.
		scene.attachChild(choseWindow.getSprite());
	}
	/**
	 * Returns -1 when nothing fired, 0 for close, 1 for warehouse and 2 for discard. The checks
	 * run in that order, so only the first button reporting 1 counts in a frame.
	 */
	public int update()
	{
		int r = -1;
		if(btnClose.touchFrame() == 1)
		{
			/* 閉じるボタン */
			r = 0;
		} else if(buttons.get(0).touchFrame() == 1)
		{
			/* 倉庫に入れる */
			r = 1;
		} else if(buttons.get(1).touchFrame() == 1)
		{
			/* 捨てる */
			r = 2;
		}
		return r;
	}
	public void close()
	{
		msgSprite.getSprite().detachChild(commentFont.getText());
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		choseWindow.getSprite().detachChild(btnClose.getButtonSprite());
		choseWindow.getSprite().detachChild(itemSprite.getSprite());
		choseWindow.getSprite().detachChild(msgSprite.getSprite());
		choseWindow.getSprite().detachChild(attributeSprite.getSprite());
		choseWindow.getSprite().detachChild(nameFont.getText());
		choseWindow.getSprite().detachChild(usageFont.getText());
		for(int i = 0; i < buttons.size(); i++)
		{
			fonts.get(i).getText().detachSelf();

			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
			buttons.get(i).getButtonSprite().detachSelf();
		}
		// Each icon is unregistered before it is deleted. The list is then cleared so the next
		// open starts from none.
		for(int i = 0; i < propIcons.size(); i++)
		{
			scene.unregisterTouchArea(propIcons.get(i).getSprite());
			choseWindow.getSprite().detachChild(propIcons.get(i).getSprite());
			propIcons.get(i).delete();
		}
		propIcons.clear();
		// The three fonts are deleted later on the engine's update thread, not during this call.
		// The texts were already detached above.
		SceneControl.getActivity().runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() 
			{
				nameFont.delete();
				commentFont.delete();
				usageFont.delete();
			}
		});
		
		scene.detachChild(choseWindow.getSprite());
	}
}
