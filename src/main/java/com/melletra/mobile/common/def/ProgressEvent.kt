/*
 * Re-exports the production UI ProgressEvent under the common def package.
 */
package com.melletra.mobile.common.def

typealias ProgressEvent = com.melletra.mobile.production.ui.common.ProgressEvent
