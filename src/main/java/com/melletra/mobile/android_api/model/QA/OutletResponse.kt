package com.melletra.mobile.android_api.model.QA

/**
 * Body type of EnterpriseApi calls that no code makes yet; no field is read.
 */
class OutletResponse
