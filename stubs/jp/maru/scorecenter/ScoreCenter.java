// Stand-in for the ScoreCenter ranking service (jp.maru.scorecenter.ScoreCenter): keeps each board's best score on the device.
package jp.maru.scorecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ScoreCenter {

	/** SharedPreferences file holding the best score of each board, keyed by board id. */
	public static final String PREFS = "ScoreCenter";
	private static final ScoreCenter INSTANCE = new ScoreCenter();

	private Context context;
	private boolean logEnable;

	public static ScoreCenter getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	/** Nothing is shown in a view, so there is no view to keep. */
	public void setKeepViewCacheEnable(boolean enable) {
	}

	/** Keeps value when it is a number above the board's best so far. */
	public void postScore(String boardId, String value) {
		long score;
		try {
			score = Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains(boardId) || score > prefs.getLong(boardId, 0)) {
			prefs.edit().putLong(boardId, score).apply();
		}
		if (logEnable) {
			Log.d("ScoreCenter", "postScore " + boardId + " " + value);
		}
	}

	/** Shows the board's best score in a Toast, on the UI thread. */
	public void show(String boardId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		final String text = prefs.contains(boardId)
				? "ベストスコア: " + prefs.getLong(boardId, 0) : "スコアはまだありません";
		final Context ctx = context;
		Runnable toast = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			toast.run();
		} else {
			new Handler(Looper.getMainLooper()).post(toast);
		}
	}
}
