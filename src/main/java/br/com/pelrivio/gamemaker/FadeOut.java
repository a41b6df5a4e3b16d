/*
 * Builds a new half-second animation taking a view from fully opaque to fully transparent.
 */
package br.com.pelrivio.gamemaker;

import android.view.animation.AlphaAnimation;

public class FadeOut {

	public static AlphaAnimation anim() {
		AlphaAnimation animacao = new AlphaAnimation(1.0f, 0.0f);
		animacao.setDuration(500);
		return animacao;
	}
}
