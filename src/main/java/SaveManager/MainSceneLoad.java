/*
 * Rebuilds the main game scene from a CSV saved in app storage. loadMainScene reads the file's
 * sections in a fixed order: floor, map grid, player, enemies, traps, conditions, floor items,
 * held items, shortcut slots, vision id and map flag. It builds one manager per section into the
 * fields that the getters expose. loadNextFloor walks the same layout but rebuilds only the
 * player, the held items and the shortcut bar. Jar items keep their contents packed in their extra
 * text, which loadJarItem unpacks into child items. Later sections depend on earlier ones:
 * shortcut rows index into the held-item list, and the condition manager receives this loader
 * after the map, player, enemy and trap managers exist.
 */
package SaveManager;

import Character.Enemy;
import Character.EnemyFactory;
import Character.Player;

import Condition.ConditionFactory;
import Condition.Condition;

import Map.Map;

import GameManager.ConditionManager;
import GameManager.EnemyManager;
import GameManager.FloorItemManager;
import GameManager.PlayerManager;
import GameManager.PlayersItemManager;
import GameManager.ShortCutWindowManager;
import GameManager.TextureManager;
import GameManager.TrapManager;
import GameManager.VisionManager;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;
import Item.JarItem;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.Property;

import Trap.TrapFactory;
import Trap.Trap;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.entity.scene.Scene;

/**
 * Each load call overwrites the manager fields with freshly built objects, so the getters return
 * whatever the most recent load produced.
 */
public class MainSceneLoad {

	// Managerの宣言
	private Map map;
	private PlayerManager playerManager;
	private EnemyManager enemyManager;
	private TrapManager trapManager;
	private ConditionManager conditionManager;
	private FloorItemManager floorItemManager;
	private PlayersItemManager playersItemManager;
	private ShortCutWindowManager shortCutWindowManager;
	private VisionManager visionManager;

	/**
	 * Set to 0 here and never changed anywhere in this class. The saved floor goes to
	 * gameMainSceneControl.setFloorNum instead, so getFloorNum returns 0.
	 */
	private int floorNum;//現在の階層数

	public MainSceneLoad(){
		floorNum = 0;
	}
	/**
	 * 保存したCSVからロードする
	 */
	public void loadMainScene(GameMainSceneControl gameMainSceneControl){
		// openFileInput reads from the app's private files directory, and the bytes are decoded as
		// Shift_JIS. Only IOException is caught. A malformed number (NumberFormatException), a row
		// with too few fields (NoSuchElementException) or a file ending early, where readLine
		// returns null, all propagate to the caller. Managers built before the failure stay in
		// their fields.
		try(InputStream is = SceneControl.getActivity().openFileInput("mainScene.csv");
			InputStreamReader isr = new InputStreamReader(is,"SJIS");
			BufferedReader br = new BufferedReader(isr)){


 		    //階層セット用
			String line = br.readLine();
			// Every section starts with a header line that is only logged. Parsing depends purely
			// on line order, so the writer must emit sections and rows in exactly this sequence.
			Log.d("",line);
			int floor = Integer.parseInt(br.readLine());
			gameMainSceneControl.setFloorNum(floor);
//			===================================================================

			//マップロード
			line = br.readLine();
			// The size line holds width first, then height, while mapData is indexed
			// [row][column]. For "3,2", mapData becomes 2 rows of 3 cells.
			StringTokenizer token = new StringTokenizer(line, ",");
			int width = Integer.parseInt(token.nextToken());
			int height = Integer.parseInt(token.nextToken());
			int mapSize[] = {height,width};
			int mapData[][] = new int[mapSize[0]][mapSize[1]];
			int i,j;
			// Each of the height rows must hold at least width comma-separated integers. Any
			// tokens past width are ignored.
			for( i=0; i<height; i++){
				line = br.readLine();
				token = new StringTokenizer(line, ",");
				for( j=0; j<width; j++){
					mapData[i][j] = Integer.parseInt(token.nextToken());
				}
			}
			// The camera is set before loadInit, and attach comes last, after the grid and floor
			// have been applied.
			map = new Map(gameMainSceneControl.getScene());
			map.setCamera(gameMainSceneControl.getCamera());
			map.loadInit(mapData,floor);
			map.attach();
//			===================================================================

			//プレイヤー
			line = br.readLine();
			Log.d("",line);
			line = br.readLine();
			// The player row has 13 fields in order: lv, hp, maxHp, atk, def, exp, sp, energy,
			// tension, type, mapX, mapY, totalSp.
			token = new StringTokenizer(line,",");
			int pLv = Integer.parseInt(token.nextToken());
			int pHP = Integer.parseInt(token.nextToken());
			int pMaxHp = Integer.parseInt(token.nextToken());
			int pATK = Integer.parseInt(token.nextToken());
			int pDEF = Integer.parseInt(token.nextToken());
			int pEXP = Integer.parseInt(token.nextToken());
			int pSP  = Integer.parseInt(token.nextToken());
			int pEn	= Integer.parseInt(token.nextToken());
			int pTen	= Integer.parseInt(token.nextToken());
			int pType = Integer.parseInt(token.nextToken());
			int pMapX = Integer.parseInt(token.nextToken());
			int pMapY = Integer.parseInt(token.nextToken());
			Player player = new Player();
			player.init(TextureManager.getAndEngineTiledTexture("Player/actor01/actor01.png", 6, 4).getTiledTextureRegion());
			player.setCamera(gameMainSceneControl.getCamera());

			player.setLv(pLv);
			player.setHp(pHP);
			player.setMaxHp(pMaxHp);
			player.setAtk(pATK);
			player.setDef(pDEF);
			player.setExp(pEXP);
			player.setSp(pSP);
			// This reads the thirteenth field, total SP, which follows the map position in the row
			// even though it is applied between sp and energy.
			player.setTotalSp(Integer.parseInt(token.nextToken()));
			player.setEnergy(pEn);
			player.setTension(pTen);
			player.setType(Property.getTypeFromInteger(pType));
			player.mapX = pMapX;
			player.mapY = pMapY;
			// World position is the map cell times 80 pixels, so cell (3,5) becomes (240,400). The
			// device position then reuses the player's current device coordinates with an 80x80
			// size.
			player.setWorldPosition(pMapX*80, pMapY*80);
			player.setDevicePosition(player.getDeviceX(),player.getDeviceY()
					, 80, 80);

			// A new PlayerManager is created on every load, replacing any earlier one held by this
			// loader.
			playerManager = new PlayerManager(gameMainSceneControl.getScene());
			playerManager.setPlayer(player);
//			===================================================================

			//エネミー
			line = br.readLine();
			Log.d("",line);
			// A count line comes next, followed by exactly that many enemy rows.
			int enemyNum = Integer.parseInt(br.readLine());
			int eId;
			int eHP;
			int eATK;
			int eDEF;
			int eMapX;
			int eMapY;
			int eConNum;
			enemyManager = new EnemyManager(gameMainSceneControl,true);
			// An enemy row is id, hp, atk, def, mapX, mapY, condition count, then four fields per
			// condition (id, turn, elapsed turn, extra id). An enemy with 2 conditions has 7 + 8 =
			// 15 fields.
			for( i=0; i<enemyNum; i++ ){
				line = br.readLine();
				token = new StringTokenizer(line, ",");
				eId = Integer.parseInt(token.nextToken());	//ID
				eHP = Integer.parseInt(token.nextToken());	//HP
				eATK = Integer.parseInt(token.nextToken());	//ATK
				eDEF = Integer.parseInt(token.nextToken());	//DEF
				eMapX = Integer.parseInt(token.nextToken());//Map位置X
				eMapY = Integer.parseInt(token.nextToken());//Map位置Y
				eConNum = Integer.parseInt(token.nextToken());//状態異常数
				// Conditions are built into a list first because the enemy object does not exist
				// until after the row is fully parsed. They are added to it further down.
				ArrayList<Condition> eConAry = new ArrayList<Condition>();
				for( j=0; j<eConNum; j++ ){
					int id = Integer.parseInt(token.nextToken());	//状態異常ID
					int turn = Integer.parseInt(token.nextToken());	//ターン数
					int elapsedTurn = Integer.parseInt(token.nextToken());
					int extraId = Integer.parseInt(token.nextToken());
					Condition condition = ConditionFactory.createCondition(gameMainSceneControl, id);
					condition.setTurn(turn);
					condition.setElapseTurn(elapsedTurn);
					condition.setExtraId(extraId);
					eConAry.add(condition);
				}

				Enemy enemy = EnemyFactory.createEnemy(gameMainSceneControl, eId);
				enemy.setHp(eHP);
				enemy.setAtk(eATK);
				enemy.setDef(eDEF);
				enemy.mapX = eMapX;
				enemy.mapY = eMapY;
				enemy.setCamera(gameMainSceneControl.getCamera());

				// Same 80-pixel cell-to-world conversion as the player.
				enemy.setWorldPosition(eMapX*80, eMapY*80);
				enemy.setDevicePosition(enemy.getDeviceX(),enemy.getDeviceY()
						, 80, 80);
				enemy.setId(eId);
				for (j=0;j<eConNum;j++){
					enemy.addCondition(eConAry.get(j));
				}
				// The enemy is attached to the scene before it is registered with the manager.
				enemy.attach(gameMainSceneControl.getScene());
				enemyManager.add(enemy);

			}
//			===================================================================

			//トラップ処理
			line = br.readLine();
			Log.d("",line);
			line = br.readLine();
			trapManager = new TrapManager(gameMainSceneControl.getScene(),gameMainSceneControl);

			int trapNum = Integer.parseInt(line);
			for ( i=0; i<trapNum; i++){
				line = br.readLine();
				token = new StringTokenizer(line, ",");
				int tId = Integer.parseInt(token.nextToken());
				// Boolean.parseBoolean returns true only for "true" in any letter case. Any other
				// text yields false rather than an error.
				boolean tIsOpened = Boolean.parseBoolean(token.nextToken());
				boolean tIsLoop = Boolean.parseBoolean(token.nextToken());
				int tMapX = Integer.parseInt(token.nextToken());
				int tMapY = Integer.parseInt(token.nextToken());
				int tExId = Integer.parseInt(token.nextToken());
				Trap trap = TrapFactory.createTrap(gameMainSceneControl,tId);
				trap.setCamera(gameMainSceneControl.getCamera());
				trap.setWorldPositionFromMapPosition(tMapX,tMapY);
				trap.setId(tId);
				trap.setExtraId(tExId);
				trap.setLoop(tIsLoop);
				// Only traps saved as opened are attached here. Every trap, opened or not, is
				// still added to the manager on the next line.
				if(tIsOpened)
					trap.attach(trapManager);
				trapManager.add(trap);
			}
//			===================================================================

			//状態異常処理
			line = br.readLine();
			Log.d("",line);
			int conditionNum = Integer.parseInt(br.readLine());

			conditionManager = new ConditionManager(gameMainSceneControl.getScene());
			// init runs before any loadAdd so the manager is ready to receive restored conditions.
			conditionManager.init();
			for (i=0;i<conditionNum;i++){
				line = br.readLine();
				token = new StringTokenizer(line,",");
				Log.d("","Condition "+line);
				int id = Integer.parseInt(token.nextToken());	//状態異常ID
				int turn = Integer.parseInt(token.nextToken());	//ターン数
				int elapsedTurn = Integer.parseInt(token.nextToken());
				int extraId = Integer.parseInt(token.nextToken());
				Condition condition = ConditionFactory.createCondition(gameMainSceneControl, id);
				condition.setTurn(turn);
				condition.setElapseTurn(elapsedTurn);
				condition.setExtraId(extraId);
				// loadAdd receives this loader. At this point its fields hold the map, player,
				// enemy and trap managers from this load, but not yet the floor item, held item,
				// shortcut or vision managers.
				conditionManager.loadAdd(this, condition);
			}
//			===================================================================

			//床のアイテム処理
			line = br.readLine();
			Log.d("",line);
			int floorItemNum = Integer.parseInt(br.readLine());
			floorItemManager = new FloorItemManager(gameMainSceneControl.getScene());
			for (i=0;i<floorItemNum;i++){
				line = br.readLine();
				token = new StringTokenizer(line,",");
				//フロアアイテムセット
				int id = Integer.parseInt(token.nextToken());//アイテムID
				// Unlike held items, floor rows carry a map position and put the extra text last.
				int usageCount = Integer.parseInt(token.nextToken());//使用回数
				int strength = Integer.parseInt(token.nextToken());//攻撃強度
				int mapX = Integer.parseInt(token.nextToken());//X位置
				int mapY = Integer.parseInt(token.nextToken());//Y位置
				// The property pairs come after the count: each is a property id followed by a
				// reveal flag, and the extra comes last. An item with two properties has 7 + 4 = 11
				// tokens.
				int fPropNum = Integer.parseInt(token.nextToken());
				//アイテムプロパティセット
				ArrayList<Integer> fPropIds = new ArrayList<Integer>();
				ArrayList<Boolean> fPReveal = new ArrayList<Boolean>();
				for( j=0; j<fPropNum; j++){
					fPropIds.add(Integer.parseInt(token.nextToken()));
					fPReveal.add(Boolean.parseBoolean(token.nextToken()));
				}
				// The factory is called with the scene control, and the item is placed on the map
				// at its saved cell.
				Item item =ItemFactory.createItem(gameMainSceneControl, id);
				item.setCamera(gameMainSceneControl.getCamera());
				item.setWorldPositionFromMapPosition(mapX, mapY);
				item.setItemID(id);
				item.usageCount = usageCount;
				item.setStrength(strength);
				for (j=0;j<fPropIds.size();j++){
					ItemProperty p = new ItemProperty();
					p.prop = ItemProperty.getPropFromInteger(fPropIds.get(j));
					p.reveal = fPReveal.get(j);
					item.addProp(p);
				}
				// Because StringTokenizer never returns empty tokens, an empty extra leaves
				// nothing to read and nextToken throws. The extra text also cannot contain a
				// comma, or it would split across tokens.
				item.setExtra(token.nextToken());
				// Type 13 items are cast to JarItem, and their extra text is unpacked into
				// contents. The cast relies on the factory returning a JarItem for that type.
				// setExtra must run first because loadJarItem reads the extra back.
				if ( item.getItemType() == 13 ){
					loadJarItem(gameMainSceneControl.getScene(),(JarItem)item);
				}
				// Items are queued with loadAdd one by one, and the whole floor set is attached
				// once after the loop.
				floorItemManager.loadAdd(item);
			}
			floorItemManager.attach();
//			===================================================================

			//所持アイテム処理
			line = br.readLine();
			Log.d("",line);
			int playersItemNum = Integer.parseInt(br.readLine());

			playersItemManager = new PlayersItemManager(gameMainSceneControl.getScene());
			for (i=0;i<playersItemNum;i++){
				line = br.readLine();
				token = new StringTokenizer(line,",");
				//アイテムセット
				int id = Integer.parseInt(token.nextToken());//アイテムID
				int usageCount = Integer.parseInt(token.nextToken());//使用回数
				int strength = Integer.parseInt(token.nextToken());//攻撃強度
				// The held-item row order is id, usage, strength, shortcut flag, lock flag, extra,
				// property count, then property pairs. The extra comes before the properties here.
				// One property gives 7 + 2 = 9 fields.
				boolean isShortCut = Boolean.parseBoolean(token.nextToken());
				boolean isLock = Boolean.parseBoolean(token.nextToken());
				String extra = token.nextToken();

				int pPropNum = Integer.parseInt(token.nextToken());
				//アイテムプロパティセット
				ArrayList<Integer> pPropIds = new ArrayList<Integer>();
				ArrayList<Boolean> pReveals = new ArrayList<Boolean>();
				for (j=0;j<pPropNum;j++){
					pPropIds.add(Integer.parseInt(token.nextToken()));
					pReveals.add(Boolean.parseBoolean(token.nextToken()));
				}
				Item item =ItemFactory.createItem(gameMainSceneControl, id);
				item.setCamera(gameMainSceneControl.getCamera());
				item.setItemID(id);
				item.usageCount = usageCount;
				item.setStrength(strength);
				item.setShortCut(isShortCut);
				item.setExtra(extra);
				item.setLock(isLock);
				for (j=0;j<pPropIds.size();j++){
					ItemProperty p = new ItemProperty();
					p.prop = ItemProperty.getPropFromInteger(pPropIds.get(j));
					p.reveal = pReveals.get(j);
					item.addProp(p);
				}
				if ( item.getItemType() == 13 ){
					loadJarItem(gameMainSceneControl.getScene(),(JarItem)item);
				}
				// Items are added in file order, and that order defines the indexes the shortcut
				// rows refer to.
				playersItemManager.add(item);
			}
//			===================================================================

			//ショートカットボタン処理
			line = br.readLine();
			Log.d("",line);
			line =br.readLine();
			int shortCutButtonNum = Integer.parseInt(line);
			Log.d("",line);

			shortCutWindowManager = new ShortCutWindowManager(gameMainSceneControl.getScene());
			shortCutWindowManager.init();
			for (i=0;i<shortCutButtonNum;i++){
				line = br.readLine();
				Log.d("",line);
				// Each shortcut row is a single index into the held-item list built above. The
				// held items must therefore be loaded first, and the index must be in range.
				int index = Integer.parseInt(line);
				shortCutWindowManager.loadAdd(gameMainSceneControl,
						playersItemManager.getItem(index),
						playersItemManager);
			}
			// register runs once, after every saved button has been loaded.
			shortCutWindowManager.register();
//			===================================================================

			//視界範囲処理
			line = br.readLine();
			Log.d("",line);
			int visionId = Integer.parseInt(br.readLine());
			visionManager = new VisionManager(gameMainSceneControl.getScene());
			// The saved vision id is the only input VisionManager.init receives.
			visionManager.init(visionId);
			//マップ取得状態処理
			line = br.readLine();
			Log.d("",line);
			boolean isGetMap = Boolean.parseBoolean(br.readLine());
			// The saved map flag is handed to the scene control.
			gameMainSceneControl.setGetMap(isGetMap);

			br.close();
		}catch (IOException e){
			// The IOException is only printed, so the caller cannot tell that the load stopped
			// early.
			e.printStackTrace();
		}
	}

	public void loadNextFloor(GameMainSceneControl gameMainSceneControl){
		// Reads the same file with the same layout, but rebuilds only the player manager,
		// held-item manager and shortcut manager. The map, enemy, trap, condition, floor-item,
		// vision and map-flag sections are parsed only to move the reader past them. Their values
		// are dropped, so those getters keep whatever an earlier load set. The floor and map flag
		// are not passed to the scene control.
		try(InputStream is = SceneControl.getActivity().openFileInput("mainScene.csv");
			InputStreamReader isr = new InputStreamReader(is,"SJIS");
			BufferedReader br = new BufferedReader(isr)){

			String line = br.readLine();
			StringTokenizer token;

			Log.d("",line);
			int floor = Integer.parseInt(br.readLine());	//階層数

			//マップロード
			line = br.readLine();
			token = new StringTokenizer(line, ",");
			int width = Integer.parseInt(token.nextToken());	//マップ幅
			int height = Integer.parseInt(token.nextToken());	//マップ高さ
			int mapSize[] = {height,width};
			// The grid is parsed into a local array only, so the rows are consumed without
			// building a Map.
			int mapData[][] = new int[mapSize[0]][mapSize[1]];
			int i,j;
			for( i=0; i<height; i++){
				line = br.readLine();
				token = new StringTokenizer(line, ",");
				for( j=0; j<width; j++){
					mapData[i][j] = Integer.parseInt(token.nextToken());
				}
			}
//			===================================================================

			//プレイヤー
			line = br.readLine();
			Log.d("",line);
			line = br.readLine();
			token = new StringTokenizer(line,",");
			int pLv = Integer.parseInt(token.nextToken());		//レベル
			int pHP = Integer.parseInt(token.nextToken());		//HP
			int pMaxHp = Integer.parseInt(token.nextToken());	//MAXHP
			int pATK = Integer.parseInt(token.nextToken());		//ATK
			int pDEF = Integer.parseInt(token.nextToken());		//DEF
			int pEXP = Integer.parseInt(token.nextToken());		//EXP
			int pSP  = Integer.parseInt(token.nextToken());		//バイタル
			int pEn	= Integer.parseInt(token.nextToken());		//エネルギー
			int pTen	= Integer.parseInt(token.nextToken());	//テンション
			int pType = Integer.parseInt(token.nextToken());	//タイプ
			int pMapX = Integer.parseInt(token.nextToken());	//Map位置X
			int pMapY = Integer.parseInt(token.nextToken());	//Map位置Y
			// The player is rebuilt exactly as in loadMainScene, including total SP as the
			// thirteenth field.
			Player player = new Player();
			player.init(TextureManager.getAndEngineTiledTexture("Player/actor01/actor01.png", 6, 4).getTiledTextureRegion());
			player.setCamera(gameMainSceneControl.getCamera());

			player.setLv(pLv);
			player.setHp(pHP);
			player.setMaxHp(pMaxHp);
			player.setAtk(pATK);
			player.setDef(pDEF);
			player.setExp(pEXP);
			player.setSp(pSP);
			player.setTotalSp(Integer.parseInt(token.nextToken()));
			player.setEnergy(pEn);
			player.setTension(pTen);
			player.setType(Property.getTypeFromInteger(pType));
			player.mapX = pMapX;
			player.mapY = pMapY;
			player.setWorldPosition(pMapX*80, pMapY*80);
			player.setDevicePosition(player.getDeviceX(),player.getDeviceY()
					, 80, 80);

			playerManager = new PlayerManager(gameMainSceneControl.getScene());
			playerManager.setPlayer(player);
//			===================================================================

			//エネミー
			line = br.readLine();
			Log.d("",line);
			int enemyNum = Integer.parseInt(br.readLine());	//エネミー数
			// Enemy rows are tokenized field by field with their conditions, but nothing is
			// created and the enemy manager is left untouched.
			for( i=0; i<enemyNum; i++ ){
				line = br.readLine();
				token = new StringTokenizer(line, ",");
				int eId = Integer.parseInt(token.nextToken());		//ID
				int eHP = Integer.parseInt(token.nextToken());		//HP
				int eATK = Integer.parseInt(token.nextToken());		//ATK
				int eDEF = Integer.parseInt(token.nextToken());		//DEF
				int eMapX = Integer.parseInt(token.nextToken());	//Map位置X
				int eMapY = Integer.parseInt(token.nextToken());	//Map位置Y
				int eConNum = Integer.parseInt(token.nextToken());	//状態異常数
				ArrayList<Condition> eConAry = new ArrayList<Condition>();	//状態異常の配列
				for( j=0; j<eConNum; j++ ){
					int id = Integer.parseInt(token.nextToken());	//状態異常ID
					int turn = Integer.parseInt(token.nextToken());	//ターン数
					int elapsedTurn = Integer.parseInt(token.nextToken());//経過ターン数
					int extraId = Integer.parseInt(token.nextToken());	//付加ID
				}
			}
//			===================================================================

			//トラップ処理
			line = br.readLine();
			Log.d("",line);
			line = br.readLine();

			// A new TrapManager is created and assigned, but the trap rows below only add nothing
			// to it, so it stays empty after this call.
			trapManager = new TrapManager(gameMainSceneControl.getScene(),gameMainSceneControl);
			int trapNum = Integer.parseInt(line);
			for ( i=0; i<trapNum; i++){
				line = br.readLine();
				//カンマ区切りの読み込み
				token = new StringTokenizer(line, ",");
				int tId = Integer.parseInt(token.nextToken());
				boolean tIsOpened = Boolean.parseBoolean(token.nextToken());
				boolean tIsLoop = Boolean.parseBoolean(token.nextToken());
				int tMapX = Integer.parseInt(token.nextToken());
				int tMapY = Integer.parseInt(token.nextToken());
			}
//			===================================================================

			//状態異常処理
			line = br.readLine();
			Log.d("",line);
			int conditionNum = Integer.parseInt(br.readLine());

			// Condition rows are read three fields at a time here. Each row is its own line with
			// its own tokenizer, so leaving fields unread does not shift later rows.
			for (i=0;i<conditionNum;i++){
				line = br.readLine();
				token = new StringTokenizer(line,",");
				int id = Integer.parseInt(token.nextToken());	//状態異常ID
				int turn = Integer.parseInt(token.nextToken());	//ターン数
				int elapsedTurn = Integer.parseInt(token.nextToken());//経過ターン数
			}
//			===================================================================

			//床のアイテム処理
			line = br.readLine();
			Log.d("",line);
			int floorItemNum = Integer.parseInt(br.readLine());	//アイテム数

			// Floor-item rows are read up to their property pairs. The trailing extra is skipped
			// for the same per-line reason.
			for (i=0;i<floorItemNum;i++){
				line = br.readLine();
				token = new StringTokenizer(line,",");
				//フロアアイテムセット
				int id = Integer.parseInt(token.nextToken());//アイテムID
				int usageCount = Integer.parseInt(token.nextToken());//使用回数
				int strength = Integer.parseInt(token.nextToken());//攻撃強度
				int mapX = Integer.parseInt(token.nextToken());//X位置
				int mapY = Integer.parseInt(token.nextToken());//Y位置
				int fPropNum = Integer.parseInt(token.nextToken());	//プロパティ数
				//アイテムプロパティセット
				ArrayList<Integer> fPropIds = new ArrayList<Integer>();		//プロパティーID
				ArrayList<Boolean> fReveals = new ArrayList<Boolean>();		//プロパティーisReveal
				for( j=0; j<fPropNum; j++){
					fPropIds.add(Integer.parseInt(token.nextToken()));
					fReveals.add(Boolean.parseBoolean(token.nextToken()));
				}
			}
//			===================================================================

			//所持アイテム処理
			line = br.readLine();
			Log.d("",line);
			int playersItemNum =Integer.parseInt(br.readLine());

			playersItemManager = new PlayersItemManager(gameMainSceneControl.getScene());
			for (i=0;i<playersItemNum;i++){
				line = br.readLine();
				token = new StringTokenizer(line,",");
				//アイテムセット
				int id = Integer.parseInt(token.nextToken());//アイテムID
				int usageCount = Integer.parseInt(token.nextToken());//使用回数
				int strength = Integer.parseInt(token.nextToken());//攻撃強度
				boolean isShortCut = Boolean.parseBoolean(token.nextToken());
				boolean isLock = Boolean.parseBoolean(token.nextToken());
				String extra = token.nextToken();
				int pPropNum = Integer.parseInt(token.nextToken());
				//アイテムプロパティセット
				ArrayList<Integer> pPropIds = new ArrayList<Integer>();
				ArrayList<Boolean> pReveals = new ArrayList<Boolean>();
				for (j=0;j<pPropNum;j++){
					pPropIds.add(Integer.parseInt(token.nextToken()));
					pReveals.add(Boolean.parseBoolean(token.nextToken()));
				}
				Item item = ItemFactory.createItem(gameMainSceneControl, id);
				item.setCamera(gameMainSceneControl.getCamera());
				item.setItemID(id);
				item.usageCount = usageCount;
				item.setStrength(strength);
				item.setExtra(extra);
				item.setShortCut(isShortCut);
				item.setLock(isLock);
				for (j=0;j<pPropIds.size();j++){
					ItemProperty p = new ItemProperty();
					p.prop = ItemProperty.getPropFromInteger(pPropIds.get(j));
					p.reveal = pReveals.get(j);
					item.addProp(p);
				}
				// Jar contents are unpacked the same way as in loadMainScene, so carried jars keep
				// their items.
				if ( item.getItemType() == 13 ){
					loadJarItem(gameMainSceneControl.getScene(),(JarItem)item);
				}
				playersItemManager.add(item);
			}
//			===================================================================

			//ショートカットボタン処理
			line = br.readLine();
			Log.d("",line);
			line =br.readLine();
			int shortCutButtonNum = Integer.parseInt(line);
			Log.d("",line);

			shortCutWindowManager = new ShortCutWindowManager(gameMainSceneControl.getScene());
			shortCutWindowManager.init();

			// Shortcut indexes resolve against the held-item manager just rebuilt by this call.
			for (i=0;i<shortCutButtonNum;i++){
				line = br.readLine();
				Log.d("",line);
				int index = Integer.parseInt(line);
				shortCutWindowManager.loadAdd(gameMainSceneControl,
						playersItemManager.getItem(index),
						playersItemManager);
			}
			shortCutWindowManager.register();
//			===================================================================

			//視界範囲処理
			line = br.readLine();
			Log.d("",line);
			// The vision id and map flag are read so the whole file is consumed, but neither is
			// applied.
			int visionId = Integer.parseInt(br.readLine());

			//マップ取得状態処理
			line = br.readLine();
			Log.d("",line);
			boolean isGetMap = Boolean.parseBoolean(br.readLine());

			br.close();
		}catch (IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Each getter returns the object from the most recent load, or null if that step has not run
	 * for this instance.
	 */
	public int getFloorNum(){return floorNum;}
	public Map getMap(){return this.map;}
	public PlayerManager getPlayerManager(){return this.playerManager;}
	public EnemyManager getEnemyManager(){return this.enemyManager;}
	public TrapManager getTrapManager(){return this.trapManager;}
	public ConditionManager getConditionManager(){return this.conditionManager;}
	public FloorItemManager getFloorItemManager(){return this.floorItemManager;}
	public PlayersItemManager getPlayersItemManager(){return this.playersItemManager;}
	public ShortCutWindowManager getShortCutWindowManager(){return this.shortCutWindowManager;}
	public VisionManager getVisionManager(){return this.visionManager;}


	/**
	 * The jar's extra holds entries separated by "|". Each entry is "/"-separated: id, usage
	 * count, strength, property count, then property id and reveal flag pairs. For example,
	 * "5/1/0/1/3/true|NULL" yields one item with id 5, usage 1, strength 0 and property 3
	 * revealed.
	 */
	private void loadJarItem(Scene scene,JarItem jarItem){
		String csvData = jarItem.getExtra();
		Log.d("",csvData);
		StringTokenizer token = new StringTokenizer(csvData, "|");
		ArrayList<String> itemData = new ArrayList<String>();
		while (token.hasMoreTokens()) {
			itemData.add(token.nextToken());
		}
		Item item;
		for (int i=0;i<itemData.size();i++){
			token = new StringTokenizer(itemData.get(i),"/");
			String line = token.nextToken();
			// The first "NULL" entry ends the loop, so any entries after it are ignored.
			if (line.equals("NULL"))
				break;
			int id = Integer.parseInt(line);
			int usageCount = Integer.parseInt(token.nextToken());//使用回数
			int strength = Integer.parseInt(token.nextToken());//攻撃強度
			int propNum = Integer.parseInt(token.nextToken());	//プロパティ数
			//アイテムプロパティセット
			ArrayList<Integer> propIds = new ArrayList<Integer>();		//プロパティーID
			ArrayList<Boolean> pReveal = new ArrayList<Boolean>();		//プロパティーisReveal
			for( int j=0; j<propNum; j++){
				propIds.add(Integer.parseInt(token.nextToken()));
				pReveal.add(Boolean.parseBoolean(token.nextToken()));
			}
			// This factory overload takes the scene rather than the scene control. Jar contents
			// get no camera or map position, since they live inside the jar rather than on the
			// floor.
			item = ItemFactory.createItem(scene, id);
			item.usageCount = usageCount;
			item.setStrength(strength);
			for (int j=0;j<propIds.size();j++){
				ItemProperty p = new ItemProperty();
				p.prop = ItemProperty.getPropFromInteger(propIds.get(j));
				p.reveal = pReveal.get(j);
				item.addProp(p);
			}
			// Contents are added in entry order.
			jarItem.addItem(item);
		}
	}
}
