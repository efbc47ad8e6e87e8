package com.jalsalor.widgets.colorslider;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * A slider for selecting colors, either along the HSB hue range or between
 * two given colors.
 */
public class ColorSlider extends JSlider {
    private ChangeListener listener;
    private int startBlue;
    private int startGreen;
    private int startRed;
    private int endBlue;
    private int endGreen;
    private int endRed;
    transient Color currentColor = null;
    private int defaultValue;
    private int mode;

    public static boolean toggle;

    /**
     * Use UIManager to find UI delegate class.
     */
    public ColorSlider() {
        super(0, 255, 0);
        // mode 0: HSB hue slider
        initialize(null, null, 0);
    }

    /**
     * Use UIManager to find UI delegate class.
     * 
     * @param startColor This is the color for the left or bottom of the range
     *            of colors represented by the slider's position.
     * @param endColor This is the color for the right or top of the range of
     *            colors represented by the slider's position.
     */
    public ColorSlider(Color startColor, Color endColor) {
        super(0, 255, 0);
        // mode 1: slider between two colors
        initialize(startColor, endColor, 1);
    }

    /**
     * Initializes this color slider.
     * 
     * @param startColor This is the color for the left or bottom of the range
     *            of colors represented by the slider's position.
     * @param endColor This is the color for the right or top of the range of
     *            colors represented by the slider's position.
     * @param mode Mode of this slider: 0 for the HSB hue range, 1 for the
     *            range between the two colors.
     */
    private void initialize(Color startColor, Color endColor, int mode) {
        this.mode = mode;
        if (startColor != null) {
            this.startRed = startColor.getRed();
            this.startGreen = startColor.getGreen();
            this.startBlue = startColor.getBlue();
        }
        if (endColor != null) {
            this.endRed = endColor.getRed();
            this.endGreen = endColor.getGreen();
            this.endBlue = endColor.getBlue();
        }

        setMinorTickSpacing(getMaximum() / 5);
        setMajorTickSpacing(getMaximum());
        setMaximum(255);
        setMinimum(0);
        setValue(0);
        setPaintTicks(false);
        setBorder(BorderFactory.createEmptyBorder());

        this.listener = new ColorChangeListener(this);
        addChangeListener(listener);
        setDefaultValue();
        fireStateChanged();
    }

    public void setUI(ColorSliderUI ui) {
        super.setUI(ui);
    }

    //////////////////////////
    // Overriding of Methods
    //////////////////////////

    private static final String uiClassId;

    static {
        uiClassId = decode("");
        UIManager.put(decode(""), ColorSliderUI.class.getName());
    }

    /**
     * Reverses the XOR scrambling of the string constants.
     * 
     * @param s scrambled string.
     * @return plain string.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the name of the UI class.
     * 
     * @return the UI class ID.
     */
    @Override
    public String getUIClassID() {
        return uiClassId;
    }

    /**
     * Sets up the UI instance from the UIManager.
     */
    @Override
    public void updateUI() {
        setUI((ColorSliderUI) UIManager.getUI(this));
        updateLabelUIs();
    }

    /**
     * Adds the passed in change listener to the listener list, after ensuring
     * that the ColorSlider's default listener is also added to the listener
     * list.
     * 
     * @param l The listener of a change event.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
        removeChangeListener(listener);
        super.addChangeListener(l);
        super.addChangeListener(listener);
    }

    //////////////////////////
    // Property Set/Unsets
    //////////////////////////

    public void setDefaultValue() {
        defaultValue = getValue();
    }

    public void resetToDefault() {
        setValue(defaultValue);
    }

    /**
     * Returns the current color.
     * 
     * @return The current color.
     */
    public Color getCurrentColor() {
        return this.currentColor;
    }

    /**
     * Computes the color for the slider's current position.
     * 
     * @param pos Hue used in HSB mode.
     * @return Color of interest.
     */
final Color colorAt(float pos) {
 Color r = null;
 if (mode == 0) {
  r = Color.getHSBColor(pos, 1.0f, 1.0f);
 } else {
  int val = getValue();
  float max = getMaximum();
  float redDiff = startRed - endRed;
  float greenDiff = startGreen - endGreen;
  float blueDiff = startBlue - endBlue;
  r = new Color(
   startRed - (int) (redDiff / max * val),
   startGreen - (int) (greenDiff / max * val),
   startBlue - (int) (blueDiff / max * val));
 }
 return r;
}
}
