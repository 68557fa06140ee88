/*
 * Maps a battle-effect image path to a sound-effect file name, plays that sound through
 * SoundManager and returns the chosen name. The lookup is a flat run of independent string
 * comparisons, each assigning the result when it matches. Every comparison runs, so a later match
 * overwrites an earlier one. The caller gets back the same name that was handed to
 * SoundManager.playSound.
 */
package SoundManager;

public class SoundEffectFileManager {
	/**
	 * Comparisons are exact and case-sensitive on the full path, including the Effect/ prefix, and
	 * a null argument throws NullPointerException at the first equals call. Example:
	 * Effect/pipo-btleffect001.png yields se_attacksword_3.ogg.
	 */
	public static String playSoundFileName(String effectFileName){

		// Stays empty when no comparison below matches; the empty name is then still passed to
		// playSound and returned.
		String soundFileName = ("");

		//エフェクトファイルから、対応するサウンドファイルを探す。

		//ブレイド2
		if(effectFileName.equals("Effect/pipo-btleffect001.png")){ soundFileName = ("se_attacksword_3.ogg"); }


		//風1
		if(effectFileName.equals("Effect/pipo-btleffect102b.png")){ soundFileName = ("se_maoudamashii_magical30.ogg"); }

		//雷1
		if(effectFileName.equals("Effect/pipo-btleffect025.png")){ soundFileName = ("se_maoudamashii_retro28.ogg"); }

		//雷2
		if(effectFileName.equals("Effect/pipo-btleffect038.png")){ soundFileName = ("se_maoudamashii_retro28.ogg"); }

		//風2
		if(effectFileName.equals("Effect/pipo-btleffect009.png")){ soundFileName = ("se_maoudamashii_retro26.ogg"); }

		//雷3
		if(effectFileName.equals("Effect/pipo-btleffect026.png")){ soundFileName = ("se_maoudamashii_retro26.ogg"); }

		//雷4
		if(effectFileName.equals("Effect/pipo-btleffect039.png")){ soundFileName = ("se_maoudamashii_retro26.ogg"); }

		//雷5
		if(effectFileName.equals("Effect/pipo-btleffect040.png")){ soundFileName = ("se_maoudamashii_element_thunder04.ogg"); }


		//氷1
		if(effectFileName.equals("Effect/pipo-btleffect042.png")){ soundFileName = ("se_maoudamashii_element_ice02.ogg"); }

		//氷2
		if(effectFileName.equals("Effect/pipo-btleffect029.png")){ soundFileName = ("se_maoudamashii_element_ice02.ogg"); }

		//氷3
		if(effectFileName.equals("Effect/pipo-btleffect025.png")){ soundFileName = ("se_maoudamashii_element_ice02.ogg"); }


		//炎1
		if(effectFileName.equals("Effect/pipo-btleffect037.png")){ soundFileName = ("se_maoudamashii_element_fire09.ogg"); }

		//炎2
		if(effectFileName.equals("Effect/pipo-btleffect024.png")){ soundFileName = ("se_maoudamashii_element_fire09.ogg"); }

		//炎3
		if(effectFileName.equals("Effect/pipo-btleffect022.png")){ soundFileName = ("se_maoudamashii_element_fire09.ogg"); }

		//炎4
		if(effectFileName.equals("Effect/pipo-btleffect036.png")){ soundFileName = ("se_maoudamashii_element_fire09.ogg"); }

		//ボム
		if(effectFileName.equals("Effect/eff_bomb01.png")){ soundFileName = ("se_maoudamashii_element_fire09.ogg"); }


		//闇1
		if(effectFileName.equals("Effect/pipo-btleffect072.png")){ soundFileName = ("se_maoudamashii_element_darkness02.ogg"); }

		//闇2
		if(effectFileName.equals("Effect/pipo-btleffect049.png")){ soundFileName = ("se_maoudamashii_element_darkness02.ogg"); }

		//闇3
		if(effectFileName.equals("Effect/pipo-btleffect048.png")){ soundFileName = ("se_maoudamashii_element_darkness02.ogg"); }

		//闇4
		if(effectFileName.equals("Effect/pipo-btleffect018.png")){ soundFileName = ("se_maoudamashii_element_darkness02.ogg"); }

		//闇5
		if(effectFileName.equals("Effect/")){ soundFileName = ("se_maoudamashii_element_darkness02.ogg"); }


		//光1
		if(effectFileName.equals("Effect/pipo-btleffect010.png")){ soundFileName = ("se_maoudamashii_magical25.ogg"); }

		//光2
		if(effectFileName.equals("Effect/pipo-btleffect110h.png")){ soundFileName = ("se_maoudamashii_magical25.ogg"); }

		//光3
		if(effectFileName.equals("Effect/pipo-btleffect008.png")){ soundFileName = ("se_maoudamashii_magical25.ogg"); }


		//回復1
		if(effectFileName.equals("Effect/pipo-btleffect016.png")){ soundFileName = ("se_maoudamashii_magical15.ogg"); }

		//バフ1
		if(effectFileName.equals("Effect/pipo-btleffect007.png")){ soundFileName = ("se_maoudamashii_magical02.ogg"); }

		//デバフ1
		if(effectFileName.equals("Effect/pipo-btleffect015.png")){ soundFileName = ("se_maoudamashii_magical05.ogg"); }

		// Plays without looping; SoundManager caches the Sound under this name, so repeated
		// effects reuse one loaded instance instead of reloading the asset.
		SoundManager.playSound(soundFileName, false);

		// Returns the name even when loading failed, since playSound only logs its IOException and
		// does not rethrow it.
		return soundFileName;
	}
}
