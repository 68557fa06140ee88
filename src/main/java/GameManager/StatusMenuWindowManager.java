/*
 * Lets the player spend skill points in the status menu. Each press of a plus button takes one SP
 * and raises max HP by 1 to 5, or attack or defense by 1 to 3. After a max-HP change the status
 * window and the HP bar's maximum are refreshed as well.
 */
package GameManager;

import Scenes.GameMainSceneControl;

import Window.StatusMenuWindow;

import java.util.Random;

import org.andengine.entity.scene.Scene;

public class StatusMenuWindowManager {

	private Scene scene;
	private StatusMenuWindow statusMenuWindow;


	public StatusMenuWindowManager(Scene pScene){
		scene = pScene;
	}

	// 初期化
	public void init(GameMainSceneControl gmsc){
		statusMenuWindow = new StatusMenuWindow(scene);
		statusMenuWindow.init(gmsc);
	}

	// 開く
	public void open(GameMainSceneControl gmsc){
		statusMenuWindow.open(gmsc);
	}

	public int update(GameMainSceneControl gmsc){
		// With no SP left, the buttons are ignored.
		if(gmsc.getPlayerManager().getPlayer().getSp() <= 0){
			// プレイヤーのSPが0の場合は、各ステータスをいじれない
			return 0;
		}else{
			// プレイヤーのSPを保存
			// 最大体力に振り分ける
			int sp = gmsc.getPlayerManager().getPlayer().getSp();
			if(statusMenuWindow.getBtnPlusHp().touchFrame() == 1){
				Random r = new Random(System.currentTimeMillis());
				gmsc.getPlayerManager().getPlayer().setSp(sp - 1);
				gmsc.getPlayerManager().getPlayer().addMaxHp(r.nextInt(5) + 1); // 1~5のランダムで上昇させる
				// Only the max-HP branch refreshes the status window and the bar's maximum,
				// because attack and defense are not shown there.
				gmsc.getStatusWindowManager().update(gmsc);
				statusMenuWindow.updateText(gmsc);
				int maxHp = gmsc.getPlayerManager().getPlayer().getMaxHp();
				gmsc.getStatusWindowManager().getHpBar().setBarMaxLength(maxHp);
			}else if(statusMenuWindow.getBtnPlusAtk().touchFrame() == 1){
				// 攻撃に振り分ける
				Random r = new Random(System.currentTimeMillis());
				gmsc.getPlayerManager().getPlayer().setSp(sp - 1);
				gmsc.getPlayerManager().getPlayer().addAtk(r.nextInt(3) + 1); // 1~3のランダムで上昇させる
				statusMenuWindow.updateText(gmsc);
			}else if(statusMenuWindow.getBtnPlusDef().touchFrame() == 1){
				// 防御に振り分ける
				Random r = new Random(System.currentTimeMillis());
				gmsc.getPlayerManager().getPlayer().setSp(sp - 1);
				gmsc.getPlayerManager().getPlayer().addDef(r.nextInt(3) + 1); // 1~3のランダムで上昇させる
				statusMenuWindow.updateText(gmsc);
			}
		}
		// Always returns 0, whatever was pressed.
		return 0;
	}

	public void delete(){
		statusMenuWindow.delete();
	}
}
