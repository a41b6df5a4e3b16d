/*
 * Process-wide settings holder. getInstance creates the single instance on its first call and
 * returns that same object afterwards, so every panel and helper reads what the launcher's
 * onCreate wrote. It holds the running Activity, the level panel, the background MediaPlayer, the
 * game mode, ad and Facebook ids, and flags for the screens. Each reference stays null and each
 * flag stays false until something sets it. Some flags are public fields written directly; the
 * rest go through accessors.
 */
package br.com.pelrivio.gamemaker;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Holds the running Activity, the level panel and the settings of the game that uses this
 * framework. The launcher Activity fills it in when it is created.
 */
public class ApplicationContext {

	/**
	 * The two ways a match can be played. gameMode stays null until setGameMode is called.
	 */
	public enum GameMode {
		IS_IA, IS_MULTIPLAYER
	}

	private static ApplicationContext instance;

	private Activity activityPrincipal;
	/**
	 * Package-visible, unlike the other fields, so framework classes in this package can reach the
	 * level panel without the getter.
	 */
	PnlAbstractFase abstractFase;
	private GameMode gameMode;
	private MediaPlayer mediaPlayerBackground;
	private String flagNomeJogo;
	private String idioma;
	/**
	 * Null means no Facebook user id has been fetched yet. FacebookUtils checks this to decide
	 * whether to sign the player in first.
	 */
	private String idFacebook;
	private String idAdMob;
	private String idAdMobPopup;
	private String applicationIdSkiller;
	private boolean possuiFaseUnica;
	private boolean promocaoAtiva;
	private boolean tentarPublicarFaceImediat;
	private boolean telaJogoFundoFixo;
	private boolean botoesFaseFundoFixo;
	/**
	 * Final and false, so isIsProVersion always reports the free version.
	 */
	private final boolean isProVersion = false;

	/**
	 * Public flags read and written without accessors. The launcher sets all three to false.
	 */
	public boolean permiteMultiplayer;
	public boolean possuiCategorias;
	public boolean amazon;

	public static ApplicationContext getInstance() {
		// Created on the first call. Every later call returns this same object.
		if (instance == null) {
			instance = new ApplicationContext();
		}
		return instance;
	}

	public Activity getActivityPrincipal() {
		return activityPrincipal;
	}

	public void setActivityPrincipal(Activity activityPrincipal) {
		this.activityPrincipal = activityPrincipal;
	}

	public PnlAbstractFase getAbstractFase() {
		return abstractFase;
	}

	public void setAbstractFase(PnlAbstractFase abstractFase) {
		this.abstractFase = abstractFase;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public MediaPlayer getMediaPlayerBackground() {
		return mediaPlayerBackground;
	}

	public void setMediaPlayerBackground(MediaPlayer mediaPlayerBackground) {
		this.mediaPlayerBackground = mediaPlayerBackground;
	}

	public String getFlagNomeJogo() {
		return flagNomeJogo;
	}

	public void setFlagNomeJogo(String flagNomeJogo) {
		this.flagNomeJogo = flagNomeJogo;
	}

	public String getIdioma() {
		return idioma;
	}

	public void setIdioma(String idioma) {
		this.idioma = idioma;
	}

	public String getIdFacebook() {
		return idFacebook;
	}

	public void setIdFacebook(String idFacebook) {
		this.idFacebook = idFacebook;
	}

	public String getIdAdMob() {
		return idAdMob;
	}

	public void setIdAdMob(String idAdMob) {
		this.idAdMob = idAdMob;
	}

	public String getIdAdMobPopup() {
		return idAdMobPopup;
	}

	public void setIdAdMobPopup(String idAdMobPopup) {
		this.idAdMobPopup = idAdMobPopup;
	}

	public String getApplicationIdSkiller() {
		return applicationIdSkiller;
	}

	public boolean isPossuiFaseUnica() {
		return possuiFaseUnica;
	}

	public boolean isPromocaoAtiva() {
		return promocaoAtiva;
	}

	public boolean isTentarPublicarFaceImediat() {
		return tentarPublicarFaceImediat;
	}

	public void setTentarPublicarFaceImediat(boolean tentarPublicarFaceImediat) {
		this.tentarPublicarFaceImediat = tentarPublicarFaceImediat;
	}

	public boolean isTelaJogoFundoFixo() {
		return telaJogoFundoFixo;
	}

	public void setTelaJogoFundoFixo(boolean telaJogoFundoFixo) {
		this.telaJogoFundoFixo = telaJogoFundoFixo;
	}

	public boolean isBotoesFaseFundoFixo() {
		return botoesFaseFundoFixo;
	}

	public void setBotoesFaseFundoFixo(boolean botoesFaseFundoFixo) {
		this.botoesFaseFundoFixo = botoesFaseFundoFixo;
	}

	public boolean isIsProVersion() {
		return isProVersion;
	}
}
