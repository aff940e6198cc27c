package io.atomic.rn.actioncards;

public class IntegerPayloadViewManager extends com.facebook.react.uimanager.LayoutShadowNode {
  /**
   * Applies the value of the passed data when it is an IntegerPayload.
   */
  @Override
  public void setLocalData(Object extraData) {
    // The base handling always runs first. Extra data of any other type gets only that handling.
    super.setLocalData(extraData);
    if (extraData instanceof IntegerPayload) {
      setStyleHeight(((IntegerPayload) extraData).getValue());
    }
  }
}
