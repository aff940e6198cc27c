package com.torradex.actioncards.feed.repositories;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * Maps DismissRequestBody to a JSON object with two string fields, both required when reading.
 */
public final class DismissRequestBodyJsonAdapter extends h_2<DismissRequestBody> {
  private final m_2.a_2 options;

  private final h_2<String> stringAdapter;

  public DismissRequestBodyJsonAdapter(u_2 moshi) {
    am.m_2.h(moshi, "moshi");
    // The position of each name sets the index tested below: 0 is cardInstanceId and 1 is
    // streamContainerId. Keep both in step when reordering.
    m_2.a_2 of = m_2.a_2.a("cardInstanceId", "streamContainerId");
    am.m_2.g(of, "of(\"cardInstanceId\",\n      \"streamContainerId\")");
    options = of;
    h_2 adapter = moshi.f(String.class, m0_2.b(), "cardInstanceId");
    am.m_2.g(adapter, "moshi.adapter(String::cl…,\n      \"cardInstanceId\")");
    stringAdapter = adapter;
  }

  @Override
  public DismissRequestBody c(m_2 reader) {
    am.m_2.h(reader, "reader");
    reader.f();
    String cardInstanceId = null;
    String streamContainerId = null;
    while (reader.w()) {
      int index = reader.n0(options);
      // An index of -1 goes to the else branch, which sets no field.
      if (index != -1) {
        if (index != 0) {
          if (index == 1) {
            streamContainerId = stringAdapter.c(reader);
            // An explicit null value fails at once instead of being treated as absent.
            if (streamContainerId == null) {
              j_2 exception = b_2.x("streamContainerId", "streamContainerId", reader);
              am.m_2.g(exception, "unexpectedNull(\"streamCo…reamContainerId\", reader)");
              throw exception;
            }
          }
        } else {
          cardInstanceId = stringAdapter.c(reader);
          if (cardInstanceId == null) {
            j_2 exception = b_2.x("cardInstanceId", "cardInstanceId", reader);
            am.m_2.g(exception, "unexpectedNull(\"cardInst…\"cardInstanceId\", reader)");
            throw exception;
          }
        }
      } else {
        reader.x0();
        reader.y0();
      }
    }
    reader.r();
    // Missing fields are checked after the object ends. cardInstanceId is tested first, so when
    // both are absent only it is reported.
    if (cardInstanceId == null) {
      j_2 exception = b_2.o("cardInstanceId", "cardInstanceId", reader);
      am.m_2.g(exception, "missingProperty(\"cardIns…\"cardInstanceId\", reader)");
      throw exception;
    } else if (streamContainerId != null) {
      return new DismissRequestBody(cardInstanceId, streamContainerId);
    } else {
      j_2 exception = b_2.o("streamContainerId", "streamContainerId", reader);
      am.m_2.g(exception, "missingProperty(\"streamC…reamContainerId\", reader)");
      throw exception;
    }
  }

  @Override
  public void i(r_2 writer, DismissRequestBody value_) {
    am.m_2.h(writer, "writer");
    if (value_ != null) {
      writer.g();
      // Fields are always written in this fixed order, whatever order they were read in.
      writer.I("cardInstanceId");
      stringAdapter.i(writer, value_.getCardInstanceId());
      writer.I("streamContainerId");
      stringAdapter.i(writer, value_.getStreamContainerId());
      writer.D();
      return;
    }
    throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
  }

  @Override
  public String toString() {
    // The capacity is exact: 21 + 18 + 1 = 40 characters.
    String sb = new StringBuilder(40).append("GeneratedJsonAdapter(").append("DismissRequestBody").append(')').toString();
    am.m_2.g(sb, "StringBuilder(capacity).…builderAction).toString()");
    return sb;
  }
}
