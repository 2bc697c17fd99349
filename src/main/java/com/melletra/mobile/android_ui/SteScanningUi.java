/*
 * Camera scanning overlay: it draws four corner markers around a square scan window and dims the
 * area around it with four overlay strips. It can also show a blur-score progress bar, a message
 * bubble, a torch button, and a result image with a loading indicator. The constructor reads XML
 * attributes, binds views and calls updateLayout, which works out movingCorners, placeHolder and
 * cornerOffset from the view size or a supplied window size. onSizeChanged and setWindowProportion
 * run it again, and the corner, progress and message methods all read the geometry it stores.
 */
package com.melletra.mobile.android_ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.sentry.android.core.SentryLogcatAdapter;

public class SteScanningUi extends RelativeLayout {
    /**
     * Each resource id is -1 when its XML attribute is absent, and every use checks for -1 before
     * applying it.
     */
    public final int progressDrawableRes, cornerColorRes, msgBackgroundRes, analyzeStringRes;
    public int cornerWidth = 0;
    public RelativeLayout resultContainer;
    public ProgressBar scanningProgressBar;
    public ImageView thumbImage, torchButton, resultImage, cornerLeftTop, cornerLeftBottom, cornerRightTop, cornerRightBottom;
    public TextView statusMessage;
    public final Point msgPosition = new Point();
    public int scanningProgress = 0;
    public TorchOnClickListener torchClickListener;
    public RelativeLayout blurScoreContainer;
    public ObjectAnimator progressAnimator;
    /**
     * A negative value counts as 1 in updateLayout; layoutProgressAndMessage logs an error while
     * it is still -1.
     */
    public float windowProportion = -1;
    public ROI movingCorners, placeHolder;
    /**
     * Distance, in pixels, that moveCornersToFocus pulls each corner toward the centre on both
     * axes.
     */
    public int cornerOffset = 0;
    public boolean torchOn, showBlurScore = true, showTorch = false;
    public final Context context;
    public Size windowSize;
    /**
     * Time of the last updateCornerPositions call, which resetCornerPositions uses to hold back
     * resets for one second.
     */
    public long lastCornerUpdateTime = 0;

    //region ========View Initialisation========
    public SteScanningUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ste_scanning_ui_layout, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SteScanningUi);
        //set ui styles according to XML params.

        progressDrawableRes = a.getResourceId(R.styleable.SteScanningUi_android_progressDrawable, -1);
        cornerColorRes = a.getResourceId(R.styleable.SteScanningUi_cornerAndTorchColor, -1);
        msgBackgroundRes = a.getResourceId(R.styleable.SteScanningUi_msgBackground, -1);
        showBlurScore = a.getBoolean(R.styleable.SteScanningUi_showBlurScoreProgressBarAndMsgBubble, true);
        analyzeStringRes = a.getResourceId(R.styleable.SteScanningUi_analyzeString, -1);
        showTorch = a.getBoolean(R.styleable.SteScanningUi_showTorch, false);
        a.recycle();


        // Any exception while binding is printed and swallowed, so construction finishes and
        // updateLayout still runs, but fields assigned after the failing lookup stay null.
        try {

            bindViews();

            LinearLayout uploadingContainer = (LinearLayout) findViewById(R.id.scanning_result_uploading_container);
            if (msgBackgroundRes != -1)
                uploadingContainer.setBackgroundResource(msgBackgroundRes);

            resultContainer = findViewById(R.id.scanning_result_img_and_loading);
            resultImage = resultContainer.findViewById(R.id.scanning_result_img);
            if (progressDrawableRes != -1) {
                ProgressBar uploadingProgressBar = (ProgressBar) findViewById(R.id.scanning_result_uploading_bar);
                uploadingProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(progressDrawableRes));
            }

            TextView uploadingMsg = resultContainer.findViewById(R.id.scanning_result_uploading_text);
            if (analyzeStringRes != -1) {
                uploadingMsg.setText(analyzeStringRes);
            } else {
                uploadingMsg.setText("");
            }
            cornerLeftTop = findViewById(R.id.corner_left_top);
            cornerLeftBottom = findViewById(R.id.corner_left_bottom);
            cornerRightTop = findViewById(R.id.corner_right_top);
            cornerRightBottom = findViewById(R.id.corner_right_bottom);

            // Recorded so updateLayout can subtract the marker's own width, keeping the right and
            // bottom markers inside the frame.
            cornerWidth = cornerLeftTop.getLayoutParams().width;

            if (cornerColorRes != -1) {
                UiUtils.changeImgColor(context, cornerLeftBottom, cornerColorRes);
                UiUtils.changeImgColor(context, cornerLeftTop, cornerColorRes);
                UiUtils.changeImgColor(context, cornerRightTop, cornerColorRes);
                UiUtils.changeImgColor(context, cornerRightBottom, cornerColorRes);
            }
            torchButton = findViewById(R.id.torch);
            torchButton.setVisibility(showTorch ? VISIBLE : GONE);
            // The listener holds this view and reads torchOn and torchClickListener from it on
            // each tap.
            torchButton.setOnClickListener(new TorchButtonClickListener(this));

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // At construction the view has not been measured, so getWidth and getHeight are 0 here;
        // the usable geometry comes from the call in onSizeChanged.
        updateLayout();

    }

    /**
     * Positions a view by its left and top margins only. The new params copy the current width and
     * height, and the right and bottom margins become 0.
     */
    public static void setViewMargins(View view, int leftMargin, int topMargin) {
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        mlp.setMargins(leftMargin, topMargin, 0, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
        view.setLayoutParams(lp);
    }

    /**
     * A negative width or height leaves that dimension unchanged, which is why callers pass -1 for
     * the side they do not set.
     */
    public static void setViewSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (w >= 0)
            params.width = w;
        if (h >= 0)
            params.height = h;
        view.setLayoutParams(params);
    }


    public final void updateLayout() {
        // The frame is enlarged by 0.1 of the surrounding width and capped at the full width; for
        // example, a proportion of 0.7 gives 0.8, and 0.95 gives 1.
        float wp = windowProportion >= 0 ? windowProportion : 1;
        wp = Math.min(wp + 0.1f, 1);
        int viewWidth = getWidth(), viewHeight = getHeight();
        // We calculate the Moving corners based on the screen size.
        Size surroundingArea = new Size((windowSize != null && (windowSize.getHeight() != 0 || windowSize.getWidth() != 0)) ? windowSize.getWidth() : viewWidth, (windowSize != null && (windowSize.getHeight() != 0 || windowSize.getWidth() != 0)) ? windowSize.getHeight() : viewHeight);
        int viewBorderWidth = (int) ((surroundingArea.getWidth() * wp));
        // Example: a 1080x1920 view with proportion 0.7 and no windowSize gives a border of 864,
        // left 108 and top 528.
        int left = (int) ((viewWidth - viewBorderWidth) / 2.0),
                top = (int) ((viewHeight - viewBorderWidth) / 2.0);
        int yOffset = (viewHeight / 10);
        // The square frame is shifted up by a tenth of the view height; in the example, yOffset is
        // 192, so the frame starts at (108, 336) with side 864 minus cornerWidth.
        movingCorners = new ROI(left, top - yOffset, (viewBorderWidth) - cornerWidth, (viewBorderWidth) - cornerWidth);
        // The four dimming strips stop 40 px short of the frame. In the example, the top strip is
        // 296 high, the bottom strip 680, and each side strip 68 wide.
        setViewSize(findViewById(R.id.overlayT), -1, (top - yOffset) - 40);
        setViewSize(findViewById(R.id.overlayB), -1, ((top) + yOffset) - 40);
        setViewSize(findViewById(R.id.overlayR), left - 40, -1);
        setViewSize(findViewById(R.id.overlayL), left - 40, -1);
        // The placeholder is the frame grown by 40 px on each side, with both its width and height
        // taken from the view width. In the example that gives (68, 296) with side 944.
        placeHolder = new ROI(left - 40, (top - yOffset) - 40, getWidth() - 2 * (left - 40), getWidth() - 2 * (left - 40));
        // Sets the focus inset to 40% of the horizontal distance between the top-right and
        // top-left corner points.
        cornerOffset = (int) ((movingCorners.getTopRight().x - movingCorners.getTopLeft().x) * 0.4);

        updateCornerPositions();

        //we show progress bars only if the properties are enabled.
        if (showBlurScore) {
            layoutProgressAndMessage();
        }

        resultContainer.setX(movingCorners.getTopLeft().x);
        resultContainer.setY(movingCorners.getTopLeft().y);

        // Adds cornerWidth back so the result image covers the markers as well as the space
        // between them.
        int resultImageWidth = (movingCorners.getBottomRight().x - movingCorners.getTopLeft().x) + cornerWidth;
        int resultImageHeight = (movingCorners.getBottomRight().y - movingCorners.getTopLeft().y) + cornerWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(resultImageWidth, resultImageHeight);

        resultContainer.setLayoutParams(params);
    }


    /**
     * Restores all four markers to the frame points, undoing moveCornersToFocus.
     */
    public final void updateCornerPositions() {
        setViewMargins(cornerLeftTop, movingCorners.getTopLeft().x, movingCorners.getTopLeft().y);
        setViewMargins(cornerLeftBottom, movingCorners.getBottomLeft().x, movingCorners.getBottomLeft().y);
        setViewMargins(cornerRightTop, movingCorners.getTopRight().x, movingCorners.getTopRight().y);
        setViewMargins(cornerRightBottom, movingCorners.getBottomRight().x, movingCorners.getBottomRight().y);
        lastCornerUpdateTime = System.currentTimeMillis();
    }

    /**
     * Called again by showBlurScoreBarAndMsgBubble, so it must be safe to repeat. The thumb and
     * bubble start hidden because runThumbScalingAnim and showInstructionBubble reveal them later.
     */
    public final void bindViews() {
        blurScoreContainer = (RelativeLayout) findViewById(R.id.scanning_blur_score_progress_container);
        statusMessage = findViewById(R.id.scanning_status_msg);

        if (showBlurScore) {

            blurScoreContainer.setVisibility(VISIBLE);

            // thumbImage is bound only on this branch, and layoutProgressAndMessage, which uses
            // it, runs only when showBlurScore is true.
            thumbImage = findViewById(R.id.scanning_progressbar_thumb);

            thumbImage.setBackgroundResource(R.drawable.ic_cheer_thumb_up);
            thumbImage.setVisibility(GONE);

            statusMessage.setVisibility(GONE);

            if (msgBackgroundRes != -1) {
                statusMessage.setBackgroundResource(msgBackgroundRes);
            }
        } else {
            blurScoreContainer.setVisibility(GONE);
            statusMessage.setVisibility(GONE);
        }
    }

    public final void layoutProgressAndMessage() {

        //where the ui starts, according to the given window position params of the camera component.
        blurScoreContainer.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams lp_progressContainer = (LayoutParams) blurScoreContainer.getLayoutParams();

        if (windowProportion == -1) {
            SentryLogcatAdapter.e("SteScanningUi", "the windowProportion shouldn't equal -1, and should be reset after layout inflated!");
        }

        int progressContainerX = 0;

        // Places the progress container so its bottom edge meets the top of the corner frame.
        int progressContainerY = movingCorners.getTopLeft().y - lp_progressContainer.height;

        lp_progressContainer.setMargins(progressContainerX, progressContainerY, 0, 0);
        blurScoreContainer.setLayoutParams(lp_progressContainer);

        scanningProgressBar = findViewById(R.id.scanning_seekbar);
        //to set the color of the progress bar
        if (progressDrawableRes != -1) {
            Drawable scanProgressDrawable = context.getResources().getDrawable(progressDrawableRes);
            scanningProgressBar.setProgressDrawable(scanProgressDrawable);
        }

        // Each layout pass resets the bar to 0, so progress shown before a resize or visibility
        // change is lost on screen.
        scanningProgressBar.setProgress(0);
        thumbImage.setVisibility(GONE);

        //==========message from top to bottom below the thumb image=========
        RelativeLayout.LayoutParams lp_statusMsg = (LayoutParams) statusMessage.getLayoutParams();

        int margin_left = lp_statusMsg.getMarginStart();
        // The bubble's top is set 100 units below the frame's top edge, as converted by
        // UiUtils.px2Dp. Its start and end margins are kept.
        int margin_top = movingCorners.getTopLeft().y + UiUtils.px2Dp(context, 100);
        int margin_right = lp_statusMsg.getMarginEnd();
        lp_statusMsg.setMargins(margin_left, margin_top, margin_right, 0);
        statusMessage.setLayoutParams(lp_statusMsg);

        // getX and getY are read right after the params change, before the next layout pass, so
        // they can still hold the previous position.
        msgPosition.set((int) statusMessage.getX(), (int) statusMessage.getY());
    }
    //endregion


    public final void checkBlurScoreEnabled() {
        // Only logs; callers go on to touch the progress and message views anyway.
        if (!showBlurScore) {
            SentryLogcatAdapter.e("SteScanningUi", "To use this function you need to enable the UI elements with " +
                    "\"showBlurScoreProgressBarAndMsgBubble=true\"");
        }
    }


    public ROI getMovingCornersPositions() {
        return movingCorners;

    }

    public void setMovingCornersPositions(ROI position) {
        this.movingCorners = position;

    }
    public ROI getPlaceHolderPosition() {
        return placeHolder;
    }

    public void hideInstructionBubble() {
        checkBlurScoreEnabled();
        statusMessage.setVisibility(GONE);
    }

    /**
     * Moves each marker inward by cornerOffset on both axes, so the frame appears to shrink around
     * the target. It does not update lastCornerUpdateTime.
     */
    public void moveCornersToFocus() {
        setViewMargins(cornerLeftTop, movingCorners.getTopLeft().x + cornerOffset, movingCorners.getTopLeft().y + cornerOffset);
        setViewMargins(cornerLeftBottom, movingCorners.getBottomLeft().x + cornerOffset, movingCorners.getBottomLeft().y - cornerOffset);
        setViewMargins(cornerRightTop, movingCorners.getTopRight().x - cornerOffset, movingCorners.getTopRight().y + cornerOffset);
        setViewMargins(cornerRightBottom, movingCorners.getBottomRight().x - cornerOffset, movingCorners.getBottomRight().y - cornerOffset);
    }

    public void resetCornerPositions() {
        // Skipped when the corners were placed less than 1000 ms ago. A focus move made just after
        // a reset therefore stays until the next call that comes at least a second after that
        // reset.
        if (System.currentTimeMillis() - lastCornerUpdateTime >= 1000)
            updateCornerPositions();
    }

    public void runThumbScalingAnim() {
        checkBlurScoreEnabled();
        // Fills the bar to 100 before the thumb pops in at full scale.
        setScanningProgress(100);

        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(thumbImage, "scaleX", 0f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(thumbImage, "scaleY", 0f, 1f);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new BounceInterpolator());
        // Both axes scale from 0 to 1 together over 600 ms with a bounce, starting right after the
        // thumb is made visible.
        animatorSet.play(scaleX).with(scaleY);
        thumbImage.setVisibility(VISIBLE);
        animatorSet.start();
    }


    public void setWindowProportion(float proportion, Size windowSize) {
        this.windowProportion = proportion;
        this.windowSize = windowSize;
        updateLayout();
    }

    /**
     * Only changes visibility; the torch on or off state is kept.
     */
    public void setEnableTorch(Boolean enable) {
        this.showTorch = enable;
        torchButton.setVisibility(showTorch ? VISIBLE : GONE);
    }

    /*
        set the new progress value for the user.
    */

    public void setScanningProgress(int newProgressValue) {
        checkBlurScoreEnabled();

        // A repeated value returns early, so an animation already running toward it is not
        // restarted.
        if (this.scanningProgress == newProgressValue) {
            return;
        }

        this.scanningProgress = newProgressValue;

        if (scanningProgressBar.getProgress() != newProgressValue) {
            // Cancels the previous animation so only one animator drives the bar; the new one
            // starts from the bar's current, possibly mid-animation, value.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }

            progressAnimator = ObjectAnimator.ofInt(scanningProgressBar, "progress", scanningProgressBar.getProgress(), newProgressValue);
            progressAnimator.setDuration(500); // in ms
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.start();
        }
    }

    // Sets the listener notified when the torch button is clicked.
    public void setTorchOnClickListener(TorchOnClickListener listener) {
        this.torchClickListener = listener;
    }

    // show the instruction bubble for the user.
    public void showInstructionBubble(String message) {
        checkBlurScoreEnabled();

        // Null or empty text hides the bubble instead of showing an empty one.
        if (!TextUtils.isEmpty(message)) {
            statusMessage.setText(message);
            statusMessage.setVisibility(VISIBLE);
        } else {
            statusMessage.setVisibility(GONE);
        }
    }

    // Show result image with loading status.

    public void showResultContainer(boolean show) {
        if (show) {
            resultContainer.setVisibility(VISIBLE);
        } else {
            resultContainer.setVisibility(GONE);
        }
    }

    /**
     * Sets the image of the result.
     */
    public void setResultImg(Bitmap img) {
        resultImage.setImageBitmap(img);
    }

    /**
     * Show or hide the progress bar and the message bubble.
     */
    public void showBlurScoreBarAndMsgBubble(boolean show) {
        showBlurScore = show;
        // Only shows or hides the container and bubble; geometry is not recomputed until the next
        // updateLayout.
        bindViews();
    }

    //update the position of UI
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Every visibility change resets the overlay: the progress layout is redone, the torch is
        // shown or hidden, the corners are restored, and the result image is hidden and cleared.
        if (showBlurScore) {
            layoutProgressAndMessage();
        }
        torchButton.setVisibility(showTorch ? VISIBLE : GONE);
        updateCornerPositions();
        showResultContainer(false);
        resultImage.setImageBitmap(null);
    }

    public void toggleTorch(boolean isOn) {
        // torchButton stays null if a lookup in the constructor threw before it was assigned.
        if (torchButton == null)
            return;
        if (isOn)
            torchButton.setImageResource(R.drawable.ic_torch_on_white);
        else
            torchButton.setImageResource(R.drawable.ic_torch_off_white);
        // Only the icon and this flag change here; the caller drives the actual light.
        this.torchOn = isOn;
    }
}
