/*
 * Draws a camera scanning overlay on a ConstraintLayout: a square scan window with four dimming
 * strips, four corner markers, a blur score progress bar, an instruction bubble, a torch button
 * and a result image. The init block reads styled attributes, using -1 to mean "not set", and
 * these decide colours, drawables and which elements appear. updateLayout works out the geometry
 * from the view size, the window proportion and the preview size, and stores scanRoi and
 * placeHolderRoi for the corner, bar and placeholder methods. It runs on every size change and on
 * every new proportion. The corners move between the scan window and an inset focus position, and
 * a timestamp throttles moving them back. Visibility changes put the corners back in place, lay
 * out the bar again and clear the result image.
 */
package com.melletra.mobile.production.uilib

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Point
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.melletra.mobile.android_ui.R
import com.melletra.mobile.android_ui.ROI
import com.melletra.mobile.android_ui.TorchOnClickListener
import com.melletra.mobile.android_ui.UiUtils
import com.melletra.mobile.common.utils.InstructionsManager
import com.melletra.mobile.production.databinding.ScanLayoutProdBinding

import io.sentry.android.core.SentryLogcatAdapter

import kotlin.math.min

class SteScanningUi constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val viewBinding: ScanLayoutProdBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            com.melletra.mobile.production.R.layout.scan_layout_prod, this, true
        )

    private fun showBubbleMessage(colourResId: Int, msg: String?) {
        viewBinding.instructionBubbleMsg.text = msg
        // A colourResId of -1 falls back to the styled background, or to white when msgBackground
        // was not set; e.g. (-1, unset) gives white_color, and (R.color.x, anything) gives
        // R.color.x.
        val colour = if (colourResId == -1) if (msgBackgroundRes == -1) R.color.white_color else msgBackgroundRes else colourResId
        viewBinding.instructionBubbleMsg.setBackgroundResource(colour)
        viewBinding.instructionBubbleMsg.visibility = VISIBLE
    }

    private fun bubbleColourFallback(): Int {
        // This returns the styled background id when one is set; otherwise the white colour's id.
        return if (msgBackgroundRes == -1) R.color.white_color else msgBackgroundRes
    }

    /**
     * An empty or null message hides the bubble. A non-temporary message stays shown. A temporary
     * one is shown only when instructionsManager allows it, and otherwise nothing changes.
     */
    fun showInstructionBubble(msg: String?, isTemporary: Boolean, colourResId: Int) {
        checkBlurEnabled()
        if (TextUtils.isEmpty(msg)) {
            viewBinding.instructionBubbleMsg.visibility = GONE
            return
        }

        if (!isTemporary) {
            showBubbleMessage(colourResId, msg)
        } else if (instructionsManager.showInstructions()) {
            // The timeline is a 100 ms fade-in, then a fade-out that starts at 900 ms and lasts
            // 100 ms, so the message is readable for about 800 ms.
            val fadeIn = AlphaAnimation(0f, 1f)
            fadeIn.interpolator = DecelerateInterpolator()
            fadeIn.duration = 100

            val fadeOut = AlphaAnimation(1f, 0f)
            fadeOut.interpolator = AccelerateInterpolator()
            fadeOut.startOffset = 900
            fadeOut.duration = 100

            // With false, each child keeps its own interpolator. fillAfter holds the final alpha
            // of 0, so the bubble stays VISIBLE but invisible until the next call replaces the
            // animation.
            val animation = AnimationSet(false)
            animation.addAnimation(fadeIn)
            animation.addAnimation(fadeOut)
            animation.fillAfter = true

            showBubbleMessage(colourResId, msg)
            viewBinding.instructionBubbleMsg.startAnimation(animation)
        }
    }


    /**
     * The default overload shows a temporary bubble in the styled background colour, or in white.
     */
    fun showInstructionBubble(msg: String?, isTemporary: Boolean = true) {
        showInstructionBubble(msg, isTemporary, bubbleColourFallback())
    }

    fun hideInstructionBubble() {
        checkBlurEnabled()
        viewBinding.instructionBubbleMsg.visibility = View.GONE
    }

    /**
     * Throttled against lastCornerResetMillis, which only placeCornersOnRoi sets. If the last
     * placement was at t=5000, a call at t=5600 does nothing and a call at t=6000 moves the
     * corners back.
     */
    fun resetCornerPositions() {
        val resetTimeGap: Long = 1000
        val now = System.currentTimeMillis()
        if (now - lastCornerResetMillis >= resetTimeGap) {
            placeCornersOnRoi()
        }
    }

    //-------------------------------------Scanning/Progress bar-------------------------------------
    private var progressDrawableRes = 0

    //bubble and uploading container background
    private var msgBackgroundRes = 0

    //Corner color
    private var cornerTintRes = 0

    /**
     * Starts true, and the init block overwrites it from showBlurScoreProgressBarAndMsgBubble.
     */
    private var blurScoreBarEnabled = true
    private var analyzeStringRes = 0
    private var scanningProgress = 0
    private var scanProgressAnimator: ObjectAnimator? = null
    private var scanRoi: ROI? = null
    private var placeHolderRoi: ROI? = null
    /**
     * -1 means unset. updateLayout then treats the proportion as 1, and layoutBlurScoreBar logs an
     * error.
     */
    private var windowProportion = -1f
    private var previewViewSize: Size? = null
    /**
     * Both values feed straight into updateLayout. Before the view has a size, only the corner,
     * bar and result image steps have an effect.
     */
    fun setWindowProportion(windowProportion: Float, previewViewSize: Size?) {
        this.windowProportion = windowProportion
        this.previewViewSize = previewViewSize
        updateLayout()
    }

    fun setTorchOnClickListener(listener: TorchOnClickListener?) {
        torchListener = listener
    }

    private var lastCornerResetMillis: Long = 0
    private var cornerInset = 0
    /**
     * Example: view 1080x1920, proportion 0.7, preview 1080x1440, cornerWidth 60 gives box 864,
     * left 108, top 528, dim strips 488 tall and 68 wide, placeholder (68, 488, 944, 944), scanRoi
     * (108, 528, 804, 804) and cornerInset 321.
     */
    private fun updateLayout() {
        val w = width
        val h = height
        val screenWidth = w.toFloat()
        val screenHeight = h.toFloat()
        //window proportion (1 when unset) plus a margin, capped at 1
        val effectiveSizeRatio = min((if (windowProportion >= 0) windowProportion else 1f) + 0.1f, 1f)

        // The view has no size yet while the init block runs, so the geometry is skipped until
        // onSizeChanged.
        if (w != 0 && h != 0) {
            // The view width is used when there is no preview size or it is 0x0. A preview with
            // only one side zero still uses its width.
            val boxSize = ((if (previewViewSize == null || previewViewSize!!.height == 0 && previewViewSize!!.width == 0) screenWidth else previewViewSize!!.width.toFloat()) * effectiveSizeRatio)
                .toInt()

            val left = ((screenWidth - boxSize) / 2.0).toInt()
            val top = ((screenHeight - boxSize) / 2.0).toInt()

            var dimMargin = -40
            val maxDimWidth = min(left, top)
            // The dim strips overlap the box by 40 px. When the smaller side gap is under 40 (e.g.
            // left=30 would give -10), the overlap is dropped so sizes never go negative.
            if (maxDimWidth + dimMargin < 0) dimMargin = 0

            setViewSize(viewBinding.overlayT, -1, top + dimMargin)
            setViewSize(viewBinding.overlayB, -1, top + dimMargin)
            setViewSize(viewBinding.overlayR, left + dimMargin, -1)
            setViewSize(viewBinding.overlayL, left + dimMargin, -1)
            // Starts 40 px outside the box and uses the view width minus both side strips for both
            // remaining arguments, so the placeholder is square.
            placeHolderRoi =
                ROI(left + dimMargin, top + dimMargin, width - 2 * (left + dimMargin), width - 2 * (left + dimMargin))

            // add indent so that corners can "move-in"
            scanRoi = ROI(left, top, boxSize - cornerWidth, boxSize - cornerWidth)
            // 40% of the corner span. moveCornersToFocus uses it to pull each corner inward.
            cornerInset = ((boxSize - cornerWidth).toFloat() * 0.4).toInt()
        }
        // Runs even when the size is zero, using the previous scanRoi if there is one.
        placeCornersOnRoi()
        if (blurScoreBarEnabled) {
            layoutBlurScoreBar()
        }

        // result image
        if (previewViewSize != null) {
            val pw = previewViewSize!!.width
            val ph = previewViewSize!!.height
            if (pw > 0 && ph > 0) {
                val target = min(pw, ph) * resultImageWidthRatio
                viewBinding.scanningResultImgAndLoading.x = (pw - target) / 2f
                viewBinding.scanningResultImgAndLoading.y = (ph - target) / 2f
                viewBinding.scanningResultImgAndLoading.layoutParams = LayoutParams(target.toInt(), target.toInt())
            }
        }
    }

    private var cornerWidth = 0
    /**
     * Puts each corner at the matching ROI point using left/top margins. It stamps the time that
     * resetCornerPositions compares against, and does nothing before scanRoi exists.
     */
    private fun placeCornersOnRoi() {
        if (scanRoi != null) {
            setCornerMargins(viewBinding.cornerLeftTop, scanRoi!!.topLeft.x, scanRoi!!.topLeft.y)
            setCornerMargins(
                viewBinding.cornerLeftBottom,
                scanRoi!!.bottomLeft.x,
                scanRoi!!.bottomLeft.y
            )
            setCornerMargins(viewBinding.cornerRightTop, scanRoi!!.topRight.x, scanRoi!!.topRight.y)
            setCornerMargins(
                viewBinding.cornerRightBottom,
                scanRoi!!.bottomRight.x,
                scanRoi!!.bottomRight.y
            )
            lastCornerResetMillis = System.currentTimeMillis()
        }
    }

    /**
     * When the bar is enabled, the thumb and bubble start hidden and the bubble gets the styled
     * background again. When it is disabled, the bar and the bubble are hidden.
     */
    private fun applyBlurVisibility() {
        if (blurScoreBarEnabled) {
            viewBinding.scanningBlurScoreProgressContainer.setVisibility(VISIBLE)
            viewBinding.scanningProgressbarThumb.setVisibility(GONE)
            viewBinding.instructionBubbleMsg.setVisibility(GONE)
            if (msgBackgroundRes != -1) {
                viewBinding.instructionBubbleMsg.setBackgroundResource(msgBackgroundRes)
            }
        } else {
            viewBinding.scanningBlurScoreProgressContainer.setVisibility(GONE)
            viewBinding.instructionBubbleMsg.setVisibility(GONE)
        }
    }

    /**
     * Decides whether temporary bubble messages are shown at all.
     */
    private val instructionsManager = InstructionsManager()

    private val bubblePosition = Point()

    /**
     * Throws until updateLayout has run with a non-zero view size.
     */
    fun getPlaceHolderPosition(): ROI {
        if (placeHolderRoi == null) {
            throw UninitializedPropertyAccessException("lateinit property placeHolderPosition has not been initialized")
        }
        return placeHolderRoi!!
    }

    private var isTorchOn: Boolean = false
    private var torchListener: TorchOnClickListener? = null
    /**
     * Changes only the icon and the recorded state. The click handler in the init block also
     * notifies torchListener.
     */
    fun toggleTorch(turnOn: Boolean) {
        if (turnOn) {
            this.viewBinding.torch.setImageResource(R.drawable.ic_torch_on_white)
        } else {
            this.viewBinding.torch.setImageResource(R.drawable.ic_torch_off_white)
        }
        isTorchOn = turnOn
    }

    private var torchEnabled = false

    /**
     * onVisibilityChanged applies the stored flag again.
     */
    fun setEnableTorch(showTorch: Boolean) {
        torchEnabled = showTorch
        this.viewBinding.torch.setVisibility(if (showTorch) VISIBLE else GONE)
    }

    /**
     * Does nothing until updateLayout has created placeHolderRoi.
     */
    private fun layoutBlurScoreBar() {
        if (placeHolderRoi == null) {
            //no-op
        } else {
            val phPosition: ROI = getPlaceHolderPosition()

            viewBinding.scanningBlurScoreProgressContainer.setVisibility(VISIBLE)
            val progress = viewBinding.scanningBlurScoreProgressContainer.getLayoutParams()
                    as LayoutParams
            // This only logs. Layout still goes on using the placeholder built from the fallback
            // proportion of 1.
            if (windowProportion == -1f) {
                SentryLogcatAdapter.e(
                    TAG,
                    "the windowProportion shouldn't equal -1, and should be reset after layout inflated!"
                )
            }

            //center blur bar in the free space above camera frame
            var verticalOffset = (phPosition.topLeft.y - progress.height) / 2
            // Centres the bar in the strip above the placeholder; e.g. a placeholder top of 488
            // and a bar height of 100 give a top margin of 194.
            progress.setMargins(0, verticalOffset, 0, 0)

            viewBinding.scanningBlurScoreProgressContainer.setLayoutParams(progress)
            // When no progressDrawable attribute is set, the seekbar is hidden instead of styled.
            if (progressDrawableRes != -1) {
                viewBinding.scanningSeekbar.progressDrawable =
                    ContextCompat.getDrawable(getContext(), progressDrawableRes)
            } else {
                viewBinding.scanningSeekbar.setVisibility(GONE)
            }
            // Each re-layout shows an empty bar and hides the thumb until runThumbScalingAnim
            // shows it again.
            viewBinding.scanningSeekbar.progress = 0
            viewBinding.scanningProgressbarThumb.setVisibility(GONE)
            val instructionProgress = viewBinding.instructionBubbleMsg.getLayoutParams()
                    as LayoutParams

            // The bubble's top margin is half the placeholder's top plus the value UiUtils.px2Dp
            // returns for 100.
            val instructionsHOffset = phPosition.topLeft.y / 2 + UiUtils.px2Dp(
                context, 100f
            )

            instructionProgress.setMargins(
                instructionProgress.marginStart,
                instructionsHOffset,
                instructionProgress.marginEnd,
                0
            )

            viewBinding.instructionBubbleMsg.setLayoutParams(instructionProgress)
            val ix = viewBinding.instructionBubbleMsg.getX().toInt()
            val iy = viewBinding.instructionBubbleMsg.getY().toInt()
            bubblePosition.set(ix, iy)
        }
    }

    /** A short buzz when a result or a dialog needs the operator's attention. */
    fun vibrate() {
        // Returns quietly when no vibrator service is available. VibrationEffect.createOneShot
        // needs API level 26 or later.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? android.os.Vibrator ?: return
        vibrator.vibrate(android.os.VibrationEffect.createOneShot(100, android.os.VibrationEffect.DEFAULT_AMPLITUDE))
    }

    /**
     * This only logs. Callers go on with their work even when the bar and bubble are disabled.
     */
    private fun checkBlurEnabled() {
        if (!this.blurScoreBarEnabled) {
            SentryLogcatAdapter.e(
                TAG, "To use this function you need to enable the UI elements with \"showBlurScoreProgressBarAndMsgBubble=true\""
            )
        }
    }

    /**
     * Repeating the same target is ignored. A new target cancels the running animation and
     * animates from the seekbar's current value; e.g. 30→60 stopped at 45 by a request for 80
     * becomes 45→80 over 500 ms.
     */
    fun setScanningProgress(progress: Int) {
        checkBlurEnabled()
        if (scanningProgress != progress) {
            scanningProgress = progress

            if (viewBinding.scanningSeekbar.getProgress() != progress) {
                if (scanProgressAnimator != null) {
                    scanProgressAnimator!!.cancel()
                }
                scanProgressAnimator = ObjectAnimator
                    .ofInt(
                        viewBinding.scanningSeekbar,
                        "progress",
                        viewBinding.scanningSeekbar.getProgress(),
                        progress
                    )
                if (scanProgressAnimator != null) {
                    scanProgressAnimator!!.duration = 500
                }
                scanProgressAnimator?.interpolator = DecelerateInterpolator()
                scanProgressAnimator?.start()
            }
        }
    }

    /**
     * Fills the bar to 100, then shows the thumb and grows it from zero to full size on both axes
     * with a 600 ms bounce.
     */
    fun runThumbScalingAnim() {
        checkBlurEnabled()
        setScanningProgress(100)
        val scaleAnimSet = AnimatorSet()
        val scaleX =
            ObjectAnimator.ofFloat(viewBinding.scanningProgressbarThumb, "scaleX", 0f, 1f)
        val scaleY =
            ObjectAnimator.ofFloat(viewBinding.scanningProgressbarThumb, "scaleY", 0f, 1f)
        scaleAnimSet.duration = 600
        scaleAnimSet.interpolator = BounceInterpolator()
        scaleAnimSet.play(scaleX).with(scaleY)
        viewBinding.scanningProgressbarThumb.setVisibility(VISIBLE)
        scaleAnimSet.start()
    }

    //-------------------------------------Result Container------------------------------------------------------------------------------------------------------------------
    fun showResultContainer(show: Boolean) {
        if (show) {
            viewBinding.scanningResultImgAndLoading.setVisibility(VISIBLE)
        } else {
            viewBinding.scanningResultImgAndLoading.setVisibility(GONE)
        }
    }

    /**
     * Rotates the image view 90 degrees on each call. A null bitmap clears the image.
     */
    fun setResultImg(bitmap: Bitmap?) {
        viewBinding.scanningResultImg.rotation = 90f
        viewBinding.scanningResultImg.setImageBitmap(bitmap)
    }

    /**
     * Moves each corner toward the centre by cornerInset on both axes; e.g. with an inset of 321,
     * the top-left corner goes from (108, 528) to (429, 849). The timestamp is not updated.
     */
    fun moveCornersToFocus() {
        if (scanRoi != null) {
            setCornerMargins(
                viewBinding.cornerLeftTop,
                scanRoi!!.topLeft.x + cornerInset,
                scanRoi!!.topLeft.y + cornerInset
            )
            setCornerMargins(
                viewBinding.cornerLeftBottom,
                scanRoi!!.bottomLeft.x + cornerInset,
                scanRoi!!.bottomLeft.y - cornerInset
            )
            setCornerMargins(
                viewBinding.cornerRightTop,
                scanRoi!!.topRight.x - cornerInset,
                scanRoi!!.topRight.y + cornerInset
            )
            setCornerMargins(
                viewBinding.cornerRightBottom,
                scanRoi!!.bottomRight.x - cornerInset,
                scanRoi!!.bottomRight.y - cornerInset
            )
        }
    }

    /**
     * width and height already hold the new size here, so updateLayout sees it.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        updateLayout()
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * The share of the preview's smaller side used for the result image square.
     */
    val resultImageWidthRatio: Float = 0.8f

    /**
     * Also fires for visibility changes of ancestors. Each change puts the corners back, hides the
     * result container and drops its bitmap.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (blurScoreBarEnabled) {
            layoutBlurScoreBar()
        }
        this.viewBinding.torch.setVisibility(if (torchEnabled) VISIBLE else GONE)

        placeCornersOnRoi()
        showResultContainer(false)
        viewBinding.scanningResultImg.setImageBitmap(null)
    }

    /**
     * Changes only visibility and the flag. Bar position is refreshed by the next layout or
     * visibility change.
     */
    fun showBlurScoreBarAndMsgBubble(setVisible: Boolean) {
        blurScoreBarEnabled = setVisible
        applyBlurVisibility()
    }

    /**
     * Resource attributes default to -1 as a "not set" marker. The bar defaults to shown and the
     * torch to hidden. The TypedArray is recycled before the values are used.
     */
    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SteScanningUi)
        progressDrawableRes =
            typedArray.getResourceId(R.styleable.SteScanningUi_android_progressDrawable, -1)
        cornerTintRes = typedArray.getResourceId(R.styleable.SteScanningUi_cornerAndTorchColor, -1)
        msgBackgroundRes = typedArray.getResourceId(R.styleable.SteScanningUi_msgBackground, -1)
        blurScoreBarEnabled = typedArray.getBoolean(R.styleable.SteScanningUi_showBlurScoreProgressBarAndMsgBubble, true)
        analyzeStringRes = typedArray.getResourceId(R.styleable.SteScanningUi_analyzeString, -1)
        torchEnabled = typedArray.getBoolean(R.styleable.SteScanningUi_showTorch, false)
        typedArray.recycle()
        // Any exception in the view setup is printed and skipped, and updateLayout still runs
        // afterwards.
        try {
            applyBlurVisibility()
            if (msgBackgroundRes != -1) {
                viewBinding.scanningResultUploadingContainer.setBackgroundResource(msgBackgroundRes)
            }
            if (progressDrawableRes != -1) {
                viewBinding.scanningResultUploadingBar.indeterminateDrawable =
                    ContextCompat.getDrawable(getContext(), progressDrawableRes)
            }
            if (analyzeStringRes != -1) {
                viewBinding.scanningResultUploadingText.setText(analyzeStringRes)
            } else {
                viewBinding.scanningResultUploadingText.text = ""
            }
            // The corner view's layout width, which updateLayout takes off the box size so that
            // the corners fit inside it.
            cornerWidth = viewBinding.cornerLeftTop.getLayoutParams().width
            if (cornerTintRes != -1) {
                UiUtils.changeImgColor(getContext(), viewBinding.cornerLeftBottom, cornerTintRes)
                UiUtils.changeImgColor(getContext(), viewBinding.cornerLeftTop, cornerTintRes)
                UiUtils.changeImgColor(getContext(), viewBinding.cornerRightTop, cornerTintRes)
                UiUtils.changeImgColor(getContext(), viewBinding.cornerRightBottom, cornerTintRes)
            }
            val vis = if (torchEnabled) View.VISIBLE else View.GONE
            viewBinding.torch.visibility = vis
            // The icon changes first, then the listener is told, so the listener sees the new
            // state only through its own logic.
            viewBinding.torch.setOnClickListener { v: View? ->
                toggleTorch(!isTorchOn)
                if (torchListener != null) {
                    torchListener!!.onClick()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateLayout()
    }

    companion object {
        private const val TAG = "SteScanningUi"

        /**
         * Corners without margin params are left alone. Right and bottom margins are set to zero,
         * and the relayout is posted.
         */
        private fun setCornerMargins(view: View, horizontalOffset: Int, verticalOffset: Int) {
            if (view.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                val p = view.getLayoutParams() as ViewGroup.MarginLayoutParams

                p.setMargins(horizontalOffset, verticalOffset, 0, 0)
                view.post { view.requestLayout() }
            }
        }

        /**
         * A negative width or height means the view keeps that dimension. Applying the params and
         * requesting layout are posted to run later on the view's message queue.
         */
        private fun setViewSize(view: View, width: Int, height: Int) {
            val lp = view.getLayoutParams()
            if (width >= 0) {
                lp.width = width
            }
            if (height >= 0) {
                lp.height = height
            }
            view.post {
                view.setLayoutParams(lp)
                view.post { view.requestLayout() }
            }
        }
    }
}
