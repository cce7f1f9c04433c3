package braralix.plugin.education.helper;

import android.os.SystemClock;

import braralix.plugin.education.model.QuestionInfo;

/**
 * The homework question of the class in progress, kept from its arrival until its end or until its
 * time limit (seconds, counted from its arrival) runs out.
 */
public class HomeWorkCache {

    private static final HomeWorkCache instance = new HomeWorkCache();

    private QuestionInfo question;

    public static HomeWorkCache getInstance() {
        return instance;
    }

    void saveWork(QuestionInfo questionInfo) {
        question = questionInfo;
    }

    void clearWork() {
        question = null;
    }

    public boolean hasWorkToDo() {
        // A limit of 0 or less never expires. timeStamp must be on the elapsedRealtime clock in
        // milliseconds. For example, limit 60 and arrival at 100000 give work until 160000.
        return question != null && (question.timeLimit <= 0
                || SystemClock.elapsedRealtime() - question.timeStamp < question.timeLimit * 1000L);
    }

    /**
     * This still returns an expired question until it is cleared.
     */
    public QuestionInfo readWorkContent() {
        return question;
    }
}
