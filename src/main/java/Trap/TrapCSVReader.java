/*
 * TrapCSVReader finds one row of the raw trap CSV resource, decoded as Shift_JIS, by its first
 * field, and stores all of that row's fields, id included, in data. Callers read data after read
 * returns. data is cleared on each call, so an empty list means no row matched or reading failed.
 */
package Trap;

import SceneControl.SceneControl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class TrapCSVReader
{

    public ArrayList<String> data = new ArrayList<String>();
    public int id = 0;

    public void read(int id)
    {
        try
        {
            //各種変数
            InputStream fis = SceneControl.getActivity().getResources().openRawResource(R.raw.trap);
            InputStreamReader isr = new InputStreamReader(fis, "SJIS");
            BufferedReader br = new BufferedReader(isr);
            String l;

            data.clear();

            try
            {
                while ((l = br.readLine()) != null)
                {
                    StringTokenizer token = new StringTokenizer(l, ",");
                    // The first field of every line scanned must parse as an integer. A line that
                    // does not throws into the catch below and ends the search with data still
                    // empty. StringTokenizer skips empty fields, so an empty column shifts the
                    // later ones down.
                    if (Integer.parseInt(token.nextToken()) == id)
                    {
                        token = new StringTokenizer(l, ",");
                        while (token.hasMoreTokens())
                        {
                            data.add(token.nextToken());
                        }
                        break;
                    }
                }
                //該当するidの行が無かった
                if (l == null)
                {
                    Log.d("", "読み込みに失敗しました");
                    return;
                }
            }
            catch (Exception e)
            {
                Log.d("", "読み込みに失敗しました");
            }
            finally
            {
                br.close();
            }
        }
        catch (Exception e)
        {
            Log.d("", "みっかかかりますよ");
        }
    }
}
