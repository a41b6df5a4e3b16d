/*
 * Tests the level-selection screen opened by Play: which tiles are locked, paging between pages,
 * the board a tile opens, levels beyond the free version, and giving up a level with back. Tiles
 * are read through JogoTeste.botao, which only finds tiles visible on the current page, so a bare
 * botao call asserts that a level is on screen.
 */
package br.com.pelrivio.gamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import br.com.pelrivio.car.Levels;
import br.com.pelrivio.car.Peca;

import org.junit.Test;

/** Play, the level selection, and opening or giving up a level. */
public class SelecaoFaseTest extends JogoTeste {

    @Test
    public void jogarAbreAPrimeiraPaginaComAsFasesTrancadas() {
        // Level 1 is open with no score, level 2 stays locked, and a score of 60 for level 19
        // leaves both 19 and 20 open while 21 stays locked.
        prefs().edit().putInt("19", 60).commit();
        clicar(telaInicial().btnPlay);
        assertSame(selecao(), telaAtual());
        assertNull(botao(1).imagemCadeado.getParent());
        assertNotNull(botao(2).imagemCadeado.getParent());
        assertEquals("关卡2", botao(2).labelNomeFase.getText().toString());
        assertEquals(View.INVISIBLE, selecao().btnAnterior.getVisibility());

        clicar(selecao().btnProximo);
        assertNull(botao(19).imagemCadeado.getParent());
        assertSame(botao(19), botao(19).ratingBar.getParent());
        assertNull(botao(20).imagemCadeado.getParent());
        assertNotNull(botao(21).imagemCadeado.getParent());
        clicar(selecao().btnAnterior);
        // Only checks that level 18 is on screen again after going back a page.
        botao(18);

        // atualizarBotoes(67) shows a page holding level 1209 where the fourth tile is gone and
        // next is hidden. Clicking next keeps the same tiles.
        selecao().atualizarBotoes(67);
        botao(1209);
        assertEquals(View.GONE, selecao().botoes.get(3).getVisibility());
        assertEquals(View.INVISIBLE, selecao().btnProximo.getVisibility());
        clicar(selecao().btnProximo);
        botao(1209);
    }

    @Test
    public void botaoAbreOTabuleiroDaSuaFase() {
        clicar(telaInicial().btnPlay);
        clicar(botao(1).imageButton);
        assertSame(fase(), telaAtual());
        // Counts the nonzero cells in level 1's grid. The cars must cover exactly that many cells,
        // each one holding the car's own value.
        int[][] grade = new Levels().matriz1[1];
        int celulas = 0;
        for (int[] linha : grade) {
            for (int valor : linha) {
                celulas += valor == 0 ? 0 : 1;
            }
        }
        int cobertas = 0;
        for (Peca peca : pecas()) {
            for (int i = peca.getiStart(); i <= peca.getiEnd(); i++) {
                for (int j = peca.getjStart(); j <= peca.getjEnd(); j++) {
                    assertEquals(peca.getValor(), grade[i][j]);
                    cobertas++;
                }
            }
        }
        assertEquals(celulas, cobertas);
    }

    @Test
    public void faseAcimaDaVersaoGratuitaAbreALoja() {
        // Level 109 opens as a normal board. Level 110 starts the store for the pro version and
        // leaves the selection screen shown.
        prefs().edit().putInt("109", 80).commit();
        clicar(telaInicial().btnPlay);
        selecao().atualizarBotoes(6);
        clicar(botao(109).imageButton);
        assertSame(fase(), telaAtual());
        assertNull(proximaActivity());
        activity.onBackPressed();
        // Back gives up the level; the 700 ms wait lets that finish before Play is clicked again.
        esperar(700);

        clicar(telaInicial().btnPlay);
        selecao().atualizarBotoes(6);
        clicar(botao(110).imageButton);
        Intent loja = proximaActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals(LevelsValues.getUrlProVersion(), loja.getDataString());
        assertSame(selecao(), telaAtual());
    }

    @Test
    public void voltarDuranteAFaseDesisteEMostraOPainelDePerdeu() {
        clicar(telaInicial().btnPlay);
        clicar(botao(1).imageButton);
        // Back during a level gives up. After 800 ms the result panel shows without next or
        // points, and no score is saved for level 1.
        activity.onBackPressed();
        esperar(800);
        PnlConcluiuFase painel = fase().pnlConcluiuFase;
        assertSame(fase(), painel.getParent());
        assertEquals(View.INVISIBLE, painel.imgNext.getVisibility());
        assertEquals(View.INVISIBLE, painel.textPontos.getVisibility());
        assertEquals(0, prefs().getInt("1", 0));

        // Retry restarts the same level running. Giving up again and choosing menu returns home
        // and leaves the level paused.
        clicar(painel.imgRetry);
        assertFalse(fase().isOnPause());
        assertEquals(1, fase().level);
        activity.onBackPressed();
        esperar(800);
        clicar(fase().pnlConcluiuFase.imgMenu);
        esperar(50);
        assertSame(telaInicial(), telaAtual());
        assertTrue(fase().isOnPause());
    }
}
