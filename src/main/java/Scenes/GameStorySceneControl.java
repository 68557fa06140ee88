/*
 * Plays the story as a sequence of captions read from a CSV resource. Each caption fades in for
 * one second, holds for two, fades out for one, and is then replaced by the next. init builds a
 * Skip button and shows caption 0. The fade chain's last listener advances index and either shows
 * the next caption or switches to GameSortieScene. update is ticked by the owning scene's timer;
 * it polls the Skip button and jumps to the same sortie scene, and both exits reach delete, which
 * tears down the caption, the button and the scene's timer.
 */
package Scenes;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;

import SceneControl.SceneControl;

import Story.StoryCSVReader;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;

import rogue.star.tns.tennen_pama.com.rogue.R;

public class GameStorySceneControl {
    private AndEngineButton btnSkip;
    private AndEngineFont btnText;
    /**
     * Holds the caption currently on screen; each attachText call replaces it, so delete only
     * removes whichever caption is showing.
     */
    public AndEngineFont text;

    private ArrayList<String> textData = new ArrayList<String>();
    /**
     * Index into textData of the caption on screen; it advances only after a caption has finished
     * fading out.
     */
    private int index = 0;

    private GameStoryScene scene;

    public GameStorySceneControl(GameStoryScene scene) {
        this.scene = scene;
    }

    public void init() {
        btnSkip = new AndEngineButton(SceneControl.getActivity());
        btnSkip.makeButtonSprite(600f, 800f, "UI/btn_scene.png", "UI/btn_scene.png");
        btnSkip.getButtonSprite().setSize(200f, 200f);
        scene.registerTouchArea(btnSkip.getButtonSprite());
        scene.attachChild(btnSkip.getButtonSprite());

        btnText = new AndEngineFont(SceneControl.getActivity(), 40);
        btnText.setText("Skip", 0, 0);
        btnSkip.getButtonSprite().attachChild(btnText.getText());

        // ストーリー読み込み
        StoryCSVReader storyCSVReader = new StoryCSVReader();
        storyCSVReader.read(R.raw.story01);
        textData = storyCSVReader.data;

        // Index 0 is read unconditionally, so a story resource that yields no lines throws here.
        attachText(textData.get(index));
    }

    public void attachText(final String message) {
        text = new AndEngineFont(SceneControl.getActivity(), 40);
        text.setText(message, 0f, 500f, new TextOptions(AutoWrap.WORDS, 1f, HorizontalAlign.CENTER));
        text.getText().setAlpha(0f);
        // Centres the wrapped text around x = 360, so a 400-wide caption lands at x = 160. Alpha
        // starts at 0 so the first AlphaModifier fades the caption in.
        text.getText().setPosition(360f - text.getText().getWidth() / 2f, 500f);

        // フェードイン → 待機 → フェードアウト
        text.getText().registerEntityModifier(new AlphaModifier(1f, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                text.getText().registerEntityModifier(new DelayModifier(2f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        text.getText().registerEntityModifier(new AlphaModifier(1f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // 次の画面へ
                                index++;

                                // With three captions, the third one's fade-out makes index 3,
                                // which fails 3 < 3 and ends the story.
                                if (index < textData.size()) {
                                    // Defers the swap to the update thread, so the finished
                                    // caption is deleted outside its own modifier callback; the
                                    // next caption is then built from the new index.
                                    SceneControl.getActivity().runOnUpdateThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            text.delete();
                                            attachText(textData.get(index));
                                        }
                                    });
                                } else {

                                    GameSortieScene gameSortieScene = new GameSortieScene();
                                    SceneControl.changeScene(gameSortieScene);

                                    SceneControl.getActivity().runOnUpdateThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            delete();
                                        }
                                    });
                                }

                            }
                        }));
                    }
                }));
            }
        }));

        scene.attachChild(text.getText());
    }

    public void update() {
        // A touchFrame() value of 1 counts as a Skip tap here; delete also calls scene.delete, so
        // this method is not ticked again.
        if (btnSkip.touchFrame() == 1) {
            GameSortieScene gameSortieScene = new GameSortieScene();
            SceneControl.changeScene(gameSortieScene);
            delete();
        }
    }

    public void delete() {
        text.delete();
        scene.unregisterTouchArea(btnSkip.getButtonSprite());
        btnText.delete();
        btnSkip.delete();
        // The scene's timer is unregistered last, so update is no longer called after teardown.
        scene.delete();
    }
}
