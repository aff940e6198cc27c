package com.torradex.actioncards.feed.data.model;

import java.lang.reflect.Constructor;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * JSON adapter for {@link AlternateTheme}.
 */
public final class AlternateThemeJsonAdapter extends h_2<AlternateTheme> {
  /**
   * Only "dark" is recognized. Its index 0 in this list is the num value tested below.
   */
  private final m_2.a_2 options;

  private final h_2<Themes> themesAdapter;

  /**
   * Looked up on first use and kept. Two threads may both look it up, and volatile makes the
   * stored reference visible to the others.
   */
  private volatile Constructor<AlternateTheme> constructorRef;

  public AlternateThemeJsonAdapter(u_2 moshi) {
    am.m_2.h(moshi, "moshi");
    m_2.a_2 opts = m_2.a_2.a("dark");
    am.m_2.g(opts, "of(\"dark\")");
    this.options = opts;
    h_2<Themes> adapter = moshi.f(Themes.class, m0_2.b(), "dark");
    am.m_2.g(adapter, "moshi.adapter(Themes::cl…      emptySet(), \"dark\")");
    this.themesAdapter = adapter;
  }

  @Override
  public AlternateTheme c(m_2 reader) {
    try {
      am.m_2.h(reader, "reader");
      reader.f();
      // Each set bit marks a defaulted field not yet seen. Bit 0 is "dark".
      int mask$0 = -1;
      Themes dark = null;
      while (reader.w()) {
        int num = reader.n0(this.options);
        if (num == -1) {
          reader.x0();
          reader.y0();
          continue;
        }
        if (num == 0) {
          // There is no null check, so an explicit JSON null is kept and still clears bit 0. A
          // repeated key overwrites the earlier value.
          dark = this.themesAdapter.c(reader);
          mask$0 = mask$0 & -2;
        }
      }
      reader.r();
      // -2 is -1 & -2, meaning "dark" appeared, so the plain constructor takes it as read.
      if (mask$0 == -2) {
        return new AlternateTheme(dark);
      } else {
        Constructor<AlternateTheme> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = AlternateTheme.class.getDeclaredConstructor(Themes.class, int.class,
              b_2.c);
          this.constructorRef = localConstructor;
          am.m_2.g(localConstructor, "AlternateTheme::class.ja…his.constructorRef = it }");
        }
        // Reached only when "dark" was absent: the mask is still -1 and dark is still null.
        Object object = localConstructor.newInstance(dark, mask$0, null);
        am.m_2.g(object, "localConstructor.newInst…torMarker */ null\n      )");
        return (AlternateTheme) object;
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void i(r_2 writer, AlternateTheme value_) {
    am.m_2.h(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.g();
    writer.I("dark");
    this.themesAdapter.i(writer, value_.getTheme());
    writer.D();
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder(36);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("AlternateTheme");
    stringBuilder.append(')');
    String string = stringBuilder.toString();
    am.m_2.g(string, "StringBuilder(capacity).…builderAction).toString()");
    return string;
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
