/*
 * Drives the add-card flow end to end under Robolectric with the EpayFlow helpers. A flow starts
 * on flow.host and flow.callBack, pages are taken from next(), and callback outcomes collect in
 * flow.results. One test enters a card number that is refused, goes back to the number page, and
 * binds a second card using the newest SMS code found in flow.standIn. The other test checks that
 * recreating the page while the exit dialog is open reports nothing. Both tests discard the first
 * Activity from next() and use the second one as the add-card page.
 */
package com.netease.epay.sdk.card;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.netease.epay.sdk.EpayFlow;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.base.view.bankinput.InputLayout;
import com.netease.epay.sdk.card.ui.AddCardNumFragment;
import com.netease.epay.sdk.core.PwdFlowLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.netease.epay.sdk.EpayFlow.await;
import static com.netease.epay.sdk.EpayFlow.click;
import static com.netease.epay.sdk.EpayFlow.idle;
import static com.netease.epay.sdk.EpayFlow.message;
import static com.netease.epay.sdk.EpayFlow.next;
import static com.netease.epay.sdk.EpayFlow.replied;
import static com.netease.epay.sdk.EpayFlow.type;
import static com.netease.epay.sdk.EpayFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddCardFlowTest {

    @Test
    public void aCardIsBoundAfterAWrongNumberIsSentBackToItsPage() throws Exception {
        EpayFlow flow = new EpayFlow();
        PwdFlowLauncher.openCard(flow.host, flow.callBack);
        next();
        final Activity addCard = next();

        enterCardNumber(addCard, "6214831234567890");
        fillCardInfo(addCard);
        // The refusal comes as a dialog only after the holder details are submitted, not when the
        // number is entered, so the wait follows fillCardInfo.
        await(() -> message() != null);
        assertEquals("银行卡号有误，请核对后重新输入", shadowOf(message()).getMessage().toString());
        message().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog must put the number fragment back in the container;
        // enterCardNumber then polls for its input field again.
        await(() -> currentPage(addCard) instanceof AddCardNumFragment);

        // The count is taken before the second attempt, so the wait below needs a code newer than
        // any sent for the first attempt. The last list entry is then that newest code.
        final int sentBefore = flow.standIn.sentCodes("13812345678").size();
        enterCardNumber(addCard, "6214831234567896");
        fillCardInfo(addCard);
        await(() -> flow.standIn.sentCodes("13812345678").size() > sentBefore && replied());
        List<String> codes = flow.standIn.sentCodes("13812345678");
        type(addCard, R.id.et_input_sms, codes.get(codes.size() - 1));
        click(addCard, R.id.btn_next);
        await(() -> !flow.results.isEmpty());

        assertTrue(flow.results.get(0).isSucc);
        // The quick-pay id ends with 7896, the last four digits of the second number,
        // 6214831234567896.
        assertEquals("qp-0001-7896", flow.results.get(0).quickPayId);
        // bound is OR-ed over every card, so one card with tail 7896 anywhere in the account's
        // list is enough; an empty list leaves it false and the test fails.
        boolean bound = false;
        for (JsonElement card : flow.standIn.account("student01").getAsJsonArray("cards")) {
            bound |= "7896".equals(card.getAsJsonObject().get("cardNoTail").getAsString());
        }
        assertTrue(bound);
    }

    @Test
    public void theExitQuestionStillOpenWhenTheScreenTurnsClosesInsteadOfCrashing() throws Exception {
        EpayFlow flow = new EpayFlow();
        PwdFlowLauncher.openCard(flow.host, flow.callBack);
        next();
        final Activity addCard = next();
        await(() -> view(addCard, R.id.input_card) != null);

        // Pressing back on the number page asks whether to give up binding the card, instead of
        // closing the page.
        addCard.onBackPressed();
        idle();
        assertEquals("是否放弃绑定银行卡",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The case under test is recreating the Activity while that dialog is still showing;
        // idle() lets the teardown and rebuild run.
        addCard.recreate();
        idle();

        // An empty result list means the dialog went away without the flow reporting to the
        // callback.
        assertTrue(flow.results.isEmpty());
    }

    private static void enterCardNumber(Activity addCard, String number) throws InterruptedException {
        // The number field may not exist yet on a freshly started page, so it is polled for before
        // use.
        await(() -> view(addCard, R.id.input_card) != null);
        ((InputItemLayout) view(addCard, R.id.input_card)).setContent(number);
        click(addCard, R.id.btn_addcardnum_next_c);
    }

    /** The second page: holder's name and ID number, the bank's phone, the agreement; then on. */
    private static void fillCardInfo(Activity addCard) throws InterruptedException {
        // The name item is checked as well, because the layout can exist before its items are
        // added and getItem would then return null below.
        await(() -> view(addCard, R.id.inputLayout) != null
                && ((InputLayout) view(addCard, R.id.inputLayout)).getItem(InputLayout.TYPE_NAME) != null);
        InputLayout inputs = view(addCard, R.id.inputLayout);
        inputs.getItem(InputLayout.TYPE_NAME).setContent("张明远");
        inputs.getItem(InputLayout.TYPE_IDENTITY).setContent("330106200801011234");
        ((InputItemLayout) view(addCard, R.id.input_phone)).setContent("13812345678");
        ((CheckBox) view(addCard, R.id.cb_addcard_agree_pact)).setChecked(true);
        click(addCard, R.id.btn_next);
        // Returns only once the SMS page's top text is shown, so the caller continues from that
        // page.
        await(() -> view(addCard, R.id.tv_addcardsms_top_info) != null);
    }

    /**
     * Reads whichever fragment sits in the shared layout container, so callers can tell which page
     * of the flow is showing.
     */
    private static Object currentPage(Activity addCard) {
        return ((FragmentActivity) addCard).getSupportFragmentManager().findFragmentById(FragmentLayoutActivity.FRAGMENT_LAYOUT_ID);
    }
}
