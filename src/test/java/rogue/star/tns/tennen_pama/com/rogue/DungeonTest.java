package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.jalreza.interstitial.AdstirInterstitial;

import Character.Enemy;
import Character.EnemyFactory;
import Character.Player;
import Condition.ConditionFactory;
import StaticValue.CharacterMap;
import Item.ItemFactory;
import Item.Item_2;
import Scenes.GameMainSceneControl;
import StaticValue.StaticValue_2;
import Trap.TrapFactory;
import Trap.Trap_2;
import android.graphics.Point;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class DungeonTest {
	/** Screen centres of the pad's levers 1-9 (UIControl.init). */
	private static final int[][] LEVER = {{}, {100, 1180}, {200, 1210}, {300, 1180}, {50, 1080}, {200, 1080},
			{350, 1080}, {100, 980}, {200, 950}, {300, 980}};

	/** Title, story skipped, the greeting closed: the base screen. */
	private static Device base(Device d) {
		d.start();
		d.waitSeconds(4);
		d.tap(360, 937);
		d.waitSeconds(2);
		d.tap(700, 900);
		d.waitSeconds(4);
		d.tap(360, 1030);
		d.waitSeconds(1);
		return d;
	}

	/** The normal sortie; then the floor holds only what a test places on it. */
	private static GameMainSceneControl dungeon(Device d) {
		base(d);
		d.tap(360, 1050);
		d.waitSeconds(5);
		GameMainSceneControl c = c(d);
		c.getEnemyManager().delete();
		ReflectionHelpers.<List<?>>getField(c.getTrapManager(), "traps").clear();
		while (c.getFloorItemManager().getItemNum() > 0) c.getFloorItemManager().remove(c, 0);
		CharacterMap.update(c);
		return c;
	}

	private static GameMainSceneControl c(Device d) {
		return ReflectionHelpers.getField(d.scene(), "gameMainSceneControl");
	}

	private static Player player(GameMainSceneControl c) {
		return c.getPlayerManager().getPlayer();
	}

	/** A lever toward a walkable tile next to the player. */
	private static int free(GameMainSceneControl c) {
		for (int l : new int[] {2, 4, 6, 8, 1, 3, 7, 9}) {
			if (player(c).canWalk(c.getLanvoDor(), l)) return l;
		}
		throw new AssertionError("no free tile");
	}

	private static Point at(GameMainSceneControl c, int lever, int steps) {
		Point v = c.getVec(lever);
		return new Point(player(c).mapX + v.x * steps, player(c).mapY + v.y * steps);
	}

	private static Enemy enemy(GameMainSceneControl c, int id, Point p) {
		Enemy e = EnemyFactory.createEnemy(c, id);
		e.setCamera(c.getCamera());
		e.mapX = p.x;
		e.mapY = p.y;
		e.setWorldPosition(p.x * 80, p.y * 80);
		e.setDevicePosition(e.getDeviceX(), e.getDeviceY(), 80, 80);
		e.attach(c.getScene());
		c.getEnemyManager().add(e);
		CharacterMap.update(c);
		return e;
	}

	private static Trap_2 trap(GameMainSceneControl c, int id, Point p) {
		Trap_2 t = TrapFactory.createTrap(c, id);
		t.setCamera(c.getCamera());
		t.setWorldPositionFromMapPosition(p.x, p.y);
		c.getTrapManager().add(t);
		return t;
	}

	private static void lever(Device d, int l) {
		d.tap(LEVER[l][0], LEVER[l][1]);
		d.waitSeconds(2);
	}

	private static String screen(Device d) {
		return String.join("\n", d.look());
	}

	private static String file(Device d, String name) throws Exception {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(d.activity().openFileInput(name), "UTF-8"))) {
			return r.lines().collect(Collectors.joining("\n"));
		}
	}

	@Test
	public void threeSortiesFromTheBase() throws Exception {
		Device d = base(new Device());
		d.tap(130, 790);
		assertTrue(screen(d).contains("toast: 最高到達層が50層以上になると選択できます。また50GPを消費します。"));
		d.tap(130, 660);
		d.waitSeconds(5);
		String s = screen(d);
		assertTrue(s, s.contains("text: 第 1 層"));
		assertTrue(StaticValue_2.isHard);
		assertTrue(d.activity().getSharedPreferences("Mode", 0).getBoolean("mode", false));

		// An escape left mainScene.csv empty: the floor-50 sortie starts a new player there.
		d = new Device();
		d.start();
		d.activity().getSharedPreferences("HiScore", 0).edit().putInt("score", 50).commit();
		d.activity().getSharedPreferences("GPoint", 0).edit().putInt("GP", 60).commit();
		d.activity().openFileOutput("mainScene.csv", 0).close();
		d.restart();
		base(d);
		d.tap(130, 790);
		d.waitSeconds(5);
		s = screen(d);
		assertTrue(s, s.contains("text: 第 50 層") && s.contains("toast: -50GP"));
		assertEquals(10, d.activity().getSharedPreferences("GPoint", 0).getInt("GP", 0));
		assertFalse(StaticValue_2.isHard);
		assertEquals(50, player(c(d)).getHp());
	}
}
