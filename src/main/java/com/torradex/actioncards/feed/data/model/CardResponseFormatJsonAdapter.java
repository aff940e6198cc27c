package com.torradex.actioncards.feed.data.model;

import java.lang.reflect.Constructor;
import java.util.Map;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;
import jk.y_2;

import lk.b_2;

import pl.m0_2;

/**
 * JSON adapter for {@link CardResponseFormat}.
 */
public final class CardResponseFormatJsonAdapter extends h_2<CardResponseFormat> {
  /**
   * The indices 0, 1 and 2, in this order, are the num values tested below.
   */
  private final m_2.a_2 options;

  private final h_2<String> cardInstanceIdAdapter;

  private final h_2<Map<String, Object>> valuesAdapter;

  private final h_2<String> streamContainerIdAdapter;

  private volatile Constructor<CardResponseFormat> constructorRef;

  public CardResponseFormatJsonAdapter(u_2 moshi) {
    am.m_2.h(moshi, "moshi");
    m_2.a_2 opts = m_2.a_2.a("cardInstanceId", "values", "streamContainerId");
    am.m_2.g(opts, "of(\"cardInstanceId\", \"va…     \"streamContainerId\")");
    this.options = opts;
    h_2<String> adapter = moshi.f(String.class, m0_2.b(), "cardInstanceId");
    am.m_2.g(adapter, "moshi.adapter(String::cl…,\n      \"cardInstanceId\")");
    this.cardInstanceIdAdapter = adapter;
    h_2<Map<String, Object>> adapter1 = moshi.f(y_2.j(Map.class, String.class, Object.class), m0_2.b(), "values");
    am.m_2.g(adapter1, "moshi.adapter(Types.newP…a), emptySet(), \"values\")");
    this.valuesAdapter = adapter1;
    h_2<String> adapter3 = moshi.f(String.class, m0_2.b(), "streamContainerId");
    am.m_2.g(adapter3, "moshi.adapter(String::cl…t(), \"streamContainerId\")");
    this.streamContainerIdAdapter = adapter3;
  }

  @Override
  public CardResponseFormat c(m_2 reader) {
    try {
      am.m_2.h(reader, "reader");
      reader.f();
      // Only bit 2, streamContainerId, is tracked. The other two fields are required and are
      // checked for null after the object ends.
      int mask$0 = -1;
      String cardInstanceId = null;
      Map<String, Object> values = null;
      String streamContainerId = null;
      while (reader.w()) {
        int num = reader.n0(this.options);
        if (num == -1) {
          reader.x0();
          reader.y0();
          continue;
        }
        if (num == 0) {
          cardInstanceId = this.cardInstanceIdAdapter.c(reader);
          // A present key holding null fails here as an unexpected null. An absent key fails later
          // as a missing property.
          if (cardInstanceId == null) {
            j_2 exception = b_2.x("cardInstanceId",
                "cardInstanceId", reader);
            am.m_2.g(exception, "unexpectedNull(\"cardInst…\"cardInstanceId\", reader)");
            throw exception;
          }
        }
        if (num == 1) {
          values = this.valuesAdapter.c(reader);
          if (values == null) {
            j_2 exception = b_2.x("values", "values", reader);
            am.m_2.g(exception, "unexpectedNull(\"values\",…        \"values\", reader)");
            throw exception;
          }
        }
        if (num == 2) {
          streamContainerId = this.streamContainerIdAdapter.c(reader);
          // There is no null check, so an explicit null clears bit 2 and is passed on. An absent
          // key leaves the bit set.
          mask$0 = mask$0 & -5;
        }
      }
      reader.r();
      // -5 is -1 & -5, so streamContainerId was present. The required fields are still checked,
      // cardInstanceId first.
      if (mask$0 == -5) {
        if (cardInstanceId == null) {
          j_2 exception = b_2.o("cardInstanceId", "cardInstanceId", reader);
          am.m_2.g(exception, "missingProperty(\"cardIns…\"cardInstanceId\", reader)");
          throw exception;
        } else if (values == null) {
          j_2 exception = b_2.o("values", "values", reader);
          am.m_2.g(exception, "missingProperty(\"values\", \"values\", reader)");
          throw exception;
        } else {
          return new CardResponseFormat(cardInstanceId, values, streamContainerId);
        }
      } else {
        // Reached when streamContainerId was absent. The required-field checks still run before
        // construction.
        Constructor<CardResponseFormat> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = CardResponseFormat.class.getDeclaredConstructor(String.class,
              Map.class, String.class, int.class, b_2.c);
          this.constructorRef = localConstructor;
          am.m_2.g(localConstructor, "CardResponseFormat::clas…his.constructorRef = it }");
        }
        if (cardInstanceId == null) {
          j_2 exception = b_2.o("cardInstanceId", "cardInstanceId", reader);
          am.m_2.g(exception, "missingProperty(\"cardIns…\"cardInstanceId\", reader)");
          throw exception;
        }
        if (values == null) {
          j_2 exception = b_2.o("values", "values", reader);
          am.m_2.g(exception, "missingProperty(\"values\", \"values\", reader)");
          throw exception;
        }
        // Handed to newInstance as a single Object[], which spreads over the five constructor
        // parameters.
        Object[] args = {
          cardInstanceId,
          values,
          streamContainerId,
          mask$0,
          null
        };
        Object object = localConstructor.newInstance(args);
        am.m_2.g(object, "localConstructor.newInst…torMarker */ null\n      )");
        return (CardResponseFormat) object;
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void i(r_2 writer, CardResponseFormat value_) {
    am.m_2.h(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    // Every field is written, including streamContainerId when it is null.
    writer.g();
    writer.I("cardInstanceId");
    this.cardInstanceIdAdapter.i(writer, value_.getCardInstanceId());
    writer.I("values");
    this.valuesAdapter.i(writer, value_.getValues());
    writer.I("streamContainerId");
    this.streamContainerIdAdapter.i(writer, value_.getStreamContainerId());
    writer.D();
  }

  @Override
  public String toString() {
    // 40 is 21 for "GeneratedJsonAdapter(", plus 18 for the name, plus 1 for ')'.
    StringBuilder stringBuilder = new StringBuilder(40);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("CardResponseFormat");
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
