/*
 * Writes the static GetItemList to GetItemList.csv, one id per line in list order, in the format
 * that GetItemListLoad reads back.
 */
package SaveManager;

import SceneControl.SceneControl;

import StaticValue.GetItemList;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class GetItemListSave {
    private String fileName = "GetItemList.csv";



    public GetItemListSave(){

    }

    public void save(){

        try {

            // MODE_PRIVATE replaces the previous file contents instead of appending to them.
            OutputStream out = SceneControl.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));

            for(int i = 0; i< GetItemList.getSize(); i++){
                writer.println(GetItemList.getId(i));
            }



            writer.close();

            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("","みっかかかります？");
        }
    }
}
