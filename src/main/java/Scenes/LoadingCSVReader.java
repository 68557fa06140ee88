/*
 * Reads the raw loading CSV resource as Shift-JIS and keeps in data the fields of the first line
 * whose leading number equals the requested id. Any exception is caught and only logged, and data
 * stays empty because it is filled only after a match.
 */
package Scenes;

import SceneControl.SceneControl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class LoadingCSVReader {
    public ArrayList<String> data = new ArrayList<String>();

    public int id = 0;

    public void read(int id) {
        try {
            InputStream is = SceneControl.getActivity().getResources().openRawResource(R.raw.loading);
            InputStreamReader isr = new InputStreamReader(is, "SJIS");
            BufferedReader br = new BufferedReader(isr);
            // Cleared first so one reader can be reused; a failed lookup leaves it empty.
            data.clear();
            try {
                String l;
                StringTokenizer token;
                // 先頭の値が id と一致する行を探す
                do {
                    l = br.readLine();
                    if (l == null) {
                        break;
                    }
                    token = new StringTokenizer(l, ",");
                } while (Integer.parseInt(token.nextToken()) != id);
                // The matched line is tokenised again from its start, so its id is kept as
                // data.get(0).
                StringTokenizer token1 = new StringTokenizer(l, ",");
                while (token1.hasMoreTokens()) {
                    data.add(token1.nextToken());
                }
            } catch (Exception e) {

                Log.d("", "読み込みに失敗しました");
            } finally {
                br.close();
            }
        } catch (Exception e) {
            Log.d("", "みっかかかりますよ");
        }
    }
}
