package com.melletra.mobile.android_api.model.auth

/**
 * Response of ConsumerApi.syncQr; callers read no field.
 */
class QrImageResult
