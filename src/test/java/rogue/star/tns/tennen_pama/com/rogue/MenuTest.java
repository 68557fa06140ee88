package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends DungeonTestBase {

	@Test
	public void useAnItemFromTheWindowAndFromTheShortcutBar() throws Exception {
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
		assertEquals(Math.min(55, player().getMaxHp()), player().getHp());
		assertEquals(1, g().getPlayersItemManager().getItem(0).getUsageCount());

		openItems();
		choose(0, 2);
		l = d.look();
		assertEquals("ショートカットから外しました", toast());
		assertTrue(l.toString(), !has(l, "sprite: Item/potion.png 10,760"));
	}
}
