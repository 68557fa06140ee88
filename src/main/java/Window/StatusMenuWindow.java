/*
 * Builds a character status panel and keeps it in step with the player held by the
 * GameMainSceneControl. init creates the board, the portrait, three plus buttons and five labels
 * once. open attaches them to the board, puts the board on the scene, fills the labels from
 * current player stats and makes the buttons touchable. close takes all of that back down.
 * updateText rewrites the labels while the panel is shown, and delete frees what init built. The
 * calls must come in this order: init, then open/close pairs with updateText in between, then
 * delete last, all against the scene given to the constructor.
 */
package Window;

import GameManager.TextureManager;

import AndEngine.AndEngineButton;
import AndEngine.AndEngineFont;
import AndEngine.AndEngineSprite;

import SceneControl.SceneControl;

import Scenes.GameMainSceneControl;

import StaticValue.Property;
import StaticValue.StaticValue;

import org.andengine.entity.scene.Scene;

public class StatusMenuWindow {
	private Scene scene;
	private AndEngineSprite board;
	private AndEngineSprite playerSprite;
	private AndEngineButton btnPlusHp;
	private AndEngineButton btnPlusAtk;
	private AndEngineButton btnPlusDef;
	private AndEngineFont lvFont;
	private AndEngineFont hpFont;
	private AndEngineFont atKFont;
	private AndEngineFont defFont;
	private AndEngineFont expFont;
	private AndEngineSprite propertySprite;
	
	/**
	 * Added to the x of most children, so changing it shifts the portrait, buttons, icon and most
	 * labels across the board together.
	 */
	private int offset = 0;
	public StatusMenuWindow(Scene scene){
		this.scene = scene;
	}
	
	public void init(GameMainSceneControl pParent){
		board  = new AndEngineSprite(SceneControl.getActivity());
		board.makeTextureFromAssets("Window/menu.png");
		board.makeSpriteAndBlendFunc();
		// Children attached to the board are placed relative to it, so every coordinate below is
		// inside this 520x840 panel rather than on the screen.
		board.setPosition(100, 80, 520, 840);
		board.getSprite().setZIndex(StaticValue.layer_statusMenuWindow);
		
		playerSprite = new AndEngineSprite(SceneControl.getActivity());
		playerSprite.makeTextureFromAssets("Player/actor01/Actor4_0_0_S00.png");
		playerSprite.makeSpriteAndBlendFunc();
		playerSprite.setPosition(50 + offset, 0, 422, 498);
		
		btnPlusHp = new AndEngineButton(SceneControl.getActivity());
		// The three plus buttons stack 60 apart at y 560, 620 and 680, each 50x50. They only
		// receive taps once open or register adds their touch areas.
		btnPlusHp.makeButtonSprite(20 + offset, 560, TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion(),
				TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion());
		btnPlusHp.getButtonSprite().setSize(50, 50);
		
		btnPlusAtk =new AndEngineButton(SceneControl.getActivity());
		btnPlusAtk.makeButtonSprite(20 + offset, 620, TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion(),
				TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion());
		btnPlusAtk.getButtonSprite().setSize(50, 50);
		
		btnPlusDef = new AndEngineButton(SceneControl.getActivity());
		btnPlusDef.makeButtonSprite(20 + offset, 680, TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion(),
				TextureManager.getAndEngineTexture("UI/flaticon_81.png").getiTextureRegion());
		btnPlusDef.getButtonSprite().setSize(50, 50);
		
		int i = 0;
		
		// The text and y given here are only initial placement. open replaces both, for example
		// moving the level label from y 550 to 500.
		lvFont = new AndEngineFont(SceneControl.getActivity(), 50);
		lvFont.setText("Lv   ?????????????????????????????????????????????", 100, 550);
		i++;
		
		hpFont = new AndEngineFont(SceneControl.getActivity(), 50);
		hpFont.setText("HP   ??????????????????????????????", 100 + offset, 620);
		i++;
		
		atKFont = new AndEngineFont(SceneControl.getActivity(), 50);
		atKFont.setText("ATK  ?????????????????????????????", 100 + offset, 690);
		i++;
		
		defFont = new AndEngineFont(SceneControl.getActivity(), 50);
		defFont.setText("DEF  ???????????????????????????????", 100 + offset, 760);
		i++;
		
		expFont = new AndEngineFont(SceneControl.getActivity(), 30);
		expFont.setText("EXP  ??????????????????????????????????????????????", 100 + offset, 830);
	}
	
	public void open(GameMainSceneControl pParent){
		board.getSprite().attachChild(playerSprite.getSprite());
		
		scene.attachChild(board.getSprite());
		
		
		// Stats are read fresh on every open, so the panel shows the player as they are now.
		// Attack and defence are computed with pParent passed in.
		int lv = pParent.getPlayerManager().getPlayer().getLv();
		int hp = pParent.getPlayerManager().getPlayer().getHp();
		int maxHp = pParent.getPlayerManager().getPlayer().getMaxHp();
		int atk= pParent.getPlayerManager().getPlayer().getAtk(pParent);
		int def = pParent.getPlayerManager().getPlayer().getDef(pParent);
		int exp = pParent.getPlayerManager().getPlayer().getExp();
		int sp = pParent.getPlayerManager().getPlayer().getSp();
		
		// Player の 属性を表示する
		propertySprite = new AndEngineSprite(SceneControl.getActivity());
		propertySprite.makeSprite(TextureManager.getAndEngineTexture(getPropertyIconFileName(pParent.getPlayerManager().getPlayer().getType())).getiTextureRegion());
		propertySprite.setPosition(40 + offset, 40, 70, 70);
		board.getSprite().attachChild(propertySprite.getSprite());
		
		int i = 0;
		
		// Rows sit 60 apart at y 500, 560, 620 and 680. HP, ATK and DEF therefore line up with the
		// plus buttons at 560, 620 and 680.
		lvFont.setText("Lv   " + lv + " ( SP  "+ sp + " )", 100 + offset, 500);
		lvFont.setColor(0, 0, 0);
		board.getSprite().attachChild(lvFont.getText());
		i++;
		
		hpFont.setText("HP   " + hp + " / "+ maxHp, 100 + offset, 560);
		hpFont.setColor(0, 0, 0);
		board.getSprite().attachChild(hpFont.getText());
		i++;
		
		atKFont.setText("ATK  " + atk, 100 + offset, 620);
		atKFont.setColor(0, 0, 0);
		board.getSprite().attachChild(atKFont.getText());
		i++;
		
		defFont.setText("DEF  " + def, 100 + offset, 680);
		defFont.setColor(0, 0, 0);
		board.getSprite().attachChild(defFont.getText());
		i++;
		
		// Two lines: a fixed heading, then full-width spaces before the value lv - exp. For
		// example, lv 5 and exp 3 shows 2.
		expFont.setText("次のレベルまであと\n" + "　　　　" + (lv - exp), 30 + offset, 750);
		expFont.setColor(0, 0, 0);
		// The width must be measured after setText so it fits the new string. With the board 520
		// wide, a 300-wide label ends up at x 110.
		float w = expFont.getText().getWidth();
		// center horizontally on the board
		expFont.getText().setX(260 - w / 2);
		board.getSprite().attachChild(expFont.getText());
		
		// Registering the touch areas is what lets callers, through the getters, see taps on these
		// buttons.
		scene.registerTouchArea(btnPlusHp.getButtonSprite());
		board.getSprite().attachChild(btnPlusHp.getButtonSprite());
		scene.registerTouchArea(btnPlusAtk.getButtonSprite());
		board.getSprite().attachChild(btnPlusAtk.getButtonSprite());
		scene.registerTouchArea(btnPlusDef.getButtonSprite());
		board.getSprite().attachChild(btnPlusDef.getButtonSprite());
	}
	
	public void close(){
		// Only detaching happens here. The init-built sprites, labels and buttons survive, so a
		// later open can attach them again.
		playerSprite.getSprite().detachSelf();
		scene.detachChild(board.getSprite());
		lvFont.getText().detachSelf();
		hpFont.getText().detachSelf();
		atKFont.getText().detachSelf();
		defFont.getText().detachSelf();
		expFont.getText().detachSelf();
		
		scene.unregisterTouchArea(btnPlusHp.getButtonSprite());
		board.getSprite().detachChild(btnPlusHp.getButtonSprite());
		scene.unregisterTouchArea(btnPlusAtk.getButtonSprite());
		board.getSprite().detachChild(btnPlusAtk.getButtonSprite());
		scene.unregisterTouchArea(btnPlusDef.getButtonSprite());
		board.getSprite().detachChild(btnPlusDef.getButtonSprite());
		
				
		// The property icon is the one object freed here, because open builds a new one each time.
		board.getSprite().detachChild(propertySprite.getSprite());
		propertySprite.delete();
	}
	
	/**
	 * Only strings change, so each label keeps the position open gave it. The EXP label keeps the
	 * centred x computed in open.
	 */
	public void updateText(GameMainSceneControl pParent){
		int lv = pParent.getPlayerManager().getPlayer().getLv();
		int hp = pParent.getPlayerManager().getPlayer().getHp();
		int maxHp = pParent.getPlayerManager().getPlayer().getMaxHp();
		int atk= pParent.getPlayerManager().getPlayer().getAtk(pParent);
		int def = pParent.getPlayerManager().getPlayer().getDef(pParent);
		int exp = pParent.getPlayerManager().getPlayer().getExp();
		int sp = pParent.getPlayerManager().getPlayer().getSp();
		
		lvFont.setText("Lv   " + lv + " ( SP  "+ sp + " )");
		hpFont.setText("HP   " + hp + " / "+ maxHp);
		atKFont.setText("ATK  " + atk);
		defFont.setText("DEF  " + def);
		expFont.setText("次のレベルまであと\n" + "　　　　" + (lv - exp));
	}
	
	public AndEngineButton getBtnPlusHp(){
		return btnPlusHp;
	}
	
	public AndEngineButton getBtnPlusAtk(){
		return btnPlusAtk;
	}
	public AndEngineButton getBtnPlusDef(){
		return btnPlusDef;
	}	
	
	/**
	 * Turns the plus buttons' touch on or off while the panel stays attached, for example while
	 * another piece of input is in charge.
	 */
	public void register(){
		scene.registerTouchArea(btnPlusHp.getButtonSprite());
		scene.registerTouchArea(btnPlusAtk.getButtonSprite());
		scene.registerTouchArea(btnPlusDef.getButtonSprite());
	}
	
	public void unregister(){
		scene.unregisterTouchArea(btnPlusHp.getButtonSprite());
		scene.unregisterTouchArea(btnPlusAtk.getButtonSprite());
		scene.unregisterTouchArea(btnPlusDef.getButtonSprite());
	}
	
	/**
	 * Frees the objects made in init. The property icon is not included because close already
	 * deletes it.
	 */
	public void delete(){
		board.delete();
		playerSprite.delete();
		
		btnPlusHp.delete();
		btnPlusAtk.delete();
		btnPlusDef.delete();
		
		lvFont.delete();
		hpFont.delete();
		atKFont.delete();
		defFont.delete();
		expFont.delete();
	}
	
	/**
	 * Maps each of the eight listed types to its icon path. A type outside the switch returns the
	 * initial default, and a null type throws from the switch.
	 */
	private String getPropertyIconFileName(Property.Type pType){
		String fileName = "";
		
		switch(pType){
			case NORMAL:
				fileName = "UI/ico_normal.png";
				break;
			case FIRE:
				fileName = "UI/ico_fire.png";
				break;
			case LAND:
				fileName = "UI/ico_land.png";
				break;
			case THUNDER:
				fileName = "UI/ico_thunder.png";
				break;
			case WATER:
				fileName = "UI/ico_water.png";
				break;
			case LIGHT:
				fileName = "UI/ico_light.png";
				break;
			case DARK:
				fileName = "UI/ico_dark.png";
				break;
			case LOVE:
				fileName = "UI/ico_love.png";
				break;
		}
		
		return fileName;
	}
}
