/*
 * Holds one Integer passed as local data, which the shadow node applies as its height.
 */
package io.atomic.rn.actioncards;

public class IntegerPayload {
  private Integer value;

  public IntegerPayload(Integer field) {
    value = field;
  }

  public Integer getValue() {
    return value;
  }
}
