/*
 * Passes the id given to makeScope straight to the inherited setScopeId; the constructor only
 * forwards the scene.
 */
package Item;

import org.andengine.entity.scene.Scene;

//スキルアイテム　範囲内のマスを攻撃する
public class SkillItem extends MultiAttackItem {

	public SkillItem(Scene scene) {
		super(scene);
	}

	//範囲作成　範囲はMultiAttackUseの表のidで決まる
	public void makeScope(int id) {
		setScopeId(id);
	}
}
