/*
 * Runs the effect chosen by an integer task id when the item is used. A use is refused with a
 * queued message if the player has the "seal" condition or the item carries the SEAL property.
 * Otherwise one use is consumed, the shortcut window's count is refreshed, and one or more tasks
 * for the id are queued on TaskManager, followed by commonFunc. Call setTaskId before use, since
 * the id defaults to 0. The repair and strengthen branches also show a toast that is created once
 * per instance and reused.
 */
package Item;

import Condition.ConditionFactory;
import Condition.Transform;

import GameManager.TaskManager;
import GameManager.TextureManager;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.StaticValue;

import Task.AddPlayerCondition;
import Task.AdvItemUse;
import Task.AllOpenTrap;
import Task.AtkUp;
import Task.Candy;
import Task.Carote;
import Task.ChangeVision;
import Task.DefUp;
import Task.Effect;
import Task.GetSP;
import Task.HpUp;
import Task.Message;
import Task.RedMushroom;
import Task.RepairItem;
import Task.StatusUp;
import Task.StrengthUp;

import android.view.Gravity;
import android.widget.Toast;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITextureRegion;

public class TaskItem extends Item{

	/**
	 * Selects the switch branch in use. Ids outside 0 to 19 queue no task but still consume a use
	 * and run commonFunc.
	 */
	private int taskId = 0;
	/**
	 * Built lazily on the UI thread by showToast and then reused, so a later prompt replaces the
	 * text of the same toast instead of stacking a new one.
	 */
	private Toast toast;
	
	/**
	 * コンストラクタ
	 * @param scene タスクアイテム生成時のシーン
	 */
	public TaskItem(Scene scene) {
		super(scene);
	}
	
	/**
	 * タスクIDの設定
	 * @param id タスクID
	 */
	public void setTaskId(int id){
		taskId = id;
	}
	
	@Override
	public void init(ITextureRegion region) {
		super.init(region);
	}
	
	@Override
	public void use(GameMainSceneControl control) {
		// A refused use only queues a message: no use is consumed and commonFunc is not called.
		// The player-wide seal check is tested before the item's own SEAL property.
		if( control.getConditionManager().isConditionExist("seal") ){
			Message msg = new Message( control, "封印されている", Message.MsgColor.WHITE );
			TaskManager.add( msg );
		}
		else if( ItemProperty.isExistProperty(this, ItemProperty.ItemProp.SEAL) > 0 ){
			Message msg = new Message( control, "このアイテムは封印されている", Message.MsgColor.WHITE );
			TaskManager.add( msg );
		}
		else{
			// The count is lowered before any task is queued, so the shortcut window already shows
			// the new value when the branch runs.
			usageCount--;			
			control.getShortCutWindowManager().updateUsageCount();
			switch(taskId){
			case 0: //修理
				RepairItem item = new RepairItem();
				TaskManager.add( item );
					
				//アイテムを選んで下さいのメッセージを表示
				showToast( "アイテムを選んでください" );
				break;
			case 1: //強化
				StrengthUp strengthUp = new StrengthUp();
				// With no properties the StrengthUp task is queued without one. Otherwise one
				// index is drawn uniformly; for example, with 3 properties nextInt(3) yields 0, 1
				// or 2.
				if(getPropSize() > 0) {
					Random random = new Random(System.currentTimeMillis() * 78);
					int rand = random.nextInt(getPropSize());
					strengthUp.setProp( getItemProp(rand));
				}
				TaskManager.add( strengthUp );
				
				//アイテムを選んで下さいのメッセージを表示
				showToast( "アイテムを選んでください" );
				break;
			case 2: //トラップ発動
				AllOpenTrap open = new AllOpenTrap();
				TaskManager.add( open );
				
				// The trap-opening task is queued first and the condition task second, so
				// TaskManager receives them in that order.
				AddPlayerCondition cond = new AddPlayerCondition();
				cond.setCondition( ConditionFactory.createCondition( control, 14 ) );
				TaskManager.add( cond );
				break;
			case 3: //視界変化
				ChangeVision blind = new ChangeVision();
				TaskManager.add( blind );
				break;
			case 4: //SP1～10ポイント
				Random rand = new Random( System.currentTimeMillis() );
				GetSP sp = new GetSP();
				// nextInt(10) returns 0 to 9, so the awarded points range from 1 to 10.
				sp.setPoint(rand.nextInt(10) + 1);
				TaskManager.add( sp );
				break;
			case 5:
				StatusUp statusUp = new StatusUp();
				TaskManager.add( statusUp );
				break;
			case 6:
				Effect effect = new Effect(scene);
				effect.init( TextureManager.getAndEngineTiledTexture(
						"Effect/pipo-btleffect102b.png", 10, 1 ).getTiledTextureRegion(), "Effect/pipo-btleffect102b.png" );
				// The position is in map pixels: the player tile times the chip size, shifted left
				// 30 and up 40 so the 140 by 140 effect centres on the tile. For example, tile
				// (2,3) with 32-pixel chips gives (34, 56).
				effect.setMapPosition(	
						control.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
						control.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 
						140, 140 );
				effect.setTime(100);
				TaskManager.add( effect);	
				
				// Cases 6 to 11 differ only in the extra id passed to the Transform condition, 0
				// through 5. In each, the effect task is queued before the condition task.
				Transform trans = (Transform)ConditionFactory.createCondition(control, 4);
				trans.setExtraId(0);
				
				AddPlayerCondition addCond = new AddPlayerCondition();
				addCond.setCondition(trans);
				TaskManager.add( addCond );
				break;
			case 7:
				Effect effect1 = new Effect(scene);
				effect1.init( TextureManager.getAndEngineTiledTexture(
						"Effect/pipo-btleffect102b.png", 10, 1 ).getTiledTextureRegion(), "Effect/pipo-btleffect102b.png" );
				effect1.setMapPosition(	
						control.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
						control.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 
						140, 140 );
				effect1.setTime(100);
				TaskManager.add( effect1);	
				
				// Reuses the trans and addCond variables declared in case 6. All switch cases
				// share one scope, so these cases assign new objects rather than redeclaring the
				// variables.
				trans = (Transform)ConditionFactory.createCondition(control, 4);
				trans.setExtraId(1);
				
				addCond = new AddPlayerCondition();
				addCond.setCondition(trans);
				TaskManager.add( addCond );
				break;
			case 8:
				Effect effect2 = new Effect(scene);
				effect2.init( TextureManager.getAndEngineTiledTexture(
						"Effect/pipo-btleffect102b.png", 10, 1 ).getTiledTextureRegion(), "Effect/pipo-btleffect102b.png" );
				effect2.setMapPosition(	
						control.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
						control.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 
						140, 140 );
				effect2.setTime(100);
				TaskManager.add( effect2);	
				
				trans = (Transform)ConditionFactory.createCondition(control, 4);
				trans.setExtraId(2);
				
				addCond = new AddPlayerCondition();
				addCond.setCondition(trans);
				TaskManager.add( addCond );
				break;
			case 9:
				Effect effect3 = new Effect(scene);
				effect3.init( TextureManager.getAndEngineTiledTexture(
						"Effect/pipo-btleffect102b.png", 10, 1 ).getTiledTextureRegion(), "Effect/pipo-btleffect102b.png" );
				effect3.setMapPosition(	
						control.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
						control.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 
						140, 140 );
				effect3.setTime(100);
				TaskManager.add( effect3);	
				
				trans = (Transform)ConditionFactory.createCondition(control, 4);
				trans.setExtraId(3);
				
				addCond = new AddPlayerCondition();
				addCond.setCondition(trans);
				TaskManager.add( addCond );
				break;
			case 10:
				Effect effect4 = new Effect(scene);
				effect4.init( TextureManager.getAndEngineTiledTexture(
						"Effect/pipo-btleffect102b.png", 10, 1 ).getTiledTextureRegion(), "Effect/pipo-btleffect102b.png" );
				effect4.setMapPosition(	
						control.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
						control.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 
						140, 140 );
				effect4.setTime(100);
				TaskManager.add( effect4);	
				
				trans = (Transform)ConditionFactory.createCondition(control, 4);
				trans.setExtraId(4);
				
				addCond = new AddPlayerCondition();
				addCond.setCondition(trans);
				TaskManager.add( addCond );
				break;	
			case 11:
				Effect effect5 = new Effect(scene);
				effect5.init( TextureManager.getAndEngineTiledTexture(
						"Effect/pipo-btleffect102b.png", 10, 1 ).getTiledTextureRegion(), "Effect/pipo-btleffect102b.png" );
				effect5.setMapPosition(	
						control.getPlayerManager().getPlayerPos().x * StaticValue.MAP_CHIP_WIDTH - 30,
						control.getPlayerManager().getPlayerPos().y * StaticValue.MAP_CHIP_HEIGHT - 40, 
						140, 140 );
				effect5.setTime(100);
				TaskManager.add( effect5);	
				
				trans = (Transform)ConditionFactory.createCondition(control, 4);
				trans.setExtraId(5);
				
				addCond = new AddPlayerCondition();
				addCond.setCondition(trans);
				TaskManager.add( addCond );
				break;					
			case 12: //赤いきのこ
				RedMushroom red = new RedMushroom();
				TaskManager.add( red );
				break;
			case 13: //キャンディ
				Candy candy = new Candy();
				TaskManager.add( candy );
				break;
			case 14: //アタックアップ
				AtkUp atkUp = new AtkUp();
				TaskManager.add( atkUp );
				break;
			case 15: //ディフェンスアップ
				DefUp defUp = new DefUp();
				TaskManager.add( defUp );
				break;
			case 16: //ヘルスアップ
				HpUp hpUp = new HpUp();
				TaskManager.add( hpUp );
				break;
			case 17:
				Carote carote = new Carote();
				TaskManager.add( carote );
				break;
			case 18:
				AdvItemUse advItemUse = new AdvItemUse();
				// Passes this item's own id so the queued task can tell which item was used.
				advItemUse.setItemId(getItemID());
				TaskManager.add(advItemUse);
				break;
			case 19:
				Message msg = new Message( control,
						control.getPlayerManager().getPlayer().getName() + "は強気になった！",
						Message.MsgColor.WHITE);
				TaskManager.add( msg );
				// The tension change is applied here at once, not through a queued task, while the
				// message about it only waits in TaskManager.
				control.getPlayerManager().getPlayer().setTension(90);
				break;
			}
			// Runs for every id, including unmatched ones, after the branch's tasks have been
			// queued.
			commonFunc(control);
		}
	}
	
	@Override
	public void hit(GameMainSceneControl control) {
		super.hit(control);
	}
	
	private void showToast( final String message ){
		// The toast is created and shown on the UI thread, so the work is posted there. message is
		// final so the Runnable can capture it.
		SceneControl.getActivity().runOnUiThread( new Runnable(){
			public void run() {
				if( toast == null ){
					toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(), 
						message, Toast.LENGTH_SHORT);
					// Top gravity with a 50-pixel vertical offset keeps the prompt near the top of
					// the screen.
					toast.setGravity(Gravity.TOP, 0, 50);
				}
				else{
					toast.setText(message);
				}
				toast.show();			
			}
		});
	}
}
