/*
 * Keeps a warehouse of items loaded from the private file warehouse.csv, shows them as a paged
 * grid of buttons inside a menu sprite, and rewrites that file whenever the list changes. The
 * constructor parses each CSV record into an Item, unpacking jar contents from the extra field,
 * and wraps it in an ItemButton. open lays out the first page, and update is then polled each
 * frame, driving a small state machine that hands off to a choice window, a jar window or
 * item-targeting modes. itemButtons is the full list in file order, while pageButtons holds only
 * the buttons currently attached to the window. close clears pageButtons and must run before the
 * next open.
 */
package Window;

import GameManager.TextureManager;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;
import Item.JarItem;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

import org.andengine.entity.scene.Scene;

/**
 * 倉庫アイテムウィンドウクラス.
 */
public class WarehouseWindow {
    /**
     * Name of the sortie item file that moveToPlayersItem counts lines in and appends records to.
     */
    private final String fileName = "SortieItem.csv";

    /** ウィンドウ画像 */
    private AndEngineSprite itemWindow;
    /** クローズボタン */
    private AndEngineButton btnClose;
    /** ネクストボタン */
    private AndEngineButton btnNext;
    /** バックボタン */
    private AndEngineButton btnBack;

    /** ページ */
    private int page = 0;
    /** ワーハウス選択ウィンドウ */
    private WarehouseChoseWindow warehouseChoseWindow;
    /** ItemButtonのリスト */
    private ArrayList<ItemButton> itemButtons;
    /** 最大アイテムサイズ */
    private  final  int MAX_ITEM_SIZE = 240;
    /** 表示されているItemButtonのリスト */
    private ArrayList<ItemButton> pageButtons = new ArrayList<ItemButton>();
    /** シーン */
    private Scene scene;
    /** 状態 */
    private State state;
    /** 選択したアイテムインデックス */
    private int chosedItemIndex = -1;
    /** 使用したアイテムのID */
    private int useItemId = 0;
    /** WareHouseJarWindow */
    private WareHouseJarWindow wareHouseJarWindow;
    /** Toast */
    private  Toast toast;
    /** 入れる用のジャーアイテム */
    private JarItem jarItem;

    /**
     * コンストラクタ.
     *
     * @param scene シーン
     *
     */
    public WarehouseWindow(Scene scene) {
        // The list starts empty; if warehouse.csv is missing or unreadable the IOException is
        // caught and logged, so construction still succeeds with an empty warehouse.
        itemButtons = new ArrayList<ItemButton>();
        this.scene = scene;

        // The choice window is built and initialised once here and then reused for every item
        // selection made in update.
        warehouseChoseWindow = new WarehouseChoseWindow(scene);
        warehouseChoseWindow.init();
        state = State.DEFAULT;


        //倉庫ファイルからアイテムを取ってくる
        try{
            // Each line reads id,usageCount,strength,extra,propNum followed by propNum pairs of
            // property id and reveal flag. For example 5,3,0,x,1,2,true gives item 5 with 3 uses,
            // strength 0, extra x and one revealed property with id 2. StringTokenizer drops empty
            // fields, so every field, extra included, must be non-empty or the later fields shift.
            InputStream is = SceneControl.getActivity().openFileInput("warehouse.csv");
            InputStreamReader isr = new InputStreamReader(is, "SJIS");
            BufferedReader br = new BufferedReader(isr);
            String l;
            //レコード毎に処理
            while((l =br.readLine()) != null){
                //csvファイルの項目一つずつを処理
                StringTokenizer token = new StringTokenizer(l,",");
                //それぞれの情報をwarehouse.csvから取得
                //itemのID
                int id = Integer.parseInt(token.nextToken());
                //使用回数
                int usageCount = Integer.parseInt(token.nextToken());
                //強化率
                int strength = Integer.parseInt(token.nextToken());
                // extra is kept as raw text; for jar items it carries the packed contents that
                // loadJarItem splits later.
                String extra = token.nextToken();
                //プロパティの個数
                int propNum = Integer.parseInt(token.nextToken());
                ArrayList<ItemProperty> properties = new ArrayList<ItemProperty>();
                // Exactly propNum id/reveal pairs are consumed, so a line with fewer tokens throws
                // NoSuchElementException, which this catch block does not handle.
                for(int i = 0; i < propNum; i++){
                    ItemProperty p = new ItemProperty();
                    // The integer written by ItemProperty.parseInt in the save paths is turned
                    // back into a property here.
                    p.prop = p.getPropFromInteger(Integer.parseInt(token.nextToken()));
                    p.reveal = Boolean.parseBoolean(token.nextToken());
                    properties.add(p);
                }

                ItemButton itemButton = new ItemButton();

                // The item is created from its ID first and then overwritten with the saved usage
                // count, strength, extra and properties, so the factory's defaults only matter for
                // fields the record does not store.
                Item item = ItemFactory.createItem(scene, id);

                item.usageCount = usageCount;
                item.setStrength(strength);
                item.setExtra(extra);
                for(int i =0; i < properties.size(); i++){
                    item.addProp(properties.get(i));
                }

                //ジャーアイテムの場合中身を読み込む
                if(item.getItemType() == 13){
                    // The cast needs the factory to return a JarItem for type 13 IDs; the jar's
                    // extra string is then parsed into its contained items.
                    JarItem jarItem = (JarItem)item;
                    loadJarItem(scene, jarItem);
                }

                itemButton.item = item;

                // Each item gets its own button whose normal and pressed images both use the
                // item's texture region. Z-index 113 puts it above the window sprite at 112;
                // position and size are set later by open or pageChange.
                AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
                button.makeButtonSprite(0f, 0f, itemButton.item.getSprite().getTextureRegion(), itemButton.item.getSprite().getTextureRegion());
                button.getButtonSprite().setZIndex(113);
                itemButton.button = button;

                itemButtons.add(itemButton);
            }
            // The reader is only closed when the whole file was read; the catch also covers
            // FileNotFoundException, which is what happens before warehouse.csv exists.
            br.close();
        }catch(IOException e){
            e.printStackTrace();
            Log.d("","みっかかかりますよ？");
        }
    }

    /**
     * ウィンドウを開く.
     *
     */
    public void open()
    {
        // Opening always starts on the first page. pageButtons is appended to without clearing, so
        // a previous open must have been ended with close.
        page = 0;
        //テクスチャの読み込み
        itemWindow = new AndEngineSprite(SceneControl.getActivity());
        // The window sprite gets z-index 112, one below the buttons at 113, so every button draws
        // over it.
        itemWindow.makeTextureFromAssets("Window/menu.png");
        itemWindow.makeSpriteAndBlendFunc();
        itemWindow.setPosition(50, 50, 620, 1180);
        itemWindow.getSprite().setZIndex(112);
        //閉じるボタン作成
        btnClose = new AndEngineButton(SceneControl.getActivity());
        // The close, next and back buttons are children of the window sprite, so their coordinates
        // are relative to it. Each is registered as a touch area so its touchFrame can report
        // presses.
        btnClose.makeButtonSprite(210, 1050, "UI/1close.png", "UI/1close.png");
        btnClose.getButtonSprite().setSize(200, 100);
        btnClose.getButtonSprite().setZIndex(113);
        scene.registerTouchArea(btnClose.getButtonSprite());
        itemWindow.getSprite().attachChild(btnClose.getButtonSprite());

        //ネクストボタン作成
        btnNext = new AndEngineButton(SceneControl.getActivity());
        btnNext.makeButtonSprite(460, 1050, "UI/btn6.png", "UI/btn6.png");
        btnNext.getButtonSprite().setSize(100, 100);
        btnNext.getButtonSprite().setZIndex(113);
        scene.registerTouchArea(btnNext.getButtonSprite());
        itemWindow.getSprite().attachChild(btnNext.getButtonSprite());

        //バックボタン作成
        btnBack = new AndEngineButton(SceneControl.getActivity());
        btnBack.makeButtonSprite(60, 1050, "UI/btn4.png", "UI/btn4.png");
        btnBack.getButtonSprite().setSize(100, 100);
        btnBack.getButtonSprite().setZIndex(113);
        scene.registerTouchArea(btnBack.getButtonSprite());
        itemWindow.getSprite().attachChild(btnBack.getButtonSprite());

        //itemButtonsのアイテムをアタッチ
        int sy, sx;
        // Only the first 40 items are laid out, five per row: index i goes to column i % 5 and row
        // i / 5. Item 12, for instance, lands at column 2, row 2, at (248, 248) in 124-pixel
        // cells.
        for(int i=0; i < 40; i++)
        {
            if( i < itemButtons.size()) {
                sx = i % 5;
                sy = (i) / 5;
                itemButtons.get(i).button.getButtonSprite().setPosition(sx*124, sy*124);
                itemButtons.get(i).button.getButtonSprite().setSize(124, 124);
                scene.registerTouchArea(itemButtons.get(i).button.getButtonSprite());
                itemWindow.getSprite().attachChild(itemButtons.get(i).button.getButtonSprite());
                pageButtons.add(itemButtons.get(i));
            }
        }
        // The window is attached to the scene last, after all its children are in place.
        scene.attachChild(itemWindow.getSprite());
    }

    /**
     * 引数付きウィンドウ開く.
     *
     * @param itemID 選択可能なアイテムID
     *
     */
    public void open(int itemID)
    {
        // Same layout as open, but used when only items with itemID may be picked, as
        // getMaterialItemIndex expects.
        page = 0;
        //テクスチャの読み込み
        itemWindow = new AndEngineSprite(SceneControl.getActivity());
        itemWindow.makeTextureFromAssets("Window/menu.png");
        itemWindow.makeSpriteAndBlendFunc();
        itemWindow.setPosition(50, 50, 620, 1180);
        itemWindow.getSprite().setZIndex(112);
        //閉じるボタン作成
        btnClose = new AndEngineButton(SceneControl.getActivity());
        btnClose.makeButtonSprite(210, 1050, "UI/1close.png", "UI/1close.png");
        btnClose.getButtonSprite().setSize(200, 100);
        btnClose.getButtonSprite().setZIndex(113);
        scene.registerTouchArea(btnClose.getButtonSprite());
        itemWindow.getSprite().attachChild(btnClose.getButtonSprite());
        //ネクストボタン
        btnNext = new AndEngineButton(SceneControl.getActivity());
        btnNext.makeButtonSprite(460, 1050, "UI/btn6.png", "UI/btn6.png");
        btnNext.getButtonSprite().setSize(100, 100);
        btnNext.getButtonSprite().setZIndex(113);
        scene.registerTouchArea(btnNext.getButtonSprite());
        itemWindow.getSprite().attachChild(btnNext.getButtonSprite());
        //バックボタン
        btnBack = new AndEngineButton(SceneControl.getActivity());
        btnBack.makeButtonSprite(60, 1050, "UI/btn4.png", "UI/btn4.png");
        btnBack.getButtonSprite().setSize(100, 100);
        btnBack.getButtonSprite().setZIndex(113);
        scene.registerTouchArea(btnBack.getButtonSprite());
        itemWindow.getSprite().attachChild(btnBack.getButtonSprite());
        //itemButtonsのアイテムをアタッチ
        for(int i=0; i < 40; i++)
        {
            if( i < itemButtons.size()) {
                int sx = i % 5;
                int sy = (i) / 5;
                itemButtons.get(i).button.getButtonSprite().setPosition(sx*124, sy*124);
                itemButtons.get(i).button.getButtonSprite().setSize(124, 124);
                // Item buttons are attached here without touch registration; the following loop
                // registers only the matching ones.
                itemWindow.getSprite().attachChild(itemButtons.get(i).button.getButtonSprite());
                pageButtons.add(itemButtons.get(i));
            }
        }
        // Buttons with a different ID get a half-transparent hpback.png cover as a child and stay
        // unregistered. Only buttons whose item has itemID become touch areas.
        for(int i = 0; i < pageButtons.size(); i++){
            if(pageButtons.get(i).item.getItemID() != itemID){
                AndEngineSprite cover = new AndEngineSprite(SceneControl.getActivity());
                cover.makeSprite(TextureManager.getAndEngineTexture("Window/hpback.png").getiTextureRegion());
                cover.setPosition(0, 0, 124, 124);
                cover.getSprite().setAlpha(0.5f);
                pageButtons.get(i).button.getButtonSprite().attachChild(cover.getSprite());
            }else{
                scene.registerTouchArea(pageButtons.get(i).button.getButtonSprite());
            }
        }
        scene.attachChild(itemWindow.getSprite());
    }

    /**
     * ページ変更.
     *
     * @param p ページ
     *
     */
    public void pageChange(int p)
    {
        // The buttons currently shown are unregistered and detached first. detachChildren also
        // removes any cover added by the filtered variants, so a button shown filtered on one page
        // is plain on the next.
        for(int i = 0; i < pageButtons.size(); i++)
        {
            scene.unregisterTouchArea(pageButtons.get(i).button.getButtonSprite());
            pageButtons.get(i).button.getButtonSprite().detachChildren();
            pageButtons.get(i).button.getButtonSprite().detachSelf();
        }
        pageButtons.clear();
        int sy, sx;
        // Page p covers indices p*40 through p*40+39, and the row is taken modulo 8 so each page
        // starts at the top. Index 47 on page 1 goes to column 2, row 9 % 8 = 1, at (248, 124). A
        // page past the end of the list leaves an empty grid.
        for( int i  = p * 40; i < p *40 + 40; i++) {
            if( i < itemButtons.size()) {
                sx = i % 5;
                sy = (i / 5) % 8;
                itemButtons.get(i).button.getButtonSprite().setPosition(sx*124, sy*124);
                itemButtons.get(i).button.getButtonSprite().setSize(124, 124);
                scene.registerTouchArea(itemButtons.get(i).button.getButtonSprite());
                itemWindow.getSprite().attachChild(itemButtons.get(i).button.getButtonSprite());
                pageButtons.add(itemButtons.get(i));
            }
        }
    }

    /**
     * 引数付きページ変更.
     *
     * @param p ページ
     * @param itemID アイテムID
     *
     */
    public void pageChange(int p, int itemID)
    {
        // Filtered form of pageChange: the same teardown and layout, then the cover and selective
        // registration of open(int) applied to the new page.
        for(int i = 0; i < pageButtons.size(); i++)
        {
            scene.unregisterTouchArea(pageButtons.get(i).button.getButtonSprite());
            pageButtons.get(i).button.getButtonSprite().detachChildren();
            pageButtons.get(i).button.getButtonSprite().detachSelf();
        }
        pageButtons.clear();
        int sy, sx;
        for( int i  = p * 40; i < p *40 + 40; i++) {
            if( i < itemButtons.size()) {
                sx = i % 5;
                sy = (i / 5) % 8;
                itemButtons.get(i).button.getButtonSprite().setPosition(sx*124, sy*124);
                itemButtons.get(i).button.getButtonSprite().setSize(124, 124);
                itemWindow.getSprite().attachChild(itemButtons.get(i).button.getButtonSprite());
                pageButtons.add(itemButtons.get(i));
            }
        }
        // Items on the new page whose ID differs are covered and left unregistered; matching ones
        // are registered.
        for(int i = 0; i < pageButtons.size(); i++){
            if(pageButtons.get(i).item.getItemID() != itemID){
                AndEngineSprite cover = new AndEngineSprite(SceneControl.getActivity());
                cover.makeSprite(TextureManager.getAndEngineTexture("Window/hpback.png").getiTextureRegion());
                cover.setPosition(0, 0, 124, 124);
                cover.getSprite().setAlpha(0.5f);
                pageButtons.get(i).button.getButtonSprite().attachChild(cover.getSprite());
            }else{
                scene.registerTouchArea(pageButtons.get(i).button.getButtonSprite());
            }
        }
    }

    /**
     * 更新処理.
     *
     * @return 閉じる:1 それ以外:0
     */
    public int update()
    {
        // Called each frame. It returns 1 only on the frame the close button closes the window,
        // otherwise 0. Each state checks its inputs in priority order and breaks after the first
        // one that fires, so a frame handles at most one action.
        int toReturn = 0;

        switch(state) {
            case DEFAULT:
                //閉じるボタン
                if(btnClose.touchFrame() == 1)
                {
                    close();
                    toReturn = 1;
                    break;
                }
                //アイテム選択
                if((chosedItemIndex = choseItem()) != -1){
                    // The chosen index stays in chosedItemIndex for the CHOSE branch. The window's
                    // own touch areas are unregistered so only the choice window reacts while it
                    // is open.
                    state = State.CHOSE;
                    warehouseChoseWindow.open(itemButtons.get(chosedItemIndex).item);
                    unregister();
                    break;
                }
                //ネクストボタン
                if(btnNext.touchFrame() == 1)
                {
                    // Page is capped at 5, giving six pages of 40, which is the 240 of
                    // MAX_ITEM_SIZE.
                    if(page < 5){
                        page++;
                        pageChange(page);
                    }
                    break;
                }
                //バックボタン
                if(btnBack.touchFrame() == 1)
                {
                    if(page > 0){
                        page--;
                        pageChange(page);
                    }
                    break;
                }
                break;
            case CHOSE:
                // The choice window's result picks the action: 0 cancel, 1 move to sortie items, 2
                // discard, 3 use, 4 open jar, 5 put into jar. Any other value leaves the state
                // unchanged, and the choice window is polled again next frame.
                switch (warehouseChoseWindow.update()) {
                    case 0:
                        //キャンセルが押された
                        warehouseChoseWindow.close();
                        // register restores the touch areas that unregister removed when the
                        // choice window opened.
                        state = State.DEFAULT;
                        register();
                        break;
                    case 1:
                        //保持アイテムに移動
                        warehouseChoseWindow.close();
                        // The copy in the sortie file must be written before remove, because
                        // remove deletes the button at chosedItemIndex. A full sortie file keeps
                        // the item here.
                        if(moveToPlayersItem(itemButtons.get(chosedItemIndex).item))
                            remove(chosedItemIndex);
                        state = State.DEFAULT;
                        register();
                        chosedItemIndex = -1;
                        break;
                    case 2:
                        //捨てるを選択
                        warehouseChoseWindow.close();
                        // remove also rewrites warehouse.csv and lays out the current page again,
                        // closing the gap left by the discarded item.
                        remove(chosedItemIndex);
                        state = State.DEFAULT;
                        register();
                        chosedItemIndex = -1;
                        break;
                    case 3:
                        //使う
                        warehouseChoseWindow.close();
                        state = State.USE;
                        // The use count drops before a target is chosen. useItemId is read before
                        // remove, because remove deletes the entry and shifts later indices. An
                        // item with 1 use left reaches 0 and is removed at once, yet its ID still
                        // decides the USE step.
                        itemButtons.get(chosedItemIndex).item.usageCount--;
                        useItemId = itemButtons.get(chosedItemIndex).item.getItemID();
                        if(itemButtons.get(chosedItemIndex).item.getUsageCount() <= 0)
                        {
                            remove(chosedItemIndex);
                        }
                        register();
                        chosedItemIndex = -1;
                        break;

                    case 4:
                        //ジャーの中身を開く
                        state = State.JAR;
                        // A new jar window is made for each opening. It receives this window so it
                        // can call back into the warehouse. The choice window stays attached, but
                        // its touch areas are unregistered while the jar window takes input.
                        wareHouseJarWindow = new WareHouseJarWindow(scene);
                        wareHouseJarWindow.setWarehouseWindow(this);
                        wareHouseJarWindow.open((JarItem)(itemButtons.get(chosedItemIndex).item));
                        warehouseChoseWindow.unregister();
                        break;

                    case 5:
                        //いれる
                        state = State.JAR_IN;
                        warehouseChoseWindow.close();
                        register();
                        // The jar is kept in jarItem before chosedItemIndex is reset, so JAR_IN
                        // can insert the next chosen item into it.
                        jarItem = (JarItem)(itemButtons.get(chosedItemIndex).item);
                        chosedItemIndex = -1;
                        break;
                }
                break;
            // IDs 386 to 389 take the repair path and any other ID the strengthening path. Either
            // way the target is changed in memory and then the whole list is saved. The close
            // button is not checked in this state, only item choice and paging.
            case USE:
            {
                //アイテム選択
                if((chosedItemIndex = choseItem()) != -1) {
                    //修理キットを使用
                    if(useItemId >= 386 && useItemId <= 389)
                    {
                        useRepair(itemButtons.get(chosedItemIndex).item);
                    }
                    //強化キットを使用
                    else
                    {
                        useStrengthUp(itemButtons.get(chosedItemIndex).item);
                    }
                    // The decremented use count from the CHOSE step is written to the file here
                    // too, since save rewrites every item.
                    save();
                    state = State.DEFAULT;
                    chosedItemIndex = -1;
                    break;
                }
                //ネクストボタン
                if(btnNext.touchFrame() == 1)
                {
                    if(page < 5){
                        page++;
                        pageChange(page);
                    }
                    break;
                }
                //バックボタン
                if(btnBack.touchFrame() == 1)
                {
                    if(page > 0){
                        page--;
                        pageChange(page);
                    }
                    break;
                }
                break;
            }
            case JAR:
                // A result of -2 or 1 closes and drops the jar window and returns to CHOSE with
                // the choice window's touch areas restored. Any other value keeps the jar window
                // active.
                if(wareHouseJarWindow != null)
                {
                    int n = wareHouseJarWindow.update();
                    //キャンセル
                    if(n == -2)
                    {
                        wareHouseJarWindow.close();
                        wareHouseJarWindow = null;
                        state = State.CHOSE;
                        warehouseChoseWindow.register();
                    }
                    //ジャーウィンドウ終了
                    if(n == 1)
                    {

                        wareHouseJarWindow.close();
                        wareHouseJarWindow = null;
                        state = State.CHOSE;
                        warehouseChoseWindow.register();
                    }
                }
                break;
            case JAR_IN:
                //アイテム選択
                if((chosedItemIndex = choseItem()) != -1){
                    // The index is into the full itemButtons list, so it can also pick the jar
                    // itself or any other item shown.
                    Item item = itemButtons.get(chosedItemIndex).item;
                    // Items with ID 380 or 381 are refused with a toast and the state stays
                    // JAR_IN, so another item can be picked on a later frame.
                    if(item.getItemID() == 380 || item.getItemID() == 381)
                    {
                        //そんなの入らないよ
                        SceneControl.getActivity().runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                showToast("それは入らないよ！");
                            }
                        });
                        break;
                    }

                    // The Item object moves into the jar and its button leaves the warehouse. save
                    // then rewrites every record after the jar's contents changed.
                    jarItem.addItem(item); //入れる
                    remove(chosedItemIndex);
                    save();
                    state = State.DEFAULT;
                    // unregister followed by register leaves the control buttons and the current
                    // page buttons registered once. This includes the buttons remove re-attached
                    // without registering them.
                    unregister();
                    register();
                    chosedItemIndex = -1;
                }

                break;

        }

        return toReturn;
    }

    /**
     * 素材として使うアイテムのインデックスを返す.
     *
     * @param itemID 選択可能なアイテムID
     *
     * @return アイテムインデックス 閉じる:-2 未選択:-3
     */
    public int getMaterialItemIndex(int itemID)
    {
        // Polled each frame while the filtered window from open(int) is shown. It returns -3 while
        // nothing happens, -2 after the close button, or the chosen index into itemButtons, and
        // closes the window in the last two cases.
        int toReturn = -3;
        //閉じるボタン
        if(btnClose.touchFrame() == 1)
        {
            toReturn = -2;
            close();
        }
        //アイテム選択
        else if((chosedItemIndex = choseItem()) != -1){
            // The returned index points into itemButtons, so getItem can fetch the item after the
            // window has closed.
            toReturn = chosedItemIndex;
            close();
        }//ネクストボタン
        else if(btnNext.touchFrame() == 1)
        {
            // Paging uses the filtered pageChange, so covers and selective registration are
            // applied to the new page as well.
            if(page < 5){
                page++;
                pageChange(page, itemID);
            }
        }
        //バックボタン
        else if(btnBack.touchFrame() == 1)
        {
            if(page > 0){
                page--;
                pageChange(page, itemID);
            }
        }
        return toReturn;
    }

    /**
     * アイテムを選択.
     *
     * @return アイテムインデックス
     */
    public int choseItem()
    {
        // Scans every button in itemButtons, not only the current page, and returns the first
        // index whose touchFrame reports 1, or -1 if none does. The result is a full-list index,
        // so the sixth item on page 1 gives 45.
        int toReturn = -1;
        for(int i = 0; i < itemButtons.size(); i++)
        {
            if(itemButtons.get(i).button.touchFrame() == 1)
            {
                toReturn = i;
                break;
            }
        }
        return toReturn;
    }

    /**
     * 閉じる.
     *
     */
    public void close()
    {
        // The three control buttons are unregistered, detached and deleted. They are created anew
        // by every open.
        scene.unregisterTouchArea(btnClose.getButtonSprite());
        btnClose.getButtonSprite().detachSelf();
        btnClose.delete();

        scene.unregisterTouchArea(btnNext.getButtonSprite());
        btnNext.getButtonSprite().detachSelf();
        btnNext.delete();

        scene.unregisterTouchArea(btnBack.getButtonSprite());
        btnBack.getButtonSprite().detachSelf();
        btnBack.delete();

        // Item buttons are only detached, with their covers, and their button objects are kept,
        // because itemButtons lives on for the next open.
        for(int i = 0; i < pageButtons.size(); i++) {
            pageButtons.get(i).button.getButtonSprite().detachChildren();
            scene.unregisterTouchArea(pageButtons.get(i).button.getButtonSprite());
        }
        for(int i = 0; i < itemButtons.size(); i++) {
            itemButtons.get(i).button.getButtonSprite().detachChildren();
            itemButtons.get(i).button.getButtonSprite().detachSelf();
        }

        pageButtons.clear();
        scene.detachChild(itemWindow.getSprite());
        itemWindow.delete();


        // clearTouchAreas empties the scene's whole touch list, including areas that do not belong
        // to this window.
        scene.clearTouchAreas();
    }

    /**
     * 削除処理（処理なし）.
     *
     */
    public void delete()
    {
    }

    /**
     * セーブ.
     *
     */
    public void save()
    {
        //ファイルを作り直して持っているアイテムのセーブ
        try{
            //ファイルを新規作成または上書きする
            OutputStream out = SceneControl.getActivity().openFileOutput("warehouse.csv", Context.MODE_PRIVATE);
            // openFileOutput in MODE_PRIVATE replaces any earlier file content. Lines are written
            // in itemButtons order, which is the order the constructor reads back.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
            //すべてのアイテムをかき込む
            for(int i = 0; i < itemButtons.size(); i++)
            {
                //アイテムの情報をセーブデータ
                writer.println(getItemSaveData(itemButtons.get(i).item));
            }
            // Closing the writer flushes the buffered lines. On failure the error is logged and
            // the in-memory list is left as it was.
            writer.close();
            out.close();
        }catch(IOException e){
            e.printStackTrace();
            Log.d("","みっかかかりますよ？");
        }
    }

    /**
     * アイテムを消す.
     *
     * @param idx アイテムインデックス
     *
     */
    public void remove(int idx)
    {


        // Removes the entry at idx from both lists, deletes its button, then rewrites
        // warehouse.csv and lays out the current page again. idx is into itemButtons, so every
        // later item shifts down by one: after removing index 3, the item at 4 becomes 3 and moves
        // one cell left.
        scene.unregisterTouchArea(itemButtons.get(idx).button.getButtonSprite());
        pageButtons.remove(itemButtons.get(idx));
        //マネージャから画像削除
        itemButtons.get(idx).button.getButtonSprite().detachSelf();
        itemButtons.get(idx).button.delete();
        // List removal must come after the button is unregistered and detached, since those steps
        // look the entry up by the same index.
        itemButtons.remove(idx);

        //ファイルを作り直して持っているアイテムのセーブ
        try{
            //ファイルを新規作成または上書きする
            OutputStream out = SceneControl.getActivity().openFileOutput("warehouse.csv", Context.MODE_PRIVATE);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
            //すべてのアイテムをかき込む
            for(int i = 0; i < itemButtons.size(); i++)
            {
                itemButtons.get(i).item.save();
                //アイテムの情報取得
                int id = itemButtons.get(i).item.getItemID();
                int usageCount = itemButtons.get(i).item.getUsageCount();
                int strength = itemButtons.get(i).item.getStrength();
                String extra = itemButtons.get(i).item.getExtra();
                int fPropNum = itemButtons.get(i).item.getPropSize();
                ArrayList<Integer> fPropIds = new ArrayList<Integer>();
                ArrayList<Boolean> fPReveal = new ArrayList<Boolean>();
                for(int j = 0; j < fPropNum; j++) {
                    ItemProperty prop = itemButtons.get(i).item.getItemProp(j);
                    fPropIds.add(ItemProperty.parseInt(prop.prop));
                    fPReveal.add(prop.reveal);
                }
                // Record layout: id,usageCount,strength,extra,propNum, then one property-id,reveal
                // pair per property. This is the same line getItemSaveData builds and the
                // constructor parses.
                String data =  id + "," + usageCount + "," + strength + "," + extra + "," + fPropNum;

                //プロパティの数だけ増やす
                for(int j = 0; j < fPropIds.size(); j++)
                {
                    data = data +  "," + fPropIds.get(j) + "," + fPReveal.get(j);
                }

                writer.println(data);
            }
            writer.close();
            out.close();
        }catch(IOException e){
            e.printStackTrace();
            Log.d("","みっかかかりますよ？");
        }
        //表示されているアイテムバッファクリア
        for(int i = 0; i < pageButtons.size(); i++)
        {
            // The current page is rebuilt from page*40, so items after idx fill the gap. The
            // re-attached buttons are not registered as touch areas here, which is why the callers
            // in update call register afterwards.
            scene.unregisterTouchArea(pageButtons.get(i).button.getButtonSprite());
            pageButtons.get(i).button.getButtonSprite().detachSelf();
        }
        pageButtons.clear();

        //itemButtonsのアイテムをアタッチ
        int sy, sx;
        // page keeps its value, so removing the only item of a later page leaves that page empty
        // until back is pressed.
        for( int i  = page * 40; i < page *40 + 40; i++) {
            if( i < itemButtons.size()) {
                sx = i % 5;
                sy = (i / 5) % 8;
                itemButtons.get(i).button.getButtonSprite().setPosition(sx*124, sy*124);
                itemButtons.get(i).button.getButtonSprite().setSize(124, 124);
                itemWindow.getSprite().attachChild(itemButtons.get(i).button.getButtonSprite());
                pageButtons.add(itemButtons.get(i));
            }
        }
    }

    /**
     * アイテム削除関数(SUB).
     *
     * @param idx アイテムインデックス
     *
     */
    public void removeItem(int idx)
    {
        // Removes the entry at idx and rewrites warehouse.csv with the same record format as
        // remove. It does not unregister the button, update pageButtons or lay out the page again.
        itemButtons.get(idx).button.getButtonSprite().detachSelf();
        itemButtons.get(idx).button.delete();
        itemButtons.remove(idx);

        //ファイルを作り直して持っているアイテムのセーブ
        try{
            //ファイルを新規作成または上書きする
            OutputStream out = SceneControl.getActivity().openFileOutput("warehouse.csv", Context.MODE_PRIVATE);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
            //すべてのアイテムをかき込む
            for(int i = 0; i < itemButtons.size(); i++)
            {
                itemButtons.get(i).item.save();
                //アイテムの情報取得
                int id = itemButtons.get(i).item.getItemID();
                int usageCount = itemButtons.get(i).item.getUsageCount();
                int strength = itemButtons.get(i).item.getStrength();
                String extra = itemButtons.get(i).item.getExtra();
                int fPropNum = itemButtons.get(i).item.getPropSize();
                ArrayList<Integer> fPropIds = new ArrayList<Integer>();
                ArrayList<Boolean> fReveals = new ArrayList<Boolean>();
                for(int j = 0; j < fPropNum; j++) {
                    ItemProperty prop = itemButtons.get(i).item.getItemProp(j);
                    fPropIds.add(ItemProperty.parseInt(prop.prop));
                    fReveals.add(prop.reveal);
                }
                String data =  id + "," + usageCount + "," + strength + "," + extra + "," + fPropNum;

                //プロパティの数だけ増やす
                for(int j = 0; j < fPropIds.size(); j++)
                {
                    data = data +  "," + String.valueOf(fPropIds.get(j)) + "," + String.valueOf(fReveals.get(j));
                }
                //データ書き込む
                writer.println(data);
            }
            writer.close();
            out.close();
        }catch(IOException e){
            e.printStackTrace();
            Log.d("","みっかかかりますよ？");
        }
    }

    /**
     * アイテム追加関数(SUB).
     *
     * @param item item
     *
     */
    public void addJarInItem(Item item)
    {
        // Appends an item to the end of itemButtons with a new registered button, saves, then
        // rebuilds the current page. The item only shows if its index falls on the current page:
        // the 41st item, at index 40, appears only on page 1.
        ItemButton itemButton = new ItemButton();

        itemButton.item = item;

        AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
        button.makeButtonSprite(0f, 0f, itemButton.item.getSprite().getTextureRegion(), itemButton.item.getSprite().getTextureRegion());
        button.getButtonSprite().setZIndex(113);
        itemButton.button = button;


        // The new button is registered before the layout step, so it stays a touch area even when
        // it is not on the current page.
        scene.registerTouchArea(itemButton.button.getButtonSprite());

        itemButtons.add(itemButton);

        save();

        // Old page buttons are unregistered and detached; the buttons laid out again below are
        // attached without registration.
        for(int i = 0; i < pageButtons.size(); i++)
        {
            scene.unregisterTouchArea(pageButtons.get(i).button.getButtonSprite());
            pageButtons.get(i).button.getButtonSprite().detachSelf();
        }
        pageButtons.clear();

        //itemButtonsのアイテムをアタッチ
        int sy, sx;
        for( int i  = page * 40; i < page *40 + 40; i++) {
            if( i < itemButtons.size()) {
                sx = i % 5;
                sy = (i / 5) % 8;
                itemButtons.get(i).button.getButtonSprite().setPosition(sx*124, sy*124);
                itemButtons.get(i).button.getButtonSprite().setSize(124, 124);
                itemWindow.getSprite().attachChild(itemButtons.get(i).button.getButtonSprite());
                pageButtons.add(itemButtons.get(i));
            }
        }
    }

    /**
     * アイテムを新規にウェアハウスに追加する.
     *
     * @param item アイテム
     *
     */
    public void add(Item item)
    {
        // Adds to the list and saves without using the window sprite or the scene, so it works
        // while the window is closed. The button gets its place at the next open or pageChange.
        ItemButton itemButton = new ItemButton();
        itemButton.item = item;
        AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
        button.makeButtonSprite(0f, 0f, itemButton.item.getSprite().getTextureRegion(), itemButton.item.getSprite().getTextureRegion());
        button.getButtonSprite().setZIndex(113);
        itemButton.button = button;

        itemButtons.add(itemButton);

        save();
    }

    /**
     * アイテムゲット.
     *
     * @param idx アイテムインデックス
     *
     * @return アイテム
     */
    public Item getItem(int idx) {
        // idx is an index into the full itemButtons list, such as the value returned by
        // getMaterialItemIndex.
        return itemButtons.get(idx).item;
    }

    /**
     * 保持アイテムに移動.
     *
     * @param item アイテム
     *
     */
    public boolean moveToPlayersItem(Item item) {
        // Counts the lines of SortieItem.csv and appends the item's record only when fewer than 40
        // are present. It returns true only after a successful append, and the warehouse entry is
        // left for the caller to remove.
        int itemNum = 0;

        //出撃アイテムファイルの行数を数える
        try{
            // A missing sortie file throws, is logged and leaves itemNum at 0, so the first move
            // creates the file through the append below.
            InputStream is = SceneControl.getActivity().openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(is, "SJIS");
            BufferedReader br = new BufferedReader(isr);
            //レコード毎に処理
            while(br.readLine() != null){
                itemNum+= 1;
            }
            br.close();
        }catch(IOException e){
            e.printStackTrace();
            Log.d("","みっかかかりますよ？");
        }

        //40個未満なら出撃アイテムに追加
        if(itemNum <= 39)
        {
            // At 39 lines the append makes the 40th; with 40 already present the method returns
            // false and update keeps the item in the warehouse.
            try {
                // Context.MODE_APPENDで追記
                OutputStream out;
                // MODE_APPEND adds the new line after the existing records instead of replacing
                // them.
                out = SceneControl.getActivity().openFileOutput(fileName, Context.MODE_APPEND);
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));

                //アイテムの情報セーブデータ
                item.save();
                //アイテムの情報取得
                int id = item.getItemID();
                int usageCount = item.getUsageCount();
                int strength = item.getStrength();
                String extra = item.getExtra();
                int fPropNum = item.getPropSize();
                ArrayList<Integer> fPropIds = new ArrayList<Integer>();
                ArrayList<Boolean> fPReveal = new ArrayList<Boolean>();
                for(int j = 0; j < fPropNum; j++) {
                    ItemProperty prop = item.getItemProp(j);
                    fPropIds.add(ItemProperty.parseInt(prop.prop));
                    fPReveal.add(prop.reveal);
                }
                String data =  id + "," + usageCount + "," + strength + "," + extra + "," + fPropNum;

                //プロパティの数だけ増やす
                for(int j = 0; j < fPropIds.size(); j++)
                {
                    data = data +  "," + fPropIds.get(j) + "," + fPReveal.get(j);
                }
                //データ書き込む
                writer.println(data);

                writer.close();
                out.close();
                // true is reached only when writing and both closes finish without an IOException;
                // an exception falls through to return false.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * タッチエリアに登録.
     *
     */
    public void register()
    {
        // Registers the three control buttons and every button in pageButtons without checking
        // item IDs, so after a filtered open every shown button becomes a touch area.
        scene.registerTouchArea(btnClose.getButtonSprite());
        scene.registerTouchArea(btnNext.getButtonSprite());
        scene.registerTouchArea(btnBack.getButtonSprite());
        //表示中のアイテムボタンを登録
        for(int i = 0; i < pageButtons.size(); i++){
            scene.registerTouchArea(pageButtons.get(i).button.getButtonSprite());
        }
    }

    /**
     * タッチエリアを解除.
     *
     */
    public void unregister()
    {
        // Mirror of register; item buttons off the current page are not in pageButtons and are
        // left alone.
        scene.unregisterTouchArea(btnClose.getButtonSprite());
        scene.unregisterTouchArea(btnNext.getButtonSprite());
        scene.unregisterTouchArea(btnBack.getButtonSprite());
        for(int i = 0; i < pageButtons.size(); i++)
        {
            scene.unregisterTouchArea(pageButtons.get(i).button.getButtonSprite());
        }
    }

    /**
     * 表示アイテムをソートする.
     *
     */
    public void sort() {
        // Bubble sort by item ID: each pass carries the smallest remaining ID down to position i,
        // so IDs 7,3,5 become 3,5,7. Only strictly smaller IDs swap, so items with equal IDs keep
        // their relative order.
        Item[] itemTemp = new Item[itemButtons.size()];
        for (int i = 0; i < itemButtons.size(); i++) {
            itemTemp[i] = itemButtons.get(i).item;
        }
        //IDでソート
        for (int i = 0; i < itemTemp.length - 1; i++) {
            for (int j = itemTemp.length - 1; j > i; j--) {
                //昇順のとき
                if (itemTemp[j].getItemID() < itemTemp[j - 1].getItemID()) {
                    Item pTemp = itemTemp[j];
                    itemTemp[j] = itemTemp[j - 1];
                    itemTemp[j - 1] = pTemp;
                }
            }
        }

        // itemButtons is refilled with new ItemButton objects and new buttons. Anything still
        // holding the old objects, such as pageButtons, no longer matches until the page is laid
        // out again. The new order is not written to warehouse.csv here.
        itemButtons.clear();
        for (int i = 0; i < itemTemp.length; i++) {
            ItemButton itemButton = new ItemButton();
            itemButton.item = itemTemp[i];
            AndEngineButton button = new AndEngineButton(SceneControl.getActivity());
            button.makeButtonSprite(0f, 0f, itemButton.item.getSprite().getTextureRegion(), itemButton.item.getSprite().getTextureRegion());
            button.getButtonSprite().setZIndex(113);
            itemButton.button = button;
            itemButtons.add(itemButton);
        }
    }

    /**
     * マックスITEMサイズ.
     *
     */
    public int getMaxItemSize() {
        // 240 is six pages of 40 cells.
        return MAX_ITEM_SIZE;
    }

    /**
     * アイテム数.
     *
     */
    public int getItemSize() {
        // Counts every stored item, not just those on the current page.
        return itemButtons.size();
    }

    /**
     * ITEMボタン配列.
     *
     */
    public ArrayList<ItemButton> getItemButtons() {
        // Returns the live list rather than a copy, so the caller's changes reach this window and
        // its later saves.
        return itemButtons;
    }

    /**
     *　修理キットを使う.
     *
     * @param item アイテム
     *
     */
    private  void useRepair(Item item)
    {
        // The prompt is posted first, but the result message below reuses the same Toast, so it
        // replaces the prompt's text.
        String str = "アイテムを選んでください";
        showToast(str);

        Item pItem = item;
        Random r = new Random(System.currentTimeMillis());
        int n = 1;

        //アイテム種別2～9の場合
        if(pItem.getItemType() == 2 || pItem.getItemType() == 3 || pItem.getItemType() == 4 || pItem.getItemType() == 5 || pItem.getItemType() == 6 || pItem.getItemType() == 7 || pItem.getItemType() == 8 || pItem.getItemType() == 9) {
            // Item types 2 to 9 gain a random 10 to 24 uses, since nextInt(15) yields 0 to 14;
            // every other type gains 1.
            n = r.nextInt(15) + 10;
        }

        // The gain is capped at 100 uses and the reported n is reduced to match. 95 uses plus a
        // roll of 12 gives 107, which is cut back to 100, and the message says 5.
        int temp =  pItem.getUsageCount();
        pItem.usageCount += n;
        if(pItem.getUsageCount() >= 100) {
            pItem.usageCount = 100;
            n = 100 - temp;
        }
        str = pItem.getName() + "の使用可能回数が" + n + "増えた";
        showToast(str);
    }

    /**
     *　強化キットを使う.
     *
     * @param item 選択アイテム
     *
     */
    private  void useStrengthUp(Item item)
    {
        // Reveals every property of the target, then adds a random 0 to 29 through addStrength. A
        // roll of 0 still shows the message with 0.
        String str = "強化するアイテムを選んでください";
        showToast(str);
        Item pItem = item;
        for(int i = 0; i < pItem.getPropSize(); i++)
        {
            pItem.getItemProp(i).reveal = true;
        }
        Random r = new Random(System.currentTimeMillis());
        int n = r.nextInt(30);
        pItem.addStrength(n);

        str = pItem.getName() + "が" + n + "強化された";
        showToast(str);
    }

    /**
     *　Toast.
     *
     * @param str 文字列
     *
     */
    private  void showToast(final String str)
    {
         // Posted to the UI thread because Toast must be created and shown there. One Toast is
         // created lazily and reused, so a new message replaces the text of one still showing
         // instead of queuing another.
         SceneControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(toast == null) {
                    toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(), str, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 50);
                }else{
                    toast.setText(str);
                }
                toast.show();
            }
        });
    }

    /**
     * セーブデータ.
     *
     * @param item アイテム
     *
     * @return セーブデータ文字列
     */
    private String getItemSaveData(Item item)
    {
        // item.save runs before the fields are read, so whatever it updates is included in the
        // returned line.
        item.save();
        //アイテムの情報取得
        int id = item.getItemID();
        int usageCount = item.getUsageCount();
        int strength = item.getStrength();
        String extra = item.getExtra();
        int fPropNum = item.getPropSize();
        ArrayList<Integer> fPropIds = new ArrayList<Integer>();
        ArrayList<Boolean> fReveals = new ArrayList<Boolean>();
        for(int j = 0; j < fPropNum; j++) {
            ItemProperty prop = item.getItemProp(j);
            fPropIds.add(ItemProperty.parseInt(prop.prop));
            fReveals.add(prop.reveal);
        }
        // Same layout the constructor parses: item 5 with 3 uses, strength 0, extra x and no
        // properties gives 5,3,0,x,0.
        String data =  id + "," + usageCount + "," + strength + "," + extra + "," + fPropNum;

        //プロパティの数だけ増やす
        for(int j = 0; j < fPropIds.size(); j++) {
            data = data + "," + String.valueOf(fPropIds.get(j)) + "," + String.valueOf(fReveals.get(j));
        }

        return data;
    }

    /**
     * JarItemのデータ解析.
     *
     * @param scene シーン
     * @param item JarItem
     *
     */
    private void loadJarItem(Scene scene,  JarItem item)
    {
        // A jar's extra field lists items separated by |, each with fields separated by /:
        // id/usageCount/strength/propNum, then propNum id/reveal pairs. For example 5/3/0/0|NULL
        // yields one item with ID 5, 3 uses, strength 0 and no properties.
        String csvData = item.getExtra();
        Log.d("", csvData);
        // StringTokenizer skips empty entries, so consecutive separators do not produce blank
        // items.
        StringTokenizer token = new StringTokenizer(csvData, "|");
        ArrayList<String> itemData = new ArrayList<String>();
        while(token.hasMoreTokens()){
            itemData.add(token.nextToken());
        }
        //それぞれのアイテムの情報をデータに変換
        for(int i = 0; i < itemData.size(); i++)
        {
            StringTokenizer token1 = new StringTokenizer(itemData.get(i), "/");
            //アイテムが空だったらループから抜け出す
            String l = token1.nextToken();
            // Parsing stops at the first entry whose id is NULL, so any entries after it are
            // ignored.
            if(l.equals("NULL"))
            {
                break;
            }
            int id = Integer.parseInt(l);
            int usageCount = Integer.parseInt(token1.nextToken());
            int strength = Integer.parseInt(token1.nextToken());
            int propNum = Integer.parseInt(token1.nextToken());
            ArrayList<Integer> propIds = new ArrayList<Integer>();
            ArrayList<Boolean> propRev = new ArrayList<Boolean>();
            for(int j = 0; j < propNum; j++)
            {
                propIds.add(Integer.parseInt(token1.nextToken()));
                propRev.add(Boolean.parseBoolean(token1.nextToken()));
            }
            //アイテム作成
            Item item1 = ItemFactory.createItem(scene, id);
            // Contained items get usage count, strength and properties but no extra field. They
            // are built directly, without buttons, since they live inside the jar rather than in
            // itemButtons.
            item1.usageCount = usageCount;
            item1.setStrength(strength);
            for(int j = 0; j < propIds.size(); j++)
            {
                ItemProperty p = new ItemProperty();
                p.prop = p.getPropFromInteger(propIds.get(j));
                p.reveal = propRev.get(j);
                item1.addProp(p);
            }

            // Items are added in the order they appear in the extra string.
            item.addItem(item1);
        }
    }

    /** ステート*/
    private enum State {DEFAULT, CHOSE, USE, JAR, JAR_IN}

    /** itemButton クラス*/
    public class ItemButton {
        /** アイテム*/
        public Item item;
        /** ボタン*/
        public AndEngineButton button;
    }

}
