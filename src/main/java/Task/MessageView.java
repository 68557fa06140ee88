package Task;

import SceneControl.SceneControl_2;

import Scenes.GameMainSceneControl;

import android.view.View;
import android.widget.ScrollView;

import rogue.star.tns.tennen_pama.com.rogue.R;

/**
 * Shows the message log again after other tasks hid it, and finishes in one call.
 */
public class MessageView extends Task_2 {

	@Override
	public int task(GameMainSceneControl gameMainSceneControl) {
		SceneControl_2.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				((ScrollView)SceneControl_2.getActivity().findViewById(R.id.scrollView)).setVisibility(View.VISIBLE);
			}
		});
		return 1;
	}

}
