/*
 * Looks up one row of the raw alchemy CSV resource by its numeric first column and leaves that
 * row's fields in data. read decodes the file as Shift_JIS and scans lines until the first field
 * equals num. Any failure is logged, not thrown.
 */
package Window;

import SceneControl.SceneControl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class AlchemyCSVReader {

    /**
     * Fields of the last matched row, first column included: read(3) on the line "3,a,b" gives
     * ["3","a","b"]. StringTokenizer drops empty fields between commas, which shifts later columns
     * left.
     */
    public ArrayList<String> data = new ArrayList<String>();
    public int id = 0;

    public void read(int num)
    {
        try {
            InputStream is = SceneControl.getActivity().getResources().openRawResource( R.raw.alchemy);
            InputStreamReader inReader = new InputStreamReader(is , "SJIS");

            BufferedReader buffReader = new BufferedReader(inReader);

            // トライ
            try
            {
                String line;
                StringTokenizer token;
                // Cleared before the scan, so a missed id or a parse error leaves data empty
                // rather than holding the previous row.
                data.clear();

                while((line = buffReader.readLine()) != null)
                {
                    // カンマ毎に分割
                    token = new StringTokenizer(line, ",");

                    // A first field that is not an integer, or a blank line with no token, throws
                    // here, and the catch below ends the scan.
                    if (Integer.parseInt(token.nextToken()) == num)
                    {
                        StringTokenizer sToken = new StringTokenizer(line, ",");
                        while(sToken.hasMoreTokens())
                        {
                            data.add(sToken.nextToken());
                        }
                        break;
                    }

                }
                // 該当するIDの行が見つからなかった
                if (line == null)
                {
                    Log.d("", "読み込みに失敗しました");
                }
            }catch (Exception e)
            {
                Log.d("", "読み込みに失敗しました");
            }finally
            {
                buffReader.close();
            }
        }catch(Exception e)
        {
            Log.d("", "みっかかかりますよ");
        }
   }
}
