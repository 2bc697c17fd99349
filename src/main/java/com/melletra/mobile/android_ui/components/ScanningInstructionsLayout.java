/*
 * Shows a scanning instruction made of a bullet number, a central message and two icons, and
 * recolours them by scanning stage. A caller first passes a ScanningInstructionsColours to
 * setColors. It then calls setUIByStatus with INIT, PROCESSING or DONE to tint the text and icons,
 * and the right icon is shown only for DONE. Text is set separately through setBulletNumber,
 * setCenterMsg or setInstructionMsg.
 */
package com.melletra.mobile.android_ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletra.mobile.android_ui.R;
import com.melletra.mobile.android_ui.UiUtils;

import io.sentry.android.core.SentryLogcatAdapter;

public class ScanningInstructionsLayout extends LinearLayout {
    public static final String TAG = "ScanningInstructionsLayout";
    public final TextView centerMsg;
    /**
     * Stays null until setColors is called; while it is null, setUIByStatus only logs and changes
     * nothing.
     */
    public ScanningInstructionsColours colours;
    public final Context context;
    public final ImageView leftNumImg;
    public final TextView leftNumText;
    public final ImageView rightImg;

    /**
     * The switch in setUIByStatus matches on ordinal, so the declaration order here decides which
     * colour each status gets.
     */
    public static enum Status {
        INIT,
        PROCESSING,
        DONE
    }

    public ScanningInstructionsLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_msg_layout, this, true);
        this.leftNumImg = (ImageView) findViewById(R.id.bottom_msg_left_num_img);
        this.leftNumText = (TextView) findViewById(R.id.bottom_msg_left_num_text);
        this.centerMsg = (TextView) findViewById(R.id.bottom_msg_center_msg);
        this.rightImg = (ImageView) findViewById(R.id.bottom_msg_right_img);
        // No colours have been set at this point, so this call only logs. Colours appear once the
        // caller calls setColors and then setUIByStatus.
        setUIByStatus(Status.INIT);
    }

    /**
     * The argument is a colour resource id, resolved through the context's resources. If the
     * message view is missing, the error is logged but both icons are still tinted.
     */
    private void setColor(int color) {
        Context context = this.context;
        TextView centerMsg2 = this.centerMsg;
        if (centerMsg2 != null) {
            centerMsg2.setTextColor(context.getResources().getColor(color));
        } else {
            SentryLogcatAdapter.e(TAG, "fail to set instructionMsg color");
        }
        UiUtils.changeImgColor(context, this.leftNumImg, color);
        UiUtils.changeImgColor(context, this.rightImg, color);
    }

    @Override
    public int getLayoutDirection() {
        super.getLayoutDirection();
        return super.getLayoutDirection();
    }

    public void setBulletNumber(int num) {
        TextView textView = this.leftNumText;
        if (textView != null) {
            // The number is turned into text first, because setText with a bare int would look it
            // up as a string resource id; 3 shows as "3".
            textView.setText(String.valueOf(num));
        }
    }

    public void setCenterMsg(int msgId) {
        TextView textView = this.centerMsg;
        if (textView != null) {
            textView.setText(msgId);
        }
    }

    public void setColors(@NonNull ScanningInstructionsColours scanningInstructionsColours) {
        this.colours = scanningInstructionsColours;
    }

    public void setInstructionMsg(String message) {
        // Null or empty text is ignored, so the previous message stays on screen.
        if (!TextUtils.isEmpty(message)) {
            TextView centerMsg2 = this.centerMsg;
            if (centerMsg2 != null) {
                centerMsg2.setText(message);
            }
        }
    }

    public void setUIByStatus(Status status) {
        if (this.colours == null) {
            SentryLogcatAdapter.e(TAG, "sam test:::: setUIByStatus  scanningInstructionsColours is null!!!");
            return;
        }
        // Example: PROCESSING has ordinal 1, which gives the processing colour and a hidden right
        // icon; only DONE, ordinal 2, makes that icon visible.
        int i = status.ordinal();
        ImageView imageView = this.rightImg;
        switch (i) {
            case 0:
                setColor(this.colours.getScanningInstructionsInitColor());
                imageView.setVisibility(View.GONE);
                return;
            case 1:
                setColor(this.colours.getScanningInstructionsProcessingColor());
                imageView.setVisibility(View.GONE);
                return;
            case 2:
                setColor(this.colours.getScanningInstructionsFinishColor());
                imageView.setVisibility(View.VISIBLE);
                return;
            default:
                SentryLogcatAdapter.e(TAG, "no type found");
                return;
        }
    }
}
