/*
 * Describes a container to load; only pageNumber lacks a default, strings default to empty.
 */
package meltevex.global

open class ContainerRequest(
    val pageNumber: Int?,
    val path: String = "",
    val containerId: String = "",
    val title: String? = null,
    val label: String? = null,
    val siteId: String = "",
) {
    companion object
}
