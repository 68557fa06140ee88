/*
 * Runs the recycle window as a small state machine that the main scene polls once per frame
 * through update. From DEFAULT, the buttons can close the window, switch to PUT to turn chosen
 * items into energy, spend energy on a max-HP raise or a random effect, or pay for an item and
 * switch to EXCHANGE to pick it from the picture book. In PUT and EXCHANGE the recycle buttons are
 * unregistered, and they are registered again only when control comes back to DEFAULT. The energy
 * field holds a working copy of the player's energy: it is read before each cost check and written
 * back with setEnergy.
 */
package GameManager;

import Condition.ConditionFactory;

import Item.ItemFactory;
import Item.Item;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.AddTraps;
import Task.DeathEnemy;
import Task.Effect;
import Task.EnemyHouse;
import Task.EnemyPowerDown;
import Task.GetSP;
import Task.NextFloor;
import Task.Recover;
import Task.StatusUp;
import Task.TransparentEnemy;

import Window.PictureBookWindow;
import Window.RecycleWindow;

import android.view.Gravity;
import android.widget.Toast;

import java.util.Random;

import org.andengine.entity.scene.Scene;

public class RecycleWindowManager {

	/**
	 * DEFAULT is the only state in which the recycle buttons respond. In the other states a
	 * sub-window takes the input.
	 */
	private enum State{
		DEFAULT, // リサイクルウィンドウを開いたあと（各ボタンの選択待ち）
		PUT, // エネルギーに変換するアイテム選択
		HEAL, // 最大体力を回復
		EXCHANGE, // アイテムと交換する
		RANDOM // ランダムな効果を発生させる
	}

	private RecycleWindow recycleWindow;
	private State state;
	private Scene scene;
	private Toast toast;

	/**
	 * Loaded from the player just before each cost check. When EXCHANGE is cancelled, the refund
	 * is added to whatever value this field holds at that point.
	 */
	private int energy = 0;

	public RecycleWindowManager(Scene pScene){
		scene = pScene;
	}

	/**
	 * Must run before open or update, because both use the window built here.
	 */
	public void init(){
		recycleWindow = new RecycleWindow(scene);
		recycleWindow.init();
		state = State.DEFAULT;
	}

	/**
	 * Reopening always resets to DEFAULT, so a sub-state left over from a previous session is not
	 * resumed.
	 */
	public void open(GameMainSceneControl gmsc){
		recycleWindow.open();
		state = State.DEFAULT;
	}

	/**
	 * Returns 1 when the close button shut the window, 2 when heal or random spent energy, queued
	 * work and closed the window, and 0 otherwise. In DEFAULT every button is tested in turn
	 * within a single call.
	 */
	public int update(final GameMainSceneControl gmsc){
		switch(state){
		case DEFAULT:
			// ウィンドウを閉じる
			if(recycleWindow.getBtnClose().touchFrame() == 1){
				recycleWindow.close();
				return 1;
			}
			// アイテムをエネルギーに変換する
			if(recycleWindow.getBtnPut().touchFrame() == 1){
				// アイテムウィンドウを開く
				gmsc.getMenuWindowManager().getItemWindowManager().open(gmsc);
				// ボタンを選択できないようにする
				recycleWindow.unregister();
				// Once in PUT, later frames read the player's choice from the item window instead
				// of checking these buttons.
				state = State.PUT;

				// Error : Can't create handler inside thread that has not called Looper.prepare()
				SceneControl.getActivity().runOnUiThread(new Runnable(){
					public void run(){
						showToast("エネルギーに変換するアイテムを選んでください");
					}
				});
			}
			// 最大体力を回復
			if(recycleWindow.getBtnHeal().touchFrame() == 1){
				energy = gmsc.getPlayerManager().getPlayer().getEnergy();
				// Heal costs 100 energy. For example, with 130 energy the player keeps 30 and
				// gains 10 max HP.
				if(energy >= 100){
					energy -= 100;
					gmsc.getPlayerManager().getPlayer().addMaxHp(10);
					gmsc.getStatusWindowManager().update(gmsc);
					gmsc.getPlayerManager().getPlayer().setEnergy(energy);
					// Sets the task, item-use and player-action flags so the main scene runs the
					// queued Recover task as the player's action.
					Recover recover = new Recover();
					recover.setCharacter(gmsc.getPlayerManager().getPlayer(), 5000);
					TaskManager.add(recover);
					gmsc.setFlagTaskProcessing(true);
					gmsc.setFlagItemUse(true);
					gmsc.setFlagPlayerAction(true);
					// ウィンドウを閉じる
					recycleWindow.close();
					// Refreshes the energy text after setEnergy has written the reduced value.
					gmsc.getStatusWindowManager().updateEnergyText(gmsc);
					return 2;
				}else{
					// エネルギーが足りない
					SceneControl.getActivity().runOnUiThread(new Runnable(){
						public void run(){
							showToast("エネルギーが足りません");
						}
					});
				}
			}
			// アイテムと交換する
			if(recycleWindow.getBtnExchange().touchFrame() == 1 ){
				energy = gmsc.getPlayerManager().getPlayer().getEnergy();
				// Exchange costs 200 energy, charged before any item is picked. If the picture
				// book is closed without a choice, EXCHANGE refunds it.
				if(energy >= 200){
					int size = gmsc.getPlayersItemManager().getSize();
					// With 40 or more items the exchange is refused before any energy is taken.
					if(size >= 40){
						// 持ち物いっぱい
						SceneControl.getActivity().runOnUiThread(new Runnable(){
							public void run(){
								showToast("持ち物がいっぱいです");
							}
						});
					}else{
						// 使用すると錬成図鑑が開き選択したアイテムを手に入れる
						energy -= 200;
						gmsc.getPlayerManager().getPlayer().setEnergy(energy);
						gmsc.getStatusWindowManager().updateEnergyText(gmsc);
						gmsc.getMenuWindowManager().getAlchemyWindowManager().getPictureBookWindow().open(gmsc, 0, 103, false);
						// ボタンを選択できない状態にする
						recycleWindow.unregister();
						state = State.EXCHANGE;
					}
				}else{
					// エネルギーが足りない
					SceneControl.getActivity().runOnUiThread(new Runnable(){
						public void run(){
							showToast("エネルギーが足りません");
						}
					});
				}
			}
			// エンチャント効果をランダムで与える
			if(recycleWindow.getBtnRandom().touchFrame() == 1 ){
				energy = gmsc.getPlayerManager().getPlayer().getEnergy();
				// Random costs 50 energy. The effect animation is queued before the outcome task,
				// so it plays first.
				if(energy >= 50){
					Effect effect = new Effect(scene);

					effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect007.png", 14, 1).getTiledTextureRegion(), "Effect/pipo-btleffect007.png");
					effect.setMapPosition(gmsc.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 80,
													gmsc.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 80, 240, 240);
					effect.setTime(50);
					TaskManager.add(effect);
					// Seeds from the current time plus the player's mapX. nextInt(10) returns 0 to
					// 9, so each case has a one-in-ten chance and default is never reached.
					Random r = new Random(System.currentTimeMillis() + gmsc.getPlayerManager().getPlayer().mapX);
					switch(r.nextInt(10)){
					case 0: // 体力全回復
						Recover recover = new Recover();
						recover.setCharacter(gmsc.getPlayerManager().getPlayer(),  100);
						TaskManager.add(recover);
						break;
					case 1: // 状態異常を付与する
						gmsc.getConditionManager().add(gmsc, ConditionFactory.createCondition(gmsc, 19));
						break;
					case 2: // 能力値アップ
						StatusUp statusUp = new StatusUp();
						TaskManager.add(statusUp);
						break;
					case 3: // 次の階へ行く
						NextFloor nextFloor = new NextFloor();
						TaskManager.add(nextFloor);
						break;
					case 4: // 出現率の高いエネミー避けが建ち並ぶ
						EnemyHouse enemyHouse = new EnemyHouse();
						TaskManager.add(enemyHouse);
						break;
					case 5: // 全てのエネミーの体力を0にする
						DeathEnemy deathEnemy = new DeathEnemy();
						TaskManager.add(deathEnemy);
						break;
					case 6: // エネミーの出現率を低下する
						TransparentEnemy transparentEnemy = new TransparentEnemy();
						TaskManager.add(transparentEnemy);
						break;
					case 7: // トラップ出現率アップ
						AddTraps addTraps = new AddTraps();
						TaskManager.add(addTraps);
						break;
					case 8: // エネミーの攻撃力低下
						EnemyPowerDown enemyPowerDown = new EnemyPowerDown();
						TaskManager.add(enemyPowerDown);
						break;
					case 9: // SPゲット
						GetSP getSP = new GetSP();
						getSP.setPoint(10);
						TaskManager.add(getSP);
						break;
					default:
						break;
					}
					gmsc.setFlagTaskProcessing(true);
					gmsc.setFlagItemUse(true);
					gmsc.setFlagPlayerAction(true);
					// The energy field still holds the value read above, so this charge lands on
					// the current balance.
					energy -= 50;
					gmsc.getPlayerManager().getPlayer().setEnergy(energy);
					gmsc.getStatusWindowManager().updateEnergyText(gmsc);
					// ウィンドウを閉じる
					recycleWindow.close();
					return 2;
				}else{
					// エネルギーが足りない
					SceneControl.getActivity().runOnUiThread(new Runnable(){
						public void run(){
							showToast("エネルギーが足りません");
						}
					});
				}
			}
			break;
		case PUT: // アイテムをエネルギーに変換する
			// A return of -2 means back, -1 means no choice yet, and any other value is the item's
			// index in the player's inventory.
			int ret = gmsc.getMenuWindowManager().getItemWindowManager().getRecycleItem(gmsc);
			if(ret == -2){ // 戻るボタンが押されたとき
				// リサイクルウィンドウに戻る
				state = State.DEFAULT;
				gmsc.getMenuWindowManager().getItemWindowManager().close();
				// Restores the buttons that were unregistered when PUT began.
				recycleWindow.register();
			}else if(ret != -1){
				// Itemオブジェクトを受け取る
				final Item item = gmsc.getPlayersItemManager().getItem(ret);

				// エネルギーに変換できないアイテムはスキップする
				if(item.isLock()){
					SceneControl.getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run() {
							showToast("ロックされています");
						}
					});
					// Stays in PUT, so the player can pick another item.
					break;
				}

				// 変換したアイテムを持ち物から削除
				gmsc.getPlayersItemManager().remove(item);
				gmsc.getMenuWindowManager().getItemWindowManager().remove(ret);
				gmsc.getShortCutWindowManager().remove(item);
				// 使用回数分エネルギーを加算する
				gmsc.getPlayerManager().getPlayer().addEnergy(item.getUsageCount());
				// Re-read so the toast shows the new total. The state stays PUT, so several items
				// can be converted one after another.
				energy = gmsc.getPlayerManager().getPlayer().getEnergy();
				// Error : Can't create handler inside thread that has not called Looper.prepare()
				SceneControl.getActivity().runOnUiThread(new Runnable(){
					public void run(){
						showToast("現在のエネルギーは" + energy + "です");
					}
				});
				gmsc.getStatusWindowManager().updateEnergyText(gmsc);
			}
			break;
		case EXCHANGE: // アイテムと交換する
			PictureBookWindow pictureBookWindow = gmsc.getMenuWindowManager().getAlchemyWindowManager().getPictureBookWindow();
			// getTouchedButton returns -1 when no item in the book was touched.
			int itemNum = pictureBookWindow.getTouchedButton();
			if(pictureBookWindow.getBtnClose().touchFrame() == 1){
				// 錬金図鑑閉じる
				pictureBookWindow.unregister();
				pictureBookWindow.close(gmsc);
				recycleWindow.register();
				state = State.DEFAULT;
				// エネルギーを戻す
				energy += 200;
				gmsc.getPlayerManager().getPlayer().setEnergy(energy);
				gmsc.getStatusWindowManager().updateEnergyText(gmsc);
			}else if(pictureBookWindow.getBtnNext().touchFrame() == 1 && pictureBookWindow.getPage() < 2){
				// 次ページ
				pictureBookWindow.nextPage(gmsc);
			}else if(pictureBookWindow.getBtnBack().touchFrame() == 1 && pictureBookWindow.getPage() >= 1){
				// 前ページ
				pictureBookWindow.backPage(gmsc);
			}else if(itemNum != -1){

				pictureBookWindow.unregister();
				pictureBookWindow.close(gmsc);
				// アイテムを選択した場合
				final Item pItem = ItemFactory.createItem(gmsc, itemNum);
				gmsc.getPlayersItemManager().add(pItem);
				// Error : Can't create handler inside thread that has not called Looper.prepare()
				SceneControl.getActivity().runOnUiThread(new Runnable(){
					public void run(){
						showToast(pItem.getName() + "を入手しました");
					}
				});

				recycleWindow.register();
				state = State.DEFAULT;
				gmsc.getStatusWindowManager().updateEnergyText(gmsc);
			}
			break;
		}
		return 0;
	}

	/**
	 * Changes only the working copy. The player's stored energy is not touched here.
	 */
	public void addEnergy(int n){
		energy += n;
	}

	public void delete(){

	}

	/**
	 * A single Toast is reused: later messages replace its text instead of stacking new toasts. It
	 * is shown at the top, offset 50 pixels. Every call in this class comes through runOnUiThread.
	 */
	private void showToast(String pMessage){
		if(toast == null){
			toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(), pMessage, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 50);
		}else{
			toast.setText(pMessage);
		}
		toast.show();
	}

}
