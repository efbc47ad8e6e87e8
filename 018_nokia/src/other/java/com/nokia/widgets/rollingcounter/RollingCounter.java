/*
 * Keeps a numeric value in a NumberRangeModel and holds display options that the installed
 * RollingCounterUI reads when it paints the value as a strip of steps rolling past a centre
 * pointer. Setters for the value, the bounds and most visual flags fire property changes named by
 * entries of STRINGS, so the UI can start its roll animation or drop cached images. The setters
 * for wrapping, interpolation, spacing, formatter and backward rolling only store the field.
 * Values above the maximum can be wrapped before they reach the model. formatValue turns each step
 * value into its label text.
 */
package com.nokia.widgets.rollingcounter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.numberrangemodel.NumberRangeModel;

/**
 * A counter component that rolls its values past a fixed pointer.
 */
public class RollingCounter<T extends Number> extends JComponent {
    /**
     * Property names and a UIManager font key, each built by decode when the class loads; code
     * refers to them only by index, so the order of entries matters.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")};

    /**
     * Holds the value, minimum and maximum; every value and bound accessor here delegates to it.
     */
    private NumberRangeModel<T> model;
    private InternationalFormatter valueFormatter;
    /**
     * Pixel distance between neighbouring steps on the strip; the UI uses it for label positions,
     * for offsets and for the preferred width, which is twice this value.
     */
    private int stepSpacing = 100;
    /**
     * Value increment between neighbouring labels; the UI gives label index i the value minimum +
     * i * step.
     */
    private Number step;
    private Icon icon = null;
    private boolean interpolateRollingSpeed = true;
    private boolean paintLabels = true;
    private boolean showPointer = true;
    private boolean wrapOnOverflow = true;
    /**
     * Pixels between the top inset and the label baseline area; the UI counts it twice in the
     * preferred height.
     */
    private int innerMargin = 16;
    private boolean circleProjection = true;
    private boolean dimmedEdges = true;
    private boolean animateBackwardRolling = false;

    public RollingCounter(NumberRangeModel<T> model, Number step) {
        // The default formatter prints whole numbers without grouping separators.
        valueFormatter = createDefaultFormatter();
        this.model = model;
        this.step = step;

        // The font is looked up in UIManager under the key in STRINGS[5] and enlarged to 22
        // points.
        setFont(UIManager.getFont(STRINGS[5]).deriveFont(22f));
        setBackground(Color.WHITE);
        setBorder(new RollingCounterBorder());
        // Installs the UI last, once the model, step and border are already set on this component.
        updateUI();
    }

    /**
     * Removes the XOR mask from an encoded string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask that cycles through 23, 11, 69, 93, 10 according to
        // index % 5; for example, index 7 gives 7 % 5 = 2 and mask 69.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // The result is interned, so equal decoded names share one String instance.
        return new String(chars).intern();
    }

    @Override
    public void updateUI() {
        // Each call creates a fresh UI with its own animation timer and image caches.
        setUI(new RollingCounterUI<T>());
    }

    public RollingCounterUI getCounterUI() {
        // Raw cast of the ComponentUI installed by updateUI.
        return (RollingCounterUI) ui;
    }

    public boolean isCircleProjection() {
        return circleProjection;
    }

    public void setCircleProjection(boolean circleProjection) {
        boolean old = this.circleProjection;
        this.circleProjection = circleProjection;
        firePropertyChange(STRINGS[6], old, this.circleProjection);
    }

    public boolean isDimmedEdges() {
        return dimmedEdges;
    }

    public void setWrapOnOverflow(boolean wrapOnOverflow) {
        // No event is fired; the flag only affects later setValue calls through wrapValue.
        this.wrapOnOverflow = wrapOnOverflow;
    }

    public void setDimmedEdges(boolean dimmedEdges) {
        boolean old = this.dimmedEdges;
        this.dimmedEdges = dimmedEdges;
        firePropertyChange(STRINGS[2], old, this.dimmedEdges);
    }

    public void setPaintLabels(boolean paintLabels) {
        boolean old = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(STRINGS[3], old, this.paintLabels);
    }

    public boolean isPaintLabels() {
        return paintLabels;
    }

    public void setShowPointer(boolean showPointer) {
        boolean old = this.showPointer;
        this.showPointer = showPointer;
        firePropertyChange(STRINGS[8], old, this.showPointer);
    }

    public boolean isShowPointer() {
        return showPointer;
    }

    public void setInterpolateRollingSpeed(boolean interpolateRollingSpeed) {
        // No event is fired; the UI reads this flag when it handles the next value change.
        this.interpolateRollingSpeed = interpolateRollingSpeed;
    }

    public boolean isInterpolateRollingSpeed() {
        return interpolateRollingSpeed;
    }

    public void setIcon(Icon icon) {
        Icon old = this.icon;
        this.icon = icon;
        firePropertyChange(STRINGS[7], old, this.icon);
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * Per-value icon hook. Here every value gets the same icon, and the UI calls it for each
     * painted step and for the minimum when it computes the preferred size.
     */
    public Icon getIconFor(double value) {
        return getIcon();
    }

    public void setStepSpacing(int spacing) {
        // Neither revalidate nor repaint follows, so new spacing shows on the next layout or
        // paint.
        this.stepSpacing = spacing;
    }

    public int getStepSpacing() {
        return stepSpacing;
    }

    public void setValueFormatter(InternationalFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValue(T newValue) {
        // The old value is read before the model changes, so listeners receive both ends of the
        // change.
        Number old = model.getValue();
        // The model receives the wrapped value, not the raw one.
        newValue = wrapValue(newValue);
        model.setValue(newValue);
        firePropertyChange(STRINGS[1], old, newValue);
    }

    private T wrapValue(T newValue) {
        // Example with minimum 0 and maximum 10: extent is 10, and value 23 gives floor(2.3) * 10
        // = 20 and a result of 3. A value equal to the maximum passes through unchanged, because
        // the test is strictly greater.
        double value = newValue.doubleValue();
        double max = model.getMaximum().doubleValue();
        if(wrapOnOverflow && value > max) {
            double extent = max - model.getMinimum().doubleValue();
            double wrapValue = Math.floor(value / extent) * extent;
            value = value - wrapValue;
            // The wrapped result is boxed as a Double, whatever T is.
            newValue = (T) Double.valueOf(value);
        }
        return newValue;
    }

    public void setAnimateBackwardRolling(boolean animateBackwardRolling) {
        this.animateBackwardRolling = animateBackwardRolling;
    }

    public boolean isAnimateBackwardRolling() {
        return animateBackwardRolling;
    }

    public String formatValue(double value) {
        // When the formatter is null or throws ParseException, the text comes from String.valueOf,
        // so 3.0 prints as "3.0" instead of "3".
        try {
            if (valueFormatter == null) {
                return String.valueOf(value);
            } else {
                return valueFormatter.valueToString(value);
            }
        } catch (ParseException e) {
            return String.valueOf(value);
        }
    }

    public T getValue() {
        return getModel().getValue();
    }

    private NumberRangeModel<T> getModel() {
        return model;
    }

    private static InternationalFormatter createDefaultFormatter() {
        // Uses the locale's default number format with no fraction digits and no grouping; under
        // the default rounding, 1234.6 prints as 1235.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    public Number getStep() {
        return step;
    }

    public T getMinimum() {
        return getModel().getMinimum();
    }

    public void setMinimum(T newValue) {
        Number old = getModel().getMinimum();
        getModel().setMinimum(newValue);
        firePropertyChange(STRINGS[0], old, newValue);
    }

    public Number getMaximum() {
        return getModel().getMaximum();
    }

    public void setInnerMargin(int innerMargin) {
        int old = this.innerMargin;
        this.innerMargin = innerMargin;
        // Only a real change triggers relayout and repaint, because the margin feeds the preferred
        // height.
        if (old != innerMargin) {
            revalidate();
            repaint();
        }
    }

    public int getInnerMargin() {
        return innerMargin;
    }

    public void setMaximum(T newValue) {
        Number old = getModel().getMaximum();
        getModel().setMaximum(newValue);
        firePropertyChange(STRINGS[4], old, newValue);
    }

    private static class RollingCounterBorder extends AbstractBorder {
        /**
         * Four nearly transparent black tints, alpha 3 to 5, for the stacked lines under the
         * counter.
         */
        private static Color[] tickColors = {LafPaintUtil.withAlpha(Color.BLACK, 4), LafPaintUtil.withAlpha(Color.BLACK, 5),
                LafPaintUtil.withAlpha(Color.BLACK, 5), LafPaintUtil.withAlpha(Color.BLACK, 3)};

        @Override
        public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
            // Draw the rolling tick borders
            graphics.setColor(tickColors[0]);
            // The lines fill the three-pixel bottom inset reserved by getBorderInsets. Each one is
            // inset horizontally by a different amount (50, 22, 31, 36 px), so the overlapping
            // tints form a soft shadow.
            graphics.drawLine(x + 50, height - 3, width - 50, height - 3);
            graphics.setColor(tickColors[1]);
            graphics.drawLine(x + 22, height - 3, width - 22, height - 3);
            graphics.setColor(tickColors[2]);
            graphics.drawLine(x + 31, height - 2, width - 31, height - 2);
            graphics.setColor(tickColors[3]);
            graphics.drawLine(x + 36, height - 1, width - 36, height - 1);
        }

        @Override
        public Insets getBorderInsets(Component component, Insets insets) {
            // Only the bottom is reserved, three pixels, matching the rows the lines are drawn on.
            insets.top = 0;
            insets.left = 0;
            insets.right = 0;
            insets.bottom = 3;
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component component) {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }
    }
}
