/*
 * Applies one hit to a character, shows the amount as a floating number and reports it. For the
 * player it lowers tension, lets a held item with id 421 undo the damage, and refreshes the status
 * window. A defeated enemy queues removal, experience and possibly a random floor drop. A defeated
 * player is revived by a held item with id 411; otherwise the run ends. setCharacter must be
 * called before task.
 */
package Task;

import Character.Character;

import GameManager.TaskManager;

import GameObject.NumberObject;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import SoundManager.SoundManager;

import Task.Message.MsgColor;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Random;

public class Damage extends Task{
	
	private Character character;
	private int damage=0;
	/**
	 * Size of the floating number, 20 by 30 unless setSize changes it.
	 */
	private int w=20,h=30;
	
	public void setCharacter(Character c,int dmg) {
		character = c;
		damage = dmg;
	}
	
	public void setSize(int w, int h) {
		this.w = w;
		this.h = h;
	}
	
	public int task(GameMainSceneControl con) { 
		character.damage(damage);
		NumberObject numberObject = new NumberObject(con.getScene(),damage,0);
		numberObject.setCamera(con.getCamera());
		numberObject.setGameObject(character);
		numberObject.setSize(w, h);
		numberObject.setWorldPositionFromMapPosition(character.mapX,character.mapY);
		numberObject.attach();
		con.getDamageNumberManager().add(numberObject);
		
		if(character.getTag().equals("Player")) {
			TaskManager.add(new Message(con,character.getName()+"は"+damage+"のダメージを受けた！ ",MsgColor.CYAN));
			// A hit lowers the player's tension by 6; defeating an enemy raises it by 11 further
			// down.
			con.getPlayerManager().getPlayer().addTension(con,-6);
		}
		else {
			TaskManager.add(new Message(con,character.getName()+"に"+damage+"のダメージ！ ",MsgColor.WHITE));
		}
		if(character.getTag().equals("Player")) {
			if(con.getPlayersItemManager().getIndexFromId(421)!=-1) {
				// The damage is undone by applying its negative, though the number and message are
				// still shown. A 1-in-200 draw (n == 50 from nextInt(200)) uses up the item.
				character.damage(damage*-1);
				int n;
				Random r = new Random(System.currentTimeMillis()+damage*damage);
				n = r.nextInt(200);
				
				TaskManager.add(new Message(con,"天然パーマの人形が身代わりになった",MsgColor.WHITE));
				if(n == 50) {
					int index = con.getPlayersItemManager().getIndexFromId(421);
					Item pItem = con.getPlayersItemManager().getItem(index);
					con.getPlayersItemManager().remove(pItem);
					con.getShortCutWindowManager().remove(pItem);
					TaskManager.add(new Message(con,"天然パーマの人形は無くなった",MsgColor.WHITE));
				}
			}
			con.getStatusWindowManager().update(con);
		}
		
		// For the player, HP is checked after any undo above.
		if(character.getHp()<=0) {
			if(!character.getTag().equals("Player")) {//disappear enemy
				int exp = character.getExp();
				TaskManager.add(new Message(con,character.getName()+"はいなくなった！",MsgColor.BLUE));
				// Death removes characters at 0 HP or less from the managers; the experience
				// message and GetEXP are queued after it.
				TaskManager.add(new Death());
				TaskManager.add(new Message(con,exp+"の経験値を手に入れた！",MsgColor.GREEN));
				TaskManager.add(new GetEXP(exp));
				con.getPlayerManager().getPlayer().addTension(con,11);
				//アイテム落としイベント
				Random random = new Random(System.currentTimeMillis());
				// A drop happens with a 1-in-7 chance, and only if no floor item already lies on
				// the enemy's tile. Item id is drawn from 0 to 103, strength from 0 to 2, and 0 to
				// 3 random properties are added.
				if(random.nextInt(7)==0 && con.getFloorItemManager().searchItem(character.mapX, character.mapY)==-1) {
					Item item = ItemFactory.createItem(con, random.nextInt(104));
					item.setWorldPositionFromMapPosition(character.mapX, character.mapY);
					item.setStrength(random.nextInt(3));
					item.attach();
					int n = random.nextInt(4);
					for(int j=0; j<n; j++) {
						int idx = random.nextInt(ItemProperty.getPropNum());
						ItemProperty p = new ItemProperty();
						p.prop = ItemProperty.getPropFromInteger(idx);
						// nextInt() can be negative, so %2 gives 0 or -1; about half the added
						// properties end up hidden.
						if(random.nextInt()%2==0)
							p.reveal = false;
						item.addProp(p);
					}
					con.getFloorItemManager().add(con, item);
				}
			}
			else {//disappear player
				if(con.getPlayersItemManager().getIndexFromId(411)!=-1) {
					Recover recover = new Recover();
					// The revive is queued as a Recover task, so HP rises when that task runs, not
					// here.
					recover.setCharacter(character, 10000);
					TaskManager.add(recover);
					TaskManager.add(new Message(con,"緑キノコのおかげで生き返った！",MsgColor.WHITE));
					int index = con.getPlayersItemManager().getIndexFromId(411);
					Item pItem = con.getPlayersItemManager().getItem(index);
					con.getPlayersItemManager().remove(pItem);
					con.getShortCutWindowManager().remove(pItem);
					TaskManager.add(new Message(con,"緑キノコは無くなった",MsgColor.WHITE));
				}
				else {
					// On defeat, the floor number is added to the GP total in GPoint, "save" is
					// set to false, and music stops before the defeat message and GameOver are
					// queued.
					SharedPreferences sharedPreferences = SceneControl.getActivity().getSharedPreferences("GPoint", Activity.MODE_PRIVATE);
					int gP = sharedPreferences.getInt("GP", 0);
					gP += con.getFloorNum();
					SharedPreferences.Editor e = sharedPreferences.edit();
					e.putInt("GP", gP).apply();
					e = SceneControl.getActivity().getSharedPreferences("Save", Activity.MODE_PRIVATE).edit();
			        e.putBoolean("save",false).apply();
					SoundManager.allMusicStop();
					TaskManager.add(new Message(con,con.getPlayerManager().getPlayer().getName()+"は力尽きた...",MsgColor.WHITE));
					TaskManager.add(new GameOver());
				}
			}
		}
		return 1;	
	}
}
