/*
 * Wraps a SoundPool for effects and the media stream volume. playSound loads a raw resource on its
 * first request and records the pool's id for it; the load listener plays it once loading ends,
 * and later requests play the stored id directly. close releases the pool and must come last.
 */
package tr.com.privelia.mobile.android.okey51.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the short raw sounds of the game. A sound is loaded on its first use and played once
 * loaded; when sound is disabled nothing is played.
 */
public class SoundManager {

    private final Context context;
    private final boolean enabled;
    private final AudioManager audioManager;
    private final SoundPool soundPool;
    /**
     * Raw resource id to SoundPool sound id.
     */
    private final SparseIntArray soundIds = new SparseIntArray();

    public SoundManager(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // At most four sounds play at once.
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // A status of 0 means the load succeeded; a failed load is not played.
                if (status == 0)
                    play(sampleId);
            }
        });
    }

    public void playSound(int rawId) {
        if (!enabled)
            return;
        // SparseIntArray returns 0 for an absent key, so 0 means the sound has not been loaded
        // yet.
        int soundId = soundIds.get(rawId);
        if (soundId == 0)
            soundIds.put(rawId, soundPool.load(context, rawId, 1));
        else
            play(soundId);
    }

    private void play(int soundId) {
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    /**
     * Raises the media stream by one step and shows the system volume bar.
     */
    public void increaseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public void decreaseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public void close() {
        soundPool.release();
    }
}
