/*
 * Two-call task. The first call only advances the phase. The second saves the main scene, tears it
 * down, hides the scroll view on the UI thread, stops all music and switches to a GameLoadScene
 * for the stored id.
 */
package Task;

import SaveManager.MainSceneSave;

import SceneControl.SceneControl;

import Scenes.GameLoadScene;
import Scenes.GameMainSceneControl;

import SoundManager.SoundManager;

import android.view.View;
import android.widget.ScrollView;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class AdvItemUse extends Task{
	private int advId=1;
	private int phase=0;
	
	
	public void setItemId(int advId){
		// Maps the item id onto a load-scene id, e.g. 413 becomes 2 and 415 becomes 4.
		this.advId=(advId-413)+2;
		
	}
	
	@Override
	public int task(GameMainSceneControl main) {
		if(phase==0){
			phase++;
		}else if(phase==1){
			MainSceneSave sav=new MainSceneSave();
			sav.save(main);
			
			main.delete();
			main.getScene().detachChildren();
			main.setGameEnd(true);
			// The view is changed through runOnUiThread because Android views may only be touched
			// on the UI thread.
			SceneControl.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					ScrollView sv=(ScrollView)SceneControl.getActivity().findViewById(R.id.scrollView);
					sv.setVisibility(View.INVISIBLE);
				}});
			
			
			SoundManager.allMusicStop();
			GameLoadScene gs=new GameLoadScene(advId,1);
			SceneControl.changeScene(gs);
			return 1;
		}
		
		return 0;
	}

}
