package io.atomic.rn.actioncards;

public class IntegerPayloadViewManager extends com.facebook.react.uimanager.o_2 {
  /**
   * Applies the value of the passed data when it is an IntegerPayload.
   */
  @Override
  public void t(Object extraData) {
    // The base handling always runs first. Extra data of any other type gets only that handling.
    super.t(extraData);
    if (extraData instanceof IntegerPayload) {
      e(((IntegerPayload) extraData).getValue());
    }
  }
}
