// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Regions from asset files (paths relative to the asset root), sized like the image. A missing or unreadable asset throws. */
public final class BitmapTextureAtlasTextureRegionFactory {
    private BitmapTextureAtlasTextureRegionFactory() {}

    /**
     * pX and pY are ignored and nothing is placed in the atlas, unlike AndEngine, which puts the
     * image into the atlas at that position under its asset base path.
     */
    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
        int[] size = readImageSize(pContext, pAssetPath);
        return new TextureRegion(pAssetPath, size[0], size[1]);
    }

    /**
     * Nothing is added to the buildable atlas here, so a later build has no sources to pack.
     */
    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
        int[] size = readImageSize(pContext, pAssetPath);
        return new TextureRegion(pAssetPath, size[0], size[1]);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath,
            int pX, int pY, int pTileColumns, int pTileRows) {
        int[] size = readImageSize(pContext, pAssetPath);
        return new TiledTextureRegion(pAssetPath, size[0], size[1], pTileColumns, pTileRows);
    }

    /** Width and height from the PNG or GIF header, otherwise from BitmapFactory's bounds decoding. */
    static int[] readImageSize(Context pContext, String pAssetPath) {
        byte[] b;
        try (InputStream in = pContext.getAssets().open(pAssetPath)) {
            b = in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException("Missing texture asset: " + pAssetPath, e);
        }
        if (b.length >= 24 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new int[] {be32(b, 16), be32(b, 20)};
        }
        if (b.length >= 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return new int[] {(b[6] & 0xFF) | (b[7] & 0xFF) << 8, (b[8] & 0xFF) | (b[9] & 0xFF) << 8};
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(b, 0, b.length, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) throw new IllegalArgumentException("Cannot decode texture asset: " + pAssetPath);
        return new int[] {o.outWidth, o.outHeight};
    }

    private static int be32(byte[] b, int i) {
        return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF);
    }
}
