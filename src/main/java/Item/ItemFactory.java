/*
 * Builds game item objects from one row of item data that ItemCSVReader loads for a given id. Both
 * createItem overloads read the row and log every field. They then pick a concrete Item subclass
 * from the integer type code in column 1 and construct it against a scene. Next they attach a
 * texture loaded from "Item/<image>.png" and copy the id, name, attribute and the type-specific
 * columns into the item. The overload taking a GameMainSceneControl gets the scene from it and
 * also passes its camera to the item before init. A type code outside 0 to 13 yields null.
 */
package Item;

import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.Property;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Holds only static methods and no fields, so nothing is cached between calls. Each call creates
 * its own reader and its own item.
 */
public class ItemFactory{

    /**
     * Builds an item for a plain Scene and never calls setCamera. Codes 0 to 13 select fourteen
     * subclasses, and any other code returns null, so callers must check the result. A row too
     * short for its type throws IndexOutOfBoundsException. A non-numeric field where a number is
     * parsed throws NumberFormatException. Neither exception is caught here.
     */
    public static Item createItem(Scene scene, int itemId){
        ItemCSVReader itemCSVReader = new ItemCSVReader();
        // Order matters: the data field is taken from the reader only after read(itemId) has run.
        itemCSVReader.read(itemId);
        // The fields arrive as strings indexed by column, and each numeric column is parsed at its
        // point of use. For example, "15" becomes 15, while an empty field or "15.0" throws.
        ArrayList<String> data = itemCSVReader.data;

        // Debug trace of each field, wrapped in dashes under tag "Item". It runs on every call,
        // including calls that end up returning null.
        for(int i = 0; i < data.size(); i++){
            Log.d("Item" ,"-----------" + data.get(i) +"---------------");
        }

        // Assigned in exactly one branch of the chain below, which Java's definite-assignment rule
        // requires before the return.
        Item item_;

        // CSV columns: 0=id, 1=type, 2=image name, 3=name, 4=comment, 5=attribute, 6..=type specific
        if (Integer.parseInt(data.get(1)) == 0){
            // Type 0 is the plainest case: column 4 becomes the comment unchanged and nothing past
            // column 5 is read, so a six-field row is enough.
            Material material = new Material(scene);
            // The stored type is parsed again from column 1, so it always equals the code that
            // selected this branch.
            material.setItemType(Integer.parseInt(data.get(1)));
            // The path comes from column 2; an image name "herb" would resolve to "Item/herb.png".
            // The region is fetched first because init takes it as its argument.
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            // In every branch, init runs after construction and setItemType and before the id,
            // name and other fields are set.
            material.init(textureRegion);
            // The id comes from column 0 of the row, not from the itemId argument.
            material.setItemID(Integer.parseInt(data.get(0)));

            material.setName(data.get(3));
            material.setComment(data.get(4));
            // Column 5 holds an integer code that Property.getTypeFromInteger turns into the
            // attribute type.
            material.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item_ = material;
        }else if(Integer.parseInt(data.get(1)) == 1){
            // Type 1 reads one extra column, 6, as the recover point.
            RecoverItem recoverItem = new RecoverItem(scene);
            recoverItem.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            recoverItem.init(textureRegion);
            recoverItem.setItemID(Integer.parseInt(data.get(0)));

            recoverItem.setName(data.get(3));
            recoverItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            // Must run before setComment below, which reads the value back through
            // getRecoverPoint. With "30" in column 6, the comment is column 4, a line break, then
            // the HP label and 30.
            recoverItem.setRecoverPoint(Integer.parseInt(data.get(6)));
            recoverItem.setComment(data.get(4) + "\n" + "HP回復  " + recoverItem.getRecoverPoint());
            item_ = recoverItem;
        }else if(Integer.parseInt(data.get(1)) == 2){
            // Type 2 reads an effect from columns 6 to 9 and an attack value from column 10, so
            // the row needs at least 11 fields.
            AttackItem item = new AttackItem(scene);
            item.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            item.init(textureRegion);
            item.setItemID(Integer.parseInt(data.get(0)));

            item.setName(data.get(3));
            item.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            // Column 6 is passed as text and columns 7, 8 and 9 are parsed as integers. The same
            // four-column effect shape is used by types 4 to 9.
            item.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            // Attack is set before the comment because the comment appends getAtk. A "12" in
            // column 10 yields column 4, a line break, then "ATK  12".
            item.setAtk(Integer.parseInt(data.get(10)));
            item.setComment(data.get(4) + "\n" + "ATK  " + item.getAtk());
            item_ = item;
        }else if(Integer.parseInt(data.get(1)) == 3){
            // Type 3 has no effect columns: column 6 is another item's id to shoot and column 7 is
            // the attack. Its attack therefore sits at a different index than in types 2, 4, 5, 7
            // and 9.
            DistanceAttackItem disItem = new DistanceAttackItem(scene);
            disItem.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            disItem.init(textureRegion);
            disItem.setItemID(Integer.parseInt(data.get(0)));

            disItem.setName(data.get(3));
            disItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            // Only the shot item's id is stored; no second item is built here.
            disItem.setShootItemId(Integer.parseInt(data.get(6)));
            disItem.setAtk(Integer.parseInt(data.get(7)));
            disItem.setComment(data.get(4) + "\n" + "ATK  " + disItem.getAtk());
            item_ = disItem;
        }else if(Integer.parseInt(data.get(1)) == 4){
            // Type 4 uses the same column layout as type 2: effect in columns 6 to 9 and attack in
            // column 10.
            RoomAttackItem room = new RoomAttackItem(scene);
            room.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            room.init(textureRegion);
            room.setItemID(Integer.parseInt(data.get(0)));

            room.setName(data.get(3));
            room.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            room.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            // Set before setComment for the same getAtk reason as in type 2.
            room.setAtk(Integer.parseInt(data.get(10)));
            room.setComment(data.get(4) + "\n" + "ATK  " + room.getAtk());
            item_ = room;
        }else if(Integer.parseInt(data.get(1)) == 5){
            // Type 5 uses the type 2 layout plus column 11, so the row needs at least 12 fields.
            SkillItem skill = new SkillItem(scene);
            skill.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/" + data.get(2) + ".png").getiTextureRegion();
            skill.init(textureRegion);
            skill.setItemID(Integer.parseInt(data.get(0)));

            skill.setName(data.get(3));
            skill.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            skill.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            skill.setAtk(Integer.parseInt(data.get(10)));
            // Column 11 is passed to makeScope as an integer; the comment text does not include
            // it.
            skill.makeScope(Integer.parseInt(data.get(11)));
            skill.setComment(data.get(4) + "\n" + "ATK  " + skill.getAtk());
            item_ = skill;
        }else if (Integer.parseInt(data.get(1)) == 6){
            // Type 6 reads an effect from columns 6 to 9 and a buff id from column 10. It has no
            // attack value, so its comment gets a fixed status-change line instead of an ATK line.
            BuffItem buffItem = new BuffItem(scene);
            buffItem.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            buffItem.init(textureRegion);
            buffItem.setItemID(Integer.parseInt(data.get(0)));

            buffItem.setName(data.get(3));
            // Set before the other fields here, which works because the appended text is fixed and
            // reads nothing back from the item.
            buffItem.setComment(data.get(4) + "\n" + "ステータスが変化する");
            buffItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            buffItem.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            // Column 10 is parsed as the buff id, not as an attack as in type 2.
            buffItem.setBuffId(Integer.parseInt(data.get(10)));
            item_ = buffItem;
        }else if (Integer.parseInt(data.get(1)) == 7){
            // Type 7 uses the type 2 layout plus a condition code in column 11.
            ConditionAttackItem item = new ConditionAttackItem(scene);
            item.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            item.init(textureRegion);
            item.setItemID(Integer.parseInt(data.get(0)));

            item.setName(data.get(3));
            item.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            item.setAtk(Integer.parseInt(data.get(10)));
            // The condition is set after the attack, and the comment does not show it.
            item.setCondition(Integer.parseInt(data.get(11)));
            item.setComment(data.get(4) + "\n" + "ATK  " + item.getAtk());
            item_ = item;

        }else if(Integer.parseInt(data.get(1)) == 8){
            // Type 8 is the only type with two effects, in columns 6 to 9 and 10 to 13. This
            // pushes the attack to column 14, so a row needs at least 15 fields.
            DoubleAttackItem item = new DoubleAttackItem(scene);
            item.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            item.init(textureRegion);
            item.setItemID(Integer.parseInt(data.get(0)));

            item.setName(data.get(3));
            item.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            // The second effect has the same shape as the first: one text column, then three
            // integer columns.
            item.setEffect2(data.get(10),
                    Integer.parseInt(data.get(11)),
                    Integer.parseInt(data.get(12)),
                    Integer.parseInt(data.get(13)));
            // Index 14 follows the second effect; reading column 10 here would try to parse the
            // second effect's text.
            item.setAtk(Integer.parseInt(data.get(14)));
            item.setComment(data.get(4) + "\n" + "ATK  " + item.getAtk());
            item_ = item;
        }else if(Integer.parseInt(data.get(1)) == 9){
            // Type 9 uses the type 2 layout plus a scope id in column 11. That id goes to
            // setScopeId, whereas type 5 passes column 11 to makeScope.
            MultiAttackItem item = new MultiAttackItem(scene);
            item.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            item.init(textureRegion);
            item.setItemID(Integer.parseInt(data.get(0)));

            item.setName(data.get(3));
            item.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            item.setAtk(Integer.parseInt(data.get(10)));
            item.setScopeId(Integer.parseInt(data.get(11)));
            item.setComment(data.get(4) + "\n" + "ATK  " + item.getAtk());
            item_ = item;
        }else if(Integer.parseInt(data.get(1)) == 10){
            // Type 10 reads only the common columns 0 to 5 and uses column 4 as the comment
            // unchanged.
            TransportItem transportItem = new TransportItem(scene);
            transportItem.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            transportItem.init(textureRegion);
            transportItem.setItemID(Integer.parseInt(data.get(0)));

            transportItem.setName(data.get(3));
            transportItem.setComment(data.get(4));
            transportItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item_ = transportItem;
        }else if(Integer.parseInt(data.get(1)) == 11){
            // Type 11 reads only the common columns and appends a fixed line about escaping the
            // dungeon to the comment.
            EscapeItem escapeItem = new EscapeItem(scene);
            escapeItem.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            escapeItem.init(textureRegion);
            escapeItem.setItemID(Integer.parseInt(data.get(0)));

            escapeItem.setName(data.get(3));
            escapeItem.setComment(data.get(4) + "\n" + "ダンジョンから脱出する");
            escapeItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item_ = escapeItem;
        }else if(Integer.parseInt(data.get(1)) == 12){
            // Type 12 reads the common columns plus a task id in column 6.
            TaskItem taskItem = new TaskItem(scene);
            taskItem.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            taskItem.init(textureRegion);
            taskItem.setItemID(Integer.parseInt(data.get(0)));

            taskItem.setName(data.get(3));
            taskItem.setComment(data.get(4));
            taskItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            // Column 6 is parsed as an integer task id; the comment is column 4 unchanged.
            taskItem.setTaskId(Integer.parseInt(data.get(6)));
            item_ = taskItem;
        }else if(Integer.parseInt(data.get(1)) == 13){
            // Type 13 reads only the common columns and appends a fixed line saying the item can
            // store items.
            JarItem jarItem = new JarItem(scene);
            jarItem.setItemType(Integer.parseInt(data.get(1)));
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            jarItem.init(textureRegion);
            jarItem.setItemID(Integer.parseInt(data.get(0)));

            jarItem.setName(data.get(3));
            jarItem.setComment(data.get(4) + "\n" + "アイテムを収納できる");
            jarItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item_ = jarItem;
        }else{
            // Any code outside 0 to 13, negatives included, ends here. The row was still read and
            // logged, but no item is built.
            item_ = null;
        }

        // Typed as the base Item whatever subclass was built, or null from the final else.
        return item_;
    }


    /**
     * Mirrors the Scene overload column by column, but takes the scene from gameMainSceneControl
     * and also passes its camera to each item. The same column indexes, exceptions and null result
     * apply, so a change to the row layout has to be made in both overloads.
     */
    public static Item createItem(GameMainSceneControl gameMainSceneControl, int itemId){
        // As above, read(itemId) must run before the data field is taken.
        ItemCSVReader itemCSVReader = new ItemCSVReader();
        itemCSVReader.read(itemId);
        ArrayList<String> data = itemCSVReader.data;

        // Same debug trace of every field as the Scene overload.
        for(int i = 0; i < data.size(); i++){
            Log.d("Item" ,"-----------" + data.get(i) +"---------------");
        }

        Item item_;

        if (Integer.parseInt(data.get(1)) == 0){
            // getScene and getCamera are called at build time, so the item gets whatever scene and
            // camera the controller holds at that moment.
            Material material = new Material(gameMainSceneControl.getScene());
            material.setItemType(Integer.parseInt(data.get(1)));
            // In every branch of this overload, setCamera runs before init. The Scene overload
            // never calls setCamera.
            material.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            material.init(textureRegion);
            material.setItemID(Integer.parseInt(data.get(0)));

            material.setName(data.get(3));
            material.setComment(data.get(4));
            material.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item_ = material;
        }else if(Integer.parseInt(data.get(1)) == 1){
            RecoverItem recoverItem = new RecoverItem(gameMainSceneControl.getScene());
            recoverItem.setItemType(Integer.parseInt(data.get(1)));
            recoverItem.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            recoverItem.init(textureRegion);
            recoverItem.setItemID(Integer.parseInt(data.get(0)));

            recoverItem.setName(data.get(3));
            recoverItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            recoverItem.setRecoverPoint(Integer.parseInt(data.get(6)));
            // Follows setRecoverPoint so getRecoverPoint returns the column 6 value.
            recoverItem.setComment(data.get(4) + "\n" + "HP回復  " + recoverItem.getRecoverPoint());
            item_ = recoverItem;
        }else if(Integer.parseInt(data.get(1)) == 2){
            AttackItem item = new AttackItem(gameMainSceneControl.getScene());
            item.setItemType(Integer.parseInt(data.get(1)));
            item.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            item.init(textureRegion);
            item.setItemID(Integer.parseInt(data.get(0)));

            item.setName(data.get(3));
            item.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            // Same attack-before-comment order as the Scene overload.
            item.setAtk(Integer.parseInt(data.get(10)));
            item.setComment(data.get(4) + "\n" + "ATK  " + item.getAtk());
            item_ = item;
        }else if(Integer.parseInt(data.get(1)) == 3){
            DistanceAttackItem disItem = new DistanceAttackItem(gameMainSceneControl.getScene());
            disItem.setItemType(Integer.parseInt(data.get(1)));
            disItem.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            disItem.init(textureRegion);
            disItem.setItemID(Integer.parseInt(data.get(0)));

            disItem.setName(data.get(3));
            disItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            // Column 6 is the shot item's id and column 7 is the attack, as in the Scene overload.
            disItem.setShootItemId(Integer.parseInt(data.get(6)));
            disItem.setAtk(Integer.parseInt(data.get(7)));
            disItem.setComment(data.get(4) + "\n" + "ATK  " + disItem.getAtk());
            item_ = disItem;
        }else if(Integer.parseInt(data.get(1)) == 4){
            RoomAttackItem room = new RoomAttackItem(gameMainSceneControl.getScene());
            room.setItemType(Integer.parseInt(data.get(1)));
            room.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            room.init(textureRegion);
            room.setItemID(Integer.parseInt(data.get(0)));

            room.setName(data.get(3));
            room.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            room.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            room.setAtk(Integer.parseInt(data.get(10)));
            room.setComment(data.get(4) + "\n" + "ATK  " + room.getAtk());
            item_ = room;
        }else if(Integer.parseInt(data.get(1)) == 5){
            SkillItem skill = new SkillItem(gameMainSceneControl.getScene());
            skill.setItemType(Integer.parseInt(data.get(1)));
            skill.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/" + data.get(2) + ".png").getiTextureRegion();
            skill.init(textureRegion);
            skill.setItemID(Integer.parseInt(data.get(0)));

            skill.setName(data.get(3));
            skill.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            skill.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            skill.setAtk(Integer.parseInt(data.get(10)));
            // Column 11 goes to makeScope, as in the Scene overload.
            skill.makeScope(Integer.parseInt(data.get(11)));
            skill.setComment(data.get(4) + "\n" + "ATK  " + skill.getAtk());
            item_ = skill;
        }else if (Integer.parseInt(data.get(1)) == 6){
            BuffItem buffItem = new BuffItem(gameMainSceneControl.getScene());
            buffItem.setItemType(Integer.parseInt(data.get(1)));
            buffItem.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            buffItem.init(textureRegion);
            buffItem.setItemID(Integer.parseInt(data.get(0)));

            buffItem.setName(data.get(3));
            buffItem.setComment(data.get(4) + "\n" + "ステータスが変化する");
            buffItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            buffItem.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            // Column 10 is the buff id here too.
            buffItem.setBuffId(Integer.parseInt(data.get(10)));
            item_ = buffItem;
        }else if (Integer.parseInt(data.get(1)) == 7){
            ConditionAttackItem item = new ConditionAttackItem(gameMainSceneControl.getScene());
            item.setItemType(Integer.parseInt(data.get(1)));
            item.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            item.init(textureRegion);
            item.setItemID(Integer.parseInt(data.get(0)));

            item.setName(data.get(3));
            item.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            item.setAtk(Integer.parseInt(data.get(10)));
            // Column 11 is the condition code here too.
            item.setCondition(Integer.parseInt(data.get(11)));
            item.setComment(data.get(4) + "\n" + "ATK  " + item.getAtk());
            item_ = item;

        }else if(Integer.parseInt(data.get(1)) == 8){
            DoubleAttackItem item = new DoubleAttackItem(gameMainSceneControl.getScene());
            item.setItemType(Integer.parseInt(data.get(1)));
            item.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            item.init(textureRegion);
            item.setItemID(Integer.parseInt(data.get(0)));

            item.setName(data.get(3));
            item.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            item.setEffect2(data.get(10),
                    Integer.parseInt(data.get(11)),
                    Integer.parseInt(data.get(12)),
                    Integer.parseInt(data.get(13)));
            // Attack at index 14, after both effects.
            item.setAtk(Integer.parseInt(data.get(14)));
            item.setComment(data.get(4) + "\n" + "ATK  " + item.getAtk());
            item_ = item;
        }else if(Integer.parseInt(data.get(1)) == 9){
            MultiAttackItem item = new MultiAttackItem(gameMainSceneControl.getScene());
            item.setItemType(Integer.parseInt(data.get(1)));
            item.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            item.init(textureRegion);
            item.setItemID(Integer.parseInt(data.get(0)));

            item.setName(data.get(3));
            item.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item.setEffect(data.get(6),
                    Integer.parseInt(data.get(7)),
                    Integer.parseInt(data.get(8)),
                    Integer.parseInt(data.get(9)));
            item.setAtk(Integer.parseInt(data.get(10)));
            // Here the comment is set before setScopeId, unlike the Scene overload. The comment
            // string is built from column 4 and getAtk only, so it does not depend on the scope
            // id.
            item.setComment(data.get(4) + "\n" + "ATK  " + item.getAtk());
            item.setScopeId(Integer.parseInt(data.get(11)));
            item_ = item;
        }else if(Integer.parseInt(data.get(1)) == 10){
            TransportItem transportItem = new TransportItem(gameMainSceneControl.getScene());
            transportItem.setItemType(Integer.parseInt(data.get(1)));
            transportItem.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            transportItem.init(textureRegion);
            transportItem.setItemID(Integer.parseInt(data.get(0)));

            transportItem.setName(data.get(3));
            transportItem.setComment(data.get(4));
            transportItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item_ = transportItem;
        }else if(Integer.parseInt(data.get(1)) == 11){
            EscapeItem escapeItem = new EscapeItem(gameMainSceneControl.getScene());
            escapeItem.setItemType(Integer.parseInt(data.get(1)));
            escapeItem.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            escapeItem.init(textureRegion);
            escapeItem.setItemID(Integer.parseInt(data.get(0)));

            escapeItem.setName(data.get(3));
            escapeItem.setComment(data.get(4) + "\n" + "ダンジョンから脱出する");
            escapeItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item_ = escapeItem;
        }else if(Integer.parseInt(data.get(1)) == 12){
            TaskItem taskItem = new TaskItem(gameMainSceneControl.getScene());
            taskItem.setItemType(Integer.parseInt(data.get(1)));
            taskItem.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            taskItem.init(textureRegion);
            taskItem.setItemID(Integer.parseInt(data.get(0)));

            taskItem.setName(data.get(3));
            taskItem.setComment(data.get(4));
            taskItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            // Column 6 is the task id, as in the Scene overload.
            taskItem.setTaskId(Integer.parseInt(data.get(6)));
            item_ = taskItem;
        }else if(Integer.parseInt(data.get(1)) == 13){
            JarItem jarItem = new JarItem(gameMainSceneControl.getScene());
            jarItem.setItemType(Integer.parseInt(data.get(1)));
            jarItem.setCamera(gameMainSceneControl.getCamera());
            ITextureRegion textureRegion = TextureManager.getAndEngineTexture("Item/"+ data.get(2) + ".png").getiTextureRegion();
            jarItem.init(textureRegion);
            jarItem.setItemID(Integer.parseInt(data.get(0)));

            jarItem.setName(data.get(3));
            jarItem.setComment(data.get(4) + "\n" + "アイテムを収納できる");
            jarItem.setAttribute(Property.getTypeFromInteger(Integer.parseInt(data.get(5))));
            item_ = jarItem;
        }else{
            // Unknown type codes give null here as well, after the row has been read and logged.
            item_ = null;
        }

        // Same result contract as the Scene overload: the built item, or null.
        return item_;
    }
}
