/*
 * Declares an empty static battle hook for an attacking and a defending character.
 */
package GameManager;

import Character.Character;

public class BattleManager {
	public static void battle(Character atk, Character def) {
	}
}
