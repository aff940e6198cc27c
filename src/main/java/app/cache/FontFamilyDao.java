/*
 * Declares a suspending insert of one font face and a suspending lookup of every font face whose
 * source appears in a given list.
 */
package app.cache;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FontFamilyDao {
    Object insertFontFamily(FontFace fontFace, Continuation<? super Unit> continuation);

    Object getFontFamiliesBySrc(List<String> srcList, Continuation<? super List<FontFace>> continuation);
}
