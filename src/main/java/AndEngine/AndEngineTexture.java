/*
 * Loads one image from the app's assets into a texture for the AndEngine renderer.
 * makeTextureFromAssets first reads only the image's dimensions, then builds a BitmapTextureAtlas
 * rounded up to power-of-two sides, places the whole image at its top-left corner as a single
 * region, and loads the atlas. The getters return the atlas and region, so they are null until
 * makeTextureFromAssets has run.
 */
package AndEngine;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

//画像をロードするクラス
public class AndEngineTexture{
    /**
     * Supplies the asset manager, texture manager and context that the atlas and region need.
     */
    private SimpleLayoutGameActivity activity;
    private BitmapTextureAtlas bitmapTextureAtlas;
    private ITextureRegion iTextureRegion;

    /** テクスチャを識別するための名前*/
    public String name = "";

    public AndEngineTexture(final SimpleLayoutGameActivity activity){
        this.activity = activity;
    }

    /**
     * Rounds each side separately, so a 100x300 image gets a 128x512 atlas with the region at (0,
     * 0).
     */
    public void makeTextureFromAssets(String fileName){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //読み込んだ画像(Bitmapが欲しいわけではないのでtrue)
        options.inJustDecodeBounds = true;
        // The stream is used only to read the bounds, so try-with-resources closes it before the
        // atlas is built.
        try (InputStream is = this.activity.getResources().getAssets().open(fileName)) {
            //optionsに幅、高さの情報が格納される
            BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            // If opening fails, the atlas is still built from whatever outWidth and outHeight
            // hold.
            e.printStackTrace();
        }
        //BitmapTextureAtlasを作成　画像から幅と高さを取得
        bitmapTextureAtlas = new BitmapTextureAtlas(this.activity.getTextureManager(),
                getTwoPowerSize(options.outWidth),
                getTwoPowerSize(options.outHeight),
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        iTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, this.activity, fileName, 0, 0);
        // Load is called after the region is created, so the image source is already attached to
        // the atlas.
        bitmapTextureAtlas.load();
    }

    public BitmapTextureAtlas getBitmapTextureAtlas() {
        return bitmapTextureAtlas;
    }

    public ITextureRegion getiTextureRegion() {
        return iTextureRegion;
    }

    //2の累乗のサイズを返す
    private int getTwoPowerSize(float size){
        int value = (int)(size + 1);
        int pow2value = 64;
        while(pow2value < value){
            pow2value *= 2;
        }
        return pow2value;
    }

    /**
     * Only clears the region reference. The atlas field and its loaded texture are left untouched.
     */
    public void delete(){
        iTextureRegion = null;
    }

}
