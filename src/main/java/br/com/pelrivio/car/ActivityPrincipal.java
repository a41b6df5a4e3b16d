/*
 * Launcher Activity: onCreate fills the shared ApplicationContext with this game's flags, ad ids
 * and language, starts looping background music, registers the level panel and shows the home
 * screen. The other callbacks read back what onCreate stored, so it must run first. onBackPressed
 * compares the view on screen with the registered level panel, and onPause and onResume pause and
 * restart that panel and the music together.
 */
package br.com.pelrivio.car;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.pelrivio.gamemaker.ApplicationContext;
import br.com.pelrivio.gamemaker.PnlAbstractFase;
import br.com.pelrivio.gamemaker.PnlBuyProVersion;
import br.com.pelrivio.gamemaker.PnlTelaInicial;

/**
 * The launcher: sets this game's settings, starts the background music and shows the home screen.
 */
public class ActivityPrincipal extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext contexto = ApplicationContext.getInstance();
        // Registered first, because LayoutUtils and the panels get the Activity and its screen
        // size from the context.
        contexto.setActivityPrincipal(this);
        contexto.setFlagNomeJogo("停车大战");
        contexto.setIdioma("PT");
        contexto.permiteMultiplayer = false;
        contexto.possuiCategorias = false;
        contexto.amazon = false;
        contexto.setTentarPublicarFaceImediat(true);
        contexto.setTelaJogoFundoFixo(true);
        contexto.setBotoesFaseFundoFixo(true);
        contexto.setIdAdMob("banner-estacionamento");
        contexto.setIdAdMobPopup("pendente");

        // The player is kept in the context so that onPause and onResume can pause and restart the
        // same looping track.
        MediaPlayer musica = MediaPlayer.create(this, R.raw.musicafundo);
        musica.setLooping(true);
        musica.start();
        contexto.setMediaPlayerBackground(musica);

        // The level panel must be registered before any screen is shown and before onPause, which
        // dereferences it.
        contexto.setAbstractFase(PnlImplementacaoTela.getInstance(this));
        PnlTelaInicial.getInstance(this).show();
    }

    /**
     * A running level is given up; the home screen leads to the pro-version offer, which leaves the
     * app; any other screen goes back home.
     */
    @Override
    public void onBackPressed() {
        // The first child of the content frame is the view last passed to setContentView, which is
        // how LayoutUtils.showScreen shows each panel. The checks below compare it by identity or
        // by type.
        View tela = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        PnlAbstractFase fase = ApplicationContext.getInstance().getAbstractFase();
        // A level that is already paused fails this test and falls through to the checks below.
        if (tela == fase && !fase.isOnPause()) {
            fase.setOnPause(true);
        } else if (tela instanceof PnlTelaInicial && !ApplicationContext.getInstance().isIsProVersion()) {
            // isIsProVersion returns a final false field, so back on the home screen always takes
            // this branch.
            PnlBuyProVersion.getInstance(this).show();
        } else if (tela instanceof PnlTelaInicial || tela instanceof PnlBuyProVersion) {
            finish();
        } else {
            PnlTelaInicial.getInstance(this).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both lines depend on onCreate having set the panel and the music before this callback
        // runs.
        ApplicationContext.getInstance().getAbstractFase().pause = true;
        ApplicationContext.getInstance().getMediaPlayerBackground().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationContext.getInstance().getAbstractFase().pause = false;
        ApplicationContext.getInstance().getMediaPlayerBackground().start();
    }
}
