/*
 * Checks the home screen that the launcher Activity shows: the total read from saved preferences,
 * the views it holds, that exiting asks first, that pausing stops both the level and the
 * background music, and that back from level selection returns home. JogoTeste rebuilds the
 * singleton panels and starts the Activity before each test. antesDeIniciar here seeds the
 * preferences before that start.
 */
package br.com.pelrivio.gamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher Activity shows the home screen with the saved total. */
public class InicioTest extends JogoTeste {

    @Override
    protected void antesDeIniciar() throws Exception {
        // Scores are stored before the Activity starts, since the home screen reads them when it
        // is built. The expected total of 755 is 300 + 450 + 5, so the value under "1300" is left
        // out of the sum.
        prefs().edit().putInt("0", 300).putInt("1", 450).putInt("1299", 5).putInt("1300", 1000).commit();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mostraTelaInicialComOTotalSalvo() throws Exception {
        assertSame(telaInicial(), telaAtual());
        assertEquals("积分:755 分", telaInicial().rankingAcumulado.getText().toString());
        // Each of these views must be a direct child of the home panel, not of a nested layout.
        for (View botao : new View[] {telaInicial().btnPlay, telaInicial().btnRetry, telaInicial().btnExit,
                telaInicial().onlineScore, telaInicial().btnShareFacebook, telaInicial().adView}) {
            assertSame(telaInicial(), botao.getParent());
        }
        View tela = telaAtual();
        // Lays the screen out at the 480x800 design size and draws it into a bitmap. The bitmap is
        // then saved as a PNG under target so the rendering can be looked at; NATIVE graphics mode
        // gives real pixels.
        tela.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tela.layout(0, 0, 480, 800);
        Bitmap imagem = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(imagem));
        try (FileOutputStream saida = new FileOutputStream("target/telainicial.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
    }

    @Test
    public void sairPerguntaENaoMantemOJogoAberto() {
        clicar(telaInicial().btnExit);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        // The negative button declines the exit, so the Activity must keep running and the home
        // screen stays shown.
        clicar(dialogo.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());
        assertSame(telaInicial(), telaAtual());
    }

    @Test
    public void pausarParaAFaseEAMusica() {
        // Pausing the Activity through its lifecycle must set the level's pause flag and stop the
        // background player; resuming must undo both.
        controller.pause();
        assertTrue(fase().pause);
        assertFalse(ApplicationContext.getInstance().getMediaPlayerBackground().isPlaying());
        controller.resume();
        assertFalse(fase().pause);
        assertTrue(ApplicationContext.getInstance().getMediaPlayerBackground().isPlaying());
    }

    @Test
    public void voltarNaSelecaoDeFasesLevaParaATelaInicial() {
        clicar(telaInicial().btnPlay);
        assertSame(PnlSelecaoFase.getInstance(activity), telaAtual());
        activity.onBackPressed();
        // The return home is checked only after a short wait that runs posted work.
        esperar(50);
        assertSame(telaInicial(), telaAtual());
    }
}
