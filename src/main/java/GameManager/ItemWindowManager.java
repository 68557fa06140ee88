/*
 * Drives the item window as a two-state controller. In DEFAULT it watches the close and sort
 * buttons and the item choice. A choice unregisters the list, opens the chooser for that item and
 * switches to CHOSE. In CHOSE the chooser's result either returns to the list, closes everything
 * or refreshes one icon. init must run before open or update, since it creates both windows and
 * gives the chooser a reference back to this manager.
 */
package GameManager;

import Item.Item;

import Scenes.GameMainSceneControl;

import Window.ItemWindow;

import org.andengine.entity.scene.Scene;

public class ItemWindowManager {
	private Scene scene;
	private ItemWindow itemWindow;
	private ChoseItemWindowManager choseItemWindowManager;
	/**
	 * Holds the index chosen in DEFAULT so a CHOSE result of 3 can refresh that item's icon; -2 is
	 * the window's value for no choice.
	 */
	private int choseItemIndex = -2;
	private enum State{
		DEFAULT,
		CHOSE,
	}
	State state;
	public ItemWindowManager(Scene scene_){
		state = State.DEFAULT;
		scene = scene_;
	}
	public void init(GameMainSceneControl gmsc){
		itemWindow = new ItemWindow(scene);
		choseItemWindowManager = new ChoseItemWindowManager(scene);
		choseItemWindowManager.init(gmsc);
		choseItemWindowManager.setItemWindowManager(this);
	}
	public void open(GameMainSceneControl gmsc){
		itemWindow.open(gmsc);
		state = State.DEFAULT;
	}
	public void open(GameMainSceneControl gmsc,int buttonMode_){
		itemWindow.open(gmsc,buttonMode_);
		state = State.DEFAULT;
	}
	/**
	 * itemwindowが閉じられた時に-1
	 * @return 閉じられた時に-1、選択画面の操作でウィンドウを閉じた時に-2、それ以外は0
	 */
	public int update(GameMainSceneControl gmsc){
		switch(state){
		case DEFAULT:{
			if(itemWindow.getBtnClose().touchFrame() == 1){
				itemWindow.close();
				return -1;
			}
			if(itemWindow.getBtnSort().touchFrame() == 1){
				// The window is closed, the items are sorted and the window is reopened, so the
				// icons follow the new order; state stays DEFAULT.
				itemWindow.close();
				gmsc.getPlayersItemManager().sort();
				itemWindow.open(gmsc);
			}
			int index = itemWindow.getChoseItemIndex();
			if(index != -2){
				choseItemIndex = index;
				itemWindow.unregister();
				choseItemWindowManager.open(gmsc,index);
				state = State.CHOSE;
			}
		}break;
		case CHOSE:{
			int result = choseItemWindowManager.update(gmsc);
			// -2 goes back to the list and re-registers its touch; 0, 1 and 2 close the window and
			// report -2 to the caller; 3 only refreshes the chosen icon and stays in CHOSE.
			if(result == -2){
				itemWindow.register();
				state = State.DEFAULT;
			}
			if(result == 0){
				itemWindow.close();
				return -2;
			}
			if(result == 1){
				itemWindow.close();
				return -2;
			}
			if(result == 2){
				itemWindow.close();
				return -2;
			}
			if(result == 3){
				itemWindow.iconUpdate(gmsc, choseItemIndex);
			}
		}break;
		}
		return 0;
	}
	
	public void remove(int num_){
		itemWindow.remove(num_);
	}
	public void close(){
		itemWindow.close();
	}
	
	/**
	 * Returns the chosen index. With no choice, it returns -2 if the close button fired on this
	 * frame and -1 otherwise. The three methods below use the same mapping.
	 */
	public int getAlchemyItem(GameMainSceneControl gmsc){
		int index = itemWindow.getChoseItemIndex();
		if(index == -2){
			if(itemWindow.getBtnClose().touchFrame() == 1){
				index = -2;
			}else{
				index = -1;
			}
		}
		return index;
	}
	public int getTransportItem(GameMainSceneControl gmsc){
		int index = itemWindow.getChoseItemIndex();
		if(index == -2){
			if(itemWindow.getBtnClose().touchFrame() == 1){
				index = -2;
			}else{
				index = -1;
			}
		}
		return index;
	}
	public int getRecycleItem(GameMainSceneControl gmsc){
		int index = itemWindow.getChoseItemIndex();
		if(index == -2){
			if(itemWindow.getBtnClose().touchFrame() == 1){
				index = -2;
			}else{
				index = -1;
			}
		}
		return index;
	}
	public int getChosedItem(GameMainSceneControl gmsc){
		int index = itemWindow.getChoseItemIndex();
		if(index == -2){
			if(itemWindow.getBtnClose().touchFrame() == 1){
				index = -2;
			}else{
				index = -1;
			}
		}
		return index;
	}
	
	//ボタンの状態を更新
	public void updateButtons(GameMainSceneControl gmsc){
		itemWindow.updateButtons(gmsc);
	}
	
	//ボタンを新たに追加
	public void addButtons(GameMainSceneControl gmsc,Item item_){
		itemWindow.addButtons(gmsc, item_);
	}
	
	/**
	 * Only the chooser is deleted here.
	 */
	public void delete(){
		choseItemWindowManager.delete();
	}
}
