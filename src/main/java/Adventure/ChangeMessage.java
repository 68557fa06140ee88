/*
 * Shows one line of dialogue on the first call, then returns 0 on each call until the scene touch
 * button reports 1.
 */
package Adventure;

import Scenes.GameAdvSceneControl;

public class ChangeMessage extends AdvTask {
	private int phase = 0;
	private String msg;
	public void setMsg(String msg) {
		this.msg = msg;
	}
		
	
	@Override
	public int task(GameAdvSceneControl control) {
		if (phase == 0) {
			control.getMsg().setText(msg);
			phase = 1;
		} else if (phase == 1) {
			if (control.getBtnSceneTouch().touchFrame() == 1)
				return 1;
		}
		return 0;
	}

}
