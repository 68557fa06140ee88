/*
 * Appends a colored line to the on-screen message log. The work happens in setText on the UI
 * thread, so a message appears as soon as it is constructed; task() does nothing but finish at
 * once.
 */
package Task;

import AndEngine.AndEngineFont;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import rogue.star.tns.tennen_pama.com.rogue.R;

/**
 *	メッセージウィンドウにテキストを表示のOBJ
 */
public class Message extends Task{
	private String text;

	private AndEngineFont font;
	public enum MsgColor{
		WHITE,
		RED,
		GREEN,
		BLUE,
		BLACK,
		CYAN,
	}

	/**
	 * Shows nothing until setText is called.
	 */
	public Message(){
	}

	public Message(GameMainSceneControl gameMainSceneControl , String text , MsgColor msgColor){
		setText(gameMainSceneControl , text , msgColor);
	}

	/**
	 * All view work is posted to the UI thread, so this can be called from any thread.
	 */
	public void setText(final GameMainSceneControl gameMainSceneControl , final String str , final MsgColor msgColor){

		SceneControl.getActivity().runOnUiThread(new Runnable() {
			public void run() {

				final LinearLayout linearLayout = (LinearLayout) SceneControl.getActivity().findViewById(R.id.linear);
				TextView textView = new TextView(SceneControl.getActivity());
				textView.setText(str);
				switch(msgColor){
					case RED:
						textView.setTextColor(Color.RED);break;
					case WHITE:
						textView.setTextColor(Color.WHITE);break;
					case BLACK:
						textView.setTextColor(Color.BLACK);break;
					case BLUE:
						textView.setTextColor(Color.BLUE);break;
					case GREEN:
						textView.setTextColor(Color.GREEN);break;
					case CYAN:
						textView.setTextColor(Color.CYAN);break;
				}
				textView.setGravity(Gravity.LEFT);
				linearLayout.addView(textView);
				final ScrollView scrollView = (ScrollView)SceneControl.getActivity().findViewById(R.id.scrollView);
				// Posting the scroll lets the new view be laid out first, so getBottom includes
				// it.
				scrollView.post(new Runnable() {
											public void run() {
												scrollView.scrollTo(0, linearLayout.getBottom());
											}
				});
				// After each add the oldest line is dropped once there are 20, so the log holds at
				// most 19 lines.
				if(linearLayout.getChildCount() >= 20)
					linearLayout.removeViewAt(0);
			}
		});
	}

	@Override
	public int task(GameMainSceneControl gameMainSceneControl) {
		return 1;
	}

	@Override
	public void delete() {
		super.delete();
	}

}
