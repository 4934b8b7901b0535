/*
 * Loads fonts by name from the app's assets fonts folder and keeps each loaded Typeface in a
 * static map, so later calls for the same name return the same object.
 */
package com.veltarex.sdl.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public class TypefaceCache {

	private static final SimpleArrayMap<String, Typeface> typefaceCache = new SimpleArrayMap<String, Typeface>();

	public static Typeface loadTypeface(Context context, String typeface) {
		// Locking the map makes the check, load and insert one step. A name "Title" reads
		// fonts/Title.ttf.
		synchronized (typefaceCache) {
			if (!typefaceCache.containsKey(typeface)) {
				Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s.ttf", typeface));
				typefaceCache.put(typeface, t);
				return t;
			} else {
				return typefaceCache.get(typeface);
			}
		}
	}

}
