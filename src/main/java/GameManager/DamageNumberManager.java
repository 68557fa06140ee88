/*
 * Holds the damage number objects on screen and updates each one per call. Once an object's frame
 * count reaches 20, update detaches it, deletes it and drops it from the list.
 */
package GameManager;

import GameObject.NumberObject;

import Scenes.GameMainSceneControl;

import java.util.ArrayList;

public class DamageNumberManager {
	private ArrayList<NumberObject> numberObjects;
	
	public DamageNumberManager(){
		numberObjects = new ArrayList<NumberObject>();
	}
	public void add(NumberObject numberObject_){
		numberObjects.add(numberObject_);
	}
	public void remove(int num_){
		numberObjects.remove(num_);
	}
	public void update(GameMainSceneControl gmsc){
		for(int i = 0 ; i < numberObjects.size() ; i ++){
			numberObjects.get(i).update(gmsc);
			//フレーム数が20以上になったら削除
			if(numberObjects.get(i).countFrame() >= 20){
				numberObjects.get(i).detach();
				numberObjects.get(i).delete();
				// The i-- after the removal keeps the object that shifts into slot i from being
				// skipped.
				numberObjects.remove(i);
				i--;
			}
		}
	}
	public void delete(){
		for(int i = 0 ; i < numberObjects.size() ; i ++){
			numberObjects.get(i).delete();
		}
		numberObjects.clear();
	}
}
