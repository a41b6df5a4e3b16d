/*
 * Robolectric tests of the board panel PnlImplementacaoTela, using the helpers from JogoTeste.
 * Each test opens a level with abrir, then drags cars and presses buttons. It checks car
 * positions, the matriz grid, the move counter text, the undo history, which sounds the SoundPool
 * played and whether the exit animation started.
 */
package br.com.pelrivio.car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import br.com.pelrivio.gamemaker.JogoTeste;
import br.com.pelrivio.gamemaker.LayoutUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/** The board: reading a level's grid into cars, moving them, undo, sound, restart and the exit. */
public class TabuleiroTest extends JogoTeste {

    private PnlImplementacaoTela tela() {
        return PnlImplementacaoTela.getInstance(activity);
    }

    /**
     * Shows the panel as the Activity content first, then loads the level.
     */
    private void abrir(int nivel) {
        LayoutUtils.showScreen(tela());
        tela().atualizarTela(nivel, 1);
    }

    /**
     * SoundManager keeps its SoundPool private, so reflection fetches it for Robolectric's shadow,
     * which records the resources played.
     */
    private ShadowSoundPool som() throws Exception {
        Field campo = tela().soundManager.getClass().getDeclaredField("soundPool");
        campo.setAccessible(true);
        return shadowOf((SoundPool) campo.get(tela().soundManager));
    }

    /**
     * Copies row by row, because cloning only the outer array would share rows with the live grid
     * and the snapshot would change with each move.
     */
    private static int[][] copia(int[][] grade) {
        int[][] copia = new int[6][];
        for (int i = 0; i < 6; i++) {
            copia[i] = grade[i].clone();
        }
        return copia;
    }

    @Test
    public void arrastarMoveUmaCasaLivreContaETocaOSom() throws Exception {
        abrir(2);
        Peca carro = peca(1, 2);
        // In level 2, a 30-unit drag leaves the car at (1, 2) in place, and a 50-unit drag right
        // leaves the car at (2, 0) in place; neither counts as a move.
        arrastar(carro, 0, -30);
        arrastar(peca(2, 0), 50, 0);
        assertEquals(1, carro.getiStart());
        assertEquals(0, peca(2, 0).getjStart());
        assertEquals("0", tela().textMoves.getText().toString());

        // A 50-unit drag up moves the value-82 car from rows 1-2 to rows 0-1 of column 2, counts
        // one move and plays the car sound.
        arrastar(carro, 0, -50);
        assertEquals(0, carro.getiStart());
        assertEquals(82, tela().matriz[0][2]);
        assertEquals(0, tela().matriz[2][2]);
        assertEquals("1", tela().textMoves.getText().toString());
        assertTrue(som().wasResourcePlayed(R.raw.carro));

        // Up from row 0 is off the board and sideways is across a down car, so neither drag moves
        // the car or adds to the count.
        arrastar(carro, 0, -50);
        arrastar(carro, 50, 0);
        assertEquals(0, carro.getiStart());
        assertEquals("1", tela().textMoves.getText().toString());
    }

    @Test
    public void desfazerVoltaOsMovimentosDoUltimoAoPrimeiro() {
        abrir(2);
        int[][] inicio = copia(tela().matriz);
        arrastar(peca(1, 2), 0, -50);
        arrastar(peca(2, 3), 0, 50);
        arrastar(peca(0, 3), 50, 0);
        assertEquals("3", tela().textMoves.getText().toString());
        // Undo reverses the last move first: the third car returns to column 3 while the second
        // stays at row 3.
        clicar(tela().btnUndo);
        assertEquals(3, peca(0, 3).getjStart());
        assertEquals(3, peca(3, 3).getiStart());
        assertEquals("2", tela().textMoves.getText().toString());
        clicar(tela().btnUndo);
        clicar(tela().btnUndo);
        // The fourth undo runs with an empty history and leaves the restored grid and the count
        // unchanged.
        clicar(tela().btnUndo);
        assertArrayEquals(inicio, tela().matriz);
        assertEquals("0", tela().textMoves.getText().toString());
    }

    @Test
    public void somDesligadoNaoTocaERecomecarRefazOTabuleiro() throws Exception {
        abrir(2);
        // Turns the sound off before the move.
        clicar(tela().btnSom);
        arrastar(peca(1, 2), 0, -50);
        assertFalse(som().wasResourcePlayed(R.raw.carro));
        // Retry puts the moved car back at row 1 and clears the count and the history.
        clicar(tela().btnRetry);
        assertEquals(1, peca(2, 2).getiStart());
        assertEquals("0", tela().textMoves.getText().toString());
        assertEquals(0, tela().historicoMovimento.size());
    }

    @Test
    public void carrosVizinhosDeValoresDiferentesSaoPecasSeparadas() {
        // Level 210 places cars with different values next to each other, such as 99 and 41 in row
        // 0, and each must become its own piece.
        abrir(210);
        assertEquals(99, peca(0, 0).getValor());
        assertEquals(1, peca(0, 0).getjEnd());
        assertEquals(41, peca(0, 2).getValor());
        assertEquals(2, peca(0, 2).getTamanho());
        assertEquals(2, peca(0, 5).getiEnd());
        assertEquals(3, peca(5, 1).getTamanho());
        assertEquals(3, peca(4, 0).getiStart());
        assertEquals(tela().pecaPrincipal, peca(2, 1));
        // The main car also gets its own drawable.
        assertEquals(R.drawable.carro_principal, shadowOf(peca(2, 1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aSaidaSoAbreComAFileiraDoCarroLivre() {
        abrir(2);
        arrastar(peca(1, 2), 0, -50);
        arrastar(peca(2, 3), 0, 50);
        assertFalse(tela().jaIniciouAnimacaoFinal);
        // Only the third move clears row 2 past the main car, which starts the exit animation.
        arrastar(peca(2, 4), 0, 50);
        assertTrue(tela().jaIniciouAnimacaoFinal);
    }

    @Test
    public void fasesDosNovosConjuntosAbremComSeusCarros() {
        // Levels 110 and 209 open the first and last grids of Levels2, and 310 and 409 those of
        // Levels4. Each non-zero cell must have a piece and each empty cell none.
        int[] niveis = {110, 209, 310, 409};
        int[][][] grades = {new Levels2().matriz2[0], new Levels2().matriz2[99], new Levels4().matriz2[0],
                new Levels4().matriz2[99]};
        for (int n = 0; n < niveis.length; n++) {
            abrir(niveis[n]);
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < 6; j++) {
                    assertEquals(grades[n][i][j] != 0, peca(i, j) != null);
                }
            }
            assertNotNull(tela().pecaPrincipal);
        }
    }
}
