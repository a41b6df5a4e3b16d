/*
 * Base class for the game's Robolectric tests. Before each test it clears the static singleton
 * instances and gives every media source a fixed duration. It then lets a subclass seed
 * preferences, builds the launcher Activity and lets the game run briefly. The helpers reach the
 * current screen, the panels, the saved preferences and the cars on the board, and they drive the
 * game by clicks, touches and drags, each followed by running the main looper's queued work. After
 * each test a running level is paused, so its threads wind down before the next test resets the
 * singletons.
 */
package br.com.pelrivio.gamemaker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import br.com.pelrivio.car.ActivityPrincipal;
import br.com.pelrivio.car.Peca;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game from its launcher Activity on the 480x800 design screen. The panels are
 * singletons kept in static fields, so each test starts from new ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public abstract class JogoTeste {

    /**
     * Drives the Activity's lifecycle; tests call pause and resume on it.
     */
    protected ActivityController<ActivityPrincipal> controller;
    protected ActivityPrincipal activity;

    @Before
    public void iniciarJogo() throws Exception {
        // Each of these classes keeps its singleton in a static field named instance. Nulling them
        // forces new panels bound to this test's Activity; otherwise the previous test's panel and
        // Activity would be reused.
        for (Class<?> classe : new Class<?>[] {ApplicationContext.class, PnlTelaInicial.class, PnlSelecaoFase.class,
                PnlBuyProVersion.class, br.com.pelrivio.car.PnlImplementacaoTela.class}) {
            java.lang.reflect.Field campo = classe.getDeclaredField("instance");
            campo.setAccessible(true);
            campo.set(null, null);
        }
        // Any media source reports a 1000 ms duration, so the game's players can be prepared
        // without real audio files.
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Called before setup, so stored preferences are already there when the Activity first
        // builds its screens.
        antesDeIniciar();
        controller = Robolectric.buildActivity(ActivityPrincipal.class).setup();
        activity = controller.get();
        // Gives the game's startup work 300 ms to run before the test acts.
        esperar(300);
    }

    /** Runs before the Activity is built: a place to store saved state. */
    protected void antesDeIniciar() throws Exception {
    }

    @After
    public void encerrarFase() {
        PnlAbstractFase fase = ApplicationContext.getInstance().getAbstractFase();
        // Pausing a running level and waiting 700 ms lets its threads see the flag before the next
        // test starts.
        if (fase != null && !fase.isOnPause()) {
            fase.setOnPause(true);
            esperar(700);
        }
    }

    protected static SharedPreferences prefs() {
        // The game's preferences file; tests write scores and dates into it and read saved scores
        // from it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("gtlmemorygame", Context.MODE_PRIVATE);
    }

    /** Lets the game's own threads run for ms milliseconds, running what they post. */
    protected static void esperar(long ms) {
        // The loop runs at least once, so esperar(0) still idles the looper twice. Each pass
        // drains the main looper, then sleeps 20 ms so background threads can post more work. The
        // final idle runs whatever they posted during the last sleep.
        long fim = System.currentTimeMillis() + ms;
        do {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < fim);
        shadowOf(getMainLooper()).idle();
    }

    protected View telaAtual() {
        // The screen shown is taken as the first child of the content frame.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected Intent proximaActivity() {
        // Pops the Intent of the next started Activity, so repeated calls move through them and
        // give null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void clicar(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static void tocar(View view, int acao, float x, float y) {
        // Down time and event time are both 0; the coordinates are relative to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, acao, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    protected PnlSelecaoFase selecao() {
        return PnlSelecaoFase.getInstance(activity);
    }

    protected BotaoSelecaoFase botao(int nivel) {
        for (BotaoSelecaoFase botao : selecao().botoes) {
            // Tiles off the current page are hidden, so only a visible tile with that level
            // counts. Fails the test if the level is not on screen.
            if (botao.level == nivel && botao.getVisibility() == View.VISIBLE) {
                return botao;
            }
        }
        throw new AssertionError("no tile for level " + nivel);
    }

    /** The cars on the board of the level being played. */
    protected static List<Peca> pecas() {
        return pecas(ApplicationContext.getInstance().getAbstractFase(), new ArrayList<Peca>());
    }

    /**
     * Depth-first walk that collects every Peca under the group, descending into nested groups but
     * not into a Peca itself.
     */
    private static List<Peca> pecas(ViewGroup grupo, List<Peca> encontradas) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View filho = grupo.getChildAt(i);
            if (filho instanceof Peca) {
                encontradas.add((Peca) filho);
            } else if (filho instanceof ViewGroup) {
                pecas((ViewGroup) filho, encontradas);
            }
        }
        return encontradas;
    }

    protected static Peca peca(int linha, int coluna) {
        for (Peca peca : pecas()) {
            // Returns the car whose inclusive row and column span contains the cell, or null when
            // no car covers it.
            if (peca.getiStart() <= linha && linha <= peca.getiEnd() && peca.getjStart() <= coluna && coluna <= peca.getjEnd()) {
                return peca;
            }
        }
        return null;
    }

    /** Drags a car by dx, dy design units. */
    protected static void arrastar(Peca peca, int dx, int dy) {
        // A drag is a down, a move and an up, with the move and up both offset by dx, dy from
        // (100, 100) in the car's coordinates.
        tocar(peca, MotionEvent.ACTION_DOWN, 100, 100);
        tocar(peca, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        tocar(peca, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    /** Level 2 is won in three moves: the car on column 2 goes up, those on columns 3 and 4 down. */
    protected static void vencerFase2() {
        // Each car is looked up by a cell in row 2 just before its own drag, after the earlier
        // moves have run.
        arrastar(peca(2, 2), 0, -50);
        arrastar(peca(2, 3), 0, 50);
        arrastar(peca(2, 4), 0, 50);
        // Polls every 100 ms for up to 15 s until the win panel exists and its next button is
        // shown, then waits 2.5 s more for the panel's remaining work.
        long fim = System.currentTimeMillis() + 15000;
        while (ApplicationContext.getInstance().getAbstractFase().pnlConcluiuFase == null
                || ApplicationContext.getInstance().getAbstractFase().pnlConcluiuFase.imgNext.getVisibility() != View.VISIBLE) {
            esperar(100);
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("the level was not won");
            }
        }
        esperar(2500);
    }

    protected PnlTelaInicial telaInicial() {
        return PnlTelaInicial.getInstance(activity);
    }

    protected PnlAbstractFase fase() {
        return ApplicationContext.getInstance().getAbstractFase();
    }
}
