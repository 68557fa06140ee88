/*
 * Runs a gacha machine window as a phase state machine that the owning scene advances by calling
 * update each frame after open has built the window. Phase 0 waits for the handle or the close
 * button. 1 is the handle turning, 2 drops a new capsule, and 3 is the fall. In 4 the capsule
 * waits for a door tap, which moves it to the outlet and sets 5. Phase 5 waits for a tap to open
 * it, and 6 is the opening, which ends back at 0. Entity modifier callbacks advance phase, and
 * update reads it. Each draw spends GP, which is persisted in SharedPreferences and pushed to the
 * scene, and the prize is added to the warehouse and saved.
 */
package Capsule;

import GameManager.TextureManager;

import Item.Item;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameSortieSceneControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.util.modifier.IModifier;

public class CapsuleMachine {

	private Scene scene;


	private Capsule capsule; //カプセル


	private AndEngineSprite machine; //マシン本体
	private AndEngineSprite window; //ガチャの窓
	private AndEngineButton handle; //ハンドル
	private AndEngineButton door; //扉

	private AndEngineButton btnClose; //ガチャを閉じるボタン


	private Toast toast; //toast


	private AndEngineFont gatyaPoint; //ガチャポイント表示
	/**
	 * Cached copy of the "GP" value in the "GPoint" preferences; it is written back after every
	 * paid draw.
	 */
	private int currentGP;
	private AndEngineFont priceFont; //金額表示
	/**
	 * The cost of one draw; the price label is a fixed string and does not read this field.
	 */
	private int price = 10;


	private int phase = 0; //カプセルが投下されるフェイズ
	private int time = 0;


	public CapsuleMachine(Scene scene) {
		this.scene = scene;

	}

	public void open(){

		capsule = new Capsule(scene); //カプセル用意

		//窓
		window = new AndEngineSprite(SceneControl.getActivity());
		window.makeTextureFromAssets("Window/menu.png");
		window.makeSpriteAndBlendFunc();
		window.setPosition(50, 50, 620, 1180);
		window.getSprite().setZIndex(112);



		//close
		btnClose = new AndEngineButton(SceneControl.getActivity());
		btnClose.makeButtonSprite(210, 1050,
				"UI/1close.png",
				"UI/1close.png");
		btnClose.getButtonSprite().setSize(200, 100);
		btnClose.getButtonSprite().setZIndex(113);
		scene.registerTouchArea(btnClose.getButtonSprite());
		window.getSprite().attachChild(btnClose.getButtonSprite());

		//マシン
		machine = new AndEngineSprite(SceneControl.getActivity());
		machine.makeSprite(TextureManager.getAndEngineTexture("Gatya/capsule_machine_01.png").getiTextureRegion());
		machine.setPosition(0, 0, 620, 842);
		machine.getSprite().setZIndex(100);
		window.getSprite().attachChild(machine.getSprite());

		//ハンドル
		handle = new AndEngineButton(SceneControl.getActivity());
		handle.makeButtonSprite(100, 570,
				TextureManager.getAndEngineTexture("Gatya/handle.png").getiTextureRegion(),
				TextureManager.getAndEngineTexture("Gatya/handle.png").getiTextureRegion());
		handle.getButtonSprite().setSize(200, 200);
		scene.registerTouchArea(handle.getButtonSprite());
		machine.getSprite().attachChild(handle.getButtonSprite());

		//扉
		door = new AndEngineButton(SceneControl.getActivity());
		door.makeButtonSprite(380, 610,
				TextureManager.getAndEngineTexture("UI/btn_scene.png").getiTextureRegion(),
				TextureManager.getAndEngineTexture("UI/btn_scene.png").getiTextureRegion());
		door.getButtonSprite().setSize(120, 120);
		scene.registerTouchArea(door.getButtonSprite());
		window.getSprite().attachChild(door.getButtonSprite());

		door.getButtonSprite().setOnClickListener(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,
								float pTouchAreaLocalY) {
				// A door tap only acts once the capsule has landed. It enlarges the capsule to
				// 220×220 at the outlet and puts the door button over it, so the phase 5 tap lands
				// on the opened capsule.
				if(phase == 4){ //カプセル投下後にタッチするとカプセルを取り出し口に移す
					capsule.setPosition(200, 820, 220, 220);
					door.getButtonSprite().setPosition(250, 870);
					phase = 5;
				}
			}
		});

		//現在のGP
		currentGP = SceneControl.getActivity().getSharedPreferences("GPoint",Context.MODE_PRIVATE).
				getInt("GP", 0);
		gatyaPoint = new AndEngineFont(SceneControl.getActivity(), 40);
		// The two-argument call places the label at (50, 50) with a longer string, and the
		// one-argument call then sets the text actually shown.
		gatyaPoint.setText("GP0000000000000000000000000000000000" +currentGP, 50,50);
		gatyaPoint.setText("GP " + currentGP);
		window.getSprite().attachChild(gatyaPoint.getText());

		//価格表示
		priceFont = new AndEngineFont(SceneControl.getActivity(), 40);
		priceFont.setText("１回 10GP",400, 50);
		window.getSprite().attachChild(priceFont.getText());


		scene.attachChild(window.getSprite());
		scene.sortChildren();

	}

	/**
	 * Returns -1 only when the close button is touched in phase 0, so the window cannot be closed
	 * mid-draw; it returns 0 otherwise.
	 */
	public int update(final GameSortieSceneControl gameSortieSceneControl){


		//閉じるボタンが押されたら-1を返す
		if(btnClose.touchFrame() == 1 && phase == 0){
			return -1;
		}
		//フェイズ０：ハンドル待機
		else if(phase == 0){

			//ハンドルをタッチするとガチャスタート
			if(handle.touchFrame() == 1){
				// The warehouse-full check runs before the GP check, so no GP is spent when the
				// prize could not be stored.
				if(gameSortieSceneControl.getWarehouseWindow().getItemSize() >=
						gameSortieSceneControl.getWarehouseWindow().getMaxItemSize()){
					SceneControl.getActivity().runOnUiThread(new Runnable(){

						@Override
						public void run() {
							showToast("倉庫がいっぱいです");
						}
					});
				}
				else if(currentGP < price){
					SceneControl.getActivity().runOnUiThread(new Runnable(){

						@Override
						public void run() {
							showToast("GPが足りません");
						}
					});
				}else{
					//ポイント消費
					currentGP = currentGP - price;
					gatyaPoint.setText("GP " +currentGP);
					//GP更新
					SharedPreferences sharedPreferences = SceneControl.getActivity()
							.getSharedPreferences("GPoint", Context.MODE_PRIVATE);
					SharedPreferences.Editor e = sharedPreferences.edit();
					e.putInt("GP", currentGP).apply();
					//シーンのGP更新
					gameSortieSceneControl.updateGp(currentGP);

					// (100, 100) is the centre of the 200×200 handle, so it spins in place.
					handle.getButtonSprite().setRotationCenter(100, 100);
					// The previous prize is moved off screen rather than detached before a new
					// draw; the opened capsule is detached.
					capsule.detachItem();
					// getCapsuleSprite returns null until the first init, so the first draw skips
					// the detach.
					if(capsule.getCapsuleSprite() != null) capsule.detach(window.getSprite());
					// Turns the handle once in 1 second; the start callback leaves phase 0, so
					// further handle taps are ignored until the draw finishes.
					handle.getButtonSprite()
							.registerEntityModifier(new RotationModifier(1, 0,360, new IEntityModifier.IEntityModifierListener(){

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,
															  IEntity pItem) {
									phase = 1;
								}

								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier,
															   IEntity pItem) {
									phase = 2;
								}
							}));


				}

			}

		}
		//ハンドルモジュレータ終了次第、カプセルを投下する
		else if(phase == 2){
			Random r = new Random(System.currentTimeMillis());
			// init builds fresh sprites each draw from a newly rolled colour id.
			capsule.init(getCapsuleId());
			capsule.setZIndex(50);
			// The capsule starts 300 units above the door at y = 310 and falls to y = 610 in 0.1
			// seconds.
			capsule.setPosition(380, 610 - 300, 120, 120);
			capsule.getCapsuleSprite().getSprite()
					.registerEntityModifier(new MoveYModifier(0.1f, 610 - 300, 610, new IEntityModifier.IEntityModifierListener(){

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
											  IEntity pItem) {
					phase = 3;
				}

				@Override
				public void onModifierFinished(
						IModifier<IEntity> pModifier, IEntity pItem) {
					phase = 4;
				}

			}));
			capsule.attach(window.getSprite());
			// Setting the phase here stops the phase 2 branch from running again on the next
			// frame, before the modifier's start callback fires.
			phase = 3;
		}
		//フェイズ５：たたき待機状態
		else if(phase == 5){

			if(door.touchFrame() == 1){
				// (110, 110) is the centre of the 220×220 capsule sized by the door click.
				capsule.getCapsuleSprite().getSprite().setRotationCenter(110, 110);
				capsule.getCapsuleSprite().getSprite()
						.registerEntityModifier(new RotationModifier(0.5f, 0f, 90f, new IEntityModifier.IEntityModifierListener(){

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
												  IEntity pItem) {
						phase = 6;

					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
												   IEntity pItem) {

						// After the 90-degree tilt, the halves fly 500 units apart in opposite y
						// directions over 0.3 seconds.
						capsule.getCapsuleBottom().getSprite().
						registerEntityModifier(new MoveByModifier(0.3f, 0f, 500f));
						capsule.getCapsuleTop().getSprite().
						registerEntityModifier(new MoveByModifier(0.3f, 0f, -500f, new IEntityModifier.IEntityModifierListener(){

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
														  IEntity pItem) {

								// The prize appears while the top half starts moving: it is
								// created from the capsule's colour id, shown at the door spot at
								// 120×120, added to the warehouse and saved at once. The top
								// half's finish callback returns the door to its slot and resets
								// phase to 0.
								capsule.createItem(capsule.getCapsuleId());
								Item item = capsule.getItem();
								item.getSprite().setPosition(250, 870);
								item.getSprite().setSize(120, 120);
								window.getSprite().attachChild(item.getSprite());
								gameSortieSceneControl.getWarehouseWindow().add(item);
								gameSortieSceneControl.getWarehouseWindow().save();
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								door.getButtonSprite().setPosition(380, 610);
								phase = 0;

							}
						}));
					}
				}));

			}

		}
		// Sorting every frame makes z-index changes, such as the capsule's 50, take effect in
		// drawing order.
		window.getSprite().sortChildren();
		scene.sortChildren();
		return 0;
	}


	public void register(){
		scene.registerTouchArea(btnClose.getButtonSprite());
		scene.registerTouchArea(handle.getButtonSprite());
		scene.registerTouchArea(door.getButtonSprite());


	}

	public void unregister(){
		scene.unregisterTouchArea(btnClose.getButtonSprite());
		scene.unregisterTouchArea(handle.getButtonSprite());
		scene.unregisterTouchArea(door.getButtonSprite());
	}

	/**
	 * Touch areas are removed first so the detached buttons no longer receive taps, then the
	 * window's children, then the window itself.
	 */
	public void detach(){

		unregister();
		window.getSprite().detachChildren();
		scene.detachChild(window.getSprite());

	}

	//toast preparatory steps method
	private void showToast(final String message) {
		SceneControl.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(SceneControl.getActivity()
							.getApplicationContext(), message,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 50);
				} else {
					toast.setText(message);
				}
				toast.show();
			}

		});

	}


	//カプセルIDの抽選
	public int getCapsuleId(){
		Random random = new Random(System.currentTimeMillis());
		int i = random.nextInt(100);
		int ret = 0;
		if(i == 0) ret = 3;
		else if(i == 1 || i == 2 || i == 3){
			ret = 2;
		}
		else if(i >= 4 && i <= 23){
			ret = 1;
		}
		return ret;
	}

}
