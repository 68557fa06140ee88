/*
 * Loads one row of the login table from a raw resource, decoded as Shift_JIS, into data as its
 * comma-separated fields. Errors are only logged, not thrown. A failure to open the resource
 * happens before data.clear and leaves the previous row in place.
 */
package Item;

import SceneControl.SceneControl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class LogInItemCSVReader {

    public ArrayList<String> data;
    public int id;

    public LogInItemCSVReader(){
        data = new ArrayList<String>();
        id=0;    }

    /**
     * Stops at the first line whose leading field equals inID, and the id field itself is copied
     * into data as element 0. A non-numeric leading field throws before anything is added, so data
     * stays empty.
     */
    public void read(int inID){
        try{
            InputStream in = SceneControl.getActivity().getResources().openRawResource(R.raw.login);
            InputStreamReader inR = new InputStreamReader( in,"SJIS");
            BufferedReader bRead = new BufferedReader( inR );

            data.clear();
            String tmp;
            try{
                while( (tmp = bRead.readLine() ) != null ){
                    StringTokenizer token = new StringTokenizer(tmp,",");
                    int n = Integer.parseInt(token.nextToken());
                    if(n == inID){
                        break;
                    }
                }
                // tmp is null when no line matches; the tokenizer then fails and the error is logged
                StringTokenizer token2 = new StringTokenizer(tmp,",");
                while(token2.hasMoreTokens()){
                    data.add(token2.nextToken());
                }
            }catch(Exception e){Log.d("","読み込みに失敗しました");}
            bRead.close();
        }catch(Exception e){Log.d("","みっかかかりますよ");}
    }

}
