package com.torradex.actioncards.feed.data.model;

import java.lang.reflect.Constructor;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * JSON adapter for {@link CardActionType}.
 */
public final class CardActionTypeJsonAdapter extends h_2<CardActionType> {
  private final m_2.a_2 options;

  private final h_2<Boolean> booleanAdapter;

  private volatile Constructor<CardActionType> constructorRef;

  public CardActionTypeJsonAdapter(u_2 moshi) {
    am.m_2.h(moshi, "moshi");
    m_2.a_2 opts = m_2.a_2.a("swipe", "overflow");
    am.m_2.g(opts, "of(\"swipe\", \"overflow\")");
    this.options = opts;
    h_2<Boolean> adapter = moshi.f(boolean.class, m0_2.b(), "swipe");
    am.m_2.g(adapter, "moshi.adapter(Boolean::c…mptySet(),\n      \"swipe\")");
    this.booleanAdapter = adapter;
  }

  @Override
  public CardActionType c(m_2 reader) {
    try {
      am.m_2.h(reader, "reader");
      // False is only a placeholder for absent keys. The mask bits record which keys those were.
      Boolean swipe = false;
      Boolean overflow = false;
      reader.f();
      // Bit 0 is swipe and bit 1 is overflow.
      int mask$0 = -1;
      while (reader.w()) {
        int num = reader.n0(this.options);
        if (num == -1) {
          reader.x0();
          reader.y0();
          continue;
        }
        if (num == 0) {
          swipe = this.booleanAdapter.c(reader);
          // A present key holding JSON null is rejected here. An absent key instead falls back to
          // the mask.
          if (swipe == null) {
            j_2 exception = b_2.x("swipe", "swipe", reader);
            am.m_2.g(exception, "unexpectedNull(\"swipe\", …e\",\n              reader)");
            throw exception;
          }
          mask$0 = mask$0 & -2;
        }
        if (num == 1) {
          overflow = this.booleanAdapter.c(reader);
          if (overflow == null) {
            j_2 exception = b_2.x("overflow", "overflow", reader);
            am.m_2.g(exception, "unexpectedNull(\"overflow…      \"overflow\", reader)");
            throw exception;
          }
          mask$0 = mask$0 & -3;
        }
      }
      reader.r();
      // -4 is -1 & -2 & -3, so both keys were seen. With only swipe seen the mask is -2, with only
      // overflow -3, and with neither -1.
      if (mask$0 == -4) {
        return new CardActionType(swipe, overflow);
      } else {
        Constructor<CardActionType> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = CardActionType.class.getDeclaredConstructor(boolean.class,
              boolean.class, int.class, b_2.c);
          this.constructorRef = localConstructor;
          am.m_2.g(localConstructor, "CardActionType::class.ja…his.constructorRef = it }");
        }
        // Set mask bits mark the absent arguments, whose slots hold the placeholder false.
        Object object = localConstructor.newInstance(swipe, overflow, mask$0, null);
        am.m_2.g(object, "localConstructor.newInst…torMarker */ null\n      )");
        return (CardActionType) object;
      }
    } catch (Throwable throwable) {
      // Reflection failures leave here unchanged. So does anything thrown inside the constructor,
      // which arrives wrapped in InvocationTargetException.
      throw rethrow(throwable);
    }
  }

  @Override
  public void i(r_2 writer, CardActionType value_) {
    am.m_2.h(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.g();
    writer.I("swipe");
    this.booleanAdapter.i(writer, value_.getSwipe());
    writer.I("overflow");
    this.booleanAdapter.i(writer, value_.getOverflow());
    writer.D();
  }

  @Override
  public String toString() {
    // 36 is the 21 characters of "GeneratedJsonAdapter(", 14 for the name and 1 for ')'.
    StringBuilder stringBuilder = new StringBuilder(36);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("CardActionType");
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
