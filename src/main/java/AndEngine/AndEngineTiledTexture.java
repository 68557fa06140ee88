/*
 * Loads a sprite-sheet asset as a tiled texture region that can be shared, for example through
 * AndEngineTiledSprite.makeTiledSprite. makeTiledTexture reads only the image bounds, sizes a
 * power-of-two atlas to fit them, cuts the image into wNum by hNum tiles and loads the atlas.
 * getTiledTextureRegion returns null until that has run, and again after delete.
 */
package AndEngine;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

//画像をロードするクラス
public class AndEngineTiledTexture{
    private SimpleLayoutGameActivity activity;
    private BitmapTextureAtlas bta;
    private TiledTextureRegion tiledTextureRegion;
    /** テクスチャを識別するための名前*/
    public String name = "";

    public AndEngineTiledTexture(final SimpleLayoutGameActivity activity){
        this.activity = activity;
    }

    /**
     * If the asset cannot be opened, the exception is only printed, and the method continues with
     * a null stream.
     */
    public void makeTiledTexture(String fileName, int wNum, int hNum){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //読み込んだ画像(Bitmapが欲しいわけではないのでtrue)
        options.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = this.activity.getResources().getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //optionsに幅、高さの情報が格納される
        BitmapFactory.decodeStream(is, null, options);
        //BitmapTextureAtlasを作成　画像から幅と高さを取得
        bta = new BitmapTextureAtlas(this.activity.getTextureManager(),
                getTwoPowerSize(options.outWidth),
                getTwoPowerSize(options.outHeight),
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The tile grid covers the whole image from (0, 0). With wNum 3 and hNum 1 on a 192x64
        // image, each tile is 64x64.
        tiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bta, this.activity, fileName, 0, 0, wNum, hNum);
        bta.load();
        try {
            // The stream is closed only after the atlas has been loaded, and a failure to close is
            // ignored.
            is.close();
        } catch (Exception e){
            //閉じられなくても知らね
        }
    }

    public TiledTextureRegion getTiledTextureRegion(){
        return tiledTextureRegion;
    }

    //2の累乗のサイズを返す
    private int getTwoPowerSize(float size){
        // Adds 1 before comparing, so a 64-pixel side needs 65 and gets 128. A 50-pixel side gets
        // the minimum of 64.
        int value = (int)(size + 1);
        int pow2value = 64;
        while(pow2value < value){
            pow2value *= 2;
        }
        return pow2value;
    }

    /**
     * Clears only the region. The atlas stays loaded, and sprites that already hold the region
     * keep it.
     */
    public void delete(){
        tiledTextureRegion = null;
    }

}
