// Stand-in for the SenseTime ID-card OCR SDK (a closed native engine, not served): the members the ID-card screens call.
// It recognizes nothing: every frame answers null.
package com.sensetime.idcard;

import android.os.Bundle;

public class IDCardRecognizer {
    public enum Mode {FRONT, BACK}

    private final Mode mode;
    private final boolean withFace;

    public IDCardRecognizer(Mode mode, boolean withFace) {
        this.mode = mode;
        this.withFace = withFace;
    }

    /** The scan result of an NV21 frame (keys com.sensetime.card.*), or null when no card is read. */
    public Bundle recognize(byte[] frame, int width, int height) {
        return null;
    }
}
