package brironor.weaponbuilder3;

import android.content.Context;
import android.media.SoundPool;

// Plays the rack and shoot sounds, both loaded when the helper is made.
public class SoundHelper {
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(2).build();
    private final int rackId;
    private final int shootId;

    public SoundHelper(Context context) {
        rackId = soundPool.load(context, R.raw.rack, 1);
        shootId = soundPool.load(context, R.raw.shoot, 1);
    }

    public void rackSound() {
        soundPool.play(rackId, 1, 1, 1, 0, 1);
    }

    public void shootSound() {
        soundPool.play(shootId, 1, 1, 1, 0, 1);
    }
}
