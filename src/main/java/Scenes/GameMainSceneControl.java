/*
 * Runs one dungeon floor of a turn-based game. The init variants build the map, player, enemies,
 * traps, items, windows and UI around a shared scene and camera, and update is then called once
 * per frame to move a turn through a chain of boolean phase flags. A turn goes from player input,
 * through resolving the player's action, enemy attacks and enemy moves, to a turn-end step.
 * Whenever flagTaskProcessing is set, every input and action phase waits until TaskManager reports
 * the queue is done. Managers receive this object and read each other back through its getters, so
 * the order in which the init methods assign fields matters. Items carried in from SortieItem.csv
 * are read once, after which that file is emptied, and each init ends by saving through
 * MainSceneSave.
 */
package Scenes;

import Condition.ConditionFactory;

import Map.Map;

import GameManager.CharacterManager;
import GameManager.ConditionManager;
import GameManager.DamageNumberManager;
import GameManager.EnemyManager;
import GameManager.FloorItemManager;
import GameManager.MenuWindowManager;
import GameManager.PlayerManager;
import GameManager.PlayersItemManager;
import GameManager.ShortCutWindowManager;
import GameManager.StatusWindowManager;
import GameManager.TaskManager;
import GameManager.TextureManager;
import GameManager.TrapManager;
import GameManager.VisionManager;

import GameObject.Camera;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;
import Item.JarItem;

import MiniMap.MiniMap;

import SaveManager.EscapeLoad;
import SaveManager.MainSceneLoad;
import SaveManager.MainSceneSave;

import SceneControl.SceneControl;

import SoundManager.SoundManager;

import StaticValue.CharacterMap;
import StaticValue.StaticValue;

import Task.AddPlayerCondition;
import Task.ChangeDirection;
import Task.Message;
import Task.MessageView;
import Task.Recover;

import UI.UIControl;

import Window.MessageWindow;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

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

import rogue.star.tns.tennen_pama.com.rogue.MainActivity;
import rogue.star.tns.tennen_pama.com.rogue.R;

/**
 * Holds every manager of the current floor plus the phase flags that update reads. One of init,
 * fInit, nextFloorInit or loadInit must run before update or delete, because each manager field
 * starts as null and is assigned only there.
 */
public class GameMainSceneControl {

    //フラグたち
    private boolean flagTurnStart = true; //ターン開始時にtrue
    /**
     * Stays true from the moment an action is chosen until the player's walk or the enemies' walk
     * finishes; while it is true, no new input is read.
     */
    private boolean flagPlayerAction = false; //プレイヤーが行動したときにtrue 行動選択中はfalse
    private boolean flagPlayerMove = false; //プレイヤーが移動中 true 移動完了でfalse
    private boolean flagPlayerAttack = false; //プレイヤーが攻撃中 true 攻撃完了でfalse
    private boolean flagMenuWindow = false;//メニューウィンドウが開かれている
    private boolean flagItemUse = false;
    /**
     * Set when the player tries to walk but cannot; on the next action frame it sends the turn
     * straight to enemy attacks.
     */
    private boolean flagSkipPlayerTurn = false;

    //敵の動きに関わるフラグ
    private boolean flagEnemyAttack = false;
    private boolean flagEnemyMove = false;
    /**
     * While true, update runs TaskManager.taskProcessing every frame and both the input and action
     * phases are skipped; it is cleared when that call returns 1.
     */
    private boolean flagTaskProcessing = false;

    //ターン終了時にtrue
    private boolean flagTurnEnd = false;

    /**
     * Grows by one each time the turn-end block in update runs.
     */
    private int elapsedTurn = 0; //経過ターン数
    /**
     * Set by picking up item id 424 or through setGetMap; the X button toggles the minimap only
     * when this is true.
     */
    private boolean isGetMap = false;//地図を拾っている
    private boolean isGameEnd = false;//ゲームが終了した

    //level
    private int floorNum = 1;

    //シーン
    private GameMainScene scene;

    //マネージャ
    private PlayerManager playerManager;
    /**
     * Queue of characters to animate this turn; update keeps calling its walk and attack until
     * each returns 1, and attackCharaNum decides whether enemies walk in the same step as the
     * player.
     */
    private CharacterManager characterManager;
    private EnemyManager enemyManager;
    /**
     * Map here is the game's Map.Map class, not java.util.Map.
     */
    private Map map;
    private MenuWindowManager menuWindowManager;
    private MiniMap miniMap;
    private FloorItemManager floorItemManager;
    private PlayersItemManager playersItemManager;
    private DamageNumberManager damageNumberManager;
    private ConditionManager conditionManager;
    private TrapManager trapManager;
    private StatusWindowManager statusWindowManager;
    private ShortCutWindowManager shortCutWindowManager;
    private MessageWindow messageWindow;
    private VisionManager visionManager;

    /**
     * Its position is overwritten on every update from the player's world position, so the 400,400
     * set in the init methods only lasts until the first frame.
     */
    private Camera camera;
    private UIControl uiControl;



    /**
     * Stores only the scene; every manager stays null until an init method runs.
     */
    public GameMainSceneControl(GameMainScene scene) {
        this.scene = scene;
    }

    /**
     * Starts a fresh game on floor 1: the map is built with a literal 1 rather than floorNum, and
     * the player and bag are created new.
     */
    public void init() {

        //メッセージタスクだけは例外的！これを行っておく
        TaskManager.add(new MessageView());
        // Re-sorts the scene's children right after the message view task is queued, so they are
        // drawn in order.
        scene.sortChildren();

        TaskManager.add(new MessageView());

        visionManager = new VisionManager(scene);
        visionManager.init(3);

        camera = new Camera();
        camera.x = 400;
        camera.y = 400;

        //UI
        uiControl = new UIControl(scene);
        uiControl.init();

        map = new Map(scene);
        map.setCamera(camera);
        map.init(1);
        map.attach();

        playerManager = new PlayerManager(scene);
        // The player manager is created and initialised before EscapeLoad runs, so the load gets
        // this object with a player already in place.
        playerManager.init(this);
        //脱出したときのSPを引き継ぐ（一度だけ）
        new EscapeLoad().load(this);
        // Context.deleteFile returns false without throwing when the file is absent, so a start
        // with no escape file passes through here unchanged.
        SceneControl.getActivity().deleteFile("escape.csv");

        trapManager = new TrapManager(scene, this);
        trapManager.init(this);

        enemyManager = new EnemyManager(this, false);

        characterManager = new CharacterManager();

        //ウィンドウ・ステータス
        messageWindow = new MessageWindow(scene);
        messageWindow.init();
        messageWindow.attach();

        statusWindowManager = new StatusWindowManager(scene);
        statusWindowManager.init(this);
        statusWindowManager.attach();
        // The floor text is set before update(this) refreshes the rest of the status window.
        statusWindowManager.setFloorText(floorNum);
        statusWindowManager.update(this);

        menuWindowManager = new MenuWindowManager(scene);
        menuWindowManager.init(this);


        //アイテム
        floorItemManager = new FloorItemManager(scene);
        floorItemManager.init(this);
        floorItemManager.attach();

        playersItemManager= new PlayersItemManager(scene);

        damageNumberManager = new DamageNumberManager();

        //状態異常
        conditionManager = new ConditionManager(scene);
        conditionManager.init();

        shortCutWindowManager = new ShortCutWindowManager(scene);
        shortCutWindowManager.init();

        //UIウィンドウ
        miniMap = new MiniMap(scene);
        miniMap.init(this);

        //前シーンから持ってくる
        loadPlayersItem();


        // Items built from the file get the camera created in this method, so they are drawn
        // relative to it.
        for (int i = 0; i < playersItemManager.getSize(); i++){
            playersItemManager.getItem(i).setCamera(camera);
        }

        //やっとタスク処理
        flagTaskProcessing = true;

        // Runs after the player, enemy and trap managers exist, since it is given this object and
        // the managers are reached through its getters.
        CharacterMap.init(this);

        MainSceneSave save = new MainSceneSave();
        // Writes the newly built floor to the save right away, so a load made after this point
        // finds this floor's state.
        save.save(this);

        // The display name comes from the private preferences file "PlayerName", key "Name", and
        // falls back to "No Name" when it was never stored.
        SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("PlayerName", Application.MODE_PRIVATE);
        String name = sp.getString("Name", "No Name");

        getPlayerManager().getPlayer().setName(name);
    }

    //生成
    public void fInit(){
        // Builds a new floor at the current floorNum. Player, bag and shortcuts come from the save
        // when mainScene.csv has content and are created new otherwise; the map, traps, enemies
        // and floor items are always generated new.
        TaskManager.add(new MessageView());
        scene.sortChildren();

        camera = new Camera();
        camera.x = 400;
        camera.y = 400;

        MainSceneLoad load = new MainSceneLoad();
        // An escape leaves mainScene.csv empty; then the player and the bag start new, as in init.
        boolean isLoad = SceneControl.getActivity().getFileStreamPath("mainScene.csv").length() > 0;
        // The load runs before the map is built, and map.init reads floorNum only after it.
        if (isLoad) load.loadNextFloor(this);

        uiControl = new UIControl(scene);
        uiControl.init();

        map = new Map(scene);
        map.setCamera(camera);
        map.init(floorNum);
        map.attach();

        // Seeded with the current time, so the start room differs on each run; the room point is
        // in map cells and is turned into a world position on the player below.
        Point startPoint = map.getRandomRoomPoint(System.currentTimeMillis());

        // A loaded player manager is already set up, so init(this) runs only on a newly created
        // one.
        playerManager = isLoad ? load.getPlayerManager() : new PlayerManager(scene);
        if (!isLoad) playerManager.init(this);

        playerManager.getPlayer().setWorldPositionFromMapPosition(startPoint.x, startPoint.y);

        trapManager = new TrapManager(scene, this);
        trapManager.init(this);

        enemyManager = new EnemyManager(this, false);

        //アイテム
        floorItemManager = new FloorItemManager(scene);
        floorItemManager.init(this);
        floorItemManager.attach();

        // Without a save the bag starts empty, and loadPlayersItem fills it further down.
        playersItemManager= isLoad ? load.getPlayersItemManager() : new PlayersItemManager(scene);

        //状態異常
        conditionManager = new ConditionManager(scene);
        conditionManager.init();

        // The loaded shortcut window keeps its state, so only a new one is initialised.
        shortCutWindowManager = isLoad ? load.getShortCutWindowManager() : new ShortCutWindowManager(scene);
        if (!isLoad) shortCutWindowManager.init();

        characterManager = new CharacterManager();

        //ウィンドウ・ステータス
        messageWindow = new MessageWindow(scene);
        messageWindow.init();
        messageWindow.attach();

        statusWindowManager = new StatusWindowManager(scene);
        statusWindowManager.init(this);
        statusWindowManager.attach();
        statusWindowManager.update(this);

        statusWindowManager.setFloorText(floorNum);

        menuWindowManager = new MenuWindowManager(scene);
        menuWindowManager.init(this);

        damageNumberManager = new DamageNumberManager();

        miniMap = new MiniMap(scene);
        miniMap.init(this);

        CharacterMap.init(this);

        visionManager = new VisionManager(scene);
        visionManager.init(3);

        flagTaskProcessing = true;

        // Runs after playersItemManager is assigned; the setCamera loop after it then reaches both
        // the loaded items and the items from the file.
        loadPlayersItem();
        for (int i = 0; i < playersItemManager.getSize(); i++){
            playersItemManager.getItem(i).setCamera(camera);
        }

        MainSceneSave save = new MainSceneSave();
        save.save(this);


        // Called with an amount of 0 once every manager exists.
        playerManager.getPlayer().addTension(this, 0);

        SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("PlayerName", Application.MODE_PRIVATE);
        String name = sp.getString("Name", "No Name");

        getPlayerManager().getPlayer().setName(name);
    }

    // 次の階層を生成
    public void nextFloorInit(){
        // Builds the next floor and always reads the saved state, so mainScene.csv must hold the
        // player, bag and shortcuts. Unlike fInit, it does not read SortieItem.csv, and in hard
        // mode it queues one random condition for the player.
        TaskManager.add(new MessageView());
        scene.sortChildren();

        camera = new Camera();
        camera.x = 400;
        camera.y = 400;

        MainSceneLoad load = new MainSceneLoad();
        load.loadNextFloor(this);

        uiControl = new UIControl(scene);
        uiControl.init();

        map = new Map(scene);
        map.setCamera(camera);
        map.init(floorNum);
        map.attach();

        Point startPoint = map.getRandomRoomPoint(System.currentTimeMillis());

        // The player, bag and shortcut window are taken from the load without calling init on
        // them, so they keep their loaded state.
        playerManager = load.getPlayerManager();

        playerManager.getPlayer().setWorldPositionFromMapPosition(startPoint.x, startPoint.y);

        trapManager = new TrapManager(scene, this);
        trapManager.init(this);

        enemyManager = new EnemyManager(this, false);

        //アイテム
        floorItemManager = new FloorItemManager(scene);
        floorItemManager.init(this);
        floorItemManager.attach();

        playersItemManager= load.getPlayersItemManager();

        //状態異常
        conditionManager = new ConditionManager(scene);
        conditionManager.init();

        shortCutWindowManager = load.getShortCutWindowManager();

        characterManager = new CharacterManager();

        //ウィンドウ・ステータス
        messageWindow = new MessageWindow(scene);
        messageWindow.init();
        messageWindow.attach();

        statusWindowManager = new StatusWindowManager(scene);
        statusWindowManager.init(this);
        statusWindowManager.attach();
        statusWindowManager.update(this);

        statusWindowManager.setFloorText(floorNum);

        menuWindowManager = new MenuWindowManager(scene);
        menuWindowManager.init(this);

        damageNumberManager = new DamageNumberManager();

        miniMap = new MiniMap(scene);
        miniMap.init(this);

        CharacterMap.init(this);

        visionManager = new VisionManager(scene);
        visionManager.init(3);

        MainSceneSave save = new MainSceneSave();
        // The save is written before the hard-mode condition is queued, so the saved state does
        // not yet include that condition.
        save.save(this);

        flagTaskProcessing = true;

        for (int i = 0; i < playersItemManager.getSize(); i++){
            playersItemManager.getItem(i).setCamera(camera);
        }

        playerManager.getPlayer().addTension(this, 0);

        SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("PlayerName", Application.MODE_PRIVATE);
        String name = sp.getString("Name", "No Name");

        getPlayerManager().getPlayer().setName(name);

        //ハードモード
        if (StaticValue.isHard){
            // The seed mixes the current time with floorNum plus 954, and nextInt(23) yields a
            // condition id from 0 to 22 for ConditionFactory.
            Random r = new Random(System.currentTimeMillis() * floorNum + 954);

            AddPlayerCondition aC = new AddPlayerCondition();
            aC.setCondition(ConditionFactory.createCondition(this, r.nextInt(23)));
            // flagTaskProcessing is already true, so this task runs in the first task phase before
            // the player gets control.
            TaskManager.add(aC);
        }

    }

    //生成
    public void loadInit(){
        // Restores a saved floor: the map, player, traps, enemies, floor items, bag, conditions,
        // shortcuts and vision all come from loadMainScene. Only the windows, UI, character queue,
        // damage numbers and minimap are built new, and SortieItem.csv is not read.
        TaskManager.add(new MessageView());

        camera = new Camera();
        camera.x = 400;
        camera.y = 400;

        MainSceneLoad load = new MainSceneLoad();
        load.loadMainScene(this);

        uiControl = new UIControl(scene);
        uiControl.init();

        map = load.getMap();

        playerManager = load.getPlayerManager();

        trapManager = load.getTrapManager();

        enemyManager = load.getEnemyManager();

        //アイテム
        floorItemManager = load.getFloorItemManager();

        playersItemManager= load.getPlayersItemManager();

        //状態異常
        conditionManager = load.getConditionManager();


        shortCutWindowManager = load.getShortCutWindowManager();

        visionManager = load.getVisionManager();

        characterManager = new CharacterManager();

        //ウィンドウ・ステータス
        messageWindow = new MessageWindow(scene);
        messageWindow.init();
        messageWindow.attach();

        statusWindowManager = new StatusWindowManager(scene);
        statusWindowManager.init(this);
        statusWindowManager.attach();
        statusWindowManager.update(this);

        // Shows whatever value floorNum holds once loadMainScene has run; this method never sets
        // floorNum itself.
        statusWindowManager.setFloorText(floorNum);

        menuWindowManager = new MenuWindowManager(scene);
        menuWindowManager.init(this);

        damageNumberManager = new DamageNumberManager();

        miniMap = new MiniMap(scene);
        miniMap.init(this);

        CharacterMap.init(this);

        MainSceneSave save = new MainSceneSave();
        // Saving straight after the load rewrites mainScene.csv with the restored state.
        save.save(this);

        flagTaskProcessing = true;

        for (int i = 0; i < playersItemManager.getSize(); i++){
            playersItemManager.getItem(i).setCamera(camera);
        }


        playerManager.getPlayer().addTension(this, 0);

        SharedPreferences sp = SceneControl.getActivity().getSharedPreferences("PlayerName", Application.MODE_PRIVATE);
        String name = sp.getString("Name", "No Name");

        getPlayerManager().getPlayer().setName(name);
    }

    ////updateみたいな
    public void update(){

        //スタート時にのみ呼ばれる処理
        if (flagTurnStart && !flagTaskProcessing){
            //ターンの開始時に実行する
            conditionManager.update(this);
            // Runs conditionManager.update exactly once per turn, and only after any pending tasks
            // have finished.
            flagTurnStart = false;
        }

        if (!flagPlayerAction && !flagTaskProcessing){
            //プレイヤーの行動入力フェイズ

            MainActivity.phase = "player";

            // lever is 0 when there is no input and 5 for the centre position; the other values
            // are directions that getVec turns into cell offsets.
            int lever = uiControl.getLever();

            // An enemy in the target cell turns the input into an attack. For example, a player at
            // (10,4) with lever 6 checks cell (11,4), and an index other than -1 from searchEnemy
            // means an attack.
            if (lever != 0 &&lever != 5 && enemyManager.searchEnemy(getVec(lever).x + playerManager.getPlayerPos().x, getVec(lever).y + playerManager.getPlayerPos().y) != -1){
                //攻撃処理
                playerManager.getPlayer().setWalkVec(lever);
                flagPlayerAction = true;
                flagPlayerAttack = true;
            }
            else if (lever != 0 && lever != 5 && playerManager.getPlayer().canWalk(map, lever)){

                // With the CanNotWalk condition the player only turns to face the direction. The
                // skip flag then sends the action phase straight to enemy attacks, so the turn
                // still passes.
                if (conditionManager.isConditionExist("CanNotWalk")){
                    //移動不可のとき
                    playerManager.getPlayer().changeDirection(lever);
                    Message msg = new Message(this, "歩くことができない", Message.MsgColor.WHITE);
                    TaskManager.add(msg);
                    flagTaskProcessing = true;
                    flagPlayerAction = true;
                    flagSkipPlayerTurn = true;
                }
                else {
                    //移動処理
                    playerManager.getPlayer().setWalkVec(lever);
                    // The player's map data and CharacterMap are updated before the enemy AI runs,
                    // so enemies decide against the player's destination cell.
                    playerManager.getPlayer().mapDataUpdate();

                    //マップの更新 プレイヤーと、敵のマップデータを更新
                    CharacterMap.update(this);

                    flagPlayerAction = true;
                    flagPlayerMove = true;

                    //ついでに移動先の敵の行動判定を
                    enemyManager.attackAI(this);
                    //攻撃がなかったら移動
                    if (characterManager.attackCharaNum() == 0){
                        enemyManager.walkAI(this);
                        characterManager.addWalk(playerManager.getPlayer());
                    }
                }


            }
            else if (lever != 0 && lever == 5){
                // Turning in place queues a task but leaves flagPlayerAction false, so no turn
                // passes.
                ChangeDirection cD = new ChangeDirection();
                cD.setCharacter(playerManager.getPlayer());
                TaskManager.add(cD);
                flagTaskProcessing = true;
            }
            else if (shortCutWindowManager.update(this) == -1){
                if (uiControl.getBtnX().touchFrame() == 1){

                    if (isGetMap){
                        if (miniMap.isAttached()){
                            miniMap.detach();
                        }
                        else {
                            miniMap.attach();
                        }
                    }
                    else {
                        Message msg = new Message(this, "地図を持っていません", Message.MsgColor.WHITE);
                        TaskManager.add(msg);
                    }

                }
                else if (uiControl.getBtnB().touchFrame() == 1){
                    // Attacks without changing the walk vector, so the attack goes in the
                    // direction the player already faces.
                    flagPlayerAction = true;
                    flagPlayerAttack = true;
                }

                else if (uiControl.getBtnY().touchFrame() == 1 && !flagMenuWindow){
                    //メニューを開く

                    SceneControl.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView)).setVisibility(View.INVISIBLE);
                        }
                    });


                    menuWindowManager.open(this);
                    flagMenuWindow = true;
                }

                else if (flagMenuWindow){
                    // While the menu is open it is polled every frame; a return of 1 closes it and
                    // shows the scroll view again.
                    int rtn = menuWindowManager.update(this);
                    if (rtn == 1){
                        //メニューを閉じる
                        SceneControl.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ScrollView) SceneControl.getActivity().findViewById(R.id.scrollView)).setVisibility(View.VISIBLE);
                            }
                        });

                        flagMenuWindow = false;
                    }
                }
            }
        }

        else if(flagPlayerAction && !flagTaskProcessing){
            //行動選択後、行動処理

            MainActivity.phase = "AI";

            //スキップ設定のとき
            if (flagSkipPlayerTurn){
                flagEnemyAttack = true;
                flagSkipPlayerTurn = false;
                flagTaskProcessing = true;

                //敵の行動を実行
                enemyManager.attackAI(this);
            }

            //攻撃ということ
            if (flagPlayerAttack){
                //攻撃時
                //攻撃の終了を返す
                int rtn = playerManager.getPlayer().attack(this);
                if (rtn == 1){
                    flagEnemyAttack = true;
                    flagPlayerAttack = false;
                    flagTaskProcessing = true;
                    enemyManager.attackAI(this);
                }
            }
            else if (flagItemUse){
                //ここでようやく敵が攻撃
                flagEnemyAttack = true;
                flagItemUse = false;
                flagTaskProcessing = true;
                enemyManager.attackAI(this);
            }


            //移動中なので、移動を
            else if (flagPlayerMove && characterManager.attackCharaNum() == 0){
                //移動してもらう 終了を返す
                int rtn = characterManager.walk(this);
                if (rtn == 1){
                    flagPlayerMove = false;
                    flagPlayerAction = false;
                    flagTaskProcessing = true;

                    pickUpItem();
                    trapManager.searchTrap(this, playerManager.getPlayerPos().x, playerManager.getPlayerPos().y);
                    miniMap.updateEnemy(this);
                    miniMap.updatePlayer(this);
                    flagTurnEnd = true;
                }
            }
            else  if (flagPlayerMove && characterManager.attackCharaNum() > 0){

                // Only the player walks here. flagPlayerAction stays true, so the next frame goes
                // on to the enemy-attack branch.
                int rtn = playerManager.getPlayer().walk(this);
                if (rtn == 1){
                    flagPlayerMove = false;
                    flagEnemyAttack = true;
                    flagTaskProcessing = true;
                    pickUpItem();
                    miniMap.updatePlayer(this);
                    trapManager.searchTrap(this, playerManager.getPlayerPos().x, playerManager.getPlayerPos().y);
                }
            }

            //敵の攻撃
            else if (flagEnemyAttack){
                // Once every queued attack has finished, walkAI plans the enemy moves that the
                // next branch plays out.
                int rtn = characterManager.attack(this);
                if (rtn == 1){
                    flagEnemyMove = true;
                    flagEnemyAttack = false;
                    //移動
                    enemyManager.walkAI(this);
                }
            }

            //敵の移動
            else if (flagEnemyMove){
                int rtn = characterManager.walk(this);
                if (rtn == 1){
                    // Clearing flagPlayerAction here lets input be read again after the turn-end
                    // step.
                    flagPlayerAction = false;
                    flagEnemyMove = false;
                    miniMap.updateEnemy(this);
                    flagTurnEnd = true;
                }
            }







        }


        //フラグに依存しないところ
        camera.x = playerManager.getPlayer().worldX - 320;
        camera.y = playerManager.getPlayer().worldY - 320;

        playerManager.getPlayer().setDevicePosition(playerManager.getPlayer().getDeviceX(), playerManager.getPlayer().getDeviceY(), 80, 80);

        // Positions, map drawing and damage numbers are updated on every frame, in every phase, so
        // animation continues while input or tasks are pending.
        enemyManager.update(this);

        trapManager.updatePosition();

        floorItemManager.update();

        map.draw();
        damageNumberManager.update(this);


        if (flagTaskProcessing){
            //タスクフェイズ
            MainActivity.phase = "task";

            // TaskManager.taskProcessing returns 1 once the queue is finished, and only then can
            // the input and action phases resume.
            int rtn = TaskManager.taskProcessing(this);
            if (rtn == 1){
                flagTaskProcessing = false;
            }
        }

        // The turn ends only after every task from the turn has run. Setting flagTurnStart makes
        // the next frame run the condition update before new input.
        if (flagTurnEnd && !flagTaskProcessing){
            //ターン終了フラグがtrueになったとき ターンが終了する
            flagTurnStart = true;
            flagTurnEnd = false;

            enemyManager.onTurnEnd(this);
            enemyManager.flagReset();

            elapsedTurn += 1;
        }

        // Re-sorting every frame keeps the draw order in step after characters move.
        scene.sortChildren();
    }



    //ここからget系
    //いろんな人の今の様子

    //タスク
    public void setFlagTaskProcessing(boolean flag){
        // Setting this to true makes update run the task queue before any further input or action
        // phase; false lets the phases go on.
        flagTaskProcessing = flag;
    }
    //プレイヤーの行動が終わった判定
    public void setFlagPlayerAction(boolean flag){
        this.flagPlayerAction = flag;
    }
    //アイテム使用フラグ
    public void setFlagItemUse(boolean flag){
        // Together with setFlagPlayerAction(true), and while no attack is pending, the next action
        // frame goes straight to enemy attacks.
        this.flagItemUse = flag;
    }
    //プレイヤーの移動ようふらぐ
    public void setFlagPlayerMove(boolean flag){
        this.flagPlayerMove = flag;
    }
    //プレイヤーの攻撃ようふらぐ
    public void setFlagPlayerAttack(boolean flag){
        this.flagPlayerAttack = flag;
    }
    //プレイヤーが移動不可時のターンスキップ用
    public void setFlagSkipPlayerTurn(boolean flag){
        this.flagSkipPlayerTurn = flag;
    }

    /**
     * These getters return null until one of the init methods has run.
     */
    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public Scene getScene(){
        return scene;
    }

    public Camera getCamera() {
        return camera;
    }

    public CharacterManager getCharacterManager() {
        return characterManager;
    }

    public EnemyManager getEnemyManager() {
        return enemyManager;
    }

    public StatusWindowManager getStatusWindowManager() {
        return statusWindowManager;
    }

    public Map getMap() {
        return map;
    }

    public UIControl getUiControl() {
        return uiControl;
    }

    public PlayersItemManager getPlayersItemManager(){
        return playersItemManager;
    }

    public DamageNumberManager getDamageNumberManager() {
        return damageNumberManager;
    }

    public FloorItemManager getFloorItemManager() {
        return floorItemManager;
    }

    public ConditionManager getConditionManager() {
        return conditionManager;
    }

    public TrapManager getTrapManager() {
        return trapManager;
    }

    public MenuWindowManager getMenuWindowManager() {
        return menuWindowManager;
    }

    public ShortCutWindowManager getShortCutWindowManager() {
        return shortCutWindowManager;
    }

    public MiniMap getMiniMap() {
        return miniMap;
    }

    public VisionManager getVisionManager() {
        return visionManager;
    }

    public boolean isGetMap(){
        return isGetMap;
    }

    public void setGetMap(boolean flag){
        isGetMap = flag;
    }

    public int getFloorNum(){
        return floorNum;
    }

    /**
     * Only the next map built by an init method and that method's floor text use the new value;
     * the current map is not rebuilt.
     */
    public void setFloorNum(int floor){
        floorNum = floor;
    }


    /**
     * Frees every floor manager, then the shared TextureManager, with the scene last. update must
     * not be called again afterwards, because the managers it uses have been deleted.
     */
    public void delete(){
        map.delete();
        messageWindow.delete();
        statusWindowManager.delete();
        playerManager.delete();
        trapManager.delete();
        floorItemManager.delete();
        playersItemManager.delete();
        damageNumberManager.delete();
        conditionManager.delete();
        shortCutWindowManager.delete();
        enemyManager.delete();
        characterManager.delete();
        miniMap.delete();
        visionManager.delete();
        uiControl.delete();
        TextureManager.delete();
        scene.delete();
    }

    /**
     * Called after the player finishes a step. The notPick condition blocks any pickup. Item 424
     * sets isGetMap instead of going into the bag and does not need bag space. Any other item goes
     * into the bag only while its size is below the maximum; for example, with a maximum of 20, a
     * bag of 19 takes it and a bag of 20 leaves it on the floor with a message.
     */
    private void pickUpItem(){

        // searchItem returns -1 when no item lies at the player's cell.
        int itemNum = floorItemManager.searchItem(playerManager.getPlayerPos().x, playerManager.getPlayerPos().y);
        if (itemNum != -1){
            if (conditionManager.isConditionExist("notPick")){
                Message msg = new Message(this, "腰痛でひろえない！", Message.MsgColor.WHITE);
                TaskManager.add(msg);
            }
            else if (floorItemManager.getItem(itemNum).getItemID() == 424){
                SoundManager.playSound("jingle_item01.ogg", false);
                floorItemManager.remove(this, itemNum);
                isGetMap = true;    //地図を取得

                Message msg = new Message(this, "地図が使えるようになった！", Message.MsgColor.WHITE);
                TaskManager.add(msg);
            }
            else if (playersItemManager.getSize() < playersItemManager.getMaxSize()){
                SoundManager.playSound("se_noise_1.ogg", false);
                Message msg = new Message(this, floorItemManager.getItem(itemNum).getName() + " を入手した", Message.MsgColor.WHITE);
                TaskManager.add(msg);

                // Picking up item 11 also queues a Recover of 30 for the player.
                if (floorItemManager.getItem(itemNum).getItemID() == 11){
                    Recover r = new Recover();
                    r.setCharacter(playerManager.getPlayer(), 30);
                    TaskManager.add(r);
                }
                // The item is added to the bag before it is removed from the floor, because the
                // removal uses itemNum, an index into the floor list.
                playersItemManager.add(floorItemManager.getItem(itemNum));
                floorItemManager.remove(this, itemNum);
            }
            else {
                Message msg = new Message(this, "持ち物がいっぱいです", Message.MsgColor.WHITE);
                TaskManager.add(msg);
            }
        }
    }
    /**
     * Reads SortieItem.csv as Shift-JIS. Each line is id,usageCount,strength,extra,propNum
     * followed by propNum pairs of propId,reveal; for example, "3,0,1,x,1,7,true" gives one
     * property, 7, shown as revealed. StringTokenizer treats adjacent commas as one, so extra must
     * not be empty or every later field shifts.
     */
    public void loadPlayersItem(){

        try {
            InputStream is = SceneControl.getActivity().openFileInput("SortieItem.csv");
            InputStreamReader isr = new InputStreamReader(is, "SJIS");
            BufferedReader br = new BufferedReader(isr);

            StringTokenizer token;
            String line = "";

            while ((line = br.readLine()) != null){
                token = new StringTokenizer(line, ",");
                //トークンに分けたcsvを読み込んでいく

                int id = Integer.parseInt(token.nextToken());
                int usageCount = Integer.parseInt(token.nextToken());
                int strength = Integer.parseInt(token.nextToken());
                String extra = token.nextToken();

                int propNum = Integer.parseInt(token.nextToken());
                ArrayList<Integer> propIds = new ArrayList<>();
                ArrayList<Boolean> pReveal = new ArrayList<>();
                for (int i = 0; i < propNum; i++){
                    propIds.add(Integer.parseInt(token.nextToken()));
                    pReveal.add(Boolean.parseBoolean(token.nextToken()));
                }

                Item item = ItemFactory.createItem(scene, id);
                item.usageCount = usageCount;
                item.setStrength(strength);
                item.setExtra(extra);
                for (int i = 0; i < propIds.size(); i++){
                    ItemProperty pr = new ItemProperty();
                    pr.prop = ItemProperty.getPropFromInteger(propIds.get(i));
                    pr.reveal = pReveal.get(i);
                    item.addProp(pr);
                }

                // Item type 13 is cast to JarItem, and its extra field is parsed into the jar's
                // contents.
                if (item.getItemType() == 13){
                    loadJarItem(scene, (JarItem)item);
                }

                // Added with no check against the bag's maximum size.
                playersItemManager.add(item);
            }

            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("", "みっかかかります？");
        }

        //読み込んだら中身を空にする
        try {
            OutputStream out;
            // openFileOutput in MODE_PRIVATE truncates the file, so the carried items are read in
            // only once.
            out = SceneControl.getActivity().openFileOutput("SortieItem.csv", Activity.MODE_PRIVATE);
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
            pw.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("", "みっかかかります？");
        }


    }
    public void setGameEnd(boolean flag){
        isGameEnd = flag;
    }

    public boolean isGameEnd(){
        return isGameEnd;
    }
    /**
     * Maps a lever value to a one-cell offset: for example, 1 gives (-1,1), 8 gives (0,-1) and 9
     * gives (1,-1). Values 0 and 5, and any value without a case, give (0,0).
     */
    public Point getVec(int lever){
        Point point = new Point(0, 0);
        switch (lever){
            case 1:
                point.x = -1;
                point.y = 1;
                break;
            case 2:
                point.x = 0;
                point.y = 1;
                break;
            case 3:
                point.x = 1;
                point.y = 1;
                break;
            case 4:
                point.x = -1;
                point.y = 0;
                break;
            case 6:
                point.x = 1;
                point.y = 0;
                break;
            case 7:
                point.x = -1;
                point.y = -1;
                break;
            case 8:
                point.x = 0;
                point.y = -1;
                break;
            case 9:
                point.x = 1;
                point.y = -1;
                break;
        }
        return point;
    }

    /**
     * Parses extra as '|'-separated entries, each of the form
     * id/usageCount/strength/propNum/propId/reveal..., for example "5/2/0/1/7/true". Parsing stops
     * at the first entry whose id is NULL, and later entries are ignored.
     */
    private void loadJarItem(Scene scene, JarItem jarItem){
        String csvData = jarItem.getExtra();
        Log.d("", csvData);
        // StringTokenizer skips empty entries, so a doubled '|' adds no item.
        StringTokenizer token = new StringTokenizer(csvData, "|");
        ArrayList<String> itemData = new ArrayList<>();
        while (token.hasMoreTokens()){
            itemData.add(token.nextToken());
        }

        for (int i = 0; i < itemData.size(); i++){
            StringTokenizer token1 = new StringTokenizer(itemData.get(i), "/");
            // The first field of each entry is checked against NULL before it is parsed as a
            // number.
            String l = token1.nextToken();
            if (l.equals("NULL")){
                break;
            }
            int id = Integer.parseInt(l);
            int usageCount = Integer.parseInt(token1.nextToken());
            int strength = Integer.parseInt(token1.nextToken());
            int propNum = Integer.parseInt(token1.nextToken());

            ArrayList<Integer> propIds = new ArrayList<>();
            ArrayList<Boolean> pReveal = new ArrayList<>();

            for (int j = 0; j < propNum; j++){
                propIds.add(Integer.parseInt(token1.nextToken()));
                pReveal.add(Boolean.parseBoolean(token1.nextToken()));
            }

            // Contents are not given an extra value and are not parsed as jars themselves, so a
            // jar cannot restore nested contents.
            Item item = ItemFactory.createItem(scene, id);
            item.usageCount = usageCount;
            item.setStrength(strength);

            for (int j = 0; j < propIds.size(); j++){
                ItemProperty pr = new ItemProperty();
                pr.prop = ItemProperty.getPropFromInteger(propIds.get(j));
                pr.reveal = pReveal.get(j);
                item.addProp(pr);
            }
            jarItem.addItem(item);

        }
    }
}
