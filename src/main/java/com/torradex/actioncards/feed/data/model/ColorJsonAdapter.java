package com.torradex.actioncards.feed.data.model;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * JSON adapter for {@link Color}.
 */
public final class ColorJsonAdapter extends h_2<Color> {
  private final m_2.a_2 options;

  private final h_2<String> colorAdapter;

  private final h_2<Float> opacityAdapter;

  public ColorJsonAdapter(u_2 moshi) {
    am.m_2.h(moshi, "moshi");
    m_2.a_2 opts = m_2.a_2.a("color", "opacity");
    am.m_2.g(opts, "of(\"color\", \"opacity\")");
    this.options = opts;
    h_2<String> adapter = moshi.f(String.class, m0_2.b(), "color");
    am.m_2.g(adapter, "moshi.adapter(String::cl…mptySet(),\n      \"color\")");
    this.colorAdapter = adapter;
    h_2<Float> adapter1 = moshi.f(float.class, m0_2.b(), "opacity");
    am.m_2.g(adapter1, "moshi.adapter(Float::cla…tySet(),\n      \"opacity\")");
    this.opacityAdapter = adapter1;
  }

  @Override
  public Color c(m_2 reader) {
    am.m_2.h(reader, "reader");
    reader.f();
    String color = null;
    // Boxed so that an absent opacity stays null and is distinguishable from 0.
    Float opacity = null;
    while (reader.w()) {
      int num = reader.n0(this.options);
      if (num == -1) {
        reader.x0();
        reader.y0();
        continue;
      }
      if (num == 0) {
        color = this.colorAdapter.c(reader);
        if (color == null) {
          j_2 exception = b_2.x("color", "color", reader);
          am.m_2.g(exception, "unexpectedNull(\"color\", …lor\",\n            reader)");
          throw exception;
        }
      }
      if (num == 1) {
        opacity = this.opacityAdapter.c(reader);
        // A present key holding null fails here. An absent key fails after the loop.
        if (opacity == null) {
          j_2 exception = b_2.x("opacity", "opacity", reader);
          am.m_2.g(exception, "unexpectedNull(\"opacity\"…       \"opacity\", reader)");
          throw exception;
        }
      }
    }
    reader.r();
    // Neither field has a default, so both must appear. Color is reported first when both are
    // missing.
    if (color == null) {
      j_2 exception = b_2.o("color", "color", reader);
      am.m_2.g(exception, "missingProperty(\"color\", \"color\", reader)");
      throw exception;
    } else if (opacity == null) {
      j_2 exception = b_2.o("opacity", "opacity", reader);
      am.m_2.g(exception, "missingProperty(\"opacity\", \"opacity\", reader)");
      throw exception;
    } else {
      // Opacity is unboxed here and is known to be non-null.
      return new Color(color, opacity);
    }
  }

  @Override
  public void i(r_2 writer, Color value_) {
    am.m_2.h(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.g();
    writer.I("color");
    this.colorAdapter.i(writer, value_.getColor());
    writer.I("opacity");
    this.opacityAdapter.i(writer, value_.getOpacity());
    writer.D();
  }

  @Override
  public String toString() {
    // 27 is 21 for "GeneratedJsonAdapter(", plus 5 for the name, plus 1 for ')'.
    StringBuilder stringBuilder = new StringBuilder(27);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("Color");
    stringBuilder.append(')');
    String string = stringBuilder.toString();
    am.m_2.g(string, "StringBuilder(capacity).…builderAction).toString()");
    return string;
  }
}
