package br.com.pelrivio.gamemaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened by the promotion notification: shows the promoted app's store page and closes.
 */
public class ActivityClicouNaNotificacao extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getExtras().getString("urlAppsPromovidoPrincipal");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
		finish();
	}
}
