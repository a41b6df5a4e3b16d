package br.com.pelrivio.gamemaker;

/**
 * Stars for a level's score, on the thresholds the win panel lights them at.
 */
public class CalculaEstrelas {

	public int getNumEstrelas(int level, int pontos) {
		if (pontos >= 75) {
			return 3;
		} else if (pontos >= 50) {
			return 2;
		} else if (pontos >= 25) {
			return 1;
		}
		return 0;
	}
}
