/*
 * Fetches one page of memberships through the repository's webservice, using the stored install id
 * and the JWT-prefixed token.
 */
package com.melletra.mobile.qa

class MembershipsFetcher(
    private val repository: SwitchRepository,
    private val page: Int?, private val pageSize: Int?
) : Function0<Any?> {
    override fun invoke(): Any? {
        return with(repository) {
            webservice.getMemberships("qa", prefs.installUuid, "JWT ${prefs.token}", page, pageSize)
        }
    }
}
