/*
 * Tests winning level 2 through JogoTeste.vencerFase2: the saved score, the stars and points on
 * the win panel, the new total on the home screen and the unlocked next level. It also checks the
 * win panel's retry, next and menu buttons, and the home screen's retry.
 */
package br.com.pelrivio.gamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** Winning a level, and the win panel's buttons. */
public class VitoriaTest extends JogoTeste {

    @Test
    public void tirarOCarroVenceSalvaOsPontosELiberaAProximaFase() {
        // With 40 stored for level 1, the home total after the win is 40 plus the level 2 score,
        // which must be at least 95.
        prefs().edit().putInt("1", 40).commit();
        clicar(telaInicial().btnPlay);
        clicar(botao(2).imageButton);
        vencerFase2();

        PnlConcluiuFase painel = fase().pnlConcluiuFase;
        int pontos = prefs().getInt("2", 0);
        assertTrue(pontos >= 95);
        assertEquals(pontos + "分", painel.textPontos.getText().toString());
        for (View estrela : new View[] {painel.imgStar1, painel.imgStar2, painel.imgStar3}) {
            assertEquals(View.VISIBLE, estrela.getVisibility());
        }

        clicar(painel.imgMenu);
        esperar(50);
        assertSame(telaInicial(), telaAtual());
        assertEquals("积分:" + (40 + pontos) + " 分", telaInicial().rankingAcumulado.getText().toString());
        clicar(telaInicial().btnPlay);
        // After the win, level 3 opens and level 2's tile shows its rating.
        assertNull(botao(3).imagemCadeado.getParent());
        assertSame(botao(2), botao(2).ratingBar.getParent());
    }

    @Test
    public void painelDeVitoriaRepeteAvancaEVoltaAoMenu() {
        // Opens level 2 directly on the level panel.
        fase().atualizarTela(2, 1);
        LayoutUtils.showScreen(fase());
        vencerFase2();
        // Retry removes the win panel and rebuilds level 2's board, so the car on row 2 is at
        // column 0 again.
        clicar(fase().pnlConcluiuFase.imgRetry);
        assertNull(fase().pnlConcluiuFase);
        assertEquals(2, fase().level);
        assertEquals(0, peca(2, 0).getjStart());
        assertFalse(fase().isOnPause());

        vencerFase2();
        // Next moves on to level 3, running.
        clicar(fase().pnlConcluiuFase.imgNext);
        assertEquals(3, fase().level);
        assertFalse(fase().isOnPause());

        activity.onBackPressed();
        esperar(800);
        clicar(fase().pnlConcluiuFase.imgMenu);
        esperar(50);
        assertSame(telaInicial(), telaAtual());
        // The home screen's retry reopens the last level played, 3, running.
        clicar(telaInicial().btnRetry);
        assertSame(fase(), telaAtual());
        assertEquals(3, fase().level);
        assertFalse(fase().isOnPause());
    }
}
