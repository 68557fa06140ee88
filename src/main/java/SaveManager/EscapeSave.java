/*
 * Saves the state that survives an escape from the main scene. The first block empties
 * mainScene.csv. It then writes escape.csv as a label line followed by half the player's total SP,
 * the value that EscapeLoad reads back. The second block writes every item the player holds to
 * SortieItem.csv, one comma-separated line per item. The two blocks have separate try blocks, so
 * the item file is still written if the first block fails.
 */
package SaveManager;

import Item.ItemProperty;
import Item.Item;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

public class EscapeSave {

    private String fileName = "SortieItem.csv";

    public EscapeSave(){

    }

    public void save(GameMainSceneControl gameMainSceneControl){
        try {
            // Opening the file with MODE_PRIVATE and closing it at once leaves mainScene.csv
            // empty.
            OutputStream out = SceneControl.getActivity().openFileOutput("mainScene.csv", Context.MODE_PRIVATE);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.close();
            out.close();

            out = SceneControl.getActivity().openFileOutput("escape.csv", Context.MODE_PRIVATE);
            writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));

            //持ち帰った時に取り戻すSpの計算
            int handingSp = gameMainSceneControl.getPlayerManager().getPlayer().getTotalSp()/2;
            // EscapeLoad skips this label line and parses the next one.
            writer.println("handingSp");//プレイヤーがもってるsp値
            writer.println(handingSp);
            writer.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            OutputStream out = SceneControl.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));

            for(int i=0; i<gameMainSceneControl.getPlayersItemManager().getSize(); i++){
                Item item = gameMainSceneControl.getPlayersItemManager().getItem(i);
                // Called on each item before its fields are read for the line.
                item.save();
                int fPropNum = item.getPropSize();
                ArrayList<Integer> fPropIds = new ArrayList<Integer>();
                ArrayList<Boolean> fPReveal = new ArrayList<Boolean>();

                for(int j=0; j<fPropNum; j++){
                    ItemProperty prop = item.getItemProp(j);
                    // Each property is stored as its integer id, with its reveal flag at the same
                    // index in fPReveal.
                    fPropIds.add(ItemProperty.parseInt(prop.prop));
                    fPReveal.add(prop.reveal);
                }

                // An example line is "5,2,10,0,1,3,true": id 5, usage count 2, strength 10, extra
                // 0, one property with id 3 that is revealed.
                String data = "" + item.getItemID() + ","
                        + item.getUsageCount() + ","
                        + item.getStrength() + ","
                        + item.getExtra() + ","
                        + fPropNum;

                for(int j=0; j<fPropIds.size(); j++){
                    data = data + "," + fPropIds.get(j)
                            + "," + fPReveal.get(j);
                }
                writer.println(data);

            }
            writer.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("","みっかかかります？");
        }
    }
}
