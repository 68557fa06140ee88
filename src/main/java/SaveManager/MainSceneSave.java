/*
 * Writes a snapshot of the current dungeon run to the app-private file mainScene.csv as UTF-8
 * text. It writes labelled sections in a fixed order: floor number and full map grid, player stats
 * and position, enemies with their conditions, traps, the remaining conditions, floor items, the
 * player's items, the shortcut window's item slots, a vision id and whether the map was obtained.
 * Each list section writes a label line, then its count, then one comma-separated line per entry,
 * so a reader has to take the sections in this order and use each count to know how many lines
 * follow. All data comes from the GameMainSceneControl passed in, and the only state kept between
 * calls is the Toast used to report a failed write.
 */
package SaveManager;

import Condition.Condition;

import Item.ItemProperty;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.Property;
import StaticValue.StaticValue;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

public class MainSceneSave {

    /**
     * Created on the first failure message and reused after that, so repeated failures update one
     * toast instead of stacking several.
     */
    private Toast toast;

    /**
     * Writes every section in one pass. Any IOException from opening, writing or closing is caught
     * here, printed and shown to the player as a toast, so the caller gets neither an exception
     * nor a return value saying the save failed.
     */
    public void save(GameMainSceneControl gameMainSceneControl){
        try {
            // MODE_PRIVATE overwrites an existing mainScene.csv rather than appending to it, so
            // the file holds only the latest snapshot.
            OutputStream out = SceneControl.getActivity().openFileOutput("mainScene"+ ".csv", Context.MODE_PRIVATE);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));

            //マップデータ
            writer.println("Dungeon");
            writer.println(gameMainSceneControl.getFloorNum());
            // The grid is 6 cells wider and taller than MAP_WIDTH by MAP_HEIGHT, and this line
            // gives the reader its size. The width needs no parentheses because + binds left to
            // right, so the two ints are added before the string is joined. With MAP_WIDTH 40 and
            // MAP_HEIGHT 30 the line reads 46,36, but without the parentheses the height would
            // print as 306.
            writer.println(StaticValue.MAP_WIDTH + 6 + "," + (StaticValue.MAP_HEIGHT + 6));
            // Rows go top to bottom, one line per y, with x running across the line, so the value
            // at column x of row y is map cell (x, y).
            for (int y = 0; y < StaticValue.MAP_HEIGHT + 6; y++) {
                for (int x = 0; x < StaticValue.MAP_WIDTH + 6; x++) {
                    writer.print(gameMainSceneControl.getMap().getMapData(x, y));
                    // 最後の一つ以外は、","をつける
                    if (x != (StaticValue.MAP_WIDTH + 6) - 1) {
                        writer.print(",");
                    }
                }
                // Ends the row, so the map section has exactly MAP_HEIGHT + 6 lines after the size
                // line.
                writer.println();
            }

            //プレイヤー
            writer.println("Player");

            // The player's position follows ten stat fields on this line, and the SP earned in the
            // run (handed back in part on an escape) comes last; a loader follows this order.
            int playerLv    = gameMainSceneControl.getPlayerManager().getPlayer().getLv();
            int playerHp    = gameMainSceneControl.getPlayerManager().getPlayer().getHp();
            int playerMaxHp    = gameMainSceneControl.getPlayerManager().getPlayer().getMaxHp();
            int playerATK   = gameMainSceneControl.getPlayerManager().getPlayer().getRealAtk();
            int playerDEF   = gameMainSceneControl.getPlayerManager().getPlayer().getRealDef();
            int playerEXP   = gameMainSceneControl.getPlayerManager().getPlayer().getExp();
            int playerSP    = gameMainSceneControl.getPlayerManager().getPlayer().getSp();
            int playerEnergy = gameMainSceneControl.getPlayerManager().getPlayer().getEnergy();
            int playerTension = gameMainSceneControl.getPlayerManager().getPlayer().getTension();
            // The type is stored as the integer that Property.parseInt returns for it, not as the
            // type object.
            int playerType  = Property.parseInt(gameMainSceneControl.getPlayerManager().getPlayer().getType());

            int playerMapX = gameMainSceneControl.getPlayerManager().getPlayer().mapX;
            int playerMapY = gameMainSceneControl.getPlayerManager().getPlayer().mapY;
            // Thirteen fields in all, in this order: lv, hp, maxHp, atk, def, exp, sp, energy,
            // tension, type, mapX, mapY, total SP.
            writer.println(playerLv + "," + playerHp + "," + playerMaxHp + "," + playerATK + "," + playerDEF + "," + playerEXP + "," + playerSP + "," + playerEnergy + "," + playerTension + "," + playerType + "," + playerMapX + "," + playerMapY + "," + gameMainSceneControl.getPlayerManager().getPlayer().getTotalSp());

            //エネミー
            int enemyNum = gameMainSceneControl.getEnemyManager().getEnemyNum();
            writer.println("Enemy");
            writer.println(enemyNum);

            for(int i = 0; i < enemyNum; i++){
                int id = gameMainSceneControl.getEnemyManager().getEnemy(i).getId();
                int hp= gameMainSceneControl.getEnemyManager().getEnemy(i).getHp();
                // getAtk and getDef are given the scene control, so the attack and defence saved
                // are whatever those calls return for the current scene.
                int atk = gameMainSceneControl.getEnemyManager().getEnemy(i).getAtk(gameMainSceneControl);
                int def = gameMainSceneControl.getEnemyManager().getEnemy(i).getDef(gameMainSceneControl);
                int mapX= gameMainSceneControl.getEnemyManager().getEnemy(i).mapX;
                int mapY= gameMainSceneControl.getEnemyManager().getEnemy(i).mapY;
                int conNum = gameMainSceneControl.getEnemyManager().getEnemy(i).getConditionNum();

                // Starts empty and gains a leading comma with each condition, so it can be
                // appended straight after the count field.
                String eConData = "";
                for(int c = 0; c < conNum; c++){
                    Condition con = gameMainSceneControl.getEnemyManager().getEnemy(i).getCondition(c);
                    int cId = con.getId();
                    int cTurn = con.getTurn();
                    int cElapsedTurn = con.getElapseTurn();
                    int cExtraId = con.getExtraId();
                    // Each condition adds four fields: id, total turns, elapsed turns and extra
                    // id.
                    eConData = eConData + "," + cId + "," + cTurn + "," + cElapsedTurn + "," + cExtraId;
                }

                // An enemy line has 7 + 4 × conNum fields. An enemy with two conditions gives 15
                // fields, and a reader uses the seventh field to know how many groups of four
                // follow.
                String eData = id + "," + hp + "," + atk + "," + def + "," + mapX+ "," + mapY+ "," + conNum;
                eData += eConData;
                writer.println(eData);
            }

            //トラップ
            writer.println("Trap");
            int trapNum = gameMainSceneControl.getTrapManager().getTrapNum();
            writer.println(trapNum);

            for(int i = 0; i < trapNum; i++){
                int id = gameMainSceneControl.getTrapManager().getTrap(i).getId();
                boolean isOpened_ = gameMainSceneControl.getTrapManager().getTrap(i).isOpened();
                boolean isLoop_ = gameMainSceneControl.getTrapManager().getTrap(i).isLoop();
                int mapX   = gameMainSceneControl.getTrapManager().getTrap(i).mapX;
                int mapY   = gameMainSceneControl.getTrapManager().getTrap(i).mapY;
                int exID = gameMainSceneControl.getTrapManager().getTrap(i).getExtraId();
                // Concatenating the booleans writes them as the text true or false.
                writer.println(id + "," + isOpened_ + "," + isLoop_ + "," + mapX + "," + mapY + "," +  exID);
            }

            //コンディション(敵以外)
            writer.println("Condition");
            // These lines use the same four-field order as an enemy's condition groups: id, turn,
            // elapsed turn, extra id.
            int conditionNum = gameMainSceneControl.getConditionManager().getConditionNum();
            writer.println(conditionNum);

            for(int i = 0; i < conditionNum; i++){
                int id = gameMainSceneControl.getConditionManager().getCondition(i).getId();
                int turn = gameMainSceneControl.getConditionManager().getCondition(i).getTurn();
                int elapsedTurn = gameMainSceneControl.getConditionManager().getCondition(i).getElapseTurn();
                int extraId = gameMainSceneControl.getConditionManager().getCondition(i).getExtraId();
                writer.println(id + "," + turn + "," + elapsedTurn + "," + extraId);
            }

            //フロアアイテム
            writer.println("FloorItem");
            int fiNum = gameMainSceneControl.getFloorItemManager().getItemNum();
            writer.println(fiNum);
            for(int i = 0; i < fiNum; i++){
                // save() runs on the item before any field is read, so getExtra at the end of the
                // line sees the item after that call.
                gameMainSceneControl.getFloorItemManager().getItem(i).save();
                int id = gameMainSceneControl.getFloorItemManager().getItem(i).getItemID();
                int usage = gameMainSceneControl.getFloorItemManager().getItem(i).getUsageCount();
                int strength= gameMainSceneControl.getFloorItemManager().getItem(i).getStrength();
                int mapX = gameMainSceneControl.getFloorItemManager().getItem(i).mapX;
                int mapY = gameMainSceneControl.getFloorItemManager().getItem(i).mapY;

                // Each property adds a pair of fields, its integer value and its reveal flag, and
                // the extra comes last. That makes 7 + 2 × fPropNum fields per line.
                int fPropNum = gameMainSceneControl.getFloorItemManager().getItem(i).getPropSize();
                ArrayList<Integer> fPropArray = new ArrayList<Integer>();
                ArrayList<Boolean> fRevealArray = new ArrayList<Boolean>();
                for(int p = 0; p < fPropNum; p++){
                    ItemProperty property= gameMainSceneControl.getFloorItemManager().getItem(i).getItemProp(p);
                    // Each property is stored as the integer that ItemProperty.parseInt gives for
                    // it, kept at the same index as its reveal flag in the parallel list.
                    fPropArray.add(ItemProperty.parseInt(property.prop));
                    fRevealArray.add(property.reveal);
                }

                // With two properties the finished line has 11 fields: these six, four from the
                // pairs, then the extra.
                String str= id + "," + usage + "," + strength+ "," + mapX + "," + mapY + "," + fPropNum;

                for(int p = 0; p < fPropArray.size(); p++){
                    str +=  "," + fPropArray.get(p) + "," + fRevealArray.get(p);
                }
                // The extra follows a variable number of pairs, so a reader finds it only by
                // stepping past fPropNum pairs.
                str += "," + gameMainSceneControl.getFloorItemManager().getItem(i).getExtra();

                writer.println(str);
            }

            //プレイヤーアイテム
            writer.println("PlayersItem");
            int poNum = gameMainSceneControl.getPlayersItemManager().getSize();
            writer.println(poNum);
            for(int i = 0; i < poNum; i++){
                //武器防具のエクストラ情報
                gameMainSceneControl.getPlayersItemManager().getItem(i).save();

                int id = gameMainSceneControl.getPlayersItemManager().getItem(i).getItemID();
                int usage = gameMainSceneControl.getPlayersItemManager().getItem(i).getUsageCount();
                int strength= gameMainSceneControl.getPlayersItemManager().getItem(i).getStrength();
                boolean shortCut= gameMainSceneControl.getPlayersItemManager().getItem(i).isShortCut();
                boolean isLock= gameMainSceneControl.getPlayersItemManager().getItem(i).isLock();
                String extra = gameMainSceneControl.getPlayersItemManager().getItem(i).getExtra();
                int pPropNum = gameMainSceneControl.getPlayersItemManager().getItem(i).getPropSize();
                ArrayList<Integer> pPropArray = new ArrayList<Integer>();
                ArrayList<Boolean> pRevealArray = new ArrayList<Boolean>();
                for(int p = 0; p < pPropNum; p++){
                    ItemProperty property= gameMainSceneControl.getPlayersItemManager().getItem(i).getItemProp(p);
                    pPropArray.add(ItemProperty.parseInt(property.prop));
                    pRevealArray.add(property.reveal);
                }

                // Player items order fields differently from floor items and have no map position.
                // The shortcut and lock flags come third and fourth, and the extra sits sixth
                // before the count instead of last. A line therefore has 7 + 2 × pPropNum fields,
                // for example 9 with one property.
                String str= id + "," + usage + "," + strength+ "," + Boolean.toString(shortCut)+ "," + Boolean.toString(isLock) + "," + extra + "," + pPropNum;

                for(int p = 0; p < pPropArray.size(); p++){
                    str +=  "," + pPropArray.get(p) + "," + pRevealArray.get(p);
                }

                writer.println(str);
            }

            //ショートカットウィンドウ
            writer.println("ShortCutWindow");
            // Writes the button count, then one line per button holding the index
            // getPlayersItemIndex returns for it, which refers to a position in the PlayersItem
            // list written just above.
            int shortCutWindowBtnNum = gameMainSceneControl.getShortCutWindowManager().getItemShortCutWindow().btnNum();
            writer.println(shortCutWindowBtnNum);
            for(int i = 0; i < shortCutWindowBtnNum; i++){
                int no = gameMainSceneControl.getShortCutWindowManager().getItemShortCutWindow().getPlayersItemIndex(gameMainSceneControl, i);
                writer.println(no);
            }

            //ゲーム設定
            writer.println("VisionManager");
            // The only value saved from the vision manager is its vision id.
            int visionNum = gameMainSceneControl.getVisionManager().getVisionId();
            writer.println(visionNum);

            writer.println("isGetMap");
            boolean isGetMap = gameMainSceneControl.isGetMap();
            // Written as the text true or false.
            writer.println(isGetMap);

            // The writer is closed before the stream so buffered text is flushed into the file.
            // PrintWriter keeps a write error to itself, so it is asked for one here.
            writer.close();
            out.close();
            // Throwing here turns a print failure that PrintWriter only recorded into the same
            // IOException path as a failed open or close.
            if (writer.checkError()) throw new IOException("mainScene.csv");
        }
        catch (IOException e) {
            e.printStackTrace();
            // runOnUiThread makes the toast get created and shown on the UI thread, whichever
            // thread save runs on.
            SceneControl.getActivity().runOnUiThread(new Runnable(){
                public void run() {
                    showToast("セーブに失敗しました");
                }
            });
        }
    }

    private void showToast(String s_){
        //同じトーストの表示は１つまで
        if(toast == null){
            // The application context and the top placement 50 pixels down are set only on first
            // creation; later calls just change the text.
            toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(), s_, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 50);
        }else{
            toast.setText(s_);
        }
        toast.show();
    }
}
