package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rogue.star.tns.tennen_pama.com.rogue.MainActivity;
import rogue.star.tns.tennen_pama.com.rogue.R;

/**
 * Device stand-in: Android runs here under Robolectric, which has no screen and no finger. This
 * launches MainActivity and plays the part of the phone: it advances the main looper (and so the
 * engine stand-in's update loop), injects taps at 720x1280 screen coordinates, and prints what the
 * screen shows. Run from the README with commands on standard input; the job tests drive it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	/**
	 * One frame at about 60 Hz. waitSeconds rounds up to whole frames: 0.05 s runs frames at 0,
	 * 16, 32 and 48 ms, so four frames or 64 ms.
	 */
	private static final long FRAME_MS = 16;

	private ActivityController<MainActivity> controller;
	private int toastsSeen;
	/** Threads that ran before the game started; the game's own threads are the others. */
	private final java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
	private final List<Throwable> thrown = new ArrayList<>();

	/** Launches the app as in a new process: the game's static state starts empty. */
	public MainActivity start() {
		// An exception on any thread is kept here and rethrown by frame(), so a crash on a game
		// thread fails the test on the test's own thread.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { synchronized (thrown) { thrown.add(e); } });
		// Static lists in these classes outlive an activity within the same JVM. Only fields of a
		// List type are emptied.
		for (Class<?> c : new Class<?>[] {GameManager.TaskManager.class, GameManager.TextureManager.class,
				GameManager.MessageManager.class, SoundManager.SoundManager.class, StaticValue.GetItemList.class}) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (List.class.isAssignableFrom(f.getType())) ((List<?>) ReflectionHelpers.getStaticField(f)).clear();
			}
		}
		// The hard-mode flag is static as well, so each start begins in normal mode.
		StaticValue.StaticValue.isHard = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return activity();
	}

	public MainActivity activity() {
		return controller.get();
	}

	public Scene scene() {
		return activity().getEngine().getScene();
	}

	/** Game time passes: the looper and the engine advance, and the game's own threads are let finish. */
	public void waitSeconds(double seconds) {
		for (long t = 0; t < seconds * 1000; t += FRAME_MS) {
			frame();
		}
	}

	private void frame() {
		// The main looper advances one frame. Then each game thread is joined for up to 10 s, so
		// its results are in place before anything is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		for (Thread th : Thread.getAllStackTraces().keySet()) {
			if (th != Thread.currentThread() && !before.contains(th) && isGames(th)) {
				try {
					th.join(10000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		rethrow();
	}

	/**
	 * A thread the game started itself: its stack runs through the game's own packages. A thread
	 * that is only starting (no frames yet beyond Thread's own) is given a moment to get there.
	 */
	private static boolean isGames(Thread th) {
		// A new thread gets up to 1000 yields to leave Thread's own frames. A thread that has died
		// in the meantime does not count as the game's.
		for (int i = 0; i < 1000 && th.isAlive(); i++) {
			boolean starting = true;
			for (StackTraceElement f : th.getStackTrace()) {
				// The game's packages start with a capital letter, as in Scenes.GameMainScene,
				// while platform and library packages start in lower case.
				if (f.getClassName().matches("[A-Z]\\w*\\..*")) return true;
				starting &= f.getClassName().startsWith("java.lang.Thread");
			}
			if (!starting) return false;
			Thread.yield();
		}
		return false;
	}

	private void rethrow() {
		synchronized (thrown) {
			if (!thrown.isEmpty()) {
				// Only one collected exception is thrown per frame. Any others stay queued for
				// later frames.
				Throwable e = thrown.remove(0);
				throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
			}
		}
	}

	/** A finger down at x,y, held a few frames, then up. */
	public void tap(float x, float y) {
		// The finger is held for four frames, about 64 ms, before it is lifted.
		activity().getEngine().onTouch(TouchEvent.ACTION_DOWN, x, y);
		for (int i = 0; i < 4; i++) frame();
		activity().getEngine().onTouch(TouchEvent.ACTION_UP, x, y);
		frame();
	}

	/** What the screen shows, one item a line. */
	public List<String> look() {
		List<String> out = new ArrayList<>();
		out.add("scene: " + scene().getClass().getSimpleName());
		entities(scene(), out);
		View scroll = activity().findViewById(R.id.scrollView);
		if (scroll.getVisibility() == View.VISIBLE) {
			LinearLayout linear = activity().findViewById(R.id.linear);
			for (int i = 0; i < linear.getChildCount(); i++) {
				out.add("log: " + ((TextView) linear.getChildAt(i)).getText());
			}
		}
		List<Toast> shown = shadowOf(activity().getApplication()).getShownToasts();
		// toastsSeen carries over between calls, so each toast is listed only by the first look
		// after it is shown.
		for (; toastsSeen < shown.size(); toastsSeen++) {
			out.add("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toastsSeen)), "text"));
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			out.add("dialog: " + (d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle() : ""));
		}
		// getNextStartedActivity takes the intent out, so each started activity is reported once.
		for (Intent it; (it = shadowOf(activity()).getNextStartedActivity()) != null; ) {
			out.add("intent: " + it.getAction() + " " + it.getData());
		}
		for (Music m : activity().getMusicManager().getMusics()) {
			if (m.isPlaying()) out.add("music: " + m.getAssetPath());
		}
		return out;
	}

	private void entities(IEntity parent, List<String> out) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			IEntity e = parent.getChildByIndex(i);
			// An entity with alpha 0 is not listed, but its children are still walked below.
			if (e.getAlpha() > 0) {
				// The position is the entity's local origin in scene coordinates, with its size
				// rounded to whole pixels.
				float[] p = e.convertLocalToSceneCoordinates(0, 0);
				String at = Math.round(p[0]) + "," + Math.round(p[1]) + " " + Math.round(e.getWidth()) + "x" + Math.round(e.getHeight());
				// A sprite batch is summed up by its count, and its members are not walked.
				if (e instanceof SpriteGroup) {
					out.add("sprites: " + e.getChildCount() + " in a batch");
					continue;
				} else if (e instanceof Sprite) {
					out.add("sprite: " + ((Sprite) e).getTextureRegion().getAssetPath() + " " + at);
				} else if (e instanceof Text) {
					out.add("text: " + ((Text) e).getText().toString().replace("\n", " "));
				}
			}
			entities(e, out);
		}
	}

	/** Answers the text-input dialog shown. */
	public void dialog(boolean ok, String text) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		if (ok) {
			((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText(text);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			d.cancel();
		}
		frame();
	}

	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) return f;
			}
		}
		return null;
	}

	public void pause() {
		controller.pause();
		frame();
	}

	public void resume() {
		controller.resume();
		frame();
	}

	/** The activity is finished and started again; files and preferences are kept. */
	public void restart() {
		// Unlike start, this keeps static state as it is, besides files and preferences.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		frame();
	}

	/** Runs one command line; what `look` shows is printed to out. */
	public void command(String line, PrintStream out) {
		// At most three words are taken, so dialog text keeps its spaces: "dialog ok A B" enters
		// "A B".
		String[] w = line.trim().split("\\s+", 3);
		switch (w[0]) {
			case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "wait": waitSeconds(Double.parseDouble(w[1])); break;
			case "look": for (String s : look()) out.println(s); break;
			case "pause": pause(); break;
			case "resume": resume(); break;
			case "restart": restart(); break;
			case "dialog": dialog(w[1].equals("ok"), w.length > 2 ? w[2] : ""); break;
			case "": break;
			default: out.println("unknown command: " + line);
		}
	}

	/** The README's start: the commands come from standard input, one a line. */
	@Test
	public void run() throws Exception {
		// Output goes straight to file descriptor 1, UTF-8 encoded and flushed on each line, so
		// Japanese screen text prints as shown.
		PrintStream out = new PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.out), true, "UTF-8");
		start();
		frame();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			command(line, out);
		}
	}

	public static void main(String[] args) {
		Result r = new JUnitCore().run(Device.class);
		for (Failure f : r.getFailures()) {
			f.getException().printStackTrace();
		}
		// The exit code is 0 only if the run had no failure.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
