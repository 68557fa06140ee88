/*
 * Shows a paged grid of item icons for a range of item IDs. Each acquired item is drawn with its
 * own texture and every other ID with a shared icon; icons the player cannot currently craft can
 * optionally be dimmed. set supplies recipe lists indexed by item ID. open builds the window, its
 * buttons and the first page. nextPage and backPage delete the current icons and rebuild 40 icons
 * for the new page. getTouchedButton maps a touched icon back to its item ID through page and
 * startID. close unregisters touch areas and detaches the window, and delete releases the sprites.
 */
package Window;

import GameManager.TextureManager;

import Item.ItemFactory;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.GetItemList;
import StaticValue.StaticValue;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

/*
 * 図鑑ウィンドウ
 */
public class PictureBookWindow {
	
	//シーンを受け取る
	private Scene scene;
	
	private AndEngineSprite window;
	
	private AndEngineButton btnClose;
	private AndEngineButton btnNext;
	private AndEngineButton btnBack;
	private AndEngineFont pageText;
	
	/**
	 * Icons of the page on screen, in grid order; index i in this list is cell i of the page,
	 * which getTouchedButton relies on.
	 */
	private ArrayList<AndEngineButton> btnIconArray=new ArrayList<AndEngineButton>();
	/**
	 * Recipe for each item ID, looked up as recipe.get(id), so it needs an entry for every ID the
	 * window shows; isMake leaves each list's first element out of the ingredient check.
	 */
	private ArrayList<ArrayList<Integer>> recipe=new ArrayList<ArrayList<Integer>>();

	/**
	 * Zero-based page index; the label shows page+1.
	 */
	private int page=0;
	/**
	 * startID and endID are the inclusive range of IDs shown; open overwrites both, and nextPage
	 * stops placing icons once an ID passes endID.
	 */
	private int startID=104;
	private int endID=423;
	public static int recipeNum=423;
	
	/**
	 * When true, icons whose recipe cannot be made from the player's current items are drawn at
	 * half alpha.
	 */
	private boolean isAlpha=true;
	
	
	//コンストラクタ
	public PictureBookWindow(Scene scene) {
		this.scene=scene;
	}

	public void init(){

	}
	public void set(ArrayList<ArrayList<Integer>> ids){
		// Stores the caller's list itself rather than a copy, so later changes to that list show
		// up in the window.
		recipe=ids;
	}

	public void open(GameMainSceneControl gameMainSceneControl,int startID,int endID,boolean isAlpha){

		
		this.startID=startID;
		this.endID=endID;
		this.isAlpha=isAlpha;
		// Each open starts again at the first page, so getTouchedButton counts from startID.
		page=0;
		//ウインドウ背景
		window=new AndEngineSprite(SceneControl.getActivity());
		window.makeTextureFromAssets("Window/menu.png");
		window.makeSpriteAndBlendFunc();
    	window.setPosition(50, 50, 620, 1180);
    	window.getSprite().setZIndex(StaticValue.layer_PictureBook);
    	
    	//閉じるボタン
		btnClose=new AndEngineButton(SceneControl.getActivity());
    	btnClose.makeButtonSprite(210, 1050, "UI/1close.png", "UI/1close.png");
    	btnClose.getButtonSprite().setSize(200, 100);
    	btnClose.getButtonSprite().setZIndex(113);
    	
    	//次ページ
    	btnNext=new AndEngineButton(SceneControl.getActivity());
    	btnNext.makeButtonSprite(460, 1050, "UI/btn6.png", "UI/btn6.png");
    	btnNext.getButtonSprite().setSize(100, 100);
    	btnNext.getButtonSprite().setZIndex(113);

    	//前ページ
    	btnBack=new AndEngineButton(SceneControl.getActivity());
    	btnBack.makeButtonSprite(60, 1050, "UI/btn4.png", "UI/btn4.png");
    	btnBack.getButtonSprite().setSize(100, 100);
    	btnBack.getButtonSprite().setZIndex(113);
    	
    	window.getSprite().attachChild(btnClose.getButtonSprite());
    	scene.registerTouchArea(btnClose.getButtonSprite());
    	window.getSprite().attachChild(btnNext.getButtonSprite());
    	scene.registerTouchArea(btnNext.getButtonSprite());
    	window.getSprite().attachChild(btnBack.getButtonSprite());
    	scene.registerTouchArea(btnBack.getButtonSprite());
    	
    	pageText=new AndEngineFont(SceneControl.getActivity(), 40);
    	// (300, 1000) is measured from the window sprite, since the text is attached to it.
    	pageText.setText(""+(page+1), 300, 1000);
    	window.getSprite().attachChild(pageText.getText());
    	
    	// Fills 40 cells, 5 per row over 8 rows of 124 px; for example, i=7 gives column 2 and row
    	// 1, which puts the icon at (248, 124) inside the window. This first page places IDs
    	// startID to startID+39 whatever endID is.
    	for(int i=0;i<40;i++){
	    	int sx=i%5;
	    	int sy=i/5;
			AndEngineButton icon=new AndEngineButton(SceneControl.getActivity());
			if(GetItemList.isGet(i+startID)==true){
				// An acquired item shows its own texture, read from a newly created item; any
				// other ID shows the shared UI/flaticon_72.png icon.
				icon.makeButtonSprite(sx*124,sy*124,ItemFactory.createItem(gameMainSceneControl, i+startID).getSprite().getTextureRegion(),ItemFactory.createItem(gameMainSceneControl, i+startID).getSprite().getTextureRegion());
			}else{
				icon.makeButtonSprite(sx*124,sy*124,TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion(),TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion());
			}
			icon.getButtonSprite().setSize(124, 124);
			window.getSprite().attachChild(icon.getButtonSprite());
			scene.registerTouchArea(icon.getButtonSprite());
			btnIconArray.add(icon);
			//今あるアイテムで作れなかったらアルファを半分に
			if(isAlpha==true && isMake(gameMainSceneControl, recipe.get(i+startID))==false){
				icon.getButtonSprite().setAlpha(0.5f);
			}
	    }
    	
      	scene.attachChild(window.getSprite());
		
	}
	
	public void nextPage(GameMainSceneControl gameMainSceneControl){
		// This removes the current page's icons from touch handling and deletes them before the
		// next page is built.
		for(int i=0;i<btnIconArray.size();i++){
			scene.unregisterTouchArea(btnIconArray.get(i).getButtonSprite());
			btnIconArray.get(i).delete();
		}
		btnIconArray.clear();
		page++;
		pageText.setText(""+(page+1));

	
	    	for(int i=0;i<40;i++){
		    	int sx=i%5;
		    	int sy=i/5;
		    	// Stops after the last ID of the range. With startID 104 and endID 423, page 7
		    	// starts at 384 and its cell i=39 is exactly 423, so page 8 breaks at i=0 and
		    	// places nothing.
		    	if(page*40+i+startID>endID){
		    		break;
		    	}
				AndEngineButton icon=new AndEngineButton(SceneControl.getActivity());
				
				if(GetItemList.isGet(page*40+i+startID)==true){
					icon.makeButtonSprite(sx*124,sy*124,ItemFactory.createItem(gameMainSceneControl, page*40+i+startID).getSprite().getTextureRegion(),ItemFactory.createItem(gameMainSceneControl, page*40+i+startID).getSprite().getTextureRegion());
				}else{
					icon.makeButtonSprite(sx*124,sy*124,TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion(),TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion());
				}
				icon.getButtonSprite().setSize(124, 124);
				window.getSprite().attachChild(icon.getButtonSprite());
				scene.registerTouchArea(icon.getButtonSprite());
				btnIconArray.add(icon);
				//今あるアイテムで作れなかったらアルファを半分に
				if(isAlpha==true && isMake(gameMainSceneControl, recipe.get(page*40+i+startID))==false){
					icon.getButtonSprite().setAlpha(0.5f);
				}
		    }
	}
	public void backPage(GameMainSceneControl gameMainSceneControl){
		for(int i=0;i<btnIconArray.size();i++){
			scene.unregisterTouchArea(btnIconArray.get(i).getButtonSprite());
			btnIconArray.get(i).delete();
		}
		btnIconArray.clear();
		page--;
		pageText.setText(""+(page+1));
		
	    	// Rebuilds the earlier page the same way nextPage builds a page, with IDs
	    	// page*40+startID through page*40+startID+39.
	    	for(int i=0;i<40;i++){
		    	int sx=i%5;
		    	int sy=i/5;
		    	AndEngineButton icon=new AndEngineButton(SceneControl.getActivity());
		    	if(GetItemList.isGet(page*40+i+startID)==true){
					icon.makeButtonSprite(sx*124,sy*124,ItemFactory.createItem(gameMainSceneControl, page*40+i+startID).getSprite().getTextureRegion(),ItemFactory.createItem(gameMainSceneControl, page*40+i+startID).getSprite().getTextureRegion());
				}else{
					icon.makeButtonSprite(sx*124,sy*124,TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion(),TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion());
				}
				icon.getButtonSprite().setSize(124, 124);
				window.getSprite().attachChild(icon.getButtonSprite());
				scene.registerTouchArea(icon.getButtonSprite());
				btnIconArray.add(icon);
				//今あるアイテムで作れなかったらアルファを半分に
				if(isAlpha==true && isMake(gameMainSceneControl, recipe.get(page*40+i+startID))==false){
					icon.getButtonSprite().setAlpha(0.5f);
				}
		    }
	}

	public boolean isMake(GameMainSceneControl gameMainSceneControl ,final int id ){
		
		// Checks one recipe read from the CSV for id. Each ingredient uses up one matching ID from
		// a copy of the player's item IDs, so a repeated ingredient needs repeated items:
		// ingredients [5,5] with items [5] leave one ingredient unmatched and give false.
		AlchemyCSVReader alchemyCSVReader = new AlchemyCSVReader();
		alchemyCSVReader.read(id);

		ArrayList<String> startData=alchemyCSVReader.data;
		ArrayList<Integer> compareData=new ArrayList<Integer>();
		for(int i=0;i<gameMainSceneControl.getPlayersItemManager().getSize();i++){
			compareData.add(gameMainSceneControl.getPlayersItemManager().getItem(i).getItemID());
		}
		
		//出来上がるアイテムを消す
		startData.remove(0);
		// After index i is removed, the loop steps i back so the entry that moved into slot i is
		// checked next; break ends the inner loop because j no longer lines up with the shortened
		// list.
		for(int i=0;i<startData.size();i++){
			for(int j=0;j<compareData.size();j++){
				if(Integer.parseInt(startData.get(i))==compareData.get(j)){
					compareData.remove(j);
					startData.remove(i);
					i--;
					break;
				}
			}
		}
		
		// True only when every ingredient found an item; an empty ingredient list also gives true.
		if(startData.size()==0){
			return true;
		}
		return false;
	}
	public boolean isMake(GameMainSceneControl gameMainSceneControl , ArrayList<Integer> rec ){
		
		// Uses the same matching as the other isMake, but on a recipe list: comp is an int copy of
		// rec, and matched or excluded entries are set to -1. rec must not be empty, since comp[0]
		// is written.
		int comp[]=new int[rec.size()];
		for(int i=0;i<rec.size();i++){
			comp[i]=rec.get(i);
		}

		ArrayList<Integer> compareData=new ArrayList<Integer>();
		for(int i=0;i<gameMainSceneControl.getPlayersItemManager().getSize();i++){
			compareData.add(gameMainSceneControl.getPlayersItemManager().getItem(i).getItemID());
		}
		
		// The first entry is left out of the check, like the removal in the other isMake.
		comp[0]=-1;
		for(int i=0;i<comp.length;i++){
			for(int j=0;j<compareData.size();j++){
				if(comp[i]==compareData.get(j)){
					compareData.remove(j);
					comp[i]=-1;
					// i-- makes the outer loop revisit the same cell, which now holds -1.
					i--;
					break;
				}
			}
		}
		
		// Unmatched ingredients are the entries that are still not -1. For example, rec [200, 5,
		// 5] with items [5, 9] leaves comp as [-1, -1, 5], so the result is false.
		ArrayList<Integer> compArray=new ArrayList<Integer>();
		for(int i=0;i<comp.length;i++){
			if(comp[i]!=-1){
				compArray.add(comp[i]);
			}
		}
		if(compArray.size()==0){
			return true;
		}
		return false;
	}
	public int getPage(){
		return page;
	}
	
	
	public void close(GameMainSceneControl gameMainSceneControl){

		// Only the icons' touch areas are removed here; their sprites leave the screen when
		// detachChildren removes every child of the window.
		for(int i=0;i<btnIconArray.size();i++){
			scene.unregisterTouchArea(btnIconArray.get(i).getButtonSprite());
		}
		btnIconArray.clear();
		scene.unregisterTouchArea(btnClose.getButtonSprite());
    	btnClose.delete();
    	scene.unregisterTouchArea(btnNext.getButtonSprite());
    	btnNext.delete();
    	scene.unregisterTouchArea(btnBack.getButtonSprite());
    	btnBack.delete();
    	// The window's children are detached before the window itself, so nothing from this window
    	// stays attached, and the next open builds a new one.
    	window.getSprite().detachChildren();
    	scene.detachChild(window.getSprite());
    	

	}
	
	public void register(){
		// Re-enables touch for the current page and the three buttons without rebuilding anything;
		// unregister switches the same areas off.
		for(int i=0;i<btnIconArray.size();i++){
			scene.registerTouchArea(btnIconArray.get(i).getButtonSprite());
		}
		scene.registerTouchArea(btnClose.getButtonSprite());
    	scene.registerTouchArea(btnNext.getButtonSprite());
    	scene.registerTouchArea(btnBack.getButtonSprite());
	}
	public void unregister(){
		for(int i=0;i<btnIconArray.size();i++){
			scene.unregisterTouchArea(btnIconArray.get(i).getButtonSprite());
		}
    	scene.unregisterTouchArea(btnClose.getButtonSprite());
    	scene.unregisterTouchArea(btnNext.getButtonSprite());
    	scene.unregisterTouchArea(btnBack.getButtonSprite());
	}
	




	/*
	 * ゲッター
	 */
	
	public AndEngineButton getBtnClose() {
		return btnClose;
	}


	public AndEngineButton getBtnNext() {
		return btnNext;
	}


	public AndEngineButton getBtnBack() {
		return btnBack;
	}
	


    public int getTouchedButton(){
    	for(int i=0;i<btnIconArray.size();i++){
    		// touchFrame() returning 1 marks the touched icon. Its list index plus the page offset
    		// gives the item ID: page 1, index 3 and startID 104 give 147. -1 means no icon was
    		// touched.
    		if(btnIconArray.get(i).touchFrame()==1){
    			return page*40+i+startID;
    		}
    	}
		return -1;
    }
	/**
	 *  GC用
	 *  ここに不要なものをdeleteしていく
	 */
	public void delete(){
		// delete does not unregister touch areas, so close is expected to run first.
		for(int i=0;i<btnIconArray.size();i++){
			btnIconArray.get(i).delete();
		}
		btnIconArray.clear();
		btnClose.delete();
		btnBack.delete();
		btnNext.delete();

		
		window.delete();
	}
	

}
