/*
 * Creates the player on a random room tile with a random type, or attaches a loaded player, and
 * gives the game scene access to the player's map position and room. Positions are held both in
 * map tiles and in world pixels, where one tile is 80 pixels. init or setPlayer must run before
 * the getters, because player is null until then.
 */
package GameManager;

import Character.Player;

import Scenes.GameMainSceneControl;

import StaticValue.Property;

import android.graphics.Point;

import java.util.Random;

import org.andengine.entity.scene.Scene;

/**
 * プレイヤーマネージャー
 * 目的：プレイヤーのインスタンスを生成し、ゲームシーンで使うインスタンスを減らす
 */

public class PlayerManager {
    private Player player;
    private Scene scene;

    public PlayerManager(Scene scene){
        this.scene = scene;
    }

    /**
     * 初期化
     */
    public void init(GameMainSceneControl gameMainSceneControl){
        // The map picks a random room point seeded with the current time.
        Point p = gameMainSceneControl.getMap().getRandomRoomPoint(System.currentTimeMillis());

        //プレイヤーの生成
        player = new Player();
        player.init(TextureManager.getAndEngineTiledTexture("Player/actor01/actor01.png", 6, 4).getTiledTextureRegion());
        player.setCamera(gameMainSceneControl.getCamera());
        player.mapX = p.x;
        player.mapY = p.y;
        //プレイヤーのタイプを決める
        Random r = new Random(System.currentTimeMillis());
        // nextInt(8) gives a type index from 0 to 7, which Property maps to a player type.
        int n = r.nextInt(8);
        player.setType(Property.getTypeFromInteger(n));
        // Tiles convert to pixels at 80 each: tile (3, 5) becomes world position (240, 400).
        player.setWorldPosition(p.x * 80, p.y * 80);
        //最初の位置設定
        player.setDevicePosition(player.getDeviceX(), player.getDeviceY(), 80, 80);
        //プレイヤーをシーンにつける
        player.attach(scene);
    }

    /**
     * 読み込み用プレイヤーのセット
     * @param p
     */
    public void setPlayer(Player p){
        this.player = p;
        // A loaded player is attached to this manager's scene without the random placement and
        // type that init applies.
        player.attach(scene);
    }

    /**
     * プレイヤーを取得
     * @return
     */
    public Player getPlayer(){
        return player;
    }

    public Point getPlayerPos(){
        // A new Point is built on each call, so changing it does not move the player.
        Point p = new Point();
        p.x = player.mapX;
        p.y = player.mapY;

        return p;
    }

    /**
     * マネージャーの削除
     */
    public void delete(){

    }

    /**
     * プレイヤーがいる部屋番号を取得する
     * @param gameMainSceneControl
     * @return int
     * 部屋番号
     */
    public int getRoomNum(GameMainSceneControl gameMainSceneControl){
        // The room number is the map's room data at the player's current tile.
        return gameMainSceneControl.getMap().getRoomData(player.mapX, player.mapY);
    }
}
