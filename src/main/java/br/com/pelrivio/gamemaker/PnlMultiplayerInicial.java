package br.com.pelrivio.gamemaker;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Multiplayer start screen, for games that allow multiplayer. This game does not, so the panel
 * stays empty.
 */
public class PnlMultiplayerInicial extends RelativeLayout {

	private static PnlMultiplayerInicial instance;

	public static PnlMultiplayerInicial getInstance(Context context) {
		if (instance == null) {
			instance = new PnlMultiplayerInicial(context);
		}
		return instance;
	}

	private PnlMultiplayerInicial(Context context) {
		super(context);
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
	}

	public void show() {
		ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutUtils.showScreen(instance);
			}
		});
	}
}
