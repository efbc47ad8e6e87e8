package com.nokia.widgets.colorslider;

import com.nokia.laf.util.LafPaintUtil;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider which accepts start color and end color.
 *
 */
public class ColorSlider extends JSlider {
    private ChangeListener changeListener;
    /**
     * The color currently selected on the color slider.
     */
    transient Color selectedColor = null;
    private int startRed;
    private int startGreen;
    private int startBlue;
    private int endRed;
    private int endGreen;
    private int endBlue;
    private int defaultValue; // value the slider handle is set back to by restoreDefault
    private int colorMode;
    
    private static final String uiClassId = decode("");

    static {
        UIManager.put(decode(""), ColorSliderUI.class.getName());
    }
    
    public static int stateChangeCount = 0;

    /**
     * Default constructor.
     */
    public ColorSlider() {
        super(0, 255, 0);
        initialize(null, null, 0);

    }

    /**
     * Other public constructor constructs the color slider widget with provided start color and end
     * color.
     *
     * @param arg0 start color.
     * @param arg1 end color.
     */
    public ColorSlider(Color arg0, Color arg1) {
        super(0, 255, 0);
        initialize(arg0, arg1, 1);

    }

    // Decodes an obfuscated string literal.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Initialises the color slider component.
     *
     * @param arg0 start color.
     * @param arg1 end color.
     */
    private void initialize(Color arg0, Color arg1, int mode) {
    	colorMode = mode;
        if (arg0 != null) {
            startRed = arg0.getRed();
            startGreen = arg0.getGreen();
            startBlue = arg0.getBlue();
        }
        if (arg1 != null) {
            endRed = arg1.getRed();
            endGreen = arg1.getGreen();
            endBlue = arg1.getBlue();
        }
        setMinorTickSpacing(getMaximum() / 5);
        setMajorTickSpacing(getMaximum());
        setMaximum(255);
        setMinimum(0);
        setValue(0);
        setPaintTicks(false);
        setBorder (BorderFactory.createEmptyBorder());

        changeListener = new ColorChangeListener(this);
        addChangeListener(changeListener);
        setDefaultValue();
        fireStateChanged(); // Trigger it to initalise the selected color.
    }

    public void setUI(ColorSliderUI colorSliderUI) {
        super.setUI(colorSliderUI);
    }
    @Override
    public String getUIClassID() {
        return uiClassId;
    }

    @Override
    public void updateUI() {
        setUI((ColorSliderUI) UIManager.getUI(this));
        updateLabelUIs();
    }

    /**
     * Adds a change listener, keeping the internal color listener last.
     * @param arg0 ChangeListener.
     */
    @Override
    public void addChangeListener(ChangeListener arg0) {
        removeChangeListener(changeListener);
        super.addChangeListener(arg0);
        super.addChangeListener(changeListener);
    }

    /**
     * Stores the current slider value as the default value.
     */
    public void setDefaultValue() {
        defaultValue = getValue();
    }

    /**
     * Restores the slide handler to default value.
     */
    public void restoreDefault() {
        setValue(defaultValue);
    }

    /**
     * @return selected color.
     */
    public  Color getSelectedColor() {
        return selectedColor;
    }

    final Color computeColor(float fraction) {
        Color color = null;
 		if(colorMode == 0){
        	color = Color.getHSBColor(fraction, 1F, 1F);
        }
        else {
	        int value = this.getValue();
	        float fMax = this.getMaximum();
	        float fRange = (float) (this.startRed - this.endRed);
	        float fRange2 = (float) (this.startGreen - this.endGreen);
	        float fRange3 = (float) (this.startBlue - this.endBlue);
	        color = new Color(this.startRed - (int) ((fRange / fMax) * value), this.startGreen - (int) ((fRange2 / fMax) * value), this.startBlue - (int) ((fRange3 / fMax) * value));
        }
        return color;
    }

    /**
     * Change listener which updates the selected color when the slider value changes.
     */
    class ColorChangeListener implements ChangeListener {
        final ColorSlider slider;

        ColorChangeListener(ColorSlider arg0) {
            slider = arg0;
        }
        
        @Override
        public void stateChanged(ChangeEvent arg0) {
        	
            float fraction = (float) (slider.getValue()) / (slider.getMaximum() - slider.getMinimum());
                slider.selectedColor = slider.computeColor(fraction);
	           	slider.repaint();
			if(LafPaintUtil.flowCounter != 0) {
				stateChangeCount++;
			}
        }

    }
}
