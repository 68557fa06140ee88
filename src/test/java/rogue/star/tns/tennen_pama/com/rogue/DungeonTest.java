package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.ad_stir.interstitial.AdstirInterstitial;

import Character.Enemy;
import Character.EnemyFactory;
import Character.Player;
import Condition.ConditionFactory;
import GameManager.TaskManager;
import GameManager.TrapManager;
import Task.AddPlayerCondition;
import Task.Message;
import StaticValue.CharacterMap;
import Item.ItemFactory;
import Item.Item;
import Scenes.GameMainSceneControl;
import StaticValue.Property;
import StaticValue.StaticValue;
import Trap.TrapFactory;
import Trap.Trap;
import android.graphics.Point;
import android.widget.ScrollView;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class DungeonTest {
	/** Screen centres of the pad's levers 1-9 (UIControl.init). */
	private static final int[][] LEVER = {{}, {100, 1180}, {200, 1210}, {300, 1180}, {50, 1080}, {200, 1080},
			{350, 1080}, {100, 980}, {200, 950}, {300, 980}};

	/** Title, story skipped, the greeting closed: the base screen. */
	private static Device base(Device d) {
		d.start();
		// These waits are longer than the base tests' waits, so the title, story and popup have
		// settled before each tap.
		d.waitSeconds(4);
		d.tap(360, 937);
		d.waitSeconds(2);
		d.tap(700, 900);
		d.waitSeconds(4);
		d.tap(360, 1030);
		d.waitSeconds(1);
		return d;
	}

	/**
	 * The normal sortie; then the floor holds only what a test places on it. The player's type is
	 * drawn at random, and a LOVE player heals after each step (a queued task, run after a trap
	 * has reckoned its damage), so it is set to the Player's own default.
	 */
	private static GameMainSceneControl dungeon(Device d) {
		base(d);
		d.tap(360, 1050);
		d.waitSeconds(5);
		GameMainSceneControl c = c(d);
		emptyFloor(d, c);
		player(c).setType(Property.Type.LIGHT);
		return c;
	}

	/**
	 * The floor's traps and items are taken away at once (a player confused or asleep by hard
	 * mode's condition may walk or be pushed about meanwhile, and the stairs would stop the game
	 * on their question); once the floor waits for input, its conditions and enemies are taken
	 * away too, and no enemy comes back (one is respawned about every 21 turns while the floor
	 * holds fewer than its most).
	 */
	private static void emptyFloor(Device d, GameMainSceneControl c) {
		ReflectionHelpers.<List<?>>getField(c.getTrapManager(), "traps").clear();
		while (c.getFloorItemManager().getItemNum() > 0) c.getFloorItemManager().remove(c, 0);
		idle(d, c);
		c.getConditionManager().allClear(c);
		clearEnemies(d, c);
		// With a maximum of 0, the floor always holds at least its most, so no enemy is respawned.
		ReflectionHelpers.setField(c.getEnemyManager(), "maxEnemyNum", 0);
	}

	/**
	 * Game time passes until the turn and its tasks have ended and the game reads the pad again, so
	 * no enemy or player is mid-move when a test changes the floor.
	 */
	private static void idle(Device d, GameMainSceneControl c) {
		// Up to 600 polls of four frames each, about 38 s of game time, before the test fails.
		for (int i = 0; i < 600 && !isIdle(c); i++) d.waitSeconds(0.05);
		assertTrue("the game does not wait for input: " + TaskManager.getSize() + " tasks\n" + screen(d), isIdle(c));
	}

	private static boolean isIdle(GameMainSceneControl c) {
		// The flags are read by reflection, so these names must match the field names in
		// GameMainSceneControl.
		for (String f : new String[] {"flagPlayerAction", "flagTaskProcessing", "flagTurnStart", "flagTurnEnd", "isGameEnd"}) {
			if (ReflectionHelpers.<Boolean>getField(c, f)) return false;
		}
		// A task queued from outside the task phase (seen: a StatusUp) waits for the next action,
		// so the queue need not be empty.
		return c.getCharacterManager().walkCharaNum() == 0 && c.getCharacterManager().attackCharaNum() == 0;
	}

	/** Enemies are taken away only between turns: one mid-move or mid-blow would be touched after its deletion. */
	private static void clearEnemies(Device d, GameMainSceneControl c) {
		idle(d, c);
		// One minimap marker is removed for each enemy, always from index 0, before the manager's
		// list is emptied.
		for (int i = 0; i < c.getEnemyManager().getEnemyNum(); i++) c.getMiniMap().removeEnemy(0);
		c.getEnemyManager().delete();
		// The character map is refreshed so the tiles the enemies freed count as empty.
		CharacterMap.update(c);
	}

	private static GameMainSceneControl c(Device d) {
		return ReflectionHelpers.getField(d.scene(), "gameMainSceneControl");
	}

	private static Player player(GameMainSceneControl c) {
		return c.getPlayerManager().getPlayer();
	}

	/** A lever toward a walkable tile next to the player. */
	private static int free(GameMainSceneControl c) {
		// Straight directions are tried before diagonal ones.
		for (int l : new int[] {2, 4, 6, 8, 1, 3, 7, 9}) {
			if (player(c).canWalk(c.getMap(), l)) return l;
		}
		throw new AssertionError("no free tile");
	}

	private static int turn(GameMainSceneControl c) {
		return ReflectionHelpers.getField(c, "elapsedTurn");
	}

	private static Point pos(GameMainSceneControl c) {
		return new Point(player(c).mapX, player(c).mapY);
	}

	private static Point at(GameMainSceneControl c, int lever, int steps) {
		Point v = c.getVec(lever);
		// The result is the tile steps tiles away from the player, along the lever's map vector.
		return new Point(player(c).mapX + v.x * steps, player(c).mapY + v.y * steps);
	}

	private static Enemy enemy(GameMainSceneControl c, int id, Point p) {
		Enemy e = EnemyFactory.createEnemy(c, id);
		e.setCamera(c.getCamera());
		e.mapX = p.x;
		e.mapY = p.y;
		// Tiles are 80 px square: map tile 3,4 is at world position 240,320.
		e.setWorldPosition(p.x * 80, p.y * 80);
		e.setDevicePosition(e.getDeviceX(), e.getDeviceY(), 80, 80);
		e.attach(c.getScene());
		c.getEnemyManager().add(e);
		c.getMiniMap().addEnemy(e);
		CharacterMap.update(c);
		return e;
	}

	private static Trap trap(GameMainSceneControl c, int id, Point p) {
		Trap t = TrapFactory.createTrap(c, id);
		t.setCamera(c.getCamera());
		t.setWorldPositionFromMapPosition(p.x, p.y);
		c.getTrapManager().add(t);
		return t;
	}

	private static void lever(Device d, int l) {
		d.tap(LEVER[l][0], LEVER[l][1]);
		d.waitSeconds(2);
	}

	/** The stairs ask: game time passes until the question shows; then YES or NO is tapped. */
	private static void answerStairs(Device d, boolean yes) {
		// Waits up to 100 polls of 0.1 s, about 10 s, for the question to appear.
		for (int i = 0; i < 100 && !screen(d).contains("text: 次の層に行きますか？"); i++) d.waitSeconds(0.1);
		String s = screen(d);
		assertTrue(s, s.contains("text: 次の層に行きますか？"));
		// YES is on the left at 180, NO on the right at 540.
		d.tap(yes ? 180 : 540, 450);
	}

	/**
	 * Game time passes until the next floor shows; its traps go at once, before a condition hard
	 * mode gives (confusion) can walk the player onto them; then the floor's first tasks run.
	 */
	private static GameMainSceneControl arrive(Device d, GameMainSceneControl old) {
		// A new control object marks the next floor. The wait is up to 150 polls of 0.1 s.
		for (int i = 0; i < 150 && !(d.scene() instanceof Scenes.GameMainScene && c(d) != old); i++) d.waitSeconds(0.1);
		GameMainSceneControl c = c(d);
		// Traps are cleared before any game time passes on the new floor.
		ReflectionHelpers.<List<?>>getField(c.getTrapManager(), "traps").clear();
		d.waitSeconds(2);
		return c;
	}

	/** The log is emptied, so what shows next is what the next turn says. */
	private static void clearLog(Device d) {
		((android.widget.LinearLayout) d.activity().findViewById(R.id.linear)).removeAllViews();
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
		// Without a best of 50, the floor-50 sortie is refused with a toast. The next tap starts
		// hard mode.
		d.tap(130, 790);
		assertTrue(screen(d).contains("toast: 最高到達層が50層以上になると選択できます。また50GPを消費します。"));
		d.tap(130, 660);
		d.waitSeconds(5);
		String s = screen(d);
		assertTrue(s, s.contains("text: 第 1 層"));
		assertTrue(StaticValue.isHard);
		assertTrue(d.activity().getSharedPreferences("Mode", 0).getBoolean("mode", false));

		// An escape left mainScene.csv empty: the floor-50 sortie starts a new player there.
		d = new Device();
		d.start();
		d.activity().getSharedPreferences("HiScore", 0).edit().putInt("score", 50).commit();
		d.activity().getSharedPreferences("GPoint", 0).edit().putInt("GP", 60).commit();
		// An empty save file here stands for a run that ended in an escape.
		d.activity().openFileOutput("mainScene.csv", 0).close();
		d.restart();
		base(d);
		d.tap(130, 790);
		d.waitSeconds(5);
		s = screen(d);
		assertTrue(s, s.contains("text: 第 50 層") && s.contains("toast: -50GP"));
		// 60 GP minus the 50 GP the sortie costs leaves 10.
		assertEquals(10, d.activity().getSharedPreferences("GPoint", 0).getInt("GP", 0));
		assertFalse(StaticValue.isHard);
		assertEquals(50, player(c(d)).getHp());
	}

	@Test
	public void padMovesTurnsWaitsPicksUpTheMapAndTogglesTheMiniMap() {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		// Tapped before any map is held, this button only logs that the player has no map.
		d.tap(635, 1155);
		d.waitSeconds(1);
		assertTrue(screen(d).contains("log: 地図を持っていません"));
		int l = free(c);
		Point to = at(c, l, 1);
		Item map = ItemFactory.createItem(c, 424);
		map.setWorldPositionFromMapPosition(to.x, to.y);
		map.attach();
		c.getFloorItemManager().add(c, map);
		lever(d, l);
		assertEquals(to, new Point(player(c).mapX, player(c).mapY));
		assertTrue(screen(d).contains("log: 地図が使えるようになった！"));
		assertTrue(c.isGetMap());
		d.tap(635, 1155);
		d.waitSeconds(1);
		assertTrue(c.getMiniMap().isAttached());
		d.tap(635, 1155);
		d.waitSeconds(1);
		assertFalse(c.getMiniMap().isAttached());

		// Lever 5 and then a direction only turns the player; 5 twice waits a turn.
		int back = 10 - l;
		lever(d, 5);
		lever(d, back);
		assertEquals(to, new Point(player(c).mapX, player(c).mapY));
		assertEquals(back, (int) ReflectionHelpers.getField(player(c), "walkVec"));
		int turn = ReflectionHelpers.getField(c, "elapsedTurn");
		lever(d, 5);
		// Lever 5 pressed twice passes exactly one turn, and the player does not move.
		lever(d, 5);
		assertEquals(to, new Point(player(c).mapX, player(c).mapY));
		assertEquals(turn + 1, (int) ReflectionHelpers.getField(c, "elapsedTurn"));
	}

	@Test
	public void attackingByWalkingAndWithTheButtonDefeatsGivesExpAndLevelsUp() {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		int l = free(c);
		Enemy slime = enemy(c, 0, at(c, l, 1));
		slime.setDef(0);
		player(c).setAtk(5);
		lever(d, 5);
		lever(d, l);
		// A blow misses one time in twenty; then it is struck again.
		String s = "";
		for (int i = 0; i < 6 && !s.matches("(?s).*log: Slimeに\\d+のダメージ！.*"); i++) {
			d.tap(485, 1155);
			d.waitSeconds(2);
			s = screen(d);
		}
		assertTrue(s, s.matches("(?s).*log: Slimeに\\d+のダメージ！.*"));
		assertTrue(slime.getHp() < 12);
		slime.setHp(1);
		for (int i = 0; i < 6 && !s.contains("log: Slimeはいなくなった！"); i++) {
			lever(d, l);
			s = screen(d);
		}
		assertTrue(s, s.contains("log: Slimeはいなくなった！") && s.contains("log: 2の経験値を手に入れた！"));
		assertEquals(0, c.getEnemyManager().getEnemyNum());
		// The 2 experience points the slime gives are enough to reach level 2.
		assertEquals(2, player(c).getLv());
	}

	@Test
	public void enemiesAttackSkipWhenAsleepAndEachKindActsAsItsClassSays() {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		player(c).setHp(999);
		player(c).setMaxHp(999);
		// A sleeping slime first in the list does not stop the one after it from attacking. Both
		// stand straight beside the player (a wall corner stops a diagonal blow).
		int l = 0;
		for (int i = 0; i < 20 && l == 0; i++) {
			for (int v : new int[] {2, 4}) {
				// Both v and its opposite must be walkable, so a slime can stand straight beside
				// the player on each side.
				if (player(c).canWalk(c.getMap(), v) && player(c).canWalk(c.getMap(), 10 - v)) l = v;
			}
			if (l == 0) lever(d, free(c));
		}
		assertNotEquals("no tile with free tiles on both sides", 0, l);
		Enemy sleeper = enemy(c, 0, at(c, l, 1));
		enemy(c, 0, at(c, 10 - l, 1));
		// A blow misses one time in twenty; then the turn is waited again, the sleeper kept asleep.
		String s = "";
		for (int i = 0; i < 8 && !(s.contains("log: No Nameは") && s.contains("のダメージを受けた！")); i++) {
			if (!sleeper.isConditionExist("sleep")) sleeper.addCondition(ConditionFactory.createCondition(c, 2));
			lever(d, 5);
			lever(d, 5);
			s = screen(d);
		}
		assertTrue(s, s.contains("log: No Nameは") && s.contains("のダメージを受けた！"));
		clearEnemies(d, c);

		// The ghost takes no damage.
		enemy(c, 5, at(c, l, 1));
		lever(d, l);
		assertTrue(screen(d).contains("log: Ghostへの攻撃は効かなかった"));
		clearEnemies(d, c);

		// A bomber's blast hits a hedgehog beside it, whose counter strikes the player.
		boolean countered = false;
		for (int i = 0; i < 12 && !countered; i++) {
			// The bomber stands next to the player and the hedgehog right behind it, inside the
			// blast.
			enemy(c, 2, at(c, l, 1)).setHp(1);
			enemy(c, 6, at(c, l, 2)).setHp(999);
			player(c).setHp(999);
			clearLog(d);
			lever(d, l);
			d.waitSeconds(2);
			s = screen(d);
			// A missed blow (one in twenty) leaves the bomber standing; that try is taken again.
			if (!s.contains("log: 攻撃は当たらなかった")) assertTrue(s, s.contains("log: Bomberは爆発した！"));
			countered = s.contains("log: No Nameもダメージを受けた");
			clearEnemies(d, c);
		}
		assertTrue(countered);
	}

	@Test
	public void anEnemyInARoomCornerWalksToItsOneFreeTile() {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		// A room corner (walls on five sides), the player and a slime on two of its free tiles: the
		// player's way and both ways beside it are shut, so only the random walk is left, and one
		// tile is free.
		Point corner = null;
		int sx = 0, sy = 0;
		for (int y = 1; y < StaticValue.MAP_HEIGHT + 5 && corner == null; y++) {
			for (int x = 1; x < StaticValue.MAP_WIDTH + 5 && corner == null; x++) {
				for (int o = 0; o < 4 && corner == null; o++) {
					// o from 0 to 3 gives (ox, oy) as (-1,-1), (1,-1), (-1,1) and (1,1): the open
					// side of the corner.
					int ox = o % 2 * 2 - 1, oy = o / 2 * 2 - 1;
					boolean free = c.getMap().getCanWalk(x, y) && c.getMap().getTrailData(x, y) == 0;
					// Three neighbours toward the open side must be walkable, and the other five
					// must be walls.
					for (int[] n : new int[][] {{ox, 0}, {0, oy}, {ox, oy}}) free &= c.getMap().getCanWalk(x + n[0], y + n[1]);
					for (int[] n : new int[][] {{-ox, 0}, {0, -oy}, {-ox, -oy}, {ox, -oy}, {-ox, oy}}) free &= !c.getMap().getCanWalk(x + n[0], y + n[1]);
					if (free) {
						corner = new Point(x, y);
						sx = ox;
						sy = oy;
					}
				}
			}
		}
		assertNotNull(corner);
		player(c).setWorldPositionFromMapPosition(corner.x + sx, corner.y);
		Enemy e = enemy(c, 0, corner);
		enemy(c, 0, new Point(corner.x + sx, corner.y + sy));
		for (int seed = 0; seed < 30; seed++) {
			e.flagReset();
			e.walkAI(c, seed);
			assertTrue("try " + seed, e.isFlagWalk() && !e.isFlagTurnSkip());
			// The corner enemy's only free tile is straight above or below it, so it must walk 2
			// when sy is positive and 8 otherwise.
			assertEquals(sy > 0 ? 2 : 8, (int) ReflectionHelpers.getField(e, "walkVec"));
		}
	}

	@Test
	public void trapsRevealAndRunTheStairsAskAndTheForcedNextFloor() throws Exception {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		player(c).setHp(999);
		player(c).setMaxHp(999);
		int l = free(c);
		Trap bomb = trap(c, 0, at(c, l, 1));
		lever(d, l);
		String s = screen(d);
		assertTrue(s, s.contains("log: ワナにかかった！"));
		assertTrue((boolean) ReflectionHelpers.getField(bomb, "isOpened"));
		assertTrue(player(c).getHp() < 999);

		// The stairs: NO stays, YES goes down with the bag.
		trap(c, -1, at(c, 10 - l, 1));
		idle(d, c);
		lever(d, 10 - l);
		answerStairs(d, false);
		d.waitSeconds(1);
		assertFalse(screen(d).contains("text: 次の層に行きますか？"));
		assertEquals(1, c.getFloorNum());
		// This carried item shows whether the bag comes along to the next floor.
		c.getPlayersItemManager().add(ItemFactory.createItem(c, 28));
		// Each step waits for the last turn to end: the bomb goes off again on the way.
		idle(d, c);
		lever(d, l);
		idle(d, c);
		lever(d, 10 - l);
		answerStairs(d, true);
		c = arrive(d, c);
		assertEquals(2, c.getFloorNum());
		assertEquals(28, c.getPlayersItemManager().getItem(0).getItemID());
		assertEquals(2, d.activity().getSharedPreferences("HiScore", 0).getInt("score", 0));

		// The forced-next-floor trap on hard writes the hard best; at floor 100 it ends the game.
		// Each new floor is emptied first: its enemies and, on hard, its random condition (sleep,
		// confusion, a twisted ankle) would keep the player off the trap.
		emptyFloor(d, c);
		StaticValue.isHard = true;
		l = free(c);
		// Trap 17 sends the player to the next floor without asking.
		trap(c, 17, at(c, l, 1));
		lever(d, l);
		c = arrive(d, c);
		emptyFloor(d, c);
		assertEquals(3, c.getFloorNum());
		assertEquals(3, d.activity().getSharedPreferences("HiScore", 0).getInt("scoreHard", 0));
		assertEquals(2, d.activity().getSharedPreferences("HiScore", 0).getInt("score", 0));
		StaticValue.isHard = false;
		// The floor is set to 100 in normal mode, and the normal best stays at 2.
		c.setFloorNum(100);
		l = free(c);
		trap(c, 17, at(c, l, 1));
		lever(d, l);
		d.waitSeconds(6);
		assertTrue(screen(d).contains("scene: GameEndingScene"));
		assertEquals(2, d.activity().getSharedPreferences("HiScore", 0).getInt("score", 0));
	}

	@Test
	public void visionIsSavedAndThePlayersConditionsAct() throws Exception {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		assertTrue(screen(d).contains("sprite: Fog/fog01.png 0,0 720x720"));
		new SaveManager.MainSceneSave().save(c);
		// The saved file holds the vision id, 3, on the line after VisionManager.
		assertTrue(file(d, "mainScene.csv").contains("VisionManager\n3\n"));

		player(c).setHp(50);
		c.getConditionManager().add(c, ConditionFactory.createCondition(c, 1));
		int l = free(c);
		lever(d, l);
		assertTrue(player(c).getHp() < 50);
	}

	@Test
	public void theLogScrollsToItsNewestLine() {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		// Nineteen lines that wrap on this narrow screen make the log taller than the scroll
		// view's own place on the screen.
		for (int i = 0; i < 19; i++) new Message(c, "Wolfgangsは" + (100 + i) + "のダメージを受けた！ ", Message.MsgColor.CYAN);
		d.waitSeconds(1);
		ScrollView log = d.activity().findViewById(R.id.scrollView);
		// Scrolled to the bottom, scrollY equals the content's height minus the view's height.
		assertEquals(log.getChildAt(0).getHeight() - log.getHeight(), log.getScrollY());
	}

	@Test
	public void deathShowsTheOverlayTheShareButtonsThenGameOverAndTheTitle() {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		Enemy slime = enemy(c, 0, at(c, free(c), 1));
		slime.setAtk(999);
		// The doll takes the blow; its message carries no number.
		c.getPlayersItemManager().add(ItemFactory.createItem(c, 421));
		// A blow may miss; then the slime strikes again next turn.
		for (int i = 0; i < 10 && !d.look().contains("log: 天然パーマの人形が身代わりになった"); i++) {
			lever(d, 5);
			lever(d, 5);
		}
		assertTrue(d.look().contains("log: 天然パーマの人形が身代わりになった"));
		while (c.getPlayersItemManager().getSize() > 0) c.getPlayersItemManager().remove(0);
		player(c).setHp(1);
		for (int i = 0; i < 10 && !screen(d).contains("は力尽きた..."); i++) {
			lever(d, 5);
			lever(d, 5);
			d.waitSeconds(2);
		}
		String s = screen(d);
		assertTrue(s, s.contains("は力尽きた..."));
		assertEquals(1, d.activity().getSharedPreferences("GPoint", 0).getInt("GP", 0));
		// The name goes into both share links whole, "#" and all.
		player(c).setName("No#1");
		d.tap(180, 975);
		d.tap(540, 975);
		s = screen(d);
		// The "#" in the name is sent as %23.
		assertTrue(s, s.contains("intent: android.intent.action.VIEW line://msg/text/No%231%E3%81%AF"));
		assertTrue(s, s.contains("twitter.com/intent/tweet?text="));
		d.tap(360, 300);
		d.waitSeconds(2);
		s = screen(d);
		assertTrue(s, s.contains("scene: GameOverScene") && s.contains("music: orehamou.ogg"));
		// Leaving the game-over scene shows exactly one more interstitial.
		int shown = AdstirInterstitial.showTypeACount.get();
		d.tap(360, 300);
		d.waitSeconds(2);
		assertTrue(screen(d).contains("scene: GameTitleScene"));
		assertEquals(shown + 1, AdstirInterstitial.showTypeACount.get());
	}


	@Test
	public void theShooterTheSpiderAndTheThievesActAsTheirClassesSay() {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		player(c).setMaxHp(999);
		// The archer two tiles off in the same room shoots instead of stepping closer.
		boolean shot = false;
		for (int i = 0; i < 20 && !shot; i++) {
			int room = c.getMap().getRoomData(player(c).mapX, player(c).mapY);
			Point p = null;
			for (int v : new int[] {2, 4, 6, 8}) {
				Point q = at(c, v, 2);
				// The tile two steps away must be in the player's room, and the first step toward
				// it walkable.
				if (room != -1 && c.getMap().getRoomData(q.x, q.y) == room && player(c).canWalk(c.getMap(), v)) p = q;
			}
			if (p == null) {
				lever(d, free(c));
				continue;
			}
			Enemy archer = enemy(c, 1, p);
			player(c).setHp(999);
			lever(d, 5);
			lever(d, 5);
			shot = player(c).getHp() < 999;
			if (shot) assertEquals(p, new Point(archer.mapX, archer.mapY));
			clearEnemies(d, c);
		}
		assertTrue(shot);

		// The spider's bite now and then puts a condition on the player.
		enemy(c, 3, at(c, free(c), 1));
		for (int i = 0; i < 40 && c.getConditionManager().getConditionNum() == 0; i++) {
			player(c).setHp(999);
			lever(d, 5);
			lever(d, 5);
		}
		assertTrue(c.getConditionManager().getConditionNum() > 0);
		assertTrue(screen(d).contains("log: No Name" + c.getConditionManager().getCondition(0).getMsg()));
		c.getConditionManager().allClear(c);
		d.waitSeconds(2);
		clearEnemies(d, c);

		// The thieves' blows: Thief changes a carried item, Thief 2 scatters the bag, Thief 3
		// changes a status.
		List<Integer> free = new ArrayList<>();
		for (int i = 0; i < 10 && free.size() < 3; i++) {
			if (i > 0) lever(d, free(c));
			free.clear();
			for (int l : new int[] {2, 4, 6, 8, 1, 3, 7, 9}) {
				if (player(c).canWalk(c.getMap(), l)) free.add(l);
			}
		}
		int[] thieves = {4, 14, 24};
		for (int i = 0; i < 3; i++) enemy(c, thieves[i], at(c, free.get(i), 1));
		StringBuilder seen = new StringBuilder();
		// Only the tail of the status line is matched, because which status changes varies.
		String[] want = {"log: 持ち物が変化した", "log: アイテムが散らばった", "がった"};
		for (int i = 0; i < 40 && !(seen.indexOf(want[0]) >= 0 && seen.indexOf(want[1]) >= 0 && seen.indexOf(want[2]) >= 0); i++) {
			player(c).setHp(999);
			if (c.getPlayersItemManager().getSize() == 0) c.getPlayersItemManager().add(ItemFactory.createItem(c, 28));
			lever(d, 5);
			lever(d, 5);
			seen.append(screen(d));
		}
		for (String w : want) assertTrue(w, seen.indexOf(w) >= 0);
		assertTrue(c.getFloorItemManager().getItemNum() > 0);
	}

	@Test
	public void eachTrapTypeRevealsAndRuns() {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		player(c).setMaxHp(999);
		// Trap id, then what its run shows.
		Object[][] traps = {{1, "log: No Nameは風邪になった"}, {2, "log: ワナにかかった！"}, {3, "が無くなった"},
				{4, "がった"}, {5, "log: アイテムが周りに散らばった！"}, {6, "log: モンスターが出現した！"}, {7, "log: ワナにかかった！"},
				{8, "log: ワナにかかった！"}, {9, "log: 視界が変化した！"}, {10, "log: エネルギーが"}, {11, "log: 階段ではなくワナだった！"},
				{12, "手に入れた"}, {13, "log: 敵がいなくなった！"}, {14, "log: 落ちてるアイテムが消えてしまった!"},
				{15, "log: 敵の姿が見えなくなった"}, {16, "log: ワナが見えるようになった！"}, {18, "log: ワナが増えた!"},
				{19, "log: 敵が"}, {20, "log: 魔王が召喚された！"}};
		for (Object[] t : traps) {
			int id = (int) t[0];
			String shown = "";
			// Some traps act only by chance (item change, status, the monster house's each tile,
			// a warp's landing); they get a few tries.
			boolean acted = false;
			for (int i = 0; i < 12 && !(acted && shown.contains((String) t[1])); i++) {
				ReflectionHelpers.<List<?>>getField(c.getTrapManager(), "traps").clear();
				if (c.getPlayersItemManager().getSize() == 0) c.getPlayersItemManager().add(ItemFactory.createItem(c, 28));
				int l = free(c);
				Point to = at(c, l, 1);
				Trap trap = trap(c, id, to);
				if (id == 1) trap.setExtraId(16);
				// The enemy the kill trap takes stands elsewhere than on the trap or the player.
				Point e = c.getMap().getRandomRoomPoint(i);
				// Seeds from 100 upward are tried until the point is neither the trap's tile nor
				// the player's.
				for (long seed = 100; e.equals(to) || e.equals(pos(c)); seed++) e = c.getMap().getRandomRoomPoint(seed);
				Enemy placed = id == 13 ? enemy(c, 0, e) : null;
				player(c).setHp(500);
				int items = c.getPlayersItemManager().getSize();
				// Only this step's lines are read: the log keeps 19, and the same line recurs.
				clearLog(d);
				lever(d, l);
				shown = screen(d).lines().filter(x -> x.startsWith("log: ")).collect(Collectors.joining("\n"));
				assertTrue(id + " " + shown, (boolean) ReflectionHelpers.getField(trap, "isOpened"));
				if (id == 1) assertTrue(c.getConditionManager().isConditionExist("cold"));
				// A warp may land on the trap's own tile; the monster house may find no tile for an
				// enemy; both are tried again.
				acted = (id != 2 || !to.equals(pos(c))) && (id != 6 || c.getEnemyManager().getEnemyNum() > 0);
				if (id == 3 && shown.contains("無くなった")) assertEquals(shown, items - 1, c.getPlayersItemManager().getSize());
				if (id == 5) assertEquals(items, c.getFloorItemManager().getItemNum());
				if (id == 7) assertTrue(player(c).getHp() > 500);
				if (id == 8) assertEquals(1, player(c).getHp());
				if (id == 13) assertTrue(placed.getHp() <= 0);
				if (id == 20 && shown.contains("魔王")) assertEquals(80, c.getEnemyManager().getEnemy(0).getId());
				c.getConditionManager().allClear(c);
				d.waitSeconds(1);
				clearEnemies(d, c);
			}
			assertTrue(id + " " + shown, shown.contains((String) t[1]));
			if (id == 2) assertTrue("the warp left the player on the trap", acted);
			if (id == 6) assertTrue("no enemy came", acted);
		}
	}

	/** Steps on a condition trap that gives the condition conId. */
	private static Point stepOnCondition(Device d, GameMainSceneControl c, int conId) {
		ReflectionHelpers.<List<?>>getField(c.getTrapManager(), "traps").clear();
		clearEnemies(d, c);
		int l = free(c);
		Point to = at(c, l, 1);
		trap(c, 1, to).setExtraId(conId);
		d.tap(LEVER[l][0], LEVER[l][1]);
		return to;
	}

	@Test
	public void sleepSkipsTurnsConfusionWalksAtRandomAndTheOtherConditionsAct() {
		Device d = new Device();
		GameMainSceneControl c = dungeon(d);
		player(c).setMaxHp(999);
		player(c).setHp(999);
		// Asleep, the turns after the step pass with no input and the player stays put.
		int turn = turn(c);
		Point to = stepOnCondition(d, c, 2);
		d.waitSeconds(2);
		assertTrue(screen(d).contains("log: No Nameは眠った"));
		assertEquals(to, pos(c));
		// The step's turn and the turns slept through add up to at least three.
		assertTrue(turn(c) - turn >= 3);
		assertFalse(c.getConditionManager().isConditionExist("sleep"));

		// Confused, the player walks three turns in random directions by itself.
		turn = turn(c);
		to = stepOnCondition(d, c, 0);
		List<Point> path = new ArrayList<>();
		for (int i = 0; i < 120; i++) {
			// Each 1/30 s wait runs three frames, so 120 waits cover about 5.8 s of game time.
			d.waitSeconds(1 / 30.0);
			// A point is recorded only when the player's tile changes.
			if (!pos(c).equals(path.isEmpty() ? null : path.get(path.size() - 1))) path.add(pos(c));
		}
		assertTrue(screen(d).contains("log: No Nameは混乱した"));
		// The path starts on the trap tile and then shows at least three moves.
		assertTrue(path.toString(), path.size() >= 4 && path.get(0).equals(to));
		assertTrue(turn(c) - turn >= 4);

		// Paralysed, now and then a turn is lost with a point of damage.
		stepOnCondition(d, c, 11);
		d.waitSeconds(2);
		for (int i = 0; i < 30 && !screen(d).contains("log: 体が痺れて動けない！"); i++) {
			lever(d, 5);
			lever(d, 5);
		}
		assertTrue(screen(d).contains("log: 体が痺れて動けない！"));
		c.getConditionManager().allClear(c);
		d.waitSeconds(2);

		// With a twisted ankle the lever only turns the player, and the turn is spent.
		clearEnemies(d, c);
		c.getConditionManager().add(c, ConditionFactory.createCondition(c, 21));
		to = pos(c);
		turn = turn(c);
		lever(d, free(c));
		assertTrue(screen(d).contains("log: 歩くことができない"));
		assertEquals(to, pos(c));
		assertEquals(turn + 1, turn(c));
		c.getConditionManager().allClear(c);

		// Blind, the fog closes in; it opens again when the blindness ends.
		c.getConditionManager().add(c, ConditionFactory.createCondition(c, 8));
		// While blind, the vision id is 4. Clearing the blindness brings the vision back to id 2.
		assertEquals(4, c.getVisionManager().getVisionId());
		c.getConditionManager().allClear(c);
		assertEquals(2, c.getVisionManager().getVisionId());
	}

	@Test
	public void hardModeGivesARandomConditionOnTheNextFloorAndMoreTraps() {
		// Points that fall on the same tile are dropped, so a few more placements are tried. The
		// i-th point is seeded with the clock's milliseconds + i, so a placement's seeds are new
		// only when the real clock has moved on by more than the 38 points. Rooms of fewer than
		// about 60 tiles seldom take more than 28 distinct points; then another sortie draws
		// another map.
		Device d = null;
		GameMainSceneControl c = null;
		int most = 0;
		for (int sortie = 0; sortie < 4 && most <= 28; sortie++) {
			d = base(new Device());
			d.tap(130, 660);
			d.waitSeconds(5);
			c = c(d);
			most = ReflectionHelpers.<List<?>>getField(c.getTrapManager(), "traps").size();
			for (int i = 0; i < 6 && most <= 28; i++) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				// Each extra manager only draws trap placements to count them. It is not attached
				// to the floor.
				TrapManager more = new TrapManager(c.getScene(), c);
				more.init(c);
				most = Math.max(most, ReflectionHelpers.<List<?>>getField(more, "traps").size());
			}
		}
		assertTrue(most > 28);
		assertEquals(0, c.getConditionManager().getConditionNum());
		emptyFloor(d, c);
		int l = free(c);
		trap(c, -1, at(c, l, 1));
		lever(d, l);
		answerStairs(d, true);
		c = arrive(d, c);
		assertEquals(2, c.getFloorNum());
		// It may already have run out (sleep, confusion) by now; its message stays.
		boolean given = false;
		// Each of the 23 condition ids is checked for its message in the log.
		for (int id = 0; id < 23; id++) given |= screen(d).contains("log: No Name" + ConditionFactory.createCondition(c, id).getMsg());
		assertTrue(given);

		// The pick is any of the 23 ids; the transform (4) among them starts without a crash.
		c.getConditionManager().allClear(c);
		for (int id = 0; id < 23; id++) {
			AddPlayerCondition aC = new AddPlayerCondition();
			aC.setCondition(ConditionFactory.createCondition(c, id));
			TaskManager.add(aC);
		}
		// Setting the flag makes the queued conditions run now, without waiting for an action.
		c.setFlagTaskProcessing(true);
		d.waitSeconds(2);
		assertTrue(c.getConditionManager().isConditionExist("transform"));
	}
}
