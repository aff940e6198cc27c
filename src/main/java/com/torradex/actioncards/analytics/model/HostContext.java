/*
 * A model with no properties, linked by its JsonClass annotation to HostContextJsonAdapter.
 */
package com.torradex.actioncards.analytics.model;

import com.squareup.moshi.JsonClass;

@JsonClass(
   generateAdapter = true
)
public final class HostContext {

}
