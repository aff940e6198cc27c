package app.style.model;

/**
 * Names of the theme's border colours, keyed in the theme by the constant name.
 */
public enum BorderColorName {
    card,
    component,
    inputActive,
    inputInactive,
    media,
    mediaThumb,
    sheetItemDivider
}
