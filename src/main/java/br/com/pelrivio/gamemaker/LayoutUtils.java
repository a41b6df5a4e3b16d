package br.com.pelrivio.gamemaker;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Positions and sizes are written for a 480x800 portrait screen (800x480 in landscape) and scaled
 * here to the Activity's real screen.
 */
public class LayoutUtils {

	private static DisplayMetrics getTela() {
		return ApplicationContext.getInstance().getActivityPrincipal().getResources().getDisplayMetrics();
	}

	public static boolean isLandscape() {
		return ApplicationContext.getInstance().getActivityPrincipal().getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int getLarguraEscalada(int largura) {
		return largura * getTela().widthPixels / (isLandscape() ? 800 : 480);
	}

	public static int getAlturaEscalada(int altura) {
		return altura * getTela().heightPixels / (isLandscape() ? 480 : 800);
	}

	public static RelativeLayout.LayoutParams getRelativeLayout(int largura, int altura, int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLarguraEscalada(largura),
				getAlturaEscalada(altura));
		params.leftMargin = getLarguraEscalada(x);
		params.topMargin = getAlturaEscalada(y);
		return params;
	}

	public static RelativeLayout.LayoutParams getLayoutFullScreen() {
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Makes the panel the Activity's whole content, taking it out of wherever it was shown before.
	 */
	public static void showScreen(View tela) {
		if (tela.getParent() != null) {
			((ViewGroup) tela.getParent()).removeView(tela);
		}
		Activity activity = ApplicationContext.getInstance().getActivityPrincipal();
		activity.setContentView(tela);
	}
}
