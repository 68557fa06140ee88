/*
 * Holds two queues of characters, one that moves and one that attacks, and advances them frame by
 * frame. walk steps every walking character at once, while attack steps only the first attacker,
 * so attacks happen one after another. Each method returns 1 once its list is empty.
 */
package GameManager;

import Character.Character;

import Scenes.GameMainSceneControl;

import java.util.ArrayList;

public class CharacterManager {

	private ArrayList<Character> walkCharacters;
	private ArrayList<Character> attackCharacters;

	public CharacterManager() {
		walkCharacters = new ArrayList<Character>();
		attackCharacters = new ArrayList<Character>();
	}

	public void addWalk(Character chara) {
		walkCharacters.add(chara);
	}

	public void addAttack(Character chara) {
		attackCharacters.add(chara);
	}

	public int walk(GameMainSceneControl gameMainSceneControl) {
		for (int i = 0; i < walkCharacters.size(); i++) {
			// A character leaves the list when its walk returns 1; i is stepped back so the next
			// character, now shifted into this slot, is not skipped.
			if (walkCharacters.get(i).walk(gameMainSceneControl) == 1) {
				walkCharacters.remove(i);
				i--;
			}
		}
		// すべてのキャラが移動完了してたら１を返す
		return walkCharacters.size() == 0 ? 1 : 0;
	}

	/**
	 * Returns 0 while any attacker remains, even on the call that removes one, so the caller sees
	 * 1 only on a later call with the list empty.
	 */
	public int attack(GameMainSceneControl gameMainSceneControl) {
		int i = 0;

		if (i < attackCharacters.size()) {
			if (attackCharacters.get(i).attack(gameMainSceneControl) == 1) {
				attackCharacters.remove(i);
				gameMainSceneControl.setFlagTaskProcessing(true);
				return 0;
			}
			return 0;
		} else {
			return attackCharacters.size() == 0 ? 1 : 0;
		}
	}

	public Character getAttackCharacter(int idx) {
		return attackCharacters.get(idx);
	}

	public Character getWalkCharacter(int idx) {
		return walkCharacters.get(idx);
	}

	public void removeAttackCharacter(int idx) {
		attackCharacters.remove(idx);
	}

	public void removeWalkCharacter(int idx) {
		walkCharacters.remove(idx);
	}

	// 移動キャラ数を返す
	public int walkCharaNum() {
		return walkCharacters.size();
	}

	public int attackCharaNum() {
		return attackCharacters.size();
	}

	// 移動キャラリストからプレイヤーを削除する用
	public void removePlayer() {
		// Relies on the player having been added to the walk list before any other character.
		walkCharacters.remove(0);
	}

	public void delete() {

	}
}
