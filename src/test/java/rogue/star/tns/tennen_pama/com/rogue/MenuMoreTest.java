/*
 * Drives the in-game menu by tapping fixed screen points and checks the resulting game state. It
 * covers making one item from three carried ones, turning items into energy and energy back into
 * healing and items, and spending SP on stats. Each test fills the bag through enter and clears
 * enemies. It then waits briefly after every tap so the next tap meets the updated screen.
 */
package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuMoreTest extends DungeonTestBase {

	@Test
	public void alchemyMakesAnItemFromMaterialsInTheBag() throws Exception {
		enter("0,1,2,NULL,0", "13,1,3,NULL,0", "26,1,0,NULL,0");
		noEnemies();
		d.tap(560, 1005); d.waitSeconds(0.3);
		d.tap(280, 1005); d.waitSeconds(0.3);
		d.tap(112, 112); d.waitSeconds(0.3);
		d.tap(360, 650); d.waitSeconds(0.3);
		// The i-th point is followed by a tap at x = 112 + i * 124, so the three picks fall at x
		// 112, 236 and 360 on the row at y 112.
		int[][] slots = {{350, 330}, {580, 470}, {580, 730}};
		for (int i = 0; i < 3; i++) {
			d.tap(slots[i][0], slots[i][1]); d.waitSeconds(0.3);
			d.tap(112 + i * 124, 112); d.waitSeconds(0.3);
		}
		d.tap(360, 610); d.waitSeconds(2);
		settle();
		// All three carried items are used up: the bag ends with exactly one item, ID 104 with
		// strength 5.
		assertEquals(1, g().getPlayersItemManager().getSize());
		assertEquals(104, g().getPlayersItemManager().getItem(0).getItemID());
		assertEquals(5, g().getPlayersItemManager().getItem(0).getStrength());
		assertTrue(d.look().contains("scene: GameMainScene"));
	}

	@Test
	public void recycleTurnsItemsIntoEnergyAndEnergyIntoHpItemsAndMagic() throws Exception {
		enter("32,100,0,NULL,0", "33,100,0,NULL,0", "34,100,0,NULL,0");
		noEnemies();
		d.tap(560, 1005); d.waitSeconds(0.3);
		d.tap(430, 1005); d.waitSeconds(0.3);
		d.tap(360, 330); d.waitSeconds(0.3);
		// e runs 150, 250, 350. Each tap at (112, 112) takes one item and raises the energy by
		// 100, and after three taps the bag is empty.
		for (int e = 150; e <= 350; e += 100) {
			d.tap(112, 112); d.waitSeconds(0.3);
			assertEquals("現在のエネルギーは" + e + "です", toast());
		}
		assertEquals(0, g().getPlayersItemManager().getSize());
		d.tap(360, 1150); d.waitSeconds(0.3);

		// Energy drops from 350 to 150 on this tap, and the tap at (360, 1150) brings it back to
		// 350, so backing out refunds the 200. On the second try the tap at (112, 112) keeps the
		// charge and adds an item of ID 0.
		d.tap(360, 650); d.waitSeconds(0.3);
		assertEquals(150, player().getEnergy());
		d.tap(360, 1150); d.waitSeconds(0.3);
		assertEquals(350, player().getEnergy());
		d.tap(360, 650); d.waitSeconds(0.3);
		d.tap(112, 112); d.waitSeconds(0.3);
		assertEquals(150, player().getEnergy());
		assertEquals(0, g().getPlayersItemManager().getItem(0).getItemID());

		int maxHp = player().getMaxHp();
		// HP 1 makes the heal visible: energy goes from 150 to 50, and both HP and max HP end 10
		// above the old maximum.
		player().setHp(1);
		d.tap(360, 490); d.waitSeconds(0.3);
		settle();
		assertEquals(50, player().getEnergy());
		assertEquals(maxHp + 10, player().getMaxHp());
		assertEquals(maxHp + 10, player().getHp());

		d.tap(560, 1005); d.waitSeconds(0.3);
		d.tap(430, 1005); d.waitSeconds(0.3);
		d.tap(360, 810); d.waitSeconds(1);
		assertEquals(0, player().getEnergy());
		assertTrue(!has(d.look(), "sprite: UI/flaticon_40.png"));
	}

	@Test
	public void statusSpendsSpOnMaxHpAttackAndDefence() throws Exception {
		enter();
		noEnemies();
		player().setSp(3);
		int maxHp = player().getMaxHp(), atk = player().getAtk(g()), def = player().getDef(g());
		d.tap(560, 1005); d.waitSeconds(0.3);
		d.tap(145, 665); d.waitSeconds(0.3);
		assertEquals(2, player().getSp());
		// Gains are checked as ranges, 1 to 5 for max HP and 1 to 3 for attack and defence, and
		// each of the three taps spends one of the 3 SP.
		assertTrue(player().getMaxHp() >= maxHp + 1 && player().getMaxHp() <= maxHp + 5);
		assertTrue(has(d.look(), "text: HP   50 / " + player().getMaxHp()));
		d.tap(145, 725); d.waitSeconds(0.3);
		assertTrue(player().getAtk(g()) >= atk + 1 && player().getAtk(g()) <= atk + 3);
		d.tap(145, 785); d.waitSeconds(0.3);
		assertTrue(player().getDef(g()) >= def + 1 && player().getDef(g()) <= def + 3);
		assertEquals(0, player().getSp());
		List<String> l = d.look();
		assertTrue(l.toString(), has(l, "text: Lv   1 ( SP  0 )"));
		assertTrue(l.toString(), has(l, "text: DEF  " + player().getDef(g())));
		maxHp = player().getMaxHp();
		// With SP at 0 the same tap leaves max HP unchanged.
		d.tap(145, 665); d.waitSeconds(0.3);
		assertEquals(maxHp, player().getMaxHp());
	}
}
