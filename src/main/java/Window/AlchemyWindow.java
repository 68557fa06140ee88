/*
 * Builds and manages an alchemy window: a board sprite holding an inner panel with six material
 * slots in a ring, a central alchemy button, a data button, a close button and a row of property
 * icons. init creates the sprites and must run before open, which attaches them under the scene
 * and registers their touch areas; close undoes both. The createButtons and createButton methods
 * fill slots with dimmed item pictures, while the two property-icon methods share one list of
 * icons on the board, so each replaces whatever the other drew. register and unregister only
 * switch touch handling, and delete frees the sprites.
 */
package Window;

import GameManager.TextureManager;

import Item.ItemFactory;
import Item.ItemProperty;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.GetItemList;
import StaticValue.StaticValue;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

public class AlchemyWindow {
	/**
	 * Six material slots, created by init; their index is the slot number that getTouchedButton
	 * returns and that setItem and createButton take.
	 */
	private ArrayList<AndEngineButton> buttons = new ArrayList<AndEngineButton>();
	private AndEngineButton btnClose;
	private AndEngineButton btnAlchemy;
	private AndEngineButton btnData;
	/**
	 * Inner panel that parents the slots and the alchemy button, so their positions are relative
	 * to it rather than to the board.
	 */
	private AndEngineSprite sprite;
	private AndEngineSprite board;
	/**
	 * Count of ids passed to the last createButtons call; it is not reduced when slots are later
	 * changed one at a time.
	 */
	private int materialSize = 0;
	private Scene scene;
	/**
	 * Property icons currently attached to the board; both icon methods clear and refill this same
	 * list.
	 */
	private ArrayList<AndEngineSprite> propSprites = new ArrayList<AndEngineSprite>();

	public AlchemyWindow(Scene scene) {
		this.scene = scene;
	}

	/**
	 * Builds the same sprites as init(); each call appends six new slots to buttons rather than
	 * replacing them, so it is meant to run once per window.
	 */
	public void init(final GameMainSceneControl gameMainSceneControl) {
		board = new AndEngineSprite(SceneControl.getActivity());
		board.makeSprite(TextureManager
				.getAndEngineTexture("Window/choseItemWindow.png")
				.getiTextureRegion());
		// The board is 720 by 900 and starts 250 down, so the 620-square panel placed 40 in sits
		// inside its upper part.
		board.setPosition(0.f, 250.f, 720, 900);
		board.getSprite().setZIndex(StaticValue.layer_AlchemyWindow);

		sprite = new AndEngineSprite(SceneControl.getActivity());
		sprite.makeSprite(TextureManager.getAndEngineTexture(
				"Trap/flaticon_68.png").getiTextureRegion());
		sprite.setPosition(40.f, 40.f, 620, 620);

		btnData = new AndEngineButton(SceneControl.getActivity());
		btnData.makeButtonSprite(550.f, 720.f,
				"UI/icon-3_1a_137.png", "UI/icon-3_1a_137.png");
		btnData.getButtonSprite().setSize(100.f, 100.f);
		// Z index 113 keeps the data and close buttons drawn above siblings with a lower index on
		// the board.
		btnData.getButtonSprite().setZIndex(113);

		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(250.f, 760.f, "UI/1close.png",
				"UI/1close.png");
		btnClose.getButtonSprite().setSize(200.f, 100.f);
		btnClose.getButtonSprite().setZIndex(113);

		// 素材のボタンを6つ作成
		for (int i = 0; i < 6; i++) {
			// Each slot starts with the same picture for both button states; item pictures are
			// later attached as children on top of it.
			AndEngineButton btn = new AndEngineButton(SceneControl.getActivity());
			btn.makeButtonSprite(0.f, 0.f, TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion());
			btn.getButtonSprite().setSize(80.f, 80.f);
			buttons.add(btn);
		}

		// 素材のボタンを円形に配置する
		buttons.get(0).getButtonSprite()
				.setPosition(270.f, 0.f);
		// The ring is symmetric inside the 620-wide panel: slot 0 at x 270 plus half of its 80
		// width gives a centre of 310, and slots at x 40 and x 500 end 40 from the left and right
		// edges (500 + 80 = 580).
		buttons.get(1).getButtonSprite()
				.setPosition(500.f, 140.f);
		buttons.get(2).getButtonSprite()
				.setPosition(500.f, 400.f);
		buttons.get(3).getButtonSprite()
				.setPosition(270.f, 540.f);
		buttons.get(4).getButtonSprite()
				.setPosition(40.f, 400.f);
		buttons.get(5).getButtonSprite()
				.setPosition(40.f, 140.f);

		// The 200-square alchemy button at 220 fills the middle of the ring, between the left
		// slots ending at x 120 and the right slots starting at x 500.
		btnAlchemy = new AndEngineButton(SceneControl.getActivity());
		btnAlchemy.makeButtonSprite(220.f,
				220.f, TextureManager
						.getAndEngineTexture("UI/ico_null.png")
						.getiTextureRegion(),
				TextureManager.getAndEngineTexture("UI/ico_null.png")
						.getiTextureRegion());
		btnAlchemy.getButtonSprite().setSize(200.f, 200.f);
	}

	/**
	 * Same construction as the overload taking the scene control, including appending six slots to
	 * buttons on each call.
	 */
	public void init() {
		board = new AndEngineSprite(SceneControl.getActivity());
		board.makeSprite(TextureManager
				.getAndEngineTexture("Window/choseItemWindow.png")
				.getiTextureRegion());
		board.setPosition(0.f, 250.f, 720, 900);
		board.getSprite().setZIndex(StaticValue.layer_AlchemyWindow);

		sprite = new AndEngineSprite(SceneControl.getActivity());
		sprite.makeSprite(TextureManager.getAndEngineTexture(
				"Trap/flaticon_68.png").getiTextureRegion());
		sprite.setPosition(40.f, 40.f, 620, 620);

		btnData = new AndEngineButton(SceneControl.getActivity());
		btnData.makeButtonSprite(550.f, 720.f,
				"UI/icon-3_1a_137.png", "UI/icon-3_1a_137.png");
		btnData.getButtonSprite().setSize(100.f, 100.f);
		btnData.getButtonSprite().setZIndex(113);

		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(250.f, 760.f, "UI/1close.png",
				"UI/1close.png");
		btnClose.getButtonSprite().setSize(200.f, 100.f);
		btnClose.getButtonSprite().setZIndex(113);

		// 素材のボタンを6つ作成
		for (int i = 0; i < 6; i++) {
			AndEngineButton btn = new AndEngineButton(SceneControl.getActivity());
			btn.makeButtonSprite(0.f, 0.f, TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion());
			btn.getButtonSprite().setSize(80.f, 80.f);
			buttons.add(btn);
		}

		// 素材のボタンを円形に配置する
		buttons.get(0).getButtonSprite()
				.setPosition(270.f, 0.f);
		buttons.get(1).getButtonSprite()
				.setPosition(500.f, 140.f);
		buttons.get(2).getButtonSprite()
				.setPosition(500.f, 400.f);
		buttons.get(3).getButtonSprite()
				.setPosition(270.f, 540.f);
		buttons.get(4).getButtonSprite()
				.setPosition(40.f, 400.f);
		buttons.get(5).getButtonSprite()
				.setPosition(40.f, 140.f);

		btnAlchemy = new AndEngineButton(SceneControl.getActivity());
		btnAlchemy.makeButtonSprite(220.f,
				220.f, TextureManager
						.getAndEngineTexture("UI/ico_null.png")
						.getiTextureRegion(),
				TextureManager.getAndEngineTexture("UI/ico_null.png")
						.getiTextureRegion());
		btnAlchemy.getButtonSprite().setSize(200.f, 200.f);
	}

	/**
	 * Requires init first, since every field it touches is created there; attaching the panel to
	 * the board before the board reaches the scene makes the whole tree appear at once.
	 */
	public void open(GameMainSceneControl gameMainSceneControl) {
		board.getSprite().attachChild(sprite.getSprite());

		// Slots are registered as touch areas as well as attached, because attaching alone does
		// not route touches to them.
		for (int i = 0; i < buttons.size(); i++) {
			scene.registerTouchArea(buttons.get(i).getButtonSprite());
			sprite.getSprite().attachChild(buttons.get(i).getButtonSprite());
		}
		sprite.getSprite().attachChild(btnAlchemy.getButtonSprite());
		scene.registerTouchArea(btnAlchemy.getButtonSprite());

		board.getSprite().attachChild(btnData.getButtonSprite());
		scene.registerTouchArea(btnData.getButtonSprite());

		board.getSprite().attachChild(btnClose.getButtonSprite());
		scene.registerTouchArea(btnClose.getButtonSprite());
		scene.attachChild(board.getSprite());
		// Property icons survive close as children of the detached board, so this clear on
		// reopening is what stops stale icons from the last session showing.
		createPropsIcon(null);// プロパティのアイコンを消しておく。
	}

	/**
	 * Same steps as the overload taking the scene control.
	 */
	public void open() {
		board.getSprite().attachChild(sprite.getSprite());

		for (int i = 0; i < buttons.size(); i++) {
			scene.registerTouchArea(buttons.get(i).getButtonSprite());
			sprite.getSprite().attachChild(buttons.get(i).getButtonSprite());
			}
		sprite.getSprite().attachChild(btnAlchemy.getButtonSprite());
		scene.registerTouchArea(btnAlchemy.getButtonSprite());

		board.getSprite().attachChild(btnData.getButtonSprite());
		scene.registerTouchArea(btnData.getButtonSprite());

		board.getSprite().attachChild(btnClose.getButtonSprite());
		scene.registerTouchArea(btnClose.getButtonSprite());
		scene.attachChild(board.getSprite());
		createPropsIcon(null);// プロパティのアイコンを消しておく。
	}

	/**
	 * Reverses open: touch areas are unregistered and children detached, but the sprites are kept
	 * so open can reattach them.
	 */
	public void close() {
		for (int i = 0; i < buttons.size(); i++) {
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
			// Removing the slot children drops the item pictures set by setItem or createButtons,
			// so slots reopen showing only their base picture.
			buttons.get(i).getButtonSprite().detachChildren();
			sprite.getSprite().detachChild(buttons.get(i).getButtonSprite());
			}

		btnAlchemy.getButtonSprite().detachChildren();
		sprite.getSprite().detachChild(btnAlchemy.getButtonSprite());
		scene.unregisterTouchArea(btnAlchemy.getButtonSprite());

		scene.unregisterTouchArea(btnData.getButtonSprite());
		board.getSprite().detachChild(btnData.getButtonSprite());

		scene.unregisterTouchArea(btnClose.getButtonSprite());
		board.getSprite().detachChild(btnClose.getButtonSprite());

		// The panel is detached from the board last, after its own children, and the board leaves
		// the scene only at the end.
		board.getSprite().detachChild(sprite.getSprite());
		scene.detachChild(board.getSprite());
	}

	public AndEngineButton getBtnClose() {
		return btnClose;
	}

	public AndEngineButton getBtnData() {
		return btnData;
	}

	// 押されている素材ボタンの番号を返す。なければ-1
	public int getTouchedButton() {
		// Scans from slot 0, so if several slots report 1 from touchFrame the lowest index wins.
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).touchFrame() == 1) {
				return i;
			}
		}
		return -1;
	}

	public AndEngineButton getButton(int i) {
		return buttons.get(i);
	}

	public AndEngineButton getBtnAlchemy() {
		return btnAlchemy;
	}

	/**
	 * Replaces everything on slot idx with one 80 by 80 picture at full opacity, unlike the dimmed
	 * pictures from createButtons; idx outside 0 to 5 throws IndexOutOfBoundsException.
	 */
	public void setItem(ITextureRegion itr, int idx) {
		AndEngineSprite sprite;
		buttons.get(idx).getButtonSprite().detachChildren();
		sprite = new AndEngineSprite(SceneControl.getActivity());
		sprite.makeSprite(itr);
		sprite.setPosition(0.f, 0.f, 80, 80);
		buttons.get(idx).getButtonSprite().attachChild(sprite.getSprite());
	}

	/**
	 * Registers touch areas only, without attaching sprites, for pausing and resuming input while
	 * the window stays shown.
	 */
	public void register() {
		for (int i = 0; i < buttons.size(); i++) {
			scene.registerTouchArea(buttons.get(i).getButtonSprite());
		}
		scene.registerTouchArea(btnAlchemy.getButtonSprite());
		scene.registerTouchArea(btnClose.getButtonSprite());
		scene.registerTouchArea(btnData.getButtonSprite());
	}

	public void unregister() {
		for (int i = 0; i < buttons.size(); i++) {
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
		}
		scene.unregisterTouchArea(btnAlchemy.getButtonSprite());
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		scene.unregisterTouchArea(btnData.getButtonSprite());
	}

	// 錬金素材に必要なアイテムのListを渡してね
	public void createButtons(final GameMainSceneControl gameMainSceneControl,
			ArrayList<Integer> id) {
		// The list may hold at most six ids; a seventh would fail at buttons.get(6) after
		// materialSize has already been set, and slots past the list's length keep their earlier
		// pictures.
		materialSize = id.size();

		// アイテムの番号でボタンに設定する
		for (int i = 0; i < id.size(); i++) {
			AndEngineSprite sprite;
			buttons.get(i).getButtonSprite().detachChildren();
			ITextureRegion itr;
			// 入手済みのアイテムならその画像を、未入手なら？？？の画像を表示。
			if (GetItemList.isGet(id.get(i))) {
				// An item is built here only to borrow its texture region for the slot picture.
				itr = ItemFactory.createItem(gameMainSceneControl, id.get(i))
						.getSprite().getTextureRegion();
			} else {
				itr = TextureManager.getAndEngineTexture("UI/flaticon_72.png")
						.getiTextureRegion();
			}

			sprite = new AndEngineSprite(SceneControl.getActivity());
			sprite.makeSprite(itr);
			sprite.setPosition(0.f, 0.f, 80, 80);
			// Alpha 0.3 dims the picture, so a filled slot looks different from one filled by
			// setItem.
			sprite.getSprite().setAlpha(0.3f);
			buttons.get(i).getButtonSprite().attachChild(sprite.getSprite());
		}
	}

	// 錬金素材に必要なアイテムのListを渡してね
	public void createButtons(Scene scene, ArrayList<Integer> id) {
		// Same as the scene-control overload except that the item is built from the scene.
		materialSize = id.size();

		// アイテムの番号でボタンに設定する
		for (int i = 0; i < id.size(); i++) {
			AndEngineSprite sprite;
			buttons.get(i).getButtonSprite().detachChildren();
			ITextureRegion itr;
			// 入手済みのアイテムならその画像を、未入手なら？？？の画像を表示。
			if (GetItemList.isGet(id.get(i))) {
				itr = ItemFactory.createItem(scene, id.get(i)).getSprite()
						.getTextureRegion();
			} else {
				itr = TextureManager.getAndEngineTexture("UI/flaticon_72.png")
						.getiTextureRegion();
			}

			sprite = new AndEngineSprite(SceneControl.getActivity());
			sprite.makeSprite(itr);
			sprite.setPosition(0.f, 0.f, 80, 80);
			sprite.getSprite().setAlpha(0.3f);
			buttons.get(i).getButtonSprite().attachChild(sprite.getSprite());
		}
	}

	// 指定したボタン1つの画像だけを差し替える。
	public void createButton(final GameMainSceneControl gameMainSceneControl,
			int btnIndex, int itemId) {
		AndEngineSprite sprite;
		// Only this slot's children are replaced; materialSize and the other slots are left as
		// they were.
		buttons.get(btnIndex).getButtonSprite().detachChildren();
		ITextureRegion itr;
		// 入手済みのアイテムならその画像を、未入手なら？？？の画像を表示。
		if (GetItemList.isGet(itemId)) {
			itr = ItemFactory.createItem(gameMainSceneControl, itemId)
					.getSprite().getTextureRegion();
		} else {
			itr = TextureManager.getAndEngineTexture("UI/flaticon_72.png")
					.getiTextureRegion();
		}
		sprite = new AndEngineSprite(SceneControl.getActivity());
		sprite.makeSprite(itr);
		sprite.setPosition(0.f, 0.f, 80, 80);
		sprite.getSprite().setAlpha(0.3f);
		buttons.get(btnIndex).getButtonSprite().attachChild(sprite.getSprite());
	}

	// 指定したボタン1つの画像だけを差し替える。
	public void createButton(Scene scene, int btnIndex, int itemId) {
		// Same as the scene-control overload except that the item is built from the scene.
		AndEngineSprite sprite;
		buttons.get(btnIndex).getButtonSprite().detachChildren();
		ITextureRegion itr;
		// 入手済みのアイテムならその画像を、未入手なら？？？の画像を表示。
		if (GetItemList.isGet(itemId)) {
			itr = ItemFactory.createItem(scene, itemId).getSprite()
					.getTextureRegion();
		} else {
			itr = TextureManager.getAndEngineTexture("UI/flaticon_72.png")
					.getiTextureRegion();
		}
		sprite = new AndEngineSprite(SceneControl.getActivity());
		sprite.makeSprite(itr);
		sprite.setPosition(0.f, 0.f, 80, 80);
		sprite.getSprite().setAlpha(0.3f);
		buttons.get(btnIndex).getButtonSprite().attachChild(sprite.getSprite());
	}

	// プロパティのアイコンを1行11個ずつ並べる
	public void createPropsIcon(ArrayList<ItemProperty> props) {
		// Each old icon is detached from the board and deleted before the list is cleared, so
		// repeated calls do not pile up icons; passing null just leaves the board empty.
		for (int i = 0; i < propSprites.size(); i++) {
			board.getSprite().detachChild(propSprites.get(i).getSprite());
			propSprites.get(i).delete();
		}
		propSprites.clear();

		if (props != null) {
			for (int i = 0; i < props.size(); i++) {
				// Index i maps to row i / 11 and column i % 11; for example i = 12 gives row 1,
				// column 1, placed at x 90, y 750.
				int sy = i / 11;
				int sx = i % 11;
				String fileName;
				// Unrevealed properties all show the same placeholder, so their kind is hidden.
				if (props.get(i).reveal) {
					fileName = ItemProperty.getIcoFileName(props.get(i).prop);
				} else {
					fileName = "UI/not_reveal.png";
				}
				AndEngineSprite icon = new AndEngineSprite(
						SceneControl.getActivity());
				icon.makeSprite(TextureManager.getAndEngineTexture(fileName)
						.getiTextureRegion());
				// Columns step 60 from x 30 and rows step 70 from y 680, so column 10 ends at 630
				// + 50 = 680, inside the 720-wide board.
				icon.setPosition(sx * 60 + 30, sy * 70 + 680, 50, 50);
				board.getSprite().attachChild(icon.getSprite());
				propSprites.add(icon);
			}
		}
	}

	// 錬金結果のアイテムのプロパティアイコンを1行3個ずつ並べる
	public void createAlchemyItemPropIcon(ArrayList<ItemProperty> props) {
		// Clears the same propSprites list as createPropsIcon, so the result icons replace any
		// material property icons.
		for (int i = 0; i < propSprites.size(); i++) {
			board.getSprite().detachChild(propSprites.get(i).getSprite());
			propSprites.get(i).delete();
		}
		propSprites.clear();

		if (props != null) {
			for (int i = 0; i < props.size(); i++) {
				int sy = i / 3;
				int sx = i % 3;
				String fileName;
				if (props.get(i).reveal) {
					fileName = ItemProperty.getIcoFileName(props.get(i).prop);
				} else {
					fileName = "UI/not_reveal.png";
				}
				AndEngineSprite icon = new AndEngineSprite(
						SceneControl.getActivity());
				icon.makeSprite(TextureManager.getAndEngineTexture(fileName)
						.getiTextureRegion());
				// Three per row from x 280 and y 420: i = 4 gives row 1, column 1, at x 340, y
				// 490, over the middle of the panel.
				icon.setPosition(sx * 60 + 280, sy * 70 + 420, 50, 50);
				board.getSprite().attachChild(icon.getSprite());
				propSprites.add(icon);
			}
		}
	}

	/**
	 * Reflects only the last createButtons call, not later createButton or setItem changes.
	 */
	public int getMaterialSize() {
		return materialSize;
	}

	/**
	 * Slot touch areas are not unregistered here.
	 */
	public void delete() {
		// After this the slot list is empty, so getTouchedButton returns -1 and slot accessors
		// throw.
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).delete();
		}
		buttons.clear();

		// The three single buttons are unregistered before being deleted so the scene holds no
		// touch area for a freed sprite.
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		scene.unregisterTouchArea(btnAlchemy.getButtonSprite());
		scene.unregisterTouchArea(btnData.getButtonSprite());
		btnClose.delete();
		btnAlchemy.delete();
		btnData.delete();
		sprite.delete();
		board.delete();
	}
}
