package com.calnonix.android.almuwatta.text;

public class BidiOrder {
	// Directional types.
	public static final byte L      = 0x00; // left-to-right
	public static final byte LRE    = 0x01; // left-to-right embedding
	public static final byte LRO    = 0x02; // Left-to-right override
	public static final byte R      = 0x03; // right-to-left
	public static final byte AL     = 0x04; // right-to-left Arabic
	public static final byte RLE    = 0x05; // right-to-left embedding
	public static final byte RLO    = 0x06; // right-to-left override
	public static final byte PDF    = 0x07; // pop directional format
	public static final byte EN     = 0x08; // European number
	
	private static final byte[] rtypes;
	
	static {
		// One entry per UTF-16 char value, so any char is a valid index. Unfilled entries are 0,
		// which is L.
		rtypes	= new byte[65536];
		// The platform's directionality for each of the types above but L, in the same order.
		byte[] platformTypes = { Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
				Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE, Character.DIRECTIONALITY_RIGHT_TO_LEFT,
				Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC, Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
				Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE, Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT,
				Character.DIRECTIONALITY_EUROPEAN_NUMBER };
		byte[] types = { LRE, LRO, R, AL, RLE, RLO, PDF, EN };
		for (int c = 0; c < rtypes.length; c++) {
			byte direction = Character.getDirectionality((char) c);
			for (int k = 0; k < types.length; k++) {
				if (direction == platformTypes[k]) rtypes[c] = types[k];
			}
		}
	}
	
	/**
	 * Returns one of the directional type codes above for the given char.
	 */
	public static final byte getDirection(char c) {
		return rtypes[c];
	}
}
