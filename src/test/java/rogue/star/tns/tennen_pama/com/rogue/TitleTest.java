/*
 * Covers the title screen with and without a saved run, plus the extra button. start sets the
 * shared field d that shows and player read. saveARun plays into the dungeon, records the player's
 * position and HP, restarts, and checks the stored flag. The tests then tap START and answer the
 * resume dialog.
 */
package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import Character.Player;
import Scenes.GameMainSceneControl;
import device.Device;

/** The title screen: a new game, resuming or discarding a saved run, and the extra button. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	private static final String ASK = "text: 前回の中断データがあります 中断データから始めますか？";

	private Device d;

	private Device start() {
		d = new Device();
		d.start();
		d.waitSeconds(1);
		return d;
	}

	private boolean shows(String prefix) {
		return d.look().stream().anyMatch(s -> s.startsWith(prefix));
	}

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Plays a new game into the dungeon and leaves the app on the player's turn, which saves the run. */
	private int[] saveARun() {
		start();
		d.tap(360, 937);
		d.waitSeconds(1);
		d.tap(700, 900);      // Skip
		d.waitSeconds(1);
		d.tap(360, 1030);     // close the login popup
		d.waitSeconds(1);
		d.tap(360, 1050);     // sortie
		d.waitSeconds(6);
		assertTrue(d.look().contains("scene: GameMainScene"));
		Player p = player();
		// The order is mapX, mapY, HP, and yesResumesTheSavedRun compares them at the same
		// indexes.
		int[] at = { p.mapX, p.mapY, p.getHp() };
		d.restart();
		// With the default false, this passes only if the flag is stored as true.
		assertTrue(app().getSharedPreferences("Save", Context.MODE_PRIVATE).getBoolean("save", false));
		d.waitSeconds(1);
		return at;
	}

	private Player player() {
		GameMainSceneControl c = ReflectionHelpers.getField(d.scene(), "gameMainSceneControl");
		return c.getPlayerManager().getPlayer();
	}

	@Test
	public void startWithoutASaveOpensTheStory() {
		start();
		// No high score is set here, so the extra button sprite must be absent.
		assertFalse(shows("sprite: UI/omake.png"));
		d.tap(360, 937);
		d.waitSeconds(2);
		List<String> story = d.look();
		assertTrue(story.toString(), story.contains("scene: GameStoryScene"));
		assertFalse(story.toString(), story.contains("music: toiki.ogg"));
	}

	@Test
	public void yesResumesTheSavedRun() {
		int[] at = saveARun();
		d.tap(360, 937);
		d.waitSeconds(1);
		assertTrue(d.look().contains(ASK));
		d.tap(205, 800);      // YES
		d.waitSeconds(5);
		assertTrue(d.look().contains("scene: GameMainScene"));
		Player p = player();
		assertEquals(at[0], p.mapX);
		assertEquals(at[1], p.mapY);
		assertEquals(at[2], p.getHp());
	}

	@Test
	public void noThenYesDiscardsTheSaveAndNoThenNoGoesBack() {
		saveARun();
		d.tap(360, 937);
		d.waitSeconds(1);
		d.tap(515, 800);      // NO
		d.waitSeconds(1);
		List<String> warn = d.look();
		assertTrue(warn.toString(), warn.stream().anyMatch(s -> s.startsWith("text: 前回の中断データは消えて")));
		assertFalse(warn.contains(ASK));
		// The second NO returns to the title without discarding, since START asks again
		// afterwards.
		d.tap(515, 800);      // NO again: back to the title
		d.waitSeconds(1);
		List<String> title = d.look();
		assertTrue(title.contains("scene: GameTitleScene"));
		assertFalse(title.toString(), title.stream().anyMatch(s -> s.startsWith("sprite: Window/choseItemWindow.png")));
		d.tap(360, 937);      // START asks again
		d.waitSeconds(1);
		assertTrue(d.look().contains(ASK));
		d.tap(515, 800);      // NO
		d.waitSeconds(1);
		d.tap(205, 800);      // YES: discard
		d.waitSeconds(2);
		assertTrue(d.look().contains("scene: GameStoryScene"));
		// With the default true, this passes only if the flag is stored as false after discarding.
		assertFalse(app().getSharedPreferences("Save", Context.MODE_PRIVATE).getBoolean("save", true));
	}

	@Test
	public void extraButtonAtScore101PlaysEpisode10() {
		// A stored score of 101 is what makes the extra button appear at 500,1100.
		app().getSharedPreferences("HiScore", Context.MODE_PRIVATE).edit().putInt("score", 101).commit();
		start();
		assertTrue(shows("sprite: UI/omake.png 500,1100"));
		d.tap(600, 1150);
		d.waitSeconds(5);
		List<String> adv = d.look();
		assertTrue(adv.toString(), adv.contains("scene: GameAdvScene"));
		assertTrue(adv.toString(), adv.contains("text: Extra episode."));
	}
}
