/*
 * Wraps the one sprite that draws a single map cell, with positioning inherited from GameObject.
 * setTexture creates the sprite and must run before any other method uses it. The sprite either
 * goes straight into the scene through attach and detach, which track isAttached, or is handed out
 * by getSprite to another parent.
 */
package Map;

import GameObject.GameObject;

import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import StaticValue.StaticValue;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class MapChip extends GameObject {

	private AndEngineSprite mapChipSprite;
	private boolean isAttached = false;
	private Scene scene;

	public MapChip(Scene scene) {

		this.scene = scene;

	}

	/**
	 * Each call builds a new sprite on the map chip layer.
	 */
	public void setTexture(ITextureRegion itr) {

		mapChipSprite = new AndEngineSprite(SceneControl.getActivity());
		mapChipSprite.makeSprite(itr);
		mapChipSprite.getSprite().setZIndex(StaticValue.layer_mapChip);

	}

	public boolean isAttached() {
		return isAttached;
	}

	/**
	 * Attaches straight to the scene. Map instead places sprites into SpriteGroups
	 * through getSprite.
	 */
	public void attach() {

		isAttached = true;
		scene.attachChild(mapChipSprite.getSprite());

	}

	public Sprite getSprite() {
		return mapChipSprite.getSprite();
	}

	public void detach() {

		isAttached = false;
		scene.detachChild(mapChipSprite.getSprite());

	}

	public void setPosition(float x, float y, int w, int h) {

		mapChipSprite.setPosition(x, y, w, h);

	}

	/**
	 * detachSelf removes the sprite from whichever parent holds it, whether the scene or a sprite
	 * group.
	 */
	@Override
	public void delete() {

		mapChipSprite.getSprite().detachSelf();
		mapChipSprite.delete();

	}

}
