/*
 * Creates and loads a bold, white, default-typeface Font when constructed, then wraps one
 * AndEngine Text drawn with it. The constructors differ only in font size (32 unless given) and
 * square atlas size (256 unless texSize is given). One of the setText overloads that takes
 * coordinates must run before setText(String), getText, setColor, setPosition or delete, since all
 * of these act on the stored Text. delete disposes the text and unloads the font, and finalize
 * calls delete as a fallback.
 */
package AndEngine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.HorizontalAlign;

/*
 * AndEngine用の便利クラス
 * AndEngineの文字列を作成するための便利クラス。
 * 
 */

public class AndEngineFont{

	//font
	Font font;
	private Text text;
	private SimpleLayoutGameActivity activity;
	
	public AndEngineFont(SimpleLayoutGameActivity activity){
		this.activity = activity;
		// The font must be loaded before any Text can draw glyphs from it.
		font = FontFactory.create(activity.getFontManager(), activity.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32f, Color.WHITE);
        font.load();
	}
	
	public AndEngineFont(SimpleLayoutGameActivity activity, int size){
		this.activity = activity;
		font = FontFactory.create(activity.getFontManager(), activity.getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size, Color.WHITE);
        font.load();
	}
	
	public AndEngineFont(SimpleLayoutGameActivity activity, int texSize, int fontSize){
		this.activity = activity;
		font = FontFactory.create(activity.getFontManager(), activity.getTextureManager(), texSize, texSize, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), fontSize, Color.WHITE);
        font.load();
	}
	
	//=========================================
	//テキスト設定
	//=========================================
	public void setText(String str, float x, float y){
        //最初のテキストをセット。
		text = new Text(x, y, font, str, new TextOptions(HorizontalAlign.LEFT), activity.getVertexBufferObjectManager());
	}
	
	/**
	 * Builds a new Text and replaces the stored one, with alignment taken from the caller's
	 * textOptions instead of the left alignment of the first overload.
	 */
	public void setText(String str, float x, float y, TextOptions textOptions){
        //最初のテキストをセット。
		text = new Text(x, y, font, str, textOptions, activity.getVertexBufferObjectManager());
	}
	
	/**
	 * strSize becomes the Text's character capacity, so later setText(String) calls must stay
	 * within it. This overload also centers the text.
	 */
	public void setText(String str, int strSize, float x, float y){
        //最初のテキストをセット。
		text = new Text(x, y, font, str, strSize, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
	}
	
	/**
	 * Changes the existing Text in place. With the overloads that take no strSize, the capacity is
	 * the length of the first string, so a longer string cannot be shown.
	 */
	public void setText(String t){
		text.setText(t);
	}
	
	//=========================================
	//テキスト取得
	//=========================================
	public Text getText(){
		return text;
	}
	
	//=========================================
	//テキストカラー設定
	//=========================================
	public void setColor(float r, float g, float b){
		// AndEngine color components are floats from 0 to 1.
		text.setColor(r, g, b);
	}
	
	//=========================================
	//テキスト座標設定
	//=========================================
	public void setPosition(float x, float y){
		text.setPosition(x, y);
	}
	
	
	//=========================================
	//GC
	//=========================================
	@Override
	protected void finalize() throws Throwable{
		super.finalize();
		try {
			// Exceptions are swallowed, for example the NullPointerException raised when delete
			// already ran and the fields are null.
			Log.d("", "GC ANDENGINE TEXT");
			delete();
		} catch(Exception e) {
			
		}
	}
	
	
	//=========================================
	//削除
	//=========================================
	public void delete(){
		// The text is disposed before the font it draws from is unloaded. Calling delete a second
		// time throws NullPointerException.
		text.dispose();
		text = null;
		font.unload();
		font = null;
	}


}
