/*
 * Speaks a motion hint through one lazily created TextToSpeech engine. play stores the hint as
 * pending and speaks it either at once or from the engine's init callback; stop drops the pending
 * hint and halts speech.
 */
package com.netease.epay.sdk.face.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * 以语音提示当前要做的动作
 */
public class SoundPlayer {
    // 与检测库的动作序号对应：0 眨眼，1 张嘴，2 摇头，3 点头
    static final String[] MOTION_HINTS = {"请眨眨眼", "请张张嘴", "请摇摇头", "请点点头"};
    private static final SoundPlayer INSTANCE = new SoundPlayer();
    private TextToSpeech speech;
    private String pending;

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(Context context, int motion) {
        // Codes outside 0 to 3, such as -1 or 4, are ignored.
        if (motion < 0 || motion >= MOTION_HINTS.length) {
            return;
        }
        pending = MOTION_HINTS[motion];
        if (speech == null) {
            // The application context keeps the engine from holding on to the activity; onInit
            // ignores the status it is given.
            speech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    speakPending();
                }
            });
        } else {
            speakPending();
        }
    }

    private synchronized void speakPending() {
        if (speech != null && pending != null) {
            // QUEUE_FLUSH cuts off any hint still playing, and clearing pending makes each hint
            // speak only once.
            speech.speak(pending, TextToSpeech.QUEUE_FLUSH, null, "motion");
            pending = null;
        }
    }

    public synchronized void stop() {
        pending = null;
        if (speech != null) {
            speech.stop();
        }
    }
}
