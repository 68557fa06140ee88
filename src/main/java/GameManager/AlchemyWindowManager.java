/*
 * Runs the alchemy screens as a small state machine that is polled once per frame through update.
 * open shows the picture book, touching a recipe icon opens the recipe window, and its make button
 * opens the alchemy window with six empty material slots. A slot button hands input to the item
 * window so the player can pick an inventory item. The alchemy button consumes the selected items,
 * adds the result item and waits for a short animation. selectItemIndex and itemProps carry the
 * selection between states, and update's return value tells the caller when the picture book
 * closes (-1) or alchemy completes (-2).
 */
package GameManager;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import Window.AlchemyCSVReader;
import Window.AlchemyWindow;
import Window.PictureBookWindow;
import Window.RecipeWindow;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.util.modifier.IModifier;

public class AlchemyWindowManager {

	private enum State {
		DEFAULT, CHOSE, PICTURE_BOOK, RECIPE, WAIT
	}

	private AlchemyWindow alchemyWindow;
	private PictureBookWindow pictureBookWindow;
	private RecipeWindow recipeWindow;
	/**
	 * One inventory index per material slot, with -1 for an empty slot; it gets its six entries
	 * only when the recipe's make button is pressed, and the DEFAULT and CHOSE states rely on that
	 * having happened.
	 */
	int[] selectItemIndex;
	private AndEngineSprite itemSprite;
	/**
	 * Scratch list that alchemy rebuilds from the non-empty slots of selectItemIndex.
	 */
	private ArrayList<Integer> selectItemIndeces = new ArrayList<Integer>();

	private Scene scene;
	private State state;
	/**
	 * Material id list for each recipe, filled by loadRecipeData; the list index is the number of
	 * the CSV that was read.
	 */
	private ArrayList<ArrayList<Integer>> recipe = new ArrayList<ArrayList<Integer>>();
	/**
	 * Properties of all currently selected items, rebuilt by updateProps; takeOverProps removes
	 * the ones it gives to the result, and the WAIT state clears the rest.
	 */
	private ArrayList<ItemProperty> itemProps = new ArrayList<ItemProperty>();
	/**
	 * Slot whose button opened the item window, or -1; CHOSE writes the picked item into this
	 * slot.
	 */
	private int chosenBtnIdx = -1;
	/**
	 * Set on the update thread when the result animation ends, and polled in WAIT.
	 */
	private boolean isAlchemyFinish = false;
	private Toast toast;

	public AlchemyWindowManager(Scene s) {
		scene = s;
	}

	public void init(GameMainSceneControl gameMainSceneControl) {
		// ウインドウの初期化
		alchemyWindow = new AlchemyWindow(scene);
		alchemyWindow.init(gameMainSceneControl);

		// 図鑑の初期化
		pictureBookWindow = new PictureBookWindow(scene);
		pictureBookWindow.init();

		// レシピの初期化
		recipeWindow = new RecipeWindow(scene);

	}

	/**
	 * Handles one frame of input for the current state; returns 0 while the alchemy flow goes on,
	 * -1 once the picture book is closed, and -2 once an alchemy result animation has finished.
	 */
	public int update(GameMainSceneControl gameMainSceneControl) {

		switch (state) {

		case DEFAULT:
			// 閉じるボタン押したら図鑑ウインドウに戻る
			if (alchemyWindow.getBtnClose().touchFrame() == 1) {
				alchemyWindow.close();
				pictureBookWindow.open(gameMainSceneControl, 104,
						PictureBookWindow.recipeNum, true);
				alchemyWindow.unregister();
				state = State.PICTURE_BOOK;
			}
			// 合成ボタン
			if (alchemyWindow.getBtnAlchemy().touchFrame() == 1) {
				alchemy(gameMainSceneControl);
			}

			// データボタン
			if (alchemyWindow.getBtnData().touchFrame() == 1) {
				alchemyWindow.close();
				pictureBookWindow.open(gameMainSceneControl, 104,
						PictureBookWindow.recipeNum, true);
				alchemyWindow.unregister();
				state = State.PICTURE_BOOK;
			}

			// 素材选択
			chosenBtnIdx = alchemyWindow.getTouchedButton();
			if (chosenBtnIdx != -1
					&& chosenBtnIdx < recipeWindow.getMaterialId().size()) {
				state = State.CHOSE;
				gameMainSceneControl
						.getMenuWindowManager()
						.getItemWindowManager()
						.open(gameMainSceneControl,
								recipeWindow.getMaterialId()
										.get(chosenBtnIdx));
				alchemyWindow.unregister();
			}

			break;

		case CHOSE:
			// The item window reports -2 when it is dismissed without a choice and -1 while
			// nothing has been picked yet.
			int idx = gameMainSceneControl
					.getMenuWindowManager()
					.getItemWindowManager()
					.getAlchemyItem(gameMainSceneControl);
			if (idx == -2) {
				gameMainSceneControl.getMenuWindowManager()
						.getItemWindowManager().close();
				alchemyWindow.register();
				state = State.DEFAULT;
				break;
			}
			if (idx != -1) {
				// If the picked item already sits in a slot, that slot is emptied first, so one
				// inventory item never fills two slots; picking the item already in the chosen
				// slot just clears it and keeps the item window open.
				int ci = isSelected(idx);
				if (ci != -1) {
					selectItemIndex[ci] = -1;
					alchemyWindow.getButton(ci).getButtonSprite()
							.detachChildren();
					alchemyWindow.createButton(gameMainSceneControl, ci,
							recipeWindow.getMaterialId().get(ci));
					updateProps(gameMainSceneControl);
				}
				if (chosenBtnIdx == ci) {
					break;
				}
				// Locked items cannot go into a slot; a toast is shown on the UI thread and the
				// item window stays open.
				if (!gameMainSceneControl.getPlayersItemManager().getItem(idx)
						.isLock()) {
					selectItemIndex[chosenBtnIdx] = idx;
				} else {
					SceneControl.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("ロックされています");
						}
					});
					break;
				}

				alchemyWindow
						.setItem(
								gameMainSceneControl.getPlayersItemManager()
										.getItem(idx).getSprite()
										.getTextureRegion(), chosenBtnIdx);

				gameMainSceneControl.getMenuWindowManager()
						.getItemWindowManager().close();
				alchemyWindow.register();
				state = State.DEFAULT;
				updateProps(gameMainSceneControl);
			}

			break;

		case PICTURE_BOOK:
			int iconIdx = pictureBookWindow.getTouchedButton();
			if (pictureBookWindow.getBtnClose().touchFrame() == 1) {
				pictureBookWindow.close(gameMainSceneControl);
				return -1;
			} else if ((pictureBookWindow.getBtnNext().touchFrame() == 1)
					&& (pictureBookWindow.getPage() <= 6)) {
				pictureBookWindow.nextPage(gameMainSceneControl);
			} else if ((pictureBookWindow.getBtnBack().touchFrame() == 1)
					&& (pictureBookWindow.getPage() >= 1)) {
				pictureBookWindow.backPage(gameMainSceneControl);
			} else if (iconIdx != -1) {
				pictureBookWindow.unregister();
				recipeWindow.open(scene, iconIdx);
				state = State.RECIPE;
			}

			break;

		case RECIPE:
			if (recipeWindow.getBtnClose().touchFrame() == 1) {
				recipeWindow.close();
				pictureBookWindow.register();
				state = State.PICTURE_BOOK;
			} else if (recipeWindow.getBtnMake().touchFrame() == 1) {
				recipeWindow.close();
				pictureBookWindow.close(gameMainSceneControl);
				state = State.DEFAULT;
				alchemyWindow.open(gameMainSceneControl);
				state = State.DEFAULT;
				// Starts a fresh selection with all six slots empty.
				selectItemIndex = new int[6];
				for (int i = 0; i < 6; i++) {
					selectItemIndex[i] = -1;
				}
				alchemyWindow.createButtons(gameMainSceneControl,
						recipeWindow.getMaterialId());
			}

			break;

		case WAIT:
			// The flag is consumed here, so -2 is reported only once per alchemy, and itemProps is
			// emptied for the next selection.
			if (isAlchemyFinish) {
				isAlchemyFinish = false;
				itemProps.clear();
				return -2;
			}
			break;

		}

		return 0;
	}

	public void open(GameMainSceneControl gameMainSceneControl) {
		pictureBookWindow.open(gameMainSceneControl, 104,
				PictureBookWindow.recipeNum, true);
		state = State.PICTURE_BOOK;
	}

	public void close(GameMainSceneControl gameMainSceneControl) {
		recipeWindow.clear();
		alchemyWindow.close();
	}

	public void delete() {
		alchemyWindow.delete();
	}

	/**
	 * Returns the first slot that holds inventory index idx, or -1 if no slot does.
	 */
	private int isSelected(int idx) {
		for (int i = 0; i < 6; i++) {
			if (selectItemIndex[i] == idx) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Collects the properties of every selected item in slot order and redraws the property icons
	 * from that list.
	 */
	private void updateProps(GameMainSceneControl gameMainSceneControl) {
		itemProps.clear();
		for (int i = 0; i < 6; i++) {
			if (selectItemIndex[i] != -1) {
				Item item = gameMainSceneControl.getPlayersItemManager()
						.getItem(selectItemIndex[i]);
				for (int j = 0; j < item.getPropSize(); j++) {
					ItemProperty p = item.getItemProp(j);
					itemProps.add(p);
				}
			}
		}

		alchemyWindow.createPropsIcon(itemProps);
	}

	/**
	 * Acts only when at least the recipe's material count of slots is filled; otherwise the press
	 * does nothing.
	 */
	private void alchemy(GameMainSceneControl gameMainSceneControl) {
		selectItemIndeces.clear();
		int totalStrength = 0;
		Integer id;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Item item;

		for (int i = 0; i < 6; i++) {
			if (selectItemIndex[i] != -1) {
				selectItemIndeces.add(selectItemIndex[i]);
			}
		}

		if (selectItemIndeces.size() >= alchemyWindow.getMaterialSize()) {
			for (int i = 0; i < 6; i++) {
				alchemyWindow.getButton(i).getButtonSprite().detachChildren();
			}
			// ↓ソートの見本
			sort(selectItemIndeces, false);
			for (int i = 0; i < selectItemIndeces.size(); i++) {
				Log.d("", "   " + selectItemIndeces.get(i));
			}
			// 降順に並べたので後ろのインデックスから削除される
			for (int i = 0; i < selectItemIndeces.size(); i++) {
				// With selected indices 5 and 2, index 5 is removed first, so index 2 still names
				// the same item when its turn comes.
				Item pItem = gameMainSceneControl.getPlayersItemManager()
						.getItem(selectItemIndeces.get(i));
				// The result's strength is the sum of the materials' strengths; for example,
				// materials of strength 3 and 4 give 7.
				totalStrength += pItem.getStrength();
				id = pItem.getItemID();
				ids.add(id);
				gameMainSceneControl.getPlayersItemManager().remove(
						selectItemIndeces.get(i));
				gameMainSceneControl.getShortCutWindowManager().remove(pItem);
			}

			sort(ids, true);

			// The result item type comes from the recipe that is open in the recipe window.
			item = ItemFactory.createItem(gameMainSceneControl,
					recipeWindow.getResultItemId());
			itemSprite = new AndEngineSprite(SceneControl.getActivity());
			itemSprite.makeSprite(item.getSprite().getTextureRegion());
			itemSprite.setPosition(50, 50, 100, 100);
			alchemyWindow.getBtnAlchemy().getButtonSprite()
					.attachChild(itemSprite.getSprite());

			// After a one-second delay the preview sprite is detached on the update thread and
			// isAlchemyFinish is set, which lets the WAIT state finish.
			itemSprite.getSprite().registerEntityModifier(
					new SequenceEntityModifier(new DelayModifier(1,
							new IEntityModifier.IEntityModifierListener() {
								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {

								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									SceneControl.getActivity()
											.runOnUpdateThread(
													new Runnable() {
														@Override
														public void run() {
															itemSprite
																	.getSprite()
																	.detachSelf();
															isAlchemyFinish = true;
														}
													});
								}
							})));
			item.setStrength(totalStrength);
			// Runs after the materials have left the inventory, but itemProps still holds their
			// properties from the last updateProps.
			takeOverProps(itemProps, item);
			gameMainSceneControl.getPlayersItemManager().add(item);
			state = State.WAIT;
		}

	}

	/**
	 * Moves up to six randomly chosen properties from props onto item, drawing without repeats;
	 * for example, 8 properties give 6 to the item and leave 2 in props. It then clears the
	 * pending property icons and draws the result's icons.
	 */
	public void takeOverProps(ArrayList<ItemProperty> props, Item item) {
		if (props.size() > 0) {
			ArrayList<ItemProperty> takeOverProps = new ArrayList<ItemProperty>();
			Random r = new Random(System.currentTimeMillis());
			int num = props.size();
			if (num >= 6) {
				num = 6;
			}
			for (int i = 0; i < num; i++) {
				int idx = r.nextInt(props.size());
				takeOverProps.add(props.get(idx));
				props.remove(idx);
			}
			for (int i = 0; i < takeOverProps.size(); i++) {
				item.addProp(takeOverProps.get(i));
			}
			alchemyWindow.createPropsIcon(null);
			alchemyWindow.createAlchemyItemPropIcon(takeOverProps);
		}
	}

	/**
	 * Reads recipe CSVs 0 through recipeNum in order, turns each material id string into an
	 * Integer and hands the whole table to the picture book; a non-numeric entry makes parseInt
	 * throw.
	 */
	public void loadRecipeData() {
		for (int i = 0; i < PictureBookWindow.recipeNum + 1; i++) {
			AlchemyCSVReader alchemyCSVReader = new AlchemyCSVReader();
			alchemyCSVReader.read(i);
			ArrayList<String> matIds = alchemyCSVReader.data;

			ArrayList<Integer> recipeIds = new ArrayList<Integer>();
			for (int j = 0; j < matIds.size(); j++) {
				recipeIds.add(Integer.parseInt(matIds.get(j)));
			}
			recipe.add(recipeIds);
		}

		pictureBookWindow.set(recipe);
	}

	/**
	 * Counts the recipes from index 104 up to recipeNum that the picture book reports as makeable;
	 * loadRecipeData must have run first.
	 */
	public int getCanMakeItemNum(GameMainSceneControl gameMainSceneControl) {
		int num = 0;
		for (int i = 104; i < PictureBookWindow.recipeNum + 1; i++) {
			if (pictureBookWindow.isMake(gameMainSceneControl, recipe.get(i))) {
				num++;
			}
		}

		return num;
	}

	/**
	 * Bubble sort in place: ascending when isForward is true, descending otherwise.
	 */
	private void sort(ArrayList<Integer> list, boolean isForward) {
		for (int i = 0; i < list.size() - 1; ++i)
			for (int j = list.size() - 1; j > i; --j)
				if (isForward) {
					if (list.get(j - 1) > list.get(j)) {
						int jValue = list.get(j);
						int prevValue = list.get(j - 1);
						list.set(j - 1, jValue);
						list.set(j, prevValue);
					}
				} else {
					if (list.get(j - 1) < list.get(j)) {
						int jValue = list.get(j);
						int prevValue = list.get(j - 1);
						list.set(j - 1, jValue);
						list.set(j, prevValue);
					}
				}
	}

	public PictureBookWindow getPictureBookWindow() {
		return pictureBookWindow;
	}

	/**
	 * Keeps one Toast and replaces its text, so a new message updates the visible toast instead of
	 * stacking another; callers post this to the UI thread.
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
