// Stand-in for the AndEngine engine (written for this project; nothing is drawn).
package org.andengine.opengl.texture.region;

/** An image cut into columns x rows equal tiles; its width/height are one tile's. */
public class TiledTextureRegion extends TextureRegion {
    private final int mColumns, mRows;

    public TiledTextureRegion(String pAssetPath, float pImageWidth, float pImageHeight, int pColumns, int pRows) {
        super(pAssetPath, pImageWidth / Math.max(1, pColumns), pImageHeight / Math.max(1, pRows));
        mColumns = Math.max(1, pColumns);
        mRows = Math.max(1, pRows);
    }

    public int getColumns() { return mColumns; }
    public int getRows() { return mRows; }
    public int getTileCount() { return mColumns * mRows; }
}
