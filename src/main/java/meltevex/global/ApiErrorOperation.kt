package meltevex.global

import com.torradex.actioncards.sdk.common.ApiError

/**
 * Container request that also carries the API errors reported for it.
 */
class ApiErrorOperation(
    pageNumber: Int?,
    path: String = "",
    containerId: String = "",
    cardId: String? = null,
    instanceId: String? = null,
    siteId: String = "",
    val apiErrors: Array<ApiError>? = null
) : ContainerRequest(pageNumber, path, containerId, cardId, instanceId, siteId)
