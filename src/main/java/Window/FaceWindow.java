/*
 * Draws the character face panel: a background board, a face taken from one tile of a tiled
 * texture, and a frame, all 140 by 140 at the top-left corner. init() loads the three textures and
 * builds the sprites from them, attach() adds the sprites to the scene, setFaceId() switches the
 * shown tile, and delete() releases sprites and then textures.
 */
package Window;

import AndEngine.AndEngineSprite;
import AndEngine.AndEngineTexture;
import AndEngine.AndEngineTiledSprite;
import AndEngine.AndEngineTiledTexture;

import SceneControl.SceneControl;

import StaticValue.StaticValue;

import org.andengine.entity.scene.Scene;

public class FaceWindow {
	private AndEngineTiledTexture texFace;
	private AndEngineTexture texFaceBack;
	private AndEngineTexture texFrame;

	private AndEngineTiledSprite face;
	private AndEngineSprite faceBack;
	private AndEngineSprite faceFrame;
	
	private Scene scene;
	
	public FaceWindow(Scene scene) {
		this.scene = scene;
	}
	
	public void init() {
		texFaceBack = new AndEngineTexture(SceneControl.getActivity());
		texFaceBack.makeTextureFromAssets("Window/face_board.png");
		texFrame = new AndEngineTexture(SceneControl.getActivity());
		texFrame.makeTextureFromAssets("Window/waku.png");
		texFace = new AndEngineTiledTexture(SceneControl.getActivity());
		// The face sheet is split into a 4 by 2 grid of tiles; the face starts on tile 0 and
		// setFaceId picks another.
		texFace.makeTiledTexture("Player/actor01/actor4.png", 4, 2);
		
		faceBack = new AndEngineSprite(SceneControl.getActivity());
		faceBack.makeSprite(texFaceBack.getiTextureRegion());
		faceBack.setPosition(0, 0, 140, 140);
		faceBack.getSprite().setZIndex(StaticValue.layer_faceBack);

		faceFrame = new AndEngineSprite(SceneControl.getActivity());
		faceFrame.makeSprite(texFrame.getiTextureRegion());
		faceFrame.setPosition(0,0, 140,140);
		faceFrame.getSprite().setZIndex(StaticValue.layer_faceFrame);
		
		face = new AndEngineTiledSprite(SceneControl.getActivity());
		face.makeTiledSprite(texFace.getTiledTextureRegion());
		face.makeSpriteAndBlendFunc();
		face.setPosition(0,0,140,140);
		face.setCurrentTileId(0);
		face.getSprite().setZIndex(StaticValue.layer_face);
	}

	public void setFaceId(int id) {
		face.setCurrentTileId(id);
	}
	
	public void attach() {
		scene.attachChild(face.getSprite());
		scene.attachChild(faceBack.getSprite());
		scene.attachChild(faceFrame.getSprite());
	}	

	/**
	 * Sprites are deleted before the textures they draw from.
	 */
	public void delete() {
		face.delete();
		faceBack.delete();
		faceFrame.delete();
		
		texFace.delete();
		texFrame.delete();
		texFaceBack.delete();
	}

}
