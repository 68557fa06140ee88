/*
 * Task that builds a buff condition from the stored attack and defence values and the buff id,
 * gives it an icon and a texture, and registers it with the condition manager in a single call;
 * call the setters before task runs.
 */
package Task;

import Condition.Buff;

import GameManager.TextureManager;

import Scenes.GameMainSceneControl;

public class AddBuff extends Task{
	private int atk=0;
	private int def=0;
	private float ar=1.0f;
	private float dr=1.0f;
	private int buffId;
	
	public void setParameter(int atk,int def,float ar,float dr){
		this.atk=atk;
		this.def=def;
		this.ar=ar;
		this.dr=dr;
	}
	
	public void setAlpha(int atk,int def){
		this.atk=atk;
		this.def=def;
	}
	
	
	public void setBuffId(int buffId){
		this.buffId=buffId;
	}
	
	@Override
	public int task(GameMainSceneControl main) {
		Buff buff=new Buff(main.getScene());
		buff.setTag("buff");
		buff.setAlpha(atk, def);
		buff.setExtraId(buffId);
		buff.makeIcon();
		buff.init(main, TextureManager.getAndEngineTexture(buff.fileName).getiTextureRegion());
		main.getConditionManager().add(main, buff);
		// The buff is registered at once, so the task finishes on its first call.
		return 1;
	}
	
	@Override
	public void delete() {
		super.delete();

	}

}
