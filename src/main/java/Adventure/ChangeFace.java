/*
 * Swaps the hero's or heroine's portrait for a new expression. init picks the texture from a face
 * keyword and builds the sprite, so it must run before task. task then puts the new sprite where
 * the current one sits, replaces it in the scene and in the control, and finishes in one call.
 */
package Adventure;

import GameManager.TextureManager;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameAdvSceneControl;

public class ChangeFace extends AdvTask {
	/**
	 * 0 selects the hero and 1 the heroine; other values leave sprite unset and make task do
	 * nothing.
	 */
	private int target = 0;
	private AndEngineSprite sprite;

	public ChangeFace() {
		//main 0:主人公 1:ヒロイン
	}
	
	public void init(String face, int main) {
		target = main;

		if(main == 0) {
			sprite = new AndEngineSprite(SceneControl.getActivity());
			sprite.makeSprite(TextureManager.getAndEngineTexture(getHeroFileName(face)).getiTextureRegion());
		}
		
		if(main == 1) {
			sprite = new AndEngineSprite(SceneControl.getActivity());
			sprite.makeSprite(TextureManager.getAndEngineTexture(getHeroineFileName(face)).getiTextureRegion());
			// Only the heroine's image is mirrored horizontally.
			sprite.getSprite().setFlippedHorizontal(true);
		}
	}
	
	/**
	 * Each keyword is tested in turn with no early return, and an unmatched keyword returns the
	 * initial value unchanged; OTHER02 exists only for the heroine.
	 */
	private String getHeroFileName(String face) {
		String filename = "";
		if(face.equals("SMILE"))
			filename = "Player/actor01/Actor4_0_0_Sn06.png";
		if(face.equals("ANGRY"))
			filename = "Player/actor01/Actor4_0_0_Sn03.png";
		if(face.equals("NORMAL"))
			filename = "Player/actor01/Actor4_0_0_Sn00.png";
		if(face.equals("SAD"))
			filename = "Player/actor01/Actor4_0_0_Sn07.png";
		if(face.equals("SHY"))
			filename = "Player/actor01/Actor4_0_0_Sn01.png";
		if(face.equals("THINK"))
			filename = "Player/actor01/Actor4_0_0_Sn04.png";
		if(face.equals("OTHER01"))
			filename = "Player/actor01/Actor4_0_0_Sn08.png";
		return filename;
	}
	
	private String getHeroineFileName(String face) {
		String filename = "";
		if(face.equals("SMILE"))
			filename = "Player/actor03/smile.png";
		if(face.equals("ANGRY"))
			filename = "Player/actor03/angry.png";
		if(face.equals("NORMAL"))
			filename = "Player/actor03/normal.png";
		if(face.equals("SAD"))
			filename = "Player/actor03/sad.png";
		if(face.equals("SHY"))
			filename = "Player/actor03/shy.png";
		if(face.equals("THINK"))
			filename = "Player/actor03/think.png";
		if(face.equals("OTHER01"))
			filename = "Player/actor03/other01.png";
		if(face.equals("OTHER02"))
			filename = "Player/actor03/other02.png";
		return filename;
	}
	
	@Override
	public int task(GameAdvSceneControl control) {
		if(target == 0) {
			AndEngineSprite oldSprite = control.getHero();
			// The new sprite takes the old one's x, y, width and height, so changing the
			// expression keeps the portrait in place and at the same size; width and height are
			// truncated to int.
			sprite.setPosition(oldSprite.getSprite().getX(), oldSprite.getSprite().getY(),(int)oldSprite.getSprite().getWidth(),(int)oldSprite.getSprite().getHeight());
			// Each swapped-in portrait gets z-index 60, below the 100000 used by the black fade
			// overlays.
			sprite.getSprite().setZIndex(60);
			control.getScene().detachChild(oldSprite.getSprite());
			control.getScene().attachChild(sprite.getSprite());
			// Storing the new sprite in the control lets the next ChangeFace find and detach it.
			control.setHero(sprite);
		}	
	
		if(target == 1) {
			AndEngineSprite oldSprite = control.getHeroine();
			sprite.setPosition(oldSprite.getSprite().getX(), oldSprite.getSprite().getY(),(int)oldSprite.getSprite().getWidth(),(int)oldSprite.getSprite().getHeight());
			sprite.getSprite().setZIndex(60);
			control.getScene().detachChild(oldSprite.getSprite());
			control.getScene().attachChild(sprite.getSprite());
			control.setHeroine(sprite);
		}
		return 1;
	}
}
