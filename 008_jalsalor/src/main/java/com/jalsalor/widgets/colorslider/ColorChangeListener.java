/*
 * Recomputes a ColorSlider's current color from its position on every change event, then repaints
 * it.
 */
package com.jalsalor.widgets.colorslider;

import com.jalsalor.widgets.GlobalFlags;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorChangeListener implements ChangeListener {

    final ColorSlider slider;
    ColorChangeListener(ColorSlider source) {
        this.slider = source;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        boolean t = ColorSlider.toggle;
        // Fraction of the range: with the 0–255 range, value 51 gives 51/255 = 0.2.
        float pos = (float) slider.getValue()/(slider.getMaximum()-slider.getMinimum());
        slider.currentColor = slider.colorAt(pos);
        slider.repaint();
        if (GlobalFlags.flag) {
            ColorSlider.toggle = !t;
        }
    }
}
