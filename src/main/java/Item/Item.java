/*
 * Models a game item: its map sprite, its numbers (strength, remaining uses, type, attribute) and
 * up to six special properties, which it turns into game effects. A caller runs init before any
 * sprite method, then use when the player spends the item. commonFunc applies the property side
 * effects after an item's own effect, mostly as tasks queued on TaskManager. JarItem overrides
 * use, hit, save and delete; save writes into extra, which starts as "NULL".
 */
package Item;

import Character.Character;

import Condition.ConditionFactory;
import Condition.Condition;

import GameManager.TaskManager;

import GameObject.GameObject;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.Property;
import StaticValue.StaticValue;

import Task.AddPlayerCondition;
import Task.Damage;
import Task.GetSP;
import Task.Message;
import Task.Recover;
import Task.StatusDown;
import Task.StatusUp;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Base item; hit and save do nothing here, and subclasses such as JarItem fill them in.
 */
public class Item extends GameObject{

    public int itemID;//アイテムID
    private AndEngineSprite itemSprite;//持ち物ウィンドウでつかう
    private String name;
    private String comment;
    private int strength;
    private Property.Type attribute;
    private int itemType;//種類（脅威、薬、装備
    private Character character;//引っかけ用
    private String hitEffectImg;
    private boolean isShortCut;
    private boolean isLock;
    protected Scene scene;
    /**
     * Remaining uses, starting at 1. use takes one away, and commonFunc can add or remove several,
     * clamping at 0 only on its removal path.
     */
    public int usageCount;
    /**
     * The same property may appear more than once, and commonFunc multiplies several effects by
     * the value isExistProperty returns for it.
     */
    protected ArrayList<ItemProperty> itemProps;//アイテムの能力への補正（特殊効果）
    protected ArrayList<Boolean> itemPropsClear;//アイテムの能力へのクリア情報
    /**
     * Payload written by save; "NULL" marks an empty one.
     */
    protected String extra;

    /**
     * Only stores the scene. init must run before updatePosition, getSprite, attach, detach or
     * delete, because itemSprite stays null until then.
     */
    public Item(Scene scene){
        this.scene = scene;
        usageCount = 1;
        name = "";
        comment = "";
        strength = 0;
        itemType = 0;
        extra= "NULL";
        isShortCut = false;
        isLock = false;
        itemProps = new ArrayList<ItemProperty>();
        itemPropsClear = new ArrayList<Boolean>();
    }
    /**
     * Builds the sprite from the given texture and sets it on the item layer's z-index.
     */
    public void init(ITextureRegion itemTexture){
        itemSprite = new AndEngineSprite(SceneControl.getActivity());

        itemSprite.makeSprite(itemTexture);
        itemSprite.getSprite().setZIndex(StaticValue.layer_item);
    }
    /**
     * Moves the sprite to the device coordinates from GameObject and sizes it to one map chip.
     */
    public void updatePosition(){
        itemSprite.setPosition(getDeviceX(),getDeviceY(),
                              StaticValue.MAP_CHIP_WIDTH,StaticValue.MAP_CHIP_HEIGHT);
    }
    public Sprite getSprite(){
        return itemSprite.getSprite();
    }

    public void attach(){
        scene.attachChild(itemSprite.getSprite());
    }

    public void detach(){
        scene.detachChild(itemSprite.getSprite());
    }

    /**
     * Spends one use. With a transform condition whose extra id is 5, the decrement is undone, so
     * the count stays the same. ETERNITY resets the count to 1 at a cost of 15 energy.
     * nextInt(100)%20==0 holds for 0, 20, 40, 60 and 80, so 5 in 100 uses also drop energy to 0.
     */
    public void use(GameMainSceneControl pGame){
        //GameManager アイテムつかう
        usageCount--;
        if(pGame.getConditionManager().isConditionExist("transform")){
            Condition pCondition = pGame.getConditionManager().getCondition("transform");
            if(pCondition.getExtraId() == 5){//魔女
                usageCount++;
            }
        }
        int isExist = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ETERNITY);
        if(isExist>0){
            usageCount=1;
            pGame.getShortCutWindowManager().updateUsageCount();
            pGame.getPlayerManager().getPlayer().addEnergy(-15);
            // Seeded from the clock, so two generators made in the same millisecond give the same
            // roll.
            Random pRand = new Random(System.currentTimeMillis());
            if(pRand.nextInt(100)%20==0){
                pGame.getPlayerManager().getPlayer().setEnergy(0);
            }
            pGame.getStatusWindowManager().updateEnergyText(pGame);
        }
        // Refreshes the shortcut window in every case; on the ETERNITY path it has already been
        // called once.
        pGame.getShortCutWindowManager().updateUsageCount();
    }

    public int getUsageCount(){
        return usageCount;
    }

    public void hit(GameMainSceneControl pGame) {
        //当たって使うタイプのアイテムでつかう（ジャーとか）
    }

    public void setName(String name)
    {
        this.name = name;
    }
    public void setComment(String comment)
    {
        this.comment = comment;
    }
    public String getName() {return name;}
    public String getComment() {return comment;}
    public void setItemID(int itemID)
    {
        this.itemID = itemID;
    }
    public int getItemID()
    {
        return this.itemID;
    }
    public void setStrength(int strength)
    {
        this.strength = strength;
    }
    public void addStrength(int strength)
    {
        this.strength += strength;
    }
    public int getStrength() {return strength;}
    public void setShortCut(boolean tf){this.isShortCut = tf;}
    public void setLock(boolean tf){this.isLock = tf;}
    public boolean isShortCut(){return this.isShortCut;}
    public boolean isLock(){return this.isLock;}
    public int getItemType(){return itemType;}
    public void setItemType(int type){itemType=type;}
    public void setCharacter(Character c){character = c;}
    public Character getCharacter(){return character;}
    /**
     * Once six or more properties exist, one of the first six is dropped at random before
     * appending, so growth through this method keeps the list at six. Example: with six entries
     * and pos 2, entry 2 goes and the new one becomes entry 5.
     */
    public void addProp(ItemProperty pInProp){
        if(itemProps.size()>=6) {
            Random rand = new Random(System.currentTimeMillis());
            int pos = rand.nextInt(6);
            itemProps.remove(pos);
        }
        itemProps.add(pInProp);
    }
    /**
     * Removes only the first entry with the given property; any duplicates stay.
     */
    public void remove(ItemProperty.ItemProp pInProp) {
        for(int i=0;i<itemProps.size();i++) {
            if(itemProps.get(i).prop == pInProp) {
                itemProps.remove(i);
                break;
            }
        }
    }
    public  int getPropSize(){return itemProps.size();}
    /**
     * n must be below getPropSize, or the list throws.
     */
    public ItemProperty getItemProp(int n){return itemProps.get(n);}
    public void setAttribute(Property.Type chipType){attribute = chipType;}
    public Property.Type getAttribute(){return attribute;}
    public void save(){}
    public String getExtra(){return extra;}

    /**
     * Turns the item's properties into effects queued on TaskManager. Energy, strength and usage
     * count are the exception: they change at once. The shared generator is drawn from only when a
     * property is present, because && short-circuits, so which roll each check gets depends on
     * which properties the item has. nextInt() may be negative, but x%n==0 still holds for about
     * one value in n, so %2, %3 and %5 give roughly 1/2, 1/3 and 1/5 chances.
     */
    public void commonFunc(GameMainSceneControl pGame){
        //アイテムごとの効果まで終わったら、共通的な処理をいれましょう
        Random rand = new Random(System.currentTimeMillis()+this.getPropSize()+this.getItemID());
        int isExist = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.CURSE);
        // Curse needs no roll: a red message and 10 damage to the player.
        if(isExist>0){

            Message pMes = new Message(pGame,"呪いでダメージを負った",
                    Message.MsgColor.RED);
            TaskManager.add(pMes);
            Damage pDam = new Damage();
            pDam.setCharacter(pGame.getPlayerManager().getPlayer(), 10);
            TaskManager.add(pDam);
        }
        isExist = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.CANT_WALK);
        // Each check from here through NOT_PICK queues one condition, made by ConditionFactory
        // from its numeric id, when its property is present and its roll passes.
        if(isExist>0 && rand.nextInt()%2==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 21));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.BURN);
        if(isExist>0 && rand.nextInt()%2==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 3));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.COLD);
        if(isExist>0 && rand.nextInt()%3==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 16));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.FIGURE);
        if(isExist>0 && rand.nextInt()%3==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 10));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.LOW_TENSION);
        if(isExist>0 && rand.nextInt()%3==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 6));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.MELANCHOLY);
        if(isExist>0 && rand.nextInt()%5==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 17));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.MIRROR);
        if(isExist>0 && rand.nextInt()%5==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 19));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.NEET);
        if(isExist>0 && rand.nextInt()%4==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 5));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.PARALYSIS);
        if(isExist>0 && rand.nextInt()%5==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 11));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.POISON);
        if(isExist>0 && rand.nextInt()%2==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 1));
            TaskManager.add(pAdd);
        }
        isExist =ItemProperty.isExistProperty(this,ItemProperty.ItemProp.NOT_PICK);
        if(isExist>0 && rand.nextInt()%2==0){
            AddPlayerCondition pAdd = new AddPlayerCondition();
            pAdd.setCondition(ConditionFactory.createCondition(pGame, 12));
            TaskManager.add(pAdd);
        }
        int isExistStrengthUp = ItemProperty.isExistProperty(this, ItemProperty.ItemProp.ITEM_STRENGTH_UP);
        int isExistStrengthDown = ItemProperty.isExistProperty(this, ItemProperty.ItemProp.ITEM_STRENGTH_DOWN);
        int isExistStrengthRandom = ItemProperty.isExistProperty(this, ItemProperty.ItemProp.ITEM_STRENGTH_RANDOM);
        // Up and down counts cancel, and a random property adds or takes away three per count.
        // Example: two UP, no DOWN and one RANDOM rolling even give 2+3 = 5.
        int strengthUp = 0;
        strengthUp += isExistStrengthUp - isExistStrengthDown;
        if(isExistStrengthRandom > 0){
            if(rand.nextInt()%2==0) {
                strengthUp += isExistStrengthRandom*3;
            }else{
                strengthUp -= isExistStrengthRandom*3;
            }
        }
        strength +=strengthUp;
        // The message reflects the change before clamping, so an item already at 0 still reports
        // weakening.
        if(strengthUp>0){
            TaskManager.add(new Message(pGame,"アイテムが強化された", Message.MsgColor.GREEN));
        }else if(strengthUp<0){
            TaskManager.add(new Message(pGame,"アイテムが弱くなった", Message.MsgColor.GREEN));
        }

        // Keeps strength from going negative.
        if(strength<=0){
            strength =0;
        }
        int luck_up = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.LUCK_UP);
        int luck_down = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.LUCK_DOWN);
        int luck_r = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.LUCK_RANDOM);
        // Luck up gives a 1 in 5 chance of a GetSP task with 1 point, and luck down a 1 in 5
        // chance of StatusDown. A random luck property always acts, with either 2 points or
        // StatusDown.
        if(luck_up>0 && rand.nextInt()%5==0){
            GetSP getSP = new GetSP();
            getSP.setPoint(1);
            TaskManager.add(getSP);
        }
        if(luck_down>0 && rand.nextInt()%5==0){
            TaskManager.add(new StatusDown());
        }
        if(luck_r>0){
            if(rand.nextInt()%2==0){
                GetSP getSP = new GetSP();
                getSP.setPoint(2);
                TaskManager.add(getSP);
            }else{
                TaskManager.add(new StatusDown());
            }
        }
        int isExitRecover = ItemProperty.isExistProperty(this, ItemProperty.ItemProp.RECOVER);
        // Recovery scales with the count: two per RECOVER present.
        if(isExitRecover>0){
            Recover pRec = new Recover();
            pRec.setCharacter(pGame.getPlayerManager().getPlayer(),
                    isExitRecover * 2);
            TaskManager.add(pRec);
        }

        int status_up= ItemProperty.isExistProperty(this, ItemProperty.ItemProp.STATUS_UP);
        int status_down= ItemProperty.isExistProperty(this, ItemProperty.ItemProp.STATUS_DOWN);
        int status_random= ItemProperty.isExistProperty(this, ItemProperty.ItemProp.STATUS_RANDOM);
        // Only the sign of status_c matters, so at most one StatusUp or StatusDown is queued
        // whatever its size. Example: one UP and one DOWN give 0, and nothing happens unless
        // RANDOM moves it by 2.
        int status_c = 0;
        status_c += status_up - status_down;
        if(status_random>0){
            if(rand.nextInt()%2==0){
                status_c+=2;
            }else{
                status_c-=2;
            }
        }
        if(status_c>0){
            TaskManager.add(new StatusUp());
        }else if(status_c<0){
            TaskManager.add(new StatusDown());
        }

        int usage_up = ItemProperty.isExistProperty(this, ItemProperty.ItemProp.USAGE_UP);
        int usage_down = ItemProperty.isExistProperty(this, ItemProperty.ItemProp.USAGE_DOWN);
        // Each direction rolls separately at about 1 in 3 and moves the count by the number of
        // matching properties, so both can fire in one call.
        if(usage_up>0 && rand.nextInt()%3==0){
            usageCount+=usage_up;
            TaskManager.add(new Message(pGame, "使用回数が"+usage_up+"増えた！",
                    Message.MsgColor.WHITE));
            pGame.getShortCutWindowManager().updateUsageCount();
        }
        if(usage_down>0 && rand.nextInt()%3==0){
            usageCount-=usage_down;
            TaskManager.add(new Message(pGame, "使用回数が"+usage_down+"減った！",
                    Message.MsgColor.WHITE));
            // When uses run out, the item is taken out of the player's items and the shortcut
            // window here, before the window refresh below.
            if(usageCount<=0){
                usageCount = 0;
                pGame.getPlayersItemManager().remove(this);
                pGame.getShortCutWindowManager().remove(this);
            }
            pGame.getShortCutWindowManager().updateUsageCount();
        }

        int e_up = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ENERGY_UP);
        int e_down = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ENERGY_DOWN);
        int e_rand = ItemProperty.isExistProperty(this,ItemProperty.ItemProp.ENERGY_RANDOM);
        int energy = 0;
        // Five energy per net UP, plus or minus ten for RANDOM. Example: one UP, no DOWN and
        // RANDOM rolling odd give 5-10 = -5, so energy drops and the decrease message is queued.
        energy += 5 * (e_up - e_down);
        if(e_rand>0){
            if(rand.nextInt()%2==0){
                energy+=10;
            }else{
                energy-=10;
            }

        }
        if(energy!=0) {
            pGame.getPlayerManager().getPlayer().addEnergy(energy);
            pGame.getStatusWindowManager().updateEnergyText(pGame);
            if(energy>0){
                TaskManager.add(new Message(pGame, "エネルギーが増加した！", Message.MsgColor.GREEN));
            }else if(energy<0){
                TaskManager.add(new Message(pGame, "エネルギーが減少した！", Message.MsgColor.GREEN));
            }
        }

    }

    public void setExtra(String pExtra){this.extra = pExtra;}

    /**
     * Detaches the sprite from its parent, then releases the wrapper; sprite methods must not be
     * used afterwards.
     */
    public void delete(){
        SceneControl.getActivity().runOnUpdateThread(new Runnable(){
            @Override
            public void run() {
            }
        });
        itemSprite.getSprite().detachSelf();
        itemSprite.delete();
    }
}
