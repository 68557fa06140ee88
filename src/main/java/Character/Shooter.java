/*
 * A ranged enemy that picks one action per turn in priority order and can fire a projectile.
 * makeScope fills the parallel arrays sx, sy and sv with firing cells and directions. AI and
 * attackAI scan those arrays and, on a chance roll, set flagSpecialAttack. attack then turns that
 * flag into a Shoot task built from shootItemId. If no firing cell matches, AI tries a melee hit
 * on an adjacent player, then chasing in the same room, then following trail tiles, then any
 * walkable direction.
 */
package Character;

import GameManager.TaskManager;

import Item.ShootItemFactory;

import Scenes.GameMainSceneControl;

import Task.Shoot;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

public class Shooter extends Enemy {
    /**
     * Parallel arrays: entry i is a player offset (sx[i], sy[i]) from the enemy, and sv[i] is the
     * direction to fire when the player stands there.
     */
    protected int[] sx, sy, sv;
    private int shootItemId = 0;
    public void setShootItemId(int id)
    {
        shootItemId = id;
    }
    /**
     * AI and attackAI read sx.length, so one of ids 0 to 2 must be applied before they run; any
     * other id leaves the arrays as they were. By the dv/offset table in AI, id 0 covers two to
     * four tiles along negative x (fire 4) or positive x (fire 6), id 1 the same along negative y
     * (fire 8) or positive y (fire 2), and id 2 both.
     */
    public void makeScope(int id)
    {

        if(id==0) {
            sx = new int[]{-4, -3, -2, 2,3,4};
            sy = new int[]{0, 0, 0, 0, 0,0};
            sv = new int[]{4, 4, 4, 6, 6,6};
        }
        if(id==1) {
            sx = new int[]{0, 0, 0, 0, 0,0};
            sy = new int[]{-4, -3, -2, 2,3,4};
            sv = new int[]{8, 8, 8, 2, 2,2};
        }
        if(id==2)
        {
            sx = new int[]{-4, -3, -2, 2,3,4,0,0,0,0,0,0};
            sy = new int[]{0,0,0,0,0,0,-4,-3,-2,2,3,4};
            sv = new int[]{4, 4, 4,6,6,6,8, 8,8,2,2,2};
        }
    }
    @Override
    public void AI(GameMainSceneControl scene, long seed) {
        if (isConditionExist("sleep")) {
            flagTurnSkip = true;
            return;
        }
        for(int i=0;i<sx.length;i++) {
            Point p = scene.getPlayerManager().getPlayerPos();
            int ssx = mapX + sx[i];
            int ssy = mapY + sy[i];
            boolean isSameRoom;
            // Room check compares getRoomData and rejects -1 (no room), as attackAI does.
            if (scene.getMap().getRoomData(p.x, p.y) == scene.getMap().getRoomData(mapX,mapY) && scene.getMap().getRoomData(mapX,mapY) != -1) {
                isSameRoom = true;
            } else {
                isSameRoom = false;
            }
            Random r = new Random(System.currentTimeMillis() + mapX * mapY + mapX);
            // nextInt(9)%3 is 0 only for 0, 3 and 6, so a matching cell fires with a one-in-three
            // chance; a failed roll falls through to the melee and movement checks below.
            if (p.x == ssx && p.y == ssy && isSameRoom&&r.nextInt(9)%3==0) {
                attackVec = sv[i];
                walkVec = sv[i];
                flagSpecialAttack = true;
                flagAttack = true;
                return;
            }
        }
        // Directions are keypad-style codes with 5 unused: dv[i] is the code for the neighbour at
        // (offsetX[i], offsetY[i]), so 6 is (+1, 0) and 8 is (0, -1).
        int dv[] = {1, 2, 3, 4, 6, 7, 8, 9};
        int offsetX[] = {-1, 0, 1, -1, 1, -1, 0, 1};
        int offsetY[] = {1, 1, 1, 0, 0, -1, -1, -1};
        for (int i = 0; i < 8; i++) {
            int vx = mapX + offsetX[i];
            int vy = mapY + offsetY[i];
            if (scene.getPlayerManager().getPlayer().mapX == vx && scene.getPlayerManager().getPlayer().mapY == vy) {
                attackVec = dv[i];
                walkVec = attackVec;
                {
                    flagAttack = true;
                    return;
                }
            }
        }
        // In the same room, step straight toward the player via getVec of the difference when that
        // direction is walkable; otherwise fall through.
        if (getRoomNum(scene) == scene.getPlayerManager().getRoomNum(scene)) {
            Point p = scene.getPlayerManager().getPlayerPos();
            int vx = p.x - mapX;
            int vy = p.y - mapY;
            int vec = getVec(vx, vy);
            if (canWalk(scene.getMap(), vec)) {
                walkVec = vec;
                flagWalk = true;
                return;
            }
        }
        // On a trail tile, choose at random among the orthogonal moves onto trail tiles, excluding
        // a move back the way the enemy came. For example, with walkVec 6, reverse_vec[5] is 4, so
        // moving in direction 4 is excluded. walkVec must lie in 1 to 9 for this lookup.
        if (scene.getMap().getTrailData(mapX, mapY) == 1) {
            int list[] = {2, 4, 6, 8};
            // opposite direction of each direction, indexed by direction - 1
            int reverse_vec[] = new int[9];
            reverse_vec[0] = 9;
            reverse_vec[1] = 8;
            reverse_vec[2] = 7;
            reverse_vec[3] = 6;
            reverse_vec[4] = 5;
            reverse_vec[5] = 4;
            reverse_vec[6] = 3;
            reverse_vec[7] = 2;
            reverse_vec[8] = 1;
            ArrayList<Integer> trails = new ArrayList<Integer>();
            for (int i = 0; i < 4; i++) {
                int sx = mapX + getVec(list[i]).x;
                int sy = mapY + getVec(list[i]).y;
                if (list[i] != reverse_vec[walkVec - 1]&&scene.getMap().getTrailData(sx,sy)==1) {
                    if (canWalk(scene.getMap(), list[i])) {
                        trails.add(list[i]);
                    }
                }

            }
            if (trails.size() > 0) {
                Random r = new Random(System.currentTimeMillis() + mapX * mapY + walkVec * seed);
                int vec = trails.get(r.nextInt(trails.size()));
                flagWalk = true;
                walkVec = vec;
                return;
            }
        } {
            Random random = new Random(System.currentTimeMillis() + seed);
            int v[] = new int[8];
            v[0] = 1;
            v[1] = 2;
            v[2] = 3;
            v[3] = 4;
            v[4] = 6;
            v[5] = 7;
            v[6] = 8;
            v[7] = 9;
            int start = random.nextInt(7);
            for (int i = 0; i < 8; i++) {
                int vec = v[(start + i) % 8];
                if (canWalk(scene.getMap(), vec)) {
                    flagWalk = true;
                    walkVec = vec;
                    return;
                }
            }
        }
    }
    @Override
    public int attack(GameMainSceneControl scene) {

        // Set by AI or attackAI: queue one rotating, non-dropping projectile in direction
        // attackVec, then clear the flags and frame and return 1 so the attack ends at once.
        if(flagSpecialAttack)
        {
            Shoot shoot = new Shoot();
            shoot.setCharacter(this);
            shoot.setDrop(false);
            shoot.setRotate(true);
            shoot.setItem(ShootItemFactory.createShootItem(scene,shootItemId));
            shoot.setTexture(ShootItemFactory.createShootItem(scene, shootItemId).getSprite().getTextureRegion());
            shoot.setV(attackVec);
            TaskManager.add(shoot);
            flagSpecialAttack=false;
            flagAttack = false;
            attackFrame = 0;
            return 1;
        }
        return super.attack(scene);
    }
    @Override
    public void attackAI(GameMainSceneControl scene,long seed)
    {
        if(isConditionExist("sleep"))
        {
            flagTurnSkip = true;
            flagAI = true;
        }
        // Same firing check as AI, but it also sets flagAI and tests room -1 in the final
        // condition; a sleeping enemy still reaches this loop because the sleep branch does not
        // return.
        for(int i=0;i<sx.length;i++) {
            Point p = scene.getPlayerManager().getPlayerPos();
            int ssx = mapX + sx[i];
            int ssy = mapY + sy[i];
            int roomNum = scene.getMap().getRoomData(mapX,mapY);
            boolean isSameRoom;
            if (scene.getMap().getRoomData(p.x, p.y) == scene.getMap().getRoomData(mapX,mapY)) {
                isSameRoom = true;
            } else {
                isSameRoom = false;
            }
            Random r = new Random(System.currentTimeMillis()+mapX*mapY+mapX);
            if (p.x == ssx && p.y == ssy && isSameRoom&&roomNum!=-1&&r.nextInt(9)%3==0) {
                attackVec = sv[i];
                walkVec = sv[i];
                flagSpecialAttack = true;
                flagAttack = true;
                flagAI = true;
                return;
            }
        }
        super.attackAI(scene,seed);
    }
    @Override
    public int specialAttack(GameMainSceneControl scene)
    {
        // Returns 1 right away; the projectile is launched from attack instead.
        return 1;
    }
}
