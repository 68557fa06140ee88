/*
 * Defines the elemental types and converts them to and from stored integers, to icon image paths
 * and to a matchup score. parseInt and getTypeFromInteger are inverses over 0 to 7, and their
 * numbering does not follow the enum's declaration order.
 */
package StaticValue;

/**
 * 属性定数
 */
public class Property {

	public enum Type{
		NORMAL ,   //無属性
		FIRE,      //炎
		WATER ,   //水
		LAND ,    //土
		THUNDER, //雷
		DARK ,    //闇
		LIGHT ,   //光
		LOVE ,    //愛
	}

	/**
	 * Example: WATER is declared third (ordinal 2) but maps to 4, while LAND maps to 2, so stored
	 * numbers must go through these methods rather than ordinal().
	 */
	public static int parseInt(Type type){

		int num = 0;

		switch (type){
			case NORMAL:
				num = 0;
				break;
			case FIRE :
				num = 1;
				break;
			case LAND:
				num = 2;
				break;
			case THUNDER :
				num = 3;
				break;
			case WATER:
				num = 4;
				break;
			case LIGHT:
				num = 5;
				break;
			case DARK:
				num = 6;
				break;
			case LOVE:
				num = 7;
				break;
		}

		return num;
	}

	public static Type getTypeFromInteger(int tp){

		Type type  = Type.NORMAL;

		// Any number outside 0 to 7 falls back to NORMAL.
		switch (tp){
			case 0:
				type = Type.NORMAL;
				break;
			case 1:
				type = Type.FIRE;
				break;
			case 2:
				type = Type.LAND;
				break;
			case 3:
				type = Type.THUNDER;
				break;
			case 4:
				type = Type.WATER;
				break;
			case 5:
				type = Type.LIGHT;
				break;
			case 6:
				type = Type.DARK;
				break;
			case 7:
				type = Type.LOVE;
				break;
		}

		return type;
	}

	public static String getIconFileName(Type type){

		String fileName = "";

		switch (type){
			case NORMAL: //なし
				fileName = ("UI/ico_normal.png");
				break;
			case LAND: // 地
				fileName = ("UI/ico_land.png");
				break;
			case THUNDER: // 雷
				fileName = ("UI/ico_thunder.png");
				break;
			case WATER: // 水
				fileName = ("UI/ico_water.png");
				break;
			case FIRE: // 火
				fileName = ("UI/ico_fire.png");
				break;
			case LIGHT: // 光
				fileName = ("UI/ico_light.png");
				break;
			case DARK: // 闇
				fileName = ("UI/ico_dark.png");
				break;
			case LOVE: // 愛
				fileName = ("UI/ico_love.png");
				break;
		}

		return fileName;
	}

	/**
	 * 相性計算
	 * 有利なら +1
	 * 中立 0
	 * 不利 -1
	 */
	public static int getAffinity(Type typeA , Type typeB){

		int value = 0;

		//相性を取得したいのがAタイプ
		//typeBはそれに合わせたタイプ
		switch (typeA){
			case NORMAL:
				value = 0;
				break;
			case LAND:
				if(typeB == Type.THUNDER){ value = 1;} //有利
				if(typeB == Type.FIRE){ value = -1;} //不利
				break;
			case THUNDER:
				if(typeB == Type.WATER){ value = 1;} //有利
				if(typeB == Type.LAND){ value = -1;} //不利
				break;
			case WATER:
				if(typeB == Type.FIRE){ value = 1;} //有利
				if(typeB == Type.THUNDER){ value = -1;} //不利
				break;
			case FIRE:
				if(typeB == Type.LAND){ value = 1;} //有利
				if(typeB == Type.WATER){ value = -1;} //不利
				break;
			case LIGHT:
				if(typeB == Type.DARK){ value = 1;} //有利
				break;
			case DARK:
				if(typeB == Type.LIGHT){ value = 1;} //有利
				break;
			case LOVE: //不利
				// LOVE scores -1 against every typeB, including LOVE itself, while NORMAL always
				// scores 0.
				value = -1;
				break;
		}


		return value;
	}
}
