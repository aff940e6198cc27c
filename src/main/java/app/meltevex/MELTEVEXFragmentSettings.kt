/*
 * Parcelable fragment arguments; the instance id doubles as the fragment tag.
 */
package app.meltevex

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MELTEVEXFragmentSettings constructor(
    val viewId: Int,
    val streamContainerInstanceId: String,
) : Parcelable
