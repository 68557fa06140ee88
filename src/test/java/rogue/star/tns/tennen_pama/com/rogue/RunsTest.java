package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.graphics.Point;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import Character.Player;
import Condition.ConditionFactory;
import Scenes.GameMainSceneControl;
import Trap.TrapFactory;
import Trap.Trap;
import device.Device;

/** Saving and resuming, escape, the adventure episodes and the ending (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class RunsTest {

	/**
	 * Each test makes its own device in start().
	 */
	private Device d;

	@Test
	public void leavingTheDungeonSavesOnlyOnThePlayersTurnAndTheTitleResumesTheRunAsItWas() throws Exception {
		start();
		// Each line of SortieItem.csv becomes one item in the bag on arrival.
		write("SortieItem.csv", "28,1,0,NULL,0\n32,5,3,NULL,1,2,true\n380,3,0,28/1/0/0|36/2/1/1/2/false,0\n");
		sortie();

		// Lever 5 waits for a direction: a task still runs, so leaving does not save.
		tap("UI/btn5.png");
		d.pause();
		assertTrue(d.look().contains("toast: セーブされませんでした、自分のターンになってから終了してください"));
		// The default of false makes this fail only if a save was really recorded.
		assertFalse(prefs("Save").getBoolean("save", false));
		d.resume();
		// Tapping lever 5 again ends the wait, so the next pause saves.
		tap("UI/btn5.png");
		d.waitSeconds(2);

		GameMainSceneControl c = control();
		// Shortcut, vision, map flag, trap, conditions on an enemy and on the player, and floor 7
		// are all set so the save and resume must carry each of them.
		c.getShortCutWindowManager().add(c, c.getPlayersItemManager().getItem(1), 1);
		c.getVisionManager().change(1);
		c.setGetMap(true);
		c.getTrapManager().getTrap(1).attach(c);
		c.getEnemyManager().getEnemy(0).addCondition(ConditionFactory.createCondition(c, 2));
		c.getConditionManager().add(c, ConditionFactory.createCondition(c, 1));
		c.setFloorNum(7);
		c.getStatusWindowManager().setFloorText(7);
		// Compared as sorted sprite and text lines, so the test does not depend on drawing order.
		List<String> before = screen();
		d.pause();
		assertTrue(d.look().contains("toast: セーブされました"));
		assertTrue(prefs("Save").getBoolean("save", false));
		String saved = read("mainScene.csv");

		d.restart();
		d.waitSeconds(4);
		tap("UI/start.gif");
		assertTrue(d.look().contains("text: 前回の中断データがあります 中断データから始めますか？"));
		tap("UI/yes.png");
		d.waitSeconds(6);
		assertEquals(before, screen());
		assertTrue(before.contains("text: 第 7 層"));
		// Resuming must not rewrite the save.
		assertEquals(saved, read("mainScene.csv"));

		// Leaving again while a task runs withdraws the offer to resume.
		tap("UI/btn5.png");
		d.pause();
		// The default of true means this passes only if the flag was stored as false, not merely
		// absent.
		assertFalse(prefs("Save").getBoolean("save", true));
	}

	@Test
	public void theFloor50SortieSavesTheCarriedItemsAndAResumeKeepsTheFloorsEnemyCap() throws Exception {
		start();
		prefs("HiScore").edit().putInt("score", 50).commit();
		prefs("GPoint").edit().putInt("GP", 60).commit();
		write("SortieItem.csv", "28,1,0,NULL,0\n32,5,3,NULL,1,2,true\n");
		sortie("UI/50sou.png");
		assertTrue(d.look().contains("text: 第 50 層"));
		// The save made on arrival already holds the bag, as SortieItem.csv is emptied.
		assertTrue(read("mainScene.csv").contains("PlayersItem\n2\n28,"));

		// Floor 50 allows 6 + 5 enemies, after a resume too.
		assertEquals(11, (int) ReflectionHelpers.getField(control().getEnemyManager(), "maxEnemyNum"));
		leaveAndResume();
		assertEquals(2, control().getPlayersItemManager().getSize());
		assertEquals(11, (int) ReflectionHelpers.getField(control().getEnemyManager(), "maxEnemyNum"));
	}

	@Test
	public void escapeTakesTheBagHomeEndsTheRunAndHandsBackHalfTheSpOnTheNextSortie() throws Exception {
		start();
		write("SortieItem.csv", "28,1,0,NULL,0\n62,1,0,NULL,0\n32,5,3,NULL,1,2,true\n");
		sortie();
		// 9 SP is earned here; the next sortie starts with half of it, rounded down: 4.
		control().getPlayerManager().getPlayer().addSp(9);
		// The SP earned is kept in the save: leave, come back and resume before escaping.
		leaveAndResume();

		useItem("Item/exit.png");
		d.waitSeconds(3);
		assertTrue(d.look().contains("scene: GameSortieScene"));
		// The bag goes home without item 62, the exit item used up here.
		assertEquals("28,1,0,NULL,0\n32,5,3,NULL,1,2,true\n", read("SortieItem.csv"));
		// The run's save is emptied rather than deleted.
		assertEquals("", read("mainScene.csv"));

		// The emptied run is not offered for resuming.
		d.restart();
		d.waitSeconds(4);
		tap("UI/start.gif");
		d.waitSeconds(1);
		assertTrue(d.look().contains("scene: GameStoryScene"));
		tap("UI/btn_scene.png");
		d.waitSeconds(3);
		tap("UI/1close.png");
		tap("UI/sortie.gif");
		d.waitSeconds(6);
		Player p = control().getPlayerManager().getPlayer();
		assertEquals(4, p.getSp());
		assertEquals(2, control().getPlayersItemManager().getSize());
		assertFalse(d.activity().getFileStreamPath("escape.csv").exists());
	}

	@Test
	public void anAdventureItemPlaysItsEpisodeSetsItsFlagAndReturnsToTheSavedDungeon() throws Exception {
		start();
		write("SortieItem.csv", "28,1,0,NULL,0\n413,1,0,NULL,0\n");
		sortie();
		useItem("Item/note.png");
		// Read before the episode; after returning to the dungeon the save must be unchanged.
		String saved = read("mainScene.csv");
		d.waitSeconds(5);
		assertTrue(d.look().contains("scene: GameAdvScene"));
		assertEquals(1, prefs("FLAG").getInt("Flag02", 0));
		List<String> seen = playEpisode();
		assertTrue(seen.toString(), seen.contains("text: Where am I?"));
		assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("sprite: Player/actor03/smile.png")));
		d.waitSeconds(6);
		assertTrue(d.look().contains("scene: GameMainScene"));
		assertEquals(1, control().getPlayersItemManager().getSize());
		assertEquals(saved, read("mainScene.csv"));
	}

	@Test
	public void floor100WithoutAllFlagsEndsWithTheStaffRollWhichStaysOnItsLastScreen() throws Exception {
		start();
		// Flags 2 to 7 are set but not 8, so floor 100 ends the run instead of leading to 101.
		prefs("FLAG").edit().putInt("Flag02", 1).putInt("Flag03", 1).putInt("Flag04", 1).putInt("Flag05", 1)
				.putInt("Flag06", 1).putInt("Flag07", 1).commit();
		sortie();
		control().setFloorNum(100);
		stepOnStairs();
		tap("UI/yes.png");
		d.waitSeconds(1);
		assertTrue(d.look().contains("scene: GameEndingScene"));
		d.waitSeconds(15);
		assertTrue(d.look().contains("text: for playing"));
		d.waitSeconds(15);
		// The last two lines have faded out and the character has walked off above the thanks.
		List<String> last = d.look();
		assertFalse(last.toString(), last.contains("text: for playing"));
		assertTrue(last.toString(), last.contains("text: Thank you for playing!!"));
		assertTrue(last.toString(), last.contains("sprite: Player/actor01/$Actor4_4.png 320,-150 80x80"));
		d.waitSeconds(2);
		// Two more seconds change nothing: the ending holds its last screen.
		assertEquals(last, d.look());
	}

	@Test
	public void theForcedNextFloorTrapOnFloor100AlsoEndsTheRunAndStaysThere() {
		start();
		sortie();
		GameMainSceneControl c = control();
		c.setFloorNum(100);
		Trap forced = TrapFactory.createTrap(c, 17);
		forced.setCamera(c.getCamera());
		c.getTrapManager().add(forced);
		stepOnto(forced);
		d.waitSeconds(8);
		assertTrue(d.look().contains("scene: GameEndingScene"));
		// Ending through the trap records no high score.
		assertEquals(0, prefs("HiScore").getInt("score", 0));
	}

	@Test
	public void withAllFlagsFloor100GoesOnTo101WhoseStairsPlayEpisode9AndTheTitleOffersEpisode10() throws Exception {
		start();
		SharedPreferences.Editor flags = prefs("FLAG").edit();
		// "Flag0" + i gives Flag02 to Flag08; it holds only while i stays a single digit.
		for (int i = 2; i <= 8; i++) flags.putInt("Flag0" + i, 1);
		flags.commit();
		sortie();
		control().setFloorNum(100);
		stepOnStairs();
		tap("UI/yes.png");
		d.waitSeconds(5);
		assertTrue(d.look().contains("text: 第 101 層"));
		assertEquals(101, prefs("HiScore").getInt("score", 0));

		stepOnStairs();
		tap("UI/yes.png");
		d.waitSeconds(5);
		assertTrue(d.look().contains("scene: GameAdvScene"));
		assertTrue(playEpisode().contains("text: You made it!"));
		d.waitSeconds(1);
		assertTrue(d.look().contains("scene: GameEndingScene"));

		d.restart();
		d.waitSeconds(4);
		tap("UI/omake.png");
		d.waitSeconds(5);
		assertTrue(d.look().contains("scene: GameAdvScene"));
		playEpisode();
		assertTrue(d.look().contains("scene: GameTitleScene"));
	}

	// ---------------------------------------------------------------------------------------

	private void start() {
		d = new Device();
		d.start();
	}

	/** From the title through the story and the base screen into floor 1. */
	private void sortie() {
		sortie("UI/sortie.gif");
	}

	/** From the title through the story and the base screen, out by that sortie button. */
	private void sortie(String button) {
		d.waitSeconds(4);
		tap("UI/start.gif");
		d.waitSeconds(1);
		tap("UI/btn_scene.png");
		d.waitSeconds(3);
		tap("UI/1close.png");
		tap(button);
		d.waitSeconds(6);
		assertTrue(d.look().contains("scene: GameMainScene"));
	}

	/** The app is left and started again, and the title's offer to resume is taken. */
	private void leaveAndResume() {
		d.pause();
		d.restart();
		d.waitSeconds(4);
		tap("UI/start.gif");
		tap("UI/yes.png");
		d.waitSeconds(6);
	}

	private void tap(String asset) {
		tap(asset, "");
	}

	/** Taps the middle of the first sprite of that asset (and size, if given) on the screen. */
	private void tap(String asset, String size) {
		// The space after the asset stops a longer asset name from matching; an empty size matches
		// any sprite of that asset.
		for (String s : d.look()) {
			if (s.startsWith("sprite: " + asset + " ") && s.endsWith(size)) {
				// A sprite line reads "sprite: asset x,y wxh", so w[2] is the position and w[3]
				// the size, and the tap goes to its centre.
				String[] w = s.split(" ");
				String[] at = w[2].split(","), wh = w[3].split("x");
				d.tap(Float.parseFloat(at[0]) + Float.parseFloat(wh[0]) / 2, Float.parseFloat(at[1]) + Float.parseFloat(wh[1]) / 2);
				d.waitSeconds(0.5);
				return;
			}
		}
		fail("no " + asset + " in " + d.look());
	}

	/** Menu, items, the item, use. */
	private void useItem(String icon) {
		tap("UI/menu01.gif");
		tap("UI/flaticon_10.png");
		// Only the icon drawn at 124x124 is taken, not other sprites of the same asset.
		tap(icon, " 124x124");
		tap("UI/btn053_06.png");
	}

	/** The stairs are put on a free tile next to the player, who steps onto them. */
	private void stepOnStairs() {
		stepOnto(control().getTrapManager().getTrap(0));
		assertTrue(d.look().contains("text: 次の層に行きますか？"));
	}

	/** The trap is put on a free tile next to the player, who steps onto it. */
	private void stepOnto(Trap trap) {
		GameMainSceneControl c = control();
		Player p = c.getPlayerManager().getPlayer();
		// Lever i belongs to direction 2 * i + 2, that is 2, 4, 6 and 8, matching the button
		// names.
		String[] levers = {"UI/btn2.png", "UI/btn4.png", "UI/btn6.png", "UI/btn8.png"};
		for (int i = 0; i < 4; i++) {
			Point v = c.getVec(2 * i + 2);
			int x = p.mapX + v.x, y = p.mapY + v.y;
			// The tile must be walkable and hold no trap, or the step would not land on this trap.
			if (p.canWalk(c.getMap(), 2 * i + 2) && c.getTrapManager().isExistTrap(c, x, y) == null) {
				trap.setWorldPositionFromMapPosition(x, y);
				tap(levers[i]);
				d.waitSeconds(1);
				return;
			}
		}
		fail("no free tile next to the player");
	}

	/** Taps through the episode's messages until it leaves the adventure scene; returns what was shown. */
	private List<String> playEpisode() {
		List<String> seen = new java.util.ArrayList<>();
		// At most 60 taps, so an episode that never ends fails instead of looping.
		for (int i = 0; i < 60 && d.look().contains("scene: GameAdvScene"); i++) {
			seen.addAll(d.look());
			d.tap(360, 640);
			d.waitSeconds(1);
		}
		assertFalse(d.look().contains("scene: GameAdvScene"));
		return seen;
	}

	private GameMainSceneControl control() {
		// The main scene's control is only reachable through its private field.
		return ReflectionHelpers.getField(d.scene(), "gameMainSceneControl");
	}

	private SharedPreferences prefs(String name) {
		return d.activity().getSharedPreferences(name, 0);
	}

	private List<String> screen() {
		// Music, toast and scene lines are left out; only what is drawn is compared.
		return d.look().stream().filter(s -> s.startsWith("sprite") || s.startsWith("text")).sorted().collect(Collectors.toList());
	}

	private void write(String file, String text) throws Exception {
		try (FileOutputStream out = d.activity().openFileOutput(file, 0)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private String read(String file) throws Exception {
		try (FileInputStream in = d.activity().openFileInput(file)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
