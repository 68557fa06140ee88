/*
 * Scatters the player's items onto the walkable cells among the eight around the player, one item
 * per cell, as queued PutItem tasks, and finishes in a single call.
 */
package Task;

import GameManager.TaskManager;

import Item.Item;

import Scenes.GameMainSceneControl;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

public class DropItem extends Task {
    @Override
    public int task(GameMainSceneControl sceneControl) {
        int pX = sceneControl.getPlayerManager().getPlayer().mapX;
        int pY = sceneControl.getPlayerManager().getPlayer().mapY;
        // The eight neighbour offsets, leaving out the player's own cell.
        int x[] = {-1, 0, 1, -1, 1, -1, 0, 1};
        int y[] = {1, 1, 1, 0, 0, -1, -1, -1};
        ArrayList<Point> points = new ArrayList<Point>();
        for(int i = 0;i < x.length;i++)
        {
            int sX = pX + x[i];
            int sY = pY + y[i];
            if(sceneControl.getMap().getCanWalk(sX, sY)) {
                points.add(new Point(sX, sY));
            }
        }
        int size = points.size();
        // Drops min(walkable cells, held items): 3 walkable cells and 5 items drop 3, and with no
        // items the loop never runs.
        if(sceneControl.getPlayersItemManager().getSize() < points.size())
            size = sceneControl.getPlayersItemManager().getSize();
        for(int i = 0;i < size;i++)
        {
            // n is re-read because each pass removes an item; the i * i * i term gives each pass a
            // different seed within the same millisecond.
            int n = sceneControl.getPlayersItemManager().getSize();
            int idx = new Random(System.currentTimeMillis() + i * i * i).nextInt(n);
            Item pItem = sceneControl.getPlayersItemManager().getItem(idx);
            sceneControl.getPlayersItemManager().remove(pItem);
            sceneControl.getShortCutWindowManager().remove(pItem);
            PutItem putItem = new PutItem();
            putItem.setItem(pItem);
            // Item i goes to the i-th walkable cell, so no two drops share a cell.
            putItem.setPosition(points.get(i).x, points.get(i).y);
            TaskManager.add(putItem);
        }
        return 1;
    }

    @Override
    public void delete() {
        super.delete();
    }
}
