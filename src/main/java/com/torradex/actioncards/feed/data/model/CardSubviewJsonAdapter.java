/*
 * Converts CardSubview to and from a JSON object with a "nodes" list and a "title" string, both
 * required. Reading accepts the keys in any order and ignores unknown ones. It fails on a literal
 * null as soon as the value is read and on a missing key once the object is closed, then calls the
 * two-argument constructor directly. Since neither property has a default, no mask or reflective
 * constructor is involved. Writing emits nodes, then title.
 */
package com.torradex.actioncards.feed.data.model;

import java.io.IOException;

import java.util.List;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for {@link CardSubview}.
 */
public final class CardSubviewJsonAdapter extends JsonAdapter<CardSubview> {
  private final JsonReader.Options options;

  /**
   * Element conversion goes to whatever adapter the Moshi instance supplies for List<LayoutNode>.
   */
  private final JsonAdapter<List<LayoutNode>> nodesAdapter;

  private final JsonAdapter<String> titleAdapter;

  public CardSubviewJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts = JsonReader.Options.of("nodes", "title");
    Intrinsics.checkNotNullExpressionValue(opts, "of(\"nodes\", \"title\")");
    this.options = opts;
    JsonAdapter<List<LayoutNode>> adapter = moshi.adapter(Types.newParameterizedType(List.class, LayoutNode.class), SetsKt.emptySet(), "nodes");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…     emptySet(), \"nodes\")");
    this.nodesAdapter = adapter;
    JsonAdapter<String> adapter1 = moshi.adapter(String.class, SetsKt.emptySet(), "title");
    Intrinsics.checkNotNullExpressionValue(adapter1, "moshi.adapter(String::cl…mptySet(),\n      \"title\")");
    this.titleAdapter = adapter1;
  }

  @Override
  public CardSubview fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    // null here means "not yet seen": every accepted value is non-null, so a local that is still
    // null after the loop marks a missing key.
    List<LayoutNode> nodes = null;
    String title = null;
    while (reader.hasNext()) {
      int num = reader.selectName(this.options);
      if (num == -1) {
        reader.skipName();
        reader.skipValue();
        continue;
      }
      if (num == 0) {
        // A repeated key overwrites the earlier value, so only the last occurrence survives.
        nodes = this.nodesAdapter.fromJson(reader);
        if (nodes == null) {
          JsonDataException exception = Util.unexpectedNull("nodes", "nodes",
              reader);
          Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"nodes\",\n…         \"nodes\", reader)");
          throw exception;
        }
      }
      if (num == 1) {
        title = this.titleAdapter.fromJson(reader);
        if (title == null) {
          JsonDataException exception = Util.unexpectedNull("title", "title", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"title\", …tle\",\n            reader)");
          throw exception;
        }
      }
    }
    reader.endObject();
    // nodes is checked before title, so an empty object {} is reported as missing "nodes".
    if (nodes == null) {
      JsonDataException exception = Util.missingProperty("nodes", "nodes", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"nodes\", \"nodes\", reader)");
      throw exception;
    } else if (title == null) {
      JsonDataException exception = Util.missingProperty("title", "title", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"title\", \"title\", reader)");
      throw exception;
    } else {
      return new CardSubview(nodes, title);
    }
  }

  @Override
  public void toJson(JsonWriter writer, CardSubview value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null value is refused here rather than written as JSON null.
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("nodes");
    // getNodes comes from the parent CardView, since CardSubview itself declares only getTitle.
    this.nodesAdapter.toJson(writer, value_.getNodes());
    writer.name("title");
    this.titleAdapter.toJson(writer, value_.getTitle());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 33 is exactly the length of "GeneratedJsonAdapter(CardSubview)": 20 + 1 + 11 + 1.
    StringBuilder stringBuilder = new StringBuilder(33);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("CardSubview");
    stringBuilder.append(')');
    String string = stringBuilder.toString();
    Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
    return string;
  }
}
