/*
 * Shapes Arabic text into its joined presentation forms with ICU's ArabicShaping and appends the
 * result to a caller's buffer.
 */
package com.calnonix.android.almuwatta.text;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Arabic letters into the presentation forms that join them: initial, medial, final,
 * isolated, and lam-alef ligatures.
 */
public class ArabicLigaturizer {

	/**
	 * Appends the shaped src to dest. level holds further ArabicShaping options; 0 adds none.
	 * Text that cannot be shaped is appended as it is.
	 */
	public static void shape(char[] src, StringBuffer dest, int level) {
		// LENGTH_GROW_SHRINK lets the output length differ from the input, so a lam and alef that
		// become one ligature make it shorter.
		ArabicShaping shaping = new ArabicShaping(ArabicShaping.LETTERS_SHAPE
				| ArabicShaping.LENGTH_GROW_SHRINK | level);
		String text = new String(src);
		try {
			dest.append(shaping.shape(text));
		} catch (ArabicShapingException e) {
			dest.append(text);
		}
	}
}
