package com.melletra.mobile.android_api.model.QA

/**
 * Item of ScmTag.options; no field is read.
 */
class ScmTagOption
