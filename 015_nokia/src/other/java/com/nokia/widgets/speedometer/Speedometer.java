package com.nokia.widgets.speedometer;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.numberrangemodel.NumberRangeModel;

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
 * Speedometer is a gauge like control that displays value from a range in form of speedometer.
 * Speedometer data model is NumberRangeModel.
 *
 */
public class Speedometer<T extends Number> extends JComponent {
    public Speedometer() {
        this (new SpeedometerRangeModel<T>((T)Double.valueOf(0.0), (T)Double.valueOf(0.0), (T)Double.valueOf(100.0)));
    }
    /**
     * Creates model with minimum as current value, and provided ones
     *
     * @param minimum
     * @param maximum
     */
    public Speedometer(T minimum, T maximum) {
        this (new SpeedometerRangeModel<T>(minimum, minimum, maximum));
    }

    /**
     * Creates model with provided values
     *
     * @param value
     * @param minimum
     * @param maximum
     */
    public Speedometer(T value, T minimum, T maximum) {
        this(new SpeedometerRangeModel<T>(value, minimum, maximum));

    }

    public Speedometer(NumberRangeModel<T> model) {
        super();
        boolean countInstances = SpeedometerUI.countInstances;
        updateUI();
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));
        setFont(UIManager.getFont(STRINGS[21]).deriveFont(Font.BOLD).deriveFont(18f));
        this.model = model;
        if (model.getValue() instanceof Integer) {
            valueFormatter = createIntegerFormatter();
        }
        if (countInstances) {
            InstanceCounter.count++;
        }
    }

    @Override
    public void updateUI() {
        setUI(new SpeedometerUI());
    }
    
    public SpeedometerUI getSpeedometerUI(){
        return (SpeedometerUI)ui;
    }
    private boolean paintLabels = true;
    private NumberRangeModel<T> model = null;
    private T tickSpacing;
    private int radius = 160;
    private Color pointerColor = Color.RED;
    private boolean paintMajorTicks = true;
    private int majorTickCount = 20;
    private boolean paintMinorTicks = true;
    private T minorTickSpacing;
    private int minorTickCount = 10;
    private String text = "";
    private boolean valueIsDisplayed = true;
    private InternationalFormatter valueFormatter = createFormatter(1,1);
    private InternationalFormatter tickLabelFormatter = createFormatter(1,0);
    private int innerMargin = 20;
    private double minAngle = -3.7699111843077517;
    private double maxAngle =0.62831853071795862;
    private boolean showOuterGlow = true;
    private Font currentValueFont = UIManager.getFont(STRINGS[22]).deriveFont(Font.BOLD, 38f);
    private Font textFont = UIManager.getFont(STRINGS[23]).deriveFont(Font.BOLD, 17f);
    private static final String[] STRINGS;

    // Encoded string table, decoded once when the class is loaded
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs every character with a mask chosen by its position modulo 5.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
        }
        return new String(chars).intern();
    }

    public void setShowOuterGlow(boolean showOuterGlow) {
        boolean oldShowOuterGlow = this.showOuterGlow;
        this.showOuterGlow = showOuterGlow;
        firePropertyChange(STRINGS[4], oldShowOuterGlow, this.showOuterGlow);
    }

    public boolean isShowOuterGlow() {
        return showOuterGlow;
    }

    public void setRadius(int radius) {
        int oldRadius = this.radius;
        this.radius = radius;
        firePropertyChange(STRINGS[15], oldRadius, this.radius);
    }
    /**
     * Default: 160.
     */
    public int getRadius() {
        return radius;
    }

    /**
     * Controls if textual labels are displayed.
     *
     * @see #isPaintMinorTicks
     * @see #isPaintMajorTicks
     */
    public boolean isPaintLabels() {
        return paintLabels;
    }

    /**
     * Gets model
     *
     * @see NumberRangeModel
     */
    public NumberRangeModel<T> getModel() {
        return model;
    }

    public String formatValue(double value) {
        if (valueFormatter == null) {
            return String.valueOf(value);
        }
        // create the formatted text...
        try {
            return valueFormatter.valueToString(value);
        } catch (ParseException ex) {
            return String.valueOf(value);
        }

    }

    public String formatTickLabel(double value) {
        if (tickLabelFormatter == null) {
            return formatValue(value);
        }
        // create the formatted text...
        try {
            return tickLabelFormatter.valueToString(value);
        } catch (ParseException ex) {
            return String.valueOf(value);
        }
    }

    /**
     * Sets component data model.
     *
     * @param model
     */
    public void setModel(NumberRangeModel<T> model) {
        NumberRangeModel<T> oldModel = this.model;
        this.model = model;

        firePropertyChange(STRINGS[20], oldModel, this.model);

    }

    /**
     * Returns model's current value
     */
    public T getValue() {
        return getModel().getValue();
    }

    /**
     * Sets model's current value
     *
     * @param newValue
     */
    public void setValue(T newValue) {
        NumberRangeModel<T> rangeModel = getModel();
        Number oldValue = rangeModel.getValue();
        if (newValue.equals(oldValue)) {
            return;
        }
        rangeModel.setValue(newValue);
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(
                    STRINGS[18],
                    oldValue, rangeModel.getValue());
        }
        firePropertyChange(STRINGS[17], oldValue, newValue);
    }

    /**
     * Gets model's minimum value
     */
    public Number getMinimum() {
        return getModel().getMinimum();
    }

    /**
     * Sets model's minimum value
     *
     * @param minimum
     */
    public void setMinimum(T minimum) {
        Number oldMinimum = getModel().getMinimum();
        getModel().setMinimum(minimum);
        firePropertyChange(STRINGS[0], oldMinimum, minimum);
    }

    /**
     * Gets model's maximum value
     */
    public Number getMaximum() {
        return getModel().getMaximum();
    }

    /**
     * Sets model's maximum value
     *
     * @param maximum
     */
    public void setMaximum(T maximum) {
        Number oldMaximum = getModel().getMaximum();
        getModel().setMaximum(maximum);
        firePropertyChange(STRINGS[6], oldMaximum, maximum);
    }

    /**
     * Sets whether labels are displayed
     *
     * @param paintLabels
     */
    public void setPaintLabels(boolean paintLabels) {
        boolean oldPaintLabels = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(STRINGS[3], oldPaintLabels, this.paintLabels);
    }

    /**
     * Gets major tick spacing
     */
    public T getTickSpacing() {
        return tickSpacing;
    }

    /**
     * Sets major tick spacing.
     *
     * @param tickSpacing
     */
    public void setTickSpacing(T tickSpacing) {
        Number oldTickSpacing = this.tickSpacing;
        this.tickSpacing = tickSpacing;
        firePropertyChange(STRINGS[14], oldTickSpacing, this.tickSpacing);
    }

    /**
     * Sets number formatter for major ticks labels. Default - formatter with 1
     * maximum fraction digit.
     *
     * @param tickLabelFormatter
     */
    public void setTickLabelFormatter(InternationalFormatter tickLabelFormatter) {
        InternationalFormatter oldTickLabelFormatter = this.tickLabelFormatter;
        this.tickLabelFormatter = tickLabelFormatter;
        firePropertyChange(STRINGS[11], oldTickLabelFormatter, this.tickLabelFormatter);
    }

    /**
     * Sets pointer color. Default is red.
     *
     * @param pointerColor
     */
    public void setPointerColor(Color pointerColor) {
        Color oldPointerColor = this.pointerColor;
        this.pointerColor = pointerColor;
        firePropertyChange(STRINGS[7], oldPointerColor, this.pointerColor);
    }

    /**
     * Gets pointer color. Default is red.
     *
     * @return pointer color
     */
    public Color getPointerColor() {
        return pointerColor;
    }

    /**
     * Gets whether major ticks are painted
     */
    public boolean isPaintMajorTicks() {
        return paintMajorTicks;
    }

    /**
     * Sets whether minor ticks should be displayed
     *
     * @param paintMinorTicks
     */
    public void setPaintMinorTicks(boolean paintMinorTicks) {
        boolean oldPaintMinorTicks = this.paintMinorTicks;
        this.paintMinorTicks = paintMinorTicks;
        firePropertyChange(STRINGS[2], oldPaintMinorTicks, this.paintMinorTicks);
    }

    /**
     * Sets whether major ticks should be displayed
     *
     * @param paintMajorTicks
     */
    public void setPaintMajorTicks(boolean paintMajorTicks) {
        boolean oldPaintMajorTicks = this.paintMajorTicks;
        this.paintMajorTicks = paintMajorTicks;
        firePropertyChange(STRINGS[9], oldPaintMajorTicks, this.paintMajorTicks);
    }

    /**
     * Gets whether minor ticks are painted
     */
    public boolean isPaintMinorTicks() {
        return paintMinorTicks;
    }

    /**
     * Gets minor ticks count. Default: 10.
     *
     * @see #setMinorTickSpacing
     */
    public int getMinorTickCount() {
        return minorTickCount;
    }

    /**
     * Gets major tick count
     */
    public int getMajorTickCount() {
        return majorTickCount;
    }

    /**
     * Gets minor tick spacing
     */
    public T getMinorTickSpacing() {
        return minorTickSpacing;
    }

    /**
     * Sets minor tick spacing.
     *
     * @param minorTickSpacing
     */
    public void setMinorTickSpacing(T minorTickSpacing) {
        Number oldMinorTickSpacing = this.minorTickSpacing;
        this.minorTickSpacing = minorTickSpacing;
        firePropertyChange(STRINGS[24], oldMinorTickSpacing, this.minorTickSpacing);
    }

    /**
     * Sets text displayed by the speedometer.
     *
     * @param text
     */
    public void setText(String text) {
        String oldText = this.text;
        this.text = text;
        firePropertyChange(STRINGS[19], oldText, this.text);
    }

    /**
     * Gets text displayed by the speedometer
     */
    public String getText() {
        return text;
    }

    /**
     * Checks if current value is displayed
     */
    public boolean isValueIsDisplayed() {
        return valueIsDisplayed;
    }

    /**
     * Sets whether to display model's current value
     *
     * @param valueIsDisplayed
     */
    public void setValueIsDisplayed(boolean valueIsDisplayed) {
        boolean oldValueIsDisplayed = this.valueIsDisplayed;
        this.valueIsDisplayed = valueIsDisplayed;
        firePropertyChange(STRINGS[10], oldValueIsDisplayed, this.valueIsDisplayed);
    }

    /**
     * Sets formatter for displayed current value. Default formatter has 1
     * maximum fraction digit, or none if the model holds integers.
     *
     * @param valueFormatter
     */
    public void setValueFormatter(InternationalFormatter valueFormatter) {
        InternationalFormatter oldValueFormatter = this.valueFormatter;
        this.valueFormatter = valueFormatter;
        firePropertyChange(STRINGS[8], oldValueFormatter, this.valueFormatter);
    }

    /**
     * Gets the inner margin. Default: 20.
     */
    public int getInnerMargin() {
        return innerMargin;
    }

    /**
     * Sets the inner margin.
     *
     * @see #getInnerMargin()
     * @param innerMargin
     */
    public void setInnerMargin(int innerMargin) {
        int oldInnerMargin = this.innerMargin;
        this.innerMargin = innerMargin;
        firePropertyChange(STRINGS[5], oldInnerMargin, this.innerMargin);
    }

    /**
     * Creates number formatter
     */
    private static NumberFormatter createFormatter(int maxFractionDigits, int minFractionDigits) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(minFractionDigits);
        format.setMaximumFractionDigits(maxFractionDigits);
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    /**
     * Creates number formatter without fraction digits
     */
    private static NumberFormatter createIntegerFormatter() {
        return createFormatter(0, 0);
    }

    /**
     * Angle in radians. Default: -3.77
     */
    public double getMinAngle() {
        return minAngle;
    }

    /**
     * @see #getMinAngle()
     * @param minAngle
     */
    public void setMinAngle(double minAngle) {
        double oldMinAngle = this.minAngle;
        this.minAngle = minAngle;
        firePropertyChange(STRINGS[13], oldMinAngle, this.minAngle);
    }

    /**
     * Angle in radians. Default: 0.63
     */
    public double getMaxAngle() {
        return maxAngle;
    }

     /**
     * @see #getMaxAngle()
     * @param maxAngle
     */
    public void setMaxAngle(double maxAngle) {
        double oldMaxAngle = this.maxAngle;
        this.maxAngle = maxAngle;
        firePropertyChange(STRINGS[1], oldMaxAngle, this.maxAngle);
    }

    public Font getCurrentValueFont() {
        return currentValueFont;
    }

    public void setCurrentValueFont(Font currentValueFont) {
        Font oldCurrentValueFont = this.currentValueFont;
        this.currentValueFont = currentValueFont;
        firePropertyChange(STRINGS[12], oldCurrentValueFont, this.currentValueFont);
    }

    public Font getTextFont() {
        return textFont;
    }

    public void setTextFont(Font textFont) {
        Font oldTextFont = this.textFont;
        this.textFont = textFont;
        firePropertyChange(STRINGS[16], oldTextFont, this.textFont);
    }
}
