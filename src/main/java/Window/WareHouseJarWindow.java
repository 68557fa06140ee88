/*
 * Shows the items inside a JarItem as a row of icon buttons with a close button and lets the
 * player move one into the linked WarehouseWindow. update is polled and returns -1 when nothing
 * happened, -2 when close was tapped and 1 when an item moved. While a JarInItemWindow child is
 * open, all input goes to it and this window's touch areas are unregistered. setWarehouseWindow
 * must run before an item can move, and open before update or close.
 */
package Window;

import GameManager.TextureManager;

import Item.Item;
import Item.JarItem;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import StaticValue.StaticValue;

import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class WareHouseJarWindow {
	private Scene scene;
	private WarehouseWindow warehouseWindow;
	
	private AndEngineSprite window;
	private AndEngineButton btnClose;
	/**
	 * Holds one button per jar item in jar order, so a button's list index is also the item's
	 * index in the jar. It is emptied in close.
	 */
	private ArrayList<AndEngineButton> buttons = new ArrayList<AndEngineButton>();
	private JarItem jarItem;
	private JarInItemWindow jarInItemWindow;
	private Toast toast;
	
	public WareHouseJarWindow(Scene scene){
		this.scene = scene;
	}
	
	public void setWarehouseWindow(WarehouseWindow warehouseWindow){
		this.warehouseWindow = warehouseWindow;
	}
	
	public void open(JarItem jarItem){
		this.jarItem = jarItem;
		
		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeSprite(TextureManager.getAndEngineTexture("Window/choseItemWindow.png").getiTextureRegion());
		window.setPosition(50f, 500f, 620, 400);
		window.getSprite().setZIndex(StaticValue.layer_jarWindow);
		
		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 270, 
				TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion(),
				TextureManager.getAndEngineTexture("UI/1close.png").getiTextureRegion());
		btnClose.getButtonSprite().setSize(200, 100);
		scene.registerTouchArea(btnClose.getButtonSprite());
		window.getSprite().attachChild(btnClose.getButtonSprite());
		
		// Icons sit side by side, 124 wide, using each item's own texture. Item 0 is at x 0 and
		// item 2 is at x 248.
		for(int i = 0; i < this.jarItem.getItemsSize(); i++){
			Item pItem = this.jarItem.getInJarItem(i);
			AndEngineButton icon = new AndEngineButton(SceneControl.getActivity());
			icon.makeButtonSprite(i * 124, 30, 
					pItem.getSprite().getTextureRegion(),
					pItem.getSprite().getTextureRegion());
			icon.getButtonSprite().setSize(124, 124);
			scene.registerTouchArea(icon.getButtonSprite());
			window.getSprite().attachChild(icon.getButtonSprite());
			buttons.add(icon);
		}
		
		scene.attachChild(window.getSprite());		
	}
	
	public int update(){
		// While the child is open it owns input: -2 closes it, and 1 asks to take its item.
		if(jarInItemWindow != null){
			int result = jarInItemWindow.update();
			
			if(result == -2){
				jarInItemWindow.close();
				jarInItemWindow = null;
				register();
			}
			
			if(result == 1){
				int size = warehouseWindow.getItemButtons().size();
				// The item moves only when the warehouse has fewer buttons than its maximum. It is
				// removed from the jar before being added to the warehouse, and only then are the
				// child closed and these buttons re-registered.
				if(size < warehouseWindow.getMaxItemSize()){
					jarItem.removeItem(jarInItemWindow.getItem());
					warehouseWindow.addJarInItem(jarInItemWindow.getItem());
					jarInItemWindow.close();
					jarInItemWindow = null;
					register();
					return 1;
				}
				else{
					// Android toasts must be created and shown on the UI thread, so the message is
					// posted there. The child stays open and update returns -1.
					SceneControl.getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run(){
							showToast("倉庫がいっぱいです");
						}
					});
				}
			}
		}
		
		else{
			if(btnClose.touchFrame() == 1){
				return -2;
			}
			
			// Tapping icon i opens a child for jar item i. This window's buttons are then
			// unregistered so later taps reach only the child.
			for(int i = 0; i < buttons.size(); i++){
				if(buttons.get(i).touchFrame() == 1){
					jarInItemWindow = new JarInItemWindow(scene);
					jarInItemWindow.open(jarItem.getInJarItem(i));
					unregister();
				}
			}
		}
		
		return -1;
	}
	
	public void register(){
		for(int i = 0; i < buttons.size(); i++){
			scene.registerTouchArea(buttons.get(i).getButtonSprite());
		}
		
		scene.registerTouchArea(btnClose.getButtonSprite());
	}
	
	public void unregister(){
		for(int i = 0; i < buttons.size(); i++){
			scene.unregisterTouchArea(buttons.get(i).getButtonSprite());
		}
		
		scene.unregisterTouchArea(btnClose.getButtonSprite());
	}
	
	/**
	 * The icon buttons are deleted and the list cleared. The next open builds a fresh window,
	 * close button and icons.
	 */
	public void close(){
		for(int i = 0; i < buttons.size(); i++){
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
	 * A single toast is reused, with only its text replaced, so repeated messages replace one
	 * another rather than queueing. It appears near the top, 50 pixels down.
	 */
	private void showToast(String text){
		if(toast==null){
			toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 50);
		}
		else{
			toast.setText(text);
		}
		toast.show();
	}
}
