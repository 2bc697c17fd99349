/*
 * Drives the two-factor setup screen. setupSecretAndQR reads the OTP data held by the shared login
 * view model, publishes its secret and renders its url as a black-and-white QR bitmap.
 * verifyOtpAndGetUser sends the user's code, the OTP key and the shared temporary token to get a
 * token, stores it, fetches the user and hands the user back to the shared view model before
 * signalling finish. A failure at either network step hides the progress indicator and becomes a
 * dialog or an inline input error. Both methods do nothing when the shared OTP data is missing.
 */
package com.melletra.mobile.login.ui.setup

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.ui.LoginSharedViewModel
import com.melletra.mobile.login.utils.DataUtil
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Setup2FAViewModel(
    private val sharedViewModel: LoginSharedViewModel,
    private val loginRepository: LoginRepositoryDomain
) : ViewModel(){

    private val _secretKey = MutableLiveData<String>()
    /**
     * The exposed secret passes through SecretKeyToStringMapper, so observers see the mapped text,
     * not the raw secret.
     */
    val secretKey: LiveData<String> = _secretKey.map(SecretKeyToStringMapper())

    private val _qrImage = MutableLiveData<Bitmap>()
    val qrImage: LiveData<Bitmap>
        get() = _qrImage

    private val _showCommonDialog = MutableLiveData<Event<CommonNetworkDialogTypes>>()
    val showCommonDialog: LiveData<Event<CommonNetworkDialogTypes>>
        get() = _showCommonDialog

    private val _progressEvent = MutableLiveData<Event<ProgressEvent>>()
    val progressEvent: LiveData<Event<ProgressEvent>>
        get() = _progressEvent

    private val _finishSetup = MutableLiveData<Event<Unit>>()
    val finishSetup: LiveData<Event<Unit>>
        get() = _finishSetup

    private val _showDialog = MutableLiveData<Event<String>>()
    val showDialog: LiveData<Event<String>>
        get() = _showDialog

    private val _inputError = MutableLiveData<String>()
    val inputError: LiveData<String>
        get() = _inputError

    /**
     * Maps an error code to the UI: -1 gives a network-issue dialog, 401 a logout dialog, 400 an
     * inline input error, and any other code a generic error dialog.
     */
    private fun manageErrorResponse(errorCode: Int, errorMessage: String){
        when (errorCode){
            -1 -> {
                _showCommonDialog.value = Event(CommonNetworkDialogTypes.NETWORK_ISSUE)
            }
            400 -> {
                // Falls back to the raw message when the body is not JSON or has no fields.
                var finalMessage = errorMessage
                try {
                    val jsonObject = JSONObject(errorMessage)
                    val fieldNames = jsonObject.names()
                    fieldNames?.let{
                        if(fieldNames.length() > 0) {
                            // Takes only the first message of the first field, so a body like
                            // {"token":["Invalid code"]} gives "Invalid code". A non-array value
                            // or an empty array throws JSONException, which keeps the raw message.
                            val fieldValue: JSONArray = jsonObject.getJSONArray(fieldNames[0] as String)
                            finalMessage = fieldValue[0] as String
                        }
                    }
                } catch (e: JSONException) {
                }
                _inputError.value = finalMessage
            }
            401 -> {
                _showCommonDialog.value = Event(CommonNetworkDialogTypes.LOGOUT)
            }
            else -> {
                _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
            }
        }
    }

    private fun manageSpecificErrorResponse(){
        _showCommonDialog.value = Event(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
    }

    fun setupSecretAndQR() {
        sharedViewModel.otpData?.let{ otpData ->
            //for secret code
            _secretKey.value = otpData.secret
            //for qr code
            val url: String = otpData.url
            val multiFormatWriter = QRCodeWriter()
            // Width and height are read back from the matrix below rather than assumed to be 200.
            val bitMatrix = multiFormatWriter.encode(url, BarcodeFormat.QR_CODE, 200, 200)
            val w = bitMatrix.width
            val h = bitMatrix.height
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                val offset = y * w
                for (x in 0 until w) {
                    // Fills one int per pixel in row-major order at index y * w + x: set bits
                    // become black and clear bits white.
                    pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }
            val bitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            // A stride of w matches the row-major layout of pixels.
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
            _qrImage.value = bitmap
        }
    }

    fun verifyOtpAndGetUser(otpToken: String){
        //get token
        viewModelScope.launch {
            // Missing OTP data, key or temp token ends the call silently, before any progress is
            // shown.
            val otpData = sharedViewModel.otpData ?: return@launch
            val userKey = otpData.key ?: return@launch
            val tempToken = sharedViewModel.tempToken ?: return@launch

            //progress dialog
            _progressEvent.value = Event(ProgressEvent.SHOW_COMMON_PROGRESS)

            val tokenResultApi = loginRepository.getTokenAfter2FASetup(userKey, otpToken, tempToken)

            if (tokenResultApi is Resource.Success) {
                // A success without a token still goes on to fetch the user, with no new token
                // stored.
                tokenResultApi.data?.token?.let {
                    loginRepository.setToken(it)
                }
            }
            else if (tokenResultApi is Resource.SpecificError) {
                _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
                manageSpecificErrorResponse()
                return@launch
            } else if (tokenResultApi is Resource.Error) {
                _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
                // Progress is hidden before returning, and an error without errorData shows
                // nothing.
                tokenResultApi.errorData?.let { it1 ->
                    manageErrorResponse(it1.code, it1.errorMessage)
                }
                return@launch
            }

            //Fetch USER
            val user = loginRepository.getUser2()

            //progress end
            _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)

            // finishSetup fires only after the user is stored on the shared view model. A success
            // with null data fires nothing.
            if (user is Resource.Success) {
                user.data?.let {
                    sharedViewModel.user = DataUtil.makeUser(it)
                    _finishSetup.value = Event(Unit)
                }
            } else if (user is Resource.Error) {
                user.errorData?.let { it1 ->
                    manageErrorResponse(it1.code, it1.errorMessage)
                }
            }
            else if (user is Resource.SpecificError) {
                manageSpecificErrorResponse()
            }
        }
    }
}
