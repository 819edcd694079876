/*
 * Static helpers with no shared state: asset image decoding, random option index sets, and
 * resetting an option's text colour.
 */
package com.pelsania.hanzi.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the learning screens: asset pictures, shuffled answer options and the option look.
 */
public class ComUtil {

	/** Decodes the asset dir + name + ".jpg" (dir "" is the assets root); null when it is missing. */
	public static Bitmap getImageFromAssetFile(String name, Context context, String dir) {
		InputStream in = null;
		try {
			in = context.getAssets().open(dir + name + ".jpg");
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Any failure, a missing asset or a read error, gives null. A stream that is not an
			// image also gives null from decodeStream.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns count distinct indexes from 0 to max inclusive, in random order, one of which is
	 * must. count must not exceed max + 1.
	 */
	public static int[] getRandom(int must, int count, int max) {
		// Every index from 0 to max except must. If must is outside that range, all max + 1
		// indexes go in.
		List<Integer> others = new ArrayList<Integer>();
		for (int i = 0; i <= max; i++) {
			if (i != must) {
				others.add(i);
			}
		}
		Collections.shuffle(others);
		// Takes count - 1 random others. Example: must 2, count 4, max 5 gives others {0,1,3,4,5}
		// shuffled, three of them kept, then 2 added. count 0, or count - 1 above the size of
		// others, makes subList throw.
		List<Integer> picked = new ArrayList<Integer>(others.subList(0, count - 1));
		picked.add(must);
		// Shuffling again keeps must from always sitting last.
		Collections.shuffle(picked);
		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = picked.get(i);
		}
		return result;
	}

	/** Gives an option its normal look before a question: text in the colour type, -1 for black. */
	public static void setWordType(TextView tv, int type) {
		// type is an ARGB colour int. -1 is also the int for opaque white, so white itself cannot
		// be chosen this way.
		tv.setTextColor(type == -1 ? Color.BLACK : type);
	}
}
