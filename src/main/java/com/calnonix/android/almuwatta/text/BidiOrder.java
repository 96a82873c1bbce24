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
	}
	
	/**
	 * Returns one of the directional type codes above for the given char.
	 */
	public static final byte getDirection(char c) {
		return rtypes[c];
	}
}
