package com.torradex.actioncards.feed.lib;

import java.io.IOException;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

/**
 * An annotation that's allowed on a {@code List<T>} field that accepts single items as well as
 * arrays. When the JSON value is not an array, it is read as a single element and wrapped in a
 * list of size 1. A list holding exactly one element is written back as that single element.
 */
@Retention(RetentionPolicy.RUNTIME)
@JsonQualifier
public @interface SingleToArray {

  /**
   * Reads a JSON value that is either an array or a single element, and writes a one-element list
   * back as a bare element.
   */
  final class SingleToArrayJsonAdapter extends JsonAdapter<List<Object>> {
    public static final JsonAdapter.Factory FACTORY = new JsonAdapter.Factory() {
      @Override public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations,
          Moshi moshi) {
        Set<? extends Annotation> delegateAnnotations =
            Types.nextAnnotations(annotations, SingleToArray.class);
        // A null result means this factory does not apply to the type.
        if (delegateAnnotations == null) return null;

        // Only the raw type List is accepted; any other annotated type fails here rather than
        // being passed on.
        if (Types.getRawType(type) != List.class) {
          throw new IllegalArgumentException(
              "Only lists may be annotated with @SingleToArray. Found: " + type);
        }
        Type elementType = Types.collectionElementType(type, List.class);
        JsonAdapter<List<Object>> listAdapter =
            moshi.adapter(type, delegateAnnotations);
        JsonAdapter<Object> elementAdapter = moshi.adapter(elementType);
        return new SingleToArrayJsonAdapter(listAdapter, elementAdapter);
      }
    };

    final JsonAdapter<List<Object>> listAdapter;
    final JsonAdapter<Object> elementAdapter;

    SingleToArrayJsonAdapter(JsonAdapter<List<Object>> listAdapter,
        JsonAdapter<Object> elementAdapter) {
      this.listAdapter = listAdapter;
      this.elementAdapter = elementAdapter;
    }

    @Override public List<Object> fromJson(JsonReader reader) throws IOException {
      // Any token other than an array, including null, goes to the element adapter, and the result
      // is wrapped in an immutable list of size 1.
      if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
        return Collections.singletonList(elementAdapter.fromJson(reader));
      }
      return listAdapter.fromJson(reader);
    }

    @Override public void toJson(JsonWriter writer, List<Object> value_) throws IOException {
      // Empty and multi-element lists keep array form. Reading a one-element value back gives an
      // immutable singleton list.
      if (value_.size() == 1) {
        elementAdapter.toJson(writer, value_.get(0));
      } else {
        listAdapter.toJson(writer, value_);
      }
    }
  }
}
