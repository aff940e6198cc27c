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
 * JSON adapter for {@link CardVoteAction}.
 */
public final class CardVoteActionJsonAdapter extends h_2<CardVoteAction> {
  private final m_2.a_2 options;

  private final h_2<Boolean> overflowAdapter;

  private volatile Constructor<CardVoteAction> constructorRef;

  public CardVoteActionJsonAdapter(u_2 moshi) {
    am.m_2.h(moshi, "moshi");
    m_2.a_2 opts = m_2.a_2.a("overflow");
    am.m_2.g(opts, "of(\"overflow\")");
    this.options = opts;
    h_2<Boolean> adapter = moshi.f(boolean.class, m0_2.b(), "overflow");
    am.m_2.g(adapter, "moshi.adapter(Boolean::c…ySet(),\n      \"overflow\")");
    this.overflowAdapter = adapter;
  }

  @Override
  public CardVoteAction c(m_2 reader) {
    try {
      am.m_2.h(reader, "reader");
      // Used only when the key is absent. It then goes to the reflective constructor with mask -1.
      Boolean overflow = false;
      reader.f();
      // Bit 0 is overflow.
      int mask$0 = -1;
      while (reader.w()) {
        int num = reader.n0(this.options);
        if (num == -1) {
          reader.x0();
          reader.y0();
          continue;
        }
        if (num == 0) {
          overflow = this.overflowAdapter.c(reader);
          if (overflow == null) {
            j_2 exception = b_2.x("overflow", "overflow", reader);
            am.m_2.g(exception, "unexpectedNull(\"overflow…      \"overflow\", reader)");
            throw exception;
          }
          mask$0 = mask$0 & -2;
        }
      }
      reader.r();
      // -2 is -1 & -2, so overflow was read and no default applies.
      if (mask$0 == -2) {
        return new CardVoteAction(overflow);
      } else {
        // Looked up on first use and kept. Two threads may both look it up, and volatile makes the
        // stored reference visible to the others.
        Constructor<CardVoteAction> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = CardVoteAction.class.getDeclaredConstructor(boolean.class, int.class,
              b_2.c);
          this.constructorRef = localConstructor;
          am.m_2.g(localConstructor, "CardVoteAction::class.ja…his.constructorRef = it }");
        }
        Object object = localConstructor.newInstance(overflow, mask$0, null);
        am.m_2.g(object, "localConstructor.newInst…torMarker */ null\n      )");
        return (CardVoteAction) object;
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void i(r_2 writer, CardVoteAction value_) {
    am.m_2.h(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.g();
    writer.I("overflow");
    this.overflowAdapter.i(writer, value_.getOverflow());
    writer.D();
  }

  @Override
  public String toString() {
    // 36 is 21 for "GeneratedJsonAdapter(", plus 14 for the name, plus 1 for ')'.
    StringBuilder stringBuilder = new StringBuilder(36);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("CardVoteAction");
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
