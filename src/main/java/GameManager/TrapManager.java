/*
 * Places the traps for one floor. The constructor reads the floor's trap id list and attaches a
 * sprite batch group to the scene. init then picks random room points and drops duplicates. It
 * puts the stairs on the first point and a factory-made trap on each remaining point. The search,
 * lookup and delete methods work on the resulting traps list by map coordinates. init must follow
 * the constructor, since it draws trap ids from the list the constructor fills.
 */
package GameManager;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Trap.FloorTrapDataReader;
import Trap.Stairs;
import Trap.TrapFactory;
import Trap.Trap;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.util.adt.list.SmartList;

public class TrapManager
{
	private ArrayList<Trap> traps=new ArrayList<Trap>();
	private ArrayList<Point> trapPoint=new ArrayList<Point>();
	private ArrayList<Integer> ids=new ArrayList<Integer>();
	/**
	 * Base number of placement attempts; init adds floor/10 and another 10 in hard mode, e.g.
	 * floor 25 on hard gives 28+2+10=40 attempts, minus any duplicate points.
	 */
	private final int trapNum=28;
	private Scene scene;
	private SpriteGroup trapGroup;
	
	public TrapManager(Scene s,GameMainSceneControl gameMainSceneControl){
		scene=s;
		FloorTrapDataReader trapDataReader=new FloorTrapDataReader();
		trapDataReader.read(gameMainSceneControl.getFloorNum());
		// Starts at index 1, so the first entry of the read data is never taken as an id; a
		// non-numeric entry makes parseInt throw NumberFormatException.
		for(int i=1;i<trapDataReader.data.size();i++){
			ids.add(Integer.parseInt(trapDataReader.data.get(i)));
		}
		// The override draws each child sprite every frame and then submits the batch; children
		// are cast to Sprite, so any other entity attached here throws ClassCastException.
		trapGroup = new SpriteGroup(GameManager.TextureManager.getAndEngineTexture("Trap/flaticon_38.png").getBitmapTextureAtlas(),2000,SceneControl.getActivity().getVertexBufferObjectManager()){
			@Override
	        protected boolean onUpdateSpriteBatch() {
	                return false;
	        }
	       
	        @SuppressWarnings("unchecked")
	        @Override
	        protected void onManagedUpdate(float pSecondsElapsed) {
	                super.onManagedUpdate(pSecondsElapsed);
	               
	                final SmartList<IEntity> children = this.mChildren;
	                if(children != null) {
	                        final int childCount = children.size();
	                        for(int i = 0; i < childCount; i++) {
	                                this.drawWithoutChecks((Sprite)children.get(i));
	                        }
	                        this.submit();
	                }
	        }
		};
		scene.attachChild(trapGroup);
	}
	
	public void init(GameMainSceneControl gameMainSceneControl){
		int tp=gameMainSceneControl.getFloorNum()/10;
		if(StaticValue.isHard) tp+=10;
		for(int i=0;i<trapNum+tp;i++){
			// Adding i to the time seed keeps points in the same millisecond from sharing a seed.
			Point p=
				gameMainSceneControl.getMap().getRandomRoomPoint(System.currentTimeMillis()+i);

			//重複を排除
			int idx=-1;
			for(int j=0;j<trapPoint.size();j++){//重復検査
				if(trapPoint.get(j).x==p.x&&trapPoint.get(j).y==p.y){
					idx=j;
					break;
				}
			}
			// A duplicate point is skipped rather than retried, so trapPoint can end up shorter
			// than the attempt count.
			if(idx==-1){//新規である
				trapPoint.add(p);
			}
			
		}

		
		Stairs stairs=new Stairs(scene);
		stairs.init(TextureManager.getAndEngineTexture("Trap/stairs01.png").getiTextureRegion());
		stairs.setCamera(gameMainSceneControl.getCamera());
		// The first unique point always gets the stairs; the loop above runs at least 28 times, so
		// index 0 exists.
		stairs.setWorldPositionFromMapPosition(trapPoint.get(0).x,trapPoint.get(0).y);
		stairs.setId(-1);
		stairs.attach(gameMainSceneControl);
		traps.add(stairs);
		
		// Ids that can replace the floor's pick.
		int[] exIds={6,7,8,9,12,13,15,16,18,19,20};
		
		if(ids.size()!=0){
			for(int i=1;i<trapPoint.size();i++){
				Random random=new Random(System.currentTimeMillis()+i*i+i*132);
				int id=ids.get(random.nextInt(ids.size()));
				// nextInt() may be negative, and Java's % keeps the sign, so this matches any
				// multiple of 5, including negative ones, which is roughly one draw in five.
				if(random.nextInt()%5==0) id = exIds[random.nextInt(exIds.length)];
				Trap trap=TrapFactory.createTrap(gameMainSceneControl,id);
				trap.setCamera(gameMainSceneControl.getCamera());
				trap.setWorldPositionFromMapPosition(trapPoint.get(i).x,trapPoint.get(i).y);
				traps.add(trap);
			}
		}
	}
	
	public void add(Trap t){
		traps.add(t);
	}
	
	public void updatePosition(){		
		for(int i=0;i<traps.size();i++){
			traps.get(i).updatePosition();
		}
	}
	

	public void searchTrap(GameMainSceneControl gameMainSceneControl,int mX,int mY){
		for(int i=0;i<traps.size();i++){
			// Every trap on the cell is opened, and tension drops by 4 for each match.
			if(traps.get(i).mapX==mX&&traps.get(i).mapY==mY){
				traps.get(i).open(gameMainSceneControl);
				gameMainSceneControl.getPlayerManager().getPlayer().addTension(gameMainSceneControl, -4);
			}
		}
	}
	
	public Trap isExistTrap(GameMainSceneControl gameMainSceneControl,int mX,int mY){
		Trap trap=null;

		for(int i=0;i<traps.size();i++){
			if(traps.get(i).mapX==mX&&traps.get(i).mapY==mY){
				// No break, so the last matching trap is returned, or null if none matches.
				trap=traps.get(i);
			}
		}

		return trap;
	}
	
	public SpriteGroup getTrapGroup(){
		return trapGroup;
	}
	
	public int getTrapNum() {
		return traps.size(); 
	}
	
	public Trap getTrap(int idx){
		return traps.get(idx);
	}
	
	public ArrayList<Integer> getIds(){
		return ids;
	}
	
	public void delete(){
		// Each pass deletes the trap at index 0, and i-- then i++ return the loop to index 0, so
		// this runs until the list is empty.
		for(int i=0;traps.size()>0;i++){
			traps.get(i).delete();
			traps.remove(i);
			i--;
		}
	}
}
