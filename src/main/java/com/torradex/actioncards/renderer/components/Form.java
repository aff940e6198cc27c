/*
 * Adds no input of its own: on creation it writes each of the form's default values into card
 * state under the card instance id, and it renders only a fixed-height spacer view. Fields that
 * read state by the same card instance id and name, as DatePicker does, then start from these
 * defaults.
 */
package com.torradex.actioncards.renderer.components;

import android.view.View;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.torradex.actioncards.renderer.components.attributes.FormAttributes;

import java.util.Map;

import state.StateManager;

@Keep
public final class Form extends Component {
    private final FormAttributes props;

    private View spacer;

    public Form(ComponentAttributes attributes) {
        super(attributes);
        this.props = new FormAttributes(attributes);
    }

    public final FormAttributes getProps() {
        return this.props;
    }

    public final View getSpacer() {
        return this.spacer;
    }

    public final void setSpacer(View spacer) {
        this.spacer = spacer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.spacer = new View(this.getContext());

        // Every default is written each time onCreate runs, with no check for an existing value
        // under the same key.
        for (Map.Entry<String, String> defaultVal : this.props.getDefaultValues().entrySet()) {
            StateManager stateManager = this.getStateManager();
            String cardInstanceId = this.getAttributes().getCardInstanceId();
            String key = defaultVal.getKey();
            String value = defaultVal.getValue();
            stateManager.setValue(cardInstanceId, key, value);
        }

    }

    @Override
    public View render() {
        View spacerView = this.spacer;
        // -1 is MATCH_PARENT width; the height of 20 is in raw pixels, not density-independent
        // units.
        spacerView.setLayoutParams(new ConstraintLayout.LayoutParams(-1, 20));
        return this.spacer;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }
}
