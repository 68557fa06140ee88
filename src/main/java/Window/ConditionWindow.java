/*
 * Keeps a row of status icons on the scene: add() places each new icon 60 pixels right of the
 * last, starting at x = 150, and remove() drops one and repacks the rest, so after removing the
 * first of three the others move to x = 150 and 210.
 */
package Window;

import AndEngine.AndEngineSprite;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

public class ConditionWindow {

	private ArrayList<AndEngineSprite> sprites = new ArrayList<AndEngineSprite>();
	private Scene scene;
	private int width = 60;
	private int height = 60;
	
	public ConditionWindow(Scene scene) {
		this.scene = scene;
	}
	
	public void add(AndEngineSprite sprite) {
		int num = sprites.size();
		
		float sx = width*num + 150;
		float sy = 60;
		sprite.setPosition(sx,sy,width,height);

		scene.attachChild(sprite.getSprite());
		sprites.add(sprite);	//要素追加
		
	}
	
	//要素削除
	public void remove(int index) {
		sprites.get(index).getSprite().detachSelf();
		sprites.remove(index);
		
		for(int i=0;i<sprites.size();i++) {
			sprites.get(i).setPosition(width*i + 150, 60, width, height);
		}
		
	}
	
	public void attach() {
	}
	

}
