/*
 * Wraps a map of named attributes with values of any type, empty by default, and compares and
 * hashes instances by that map alone.
 */
package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Validation(
  val attributes: Map<String, Any> = HashMap(),
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Validation) return false

    if (attributes != other.attributes) return false

    return true
  }

  override fun hashCode(): Int {
    return attributes.hashCode()
  }

  override fun toString(): String = "Validation(attributes=$attributes)"
}
