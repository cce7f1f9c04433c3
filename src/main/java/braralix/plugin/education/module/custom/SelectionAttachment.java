/*
 * Carries one rock-paper-scissors throw as the data {"value": n}, where n is the throw's number,
 * 1, 2 or 3, from the Guess enum.
 */
package braralix.plugin.education.module.custom;

import com.alibaba.fastjson.JSONObject;

/**
 * A rock-paper-scissors throw in the chat room.
 */
public class SelectionAttachment extends CustomAttachment {

    public enum Guess {
        ROCK(1, "石头"),
        SCISSORS(2, "剪刀"),
        PAPER(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Finds the throw by its number with a linear scan. Any number outside 1 to 3 throws
         * IllegalArgumentException, which CustomAttachment.parse turns into a null attachment.
         */
        static Guess of(int value) {
            for (Guess guess : values()) {
                if (guess.value == value) {
                    return guess;
                }
            }
            throw new IllegalArgumentException("no throw " + value);
        }
    }

    private Guess value;

    public SelectionAttachment() {
        super(CustomAttachmentType.Guess);
    }

    public Guess getValue() {
        return value;
    }

    @Override
    protected void parseData(JSONObject data) {
        value = Guess.of(data.getIntValue("value"));
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // This writes the same number that parseData reads, so a parsed throw packs back to the
        // same data.
        data.put("value", value.value);
        return data;
    }
}
