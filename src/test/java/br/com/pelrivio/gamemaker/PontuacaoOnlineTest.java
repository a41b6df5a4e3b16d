/*
 * Covers the online-score features: logging in and posting to Facebook, sharing the total, listing
 * scores in the leaderboard, submitting a score through the profile screen, and posting once a day
 * after a win. Before the Activity starts, the test seeds level scores that add up to 100 and
 * empties both the Facebook feed list and the static placar list in RequestController, so every
 * test starts from a blank state. The leaderboard is read by building its Activity and searching
 * its window for the ListView. Row text and backgrounds come from the adapter's views.
 */
package br.com.pelrivio.gamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.pelrivio.memoryfruits.R;

import com.facebook.android.Facebook;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.demo.simple.LeaderboardActivity;
import com.scoreloop.client.android.core.demo.simple.ProfileActivity;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Online score, share, the leaderboard and sending a score to it. */
public class PontuacaoOnlineTest extends JogoTeste {

    @Override
    protected void antesDeIniciar() throws Exception {
        // 70 + 30 gives the total of 100 that the posts and leaderboard rows below expect.
        prefs().edit().putInt("1", 70).putInt("2", 30).commit();
        Facebook.feed.clear();
        // placar is private static state that lives across tests, so it is emptied by reflection
        // before each one.
        java.lang.reflect.Field placar = RequestController.class.getDeclaredField("placar");
        placar.setAccessible(true);
        ((List<?>) placar.get(null)).clear();
    }

    /**
     * Sets the current session user's login and submits a score under it; the observer ignores
     * both success and failure.
     */
    private static void enviar(String login, double pontos) {
        Session.getCurrentSession().getUser().setLogin(login);
        new ScoreController(new RequestControllerObserver() {
            public void requestControllerDidReceiveResponse(RequestController requestController) {
            }

            public void requestControllerDidFail(RequestController requestController, Exception exception) {
            }
        }).submitScore(new Score(pontos));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T achar(View view, Class<T> tipo) {
        if (tipo.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T achado = achar(((ViewGroup) view).getChildAt(i), tipo);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    private static ListView ranking() {
        // Each call builds a new leaderboard Activity, so it shows the scores submitted up to that
        // point.
        LeaderboardActivity ranking = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        esperar(50);
        return achar(ranking.getWindow().getDecorView(), ListView.class);
    }

    private static String texto(ListView lista, int posicao) {
        // Builds the row at that position with no recycled view and returns the text of its first
        // TextView.
        return achar(lista.getAdapter().getView(posicao, null, null), TextView.class).getText().toString();
    }

    private static int imagem(View view) {
        // The resource id the view's background drawable was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pontuacaoOnlineEntraNoFacebookPublicaEAbreORanking() {
        clicar(telaInicial().onlineScore);
        // The first click logs in, stores the player's Facebook id, posts once with the total 100
        // and opens the leaderboard. The second click only opens the leaderboard without posting
        // again.
        assertEquals(Facebook.ID_JOGADOR, ApplicationContext.getInstance().getIdFacebook());
        assertEquals(1, Facebook.feed.size());
        assertTrue(Facebook.feed.get(0).contains("100"));
        assertEquals(LeaderboardActivity.class.getName(), proximaActivity().getComponent().getClassName());

        clicar(telaInicial().onlineScore);
        assertEquals(LeaderboardActivity.class.getName(), proximaActivity().getComponent().getClassName());
        assertEquals(1, Facebook.feed.size());
    }

    @Test
    public void compartilharPublicaOTotalEFicaNaTelaInicial() {
        clicar(telaInicial().btnShareFacebook);
        assertEquals(1, Facebook.feed.size());
        assertTrue(Facebook.feed.get(0).contains("停车大战") && Facebook.feed.get(0).contains("100"));
        assertNull(proximaActivity());
        assertSame(telaInicial(), telaAtual());
    }

    @Test
    public void rankingListaOsVinteMelhoresComTrofeusENomesDoFacebook() {
        // Submits 22 players scoring 10 to 220. It also submits 215 for a login made of sfg plus
        // the Facebook player id, and 205 for sfg999.
        for (int i = 1; i <= 22; i++) {
            enviar("jogador" + i, i * 10);
        }
        enviar("sfg" + Facebook.ID_JOGADOR, 215);
        enviar("sfg999", 205);
        esperar(50);
        ListView lista = ranking();
        long fim = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for row 1 to show the player's Facebook name, which can arrive after
        // the list itself.
        while (!texto(lista, 1).contains(Facebook.NOME_JOGADOR) && System.currentTimeMillis() < fim) {
            esperar(50);
        }
        // Of the 24 scores only the best 20 are listed, highest first: 220, 215, 210, 205, 200 and
        // so on down to jogador5 with 50. The login made of sfg and the player id shows the
        // Facebook name, while sfg999 keeps its login.
        assertEquals(20, lista.getAdapter().getCount());
        assertEquals("1º pos. - jogador22\n(220分)", texto(lista, 0));
        assertEquals("2º pos. - " + Facebook.NOME_JOGADOR + "\n(215分)", texto(lista, 1));
        assertEquals("4º pos. - sfg999\n(205分)", texto(lista, 3));
        assertEquals("20º pos. - jogador5\n(50分)", texto(lista, 19));
        View primeira = lista.getAdapter().getView(0, null, null);
        // The first row gets the first-place background and trophy. The second row uses
        // bg3colocado and the third bg2colocado. The tenth row (position 9) gets trofeu10, and
        // from position 10 on the trophy is trofeu99.
        assertEquals(R.drawable.bg1colocado, imagem(primeira));
        assertEquals(R.drawable.trofeu1, imagem(achar(primeira, ImageView.class)));
        assertEquals(R.drawable.bg3colocado, imagem(lista.getAdapter().getView(1, null, null)));
        assertEquals(R.drawable.bg2colocado, imagem(lista.getAdapter().getView(2, null, null)));
        assertEquals(R.drawable.trofeu10, imagem(achar(lista.getAdapter().getView(9, null, null), ImageView.class)));
        assertEquals(R.drawable.trofeu99, imagem(achar(lista.getAdapter().getView(10, null, null), ImageView.class)));
    }

    private void enviarPeloPerfil(String nome) {
        ListView lista = ranking();
        // The first Button in the leaderboard window opens the profile screen; it is pressed with
        // raw down and up touches.
        Button enviar = achar(lista.getRootView(), Button.class);
        tocar(enviar, MotionEvent.ACTION_DOWN, 5, 5);
        tocar(enviar, MotionEvent.ACTION_UP, 5, 5);
        Intent perfil = proximaActivity();
        assertEquals(ProfileActivity.class.getName(), perfil.getComponent().getClassName());
        // The profile Activity is built from the Intent the leaderboard started, so it gets the
        // extras that Intent carries.
        ProfileActivity activityPerfil = Robolectric.buildActivity(ProfileActivity.class, perfil).setup().get();
        View raiz = activityPerfil.getWindow().getDecorView();
        achar(raiz, android.widget.EditText.class).setText(nome);
        // Saving the name submits the score and finishes the profile screen.
        clicar(achar(raiz, Button.class));
        esperar(50);
        assertTrue(activityPerfil.isFinishing());
    }

    @Test
    public void enviarPontuacaoMostraONomeEOTotalNoRanking() {
        enviarPeloPerfil("Ana");
        // The submitted score is the home screen's total, 100.
        assertEquals("1º pos. - Ana\n(100分)", texto(ranking(), 0));

        // Storing 50 under "3" raises the total to 150. The home screen is shown again and given
        // time to pick it up before the second submission. Both submissions under the same name
        // stay as separate rows.
        prefs().edit().putInt("3", 50).commit();
        telaInicial().show();
        esperar(50);
        enviarPeloPerfil("Ana");
        ListView lista = ranking();
        assertEquals("1º pos. - Ana\n(150分)", texto(lista, 0));
        assertEquals("2º pos. - Ana\n(100分)", texto(lista, 1));
    }

    @Test
    public void nomeVazioNaoEEnviado() {
        enviarPeloPerfil("Ana");
        // This profile screen is built without the leaderboard's Intent. A blank name must bring
        // up a dialog and leave only the earlier score in the list.
        ProfileActivity activityPerfil = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View raiz = activityPerfil.getWindow().getDecorView();
        achar(raiz, android.widget.EditText.class).setText(" ");
        clicar(achar(raiz, Button.class));
        esperar(50);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ranking().getAdapter().getCount());
    }

    @Test
    public void vencerUmaFasePublicaOTotalUmaVezPorDia() {
        // Opens level 2 directly on the level panel, without going through the selection screen.
        fase().atualizarTela(2, 1);
        LayoutUtils.showScreen(fase());
        vencerFase2();
        assertEquals(1, Facebook.feed.size());
        assertTrue(Facebook.feed.get(0).contains("100"));

        // Clearing the in-memory flag alone does not allow a second post on the same day.
        telaInicial().jaPublicouFacebook = false;
        telaInicial().setTentarPublicarFace();
        assertEquals(1, Facebook.feed.size());

        // Storing yesterday's date under ultimaPublicacaoFace, in dd/MM/yyyy form, lets the next
        // try post again, giving two posts.
        Date ontem = new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        prefs().edit().putString("ultimaPublicacaoFace", new SimpleDateFormat("dd/MM/yyyy").format(ontem)).commit();
        telaInicial().jaPublicouFacebook = false;
        telaInicial().setTentarPublicarFace();
        assertEquals(2, Facebook.feed.size());
    }
}
