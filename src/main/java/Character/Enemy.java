/*
 * Drives one map enemy on a turn-based grid. The AI methods pick a direction on a numeric-keypad
 * scheme (1 to 9, with 5 meaning none) and raise flags. Then walk and attack are called repeatedly
 * to animate the chosen action frame by frame, and each returns 1 when its action finishes.
 * walkVec, attackVec, the frame counters and the flags are the state shared between the deciding
 * and the animating calls, and flagReset clears the counters and flags between turns. Damage,
 * battles, effects, messages and item changes are queued as tasks on TaskManager rather than run
 * inline, and status conditions sit in a list whose icons are attached to the enemy sprite.
 */
package Character;

import Condition.Condition;

import GameManager.TaskManager;
import GameManager.TextureManager;

import Item.ItemFactory;
import Item.ItemProperty;
import Item.Item;

import Scenes.GameMainSceneControl;

import SoundManager.SoundManager;

import StaticValue.Property;
import StaticValue.StaticValue;

import Task.Battle;
import Task.ChangeItem;
import Task.Damage;
import Task.DropItem;
import Task.Effect;
import Task.Message;
import Task.StatusDown;
import Task.StatusUp;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Direction codes follow a numeric keypad: 2 is down (y+1), 8 is up, 4 is left, 6 is right, and 1,
 * 3, 7 and 9 are the diagonals, as the eightVecX and eightVecY tables show.
 */
public class Enemy extends Character {
	private int nextMapX , nextMapY ;
	/**
	 * Active status effects. Each has a tag string that isConditionExist matches exactly, and an
	 * icon attached to the enemy sprite.
	 */
	protected ArrayList<Condition> conditions = new ArrayList<Condition>() ;

	/**
	 * Count of walk animation steps taken, from 0 to 4; it goes back to 0 when the walk completes.
	 */
	protected int walkFrame = 0 ;
	/**
	 * Current facing and walk direction, starting at 2 (down). Attack also reads it to find the
	 * target square, and the trail logic reads it to avoid reversing.
	 */
	protected int walkVec= 2 ;
	/**
	 * Attack animation counter, from 0 to 8: four lunge frames, then four return frames.
	 */
	protected int attackFrame = 0 ;

	/**
	 * The AI methods set these to name the action chosen this turn. Walk and attack clear their
	 * own flag when done, and flagReset clears them all.
	 */
	protected boolean flagWalk = false ;
	protected boolean flagAttack = false ;
	protected boolean flagSpecialAttack = false ;
	protected boolean flagTurnSkip = false ;
	/**
	 * Raised by walkAI and attackAI once they have settled this turn's action.
	 */
	protected boolean flagAI = false ;
	protected int attackVec = 2 ;

	/**
	 * Selects which of two sprite-sheet row layouts getTileNo and changeDirection use.
	 */
	private int textureType = 0 ;

	/**
	 * Sets hp to 3 before the superclass init runs, then puts the sprite on the enemy layer as a
	 * land type. dmgCompensate is 3, or 4 when the hard setting is on.
	 */
	@Override
	public void init(TiledTextureRegion itr){
		super.setTag("Enemy");
		hp = 3 ;
		super.init(itr);
		charaSprite.getSprite().setZIndex(StaticValue.layer_enemy);
		super.setType(Property.Type.LAND) ;

		dmgCompensate = 3 ;
		if(StaticValue.isHard) {
			dmgCompensate = 4 ;
		}
	}

	@Override
	public void attach(Scene scene){
		super.attach(scene);
	}

	/**
	 * Each call advances one frame and moves 20 world units along walkVec, so four calls cover 80
	 * units. The fifth call ends the walk and returns 1 instead of 0; if the enemy is poisoned, it
	 * also queues 10 damage to itself. mapX and mapY are not changed here.
	 */
	@Override
	public int walk(GameMainSceneControl gameMainSceneControl){
		int result = 0;
		if(walkFrame < 4){
			walkFrame++;
			// Frames 1 to 4 map to columns 0, 1, 2, 1 of the direction's row in getTileNo.
			charaSprite.setCurrentTileId( getTileNo(walkVec , walkFrame) ) ;
			worldX = worldX + (float)(getVec(walkVec).x * 20) ;
			worldY = worldY + (float)(getVec(walkVec).y * 20) ;
		} else {
			flagWalk = false;
			walkFrame = 0 ;

			// 毒はここで
			if(isConditionExist("Poison")){
				Damage damage = new Damage();
				damage.setCharacter(this, 10);
				TaskManager.add( damage );
			}

			result = 1 ;
		}
		return result;
	}

	/**
	 * The grid position moves here, one square along walkVec; walk itself only changes worldX and
	 * worldY.
	 */
	public void mapDataUpdate(){
		mapX = mapX + getVec(walkVec).x ;
		mapY = mapY + getVec(walkVec).y ;
	}

	/**
	 * Called once per frame. Calls 1 to 4 step 15 units toward attackVec, and calls 5 to 8 step
	 * back the same amount, so the sprite ends where it started. The ninth call resolves the hit,
	 * plays the sound and returns 1. Tile ids follow attackFrame%4+1; for example, frame 4 gives
	 * 4%4+1 = 1.
	 */
	@Override
	public int attack(GameMainSceneControl gameMainSceneControl){
		int result = 0 ;
	  if(attackFrame < 4){
		  attackFrame++ ;
		  charaSprite.setCurrentTileId( getTileNo(attackVec,  attackFrame%4+1 ) ) ;
		  worldX = worldX + ( float )(getVec( attackVec ).x * 15) ;
		  worldY = worldY + ( float )(getVec( attackVec).y * 15) ;
	  }else if( attackFrame < 8 ){
		  attackFrame++ ;
		  charaSprite.setCurrentTileId( getTileNo(attackVec,  attackFrame%4+1) ) ;
		  worldX = worldX - ( float )(getVec( attackVec).x * 15) ;
		  worldY = worldY - ( float )(getVec( attackVec).y * 15) ;
	  }else{
			// The target square comes from walkVec. The AI methods set walkVec equal to attackVec
			// when they choose an attack, so both point the same way.
			Point v = gameMainSceneControl.getVec(walkVec) ;
			int sx = mapX + v.x ;
			int sy = mapY + v.y ;

			// The hit lands only if the player still stands on that square; otherwise only the
			// sound plays.
			if( ( gameMainSceneControl.getPlayerManager().getPlayer().mapX == sx ) && ( gameMainSceneControl.getPlayerManager().getPlayer().mapY == sy ) ) {

			    // 攻撃エフェクト
				Effect effect = new Effect(gameMainSceneControl.getScene());
				effect.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect003.png" , 5 , 1).getTiledTextureRegion(), "Effect/pipo-btleffect003.png");
				effect.setMapPosition(gameMainSceneControl.getPlayerManager().getPlayerPos().x, gameMainSceneControl
						.getPlayerManager().getPlayerPos().y);
				effect.setTime(50);
				TaskManager.add(effect);

				//攻撃
				Battle battle = new Battle();
				battle.setCharacter( gameMainSceneControl , this , gameMainSceneControl.getPlayerManager().getPlayer() );
				TaskManager.add(battle);

				// A burning enemy takes 20 damage itself each time it lands a hit.
				if(isConditionExist("burn")) {
					// 自分にダメージ
					Damage damage = new Damage();
					damage.setCharacter(this, 20);
					TaskManager.add(damage);
				}

				// The seed mixes the current time with the grid position; at (3,4) it adds 3+4+12
				// = 19.
				Random r = new Random(System.currentTimeMillis() + mapX + mapY + mapX*mapY) ;

				// Normal mode makes one draw; a remainder of 0 mod 10, about one hit in ten,
				// curses or seals a random player item.
				if( !StaticValue.isHard ){
					if( r.nextInt()%10 == 0 ){
						Effect effect1 = new Effect(gameMainSceneControl.getScene());
						effect1.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect007.png" , 14 , 1).getTiledTextureRegion(), "Effect/pipo-btleffect007.png");
						// The effect is placed in pixel units: the player's tile scaled by the map
						// chip size, offset by -30 and -40, at a size of 140 by 140.
						effect1.setMapPosition( gameMainSceneControl.getPlayerManager().getPlayerPos().x*StaticValue.MAP_CHIP_WIDTH - 30  , gameMainSceneControl.getPlayerManager().getPlayerPos().y*StaticValue.MAP_CHIP_HEIGHT-40 , 140 , 140 );
						effect1.setTime(50);
						TaskManager.add(effect1);

						addPlayersItemsProperty(gameMainSceneControl);
					}
				} else {
					// Hard mode curses or seals on a remainder of 0 mod 4, about one hit in four.
					// Otherwise a second draw with remainder 1 changes or scatters items. Java's %
					// keeps the sign, so remainder 1 comes only from positive values, about one in
					// eight of the remaining cases.
					if( r.nextInt()%4 == 0 ){
						Effect effect1 = new Effect(gameMainSceneControl.getScene());
						effect1.init(TextureManager.getAndEngineTiledTexture("Effect/pipo-btleffect007.png" , 14 , 1).getTiledTextureRegion(), "Effect/pipo-btleffect007.png");
						effect1.setMapPosition( gameMainSceneControl.getPlayerManager().getPlayerPos().x*StaticValue.MAP_CHIP_WIDTH - 30  , gameMainSceneControl.getPlayerManager().getPlayerPos().y*StaticValue.MAP_CHIP_HEIGHT-40 , 140 , 140 );
						effect1.setTime(50);
						TaskManager.add(effect1);

						addPlayersItemsProperty(gameMainSceneControl);
					}else
					if( r.nextInt()%4 == 1   /*プレイヤーの持ち物を変化*/  ){
						// Reseeded from the time alone. A remainder of 0 mod 3, about one time in
						// three, changes an item; otherwise items are scattered.
						r.setSeed(System.currentTimeMillis()*34);
						if( r.nextInt()%3 == 0){
							addTask(gameMainSceneControl,0);
						}else{
							addTask(gameMainSceneControl,1);
						}
					}
				}
			}

			// 攻撃を当てる音の再生
			SoundManager.playSound("se_attack02.ogg" , false);

			// Clearing attackFrame here lets the next attack start again from frame 0.
			flagAttack = false ;  attackFrame = 0 ; result = 1;
	  }
		return result ;
	}

	//攻撃AI
	public void  attackAI(GameMainSceneControl gameMainSceneControl , long seed){
		// Decides only whether to attack. An asleep enemy always skips. A paralysed one skips when
		// the draw is even, about half the time. Otherwise the eight neighbours are scanned in the
		// order 1, 2, 3, 4, 6, 7, 8, 9, and the first one holding the player that canAttack
		// approves sets attackVec and walkVec. If none matches, no flag is set.
		Random r = new Random(System.currentTimeMillis() + mapX*mapY) ;
		//スリープ状態の場合は移動しない
		if(isConditionExist("sleep")){
			flagTurnSkip = true ;
			flagAI = true ;
		} else if(isConditionExist("paralysis") && r.nextInt()%2==0){//麻痺状態なら50%で移動
			flagTurnSkip = true;
			flagAI = true;
		} else {

			for(int i = 0 ; i < 8 ; i++){
				int[] dv = { 1,2,3,4,6,7,8,9} ;
				// Offsets for the directions in dv, index for index. y grows downward, so key 1 is
				// (-1, +1).
				int[] eightVecX = {-1  ,  0,  1 , -1  , 1 , -1 , 0 , 1};
				int[] eightVecY =  {1  ,  1, 1   , 0    , 0  , -1   , -1 ,-1};
				int sx = mapX + eightVecX[i];
				int sy = mapY + eightVecY[i];

				if(gameMainSceneControl.getPlayerManager().getPlayer().mapX == sx && gameMainSceneControl.getPlayerManager().getPlayer().mapY == sy && canAttack(gameMainSceneControl , dv[i]) ){
					attackVec = dv[i];
					walkVec = attackVec;
					flagAttack = true;
					flagAI = true;
					break;
				}
			}
		}
	}

	//移動AI
	//プレイヤーがいれば適当に追いかける
	public void  walkAI(GameMainSceneControl gameMainSceneControl , long seed){
		// Decides a move in falling priority. It chases the player when both are in the same room,
		// else follows a trail, else takes the first walkable direction from a random start, else
		// skips the turn. Sleep and paralysis skip the turn as in attackAI, and every exit sets
		// flagAI.
		Random r = new Random(System.currentTimeMillis() + mapX*mapY + 9813L)  ;

		//スリープ状態の場合は移動しない
		if(isConditionExist("sleep")){
			flagTurnSkip = true ;
			flagAI = true ;
		} else if(isConditionExist("paralysis") && r.nextInt()%2==0){//麻痺状態なら50%で移動
			flagTurnSkip = true;
			flagAI = true;
		} else {
		/*
		 * 以下，移動判定
		 */

			// 同じ部屋の中にプレイヤーがいれば，追いかける処理
			if ( getRoomNum(gameMainSceneControl) == gameMainSceneControl.getPlayerManager().getRoomNum(gameMainSceneControl) ) {
				Point playerPos = gameMainSceneControl.getPlayerManager().getPlayerPos();
				int dx = playerPos.x - mapX;
				int dy = playerPos.y - mapY;
				// If the direct direction is blocked, the two directions beside it from
				// getSecondVec are tried; for example, 9 falls back to 6, then 8. If all three are
				// blocked, control drops through to the trail logic.
				int v = getVec(dx, dy);
				if (canWalk(gameMainSceneControl.getMap(), v)) {
					walkVec = v;
					flagWalk = true;
					flagAI = true;
					return;
				} else {
					if (canWalk(gameMainSceneControl.getMap(), getSecondVec(v, 0))) {
						walkVec = getSecondVec(v, 0);
						flagWalk = true;
						flagAI = true;
						return;
					} else if (canWalk(gameMainSceneControl.getMap(), getSecondVec(v, 1))) {
						walkVec = getSecondVec(v, 1);
						flagWalk = true;
						flagAI = true;
						return;
					}
				}
			}

			// 道にいるなら，今いる道に沿う
			if(gameMainSceneControl.getMap().getTrailData( mapX,mapY ) == 1){ //道ならtrue;
				int[] st = {2 , 4 , 6 , 8} ;
				// v_inv[walkVec-1] equals 10 - walkVec, the opposite direction, so the enemy does
				// not turn back along the corridor; walking 6 excludes 4.
				int[] v_inv = {9,8,7,6,5,4,3,2,1} ;
				ArrayList<Integer> tls = new ArrayList<Integer>() ;
				for(int i = 0 ; i < st.length ;i++){
					int sx = mapX + getVec(st[i]).x ;
					int sy = mapY + getVec(st[i]).y ;
					if( (st[i]!= v_inv[walkVec-1]) && (gameMainSceneControl.getMap().getTrailData(sx,sy) == 1)){
						if(canWalk(gameMainSceneControl.getMap(), st[i])) {
							tls.add(st[i]);
						}
					}
				}
				// 移動ができるなら移動
				if(tls.size() > 0 ){
					// The seed mixes the current facing and the caller's seed into the time.
					Random r1 = new Random(System.currentTimeMillis() + mapX*mapY + walkVec*seed) ;
					int vec = 4 ;
					vec = tls .get(r1.nextInt(tls.size())) ;
					flagWalk = true ;
					walkVec = vec ;
					flagAI = true ;
					return ;
				}
			}

			/////////////////////////////////////
			// ここには、すべての条件パターンを満たさない場合の処理が入る
			////////////////////////////////////
			Random random = new Random(System.currentTimeMillis() + seed) ;
			int[] v = {1,2,3,4,6,7,8,9} ;
			// nextInt(7) gives a start index from 0 to 6, and the modulo wraps the scan so all
			// eight directions are still tried once.
			int start = random.nextInt(7) ;
			for(int i = 0 ; i < 8 ;i++){
				int vec = v[ (start + i) % 8 ] ;
				if( canWalk(gameMainSceneControl.getMap(), vec) ){
					flagWalk = true ;
					walkVec = vec ;
					flagAI = true ;
					return ;
				}
			}

			// どこにも移動できなければターンを飛ばす
			flagTurnSkip = true ;
			flagAI = true ;
		}
	}

	/**
	 * Queues one item or status change. Case 0 replaces a random player item whose ID is below 104
	 * with a new item of random ID 0 to 103. Case 1 scatters items. Case 2 raises a status about
	 * one time in three and lowers it otherwise. Any other id does nothing, and case 0 does
	 * nothing with an empty inventory.
	 */
	protected void addTask(GameMainSceneControl gameMainSceneControl , int id){
		switch(id){
			case 0:
				int size = gameMainSceneControl.getPlayersItemManager(). getSize() ;
				if( size > 0) {
					Random r = new Random(System.currentTimeMillis() + mapX + id*id + mapX*mapX*mapX) ;
					int n = r.nextInt(size) ;
					Item pItem = gameMainSceneControl.getPlayersItemManager().getItem(n) ;
					// An item with ID 104 or more is left as it is, and no message appears.
					if(pItem.getItemID() < 104 ) {	// ランダムに飛ばされるアイテムの種類が 0〜103のものだけとなるように
						ChangeItem changeItem = new ChangeItem();
						changeItem.setRemoveItem(pItem);
						changeItem.setAddItem( ItemFactory.createItem(gameMainSceneControl, r.nextInt(104)) );
						TaskManager.add( changeItem );

						Message msg = new Message(gameMainSceneControl ,  "持ち物が変化した" , Message.MsgColor.WHITE);
						TaskManager.add( msg );
					}
				}
				break;
			case 1:
				DropItem dropItem = new DropItem();
				TaskManager.add( dropItem );
				Message msg = new Message(gameMainSceneControl ,  "アイテムが散らばった" , Message.MsgColor.WHITE);
				TaskManager.add( msg );
				break;
			case 2:
				Random random = new Random(System.currentTimeMillis() + mapX + mapY) ;
				if(random.nextInt()%3 == 0){
					StatusUp statusUp = new StatusUp() ;
					TaskManager.add(statusUp);
				} else {
					StatusDown statusDown = new StatusDown() ;
					TaskManager.add(statusDown);
				}
				break ;

		}
	}

	//攻撃に移動の処理を組み込んだAI
	public void  AI(GameMainSceneControl gameMainSceneControl , long seed ){
		// Combined decision: attack an adjacent player first, then chase within the room, then
		// follow a trail, then take any walkable direction. flagTurnSkip is raised before any
		// check, and no later branch lowers it; flagAI is set only on the sleep path. Paralysis is
		// not checked here, and a blocked chase does not try the neighbouring directions.
		int[] eightVecX = {-1  ,  0,  1 , -1  , 1 , -1 , 0 , 1};
		int[] eightVecY =  {1  ,  1, 1   , 0    , 0  , -1   , -1 ,-1};
		flagTurnSkip = true ;
		if(isConditionExist("sleep")){
			flagTurnSkip = true ;
			flagAI = true ;
			return ;
		}

		int i ;
		for(i = 0 ; i < 8 ; i++){
			int[] dv = { 1,2,3,4,6,7,8,9} ;
			int sx = mapX + eightVecX[i];
			int sy = mapY + eightVecY[i];

			if(gameMainSceneControl.getPlayerManager().getPlayer().mapX == sx && gameMainSceneControl.getPlayerManager().getPlayer().mapY == sy && canAttack(gameMainSceneControl , dv[i]) ){
				attackVec = dv[i];
				walkVec = attackVec;
				flagAttack = true;
				return;
			}
		}

		// 同じ部屋の中にプレイヤーがいれば，追いかける処理
		if (getRoomNum(gameMainSceneControl)==gameMainSceneControl.getPlayerManager().getRoomNum(gameMainSceneControl)) {
			Point playerPos = gameMainSceneControl.getPlayerManager().getPlayerPos();
			int dx = playerPos.x - mapX;
			int dy = playerPos.y - mapY;
			int v = getVec(dx,dy) ;
			if( canWalk(gameMainSceneControl.getMap(),v) ){
				walkVec = v;
				flagWalk = true;
				return;
			}
		}

		// 道にいるなら，今いる道に沿う
		if(gameMainSceneControl.getMap().getTrailData( mapX,mapY ) == 1){ //道ならtrue;
			int[] st = {2 , 4 , 6 , 8} ;
			int[] v_inv = {9,8,7,6,5,4,3,2,1} ;
			ArrayList<Integer> tls = new ArrayList<Integer>() ;
			for(i = 0 ; i < st.length ;i++){
				int sx = mapX + getVec(st[i]).x ;
				int sy = mapY + getVec(st[i]).y ;
				if( (st[i]!= v_inv[walkVec-1]) && (gameMainSceneControl.getMap().getTrailData(sx,sy) == 1)){
					if(canWalk(gameMainSceneControl.getMap(), st[i])) {
						tls.add(st[i]);
					}
				}
			}
			// 移動ができるなら移動
			if(tls.size() > 0 ){
				Random r = new Random(System.currentTimeMillis() + mapX*mapY + walkVec*seed) ;
				int vec = 4 ;
				vec = tls .get(r.nextInt(tls.size())) ;
				flagWalk = true ;
				walkVec = vec ;
				return ;
			}

		}

		// ここには、すべての条件パターンを満たさない場合の処理が入る
		Random random = new Random(System.currentTimeMillis() + seed) ;
		int[] v = {1,2,3,4,6,7,8,9} ;
		int start = random.nextInt(7) ;
		for(i = 0 ; i < 8 ;i++){
			int vec = v[ (start + i) % 8 ] ;
			if( canWalk(gameMainSceneControl.getMap(), vec) ){
				flagWalk = true ;
				walkVec = vec ;
				return ;
			}
		}

	}

	/**
	 * Linear scan that compares tags with equals, case-sensitively, and stops at the first match.
	 */
	public boolean isConditionExist(String tag){
		boolean result = false ;
		for(int i = 0 ; i < conditions.size() ; i++){
			if(conditions.get(i).getTag().equals(tag)){
				result = true ;
				break;
			}
		}
		return result ;
	}

	/**
	 * Each condition ages one turn and is removed, with its icon detached, once getTurn() drops
	 * below getElapseTurn(). The index steps back after a removal so the element that slides into
	 * slot i is not skipped.
	 */
	public void conditionUpdate(GameMainSceneControl gameMainSceneControl){
		for(int i = 0 ; i < conditions.size();i++){
			conditions.get(i).turnElapse();
			if(conditions.get(i).getTurn() < conditions.get(i).getElapseTurn()){
				conditions.get(i).getIconSprite().getSprite().detachSelf();
				conditions.remove(i);
				i--;
			}

		}

		// 座標調整
		for(int i = 0 ; i < conditions.size() ; i++){
			conditions.get(i).getIconSprite().setPosition(i*40 , 0 , 40 , 40);
		}
	}

	/**
	 * The icon is placed at size*40 before the add, just right of the existing ones. It is
	 * attached as a child of the enemy sprite, so it follows the enemy.
	 */
	public void addCondition(Condition cond){
		cond.getIconSprite().setPosition( conditions.size()*40 , 0, 40 , 40);		//追加するアイコンを、とりあえず一番右に追加
		getCharaSprite().getSprite().attachChild( cond.getIconSprite().getSprite() );
		conditions .add(cond);
	}

	public int getConditionNum(){
		return conditions.size();
	}

	/**
	 * n must run from 0 to getConditionNum()-1; ArrayList throws otherwise.
	 */
	public Condition getCondition(int n){
		return conditions.get(n);
	}


	/*
	 * Getter
	 */
	public boolean isFlagAttack() {
		return flagAttack;
	}
	public boolean isFlagWalk() {
		return flagWalk;
	}


	public boolean isFlagTurnSkip() {
		return flagTurnSkip;
	}

	public boolean isFlagAI() {
		return flagAI;
	}

	/**
	 * Clears both frame counters and all action flags. walkVec and attackVec keep their values, so
	 * facing carries over.
	 */
	public void flagReset(){
		walkFrame = 0 ;
		attackFrame = 0 ;
		flagWalk = false ;
		flagAttack = false ;
		flagSpecialAttack = false ;
		flagTurnSkip = false ;
		flagAI = false ;
	}

	/**
	 * Sets walkVec and shows the middle frame of the facing row. Layout 0 uses tile 1 for
	 * down-facing 1 to 3, 4 for left, 7 for right and 10 for up-facing 7 to 9; layout 1 uses the
	 * rows in reverse order. Code 5 and other codes leave the tile unchanged.
	 */
	@Override
	public void changeDirection(int vec){
		walkVec = vec ;

		// デフォルトの敵の向き変更処理
		if(textureType == 0) {
			switch (vec) {
				case 1:
					charaSprite.setCurrentTileId(1);
					break;
				case 2:
					charaSprite.setCurrentTileId(1);
					break;
				case 3:
					charaSprite.setCurrentTileId(1);
					break;
				case 4:
					charaSprite.setCurrentTileId(4);
					break;
				case 6:
					charaSprite.setCurrentTileId(7);
					break;
				case 7:
					charaSprite.setCurrentTileId(10);
					break;
				case 8:
					charaSprite.setCurrentTileId(10);
					break;
				case 9:
					charaSprite.setCurrentTileId(10);
					break;
			}
		}

		if(textureType == 1) {
			switch (vec) {
				case 1:
					charaSprite.setCurrentTileId(7);
					break;
				case 2:
					charaSprite.setCurrentTileId(7);
					break;
				case 3:
					charaSprite.setCurrentTileId(7);
					break;
				case 4:
					charaSprite.setCurrentTileId(10);
					break;
				case 6:
					charaSprite.setCurrentTileId(4);
					break;
				case 7:
					charaSprite.setCurrentTileId(1);
					break;
				case 8:
					charaSprite.setCurrentTileId(1);
					break;
				case 9:
					charaSprite.setCurrentTileId(1);
					break;
			}
		}
	}

	/**
	 * this->textureType に、設定を行う
	 * @param type  画像の切り替えを行うタイプ指定
	 */
	public void setTextureType(int type){
		// Only 0 and 1 have tile layouts in getTileNo and changeDirection.
		this.textureType = type;
		return ;
	}

	/**
	 * プレイヤーの持ち物に、呪いか封印を付与する
	 * @param gameMainSceneControl
	 */
	private void addPlayersItemsProperty(GameMainSceneControl gameMainSceneControl){
		// Picks a random inventory slot, then the parity of a fresh draw chooses curse (even) or
		// seal (odd). Java's % gives -1 for negative odd values, so those also count as odd. An
		// item with the matching anti property is spared, and a message says so. Nothing happens
		// with an empty inventory.
		Random random = new Random( System.currentTimeMillis() + mapX*mapX + mapY + mapX)  ;
		int size = gameMainSceneControl.getPlayersItemManager().getSize() ;
		if( size > 0 ) {
			int r = random.nextInt(size) ;
			Item pItem = gameMainSceneControl.getPlayersItemManager().getItem(r);
			int result = random.nextInt() ;	// 偶数 =>呪い，奇数=>封印

			if( result % 2 == 0 ) {
				if (ItemProperty.isExistProperty(pItem, ItemProperty.ItemProp.ANTI_CURSE) > 0) {
					Message msg = new Message(gameMainSceneControl, pItem.getName() + "は呪われなかった！", Message.MsgColor.RED);
					TaskManager.add(msg);
				} else {
					Message msg = new Message(gameMainSceneControl , pItem.getName() + "は呪われた！" , Message.MsgColor.RED );
					TaskManager.add(msg);
					ItemProperty p = new ItemProperty();
					p.prop = ItemProperty.ItemProp.CURSE;
					pItem.addProp(p);
				}
			}else{
				if (ItemProperty.isExistProperty(pItem, ItemProperty.ItemProp.ANTI_SEAL) > 0) {
					Message msg = new Message(gameMainSceneControl, pItem.getName() + "は封印されなかった！", Message.MsgColor.RED);
					TaskManager.add(msg);
				} else {
					Message msg = new Message(gameMainSceneControl , pItem.getName() + "は封印された！" , Message.MsgColor.RED );
					TaskManager.add(msg);
					ItemProperty p = new ItemProperty();
					p.prop = ItemProperty.ItemProp.SEAL;
					pItem.addProp(p);
				}

			}
		}

	}


	/**
	 * 向きとフレームから、textureRegion でのtileno の値を返す
	 * @param dir  向き
	 * @param frame  アニメーションのフレーム(1〜4)
	 */
	protected int getTileNo(int dir , int frame){
		// Sheets hold four rows of three tiles. The direction picks the row start (0, 3, 6 or 9),
		// and frames 1 to 4 add 0, 1, 2, 1, giving a back-and-forth step; layout 0, direction 6,
		// frame 3 gives 8. Unknown directions, frames or layouts return 0.
		int no = 0  ;

		if(this.textureType == 0){
			switch(dir){
				case 1:
					switch(frame){
						case 1:
							no = 0 ;
							break;
						case 2:
							no = 1 ;
							break;
						case 3:
							no = 2 ;
							break;
						case 4:
							no = 1 ;
							break;
						default:
							break ;
					}
					break ;
				case 2:
					switch(frame){
						case 1:
							no = 0 ;
							break;
						case 2:
							no = 1 ;
							break;
						case 3:
							no = 2 ;
							break;
						case 4:
							no = 1 ;
							break;
						default:
							break ;
					}
					break ;
				case 3:
					switch(frame){
						case 1:
							no = 0 ;
							break;
						case 2:
							no = 1 ;
							break;
						case 3:
							no = 2 ;
							break;
						case 4:
							no = 1 ;
							break;
						default:
							break ;
					}
					break ;
				case 4:
					switch(frame){
						case 1:
							no = 3 ;
							break;
						case 2:
							no = 4 ;
							break;
						case 3:
							no = 5 ;
							break;
						case 4:
							no = 4 ;
							break;
						default:
							break ;
					}
					break ;
				case 6:
					switch(frame){
						case 1:
							no = 6 ;
							break;
						case 2:
							no = 7 ;
							break;
						case 3:
							no = 8 ;
							break;
						case 4:
							no = 7 ;
							break;
						default:
							break ;
					}
					break ;
				case 7:
					switch(frame){
						case 1:
							no = 9 ;
							break;
						case 2:
							no = 10 ;
							break;
						case 3:
							no = 11 ;
							break;
						case 4:
							no = 10 ;
							break;
						default:
							break ;
					}
					break ;
				case 8:
					switch(frame){
						case 1:
							no = 9 ;
							break;
						case 2:
							no = 10 ;
							break;
						case 3:
							no = 11 ;
							break;
						case 4:
							no = 10 ;
							break;
						default:
							break ;
					}
					break ;
				case 9:
					switch(frame){
						case 1:
							no = 9 ;
							break;
						case 2:
							no = 10 ;
							break;
						case 3:
							no = 11 ;
							break;
						case 4:
							no = 10 ;
							break;
						default:
							break ;
					}
					break ;
				default:
					break ;
			}
		}

		if(this.textureType == 1){
			switch(dir){
				case 1:
					switch(frame){
						case 1:
							no = 6 ;
							break;
						case 2:
							no = 7 ;
							break;
						case 3:
							no = 8 ;
							break;
						case 4:
							no = 7 ;
							break;
						default:
							break ;
					}
					break ;
				case 2:
					switch(frame){
						case 1:
							no = 6 ;
							break;
						case 2:
							no = 7 ;
							break;
						case 3:
							no = 8 ;
							break;
						case 4:
							no = 7 ;
							break;
						default:
							break ;
					}
					break ;
				case 3:
					switch(frame){
						case 1:
							no = 6 ;
							break;
						case 2:
							no = 7 ;
							break;
						case 3:
							no = 8 ;
							break;
						case 4:
							no = 7 ;
							break;
						default:
							break ;
					}
					break ;
				case 4:
					switch(frame){
						case 1:
							no = 9 ;
							break;
						case 2:
							no = 10 ;
							break;
						case 3:
							no = 11 ;
							break;
						case 4:
							no = 10 ;
							break;
						default:
							break ;
					}
					break ;
				case 6:
					switch(frame){
						case 1:
							no = 3 ;
							break;
						case 2:
							no = 4 ;
							break;
						case 3:
							no = 5 ;
							break;
						case 4:
							no = 4 ;
							break;
						default:
							break ;
					}
					break ;
				case 7:
					switch(frame){
						case 1:
							no = 0 ;
							break;
						case 2:
							no = 1 ;
							break;
						case 3:
							no = 2 ;
							break;
						case 4:
							no = 1 ;
							break;
						default:
							break ;
					}
					break ;
				case 8:
					switch(frame){
						case 1:
							no = 0 ;
							break;
						case 2:
							no = 1 ;
							break;
						case 3:
							no = 2 ;
							break;
						case 4:
							no = 1 ;
							break;
						default:
							break ;
					}
					break ;
				case 9:
					switch(frame){
						case 1:
							no = 0 ;
							break;
						case 2:
							no = 1 ;
							break;
						case 3:
							no = 2 ;
							break;
						case 4:
							no = 1 ;
							break;
						default:
							break ;
					}
					break ;
				default:
					break ;
			}
		}

		return no ;
	}

	/**
	 * 向き v の隣の向きを返す（n = 0, 1 でそれぞれ片側）
	 * 該当しなければ 5 を返す
	 */
	public int getSecondVec(int v , int n){
		// n of 0 or 1 gives one of the two directions on either side of v around the ring of
		// eight; 2 gives 1 and 3, and 6 gives 3 and 9. A v of 5, any unknown v or any other n
		// keeps the default 5.
		int vec = 5 ;
		switch(v){
			case 1:
				if(n == 0){
					vec = 2 ;
				}
				if(n == 1){
					vec = 4 ;
				}
				break ;
			case 2:
				if(n == 0){
					vec = 1 ;
				}
				if(n == 1){
					vec = 3 ;
				}
				break ;
			case 3:
				if(n == 0){
					vec = 2 ;
				}
				if(n == 1){
					vec = 6 ;
				}
				break ;
			case 4:
				if(n == 0){
					vec = 1 ;
				}
				if(n == 1){
					vec = 7 ;
				}
				break ;
			case 6:
				if(n == 0){
					vec = 3 ;
				}
				if(n == 1){
					vec = 9 ;
				}
				break ;
			case 7:
				if(n == 0){
					vec = 4 ;
				}
				if(n == 1){
					vec = 8 ;
				}
				break ;
			case 8:
				if(n == 0){
					vec = 7 ;
				}
				if(n == 1){
					vec = 9 ;
				}
				break ;
			case 9:
				if(n == 0){
					vec = 6 ;
				}
				if(n == 1){
					vec = 8 ;
				}
				break ;
			default:
				break ;
		}
		return vec ;
	}


}
