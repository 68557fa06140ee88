/*
 * Reads GetItemList.csv, one integer item id per line, and adds each id to the static GetItemList.
 * The ids are appended to whatever the list already holds. If the list then holds any ids, it is
 * written back through GetItemListSave.
 */
package SaveManager;

import SceneControl.SceneControl;

import StaticValue.GetItemList;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GetItemListLoad {

    private String fileName = "GetItemList.csv";

    public void load(){

        try {
            InputStream in = SceneControl.getActivity().openFileInput(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(in,"SJIS");

            // BufferedReaderクラスのインスタンスを生成
            BufferedReader reader = new BufferedReader(inputStreamReader);
            // readLineメソッドを使い、1行ずつ文字列を読み込む
            String l;
            // Reads until the end of the file. A non-numeric line throws NumberFormatException,
            // which is not caught here.
            while ((l = reader.readLine()) != null) {
                int id = Integer.parseInt(l);
                GetItemList.add(id);
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("","みっかかかります？");
        }

        //セーブする
        if(GetItemList.getSize()!=0) {
            GetItemListSave getItemListSave = new GetItemListSave();
            getItemListSave.save();
        }



    }
}
