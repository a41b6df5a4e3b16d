/*
 * Publishes a score to the player's Facebook feed. publicarPontuacaoFacebook signs the player in
 * only when the context holds no Facebook user id, and caches that id afterwards. It then hands
 * over to publicar, which builds the message, posts it and can open the leaderboard. publicarFace
 * is a shortcut that uses the home screen's total. Request failures are logged and never stop the
 * flow.
 */
package br.com.pelrivio.gamemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import br.com.pelrivio.memoryfruits.R;

import com.facebook.android.Facebook;
import com.facebook.android.Util;
import com.scoreloop.client.android.core.demo.simple.LeaderboardActivity;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Posts the player's score to the Facebook feed, signing the player in first when needed.
 */
public class FacebookUtils {

	/**
	 * abrirRanking opens the leaderboard once the score is posted.
	 */
	public static void publicarPontuacaoFacebook(final boolean abrirRanking, final int pontos) {
		final Activity activity = ApplicationContext.getInstance().getActivityPrincipal();
		// A new client is built on each call from the app id string resource.
		final Facebook facebook = new Facebook(activity.getString(R.string.app_id));
		if (ApplicationContext.getInstance().getIdFacebook() == null) {
			facebook.authorize(activity, new Facebook.DialogListener() {
				public void onComplete(Bundle values) {
					try {
						// Caches the user id so later posts skip the sign-in dialog. If this
						// fails, the id stays null and the next post asks again.
						ApplicationContext.getInstance().setIdFacebook(Util.parseJson(facebook.request("me")).getString("id"));
					} catch (Exception e) {
						Logger.getLogger(FacebookUtils.class.getName()).log(Level.SEVERE, null, e);
					}
					// Posting goes ahead even when the id lookup failed.
					publicar(facebook, abrirRanking, pontos);
				}
			});
		} else {
			publicar(facebook, abrirRanking, pontos);
		}
	}

	/**
	 * Posts the home screen's total score without opening the leaderboard.
	 */
	public static void publicarFace() {
		Activity activity = ApplicationContext.getInstance().getActivityPrincipal();
		publicarPontuacaoFacebook(false, PnlTelaInicial.getInstance(activity).totalScore);
	}

	private static void publicar(Facebook facebook, boolean abrirRanking, int pontos) {
		Activity activity = ApplicationContext.getInstance().getActivityPrincipal();
		Bundle params = new Bundle();
		// The message combines the game name flag, the points and the localized word for points.
		params.putString("message", "我在" + ApplicationContext.getInstance().getFlagNomeJogo() + "中获得了"
				+ pontos + activity.getString(R.string.pontos) + "！");
		try {
			// The reply is parsed only so that an error response raises and gets logged. The
			// leaderboard still opens afterwards.
			Util.parseJson(facebook.request("me/feed", params, "POST"));
		} catch (Exception e) {
			Logger.getLogger(FacebookUtils.class.getName()).log(Level.SEVERE, null, e);
		}
		if (abrirRanking) {
			activity.startActivity(new Intent(activity, LeaderboardActivity.class));
		}
	}
}
