/*
 * Acts as a plain one-argument function, so one class can serve two callback sites. Both the
 * argument and the fragment are untyped and are cast according to kind, so pairing a kind with the
 * wrong fragment or value fails with a class cast exception.
 */
package com.melletra.mobile.qa_authentication.ui

import com.melletra.mobile.android_api.model.QA.CodeInfo
import com.melletra.mobile.android_api.model.common.ApiSTResponse

// kind 0 hands a code info response to the view model, any other kind shows the work order of a code info
class CodeInfoBinder(val kind : Int, val fragment : Any) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when(kind){
            0 ->  (fragment as AuthResultViewModel).onCodeInfoResponse(fragment, it as ApiSTResponse<CodeInfo> )
            else -> {
                // When the work order is null nothing is written, so the views keep whatever text
                // they already showed.
                if ((it as CodeInfo).workorder != null) {
                    (fragment as AuthResultFragment).binding.woId.text = it.workorder!!.id.toString()
                    fragment.binding.woReference.text = it.workorder!!.reference
                    fragment.binding.requestedQuantity.text = it.workorder!!.quantity.toString()
                    // Checks run in order: a hybrid order reads hybrid even if it is also static
                    // print, and only a non-hybrid, non-static order without a code layout reads
                    // no auth.
                    fragment.binding.codeApplication.text = when {
                        it.workorder!!.isIsHybrid   -> "hybrid"
                        it.workorder!!.isIsStaticPrint   -> "static"
                        it.workorder!!.codeLayout == null   -> "no auth"
                        else   -> "serialized"
                    }
                    // A missing substrate yields a null name, which leaves the view empty.
                    fragment.binding.substrate.text = it.workorder!!.substrate?.name
                }
            }
        }
    }
}
