package com.torradex.actioncards.feed.data.model;

import java.util.List;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;
import jk.y_2;

import lk.b_2;

import pl.m0_2;

/**
 * JSON adapter for {@link CardSubview}.
 */
public final class CardSubviewJsonAdapter extends h_2<CardSubview> {
  private final m_2.a_2 options;

  private final h_2<List<LayoutNode>> nodesAdapter;

  private final h_2<String> titleAdapter;

  public CardSubviewJsonAdapter(u_2 moshi) {
    am.m_2.h(moshi, "moshi");
    m_2.a_2 opts = m_2.a_2.a("nodes", "title");
    am.m_2.g(opts, "of(\"nodes\", \"title\")");
    this.options = opts;
    h_2<List<LayoutNode>> adapter = moshi.f(y_2.j(List.class, LayoutNode.class), m0_2.b(), "nodes");
    am.m_2.g(adapter, "moshi.adapter(Types.newP…     emptySet(), \"nodes\")");
    this.nodesAdapter = adapter;
    h_2<String> adapter1 = moshi.f(String.class, m0_2.b(), "title");
    am.m_2.g(adapter1, "moshi.adapter(String::cl…mptySet(),\n      \"title\")");
    this.titleAdapter = adapter1;
  }

  /**
   * Both fields are required and have no defaults, so there is no mask and no reflective
   * constructor path.
   */
  @Override
  public CardSubview c(m_2 reader) {
    am.m_2.h(reader, "reader");
    reader.f();
    List<LayoutNode> nodes = null;
    String title = null;
    while (reader.w()) {
      int num = reader.n0(this.options);
      if (num == -1) {
        reader.x0();
        reader.y0();
        continue;
      }
      if (num == 0) {
        nodes = this.nodesAdapter.c(reader);
        // A present key holding JSON null fails at once, while an absent key fails after the
        // object ends. A repeated key keeps its last value.
        if (nodes == null) {
          j_2 exception = b_2.x("nodes", "nodes",
              reader);
          am.m_2.g(exception, "unexpectedNull(\"nodes\",\n…         \"nodes\", reader)");
          throw exception;
        }
      }
      if (num == 1) {
        title = this.titleAdapter.c(reader);
        if (title == null) {
          j_2 exception = b_2.x("title", "title", reader);
          am.m_2.g(exception, "unexpectedNull(\"title\", …tle\",\n            reader)");
          throw exception;
        }
      }
    }
    reader.r();
    // When both fields are missing, only nodes is reported.
    if (nodes == null) {
      j_2 exception = b_2.o("nodes", "nodes", reader);
      am.m_2.g(exception, "missingProperty(\"nodes\", \"nodes\", reader)");
      throw exception;
    } else if (title == null) {
      j_2 exception = b_2.o("title", "title", reader);
      am.m_2.g(exception, "missingProperty(\"title\", \"title\", reader)");
      throw exception;
    } else {
      return new CardSubview(nodes, title);
    }
  }

  @Override
  public void i(r_2 writer, CardSubview value_) {
    am.m_2.h(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.g();
    writer.I("nodes");
    // Keys are written in the same order as options.
    this.nodesAdapter.i(writer, value_.getNodes());
    writer.I("title");
    this.titleAdapter.i(writer, value_.getTitle());
    writer.D();
  }

  @Override
  public String toString() {
    // 33 is 21 for "GeneratedJsonAdapter(", plus 11 for the name, plus 1 for ')'.
    StringBuilder stringBuilder = new StringBuilder(33);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("CardSubview");
    stringBuilder.append(')');
    String string = stringBuilder.toString();
    am.m_2.g(string, "StringBuilder(capacity).…builderAction).toString()");
    return string;
  }
}
