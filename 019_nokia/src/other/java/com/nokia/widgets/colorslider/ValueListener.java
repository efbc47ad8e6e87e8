/*
 * Turns each slider change into a new swatch color: the value's share of the slider range goes to
 * getColorAt, the result is stored in currentColor, and the slider is repainted. ColorSlider keeps
 * this listener registered after any added listener.
 */
package com.nokia.widgets.colorslider;

import com.nokia.laf.util.GraphicsUtil;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listen value changes from slider.
 *
 * Updates swatch color on every change.
 *
 */
class ValueListener implements ChangeListener
{

    private final ColorSlider slider;
    
    ValueListener(ColorSlider slider)
    {
        this.slider = slider;
    }
    
    @Override
    public void stateChanged(ChangeEvent e)
    {
        boolean useLast = ColorSlider.toggleFlag;
        
        // The float cast avoids integer division: a value of 51 on a 0 to 255 slider gives 0.2
        // rather than 0.
        float current = (float) slider.getValue() / (slider.getMaximum()-slider.getMinimum());
        slider.currentColor = slider.getColorAt(current);

        slider.repaint();   
        
        if (GraphicsUtil.stateFlag) ColorSlider.toggleFlag =  !useLast;
    }
    
}
