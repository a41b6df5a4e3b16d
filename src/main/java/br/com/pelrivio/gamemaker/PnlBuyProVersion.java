/*
 * Builds one full-screen panel with a background image, a button that opens a store page in the
 * browser, an exit button guarded by a confirm dialog, and an ad banner at the bottom. The panel
 * is created once through getInstance and then reused. show hands it to LayoutUtils on the UI
 * thread of the principal activity. All bitmaps are decoded and scaled in the constructor, so the
 * first getInstance call carries that cost.
 */
package br.com.pelrivio.gamemaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.pelrivio.memoryfruits.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PnlBuyProVersion extends RelativeLayout {
	ImageButton btnBuyPro = new ImageButton(getContext());
	ImageButton btnExit = new ImageButton(getContext());

	BitmapFactory.Options options = new BitmapFactory.Options();
	/**
	 * Lazily created singleton; the context passed on later getInstance calls is ignored.
	 */
	private static PnlBuyProVersion instance;
	AdView adView;
	ImageView imagemFundo = new ImageView(getContext());

	public static PnlBuyProVersion getInstance(Context context) {
		if (instance == null)
			instance = new PnlBuyProVersion(context);
		return instance;
	}

	private PnlBuyProVersion(Context context) {
		super(context);
		imagemFundo.setLayoutParams(LayoutUtils.getRelativeLayout(480, 800, 0, 0));
		// Giving the background a click listener makes it clickable, so taps on empty areas are
		// consumed here rather than reaching views behind the panel.
		imagemFundo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.out.println("clicou");
				
			}
		});
		int id = R.drawable.inicial;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);

		Bitmap imgFundo = Bitmap.createScaledBitmap(bitmap, LayoutUtils.getLarguraEscalada(480), LayoutUtils.getAlturaEscalada(800), true);

		imagemFundo.setImageBitmap(imgFundo);
		addView(imagemFundo);

	
		id = R.drawable.buypro;
		bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);

		Bitmap imgBotao = Bitmap.createScaledBitmap(bitmap, LayoutUtils.getLarguraEscalada(400), LayoutUtils.getAlturaEscalada(70), true);

		btnBuyPro.setLayoutParams(LayoutUtils.getRelativeLayout(400, 70, 40, 400));
		// Clearing the button background leaves only the scaled image, without the default button
		// frame.
		btnBuyPro.setBackgroundDrawable(null);
		btnBuyPro.setImageBitmap(imgBotao);
		addView(btnBuyPro);

		btnBuyPro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The intent is started from the principal activity held by ApplicationContext,
				// not from this view's context.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.me"));
				ApplicationContext.getInstance().getActivityPrincipal().startActivity(browserIntent);

			}
		});

		
		id = R.drawable.exit;
		bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);

		imgBotao = Bitmap.createScaledBitmap(bitmap, LayoutUtils.getLarguraEscalada(400), LayoutUtils.getAlturaEscalada(70), true);

		btnExit.setLayoutParams(LayoutUtils.getRelativeLayout(400, 70, 40, 480));
		btnExit.setBackgroundDrawable(null);
		btnExit.setImageBitmap(imgBotao);

		addView(btnExit);

		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				// The positive button finishes the principal activity and then ends the process
				// with System.exit(0); the negative button only closes the dialog.
				builder.setTitle("Exit").setMessage("Do you want to exit").setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ApplicationContext.getInstance().getActivityPrincipal().finish();
						System.exit(0);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				builder.show();
			}
		});
		// The banner is tied to the principal activity rather than the constructor's context, and
		// its ad unit id comes from ApplicationContext.
		adView = new AdView(ApplicationContext.getInstance().getActivityPrincipal());
		adView.setAdUnitId(ApplicationContext.getInstance().getIdAdMob());
		adView.setAdSize(AdSize.SMART_BANNER);
		addView(adView);
		// Set after addView, these parameters replace the ones addView assigned.
		adView.setLayoutParams(LayoutUtils.getRelativeLayout(480, 100, 0, 700));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	public void show() {
		// Posting to the UI thread lets show be called from any thread, since views may only be
		// attached on the UI thread.
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				LayoutUtils.showScreen(instance);
			}
		});
	}

}
