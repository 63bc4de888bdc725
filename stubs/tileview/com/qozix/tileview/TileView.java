/* Stand-in for the TileView library, which no registry serves: no markers, no gestures. */
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qozix.tileview.graphics.BitmapDecoder;

import java.util.Map;
import java.util.TreeMap;

/** Shows an image of setSize as 256 px tiles of the detail level that fits the scale. */
public class TileView extends FrameLayout {

	private static final int TILE_SIZE = 256;

	private final TreeMap<Float, String> detailLevels = new TreeMap<Float, String>();
	private BitmapDecoder decoder;
	private int width;
	private int height;
	private double scale = 1;
	private double minScale = 0;
	private double maxScale = Double.MAX_VALUE;

	public TileView(Context context) {
		super(context);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** pattern holds %row% and %col%. */
	public void addDetailLevel(float scale, String pattern, String unused) {
		// The third argument is ignored. In TileView it names a downsample image drawn beneath the
		// tiles.
		detailLevels.put(scale, pattern);
	}

	public void setDecoder(BitmapDecoder decoder) {
		this.decoder = decoder;
	}

	public void setScaleLimits(double min, double max) {
		minScale = min;
		maxScale = max;
	}

	/** Markers are not drawn here. */
	public void setMarkerAnchorPoints(float x, float y) {
	}

	public void setScale(double scale) {
		this.scale = Math.max(minScale, Math.min(maxScale, scale));
	}

	public void moveToAndCenter(double x, double y) {
		int left = (int) Math.round(x * scale - getWidth() / 2.0);
		int top = (int) Math.round(y * scale - getHeight() / 2.0);
		int right = (int) Math.max(0, Math.round(width * scale) - getWidth());
		int bottom = (int) Math.max(0, Math.round(height * scale) - getHeight());
		scrollTo(Math.max(0, Math.min(right, left)), Math.max(0, Math.min(bottom, top)));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize((int) Math.round(width * scale), widthMeasureSpec),
				resolveSize((int) Math.round(height * scale), heightMeasureSpec));
	}

	/** Nothing pauses here; requestRender draws. */
	public void resume() {
	}

	/**
	 * Shows the tiles that decode of the level with the smallest scale not below the current one
	 * (else the largest), scaled to the current scale.
	 */
	public void requestRender() {
		// Tiles are decoded here at once, on the calling thread, where TileView renders them in
		// the background.
		removeAllViews();
		Map.Entry<Float, String> level = detailLevels.ceilingEntry((float) scale);
		if (level == null) {
			level = detailLevels.lastEntry();
		}
		if (level == null) {
			return;
		}
		double factor = scale / level.getKey();
		for (int row = 0; row * TILE_SIZE < height * level.getKey(); row++) {
			for (int column = 0; column * TILE_SIZE < width * level.getKey(); column++) {
				Bitmap bitmap = decoder.decode(level.getValue().replace("%row%", "" + row)
						.replace("%col%", "" + column), getContext());
				if (bitmap != null) {
					ImageView tile = new ImageView(getContext());
					tile.setScaleType(ImageView.ScaleType.FIT_XY);
					tile.setImageBitmap(bitmap);
					LayoutParams params = new LayoutParams((int) Math.round(bitmap.getWidth() * factor),
							(int) Math.round(bitmap.getHeight() * factor));
					params.leftMargin = (int) Math.round(column * TILE_SIZE * factor);
					params.topMargin = (int) Math.round(row * TILE_SIZE * factor);
					addView(tile, params);
				}
			}
		}
	}
}
