// Stand-in for the SenseTime liveness SDK (a closed native engine, not served): the members the face screens call.
package com.sensetime.library.finance.liveness;

/** What the engine saw in one frame. */
public class DetectInfo {
    public enum FaceState {NORMAL, UNKNOWN, MISSED}

    public enum FaceDistance {NORMAL, CLOSE, FAR}

    private final FaceState faceState;
    private final FaceDistance faceDistance;
    private final boolean pass;

    DetectInfo(FaceState faceState, FaceDistance faceDistance, boolean pass) {
        this.faceState = faceState;
        this.faceDistance = faceDistance;
        this.pass = pass;
    }

    public FaceState getFaceState() {
        return faceState;
    }

    public FaceDistance getFaceDistance() {
        return faceDistance;
    }

    public boolean isPass() {
        return pass;
    }
}
