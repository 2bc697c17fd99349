/*
 * Draws a camera scanning overlay: four strips dim the area around a square window, four corner
 * images frame the window, and the view also holds a progress bar with a bouncing thumb, an
 * instruction bubble, a torch toggle button and a result image container. Styling comes from XML
 * attributes that are read once in init. setWindowProportion and size changes both run
 * updateLayout, which computes placeHolderRoi and focusRoi; the corner placement, progress bar and
 * bubble layout then read those regions. moveCornersToFocus pulls the corners inward, and
 * resetCornerPositions puts them back only after a second has passed since they were last placed.
 * When the progress bar and bubble are disabled, the methods that use them log an error but still
 * run.
 */
package com.melletra.mobile.calibration.uilib

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.melletra.mobile.android_ui.R
import com.melletra.mobile.android_ui.ROI
import com.melletra.mobile.android_ui.TorchOnClickListener
import com.melletra.mobile.android_ui.UiUtils
import com.melletra.mobile.calibration.databinding.ScanLayoutBinding
import com.melletra.mobile.common.utils.InstructionsManager

import io.sentry.android.core.SentryLogcatAdapter

import kotlin.math.min

/**
 * The ScanningUi is composed of:
 * - The box
 * - The corners
 * - The progress bar(SeekBar) and the thumb indicating the progress percentage
 * - The instruction bubble
 */
class SteScanningUi(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * ConstraintLayout; every other member reaches those views through this binding.
     */
    private val binding: ScanLayoutBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            com.melletra.mobile.calibration.R.layout.scan_layout,
            this,
            true
        )
    /**
     * Mirrors the torch button's current look; setTorch returns early when the requested state
     * already matches, so only setTorch should change it.
     */
    private var torchOn = false
    private var torchListener: TorchOnClickListener? = null
    /**
     * Set only by setWindowProportion. When either dimension is nonzero, its width replaces the
     * view width as the base of the window size, and its dimensions size and place the result
     * container.
     */
    private var previewSize: Size? = null
    /**
     * These resource ids hold -1 when the attribute is absent, and each use checks for -1 first.
     */
    private val progressDrawableRes: Int
    private val cornerColorRes: Int
    private val msgBackgroundRes: Int
    private val analyzeStringRes: Int
    /**
     * Both regions stay null until updateLayout runs with a nonzero width and height; until then
     * the corners and the progress layout do nothing.
     */
    private var focusRoi: ROI? = null
    private var placeHolderRoi: ROI? = null
    /**
     * Stamped only when the corners are placed on focusRoi, not when moveCornersToFocus pulls them
     * inward; resetCornerPositions compares against it.
     */
    private var lastCornerUpdateTime = 0L
    /**
     * Kept so that a new progress change can cancel the running animation before starting another
     * from the currently displayed value.
     */
    private var progressAnimator: ObjectAnimator? = null
    /* The scanning progress where 0 means no progress(0%) and 100 means full progress(100%) */
    private var scanningProgress = 0
    /**
     * -1 means unset; updateLayout treats any negative value as 1, and layoutPlaceholder logs an
     * error while it is still -1.
     */
    private var windowProportion = -1f

    /**
     * Fraction of the shorter preview side used for the square result container; for a 1080x1920
     * preview, 1080 * 0.8 = 864 px.
     */
    @FloatRange(from = 0.0, to = 1.0)
    val resultImageWidthRatio = 0.8f

    /**
     * Filled at the end of layoutPlaceholder from the bubble's x and y as they are at that moment.
     */
    private val bubblePosition = Point()

    /**
     * Declared layout width of the top-left corner, read in init; it is subtracted from the square
     * size when building focusRoi and cornerInset.
     */
    private var cornerWidth = 0

    /* Used for corner alignment(does not matter the size of the square or window the corners are inside) */
    private var cornerInset = 0

    /* Enable or disable some part of the UI such as the progress bar and the message bubble */
    private var blurScoreBarEnabled = true

    /**
     * Its showInstructions() result decides whether a temporary bubble is shown at all; when it
     * returns false, the bubble is left as it was.
     */
    private val instructionsManager = InstructionsManager()

    /**
     * Drives torch button visibility, which is reapplied in init, in setEnableTorch and on every
     * visibility change.
     */
    private var torchEnabled: Boolean

    companion object {
        private const val TAG = "SteScanningUi"

        /**
         * Acts only when the view has margin layout params. It sets the left and top margins,
         * zeroes the right and bottom margins, and posts requestLayout onto the view's message
         * queue.
         */
        private fun setViewMargins(v: View, leftMargin: Int, topMargin: Int) {
            if (v.layoutParams !is MarginLayoutParams) {
                return
            }
            val layoutParams = v.layoutParams as MarginLayoutParams
            layoutParams.setMargins(leftMargin, topMargin, 0, 0)
            v.post { v.requestLayout() }
        }

        /**
         * A negative width or height leaves that dimension as it is, so callers pass -1 for
         * "keep". The params object is changed at once, but it is reassigned in a posted runnable,
         * and that reassignment triggers the relayout.
         */
        fun setViewSize(v: View, width: Int, height: Int) {
            val layoutParams = v.layoutParams
            if (width >= 0) {
                layoutParams.width = width
            }
            if (height >= 0) {
                layoutParams.height = height
            }
            v.post { v.layoutParams = layoutParams }
        }
    }

    /**
     * Attributes are read before initViews because initViews depends on blurScoreBarEnabled and
     * msgBackgroundRes. Any exception during view setup is printed and swallowed, so construction
     * still reaches updateLayout. At this point width and height are usually 0, so both regions
     * stay null and the layout steps that need them do nothing.
     */
    init {
        val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.SteScanningUi)
        progressDrawableRes = attrs.getResourceId(R.styleable.SteScanningUi_android_progressDrawable, -1)
        cornerColorRes = attrs.getResourceId(R.styleable.SteScanningUi_cornerAndTorchColor, -1)
        msgBackgroundRes = attrs.getResourceId(R.styleable.SteScanningUi_msgBackground, -1)
        blurScoreBarEnabled = attrs.getBoolean(R.styleable.SteScanningUi_showBlurScoreProgressBarAndMsgBubble, true)
        analyzeStringRes = attrs.getResourceId(R.styleable.SteScanningUi_analyzeString, -1)
        torchEnabled = attrs.getBoolean(R.styleable.SteScanningUi_showTorch,false)
        attrs.recycle()
        try {
            initViews()
            if (msgBackgroundRes != -1) {
                binding.scanningResultUploadingContainer.setBackgroundResource(msgBackgroundRes)
            }
            if (progressDrawableRes != -1) {
                binding.scanningResultUploadingBar.indeterminateDrawable =
                    ContextCompat.getDrawable(getContext(), progressDrawableRes)
            }
            if (analyzeStringRes != -1) {
                binding.scanningResultUploadingText.setText(analyzeStringRes)
            } else {
                binding.scanningResultUploadingText.text = ""
            }
            // Taken from the declared layout params, before any measuring has happened.
            cornerWidth = binding.cornerLeftTop.layoutParams.width
            if (cornerColorRes != -1) {
                UiUtils.changeImgColor(
                    getContext(),
                    binding.cornerLeftBottom,
                    cornerColorRes,
                )
                UiUtils.changeImgColor(
                    getContext(),
                    binding.cornerLeftTop,
                    cornerColorRes,
                )
                UiUtils.changeImgColor(
                    getContext(),
                    binding.cornerRightTop,
                    cornerColorRes,
                )
                UiUtils.changeImgColor(
                    getContext(),
                    binding.cornerRightBottom,
                    cornerColorRes,
                )
            }
            // -1-free Boolean mapping: a visible button when enabled, otherwise GONE so it takes
            // no space.
            binding.torch.visibility = when(torchEnabled){
                true -> View.VISIBLE
                false -> View.GONE
            }
            // The state is toggled first, then the listener is told of the click.
            binding.torch.setOnClickListener { v: View? ->
                setTorch(!torchOn)
                torchListener?.onClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateLayout()
    }

    /**
     * Does nothing until placeHolderRoi exists. It centres the progress container vertically in
     * the strip above the window, using top margin = (top - container height) / 2; for a top of
     * 488 and a height of 40 that gives 224. It also resets progress to 0 and hides the thumb, so
     * every layout pass or visibility change clears the progress.
     */
    private fun layoutPlaceholder() {
        if (placeHolderRoi != null) {
            val placeHolderPosition = placeHolderPosition
            binding.scanningBlurScoreProgressContainer.visibility = VISIBLE
            val params: MarginLayoutParams =
                binding.scanningBlurScoreProgressContainer.layoutParams as LayoutParams
            // Only logs, then carries on with the layout.
            if (windowProportion == -1F) {
                SentryLogcatAdapter.e(
                    TAG,
                    "the windowProportion shouldn't equal -1, and should be reset after layout inflated!"
                )
            }
            params.setMargins(0, (placeHolderPosition.topLeft.y - params.height) / 2, 0, 0)
            binding.scanningBlurScoreProgressContainer.layoutParams = params
            // Uses the same drawable resource as the uploading bar; when the attribute is absent,
            // the seekbar is hidden instead.
            if (progressDrawableRes != -1) {
                binding.scanningSeekbar.progressDrawable =
                    ContextCompat.getDrawable(context, progressDrawableRes)
            } else {
                binding.scanningSeekbar.visibility = GONE
            }
            binding.scanningSeekbar.progress = 0
            scanningProgress = 0
            binding.scanningProgressbarThumb.visibility = GONE
            val paramsMsg: MarginLayoutParams = binding.instructionBubbleMsg.layoutParams as LayoutParams
            // The bubble's top margin is half the window's top edge plus the result of
            // UiUtils.px2Dp for 100; the start and end margins are kept.
            paramsMsg.setMargins(
                paramsMsg.marginStart,
                placeHolderPosition.topLeft.y / 2 + UiUtils.px2Dp(this.context, 100f),
                paramsMsg.marginEnd,
                0
            )
            binding.instructionBubbleMsg.layoutParams = paramsMsg
            // Uses Point's indexed set(x, y) operator; the x and y read here may come from before
            // the new margins are laid out.
            bubblePosition[binding.instructionBubbleMsg.x.toInt()] =
                binding.instructionBubbleMsg.y.toInt()
        }
    }

    /**
     * Sizes the window from the proportion. Example: a 1080x1920 view with proportion 0.7 and no
     * preview gives 0.8, so size is 864, left is 108 and top is 528. The offset is min(108, 528) -
     * 40 = 68, which is at least 0, so finalOffset is -40. That makes the top and bottom strips
     * 488 tall, the side strips 68 wide, and placeHolderRoi starts at (68, 488) with side 1080 -
     * 136 = 944.
     */
    fun updateLayout() {
        var sizeProportion = windowProportion
        if (sizeProportion < 0) {
            sizeProportion = 1F
        }
        // Adds 0.1 before clamping, so 0.95 becomes 1.0 and the window can never exceed the base
        // width.
        sizeProportion += 0.1f

        /* Never extend beyond the bounds of the view width. */
        sizeProportion = min(sizeProportion, 1f)
        val viewWidth = width
        val viewHeight = height
        if (viewWidth != 0 && viewHeight != 0) {
            var windowSize = viewWidth.toFloat()
            // The preview width is used if either preview dimension is nonzero.
            previewSize?.takeIf { it.height != 0 || it.width != 0 }?.let {
                windowSize = it.width.toFloat()
            }

            val size = (windowSize * sizeProportion).toInt()

            val windowRoiLeft = ((viewWidth - size) / 2.0).toInt()
            val windowRoiTop = ((viewHeight - size) / 2.0).toInt()
            // When both margins are at least 40 px, the strips shrink by 40 and leave a gap around
            // the square; otherwise they sit flush with it.
            val offset = min(windowRoiLeft, windowRoiTop) - 40

            val finalOffset = when (offset >= 0) {
                true -> -40
                false -> 0
            }

            setViewSize(binding.overlayT, -1, windowRoiTop + finalOffset)
            setViewSize(binding.overlayB, -1, windowRoiTop + finalOffset)
            setViewSize(binding.overlayR, windowRoiLeft + finalOffset, -1)
            setViewSize(binding.overlayL, windowRoiLeft + finalOffset, -1)

            // Both sides are computed from the view width with symmetric margins, so the region is
            // square even on a tall view.
            placeHolderRoi = ROI(windowRoiLeft + finalOffset, windowRoiTop + finalOffset,
                width - (windowRoiLeft + finalOffset) * 2,
                width - (windowRoiLeft + finalOffset) * 2)
            focusRoi = ROI(windowRoiLeft, windowRoiTop, size - cornerWidth, size - cornerWidth)
            // Inward travel used by moveCornersToFocus is 40% of the corner-adjusted side; a size
            // of 864 with a cornerWidth of 60 gives 321.
            cornerInset = (((size - cornerWidth).toFloat()) * 0.4).toInt()
        }
        // Even when the size is zero we can still update the corner positions (the size affects alignment of the
        // corners, but between the same sizes we still want movement to work).
        updateCornerPositions()
        // The progress and bubble layout runs only while those elements are enabled.
        if (blurScoreBarEnabled) {
            layoutPlaceholder()
        }
        // Centres the result container in preview coordinates; a 1080x1920 preview gives 864 px at
        // (108, 528). New ConstraintLayout params replace the old ones, which drops any
        // constraints set in XML.
        previewSize?.let {
            val previewWidth = it.width
            val previewHeight = it.height
            if (previewWidth > 0 && previewHeight > 0) {
                val cloudImageSize = min(previewWidth, previewHeight) * resultImageWidthRatio
                binding.scanningResultImgAndLoading.x = ((previewWidth - cloudImageSize) / 2f)
                binding.scanningResultImgAndLoading.y = ((previewHeight - cloudImageSize) / 2f)
                binding.scanningResultImgAndLoading.layoutParams =
                    LayoutParams(cloudImageSize.toInt(), cloudImageSize.toInt())
            }
        }
    }

    /**
     * Places each corner image at the matching corner of focusRoi through its margins and records
     * the time; nothing happens before focusRoi exists.
     */
    private fun updateCornerPositions() {
        focusRoi?.let {
            setViewMargins(binding.cornerLeftTop, it.topLeft.x, it.topLeft.y)
            setViewMargins(binding.cornerLeftBottom, it.bottomLeft.x, it.bottomLeft.y)
            setViewMargins(binding.cornerRightTop, it.topRight.x, it.topRight.y)
            setViewMargins(binding.cornerRightBottom, it.bottomRight.x, it.bottomRight.y)
            lastCornerUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * The bubble starts hidden in both cases; when the elements are enabled, the progress
     * container is shown with its thumb hidden until runThumbScalingAnim.
     */
    private fun initViews() {
        if (blurScoreBarEnabled) {
            binding.scanningBlurScoreProgressContainer.visibility = VISIBLE
            binding.scanningProgressbarThumb.visibility = GONE
            binding.instructionBubbleMsg.visibility = GONE
            if (msgBackgroundRes != -1) {
                binding.instructionBubbleMsg.setBackgroundResource(msgBackgroundRes)
            }
        } else {
            binding.scanningBlurScoreProgressContainer.visibility = GONE
            binding.instructionBubbleMsg.visibility = GONE
        }
    }

    /**
     * Throws UninitializedPropertyAccessException until updateLayout has run with a nonzero size;
     * layoutPlaceholder reads it only after its own null check.
     */
    val placeHolderPosition: ROI
        get() = this.placeHolderRoi
            ?: throw UninitializedPropertyAccessException("lateinit property placeHolderPosition has not been initialized")

    /**
     * Show a temporary prompt at the bottom of the square.
     *
     * @param msg Prompt
     */
    fun showInstructionBubble(msg: String?, isTemporary: Boolean = true): Unit {
        // The local value shadows the field. When no background attribute was given, the colour
        // from R.color.white_color is passed on; otherwise the attribute's resource id is passed
        // on.
        val msgBackgroundRes = when(msgBackgroundRes) {
            - 1 -> context.resources.getColor(R.color.white_color, null)
            else -> msgBackgroundRes
        }
        showInstructionBubble(msg, isTemporary, msgBackgroundRes)
    }

    /**
     * Show a temporary prompt at the bottom of the square with the specified colour.
     *
     * @param msg Prompt
     */
    fun showInstructionBubble(msg: String?, isTemporary: Boolean,
        colourResId: Int): Unit {
        // This check only logs, and the method continues either way.
        checkBlurScoreEnabled()
        // A null or empty message hides the bubble instead of showing it.
        if (TextUtils.isEmpty(msg)) {
            binding.instructionBubbleMsg.visibility = GONE
            return
        }
        // A non-temporary bubble is shown straight away, with no animation and without consulting
        // instructionsManager.
        if(!isTemporary){
            showBubble(colourResId, msg)
        } else {
            if (instructionsManager.showInstructions()) {
                // Timing: the fade-in runs from 0 to 100 ms, and the fade-out starts at 900 ms and
                // ends at 1000 ms. fillAfter keeps alpha at 0 after the fade-out while visibility
                // stays VISIBLE.
                val animationSet = AnimationSet(false)
                val fadeIn: Animation = AlphaAnimation(0F, 1F).apply {
                    interpolator = DecelerateInterpolator()
                    duration = 100
                }
                animationSet.addAnimation(fadeIn)
                val fadeOut: Animation = AlphaAnimation(1F, 0F).apply {
                    interpolator = AccelerateInterpolator()
                    startOffset = 900
                    duration = 100
                }
                animationSet.addAnimation(fadeOut)
                animationSet.fillAfter = true
                showBubble(colourResId, msg)
                binding.instructionBubbleMsg.startAnimation(animationSet)
            }
        }
    }

    /**
     * Picks the background by falling back in order: the given id, then the msgBackground
     * attribute, then R.color.white_color.
     */
    private fun showBubble(colourResId: Int, msg: String?) {
        binding.instructionBubbleMsg.text = msg
        var bubbleColour = colourResId
        if (bubbleColour == -1) {
            bubbleColour = msgBackgroundRes
            if (bubbleColour == -1) {
                bubbleColour = R.color.white_color
            }
        }
        binding.instructionBubbleMsg.setBackgroundResource(bubbleColour)
        binding.instructionBubbleMsg.visibility = VISIBLE
    }

    /**
     * Hides the bubble at once, with no fade, even if a temporary animation is still running.
     */
    fun hideInstructionBubble(): Unit {
        checkBlurScoreEnabled()
        binding.instructionBubbleMsg.visibility = GONE
    }

    /**
     * Only logs and never stops the caller, so disabled elements are still changed even though
     * they are not shown.
     */
    private fun checkBlurScoreEnabled() {
        if (!blurScoreBarEnabled) {
            SentryLogcatAdapter.e(
                TAG,
                "To use this function you need to enable the UI elements with \"showBlurScoreProgressBarAndMsgBubble=true\""
            )
        }
    }

    /*
     * Show a still corner effect.
     * NOTE: the corners can be re-aligned with {@link #resetCornerPositions()}
     */
    fun moveCornersToFocus(): Unit {
        // Moves each corner cornerInset pixels toward the centre. It does not stamp
        // lastCornerUpdateTime, so resetCornerPositions called within a second of the last
        // placement will not undo the move.
        focusRoi?.let {
            setViewMargins(
                binding.cornerLeftTop,
                it.topLeft.x + cornerInset,
                it.topLeft.y + cornerInset
            )
            setViewMargins(
                binding.cornerLeftBottom,
                it.bottomLeft.x + cornerInset,
                it.bottomLeft.y - cornerInset
            )
            setViewMargins(
                binding.cornerRightTop,
                it.topRight.x - cornerInset,
                it.topRight.y + cornerInset
            )
            setViewMargins(
                binding.cornerRightBottom,
                it.bottomRight.x - cornerInset,
                it.bottomRight.y - cornerInset
            )
        }
    }

    /**
     * Updates only the visibility of the button; the current torch state and the button's look are
     * left unchanged.
     */
    fun setEnableTorch(showTorch : Boolean){
        torchEnabled = showTorch
        binding.torch.visibility = when(torchEnabled){
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Runs whenever this view or an ancestor changes visibility. It re-lays the placeholder (which
     * resets progress to 0), puts the corners back on focusRoi, hides the result container and
     * clears its bitmap.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (blurScoreBarEnabled) {
            layoutPlaceholder()
        }
        binding.torch.visibility = when(torchEnabled){
            true -> View.VISIBLE
            false -> View.GONE
        }
        updateCornerPositions()
        showResultContainer(false)
        binding.scanningResultImg.setImageBitmap(null)
    }

    /**
     * updateLayout runs before super, and width and height already return the new size when this
     * callback fires.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        updateLayout()
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * If it's been a while since the corners were updated, then call this
     * to realign the corners to be where they are supposed to.
     */
    fun resetCornerPositions(): Unit {
        // A threshold of 1000 ms since the corners were last placed; any call before that leaves
        // them where they are.
        if ((System.currentTimeMillis() - lastCornerUpdateTime) >= 1000L) updateCornerPositions()
    }

    /**
     * Fills the progress and scales the thumb (indicating the progress) into view with a bouncing effect.
     */
    fun runThumbScalingAnim(): Unit {
        // The bar is first set to animate to full, and then the thumb grows from scale 0 to 1 on
        // both axes over 600 ms with a bounce.
        checkBlurScoreEnabled()
        setScanningProgress(100)
        val scaleBounceSet = AnimatorSet()
        val scaleXBounce =
            ObjectAnimator.ofFloat(binding.scanningProgressbarThumb, "scaleX", *floatArrayOf(0F, 1F))
        val scaleYBounce =
            ObjectAnimator.ofFloat(binding.scanningProgressbarThumb, "scaleY", *floatArrayOf(0F, 1F))
        scaleBounceSet.duration = 600
        scaleBounceSet.interpolator = BounceInterpolator()
        scaleBounceSet.play(scaleXBounce).with(scaleYBounce)
        binding.scanningProgressbarThumb.visibility = VISIBLE
        scaleBounceSet.start()
    }

    fun setResultImg(bitmap: Bitmap?) {
        // Rotation is set to 90 degrees on every call, before the bitmap is applied.
        binding.scanningResultImg.rotation = 90f
        binding.scanningResultImg.setImageBitmap(bitmap)
    }

    /**
     * Set the ScanningUi progress state (progress-bar).
     *
     * @param targetProgress progress from 0 to 100
     */
    fun setScanningProgress(@IntRange(from = 0, to = 100) targetProgress: Int) {
        checkBlurScoreEnabled()
        // There are two early returns: when the stored target is unchanged, and when the bar
        // already displays the target, in which case the stored value has still been updated.
        if (scanningProgress == targetProgress) return
        scanningProgress = targetProgress
        val progressBar: ProgressBar = binding.scanningSeekbar
        val currentDisplayedProgress = progressBar.progress
        if (currentDisplayedProgress == targetProgress) return

        // Cancelling leaves the bar at an intermediate value, and the next animation starts from
        // that displayed value.
        if (progressAnimator != null) progressAnimator!!.cancel()
        progressAnimator = ObjectAnimator.ofInt(
            progressBar,
            "progress",
            *intArrayOf(currentDisplayedProgress, targetProgress)
        )
        // Each animation takes 500 ms and decelerates toward the target.
        progressAnimator?.apply {
            duration =
                500
        }
        progressAnimator?.interpolator = DecelerateInterpolator()
        progressAnimator?.start()
    }

    /**
     * Changes only the button's text, colours, icon and stroke. On gives a near_black fill, white
     * text and no stroke; off gives a white fill, near_black text and a 1 dp stroke.
     */
    fun setTorch(turnOn: Boolean) {
        if (torchOn == turnOn)
            return
        with(binding.torch) {
            val buttonActiveColor: Int =
                ContextCompat.getColor(context, com.melletra.mobile.calibration.R.color.near_black)
            if (turnOn) {
                text = context.getString(com.melletra.mobile.calibration.R.string.turn_off_torch)
                setTextColor(Color.WHITE)
                backgroundTintList = ColorStateList.valueOf(buttonActiveColor)
                icon = ContextCompat.getDrawable(
                    context, com.melletra.mobile.calibration.R.drawable.icon_torch_off
                )
                strokeWidth = 0
            } else {
                text = context.getString(com.melletra.mobile.calibration.R.string.turn_on_torch)
                setTextColor(buttonActiveColor)
                backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                icon = ContextCompat.getDrawable(
                    context, com.melletra.mobile.calibration.R.drawable.icon_torch_on
                )
                strokeWidth =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        1f,
                        resources.displayMetrics
                    ).toInt()
            }
        }
        // Recorded last, after the button's look has been updated.
        torchOn = turnOn
    }


    /**
     * Set the "turn on torch" click listener.
     * The button's state (on vs. off) is managed here when pressed.
     *
     * @param torchListener The listener for the "turn on torch" button.
     * It is called when the button is pressed.
     */
    fun setTorchOnClickListener(torchListener: TorchOnClickListener?) {
        // The listener is called from the button's click handler after setTorch has already
        // flipped the state.
        this.torchListener = torchListener
    }

    /**
     * Set how much of the visible window the scanning UI should take up.
     *
     * @param windowProportion A float in range [0, 1].
     * A value of 1 means lock the size to the same size as the view bounds.
     * @param previewViewSize The size of the preview view. Used to adjust some UI.
     */
    fun setWindowProportion(windowProportion: Float, previewViewSize: Size?) {
        // The layout is recomputed at once; when the view has no size yet, only the corners and
        // the placeholder are refreshed from the previously computed regions.
        this.windowProportion = windowProportion
        previewSize = previewViewSize
        updateLayout()
    }

    /**
     * Enable or disable the seekbar/instruction bubble UI elements.
     * They are enabled by default.
     *
     * @param setVisible Whether to show the UI elements.
     */
    fun showBlurScoreBarAndMsgBubble(setVisible: Boolean) {
        // Only initViews runs again, so the progress container's position is recomputed at the
        // next updateLayout or visibility change.
        blurScoreBarEnabled = setVisible
        initViews()
    }

    /**
     * Show the uploading code status.
     *
     * @param show true to show, false to hide
     */
    fun showResultContainer(show: Boolean) {
        // Shows or hides the container of the result image and loading indicator; visibility
        // changes hide it again.
        if (show)
            binding.scanningResultImgAndLoading.visibility = View.VISIBLE
        else
            binding.scanningResultImgAndLoading.visibility = View.GONE
    }
}
