/*
 * Shows a full-screen translucent dialog built from the result layout, with the builder's status
 * image and answer text. Builder collects the context, image resource and text. build inflates and
 * fills the view at once, and show, isShow and dismiss all act on the one Dialog it creates.
 */
package braralix.plugin.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import braralix.plugin.R;

/**
 * The result of a homework question: a picture of right, wrong or unanswered and a line of text.
 * A tap anywhere closes it.
 */
public class ResultDialog {

    private final Dialog dialog;

    private ResultDialog(Builder builder) {
        View view = LayoutInflater.from(builder.context).inflate(R.layout.result_dialog_layout, null);
        ((ImageView) view.findViewById(R.id.result_status_image)).setImageResource(builder.statusImage);
        ((TextView) view.findViewById(R.id.result_answer_txt)).setText(builder.answerTxt);
        dialog = new Dialog(builder.context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        // Both an outside touch and a tap on the content close the dialog, so it needs no button.
        dialog.setCanceledOnTouchOutside(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static final class Builder {
        private final Context context;
        private String answerTxt;
        private int statusImage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnswerTxt(String answerTxt) {
            this.answerTxt = answerTxt;
            return this;
        }

        public Builder setStatusImage(int statusImage) {
            this.statusImage = statusImage;
            return this;
        }

        /**
         * Set the image and the text before calling build. The view is filled once in the
         * constructor, so later builder calls do not reach a dialog that is already built.
         */
        public ResultDialog build() {
            return new ResultDialog(this);
        }
    }
}
