/*
 * Shows a paged 5-by-8 picture book of craftable items inside a sortie and drives crafting from
 * it. init loads the recipe rows and builds the recipe and alchemy subwindows. open builds the
 * grid, and the owner then calls update every frame; update runs a state machine from the grid
 * through the recipe window, the alchemy slot window and the warehouse picker. An icon shows its
 * item's texture once that item has been obtained, and a placeholder otherwise; it is drawn half
 * transparent when the warehouse cannot cover its materials. Crafting consumes the chosen
 * warehouse items, builds the result with their summed strength and inherited properties, and adds
 * it to the warehouse.
 */
package Window;

import GameManager.TextureManager;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameSortieSceneControl;

import StaticValue.GetItemList;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.util.modifier.IModifier;

public class SortiePictureBookWindow {
    public static int recipeNum = 423;

    private RecipeWindow recipeWindow;
    private AlchemyWindow alchemyWindow;
    private int page = 0;
    /**
     * Book ids run from startID to endID inclusive, which is 320 ids. At 40 per page that fills
     * pages 0 to 7 exactly, and grid slot i on page p shows id p*40+i+startID.
     */
    private int startID = 104;
    private int endID = 423;
    private AndEngineSprite itemWindow;
    private AndEngineButton btnClose; // 关闭按钮
    private AndEngineButton btnNext; // 下一页按钮
    private AndEngineButton btnBack; // 上一页按钮
    private AndEngineSprite itemSprite; // 炼成物右侧头像
    private Scene scene;
    private State state;
    private boolean isAlpha = true;
    /**
     * Alchemy slot being filled while the warehouse picker is open; MAT_CHOSE uses it both to
     * filter the warehouse and to place the picked item.
     */
    private int choseBtnIndex = -1;
    private WarehouseWindow warehouseWindow;
    /**
     * Warehouse indices of the filled slots, rebuilt by each alchemy call; update compares its
     * size with the material count to decide whether crafting went ahead.
     */
    private ArrayList<Integer> selectItemIndeces = new ArrayList<>(); // 所选对应仓库的元素
    /**
     * Six alchemy slots, each -1 when empty or else the warehouse index of the chosen item; reset
     * to all -1 whenever the recipe window's make button opens the alchemy window.
     */
    private int[] selectItemIndex; // 所选物品索引
    /**
     * Pooled properties of every item currently in a slot; rebuilt by updateProps and drawn from
     * by takeOverProps.
     */
    private ArrayList<ItemProperty> itemProps = new ArrayList<>();

    /**
     * One material list per item id, so recipes.get(id) is the recipe row for that id; filled by
     * loadRecipeData.
     */
    public ArrayList<ArrayList<Integer>> recipes = new ArrayList<>();

    /**
     * Only update's switch reads this; WAITE has no case there, so all input is ignored until the
     * alchemy animation callback sets DEFAULT.
     */
    private enum State{
        DEFAULT, // 默认
        CHOSE, // 配方选择状态
        ALCHEMY, // 炼金界面状态（选择材料）
        MAT_CHOSE, // 选择材料状态（仓库选择界面状态）
        WAITE, // 等待状态
    }

    public SortiePictureBookWindow(Scene scene){
        this.scene = scene;
    }

    /**
     * Must run before open, because open and the page methods look up recipes by id.
     */
    public void init(){
        loadRecipeData();
        recipeWindow = new RecipeWindow(scene);
        recipeWindow.init();
        alchemyWindow = new AlchemyWindow(scene);
        alchemyWindow.init();
    }

    /**
     * Builds a fresh window and button set on each call and starts on page 0 in DEFAULT.
     */
    public void open(GameSortieSceneControl gameSortieSceneControl){
        page = 0;
        state = State.DEFAULT;
        itemWindow = new AndEngineSprite(SceneControl.getActivity());
        itemWindow.makeTextureFromAssets("Window/menu.png");
        itemWindow.makeSpriteAndBlendFunc();
        itemWindow.setPosition(50, 50, 620, 1180);
        // Buttons and icons are attached to this sprite at z 113 and registered with the scene one
        // by one, so they draw above the window and receive touches.
        itemWindow.getSprite().setZIndex(112);

        btnClose = new AndEngineButton(SceneControl.getActivity());
        btnClose.makeButtonSprite(210, 1050, "UI/1close.png", "UI/1close.png");
        btnClose.getButtonSprite().setSize(200,100);
        btnClose.getButtonSprite().setZIndex(113);
        scene.registerTouchArea(btnClose.getButtonSprite());
        itemWindow.getSprite().attachChild(btnClose.getButtonSprite());

        // createNextButton
        btnNext = new AndEngineButton(SceneControl.getActivity());
        btnNext.makeButtonSprite(460,1050,"UI/btn6.png","UI/btn6.png");
        btnNext.getButtonSprite().setSize(100,100);
        btnNext.getButtonSprite().setZIndex(113);
        scene.registerTouchArea(btnNext.getButtonSprite());
        itemWindow.getSprite().attachChild(btnNext.getButtonSprite());

        // createBackButton
        btnBack = new AndEngineButton(SceneControl.getActivity());
        btnBack.makeButtonSprite(60,1050,"UI/btn4.png","UI/btn4.png");
        btnBack.getButtonSprite().setSize(100,100);
        btnBack.getButtonSprite().setZIndex(113);
        scene.registerTouchArea(btnBack.getButtonSprite());
        itemWindow.getSprite().attachChild(btnBack.getButtonSprite());

        // Lays 40 icons in 124-pixel cells, five per row; for example i = 12 gives column 2, row
        // 2, so the icon sits at (248, 248).
        for(int i = 0; i < 40; i++){
            int sx = i % 5;
            int sy = i / 5;
            AndEngineButton icon = new AndEngineButton(SceneControl.getActivity());
            // Obtained items show their own texture; the others show the shared placeholder
            // texture.
            if(GetItemList.isGet(startID + i)){
                icon.makeButtonSprite(sx*124, sy*124,
                        ItemFactory.createItem(scene,startID + i).getSprite().getTextureRegion(),
                        ItemFactory.createItem(scene,startID + i).getSprite().getTextureRegion());
            }
            else{
                icon.makeButtonSprite(sx*124, sy*124,
                        TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion(),
                        TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion());
            }
            icon.getButtonSprite().setSize(124, 124);
            itemWindow.getSprite().attachChild(icon.getButtonSprite());
            scene.registerTouchArea(icon.getButtonSprite());
            PictureBookButton pictureBookButton = new PictureBookButton();
            pictureBookButton.btnIcon = icon;
            pictureBookButton.recipe = recipes.get(i);
            pictureBookButtons.add(pictureBookButton);
            // 判断是否能炼成
            if(!isMake(gameSortieSceneControl, recipes.get(startID + i))){
                icon.getButtonSprite().setAlpha(0.5f);
            }
        }
        scene.attachChild(itemWindow.getSprite());
    }

    /**
     * Tears down every icon of the current page (touch area, scene node and button resources)
     * before building the next page, so icons from two pages never coexist.
     */
    public void nextPage(GameSortieSceneControl gameSortieSceneControl){
        for(int i = 0; i < pictureBookButtons.size(); i++){
            scene.unregisterTouchArea(pictureBookButtons.get(i).btnIcon.getButtonSprite());
            pictureBookButtons.get(i).btnIcon.getButtonSprite().detachSelf();
            pictureBookButtons.get(i).btnIcon.delete();
        }
        pictureBookButtons.clear();
        page++;
        for(int i = 0; i < 40; i++){
            int sx = i % 5;
            int sy = i / 5;
            // Stops filling once ids pass endID; with endID 423 and page at most 7, the highest id
            // asked for is 7*40+39+104 = 423, so every page is full.
            if(page * 40 + i + startID > endID){
                return;
            }
            AndEngineButton icon = new AndEngineButton(SceneControl.getActivity());
            if(GetItemList.isGet(page * 40 + i + startID)){
                icon.makeButtonSprite(sx*124, sy*124,
                        ItemFactory.createItem(scene,page * 40 + i + startID).getSprite().getTextureRegion(),
                        ItemFactory.createItem(scene,page * 40 + i + startID).getSprite().getTextureRegion());
            }
            else{
                icon.makeButtonSprite(sx*124, sy*124,
                        TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion(),
                        TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion());
            }
            icon.getButtonSprite().setSize(124, 124);
            itemWindow.getSprite().attachChild(icon.getButtonSprite());
            scene.registerTouchArea(icon.getButtonSprite());
            PictureBookButton pictureBookButton = new PictureBookButton();
            pictureBookButton.btnIcon = icon;
            pictureBookButton.recipe = recipes.get(i);
            pictureBookButtons.add(pictureBookButton);
            // 判断是否能炼成
            if(!isMake(gameSortieSceneControl, recipes.get(page * 40 + i + startID))){
                icon.getButtonSprite().setAlpha(0.5f);
            }
        }
    }

    /**
     * Mirror of nextPage without the endID check; update only calls it when page > 0, so the lower
     * page is always a full page.
     */
    public void backPage(GameSortieSceneControl gameSortieSceneControl){
        for(int i = 0; i < pictureBookButtons.size(); i++){
            scene.unregisterTouchArea(pictureBookButtons.get(i).btnIcon.getButtonSprite());
            pictureBookButtons.get(i).btnIcon.getButtonSprite().detachSelf();
            pictureBookButtons.get(i).btnIcon.delete();
        }
        pictureBookButtons.clear();
        page--;
        for(int i = 0; i < 40; i++){
            int sx = i % 5;
            int sy = i / 5;
            AndEngineButton icon = new AndEngineButton(SceneControl.getActivity());
            if(GetItemList.isGet(page * 40 + i + startID)){
                icon.makeButtonSprite(sx*124, sy*124,
                        ItemFactory.createItem(scene,page * 40 + i + startID).getSprite().getTextureRegion(),
                        ItemFactory.createItem(scene,page * 40 + i + startID).getSprite().getTextureRegion());
            }
            else{
                icon.makeButtonSprite(sx*124, sy*124,
                        TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion(),
                        TextureManager.getAndEngineTexture("UI/flaticon_72.png").getiTextureRegion());
            }
            icon.getButtonSprite().setSize(124, 124);
            itemWindow.getSprite().attachChild(icon.getButtonSprite());
            scene.registerTouchArea(icon.getButtonSprite());
            PictureBookButton pictureBookButton = new PictureBookButton();
            pictureBookButton.btnIcon = icon;
            pictureBookButton.recipe = recipes.get(i);
            pictureBookButtons.add(pictureBookButton);
            // 判断是否能炼成
            if(!isMake(gameSortieSceneControl, recipes.get(page * 40 + i + startID))){
                icon.getButtonSprite().setAlpha(0.5f);
            }
        }
    }

    /**
     * @return 1关闭，否则-1
     */
    public int update(GameSortieSceneControl sortieSceneControl){
        int result = -1;
        int ci; // 已选择元素索引
        // Flow: DEFAULT, then CHOSE (recipe window), then ALCHEMY (material slots), then MAT_CHOSE
        // (warehouse picker), then back to ALCHEMY. Pressing alchemy with every material set
        // enters WAITE until the animation callback restores DEFAULT; with any slot empty it stays
        // in ALCHEMY.
        switch (state){
            case DEFAULT:
                if(btnClose.touchFrame() == 1){
                    return 1;
                }
                else if(btnNext.touchFrame() == 1){
                    // Caps paging at page 7, the last page whose ids reach endID.
                    if(page < 7)
                        nextPage(sortieSceneControl);
                }
                else if(btnBack.touchFrame() == 1){
                    if(page > 0){
                        backPage(sortieSceneControl);
                    }
                }
                else{
                    // touchId is an item id, not a grid index; the grid and page buttons are
                    // unregistered so they cannot react under the recipe window.
                    int touchId = getTouchedButton();
                    if(touchId != -1){
                        recipeWindow.open(scene, touchId);
                        state = State.CHOSE;
                        unregister();
                    }
                }
                break;
            case CHOSE:
                if(recipeWindow.getBtnClose().touchFrame() == 1){
                    recipeWindow.close();
                    state = State.DEFAULT;
                    register();
                }
                else if(recipeWindow.getBtnMake().touchFrame() == 1) {
                    recipeWindow.close();
                    alchemyWindow.open();
                    alchemyWindow.createButtons(scene, recipeWindow.getMaterialId());
                    state = State.ALCHEMY;
                    // All six slots start empty, marked -1, for a new crafting attempt.
                    selectItemIndex = new int[6];
                    for(int i = 0; i < 6; i++){
                        selectItemIndex[i] = -1;
                    }
                }
                break;
            case ALCHEMY:
                if(alchemyWindow.getBtnClose().touchFrame() == 1){
                    alchemyWindow.close();
                    state = State.DEFAULT;
                    register();
                    return result;
                }
                // 选择材料
                else{
                    // Stores the tapped slot for MAT_CHOSE. Slots at or past the recipe's material
                    // count have no material to pick and are ignored.
                    int i = choseBtnIndex = alchemyWindow.getTouchedButton();
                    if(i != -1 && i < recipeWindow.getMaterialId().size()){
                        state = State.MAT_CHOSE;
                        alchemyWindow.unregister();
                        sortieSceneControl.getWarehouseWindow().open(recipeWindow.getMaterialId().get(i));
                        return result;
                    }
                }
                if(alchemyWindow.getBtnAlchemy().touchFrame() == 1){
                    alchemy(sortieSceneControl);
                    updateIcon(sortieSceneControl);
                    // alchemy returns early without filling selectItemIndeces when any slot is
                    // empty, so in that case the state stays ALCHEMY.
                    if(selectItemIndeces.size() >= alchemyWindow.getMaterialSize())
                        state = State.WAITE;
                }
                break;
            case MAT_CHOSE:
                // Picker result: -2 means the picker was closed, 0 or more is a warehouse index,
                // and any other value keeps waiting in MAT_CHOSE.
                int result2 = sortieSceneControl.getWarehouseWindow().getMaterialItemIndex(recipeWindow.getMaterialId().get(choseBtnIndex));
                // 如果在选择过程中点了叉叉
                if(result2 == -2){
                    state = State.ALCHEMY;
                    alchemyWindow.register();
                    return result;
                }
                // 有符合的元素
                if(result2 >= 0){
                    // ci is the slot already holding this warehouse item, or -1, so one item
                    // cannot fill two slots.
                    ci = isSelected(result2);
                    alchemyWindow.register();
                    state = State.ALCHEMY;
                    // A chosen item that already sits in another slot moves. For example, if item
                    // 9 is in slot 0 and is now chosen for slot 2, slot 0 is cleared and slot 2
                    // takes 9. If it is chosen again for its own slot, that slot is only cleared,
                    // which works as a toggle.
                    if(ci != -1){
                        selectItemIndex[ci] = -1;
                        alchemyWindow.getButton(ci).getButtonSprite().detachChildren();
                        alchemyWindow.createButton(scene, ci, recipeWindow.getMaterialId().get(ci));
                        updateProps(sortieSceneControl);
                    }
                    if(choseBtnIndex != ci){
                        selectItemIndex[choseBtnIndex] = result2;
                        alchemyWindow.setItem(sortieSceneControl.getWarehouseWindow().getItem(result2).getSprite().getTextureRegion(), choseBtnIndex);
                        updateProps(sortieSceneControl);
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Removes the window and every button from touch handling and from the scene; the textures are
     * freed separately by delete.
     */
    public void close(){
        scene.unregisterTouchArea(btnClose.getButtonSprite());
        btnClose.getButtonSprite().detachSelf();

        scene.unregisterTouchArea(btnBack.getButtonSprite());
        btnBack.getButtonSprite().detachSelf();

        scene.unregisterTouchArea(btnNext.getButtonSprite());
        btnNext.getButtonSprite().detachSelf();

        for(int i = 0; i < pictureBookButtons.size(); i++){
            scene.unregisterTouchArea(pictureBookButtons.get(i).btnIcon.getButtonSprite());
            pictureBookButtons.get(i).btnIcon.getButtonSprite().detachSelf();
            pictureBookButtons.get(i).btnIcon.delete();
        }
        pictureBookButtons.clear();
        scene.detachChild(itemWindow.getSprite());
    }

    /**
     * Reads rows 0 through PictureBookWindow.recipeNum, one reader per row, and appends them in
     * order so the list index equals the item id.
     */
    public void loadRecipeData(){
        for(int i = 0; i < PictureBookWindow.recipeNum + 1; i++){
            AlchemyCSVReader alchemyCSVReader = new AlchemyCSVReader();
            alchemyCSVReader.read(i);
            ArrayList<String> matIds = alchemyCSVReader.data;
            ArrayList<Integer> recipeIds = new ArrayList<>();
            for(int j = 0; j < matIds.size(); j++){
                // Every field must be an integer; a non-numeric value makes parseInt throw
                // NumberFormatException.
                recipeIds.add(Integer.parseInt(matIds.get(j)));
            }
            recipes.add(recipeIds);
        }
    }

    /**
     * Pairs one grid icon with a recipe list; a page holds 40 of these in grid order.
     */
    private class PictureBookButton{
        public ArrayList<Integer> recipe = new ArrayList<>();
        public AndEngineButton btnIcon;
    }

    private ArrayList<PictureBookButton> pictureBookButtons = new ArrayList<>();

    /**
     * Turns the first touched grid slot into an item id; for example slot 3 on page 1 gives
     * 40+3+104 = 147.
     */
    public int getTouchedButton(){
        for(int i = 0; i < pictureBookButtons.size(); i++){
            if(pictureBookButtons.get(i).btnIcon.touchFrame() == 1){
                return page * 40 + i + startID;
            }
        }
        return -1;
    }

    /**
     * Counterpart of unregister, covering the grid icons and the three book buttons; the two calls
     * must stay paired, as the CHOSE and ALCHEMY cases use them.
     */
    public void register(){
        for(int i = 0; i < pictureBookButtons.size(); i++){
            scene.registerTouchArea(pictureBookButtons.get(i).btnIcon.getButtonSprite());
        }
        scene.registerTouchArea(btnClose.getButtonSprite());
        scene.registerTouchArea(btnNext.getButtonSprite());
        scene.registerTouchArea(btnBack.getButtonSprite());
    }

    public void unregister(){
        for(int i = 0; i < pictureBookButtons.size(); i++){
            scene.unregisterTouchArea(pictureBookButtons.get(i).btnIcon.getButtonSprite());
        }
        scene.unregisterTouchArea(btnClose.getButtonSprite());
        scene.unregisterTouchArea(btnNext.getButtonSprite());
        scene.unregisterTouchArea(btnBack.getButtonSprite());
    }

    /**
     * Frees the window and the three book buttons; the grid icons are freed by close and the page
     * methods.
     */
    public void delete(){
        itemWindow.delete();
        btnBack.delete();
        btnClose.delete();
        btnNext.delete();
    }

    /**
     *
     * @param idx 在仓库中对应的索引
     * @return 返回材料界面中的索引 -1代表未选中
     */
    private int isSelected(int idx){
        for(int i = 0; i < 6; i++){
            if(selectItemIndex[i] == idx)
                return i;
        }
        return -1;
    }

    /**
     * 刷新按钮
     */
    private void updateIcon(GameSortieSceneControl gameSortieSceneControl){
        for(int i = 0; i < 40; i++){
            if(!isMake(gameSortieSceneControl, recipes.get(page * 40 + i + startID))){
                pictureBookButtons.get(i).btnIcon.getButtonSprite().setAlpha(0.5f);
            }
        }
    }

    /**
     * 炼金
     */
    private void alchemy(final GameSortieSceneControl gameSortieSceneControl){
        selectItemIndeces.clear();
        int totalStrength = 0;
        ArrayList<Integer> ids = new ArrayList<>();
        // 排除空的
        for(int i = 0; i < 6; i++){
            if(selectItemIndex[i] != -1){
                selectItemIndeces.add(selectItemIndex[i]);
            }
        }
        // 材料不足
        if(selectItemIndeces.size() < alchemyWindow.getMaterialSize())
            return;

        // 排除图标
        for(int i = 0; i < 6; i++){
            // Clears the item icons shown on all six slot buttons.
            alchemyWindow.getButton(i).getButtonSprite().detachChildren();
        }

        // 材料从大到小排序
        sort(selectItemIndeces, false);
        for(int i = 0; i < selectItemIndeces.size(); i++){
            Log.d("", "" + "   " + String.valueOf(selectItemIndeces.get(i)));
        }

        for(int i = 0; i < selectItemIndeces.size(); i++){
            // Each item is read before it is removed, so its strength and id are taken first.
            Item pItem = gameSortieSceneControl.getWarehouseWindow().getItem(selectItemIndeces.get(i));
            totalStrength += pItem.getStrength();
            ids.add(pItem.getItemID());
            gameSortieSceneControl.getWarehouseWindow().removeItem(selectItemIndeces.get(i));
        }

        // id排序
        sort(ids, true);

        // The result is the item id chosen in the recipe window, not a value derived from the
        // materials.
        Item item = ItemFactory.createItem(scene, recipeWindow.getResultItemId());
        // Recording the id makes later grid builds show the item's texture instead of the
        // placeholder.
        GetItemList.add(item.getItemID());
        // 动画
        itemSprite = new AndEngineSprite(SceneControl.getActivity());
        itemSprite.makeSprite(item.getSprite().getTextureRegion());
        itemSprite.setPosition(50,50,100,100);
        alchemyWindow.getBtnAlchemy().getButtonSprite().attachChild(itemSprite.getSprite());
        // The icon sits on the alchemy button for a 1.0 second delay; when the delay ends, the
        // window resets.
        itemSprite.getSprite().registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(1.0f, new IEntityModifier.IEntityModifierListener(){
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The reset runs on the engine's update thread so scene-graph and touch-area
                // changes happen outside the modifier callback.
                SceneControl.getActivity().runOnUpdateThread(new Runnable() {
                    public void run() {
                        // 移除炼金图标
                        itemSprite.getSprite().detachSelf();
                        // 界面恢复
                        state = State.DEFAULT;
                        register();
                        // 关闭炼金界面
                        alchemyWindow.close();
                    }
                });
            }
        })));
        // Strength is the sum of all consumed materials; for example strengths 10, 15 and 5 give
        // 30.
        item.setStrength(totalStrength);
        // 继承词条
        takeOverProps(itemProps, item);

        // The result is offered to the sortie item window first and then added to the warehouse.
        gameSortieSceneControl.getSortieItemWindow().moveToWarehouse(item);
        // 移入仓库
        gameSortieSceneControl.getWarehouseWindow().add(item);
    }

    /**
     *  词条继承
     * @param props 被继承的词条
     * @param item 新生成元素
     */
    public void takeOverProps(ArrayList<ItemProperty> props, Item item){
        if(props.size() <= 0) return;
        // 最多继承的词条（随机）
        ArrayList<ItemProperty> takeOverProps = new ArrayList<ItemProperty>();

        // Seeded from the current time, so picks differ between runs.
        Random r = new Random(System.currentTimeMillis());

        int num = props.size();
        // 取随机词条 6个
        if(num >= 6) num = 6;
        for(int i = 0; i < num; i++){
            int idx = r.nextInt(props.size());
            takeOverProps.add(props.get(idx));
            props.remove(idx);
        }

        for(int i = 0; i < takeOverProps.size(); i++){
            item.addProp(takeOverProps.get(i));
        }
        // The pooled-property icons are cleared with null before the inherited ones are drawn.
        alchemyWindow.createPropsIcon(null);
        alchemyWindow.createAlchemyItemPropIcon(takeOverProps);
    }

    /**
     * Rebuilds the pool from scratch from the filled slots. A property carried by several
     * materials appears once per carrier, which raises its odds in takeOverProps.
     */
    private void updateProps(GameSortieSceneControl gameSortieSceneControl){
        itemProps.clear();
        for(int i = 0; i < 6; i++){
            if(selectItemIndex[i] == -1){
                continue;
            }
            Item item = gameSortieSceneControl.getWarehouseWindow().getItem(selectItemIndex[i]);
            for(int j = 0; j < item.getPropSize(); j++){
                ItemProperty p = item.getItemProp(j);
                itemProps.add(p);
            }
        }
        alchemyWindow.createPropsIcon(itemProps);
    }

    /**
     * 排序
     * @param list 排序数据
     * @param isForward 是否正序
     */
    private void sort(ArrayList<Integer> list, boolean isForward){
        int num = list.size();
        for(int i = 0; i < num-1; i++){
            for(int j = num-1; j > i; j--){
                if(isForward){
                    if(list.get(j-1) > list.get(j)){
                        int k = list.get(j); // 后
                        int l = list.get(j-1); // 前
                        list.set(j-1, k);
                        list.set(j, l);
                    }
                }
                else{
                    if(list.get(j-1) < list.get(j)){
                        int k = list.get(j); // 后
                        int l = list.get(j-1); // 前
                        list.set(j-1, k);
                        list.set(j, l);
                    }
                }
            }
        }
    }

    /**
     * 判断是否能炼结果
     * @param recipe 所选结果
     * @return 是否能炼成
     */
    public boolean isMake(GameSortieSceneControl gameSortieSceneControl, ArrayList<Integer> recipe){
        int[] ids = new int[recipe.size()];
        for(int i = 0; i < recipe.size(); i++){
            ids[i] = recipe.get(i);
        }
        // 所拥有的所有炼金物品
        ArrayList<Integer> playerItemIds = new ArrayList<>();
        // Copies the warehouse item ids so matches can be crossed off without changing the
        // warehouse.
        for(int i = 0; i < gameSortieSceneControl.getWarehouseWindow().getItemButtons().size(); i++){
            playerItemIds.add(gameSortieSceneControl.getWarehouseWindow().getItemButtons().get(i).item.getItemID());
        }

        // Entry 0 of the row is excluded from matching; only entries from index 1 count as
        // materials.
        ids[0] = -1;
        for(int i = 0; i < ids.length; i++){
            for(int j = 0; j < playerItemIds.size(); j++){
                // A match removes that warehouse id and marks the material -1, so a second
                // identical material needs a second copy in the warehouse.
                if(ids[i] == playerItemIds.get(j)){
                    playerItemIds.remove(j);
                    ids[i] = -1;
                    i--;
                    break;
                }
            }
        }
        ArrayList<Integer> matIds = new ArrayList<>();
        for(int i = 0; i < ids.length; i++){
            if(ids[i] != -1){
                matIds.add(ids[i]);
            }
        }
        // True only when no material is left unmatched.
        return matIds.size() == 0 ? true : false;
    }
}
