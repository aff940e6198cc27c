/*
 * Carries an optional AACEventResponse along with the page, path, container, label, title and site
 * fields passed to ContainerRequest.
 */
package meltevex.global

import com.torradex.actioncards.sdk.events.AACEventResponse

internal class EventResponseRequest(
    pageNumber: Int?,
    path: String = "",
    containerId : String = "",
    label: String? = null,
    title: String? = null,
    siteId: String = "",
    val response: AACEventResponse?
) : ContainerRequest(pageNumber, path, containerId, label, title, siteId)
