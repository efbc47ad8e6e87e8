package com.nokia.widgets.rollingcounter;

import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.numberrangemodel.NumberRangeModel;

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

/**
 * Countdown/countup component similar to drum counter widget
 * in analog clocks.
 * See javadocs of setters for customization options.
 *
 * <p>
 * This component fires property changes when its minimum, maximum, value,
 * icon and display options change.
 *
 * @nokia-widget
 */
public class RollingCounter<T extends Number> extends JComponent {

    private NumberRangeModel<T> model;
    private InternationalFormatter valueFormatter = createDefaultFormatter();
    private int stepSpacing = 100;
    private Number step;
    private Icon icon = null;
    private boolean interpolateRollingSpeed = true;
    /**
     * Determine is labels shown on top.
     */
    private boolean paintLabels = true;
    private boolean showPointer = true;
    private boolean wrapOnOverflow = true;
    private int innerMargin = 16;
    private boolean circleProjection = true;
    private boolean dimmedEdges = true;
    private boolean animateBackwardRolling = false;
    public static boolean traceFlag;
    private static final String[] strings;

    static {
        strings = new String[]{
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
        };
    }

    /**
     * Restores an XOR-encoded string literal.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public RollingCounter(NumberRangeModel<T> model, Number increment) {
        boolean miniTraceFlag = traceFlag;

        this.model = model;
        this.step = increment;

        setFont(UIManager.getFont(strings[4]).deriveFont(22f));
        setBackground(Color.WHITE);
        setBorder(new ScaleBorder());
        updateUI();

        if (GlobalFlags.traceFlag) {
            traceFlag = !miniTraceFlag;
        }
    }

    /**
     * Specify the look and feel for this component.
     */
    @Override
    public void updateUI() {
        setUI(new RollingCounterUI<T>());
    }

    /**
     * get the UI for this component.
     *
     * @return the RollingCounterUI defining the look and feel for this component
     */
    public RollingCounterUI getCounterUI() {
        return (RollingCounterUI) ui;
    }

    /**
     * Checks if the component shows circle projection
     */
    public boolean isCircleProjection() {
        return circleProjection;
    }

    /**
     * Fade scale from sides to middle to create [...] like shape.
     */
    public void setCircleProjection(boolean circleProjection) {
        boolean old = this.circleProjection;
        this.circleProjection = circleProjection;
        firePropertyChange(strings[2], old, this.circleProjection);
    }

    /**
     * Checks if the component shows dimmed edges
     */
    public boolean isDimmedEdges() {
        return dimmedEdges;
    }

    /**
     * Set true to wrap values above the maximum back into the range.
     */
    public void setWrapOnOverflow(boolean wrapOnOverflow) {
        this.wrapOnOverflow = wrapOnOverflow;
    }

    /**
     * Dim edges
     */
    public void setDimmedEdges(boolean dimmedEdges) {
        boolean old = this.dimmedEdges;
        this.dimmedEdges = dimmedEdges;
        firePropertyChange(strings[8], old, this.dimmedEdges);
    }

    /**
     * Specify if scale tick labels should be shown.
     * If tick labels are not shown then icons are centered lengthwise in the scale.
     */
    public void setPaintLabels(boolean paintLabels) {
        boolean old = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(strings[6], old, this.paintLabels);
    }

    /**
     * Checks if scale tick labels are painted
     */
    public boolean isPaintLabels() {
        return paintLabels;
    }

    /**
     * Show or hide pointers
     */
    public void setShowPointer(boolean b) {
        boolean old = this.showPointer;
        this.showPointer = b;
        firePropertyChange(strings[5], old, this.showPointer);
    }

    /**
     * Checks if the component shows pointers
     */
    public boolean isShowPointer() {
        return showPointer;
    }

    /**
     * Set the value of <em>interpolateRollingSpeed</em>.<br>
     * Specify if rolling speed should be animated.
     */
    public void setInterpolateRollingSpeed(boolean b) {
        this.interpolateRollingSpeed = b;
    }

    /**
     * Get the value of <em>interpolateRollingSpeed</em>
     *
     * @return value of interpolateRollingSpeed
     */
    public boolean isInterpolateRollingSpeed() {
        return interpolateRollingSpeed;
    }

    /**
     * Sets the icon the component shows.
     * <p>
     * <b>Note:</b>
     * <ul>
     * <li>if set to <code>null</code> then no icon is shown</li>
     * <li>if set to a non-<code>null</code> value then shown icon
     * is not created as <em>a copy</em> of the input icon</li>
     * </ul>
     */
    public void setIcon(Icon icon) {
        Icon old = this.icon;
        this.icon = icon;
        firePropertyChange(strings[3], old, this.icon);
    }

    /**
     * Gets the icon the component shows
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Determine what icon to show at certain time instant.
     * By default just returns `icon` attribute.
     * This method is overriden when direct control to the icons is needed.
     */
    public Icon getIconAt(double time) {
        return getIcon();
    }

    /**
     * Set the value of <em>stepSpacing</em>
     * Specify space between step, default is 100<br>
     * <b>Note:</b>
     * <ul>
     * <li>Must be greater than 0</li>
     * </ul>
     *
     * @param stepSpacing new value of stepSpacing (must be greater that 0)
     */
    public void setStepSpacing(int stepSpacing) {
        this.stepSpacing = stepSpacing;
    }

    /**
     * Gets the step spacing of the component. See {@link #setStepSpacing}
     */
    public int getStepSpacing() {
        return stepSpacing;
    }

    /**
     * Set NumberFormatter to use when converting model value to string.
     * Default formatter shows no decimals nor groupings.
     */
    public void setValueFormatter(InternationalFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * Changes the current <em>value</em> of this RollingCounter.
     * Values above the maximum are wrapped if wrapping on overflow is enabled.
     *
     * @param number value to set
     */
    public void setValue(T number) {
        Number old = model.getValue();
        Number value = wrapValue(number);
        ((NumberRangeModel) model).setValue(value);
        firePropertyChange(strings[7], old, value);
    }

    private T wrapValue(T preWrappedValue) {
        double value = preWrappedValue.doubleValue();
        double maximum = model.getMaximum().doubleValue();
        if (wrapOnOverflow && value > maximum) {
            double minimum = model.getMinimum().doubleValue();
            double length = maximum - minimum;
            return toSameType(preWrappedValue, value - Math.floor((value - minimum) / length) * length);
        } else {
            return preWrappedValue;
        }
    }

    private T toSameType(T sample, double value) {
        Number result;
        if (sample instanceof Integer) {
            result = Integer.valueOf((int) value);
        } else if (sample instanceof Long) {
            result = Long.valueOf((long) value);
        } else if (sample instanceof Short) {
            result = Short.valueOf((short) value);
        } else if (sample instanceof Byte) {
            result = Byte.valueOf((byte) value);
        } else if (sample instanceof Float) {
            result = Float.valueOf((float) value);
        } else {
            result = Double.valueOf(value);
        }
        return (T) result;
    }

    /**
     * Specify if backward rolling should produce forward rolling with excess time.
     * If not true, update is only briefly animated to new location.
     */
    public void setAnimateBackwardRolling(boolean animateBackwardRolling) {
        this.animateBackwardRolling = animateBackwardRolling;
    }

    /**
     * Checks if the component is set to animate Backward Rolling
     */
    public boolean isAnimateBackwardRolling() {
        return animateBackwardRolling;
    }

    /**
     * Ask valueFormatter to format a value.
     * If value is not formattable, returned string is String.valueOf(value).
     */
    public String formatValue(double value) {
        if (valueFormatter == null) {
            return String.valueOf(value);
        }
        try {
            return valueFormatter.valueToString(value);
        } catch (ParseException ex) {
            return String.valueOf(value);
        }
    }

    /**
     * Returns the value of this RollingCounter
     *
     * @return an Object holding the value of this RollingCounter
     */
    public T getValue() {
        return getModel().getValue();
    }

    private static NumberFormatter createDefaultFormatter() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    /**
     * Gets the value of <em>step</em>
     */
    public Number getStep() {
        return step;
    }

    /**
     * Returns the minimum value the model can have.
     *
     * @see #setMinimum
     * @return the models min value
     */
    public T getMinimum() {
        return getModel().getMinimum();
    }

    /**
     * Sets the <code>minimum</code> property of this <code>RollingCounter</code>.
     *
     * @param minimum the minimum to run from
     */
    public void setMinimum(T minimum) {
        Number old = getModel().getMinimum();
        getModel().setMinimum(minimum);
        firePropertyChange(strings[1], old, minimum);
    }

    /**
     * Returns the maximum value the model can have.
     *
     * @see #setMaximum
     * @return the models max value
     */
    public Number getMaximum() {
        return getModel().getMaximum();
    }

    /**
     * Sets the size of the margin between the borders of the scale and the scale elements.
     */
    public void setInnerMargin(int innerMargin) {
        int old = this.innerMargin;
        this.innerMargin = innerMargin;
        if (old != innerMargin) {
            this.revalidate();
            this.repaint();
        }
    }

    /**
     * Get size of the inner margin
     */
    public int getInnerMargin() {
        return innerMargin;
    }

    /**
     * Sets the <code>maximum</code> property of this <code>RollingCounter</code>.
     *
     * @param maximum the maximum number to rollTo to
     */
    public void setMaximum(T maximum) {
        Number old = getModel().getMaximum();
        getModel().setMaximum(maximum);
        firePropertyChange(strings[0], old, maximum);
    }

    /**
     * Class that creates itself a border consisting 'scale ticks'.
     *
     */
    private static class ScaleBorder extends AbstractBorder {

        private static Color[] tickColors = {
            LookAndFeelUtil.withAlpha(Color.BLACK, 4),
            LookAndFeelUtil.withAlpha(Color.BLACK, 5),
            LookAndFeelUtil.withAlpha(Color.BLACK, 5),
            LookAndFeelUtil.withAlpha(Color.BLACK, 3),};

        @Override
        public void paintBorder(
            Component c,
            Graphics g,
            int x,
            int y,
            int w,
            int h) {

            boolean miniTraceFlag = traceFlag;

            g.setColor(tickColors[0]);
            g.drawLine(x + 50, h - 3, w - 50, h - 3);
            g.setColor(tickColors[1]);
            g.drawLine(x + 22, h - 3, w - 22, h - 3);
            g.setColor(tickColors[2]);
            g.drawLine(x + 31, h - 2, w - 31, h - 2);
            g.setColor(tickColors[3]);
            g.drawLine(x + 36, h - 1, w - 36, h - 1);

            if (miniTraceFlag) {
                GlobalFlags.traceFlag = !GlobalFlags.traceFlag;
            }
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 0;
            insets.left = 0;
            insets.right = 0;
            insets.bottom = 3;
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }
    }

    private NumberRangeModel<T> getModel() {
        return model;
    }
}
