/*
 * Returns system typefaces by family and style: bold sans-serif, light sans-serif, or the default
 * face.
 */
package com.zentabex.oasishospital.support;

import android.content.Context;
import android.graphics.Typeface;

/** The app's typefaces, taken from the system's fonts. */
public class TypefaceProvider {

	public TypefaceProvider(Context context) {
	}

	public Typeface loadRobotoBold() {
		// Typeface.create picks a system font by family name, so no font file is read.
		return Typeface.create("sans-serif", Typeface.BOLD);
	}

	public Typeface loadRobotoLight() {
		return Typeface.create("sans-serif-light", Typeface.NORMAL);
	}

	public Typeface getTypeface() {
		return Typeface.DEFAULT;
	}
}
