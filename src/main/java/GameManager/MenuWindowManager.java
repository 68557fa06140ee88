/*
 * Builds the main menu, item, alchemy, recycle and status-menu windows on one scene and routes
 * each frame's input among them through a small state machine. init must run before open or
 * update, since it creates every window and sets the state. While the state is DEFAULT, update
 * polls the menu buttons and the status plus buttons. Choosing a sub-window unregisters the menu
 * and status windows and switches the state, and update then hands each frame to that window's
 * manager until it reports a return or a full close. update returns 1 only when the whole menu has
 * closed.
 */
package GameManager;

import SaveManager.GetItemListSave;
import SaveManager.MainSceneSave;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import Window.MenuWindow;
import Window.StatusMenuWindow;

import android.view.Gravity;
import android.widget.Toast;

import java.util.Random;

import org.andengine.entity.scene.Scene;

/**
 * メニューウィンドウの統括的クラス
 * 目的：ゲームシーンのインスタンスを大幅に削減するためのクラス
 *      アイテムウィンドウのインスタンスを生成し、アイテムウィンドウ内でのやり取りもここにまとめる
 *      ここでゲームシーンとメニューウィンドウなどのやり取りのすべての操作を行う
 */

public class MenuWindowManager {
    /**
     * Selects which window update drives this frame; init and open both reset it to DEFAULT.
     */
    private State state;
    private Scene scene;

    private MenuWindow menuWindow;
    private ItemWindowManager itemWindowManager;
    private AlchemyWindowManager alchemyWindowManager;
    private RecycleWindowManager recycleWindowManager;
    private StatusMenuWindow statusMenuWindow;

    private MainSceneSave mainSceneSave;

    /**
     * Kept so that repeated saves reuse one toast and replace its text instead of creating a new
     * one each time.
     */
    private Toast toast;

    public MenuWindowManager(Scene scene){
        this.scene = scene;
    }

    /**
     * 初期化を行う
     */
    public void init(GameMainSceneControl gameMainSceneControl){
        //メニューウィンドウの初期化
        this.menuWindow = new MenuWindow(scene);
        menuWindow.init();

        //アイテムウィンドウの初期化
        this.itemWindowManager = new ItemWindowManager(scene);
        itemWindowManager.init(gameMainSceneControl);

        //錬金窓口の初期化
        this.alchemyWindowManager = new AlchemyWindowManager(scene);
        alchemyWindowManager.init(gameMainSceneControl);
        // Recipes are loaded once here, after the alchemy manager's init, and open does not reload
        // them.
        alchemyWindowManager.loadRecipeData();

        //リサイクルウィンドウの初期化
        this.recycleWindowManager = new RecycleWindowManager(scene);
        recycleWindowManager.init();

        //ステータスメニューウィンドウの初期化
        this.statusMenuWindow = new StatusMenuWindow(scene);
        statusMenuWindow.init(gameMainSceneControl);

        //プライベートの初期化
        this.state = State.DEFAULT;
    }

    /**
     * メニューウィンドウを開く
     */
    public void open(GameMainSceneControl gameMainSceneControl){
        //作れるアイテムの数を算出なおす
        int canMakeItemNum = getCanMakeItemNum(gameMainSceneControl);
        // The craftable count on the menu is recomputed on every open, because held items can
        // change while the menu is closed.
        menuWindow.setNumber(canMakeItemNum);

        menuWindow.open(gameMainSceneControl);
        statusMenuWindow.open(gameMainSceneControl);

        //プライベートの初期化
        this.state = State.DEFAULT;
    }

    /**
     * 更新
     * @return
     * 1（メニューが閉じた）0（閉じていない）
     */
    public int update(GameMainSceneControl gameMainSceneControl){
        // Each case polls only its active window; the other windows stay idle until the state
        // changes.
        switch (state){
            //アイテムウィンドウの更新
            case ITEM_WINDOW_OPEN:
                int result = 0;

                // The item manager's -1 returns to the menu and -2 closes the whole menu; any
                // other value keeps the item window running.
                result = itemWindowManager.update(gameMainSceneControl);
                if(result == -1){
                    // The held items may have changed, so the craftable count is refreshed before
                    // the menu and status windows are registered again.
                    menuWindow.setNumber(getCanMakeItemNum(gameMainSceneControl));
                    menuWindow.register();
                    statusMenuWindow.register();

                    // Back to DEFAULT so the next frame polls the menu buttons again.
                    state = State.DEFAULT;
                }else if(result == -2){
                    menuWindow.close(gameMainSceneControl);
                    statusMenuWindow.close();

                    return 1;
                }

                break;

            //錬金画面の展開
            case ALCHEMY_WINDOW_OPEN:

                int result2 = 0;

                result2 = alchemyWindowManager.update(gameMainSceneControl);
                if(result2 == -1){
                    menuWindow.setNumber(getCanMakeItemNum(gameMainSceneControl));

                    // Unlike the item and recycle cases, this class closes the alchemy window
                    // itself before returning to the menu.
                    alchemyWindowManager.close(gameMainSceneControl);

                    menuWindow.register();
                    statusMenuWindow.register();

                    state = State.DEFAULT;
                }
                //プレイヤーの行動を起こす
                if(result2 == -2){
                    // For -2, the alchemy window closes first, then the menu and status windows,
                    // then both player flags are set, and only then is 1 reported.
                    alchemyWindowManager.close(gameMainSceneControl);
                    menuWindow.close(gameMainSceneControl);
                    statusMenuWindow.close();

                    //メニュー画面を閉じるときにプレイヤーの行動を起こすフラグを立てる
                    gameMainSceneControl.setFlagPlayerAction(true);
                    gameMainSceneControl.setFlagSkipPlayerTurn(true);

                    return 1;
                }

                break;

            //リサイクル画面の更新
            case RECYCLE_WINDOW_OPEN:
                int result3 = 0;

                result3 = recycleWindowManager.update(gameMainSceneControl);
                // The recycle manager uses positive codes: 1 returns to the menu and 2 closes
                // everything, unlike the negative codes of the other two managers.
                if(result3 == 1){
                    menuWindow.setNumber(getCanMakeItemNum(gameMainSceneControl));
                    menuWindow.register();
                    statusMenuWindow.register();

                    state = State.DEFAULT;

                }else if(result3 == 2){
                    menuWindow.close(gameMainSceneControl);
                    statusMenuWindow.close();

                    return 1;
                }

                break;

            case DEFAULT:
                //中央メニューウィンドウの処理する
                if(menuWindow.getBtnBack().touchFrame() == 1){
                    //メニューウィンドウを閉じる
                    menuWindow.close(gameMainSceneControl);
                    statusMenuWindow.close();

                    return 1;
                }

                if(menuWindow.getBtnItem().touchFrame() == 1){
                    //アイテムウィンドウを起動
                    itemWindowManager.open(gameMainSceneControl);
                    // The menu and status windows stay unregistered while a sub-window is up and
                    // are registered again when it returns to DEFAULT.
                    menuWindow.unregister();
                    statusMenuWindow.unregister();

                    //プライベートを変更
                    state = State.ITEM_WINDOW_OPEN;
                }

                if(menuWindow.getBtnAlchemy().touchFrame() == 1){
                    alchemyWindowManager.open(gameMainSceneControl);

                    menuWindow.unregister();
                    statusMenuWindow.unregister();

                    //プライベートの変更
                    state = State.ALCHEMY_WINDOW_OPEN;
                }

                if(menuWindow.getBtnSave().touchFrame() == 1){
                    // Saving leaves the state at DEFAULT, so the menu stays open after the scene
                    // and the item list are written.
                    mainSceneSave = new MainSceneSave();
                    mainSceneSave.save(gameMainSceneControl);

                    // Android toasts must be shown from the UI thread, so showToast is posted to
                    // the activity rather than called from the game update.
                    SceneControl.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("セーブしました。");
                        }
                    });

                    //アイテムリストを保存
                    GetItemListSave it = new GetItemListSave();
                    it.save();
                }

                if(menuWindow.getBtnRecycle().touchFrame() == 1){
                    //リサイクルウィンドウを開く
                    recycleWindowManager.open(gameMainSceneControl);
                    menuWindow.unregister();
                    statusMenuWindow.unregister();

                    //プライベートの変更
                    state = State.RECYCLE_WINDOW_OPEN;
                }

                //ステータスを更新
                statusUpdate(gameMainSceneControl);

                break;

            default:
                break;
        }

        // 0 means the menu is still open, including frames where a sub-window has just opened or
        // just returned.
        return 0;
    }

    /**
     * アイテムウィンドウを取得
     * @return
     */
    public ItemWindowManager getItemWindowManager() {
        return itemWindowManager;
    }

    /**
     * 錬金窓口を取得
     * @return
     */
    public AlchemyWindowManager getAlchemyWindowManager() {
        return alchemyWindowManager;
    }

    /**
     * 作れるアイテムの数を返す
     * @return
     */
    public int getCanMakeItemNum(GameMainSceneControl gameMainSceneControl){
        // Delegates to the alchemy manager, so it cannot be called before init has created it.
        return alchemyWindowManager.getCanMakeItemNum(gameMainSceneControl);
    }

    public void close(GameMainSceneControl gameMainSceneControl){
        // Closes only the menu and status windows; any open sub-window and the state are left as
        // they are.
        menuWindow.close(gameMainSceneControl);
        statusMenuWindow.close();
    }

    public void statusUpdate(GameMainSceneControl gameMainSceneControl){
        //SPが1以上の時
        if(gameMainSceneControl.getPlayerManager().getPlayer().getSp() > 0){
            int curSp = gameMainSceneControl.getPlayerManager().getPlayer().getSp();
            if(statusMenuWindow.getBtnPlusHp().touchFrame() == 1){
                //最大HPをプラスする
                Random random = new Random(System.currentTimeMillis());
                gameMainSceneControl.getPlayerManager().getPlayer().setSp(curSp - 1);
                gameMainSceneControl.getPlayerManager().getPlayer().addMaxHp(random.nextInt(5) + 1);

                //ステータスウィンドウを更新
                gameMainSceneControl.getStatusWindowManager().update(gameMainSceneControl);
                statusMenuWindow.updateText(gameMainSceneControl);

                //HPバーを更新
                int maxHp = gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp();
                gameMainSceneControl.getStatusWindowManager().getHpBar().setBarMaxLength(maxHp);

            }else if(statusMenuWindow.getBtnPlusAtk().touchFrame() == 1){
                //攻撃力をプラスする
                Random random = new Random(System.currentTimeMillis());
                gameMainSceneControl.getPlayerManager().getPlayer().setSp(curSp - 1);
                gameMainSceneControl.getPlayerManager().getPlayer().addAtk(random.nextInt(3) + 1);

                //ステータスウィンドウを更新
                statusMenuWindow.updateText(gameMainSceneControl);

            }else if(statusMenuWindow.getBtnPlusDef().touchFrame() == 1){
                //防御力をプラスする
                Random random = new Random(System.currentTimeMillis());
                gameMainSceneControl.getPlayerManager().getPlayer().setSp(curSp - 1);
                gameMainSceneControl.getPlayerManager().getPlayer().addDef(random.nextInt(3) + 1);

                //ステータスウィンドウを更新
                statusMenuWindow.updateText(gameMainSceneControl);
            }
        }
    }

    /**
     * 削除
     */
    public void delete(){
        // Only the menu window is deleted here.
        menuWindow.delete();
    }

    /**
     * トーストを表示する
     * @param text
     */
    private void showToast(String text){
        // The first call creates the toast at the top of the screen, 50 pixels down; later calls
        // reuse it and only change the text.
        if(toast == null){
            toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(),text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP,0,50);
        }
        else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * ステート
     */

    private enum State{
        ITEM_WINDOW_OPEN,
        STATUS_WINDOW_OPEN,
        ALCHEMY_WINDOW_OPEN,
        RECYCLE_WINDOW_OPEN,
        DEFAULT,
    }
}
