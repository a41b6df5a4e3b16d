/*
 * Level-selection panel kept as a singleton. The constructor lays out a fixed set of tiles, one
 * per LevelsValues.getQuantidadeFases(), plus previous and next buttons. atualizarBotoes then
 * relabels those same tiles for a page, so changing pages never creates views. setMundo passes the
 * chosen world to every tile. The arrows call atualizarBotoes, which clamps the page and hides
 * tiles past the last level.
 */
package br.com.pelrivio.gamemaker;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import br.com.pelrivio.memoryfruits.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Level selection: one page of BotaoSelecaoFase tiles in a scrolling grid, with buttons for the
 * previous and the next page.
 */
public class PnlSelecaoFase extends RelativeLayout {

	private static PnlSelecaoFase instance;

	/**
	 * Indexed by position on the page, not by level number; atualizarBotoes relies on this order.
	 */
	List<BotaoSelecaoFase> botoes = new ArrayList<BotaoSelecaoFase>();
	ImageButton btnAnterior;
	ImageButton btnProximo;
	/**
	 * The current page, counted from 0. It changes only through atualizarBotoes, which keeps it in
	 * range.
	 */
	int pagina;
	int mundo;

	public static PnlSelecaoFase getInstance(Context context) {
		if (instance == null) {
			instance = new PnlSelecaoFase(context);
		}
		return instance;
	}

	private PnlSelecaoFase(Context context) {
		super(context);
		setLayoutParams(LayoutUtils.getLayoutFullScreen());

		ImageView imagemFundo = new ImageView(context);
		imagemFundo.setLayoutParams(LayoutUtils.getLayoutFullScreen());
		imagemFundo.setBackgroundResource(R.drawable.inicial);
		addView(imagemFundo);

		ScrollView scroll = new ScrollView(context);
		// The scroll area sits below a 90-unit top band and ends at 690, above the button row at y
		// 710.
		scroll.setLayoutParams(LayoutUtils.getRelativeLayout(480, 600, 0, 90));
		RelativeLayout grade = new RelativeLayout(context);
		scroll.addView(grade);
		addView(scroll);

		// Four tiles of 120x200 a row.
		for (int i = 0; i < LevelsValues.getQuantidadeFases(); i++) {
			BotaoSelecaoFase botao = new BotaoSelecaoFase(i + 1);
			// Column i % 4 and row i / 4, in base units. Tile 5 goes to x 120, y 200. With 18
			// tiles the grid has five rows, and the last row holds two tiles.
			botao.setLayoutParams(LayoutUtils.getRelativeLayout(120, 200, (i % 4) * 120, (i / 4) * 200));
			grade.addView(botao);
			botoes.add(botao);
		}

		btnAnterior = new ImageButton(context);
		btnAnterior.setBackgroundResource(R.drawable.btnanterior);
		btnAnterior.setLayoutParams(LayoutUtils.getRelativeLayout(200, 70, 20, 710));
		btnAnterior.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// There is no bounds check here because atualizarBotoes clamps the page.
				atualizarBotoes(pagina - 1);
			}
		});
		addView(btnAnterior);

		btnProximo = new ImageButton(context);
		btnProximo.setBackgroundResource(R.drawable.btnproximo);
		btnProximo.setLayoutParams(LayoutUtils.getRelativeLayout(200, 70, 260, 710));
		btnProximo.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				atualizarBotoes(pagina + 1);
			}
		});
		addView(btnProximo);
	}

	public void setMundo(int mundo) {
		this.mundo = mundo;
		for (BotaoSelecaoFase botao : botoes) {
			botao.setMundo(mundo);
		}
	}

	/**
	 * Shows page pagina (from 0): levels pagina*n+1 to pagina*n+n, none past the last level.
	 */
	public void atualizarBotoes(int pagina) {
		int n = LevelsValues.getQuantidadeFases();
		// With 18 tiles a page and a last level of 1209, ultimaPagina is 1208 / 18 = 67.
		int ultimaPagina = (LevelsValues.ultimaFase - 1) / n;
		// Clamps the page into 0..ultimaPagina, so a click past either end redraws the edge page.
		this.pagina = Math.max(0, Math.min(pagina, ultimaPagina));
		for (int i = 0; i < n; i++) {
			int level = this.pagina * n + i + 1;
			BotaoSelecaoFase botao = botoes.get(i);
			// On page 67 the levels run from 1207 to 1224, so the tiles for 1210 onward are
			// hidden.
			if (level > LevelsValues.ultimaFase) {
				botao.setVisibility(View.GONE);
			} else {
				botao.setVisibility(View.VISIBLE);
				botao.atualizar(level);
			}
		}
		// Each arrow is hidden when there is no page in its direction.
		btnAnterior.setVisibility(this.pagina > 0 ? View.VISIBLE : View.INVISIBLE);
		btnProximo.setVisibility(this.pagina < ultimaPagina ? View.VISIBLE : View.INVISIBLE);
	}
}
