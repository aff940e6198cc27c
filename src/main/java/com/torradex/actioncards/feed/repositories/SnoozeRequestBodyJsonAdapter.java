package com.torradex.actioncards.feed.repositories;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * Maps SnoozeRequestBody to a JSON object with three required string fields.
 */
public final class SnoozeRequestBodyJsonAdapter extends h_2<SnoozeRequestBody> {
  private final m_2.a_2 options;

  private final h_2<String> stringAdapter;

  public SnoozeRequestBodyJsonAdapter(u_2 moshi) {
    am.m_2.h(moshi, "moshi");
    // Name positions set the indices used below: 0 is cardInstanceId, 1 is interval and 2 is
    // streamContainerId. Reordering here means reordering the branches too.
    m_2.a_2 of = m_2.a_2.a("cardInstanceId", "interval", "streamContainerId");
    am.m_2.g(of, "of(\"cardInstanceId\", \"in…     \"streamContainerId\")");
    options = of;
    // One string adapter serves all three fields, so interval is read and written as a string like
    // the ids.
    h_2 adapter = moshi.f(String.class, m0_2.b(), "cardInstanceId");
    am.m_2.g(adapter, "moshi.adapter(String::cl…,\n      \"cardInstanceId\")");
    stringAdapter = adapter;
  }

  @Override
  public SnoozeRequestBody c(m_2 reader) {
    am.m_2.h(reader, "reader");
    reader.f();
    String cardInstanceId = null;
    String interval = null;
    String streamContainerId = null;
    while (reader.w()) {
      int index = reader.n0(options);
      if (index != -1) {
        // The nested tests resolve the index in order 0, 1, 2. An index of -1 goes to the final
        // else branch and sets nothing.
        if (index != 0) {
          if (index != 1) {
            if (index == 2) {
              streamContainerId = stringAdapter.c(reader);
              if (streamContainerId == null) {
                j_2 exception = b_2.x("streamContainerId", "streamContainerId", reader);
                am.m_2.g(exception, "unexpectedNull(\"streamCo…reamContainerId\", reader)");
                throw exception;
              }
            }
          } else {
            interval = stringAdapter.c(reader);
            // A null value for any field fails immediately, before the object ends.
            if (interval == null) {
              j_2 exception = b_2.x("interval", "interval", reader);
              am.m_2.g(exception, "unexpectedNull(\"interval…      \"interval\", reader)");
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
    // Absent fields are checked in the order cardInstanceId, interval, streamContainerId. Only the
    // first one missing is reported.
    if (cardInstanceId == null) {
      j_2 exception = b_2.o("cardInstanceId", "cardInstanceId", reader);
      am.m_2.g(exception, "missingProperty(\"cardIns…\"cardInstanceId\", reader)");
      throw exception;
    } else if (interval == null) {
      j_2 exception = b_2.o("interval", "interval", reader);
      am.m_2.g(exception, "missingProperty(\"interval\", \"interval\", reader)");
      throw exception;
    } else if (streamContainerId != null) {
      return new SnoozeRequestBody(cardInstanceId, interval, streamContainerId);
    } else {
      j_2 exception = b_2.o("streamContainerId", "streamContainerId", reader);
      am.m_2.g(exception, "missingProperty(\"streamC…reamContainerId\", reader)");
      throw exception;
    }
  }

  @Override
  public void i(r_2 writer, SnoozeRequestBody value_) {
    am.m_2.h(writer, "writer");
    if (value_ != null) {
      writer.g();
      // The output order is fixed, whatever order the fields were read in.
      writer.I("cardInstanceId");
      stringAdapter.i(writer, value_.getCardInstanceId());
      writer.I("interval");
      stringAdapter.i(writer, value_.getInterval());
      writer.I("streamContainerId");
      stringAdapter.i(writer, value_.getStreamContainerId());
      writer.D();
      return;
    }
    throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
  }

  @Override
  public String toString() {
    // The capacity is exact: 21 + 17 + 1 = 39 characters.
    String sb = new StringBuilder(39).append("GeneratedJsonAdapter(").append("SnoozeRequestBody").append(')').toString();
    am.m_2.g(sb, "StringBuilder(capacity).…builderAction).toString()");
    return sb;
  }
}
