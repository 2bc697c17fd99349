/*
 * Converts the API's QA user model into the shared User model, copying the user fields and the
 * nested company into a Company. Arguments are passed by position, so their order must match the
 * constructors.
 */
package com.melletra.mobile.login.utils

import com.melletra.mobile.common.data.Company
import com.melletra.mobile.common.data.User

object DataUtil {

    @JvmStatic
    fun makeUser(user: com.melletra.mobile.android_api.model.QA.User): User {
        return User(
            user.id, user.email, user.role, user.firstName, user.lastName, Company(
                user.company.id,
                user.company.slug,
                user.company.address,
                user.company.country,
                user.company.city,
                user.company.companyType,
                user.company.uuid,
                user.company.name,
                user.company.website
            )
        )
    }
}
