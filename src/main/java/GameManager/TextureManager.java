/*
 * Caches textures by asset path in two static lists, one for plain textures and one for tiled
 * textures. The getters return the cached entry if there is one, and otherwise load the texture,
 * tag it with its path and cache it. delete releases everything.
 */
package GameManager;

import AndEngine.AndEngineTexture;
import AndEngine.AndEngineTiledTexture;

import SceneControl.SceneControl;

import java.util.ArrayList;

public class TextureManager {

	private static ArrayList<AndEngineTiledTexture> tiledTextures = new ArrayList<AndEngineTiledTexture>();
	private static ArrayList<AndEngineTexture> textures = new ArrayList<AndEngineTexture>();

	public static void add(AndEngineTiledTexture texture){
		tiledTextures.add(texture);
	}

	public static void add(AndEngineTexture texture){
		textures.add(texture);
	}

	public static AndEngineTexture getAndEngineTexture(String pPath){

		AndEngineTexture tex = null;

		// Scans the whole list. Since the getter adds a path only when it finds none, each path
		// appears at most once.
		for(int i = 0; i < textures.size(); i++){
			if(textures.get(i).name.equals(pPath)){
				tex = textures.get(i);
			}
		}

		if(tex == null){

			tex = new AndEngineTexture(SceneControl.getActivity());
			tex.makeTextureFromAssets(pPath);
			tex.name = pPath;

			textures.add(tex);
		}

		return tex;
	}


	public static AndEngineTiledTexture getAndEngineTiledTexture(String pPath, int pWNum, int pHNum){

		AndEngineTiledTexture tex = null;

		for(int i = 0; i < tiledTextures.size(); i++){
			if(tiledTextures.get(i).name.equals(pPath)){
				tex = tiledTextures.get(i);
			}
		}

		if(tex == null){

			tex = new AndEngineTiledTexture(SceneControl.getActivity());
			// The tile counts apply only on the first load. Later calls with the same path return
			// the cached texture whatever counts they pass.
			tex.makeTiledTexture(pPath, pWNum, pHNum);
			tex.name = pPath;

			tiledTextures.add(tex);
		}

		return tex;
	}

	public static int getTextureNum(){
		return textures.size();
	}

	public static int getTiledTextureNum(){
		return tiledTextures.size();
	}


	/**
	 * 全てのテクスチャを解放
	 */
	public static void delete(){

		// Deletes and removes the head entry until the list is empty, then does the same for the
		// tiled list. Both counts go back to 0.
		for (int i = 0; textures.size() > 0;){
			textures.get(i).delete();
			textures.remove(i);
			i--;
			i++;
		}

		for (int i = 0; tiledTextures.size() > 0;){
			tiledTextures.get(i).delete();
			tiledTextures.remove(i);
			i--;
			i++;
		}
	}

}
