/*
 * Shows one side of a two-sided map as zoomable tiles. onCreate reads the map's SKU, name, product
 * id and per-side pixel sizes from the intent extras. onResume then builds a TileView for the
 * stored product and side. The side buttons rebuild the view and record the side so later resumes
 * keep it. For sharing, copyFile writes the launcher icon as a PNG under Utils.getPath(). The
 * share button's provider menu then either uploads that PNG with a caption or opens an email
 * chooser with it attached.
 */
package com.pelbedor.iNautical.mapview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.qozix.tileview.TileView;
import com.qozix.tileview.graphics.BitmapDecoderAssets;
import com.pelbedor.iNautical.R;
import com.pelbedor.iNautical.util.CustomBitmapDecoder;
import com.pelbedor.iNautical.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class FictionalMapTileViewActivity extends TileViewActivity implements
		View.OnClickListener {

	private SocialAuthAdapter socialAuthAdapter;

	private ProgressDialog mDialog;

	private String sku = "";
	private String name = "";
	private String side = "";

	/**
	 * These hold decimal integer text, because setMapByID passes them to Integer.parseInt and
	 * Double.parseDouble. A missing extra leaves null here, and parsing then throws.
	 */
	private String frontHeight = "";
	private String frontWidth = "";
	private String backHeight = "";
	private String backWidth = "";
	private String product = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These ids exist only because super.onCreate has already set the map_view layout, so that
		// call must stay first.
		btnSideB = (Button) findViewById(R.id.btnSideB);
		btnSideA = (Button) findViewById(R.id.btnSideA);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnSideA.setOnClickListener(this);
		btnSideB.setOnClickListener(this);

		sku = getIntent().getExtras().getString("SKU");
		frontHeight = getIntent().getExtras().getString("FrontHeight");
		frontWidth = getIntent().getExtras().getString("FrontWidth");
		backHeight = getIntent().getExtras().getString("BackHeight");
		backWidth = getIntent().getExtras().getString("BackWidth");
		name = getIntent().getExtras().getString("Name");

		product = getIntent().getExtras().getString("product");

		// Product "16" selects the tiles bundled in assets. Every other id reads tiles from
		// external storage (see setMapByID).
		if (product == null) {
			product = "16";
		}

		System.out.println("sku :: " + sku);
		System.out.println("frontHeight :: " + frontHeight);
		System.out.println("frontWidth :: " + frontWidth);
		System.out.println("backHeight :: " + backHeight);
		System.out.println("backWidth :: " + backWidth);
		System.out.println("name :: " + name);
		System.out.println("product :: " + product);

		// The first onResume, which follows onCreate, renders this side.
		side = "sideA";

		copyFile();

		// Each provider is registered with its icon. enable attaches the provider menu to
		// btnShare, and ResponseListener receives the user's choice.
		socialAuthAdapter = new SocialAuthAdapter(new ResponseListener());
		socialAuthAdapter.addProvider(SocialAuthAdapter.Provider.FACEBOOK, R.drawable.facebook);
		socialAuthAdapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);
		socialAuthAdapter.addProvider(SocialAuthAdapter.Provider.EMAIL, R.drawable.email);
		socialAuthAdapter.enable(btnShare);

	}

	/**
	 * Writes the PNG that both share paths read from the same fixed path. Errors are only printed,
	 * so the file may be missing when sharing later. The quality value 90 has no effect for PNG.
	 */
	private void copyFile() {

		Bitmap mainImageBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);

		File f = new File(Utils.getPath()
				+ "/Android/data/com.pelbedor.iNautical/");
		if (!f.exists()) {

			f.mkdirs();
		}
		File newFile = new File(f, "iNautical.png");

		try {

			FileOutputStream out = new FileOutputStream(newFile);
			mainImageBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void shareEmail() {
		// When offline, only a toast is shown and no intent is sent.
		if (Utils.isOnline(this)) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("plain/text");
			File f = new File(Utils.getPath()
					+ "/Android/data/com.pelbedor.iNautical/");
			File newFile = new File(f, "iNautical.png");
			sendIntent
					.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"iNautical: "
									+ name
									+ ". https://play.google.com/store/apps/details?id=com.pelbedor.iNautical");
			startActivity(Intent.createChooser(sendIntent,
					"Choose an Email client :"));
		} else {
			Toast.makeText(this,
					"Please Make sure your internet is working properly.",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume() {
		// Rendering uses the stored side, so returning to the activity shows whichever side was
		// last chosen.
		setMapByID(product, side);
		super.onResume();
	}

	private void placeMarker(int id, double x, double y) {
		ImageView marker = new ImageView(this);
		marker.setImageResource(id);

	}

	/**
	 * Replaces any earlier TileView in llMapView with a new one sized to the chosen side. frameTo
	 * posts the centring call so it runs once the view is attached.
	 */
	private void setMapByID(String id, String side) {
		System.out.println("ID :: " + id + " SIDE :: " + side);
		TileView tileView = new TileView(this);
		llMapView.removeAllViews();
		llMapView.clearDisappearingChildren();
		if (side.equalsIgnoreCase("sideA")) {
			tileView.setSize(Integer.parseInt(frontWidth),
					Integer.parseInt(frontHeight));
			frameTo(Double.parseDouble(frontWidth),
					Double.parseDouble(frontHeight), tileView);
		} else {
			tileView.setSize(Integer.parseInt(backWidth),
					Integer.parseInt(backHeight));
			frameTo(Double.parseDouble(backWidth),
					Double.parseDouble(backHeight), tileView);
		}

		// For example, id "16" with "sideA" gives "map/16-sideA_1000_%row%_%col%.jpg", which
		// BitmapDecoderAssets reads from assets. TileView fills in %row% and %col% per tile. The
		// four levels pair scales 1, 0.5, 0.25 and 0.125 with file-name numbers 1000, 500, 250 and
		// 125.
		if (id.equalsIgnoreCase("16")) {
			tileView.setDecoder(new BitmapDecoderAssets());
			tileView.addDetailLevel(1.000f, "map/" + id + "-" + side
					+ "_1000_%row%_%col%.jpg", "");
			tileView.addDetailLevel(0.500f, "map/" + id + "-" + side
					+ "_500_%row%_%col%.jpg", "");
			tileView.addDetailLevel(0.250f, "map/" + id + "-" + side
					+ "_250_%row%_%col%.jpg", "");
			tileView.addDetailLevel(0.125f, "map/" + id + "-" + side
					+ "_125_%row%_%col%.jpg", "");
		} else {
			// Same four levels, but read by CustomBitmapDecoder from
			// <path>/Maps/<id>/<id>-<side>_<level>_%row%_%col%.jpg.
			tileView.setDecoder(new CustomBitmapDecoder());
			tileView.addDetailLevel(
					1.000f,
					Utils.getPath()
							+ "/"
							+ "Maps/"
							+ id
							+ "/"
							+ id
							+ "-"
							+ side
							+ "_1000_%row%_%col%.jpg",
					"");
			tileView.addDetailLevel(
					0.500f,
					Utils.getPath()
							+ "/"
							+ "Maps/"
							+ id
							+ "/"
							+ id
							+ "-"
							+ side
							+ "_500_%row%_%col%.jpg",
					"");
			tileView.addDetailLevel(
					0.250f,
					Utils.getPath()
							+ "/"
							+ "Maps/"
							+ id
							+ "/"
							+ id
							+ "-"
							+ side
							+ "_250_%row%_%col%.jpg",
					"");
			tileView.addDetailLevel(
					0.125f,
					Utils.getPath()
							+ "/"
							+ "Maps/"
							+ id
							+ "/"
							+ id
							+ "-"
							+ side
							+ "_125_%row%_%col%.jpg",
					"");
		}
		// Zoom is limited to scale 0 to 2 and starts at 0.3. The -0.5 anchors centre markers on
		// their coordinates.
		tileView.setScaleLimits(0, 2);
		tileView.setMarkerAnchorPoints(-0.5f, -0.5f);
		tileView.setScale(.3);
		llMapView.addView(tileView);
		// resume and requestRender start tile loading for the new view.
		tileView.resume();
		tileView.requestRender();
		llMapView.invalidate();
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		if (v == btnSideA) {

			// The side is stored after rendering, so later onResume calls redraw this same side.
			setMapByID(product, "sideA");
			side = "sideA";

		} else if (v == btnSideB) {

			setMapByID(product, "sideB");
			side = "sideB";

		}

	}

	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			// The adapter reports the chosen provider under "provider". Facebook and Twitter get
			// an image upload, and any other provider falls through to the email chooser.
			String pvrName = values.getString("provider");
			if (pvrName.equalsIgnoreCase("facebook")
					|| pvrName.equalsIgnoreCase("twitter")) {
				try {
					File f = new File(Utils.getPath()
							+ "/Android/data/com.pelbedor.iNautical/");
					File newFile = new File(f, "iNautical.png");

					Bitmap mBitmap = BitmapFactory.decodeFile(newFile
							.getAbsolutePath());
					// This dialog stays up until UploadImageListener dismisses it when the async
					// upload reports back.
					mDialog = ProgressDialog.show(
							FictionalMapTileViewActivity.this, "", "Loading..");

					socialAuthAdapter
							.uploadImageAsync(
									"iNautical: "
											+ name
											+ ". https://play.google.com/store/apps/details?id=com.pelbedor.iNautical",
									"iNautical.png", mBitmap, 0,
									new UploadImageListener());
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				shareEmail();
			}
		}

		@Override
		public void onBack() {
			Log.d("Share-Button", "Dialog Closed by pressing Back Key");

		}

		@Override
		public void onCancel() {
			Log.d("ShareButton", "Authentication Cancelled");

		}

		@Override
		public void onError(SocialAuthError error) {
			Log.d("ShareButton", "Authentication Error: "
					+ error.getMessage());
		}

	}

	// Reports the result of the image upload
	private final class UploadImageListener implements
			SocialAuthListener<Integer> {
		@Override
		public void onExecute(String provider, Integer status) {
			// The guard handles an error callback arriving when the dialog was never shown or is
			// already closed.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			try {
				// 200, 201 and 204 are the HTTP success codes. A null status, as passed by
				// onError, throws NullPointerException on unboxing, and the catch reports failure.
				if (status == 200 || status == 201 || status == 204)
					Toast.makeText(FictionalMapTileViewActivity.this,
							"Image Uploaded", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(FictionalMapTileViewActivity.this,
							"Image not Uploaded", Toast.LENGTH_SHORT).show();
			} catch (NullPointerException e) {
				Toast.makeText(FictionalMapTileViewActivity.this,
						"Image not Uploaded", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(SocialAuthError e) {
			// Reuses onExecute, so the dialog is dismissed and the null status yields "Image not
			// Uploaded".
			onExecute(null, null);
		}

	}

}
