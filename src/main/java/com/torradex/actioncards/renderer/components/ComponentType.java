/*
 * Lists component type names as enum constants; switch_ carries an underscore because switch is a
 * reserved Java word.
 */
package com.torradex.actioncards.renderer.components;

import androidx.annotation.Keep;

@Keep
public enum ComponentType {
    button,
    cardDescription,
    datePicker,
    dropdown,
    form,
    headline,
    image,
    linkButton,
    markdownLinkButton,
    list,
    submitButton,
    stepper,
    switch_,
    text,
    textInput,
    numberInput,
    video,
    timePicker,
    dismissButton,
    snoozeButton,
    voteUpButton,
    voteDownButton;
}
