/*
 * Loads a raw resource line by line, decoded as SJIS (Shift_JIS), into the public data list and
 * replaces whatever the list held before; the id field is not touched here.
 */
package Story;

import SceneControl.SceneControl;

import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StoryCSVReader {
	public ArrayList<String> data=new ArrayList<String>();
	public int id=0;
	public StoryCSVReader(){
		
	}
	
	public void read(int resourceId){		
		try{
			Resources as=SceneControl.getActivity().getResources();
			InputStream is = as.openRawResource(resourceId);
			InputStreamReader isr = new InputStreamReader( is ,"SJIS");
			BufferedReader br = new BufferedReader( isr );
			
			// The list is cleared only after the resource has opened, so if opening fails the list
			// keeps its previous lines.
			data.clear();
			String lineBuf;
			
			try{
				while( ( lineBuf = br.readLine() ) != null ){
					data.add(lineBuf);
				}
				br.close();
			}catch( Exception e ){
				Log.d("","読み込みに失敗しました");
			}
		}catch(Exception e){
			Log.d("","みっかかかりますよ");
		}
	}
	
}
