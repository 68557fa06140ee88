/*
 * Restores the player's SP after an escape from the file that EscapeSave writes. The first line,
 * the label, is read and logged. The second line is parsed as an integer and set on the current
 * player.
 */
package SaveManager;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EscapeLoad {

    public void load(GameMainSceneControl gameMainSceneControl){
        try {
            //プレイヤーがもってるsp値です
            InputStream in = SceneControl.getActivity().openFileInput("escape.csv");
            InputStreamReader inputStreamReader = new InputStreamReader(in,"SJIS");

            // BufferedReaderクラスのインスタンスを生成
            BufferedReader reader = new BufferedReader(inputStreamReader);
            // readLineメソッドを使い、1行ずつ文字列を読み込む
            String l = reader.readLine();
            Log.d("",l);
            l = reader.readLine();
            Log.d("",l);
            // A value that is not a number throws NumberFormatException, which the IOException
            // catch below does not handle.
            int handingSp = Integer.parseInt(l);
            gameMainSceneControl.getPlayerManager().getPlayer().setSp(handingSp);


            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("","みっかかかります？");
        }
    }
}
