package com.melletra.mobile.core.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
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
import android.view.animation.Animation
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
import com.melletra.mobile.core.databinding.ScanLayoutCoreBinding

import io.sentry.android.core.SentryLogcatAdapter

import kotlin.math.min

class SteScanningUi(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private var progressDrawableRes: Int = -1
    private var cornerColorRes: Int = -1
    private var msgBackgroundRes: Int = -1
    private var analyzeStringRes: Int = -1

    /** The square scan region, sized from [windowProportion] and the view's width **/
    private var scanRoi: ROI? = null
    /** The region left free by the overlays, starting at their inner edges  */
    lateinit var placeHolderPosition: ROI
        private set
    /** How far the corners move inward when focusing  */
    private var cornerInset = 0
    /** Width of a corner image  */
    private var cornerSize = 0

    /** Time the corners were last positioned       */
    private var cornerUpdateTime: Long = 0

    /** The progressbar animation     */
    private var progressAnimator: ObjectAnimator? = null
    private var scanningProgress = 0

    /** Fraction of the width used for the scan region, -1 until it is set.
     * Warning: this value MUST be reset once the layout's inflated   **/
    private var windowProportion = -1f
    private var previewSize: Size? = null

    private var torchOn = false

    /**
     * Determine whether torch is enabled
     */
    private var torchEnabled: Boolean = false

    /** bubble showing the contents    */
    private val bubblePosition = Point()
    /** Enable blur score progress bar and bottom msg bubble  */
    private var showBlurScoreBar = true

    /** Decides whether temporary instructions are shown.   */
    private val instructionsManager: InstructionsManager = InstructionsManager()

    /** Notified when the torch button is clicked   * */
    private var torchListener: TorchOnClickListener? = null

    private lateinit var binding : ScanLayoutCoreBinding

    /**
     * Sets the scan region size and recomputes the region.
     * @param windowProportion fraction of the width used for the scan region (0.1 is added, capped at 1)
     */
    fun setWindowProportion(windowProportion: Float, previewViewSize: Size?) {
        this.windowProportion = windowProportion
        this.previewSize = previewViewSize
        updateScanRegion()
    }

    /**
     * Recomputes the scan region, the overlays and the corners from the current view size.
     */
    fun updateScanRegion() {
        // A negative windowProportion means it was never set, so the full proportion 1.0 is used.
        // The 0.1 below is then clamped away by the cap.
        val proportion = if (windowProportion >= 0) windowProportion else 1.0f
        // Example: a proportion of 0.6 gives 0.7, while 0.95 gives 1.0.
        val preview_proportion = min(proportion + 0.1f, 1f) //Capped at 1
        val videoWidth = width
        val videoHeight = height
        // Before the first layout pass the size is 0. The geometry is then skipped and scanRoi
        // keeps its previous value, which may be null.
        if (videoWidth != 0 && videoHeight != 0) {
            //If previewSize is set and known, use its width, otherwise the view's
            //width, and make it square
            val preview_width = (preview_proportion *
                    if ((previewSize != null) && (previewSize!!.height != 0 || previewSize!!.width != 0))
                        previewSize!!.width
                    else
                        videoWidth).toInt()

            // The horizontal offset is taken from the view width even when preview_width came from
            // previewSize. Example: a 1080x1920 view at 0.7 gives preview_width 756 and left 162.
            val left = ((videoWidth - preview_width) / 2.0).toInt()
            //Center the scan region vertically, then shift it up by 1/10 of the height
            val centeredTop = ((videoHeight - preview_width) / 2.0).toInt()
            // With the same numbers, centeredTop is 582 and top is 582 - 192 = 390.
            val top = centeredTop - videoHeight / 10

            //Shrink the overlays by 40 if there is room, otherwise not at all
            val padding = if (min(left, centeredTop) - 40 >= 0) -40 else 0

            // The corner image width is subtracted so that the bottom-right corner image, placed
            // at the ROI's far edge, still ends at left + preview_width. cornerSize must already
            // be read in init before this runs.
            val scanWidth: Int = preview_width - cornerSize
            //ROI object that holds the position, width and height of the scan region
            scanRoi = ROI(left, top, scanWidth, scanWidth)

            //set top and bottom overlay to height above/below, respectively
            binding.overlayT.setViewSize(-1, top + padding)
            // The bottom overlay uses the unshifted top plus the same tenth of the height, so it
            // mirrors the top overlay's size around the centred square. Example: 582 + 192 - 40 =
            // 734.
            binding.overlayB.setViewSize(-1, centeredTop + videoHeight / 10 + padding)
            // Passing -1 leaves that dimension of the overlay's layout params unchanged.
            binding.overlayR.setViewSize(left + padding, -1)
            binding.overlayL.setViewSize(left + padding, -1)
            // The placeholder is square, and its side is the view width minus both overlay widths.
            // Example: 1080 - 122 * 2 = 836.
            placeHolderPosition =
                ROI(
                    left + padding, top + padding,
                    videoWidth - (left + padding) * 2,
                    videoWidth - (left + padding) * 2
                )
            // Corners move 40% of the ROI width inward when focusing. Example: a ROI width of 756
            // - cornerSize, with cornerSize 60, gives an inset of 278.
            scanRoi?.let { roi ->
                cornerInset = ((roi.topRight.x - roi.topLeft.x) * 0.4).toInt()
            }
        }
        positionCorners()
        if (showBlurScoreBar) positionProgressViews()

        scanRoi?.let { roi ->
            binding.scanningResultImgAndLoading.x = roi.topLeft.x.toFloat()
            binding.scanningResultImgAndLoading.y = roi.topLeft.y.toFloat()
            // cornerSize is added back so that the result container spans the outer edges of the
            // corner images, matching preview_width.
            binding.scanningResultImgAndLoading.layoutParams = ConstraintLayout.LayoutParams(
                roi.bottomRight.x - roi.topLeft.x + cornerSize,
                roi.bottomRight.y - roi.topLeft.y + cornerSize
            )
        }
    }

    /**
     * Updates the scan corners to the current location of [scanRoi] and records the time
     */
    private fun positionCorners() {
        scanRoi?.let { roi ->
            binding.cornerLeftTop.setMarginLayout(roi.topLeft.x, roi.topLeft.y)
            binding.cornerLeftBottom.setMarginLayout(roi.bottomLeft.x, roi.bottomLeft.y)
            binding.cornerRightTop.setMarginLayout(roi.topRight.x, roi.topRight.y)
            binding.cornerRightBottom.setMarginLayout(roi.bottomRight.x, roi.bottomRight.y)
            cornerUpdateTime = System.currentTimeMillis()
        }
    }
    
    /**
     * set whether to display quality scoring box
     */
    private fun applyBlurScoreVisibility() {
        if (showBlurScoreBar) {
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
     * Places the progressbar right above [scanRoi] and the instruction bubble below its top edge  */
    private fun positionProgressViews() {
        scanRoi?.let { roi ->
            binding.scanningBlurScoreProgressContainer.visibility = VISIBLE
            val progressBarLayoutParams =
                binding.scanningBlurScoreProgressContainer.layoutParams as ConstraintLayout.LayoutParams
            // A value of -1 means setWindowProportion was never called after inflation. Layout
            // still proceeds using the full width, and the call only logs.
            if (windowProportion == -1f) {
                SentryLogcatAdapter.e(
                    TAG,
                    "the windowProportion shouldn't equal -1, and should be reset after layout inflated!"
                )
            }
            //progress bar ends at the top of the scan region
            progressBarLayoutParams.setMargins(
                0,
                roi.topLeft.y - progressBarLayoutParams.height, 0, 0
            )
            binding.scanningBlurScoreProgressContainer.layoutParams =
                progressBarLayoutParams
            /**set the corresponding progress ref from resId  */
            if (progressDrawableRes != -1) {
                binding.scanningSeekbar.progressDrawable = ContextCompat.getDrawable(
                    context, progressDrawableRes
                )
            }
            // The bar and scanningProgress are reset to 0 on each reposition, so a later
            // setScanningProgress call with the old value animates the bar again.
            progressAnimator?.cancel()
            binding.scanningSeekbar.progress = 0
            scanningProgress = 0
            binding.scanningProgressbarThumb.visibility = GONE
            //instruction bubble goes below the top of the scan region, at roi.yPos + px2Dp(100)
            val instructionBubbleLayoutParams =
                binding.instructionBubbleMsg.layoutParams as ConstraintLayout.LayoutParams
            instructionBubbleLayoutParams.setMargins(
                instructionBubbleLayoutParams.marginStart, roi.topLeft.y + UiUtils.px2Dp(
                    context,
                    100f
                ), instructionBubbleLayoutParams.marginEnd, 0
            )
            binding.instructionBubbleMsg.layoutParams = instructionBubbleLayoutParams
            val position = IntArray(2)
            position[0] = binding.instructionBubbleMsg.x.toInt()
            position[1] = binding.instructionBubbleMsg.y.toInt()
            // This is Point's indexed set operator, so it calls bubblePosition.set(x, y). It does
            // not index an array.
            bubblePosition[position[0]] = position[1]
        }
    }
    /**
     * hide last showing message and show this message starting with a fade in effect.
     *
     * @param msg         text contents to show
     * @param isTemporary flag to show an animation to auto hide this message
     */
    fun showInstructionBubble(msg: String?, isTemporary: Boolean = true) {
        showInstructionBubble(
            msg, isTemporary,
            if (msgBackgroundRes == -1) context.resources.getColor(
                R.color.white_color,
                null
            ) else msgBackgroundRes
        )
    }

    /**
     * Hide the instruction bubble immediately
     */
    fun hideInstructionBubble() {
        warnIfBlurScoreDisabled()
        binding.instructionBubbleMsg.visibility = GONE
    }

    /**
     * When blur score is disabled on the current instance, calling UIs related to that score
     * may lead to unexpected behavior. Check that the intended UI is supported, and if not,
     * post a warning
     */
    private fun warnIfBlurScoreDisabled() {
        if (!showBlurScoreBar) {
            SentryLogcatAdapter.e(
                TAG, "To use this function you need " +
                        "to " + "enable the UI elements with " +
                        "\"showBlurScoreProgressBarAndMsgBubble=true\""
            )
        }
    }

    /**
     * Makes the corners point inward to better focus a QR code.
     *
     * They can be reset to pointing outward by calling [.resetCornerPositions]
     */
    fun moveCornersToFocus() {
        scanRoi?.let { roi ->
            binding.cornerLeftTop.setMarginLayout(
                roi.topLeft.x + cornerInset, roi.topLeft.y + cornerInset
            )
            binding.cornerLeftBottom.setMarginLayout(
                roi.bottomLeft.x + cornerInset, roi.bottomLeft.y - cornerInset
            )
            binding.cornerRightTop.setMarginLayout(
                roi.topRight.x - cornerInset, roi.topRight.y + cornerInset
            )
            binding.cornerRightBottom.setMarginLayout(
                roi.bottomRight.x - cornerInset, roi.bottomRight.y - cornerInset
            )
        }
    }

    /**
     * hide last showing message, and show this message by setting its background as [colourResId].
     * */
    fun showInstructionBubble(msg: String?, isTemporary: Boolean, colourResId: Int) {
        warnIfBlurScoreDisabled()
        // An empty or null message hides the bubble instead of showing an empty box.
        if (TextUtils.isEmpty(msg)) {
            binding.instructionBubbleMsg.visibility = GONE
            return
        }
        if (!isTemporary) {
            showBubbleMessage(colourResId, msg)
        } else {
            // Temporary messages are shown only when the InstructionsManager allows it. Otherwise
            // the call has no visible effect.
            if (instructionsManager.showInstructions()) {
                //create a fading animation
                val fadeIn: Animation = AlphaAnimation(0.0f, 1.0f)
                fadeIn.interpolator = DecelerateInterpolator()
                fadeIn.duration = 100
                val fadeOut: Animation = AlphaAnimation(1.0f, 0.0f)
                fadeOut.interpolator = AccelerateInterpolator()
                fadeOut.startOffset = 900
                fadeOut.duration = 100
                val animation = AnimationSet(false)
                animation.addAnimation(fadeIn)
                animation.addAnimation(fadeOut)
                animation.fillAfter = true
                showBubbleMessage(colourResId, msg)
                binding.instructionBubbleMsg.startAnimation(animation)
            }
        }
    }

    /**
     * Background fallback order: resid if it is not -1, then the styled msgBackground, then white.
     */
    fun showBubbleMessage(resid: Int, message: String?) {
        binding.instructionBubbleMsg.text = message
        val resource = if (resid != -1) {
            resid
        } else {
            if (msgBackgroundRes != -1) {
                msgBackgroundRes
            } else {
                R.color.white_color
            }
        }
        binding.instructionBubbleMsg.setBackgroundResource(resource)
        binding.instructionBubbleMsg.visibility = VISIBLE
    }

    /**
     * Executed whenever the layout for this View is updated, and used to reset the scanning
     * regions' size in the case that it was changed
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The region is recomputed before super is called. width and height already hold the new
        // size at this point.
        updateScanRegion()

        super.onSizeChanged(w, h, oldw, oldh)
    }

    override  fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Becoming visible or hidden resets the progress bar, the corner positions and the result
        // image. Any shown result is therefore cleared on every visibility change.
        if (showBlurScoreBar) positionProgressViews()
        //Update the torch UI view with the current torch state, in case visibility was changed
        //while the flash was on or off
        binding.torch.visibility = if ( torchEnabled) VISIBLE else GONE
        //Ensure corner positions are re-adjusted
        positionCorners()
        showResultContainer(false)
        binding.scanningResultImg.setImageBitmap(null)
    }

    /** Moves the corners back to the edges of the scan region, if they were last
     * positioned at least one second ago  */
    fun resetCornerPositions() {
        // The corners are put back only if at least 1000 ms have passed since positionCorners last
        // ran. moveCornersToFocus does not update cornerUpdateTime, so focusing does not delay a
        // reset.
        if (System.currentTimeMillis() - cornerUpdateTime >= 1000) {
            positionCorners()
        }
    }

    /**
     * Sets the progress to 100 and runs a bouncing scale-up animation on the thumb of the
     * scanning progressbar
     */
    fun runThumbScalingAnim() {
        warnIfBlurScoreDisabled()
        // The progress is set before the thumb appears. If the bar was not already at 100, the
        // thumb's 600 ms bounce runs alongside the 500 ms progress animation.
        setScanningProgress(100)
        val animatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(binding.scanningProgressbarThumb, "scaleX",
            0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(binding.scanningProgressbarThumb, "scaleY",
            0f, 1f)
        animatorSet.duration = 600
        animatorSet.interpolator =
            BounceInterpolator()
        animatorSet.play(scaleX).with(scaleY)
        binding.scanningProgressbarThumb.visibility = VISIBLE
        animatorSet.start()
    }

    /**
     * If this [SteScanningUi] should show the torch image
     */
    fun setEnableTorch(showTorch: Boolean) {
        torchEnabled = showTorch
        binding.torch.visibility = if ( showTorch) VISIBLE else GONE
    }

    /**
     * Set the current state of the torch based on a boolean.
     *
     * @param turnOn boolean with on/off state
     */
    fun toggleTorch(turnOn: Boolean) {
        if (turnOn) {
            binding.torch.setImageResource(R.drawable.ic_torch_on_white)
        } else {
            binding.torch.setImageResource(R.drawable.ic_torch_off_white)
        }

        // torchOn only tracks the state passed in. The click handler sends the opposite of this
        // value, so callers must call toggleTorch to keep the two in step.
        torchOn = turnOn
    }

    /**
     * When using [showBlurScoreBarAndMsgBubble], set the progress of the quality scoring box
     */
    fun setScanningProgress(progress: Int) {
        warnIfBlurScoreDisabled()
        // The requested value is recorded even when the early return below skips the animation.
        if (scanningProgress != progress) {
            scanningProgress = progress
            // Nothing to animate if the bar already shows this progress
            if (binding.scanningSeekbar.progress == progress) {
                return
            }
            // Cancel any animations currently updating progress
            if (progressAnimator != null) {
                progressAnimator!!.cancel()
            }
            // Apply the new progress using an animation
            progressAnimator = ObjectAnimator.ofInt(
                binding.scanningSeekbar,
                "progress",
                binding.scanningSeekbar.progress,
                progress
            )
            progressAnimator!!.duration = 500
            progressAnimator!!.interpolator =
                DecelerateInterpolator()
            progressAnimator!!.start()
        }
    }

    /**
     * set or cancel instruction bubble to display on ScanningUi
     */
    fun showBlurScoreBarAndMsgBubble(setVisible: Boolean) {
        showBlurScoreBar = setVisible
        applyBlurScoreVisibility()
    }

    /**
     * Set whether to display result area
     */
    fun showResultContainer(show: Boolean) {
        if (show) binding.scanningResultImgAndLoading.visibility =
            VISIBLE else binding.scanningResultImgAndLoading.visibility =
            GONE
    }

    fun setResultImg(bitmap: Bitmap?) {
        binding.scanningResultImg.setImageBitmap(bitmap)
    }

    fun setTorchOnClickListener(listener: TorchOnClickListener?) {
        torchListener = listener
    }

    companion object {
        private const val TAG = "SteScanningUi"

        /**
         * Layout params are mutated in place. requestLayout is posted so it runs after the current
         * layout pass rather than during it, for example when called from onSizeChanged. Views
         * without margin params are left unchanged.
         */
        private fun View.setMarginLayout(marginLeft: Int, marginTop: Int) {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val p = layoutParams as ViewGroup.MarginLayoutParams
                p.setMargins(marginLeft, marginTop, 0, 0)
                post { requestLayout() }
            }
        }

        /**
         * Negative sizes mean "keep the current value", so MATCH_PARENT and WRAP_CONTENT cannot be
         * set through this helper. The params are reassigned in a posted call to trigger a
         * relayout outside the current pass.
         */
        private fun View.setViewSize(width: Int, height: Int) {
            val params = layoutParams
            if (width >= 0) params.width = width
            if (height >= 0) params.height = height
            post { layoutParams = params }
        }
    }

    /**
     * Inflate the layout, read the styled attributes and apply them to the views  */
    init {
        // The binding must exist before anything else in init, because every helper reads it as a
        // lateinit.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), com.melletra.mobile.core.R.layout.scan_layout_core, this, true
        )
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.SteScanningUi
        )
        progressDrawableRes =
            ta.getResourceId(R.styleable.SteScanningUi_android_progressDrawable, -1)
        cornerColorRes =
            ta.getResourceId(R.styleable.SteScanningUi_cornerAndTorchColor, -1)
        msgBackgroundRes =
            ta.getResourceId(R.styleable.SteScanningUi_msgBackground, -1)
        // This defaults to true, so the blur bar and bubble are enabled unless the attribute turns
        // them off.
        showBlurScoreBar = ta.getBoolean(
            R.styleable.SteScanningUi_showBlurScoreProgressBarAndMsgBubble,
            true
        )
        analyzeStringRes =
            ta.getResourceId(R.styleable.SteScanningUi_analyzeString, -1)
        torchEnabled =
            ta.getBoolean(R.styleable.SteScanningUi_showTorch, false)
        // The typed array is recycled as soon as all attributes are read. It must not be accessed
        // after this point.
        ta.recycle()
        // Any exception while styling the views is only printed, so construction continues and
        // updateScanRegion still runs.
        try {
            applyBlurScoreVisibility()
            if (msgBackgroundRes != -1) {
                binding.scanningResultUploadingContainer.setBackgroundResource(msgBackgroundRes)
            }
            if (progressDrawableRes != -1) {
                binding.scanningResultUploadingBar.setIndeterminateDrawable(
                    ContextCompat.getDrawable(context, progressDrawableRes)
                )
            }
            if (analyzeStringRes != -1) {
                binding.scanningResultUploadingText.setText(analyzeStringRes)
            } else {
                binding.scanningResultUploadingText.text = ""
            }
            // This is the corner width from the inflated layout params, in pixels. It is used to
            // shrink the ROI so the corner images stay inside the scan square.
            cornerSize = binding.cornerLeftTop.layoutParams.width
            if (cornerColorRes != -1) {
                UiUtils.changeImgColor(
                    context, binding.cornerLeftBottom, cornerColorRes
                )
                UiUtils.changeImgColor(
                    context, binding.cornerLeftTop, cornerColorRes
                )
                UiUtils.changeImgColor(
                    context, binding.cornerRightTop, cornerColorRes
                )
                UiUtils.changeImgColor(
                    context, binding.cornerRightBottom, cornerColorRes
                )
            }

            //init the torch image and display.
            binding.torch.visibility = if ( torchEnabled) VISIBLE else GONE
            // The listener takes no arguments; its owner calls toggleTorch with the new state.
            binding.torch.setOnClickListener { _: View ->
                torchListener?.onClick()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // At construction the view usually has a zero size, so this mostly positions nothing. The
        // real layout happens in onSizeChanged.
        updateScanRegion()
    }

}
