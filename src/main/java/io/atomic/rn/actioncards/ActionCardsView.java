/*
 * Hosts an inner FrameLayout, hands it to a CardContainerController, and forwards each property
 * setter to that controller, sometimes under a different method name. Layout is driven by hand: a
 * Choreographer frame callback, posted at construction and again on attach, measures and lays out
 * on every frame using the mode chosen at construction, then posts itself again. Detaching removes
 * the callback, which stops the loop until the next attach.
 */
package io.atomic.rn.actioncards;

import android.content.Context;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.lang.ref.WeakReference;

public class ActionCardsView extends FrameLayout {

  private FrameLayout streamContainerView;
  private CardContainerController cardStreamHost;
  /**
   * Picks the layout branch in doFrame; the constructor always overwrites this default, and
   * setContainerType only forwards to the controller and does not change this field.
   */
  private ContainerType containerType = ContainerType.streamContainer;
  private Choreographer.FrameCallback frameCallback;

  public ActionCardsView(Context context, ContainerType containerType) {
    super(context);
    this.containerType = containerType;
    initView();
  }

  private void initView() {
    streamContainerView = new FrameLayout(getContext());
    cardStreamHost = new CardContainerController(streamContainerView);
    // The -1, -1 sizes are MATCH_PARENT for width and height, so the inner container fills this
    // view.
    addView(streamContainerView, -1, -1);
    // Lays out the native children on every frame and re-posts itself.
    frameCallback = new Choreographer.FrameCallback() {
      @Override
      public void doFrame(long frameTimeNanos) {
        switch (containerType) {
          case singleCard:
            layoutSingleCard();
            break;
          case streamContainer:
            layoutChildren();
            break;
        }
        // Notifies global-layout listeners, because the measure and layout above run from a frame
        // callback rather than from a requested layout pass.
        getViewTreeObserver().dispatchOnGlobalLayout();
        // A posted frame callback fires only once, so posting it again keeps the per-frame loop
        // going.
        Choreographer.getInstance().postFrameCallback(this);
      }
    };
    Choreographer.getInstance().postFrameCallback(frameCallback);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Removing first keeps the callback from being queued twice, since the constructor or an
    // earlier attach may already have posted it.
    Choreographer.getInstance().removeFrameCallback(frameCallback);
    Choreographer.getInstance().postFrameCallback(frameCallback);
  }

  @Override
  protected void onDetachedFromWindow() {
    Choreographer.getInstance().removeFrameCallback(frameCallback);
    super.onDetachedFromWindow();
  }

  /**
   * Forces every child to exactly this view's measured size at the origin; for a 1080x600 view,
   * each child gets the bounds 0,0 to 1080,600.
   */
  private void layoutChildren() {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
      child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }
  }

  /**
   * Measures this view with its current width fixed and its height unspecified, so the height
   * follows the content. It then keeps left and top and applies the new height; for a width of
   * 1080 and content needing 420, the bounds become left, top, left+1080, top+420.
   */
  private void layoutSingleCard() {
    measure(
        MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED));
    layout(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getMeasuredHeight());
  }

  public void setCardIdentifier(String trigger) {
    cardStreamHost.setTitle(trigger);
  }

  public void setRuntimeVariables(ReadableArray variables) {
    cardStreamHost.setFilters(variables);
  }

  /**
   * Passes the id of the inner container, not this view's own id.
   */
  public void refreshContainer() {
    cardStreamHost.close(getContainer().getId());
  }

  public ViewGroup getContainer() {
    return streamContainerView;
  }

  public void attachFragment(FragmentManager transaction, EventDispatcher eventDispatcher) {
    cardStreamHost.attach(transaction, eventDispatcher);
  }

  public void setStreamData(ReadableArray data, String clientStreamIdentifier) {
    cardStreamHost.resolveCards(data, clientStreamIdentifier);
  }

  public void setPaddings(Integer left, Integer top, Integer right, Integer bottom) {
    cardStreamHost.setMargins(left, top, right, bottom);
  }

  public void setContainerType(ContainerType containerType) {
    cardStreamHost.setContainerType(containerType);
    // Renders with this outer view's id after the controller's type has been changed.
    cardStreamHost.render(getId());
  }

  public void reset() {
    cardStreamHost.refresh();
  }

  public void setCustomHeaderView(WeakReference<View> customHeaderView) {
    cardStreamHost.setAnchorView(customHeaderView);
  }

  public void setCustomStrings(ReadableMap customStrings) {
    cardStreamHost.setStringOptions(customStrings);
  }

  public void setEnabledUiElements(ReadableMap enabledUIElements) {
    cardStreamHost.setBooleanOptions(enabledUIElements);
  }

  public void setInterfaceStyle(String interfaceStyle) {
    cardStreamHost.setInterfaceStyle(interfaceStyle);
  }

  public void setPollingInterval(int pollingInterval) {
    cardStreamHost.setLoadTimeout(pollingInterval);
  }

  public void setPresentationMode(String presentationMode) {
    cardStreamHost.setActionButtonMode(presentationMode);
  }

  public void setRuntimeVariableAnalyticsEnabled(Boolean runtimeVariableAnalyticsEnabled) {
    cardStreamHost.setShowToast(runtimeVariableAnalyticsEnabled);
  }

  public void setRuntimeVariableResolutionTimeout(Integer runtimeVariableResolutionTimeout) {
    cardStreamHost.setToastDuration(runtimeVariableResolutionTimeout);
  }

  public void setStatusBarBackgroundColor(Integer statusBarBackgroundColor) {
    cardStreamHost.setCardSpacing(statusBarBackgroundColor);
  }

  public void setStreamContainerId(String cardIdentifier) {
    cardStreamHost.setStreamId(cardIdentifier);
  }

  public void setVotingOptions(String votingOptions) {
    cardStreamHost.setVotingOptions(votingOptions);
  }

}
