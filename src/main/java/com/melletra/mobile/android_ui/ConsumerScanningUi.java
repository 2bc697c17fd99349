/*
 * Draws a camera scanning overlay: four gray views frame a centred square region of interest
 * (ROI), with a torch toggle, an instruction bubble, a shining border, an analysing animation and
 * a result image. updateRoiLayout derives the ROI size and position from the window ratio, border
 * ratio and the preview or view width, and it runs again on every size change and on
 * setWindowProportion. setCurrentStage only moves forward by progress percent and swaps the
 * overlays between a small zoomed-out placeholder and the full ROI. resetScanningStage is the path
 * back to STAGE0. Overlay resizes are posted, so they take effect on a later main-thread pass.
 */
package com.melletra.mobile.android_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import io.sentry.android.core.SentryLogcatAdapter;

public class ConsumerScanningUi extends ConstraintLayout {

    public final Context context;
    public ImageView carrierTemplateHolder;
    public ImageView resultImage;
    public View overlayLeft;
    public View overlayRight;
    public View overlayBottom;
    public View overlayTop;
    public ImageView torchButton;
    public final int msgBackgroundRes;
    public TextView instructionBubble;
    /**
     * Stays -1 until setWindowProportion supplies a real ratio.
     */
    public float windowRatio = -1;
    public int roiSize;
    public int roiX;
    public int roiY;
    public boolean torchOn;
    public ROI placeHolderPosition;
    public ROI zoomedInPlaceholder;
    @Nullable
    public Size previewSize;
    public ScanStage currentStage;
    public final InstructionsManager instructionsManager;
    public int placeholderSize = 0;
    public boolean msgBubbleEnabled = true;
    public boolean zoomedInGray = false;

    /**
     * The zoomed-out placeholder side is roiSize divided by this value.
     */
    public float zoomDivisor = 4f;
    public float borderRatio = 0.1f;

    public ConsumerScanningUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        instructionsManager = new InstructionsManager();
        // A zero timestamp lets the first animated instruction show at once.
        instructionsManager.setLastShownTime(0);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.consumer_scanning_ui_layout, this, true);

        currentStage = ScanStage.STAGE0;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ConsumerScanningUi);
        // Read before initInstructionBubble, which applies this background.
        msgBackgroundRes = attributes.getResourceId(R.styleable.ConsumerScanningUi_msgBackground, R.drawable.rounded_rectangle);
        attributes.recycle();
        try {
            initInstructionBubble();

            resultImage = findViewById(R.id.scanning_result_img);

            torchButton = findViewById(R.id.torch);
            torchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In STAGE3 the torch is forced on and its button is hidden, so taps are
                    // ignored.
                    if (currentStage != ScanStage.STAGE3) {
                        // The icon and flag flip before the listener runs, so the listener sees
                        // the new isTorchOn value.
                        setTorchImgOnOff(!torchOn);
                        if (torchClickListener != null) {
                            torchClickListener.onClick();
                        }
                    }

                }
            });

            overlayTop = findViewById(R.id.overlayT);
            overlayBottom = findViewById(R.id.overlayB);
            overlayRight = findViewById(R.id.overlayR);
            overlayLeft = findViewById(R.id.overlayL);

            carrierTemplateHolder = findViewById(R.id.carrier_template_holder);
            carrierTemplateHolder.setVisibility(GONE);

        } catch (Exception e) {
            // If a view lookup fails, the fields after it stay null and later calls that use them
            // can throw.
            e.printStackTrace();
        }
        updateRoiLayout();

    }

    private void setTorchImgOnOff(boolean torchOn) {
        // Only the icon and the flag change here; the torch listener is not called.
        if (torchButton == null)
            return;
        torchButton.setImageResource(torchOn ? R.drawable.ic_torch_on_white : R.drawable.ic_torch_off_white);
        this.torchOn = torchOn;
    }

    public final void startShiningBorder() {
        ImageView borderShiningAnim = findViewById(R.id.shining_border);
        final Animatable animatable = (Animatable) borderShiningAnim.getDrawable();
        animatable.start();
        borderShiningAnim.setVisibility(VISIBLE);
    }

    public final void showBubbleText(final int msgBackgroundRes, final String msg) {
        instructionBubble.setText(msg);
        final int backGroundRes;
        // The background falls back from the argument to the styled attribute and then to the
        // white colour, with -1 meaning "not set" at each step.
        if (msgBackgroundRes != -1) {
            backGroundRes = msgBackgroundRes;
        } else backGroundRes = this.msgBackgroundRes != -1
                ? this.msgBackgroundRes : R.color.white_color;

        instructionBubble.setBackgroundResource(backGroundRes);
        instructionBubble.setVisibility(VISIBLE);
    }

    public final void positionInstructionBubble() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) instructionBubble.getLayoutParams();
        instructionBubble.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int measuredHeight = instructionBubble.getMeasuredHeight();
        // Places the bubble's top so that its bottom sits one seekbar height above the zoomed-in
        // square. This needs zoomedInPlaceholder, which updateRoiLayout sets before calling here.
        params.setMargins(0, zoomedInPlaceholder.getTopLeft().y - measuredHeight
                - getResources().getDimensionPixelSize(R.dimen.scanning_seekbar_height), 0, 0);
        instructionBubble.setLayoutParams(params);
    }

    public static void setViewSize(final View view, final int width, int height) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A negative size keeps the current value, so callers pass -1 to change only one
        // dimension.
        if (width >= 0) layoutParams.width = width;
        if (height >= 0) layoutParams.height = height;
        // The values are written into the live params object at once, and the posted
        // setLayoutParams makes the view lay itself out again with them.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setLayoutParams(layoutParams);
            }
        });
    }

    public final void updateRoiLayout() {
        // The ROI scale is (windowRatio + borderRatio/2), capped at 0.95 and then enlarged by
        // 1.11. For example, windowRatio 0.5 and borderRatio 0.1 give 0.55 * 1.11 = 0.6105.
        float newZoomedOverlaySize = Math.min((borderRatio / 2f) + windowRatio, 0.95f);
        newZoomedOverlaySize *= 1.11f;

        int screenWidth = getWidth();
        int screenHeight = getHeight();
        // The preview width is the base only when a preview size is set and is not 0x0; otherwise
        // this view's own width is used.
        if (previewSize != null && (previewSize.getHeight() != 0 || previewSize.getWidth() != 0)) {
            roiSize = (int) (previewSize.getWidth() * newZoomedOverlaySize);
        } else {
            roiSize = (int) (screenWidth * newZoomedOverlaySize);
        }

        // The square is always centred in this view, even when its size came from the preview. For
        // example, a 1080x1920 view with roiSize 659 gives roiX 210 and roiY 630.
        roiX = (int) ((screenWidth - roiSize) / 2.0);
        roiY = (int) ((screenHeight - roiSize) / 2.0);

        zoomedInPlaceholder = new ROI(roiX, roiY, roiSize, roiSize);
        // With the default divisor 4, a roiSize of 659 gives a placeholder of 164.
        placeholderSize = (int) (roiSize / zoomDivisor);

        // Every recompute returns the overlays to the zoomed-out layout and clears zoomedInGray.
        setZoomedOutGrayLayout();

        if (msgBubbleEnabled) {
            positionInstructionBubble();
        }

        resultImage.getLayoutParams().width = roiSize;
        resultImage.getLayoutParams().height = roiSize;
    }

    public final void initInstructionBubble() {
        instructionBubble = findViewById(R.id.instruction_bubble_msg);
        if (msgBubbleEnabled) {
            // Enabling the bubble only reapplies its background and does not make it visible.
            if (msgBackgroundRes != -1)
                instructionBubble.setBackgroundResource(msgBackgroundRes);
        } else {
            instructionBubble.setVisibility(GONE);
        }
    }

    public ScanStage getCurrentStage() {
        return currentStage;
    }

    public ROI getPlaceHolderPosition() {
        return placeHolderPosition;
    }

    public ROI getZoomedInPlaceholderPosition() {
        return zoomedInPlaceholder;
    }

    public void hideInstructionBubble() {
        // Only an error is logged here; the bubble is hidden anyway.
        if (!msgBubbleEnabled)
            SentryLogcatAdapter.e("ConsumerScanningUi", "To use this function you need to enable the UI elements" +
                    " with \"showBlurScoreProgressBarAndMsgBubble=true\"");
        instructionBubble.setVisibility(GONE);
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void showInstructionBubble(String msg, boolean shouldAnimate) {
        // With no styled background, the white colour resource is used.
        showInstructionBubble(msg, shouldAnimate, msgBackgroundRes == -1
                ? R.color.white_color
                : msgBackgroundRes);
    }

    public void showInstructionBubble(String msg, boolean shouldAnimate, int msgBackgroundRes) {
        if (!msgBubbleEnabled)
            SentryLogcatAdapter.e("ConsumerScanningUi", "To use this function you need to enable the UI elements" +
                    " with \"showBlurScoreProgressBarAndMsgBubble=true\"");

        // A null or empty message hides the bubble instead of showing an empty one.
        if (TextUtils.isEmpty(msg)) {
            instructionBubble.setVisibility(GONE);
            return;
        }

        if (!shouldAnimate) {
            // Clearing the animation drops the faded-out state a previous animated call kept with
            // fillAfter.
            instructionBubble.clearAnimation();
            showBubbleText(msgBackgroundRes, msg);
        } else {
            // Animated messages are throttled to one per second. A message that arrives sooner is
            // dropped and the bubble keeps its old text.
            if (instructionsManager.canShowInstruction()) {
                instructionsManager.setLastShownTime(System.currentTimeMillis());
                // The bubble fades in over 100 ms and starts fading out at 900 ms, so the sequence
                // ends at 1000 ms, the same length as the throttle window.
                Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setInterpolator(new DecelerateInterpolator());
                fadeInAnimation.setDuration(100);
                Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
                fadeOutAnimation.setStartOffset(900);
                fadeOutAnimation.setDuration(100);

                // false lets each child keep its own interpolator.
                AnimationSet animation = new AnimationSet(false);
                animation.addAnimation(fadeInAnimation);
                animation.addAnimation(fadeOutAnimation);
                // Fill-after keeps the bubble at alpha 0 once the animation ends, even though it
                // is still VISIBLE.
                animation.setFillAfter(true);

                showBubbleText(msgBackgroundRes, msg);
                instructionBubble.startAnimation(animation);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int wOld, int hOld) {
        super.onSizeChanged(w, h, wOld, hOld);
        // The ROI depends on getWidth and getHeight, so it is recomputed whenever the view size
        // changes.
        updateRoiLayout();

    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (msgBubbleEnabled) {
            positionInstructionBubble();
        }
        // Any visibility change hides the result container and drops the result bitmap.
        showResultContainer(false);
        resultImage.setImageBitmap(null);

    }

    public void resetAllMsgUI() {
        torchButton.setVisibility(VISIBLE);
        carrierTemplateHolder.setVisibility(GONE);
        carrierTemplateHolder.setImageResource(0);
        // This re-enables the bubble and applies its background.
        showMsgBubble(true);
        ImageView preAnalysingAnim = findViewById(R.id.analysing_anim);
        preAnalysingAnim.setVisibility(GONE);
        final Animatable animatable = (Animatable) preAnalysingAnim.getDrawable();
        animatable.stop();
    }

    /**
     * This method is for going back from stage 1, 2 or 3 to stage 0
     */
    public void resetScanningStage() {
        // Sets the stage directly, bypassing the forward-only check in setCurrentStage.
        currentStage = ScanStage.STAGE0;
        setZoomedOutGrayLayout();
        resetAllMsgUI();
        if (torchOn)
            setTorchImgOnOff(false);
        startShiningBorder();
    }

    /**
     * This method prevents from going back
     *
     * @param newStage
     */
    public void setCurrentStage(ScanStage newStage) {
        if (currentStage != newStage) {
            // An equal or lower progress percent leaves the stage and the UI unchanged.
            if (newStage.getProgressPercent() > currentStage.getProgressPercent()) {
                currentStage = newStage;
                switch (newStage) {
                    case STAGE1:
                        startShiningBorder();
                        break;
                    case STAGE2:
                        // In STAGE2 the shining border is stopped and the overlays tighten to the
                        // full ROI, with the carrier template shown inside it.
                        ImageView borderShiningAnim = findViewById(R.id.shining_border);
                        final Animatable animatable = (Animatable) borderShiningAnim.getDrawable();
                        animatable.stop();
                        borderShiningAnim.setVisibility(GONE);
                        setZoomedInGrayLayout();
                        carrierTemplateHolder.setVisibility(VISIBLE);

                        break;
                    case STAGE3:
                        setZoomedInGrayLayout();
                        torchButton.setVisibility(GONE);
                        if (!torchOn) {
                            // The torch is turned on only as an icon and flag; the torch listener
                            // is not notified.
                            setTorchImgOnOff(true);
                        }
                        break;
                    case STAGE4:
                        setZoomedInGrayLayout();
                        torchButton.setVisibility(GONE);
                        carrierTemplateHolder.setVisibility(GONE);
                        break;
                    case STAGE0:
                        // There is no break here, so STAGE0 goes on to the reset steps in default.
                        startShiningBorder();
                    default:

                        setZoomedOutGrayLayout();
                        resetAllMsgUI();
                        if (torchOn)
                            setTorchImgOnOff(false);
                        break;
                }

            }
        }
    }

    public void setResultImg(Bitmap resultImg) {
        resultImage.setImageBitmap(resultImg);
    }

    /**
     * Set the Carrier template image depending on the carrier type and size it relative to the
     * regular Roi
     *
     * @param widthProportion proportion of the carrier holder related to the Roi
     * @param carrierType     type of carrier (33, 29)
     */
    public void setTemplateTypeAndProportion(float widthProportion, int carrierType, boolean isSmallCode) {
        int drawable = 0;

        // A small code with a carrier type other than 33 or 29 leaves the drawable at 0, which
        // clears the image. A code that is not small always uses the same pattern drawable,
        // whatever its type.
        if (isSmallCode) {
            if (carrierType == 33)
                drawable = R.drawable.ic_small_code_patterns33;
            else if (carrierType == 29)
                drawable = R.drawable.ic_small_code_patterns29;
        } else {
           drawable = R.drawable.ic_patterns33_in;
        }

        carrierTemplateHolder.setImageResource(drawable);


        // Dividing by the same scale that updateRoiLayout applied recovers the base width. For
        // example, 659 / 0.6105 is about 1079.4 for a 1080 base.
        float oldZoomedOverlaySize = roiSize / (Math.min((borderRatio / 2f) + windowRatio, 0.95f) * 1.11f);

        // The template uses the scale without the 0.95 cap and without the 1.11 enlargement. For
        // example, 1079.4 * 0.55 is about 593.7, and a proportion of 0.8 gives a width of 474.
        float newTemplateWidth = (windowRatio +
                (borderRatio / 2f)) * oldZoomedOverlaySize;
        carrierTemplateHolder.getLayoutParams().width = (int) (newTemplateWidth * widthProportion);

        Runnable requestLayoutTask = new Runnable() {
            @Override
            public void run() {
                carrierTemplateHolder.requestLayout();
            }
        };
        // The width is already set on the params, so the posted requestLayout applies it on the
        // next pass.
        carrierTemplateHolder.post(requestLayoutTask);


    }

    public TorchOnClickListener torchClickListener;

    public void setTorchOnClickListener(TorchOnClickListener torchClickListener) {
        this.torchClickListener = torchClickListener;
    }

    /**
     * Establishes the proportions of the Roi in relation with the preview, used to compute the
     * size and position of the zoomed out and zoomed in placeholders.
     *
     * @param windowRatio Proportion of the window
     */
    public void setWindowProportion(float windowRatio, Size previewSize, float zoomDivisor, float zoomBorder) {
        this.windowRatio = windowRatio;
        this.previewSize = previewSize;
        // A zero or negative divisor keeps the previous value, which is 4 by default.
        if (zoomDivisor > 0f) {
            this.zoomDivisor = zoomDivisor;
        }
        // The border is a fraction of the window ratio. For example, zoomBorder 1.2 and
        // windowRatio 0.5 give 0.1.
        this.borderRatio = (zoomBorder - 1) * windowRatio;
        updateRoiLayout();
    }

    @MainThread
    public void setZoomedInGrayLayout() {
        // The flag makes repeat calls do nothing until setZoomedOutGrayLayout clears it.
        if (!zoomedInGray) {
            zoomedInGray = true;
            // The top and bottom overlays reach the ROI's edges, and the left and right overlays
            // reach its sides, so the uncovered area is exactly the ROI square.
            setViewSize(overlayTop, -1, roiY);
            setViewSize(overlayBottom, -1, roiY);
            setViewSize(overlayRight, roiX, -1);
            setViewSize(overlayLeft, roiX, -1);

            placeHolderPosition = new ROI(roiX, roiY, roiSize, roiSize);
        }
    }

    @MainThread
    public void setZoomedOutGrayLayout() {
        zoomedInGray = false;
        // The placeholder is centred inside the ROI. For example, (659 - 164) / 2 = 247, so the
        // top overlay is 630 + 247 = 877 pixels tall.
        int placeHolderOffset = (roiSize - placeholderSize) / 2;
        setViewSize(overlayTop, -1, roiY + placeHolderOffset);
        setViewSize(overlayBottom, -1, roiY + placeHolderOffset);
        setViewSize(overlayRight, roiX + placeHolderOffset, -1);
        setViewSize(overlayLeft, roiX + placeHolderOffset, -1);

        placeHolderPosition = new ROI(roiX + placeHolderOffset,
                roiY + placeHolderOffset, placeholderSize, placeholderSize);

    }

    public void showMsgBubble(boolean show) {
        // Also used by resetAllMsgUI to turn the bubble back on.
        this.msgBubbleEnabled = show;
        initInstructionBubble();
    }

    @MainThread
    public void showResultContainer(boolean isShow) {
        if (isShow) {
            resultImage.setVisibility(VISIBLE);
            final ImageView preAnalysingAnim = findViewById(R.id.analysing_anim);
            preAnalysingAnim.setVisibility(VISIBLE);
            final Animatable animatable = (Animatable) preAnalysingAnim.getDrawable();
            // Each call replaces the end callback on the drawable, and the callback restarts the
            // animation so it loops while the view is shown.
            AnimatedVectorDrawableCompat.clearAnimationCallbacks(preAnalysingAnim.getDrawable());
            AnimatedVectorDrawableCompat.registerAnimationCallback(preAnalysingAnim.getDrawable(),
                    new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            // restart the animation so it loops while analysing
                            findViewById(R.id.analysing_anim).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (preAnalysingAnim.getVisibility() == VISIBLE) {
                                        animatable.start();
                                    }
                                }
                            });
                        }
                    });
            animatable.start();
        } else {
            ImageView preAnalysingAnim = findViewById(R.id.analysing_anim);
            preAnalysingAnim.setVisibility(GONE);
            final Animatable animatable = (Animatable) preAnalysingAnim.getDrawable();
            animatable.stop();
            resultImage.setVisibility(GONE);
        }

    }


}
