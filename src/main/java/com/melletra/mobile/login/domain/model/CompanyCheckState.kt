package com.melletra.mobile.login.domain.model

// Represents the state of the company check
data class CompanyCheckState(
    val isSsoDisabled: Boolean = false,
    val companyName: String? = null,
    val isLoading: Boolean = false,
    val isDataValid: Boolean = false,
    val slugError: Int? = null,
    val url: String? = null
)
