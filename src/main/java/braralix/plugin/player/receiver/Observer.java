package braralix.plugin.player.receiver;

/**
 * Hears of a state of the device.
 */
public interface Observer<T> {
    /**
     * Called with each state the source reports.
     */
    void onEvent(T t);
}
