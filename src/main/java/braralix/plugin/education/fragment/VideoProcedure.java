package braralix.plugin.education.fragment;

/**
 * What the control boxes ask of the room's video.
 */
public interface VideoProcedure {

    /** Whether the class has started. */
    boolean getVideoStatus();

    /** Starts the video; isRetry when the user asks again after a failure. */
    void onVideoDetect(boolean isRetry);
}
