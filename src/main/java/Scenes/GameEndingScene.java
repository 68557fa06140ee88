/*
 * Shows the ending staff roll. The constructor reads "tag,text" lines from a raw resource, turns
 * each line into a text entity with a computed starting y, then adds a tiled character sprite and
 * a "Thank you for playing!!" text. A repeating 1/30 s timer runs a phase machine. Phase 0 adds 5
 * to every line's y each tick until the second-to-last line reaches 550, which starts the fade of
 * the last two lines. Phase 1 lowers the character's y and the thank-you text's y by 5 each tick
 * until the character reaches -150. Phase 2 does nothing. The walk animation runs on every tick in
 * all phases.
 */
package Scenes;

import GameManager.TextureManager;

import AndEngine.AndEngineFont;
import AndEngine.AndEngineTiledSprite;

import SceneControl.SceneControl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;

import rogue.star.tns.tennen_pama.com.rogue.R;

/**
 * 	スタッフロール表示のシーン
 *
 */
public class GameEndingScene extends Scene{

	/**
	 * 	スタッフロールの行データ
	 */
	public ArrayList<String> data = new ArrayList<String>();
	/**
	 * Counts ticks inside one 10-tick animation step, and is reset to 0 by charaAnim.
	 */
	private int frame;
	private int phase = 0;
	ArrayList<StaffRollText> staffRollTexts = new ArrayList<StaffRollText>();
	AndEngineTiledSprite charaSprite;
	AndEngineFont thankYou;
	/**
	 * Starting y of the character. The thank-you text is always placed at charaY + 750, so the two
	 * move together.
	 */
	private int charaY = 1100;
	private int animFrame = 0;

	private TimerHandler timerHandler = new TimerHandler(1/30f, true, new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			charaAnim();

			if(phase == 0){
				// scroll() returns 1 on the first tick the threshold is met, and the phase then
				// changes at once. This is what keeps the fade modifiers from being registered
				// again on later ticks.
				if(scroll() == 1){
					phase = 1;
				}
			}else if(phase == 1){
				// 一番最後の文字が一定の位置に来た時
				charaY-=5;


				charaSprite.setPosition(320, charaY, 80, 80);
				// Recentres the text horizontally on x 360 every tick and keeps it 750 below the
				// character's y.
				thankYou.getText().setPosition(360 - thankYou.getText().getWidth() / 2f, charaY + 750);

				// スプライトが画面外に出きったらシナリオ終わり
				if(charaY <= -150){
					// From 1100 down to -150 at 5 per tick takes (1100 + 150) / 5 = 250 ticks,
					// about 8.3 s at 30 ticks per second.
					phase = 2;
				}
			}else if(phase == 2){


			}
		}
	});

	/**
	 * 	エンディング(スタッフロール)
	 */
	public GameEndingScene(){
		setBackground(new Background(0, 0, 0));
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		// スタッフロールのデータ読み込み
		readStaffRollData();

		// Each line needs an integer first token and a second token, or parseInt or nextToken
		// throws out of the constructor. Only the second comma-separated token is kept. Tag 2
		// lines use a size-30 font and all other tags use 40.
		for(int i = 0;i < data.size();i ++){
			StringTokenizer token = new StringTokenizer(data.get(i),",");
			int tagNo = Integer.parseInt(token.nextToken());
			String str = token.nextToken();

			AndEngineFont text;
			if(tagNo == 2){
				text = new AndEngineFont(SceneControl.getActivity(), 30);
			}else{
				text = new AndEngineFont(SceneControl.getActivity(), 40);
			}
			text.setText(str, 0, 0);
			// Centres each line on x 360 by subtracting half its measured width. The y set here is
			// replaced in the positioning loop below.
			text.getText().setPosition(360 - text.getText().getWidth() / 2f, 0);
			text.getText().setZIndex(100);

			if(tagNo == 2){
				text.getText().setSize(30, 30);
			}

			StaffRollText staffRollText = new StaffRollText();
			staffRollText.tagNo = tagNo;
			staffRollText.text = text;
			staffRollTexts.add(staffRollText);
		}


		// 読み込んだファイルの文章を全て初期表示
		int n = 0;
		for(int i = 0;i < staffRollTexts.size();i ++){
			int no = staffRollTexts.get(i).tagNo;
			if(no == 0){
				n ++;
			}

			// 先頭かどうか
			if(i == 0){
				// For the first line, tag 0 gives -500 - 1 * 1400 = -1900 and any other tag gives
				// -500.
				staffRollTexts.get(i).positionY = -500 - n * 1400;
			}else{
				float pY = staffRollTexts.get(i - 1).positionY;

				// タグ0は区切りなので前の行から大きく間を空ける
				if(no == 0){
					// Each line is placed 60 after the previous one. A tag-0 line also jumps 1400
					// back: after a line at -500, a tag-0 line lands at -500 + 60 - 1400 = -1840.
					staffRollTexts.get(i).positionY = pY + 60 - 1400;
				}else{
					staffRollTexts.get(i).positionY = pY + 60;
				}


				// 最後の2行の前は間を空ける
				if(i == staffRollTexts.size() - 2){
					staffRollTexts.get(i).positionY -= 600;
				}
			}

			// positionY is the authoritative float. It is copied to the entity here and on every
			// scroll tick.
			staffRollTexts.get(i).text.getText().setY(staffRollTexts.get(i).positionY);

			attachChild(staffRollTexts.get(i).text.getText());
		}


		// キャラをつくる
		charaSprite = new AndEngineTiledSprite(SceneControl.getActivity());
		// The texture is split into 3 columns and 1 row, giving tiles 0 to 2 for charaAnim.
		charaSprite.makeTiledSprite(TextureManager.getAndEngineTiledTexture("Player/actor01/$Actor4_4.png", 3, 1).getTiledTextureRegion());
		charaSprite.makeSpriteAndBlendFunc();

		charaSprite.setPosition(320, charaY, 80, 80);
		charaSprite.getSprite().setZIndex(50);

		attachChild(charaSprite.getSprite());

		// キャラと一緒に動くtextを表示する
		String thank = "Thank you for playing!!";
		thankYou = new AndEngineFont(SceneControl.getActivity(), 40);
		thankYou.setText(thank, 0, 0);
		thankYou.getText().setPosition(360 - thankYou.getText().getWidth() / 2f, charaY + 750);

		attachChild(thankYou.getText());


		// Registered only after charaSprite and thankYou exist, because the first tick
		// dereferences both.
		registerUpdateHandler(timerHandler);

		// Applies the z-indexes, so the staff roll texts (100) draw above the character (50).
		sortChildren();
	}

	/**
	 * 	スクロールするメソッド
	 * 	スクロールが終わったら1を返す
	 *
	 * 	最後の2行が一定の位置に来たらフェードアウトさせる
	 *
	 * @return スクロールが終わったら1、それ以外は0
	 */
	private int scroll(){
		// 最後のテキストが一定の場所までくる

		float lastTextPosY = 0;
		// Each call adds 5 to every line's y and remembers the second-to-last line's new y. With
		// fewer than two lines, lastTextPosY stays 0, so scroll keeps returning 0 and phase 0
		// never ends.
		for(int i = 0;i < staffRollTexts.size();i ++){

			staffRollTexts.get(i).positionY += 5f;
			staffRollTexts.get(i).text.getText().setY(staffRollTexts.get(i).positionY);

			// 最後から2番目のテキストの位置を取る
			if(i == staffRollTexts.size() - 2){
				lastTextPosY = staffRollTexts.get(i).positionY;
			}
		}

		// 後ろの二つはフェードアウトさせたい
		if(lastTextPosY >= 550){
			// 7秒でフェードアウトする
			float time = 7.0f;
			// Both fades last 7 s and run on their own after this, while the lines stop moving
			// because phase 0 has ended.
			staffRollTexts.get(staffRollTexts.size() - 1).text.getText().registerEntityModifier(new FadeOutModifier(time));
			staffRollTexts.get(staffRollTexts.size() - 2).text.getText().registerEntityModifier(new FadeOutModifier(time));

			return 1;
		}

		return 0;
	}

	/**
	 * Holds one staff roll line: its text entity, its tag from the file, and its float y that
	 * scroll advances.
	 */
	public class StaffRollText{
		public AndEngineFont text;
		public int tagNo;
		public float positionY;
	}


	/**
	 * Advances animFrame once every 10 ticks and shows tiles 0, 1, 2, 1 in turn as a walk cycle.
	 * At 30 ticks per second, each tile is shown for about 1/3 s.
	 */
	public void charaAnim(){
		frame ++;

		if(frame == 10){
			animFrame ++;
		}

		switch(animFrame % 4){
		case 0:

			charaSprite.setCurrentTileId(0);

			break;

		case 1:
			charaSprite.setCurrentTileId(1);

			break;

		case 2:

			charaSprite.setCurrentTileId(2);

			break;

		case 3:
			charaSprite.setCurrentTileId(1);

			break;

		}

		// animFrame reaches 4 only after the switch, where 4 % 4 already showed tile 0. Resetting
		// it here keeps the value between 0 and 3.
		if(animFrame == 4){
			animFrame = 0;
		}

		if(frame == 10){
			frame = 0;
		}
	}



	/**
	 * 	データ読み込みメソッド
	 */
	private void readStaffRollData(){
		// Reads the whole resource as Shift_JIS, one entry per line. On any exception the message
		// is logged and the lines read so far are kept, so the constructor may build fewer lines
		// or none.
		try(InputStream is = SceneControl.getActivity().getResources().openRawResource(R.raw.staff_roll)){
			final String ENCOD = "SJIS";

			final InputStreamReader isr = new InputStreamReader(is,ENCOD);
			BufferedReader br = new BufferedReader(isr);

			data.clear();

			String l;
			while((l = br.readLine()) != null){
				data.add(l);
			}

		}catch(Exception e){
			Log.d("", "みっかかかりますよ");
		}
	}
}
