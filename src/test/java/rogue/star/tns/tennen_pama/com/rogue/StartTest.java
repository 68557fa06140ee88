/*
 * Starts a fresh device, checks that after 4 seconds the title scene, its music and a start sprite
 * are listed, and that a tap at (360, 937) reaches the story scene within 2 seconds.
 */
package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void titleShowsStartAndLeadsToTheStoryWithoutASave() {
		Device d = new Device();
		d.start();
		d.waitSeconds(4);
		List<String> title = d.look();
		assertTrue(title.toString(), title.contains("scene: GameTitleScene"));
		assertTrue(title.toString(), title.contains("music: toiki.ogg"));
		// Sprite lines carry position and size after the asset name, so only the prefix is
		// matched.
		assertTrue(title.toString(), title.stream().anyMatch(s -> s.startsWith("sprite: UI/start")));
		d.tap(360, 937);
		d.waitSeconds(2);
		assertTrue(d.look().contains("scene: GameStoryScene"));
	}
}
