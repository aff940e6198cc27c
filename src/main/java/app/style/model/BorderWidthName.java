package app.style.model;

/**
 * Names of the theme's border widths, keyed in the theme by the constant name.
 */
public enum BorderWidthName {
    card
}
