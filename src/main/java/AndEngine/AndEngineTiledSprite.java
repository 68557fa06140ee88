/*
 * Builds and drives an AnimatedSprite from a sprite sheet cut into tiles. The tiled region comes
 * either from an asset, through makeTiledTextureFromAssets, or from an existing region passed to
 * makeTiledSprite. makeSpriteAndBlendFunc must run after one of those and before setCurrentTileId,
 * setPosition, getSprite or delete, because those methods use the sprite it creates. delete
 * detaches and disposes the sprite, then releases the atlas.
 */
package AndEngine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public class AndEngineTiledSprite{
    private SimpleLayoutGameActivity activity;
    private BitmapTextureAtlas bta;
    private TiledTextureRegion tiledTextureRegion;
    private AnimatedSprite animatedSprite;
    private Bitmap bmp;

    public AndEngineTiledSprite(final SimpleLayoutGameActivity activity){
        this.activity = activity;
    }

    /**
     * wNum and hNum are the tile counts across and down. The sheet is split evenly, so a 256x128
     * image with wNum 4 and hNum 2 gives eight 64x64 tiles.
     */
    public void makeTiledTextureFromAssets(String fileName, int wNum, int hNum){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //読み込んだ画像(Bitmapが欲しいわけではないのでtrue)
        options.inJustDecodeBounds = true;
        // The stream stays open until after the atlas is loaded and is closed at the end of the
        // method.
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
        // This call reads the asset by its file name again, not from the stream above.
        tiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bta, this.activity, fileName, 0, 0, wNum, hNum);
        bta.load();
        // Any failure to close is ignored.
        try {
            is.close();
        } catch (Exception e){
            //閉じられなくても知らね
        }
    }

    /**
     * Reuses a region built elsewhere instead of loading a file, so bta stays unset for this
     * object.
     */
    public void makeTiledSprite(TiledTextureRegion itr){
        tiledTextureRegion = itr;
    }

    /**
     * Places the sprite at (0, 0). setPosition moves it later.
     */
    public void makeSpriteAndBlendFunc(){
        this.animatedSprite = new AnimatedSprite(
                0,
                0,
                this.tiledTextureRegion,
                this.activity.getVertexBufferObjectManager());

        //各ピクセルで転送元にするアルファ値
        //各ピクセルで転送先にするアルファ値
        this.animatedSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

    }

    /**
     * The tiles are counted row by row from 0, so valid ids run from 0 to wNum*hNum - 1.
     */
    public void setCurrentTileId(int id){
        animatedSprite.setCurrentTileIndex(id);
    }

    public void potionTexture(int x, int y, int w, int h){
    }

    /**
     * Sets the size before the position. x and y are the sprite's top-left corner in scene
     * coordinates.
     */
    public void setPosition(float x, float y, int w, int h){
        animatedSprite.setSize(w, h);
        animatedSprite.setPosition(x, y);
    }

    public AnimatedSprite getSprite(){
        return animatedSprite;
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

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Detaches before disposing, so the scene no longer draws the sprite.
     */
    public void delete(){
        Log.d("AndEngineTiledSprite", "delete");
        animatedSprite.detachSelf();
        animatedSprite.dispose();
        animatedSprite = null;
        // When the region came from makeTiledSprite, bta is null and the resulting exception is
        // swallowed by the empty catch.
        try {
            bta.unload();
            bta.clearTextureAtlasSources();
        } catch (Exception e){

        }
        bta = null;
        tiledTextureRegion = null;
    }

}
