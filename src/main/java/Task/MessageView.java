/*
 * Makes the message log visible again on the UI thread and finishes in one call; it is the
 * counterpart to the tasks that hide the same scroll view.
 */
package Task;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.view.View;
import android.widget.ScrollView;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class MessageView extends Task {

	@Override
	public int task(GameMainSceneControl gameMainSceneControl) {
		SceneControl.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				((ScrollView)SceneControl.getActivity().findViewById(R.id.scrollView)).setVisibility(View.VISIBLE);
			}
		});
		return 1;
	}

}
