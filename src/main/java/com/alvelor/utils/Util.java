/*
 * Converts a bitmap to PNG bytes.
 */
package com.alvelor.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util
{
	/**
	 * The bitmap as PNG bytes. The bitmap is recycled afterwards when needRecycle is set.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 has no effect; recycling comes after compress because a
		// recycled bitmap can't be read.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle)
			bmp.recycle();
		return output.toByteArray();
	}
}
