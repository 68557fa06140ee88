package rogue.star.tns.tennen_pama.com.rogue;

import java.io.PrintWriter;
import java.util.List;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import Character.Enemy;
import Character.Player;
import GameManager.TaskManager;
import Scenes.GameMainSceneControl;
import Task.Death;
import StaticValue.CharacterMap;
import device.Device;

/** Shared steps of the dungeon tests: start from the title with carried items, and the menu's real buttons. */
abstract class DungeonTestBase {
	Device d;

	/** Title, story skip, login popup, sortie: the first floor with the given SortieItem.csv lines. */
	void enter(String... sortieItems) throws Exception {
		d = new Device();
		d.start();
		// Written before the taps and closed by the try, so the sortie reads these lines; mode 0
		// replaces any earlier file.
		try (PrintWriter pw = new PrintWriter(d.activity().openFileOutput("SortieItem.csv", 0))) {
			for (String s : sortieItems) pw.println(s);
		}
		d.waitSeconds(4); d.tap(360, 937); d.waitSeconds(2); d.tap(700, 900); d.waitSeconds(3);
		d.tap(360, 1030); d.waitSeconds(1); d.tap(360, 1050); d.waitSeconds(4);
	}

	GameMainSceneControl g() {
		return ReflectionHelpers.getField(d.scene(), "gameMainSceneControl");
	}

	Player player() {
		return g().getPlayerManager().getPlayer();
	}

	/** The turn's tasks run out and input is read again. */
	void settle() {
		// At most 40 waits of 0.25 s, ten seconds in all; running out does not fail here, only the
		// test's own asserts do.
		for (int i = 0; i < 40 && (TaskManager.getSize() > 0 || flag("flagTaskProcessing") || flag("flagPlayerAction")); i++) {
			d.waitSeconds(0.25);
		}
		d.waitSeconds(0.25);
	}

	private boolean flag(String name) {
		return ReflectionHelpers.<Boolean>getField(g(), name);
	}

	/** Menu button, then the item window. */
	void openItems() {
		d.tap(560, 1005); d.waitSeconds(0.3);
		d.tap(130, 1005); d.waitSeconds(0.3);
	}

	/** An item of the item window, then a button of its chose window: 0 use, 1 throw, 2 shortcut/look inside, 3 lock. */
	void choose(int slot, int button) {
		// Five slots per row, 124 px apart: slot 6 is column 1, row 1, at (236, 236).
		d.tap(112 + slot % 5 * 124, 112 + slot / 5 * 124); d.waitSeconds(0.3);
		// Two buttons per row, 295 px apart, rows 100 px apart: button 3 is at (507, 590).
		d.tap(212 + button % 2 * 295, 490 + button / 2 * 100); d.waitSeconds(0.3);
	}

	/** Screen centre of the lever for a direction (2, 4, 6, 8). */
	void lever(int v) {
		// Indexed by the direction itself; any other index holds an empty row and throws.
		int[][] c = {{}, {}, {200, 1210}, {}, {50, 1080}, {}, {350, 1080}, {}, {200, 950}};
		d.tap(c[v][0], c[v][1]); d.waitSeconds(0.3);
	}

	/** No enemy on the floor, so none acts between the player's turns. */
	void noEnemies() {
		keepEnemies(0);
	}

	/** The game's own Death task takes every enemy after the first n. */
	void keepEnemies(int n) {
		// The count is read again on each pass; with n at or above it, no enemy is touched.
		for (int i = n; i < g().getEnemyManager().getEnemyNum(); i++) g().getEnemyManager().getEnemy(i).setHp(0);
		new Death().task(g());
	}

	/** Keeps one enemy per distance, stands enemy i dists[i] tiles from the player in a straight open line, returns that direction. */
	int enemyAt(int... dists) {
		GameMainSceneControl g = g();
		keepEnemies(dists.length);
		int far = 0;
		for (int x : dists) far = Math.max(far, x);
		// Direction, x step, y step; y grows downward, so 2 is down and 8 up. The directions are
		// tried in this order.
		int[][] v = {{2, 0, 1}, {4, -1, 0}, {6, 1, 0}, {8, 0, -1}};
		for (int[] o : v) {
			boolean open = true;
			// Every tile up to the farthest distance must be walkable, not only the enemies' own
			// tiles.
			for (int i = 1; i <= far; i++) open &= g.getMap().getCanWalk(player().mapX + o[1] * i, player().mapY + o[2] * i);
			if (open) {
				for (int k = 0; k < dists.length; k++) {
					Enemy e = g.getEnemyManager().getEnemy(k);
					e.setWorldPositionFromMapPosition(player().mapX + o[1] * dists[k], player().mapY + o[2] * dists[k]);
				}
				CharacterMap.update(g);
				return o[0];
			}
		}
		throw new AssertionError("no open line beside the player");
	}

	/** The text of the toast shown last (the game reuses one Toast and changes its text). */
	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	boolean has(List<String> look, String part) {
		return look.stream().anyMatch(s -> s.contains(part));
	}
}
