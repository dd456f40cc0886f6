package com.telmezo.custom.parsers;

import android.graphics.Color;

import java.util.Locale;

/**
 * Converts colours to and from "#RRGGBB" strings ("#AARRGGBB" when not opaque).
 */
public class ColorParser {

	public static String encodeToHex(Integer color) {
		if ( color == null ) {
			return null;
		}

		if ( Color.alpha(color) == 0xff ) {
			return String.format(Locale.ENGLISH, "#%06X", color & 0xffffff);
		}

		return String.format(Locale.ENGLISH, "#%08X", color);
	}

	/**
	 * Null, empty or unreadable text gives null.
	 */
	public static Integer decodeFromHex(String hex) {
		if ( hex == null || hex.isEmpty() ) {
			return null;
		}

		try {
			return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
		} catch ( IllegalArgumentException e ) {
			return null;
		}
	}
}
