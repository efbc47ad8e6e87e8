/*
 * Builds the outlines a module border draws for rollover, focus and alarm: each is a closed
 * polygon around the component, inset by a few pixels, with a rectangular notch cut from the
 * top-right corner. The notch is as wide as the preferred size of SingleBoxModuleRadio and reaches
 * down to the radio sub module's height, plus that preferred height when the component reports a
 * sub module. Each method refreshes mySubSize before reading it, so the three can be called in any
 * order.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class EqSingleBoxSystemBorder extends EqBorder
{
    /**
     * Preferred size of SingleBoxModuleRadio, overwritten at the start of every shape method; it
     * sets the notch width and, with a sub module, part of its depth.
     */
    private Dimension mySubSize;
    /**
     * Its current height decides how far down the notch reaches, so the outline follows the
     * radio's layout at the time of each call.
     */
    private ModuleRadio myRadioSubModule;

    public EqSingleBoxSystemBorder(ModuleRadio radioSubModule)
    {
        myRadioSubModule = radioSubModule;
    }

    @Override
    protected Shape getRolloverShape()
    {
        GeneralPath shape = new GeneralPath();
        mySubSize = SizeUtils.getPreferredSize(SingleBoxModuleRadio.class);
        // With a sub module the notch is deeper by the preferred sub height; without one it stops
        // at the radio height.
        if (getComponent().hasSubModule())
        {
            // Inset from the edges; a pressed border moves one pixel further in.
            int dec = isDown() ? 2 : 1;
            shape.moveTo(dec, dec);

            // Example, not pressed, width 100, height 200, sub size 30x20, radio height 40: the
            // path runs (1,1), (69,1), (69,59), (98,59), (98,198), (1,198), then closes.
            shape.lineTo(myWidth - mySubSize.width - 1, dec);
            shape.lineTo(myWidth - mySubSize.width - 1,
                         myRadioSubModule.getHeight() + mySubSize.height - 1);

            shape.lineTo(myWidth - (dec + 1),
                         myRadioSubModule.getHeight() + mySubSize.height - 1);
            shape.lineTo(myWidth - (dec + 1), myHeight - (dec + 1));
            shape.lineTo(dec, myHeight - (dec + 1));

            shape.closePath();
        }
        else
        {
            int dec = isDown() ? 2 : 1;
            shape.moveTo(dec, dec);

            shape.lineTo(myWidth - mySubSize.width - 1, dec);
            shape.lineTo(myWidth - mySubSize.width - 1,
                         myRadioSubModule.getHeight());

            shape.lineTo(myWidth - (dec + 1), myRadioSubModule.getHeight());
            shape.lineTo(myWidth - (dec + 1), myHeight - (dec + 1));
            shape.lineTo(dec, myHeight - (dec + 1));

            shape.closePath();
        }

        return shape;
    }

    @Override
    protected Shape getFocusShape()
    {
        GeneralPath shape = new GeneralPath();
        mySubSize = SizeUtils.getPreferredSize(SingleBoxModuleRadio.class);
        if (getComponent().hasSubModule())
        {
            // The focus outline sits deeper inside than rollover when pressed, and its notch edge
            // is one pixel further left so the two outlines do not overlap.
            int dec = isDown() ? 3 : 1;
            shape.moveTo(dec, dec);

            shape.lineTo(myWidth - mySubSize.width - 2, dec);
            shape.lineTo(myWidth - mySubSize.width - 2,
                         myRadioSubModule.getHeight() + mySubSize.height);

            shape.lineTo(myWidth - (dec + 1),
                         myRadioSubModule.getHeight() + mySubSize.height);
            shape.lineTo(myWidth - (dec + 1), myHeight - (dec + 1));
            shape.lineTo(dec, myHeight - (dec + 1));

            shape.closePath();
        }
        else
        {
            int dec = isDown() ? 2 : 1;
            // Here the top edge starts one pixel lower than the inset, and the notch bottom is one
            // pixel below the radio height.
            shape.moveTo(dec, dec + 1);

            shape.lineTo(myWidth - mySubSize.width - 2, dec + 1);
            shape.lineTo(myWidth - mySubSize.width - 2,
                         myRadioSubModule.getHeight() + 1);

            shape.lineTo(myWidth - (dec + 1), myRadioSubModule.getHeight() + 1);
            shape.lineTo(myWidth - (dec + 1), myHeight - (dec + 1));
            shape.lineTo(dec, myHeight - (dec + 1));

            shape.closePath();
        }

        return shape;
    }

    @Override
    protected Shape getAlarmShape()
    {
        GeneralPath shape = new GeneralPath();
        mySubSize = SizeUtils.getPreferredSize(SingleBoxModuleRadio.class);
        if (getComponent().hasSubModule())
        {
            // The alarm outline uses the smallest inset, so it traces the outermost edge of the
            // component.
            int dec = isDown() ? 1 : 0;
            shape.moveTo(dec, dec);

            shape.lineTo(myWidth - mySubSize.width, dec);
            shape.lineTo(myWidth - mySubSize.width,
                         myRadioSubModule.getHeight() + mySubSize.height - 2);

            shape.lineTo(myWidth - (dec + 1),
                         myRadioSubModule.getHeight() + mySubSize.height - 2);
            shape.lineTo(myWidth - (dec + 1), myHeight - (dec + 1));
            shape.lineTo(dec, myHeight - (dec + 1));

            shape.closePath();
        }
        else
        {
            int dec = isDown() ? 1 : 0;
            shape.moveTo(dec, dec);

            shape.lineTo(myWidth - mySubSize.width - 1, dec);
            shape.lineTo(myWidth - mySubSize.width - 1, myRadioSubModule.getHeight());

            shape.lineTo(myWidth - (dec + 1), myRadioSubModule.getHeight());
            shape.lineTo(myWidth - (dec + 1), myHeight - (dec + 1));
            shape.lineTo(dec, myHeight - (dec + 1));

            shape.closePath();
        }

        return shape;
    }

    @Override
    protected SingleBoxModuleSystem getComponent()
    {
        // Narrows the inherited component so hasSubModule can be called; on any other component
        // type the cast throws ClassCastException.
        return (SingleBoxModuleSystem)super.getComponent();
    }
}
