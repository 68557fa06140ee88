/*
 * Multi-call task for aiming an attack item at the adjacent tile and swinging it. Phase 0 draws a
 * red scope on the tile the player faces, phase 1 reads the lever and the B button, and phase 2
 * waits out a cancel. Lever values follow a keypad layout, 1 to 9 with 5 as the centre, and 0
 * means no input. A confirmed swing spends a use, applies the item's properties and plays the
 * effect, and if an enemy stands on the tile it runs a Battle with the summed attack.
 */
package Task;

import Condition.Condition;

import GameManager.TaskManager;
import GameManager.TextureManager;

import GameObject.GameObject;

import Item.AttackItem;
import Item.ItemProperty;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import java.util.ArrayList;
import java.util.Random;

public class AttackUse extends Task {
	/**
	 * 0 redraws the scope, 1 waits for input, and 2 waits for the lever to leave the centre after
	 * a cancel.
	 */
	private int phase=0;
	/**
	 * Sprites currently attached as the aim marker; detachScope removes and clears them.
	 */
	private ArrayList<AndEngineSprite> scopeSprites=
			new ArrayList<AndEngineSprite>();
	private AttackItem item;
	
	public void setItem(AttackItem item){
		this.item=item;
	}
	
	@Override
	public int task(GameMainSceneControl main) {
		if(phase==0){
			detachScope();
			int v=main.getPlayerManager().getPlayer().getWalkVec();
			drawScope(main,v);
			phase=1;
			
		}else if(phase==1){
			int v=main.getUiControl().getLever();
			
			// Any direction turns the player and returns to phase 0, so the scope is redrawn on
			// the next call; the centre cancels.
			if(v!=0 && v!=5){
				main.getPlayerManager().getPlayer().changeDirection(v);
				phase=0;
			}else if(v==5){
				detachScope();
				phase=2;
			}else{
			  // B confirms the attack only while the lever is released.
			  if(main.getUiControl().getBtnB().touchFrame()==1){
				
				item.usageCount--;
				//変身中でextraIdが5なら使用回数を減らさない
				if(main.getConditionManager().isConditionExist("transform")){
					Condition condition=main.getConditionManager().getCondition("transform");
					if(condition.getExtraId()==5){
						item.usageCount++;
					}
					
				}
				
				
				// ETERNITY pins usage at 1, so the item is never removed. Each swing instead costs
				// 15 energy and has a 5 in 100 chance (rolls 0, 20, 40, 60, 80) of draining energy
				// to 0.
				int prop=ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ETERNITY);
				if(prop>0){
					item.usageCount=1;
					main.getShortCutWindowManager().updateUsageCount();
					main.getPlayerManager().getPlayer().addEnergy(-15);
					
					if(new Random(System.currentTimeMillis()).nextInt(100)%20==0){
						main.getPlayerManager().getPlayer().setEnergy(0);
					}
					
				main.getStatusWindowManager().updateEnergyText(main);
						
				}
						
				// An item with no uses left leaves the inventory and the shortcut bar before the
				// attack resolves.
				if(item.getUsageCount()<=0){
					main.getPlayersItemManager().remove(item);
					main.getShortCutWindowManager().remove(item);
				}
				main.getShortCutWindowManager().updateUsageCount();
				
				
				use(main,main.getPlayerManager().getPlayer().getWalkVec());
				detachScope();
				
				item.commonFunc(main);
				// Returning 1 ends the task; the other paths return 0 and keep it pending.
				return 1;
			   }
			}
		}else if(phase==2){
			int v=main.getUiControl().getLever();
			if(v!=5){
				// Clearing these flags hands control back to the player without spending a use.
				main.setFlagTaskProcessing(false);
				main.setFlagItemUse(false);
				main.setFlagPlayerAction(false);
				return 1;
			}
		}
		return 0;
	}
	private void use(GameMainSceneControl main,int vec){
		if(vec!=0){
			
			main.getPlayerManager().getPlayer().changeDirection(vec);
			int tX = main.getPlayerManager().getPlayer().mapX;
			int tY = main.getPlayerManager().getPlayer().mapY;
			// The tables map keypad values to tile offsets, e.g. 6 gives dx 1, dy 0 and 8 gives dx
			// 0, dy -1.
			int dx=new int[] {-1, 0, 1, -1, 0, 1, -1, 0, 1}[vec - 1];
			int dy=new int[] {1, 1, 1, 0, 0, 0, -1,-1,-1}[vec-1];
			tX+=dx;
			tY+=dy;
			Effect effect=new Effect(main.getScene());
			effect.init(TextureManager.
					getAndEngineTiledTexture("Effect/"+item.getEffectData().effectFileName,
											 item.getEffectData().horizontal,item.getEffectData().vertical).getTiledTextureRegion()
										 	 ,"Effect/"+item.getEffectData().effectFileName);
			effect.setTime(item.getEffectData().time);
			// The effect is 140 pixels square and offset by -30 and -40 from the tile's world
			// origin.
			effect.setMapPosition(StaticValue.MAP_CHIP_WIDTH*tX-30, 
									StaticValue.MAP_CHIP_HEIGHT*tY-40, 140, 140);
			TaskManager.add(effect);
			
			int enemyIndex=main.getEnemyManager().searchEnemy(tX, tY);
			
			if(enemyIndex!=-1){
				Battle battle=new Battle();
				int atkBonus=0;
				int atkUp=ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ATK_UP);
				int atkDown=ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ATK_DOWN);
				// Each ATK_UP level adds and each ATK_DOWN level subtracts 10% of the item's
				// attack, truncated; e.g. attack 25 with two ATK_UP levels gives 5.
				atkBonus=(int)(item.getAtk()*0.1*atkUp-item.getAtk()*0.1*atkDown);
				
				
				int hpDraine=ItemProperty.isExistProperty(item, ItemProperty.ItemProp.HP_DRAINE);
				int energyDraine=ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ENERGY_DRAINE);
				
				int usageBoost=ItemProperty.isExistProperty(item, ItemProperty.ItemProp.USAGE_BOOST);
				int hpBoost=ItemProperty.isExistProperty(item, ItemProperty.ItemProp.HP_BOOST);
				int energyBoost=ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ENERGY_BOOST);
				int adversityProp=ItemProperty.isExistProperty(item, ItemProperty.ItemProp.ADVERSITY);
				
				
				if(hpDraine>0){
					Recover rec=new Recover();
					// Each HP_DRAINE level heals 3 HP; ENERGY_DRAINE likewise gives 3 energy per
					// level.
					rec.setCharacter(main.getPlayerManager().getPlayer(), hpDraine*3);
					TaskManager.add(rec);
				}
				if(energyDraine>0){
					int recEne=energyDraine*3;
					main.getPlayerManager().getPlayer().addEnergy(recEne);
					main.getStatusWindowManager().updateEnergyText(main);
				
				}
				
				// Usage here is the count after this swing's decrement. E.g. USAGE_BOOST 1 with 6
				// uses left adds 3 and HP_BOOST 2 at 40 HP adds 20, a total of 23; a negative
				// total is clamped to 0.
				int bonus=0;
				bonus+=usageBoost*(item.getUsageCount()/2)+
						hpBoost*(main.getPlayerManager().getPlayer().getHp()/4)
						+energyBoost*(main.getPlayerManager().getPlayer().getEnergy()/4);
				
				if(bonus<=0){
					bonus=0;
				}
				
				int adversityBonus=0;
				// ADVERSITY adds 10 per level for each active condition, e.g. level 1 with 3
				// conditions adds 30.
				adversityBonus+=main.getConditionManager().getConditionNum()*adversityProp*10;
				
				
				// The attack is the player's attack plus the item's attack plus all three bonuses;
				// Battle weighs it against the target using the item's attribute.
				battle.setCharacter(main,main.getEnemyManager().getEnemy(enemyIndex),
						main.getPlayerManager().getPlayer().getAtk(main)+item.getAtk()+atkBonus+bonus+adversityBonus
						,item.getAttribute());
				TaskManager.add(battle);
			}
		}
	}
	
	
	private void drawScope(GameMainSceneControl main, int vec) {
		// size is 1, so only the faced neighbour tile is marked, at index (vec-1)*size+i.
		int size=1;
		int dx[] = { -1, 0, 1, -1, 0, 1, -1, 0, 1 };
		int dy[] = {  1, 1, 1, 0, 0, 0, -1,-1,-1 };
		for (int i = 0; i < size; i++) {
			int pX = main.getPlayerManager().getPlayer().mapX;
			int pY = main.getPlayerManager().getPlayer().mapY;
			int tX = pX + dx[(vec - 1) * size + i];
			int tY = pY + dy[(vec - 1) * size + i];

			AndEngineSprite sprite = new AndEngineSprite(
					SceneControl.getActivity());
			sprite.makeSprite(TextureManager.getAndEngineTexture("UI/red.png")
					.getiTextureRegion());
			sprite.getSprite().setAlpha(0.3f);
			sprite.getSprite().setZIndex(4);
			GameObject g = new GameObject();
			g.setCamera(main.getCamera());
			g.setWorldPosition(StaticValue.MAP_CHIP_WIDTH * tX,
					StaticValue.MAP_CHIP_HEIGHT * tY);
			// A temporary GameObject converts the world position to device coordinates through the
			// camera.
			sprite.setPosition(g.getDeviceX(), g.getDeviceY(), 80, 80);
			main.getScene().attachChild(sprite.getSprite());
			this.scopeSprites.add(sprite);
		}

	}
	
	/**
	 * Runs before each redraw, so old markers are gone before a new one is drawn; with an empty
	 * list it does nothing.
	 */
	public void detachScope() {
		for (int i = 0; i < this.scopeSprites.size(); i++) {
			this.scopeSprites.get(i).getSprite().detachSelf();
			this.scopeSprites.get(i).delete();
		}
		this.scopeSprites.clear();
	}
}
