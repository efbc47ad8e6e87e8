package com.nokia.widgets.rollingcounter;

import com.nokia.laf.util.NetUtils;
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
 * Component whose purpose is to display Integer values (expected to change
 * often, thus behaving like rolling counters.
 */
public class RollingCounter<T extends Number> extends JComponent {

    /** Model of the rolling counter */
    private NumberRangeModel<T> myModel;

    /** Spacing between notches (=steps) */
    private int myStepSpacing;

    /** Formatter to use for the value display */
    private InternationalFormatter myValueFormatter;

    /**
     * Value distance between two adjacent ticks; multiplied by the tick index to get each label
     * value.
     */
    private Number myStep;

    /** Icon to be displayed at each value step. The default is no icon */
    private Icon myIcon;

    /** Flag to set rolling speed interpolation and set step interval */
    private boolean myInterpolateRollingSpeed;

    /**
     * Whether numbers are drawn at each tick; when false the icon is placed vertically centred
     * instead.
     */
    private boolean myPaintLabels;

    /** Flag to enable/disable pointer display */
    private boolean myShowPointer;

    /** Flag to enable/disable rolling beyond maximum value */
    private boolean myWrapOnOverflow;

    /** Margin between visible height and inner content */
    private int myInnerMargin;

    /** Draw contents to a circle-wrapped image */
    private boolean myCircleProjection;

    /** Dim edges */
    private boolean myDimmedEdges;

    /** Flag to let animation happen backwards if value is decreased */
    private boolean myAnimateBackwardRolling;

    /**
     * The step must be non-zero, because tick count and pixel positions divide by it.
     */
    public RollingCounter(NumberRangeModel<T> model, Number step) {
        // The default formatter drops fractions and grouping, so 1234.6 shows as "1235" rather
        // than "1,234.6".
        myValueFormatter = createIntegerFormatter();
        myStepSpacing = 100;

        myIcon = null;

        myInterpolateRollingSpeed = true;
        myPaintLabels = true;
        myShowPointer = true;
        myWrapOnOverflow = true;

        myInnerMargin = 16;

        myCircleProjection = true;
        myDimmedEdges = true;

        // Default is to show only forward animation
        myAnimateBackwardRolling = false;

        myModel = model;
        myStep = step;

        // Label.font from UIManager must be set by the look and feel, or deriveFont is called on
        // null.
        setFont(UIManager.getFont("Label.font").deriveFont(22f));

        setBackground(Color.WHITE);

        setBorder(new RollingCounterBorder());

        // The UI must be installed last, after the model and step are set, because the UI reads
        // them while painting and sizing.
        updateUI();
    }

    @Override
    public void updateUI() {
        setUI(new RollingCounterUI<T>());
    }

    public RollingCounterUI getUI() {
        return (RollingCounterUI) ui;
    }

    public boolean isCircleProjection() {
        return myCircleProjection;
    }

    public void setCircleProjection(boolean circleProjection) {
        boolean oldValue = myCircleProjection;
        myCircleProjection = circleProjection;
        firePropertyChange("circleProjection", oldValue, myCircleProjection);
    }

    public boolean isDimmedEdges() {
        return myDimmedEdges;
    }

    /**
     * Unlike the other setters this fires no property change, so the UI keeps no state that
     * depends on it.
     */
    public void setWrapOnOverflow(boolean wrap) {
        myWrapOnOverflow = wrap;
    }

    public void setDimmedEdges(boolean dimmedEdges) {
        boolean oldValue = myDimmedEdges;
        myDimmedEdges = dimmedEdges;
        firePropertyChange("dimmedEdges", oldValue, myDimmedEdges);
    }

    /**
     * Activate / Deactivate labels (means numbers)
     * 
     * @param paintLabels
     *            Flag defining whether the numbers should be painted or not
     */
    public void setPaintLabels(boolean paintLabels) {
        boolean oldValue = myPaintLabels;
        myPaintLabels = paintLabels;
        firePropertyChange("paintLabels", oldValue, myPaintLabels);
    }

    /**
     * Flag indicating whether labels (=numbers) are painted.
     * <p/>
     * Note that if labels are not painted, an icon should definitely be
     * painted, otherwise the rolling counter won't make much sense!
     * 
     * @return Flag to indicate whether labels, i.e numbers are painted.
     */
    public boolean areLabelsPainted() {
        return myPaintLabels;
    }

    /**
     * Set the pointer visibility
     * 
     * @param showPointer
     *            Flag to define the pointer visibility
     */
    public void setShowPointer(boolean showPointer) {
        boolean oldValue = myShowPointer;
        myShowPointer = showPointer;
        firePropertyChange("showPointer", oldValue, myShowPointer);
    }

    public boolean isPointerShown() {
        return myShowPointer;
    }

    /**
     * Activate/Deactivate interpolation of rolling speed. By default, the
     * rolling speed is interpolated: The more the speed, the more the skipped
     * values. Nevertheless, this speed can be set to a constant value, which
     * pretty much gives an animated digital counter.
     * 
     * @param interpolate
     *            Speed is to be interpolated when counting forward.
     */
    public void setInterpolateRollingSpeed(boolean interpolate) {
        this.myInterpolateRollingSpeed = interpolate;
    }

    public boolean isInterpolateRollingSpeed() {
        return myInterpolateRollingSpeed;
    }

    /**
     * Set an icon to be displayed at each counter step.
     * 
     * @param icon
     *            Icon to be displayed at each counter value step. The default
     *            is no icon.
     */
    public void setIcon(Icon icon) {
        Icon oldValue = myIcon;
        myIcon = icon;
        firePropertyChange("icon", oldValue, myIcon);

    }

    public Icon getIcon() {
        return myIcon;
    }

    /**
     * Retrieve the icon to be displayed at a given counter value
     * 
     * @param value
     *            Value at which the icon is desired
     * @return Icon object, or <code>null</code> if no icon is to be displayed
     *         at this value.
     */
    public Icon getIcon(double value) {
        // Every tick currently gets the same icon; subclasses may override to vary the icon by
        // value.
        return getIcon();
    }

    /**
     * Default inter-bullets distance
     * 
     * @param stepSpacing
     *            Inter-bullets spacing (same as added bullet size). The default
     *            is 100.
     */
    public void setStepSpacing(int stepSpacing) {
        // No property change is fired, so cached images are not invalidated; the new spacing takes
        // effect on the next paint.
        myStepSpacing = stepSpacing;
    }

    public int getStepSpacing() {
        return myStepSpacing;
    }

    public void setValueFormatter(InternationalFormatter formatter) {
        this.myValueFormatter = formatter;
    }

    /**
     * Set the value of the observed event counter.
     * <p/>
     * If value increases, the rolling counter will be animated.
     * <p/>
     * Note: If a greater value than the maximum allowed value is passed, the
     * actual value (i.e. the one to be set) is derived from the original value
     * by wrapping beyond the maximum value in a modulo arithmetic manner.
     * 
     * @param value
     *            New value
     */
    public void setValue(T value) {
        T oldValue = myModel.getValue();
        // Wrapping happens before the model is set, so listeners see the wrapped value as the new
        // value.
        T normalized = getWrappedValue(value);
        myModel.setValue(normalized);
        // The UI listens for "value" to start the rolling animation from the old value to the new
        // one.
        firePropertyChange("value", oldValue, normalized);
    }

    private T getWrappedValue(T val) {
        double value = val.doubleValue();
        double max = myModel.getMaximum().doubleValue();
        if (myWrapOnOverflow && value > max) {
            double min = myModel.getMinimum().doubleValue();
            double diff = max - min;
            // The period is max - min, and the offset from min is wrapped by it. For example,
            // min 0 and max 10 turn 23 into 3; min 5 and max 15 turn 23 into 13.
            double times = Math.floor((value - min) / diff);
            // The result has the same number type as the given value.
            return toSameType(val, value - times * diff);
        }
        else {
            // Values at or below max, and all values when wrapping is off, pass through unchanged,
            // including values below min.
            return val;
        }
    }

    @SuppressWarnings("unchecked")
    private T toSameType(T sample, double value) {
        Number result;
        if (sample instanceof Integer) {
            result = Integer.valueOf((int) value);
        }
        else if (sample instanceof Long) {
            result = Long.valueOf((long) value);
        }
        else if (sample instanceof Short) {
            result = Short.valueOf((short) value);
        }
        else if (sample instanceof Byte) {
            result = Byte.valueOf((byte) value);
        }
        else if (sample instanceof Float) {
            result = Float.valueOf((float) value);
        }
        else {
            result = Double.valueOf(value);
        }
        return (T) result;
    }

    /**
     * Define whether value decrements should be animated. Note that decrements
     * should be animated only if the GUI is forced to show the same values it
     * has shown earlier.
     * 
     * @param animate
     *            Show rolling animation, even if value is decreased
     */
    public void setAnimateBackwardRolling(boolean animate) {
        myAnimateBackwardRolling = animate;
    }

    public boolean isBackwardRollinAnimated() {
        return myAnimateBackwardRolling;
    }

    /**
     * Format the given value for display.
     * 
     * @param value
     *            Value to format
     * @return Formatted value
     */
    public String getFormattedValue(double value) {

        // Use raw value if no formatter is set
        if (myValueFormatter == null) {
            return String.valueOf(value);
        }

        try {
            // The formatter receives a boxed Double; on a ParseException it falls back to the raw
            // double text.
            return myValueFormatter.valueToString(value);
        }
        catch (ParseException e) {
            return String.valueOf(value);
        }

    }

    /**
     * Retrieve the current counter value
     * 
     * @return Value of the counter
     */
    public T getValue() {
        return getModel().getValue();
    }

    /**
     * Return current model
     * 
     * @return Model of the rolling counter.
     */
    private NumberRangeModel<T> getModel() {
        return myModel;
    }

    private static NumberFormatter createIntegerFormatter() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    public Number getStep() {
        return myStep;
    }

    public T getMinimum() {
        return getModel().getMinimum();
    }

    public void setMinimum(T minimum) {
        Number oldMin = getModel().getMinimum();
        getModel().setMinimum(minimum);
        firePropertyChange("minimum", oldMin, minimum);
    }

    public Number getMaximum() {
        return getModel().getMaximum();
    }

    /**
     * Set the inner margin of this component, i.e. the gap between outer border
     * and margin.
     * 
     * @param margin
     *            Inner margin
     */
    public void setInnerMargin(int margin) {
        int oldValue = myInnerMargin;
        myInnerMargin = margin;
        // Layout and repaint only on a real change, since the margin affects both preferred height
        // and text baseline.
        if (oldValue != margin) {
            revalidate();
            repaint();
        }
    }

    /**
     * Retrieve the inner inset.
     * 
     * @return Margin of counter content to component margin
     */
    public int getInnerMargin() {
        return myInnerMargin;
    }

    public void setMaximum(T maximum) {
        Number oldMax = getModel().getMaximum();
        getModel().setMaximum(maximum);
        firePropertyChange("maximum", oldMax, maximum);
    }

    /**
     * Border draw on the bottom of rolling counter
     */
    private static class RollingCounterBorder extends AbstractBorder {

        private static Color[] BORDER_ALPHA = {
                 NetUtils.getColor(Color.BLACK, 4),
                 NetUtils.getColor(Color.BLACK, 5),
                 NetUtils.getColor(Color.BLACK, 5),
                 NetUtils.getColor(Color.BLACK, 3)
        };

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // custom border lines
            g.setColor(BORDER_ALPHA[0]);
            // The four lines of differing length and alpha form a soft shadow in the bottom 3
            // pixels, matching the bottom inset of 3.
            g.drawLine(x + 50, height - 3, width - 50, height - 3);
            g.setColor(BORDER_ALPHA[1]);
            g.drawLine(x + 22, height - 3, width - 22, height - 3);
            g.setColor(BORDER_ALPHA[2]);
            g.drawLine(x + 31, height - 2, width - 31, height - 2);
            g.setColor(BORDER_ALPHA[3]);
            g.drawLine(x + 36, height - 1, width - 36, height - 1);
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
}
