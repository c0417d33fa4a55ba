/*
 * Small static string helpers for lenient parsing, blank checks, joining, and inserting an icon
 * span into text.
 */
package com.solvezo.solvezo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.Collection;

public class StringUtils {

	public static int convertToInt(final String intStr, final int defaultValue) {
		int result = defaultValue;
		// Blank input and unparsable text both give defaultValue. For example, " 5" is not blank,
		// but parseInt rejects the space, so it also returns the default.
		if (!isNullOrEmpty(intStr)) {
			try {
				result = Integer.parseInt(intStr);
			} catch (NumberFormatException nfe) {}
		}
		return result;
	}

	public static boolean isNullOrEmpty(final String str) {
		if (str == null || str.trim().equals("")) {
			return true;
		}
		return false;
	}

	public static String join(Collection<String> list, String delim) {

		StringBuilder dataBuilder = new StringBuilder();

		for (String elem : list) {
			dataBuilder.append(elem).append(delim);
		}

		// Every element is followed by delim, so the last delim is cut off, and an empty list
		// gives "".
		return dataBuilder.length() == 0 ? "" : dataBuilder.substring(0, dataBuilder.length() - delim.length());
	}
	
	public static SpannableStringBuilder setIconInsideText(Context context, String text, String iconName, int resourceIdImage){
		int pos = text.indexOf(iconName);
		// The icon name becomes two spaces, and the image span below covers the second of them.
		String derecho = text.replace(iconName, "  ");
		ImageSpan is = new ImageSpan(context, resourceIdImage, ImageSpan.ALIGN_BASELINE);
		SpannableStringBuilder ss = new SpannableStringBuilder(derecho);
		ss.setSpan(is, pos + 1, pos + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		return ss;
	}
}
