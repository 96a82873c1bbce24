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
		for (int c = 0; c < rtypes.length; c++) {
			switch (Character.getDirectionality((char) c)) {
			case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
				rtypes[c] = LRE;
				break;
			case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
				rtypes[c] = LRO;
				break;
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
				rtypes[c] = R;
				break;
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
				rtypes[c] = AL;
				break;
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
				rtypes[c] = RLE;
				break;
			case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
				rtypes[c] = RLO;
				break;
			case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
				rtypes[c] = PDF;
				break;
			case Character.DIRECTIONALITY_EUROPEAN_NUMBER:
				rtypes[c] = EN;
				break;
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
