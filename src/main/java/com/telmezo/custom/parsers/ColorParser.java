package com.telmezo.custom.parsers;

import android.graphics.Color;

import java.util.Locale;

/**
 * Converts colours to and from "#AARRGGBB" strings (reads "#RRGGBB" too).
 */
public class ColorParser {

	public static String encodeToHex(Integer color) {
		return color != null ? String.format(Locale.ENGLISH, "#%08X", color) : null;
	}

	public static Integer decodeFromHex(String hex) {
		return hex != null ? Color.parseColor(hex) : null;
	}
}
