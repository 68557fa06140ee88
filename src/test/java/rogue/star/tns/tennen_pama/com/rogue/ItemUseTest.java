/*
 * Robolectric tests that play the dungeon through screen taps: each test writes its carried items
 * as SortieItem.csv lines, enters the first floor, trims or places the enemies, and then uses
 * items through the item window. Every use ends in settle, so each check sees the finished turn.
 * The checks read the player, the enemies, the bag, the log and the files the game writes. The
 * shared steps come from DungeonTestBase.
 */
package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import Character.Enemy;
import Item.ItemFactory;
import Item.Item;
import Item.SkillItem;
import StaticValue.CharacterMap;

@RunWith(RobolectricTestRunner.class)
public class ItemUseTest extends DungeonTestBase {

	/** Uses the item in slot 0 and aims it with the lever, then fires it with the attack button. */
	private void aimAndFire(int v) {
		openItems();
		choose(0, 0);
		lever(v);
		// The lever only picks the direction; the shot happens on this tap, and settle then waits
		// for the turn's tasks.
		d.tap(485, 1155); d.waitSeconds(0.3);
		settle();
	}

	@Test
	public void aimedAttackItemsHitTheEnemyInFrontAndDrainEnergy() throws Exception {
		// sword, twin, wide, condition dart and bomb, three uses each (a blow misses one time in 20), each with
		// one ENERGY_DRAINE (38); a bow; a dart to throw. ANTI_SEAL (5) keeps the slime's blows from sealing them.
		enter("32,3,0,NULL,2,38,true,5,true", "48,3,0,NULL,2,38,true,5,true", "51,3,0,NULL,2,38,true,5,true",
				"45,3,0,NULL,2,38,true,5,true", "39,3,0,NULL,2,38,true,5,true", "36,1,0,NULL,1,5,true", "45,1,0,NULL,0");
		// HP of 999 lets the player take the slime's blows through about twenty turns without
		// dying.
		player().setMaxHp(999);
		player().setHp(999);
		Enemy e = g().getEnemyManager().getEnemy(0);
		// With the enemy at 999, any damage at all shows as a value below 999.
		e.setHp(999);
		int v = enemyAt(2);
		openItems();
		// Slot 6 is the seventh csv line, the dart, and button 1 throws it along the direction
		// enemyAt returned.
		choose(6, 1);
		lever(v);
		settle();
		assertTrue(e.getHp() < 999);
		assertTrue(e.isConditionExist("Poison"));

		// Clearing the conditions means the Poison check at the end can only pass through the
		// condition dart used in the loop.
		ReflectionHelpers.<List<?>>getField(e, "conditions").clear();
		for (int id : new int[] {32, 48, 51, 45, 39}) {
			int hits = 0;
			// Once an item's three uses run out it leaves the bag and the next one moves into slot
			// 0, so the ids match the order of the first five csv lines.
			while (g().getPlayersItemManager().getItem(0).getItemID() == id) {
				// The enemy may have moved during its turn, so it is stood beside the player again
				// before each use.
				v = enemyAt(1);
				e.setHp(999);
				int energy = player().getEnergy();
				// The bomb is used straight away, with no aiming.
				if (id == 39) {
					openItems();
					choose(0, 0);
					settle();
				} else {
					aimAndFire(v);
				}
				hits += e.getHp() < 999 ? 1 : 0;
				// Each use raises energy by exactly 3, whether or not the blow hits.
				assertEquals("item " + id, energy + 3, player().getEnergy());
			}
			// One hit in three uses is enough, because a blow can miss.
			assertTrue("item " + id, hits > 0);
		}
		assertTrue(e.isConditionExist("Poison"));

		// With the five kinds used up, the bow is in slot 0; its single use leaves the bag empty.
		v = enemyAt(1);
		e.setHp(999);
		aimAndFire(v);
		assertTrue(e.getHp() < 999);
		assertEquals(0, g().getPlayersItemManager().getSize());
	}

	@Test
	public void aSkillItemHitsTheEnemyInsideItsScopeAndNotTheOneOutside() throws Exception {
		enter("57,3,0,NULL,1,5,true");
		assertTrue(g().getPlayersItemManager().getItem(0) instanceof SkillItem);
		player().setMaxHp(999);
		player().setHp(999);
		// Both enemies stand in one line, at one and two tiles.
		int v = enemyAt(1, 2);
		Enemy in = g().getEnemyManager().getEnemy(0), out = g().getEnemyManager().getEnemy(1);
		// The outer enemy is set once and never reset, so a hit on it in any of the three shots
		// fails the last check.
		out.setHp(999);
		int hits = 0;
		for (int i = 0; i < 3; i++) {
			v = enemyAt(1, 2);
			in.setHp(999);
			aimAndFire(v);
			hits += in.getHp() < 999 ? 1 : 0;
		}
		assertTrue(hits > 0);
		assertEquals(999, out.getHp());
	}

	@Test
	public void wideItemsHitEachCellOfTheirScopeFacingUpAndLeft() throws Exception {
		// scopes 2, 6, 7 and 8; each row: item, facing, the enemy's cell from the player.
		enter("83,3,0,NULL,1,5,true", "311,6,0,NULL,1,5,true", "351,3,0,NULL,1,5,true", "399,3,0,NULL,1,5,true");
		player().setMaxHp(999);
		// For example {311, 4, -2, 0} faces left, with the enemy two tiles to the left.
		int[][] shots = {{83, 8, 0, -1}, {311, 4, -2, 0}, {311, 8, 0, -2}, {351, 8, 1, -1}, {399, 8, 0, -1}};
		for (int[] s : shots) {
			while (g().getPlayersItemManager().getItem(0).getItemID() != s[0]) g().getPlayersItemManager().remove(0);
			boolean hit = false;
			// A blow misses one time in 20; that shot is taken again.
			for (int i = 0; i < 3 && !hit; i++) {
				keepEnemies(1);
				Enemy e = g().getEnemyManager().getEnemy(0);
				Point p = null;
				// Seeds i, i+3, i+6 and so on give each retry its own series of room points, until
				// the enemy's cell is walkable.
				for (long seed = i; p == null || !g().getMap().getCanWalk(p.x + s[2], p.y + s[3]); seed += 3) {
					p = g().getMap().getRandomRoomPoint(seed);
				}
				player().setWorldPositionFromMapPosition(p.x, p.y);
				e.setWorldPositionFromMapPosition(p.x + s[2], p.y + s[3]);
				CharacterMap.update(g());
				e.setHp(999);
				player().setHp(999);
				aimAndFire(s[1]);
				hit = e.getHp() < 999;
			}
			assertTrue("item " + s[0] + " facing " + s[1], hit);
		}
	}

	/** Uses the item in the given slot from the item window. */
	private void use(int slot) {
		openItems();
		choose(slot, 0);
		settle();
	}

	@Test
	public void materialsAndADefenceCharmWorkOnThePlayer() throws Exception {
		enter("15,1,0,NULL,0", "53,1,0,NULL,0", "42,1,0,NULL,1,2,true");
		noEnemies();
		// HP is lowered so that the heal of the first material can be seen.
		player().setHp(20);
		use(0);
		assertTrue(g().getConditionManager().isConditionExist("Poison"));
		assertTrue(player().getHp() >= 29);
		int x = player().mapX, y = player().mapY;
		// The second material moves the player somewhere else.
		use(0);
		assertTrue(x != player().mapX || y != player().mapY);
		use(0);
		// Charm 42 gives ATK +10; its DEF_UP property gives DEF +5
		assertEquals(20, player().getAtk(g()));
		assertEquals(15, player().getDef(g()));
		// and its icon is the one for a defence rise, the last bonus makeIcon looks at
		assertTrue(has(d.look(), "sprite: Condition/skill_045.png"));
	}

	@Test
	public void taskItemsRaiseTheirStatusAndChangeThePlayer() throws Exception {
		enter("66,1,0,NULL,0", "84,1,0,NULL,0", "242,1,0,NULL,0", "102,1,0,NULL,0", "67,3,0,NULL,0", "100,1,0,NULL,0",
				"64,1,0,NULL,0", "65,1,0,NULL,0", "68,1,0,NULL,0", "69,1,0,NULL,0", "99,1,0,NULL,0", "130,1,0,NULL,0");
		noEnemies();
		int sp = player().getSp();
		use(0);
		assertTrue(player().getSp() > sp && player().getSp() <= sp + 10);
		int atk = player().getAtk(g());
		use(0);
		assertTrue(player().getAtk(g()) > atk);
		int def = player().getDef(g());
		use(0);
		assertTrue(player().getDef(g()) > def);
		int maxHp = player().getMaxHp();
		use(0);
		assertTrue(player().getMaxHp() > maxHp);
		int sum = player().getMaxHp() + player().getAtk(g()) + player().getDef(g());
		// each status rises on half the uses, so the tool has three
		while (g().getPlayersItemManager().getItem(0).getItemID() == 67) use(0);
		assertTrue(player().getMaxHp() + player().getAtk(g()) + player().getDef(g()) > sum);
		use(0);
		assertEquals(90, player().getTension());
		use(0);
		assertTrue(g().getConditionManager().isConditionExist("notSleep"));
		use(0);
		assertTrue(has(d.look(), "log: 視界が変化した！"));
		maxHp = player().getMaxHp();
		use(0);
		// One item adds 4 to max HP, and the next one doubles it: max HP m becomes m+4, then
		// 2(m+4).
		assertEquals(maxHp + 4, player().getMaxHp());
		use(0);
		assertEquals(2 * (maxHp + 4), player().getMaxHp());
		use(0);
		assertTrue(g().getConditionManager().isConditionExist("Mirror"));
		use(0);
		assertTrue(g().getConditionManager().isConditionExist("transform"));
		// All twelve items were used up.
		assertEquals(0, g().getPlayersItemManager().getSize());
	}

	@Test
	public void repairAndStrengthenKitsWorkOnTheItemChosen() throws Exception {
		enter("32,5,0,NULL,1,12,false", "386,1,0,NULL,0", "390,1,0,NULL,0");
		noEnemies();
		Item sword = g().getPlayersItemManager().getItem(0);
		// Slot 1 holds the repair kit; the tap on the first cell picks the sword as its target.
		use(1);
		d.tap(112, 112); d.waitSeconds(0.3);
		settle();
		assertTrue(sword.getUsageCount() > 5);
		// The spent repair kit has left the bag, so slot 1 now holds the strengthen kit.
		use(1);
		d.tap(112, 112); d.waitSeconds(0.3);
		settle();
		// The sword's first property, written with false, is now shown.
		assertTrue(sword.getItemProp(0).reveal);
		assertEquals(1, g().getPlayersItemManager().getSize());
	}

	@Test
	public void aTransportBoxSendsTheChosenItemToTheWarehouseAndCanBeCancelled() throws Exception {
		enter("60,3,0,NULL,0", "28,1,0,NULL,0");
		noEnemies();
		Item box = g().getPlayersItemManager().getItem(0);
		use(0);
		// This tap cancels the choice, so no use is spent.
		d.tap(360, 1150); d.waitSeconds(0.3);
		settle();
		assertEquals(3, box.getUsageCount());
		use(0);
		// The second cell, 112 + 124 = 236, picks item 28.
		d.tap(236, 112); d.waitSeconds(0.3);
		settle();
		assertEquals(2, box.getUsageCount());
		assertEquals(1, g().getPlayersItemManager().getSize());
		String csv = new String(d.activity().openFileInput("warehouse.csv").readAllBytes(), "UTF-8");
		assertTrue(csv, csv.contains("28,1,0,"));

		// When the warehouse file cannot be written, the item stays in the bag.
		g().getPlayersItemManager().add(ItemFactory.createItem(g(), 29));
		d.activity().deleteFile("warehouse.csv");
		// A directory with the file's name makes writing warehouse.csv fail.
		d.activity().getFileStreamPath("warehouse.csv").mkdir();
		use(0);
		d.tap(236, 112); d.waitSeconds(0.3);
		settle();
		// The box and item 29 both stay in the bag.
		assertEquals(2, g().getPlayersItemManager().getSize());
		assertTrue(d.look().contains("log: 転送に失敗しました"));
	}

	@Test
	public void aRopeLeavesTheDungeonKeepingTheItems() throws Exception {
		enter("62,2,0,NULL,0", "28,1,0,NULL,0");
		noEnemies();
		openItems();
		choose(0, 0);
		// No settle here, because the scene changes; the wait covers the exit.
		d.waitSeconds(5);
		assertTrue(d.look().contains("scene: GameSortieScene"));
		String csv = new String(d.activity().openFileInput("SortieItem.csv").readAllBytes(), "UTF-8");
		// The rope goes back with one use left, next to item 28.
		assertTrue(csv, csv.contains("62,1,0,") && csv.contains("28,1,0,"));
	}
}
