package com.torradex.actioncards.feed.lib;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import jk.h_2;
import jk.l_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;
import jk.y_2;

/**
 * An annotation that's allowed on a {@code List<T>} field that accepts single items as well as
 * arrays. When the JSON value is not an array, it is read as a single element and wrapped in a
 * list of size 1. A list holding exactly one element is written back as that single element.
 */
@Retention(RetentionPolicy.RUNTIME)
@l_2
public @interface SingleToArray {

  /**
   * Reads a JSON value that is either an array or a single element, and writes a one-element list
   * back as a bare element.
   */
  final class SingleToArrayJsonAdapter extends h_2<List<Object>> {
    public static final h_2.d_2 FACTORY = new h_2.d_2() {
      @Override public h_2<?> a(Type type, Set<? extends Annotation> annotations,
          u_2 moshi) {
        Set<? extends Annotation> delegateAnnotations =
            y_2.k(annotations, SingleToArray.class);
        // A null result means this factory does not apply to the type.
        if (delegateAnnotations == null) return null;

        // Only the raw type List is accepted; any other annotated type fails here rather than
        // being passed on.
        if (y_2.g(type) != List.class) {
          throw new IllegalArgumentException(
              "Only lists may be annotated with @SingleToArray. Found: " + type);
        }
        Type elementType = y_2.c(type, List.class);
        h_2<List<Object>> listAdapter =
            moshi.e(type, delegateAnnotations);
        h_2<Object> elementAdapter = moshi.d(elementType);
        return new SingleToArrayJsonAdapter(listAdapter, elementAdapter);
      }
    };

    final h_2<List<Object>> listAdapter;
    final h_2<Object> elementAdapter;

    SingleToArrayJsonAdapter(h_2<List<Object>> listAdapter,
        h_2<Object> elementAdapter) {
      this.listAdapter = listAdapter;
      this.elementAdapter = elementAdapter;
    }

    @Override public List<Object> c(m_2 reader) {
      // Any token other than an array, including null, goes to the element adapter, and the result
      // is wrapped in an immutable list of size 1.
      if (reader.R() != m_2.b_2.BEGIN_ARRAY) {
        return Collections.singletonList(elementAdapter.c(reader));
      }
      return listAdapter.c(reader);
    }

    @Override public void i(r_2 writer, List<Object> value_) {
      // Empty and multi-element lists keep array form. Reading a one-element value back gives an
      // immutable singleton list.
      if (value_.size() == 1) {
        elementAdapter.i(writer, value_.get(0));
      } else {
        listAdapter.i(writer, value_);
      }
    }
  }
}
