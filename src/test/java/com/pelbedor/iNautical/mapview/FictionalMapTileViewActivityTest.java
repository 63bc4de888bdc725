/*
 * Opens FictionalMapTileViewActivity with chart extras like those MapListActivity sends. It checks
 * the tiles laid out in the TileView, the side switch, a chart read from Maps/<id>, and the share
 * paths through the SocialAuth adapter. open fixes a 600×400 front and a 500×700 back, and the
 * expected sizes and tile places below follow from those numbers.
 */
package com.pelbedor.iNautical.mapview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbedor.iNautical.R;
import com.pelbedor.iNautical.util.Utils;
import com.qozix.tileview.TileView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FictionalMapTileViewActivityTest {

	private static ActivityController<FictionalMapTileViewActivity> open(String product) {
		Intent intent = new Intent().putExtra("product", product).putExtra("Name", "Harbour Approaches")
				.putExtra("FrontWidth", "600").putExtra("FrontHeight", "400")
				.putExtra("BackWidth", "500").putExtra("BackHeight", "700");
		return Robolectric.buildActivity(FictionalMapTileViewActivity.class, intent).setup();
	}

	/** The chart's size at scale 0.3, and the last tile's place (0.6 of the 500 level) and colour. */
	private static void assertTiles(FictionalMapTileViewActivity viewer, int width, int height,
			int tiles, int left, int top, boolean blue) {
		// Idling lets layout and any posted work run before the view's size and children are read.
		shadowOf(Looper.getMainLooper()).idle();
		TileView tileView = (TileView) ((LinearLayout) viewer.findViewById(R.id.llMapView)).getChildAt(0);
		assertEquals(width, tileView.getWidth());
		assertEquals(height, tileView.getHeight());
		assertEquals(tiles, tileView.getChildCount());
		// Tiles are added row by row, column by column, and missing ones are skipped, so the last
		// child is the last tile that decoded.
		ImageView tile = (ImageView) tileView.getChildAt(tiles - 1);
		assertEquals(left, ((FrameLayout.LayoutParams) tile.getLayoutParams()).leftMargin);
		assertEquals(top, ((FrameLayout.LayoutParams) tile.getLayoutParams()).topMargin);
		int pixel = ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(10, 10);
		// Side A tiles are bluer than red and side B tiles are not, which tells the two sides
		// apart.
		assertEquals(blue, Color.blue(pixel) > Color.red(pixel));
	}

	@Test
	public void chart16ShowsEachSideFromTheAssets() {
		ActivityController<FictionalMapTileViewActivity> controller = open("16");
		// 600×400 at scale 0.3 is 180×120. At the 0.5 level the side is 300×200 px, which gives
		// columns 0 and 1 in one row. The second tile sits at 256 × 0.6 = 153.6, rounded to 154.
		assertTiles(controller.get(), 180, 120, 2, 154, 0, true);

		controller.get().findViewById(R.id.btnSideB).performClick();
		// Side B must still be shown after a pause and resume.
		controller.pause().resume();
		// 500×700 gives 150×210. The 250×350 px level needs one column and two rows, so the last
		// tile sits down at 154.
		assertTiles(controller.get(), 150, 210, 2, 0, 154, false);
	}

	@Test
	public void storedChartLeavesMissingTilesOut() throws Exception {
		// Only row 0, column 1 of side A exists, so column 0 fails to decode and is left out,
		// leaving one tile at left 154.
		File tile = new File(Utils.getPath(), "Maps/99/99-sideA_500_0_1.jpg");
		tile.getParentFile().mkdirs();
		// A side B image is copied in, so a tile that is not blue shows it was read from storage
		// and not from the bundled side A.
		Files.copy(RuntimeEnvironment.getApplication().getAssets().open("map/16-sideB_500_0_0.jpg"), tile.toPath());
		assertTiles(open("99").get(), 180, 120, 1, 154, 0, false);
	}

	private static void share(FictionalMapTileViewActivity viewer, int provider) {
		viewer.findViewById(R.id.btnShare).performClick();
		// The item index follows the order in which the viewer added providers. Here 0 and 2 are
		// the Facebook and email shares the test is named for.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(provider);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sharesThroughFacebookAndEmail() {
		FictionalMapTileViewActivity viewer = open("16").get();
		share(viewer, 0);
		assertEquals("Image Uploaded", ShadowToast.getTextOfLatestToast());
		share(viewer, 2);
		// The email share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND carrying the
		// saved image and the chart name.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/iNautical.png"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Harbour Approaches"));

		// Deleting the image saved by the earlier shares makes the next upload fail. This adapter
		// reports an error only when the bitmap is null.
		new File(Utils.getPath(), "Android/data/com.pelbedor.iNautical/iNautical.png").delete();
		share(viewer, 1);
		assertEquals("Image not Uploaded", ShadowToast.getTextOfLatestToast());
		// No dialog is left showing after the failed upload.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Offline, the email share stops at a network toast.
		share(viewer, 2);
		assertEquals("Please Make sure your internet is working properly.", ShadowToast.getTextOfLatestToast());
	}
}
