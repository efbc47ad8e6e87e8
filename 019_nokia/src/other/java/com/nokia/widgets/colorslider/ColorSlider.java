package com.nokia.widgets.colorslider;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * Color slider.
 * Color slider can be either RGB or HSB (hue/saturation/brightnes) mode.
 * Moving slider will end up value between defined (RGB) or between
 * hue/saturation/brightnes.
 *
 * Color slider will fire ChangeEvent when ever value is changed.
 *
 * Color slider can be set to horizontal or vertical.
 */
public class ColorSlider extends JSlider
{

    private static final String reservedKey;

    //hue/saturation/brightness mode
    private static final int MODE_HSB = 0;
    
    //rgb mode
    private static final int MODE_RGB = 1;

    public static boolean toggleFlag;

    private static final String uiClassId;

    static
    {
        uiClassId = decode("");
        reservedKey = decode("");
        UIManager.put(decode(""), ColorSliderUI.class.getName());
    }
    
    //which mode used (hsb,rgb)
    private int mode;

    //start color red value
    private int startRed;
    //start color green value
    private int startGreen;
    //start color blue value
    private int startBlue;

    //end color red value
    private int endRed;
    //end color green value
    private int endGreen;
    //end color blue value
    private int endBlue;
    
    //references to change listener in order to reattach to events
    //we need to know if value listener is last one or not
    private ChangeListener changeListener;
    
    //default value to which user can reset
    private int defaultValue;
    
    //current color on slider
    transient Color currentColor = null;
    
    /**
     * Init color slider as HSB slider
     */
    public ColorSlider()
    {
        super(0, 255, 0);
                
        //configure as hsb slider
        configure(null,null,MODE_HSB);
    }

    /**
     * Init color slider as RGB slider.
     * @param startColor color at the minimum value
     * @param endColor color at the maximum value
     */
    public ColorSlider(Color startColor, Color endColor)
    {
        super(0, 255, 0);
        
        //configure as rgb slider
        configure(startColor,endColor,MODE_RGB);
    }

    //configure slider with given parameters
    private void configure(Color startColor, Color endColor, int mode)
    {
        this.mode = mode;
        
        if (startColor != null)
        {
            startRed = startColor.getRed();
            startGreen = startColor.getGreen();
            startBlue = startColor.getBlue();
        }
        if (endColor != null)
        {
            endRed = endColor.getRed();
            endGreen = endColor.getGreen();
            endBlue = endColor.getBlue();
        }
        
        setMinorTickSpacing(getMaximum() / 5);
        setMajorTickSpacing(getMaximum());
        setMaximum(255);
        setMinimum(0);
        setValue(0);
        setPaintTicks(false);
        setBorder(BorderFactory.createEmptyBorder());

        changeListener = new ValueListener(this);
        
        addChangeListener(changeListener);
        setDefaultValue();
        
        fireStateChanged();
    }
    
    /**
     * Set UI for the slider
     */
    public void setUI(ColorSliderUI ui)
    {
        super.setUI(ui);
    }
    
    @Override
    public String getUIClassID()
    {
        return uiClassId;
    }

    @Override
    public void updateUI()
    {
        setUI((ColorSliderUI) UIManager.getUI(this));
        updateLabelUIs();
    }  
    
    /**
     * Keeps the internal value listener registered after the given listener.
     */
    @Override
    public void addChangeListener(ChangeListener l)
    {
        removeChangeListener(changeListener);
        super.addChangeListener(l);
        super.addChangeListener(changeListener);
    }
    
    /**
     * Set current value as default value
     */
    public void setDefaultValue()
    {
        this.defaultValue = getValue();
    }
    
    /**
     * Reset value to default value
     */
    public void resetValue()
    {
        setValue(defaultValue);
    }
    
    /**
     * Get current selected color
     * @return current color
     */
    public Color getCurrentColor()
    {
        return currentColor;
    }
    
    /**
     * Gets the color for the given position in the range of 0 - 1.
     * In RGB mode the color is computed from the current value.
     *
     * @param current position on the slider
     * @return color at the position
     */
    final Color getColorAt(float current)
    {
        Color tempColor = null;
        //if HSB
        if (mode == MODE_HSB)
        {
            tempColor = Color.getHSBColor(current, 1.0f, 1.0f);            
        } 
        //if RGB
        else if (mode == MODE_RGB)            
        {
            float max;
            float dR,dG,dB;
            int value = getValue();
            max = getMaximum();
            //temporary values for red, green and blue
            dR = startRed - endRed;
            dG = startGreen - endGreen;
            dB = startBlue - endBlue;
        
            tempColor = new Color (startRed - (int)(dR/max*value), startGreen - (int)(dG/max*value), startBlue - (int)(dB/max*value));
        }
        return tempColor;
       
    }

    // strings are stored XOR-encoded with a five value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int xor;
            switch (index % 5)
            {
                case 0:
                    xor = 20;
                    break;

                case 1:
                    xor = 93;
                    break;

                case 2:
                    xor = 100;
                    break;

                case 3:
                    xor = 109;
                    break;

                default:
                    xor = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ xor);
        }
        return new String(chars).intern();
    }
}
