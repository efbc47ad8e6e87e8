package com.nokia.widgets.colorslider;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.SliderUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;

/**
 * Color sliderUI.
 *
 * Draws slider and it's range of HSB or RGB color colors.
 *
 * Draws also neutral state of the slider.
 *
 */
public class ColorSliderUI extends SliderUI
{

    public static ComponentUI createUI(final JComponent c)
    {
        return new ColorSliderUI();
    }    
    /**
     * Paint track of RGB or HSB sliders.
     *
     * See about implementation of this paint method from SliderUI
     */
    @Override
    public void paintTrack(Graphics g)
    {

        boolean useLast = ColorSlider.toggleFlag;
        
        boolean leftToRight = ComponentUtil.isLeftToRight(slider);
        
        //swatch rectangle coordinates
        int x1 = 0,x2 = 0,y1 = 0,y2 = 0;
        
        int arc = 8;

        g.translate(trackRect.x, trackRect.y);

        //'save'rendering hints value
         Object savedHints = GraphicsUtil.saveRenderingHints(g);
         
        bounds:
        {
            if (slider.getOrientation() == JSlider.HORIZONTAL)
            {
                //calculate background rectangle (takes into account thumb)
                int tempWidth1 = trackRect.height + 0 - getThumbOverhang();
                int tempWidth2 = tempWidth1 - (getTrackWidth() + 3);

                y1 = tempWidth2;
                y2 = tempWidth1;
                x2 = trackRect.width-1;

                //horizontal bounds are complete
                if (!useLast) break bounds;
                GraphicsUtil.stateFlag = !GraphicsUtil.stateFlag;
            }

            if (!leftToRight) 
            {
                x1 = trackRect.width - getThumbOverhang() - getTrackWidth() - 3;
                x2 = trackRect.width - getThumbOverhang() - 1 + 1;

                if (useLast)
                {
                    x1 = getThumbOverhang() - 1;
                    x2 = getThumbOverhang() + getTrackWidth() + 1;
                }
            }
            else 
            {            
                x1 = getThumbOverhang() - 1;
                x2 = getThumbOverhang() + getTrackWidth() + 1;

            }
            y2 = trackRect.height-1;
        }
        
        Color startColor = ((ColorSlider) slider).getCurrentColor();
        g.setColor(startColor);

        g.fillRoundRect(x1+1, y1, x2 - x1-1, y2 - y1+1, arc, arc);

        //add border if slider is enabled
        if (slider.isEnabled())
        {
            g.setColor(ColorPalette.getBorderColor());
            g.drawRoundRect(x1, y1, x2 - x1, y2 - y1, arc, arc);
            if (useLast)
            {
                g.setColor(ColorPalette.getDisabledBorderColor());
                g.drawRoundRect(x1, y1, x2 - x1, y2 - y1, arc, arc);
            }
        }
        else
        {
            g.setColor(ColorPalette.getDisabledBorderColor());
            g.drawRoundRect(x1, y1, x2 - x1, y2 - y1, arc, arc);
        }

        //reset drawing and rendering hints
        g.translate(-trackRect.x, -trackRect.y);
        GraphicsUtil.restoreRenderingHints(g,savedHints);
                
        return;
    }   
}
