/*
 * Wraps one AndEngine Sprite, plus its own BitmapTextureAtlas sized to powers of two when it loads
 * the image itself. Call makeTextureFromAssets and then makeSpriteAndBlendFunc, or call makeSprite
 * with a region owned elsewhere; setPosition, getSprite and delete need the sprite to exist. Each
 * sprite made here passes area touches to spriteTouchHandler while setNeedsSpriteTouch(true) is in
 * effect. The default handler shows a toast with the effect text that ItemProperty gives for the
 * integer stored by setData when reveal is true, and a fixed message otherwise. One Toast instance
 * is built lazily and reused on the UI thread.
 */
package AndEngine;

import Item.ItemProperty;

import SceneControl.SceneControl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

/*
 * AndEngine用の便利クラス
 * AndEngineの画像を作成するための便利クラス。
 * 
 */

public class AndEngineSprite{

	//bitmap
	private Bitmap bmp;
	private ITextureRegion iTextureRegion;
	private BitmapTextureAtlas bta;
	/**
	 * reveal and data are read only by the default touch handler.
	 */
	private boolean reveal;
	private int data;
	
	//sprite
	private Sprite sprite;
	
	//substitute
	private SimpleLayoutGameActivity activity;
	private boolean spriteTouch = false;
	/**
	 * Replaceable through registerSpriteTouchHandler. It hands its text to showToast, which posts
	 * the toast work to the UI thread.
	 */
	public SpriteTouchHandler spriteTouchHandler = new SpriteTouchHandler(){
		@Override
		public void spriteTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
			String str;
			if(reveal) str = ItemProperty.getEffect(ItemProperty.getPropFromInteger(data));
			else str = "未鑑定（強化石で鑑定できます）";
			showToast(str);
		}
	};

	public AndEngineSprite(SimpleLayoutGameActivity activity){
		this.activity = activity;
	}
	
	//=========================================
	//テクスチャ設定
	//=========================================
	public void makeTextureFromAssets(String fileName){
		//画像サイズだけを読み込む
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeStream fills only outWidth and outHeight and allocates no
		// pixels, so the atlas can be sized before the image is really loaded.
		options.inJustDecodeBounds = true;
		InputStream is = null;
		try {
			is = activity.getResources().getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    BitmapFactory.decodeStream(is, null, options);
	    // Each side is rounded up by getTwoPowerSize. For example, a 100x40 image gives a 128x64
	    // atlas.
	    bta = new BitmapTextureAtlas(activity.getTextureManager(), getTwoPowerSize(options.outWidth), getTwoPowerSize(options.outHeight), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    // The region sits at the atlas origin, and the asset is read again here to fill it.
	    iTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.bta, activity, fileName, 0, 0);
	    // load sends the atlas to the texture manager, after which the region can be drawn.
	    bta.load();
	    try{
			// This stream was used only to read the bounds, so close errors are ignored.
			is.close();
		}catch (Exception e){
			
		}
		
	}
	
	//=========================================
	//スプライト生成
	//=========================================
	
	//テクスチャBlend済、スプライト生成済
	public void makeSpriteAndBlendFunc(){
		// Needs makeTextureFromAssets to have run first, otherwise iTextureRegion is null.
		sprite = new Sprite(0, 0, iTextureRegion,  activity.getVertexBufferObjectManager()) {
			@Override
    		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
				// The handler runs before the default handling, and the result still comes from
				// super.
				if(spriteTouch) spriteTouchHandler.spriteTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    		}
        };
		// Standard alpha blending: the source is weighted by its alpha and the destination by one
		// minus that alpha.
		sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	//テクスチャ済、スプライト生成済
	public void makeSprite(ITextureRegion itr){
		// The region is not owned here, and bta stays null, so delete will not unload the caller's
		// texture.
		sprite = new Sprite(0, 0, itr,  activity.getVertexBufferObjectManager()) {
			@Override
    		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
				if(spriteTouch) spriteTouchHandler.spriteTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    		}
        };
        sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	//スプライトにタッチイベントを登録
	public void registerSpriteTouchHandler(SpriteTouchHandler s){
		// Replaces the default handler, so reveal and data no longer shape the toast unless the
		// new handler reads them.
		spriteTouchHandler = s;
	}
	
	public void setPosition(float x, float y, int w, int h){
        // Size is set before position, both in scene pixels.
        sprite.setSize(w, h);
        sprite.setPosition(x, y);
	}
	
	public void potionTexture(int x, int y, int w, int h){
		
	}
	
	//=========================================
	//スプライト取得
	//=========================================
	public Sprite getSprite(){
		return sprite;
	}
	
	
	//=========================================
	//内部的な処理
	//=========================================
    private int getTwoPowerSize(float size){
    	// Returns the smallest power of two, at least 64, that exceeds size. Because of the +1, an
    	// exact power moves up a step: 64 gives 65 and then 128, while 100 gives 101 and then 128.
    	int value = (int) (1 + size);
    	int pow2value = 64;
    	while(pow2value < value){
    		pow2value *= 2;
    	}
    	return pow2value;
    }
    
    //=========================================
    //データ登録
    //=========================================
    public void setData(int d){
    	data = d;
    }
    
    public int getData(){
    	return data;
    }
    
    //=========================================
    //表示非表示のフラグ登録
    //=========================================
    public void setReveal(boolean p){
    	reveal = p;
    }

	/**
	 * The flag is read on every touch, so it can be toggled after the sprite exists.
	 */
	public void setNeedsSpriteTouch(boolean p) {
		spriteTouch = p;
	}
    
	
	//=========================================
	//GC
	//=========================================
	@Override
	protected void finalize() throws Throwable{
		super.finalize();
		// Only logs and releases nothing, so callers must use delete to free the sprite and atlas.
		Log.d("AndEngineSprite", "GC Sprite");
	}
	
	
	//=========================================
	//削除
	//=========================================
	public void delete(){
		Log.d("AndEngineSprite", "delete");
		// Needs an existing sprite. A second delete throws NullPointerException.
		sprite.detachSelf();
		sprite.dispose();
		sprite = null;
		// bta is set only by makeTextureFromAssets, so a region supplied from outside is left
		// loaded.
		if(bta != null){
			bta.unload();
			bta.clearTextureAtlasSources();
			bta = null;
		}
		iTextureRegion = null;
	}

    /**
     * One Toast is reused, so quick successive touches change its text rather than stacking new
     * toasts.
     */
    private Toast toast;
	private void showToast(final String str){
		// Toast creation and display happen inside run on the UI thread, so the lazy creation is
		// never split across threads.
		SceneControl.getActivity().runOnUiThread(new Runnable(){
	        @Override
	        public void run(){
	            if (toast == null){
	                toast = Toast.makeText(SceneControl.getActivity().getApplicationContext(), str, Toast.LENGTH_SHORT);
	                // Shown at the top of the screen, offset 50 pixels down.
	                toast.setGravity(Gravity.TOP, 0, 50);
	            } else{
	                toast.setText(str);
	            }
	            toast.show();
	        }
	    });
	}


}
