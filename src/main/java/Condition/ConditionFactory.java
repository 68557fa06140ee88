/*
 * Builds a configured condition from a numeric id from 0 through 22. It chooses either a subclass
 * with its own behaviour or a plain Condition, then sets the tag, id, display name, message and
 * icon texture. Any other id falls through every branch and returns null, so callers must check
 * the result. init randomizes each duration unless the branch calls setTurn afterward to fix it.
 * The factory never calls onStart, so starting the condition is left to the caller.
 */
package Condition;

import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

public class ConditionFactory {
    /**
     * Branches that fix a duration call setTurn after init, because init adds a random 0 to 19 to
     * turn and would lengthen any value set before it.
     */
    public static Condition createCondition(GameMainSceneControl gameMainSceneControl, int conId)
    {
        // Stays null when no branch matches.
        Condition condition = null;
        // Subclasses carry their own behaviour. Plain Condition entries are defined only by
        // their tag, which other code looks up through the condition manager.
        if(conId == 0) {
            // There is no setTag call here, so this entry keeps the default tag string "null".
            Confusion con = new Confusion(gameMainSceneControl.getScene());
            con.setId(conId);
            con.setName("混乱");
            con.setMsg("は混乱した");
            // The icon texture is fetched by path from TextureManager, and only its region is
            // handed to init, which builds the sprite.
            con.init(gameMainSceneControl, TextureManager.getAndEngineTexture("Condition/skill_064.png").getiTextureRegion());
            condition = con;
        }
        else if(conId == 1)
        {
            // This capitalized tag differs from the lower-case style of most entries, so it has to
            // be spelled exactly as here wherever it is referenced.
            Poison con = new Poison(gameMainSceneControl.getScene());
            con.setTag("Poison");
            con.setDamage(5);
            con.setId(conId);
            con.setName("毒");
            con.setMsg("は毒になった");
            con.init(gameMainSceneControl, TextureManager.getAndEngineTexture("Condition/skill_024.png").getiTextureRegion());
            condition = con;
        }
        else if(conId  == 2)
        {
            Sleep con = new Sleep(gameMainSceneControl.getScene());
            con.setTag("sleep");
            con.setId(conId);
            // isProtect refuses this condition while a condition tagged notSleep, the one built
            // for id 14, is present.
            con.addProtectTag("notSleep","不眠症なので眠らない");
            con.setName("睡眠");
            con.setMsg("は眠った");
            con.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/skill_026.png").getiTextureRegion());
            condition = con;
        }
        else if(conId == 3)
        {
            // Burn keeps the randomized duration from init, 30 plus 0 to 19 turns.
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("burn");
            condition.setId(conId);
            condition.setName("火傷");
            condition.setMsg("は火傷を負った");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/skill_018.png").getiTextureRegion());
        }
        else if(conId == 4)
        {
            Transform con = new Transform(gameMainSceneControl.getScene());
            con.setTag("transform");
            con.setId(conId);
            con.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/other_023.png").getiTextureRegion());
            // The form and its figure come from setExtraId; form 0 unless the caller picks another.
            con.setExtraId(0);
            // This condition is refused while a figure, transform or pudding condition exists, so
            // applying it again on top of itself is refused too.
            con.addProtectTag("figure","なにも、起きなかった");
            con.addProtectTag("transform","なにも、起きなかった");
            con.addProtectTag("pudding","なにも起きなかった");
            con.setName("変身");
            con.setMsg("は真の姿になった");
            condition = con;
        }
        else if(conId == 5)
        {
            // Neet gets no protect tags, so this factory does not block applying it again.
            Neet con = new Neet(gameMainSceneControl.getScene());
            con.setTag("neet");
            con.setId(conId);
            con.setName("ニート");
            con.setMsg("はニートになった");
            con.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/we_other005.png").getiTextureRegion());
            condition = con;
        }
        else if(conId == 6)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            // The low and hi entries are separate conditions with distinct tags, and nothing in
            // this factory stops both from existing together.
            condition.setTag("low");
            condition.setId(conId);
            condition.setName("ローテンション");
            condition.setMsg("はテンションが下がった");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/icon_syst_no_5.png").getiTextureRegion());
        }
        else if(conId == 7)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("hi");
            condition.setId(conId);
            condition.setName("ハイテンション");
            condition.setMsg("はテンションが上がった");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/icon_syst_yes_5.png").getiTextureRegion());
        }
        else if(conId == 8)
        {
            // Blind switches the vision manager in its own hooks, so this branch only configures
            // it.
            Blind con = new Blind(gameMainSceneControl.getScene());
            con.setTag("blind");
            con.setId(conId);
            con.setName("盲目");
            con.setMsg("は目が見えなくなった");
            con.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/acce_015.png").getiTextureRegion());
            condition = con;
        }
        else if(conId == 9)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("seal");
            condition.setId(conId);
            condition.setName("封印");
            condition.setMsg("はアイテムを封印された");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/MI_error.png").getiTextureRegion());
            // Setting 999999 after init replaces the randomized 30 to 49 turns with a fixed, very
            // long duration.
            condition.setTurn(999999);
        }
        else if(conId == 10)
        {
            Figure con = new Figure(gameMainSceneControl.getScene());
            con.setTag("figure");
            con.setId(conId);
            con.setName("フィギュア");
            con.setMsg("はフィギュアになった");
            con.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/actor4_hakodot00.png").getiTextureRegion());
            // These are the same three blocking tags as in the transform entry, so figure,
            // transform and pudding exclude each other in every combination.
            con.addProtectTag("figure","なにも起きなかった");
            con.addProtectTag("transform","なにも起きなかった");
            con.addProtectTag("pudding","なにも起きなかった");
            condition = con;
        }
        else if(conId == 11)
        {
            Paralysis con = new Paralysis(gameMainSceneControl.getScene());
            con.setTag("paralysis");
            con.setId(conId);
            con.setName("金縛り");
            con.setMsg("は金縛りになった");
            con.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/icon-3_1a_214.png").getiTextureRegion());
            condition = con;
        }
        else if(conId == 12)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("notPick");
            condition.setId(conId);
            condition.setName("腰痛");
            condition.setMsg("は腰痛になった");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/skill_060.png").getiTextureRegion());
        }
        else if(conId == 13)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("musclePain");
            condition.setId(conId);
            condition.setName("筋肉痛");
            condition.setMsg("は筋肉痛になった");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/icon_other_4.png").getiTextureRegion());
        }
        else if(conId == 14)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            // This is the tag that the sleep entry lists as protection against sleep.
            condition.setTag("notSleep");
            condition.setId(conId);
            condition.setName("不眠症");
            condition.setMsg("は不眠症になった");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/skill_026p.png").getiTextureRegion());
        }
        else if(conId == 15)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("notEat");
            condition.setId(conId);
            condition.setName("拒食症");
            condition.setMsg("は拒食症になった");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/skill_056.png").getiTextureRegion());
            // As with the seal, a very long fixed duration replaces the random one.
            condition.setTurn(999999);
        }
        else if(conId == 16)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("cold");
            condition.setId(conId);
            condition.setName("風邪");
            condition.setMsg("は風邪になった");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/skill_066.png").getiTextureRegion());
        }
        else if(conId == 17)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("melancholy");
            condition.setId(conId);
            condition.setName("うつ病");
            condition.setMsg("はうつ病になった");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/icon-3_1a_208.png").getiTextureRegion());
        }
        else if(conId == 18)
        {
            // There is no setTurn here, so this condition lasts 30 to 49 turns like the other
            // plain entries that lack one.
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("noControl");
            condition.setId(conId);
            condition.setName("ノーコン");
            condition.setMsg("はコントロールが定まらくなった");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/icon_sports_8.png").getiTextureRegion());
        }
        else if(conId == 19)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            condition.setTag("Mirror");
            condition.setId(conId);
            condition.setName("反射");
            condition.setMsg("は不思議な力を得た");
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/acce_016.png").getiTextureRegion());
        }
        else if(conId == 20)
        {
            // Buff.init itself sets the duration to 30 and the id to 20. extraId stays 0 and
            // setExtraId is not called, so the points remain 0 until the caller calls it.
            Buff con = new Buff(gameMainSceneControl.getScene());
            con.setTag("buff");
            con.setId(conId);
            con.setName("バフ");
            con.setMsg("のステータスが変化した");
            // This texture matches Buff's default fileName. A later makeIcon changes only
            // fileName, not this sprite.
            con.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/icon-3_1a_202.png").getiTextureRegion());
            condition = con;
        }
        else if(conId == 21)
        {
            condition = new Condition(gameMainSceneControl.getScene());
            // Here setId comes after setName and setMsg. The order among these setters does not
            // matter; only init and setTurn must keep their order.
            condition.setTag("CanNotWalk");
            condition.setName("歩けず");
            condition.setMsg("は足をくじいた");
            condition.setId(conId);
            condition.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/icon-3_1a_198.png").getiTextureRegion());
            // The duration is fixed at exactly 10 turns, shorter than the 30 to 49 that the random
            // default would give.
            condition.setTurn(10);
        }
        else if(conId == 22)
        {
            Pudding con = new Pudding(gameMainSceneControl.getScene());
            con.setTag("pudding");
            con.setId(conId);
            con.setName("ぷりん");
            con.setMsg("はぷりんになった");
            con.init(gameMainSceneControl,TextureManager.getAndEngineTexture("Condition/food_009.png").getiTextureRegion());
            // The protect tags are added after init here, unlike in the transform entry. The order
            // does not matter, because only isProtect reads these tags.
            con.addProtectTag("figure","なにも起きなかった");
            con.addProtectTag("transform","なにも起きなかった");
            con.addProtectTag("pudding","なにも起きなかった");
            condition = con;
        }
        return condition;
    }
}
