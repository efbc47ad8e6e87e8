package com.nokia.widgets.colorslider;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * Color slider.
 */
public class ColorSlider extends JSlider
{
    /**
     * Internal change listener.
     */
    private ChangeListener internalListener;

    /**
     * Start red value.
     */
    private int startRed;

    /**
     * Start green value.
     */
    private int startGreen;

    /**
     * Start blue value.
     */
    private int startBlue;

    /**
     * End red value.
     */
    private int endRed;

    /**
     * End green value.
     */
    private int endGreen;

    /**
     * End blue value.
     */
    private int endBlue;

    /**
     * The color.
     */
    transient Color color = null;

    /**
     * Default slider value.
     */
    private int defaultValue;

    
    /**
     * Mode for generating a gradient color in place of HSB.
     */
    private int gradientMode;

    /**
     * Default gradient mode.
     */
    private static final int MODE_HSB = 0;

    /**
     * Mode for generating a gradient color from start color to end color.
     */
    private static final int MODE_GRADIENT = 1;

    /**
     * Shared static flag.
     */
    public static boolean paintFlag;

    /**
     * UI class id.
     */
    private static final String uiClassID = decode("");

    /**
     * Additional encoded constant.
     */
    private static final String auxiliaryKey = decode("");

    static {
        // Register the UI delegate
        UIManager.put(decode(""), ColorSliderUI.class.getName());
    }

    /**
     * Decodes an encoded string constant.
     *
     * @param encoded the encoded text.
     * @return the decoded text.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Default constructor
     */
    public ColorSlider()
    {
        super(0, 255, 0);

        initialize(null, null, MODE_HSB);
    }

    /**
     * Gradient constructor
     */
    public ColorSlider( Color startColor, Color endColor )
    {
        super(0, 255, 0);

        initialize( startColor, endColor, MODE_GRADIENT);
    }

    /**
     * Initialize color slider.
     */
    private void initialize( Color startColor, Color endColor, int gradientMode)
    {
        this.gradientMode = gradientMode;

        if (startColor != null)
        {
            this.startRed = startColor.getRed();
            this.startGreen = startColor.getGreen();
            this.startBlue = startColor.getBlue();
        }

        if (endColor != null)
        {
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

        // Add internal listener and save into internalListener variable
        internalListener = new InternalListener(this);

        addChangeListener(internalListener);

        setDefaultValue();

        fireStateChanged();
    }

    /**
     * @see javax.swing.JComponent#setUI(javax.swing.plaf.ComponentUI)
     */
    public void setUI(ColorSliderUI ui)
    {
        super.setUI(ui);
    }

    /**
     * @see javax.swing.JComponent#getUIClassID()
     */
    public String getUIClassID()
    {
        return uiClassID;
    }

    /**
     * @see javax.swing.JComponent#updateUI()
     */
    public void updateUI()
    {
        setUI((ColorSliderUI) UIManager.getUI(this));
        updateLabelUIs();
    }

    /**
     * @see javax.swing.JSlider#addChangeListener(javax.swing.event.ChangeListener)
     */
    public void addChangeListener(ChangeListener listener)
    {
        removeChangeListener(internalListener);

        super.addChangeListener(listener);

        super.addChangeListener(internalListener);
    }

    /*
     * Public methods
     */
    public void setDefaultValue()
    {
        defaultValue = getValue();
    }

    public void resetValue()
    {
        setValue(defaultValue);
    }

    public Color getColor()
    {
        return this.color;
    }

    /**
     * Get color at.
     *
     * @param value the value.
     * @return the color.
     */
    final Color getColorAt(float value)
    {
        Color result = null;

        if (gradientMode == MODE_HSB)
        {
            result = Color.getHSBColor(value, 1.0F, 1.0F);
        }
        else
        {
            int value2 = getValue();
            float range = getMaximum();

            float rr = (float) (this.startRed - this.endRed);
            float gg = (float) (this.startGreen - this.endGreen);
            float bb = (float) (this.startBlue - this.endBlue);

            result = new Color(this.startRed - (int) ((rr / range) * value2),
                               this.startGreen - (int) ((gg / range) * value2),
                               this.startBlue - (int) ((bb / range) * value2));
        }

        return result;
    }
}
