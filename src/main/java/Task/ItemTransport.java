/*
 * Moves one bag item into a warehouse file in app private storage, one CSV line per item. It first
 * counts the file's lines; at 200 or more it only logs a failure. Otherwise it appends the item's
 * line and, once the write succeeds, removes the item from the bag and the shortcut window; a
 * write error logs a failure and leaves the item where it was.
 */
package Task;

import GameManager.TaskManager;

import Item.ItemProperty;
import Item.Item;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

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

/**
 *	アイテムを預かり所に転送するタスク。
 */
public class ItemTransport extends Task {
	private Item item;
	private int itemNum = 0;

	public void setItem(Item item) {
		this.item = item;
	}

	@Override
	public int task(GameMainSceneControl gameMainSceneControl) {

		// 倉庫のアイテム数を数える
		try {
			InputStream is = SceneControl
					.getActivity()
					.openFileInput("warehouse.csv");
			InputStreamReader isr = new InputStreamReader(is, "SJIS");
			BufferedReader br = new BufferedReader(isr);
			while (br.readLine() != null) {
				++itemNum;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("","みっかかかります？");
		}

		// More than 199 existing lines means 200 stored items, which blocks further transfers.
		if (itemNum > 199) {

			Message msg = new Message(gameMainSceneControl, "転送に失敗しました",
					Message.MsgColor.WHITE);
			TaskManager.add(msg);

		} else {

			// ファイルに書き込み
			try {
				OutputStream out = SceneControl.getActivity()
						.openFileOutput("warehouse.csv",
								Context.MODE_APPEND);

				PrintWriter writer = new PrintWriter(
						new OutputStreamWriter(out, "UTF-8"));

				item.save();

				int fPropNum = item.getPropSize();

				ArrayList<Integer> fPropIds = new ArrayList<>();
				ArrayList<Boolean> fPReveal = new ArrayList<>();

				// プロパティ解析
				for (int j = 0; j < fPropNum; ++j) {
					ItemProperty prop = item.getItemProp(j);
					fPropIds.add(ItemProperty.parseInt(prop.prop));
					fPReveal.add(prop.reveal);
				}

				// Line layout: id, usage count, strength, extra, property count, then one
				// id,reveal pair per property; two properties might give
				// 12,3,0,1,2,5,true,7,false.
				String data = item.getItemID() + ","
						+ item.getUsageCount() + "," + item.getStrength() + ","
						+ item.getExtra() + "," + fPropNum;
				for (int j = 0; j < fPropIds.size(); ++j) {
					data += "," + fPropIds.get(j) + "," + fPReveal.get(j);
				}

				writer.println(data);

				// 忘れると泣く
				writer.close();
				out.close();
				// PrintWriter hides write errors, so checkError after close is what turns a failed
				// write into the catch path.
				if (writer.checkError()) throw new IOException("warehouse.csv");

				Message msg = new Message(gameMainSceneControl, "アイテムを転送しました",
						Message.MsgColor.WHITE);
				TaskManager.add(msg);

				// The item leaves the bag only once it is written to the warehouse.
				gameMainSceneControl.getPlayersItemManager().remove(item);
				gameMainSceneControl.getShortCutWindowManager().remove(item);

			} catch (IOException e1) {
				e1.printStackTrace();
				Message msg = new Message(gameMainSceneControl, "転送に失敗しました",
						Message.MsgColor.WHITE);
				TaskManager.add(msg);
			}

		}

		return 1;
	}

	@Override
	public void delete() {
		super.delete();
	}

}
