/*
 * Shows a number from a NumberRangeModel as a pointer position on an analogue dial, with drawing
 * left to the SpeedometerUI delegate installed by updateUI. The component holds the model plus
 * display settings such as ticks, angles, radius, colours, fonts and formatters. Each setter
 * stores its value and fires a property change named by an entry of the labels table, so
 * registered listeners can react. Value, minimum and maximum are read and written through the
 * model, while formatValue and formatTickLabel turn numbers into text. The static initializer
 * fills labels when the class loads, before any instance field reads it.
 */
package com.nokia.widgets.speedometer;

import com.nokia.laf.util.LafPaintUtil;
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
 * A component that displays a particular numeric value within a range. The value is read by user
 * from an analogue dial according to the position a pointer points to.
 */
public class Speedometer<T extends Number> extends JComponent {

    private boolean paintLabels = true;
    private NumberRangeModel<T> model = null;
    /**
     * Null until setTickSpacing is called; this class only stores it and reports changes.
     */
    private T tickSpacing;
    private int radius = 160;
    private Color pointerColor = Color.RED;
    private boolean paintMajorTicks = true;
    /**
     * Tick counts have getters but no setters here, so they keep these defaults.
     */
    private int minorTickCount = 20;
    private boolean paintMinorTicks = true;
    private T minorTickSpacing;
    private int majorTickCount = 10;
    private String text = "";
    private boolean valueIsDisplayed = true;
    /**
     * Exactly one fraction digit, so 42 shows as 42.0 with the default locale's separator. The
     * constructor replaces it with a whole-number formatter when the model holds an Integer.
     */
    private InternationalFormatter valueFormatter = createFormatter(1, 1);
    /**
     * At most one fraction digit and no forced trailing zero, so 20 shows as 20 and 12.5 as 12.5.
     */
    private InternationalFormatter tickLabelFormatter = createFormatter(1, 0);
    private int innerMargin = 20;
    /**
     * Equals -6π/5, so together with maxAngle at π/5 the span between the two ends is 7π/5.
     */
    private double minAngle = -3.7699111843077517;
    private double maxAngle = Math.PI / 5;
    private boolean showOuterGlow = true;
    /**
     * These initializers index labels, which is safe because the static initializer finishes
     * before any instance is created.
     */
    private Font currentValueFont = UIManager.getFont(
            labels[12])
            .deriveFont(Font.BOLD, 38f);
    private Font textFont = UIManager.getFont(
            labels[14])
            .deriveFont(Font.BOLD, 17f);
    /**
     * Fixed slots of property names and UI resource keys, assigned once by the static initializer;
     * for example, setValue fires under labels[3].
     */
    private static final String[] labels;

    /**
     * Creates a Speedometer with the given numerical values assigned.
     *
     * @param value the value for the state of the {@link NumberRangeModel} object used
     * @param minimum the minimum value for the range of numbers
     * @param maximum the maximum value for the range of numbers
     */
    public Speedometer(T value, T minimum, T maximum) {
        // The model starts at value within minimum and maximum.
        this(new SpeedometerModel(value, minimum, maximum));
    }

    /**
     * Creates a Speedometer with the given numerical values assigned: the value of the state of the {@link
     * NumberRangeModel} object used is equal to the value of the minimum property.
     *
     * @param minimum the minimum value for the range of numbers
     * @param maximum the maximum value for the range of numbers
     */
    public Speedometer(T minimum, T maximum) {
        // The value starts at the minimum.
        this(new SpeedometerModel(minimum, minimum, maximum));
    }

    /**
     * Creates a Speedometer that holds the data provided in the {@link NumberRangeModel} object passed in.
     *
     * @param model the {@link NumberRangeModel} object to be used as a model for the Speedometer
     */
    public Speedometer(NumberRangeModel<T> model) {
        boolean oldFlag = SpeedometerUI.enabled;
        // Installs the UI delegate before the colours, border and font are set on the component.
        updateUI();
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        //Init some default margin to place labels
        setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));

        // Base font taken from the UIManager entry keyed by labels[13], made bold at 18 points.
        setFont(UIManager.getFont(
                labels[13]).deriveFont(Font.BOLD).deriveFont(18f));
        this.model = model;
        // Only an Integer value switches to whole numbers, while a Long or Double keeps one
        // fraction digit. The check runs once here, so a later setModel does not change the
        // formatter.
        if (this.model.getValue() instanceof Integer) {
            valueFormatter = createIntegerFormatter();
        }
        if (oldFlag) {
            int count = LafPaintUtil.counter;
            count++;
            LafPaintUtil.counter = count;
        }
    }

    /**
     * Creates a Speedometer initially set with the default numerical values: ({@code minimum=0},
     * {@code maximum=100}, {@code value=0}).
     */
    public Speedometer() {
        // Double bounds 0 to 100 starting at 0; because the value is not an Integer, it displays
        // with one fraction digit.
        this(new SpeedometerModel(Double.valueOf(0), Double.valueOf(0), Double.valueOf(100)));
    }

    /**
     * Installs a new SpeedometerUI delegate.
     *
     * @see JComponent#updateUI
     */
    @Override
    public void updateUI() {
        // Replaces the delegate with a fresh SpeedometerUI each time, including when the look and
        // feel changes.
        setUI(new SpeedometerUI<T>());
    }

    /**
     * Returns the UI. This is the implementation of the current look and feel.
     *
     * @return the SpeedometerUI object that renders the Speedometer component
     */
    public SpeedometerUI getSpeedometerUI() {
        // Casts the inherited ui field, which holds whatever delegate setUI last installed.
        return (SpeedometerUI) ui;
    }

    /**
     * Each setter follows the same pattern: save the old value, store the new one, then fire a
     * change; Component.firePropertyChange drops the event when the old and new values are equal.
     */
    public void setShowOuterGlow(boolean showOuterGlow) {
        boolean oldValue = this.showOuterGlow;
        this.showOuterGlow = showOuterGlow;
        firePropertyChange(labels[16], oldValue, this.showOuterGlow);
    }

    public boolean isShowOuterGlow() {
        return showOuterGlow;
    }

    /**
     * The radius is only stored and reported here; it is not checked against the component size.
     */
    public void setRadius(int radius) {
        int oldValue = this.radius;
        this.radius = radius;
        firePropertyChange(labels[5], oldValue, this.radius);
    }

    public int getRadius() {
        return radius;
    }

    public boolean isPaintLabels() {
        return paintLabels;
    }

    public NumberRangeModel<T> getModel() {
        return model;
    }

    /**
     * Falls back to String.valueOf when no formatter is set or it throws ParseException, so some
     * text is always returned; for example, 3.5 gives "3.5".
     */
    public String formatValue(double value) {
        //Protect users from bad formatter implementations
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
     * A null tick formatter defers to formatValue, so tick labels then follow the value
     * formatter's digits; a ParseException gives the plain String.valueOf text instead.
     */
    public String formatTickLabel(double value) {
        //Protect users from bad formatter implementations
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
     * Swaps the whole model without copying the old value across; listeners receive the old and
     * new model objects.
     */
    public void setModel(NumberRangeModel<T> newModel) {
        NumberRangeModel oldValue = this.model;
        this.model = newModel;
        firePropertyChange(labels[18], oldValue, this.model);
    }

    public T getValue() {
        return getModel().getValue();
    }

    /**
     * Returns early when the value is equal, so no event fires; n must be non-null because equals
     * is called on it.
     */
    public void setValue(T n) {
        NumberRangeModel<T> m = getModel();
        Number oldValue = m.getValue();
        if (n.equals(oldValue)) {
            return;
        }
        m.setValue(n);
        // The accessibility event reports the model's value read after setValue, while the
        // component event reports n as passed.
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(labels[2], oldValue, m.getValue());
        }
        firePropertyChange(labels[3], oldValue, n);
    }

    public Number getMinimum() {
        return getModel().getMinimum();
    }

    /**
     * The event carries the argument rather than re-reading what the model stored.
     */
    public void setMinimum(T minimum) {
        Number oldValue = getModel().getMinimum();
        getModel().setMinimum(minimum);
        firePropertyChange(labels[11], oldValue, minimum);
    }

    public Number getMaximum() {
        return getModel().getMaximum();
    }

    /**
     * Like setMinimum, this fires with the argument even if the model adjusts it.
     */
    public void setMaximum(T maximum) {
        Number oldValue = getModel().getMaximum();
        getModel().setMaximum(maximum);
        firePropertyChange(labels[0], oldValue, maximum);
    }

    public void setPaintLabels(boolean paintLabels) {
        boolean oldValue = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(labels[9], oldValue, this.paintLabels);
    }

    public T getTickSpacing() {
        return tickSpacing;
    }

    /**
     * Stored as given, with no check against the model's range or for zero.
     */
    public void setTickSpacing(T tickSpacing) {
        Number oldValue = this.tickSpacing;
        this.tickSpacing = tickSpacing;
        firePropertyChange(labels[1], oldValue, this.tickSpacing);
    }

    public void setTickLabelFormatter(InternationalFormatter tickLabelFormatter) {
        InternationalFormatter oldValue = this.tickLabelFormatter;
        this.tickLabelFormatter = tickLabelFormatter;
        firePropertyChange(labels[4], oldValue, this.tickLabelFormatter);
    }

    public void setPointerColor(Color pointerColor) {
        Color oldValue = this.pointerColor;
        this.pointerColor = pointerColor;
        firePropertyChange(labels[6], oldValue, this.pointerColor);
    }

    public Color getPointerColor() {
        return pointerColor;
    }

    public boolean isPaintMajorTicks() {
        return paintMajorTicks;
    }

    public void setPaintMinorTicks(boolean paintMinorTicks) {
        boolean oldValue = this.paintMinorTicks;
        this.paintMinorTicks = paintMinorTicks;
        firePropertyChange(labels[7], oldValue, this.paintMinorTicks);
    }

    /**
     * The paint_ticks parameter controls major ticks; minor ticks have their own flag and property
     * name.
     */
    public void setPaintMajorTicks(boolean paint_ticks) {
        boolean oldValue = this.paintMajorTicks;
        this.paintMajorTicks = paint_ticks;
        firePropertyChange(labels[22], oldValue, this.paintMajorTicks);
    }

    public boolean isPaintMinorTicks() {
        return paintMinorTicks;
    }

    public int getMajorTickCount() {
        return majorTickCount;
    }

    public int getMinorTickCount() {
        return minorTickCount;
    }

    public T getMinorTickSpacing() {
        return minorTickSpacing;
    }

    /**
     * Stored only; there is no relation enforced between this spacing and tickSpacing.
     */
    public void setMinorTickSpacing(T minorTickSpacing) {
        Number oldValue = this.minorTickSpacing;
        this.minorTickSpacing = minorTickSpacing;
        firePropertyChange(labels[24], oldValue, this.minorTickSpacing);
    }

    public void setText(String text) {
        String oldValue = this.text;
        this.text = text;
        firePropertyChange(labels[17], oldValue, this.text);
    }

    public String getText() {
        return text;
    }

    public boolean isValueIsDisplayed() {
        return valueIsDisplayed;
    }

    /**
     * Controls whether the current value text is shown, and fires under labels[21].
     */
    public void setValueIsDisplayed(boolean valueIsdisplayed) {
        boolean oldValue = this.valueIsDisplayed;
        this.valueIsDisplayed = valueIsdisplayed;
        firePropertyChange(labels[21], oldValue, this.valueIsDisplayed);
    }

    public void setValueFormatter(InternationalFormatter valueFormatter) {
        InternationalFormatter oldValue = this.valueFormatter;
        this.valueFormatter = valueFormatter;
        firePropertyChange(labels[15], oldValue, this.valueFormatter);
    }

    public int getInnerMargin() {
        return innerMargin;
    }

    /**
     * Any int is accepted, including negative margins.
     */
    public void setInnerMargin(int margin) {
        int old = this.innerMargin;
        this.innerMargin = margin;
        firePropertyChange(labels[8], old, this.innerMargin);
    }

    /**
     * maxi and mini are the maximum and minimum fraction digits. Grouping is off, so 12345 shows
     * as 12345 without a thousands separator, and the decimal mark follows the default locale.
     */
    private static NumberFormatter createFormatter(int maxi, int mini) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(mini);
        format.setMaximumFractionDigits(maxi);
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    /**
     * Zero fraction digits, so 7 shows as 7 and 7.6 rounds to 8.
     */
    private static NumberFormatter createIntegerFormatter() {
        return createFormatter(0, 0);
    }

    public double getMinAngle() {
        return minAngle;
    }

    /**
     * The angles are stored independently; nothing forces minAngle below maxAngle.
     */
    public void setMinAngle(double minAngle) {
        double old = this.minAngle;
        this.minAngle = minAngle;
        firePropertyChange(labels[19], old, this.minAngle);
    }

    public double getMaxAngle() {
        return maxAngle;
    }

    public void setMaxAngle(double maxAngle) {
        double old = this.maxAngle;
        this.maxAngle = maxAngle;
        firePropertyChange(labels[23], old, this.maxAngle);
    }

    public Font getCurrentValueFont() {
        return currentValueFont;
    }

    /**
     * Replaces the bold 38-point default taken from the UIManager entry keyed by labels[12].
     */
    public void setCurrentValueFont(Font currentValueFont) {
        Font old = this.currentValueFont;
        this.currentValueFont = currentValueFont;
        firePropertyChange(labels[20], old, this.currentValueFont);
    }

    public Font getTextFont() {
        return textFont;
    }

    public void setTextFont(Font textFont) {
        Font old = this.textFont;
        this.textFont = textFont;
        firePropertyChange(labels[10], old, this.textFont);
    }

    // Decodes the property names and UI resource keys
    static {
        // Fills the 25 slots of labels, one per loop pass. Each pass turns holder into characters,
        // XORs each character with a key chosen by its position, and interns the result into
        // temp[var].
        String[] temp = new String[25];
        int t = -1;
        int var = 0;
        String holder = "";
        decode:
        while (true) {
            // The do-while runs only when there is at least one character, which the surrounding
            // if guarantees.
            char[] cs = holder.toCharArray();
            int index = 0;
            int length = cs.length;

            if (index < length) {
                do {
                    char c = cs[index];
                    int key;

                    // The five keys repeat cyclically: positions 0, 5 and 10 use the first key,
                    // positions 1, 6 and 11 use the second, and so on.
                    switch (index % 5) {
                        case 0:
                            key = 0x37;
                            break;
                        case 1:
                            key = 0x38;
                            break;
                        case 2:
                            key = 0x70;
                            break;
                        case 3:
                            key = 0x53;
                            break;
                        default:
                            key = 0x5f;
                    }
                    // XOR with the same key applied twice returns the original character.
                    cs[index] = (char) (c ^ key);
                } while (++index < length);
            }
            // The first pass has t equal to -1 and takes the default branch, which fills slot 0
            // and moves on to slot 1 with t equal to 0. Each case k then fills slot k + 1 and
            // advances both counters, until case 23 fills slot 24 and leaves the loop.
            switch (t) {
                case 0:
                    temp[var] = new String(cs).intern();
                    var = 2;
                    holder = "";
                    t = 1;
                    continue;
                case 1:
                    temp[var] = new String(cs).intern();
                    var = 3;
                    holder = "";
                    t = 2;
                    continue;
                case 2:
                    temp[var] = new String(cs).intern();
                    var = 4;
                    holder = "";
                    t = 3;
                    continue;
                case 3:
                    temp[var] = new String(cs).intern();
                    var = 5;
                    holder = "";
                    t = 4;
                    continue;
                case 4:
                    temp[var] = new String(cs).intern();
                    var = 6;
                    holder = "";
                    t = 5;
                    continue;
                case 5:
                    temp[var] = new String(cs).intern();
                    var = 7;
                    holder = "";
                    t = 6;
                    continue;
                case 6:
                    temp[var] = new String(cs).intern();
                    var = 8;
                    holder = "";
                    t = 7;
                    continue;
                case 7:
                    temp[var] = new String(cs).intern();
                    var = 9;
                    holder = "";
                    t = 8;
                    continue;
                case 8:
                    temp[var] = new String(cs).intern();
                    var = 10;
                    holder = "";
                    t = 9;
                    continue;
                case 9:
                    temp[var] = new String(cs).intern();
                    var = 11;
                    holder = "";
                    t = 10;
                    continue;
                case 10:
                    temp[var] = new String(cs).intern();
                    var = 12;
                    holder = "";
                    t = 11;
                    continue;
                case 11:
                    temp[var] = new String(cs).intern();
                    var = 13;
                    holder = "";
                    t = 12;
                    continue;
                case 12:
                    temp[var] = new String(cs).intern();
                    var = 14;
                    holder = "";
                    t = 13;
                    continue;
                case 13:
                    temp[var] = new String(cs).intern();
                    var = 15;
                    holder = "";
                    t = 14;
                    continue;
                case 14:
                    temp[var] = new String(cs).intern();
                    var = 16;
                    holder = "";
                    t = 15;
                    continue;
                case 15:
                    temp[var] = new String(cs).intern();
                    var = 17;
                    holder = "";
                    t = 16;
                    continue;
                case 16:
                    temp[var] = new String(cs).intern();
                    var = 18;
                    holder = "";
                    t = 17;
                    continue;
                case 17:
                    temp[var] = new String(cs).intern();
                    var = 19;
                    holder = "";
                    t = 18;
                    continue;
                case 18:
                    temp[var] = new String(cs).intern();
                    var = 20;
                    holder = "";
                    t = 19;
                    continue;
                case 19:
                    temp[var] = new String(cs).intern();
                    var = 21;
                    holder = "";
                    t = 20;
                    continue;
                case 20:
                    temp[var] = new String(cs).intern();
                    var = 22;
                    holder = "";
                    t = 21;
                    continue;
                case 21:
                    temp[var] = new String(cs).intern();
                    var = 23;
                    holder = "";
                    t = 22;
                    continue;
                case 22:
                    temp[var] = new String(cs).intern();
                    var = 24;
                    holder = "";
                    t = 23;
                    continue;
                case 23:
                    temp[var] = new String(cs).intern();
                    // labels is assigned only here, after all 25 slots are filled, so the static
                    // final field receives a complete array.
                    labels = temp;
                    break decode;
                default:
                    temp[var] = new String(cs).intern();
                    var = 1;
                    holder = "";
                    t = 0;
                    continue;
            }
        }
    }
}
