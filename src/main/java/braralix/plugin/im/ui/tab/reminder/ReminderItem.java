package braralix.plugin.im.ui.tab.reminder;

/**
 * A reminder on a tab: its id, and whether the tab shows the new-item dot.
 */
public class ReminderItem {
    private final int id;
    /**
     * False until set, so a new item shows no dot.
     */
    private boolean indicator;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isIndicator() {
        return indicator;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }
}
