/*
 * Holds program-wide static settings: the screen size, drawing layer numbers for UI and map
 * objects, map and screen dimensions in chips, and a difficulty flag. The layer constants are
 * fixed, while the sizes and the flag are mutable statics that other code can set or read at any
 * time.
 */
package StaticValue;

public class StaticValue {

	//画面サイズ
	public static int W;
	/**
	 * W and H default to 0 and are not assigned in this class.
	 */
	public static int H;

	//UIレイヤー
	public static final int layer_uiArea = 100; //UI全ての領域
	/**
	 * Some UI layers share a value, for example layer_UI and layer_faceBack are both 102, so these
	 * numbers alone do not order those two.
	 */
	public static final int layer_UI = 102; //UI
	public static final int layer_faceBack = 102; //顔の背景UI
	public static final int layer_face = 103; //顔表示
	public static final int layer_faceFrame = 104; //顔フレーム
	public static final int layer_hpBarBack = 104; //体力バーの背景
	public static final int layer_hpBar = 105; //体力バー
	public static final int layer_conditionIcon = 105; //アイコン


	public static final int layer_jarWindow = 120; //瓶調合ウィンドウ
	/**
	 * Fog at 45 and the mini-map at 50 sit between the map object layers (0 to 7) and the UI
	 * layers from 100 up.
	 */
	public static final int layer_fog = 45; //濃霧
	public static final int layer_miniMap = 50; //ミニマップ窓

	public static final int layer_menuWindow = 110; //メニュー窓
	public static final int layer_menuButton = 111; //メニューボタン
	public static final int layer_itemWindow = 112; //アイテムウィンドウ
	public static final int layer_itemButton = 113; //アイテムボタン

	public static final int layer_statusMenuWindow = 112; //ステータスメニュー窓
	public static final int layer_AlchemyWindow = 112; //錬金窓
	public static final int layer_PictureBook = 113; //図鑑窓
	public static final int Layer_RecipeWindow = 114; //レシピウィンドウ
	public static final int layer_choseItemWindow = 114; //アイテム選択ウィンドウ
	public static final int layer_choseItemWindowUI = 115; //アイテム選択ウィンドウUIの設置場所

	public static final int layer_PopUpWindow = 1000; //ポップアップウィンドウ



	public static final int layer_message = 110; //メッセージ

	public static final int layer_messageWindow = 101 ; //メッセージ窓


	//マップ表 配置順
	public static final int layer_mapChip = 0; //マップ
	public static final int layer_trap = 1; //罠
	public static final int layer_item = 2; //アイテム
	public static final int layer_enemy = 3; //モンスター
	public static final int layer_player = 4; //プレイヤー
	public static final int layer_effect = 5; //エフェクト
	public static final int layer_numberObj = 7; // 数字


	//マップサイズ
	public static int MAP_WIDTH = 34;
	public static int MAP_HEIGHT = 34;

	//ステージのマップサイズ
	public static int MAP_CHIP_WIDTH  = 80;
	/**
	 * CharacterMap sizes its grid from these, so 80 by 80 gives 6400 cells indexed [y][x].
	 */
	public static int MAP_CHIP_HEIGHT = 80;

	//画面に表示するマップ枚数
	public static int SCREEN_CHIP_NUM_WIDTH  = 9;
	/**
	 * A 9 by 9 block of chips, 81 in all, is shown on screen at once.
	 */
	public static int SCREEN_CHIP_NUM_HEIGHT = 9;


	public static boolean isHard = false;


}
