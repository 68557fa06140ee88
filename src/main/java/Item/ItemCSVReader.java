/*
 * Loads one row of the raw item CSV resource, decoded as Shift_JIS, into data. read(id) scans line
 * by line, and on the first row whose first field equals id it splits that row on commas into data
 * and returns.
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

//アイテムCSVを読み込むクラス
public class ItemCSVReader{
	public ArrayList<String> data=new ArrayList<String>();
	public int id=0;


	//データ読み込み
	public void read(int id){
		try {
			//csvの読み込み カンマ区切りで代入
			InputStream is=SceneControl.getActivity().getResources().openRawResource(R.raw.item);
			InputStreamReader isr=new InputStreamReader(is,"SJIS");
			BufferedReader br=new BufferedReader(isr);

			String line="";
			// data is cleared before the scan, so an ID that is not found leaves it empty. A line
			// whose first field is not an integer throws and ends the scan.
			data.clear();
			try {
				//一行読み込み&&EOFまで
				while((line=br.readLine())!=null){

					//アイテムID取得　判定
					StringTokenizer token=new StringTokenizer(line,",");

					if(Integer.parseInt(token.nextToken())==id){
						StringTokenizer token2=new StringTokenizer(line,",");
						//カンマ区切り
						while(token2.hasMoreTokens()){
							// StringTokenizer skips empty fields, so consecutive commas move later
							// columns to lower indexes.
							data.add(token2.nextToken());
						}
						return;
					}
				}
				//該当IDが見つからなかった
				Log.d("","読み込みに失敗しました");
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
