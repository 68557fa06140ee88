/*
 * Handles one frame of the item action menu opened for one inventory index, and reports the
 * outcome by its return value. That value is the touched button (0 use, 1 throw, 2 shortcut set or
 * cleared, 3 lock toggled), -2 when close is pressed, or -3 when nothing took effect. Using and
 * throwing queue a task with TaskManager and raise the scene control's task, item-use and
 * player-action flags. The jar button opens a JarWindow, and each later call updates that window
 * before it reads the menu's buttons.
 */
package GameManager;

import Item.Item;
import Item.JarItem;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import Task.ItemUse;
import Task.Shoot;

import Window.ChoseItemWindow;
import Window.JarWindow;

import android.view.Gravity;
import android.widget.Toast;

import org.andengine.entity.scene.Scene;

public class ChoseItemWindowManager {
	private ChoseItemWindow choseItemWindow;
	private JarWindow jarWindow;
	private ItemWindowManager itemWindowManager;

	private int itemIndex = -1;

	private Scene scene;

	private Toast toast;

	public ChoseItemWindowManager(Scene s) {
		scene = s;
	}

	public void init(GameMainSceneControl gameMainSceneControl) {
		choseItemWindow = new ChoseItemWindow(scene);
		choseItemWindow.init(gameMainSceneControl);
	}

	public void open(GameMainSceneControl gameMainSceneControl, int index) {
		choseItemWindow.open(gameMainSceneControl, index);
	}

	public int update(GameMainSceneControl gameMainSceneControl) {
		// Stays -2 only when the close button is pressed.
		int idx = -2;
		if (jarWindow != null) {
			// Results -2 and 1 both end the jar window and give input back to the menu.
			int result = jarWindow.update(gameMainSceneControl);
			if (result == -2) {
				jarWindow.close();
				jarWindow = null;
				choseItemWindow.register();
			}
			if (result == 1) {
				jarWindow.close();
				jarWindow = null;
				choseItemWindow.register();
			}
		}

		if (choseItemWindow.getBtnClose().touchFrame() == 1) {
			// 閉じるボタン
			choseItemWindow.close(gameMainSceneControl);
		} else {
			idx = choseItemWindow.getTouchButton();
			if (idx == 0) {
				// つかうボタン
				choseItemWindow.close(gameMainSceneControl);
				// ItemUse receives both the item and its inventory index.
				ItemUse itemUse = new ItemUse();
				itemUse.setItem(
						gameMainSceneControl.getPlayersItemManager().getItem(
								choseItemWindow.getIndex()),
						choseItemWindow.getIndex());
				TaskManager.add(itemUse);
				gameMainSceneControl.setFlagTaskProcessing(true);
				gameMainSceneControl.setFlagItemUse(true);
				gameMainSceneControl.setFlagPlayerAction(true);
			} else if (idx == 1) {
				// なげるボタン
				Item pItem = gameMainSceneControl.getPlayersItemManager()
						.getItem(choseItemWindow.getIndex());
				// Locked items cannot be thrown; the menu stays open and -3 is returned.
				if (!pItem.isLock()) {
					choseItemWindow.close(gameMainSceneControl);
					// 投げたアイテムはショートカットから消す:行数が多いので関数化推奨
					gameMainSceneControl
							.getShortCutWindowManager()
							.remove(gameMainSceneControl.getPlayersItemManager()
									.getItem(choseItemWindow.getIndex()));
					// The shoot task takes the item and its texture before the item leaves the
					// inventory below.
					Shoot shoot = new Shoot();
					shoot.setCharacter(gameMainSceneControl.getPlayerManager()
							.getPlayer());
					shoot.setTexture(gameMainSceneControl
							.getPlayersItemManager()
							.getItem(choseItemWindow.getIndex()).getSprite()
							.getTextureRegion());
					shoot.setItem(gameMainSceneControl
							.getPlayersItemManager()
							.getItem(choseItemWindow.getIndex()));
					TaskManager.add(shoot);

					gameMainSceneControl.getPlayersItemManager().remove(pItem);
					gameMainSceneControl.getShortCutWindowManager()
							.remove(pItem);

					gameMainSceneControl.setFlagTaskProcessing(true);
					gameMainSceneControl.setFlagItemUse(true);
					gameMainSceneControl.setFlagPlayerAction(true);
				} else {
					SceneControl.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("ロックされています");
						}
					});
					idx = -3;
				}
			} else if (idx == 2) {
				// 13 は壺アイテム
				if (gameMainSceneControl
						.getPlayersItemManager()
						.getItem(choseItemWindow.getIndex())
						.getItemType() == 13) {
					// The menu stops taking input while the jar window is open, and this call
					// returns -3.
					choseItemWindow.unregister();
					jarWindow = new JarWindow(scene);
					jarWindow
							.open(gameMainSceneControl,
									(JarItem) (gameMainSceneControl
											.getPlayersItemManager().getItem(
													choseItemWindow.getIndex())));
					jarWindow.setItemWindowManager(itemWindowManager);
				} else {
					// セットボタン
					// 既にセットしてたら外す
					if (gameMainSceneControl
							.getShortCutWindowManager()
							.isSet(gameMainSceneControl
									.getPlayersItemManager().getItem(
											choseItemWindow.getIndex()))) {
						// Clearing or setting a shortcut closes the menu and returns 2.
						gameMainSceneControl
								.getShortCutWindowManager()
								.remove(gameMainSceneControl
										.getPlayersItemManager().getItem(
												choseItemWindow.getIndex()));
						SceneControl.getActivity().runOnUiThread(
								new Runnable() {
									@Override
									public void run() {
										showToast("ショートカットから外しました");
									}
								});
						gameMainSceneControl
								.getPlayersItemManager()
								.getItem(choseItemWindow.getIndex())
								.setShortCut(false);
						choseItemWindow.close(gameMainSceneControl);
						return idx;
					} else {
						// セットしてなかったらセット
						if (gameMainSceneControl.getShortCutWindowManager()
								.getShortCutNum() < 6) {
							gameMainSceneControl
									.getShortCutWindowManager()
									.add(gameMainSceneControl,
											gameMainSceneControl
													.getPlayersItemManager()
													.getItem(choseItemWindow
															.getIndex()),
											choseItemWindow.getIndex());
							gameMainSceneControl
									.getPlayersItemManager()
									.getItem(choseItemWindow.getIndex())
									.setShortCut(true);
							choseItemWindow.close(gameMainSceneControl);
							SceneControl.getActivity().runOnUiThread(
									new Runnable() {
										@Override
										public void run() {
											showToast("ショートカットに設定しました");
										}
									});
							return idx;
						} else {
							// With six shortcuts already set nothing changes, and the call falls
							// through to return -3 with the menu still open.
							SceneControl.getActivity().runOnUiThread(
									new Runnable() {
										@Override
										public void run() {
											showToast("これ以上は設定できません");
										}
									});
						}
					}
				}
				return -3;
			} else if (idx == 3) {
				// Toggles the item's lock, keeps the menu open and returns 3.
				Item pItem = gameMainSceneControl.getPlayersItemManager()
						.getItem(choseItemWindow.getIndex());
				if (!pItem.isLock()) {
					pItem.setLock(true);
					SceneControl.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("ロックしました");
						}
					});
				} else {
					pItem.setLock(false);
					SceneControl.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("ロックを外しました");
						}
					});
				}
			} else {
				// Any other touch value is reported as -3.
				idx = -3;
			}
		}

		return idx;
	}

	public void setItemWindowManager(ItemWindowManager itemWindowManager) {
		this.itemWindowManager = itemWindowManager;
	}

	public void delete() {
		choseItemWindow.delete();
	}

	/**
	 * Keeps one Toast and replaces its text instead of stacking a new one; callers post this to
	 * the UI thread.
	 */
	private void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(SceneControl.getActivity()
					.getApplicationContext(), str, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 50);
		} else {
			toast.setText(str);
		}
		toast.show();
	}
}
