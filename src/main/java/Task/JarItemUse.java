/*
 * Puts a chosen bag item into a jar over several task calls. The first call opens the item window
 * and hides the message log; each later call polls the window for a choice and returns 0 until one
 * resolves the task. A result of -2 closes the window. Any result other than -1 is a bag index
 * whose item is moved into the jar, unless its ID is 380 or 381, which only shows a toast and
 * keeps waiting.
 */
package Task;

import Item.Item;
import Item.JarItem;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import rogue.star.tns.tennen_pama.com.rogue.R;

/**
 * 壺にアイテムを入れる処理を行う。選んだアイテムはプレイヤーのアイテム袋から壺へ移される。
 */
public class JarItemUse extends Task{
	private JarItem jarItem;
	private int phase = 0;
	public void setItem(JarItem i) {
		jarItem = i;
	}

	public int task(final GameMainSceneControl gameMainSceneControl){

		if(phase == 0){
			gameMainSceneControl.getMenuWindowManager().getItemWindowManager().open(gameMainSceneControl);
			SceneControl.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					((ScrollView)SceneControl.getActivity().findViewById(R.id.scrollView)).setVisibility(View.INVISIBLE);
				}
			});
			phase = 1;
		}else if(phase == 1){
			int result = gameMainSceneControl.getMenuWindowManager().getItemWindowManager().getTransportItem(gameMainSceneControl);
			// Both exits restore the log and re-enable its scroll bar, undoing what phase 0 hid.
			if( result == -2 ){
				gameMainSceneControl.getMenuWindowManager().getItemWindowManager().close();
				SceneControl.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						ScrollView sc = ((ScrollView)SceneControl.getActivity().findViewById(R.id.scrollView));
						sc.setVerticalScrollBarEnabled(true);
						sc.setVisibility(View.VISIBLE);
					}
				});
				return 1;
			}else if( result != -1 ){
				Item pItem = gameMainSceneControl.getPlayersItemManager().getItem(result);
				if( pItem.getItemID() == 380 || pItem.getItemID() == 381 ){
					SceneControl.getActivity().runOnUiThread(new Runnable() {
						public void run() {
							showToast("それは入らないよ");
						}
					});
				}else{
					// The item leaves the bag and shortcut window before the jar receives it, then
					// the window closes and the log comes back.
					gameMainSceneControl.getPlayersItemManager().remove(pItem);
					gameMainSceneControl.getShortCutWindowManager().remove(pItem);
					jarItem.addItem(pItem);
					gameMainSceneControl.getMenuWindowManager().getItemWindowManager().close();
					SceneControl.getActivity().runOnUiThread(new Runnable() {
						public void run() {
							ScrollView sc = ((ScrollView)SceneControl.getActivity().findViewById(R.id.scrollView));
							sc.setVerticalScrollBarEnabled(true);
							sc.setVisibility(View.VISIBLE);
						}
					});
					jarItem.commonFunc(gameMainSceneControl);
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * One Toast is kept and reused, so repeated rejections replace its text instead of stacking
	 * new toasts.
	 */
	private Toast toast;

	private void showToast(final String str){

		SceneControl.getActivity().runOnUiThread(new Runnable() {

			public void run() {
				if (toast == null) {
					Context context = SceneControl.getActivity()
							.getApplicationContext();
					int duration = Toast.LENGTH_SHORT;

					toast = Toast.makeText(context, str, duration);
					toast.setGravity(Gravity.TOP, 0, 50);
				} else {
					toast.setText(str);
				}

				toast.show();

			}
		});
	}

}
