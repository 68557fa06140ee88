/*
 * A plain Enemy whose only addition is the extraTag "invincible".
 */
package Character;

public class InvincibleEnemy extends Enemy{
	public InvincibleEnemy(){
		extraTag = "invincible";
	}
}
