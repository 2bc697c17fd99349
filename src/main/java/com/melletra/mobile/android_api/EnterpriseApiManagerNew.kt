/*
 * Process-wide holder for one EnterpriseApi tied to a base URL. Callers get a builder from
 * getEnterpriseApi, build it and store the result with setEnterpriseApi. Changing the URL discards
 * the stored instance, so getCurrentEnterpriseApi returns null until a new one is set.
 */
package com.melletra.mobile.android_api

import com.melletra.mobile.android_api.api.EnterpriseApi

class EnterpriseApiManagerNew  {

    companion object {
        val instance by lazy {
            EnterpriseApiManagerNew()
        }
    }

    private var baseUrl: String? = null

    private var enterpriseApi: EnterpriseApi? = null


    fun getCurrentEnterpriseApi(): EnterpriseApi? {
        return enterpriseApi
    }

    fun getEnterpriseApi(baseUrl: String):EnterpriseApiBuilder {
        if (baseUrl != this.baseUrl) {
            // If the base URL changes, drop any existing enterprise API instance
            enterpriseApi = null
            this.baseUrl = baseUrl
        }

        return EnterpriseApiBuilder(baseUrl)
    }

    fun setEnterpriseApi(enterpriseApi: EnterpriseApi) {
        this.enterpriseApi = enterpriseApi
    }
}
