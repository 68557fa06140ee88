/*
 * Plays nine animation frames on the player's sprite, one tile id per call. On the tenth call it
 * counts a walked turn, faces direction 2, sets the player-action and skip-turn flags and returns
 * 1.
 */
package Task;

import Scenes.GameMainSceneControl;

public class Dance extends Task{
	private int phase = 0;
	private int[] texId={1,16,13,22,19,10,7,4,1};
	
	public int task(GameMainSceneControl con) {
		if(phase <= 8) {
			con.getPlayerManager().getPlayer().getCharaSprite().setCurrentTileId(texId[phase]);
			phase++;
		}
		else {
			con.getPlayerManager().getPlayer().addWalkedTurn(con);
			con.getPlayerManager().getPlayer().changeDirection(2);
			con.setFlagPlayerAction(true);
			con.setFlagSkipPlayerTurn(true);
			return 1;
		}
		return 0;
	}
}
