/*
 * Randomly freezes the player. On roughly one turn in three, update shows a shock effect on the
 * player's tile, posts a message, deals 1 damage and marks the turn as taken and skipped; on other
 * turns the player acts normally. The superclass update runs afterwards in both cases.
 */
package Condition;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.Damage;
import Task.Effect;
import Task.Message;

import java.util.Random;

import org.andengine.entity.scene.Scene;

//パラライズ
//機能
//・ランダムで動けなくなる
//
//見た目
//・ビリビリとなる
//
//解除方法
//・時間経過

public class Paralysis extends Condition{
	
	public Paralysis(Scene scene) {
		super(scene);
	}
	
	public void update(GameMainSceneControl control){
		Random rand = new Random(System.currentTimeMillis() + 9374);
		// nextInt() may be negative, so cmd lies in -2 to 2, and only 0 paralyses the turn.
		int cmd = rand.nextInt() % 3;
		
		if(cmd == 0){
			int x = control.getPlayerManager().getPlayer().mapX;
			int y = control.getPlayerManager().getPlayer().mapY;
			Effect effect;
			effect = new Effect(control.getScene());
			// The effect sheet is cut into 8 frames in a single row.
			effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect027.png", 8, 1).getTiledTextureRegion(),"Effect/pipo-btleffect027.png");
			effect.setMapPosition( StaticValue.MAP_CHIP_WIDTH * x - 30, StaticValue.MAP_CHIP_HEIGHT * y- 40, 140, 140);
			effect.setTime(100);
			TaskManager.add(effect);
			
			//msg
			Message msg = new Message(control,"体が痺れて動けない！", Message.MsgColor.WHITE);
			TaskManager.add(msg);
			
			//damage
			Damage dmg = new Damage();
			dmg.setCharacter(control.getPlayerManager().getPlayer(), 1);
			TaskManager.add(dmg);
			
			control.setFlagPlayerAction(true);
			control.setFlagSkipPlayerTurn(true);
		}
		super.update(control);
	}
}
