/*
 * Defines the catalogue of item property kinds, plus static helpers that turn each kind into a
 * stable integer code, an icon image path and a Japanese effect text. It also counts how many
 * times a kind appears on an Item. parseInt produces the integer codes and getPropFromInteger
 * turns them back, so the two switch tables must stay in step with each other and with the enum's
 * declaration order. Each instance pairs one kind with a reveal flag, and isExistProperty walks an
 * Item's list of entries through getPropSize and getItemProp.
 */
package Item;

public class ItemProperty{
	
	/**
	 * The order of constants matters because each code in parseInt equals the constant's position
	 * here, from ATK_UP at 0 to ADVERSITY at 46. Add new constants at the end and extend all four
	 * switch tables when you do.
	 */
	public enum ItemProp{
		ATK_UP,//アイテム攻撃力UP設定
		ATK_DOWN,//アイテム攻撃力DOWN設定
		DEF_UP,//アイテム防御力UP設定
		DEF_DOWN,//アイテム防御力DOWN設定
		SEAL,//封印
		ANTI_SEAL,//耐性：封印
		CURSE,//のろい
		ANTI_CURSE,//耐性：呪い
		CANT_WALK,
		ITEM_STRENGTH_UP,//アイテムの強さをアップ
		ITEM_STRENGTH_DOWN,//アイテムの強さをダウン
		ITEM_STRENGTH_RANDOM,//アップもある・確定値じゃない
		LUCK_UP,
		LUCK_DOWN,
		LUCK_RANDOM,
		RECOVER,//回復系
		STATUS_UP,//ステータスボーナス
		STATUS_DOWN,//ステータスダウン
		STATUS_RANDOM,
		USAGE_UP,//使用回数UP
		USAGE_DOWN,//使用回数down
		WARP,//転移系アイテム
		BURN,//火で焼く
		ENERGY_UP,//エネルギーup
		ENERGY_DOWN,//エネルギーdown
		ENERGY_RANDOM,//エネルギーrandom
		COLD,//寒い
		FIGURE,
		LOW_TENSION,//テンション低下
		MELANCHOLY,
		MIRROR,
		NEET,
		NOT_DISPOSE,//捨てられない
		NOT_TRANSFORM,//不変
		NOT_PICK,
		PARALYSIS,//麻痺
		POISON,//毒
		HP_DRAINE,//ドレイン
		ENERGY_DRAINE,//ドレイン
		DISPOSAL,//一個使ったら捨てられる
		USAGE_BOOST,//使用回数が多いとき効果増
		ENERGY_BOOST,//えねるぎーが多い時効果増
		HP_BOOST,//hpが多い時
		ETERNITY,
		LARGE_SIZE,//LargeSize
		SMALL_SIZE,//SmallSize
		ADVERSITY//状態異常の数が多いと上がる
	}
	
	/**
	 * Counts the enum constants, currently 47, so valid codes run from 0 to getPropNum() - 1. A
	 * caller looping over that range can pass each code to getPropFromInteger to visit every kind.
	 */
	public static int getPropNum()
	{
		return ItemProp.values().length;
	}
	
	/**
	 * Maps a kind to its integer code by explicit cases, and each case returns the constant's
	 * declaration position. For the current order the result therefore equals prop.ordinal(): SEAL
	 * gives 4 and ADVERSITY gives 46.
	 */
	public static int parseInt(ItemProp prop)
	{
		switch(prop)
		{
		case ATK_UP:return 0;
		case ATK_DOWN:return 1;
		case DEF_UP:return 2;
		case DEF_DOWN:return 3;
		case SEAL:return 4;
		case ANTI_SEAL:return 5;
		case CURSE:return 6;
		case ANTI_CURSE:return 7;
		case CANT_WALK:return 8;
		case ITEM_STRENGTH_UP:return 9;
		case ITEM_STRENGTH_DOWN:return 10;
		case ITEM_STRENGTH_RANDOM:return 11;
		case LUCK_UP:return 12;
		case LUCK_DOWN:return 13;
		case LUCK_RANDOM:return 14;
		case RECOVER:return 15;
		case STATUS_UP:return 16;
		case STATUS_DOWN:return 17;
		case STATUS_RANDOM:return 18;
		case USAGE_UP:return 19;
		case USAGE_DOWN:return 20;
		case WARP:return 21;
		case BURN:return 22;
		case ENERGY_UP:return 23;
		case ENERGY_DOWN:return 24;
		case ENERGY_RANDOM:return 25;
		case COLD:return 26;
		case FIGURE:return 27;
		case LOW_TENSION:return 28;
		case MELANCHOLY:return 29;
		case MIRROR:return 30;
		case NEET:return 31;
		case NOT_DISPOSE:return 32;
		case NOT_TRANSFORM:return 33;
		case NOT_PICK:return 34;
		case PARALYSIS:return 35;
		case POISON:return 36;
		case HP_DRAINE:return 37;
		case ENERGY_DRAINE:return 38;
		case DISPOSAL:return 39;
		case USAGE_BOOST:return 40;
		case ENERGY_BOOST:return 41;
		case HP_BOOST:return 42;
		case ETERNITY:return 43;
		case LARGE_SIZE:return 44;
		case SMALL_SIZE:return 45;
		case ADVERSITY:return 46;
		// Reached only by a kind with no case above. It yields 0, the same code as ATK_UP, so such
		// a kind would come back as ATK_UP after a round trip through getPropFromInteger.
		default:return 0;
		}
	}
	
	/**
	 * Inverse of parseInt, so getPropFromInteger(parseInt(p)) returns p for each current constant.
	 * For example, 4 gives SEAL.
	 */
	public static ItemProp getPropFromInteger(int id)
	{
		// Fallback for codes outside 0 to 46. An id of 47 or -1 matches no case and returns
		// ATK_UP, the same result as id 0, so an out-of-range code is read as attack up without
		// any error.
		ItemProp prop = ItemProp.ATK_UP;
		
		switch(id)
		{
		case 0:prop = ItemProp.ATK_UP;break;
		case 1:prop = ItemProp.ATK_DOWN;break;
		case 2:prop = ItemProp.DEF_UP;break;
		case 3:prop = ItemProp.DEF_DOWN;break;
		case 4:prop = ItemProp.SEAL;break;
		case 5:prop = ItemProp.ANTI_SEAL;break;
		case 6:prop = ItemProp.CURSE;break;
		case 7:prop = ItemProp.ANTI_CURSE;break;
		case 8:prop = ItemProp.CANT_WALK;break;
		case 9:prop = ItemProp.ITEM_STRENGTH_UP;break;
		case 10:prop = ItemProp.ITEM_STRENGTH_DOWN;break;
		case 11:prop = ItemProp.ITEM_STRENGTH_RANDOM;break;
		case 12:prop = ItemProp.LUCK_UP;break;
		case 13:prop = ItemProp.LUCK_DOWN;break;
		case 14:prop = ItemProp.LUCK_RANDOM;break;
		case 15:prop = ItemProp.RECOVER;break;
		case 16:prop = ItemProp.STATUS_UP;break;
		case 17:prop = ItemProp.STATUS_DOWN;break;
		case 18:prop = ItemProp.STATUS_RANDOM;break;
		case 19:prop = ItemProp.USAGE_UP;break;
		case 20:prop = ItemProp.USAGE_DOWN;break;
		case 21:prop = ItemProp.WARP;break;
		case 22:prop = ItemProp.BURN;break;
		case 23:prop = ItemProp.ENERGY_UP;break;
		case 24:prop = ItemProp.ENERGY_DOWN;break;
		case 25:prop = ItemProp.ENERGY_RANDOM;break;
		case 26:prop = ItemProp.COLD;break;
		case 27:prop = ItemProp.FIGURE;break;
		case 28:prop = ItemProp.LOW_TENSION;break;
		case 29:prop = ItemProp.MELANCHOLY;break;
		case 30:prop = ItemProp.MIRROR;break;
		case 31:prop = ItemProp.NEET;break;
		case 32:prop = ItemProp.NOT_DISPOSE;break;
		case 33:prop = ItemProp.NOT_TRANSFORM;break;
		case 34:prop = ItemProp.NOT_PICK;break;
		case 35:prop = ItemProp.PARALYSIS;break;
		case 36:prop = ItemProp.POISON;break;
		case 37:prop = ItemProp.HP_DRAINE;break;
		case 38:prop = ItemProp.ENERGY_DRAINE;break;
		case 39:prop = ItemProp.DISPOSAL;break;
		case 40:prop = ItemProp.USAGE_BOOST;break;
		case 41:prop = ItemProp.ENERGY_BOOST;break;
		case 42:prop = ItemProp.HP_BOOST;break;
		case 43:prop = ItemProp.ETERNITY;break;
		case 44:prop = ItemProp.LARGE_SIZE;break;
		case 45:prop = ItemProp.SMALL_SIZE;break;
		case 46:prop = ItemProp.ADVERSITY;break;
		}
		
		return prop;
	}
	
	/**
	 * Returns the image path under UI/ for a kind's icon. Naming is mixed: the first eight kinds
	 * use the ico_ prefix and the rest use icon_, and several names differ from the constant, such
	 * as USAGE_BOOST. Paths therefore cannot be built from the constant name.
	 */
	public static String getIcoFileName(ItemProp prop)
	{
		// Stays an empty string only for a kind with no case below.
		String fileName = "";
		
		switch(prop)
		{
		case ATK_UP:fileName = "UI/ico_atkup.png";break;
		case ATK_DOWN:fileName = "UI/ico_atkdown.png";break;
		case DEF_UP:fileName = "UI/ico_defup.png";break;
		case DEF_DOWN:fileName = "UI/ico_defdown.png";break;
		case SEAL:fileName = "UI/ico_seal.png";break;
		case ANTI_SEAL:fileName = "UI/ico_seal_anti.png";break;
		case CURSE:fileName = "UI/ico_noroi.png";break;
		case ANTI_CURSE:fileName = "UI/ico_noroi_anti.png";break;
		case CANT_WALK:fileName = "UI/icon_cant_walk.png";break;
		case ITEM_STRENGTH_UP:fileName = "UI/icon_item_strength_up.png";break;
		case ITEM_STRENGTH_DOWN:fileName = "UI/icon_item_strength_down.png";break;
		case ITEM_STRENGTH_RANDOM:fileName = "UI/icon_item_strength_random.png";break;
		case LUCK_UP:fileName = "UI/icon_luck_up.png";break;
		case LUCK_DOWN:fileName = "UI/icon_luck_down.png";break;
		case LUCK_RANDOM:fileName = "UI/icon_luck_random.png";break;
		case RECOVER:fileName = "UI/icon_recover.png";break;
		case STATUS_UP:fileName = "UI/icon_sta_up.png";break;
		case STATUS_DOWN:fileName = "UI/icon_sta_down.png";break;
		case STATUS_RANDOM:fileName = "UI/icon_sta_random.png";break;
		case USAGE_UP:fileName = "UI/icon_usage_count_up.png";break;
		case USAGE_DOWN:fileName = "UI/icon_usage_count_down.png";break;
		case WARP:fileName = "UI/icon_warp.png";break;
		case BURN:fileName = "UI/icon_burn.png";break;
		case ENERGY_UP:fileName = "UI/icon_e_up.png";break;
		case ENERGY_DOWN:fileName = "UI/icon_e_down.png";break;
		case ENERGY_RANDOM:fileName = "UI/icon_e_random.png";break;
		case COLD:fileName = "UI/icon_cold.png";break;
		case FIGURE:fileName = "UI/icon_figure.png";break;
		case LOW_TENSION:fileName = "UI/icon_low_tension.png";break;
		case MELANCHOLY:fileName = "UI/icon_melancholy.png";break;
		case MIRROR:fileName = "UI/icon_mirror.png";break;
		case NEET:fileName = "UI/icon_neet.png";break;
		case NOT_DISPOSE:fileName = "UI/icon_not_dispose.png";break;
		case NOT_TRANSFORM:fileName = "UI/icon_not_transform.png";break;
		case NOT_PICK:fileName = "UI/icon_notpick.png";break;
		case PARALYSIS:fileName = "UI/icon_paralysis.png";break;
		case POISON:fileName = "UI/icon_poison.png";break;
		case HP_DRAINE:fileName = "UI/icon_hp_draine.png";break;
		case ENERGY_DRAINE:fileName = "UI/icon_energy_draine.png";break;
		case DISPOSAL:fileName = "UI/icon_disposal.png";break;
		case USAGE_BOOST:fileName = "UI/icon_usage_count_atk_up.png";break;
		case ENERGY_BOOST:fileName = "UI/icon_energy_count_up.png";break;
		case HP_BOOST:fileName = "UI/icon_hp_count_up.png";break;
		case ETERNITY:fileName = "UI/icon_eternity.png";break;
		case LARGE_SIZE:fileName = "UI/icon_large.png";break;
		case SMALL_SIZE:fileName = "UI/icon_small.png";break;
		case ADVERSITY:fileName = "UI/icon_condition_count_up.png";break;
		}
		
		return fileName;
	}
	
	/**
	 * Returns the Japanese description text for a kind. Several kinds share identical text, such
	 * as the status-ailment sentence used for CANT_WALK, BURN, COLD, POISON and others, and
	 * LUCK_DOWN reuses STATUS_DOWN's text. The returned text therefore cannot be mapped back to a
	 * single kind.
	 */
	public static String getEffect(ItemProp prop)
	{
		String fileName = "";
		
		switch(prop)
		{
		case ATK_UP:fileName = "このアイテムの攻撃力が上昇する";break;
		case ATK_DOWN:fileName = "このアイテムの攻撃力が減少する";break;
		case DEF_UP:fileName = "このアイテムの防御力が上昇する";break;
		case DEF_DOWN:fileName = "このアイテムの防御力が減少する";break;
		case SEAL:fileName = "封印されて使えない。（なげるで開封可能）";break;
		case ANTI_SEAL:fileName = "このアイテムが封印されなくなる";break;
		case CURSE:fileName = "使うとダメージを受ける";break;
		case ANTI_CURSE:fileName = "このアイテムが呪われなくなる";break;
		case CANT_WALK:fileName = "状態異常になる";break;
		case ITEM_STRENGTH_UP:fileName = "アイテムが強化される";break;
		case ITEM_STRENGTH_DOWN:fileName = "アイテムが弱くなる";break;
		case ITEM_STRENGTH_RANDOM:fileName = "アイテムの強化値が変化する";break;
		case LUCK_UP:fileName = "SPを入手";break;
		case LUCK_DOWN:fileName = "ステータスダウン";break;
		case LUCK_RANDOM:fileName = "運試し！";break;
		case RECOVER:fileName = "回復する";break;
		case STATUS_UP:fileName = "ステータスアップ";break;
		case STATUS_DOWN:fileName = "ステータスダウン";break;
		case STATUS_RANDOM:fileName = "ステータスアップorダウン";break;
		case USAGE_UP:fileName = "使用可能回数アップ";break;
		case USAGE_DOWN:fileName = "使用可能回数ダウン";break;
		case WARP:fileName = "無価値！";break;
		case BURN:fileName = "状態異常になる";break;
		case ENERGY_UP:fileName = "エネルギー上昇";break;
		case ENERGY_DOWN:fileName = "エネルギー減少";break;
		case ENERGY_RANDOM:fileName = "エネルギー上昇or減少";break;
		case COLD:fileName = "状態異常になる";break;
		case FIGURE:fileName = "状態異常になる";break;
		case LOW_TENSION:fileName = "状態異常になる";break;
		case MELANCHOLY:fileName = "状態異常になる";break;
		case MIRROR:fileName = "状態異常になる";break;
		case NEET:fileName = "状態異常になる";break;
		case NOT_DISPOSE:fileName = "このアイテムは消えない（無くならないわけではない）";break;
		case NOT_TRANSFORM:fileName = "このアイテムは変化しない";break;
		case NOT_PICK:fileName = "状態異常になる";break;
		case PARALYSIS:fileName = "状態異常になる";break;
		case POISON:fileName = "状態異常になる";break;
		case HP_DRAINE:fileName = "このアイテムで攻撃するとHPが回復する";break;
		case ENERGY_DRAINE:fileName = "このアイテムで攻撃するとエネルギーが回復する";break;
		case DISPOSAL:fileName = "使うと無くなる";break;
		case USAGE_BOOST:fileName = "使用可能回数が多いと強くなる";break;
		case ENERGY_BOOST:fileName = "エネルギーが多いと強くなる";break;
		case HP_BOOST:fileName = "HPが多いと強くなる";break;
		case ETERNITY:fileName = "使用可能回数が１になり以降減らなくなる代わりに、使用時にエネルギーを消費する";break;
		case LARGE_SIZE:fileName = "回復量が増える";break;
		case SMALL_SIZE:fileName = "回復量が減る";break;
		case ADVERSITY:fileName = "状態異常の数が多いと強くなる";break;
		}
		
		return fileName;
	}
	
	
	/**
	 * Counts how many entries in the item's property list carry the given kind, rather than only
	 * testing whether one exists. An item holding CURSE twice gives 2 and an item without it gives
	 * 0, so callers can test for a positive result or use the value as a stack count. Comparing
	 * with == is exact for enum constants.
	 */
	public static int isExistProperty(Item item,ItemProp prop)
	{
		int r = 0;
		
		// Walks indices 0 through getPropSize() - 1 through getItemProp. An item with no entries
		// skips the loop and returns 0.
		for(int i = 0;i < item.getPropSize();i++)
		{
			if(prop == item.getItemProp(i).prop)r++;
		}
		
		return r;
	}
	
	/**
	 * Set to true by the constructor, so a new entry starts revealed until a caller clears the
	 * flag.
	 */
	public boolean reveal;
	/**
	 * Left null by the constructor, so the caller must assign a kind first. Passing a null value
	 * to the static lookups here throws NullPointerException, since a switch on a null enum does
	 * that.
	 */
	public ItemProp prop;
	
	public ItemProperty()
	{
		reveal = true;
	}

}
