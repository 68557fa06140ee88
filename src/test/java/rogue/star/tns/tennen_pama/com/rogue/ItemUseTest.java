package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import Character.Enemy;

@RunWith(RobolectricTestRunner.class)
public class ItemUseTest extends DungeonTestBase {

	/** Uses the item in slot 0 and aims it with the lever, then fires it with the attack button. */
	private void aimAndFire(int v) {
		openItems();
		choose(0, 0);
		lever(v);
		d.tap(485, 1155); d.waitSeconds(0.3);
		settle();
	}

	@Test
	public void aimedAttackItemsHitTheEnemyInFrontAndDrainEnergy() throws Exception {
		// sword, twin, wide, condition dart, each with one ENERGY_DRAINE (38); then a bow and a bomb
		enter("32,1,0,NULL,1,38,true", "48,1,0,NULL,1,38,true", "51,1,0,NULL,1,38,true", "45,1,0,NULL,1,38,true",
				"39,1,0,NULL,1,38,true", "36,1,0,NULL,0", "45,1,0,NULL,0");
		// the bow (36) is used last, aimed like the others
		player().setMaxHp(999);
		player().setHp(999);
		Enemy e = g().getEnemyManager().getEnemy(0);
		e.setHp(999);
		int v = enemyAt(2);
		openItems();
		choose(6, 1);
		lever(v);
		settle();
		assertTrue(e.getHp() < 999);
		assertTrue(e.isConditionExist("Poison"));

		ReflectionHelpers.<List<?>>getField(e, "conditions").clear();
		v = enemyAt(1);
		for (int id : new int[] {32, 48, 51, 45}) {
			e.setHp(999);
			int energy = player().getEnergy();
			assertEquals(id, g().getPlayersItemManager().getItem(0).getItemID());
			aimAndFire(v);
			assertTrue(id + " hp " + e.getHp(), e.getHp() < 999);
			assertEquals("item " + id, energy + 3, player().getEnergy());
		}
		assertTrue(e.isConditionExist("Poison"));

		e.setHp(999);
		int energy = player().getEnergy();
		openItems();
		choose(0, 0);
		settle();
		assertTrue(e.getHp() < 999);
		assertEquals(energy + 3, player().getEnergy());

		e.setHp(999);
		aimAndFire(v);
		assertTrue(e.getHp() < 999);
		assertEquals(0, g().getPlayersItemManager().getSize());
	}

	@Test
	public void aSkillItemHitsTheEnemyInsideItsScopeAndNotTheOneOutside() throws Exception {
		enter("57,1,0,NULL,0");
		assertTrue(g().getPlayersItemManager().getItem(0) instanceof Item.SkillItem);
		player().setMaxHp(999);
		player().setHp(999);
		int v = enemyAt(1, 2);
		Enemy in = g().getEnemyManager().getEnemy(0), out = g().getEnemyManager().getEnemy(1);
		in.setHp(999);
		out.setHp(999);
		aimAndFire(v);
		assertTrue(in.getHp() < 999);
		assertEquals(999, out.getHp());
	}
}
