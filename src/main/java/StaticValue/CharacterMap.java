/*
 * Keeps a grid, indexed [y][x], of who stands on each map cell: -1 for an empty cell, an enemy's
 * index in the enemy manager, or -2 for the player. init allocates the grid from the current chip
 * dimensions and fills it. update refills the same array from scratch, so init must run first and
 * the dimensions must not change between the two calls. getMapData reads a single cell.
 */
package StaticValue;

import Scenes.GameMainSceneControl;

/**
 * 全キャラクターの場所を記録。
 */
public class CharacterMap {

	/** マップ保持 エネミー番号 無しは-1  プレイヤーは-2 */
	private static int[][] map;

	/** マップ初期化 */
	public static void init(GameMainSceneControl gameMainSceneControl){

		//エリア分確保
		map = new int[StaticValue.MAP_CHIP_HEIGHT][StaticValue.MAP_CHIP_WIDTH];

		//とりあえず全部初期化

		//-1埋め
		for(int y =0 ; y < StaticValue.MAP_CHIP_HEIGHT ;y ++){
			for(int x = 0 ; x < StaticValue.MAP_CHIP_WIDTH; x++){
				map[y][x] = -1;
			}
		}

		//エネミーを初期化
		for(int num = 0 ; num < gameMainSceneControl.getEnemyManager().getEnemyNum(); num++){
			// Enemies are written in index order, so if two share a cell the higher index is
			// recorded; coordinates outside the grid throw ArrayIndexOutOfBoundsException.
			int mapX = gameMainSceneControl.getEnemyManager().getEnemy(num).mapX;
			int mapY = gameMainSceneControl.getEnemyManager().getEnemy(num).mapY;

			map[mapY][mapX] = num; //設定
		}

		//プレイヤー
		int mapX = gameMainSceneControl.getPlayerManager().getPlayer().mapX;
		int mapY = gameMainSceneControl.getPlayerManager().getPlayer().mapY;
		// Written last, so the player overrides any enemy recorded on the same cell.
		map[mapY][mapX] = -2; //設定
	}


	public static void update(GameMainSceneControl gameMainSceneControl){


		//とりあえず全部初期化

		//-1埋め
		for(int y =0 ; y < StaticValue.MAP_CHIP_HEIGHT ;y ++){
			for(int x = 0 ; x < StaticValue.MAP_CHIP_WIDTH; x++){
				map[y][x] = -1;
			}
		}

		//エネミーを初期化
		for(int num = 0 ; num < gameMainSceneControl.getEnemyManager().getEnemyNum(); num++){
			int mapX = gameMainSceneControl.getEnemyManager().getEnemy(num).mapX;
			int mapY = gameMainSceneControl.getEnemyManager().getEnemy(num).mapY;

			map[mapY][mapX] = num; //設定
		}

		//プレイヤー
		int mapX = gameMainSceneControl.getPlayerManager().getPlayer().mapX;
		int mapY = gameMainSceneControl.getPlayerManager().getPlayer().mapY;
		map[mapY][mapX] = -2; //設定

	}

	/**
	 * マップの状況取得
	 * 戻り値  -1 誰も居ない    0以上 エネミー管理番号    -2 プレイヤー
	 */
	public static int getMapData(int pX , int pY){

		// The arguments are given x then y, while the array is indexed row first.
		return map[pY][pX];
	}
}
