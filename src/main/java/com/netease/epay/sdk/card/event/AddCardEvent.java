/*
 * Carries an add-card outcome to BaseEvent with optional attachData and two flags. Only the
 * four-argument constructor sets attachData; the others use BaseEvent's custom error code or
 * event/data forms.
 */
package com.netease.epay.sdk.card.event;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.ErrorCode;

public class AddCardEvent extends BaseEvent {
    public String attachData;
    public boolean needVerify;
    /**
     * Starts false like needVerify, so a caller must set either flag explicitly.
     */
    public boolean autoSend = false;

    public AddCardEvent(FragmentActivity activity, String event, String result, String attachData) {
        super(event, result, activity);
        this.attachData = attachData;
    }

    public AddCardEvent(ErrorCode.CUSTOM_CODE customCode, FragmentActivity fragmentActivity) {
        super(customCode, fragmentActivity);
    }

    public AddCardEvent(String event, String data, FragmentActivity activity) {
        super(event, data, activity);
    }
}
