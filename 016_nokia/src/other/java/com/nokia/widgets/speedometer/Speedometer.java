package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.RangeModel;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Speedometer is a UI Control that shows position of the value on the speedometer scale.
 */
public class Speedometer<T extends Number> extends JComponent {

    private boolean paintLabels = true;
    private RangeModel<T> model = null;
    private T tickSpacing = null;
    private int radius = 160;
    private Color pointerColor = Color.RED;
    private boolean paintMajorTicks = true;
    private int majorTickCount = 20;
    private boolean paintMinorTicks = true;
    private T minorTickSpacing = null;
    private int minorTickCount = 10;
    private String text = "";
    private boolean valueDisplayed = true;
    private InternationalFormatter valueFormatter = createFormatter(1, 1);
    private InternationalFormatter tickLabelFormatter = createFormatter(1, 0);
    private int innerMargin = 20;
    private double minAngle = -3.7699111843077517;
    private double maxAngle = 0.6283185307179586;
    private boolean showOuterGlow = true;
    private Font currentValueFont = UIManager.getFont(strings [2]).deriveFont(Font.BOLD, 38f);
    private Font textFont = UIManager.getFont(strings [0]).deriveFont(Font.BOLD, 17f);

    /**
     * Creates a Speedometer with its initial value at the minimum.
     *
     * @param minimum The minimum value of the speedometer
     * @param maximum The maximum value of the speedometer
     */
    public Speedometer(T minimum, T maximum) {
        this(new DefaultRangeModel<T>(minimum, minimum, maximum));
    }

    /**
     * Creates a speedometer.
     *
     * @param value The initial value for the speedometer
     * @param minimum The minimum value of the speedometer
     * @param maximum The maximum value of the speedometer
     */
    public Speedometer(T value, T minimum, T maximum) {
        this(new DefaultRangeModel<T>(value, minimum, maximum));
    }

    /**
     * Creates a Speedometer with specified RangeModel.
     *
     * @param m A RangeModel to accept
     */
    public Speedometer(RangeModel<T> m) {
        updateUI();
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));
        setFont(UIManager.getFont(strings [1]).deriveFont(Font.BOLD).deriveFont(18f));
        model = m;
        if (model.getValue() instanceof Integer) {
            valueFormatter = createIntegerFormatter();
        }
    }

    /**
     * Creates a Speedometer with default RangeModel
     */
    public Speedometer() {
        this(new DefaultRangeModel(0d, 0d, 100d));
    }

    @Override
    public void updateUI() {
        setUI(new SpeedometerUI<T>());
    }

    /**
     * Fetch the ui that is responsible for this control.
     *
     * @return The ui object.
     */
    public SpeedometerUI getSpeedometerUI() {
        return (SpeedometerUI) ui;
    }

    /**
     * Sets the outer edge of this widget to glow or not.
     *
     * @param showOuterGlow Whether or not to show the outer edge
     */
    public void setShowOuterGlow(boolean showOuterGlow) {
        boolean oldShowOuterGlow = this.showOuterGlow;
        this.showOuterGlow = showOuterGlow;
        firePropertyChange(strings [9], oldShowOuterGlow, this.showOuterGlow);
    }

    /**
     * @return If true, then this widget's outer edge will glow, otherwise false.
     */
    public boolean isShowOuterGlow() {
        return showOuterGlow;
    }

    /**
     * Sets the new radius of this speedometer.
     *
     * @param radius A new radius
     */
    public void setRadius(int radius) {
        int oldRadius = this.radius;
        this.radius = radius;
        firePropertyChange(strings [12], oldRadius, this.radius);
    }

    /**
     * @return Radius of the speedometer.
     */
    public int getRadius() {
        return radius;
    }

    /**
     * @see #setPaintLabels(boolean)
     * @return a value of the {@code paintLabels} property
     */
    public boolean isPaintLabels() {
        return paintLabels;
    }

    /**
     * @return RangeModel of this speedometer
     */
    public RangeModel<T> getModel() {
        return model;
    }

    /**
     * @param value Value to format
     * @return Formatted value as String.
     */
    public String formatValue(double value) {
        if (valueFormatter == null) {
            return String.valueOf(value);
        }
        try {
            return valueFormatter.valueToString(value);
        } catch (ParseException e) {
            return String.valueOf(value);
        }
    }

    /**
     * @param value Value to format
     * @return Is used to format side tick labels.
     */
    public String formatTickLabel(double value) {
        if (tickLabelFormatter == null) {
            return formatValue(value);
        }
        try {
            return tickLabelFormatter.valueToString(value);
        } catch (ParseException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Sets the new model of this speedometer.
     *
     * @param model A new model
     */
    public void setModel(final RangeModel<T> model) {
        RangeModel<T> oldModel = this.model;
        this.model = model;
        firePropertyChange(strings [18], oldModel, this.model);
    }

    /**
     * @return Current value of this speedometer.
     */
    public T getValue() {
        return getModel().getValue();
    }

    /**
     * Sets the new value of this speedometer.
     *
     * @param n A new value
     */
    public void setValue(T n) {
        RangeModel<T> model = getModel();
        Number oldValue = model.getValue();
        if (n.equals(oldValue)) {
            return;
        }
        model.setValue(n);

        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(strings [21],
                    oldValue,
                    model.getValue());
        }

        firePropertyChange(strings [22], oldValue, n);
    }


    /**
     * @return the minimum value of this speedometer
     */
    public Number getMinimum() {
        return getModel().getMinimum();
    }

    /**
     * Sets the minimum value for this speedometer.
     *
     * @param min A new value
     */
    public void setMinimum(T min) {
        Number oldMinimum = getModel().getMinimum();
        getModel().setMinimum(min);

        firePropertyChange(strings [23], oldMinimum, min);
    }

    /**
     * @return the maximum value of this speedometer.
     */
    public Number getMaximum() {
        return getModel().getMaximum();
    }

    /**
     * Sets maximum of this speedometer.
     *
     * @param max A new value
     */
    public void setMaximum(T max) {
        Number oldMaximum = getModel().getMaximum();
        getModel().setMaximum(max);

        firePropertyChange(strings [24], oldMaximum, max);
    }

    /**
     * Sets whether or not the speedometer should paint labels to the given value.
     *
     * @param b If true, paint labels, otherwise do not paint labels
     */
    public void setPaintLabels(boolean b) {
        boolean oldPaintLabels = paintLabels;
        paintLabels = b;
        firePropertyChange(strings [11], oldPaintLabels, paintLabels);
    }

    /**
     * @return Return the tick spacing.
     */
    public T getTickSpacing() {
        return tickSpacing;
    }

    /**
     * Sets the major tick spacing.
     *
     * @param n the new spacing
     */
    public void setTickSpacing(T n) {
        Number oldSpacing = tickSpacing;
        tickSpacing = n;

        firePropertyChange(strings [20], oldSpacing, tickSpacing);
    }

    /**
     * Sets the formatter for tick labels. If null, the value formatter is used.
     *
     * @param labelFormatter new tick label formatter
     */
    public void setTickLabelFormatter(InternationalFormatter labelFormatter) {
        InternationalFormatter oldFormatter = tickLabelFormatter;
        tickLabelFormatter = labelFormatter;

        firePropertyChange(strings [10], oldFormatter, tickLabelFormatter);
    }

    /**
     * Sets the color of the speedometers pointer.
     *
     * @param color The default color for the pointer
     */
    public void setPointerColor(Color color) {
        Color oldColor = this.pointerColor;
        this.pointerColor = color;
        firePropertyChange(strings [19], oldColor, this.pointerColor);
    }

    /**
     * @return Pointer color of this speedometer.
     */
    public Color getPointerColor() {
        return pointerColor;
    }

    /**
     * @return If true, then this widget paint major ticks.
     */
    public boolean isPaintMajorTicks() {
        return paintMajorTicks;
    }

    /**
     * Determines whether or not to paint the minor tick values on the speedometer.
     *
     * @param paintMinorTicks If true, then paint minor ticks, otherwise false.
     */
    public void setPaintMinorTicks(boolean paintMinorTicks) {
        boolean oldValue = this.paintMinorTicks;
        this.paintMinorTicks = paintMinorTicks;
        firePropertyChange(strings [8], oldValue, paintMinorTicks);
    }

    /**
     * Determines whether or not to paint the major tick values on the speedometer.
     *
     * @param paintMajorTicks If true, then paint major ticks, otherwise false.
     */
    public void setPaintMajorTicks(boolean paintMajorTicks) {
        boolean oldValue = this.paintMajorTicks;
        this.paintMajorTicks = paintMajorTicks;
        firePropertyChange(strings [7], oldValue, paintMajorTicks);
    }

    /**
     * @return If true then paint minor ticks, otherwise false.
     */
    public boolean isPaintMinorTicks() {
        return paintMinorTicks;
    }

    /**
     * @return Number of minor ticks
     */
    public int getMinorTickCount() {
        return minorTickCount;
    }

    /**
     * @return Number of major ticks
     */
    public int getMajorTickCount() {
        return majorTickCount;
    }

    /**
     * @return Space between minor ticks.
     */
    public T getMinorTickSpacing() {
        return minorTickSpacing;
    }

    /**
     * Sets the minor tick spacing.
     *
     * @param n the new spacing
     */
    public void setMinorTickSpacing(T n) {
        Number oldSpacing = minorTickSpacing;
        minorTickSpacing = n;

        firePropertyChange(strings [13], oldSpacing, minorTickSpacing);
    }

    /**
     * Sets the text to display.
     *
     * @param text Text to display.
     */
    public void setText(String text) {
        String oldText = this.text;
        this.text = text;
        firePropertyChange(strings [3], oldText, this.text);
    }

    /**
     * @return The text displayed by this speedometer.
     */
    public String getText() {
        return text;
    }

    /**
     * @return If the value is going to be shown.
     */
    public boolean isValueDisplayed() {
        return valueDisplayed;
    }

    /**
     * Determines the visibility of the Speedometer's value.
     *
     * @param on If true the value is visible.
     */
    public void setValueIsDisplayed(boolean on) {
        boolean oldValue = valueDisplayed;
        valueDisplayed = on;
        firePropertyChange(strings [17], oldValue, valueDisplayed);
    }

    /**
     * Sets the format to use for displaying value.
     *
     * @param valueFormatter Used to format value as string.
     */
    public void setValueFormatter(InternationalFormatter valueFormatter) {
        InternationalFormatter oldFormatter = this.valueFormatter;
        this.valueFormatter = valueFormatter;
        firePropertyChange(strings [15], oldFormatter, this.valueFormatter);
    }

    /**
     * Fetch the inner margin.
     *
     * @return the inner margin
     */
    public int getInnerMargin() {
        return innerMargin;
    }

    /**
     * Set the inner margin.
     *
     * @param innerMargin the inner margin
     */
    public void setInnerMargin(int innerMargin) {
        int oldInnerMargin = this.innerMargin;
        this.innerMargin = innerMargin;
        firePropertyChange(strings [6], oldInnerMargin, this.innerMargin);
    }

    private static NumberFormatter createFormatter(int maximumFractionDigits, int minimumFractionDigits) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(minimumFractionDigits);
        format.setMaximumFractionDigits(maximumFractionDigits);
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    private static NumberFormatter createIntegerFormatter() {
        return createFormatter(0, 0);
    }

    /**
     * @return the lowest angle for the scale in radians
     */
    public double getMinAngle() {
        return minAngle;
    }

    public void setMinAngle(double minAngle) {
        double oldMinAngle = this.minAngle;
        this.minAngle = minAngle;
        firePropertyChange(strings [5], oldMinAngle, this.minAngle);
    }

    /**
     * @return the highest angle for the scale in radians
     */
    public double getMaxAngle() {
        return maxAngle;
    }

    public void setMaxAngle(double maxAngle) {
        double oldMaxAngle = this.maxAngle;
        this.maxAngle = maxAngle;
        firePropertyChange(strings [4], oldMaxAngle, this.maxAngle);
    }

    /**
     * Fetches the Font to use for the value
     *
     * @return the font to use for the value
     */
    public Font getCurrentValueFont() {
        return currentValueFont;
    }

    /**
     * Sets the Font to use for the value
     *
     * @param currentValueFont the font to use for the value
     */
    public void setCurrentValueFont(Font currentValueFont) {
        Font oldCurrentValueFont = this.currentValueFont;
        this.currentValueFont = currentValueFont;
        firePropertyChange(strings [14], oldCurrentValueFont, this.currentValueFont);
    }

    /**
     * Fetches the Font to use for the text label
     *
     * @return the font to use for the text label
     */
    public Font getTextFont() {
        return textFont;
    }

    /**
     * Sets the Font to use for the text label
     *
     * @param textFont the font to use for the text label
     */
    public void setTextFont(Font textFont) {
        Font oldTextFont = this.textFont;
        this.textFont = textFont;
        firePropertyChange(strings [16], oldTextFont, this.textFont);
    }

    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        String[] arr = new String[encoded.length];
        // Reverse the XOR masking of each entry of the string table
        for (int x = 0; x < encoded.length; x++) {
            char[] chars = encoded[x].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            arr[x] = new String(chars).intern();
        }
        strings = arr;
    }
}
