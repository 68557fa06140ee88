/*
 * Exercises the item window through openItems, choose and lever plus fixed taps. It covers use,
 * toggling a shortcut, sorting and locking, throwing at an enemy or to the floor, where a throw
 * lands when nearby tiles are taken, a jar's contents, and saving with a reload. Assertions read
 * the bag, the floor and enemy managers, the toast and the on-screen list from look.
 */
package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.List;

import org.junit.Test;
import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;
import Item.JarItem;
import Character.Enemy;
import Scenes.GameMainSceneControl;
import StaticValue.CharacterMap;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends DungeonTestBase {

	@Test
	public void useAnItemFromTheWindowAndFromTheShortcutBar() throws Exception {
		// Using item 0 takes HP from 10 to 40 and removes that item, leaving one in the bag.
		enter("28,1,0,NULL,0", "29,2,0,NULL,0");
		noEnemies();
		player().setHp(10);
		openItems();
		choose(0, 0);
		settle();
		assertEquals(40, player().getHp());
		assertEquals(1, g().getPlayersItemManager().getSize());

		openItems();
		choose(0, 2);
		List<String> l = d.look();
		assertTrue(l.toString(), has(l, "toast: ショートカットに設定しました"));
		assertTrue(l.toString(), has(l, "sprite: Item/potion.png 10,760"));

		player().setHp(5);
		d.tap(60, 810);
		settle();
		// The shortcut heal of 50 from HP 5 is capped by max HP, and the item stays in the bag
		// with a usage count of 1.
		assertEquals(Math.min(55, player().getMaxHp()), player().getHp());
		assertEquals(1, g().getPlayersItemManager().getItem(0).getUsageCount());

		// Choosing the same option again toggles the shortcut off, and the potion sprite at 10,760
		// disappears.
		openItems();
		choose(0, 2);
		l = d.look();
		assertEquals("ショートカットから外しました", toast());
		assertTrue(l.toString(), !has(l, "sprite: Item/potion.png 10,760"));
	}

	@Test
	public void sortLockAndThrowAtAnEnemyOrOntoTheFloor() throws Exception {
		enter("32,3,0,NULL,0", "29,1,0,NULL,0", "28,1,0,NULL,0");
		openItems();
		// The bag given as 32, 29, 28 comes back with 28 first and 32 third.
		d.tap(565, 1150); d.waitSeconds(0.3);
		assertEquals(28, g().getPlayersItemManager().getItem(0).getItemID());
		assertEquals(32, g().getPlayersItemManager().getItem(2).getItemID());

		// While item 0 is locked, the tap at (507, 490) is refused and the bag keeps 3 items; the
		// tap at (507, 590) then unlocks it.
		choose(0, 3);
		assertEquals("ロックしました", toast());
		assertTrue(has(d.look(), "sprite: UI/flaticon_59.png"));
		d.tap(507, 490); d.waitSeconds(0.3);
		assertEquals("ロックされています", toast());
		assertEquals(3, g().getPlayersItemManager().getSize());
		d.tap(507, 590); d.waitSeconds(0.3);
		assertEquals("ロックを外しました", toast());

		int v = enemyAt(2);
		Enemy e = g().getEnemyManager().getEnemy(0);
		// From HP 1 the thrown item 28 leaves the enemy at 31, the same +30 it gave the player
		// when used.
		e.setHp(1);
		d.tap(507, 490); d.waitSeconds(0.3);
		lever(v);
		settle();
		assertEquals(31, e.getHp());
		assertEquals(2, g().getPlayersItemManager().getSize());

		noEnemies();
		int onFloor = g().getFloorItemManager().getItemNum();
		openItems();
		choose(1, 1);
		lever(v);
		settle();
		assertEquals(1, g().getPlayersItemManager().getSize());
		assertEquals(onFloor + 1, g().getFloorItemManager().getItemNum());
		assertEquals(32, g().getFloorItemManager().getItem(onFloor).getItemID());
	}

	@Test
	public void anItemThrownWhereAllTheFloorNearbyHoldsItemsLandsOnTheNearestFreeTile() throws Exception {
		enter("32,3,0,NULL,0", "28,1,0,NULL,0");
		noEnemies();
		GameMainSceneControl c = g();
		// The player stands where a throw to the right lands well inside the map.
		Point p = null, to = null;
		// Seeds are tried until the landing tile lies within 8..31 on both axes, so the square
		// filled below spans coordinates 2..37.
		for (long seed = 0; to == null || to.x < 8 || to.x > 31 || to.y < 8 || to.y > 31; seed++) {
			p = c.getMap().getRandomRoomPoint(seed);
			to = new Point(p.x, p.y);
			while (c.getMap().getMapData(to.x + 1, to.y) != 3) to.x++;
		}
		player().setWorldPositionFromMapPosition(p.x, p.y);
		CharacterMap.update(c);
		// Every free tile within 6 of where it lands holds an item already.
		for (int y = to.y - 6; y <= to.y + 6; y++) {
			for (int x = to.x - 6; x <= to.x + 6; x++) {
				int m = c.getMap().getMapData(x, y);
				// Only tiles of map value 2 or 4 are filled, skipping the player's tile and any
				// tile already holding an item.
				if ((m == 2 || m == 4) && (x != p.x || y != p.y) && c.getFloorItemManager().searchItem(x, y) == -1) {
					Item item = ItemFactory.createItem(c, 28);
					item.setWorldPositionFromMapPosition(x, y);
					c.getFloorItemManager().add(c, item);
				}
			}
		}
		// The count is taken after the fill, so the thrown item is appended at index onFloor.
		int onFloor = c.getFloorItemManager().getItemNum();
		openItems();
		choose(0, 1);
		lever(6);
		settle();
		assertEquals(onFloor + 1, c.getFloorItemManager().getItemNum());
		Item thrown = c.getFloorItemManager().getItem(onFloor);
		assertEquals(32, thrown.getItemID());
		// A Chebyshev distance above 6 from the landing tile means the item went beyond the whole
		// filled square.
		assertTrue(Math.max(Math.abs(thrown.mapX - to.x), Math.abs(thrown.mapY - to.y)) > 6);
	}

	@Test
	public void aCarriedJarKeepsItsContentsAndTakesShowsAndGivesBackItems() throws Exception {
		// The jar's line carries two inner records separated by '|'. The asserts show one has
		// LUCK_UP and the other is ID 29.
		enter("380,1,0,28/1/0/1/12/true|29/1/0/0,0", "381,1,0,NULL,0", "30,1,0,NULL,0");
		noEnemies();
		JarItem jar = (JarItem) g().getPlayersItemManager().getItem(0);
		assertEquals(2, jar.getItemsSize());
		assertEquals(ItemProperty.ItemProp.LUCK_UP, jar.getInJarItem(0).getItemProp(0).prop);
		assertEquals(29, jar.getInJarItem(1).getItemID());

		openItems();
		choose(0, 0);
		settle();
		// The first offered item is refused with a toast and the jar stays at 2. The next one goes
		// in, taking the jar to 3 and the bag down to 2.
		d.tap(236, 112); d.waitSeconds(0.3);
		assertEquals("それは入らないよ", toast());
		assertEquals(2, jar.getItemsSize());
		d.tap(360, 112); d.waitSeconds(0.3);
		settle();
		assertEquals(3, jar.getItemsSize());
		assertEquals(2, g().getPlayersItemManager().getSize());

		openItems();
		choose(0, 2);
		List<String> l = d.look();
		assertTrue(l.toString(), has(l, "sprite: Item/potion.png 298,500"));
		// These taps take an item out, so the jar drops to 2 and ID 28 is appended at the end of
		// the bag.
		d.tap(112, 562); d.waitSeconds(0.3);
		d.tap(360, 550); d.waitSeconds(0.3);
		assertEquals(2, jar.getItemsSize());
		assertEquals(3, g().getPlayersItemManager().getSize());
		assertEquals(28, g().getPlayersItemManager().getItem(2).getItemID());
	}

	@Test
	public void saveFromTheMenuAndAJarOnTheFloorComesBackFull() throws Exception {
		enter("380,1,0,28/1/0/0,0");
		noEnemies();
		openItems();
		choose(0, 1);
		lever(2);
		settle();
		int n = g().getFloorItemManager().getItemNum();
		assertEquals(380, g().getFloorItemManager().getItem(n - 1).getItemID());

		d.tap(560, 1005); d.waitSeconds(0.3);
		d.tap(580, 1005); d.waitSeconds(0.3);
		assertEquals("セーブしました。", toast());
		String csv = new String(d.activity().openFileInput("mainScene.csv").readAllBytes(), "UTF-8");
		// The saved text must keep the jar's inner record in the same form it was given to enter.
		assertTrue(csv, csv.contains(",28/1/0/0"));

		d.pause();
		d.restart();
		d.waitSeconds(4);
		d.tap(360, 937); d.waitSeconds(0.5);
		d.tap(205, 800); d.waitSeconds(5);
		assertTrue(d.look().contains("scene: GameMainScene"));
		// After the reload the jar sits at the same floor index n - 1 with its one inner item.
		Item back = g().getFloorItemManager().getItem(n - 1);
		assertEquals(380, back.getItemID());
		assertEquals(1, ((JarItem) back).getItemsSize());
		assertEquals(28, ((JarItem) back).getInJarItem(0).getItemID());
	}
}
