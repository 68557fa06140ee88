/*
 * Each test seeds app-private CSV files and SharedPreferences, then toBase drives a Robolectric
 * device from the title to the base screen. The test then taps at 720x1280 screen coordinates and
 * checks both the rewritten files and preferences and the lines that look reports. Every screen
 * action goes through the shared Device, and tap waits 0.3 s after each touch so the game settles.
 * A second toBase restarts the same device, so data written on one launch is what the next launch
 * reads.
 */
package rogue.star.tns.tennen_pama.com.rogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import device.Device;

/** The base screen after the opening story: login bonus, warehouse, carried items, alchemy, capsules, video, ranking, name. */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {

	/**
	 * Null until the first toBase. Later calls restart this device instead of building a new one,
	 * so files and preferences carry over.
	 */
	private Device d;

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * MODE_PRIVATE replaces any existing file. Each string becomes one CSV row; the tests read
	 * field 0 as the item id, field 1 as uses and field 2 as strength.
	 */
	private static void write(String file, List<String> lines) throws Exception {
		try (PrintWriter w = new PrintWriter(app().openFileOutput(file, Context.MODE_PRIVATE))) {
			for (String l : lines) w.println(l);
		}
	}

	private static List<String> read(String file) throws Exception {
		List<String> out = new ArrayList<>();
		// A missing file gives an empty list, so the tests can assert that nothing is stored.
		try (BufferedReader r = new BufferedReader(new InputStreamReader(app().openFileInput(file), "UTF-8"))) {
			for (String l; (l = r.readLine()) != null; ) out.add(l);
		} catch (FileNotFoundException e) {
			// no file: nothing stored
		}
		return out;
	}

	/** Today's login is already stored, so the base screen greets without a bonus. */
	private static void loggedInToday() {
		Calendar c = Calendar.getInstance();
		// Writes the same LastYear and LastDay keys that the login check reads back.
		prefs("LogInInfo").edit().putInt("LastYear", c.get(Calendar.YEAR)).putInt("LastDay", c.get(Calendar.DAY_OF_YEAR)).commit();
	}

	/** From the title through START and Skip to the base screen and its login popup. */
	private List<String> toBase() {
		if (d == null) {
			d = new Device();
			d.start();
		} else {
			d.restart();
		}
		d.waitSeconds(1);
		// START, then Skip at the right edge; each is followed by half a second for the scene
		// change.
		d.tap(360, 937);
		d.waitSeconds(0.5);
		d.tap(700, 900);
		d.waitSeconds(0.5);
		// The popup is captured before it is closed, so callers can read the login message from
		// the returned lines.
		List<String> popup = d.look();
		assertTrue(popup.toString(), popup.contains("scene: GameSortieScene"));
		d.tap(360, 1030);     // close the popup
		d.waitSeconds(0.5);
		return popup;
	}

	private void tap(float x, float y) {
		d.tap(x, y);
		d.waitSeconds(0.3);
	}

	/** Cell i of the 5-wide item grid in the warehouse, carried-items and picture-book windows. */
	private void cell(int i) {
		// Row-major, 124 px cells centred from 112. For example, i=7 gives column 2 and row 1, so
		// the tap lands at 360,236.
		tap(112 + 124 * (i % 5), 112 + 124 * (i / 5));
	}

	private static String text(List<String> screen, String part) {
		// Checks both text and toast lines and returns the first that contains part, or null if
		// none does.
		for (String s : screen) if ((s.startsWith("text: ") || s.startsWith("toast: ")) && s.contains(part)) return s;
		return null;
	}

	private static List<String> ids(List<String> lines) {
		List<String> out = new ArrayList<>();
		// Keeps the field before the first comma; for example, "390,1,0,NULL,0" becomes "390".
		for (String l : lines) out.add(l.split(",")[0]);
		return out;
	}

	@Test
	public void loginBonusOncePerDayAndNotWhenTheWarehouseIsFull() throws Exception {
		List<String> popup = toBase();
		assertTrue(popup.toString(), text(popup, "～デイリーボーナス～  Up Kit A") != null);
		assertTrue(popup.toString(), text(popup, "※アイテムは倉庫に送られます") != null);
		assertEquals(List.of("390"), ids(read("warehouse.csv")));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), prefs("LogInInfo").getInt("LastDay", 0));
		assertEquals(1, prefs("LogInInfo").getInt("ConDays", 0));

		popup = toBase();    // the same day again: a greeting only
		assertTrue(popup.toString(), text(popup, "デイリーボーナス") == null);
		assertTrue(popup.toString(), text(popup, "こんにちは！") != null || text(popup, "こんばんは！") != null);
		assertEquals(1, read("warehouse.csv").size());

		// Clearing the preferences makes the next launch a first login again.
		prefs("LogInInfo").edit().clear().commit();
		write("warehouse.csv", Collections.nCopies(240, "0,1,0,NULL,0"));
		// With 240 rows the bonus is refused, nothing is appended, and LastDay stays 0, so the
		// next launch offers the bonus again; the loop checks this twice.
		for (int launch = 0; launch < 2; launch++) {   // a full warehouse gets nothing, and is offered it again
			popup = toBase();
			assertTrue(popup.toString(), text(popup, "倉庫がいっぱいで 受け取れませんでした") != null);
			assertEquals(240, read("warehouse.csv").size());
			assertFalse(read("warehouse.csv").contains("390,1,0,NULL,0"));
			assertEquals(0, prefs("LogInInfo").getInt("LastDay", 0));
		}
	}

	@Test
	public void warehouseTakeDiscardRepairStrengthenAndJar() throws Exception {
		loggedInToday();
		write("warehouse.csv", List.of("390,1,0,NULL,0", "32,5,0,NULL,0", "380,1,0,NULL,0", "0,1,0,NULL,0",
				"386,1,0,NULL,0", "33,5,0,NULL,0", "13,1,0,NULL,0"));
		toBase();
		// The window sorts by id, so cell 1 is item 13 here, even though it is the last row of the
		// file.
		tap(130, 1050);                  // the warehouse, sorted: 0 13 32 33 380 386 390
		cell(1);
		tap(212, 490);                   // 13: 持ち物
		assertEquals(List.of("13,1,0,NULL,0"), read("SortieItem.csv"));
		assertEquals(List.of("0", "32", "33", "380", "386", "390"), ids(read("warehouse.csv")));
		cell(0);
		tap(507, 490);                   // 0: 捨てる
		assertEquals(List.of("32", "33", "380", "386", "390"), ids(read("warehouse.csv")));

		// After the two removals the order is 32 33 380 386 390, so cell 3 is the repair kit 386.
		// It is used up, as the next id list shows.
		cell(3);
		tap(212, 590);                   // the repair kit: つかう, then the sword 32
		cell(0);
		List<String> screen = d.look();
		String sword = read("warehouse.csv").get(0);
		int uses = Integer.parseInt(sword.split(",")[1]);
		// The stored uses are the old 5 plus the gain, and the message reports uses-5. A range of
		// 15..29 therefore means a gain of 10..24.
		assertTrue(sword, sword.startsWith("32,") && uses >= 15 && uses <= 29);
		assertTrue(screen.toString(), text(screen, "Sword 32の使用可能回数が" + (uses - 5) + "増えた") != null);
		assertEquals(List.of("32", "33", "380", "390"), ids(read("warehouse.csv")));

		// With 386 gone, cell 3 is now the strength kit 390, and cell 1 is sword 33.
		cell(3);
		tap(212, 590);                   // the strength kit, then the sword 33
		cell(1);
		screen = d.look();
		int strength = Integer.parseInt(read("warehouse.csv").get(1).split(",")[2]);
		assertEquals("Sword 33が" + strength + "強化された", ShadowToast.getTextOfLatestToast());   // the one toast, reused
		assertEquals(List.of("32", "33", "380"), ids(read("warehouse.csv")));

		// Cell 2 is the jar 380. It refuses itself, then takes sword 33 out of the list.
		cell(2);
		tap(507, 590);                   // the jar: いれる
		cell(2);                         // the jar itself is refused
		assertEquals("それは入らないよ！", ShadowToast.getTextOfLatestToast());
		cell(1);                         // the sword 33 goes in
		List<String> stored = read("warehouse.csv");
		assertEquals(List.of("32", "380"), ids(stored));
		// The jar's fourth field holds the stored item as id/uses/strength/0, separated by
		// slashes.
		assertTrue(stored.get(1), stored.get(1).startsWith("380,1,0,33/5/" + strength + "/0,"));

		cell(1);
		tap(212, 590);                   // the jar: its contents
		assertTrue(d.look().stream().anyMatch(s -> s.startsWith("sprite: Item/sword.png 50,530 124x124")));
		tap(112, 592);                   // the sword in the jar
		tap(360, 550);                   // 取り出す
		tap(360, 880);                   // close the jar's window
		// The taken-out sword is appended at the end of the file, and the jar's field returns to
		// NULL.
		assertEquals(List.of("32", "380", "33"), ids(read("warehouse.csv")));
		assertEquals("380,1,0,NULL,0", read("warehouse.csv").get(1));
		tap(360, 1150);                  // close the warehouse
		tap(130, 1050);
		// In the sorted order 32 33 380, cell 1 shows the returned sword with its strength.
		cell(1);                         // the taken-out sword is in the warehouse window (sorted)
		screen = d.look();
		assertTrue(screen.toString(), screen.contains("text: Sword 33 + " + strength));
	}

	@Test
	public void takingForTheSortieWithFortyCarriedKeepsTheItem() throws Exception {
		loggedInToday();
		write("warehouse.csv", List.of("32,5,0,NULL,0"));
		// Forty carried rows is treated as full, so taking is refused and both files stay
		// unchanged.
		write("SortieItem.csv", Collections.nCopies(40, "0,1,0,NULL,0"));
		toBase();
		tap(130, 1050);
		cell(0);
		tap(212, 490);                   // 持ち物
		assertEquals(40, read("SortieItem.csv").size());
		assertEquals(List.of("32,5,0,NULL,0"), read("warehouse.csv"));
		// A 124 px cell centred at 112 starts at 50,50, so this sprite is the sword still in cell
		// 0.
		assertTrue(d.look().stream().anyMatch(s -> s.startsWith("sprite: Item/sword.png 50,50 ")));
	}

	@Test
	public void carryingBackToAFullWarehouseKeepsTheItem() throws Exception {
		loggedInToday();
		// The reverse case: a warehouse of 240 rows refuses an item carried back, and the item
		// stays in the carried list.
		write("warehouse.csv", Collections.nCopies(240, "0,1,0,NULL,0"));
		write("SortieItem.csv", List.of("32,5,0,NULL,0"));
		toBase();
		tap(590, 1050);                  // 持ち物
		cell(0);
		tap(212, 490);                   // 倉庫
		assertEquals(List.of("32,5,0,NULL,0"), read("SortieItem.csv"));
		assertEquals(240, read("warehouse.csv").size());
		assertTrue(d.look().stream().anyMatch(s -> s.startsWith("sprite: Item/sword.png 50,50 ")));
	}

	@Test
	public void carriedItemsBackToTheWarehouseOrDiscarded() throws Exception {
		loggedInToday();
		write("SortieItem.csv", List.of("32,5,0,NULL,0", "33,7,0,NULL,0"));
		toBase();
		tap(590, 1050);                  // 持ち物
		cell(0);
		tap(212, 490);                   // 倉庫
		// Sending to the warehouse moves the row unchanged. Discarding afterwards removes it only
		// from SortieItem.csv.
		assertEquals(List.of("33,7,0,NULL,0"), read("SortieItem.csv"));
		assertEquals(List.of("32,5,0,NULL,0"), read("warehouse.csv"));
		cell(0);
		tap(507, 490);                   // 捨てる
		assertEquals(List.of(), read("SortieItem.csv"));
		assertEquals(List.of("32,5,0,NULL,0"), read("warehouse.csv"));
		tap(360, 1150);                  // close
		tap(130, 1050);
		assertTrue(d.look().stream().anyMatch(s -> s.startsWith("sprite: Item/sword.png 50,50 ")));
	}

	@Test
	public void alchemyMakesTheUnknownItemFromWarehouseMaterials() throws Exception {
		loggedInToday();
		write("warehouse.csv", List.of("0,1,1,NULL,0", "13,1,2,NULL,0", "26,1,3,NULL,0"));
		toBase();
		// The picture book shows the unknown-item icon in cell 0 while the three materials are in
		// the warehouse.
		tap(130, 920);                   // 錬金: item 104 (from 0, 13 and 26) is unknown but can be made
		assertTrue(d.look().contains("sprite: UI/flaticon_72.png 50,50 124x124"));
		cell(0);
		assertTrue(d.look().contains("sprite: UI/flaticon_72.png 310,300 100x100"));
		tap(360, 650);                   // make
		// Tapping alchemy before any material is chosen makes nothing, and the window can still be
		// closed.
		tap(360, 610);                   // the alchemy button before the materials: nothing is made
		tap(350, 1060);                  // and the window still closes
		assertFalse(d.look().stream().anyMatch(s -> s.startsWith("sprite: Trap/flaticon_68.png")));
		cell(0);
		tap(360, 650);
		// Each of the three material slots is tapped, then the matching warehouse cell k is
		// picked. The cells follow the sorted order 0, 13, 26.
		float[][] slots = { { 350, 330 }, { 580, 470 }, { 580, 730 } };
		for (int k = 0; k < 3; k++) {
			tap(slots[k][0], slots[k][1]);
			cell(k);                     // the matching material in the warehouse picker
		}
		tap(360, 610);                   // alchemy
		d.waitSeconds(1.5);
		// All three materials are used up, and the product is the only row left.
		assertEquals(List.of("104,10,6,NULL,0"), read("warehouse.csv"));
		tap(360, 1150);                  // close the book and open it again: 104 is known now
		tap(130, 920);
		assertTrue(d.look().contains("sprite: Item/sword.png 50,50 124x124"));
	}

	@Test
	public void capsuleMachineFor10GpAndRefusedUnder10OrWhenFull() throws Exception {
		loggedInToday();
		prefs("GPoint").edit().putInt("GP", 15).commit();
		toBase();
		tap(590, 920);                   // ガチャ
		// One draw costs 10 GP, so 15 drops to 5. A second draw at 5 is refused without charging
		// or adding an item.
		tap(250, 720);                   // the handle
		d.waitSeconds(1.5);
		assertEquals(5, prefs("GPoint").getInt("GP", 0));
		assertTrue(d.look().contains("text: GP 5"));
		tap(490, 720);                   // the door takes the capsule out
		tap(360, 980);                   // and opens it
		d.waitSeconds(1);
		assertEquals(1, read("warehouse.csv").size());
		tap(250, 720);
		assertEquals("GPが足りません", ShadowToast.getTextOfLatestToast());
		assertEquals(5, prefs("GPoint").getInt("GP", 0));
		assertEquals(1, read("warehouse.csv").size());

		write("warehouse.csv", Collections.nCopies(240, "0,1,0,NULL,0"));
		prefs("GPoint").edit().putInt("GP", 100).commit();
		toBase();
		tap(590, 920);
		// A full warehouse is refused after the handle turns, with GP and the row count unchanged.
		tap(250, 720);
		d.waitSeconds(1.5);
		assertEquals("倉庫がいっぱいです", ShadowToast.getTextOfLatestToast());
		assertEquals(100, prefs("GPoint").getInt("GP", 0));
		assertEquals(240, read("warehouse.csv").size());
	}

	@Test
	public void aSecondDrawTakesTheOpenedCapsuleAway() throws Exception {
		loggedInToday();
		prefs("GPoint").edit().putInt("GP", 20).commit();
		toBase();
		tap(590, 920);                   // ガチャ
		// Each draw runs handle, door and capsule. After two draws there are two items, and only
		// one btn_scene sprite at 470,870 is left on screen.
		for (int draw = 0; draw < 2; draw++) {
			tap(250, 720);               // the handle, the door, the capsule
			d.waitSeconds(1.5);
			tap(490, 720);
			tap(360, 980);
			d.waitSeconds(1);
		}
		assertEquals(2, read("warehouse.csv").size());
		assertEquals(1, d.look().stream().filter(s -> s.startsWith("sprite: UI/btn_scene.png 470,870 ")).count());
	}

	@Test
	public void rewardVideoGives100GpOnceADay() throws Exception {
		loggedInToday();
		// Seeds the reward file with an entry under another key; the end of the test checks that
		// this entry survives the reward.
		write("adstir_reward_info.dat", List.of("{\"other-spot-key\":{\"spid\":2,\"nid\":1,\"user\":\"u\",\"ifa\":\"a\",\"currency\":\"GP\",\"amount\":\"50\"}}"));
		toBase();
		// The second pass repeats the present and the video. GP stays at 100 and available stays
		// false, so the reward is paid once.
		for (int i = 0; i < 2; i++) {
			tap(100, 470);               // the present
			assertTrue(text(d.look(), "（１日１回のみ有効）") != null);
			tap(360, 850);               // see the video
			d.waitSeconds(2);
			assertEquals(100, prefs("GPoint").getInt("GP", 0));
			assertTrue(d.look().contains("text: GP 100"));
			assertFalse(prefs("RewardInfo").getBoolean("available", true));
		}
		// The reward came through the AppLovin adapter, which keeps its reward info.
		assertTrue(d.activity().getFileStreamPath("adstir_reward_info.dat").length() > 0);
		String infos = String.join("", read("adstir_reward_info.dat"));   // and another spot's stays
		assertTrue(infos, infos.contains("\"applovin-sdk-key-placeholder\":{") && infos.contains("\"other-spot-key\":{"));
	}

	@Test
	public void rankingButtonsPostTheBestFloors() {
		loggedInToday();
		// Normal and hard best floors are set apart, so each button's toast and stored board value
		// can be told apart.
		prefs("HiScore").edit().putInt("score", 30).putInt("scoreHard", 12).commit();
		toBase();
		tap(100, 350);
		assertEquals("ベストスコア: 30", ShadowToast.getTextOfLatestToast());
		tap(220, 350);
		assertEquals("ベストスコア: 12", ShadowToast.getTextOfLatestToast());
		// The normal best goes to scoreboard1 and the hard best to scoreboard3 under ScoreCenter.
		assertEquals(30, prefs("ScoreCenter").getLong("rogue.star.tns.tennen_pama.com.rogue_scoreboard1", 0));
		assertEquals(12, prefs("ScoreCenter").getLong("rogue.star.tns.tennen_pama.com.rogue_scoreboard3", 0));
	}

	@Test
	public void nameDialogKeepsTenCharactersAndCancelKeepsTheOldName() {
		loggedInToday();
		toBase();
		tap(232, 124);
		assertTrue(d.look().stream().anyMatch(s -> s.startsWith("dialog: ")));
		// Fourteen letters are typed, and only the first ten are shown and stored.
		d.dialog(true, "ABCDEFGHIJKLMN");
		d.waitSeconds(0.3);
		assertTrue(d.look().contains("text: Name ABCDEFGHIJ"));
		assertEquals("ABCDEFGHIJ", prefs("PlayerName").getString("Name", ""));
		tap(232, 124);
		// Cancelling shows a toast and leaves both the shown name and the stored name unchanged.
		d.dialog(false, "");
		d.waitSeconds(0.3);
		List<String> screen = d.look();
		assertTrue(screen.toString(), screen.contains("toast: 変更をやめました。"));
		assertTrue(screen.contains("text: Name ABCDEFGHIJ"));
		assertEquals("ABCDEFGHIJ", prefs("PlayerName").getString("Name", ""));
	}
}
