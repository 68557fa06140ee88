/*
 * Runs the game-over sequence as a task stepped through a phase field. Phase 0 swaps the player
 * sprite for a fixed defeat image, drops every existing touch area, and adds two share buttons
 * that each open an ACTION_VIEW intent with a text naming the player and the floor reached. A
 * scene touch listener moves the task to phase 2 on the first finger lift; until then phase 1 just
 * returns 0. Phase 2 saves the item list, hides the message log, switches to GameOverScene and
 * tears down the main scene before returning 1.
 */
package Task;

import GameManager.TextureManager;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineSprite;

import SaveManager.GetItemListSave;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;
import Scenes.GameOverScene;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ScrollView;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class GameOver extends Task {
	private AndEngineButton btnLine;
	private AndEngineButton btnTweet;
	
	/**
	 * 0 builds the screen, 1 waits for a tap, 2 leaves; only the touch listener moves 1 to 2.
	 */
	private int phase = 0;
	public int task(final GameMainSceneControl gameMainSceneControl){
		if (phase == 0) {
			final AndEngineSprite sprite = new AndEngineSprite(SceneControl.getActivity());
			sprite.makeSprite(TextureManager.getAndEngineTexture("Player/actor01/actor4_2_10.png").getiTextureRegion());
			sprite.setPosition(0, 0, 80, 80);
			sprite.getSprite().setZIndex(4);
			
			// Clearing first stops the map and menus from reacting, so the two buttons registered
			// below are the only touch areas left.
			gameMainSceneControl.getScene().clearTouchAreas();
			
			btnLine = new AndEngineButton(SceneControl.getActivity());
			btnLine.makeButtonSprite(30, 900, TextureManager.getAndEngineTexture("UI/line02.png").getiTextureRegion(),
					TextureManager.getAndEngineTexture("UI/line02.png").getiTextureRegion());
			btnLine.getButtonSprite().setSize(300, 150);
			// The high z-index keeps the buttons drawn above map and window sprites.
			btnLine.getButtonSprite().setZIndex(10000);
			btnLine.getButtonSprite().setOnClickListener(new ButtonSprite.OnClickListener() {
				public void onClick(ButtonSprite pButtonSprite,	float pTouchAreaLocalX,	float pTouchAreaLocalY) {
					String message = gameMainSceneControl.getPlayerManager().getPlayer().getName()+"は第"+gameMainSceneControl.getFloorNum()+"層で力尽きた...。"
							+ "その後、"+gameMainSceneControl.getPlayerManager().getPlayer().getName()+"の行方を知る者はいなかった...。（Androidアプリ「ソラカナ」）";
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// Uri.encode escapes the Japanese text and punctuation so the whole message
					// fits inside the URI path.
					intent.setData(Uri.parse("line://msg/text/" + Uri.encode(message)));
					SceneControl.getActivity().startActivity(intent);	
				}
			});
			gameMainSceneControl.getScene().registerTouchArea(btnLine.getButtonSprite());
			gameMainSceneControl.getScene().attachChild(btnLine.getButtonSprite());
			
			btnTweet = new AndEngineButton(SceneControl.getActivity());
			btnTweet.makeButtonSprite(390, 900, TextureManager.getAndEngineTexture("UI/tweet.png").getiTextureRegion(),
					TextureManager.getAndEngineTexture("UI/tweet.png").getiTextureRegion());
			btnTweet.getButtonSprite().setSize(300, 150);
			btnTweet.getButtonSprite().setZIndex(10000);
			btnTweet.getButtonSprite().setOnClickListener(new ButtonSprite.OnClickListener() {
				public void onClick(ButtonSprite pButtonSprite,	float pTouchAreaLocalX,	float pTouchAreaLocalY) {
					String message = gameMainSceneControl.getPlayerManager().getPlayer().getName()+"は第"+gameMainSceneControl.getFloorNum()+"層で力尽きた...\n"
							+ "その後、"+gameMainSceneControl.getPlayerManager().getPlayer().getName()+"の行方を知る者はいなかった...\n#ソラカナ";
					final String TWITTER_SHARE_URL = "http://twitter.com/intent/tweet?text=";
					String url = TWITTER_SHARE_URL;
					url = url + Uri.encode(message);
					Intent shareTwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					SceneControl.getActivity().startActivity(shareTwitterIntent);
				}
			});
			gameMainSceneControl.getScene().registerTouchArea(btnTweet.getButtonSprite());
			gameMainSceneControl.getScene().attachChild(btnTweet.getButtonSprite());
			
			// The player sprite becomes invisible but carries the defeat image as a child at its
			// own origin, so the image appears where the player stood.
			gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().setAlpha(0);
			gameMainSceneControl.getPlayerManager().getPlayer().getCharaSprite().getSprite().attachChild(sprite.getSprite());
			// Phase is set before the listener exists, so a tap can only move the task from 1 to 2
			// and can never skip the setup above.
			this.phase = 1;
			gameMainSceneControl.getScene().setOnSceneTouchListener(new IOnSceneTouchListener() {
				public boolean onSceneTouchEvent(Scene pScene, final TouchEvent pSceneTouchEvent) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						SceneControl.getActivity().runOnUiThread(new Runnable() {
							public void run() {
								phase = 2;
							}
						});
					}
					// Returning false leaves the touch event unconsumed.
					return false;
				}
			});
		} else if (phase == 2) {
			GetItemListSave items = new GetItemListSave();
			items.save();
			
			SceneControl.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					((ScrollView)SceneControl.getActivity().findViewById(R.id.scrollView)).setVisibility(View.INVISIBLE);
				}
			});
			GameOverScene gameOverScene = new GameOverScene();
			SceneControl.changeScene(gameOverScene);
			// Teardown runs after changeScene, so the main scene is no longer the one shown when
			// its children are detached and its touch areas cleared.
			gameMainSceneControl.delete();
			gameMainSceneControl.getScene().detachChildren();
			gameMainSceneControl.getScene().clearTouchAreas();
			// Returning 1 ends the task; every earlier call, including all of phase 1, falls
			// through to return 0.
			return 1;
		}
		return 0;
	}

	@Override
	public void delete() {
		super.delete();
	}
}
