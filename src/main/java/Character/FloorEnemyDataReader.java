/*
 * Loads the floorenmy raw resource as Shift_JIS text. It copies every comma-separated field of the
 * first line whose leading number equals id into data. data is cleared first, so it stays empty
 * when no line matches or reading fails, and failures are only logged.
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

public class FloorEnemyDataReader {
	public ArrayList<String> data = new ArrayList<>();
	public int id = 0;

	public void read(int id) {
		try {
			InputStream is = SceneControl.getActivity().getResources().openRawResource(R.raw.floorenmy);
			InputStreamReader isr = new InputStreamReader(is,"SJIS");
			BufferedReader br = new BufferedReader(isr);

			String l;

			data.clear();

			try {
				while ((l = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(l, ",");
					// StringTokenizer skips empty fields, so a blank CSV cell shifts all later
					// columns left.
					if(Integer.parseInt(token.nextToken()) == id){
						StringTokenizer token1 = new StringTokenizer(l, ",");
						while(token1.hasMoreTokens()){
							data.add(token1.nextToken());
						}
						return;
					}
				}
				// 該当する行が見つからなかった
				Log.d("", "読み込みに失敗しました");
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
