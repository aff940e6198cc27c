/*
 * Indexes embedded fonts by a family-weight-style key and finds the one that matches a FontFamily.
 * Both sides build the key the same way, using the weight's AACFontWeight.toInt() value. findFont
 * first maps the raw weight through AACFontWeight.fromValue.
 */
package meltevex.global;

import com.torradex.actioncards.feed.data.model.FontFamily;
import com.torradex.actioncards.sdk.AACEmbeddedFont;
import com.torradex.actioncards.sdk.AACFontWeight;

import kotlin.jvm.internal.Intrinsics;
import logging.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EmbeddedFontRegistry {

  private final Map<String, AACEmbeddedFont> fontsByKey;

  public EmbeddedFontRegistry(final List<AACEmbeddedFont> fonts) {
    Intrinsics.checkNotNullParameter(fonts, "fonts");
    fontsByKey = new LinkedHashMap<>();
    for (final AACEmbeddedFont font : fonts) {
      final String key = font.getFamilyName() + "-" + font.getWeight().toInt() + "-" + font.getStyle();
      Logger.log("Adding embedded font: " + key);
      // A later font with the same key replaces the earlier one.
      fontsByKey.put(key, font);
    }
  }

  public AACEmbeddedFont findFont(final FontFamily font) {
    Intrinsics.checkNotNullParameter(font, "font");
    final AACFontWeight weight = AACFontWeight.Companion.fromValue(font.getWeight());
    final String key = font.getFontFamily() + "-" + weight.toInt() + "-" + font.getStyle();
    Logger.log("Looking up embedded font: " + key);
    // Returns null when no font was registered under the key.
    return fontsByKey.get(key);
  }
}
