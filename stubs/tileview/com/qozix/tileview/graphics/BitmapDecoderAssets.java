/* Stand-in for the TileView library, which no registry serves. */
package com.qozix.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes tiles from the app's assets. */
public class BitmapDecoderAssets implements BitmapDecoder {
	@Override
	public Bitmap decode(String path, Context context) {
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
