/*
 * Value object for a button shadow: two offsets, blur, colour, corner radius and an outer flag,
 * with equality and hashing over all six fields.
 */
package app.style.model;

public final class ButtonShadow {
    private final float xAxisOffSet;
    private final float yAxisOffSet;
    private final float blur;
    /**
     * Colour held as an int and compared with == in equals.
     */
    private final int color;
    private final float cornerRadius;
    private final boolean isOuter;

    public ButtonShadow(float xAxisOffSet, float yAxisOffSet, float blur, int color, float cornerRadius,
            boolean isOuter) {
        this.xAxisOffSet = xAxisOffSet;
        this.yAxisOffSet = yAxisOffSet;
        this.blur = blur;
        this.color = color;
        this.cornerRadius = cornerRadius;
        this.isOuter = isOuter;
    }

    public final float getBlur() {
        return blur;
    }

    public final int getColor() {
        return color;
    }

    public final float getCornerRadius() {
        return cornerRadius;
    }

    public final float getXAxisOffSet() {
        return xAxisOffSet;
    }

    public final float getYAxisOffSet() {
        return yAxisOffSet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ButtonShadow)) {
            return false;
        }
        ButtonShadow other = (ButtonShadow) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==;
        // this keeps equals in step with Float.hashCode.
        if (Float.compare(xAxisOffSet, other.xAxisOffSet) != 0) {
            return false;
        }
        if (Float.compare(yAxisOffSet, other.yAxisOffSet) != 0) {
            return false;
        }
        if (Float.compare(blur, other.blur) != 0) {
            return false;
        }
        if (color != other.color) {
            return false;
        }
        if (Float.compare(cornerRadius, other.cornerRadius) != 0) {
            return false;
        }
        return isOuter == other.isOuter;
    }

    public final boolean isOuter() {
        return isOuter;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31; isOuter adds 1 or 0 at the
        // end.
        int result = ((((Float.hashCode(xAxisOffSet) * 31 + Float.hashCode(yAxisOffSet)) * 31
                + Float.hashCode(blur)) * 31 + Integer.hashCode(color)) * 31 + Float.hashCode(cornerRadius)) * 31;
        return result + (isOuter ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ButtonShadow(xAxisOffSet=" + xAxisOffSet + ", yAxisOffSet=" + yAxisOffSet + ", blur=" + blur
                + ", color=" + color + ", cornerRadius=" + cornerRadius + ", isOuter=" + isOuter + ")";
    }
}
