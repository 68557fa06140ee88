/*
 * Base class for map characters: it holds a tiled sprite, combat stats and a name, and checks
 * moves and attacks using numpad-style direction codes. init must run first, because
 * setDevicePosition, attach and delete all use the sprite it creates. canWalk turns a direction
 * code into a cell offset with getVec(int). It then checks the target cell on the Map, and for
 * diagonals the two side cells, and finally rejects cells that CharacterMap marks as occupied.
 * walk, attack, specialAttack and death are simple defaults that subclasses override, and they
 * receive the scene controller so they can reach the map and other managers.
 */
package Character;

import Map.Map;

import GameObject.GameObject;

import AndEngine.AndEngineTiledSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.CharacterMap;
import StaticValue.Property;

import android.graphics.Point;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Character extends GameObject {

	/**
	 * Null until init is called.
	 */
	protected AndEngineTiledSprite charaSprite;

	private int id;

	protected Property.Type type = Property.Type.NORMAL;

	private String name ="";
	protected String extraTag = "";

	protected int hp = 50;
	protected int atk = 10;
	protected int def = 10;
	/**
	 * Only stored and returned here; no calculation in this class reads it.
	 */
	protected int dmgCompensate = 3;
	private int exp = 1;

	private boolean isDead = false;

	/**
	 * Builds the sprite from the texture region and sets its z-index to 15, so it draws above
	 * children that have a lower z-index.
	 */
	public void init(TiledTextureRegion itr) {

		charaSprite = new AndEngineTiledSprite(SceneControl.getActivity());
		charaSprite.makeTiledSprite(itr);
		charaSprite.makeSpriteAndBlendFunc();

		charaSprite.getSprite().setZIndex(15);
	}

	public void setDevicePosition(float x,float y,int w,int h){
		charaSprite.setPosition(x, y, w, h);
	}

	public void attach(Scene scene) {
		scene.attachChild(charaSprite.getSprite());
	}

	/**
	 * Each default returns 1 without doing anything; subclasses override these to act.
	 */
	public int walk(GameMainSceneControl gameMainSceneControl){return 1;}
	public int attack(GameMainSceneControl gameMainSceneControl){return 1;}
	public int specialAttack(GameMainSceneControl gameMainSceneControl){return 1;}

	/**
	 * 行けるかどうか調べる
	 * 斜めなら斜めに行けるかを調べる
	 * 移動先に他のキャラがいる場合は移動できないようにする
	 * */
	public boolean canWalk(Map map,int vec){
		// For diagonals, both cells beside the corner must also be walkable. Example: vec 1 gives
		// offset (-1,1), so the target is (mapX-1,mapY+1), and the code also checks (mapX,mapY+1)
		// and (mapX-1,mapY). Direction 5 and unknown codes match no case and return false.
		boolean p = false;
		int sX = mapX , sY = mapY;
		Point v = getVec(vec);
		sX += v.x;
		sY += v.y;
		switch(vec){
		case 1:
			if( map.getCanWalk(sX, sY) &&
				map.getCanWalk(sX+1, sY) &&
				map.getCanWalk(sX, sY-1) )p = true;
			// Any CharacterMap value other than -1 means another character stands there, which
			// blocks the move even if the terrain is walkable.
			if(CharacterMap.getMapData(sX, sY) != -1)p = false;
			break;
		case 2:
			if( map.getCanWalk(sX, sY) )p = true;
			if(CharacterMap.getMapData(sX, sY) != -1)p = false;
			break;
		case 3:
			if( map.getCanWalk(sX, sY) &&
				map.getCanWalk(sX-1, sY) &&
				map.getCanWalk(sX, sY-1) )p = true;
			if(CharacterMap.getMapData(sX, sY) != -1)p = false;
			break;
		case 4:
			if( map.getCanWalk(sX, sY) )p = true;
			if(CharacterMap.getMapData(sX, sY) != -1)p = false;
			break;
		case 6:
			if( map.getCanWalk(sX, sY) )p = true;
			if(CharacterMap.getMapData(sX, sY) != -1)p = false;
			break;
		case 7:
			if( map.getCanWalk(sX, sY) &&
				map.getCanWalk(sX+1, sY) &&
				map.getCanWalk(sX, sY+1) )p = true;
			if(CharacterMap.getMapData(sX, sY) != -1)p = false;
			break;
		case 8:
			if( map.getCanWalk(sX, sY) )p = true;
			if(CharacterMap.getMapData(sX, sY) != -1)p = false;
			break;
		case 9:
			if( map.getCanWalk(sX, sY) &&
				map.getCanWalk(sX-1, sY) &&
				map.getCanWalk(sX, sY+1) )p = true;
			if(CharacterMap.getMapData(sX, sY) != -1)p = false;
			break;
		}
		return p;
	}

	public void changeDirection(int v){}

	public void setId(int id){this.id = id;}

	public String getName() {
		return name;
	}
	public void setName(String s){name = s;}

	/**
	 * HP is not clamped, so damage can push it below zero and recover can raise it above its
	 * starting value.
	 */
	public void damage(int dmg){hp-=dmg;}
	public void recover(int rec){hp+=rec;}

	public void setHp(int hp){this.hp = hp;}
	public void setAtk(int a){this.atk = a;}
	public void setDef(int d){this.def = d;}

	public int getHp(){return hp;}
	/**
	 * The scene argument is unused here, which lets overriding classes adjust attack or defence
	 * from scene state.
	 */
	public int getAtk(GameMainSceneControl gameMainSceneControl){return atk;}
	public int getDef(GameMainSceneControl gameMainSceneControl){return def;}

	public int getId(){return id;}

	public int getExp(){return exp;}
	public void setExp(int e){exp = e;}

	public Property.Type getType() {
		return type;
	}
	public void setType(Property.Type t){type = t;}

	public void setDmgCompensate(int n){dmgCompensate = n;}
	public int getDmgCompensate(){return dmgCompensate;}

	public String getExtraTag() {
		return extraTag;
	}
	public void setExtraTag(String tag) {
		this.extraTag = tag;
	}

	/**
	 * Looks up the room number of the character's current cell from the scene's map.
	 */
	public int getRoomNum(GameMainSceneControl gameMainSceneControl){
		return gameMainSceneControl.getMap().getRoomData(mapX, mapY);
	}

	public void death(GameMainSceneControl gameMainSceneControl){isDead = true;}

	/**
	 * ８方向向きテーブル（テンキー配置の番号、移動なしは5）*/
	public int getVec(int dx,int dy){
		if(dx > 0){
			if(dy > 0) return 3;
			else if(dy == 0) return 6;
			else if(dy < 0) return 9;
		}
		if(dx == 0){
			if(dy > 0) return 2;
			else if(dy == 0) return 5;
			else if(dy < 0) return 8;
		}
		if(dx < 0){
			if(dy > 0) return 1;
			else if(dy == 0) return 4;
			else if(dy < 0) return 7;
		}

		return -1;
	}

	/**
	 * Reverse of the mapping above. Codes 5 and any unlisted value give (0,0).
	 */
	public Point getVec(int v){
		Point p = new Point(0,0);
		switch(v){
		case 1:
			p.x = -1;
			p.y = 1;
			break;
		case 2:
			p.x = 0;
			p.y = 1;
			break;
		case 3:
			p.x = 1;
			p.y = 1;
			break;
		case 4:
			p.x = -1;
			p.y = 0;
			break;
		case 6:
			p.x = 1;
			p.y = 0;
			break;
		case 7:
			p.x = -1;
			p.y = -1;
			break;
		case 8:
			p.x = 0;
			p.y = -1;
			break;
		case 9:
			p.x = 1;
			p.y = -1;
			break;
		}
		return p;
	}

	/**
	 * A diagonal attack needs both cells beside the corner to be walkable, measured from the
	 * attacker's own cell. Orthogonal and all other codes always return true. Occupancy is not
	 * checked.
	 */
	public boolean canAttack(GameMainSceneControl gameMainSceneControl ,int v){
		boolean p = false;
		switch(v){
		case 1:
			if(gameMainSceneControl.getMap().getCanWalk(mapX-1, mapY) &&
				gameMainSceneControl.getMap().getCanWalk(mapX, mapY+1))
				p = true;
			break;
		case 3:
			if(gameMainSceneControl.getMap().getCanWalk(mapX+1, mapY) &&
				gameMainSceneControl.getMap().getCanWalk(mapX, mapY+1))
				p = true;
			break;
		case 7:
			if(gameMainSceneControl.getMap().getCanWalk(mapX-1, mapY) &&
				gameMainSceneControl.getMap().getCanWalk(mapX, mapY-1))
				p = true;
			break;
		case 9:
			if(gameMainSceneControl.getMap().getCanWalk(mapX+1, mapY) &&
				gameMainSceneControl.getMap().getCanWalk(mapX, mapY-1))
				p = true;
			break;
		default:p = true;
		}

		return p;
	}

	public AndEngineTiledSprite getCharaSprite(){return charaSprite;}


	@Override
	public void delete() {
		// Detaches the sprite from its scene before its resources are released.
		charaSprite.getSprite().detachSelf();
		charaSprite.delete();
	}

}
