package com.jalsalor.laf;

import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ComponentUtil;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * The Look-and-Feel UI delegate for a slider.
 *
 */
public class NetSliderUI extends MetalSliderUI
{

    /** The color for the filled portion of the slider. */
    protected static Color theFilledColor;

    /** The color for the slider when disabled. */
    protected static Color theDisabledColor;

    /** The color for the ticks. */
    protected static Color theTickColor;

    /** The light shade for the filled portion of the slider. */
    public static Color theLightTrackHighlight;

    /** The dark shade for the filled portion of the slider. */
    public static Color theDarkTrackHighlight;

    /** The shadow color for the slider. */
    public static Color theShadowColor;

    /** The amount to leave around the ticks. */
    public static int theTickBuffer;

    /** The mouse handler responsible for implementing rollover behavior. */
    protected MouseInputListener myMouseHandler;

    /**
     * Constructs the rollover handler.
     *
     */
    protected NetSliderUI()
    {
        super();

        // One handler instance serves as both mouse and motion listener, so the same object can be
        // removed in uninstallListeners.
        myMouseHandler = new RolloverHandler();
    }

    /**
     * Creates a new UI delegate for the given component.
     * @param c the component that we are installing this UI delegate on.
     * @return  a new UI delegate.
     */
    public static ComponentUI createUI(final JComponent c)
    {
    	return new NetSliderUI();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Set the colors for this LAF.
     *
     * @param c my a component that we are installing this UI delegate on.
     */
    public void installUI(final JComponent c)
    {
        // The colors are static and shared by all sliders, so they are read from UIManager only
        // for the first slider installed; later theme changes to these keys are not picked up.
        if (theFilledColor == null)
        {
            theFilledColor = UIManager.getColor("Slider.filledColor");
            theDisabledColor = UIManager.getColor("Slider.disabledColor");
            theTickColor = UIManager.getColor("Slider.tickColor");
            theLightTrackHighlight = UIManager.getColor("Slider.lightTrackHighlight");
            theDarkTrackHighlight = UIManager.getColor("Slider.darkTrackHighlight");
            theShadowColor = UIManager.getColor("Slider.shadowColor");
            // Gap in pixels between the tick area edge and the start of each tick line.
            theTickBuffer = 2;  // @todo put this in constant
        }

        super.installUI(c);
    }

    /**
     * Rollover enabled.
     *
     * @param s my the slider that wants rollover.
     */
    protected void installListeners(final JSlider s)
    {
        super.installListeners(s);

        s.addMouseListener(myMouseHandler);
        s.addMouseMotionListener(myMouseHandler);
    }

    
    /**
     * {@inheritDoc}
     * <p/>
     * Returns the tick length, adjusted for the slider's orientation.
    */
    public int getTickLength()
    {
        // For example, with a tickLength of 8 this gives 10 for a horizontal slider and 15 for a
        // vertical one.
        return (slider.getOrientation() == JSlider.HORIZONTAL)
                ? tickLength + 4 - 2
                : tickLength + 4 + 3;
    }

    /**
     * Remove rollover listeners.
     *
     * @param s my the slider that wants to use rollover.
     */
    protected void uninstallListeners(final JSlider s)
    {
        super.uninstallListeners(s);

        s.removeMouseListener(myMouseHandler);
        s.removeMouseMotionListener(myMouseHandler);
    }


    /**
     * {@inheritDoc}
     * <p/>
     * Paints a dashed focus area around the slider.
     * <p/>
     * Todo: Make this highlight not overlap the area underneath the ticks.
     *
     * @param g my graphics.
     */
    public void paintFocus(final Graphics g)
    {
        boolean hasTicks = slider.getPaintLabels();
        // With labels painted, the focus dash is shortened by 2 pixels at the bottom.
        int offset = hasTicks ? 2 : 0;  // adjust for it not painting in that area

        NetUtils.drawDash(g, 0, 0, slider.getWidth(), slider.getHeight() - offset);
    }


    /**
     * {@inheritDoc}
     * <p/>
     * Returns the width of the track part of the slider thumb.
     *
     * @return the width of the track part of the slider thumb.
     */
    protected int getTrackWidth()
    {
        // One pixel narrower than the Metal track.
        return super.getTrackWidth() - 1;
    }


    /**
     * {@inheritDoc}
     * <p/>
     * Returns the size of the thumb (the rolling part).
     *
     * @return the size of the thumb (the rolling part).
     */
    protected Dimension getThumbSize()
    {
        // Fixed thumb size regardless of the slider's size: 20x9 when vertical, 9x19 when
        // horizontal.
        Dimension moebius = new Dimension();

        if (slider.getOrientation() == JSlider.VERTICAL)
        {
            moebius.width = 20;
            moebius.height = 9;
        }
        else
        {
            moebius.width = 9;
            moebius.height = 19;
        }

        return moebius;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Returns the amount that the slider thumb overhangs above and below the track.
     *
     * @return the amount that the slider thumb overhangs above and below the track.
     */
    protected int getThumbOverhang()
    {
        int overhang;

        if (slider.getOrientation() == JSlider.HORIZONTAL)
        {
            // Horizontal: the thumb height minus the track width, halved with integer division;
            // for example, a track width of 6 gives (19 - 6) / 2 = 6.
            overhang = (int)(getThumbSize().getHeight() - getTrackWidth()) / 2;
        }
        else
        {
            overhang = (int)(getThumbSize().getWidth() - getTrackWidth()) / 2;
        }

        return overhang;
    }
    
    /**
     * {@inheritDoc}
     * <p/>
     * Before Java 1.5 the enabledness of the slider is not passed on to the
     * label, so push it to the label here.
     *
     * @param g my graphics.
     * @param labelValue my label value.
     * @param label my label.
     */
    protected void paintHorizontalLabel(final Graphics g, final int labelValue, final Component label)
    {
        // On Java 1.5 and later the label's enabled state is left alone.
        if (!SystemUtils.isAfterJava14())
        {
            if (label instanceof JLabel)
            {
                label.setEnabled(slider.isEnabled());
            }
        }

        // Call the default paint method
        super.paintHorizontalLabel(g, labelValue, label);
    }


    /**
     * {@inheritDoc}
     * <p/>
     * Before Java 1.5 the enabledness of the slider is not passed on to the
     * label, so push it to the label here.
     *
     * @param g my graphics.
     * @param labelValue my label value.
     * @param label my label.
     */
    protected void paintVerticalLabel(final Graphics g, final int labelValue, final Component label)
    {
        if (!SystemUtils.isAfterJava14())
        {
            if (label instanceof JLabel)
            {
                label.setEnabled(slider.isEnabled());
            }
        }

        // Call the default paint method
        super.paintVerticalLabel(g, labelValue, label);
    }


    /**
     * {@inheritDoc}
     * <p/>
     * Same as JSlider.paintTrack except that we add some lines for a filled affect.
     *
     * @param g Graphics
     */
    public void paintTrack(final Graphics g)
    {	  
        boolean leftToRight = ComponentUtil.isLeftToRight(slider);
        // Every coordinate below is relative to trackRect; the translate is undone at the end of
        // the method.
        g.translate(trackRect.x, trackRect.y);

        int trackLeft = 0;
        int trackTop = 0;
        int trackRight = 0;
        int trackBottom = 0;

        // Draw the track
        if (slider.getOrientation() == JSlider.HORIZONTAL)
        {
            // The horizontal track sits at the bottom of trackRect, lifted by the thumb overhang
            // and getTrackWidth() pixels tall.
            trackBottom = trackRect.height - 1 - getThumbOverhang();
            trackTop = trackBottom - (getTrackWidth() - 1);
            trackRight = trackRect.width - 1;
        }
        else
        {
            // Vertical track: against the right side, inset by the overhang, in left-to-right
            // orientation, and mirrored to the left side otherwise.
            if (leftToRight)
            {
                trackLeft = trackRect.width - getThumbOverhang() - getTrackWidth();
                trackRight = trackRect.width - getThumbOverhang() - 1;
            }
            else
            {
                trackLeft = getThumbOverhang();
                trackRight = getThumbOverhang() + getTrackWidth() - 1;
            }
            trackBottom = trackRect.height - 1;
        }
        if (slider.isEnabled())
        {
        	NetUtils.drawRoundedRect(g, NetTheme.COLOR_BLUE_5, trackLeft, trackTop, (trackRight - trackLeft)-1, (trackBottom - trackTop)-1);
        	
            g.setColor(theShadowColor);
            g.drawLine(trackLeft + 1, trackTop + 1, trackRight - 2, trackTop + 1);
            g.drawLine(trackLeft + 1, trackTop + 1, trackLeft + 1, trackBottom - 2);

            g.setColor(highlightColor);
            g.drawLine(trackLeft + 1, trackBottom - 2, trackRight - 2, trackBottom - 2);
            g.drawLine(trackRight - 2, trackTop + 2, trackRight - 2, trackBottom - 2);
            
        }
        else
        {        	
        	NetUtils.drawRoundedRect(g, NetTheme.COLOR_GRAY_6, trackLeft, trackTop, (trackRight - trackLeft)-1, (trackBottom - trackTop)-1);
        }
        
        // paint the filled affect portion of the slider, or, what is
        // left (or below) of the thumb inside the track


        if (filledSlider)
        {
            int middleOfThumb = 0;
            int fillTop = 0;
            int fillLeft = 0;
            int fillBottom = 0;
            int fillRight = 0;

            // filled parts equal to the size of the track,
            // but need to be compensated by the elevation
            if (slider.getOrientation() == JSlider.HORIZONTAL)
            {
                // Middle of the thumb, converted into coordinates relative to the track.
                middleOfThumb = thumbRect.x + (thumbRect.width / 2) - trackRect.x;
                // When enabled the fill is inset by one pixel to stay inside the shadow and
                // highlight lines drawn above.
                fillTop = slider.isEnabled() ? trackTop + 1 : trackTop;
                fillBottom = slider.isEnabled() ? trackBottom - 2 : trackBottom - 1;
            }
            else
            {
                middleOfThumb = thumbRect.y + (thumbRect.height / 2) - trackRect.y;
                fillLeft = slider.isEnabled() ? trackLeft + 1 : trackLeft;
                fillRight = slider.isEnabled() ? trackRight - 2 : trackRight - 1;
            }

            // now fill up to the thumb from the appropriate direction
            // fillRect(x, y, width, height)
            if (!drawInverted())
            {
                if (slider.getOrientation() == JSlider.HORIZONTAL)
                {
                    fillLeft = slider.isEnabled() ? trackLeft + 1 : trackLeft;
                    fillRight = middleOfThumb;
                }
                else
                {
                    fillTop = middleOfThumb;
                    fillBottom = slider.isEnabled() ? trackBottom - 2 : trackBottom - 1;
                }
            }
            else
            {
                if (slider.getOrientation() == JSlider.HORIZONTAL)
                {
                    fillLeft = middleOfThumb;
                    fillRight = slider.isEnabled() ? trackRight - 2 : trackRight - 1;
                }
                else
                {
                    fillTop = slider.isEnabled() ? trackTop + 1 : trackTop;
                    fillBottom = middleOfThumb;
                }
            }

            // Nothing is filled when the slider is disabled, although the bounds were computed.
            if (slider.isEnabled())
            {
                g.setColor(theFilledColor);
                if (slider.getOrientation() == JSlider.HORIZONTAL)
                {
                    g.fillRect(fillLeft, fillTop + 1, fillRight - fillLeft , fillBottom - fillTop);

                    // We need more specialized shading to emulate how it looks
                    // in the Microsoft-look, but the "highlight" shade isn't used,
                    // so I'm taking some liberty using it myself for a highlight
                    g.setColor(UIManager.getColor("Slider.filledHighlight"));
                    g.drawLine(fillLeft, fillTop, fillRight, fillTop);
                    g.drawLine(fillLeft, fillTop, fillLeft, fillBottom - 1);

                    g.setColor(theLightTrackHighlight);
                    g.drawLine(fillLeft + 1, fillTop + 1, fillRight, fillTop + 1);

                    g.setColor(theDarkTrackHighlight);
                    g.drawLine(fillLeft + 1, fillTop + 2, fillRight, fillTop + 2);
                }
                else
                {
                    g.fillRect(fillLeft, fillTop + 1, fillRight - fillLeft + 1, fillBottom - fillTop);

                    // We need more specialized shading to emulate how it looks
                    // in the Microsoft-look, but the "highlight" shade isn't used,
                    // so I'm taking some liberty using it myself for a highlight
                    g.setColor(UIManager.getColor("Slider.filledHighlight"));
                    g.drawLine(fillLeft, fillTop + 5, fillRight - 1, fillTop + 5);
                    g.drawLine(fillLeft, fillTop, fillLeft, fillBottom);

                    g.setColor(theLightTrackHighlight);
                    g.drawLine(fillLeft + 1, fillTop + 6, fillLeft + 1, trackBottom - trackTop - 2);

                    g.setColor(theDarkTrackHighlight);
                    g.drawLine(fillLeft + 2, fillTop + 6, fillLeft + 2, trackBottom - trackTop - 2);
                }
            }
        }
        // Undoes the translate above, so later painting uses slider coordinates again.
        g.translate(-trackRect.x, -trackRect.y);
    }   


    /**
     * {@inheritDoc}
     * <p/>
     * helper
     */
    public void setThumbLocation(final int x, final int y)
    {
        super.setThumbLocation(x, y);

        // Force a paint of the whole vertical slider, so the previous
        // thumb location gets erased.
        if (slider.getOrientation() == JSlider.VERTICAL)
        {
            // A vertical slider is repainted whole, so the thumb painted at its previous location
            // is erased.
            slider.repaint();
        }
    }


    /**
     * {@inheritDoc}
     * <p/>
     * helper.
     *
     * @param g my graphics.
     * @param tickBounds my tickBounds.
     * @param x my x.
     */
    protected void paintMinorTickForHorizSlider( final Graphics g, final Rectangle tickBounds, final int x)
    {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        g.drawLine(x, theTickBuffer, x, theTickBuffer + tickLength / 2 - 1);
    }

    /**
     * {@inheritDoc} helper.
     *
     * @param g my graphics.
     * @param tickBounds my tickBounds.
     * @param x my x.
     */
    protected void paintMajorTickForHorizSlider(final Graphics g, final Rectangle tickBounds, final int x)
    {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);
        g.drawLine(x, theTickBuffer, x, theTickBuffer + tickLength - 1);
    }

    /**
     * {@inheritDoc} helper.
     *
     * @param g my graphics.
     * @param tickBounds my tickBounds.
     * @param y my y.
     */
    protected void paintMinorTickForVertSlider(final Graphics g, final Rectangle tickBounds, final int y)
    {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);

        if (ComponentUtil.isLeftToRight(slider))
        {
            g.drawLine(theTickBuffer, y, theTickBuffer + tickLength / 2 - 1, y);
        }
        else
        {
            // Right-to-left ticks start at 0 and ignore theTickBuffer, and their length is one
            // pixel longer than the left-to-right ones.
            g.drawLine(0, y, tickLength / 2, y);
        }
    }

    /**
     * {@inheritDoc} helper.
     *
     * @param g my graphics.
     * @param tickBounds my tickBounds.
     * @param y my y.
     */
    protected void paintMajorTickForVertSlider(final Graphics g, final Rectangle tickBounds, final int y)
    {
        g.setColor(slider.isEnabled() ? theTickColor : theDisabledColor);

        if (ComponentUtil.isLeftToRight(slider))
        {
            g.drawLine(theTickBuffer, y, theTickBuffer + tickLength - 1, y);
        }
        else
        {
            g.drawLine(0, y, tickLength, y);
        }
    }

    /**
     * A convenience class to handle rollover feedback on the slider.
     * <p/>
     * It sets the "componentMouseOver" and "componentPressed" client
     * properties on the slider depending on the mouse position relative
     * to the thumb.
     */
    public class RolloverHandler extends MouseInputAdapter
    {

        /**
         * {@inheritDoc}
         * <p/>
         * Entered: Delegate to the mouseMoved method.
         *
         * @param e my the source event
         */
        public void mouseEntered(final MouseEvent e)
        {
            // Entering updates the rollover state as if the mouse had moved to the entry point.
            mouseMoved(e);
        }

        /**
         * {@inheritDoc}
         * <p/>
         * Pressed: marks the thumb as pressed when the press is inside it.
         *
         * @param e my the source event
         */
        public void mousePressed(final MouseEvent e)
        {
            // A press outside the thumb, on the track, explicitly sets pressed to FALSE.
            slider.putClientProperty("componentPressed",
                                     thumbRect.contains(e.getPoint())
                                     ? Boolean.TRUE : Boolean.FALSE);
            slider.repaint(thumbRect);

        }

        /**
         * {@inheritDoc}
         * <p/>
         * Released: clears the pressed state.
         *
         * @param e my the source event
         */
        public void mouseReleased(final MouseEvent e)
        {
            slider.putClientProperty("componentPressed", Boolean.FALSE);
            // The whole slider is repainted so that the focus ring is also redrawn.
            slider.repaint();  // whole thing because of focus ring
        }

        /**
         * {@inheritDoc}
         * <p/>
         * Exited: clears the rollover and pressed states.
         *
         * @param e my the source event
         */
        public void mouseExited(final MouseEvent e)
        {
           slider.putClientProperty("componentMouseOver", Boolean.FALSE);
           slider.putClientProperty("componentPressed", Boolean.FALSE);
           slider.repaint(thumbRect);
        }

        /**
         * {@inheritDoc}
         * <p/>
         * Moved: Marks the thumb as rolled over when the mouse is in the
         * thumb's bounds, and false when in any other location.
         *
         * @param e the source event
         */
        public void mouseMoved(final MouseEvent e)
        {
            slider.putClientProperty("componentMouseOver", thumbRect.contains(e.getPoint()) ? Boolean.TRUE : Boolean.FALSE);
            slider.repaint(thumbRect);
        }
    }
}
