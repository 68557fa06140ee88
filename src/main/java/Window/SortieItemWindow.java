/*
 * A grid window listing the items stored line by line in the private file SortieItem.csv, five
 * 124-pixel cells per row. open parses each line into an Item with its properties, and jar items
 * also get their contents. Each item is paired with a touchable button. update runs a two-state
 * machine. In DEFAULT it polls the close button and the item buttons; a chosen item opens
 * SortieItemChoseWindow and unregisters this window's touch areas. In CHOSE it acts on the popup's
 * result, then registers them again. remove rewrites SortieItem.csv from the remaining list, so
 * the file follows every discard or move.
 */
package Window;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;
import Item.JarItem;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameSortieSceneControl;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.entity.scene.Scene;

public class SortieItemWindow
{
	private Scene scene;

	private AndEngineSprite itemWindow;
	private AndEngineButton btnClose;

	private ArrayList<ItemButton> itemButtons;
	private SortieItemChoseWindow sortieItemChoseWindow;

	private State state;

	/**
	 * Index into itemButtons of the item shown in the popup, or -1 when none is chosen. It is set
	 * in DEFAULT and read in CHOSE.
	 */
	private int chosedItemIndex = -1;

	private final String fileName = "SortieItem.csv";

	public SortieItemWindow(Scene scene)
	{
		this.itemButtons = new ArrayList<ItemButton>();
		this.scene = scene;
		this.state = State.DEFAULT;
		// The popup is built and initialised once here and reused for every item chosen later.
		this.sortieItemChoseWindow = new SortieItemChoseWindow(scene);
		sortieItemChoseWindow.init();
	}
	public void open()
	{
		itemWindow = new AndEngineSprite(SceneControl.getActivity());
		itemWindow.makeTextureFromAssets("Window/menu.png");
		itemWindow.makeSpriteAndBlendFunc();
		itemWindow.setPosition(50,50,620,1180);
		itemWindow.getSprite().setZIndex(112);

		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210,1050, "UI/1close.png", "UI/1close.png");
		btnClose.getButtonSprite().setSize(200,100);
		btnClose.getButtonSprite().setZIndex(113);
		scene.registerTouchArea(btnClose.getButtonSprite());
		itemWindow.getSprite().attachChild(btnClose.getButtonSprite());

		// If the file does not exist, openFileInput throws an IOException. The list then stays
		// empty and the window still opens.
		try {
			InputStream is = SceneControl.getActivity().openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(is, "SJIS");
			BufferedReader br = new BufferedReader(isr);
			String l;
			while(true)
			{
				l = br.readLine();
				if(l == null)break;

				// Line format is id,usageCount,strength,extra,propNum followed by propNum pairs of
				// propId,reveal. For example, "5,3,2,x,1,7,true" gives id 5, usage 3, strength 2,
				// extra "x" and one revealed property with id 7. StringTokenizer merges adjacent
				// commas, so extra must be non-empty and contain no comma or later fields shift.
				StringTokenizer token = new StringTokenizer(l, ",");
				// A line with missing or non-numeric fields throws an unchecked exception, which
				// the IOException handler below does not catch.
				int id = Integer.parseInt(token.nextToken());
				int usageCount = Integer.parseInt(token.nextToken());
				int strength = Integer.parseInt(token.nextToken());
				String extra = token.nextToken();

				int propNum = Integer.parseInt(token.nextToken());
				ArrayList<Integer> propIds = new ArrayList<Integer>();
				ArrayList<Boolean> pReveal = new ArrayList<Boolean>();
				for(int i = 0; i < propNum; i++)
				{
					/* 個別のprop */
					propIds.add(Integer.parseInt(token.nextToken()));
					pReveal.add(Boolean.parseBoolean(token.nextToken()));
				}
				ItemButton itemButton = new ItemButton();
				Item item = ItemFactory.createItem(scene, id);
				item.usageCount = usageCount;
				item.setStrength(strength);
				item.setExtra(extra);
				for(int i = 0; i < propIds.size(); i++)
				{
					ItemProperty p = new ItemProperty();
					p.prop = ItemProperty.getPropFromInteger(propIds.get(i));
					p.reveal = pReveal.get(i).booleanValue();
					item.addProp(p);
				}
				/* 壺アイテムは中身も読み込む */
				if(item.getItemType() == 13)
					this.loadJarItem(scene, (JarItem)item);

				itemButton.item = item;

				AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
				button.makeButtonSprite(0,0, itemButton.item.getSprite().getTextureRegion(),
						itemButton.item.getSprite().getTextureRegion());
				button.getButtonSprite().setZIndex(113);
				itemButton.button = button;
				this.itemButtons.add(itemButton);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("", "みっかかかりますよ？");
		}

		// Buttons are children of the window sprite, so positions are relative to it. For example,
		// i=7 gives sx 2 and sy 1, which is (248,124).
		for 	(int i = 0; i < itemButtons.size(); i++)
		{
			int sx = i % 5;
			int sy = i / 5;
			itemButtons.get(i).button.getButtonSprite().setPosition(sx * 124, sy * 124);
			itemButtons.get(i).button.getButtonSprite().setSize(124,124);
			scene.registerTouchArea(itemButtons.get(i).button.getButtonSprite());
			itemWindow.getSprite().attachChild(itemButtons.get(i).button.getButtonSprite());
		}
		scene.attachChild(itemWindow.getSprite());
	}
	/**
	 * Returns 1 only when the close button fires in DEFAULT; every other path returns 0.
	 */
	public int update(GameSortieSceneControl gameSortieSceneControl)
	{
		switch(this.state)
		{
		case DEFAULT:
			if(this.btnClose.touchFrame() == 1)
				return 1;
			// choseItem opens the popup itself when it finds a touched item.
			chosedItemIndex = choseItem();
			if(chosedItemIndex != -1)
			{
				this.state = State.CHOSE;
				// Unregistering the grid and close button stops them firing while the popup is
				// shown. Every CHOSE branch calls register again.
				unregister();
			}
			break;
		case CHOSE:
			int result = this.sortieItemChoseWindow.update();
			if(result == 0)
			{
				/* 閉じる */
				this.sortieItemChoseWindow.close();
				this.state = State.DEFAULT;
				register();
			} else if(result == 1)
			{
				/* 倉庫に入れる */
				this.sortieItemChoseWindow.close();
				// Writes the item to warehouse.csv and adds it to the warehouse window before
				// remove() drops it from this list and rewrites SortieItem.csv. The index must
				// still be valid at this point. A full warehouse keeps the item here.
				if(moveToWarehouse(itemButtons.get(chosedItemIndex).item))
				{
					gameSortieSceneControl.getWarehouseWindow().add(itemButtons.get(chosedItemIndex).item);
					remove(chosedItemIndex);
				}
				this.state = State.DEFAULT;
				register();
				chosedItemIndex = -1;
			} else if(result == 2)
			{
				/* 捨てる */
				this.sortieItemChoseWindow.close();
				// remove deletes the button and rewrites SortieItem.csv, so a discarded item is
				// gone from the file too.
				remove(chosedItemIndex);
				this.state = State.DEFAULT;
				register();
				chosedItemIndex = -1;
			}
			break;
		}
		return 0;
	}
	/**
	 * Checks the buttons in list order and stops at the first touched one. It returns that index
	 * or -1.
	 */
	public int choseItem()
	{
		int idx = -1;
		for(int i = 0; i < itemButtons.size(); i++)
		{
			if(itemButtons.get(i).button.touchFrame() == 1)
			{
				/* アイテムが押された */
				sortieItemChoseWindow.open(itemButtons.get(i).item);
				idx = i;
				break;
			}
		}
		return idx;
	}
	public void close()
	{
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		btnClose.getButtonSprite().detachSelf();
		btnClose.delete();
		for(int i = 0; i < itemButtons.size(); i++)
		{
			scene.unregisterTouchArea(itemButtons.get(i).button.getButtonSprite());
			itemButtons.get(i).button.getButtonSprite().detachSelf();
			itemButtons.get(i).button.delete();
		}
		itemButtons.clear();
		scene.detachChild(itemWindow.getSprite());
		itemWindow.delete();
	}

	/**
	 * Drops the entry at idx, which later entries shift down to fill. The whole file is then
	 * rewritten with MODE_PRIVATE, which truncates it before writing.
	 */
	public void remove(int idx)
	{
		scene.unregisterTouchArea(itemButtons.get(idx).button.getButtonSprite());
		itemButtons.get(idx).button.getButtonSprite().detachSelf();
		itemButtons.get(idx).button.delete();
		itemButtons.remove(idx);
		try {
			OutputStream out = SceneControl.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
			for(int i = 0; i < itemButtons.size(); i++)
			{
				String data = getItemSaveData(itemButtons.get(i).item);
				writer.println(data);
			}
			writer.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("", "みっかかかりますよ？");
		}
		// The layout is redone so the grid has no gap. After removing index 2 of 7, the former
		// index 5 at (0,124) becomes index 4 at (496,0).
		for 	(int i = 0; i < itemButtons.size(); i++)
		{
			int sx = i % 5;
			int sy = i / 5;
			itemButtons.get(i).button.getButtonSprite().setPosition(sx * 124, sy * 124);
			itemButtons.get(i).button.getButtonSprite().setSize(124,124);
		}
	}
	/**
	 * Appends the item only when warehouse.csv already has 239 lines or fewer, so the file holds
	 * at most 240 items, the warehouse window's maximum. If the file can't be read, the count
	 * stays 0 and the item is still appended. Returns whether the item was written.
	 */
	public boolean moveToWarehouse(Item item)
	{
		int itemNum = 0;
		try {
			/* 倉庫に入るアイテム数を数える */
			InputStream is = SceneControl.getActivity().openFileInput("warehouse.csv");
			InputStreamReader isr = new InputStreamReader(is, "SJIS");
			BufferedReader br = new BufferedReader(isr);
			while(br.readLine() != null)
			{
				itemNum++;
			}
			br.close();
		} catch(IOException e)
		{
			e.printStackTrace();
			Log.d("", "みっかかかりますよ？");
		}
		if(itemNum <= 239)
		{
			try {
				// MODE_APPEND adds one line after the existing ones. The line uses the same format
				// that open parses.
				OutputStream out = SceneControl.getActivity().openFileOutput("warehouse.csv", Context.MODE_APPEND);
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
				item.save();
				int id = item.getItemID();
				int usage = item.getUsageCount();
				int strength = item.getStrength();
				String extra = item.getExtra();
				int propNum = item.getPropSize();
				ArrayList<ItemProperty> props = new ArrayList<ItemProperty>();
				for(int i = 0; i < propNum; i++)
				{
					ItemProperty p = item.getItemProp(i);
					props.add(p);
				}
				String data = id + "," + usage + "," + strength + "," + extra + "," + propNum;
				for(int i = 0; i < props.size(); i++)
				{
					int pId = ItemProperty.parseInt(props.get(i).prop);
					data += "," + pId + "," + props.get(i).reveal;
				}
				writer.println(data);
				writer.close();
				out.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Registers the same areas that unregister removes; together they bracket the popup being
	 * open.
	 */
	public void register()
	{
		scene.registerTouchArea(btnClose.getButtonSprite());
		for(int i = 0; i < itemButtons.size(); i++)
		{
			scene.registerTouchArea(itemButtons.get(i).button.getButtonSprite());
		}
	}
	public void unregister()
	{
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		for(int i = 0; i < itemButtons.size(); i++)
		{
			scene.unregisterTouchArea(itemButtons.get(i).button.getButtonSprite());
		}
	}
	/**
	 * Frees only the window sprite and the close button; the item buttons are not touched here.
	 */
	public void delete()
	{
		itemWindow.delete();
		btnClose.delete();
	}

	/**
	 * Builds one line in the format open parses, calling item.save() before reading the item's
	 * fields.
	 */
	private String getItemSaveData(Item item)
	{
		item.save();
		int id = item.getItemID();
		int usageCount = item.getUsageCount();
		int strength = item.getStrength();
		String extra = item.getExtra();
		int fPropNum = item.getPropSize();
		ArrayList<Integer> fPropIds = new ArrayList<Integer>();
		ArrayList<Boolean> fPReveal = new ArrayList<Boolean>();
		for(int j = 0; j < fPropNum; j++)
		{
			ItemProperty prop = item.getItemProp(j);
			fPropIds.add(ItemProperty.parseInt(prop.prop));
			fPReveal.add(prop.reveal);
		}
		String data = id + "," + usageCount + "," + strength + "," + extra + "," + fPropNum;
		for(int j = 0; j < fPropIds.size(); j++)
		{
			data += "," + fPropIds.get(j) + "," + fPReveal.get(j);
		}
		return data;
	}
	/**
	 * The jar's extra holds its contents: entries separated by "|", each
	 * "id/usage/strength/propNum" followed by propId/reveal pairs. Parsing stops at the first
	 * entry whose id is "NULL". The contained items get no extra value.
	 */
	private void loadJarItem(Scene scene, JarItem item)
	{
		String csvData = item.getExtra();
		Log.d("", csvData);
		StringTokenizer token = new StringTokenizer(csvData, "|");
		ArrayList<String> itemData = new ArrayList<String>();
		while(token.hasMoreTokens())itemData.add(token.nextToken());
		for(int i = 0; i < itemData.size(); i++)
		{
			/* 個別のアイテム */
			StringTokenizer token1 = new StringTokenizer(itemData.get(i), "/");
			String l = token1.nextToken();
			if(l.equals("NULL"))break;
			int id = Integer.parseInt(l);
			int usageCount = Integer.parseInt(token1.nextToken());
			int strength = Integer.parseInt(token1.nextToken());
			int propNum = Integer.parseInt(token1.nextToken());
			ArrayList<Integer> propIds = new ArrayList<Integer>();
			ArrayList<Boolean> pReveal = new ArrayList<Boolean>();
			for(int j = 0; j < propNum; j++)
			{
				/* 個別のprop */
				propIds.add(Integer.parseInt(token1.nextToken()));
				pReveal.add(Boolean.parseBoolean(token1.nextToken()));
			}
			Item item1 = ItemFactory.createItem(scene, id);
			item1.usageCount = usageCount;
			item1.setStrength(strength);
			for(int j = 0; j < propIds.size(); j++)
			{
				ItemProperty p = new ItemProperty();
				p.prop = ItemProperty.getPropFromInteger(propIds.get(j));
				p.reveal = pReveal.get(j).booleanValue();
				item1.addProp(p);
			}
			item.addItem(item1);
		}
	}

	private enum State
	{
		DEFAULT,
		CHOSE,
	}
	/**
	 * Pairs an item with its grid button; the position in itemButtons is both its grid slot and
	 * its line order in the file.
	 */
	private class ItemButton
	{
		public Item item;
		public AndEngineButton button;
	}
}
