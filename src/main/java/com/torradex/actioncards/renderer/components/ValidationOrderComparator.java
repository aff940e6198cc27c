/*
 * Orders validation rules ascending by their code, with Kotlin's compareValues placing a null code
 * before any non-null code.
 */
package com.torradex.actioncards.renderer.components;

import kotlin.comparisons.ComparisonsKt;

import app.feed.validation.ValidationRule;

import java.util.Comparator;

public final class ValidationOrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        ValidationRule it = (ValidationRule) a;
        return ComparisonsKt.compareValues(it.getCode(), ((ValidationRule) b).getCode());
    }
}
