package br.com.pelrivio.gamemaker;

/**
 * This game's level values. It has no level names and no per-level hit or time tables, so the
 * lookups throw and their callers' fallbacks apply.
 */
public class LevelsValues {

	public static int quantidadeFases = 18;
	public static int quantidadeFasesFree = 109;
	public static int ultimaFase = 1209;
	public static String[][] nomesFases = {};
	static int[] acertosNecessarios = {};
	static int[] temposMaximos = {};

	public static int getQuantidadeFases() {
		return quantidadeFases;
	}

	public static int getQuantidadeFasesLiberadas() {
		return 1;
	}

	public static String getUrlProVersion() {
		return "https://play.google.com/store/apps/details?id=org.me";
	}

	public static int getAcertosNecessarios(int level) {
		return acertosNecessarios[level];
	}

	public static int getTempoMaximo(int level) {
		return temposMaximos[level];
	}
}
