/*
 * Lists the items stored in a jar item as one row of buttons and lets the player move one into
 * their inventory. update is polled each frame, and while a detail window is open its result is
 * handled first. Export moves the item from the jar to the player's item manager and adds a grid
 * button through the item window manager; if the inventory is at its maximum size, a toast is
 * shown on the UI thread instead. Selecting an icon opens a detail window and unregisters this
 * window's touch areas until that window closes.
 */
package Window;

import GameManager.ItemWindowManager;
import GameManager.TextureManager;

import Item.Item;
import Item.JarItem;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class JarWindow {
	private AndEngineButton btnClose;
	private AndEngineSprite window;
	private JarItem jarItem;
	private ArrayList<AndEngineButton> buttons = new ArrayList<AndEngineButton>();
	/**
	 * Must be set through setItemWindowManager before an export, because a successful export calls
	 * addButtons on it.
	 */
	private ItemWindowManager itemWindowManager;
	private JarInItemWindow jarInItemWindow;
	private Scene scene;
	private Toast toast;

	public JarWindow(Scene scene) {
		this.scene = scene;
	}

	public void open(GameMainSceneControl gameMainSceneControl, JarItem jar) {
		jarItem = jar;

		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeSprite(TextureManager.getAndEngineTexture("Window/choseItemWindow.png").getiTextureRegion());
		window.setPosition(50, 500, 620, 400);
		window.getSprite().setZIndex(StaticValue.layer_jarWindow);

		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 270, TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion(), TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion());
		btnClose.getButtonSprite().setSize(200,100);
		scene.registerTouchArea(btnClose.getButtonSprite());
		window.getSprite().attachChild(btnClose.getButtonSprite());

		// Icons form a single row at x = i*124 with no wrapping; button i stands for jar item i.
		for(int i = 0; i < jarItem.getItemsSize(); i++) {
			Item pItem = jarItem.getInJarItem(i);
			AndEngineButton icon = new AndEngineButton(SceneControl.getActivity());
			icon.makeButtonSprite(i*124, 0, pItem.getSprite().getTextureRegion(), pItem.getSprite().getTextureRegion());
			icon.getButtonSprite().setSize(124,124);
			scene.registerTouchArea(icon.getButtonSprite());
			window.getSprite().attachChild(icon.getButtonSprite());
			buttons.add(icon);
		}

		scene.attachChild(window.getSprite());
	}

	public int update(GameMainSceneControl gameMainSceneControl) {
		// Returns -2 when close is touched, 1 after a successful export, and -1 otherwise.
		if(jarInItemWindow != null) {
			int result = jarInItemWindow.update();
			// Closing the detail window returns touch handling to this window's icons and close
			// button.
			if(result == -2) {
				jarInItemWindow.close();
				jarInItemWindow = null;
				register();
			}
			if(result == 1) {
				//バックに空きを調べる
				int size = gameMainSceneControl.getPlayersItemManager().getSize();
				// When the inventory already holds its maximum, nothing moves and the detail
				// window stays open.
				if(size < gameMainSceneControl.getPlayersItemManager().getMaxSize()) {
					// addButtons takes its slot from the item manager size, so add must come
					// before it.
					jarItem.removeItem(jarInItemWindow.getItem());
					gameMainSceneControl.getPlayersItemManager().add(jarInItemWindow.getItem());
					itemWindowManager.addButtons(gameMainSceneControl, jarInItemWindow.getItem());
					jarInItemWindow.close();
					jarInItemWindow = null;
					register();
					return 1;
				}else {
					// Toast is created and shown through runOnUiThread, which runs it on Android's
					// main thread.
					SceneControl.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("持ち物がいっぱいです");
						}
					});
				}
			}
		}
		if(btnClose.touchFrame() == 1) {
			return -2;
		}else {
			for(int i = 0; i < buttons.size(); i++) {
				if(buttons.get(i).touchFrame() == 1) {
					// Opens the detail window for the touched jar item and stops this window's
					// buttons from taking touches while it is open.
					jarInItemWindow = new JarInItemWindow(scene);
					jarInItemWindow.open(jarItem.getInJarItem(i));
					unregister();
				}
			}
		}
		return -1;
	}

	public void register() {
		for(int i = 0; i < buttons.size(); i++) {
			scene.registerTouchArea(buttons.get(i).getButtonSprite());
		}
		scene.registerTouchArea(btnClose.getButtonSprite());
	}

	public void unregister() {
		for(int i = 0; i < buttons.size(); i++) {
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
		}
		scene.unregisterTouchArea(btnClose.getButtonSprite());
	}

	public void setItemWindowManager(ItemWindowManager manager) {
		itemWindowManager = manager;
	}

	public void close() {
		for(int i = 0; i < buttons.size(); i++) {
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
			window.getSprite().detachChild(buttons.get(i).getButtonSprite());
			buttons.get(i).delete();
		}
		buttons.clear();

		scene.unregisterTouchArea(btnClose.getButtonSprite());
		window.getSprite().detachChild(btnClose.getButtonSprite());

		scene.detachChild(window.getSprite());
	}
	/**
	 * Reuses one Toast, replacing its text, so repeated messages update a single toast instead of
	 * creating new ones.
	 */
	private void showToast(String text){
		if(toast == null){
			toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(),	text,Toast.LENGTH_SHORT );
			toast.setGravity(Gravity.TOP, 0, 50);
		}else{
			toast.setText(text);
		}
		toast.show();
	}
}
