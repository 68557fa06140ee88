/*
 * Loads one enemy's data from the raw "enemy" CSV resource. read scans the file line by line and
 * compares the first field, read as an integer, with the requested id. On the first match it
 * stores every comma-separated field of that line in data and stops. data is cleared first, so if
 * no line matches, it is left empty.
 */
package Character;

import SceneControl.SceneControl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class EnemyCSVReader {
	public ArrayList<String> data = new ArrayList<String>();

	public int id = 0;
	public void read(int id){
		String l;

		try {
			InputStream is = SceneControl.getActivity().getResources().openRawResource(R.raw.enemy);
			// The resource is decoded as Shift_JIS text.
			InputStreamReader  isr = new InputStreamReader(is,"SJIS");
			BufferedReader br = new BufferedReader(isr);

			StringTokenizer st;
			data.clear();
			//1行ずつ取り出し、IDが一致する行をカンマ区切りで格納
			String d = "";
			try {
				while((l = br.readLine()) != null){
					st = new StringTokenizer(l,",");
					// A first field that is not a number throws an exception, which the inner
					// catch logs, ending the scan. StringTokenizer also skips empty fields, so
					// blank columns shift later values.
					if(Integer.parseInt(st.nextToken()) == id){
						StringTokenizer star = new StringTokenizer(l,",");
						while(star.hasMoreTokens()){
							d = star.nextToken();
							data.add(d);
						}
						break;
					}
				}
				// l is null only if the loop reached the end of the file without a match.
				if(l == null) Log.d("","読み込みに失敗しました");
			} catch (Exception e) {
				Log.d("","読み込みに失敗しました");
			} finally {
				br.close();
			}
		} catch (Exception e) {
			Log.d("","みっかかかりますよ");
		}
	}

}
