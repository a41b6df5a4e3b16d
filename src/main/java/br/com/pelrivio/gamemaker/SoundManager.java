/*
 * Plays short sound effects by slot number on one SoundPool. initSounds must run before the other
 * methods, because it creates the pool and the slot table. addSound loads a raw resource and
 * records the pool's sound id under the slot, and playSound plays that id at the current volume.
 */
package br.com.pelrivio.gamemaker;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sound effects kept in numbered slots on one SoundPool.
 */
public class SoundManager {

	private SoundPool soundPool;
	private SparseIntArray sons;
	private Context context;
	private float volume = 1.0f;

	public void initSounds(Context context) {
		this.context = context;
		// At most four streams play at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sons = new SparseIntArray();
	}

	public void addSound(int slot, int idSom) {
		// Adding to a slot that is already used replaces its recorded id.
		sons.put(slot, soundPool.load(context, idSom, 1));
	}

	public void playSound(int slot) {
		// A slot that was never added reads back 0 from the SparseIntArray. The sound plays at the
		// same volume on both channels, with no loop and at normal rate.
		soundPool.play(sons.get(slot), volume, volume, 1, 0, 1.0f);
	}

	public void setVolume(float volume) {
		// Affects only later playSound calls.
		this.volume = volume;
	}
}
