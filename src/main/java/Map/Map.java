/*
 * Builds one dungeon floor as a tile grid and draws it. init generates a new layout through
 * Dungeon, while loadInit takes saved cell data instead. Either path derives room labels
 * (roomData) and path cells (trailData) from mapData, creates one MapChip per cell with a floor,
 * wall or empty texture chosen from floorNo, and builds three SpriteGroups. attach must follow to
 * place each chip's sprite in the group sharing its texture atlas, draw repositions the chips, and
 * delete tears everything down. All grids are indexed [row][column] and sized (MAP_HEIGHT+6) by
 * (MAP_WIDTH+6).
 */
package Map;

import Dungeon.Dungeon;

import GameManager.TextureManager;

import GameObject.Camera;

import MiniMap.MiniMap;

import SceneControl.SceneControl;

import StaticValue.StaticValue;

import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.util.adt.list.SmartList;

public class Map {

	/*
	 * 1.Dungeonのマップデータを作ってもらう
	 * 2.マップチップのインスタンスを作成 & スプライトを登録
	 * 3.マップチップをSpriteGroupにまとめる
	 */

	private Scene scene;
	/**
	 * Each group batches sprites from a single texture atlas, so a chip may only join the group
	 * whose texture it uses; each holds up to 2000 sprites.
	 */
	private SpriteGroup groupGround, groupWall, groupNone;
	/**
	 * roomData holds -1 outside rooms and a room number inside; trailData holds 1 on path cells
	 * and 0 elsewhere.
	 */
	private int[][] mapData, roomData, trailData;
	private MapChip[][] mapChips;
	private Dungeon dungeon;
	/**
	 * Selects floor and wall textures in steps of 20 floors, and floor 101 has its own textures.
	 */
	private int floorNo = 1;
	/**
	 * Set only when init takes the branch with the 30, 30 arguments.
	 */
	private boolean isMonsterHouse = false;
	/**
	 * Filled by trailDataCreate; after its linking pass it keeps one entrance per room.
	 */
	private ArrayList<EntranceData> entrances = new ArrayList<EntranceData>();
	private MiniMap miniMap;
	/**
	 * Handed to each MapChip as it is created, so it must be set before init or loadInit.
	 */
	private Camera camera;

	public Map(Scene scene) {

		this.scene = scene;

	}

	public void setFloorNo(int no) {

		this.floorNo = no;

	}

	public void setCamera(Camera camera) {

		this.camera = camera;

	}

	/**
	 * Seeding with the clock plus no*no gives a different layout on each call.
	 */
	public void init(int no) {

		isMonsterHouse = false;

		setFloorNo(no);

		Random r = new Random(System.currentTimeMillis() + no * no);

		// Floor 101, or a first roll of 0, 33, 66 or 99 out of 100, leads to the 30, 30 layout and
		// the monster-house flag. Otherwise a second roll gives 0 or 1, picking the 8, 8 or the 6,
		// 6 arguments.
		if (no != 101 && r.nextInt(100) % 33 != 0) {

			int next = r.nextInt(100) % 2;

			if (next == 0)
				dungeon = new Dungeon(StaticValue.MAP_WIDTH,
						StaticValue.MAP_HEIGHT, 8, 8);

			else if (next == 1)
				dungeon = new Dungeon(StaticValue.MAP_WIDTH,
						StaticValue.MAP_HEIGHT, 6, 6);
			else

				dungeon = new Dungeon(StaticValue.MAP_WIDTH,
						StaticValue.MAP_HEIGHT, 5, 5);

		} else {
			dungeon = new Dungeon(StaticValue.MAP_WIDTH,
					StaticValue.MAP_HEIGHT, 30, 30); // 大部屋

			isMonsterHouse = true;

		}

		dungeon.make();

		mapData = new int[StaticValue.MAP_HEIGHT + 6][StaticValue.MAP_WIDTH + 6];

		// The grid from Dungeon must be at least (MAP_HEIGHT+6) by (MAP_WIDTH+6), because every
		// loop below walks that range.
		mapData = dungeon.getMapData();

		// Order matters: trailDataCreate copies each entrance's room number out of roomData.
		roomDataCreate();
		trailDataCreate();

		mapChips = new MapChip[StaticValue.MAP_HEIGHT + 6][StaticValue.MAP_WIDTH + 6];

		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				// The chip keeps the camera passed here, so a later setCamera does not reach
				// existing chips.
				mapChips[i][j] = new MapChip(scene);
				mapChips[i][j].setCamera(camera);

				// This choice must match attach's grouping: NONE takes the empty tile, WALL the
				// wall tile, and ROOM and any other value, such as trail or entrance cells, the
				// floor tile.
				switch (mapData[i][j]) {
				case Dungeon.NONE: // 壁;;
					mapChips[i][j].setTexture(TextureManager.getAndEngineTexture("MapChip/map_chip_none.png")
							.getiTextureRegion());
					break;

				case Dungeon.ROOM: // 地面
					mapChips[i][j].setTexture(TextureManager.getAndEngineTexture(floorFileName())
							.getiTextureRegion());
					break;

				case Dungeon.WALL: // 壁;

					mapChips[i][j].setTexture(TextureManager.getAndEngineTexture(wallFileName())
							.getiTextureRegion());
					break;

				default:

					mapChips[i][j].setTexture(TextureManager.getAndEngineTexture(floorFileName())
							.getiTextureRegion());
					break;
				}

				// Cell at row 2, column 3 sits at (3*MAP_CHIP_WIDTH, 2*MAP_CHIP_HEIGHT).
				mapChips[i][j].setWorldPosition(StaticValue.MAP_CHIP_WIDTH * j,
						StaticValue.MAP_CHIP_HEIGHT * i);

			}
		}

		// マップ全体まとめ
		groupGround = new SpriteGroup(TextureManager.getAndEngineTexture(floorFileName())
				.getBitmapTextureAtlas(), 2000, SceneControl.getActivity()
				.getVertexBufferObjectManager()) {
			// Returning false skips the batch's own refill; the sprites are redrawn in
			// onManagedUpdate instead.
			@Override
			protected boolean onUpdateSpriteBatch() {
				return false;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// On every update each child is drawn into the batch without visibility checks and
				// the batch is submitted, so chips moved by draw show up; the cast requires every
				// child to be a Sprite.
				final SmartList<IEntity> children = this.mChildren;
				if (children != null) {
					final int childCount = children.size();
					for (int i = 0; i < childCount; i++) {
						this.drawWithoutChecks((Sprite) children.get(i));
					}
					submit();
				}
			}
		};

		groupWall = new SpriteGroup(TextureManager.getAndEngineTexture(wallFileName())
				.getBitmapTextureAtlas(), 2000, SceneControl.getActivity()
				.getVertexBufferObjectManager()) {
			@Override
			protected boolean onUpdateSpriteBatch() {
				return false;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				final SmartList<IEntity> children = this.mChildren;
				if (children != null) {
					final int childCount = children.size();
					for (int i = 0; i < childCount; i++) {
						this.drawWithoutChecks((Sprite) children.get(i));
					}
					submit();
				}
			}
		};

		groupNone = new SpriteGroup(TextureManager.getAndEngineTexture("MapChip/map_chip_none.png")
				.getBitmapTextureAtlas(), 2000, SceneControl.getActivity()
				.getVertexBufferObjectManager()) {
			@Override
			protected boolean onUpdateSpriteBatch() {
				return false;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				final SmartList<IEntity> children = this.mChildren;
				if (children != null) {
					final int childCount = children.size();
					for (int i = 0; i < childCount; i++) {
						this.drawWithoutChecks((Sprite) children.get(i));
					}
					submit();
				}
			}
		};

		log();

	}

	/**
	 * Rebuilds a floor from saved cell data. Dungeon receives the same grid so canWalk and
	 * getRandomRoomPosition work on it. isMonsterHouse keeps whatever value it had before.
	 */
	public void loadInit(int[][] data, int no) {

		setFloorNo(no);

		dungeon = new Dungeon(StaticValue.MAP_WIDTH,
				StaticValue.MAP_HEIGHT, 8, 8);

		dungeon.setMapData(data);

		mapData = new int[StaticValue.MAP_HEIGHT + 6][StaticValue.MAP_WIDTH + 6];

		mapData = data;

		roomDataCreate();
		trailDataCreate();

		// Chip and group setup from here repeats init's, with the same texture-to-group pairing.
		mapChips = new MapChip[StaticValue.MAP_HEIGHT + 6][StaticValue.MAP_WIDTH + 6];

		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				mapChips[i][j] = new MapChip(scene);
				mapChips[i][j].setCamera(camera);

				switch (mapData[i][j]) {
				case Dungeon.NONE: // 壁;;
					mapChips[i][j].setTexture(TextureManager.getAndEngineTexture("MapChip/map_chip_none.png")
							.getiTextureRegion());
					break;

				case Dungeon.ROOM: // 地面
					mapChips[i][j].setTexture(TextureManager.getAndEngineTexture(floorFileName())
							.getiTextureRegion());
					break;

				case Dungeon.WALL: // 壁;

					mapChips[i][j].setTexture(TextureManager.getAndEngineTexture(wallFileName())
							.getiTextureRegion());
					break;

				default:

					mapChips[i][j].setTexture(TextureManager.getAndEngineTexture(floorFileName())
							.getiTextureRegion());
					break;
				}

				mapChips[i][j].setWorldPosition(StaticValue.MAP_CHIP_WIDTH * j,
						StaticValue.MAP_CHIP_HEIGHT * i);

			}
		}

		// マップ全体まとめ

		groupGround = new SpriteGroup(TextureManager.getAndEngineTexture(floorFileName())
				.getBitmapTextureAtlas(), 2000, SceneControl.getActivity()
				.getVertexBufferObjectManager()) {
			@Override
			protected boolean onUpdateSpriteBatch() {
				return false;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				final SmartList<IEntity> children = this.mChildren;
				if (children != null) {
					final int childCount = children.size();
					for (int i = 0; i < childCount; i++) {
						this.drawWithoutChecks((Sprite) children.get(i));
					}
					submit();
				}
			}
		};

		groupWall = new SpriteGroup(TextureManager.getAndEngineTexture(wallFileName())
				.getBitmapTextureAtlas(), 2000, SceneControl.getActivity()
				.getVertexBufferObjectManager()) {
			@Override
			protected boolean onUpdateSpriteBatch() {
				return false;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				final SmartList<IEntity> children = this.mChildren;
				if (children != null) {
					final int childCount = children.size();
					for (int i = 0; i < childCount; i++) {
						this.drawWithoutChecks((Sprite) children.get(i));
					}
					submit();
				}
			}
		};

		groupNone = new SpriteGroup(TextureManager.getAndEngineTexture("MapChip/map_chip_none.png")
				.getBitmapTextureAtlas(), 2000, SceneControl.getActivity()
				.getVertexBufferObjectManager()) {
			@Override
			protected boolean onUpdateSpriteBatch() {
				return false;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				final SmartList<IEntity> children = this.mChildren;
				if (children != null) {
					final int childCount = children.size();
					for (int i = 0; i < childCount; i++) {
						this.drawWithoutChecks((Sprite) children.get(i));
					}
					submit();
				}
			}
		};

		log();

	}

	/**
	 * Must follow init or loadInit and run once per build, because each sprite can have only one
	 * parent.
	 */
	public void attach() {

		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				switch (mapData[i][j]) {
				case Dungeon.NONE: // 壁;;

					groupNone.attachChild(mapChips[i][j].getSprite());
					break;

				case Dungeon.ROOM: // 地面
					groupGround.attachChild(mapChips[i][j].getSprite());
					break;

				case Dungeon.WALL: // 壁;

					groupWall.attachChild(mapChips[i][j].getSprite());
					break;

				default:
					groupGround.attachChild(mapChips[i][j].getSprite());

					break;

				}

			}
		}
		// Children are drawn in attach order unless sorted, so with equal z-index the walls cover
		// the floor and the empty tiles cover both.
		scene.attachChild(groupGround);
		scene.attachChild(groupWall);
		scene.attachChild(groupNone);

	}

	/**
	 * Moves every chip to its device position each call, using the size from StaticValue.
	 */
	public void draw() {

		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				mapChips[i][j].setPosition(mapChips[i][j].getDeviceX(),
						mapChips[i][j].getDeviceY(),
						StaticValue.MAP_CHIP_WIDTH,
						StaticValue.MAP_CHIP_HEIGHT);

			}
		}

	}

	/**
	 * The arguments are x then y, but the arrays are [y][x]; out-of-grid values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getTrailData(int mX, int mY) {

		return trailData[mY][mX];

	}

	public int getRoomData(int mX, int mY) {

		return roomData[mY][mX];

	}

	public int getMapData(int mX, int mY) {

		return mapData[mY][mX];

	}

	public boolean getCanWalk(int mX, int mY) {

		return dungeon.canWalk(mX, mY);

	}

	public Point getRandomRoomPoint(long seed) {

		return dungeon.getRandomRoomPosition(seed);

	}

	/**
	 * Labels room and entrance cells in one row-major pass. A cell with neither the cell above nor
	 * the cell to its left labelled starts a new number; otherwise it copies the left label, or
	 * the upper one when the left is unlabelled. For a room covering rows 3-4 and columns 5-6:
	 * (3,5) gets 0, (3,6) copies from the left, (4,5) copies from above, and (4,6) copies from the
	 * left. Labels are never merged, so when both neighbours differ, the left one wins.
	 */
	private void roomDataCreate() {

		roomData = new int[StaticValue.MAP_HEIGHT + 6][StaticValue.MAP_WIDTH + 6];

		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				roomData[i][j] = -1;

			}
		}

		int count = 0;
		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				if (mapData[i][j] == Dungeon.ROOM || mapData[i][j] == Dungeon.ENTRANCE) {

					// Reads row i-1 and column j-1, so no room or entrance cell may lie in row 0
					// or column 0.
					if (roomData[i - 1][j] == -1 && roomData[i][j - 1] == -1) {

						roomData[i][j] = count;
						count++;
					} else if (roomData[i][j - 1] == -1) {

						roomData[i][j] = roomData[i - 1][j];

					} else {

						roomData[i][j] = roomData[i][j - 1];
					}

				}

			}

		}

	}

	public Dungeon getDungeon() {
		return dungeon;
	}

	/**
	 * Marks path cells, records every entrance, then joins entrances of the same room with
	 * L-shaped paths drawn into trailData.
	 */
	private void trailDataCreate() {

		trailData = new int[StaticValue.MAP_HEIGHT + 6][StaticValue.MAP_WIDTH + 6];
		entrances.clear();

		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				trailData[i][j] = 0;

				if (mapData[i][j] == Dungeon.TRAIL) {

					trailData[i][j] = 1;

				}

				if (mapData[i][j] == Dungeon.ENTRANCE) {

					EntranceData eD = new EntranceData();
					eD.mX = j;
					eD.mY = i;
					eD.roomNum = roomData[i][j];

					// The offsets are, in order, left, row below, right and row above. vec gives
					// that side's code (4, 2, 6, 8) and ev the code of the opposite side; if
					// several neighbours are paths, the last one checked wins.
					int[] dx = { -1, 0, 1, 0 };
					int[] dy = { 0, 1, 0, -1 };
					int[] vec = { 4, 2, 6, 8 };
					int[] ev = { 6, 8, 4, 2 };

					for (int k = 0; k < 4; k++) {

						// Reads one cell on each side, so an entrance must not sit on the grid's
						// outer edge.
						if (mapData[i + dy[k]][j + dx[k]] == Dungeon.TRAIL) {

							eD.trailVec = vec[k];
							eD.entVec = ev[k];

						}

					}

					entrances.add(eD);

				}

			}

		}

		// Pairs each entrance with the first other entrance of the same room and draws a path to
		// it. The entrance is then removed and i steps back, so the entry shifted into slot i is
		// checked next. The last entrance of each room finds no partner and stays.
		for (int i = 0; i < entrances.size(); i++) {

			for (int j = 0; j < entrances.size(); j++) {

				// 違う入口から入口への道をつなげる

				if (i != j && entrances.get(i).roomNum == entrances.get(j).roomNum) {

					// The path runs vertically in the first entrance's column to the partner's
					// row, then horizontally along that row. Example: from (x 5, y 3) to (x 8, y
					// 6), h = -3 marks y 3..6 at x 5 and tY ends at 6; then w = -3 marks x 5..8 on
					// row 6.
					int w = entrances.get(i).mX - entrances.get(j).mX;
					int h = entrances.get(i).mY - entrances.get(j).mY;

					int mX = entrances.get(i).mX;
					int mY = entrances.get(i).mY;

					int tY = 0;

					for (int k = 0; k <= Math.abs(h); k++) {

						if (h > 0) {

							trailData[mY - k][mX] = 1;
							tY = mY - k;

						} else if (h <= 0) {

							trailData[mY + k][mX] = 1;
							tY = mY + k;
						}

					}

					for (int k = 0; k <= Math.abs(w); k++) {
						if (w > 0) {

							trailData[tY][mX - k] = 1;

						} else if (w <= 0) {

							trailData[tY][mX + k] = 1;

						}
					}

					entrances.remove(i);
					i--;
					break;

				}

			}

		}

	}

	/**
	 * Writes three text views to the debug log with an empty tag. mapData shows N for room and
	 * path cells. roomData shows room numbers, so rows widen once numbers reach two digits.
	 * trailData shows * for path, R for room cells off the path, and . elsewhere.
	 */
	private void log() {

		String str;

		str = "mapdata\n";
		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				switch (mapData[i][j]) {

				case Dungeon.NONE:
					str += ".";
					break;
				case Dungeon.ROOM:
					str += "N";
					break;
				case Dungeon.WALL:
					str += ".";
					break;
				case Dungeon.TRAIL:
					str += "N";
					break;

				default:
					str += ".";
					break;

				}

			}

			str += "\n";

		}
		Log.d("", "" + str);

		str = "roomData\n";
		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				switch (roomData[i][j]) {

				case -1:
					str += ".";
					break;

				default:
					str += "" + roomData[i][j];
					break;

				}

			}

			str += "\n";

		}
		Log.d("", "" + str);

		str = "trailData\n";
		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				switch (trailData[i][j]) {

				case 0:
					if (roomData[i][j] == -1) {
						str += ".";
					} else {
						str += "R";
					}

					break;
				case 1:
					str += "*";
					break;

				default:
					break;

				}

			}

			str += "\n";

		}
		Log.d("", "" + str);

	}

	/**
	 * Picks the floor tile by floorNo / 20: floors 0-19 give case 0, 20-39 case 1, up to 100-119
	 * for case 5, so floor 45 gives case 2. Floor 101 then overrides the choice, and floors of 120
	 * or more match no case.
	 */
	private String floorFileName() {

		String fileName = "";
		int idx = floorNo / 20;

		switch (idx) {

		case 0:

			fileName = "MapChip/mapchip01_10.png";

			break;

		case 1:

			fileName = "MapChip/pipo-map001_at-miti_5.png";

			break;

		case 2:

			fileName = "MapChip/pipo-map001_at-sabaku_5.png";

			break;

		case 3:

			fileName = "MapChip/yuki-tuti4_5.png";

			break;

		case 4:

			fileName = "MapChip/mapchip04.png";

			break;

		case 5:

			fileName = "MapChip/pipo-map001_at-sabaku_5.png";

			break;

		default:
			break;

		}

		if (floorNo == 101) {

			fileName = "MapChip/hana.png";

		}

		return fileName;

	}

	/**
	 * Uses the same floorNo / 20 steps as floorFileName. Cases 0, 1, 2 and 5 share one wall tile,
	 * while case 4 and floor 101 give walls the same texture as NONE cells.
	 */
	private String wallFileName() {

		String fileName = "";
		int idx = floorNo / 20;

		switch (idx) {

		case 0:

			fileName = "MapChip/mapchip01_25.png";

			break;

		case 1:

			fileName = "MapChip/mapchip01_25.png";

			break;

		case 2:

			fileName = "MapChip/mapchip01_25.png";

			break;

		case 3:

			fileName = "MapChip/world_mori-yuki_5.png";

			break;

		case 4:

			fileName = "MapChip/map_chip_none.png";

			break;

		case 5:

			fileName = "MapChip/mapchip01_25.png";

			break;

		default:
			break;

		}

		if (floorNo == 101) {

			fileName = "MapChip/map_chip_none.png";

		}

		return fileName;

	}

	public boolean isMonsterHouse() {

		return this.isMonsterHouse;

	}

	/**
	 * trailVec and entVec stay 0 when no neighbour of the entrance is a path cell.
	 */
	private class EntranceData {

		public int mX;
		public int mY;
		public int roomNum;
		public int trailVec;
		public int entVec;

	}

	/**
	 * Needs init or loadInit to have run. Each chip's delete detaches its sprite from its group
	 * before the groups themselves leave the scene.
	 */
	public void delete() {

		for (int i = 0; i < StaticValue.MAP_HEIGHT + 6; i++) {

			for (int j = 0; j < StaticValue.MAP_WIDTH + 6; j++) {

				mapChips[i][j].detach();
				mapChips[i][j].delete();

			}
		}
		groupGround.detachSelf();
		groupWall.detachSelf();
		groupNone.detachSelf();

	}

}
