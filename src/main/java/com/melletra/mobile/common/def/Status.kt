/*
 * Lets code reach core's Status through the common def package.
 */
package com.melletra.mobile.common.def

typealias Status = com.melletra.mobile.core.def.Status
