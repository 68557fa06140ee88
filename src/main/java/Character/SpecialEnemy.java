/*
 * An enemy whose special attack does nothing: when flagSpecialAttack is set, attack just clears
 * the attack flags and returns 1, otherwise Enemy handles it, and a sleeping enemy's turn is
 * marked skipped before delegating.
 */
package Character;

import Scenes.GameMainSceneControl;

public class SpecialEnemy extends Enemy {
    @Override
    public int attack(GameMainSceneControl scene) {

        if(flagSpecialAttack)
        {
            flagSpecialAttack=false;
            flagAttack = false;
            attackFrame = 0;
            return 1;
        }
        return super.attack(scene);
    }
    @Override
    public void attackAI(GameMainSceneControl scene,long seed)
    {
        if(isConditionExist("sleep"))
        {
            flagTurnSkip = true;
            flagAI = true;
        }
        super.attackAI(scene,seed);
    }
    @Override
    public int specialAttack(GameMainSceneControl scene)
    {
        return 1;
    }
}
