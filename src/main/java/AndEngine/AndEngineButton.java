/*
 * Wraps an AndEngine ButtonSprite for one activity, built either from two texture regions the
 * caller supplies or from two asset images that it packs into its own 1024x1024 buildable atlas. A
 * makeButtonSprite overload must run before getButtonSprite, touchFrame or delete, because those
 * use the sprite. touchFrame is polled once per frame and counts how long the button stays
 * pressed. delete detaches and disposes the sprite, and it releases the atlas only when this
 * object built one.
 */
package AndEngine;

import android.util.Log;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.debug.Debug;

/*
 * AndEngine用の便利クラス
 * AndEngineのボタンを作るための便利クラス。
 * 
 */


public class AndEngineButton {
	
	//ボタン
	ButtonSprite buttonSprite;
	
	
	
	/**
	 * Set only by the asset-path overload and null otherwise, so delete checks it first.
	 */
	BuildableBitmapTextureAtlas buildableBitmapTextureAtlas;
	ITextureRegion upTexture;
    ITextureRegion downTexture;
	
	SimpleLayoutGameActivity activity;

	public AndEngineButton(SimpleLayoutGameActivity activity){
		this.activity = activity;
	}
	
	//上下のテクスチャを設定
	public void makeButtonSprite(float x, float y, ITextureRegion up, ITextureRegion down){
		// No atlas is made here, so the caller keeps ownership of the up and down regions.
		buttonSprite = new ButtonSprite(x, y, up, down, activity.getVertexBufferObjectManager());
	}

	public void makeButtonSprite(float x, float y, String upImg, String downImg) {
		//画像のロード
        this.buildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024);
        
		// Both images must fit together in the 1024x1024 atlas, and their regions get their final
		// places only when build runs.
		upTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.buildableBitmapTextureAtlas, activity, upImg);
        downTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.buildableBitmapTextureAtlas, activity, downImg);
	
        try{
            // The BlackPawn builder packs the two sources with zero spacing and padding. A build
            // failure is only logged, and the sprite is still created from these regions.
            this.buildableBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	        // load sends the built atlas to the texture manager so the regions can be drawn.
	        this.buildableBitmapTextureAtlas.load();
        }catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e){
            Debug.e(e);
        }
    	buttonSprite = new ButtonSprite(x, y, upTexture, downTexture, activity.getVertexBufferObjectManager());
	}

	public ButtonSprite getButtonSprite(){
		return buttonSprite;
	}
	
	
	@Override
	protected void finalize() throws Throwable{
		// Any exception is swallowed, such as a null sprite or atlas when makeButtonSprite never
		// ran or delete already cleared the fields.
		super.finalize();
		try {
			buttonSprite.detachSelf();
			buttonSprite = null;
			buildableBitmapTextureAtlas.unload();
			buildableBitmapTextureAtlas.clearTextureAtlasSources();
			buildableBitmapTextureAtlas = null;
			upTexture = null;
			downTexture = null;
		} catch(Exception e) {
			
		}
	}
	
	//どのくらいフレーム数連続で押されているかを返す
	private int touchFrame = 0;
	public int touchFrame(){
		// Each call while pressed adds one, capped at 10000, and any call while released resets
		// the count to 0. For example, three pressed calls return 1, 2, 3 and a following released
		// call returns 0.
		if(buttonSprite.isPressed()){
			touchFrame++;
			if(touchFrame >= 10000) touchFrame = 10000;
		} else touchFrame = 0;
		return touchFrame;
	}
	
	
	public void delete() {
		Log.d("AndEngineButton", "delete");
		// Detach before dispose. A second delete throws NullPointerException because buttonSprite
		// is then null.
		buttonSprite.detachSelf();
		buttonSprite.dispose();
		buttonSprite = null;
		// The region overload creates no atlas, so there may be nothing to unload.
		if(buildableBitmapTextureAtlas != null){
			buildableBitmapTextureAtlas.unload();
			buildableBitmapTextureAtlas.clearTextureAtlasSources();
			buildableBitmapTextureAtlas = null;
		}
		upTexture = null;
		downTexture = null;
	}
}
