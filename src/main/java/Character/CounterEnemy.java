/*
 * Enemy set apart only by the extraTag "counter", assigned when it is built.
 */
package Character;

public class CounterEnemy extends Enemy {

	public CounterEnemy(){
		extraTag = "counter";
	}

}
