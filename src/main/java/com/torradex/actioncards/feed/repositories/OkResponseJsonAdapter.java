package com.torradex.actioncards.feed.repositories;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

public final class OkResponseJsonAdapter extends h_2<OkResponse> {
  private final m_2.a_2 options;

  /**
   * The boxed type lets the local value stay null until the field is seen, which separates an
   * absent field from false.
   */
  private final h_2<Boolean> booleanAdapter;

  public OkResponseJsonAdapter(u_2 moshi) {
    am.m_2.h(moshi, "moshi");
    m_2.a_2 of = m_2.a_2.a("ok");
    am.m_2.g(of, "of(\"ok\")");
    options = of;
    h_2 adapter = moshi.f(boolean.class, m0_2.b(), "ok");
    am.m_2.g(adapter, "moshi.adapter(Boolean::c…, emptySet(),\n      \"ok\")");
    booleanAdapter = adapter;
  }

  @Override
  public OkResponse c(m_2 reader) {
    am.m_2.h(reader, "reader");
    reader.f();
    Boolean ok = null;
    while (reader.w()) {
      int index = reader.n0(options);
      if (index != -1) {
        // There is only one name, so any other non-negative index sets nothing.
        if (index == 0) {
          ok = booleanAdapter.c(reader);
          // A JSON null for ok is an error, not a default of false.
          if (ok == null) {
            j_2 exception = b_2.x("ok", "ok", reader);
            am.m_2.g(exception, "unexpectedNull(\"ok\", \"ok\", reader)");
            throw exception;
          }
        }
      } else {
        reader.x0();
        reader.y0();
      }
    }
    reader.r();
    // An absent ok field also fails instead of defaulting to false.
    if (ok != null) {
      return new OkResponse(ok.booleanValue());
    } else {
      j_2 exception = b_2.o("ok", "ok", reader);
      am.m_2.g(exception, "missingProperty(\"ok\", \"ok\", reader)");
      throw exception;
    }
  }

  @Override
  public void i(r_2 writer, OkResponse value_) {
    am.m_2.h(writer, "writer");
    if (value_ != null) {
      writer.g();
      writer.I("ok");
      booleanAdapter.i(writer, Boolean.valueOf(value_.getOk()));
      writer.D();
      return;
    }
    throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
  }

  @Override
  public String toString() {
    // The capacity is exact: 21 + 10 + 1 = 32 characters.
    String sb = new StringBuilder(32).append("GeneratedJsonAdapter(").append("OkResponse").append(')').toString();
    am.m_2.g(sb, "StringBuilder(capacity).…builderAction).toString()");
    return sb;
  }
}
