package br.com.pelrivio.gamemaker;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * World selection, for games with categories. This game has none, so the panel stays empty.
 */
public class PnlSelecaoMundo extends RelativeLayout {

	private static PnlSelecaoMundo instance;

	public static PnlSelecaoMundo getInstance(Context context) {
		if (instance == null) {
			instance = new PnlSelecaoMundo(context);
		}
		return instance;
	}

	private PnlSelecaoMundo(Context context) {
		super(context);
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
	}
}
