/*
 * Resolves one attack at once when setCharacter is called. It computes damage from attack, defence
 * and type affinity, rolls for a miss, queues Damage and Message tasks, and may queue counter
 * damage. task itself does nothing and finishes on its first call.
 */
package Task;

import Character.Character;

import GameManager.TaskManager;

import Scenes.GameMainSceneControl;

import StaticValue.Property;

import java.util.Random;

public class Battle extends Task {
	private Character atk;
	private Character def;
	private int point=0;
	
	
	
	public void setCharacter(GameMainSceneControl main,Character atk,Character def){
		// When the player has Mirror, the defender is replaced by the attacker, so the attacker
		// hits itself.
		if(def.getTag().equals("Player") && main.getConditionManager().
				isConditionExist("Mirror")){
			def=atk;
		}
		
		// An invincible target only gets a message; the fields stay unset and no damage is queued.
		if(def.getExtraTag().equals("invincible")){
			Message msg=new Message(main,def.getName()+"への攻撃は効かなかった",Message.MsgColor.WHITE);
			TaskManager.add(msg);
		}else{
			this.atk=atk;
			this.def=def;
			
			int propEffect = Property.getAffinity(atk.getType(), 
					def.getType());
		

			float affRate = 1.0f;
			// A positive affinity scales attack by 1.5, a negative one by 0.5, and zero leaves it
			// at 1.0.
			if (propEffect > 0) {
				affRate = 1.5f;
			} else if (propEffect < 0) {
				affRate = 0.5f;
			}

			Random r=new Random(System.currentTimeMillis()+atk.mapY*def.mapY);
			// E.g. attack 20 at 1.5 gives 30; defence 10 with compensation 2 removes 10*(1-1/2)=5,
			// giving 25.
			int d=(int)(atk.getAtk(main)*affRate-def.getDef(main)*(1.0f-1.0f/def.getDmgCompensate()));
			// From 10 upward, up to a tenth is taken off at random, so 25 loses 0 to 2.
			if(d>0 && d>=10){
				d=d-r.nextInt(d/10+1);
			}
			
			// Damage never drops below 1.
			if(d<=0){
				d=1;
			}
			
			
			Damage dam;
			
			int r2=r.nextInt(100);
			// 5 of the 100 rolls (0, 20, 40, 60, 80) miss.
			if(r2%20==0){
				Message msg=new Message(main,"攻撃は当たらなかった",Message.MsgColor.WHITE);
				TaskManager.add(msg);
			}else{
			
			dam=new Damage();	
			dam.setCharacter(def, d);
			if (propEffect > 0) {
				dam.setSize(24, 36);
			} else if (propEffect < 0) {
				dam.setSize(16, 24);
			}
			TaskManager.add(dam);	
			}
			
			//カウンター持ちか？
			if(def.getExtraTag().equals("counter") && r.nextInt()%2==0){
				Message msg=new Message(main,atk.getName()+"もダメージを受けた",Message.MsgColor.WHITE);
				TaskManager.add(msg);
				d=d/10+1;
				dam=new Damage();	
				dam.setCharacter(atk, d);
				if (propEffect > 0) {
					dam.setSize(24, 36);
				} else if (propEffect < 0) {
					dam.setSize(16, 24);
				}
				TaskManager.add(dam);	
			}
		}
		
	}
	
	/**
	 * Attack uses a given value and type instead of an attacker's; a counter strikes back at the
	 * player, who uses the item.
	 */
	public void setCharacter(GameMainSceneControl main,Character def,int atkPoint,
			Property.Type type){
		this.atk=main.getPlayerManager().getPlayer();
		this.def=def;
		
		//引数で渡された値とのタイプ相性を計算するので
		int propEffect = Property.getAffinity(type, 
				def.getType());
	
		//属性による攻撃力の修正
		float affRate = 1.0f;
		if (propEffect > 0) {
			affRate = 1.5f;
		} else if (propEffect < 0) {
			affRate = 0.5f;
		}

		
		//ランダム計算に少し手を加える
		Random r=new Random(System.currentTimeMillis()+def.mapX*720919+def.mapY);
		// Same formula as the other overload but starting from atkPoint; Mirror and invincible are
		// not checked here.
		int d=(int)(atkPoint*affRate-def.getDef(main)*(1.0f-1.0f/def.getDmgCompensate()));
		
		if(d>0 && d>=10){
			d=d-r.nextInt(d/10+1);
		}
		if(d<=0){
			d=1;
		}
		
		int r2=r.nextInt(100);
		Damage dam;
		
		if(r2%20==0){
			Message msg=new Message(main,"攻撃は当たらなかった",Message.MsgColor.WHITE);
			TaskManager.add(msg);
		}else{
			dam=new Damage();
			//相性によって表示サイズを変える
			if (propEffect > 0) {
				dam.setSize(24, 36);
			} else if (propEffect < 0) {
				dam.setSize(16, 24);
			}
			dam.setCharacter(def, d);
			TaskManager.add(dam);
		}
		
		if(def.getExtraTag().equals("counter") && r.nextInt()%2==0){
			Message msg=new Message(main,atk.getName()+"もダメージを受けた",Message.MsgColor.WHITE);
			TaskManager.add(msg);
			d=d/10+1;
			dam=new Damage();	
			//相性によって表示サイズを変える
			if (propEffect > 0) {
				dam.setSize(24, 36);
			} else if (propEffect < 0) {
				dam.setSize(16, 24);
			}
			dam.setCharacter(atk, d);
			TaskManager.add(dam);	
		}
		
	}
	
	@Override
	public int task(GameMainSceneControl main) {
		return 1;
	}

}
