/*
 * Builds a new half-second animation taking a view from fully transparent to fully opaque.
 */
package br.com.pelrivio.gamemaker;

import android.view.animation.AlphaAnimation;

public class FadeIn {

	public static AlphaAnimation anim() {
		AlphaAnimation animacao = new AlphaAnimation(0.0f, 1.0f);
		animacao.setDuration(500);
		return animacao;
	}
}
