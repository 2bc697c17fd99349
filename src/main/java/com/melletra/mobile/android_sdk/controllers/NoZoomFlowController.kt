package com.melletra.mobile.android_sdk.controllers

import android.app.Activity
import android.view.View
import com.melletra.mobile.android_sdk.camera.MelleTraCameraManager
import com.melletra.mobile.android_sdk.camera.config.ConsumerParams
import com.melletra.mobile.android_sdk.camera.config.ScanEngineParameters
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.core.sgv.ConfigReader
import com.melletra.mobile.android_sdk.core.sgv.EncodedParams
import com.melletra.mobile.android_sdk.def.AuthMode
import com.melletra.mobile.android_sdk.def.CodeData
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.CodeSpecialState
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.MatcherResultBase
import com.melletra.mobile.android_sdk.def.NoZoomInDPState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_sdk.util.BasicFlowCameraUtility
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.android_sdk.util.managers.DoublePingManager
import com.melletra.mobile.android_sdk.util.managers.DoublePingSpecialCasesManager

class NoZoomFlowController private constructor(
	activity: Activity,
	modelSettings: ModelSettingsManager,
	private val callback: BasicFlowCallback,
	scanEngineParams: ScanEngineParameters,
	opticsOrMacro: Boolean,
	private val skipSpecialChecking:Boolean
)
{
	private val doublePingManager = DoublePingManager()
	private val specialCasesManager = DoublePingSpecialCasesManager()
	private var stateMachine: NoZoomInDPStateMachine = NoZoomInDPStateMachine()
	private val cameraManager: BasicFlowCameraUtility = BasicFlowCameraUtility(
		activity = activity,
		modelSettings = modelSettings,
		callback = object : MelleTraCameraManager.ManagerCallback {
			override fun onCameraResult(frameData: FrameData) {
				// Special-state and param handling runs only for readable, authenticable,
				// regular-origin codes; every frame still reaches the outer callback.
				if (frameData.processingStatus != ProcessingStatus.UNSUPPORTED &&
					frameData.currentCodeData != null &&
					frameData.currentCodeData!!.state != CodeState.NOT_PROPRIETARY &&
					frameData.currentCodeData!!.state != CodeState.UNREADABLE &&
					frameData.currentCodeData!!.state != CodeState.NO_AUTH &&
					frameData.currentCodeData!!.origin == CodeOrigin.REGULAR
				){
					val codeFromParams = evaluateCodeContent(frameData.currentCodeData!!)
					val stateCheckResult = specialCasesManager.evaluateSpecialState(
						frameData.scanningContext,
						frameData.currentCodeData!!,
						frameData.processingStatus
					)
					if (stateCheckResult != CodeSpecialState.NONE){
						cameraManager.pauseProcessing()
						// The !! assumes evaluateCodeContent left encoded params on the stored
						// code; a code with neither server nor embedded params would throw here.
						callback.onCodeSpecialState(frameData.currentCodeData!!.message,stateCheckResult, codeFromParams.encodedParams!!)
					}
				}
				// Runs for every frame, after any special-state pause, so the client sees the
				// state the frame produced.
				this@NoZoomFlowController.callback.onCameraResult(frameData, stateMachine.currentState)
			}

			override fun onConfigurationDone(
				previewCodeProportion: Float,
				trueZoomFactor: Float,
				captureResolutionLimitsRatio: Float
			) {
				callback.onConfigurationDone(previewCodeProportion, trueZoomFactor, captureResolutionLimitsRatio)
			}
		},
		steMode = !opticsOrMacro,
		params = scanEngineParams
	)

	/**
	 * Only a change of message touches the state machine or auth params; repeated frames of the
	 * same code just return the stored data.
	 */
	private fun evaluateCodeContent(codeData2D: CodeData2D): CodeData{
		//different code
		if(!doublePingManager.isSameMessage(codeData2D.message)){
			doublePingManager.setCurrentMessage(codeData2D.message, codeData2D.encodedParams)
			val currentCode = doublePingManager.getCodeData(codeData2D.message)
			if (!currentCode.hasServerSettings()){
				//need parameters to auth, request
				synchronized(lock) {
					if (currentCode.hasEncodedParams()){
						//use embedded values
						this.stateMachine.triggerDifferentUsableCode()
					}else{
						this.stateMachine.triggerDifferentUnusableCode()
					}
				}
				// Old auth params are cleared so the previous code's settings are not used for the
				// new one while its server params are awaited.
				cameraManager.resetAuthParams()
				// Server params are requested even when embedded params already let matching
				// start.
				callback.onParamsNeeded(codeData2D.matcherResult)
			}else{
				//has authentication parameters
				synchronized(lock) {
					this.stateMachine.triggerDifferentUsableCode()
				}
				//update manager
				cameraManager.setAuthParams(currentCode)
			}
		}
		// Read again instead of reusing currentCode so that data stored by setCodeParams between
		// frames is returned.
		return doublePingManager.getCodeData(codeData2D.message)
	}

	fun isSkipSpecialChecking(): Boolean = this.skipSpecialChecking

	fun getPreviewView(): View? = cameraManager.getPreviewView

	fun doAutoFocus(motionX : Float, motionY : Float, viewWidth : Int, viewHeight : Int){
		cameraManager.doAutoFocus(motionX,motionY,viewWidth,viewHeight)
	}

	fun pauseProcessing(){
		cameraManager.pauseProcessing()
	}

	/**
	 * The flow is reset after release, so a later startCamera begins with no remembered code.
	 */
	fun releaseCamera(){
		cameraManager.releaseCamera()
		resetFlow()
	}

	fun resetFlow(){
		synchronized(lock) {
			// Replaced under the lock because the camera callback triggers transitions on the same
			// machine.
			this.stateMachine = NoZoomInDPStateMachine()
		}
		specialCasesManager.reset()
		doublePingManager.reset()
	}

	fun restartProcessing(){
		cameraManager.restartProcessing()
	}

	/**
	 * Add server params for given code.
	 * Already accepting different code is assured already, no need to check again
	 * @param message message of the code
	 * @param encodedParamsString parameters of the code
	 */
	fun setCodeParams(
		message:String,
		encodedParamsString:String,
		blurThreshBias:Int,
		activationStatus:Int,
		trainingStatus:Int
	){
		//evaluate the state of usage
		val stateCheckResult = specialCasesManager.setServerParamsAndCheck(
			message, activationStatus, trainingStatus, skipSpecialChecking
		)
		//translate encoded params
		val encodedParams = ConfigReader.decodeParamString(encodedParamsString)
		// The special state was already computed and stored before params are validated, so an
		// invalid string still leaves that state recorded.
		if(encodedParams == null){
			throw IllegalArgumentException("Invalid encoded parameters: $encodedParamsString")
		}
		val codeParams = ConfigReader.getEncodedParams(encodedParams)
		if(codeParams == null){
			throw IllegalArgumentException("Invalid encoded parameters: $encodedParamsString")
		}
		if (stateCheckResult != CodeSpecialState.NONE){
			cameraManager.pauseProcessing()
			callback.onCodeSpecialState(message, stateCheckResult, codeParams)
		}
		// Server params are stored by message, so a reply for an older code is kept and used if
		// that code is scanned again.
		doublePingManager.setServerParams(message, codeParams, blurThreshBias)
		synchronized(lock) {
			this.stateMachine.triggerGotParams()
			// Auth params go to the camera only when the reply matches the code now in view; a
			// late reply for another code must not replace them.
			if (doublePingManager.isSameMessage(message)){
				cameraManager.setAuthParams(doublePingManager.getCurrentParams())
			}
		}
	}

	fun startCamera(){
		cameraManager.startCamera()
	}

	companion object{
		/**
		 * Shared across all instances, so concurrent controllers serialize their state-machine
		 * transitions.
		 */
		val lock = Object()
	}

	interface BasicFlowCallback {
		/**
		 * Controller communication when the camera processes some frame and have some result
		 * @param frameData result of the processing
		 * @param flowState new state of the controller
		 */
		fun onCameraResult(frameData: FrameData, flowState: NoZoomInDPState)

		/**
		 * Controller communication when the server params are needed for DoublePing matching of a code
		 * @param matcherResult information about the current frame and code in it
		 */
		fun onParamsNeeded(matcherResult: MatcherResultBase?)

		/**
		 * Controller communication when a special case of code is detected
		 * @param message message of the code
		 * @param specialState the special state of the code
		 * @param encodedParams encoded parameters of the code
		 */
		fun onCodeSpecialState(message:String, specialState:CodeSpecialState?, encodedParams:EncodedParams)

		/**
		 * Controller communication when basic camera configuration is distributed
		 * @param previewCodeProportion estimated width/height ratio of the code in preview
		 * @param trueZoomFactor zoom factor applied to the preview
		 * @param captureResolutionLimitsRatio estimated required ration of width/height of the code in capture to correctly process
		 */
		fun onConfigurationDone(
			previewCodeProportion:Float,
			trueZoomFactor:Float,
			captureResolutionLimitsRatio:Float
		)
	}

	/**
	 * Defaults start scanning zoomed in with the torch on.
	 */
	data class Builder @JvmOverloads constructor(
		internal val activity: Activity,
		internal val modelSettings: ModelSettingsManager,
		internal val callback: BasicFlowCallback,
		internal var scanEngineParams: ScanEngineParameters = ConsumerParams.Builder()
			.startZoomedOut(false)
			.startWithTorchOn(true)
			.build(),
		internal var mode: AuthMode? = null,
		internal var isSkipSpecialChecking:Boolean = false
	) {
		private var opticsEnabled: Boolean = false

		fun scanEngineParams(params: ScanEngineParameters)
			= apply { this.scanEngineParams = params }
		fun useMode(mode: AuthMode?)
			= apply { this.mode = mode }
		fun useOptics(useOptics: Boolean)
			= apply { this.opticsEnabled = useOptics }

		fun build():NoZoomFlowController{
			val defineOpticsForBuild: Boolean =
				(mode == AuthMode.MACRO || mode == AuthMode.WITH_OPTICS || opticsEnabled)
			return NoZoomFlowController(
				activity = activity,
				modelSettings = modelSettings,
				callback = callback,
				scanEngineParams = scanEngineParams,
				opticsOrMacro = defineOpticsForBuild,
				skipSpecialChecking = isSkipSpecialChecking
			)
		}
	}
}
