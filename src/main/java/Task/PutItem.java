/*
 * Places an item on the map at the nearest usable cell to a set position, in a single call. A
 * breadth-first search over the eight neighbours finds the first room or trail cell that has no
 * character and no floor item. The item is then positioned, attached and registered with the floor
 * item manager. setItem and setPosition must be called before task, which always returns 1.
 */
package Task;

import Dungeon.Dungeon;

import Item.Item;

import Scenes.GameMainSceneControl;

import StaticValue.CharacterMap;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashSet;

public class PutItem extends Task {
    private Item item;
    private int x;
    private int y;

    public void setItem(Item item) {
        this.item = item;
    }

    public void setPosition(int mX, int mY) {
        this.x = mX;
        this.y = mY;
    }

    @Override
    public int task(GameMainSceneControl main) {
        int[] dx = {-1, 0, 1, -1, 1, -1, 0, 1};
        int[] dy = {1, 1, 1, 0, 0, -1, -1, -1};
        // 置く場所が空いていない場合は周りのチップを探す
        // MapDataが2か4で、アイテムが存在しなくて、かつキャラクターが存在していない場所
        Point vacantPoint = new Point(-1, -1);
        Point p = new Point(x, y);
        ArrayList<Point> points = new ArrayList<>();
        points.add(p);
        // Each cell is queued once at most, so the search grows ring by ring.
        HashSet<Point> seen = new HashSet<>(points);
        while (points.size() > 0) {
            Point pp = points.get(0);
            points.remove(0);
            // Cells that fail this test, walls included, still have their neighbours queued. The
            // search therefore passes through them and picks the closest free cell ring by ring in
            // eight-way distance.
            if ((main.getMap().getMapData(pp.x, pp.y) == Dungeon.ROOM || main.getMap().getMapData(pp.x, pp.y) == Dungeon.TRAIL) && CharacterMap.getMapData(pp.x, pp.y) == -1 && main.getFloorItemManager().searchItem(pp.x, pp.y) == -1) {
                vacantPoint = pp;
                break;
            } else {
                for (int i = 0; i < 8; i++) {
                    int dxx = pp.x + dx[i];
                    int dyy = pp.y + dy[i];
                    if (seen.add(new Point(dxx, dyy))) points.add(new Point(dxx, dyy));
                }
            }
        }
        // 場所は決定済み
        item.setWorldPositionFromMapPosition(vacantPoint.x, vacantPoint.y);
        item.attach();
        // その場にあるアイテムの管理マネージャーに追加する
        main.getFloorItemManager().add(main, item);
        // The item is added to the manager before update runs, so the update covers the new item.
        main.getFloorItemManager().update();
        return 1;
    }

    @Override
    public void delete() {
        super.delete();
    }
}
