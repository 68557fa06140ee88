/*
 * Both tests reach the story through toStory, which starts a device and taps (360, 937) after 1
 * second. One test polls every 0.5 s, up to 30 times, collecting each new text line and expecting
 * exactly three before the base screen. The other taps Skip and checks that no story line returns.
 */
package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/** The opening story after START: its lines one after another, or Skip, lead to the base screen. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

	private Device toStory() {
		Device d = new Device();
		d.start();
		d.waitSeconds(1);
		d.tap(360, 937);
		d.waitSeconds(0.5);
		assertTrue(d.look().contains("scene: GameStoryScene"));
		return d;
	}

	@Test
	public void linesFadeInAndOutInTurnThenTheBaseScreen() {
		Device d = toStory();
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < 30 && d.look().contains("scene: GameStoryScene"); i++) {
			for (String s : d.look()) {
				// The Skip label is left out so only story lines count, and seen keeps first-seen
				// order for the comparison below.
				if (s.startsWith("text: ") && !s.equals("text: Skip") && !seen.contains(s)) seen.add(s);
			}
			d.waitSeconds(0.5);
		}
		List<String> want = List.of("text: A tower rose", "text: The hero went in", "text: Reach floor 101");
		// List equality requires the same three lines in the same order, and a line shown across
		// several polls counts once.
		assertTrue(seen.toString(), seen.equals(want));
		assertTrue(d.look().contains("scene: GameSortieScene"));
	}

	@Test
	public void skipGoesToTheBaseScreenAtOnce() {
		Device d = toStory();
		d.tap(700, 900);
		d.waitSeconds(0.5);
		List<String> base = d.look();
		assertTrue(base.toString(), base.contains("scene: GameSortieScene"));
		assertTrue(base.contains("music: farming.ogg"));
		d.waitSeconds(13);   // the cut story's fades must not come back
		assertTrue(d.look().contains("scene: GameSortieScene"));
		assertFalse(d.look().stream().anyMatch(s -> s.equals("text: The hero went in")));
	}
}
