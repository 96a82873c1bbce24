/*
 * Checks that BidiOrder.getDirection answers with the class's own constants for one character each
 * of an Arabic letter, a Hebrew letter, a European digit and a Latin letter.
 */
package com.calnonix.android.almuwatta.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BidiOrderTest {

	@Test
	public void givesTheClassOwnCodes() {
		assertEquals(BidiOrder.AL, BidiOrder.getDirection('\u0628'));
		assertEquals(BidiOrder.R, BidiOrder.getDirection('\u05D0'));
		assertEquals(BidiOrder.EN, BidiOrder.getDirection('7'));
		assertEquals(BidiOrder.L, BidiOrder.getDirection('a'));
	}
}
