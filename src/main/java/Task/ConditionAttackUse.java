/*
 * Aims and fires an item that strikes the tile next to the player and puts a condition on any
 * enemy there. Phase 0 marks the faced tile with a translucent red sprite. Phase 1 reads the
 * lever: a turn goes back to phase 0 to redraw, and 5 cancels. A B-button press spends a use, hits
 * the tile and returns 1. Phase 2, reached only by cancelling, waits until the lever leaves 5,
 * then clears the task, item-use and player-action flags and returns 1. setItem must be called
 * first.
 */
package Task;

import Condition.ConditionFactory;
import Condition.Condition;

import GameManager.TaskManager;
import GameManager.TextureManager;

import GameObject.GameObject;

import Item.ConditionAttackItem;
import Item.ItemProperty;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import java.util.ArrayList;
import java.util.Random;

public class ConditionAttackUse extends Task {
	private ConditionAttackItem item;
	private int phase=0;
	/**
	 * Marker sprites currently attached to the scene; detachScope empties the list.
	 */
	private ArrayList<AndEngineSprite> scopeSprites = new ArrayList<AndEngineSprite>();
	
	public void setItem(ConditionAttackItem i) {
		item = i;
	}
	
	public int task(GameMainSceneControl con) {
		int flag = 0;
		if(phase == 0) {
			// Old markers are cleared before drawing, so each direction change leaves only one
			// marker.
			detachScope();
			int v = con.getPlayerManager().getPlayer().getWalkVec();
			drawScope(con, v);
			phase = 1;
		}
		else if(phase==1) { 
			int v = con.getUiControl().getLever();
			if(v != 0 && v != 5) {
				con.getPlayerManager().getPlayer().changeDirection(v);
				phase=0;
			}
			else if(v == 5){//キャンセル
				detachScope();
				phase=2;
			}
			else if (con.getUiControl().getBtnB().touchFrame() == 1) {
				// One use is spent, but a transform condition with extra id 5 gives it back; e.g.
				// a count of 3 drops to 2, then returns to 3.
				item.usageCount--;
				if(con.getConditionManager().isConditionExist("transform")) {
					Condition condition = con.getConditionManager().getCondition("transform");
					if(condition.getExtraId()==5) {
						item.usageCount ++;
					}
				}
				// With ETERNITY the count is pinned at 1, so the item is not removed below. Each
				// use instead costs 15 energy, with a 1-in-20 chance of setting energy to 0
				// (nextInt(100)%20 is 0 for 0, 20, 40, 60 or 80).
				int eternityNum = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ETERNITY);
				if(eternityNum>0) {
					item.usageCount = 1;
					con.getShortCutWindowManager().updateUsageCount();
					con.getPlayerManager().getPlayer().addEnergy(-15);
					if(new Random(System.currentTimeMillis()).nextInt(100)%20 == 0) {
						con.getPlayerManager().getPlayer().setEnergy(0);
					}
					con.getStatusWindowManager().updateEnergyText(con);
				}
				// The item leaves the inventory before use and commonFunc run; both still reach it
				// through the item field.
				if(item.getUsageCount()<=0) {
					con.getPlayersItemManager().remove(item);
					con.getShortCutWindowManager().remove(item);
				}
				con.getShortCutWindowManager().updateUsageCount();
				use(con,con.getPlayerManager().getPlayer().getWalkVec());
				detachScope();
				item.commonFunc(con);		
				flag = 1;
			}
		}
		else if(phase == 2) {
			int v = con.getUiControl().getLever();
			if(v == 5)
				return 0;
			con.setFlagTaskProcessing(false);
			con.setFlagItemUse(false);
			con.setFlagPlayerAction(false);
			return 1;
		}
		return flag;
	}
	
	/**
	 * Turns the player and queues the item's effect on the adjacent tile. If an enemy stands
	 * there, it queues a Battle and an AddEnemyCondition for that enemy. A direction of 0 does
	 * nothing.
	 */
	private void use(GameMainSceneControl con, int v) {
		if(v == 0) return;
		con.getPlayerManager().getPlayer().changeDirection(v);
		// Lever values 1 to 9 index these tables like a keypad: 1 gives offset (-1,+1), 5 gives
		// (0,0), 9 gives (1,-1).
		int dx[] = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
		int dy[] = {1, 1, 1, 0, 0, 0, -1, -1, -1};
		int eX = con.getPlayerManager().getPlayer().mapX + dx[v-1];
		int eY = con.getPlayerManager().getPlayer().mapY + dy[v-1];
		Effect effect = new Effect(con.getScene());
		effect.init(TextureManager.getAndEngineTiledTexture("Effect/"+item.getEffectData().effectFileName,item.getEffectData().horizontal,item.getEffectData().vertical).getTiledTextureRegion(),"Effect/"+item.getEffectData().effectFileName);
		effect.setTime(item.getEffectData().time);
		// The 140-pixel effect is shifted by -30 and -40 from the tile's pixel origin, so it
		// spreads past the 80-pixel tile.
		effect.setMapPosition(StaticValue.MAP_CHIP_WIDTH*eX-30,StaticValue.MAP_CHIP_HEIGHT*eY-40,140,140);
		TaskManager.add(effect);
		int idx = con.getEnemyManager().searchEnemy(eX, eY);
		if(idx != -1) {
			Battle battle = new Battle();
			int atkUp = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ATK_UP);
			int atkDown = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ATK_DOWN);
			// Each ATK_UP level adds, and each ATK_DOWN level subtracts, 10% of the item's attack;
			// e.g. atk 50 with 2 ups and 1 down gives (int)(10.0-5.0)=5.
			int alpha = (int)(item.getAtk()*0.1*atkUp-item.getAtk()*0.1*atkDown);
			
			int hpDraine = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.HP_DRAINE);
			int energyDraine = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ENERGY_DRAINE);
			
			int usageBoost = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.USAGE_BOOST);
			int hpBoost = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.HP_BOOST);
			int energyBoost = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ENERGY_BOOST);
			
			int adversity = ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ADVERSITY);
			
			// Drain levels pay out on a hit: 3 HP per HP_DRAINE level through a queued Recover,
			// and 3 energy per ENERGY_DRAINE level added directly.
			if(hpDraine>0) {
				Recover recover = new Recover();
				recover.setCharacter(con.getPlayerManager().getPlayer(), hpDraine*3);
				TaskManager.add(recover);
			}
			if(energyDraine>0) {
				int recEne = energyDraine*3;
				con.getPlayerManager().getPlayer().addEnergy(recEne);
				con.getStatusWindowManager().updateEnergyText(con);
			}
			
			int boost = 0;
			// Each term is truncated by integer division, and the usage count is read after this
			// use was spent. E.g. 5 uses with USAGE_BOOST 1 adds 2, and HP 30 with HP_BOOST 2 adds
			// 7*2=14. A negative sum is clamped to 0.
			boost += item.getUsageCount()/2*usageBoost+
					con.getPlayerManager().getPlayer().getHp()/4*hpBoost+
					con.getPlayerManager().getPlayer().getEnergy()/4*energyBoost;
			if(boost <= 0) {
				boost = 0;
			}
			
			int adversityBoost = 0;
			// ADVERSITY adds 10 per active condition per level; e.g. 3 conditions at level 1 add
			// 30.
			adversityBoost += con.getConditionManager().getConditionNum()*adversity*10;
			
			// Attack = player attack + item attack + the up/down adjustment + boost + adversity
			// bonus, dealt with the item's attribute.
			battle.setCharacter(con,con.getEnemyManager().getEnemy(idx),
					con.getPlayerManager().getPlayer().getAtk(con)+item.getAtk()+alpha+boost+adversityBoost,
					item.getAttribute());
			TaskManager.add(battle);
		}
		// Each hit adds a new condition built from the item's condition id, on the same enemy
		// index used for the battle.
		if(idx != -1) {
			AddEnemyCondition aec = new AddEnemyCondition();
			aec.setCondition(ConditionFactory.createCondition(con, item.getConditionId()));
			aec.setEnemy(con.getEnemyManager().getEnemy(idx));
			TaskManager.add(aec);
		}
	}
	
	/**
	 * Places one red marker on the tile at the dx/dy offset for direction v, so v must be 1 to 9.
	 * The marker's world position goes through the camera to device coordinates, so it lines up
	 * with the map on screen.
	 */
	private void drawScope(GameMainSceneControl con, int v) {
		int offset = 1;
		int dx[] = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
		int dy[] = {1, 1, 1, 0, 0, 0, -1, -1, -1};
		for(int i=0; i<offset; i++) {
			int pX = con.getPlayerManager().getPlayer().mapX;
			int pY = con.getPlayerManager().getPlayer().mapY;
			int eX = pX + dx[(v-1)*offset+i];
			int eY = pY + dy[(v-1)*offset+i];
			AndEngineSprite red = new AndEngineSprite(SceneControl.getActivity());
			red.makeSprite(TextureManager.getAndEngineTexture("UI/red.png").getiTextureRegion());
			red.getSprite().setAlpha(0.3f);
			red.getSprite().setZIndex(4);
			GameObject gameObject = new GameObject();
			gameObject.setCamera(con.getCamera());
			gameObject.setWorldPosition(StaticValue.MAP_CHIP_WIDTH*eX, StaticValue.MAP_CHIP_HEIGHT*eY);
			red.setPosition(gameObject.getDeviceX(),gameObject.getDeviceY(), 80, 80);
			con.getScene().attachChild(red.getSprite());
			scopeSprites.add(red);
		}
	}
	
	/**
	 * Detaches each marker from the scene, frees it and empties the list; with no markers it does
	 * nothing.
	 */
	public void detachScope() {
		for(int i=0; i<scopeSprites.size(); i++) {
			scopeSprites.get(i).getSprite().detachSelf();
			scopeSprites.get(i).delete();
		}
		scopeSprites.clear();
	}
}
