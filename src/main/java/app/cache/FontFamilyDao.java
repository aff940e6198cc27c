package app.cache;

import java.util.List;

import ol.z_2;

public interface FontFamilyDao {
    Object insertFontFamily(FontFace fontFace, rl.d_2<? super z_2> continuation);

    /**
     * Returns every row whose src is in srcList, with no defined order.
     */
    Object getFontFamiliesBySrc(List<String> srcList, rl.d_2<? super List<FontFace>> continuation);
}
