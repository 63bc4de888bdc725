/* Stand-in for the TileView library, which no registry serves. */
package com.qozix.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

/** Turns a tile's path into a bitmap, or null when it can't. */
public interface BitmapDecoder {
	Bitmap decode(String path, Context context);
}
