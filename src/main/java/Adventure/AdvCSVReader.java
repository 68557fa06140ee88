/*
 * Loads a raw Android resource line by line, decoding it as Shift_JIS, and appends each line to
 * the public data list for callers to read after read returns.
 */
package Adventure;

import SceneControl.SceneControl;

import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AdvCSVReader {
	/**
	 * Lines accumulate across read calls; nothing clears the list between files.
	 */
	public ArrayList<String> data;
	public AdvCSVReader() {
		data = new ArrayList<String>();
	}
	
	public void read(int fileId) {
		try {
	        // res/raw配下のファイルに読み込み
	        Resources resources = SceneControl.getActivity().getResources();
	        InputStream inputStream = resources.openRawResource(fileId);				
	        //InputStreamReaderでSJISとして読み込み
	        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "SJIS");
	        //バッファで1行ずつ読み込み
	        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	        //リストに順に記録
	        String line;
	        while((line = bufferedReader.readLine()) != null ){
	        	data.add(line);
	        }
	        bufferedReader.close();

		}catch(Exception e) {
			// Any failure is only logged, and lines read before it stay in data.
			Log.d("","みっかかかりますよ？");
		}
	}
}
