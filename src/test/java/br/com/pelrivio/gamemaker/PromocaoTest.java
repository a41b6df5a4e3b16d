/*
 * Covers the promotion icons on the home screen, the daily notification about a promoted app, the
 * in-level rating prompt and the panel offering the paid version. antesDeIniciar reads the running
 * test's name through the TestName rule. For tests whose names start with icones or comOPrincipal,
 * it installs a package into the shadow package manager before the Activity starts. The rating
 * tests change the default locale, so it is restored after each test.
 */
package br.com.pelrivio.gamemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import br.com.pelrivio.memoryfruits.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Promotion icons, the daily notification, the rating prompt and the buy-pro panel. */
public class PromocaoTest extends JogoTeste {

    /**
     * Captured when the class loads, so restaurarIdioma can put it back after tests that switch to
     * Brazilian Portuguese.
     */
    private static final Locale LOCALE_INICIAL = Locale.getDefault();

    @Rule
    public TestName teste = new TestName();

    @Override
    protected void antesDeIniciar() {
        // The rule has recorded the method name before @Before methods run, so the name's prefix
        // picks which package, if any, is installed.
        if (teste.getMethodName().startsWith("icones")) {
            PackageInfo instalado = new PackageInfo();
            instalado.packageName = "br.com.pelrivio.campominado2";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instalado);
        }
        if (teste.getMethodName().startsWith("comOPrincipal")) {
            PackageInfo principal = new PackageInfo();
            principal.packageName = "br.com.pelrivio.bubble";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(principal);
        }
    }

    @After
    public void restaurarIdioma() {
        Locale.setDefault(LOCALE_INICIAL);
    }

    /**
     * Finds the ImageButton in the home panel whose left margin equals x and whose top margin is
     * 266; null if none. The icons sit in one row, 114 units apart, starting at 28.
     */
    private ImageButton icone(int x) {
        for (int i = 0; i < telaInicial().getChildCount(); i++) {
            View filho = telaInicial().getChildAt(i);
            RelativeLayout.LayoutParams posicao = (RelativeLayout.LayoutParams) filho.getLayoutParams();
            if (filho instanceof ImageButton && posicao.leftMargin == x && posicao.topMargin == 266) {
                return (ImageButton) filho;
            }
        }
        return null;
    }

    private static ShadowNotificationManager notificacoes() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void iconesMostramAsImagensEAbremALojaSemOsAppsInstalados() {
        esperar(300);

        String[] esperados = {"br.com.pelrivio.bubble", "br.com.pelrivio.solitaire", "br.com.pelrivio.freecell",
                "br.com.pelrivio.forca"};
        for (int i = 0; i < 4; i++) {
            ImageButton icone = icone(28 + i * 114);
            // The first icon shows its image as a background and the others as the button's
            // drawable. Each click opens the store page of a different app.
            assertNotNull(i == 0 ? icone.getBackground() : icone.getDrawable());
            clicar(icone);
            assertEquals("market://details?id=" + esperados[i], proximaActivity().getDataString());
        }
    }

    @Test
    public void aPrimeiraTelaInicialDoDiaAvisaDoAppPromovido() {
        esperar(300);
        // The first home screen of the day posts exactly one notification, with a fixed title and
        // text.
        assertEquals(1, notificacoes().size());
        Notification aviso = notificacoes().getAllNotifications().get(0);
        assertEquals("原始人打泡泡", aviso.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Um jogo viciante para seu Android", aviso.extras.getString(Notification.EXTRA_TEXT));

        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // After it is cleared, showing the home screen again on the same day posts nothing.
        telaInicial().show();
        esperar(300);
        assertEquals(0, notificacoes().size());

        // Tapping the notification opens ActivityClicouNaNotificacao with the saved Intent; it
        // starts the store page and finishes itself.
        Intent toque = shadowOf(aviso.contentIntent).getSavedIntent();
        ActivityClicouNaNotificacao aberta = Robolectric.buildActivity(ActivityClicouNaNotificacao.class, toque)
                .setup().get();
        assertEquals("market://details?id=br.com.pelrivio.bubble",
                shadowOf(aberta).getNextStartedActivity().getDataString());
        assertTrue(aberta.isFinishing());
    }

    @Test
    public void comOPrincipalInstaladoOAvisoTrazOAppSorteadoDaLista() {
        esperar(300);
        assertEquals(1, notificacoes().size());
        Notification aviso = notificacoes().getAllNotifications().get(0);
        // With the main promoted app installed, another app under the same package prefix is
        // chosen and passed in the urlAppsPromovidoPrincipal extra.
        assertNotEquals("原始人打泡泡", aviso.extras.getString(Notification.EXTRA_TITLE));
        String pacote = shadowOf(aviso.contentIntent).getSavedIntent().getStringExtra("urlAppsPromovidoPrincipal");
        assertTrue(pacote.startsWith("br.com.pelrivio.") && !pacote.equals("br.com.pelrivio.bubble"));
    }

    @Test
    public void umAvisoGuardadoOntemNaoImpedeODeHoje() {
        esperar(300);
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Date ontem = new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        // Storing yesterday's date under ultimaEstrela makes the next home screen post the
        // notification again.
        prefs().edit().putString("ultimaEstrela", new SimpleDateFormat("dd/MM/yyyy").format(ontem)).commit();
        telaInicial().show();
        esperar(300);
        assertEquals(1, notificacoes().size());
    }

    private View pedidoDeAvaliacao() {
        // The locale is set before the prompt is built. With avaliou stored as 6, the first
        // atualizarTela does not ask for a rating and the second does.
        Locale.setDefault(new Locale("pt", "BR"));
        prefs().edit().putInt("avaliou", 6).commit();
        LayoutUtils.showScreen(fase());
        fase().atualizarTela(1, 1);
        assertFalse(fase().pedindoAvaliacao);
        fase().atualizarTela(1, 1);
        assertTrue(fase().pedindoAvaliacao);
        // The prompt is the level panel's last child, with the comment image as its background.
        View pedido = fase().getChildAt(fase().getChildCount() - 1);
        assertEquals(R.drawable.imagemcomentario, shadowOf(pedido.getBackground()).getCreatedFromResId());
        return pedido;
    }

    @Test
    public void cancelarOPedidoDeAvaliacaoVoltaAFase() {
        View pedido = pedidoDeAvaliacao();
        // A touch release at (445, 679) counts as cancel: the prompt is removed, nothing is
        // started and the level keeps running. A release at (266, 650) opens this app's store page
        // instead.
        tocar(pedido, MotionEvent.ACTION_UP, 445, 679);
        assertNull(pedido.getParent());
        assertNull(proximaActivity());
        assertFalse(fase().isOnPause());
    }

    @Test
    public void tocarForaDoCancelarAbreALojaDesteApp() {
        View pedido = pedidoDeAvaliacao();
        tocar(pedido, MotionEvent.ACTION_UP, 266, 650);
        assertNull(pedido.getParent());
        assertEquals("market://details?id=br.com.pelrivio.car", proximaActivity().getDataString());
    }

    @Test
    public void voltarNaTelaInicialOfereceAVersaoPro() {
        // Back on the home screen shows the buy-pro panel instead of leaving. From that panel,
        // declining the exit keeps the Activity, and a second back finishes it.
        activity.onBackPressed();
        esperar(50);
        PnlBuyProVersion pro = PnlBuyProVersion.getInstance(activity);
        assertSame(pro, telaAtual());
        assertSame(pro, pro.adView.getParent());

        clicar(pro.btnBuyPro);
        // Buying opens the URL that LevelsValues gives for the pro version.
        assertEquals(LevelsValues.getUrlProVersion(), proximaActivity().getDataString());
        clicar(pro.btnExit);
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        clicar(pergunta.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
