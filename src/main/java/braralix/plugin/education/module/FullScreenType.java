/*
 * Two-state full-screen flag mapped to the integers 0 and 1; statusOfValue converts an integer
 * back to a constant.
 */
package braralix.plugin.education.module;

public enum FullScreenType {
    CLOSE(0),
    OPEN(1);
    private int value;

    FullScreenType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FullScreenType statusOfValue(int option) {
        FullScreenType[] values = FullScreenType.values();
        for (FullScreenType en : values) {
            if (en.getValue() == option) {
                return en;
            }
        }
        // Any unmatched integer, such as 2 or -1, falls back to CLOSE.
        return CLOSE;
    }
}
