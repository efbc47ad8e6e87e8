/*
 * Paints a RollingCounter as a strip of labeled columns, one per step, scrolled so the current
 * value sits in the middle, and animates changes with a Swing timer. A property change from the
 * counter sets the animation's start position and per-tick step. Each timer tick moves position
 * toward the target and repaints, and paint uses that position while the timer runs, otherwise the
 * position of the model value. Painting goes into a reused off-screen buffer, is optionally bent
 * by a ProjectionFilter, and is then covered by a cached frame image holding the border and
 * pointer arrows.
 */
package com.nokia.widgets.rollingcounter;

import com.nokia.laf.Flags;
import com.nokia.laf.painters.ProjectionFilter;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.DoubleUtil;
import com.nokia.widgets.util.IconUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;

/**
 * <p>
 *
 * Default UI implementation for RollingCounter.
 * <p>
 *
 * @see RollingCounter
 */
public class RollingCounterUI<T extends Number> extends ComponentUI implements ActionListener, PropertyChangeListener
{
    /**
     * Pixels the position moves per timer tick, set in propertyChange. It can be negative only
     * when backward rolling is enabled, and it can be 0 for very short moves.
     */
    private int scrollStep = 3;
    /**
     * Ticks every 6 ms with this UI as listener; propertyChange may change the delay when speed
     * interpolation is on.
     */
    private Timer timer = new Timer(6, this);
    private RollingCounter<T> counter;
    private Color[] gradientColors;
    private Color[] edgeColors;
    /**
     * position is the drum coordinate shown at the centre while animating, and stays -1 until the
     * first animated change. bufferHeight records the buffer height the current shadowPainter was
     * built for.
     */
    private int position = -1, bufferHeight;
    /**
     * Time in milliseconds of the previous animated change. 0 means no change yet, which leaves
     * the first change at the timer's existing delay.
     */
    private double lastChangeTime;
    /**
     * buffer holds the drum strip and is redrawn on every paint. borderBuffer caches the frame and
     * is rebuilt only when its size changes or propertyChange clears it.
     */
    private BufferedImage buffer;
    private BufferedImage borderBuffer;
    private static ArrowIcon topPointer;
    private static ArrowIcon bottomPointer;
    private ProjectionFilter shadowPainter;
    private static Color borderColor, baseColor;

    // Property names, stored encoded
    private static final String[] NAMES = {
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" )
    };

    /**
     * The pointer arrows and colors are created once per class and shared by all counters.
     */
    static
    {
        borderColor = Color.decode( decode( "" ) );
        topPointer = new ArrowIcon( 10, 5, new Color(0, 0, 200, 50) );
        bottomPointer = new ArrowIcon( 10, 5, new Color(0, 0, 200, 50), 1 );

        baseColor = new Color( 18, 65, 145 );
    }

    /**
     * Same XOR scheme as in RollingCounter but with a different key set, so the two NAMES tables
     * are decoded independently.
     */
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Builds per-instance color pairs from baseColor. gradientColors, with levels 18 and 255, mask
     * the projected strip, and edgeColors, with levels 60 and 0, shade the sides of the frame.
     */
    public RollingCounterUI()
    {
        gradientColors = new Color[] {
            GraphicsUtil.withAlpha( baseColor, 18 ),
            GraphicsUtil.withAlpha( baseColor, 255 )
        };
        edgeColors = new Color[] {
            GraphicsUtil.withAlpha( baseColor, 60 ),
            GraphicsUtil.withAlpha( baseColor, 0 )
        };
    }

    /*
     *   (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
     */
    public void installUI(JComponent component)
    {
        // The stored counter is read by every later paint and event method. The raw cast throws
        // for any other component type.
        counter = (RollingCounter)component;
        timer.setRepeats(true);
        super.installUI(component);
        counter.addPropertyChangeListener( this );
    }


    /*
     *   (non-Javadoc)
     * @see javax.swing.plaf.ComponentUI#uninstallUI(javax.swing.JComponent)
     */
    public void uninstallUI(JComponent component)
    {
        // The timer is stopped and the listener removed before counter is cleared, because both
        // actionPerformed and propertyChange dereference counter.
        super.uninstallUI(component);
        timer.stop();
        counter.removePropertyChangeListener( this );
        counter = null;
    }


    /**
     * The background is filled first, then the drum strip, and the cached frame last, so the
     * border and pointers are drawn over the labels.
     */
    public void paint(Graphics g, JComponent component)
    {
        GraphicsUtil.enableAntialiasing( g );
        Insets insets = component.getInsets();
        int w = counter.getWidth() - ( insets.left + insets.right ),
        h = counter.getHeight() - ( insets.top + insets.bottom );

        g.setColor(counter.getBackground());
        g.fillRoundRect( insets.left, insets.top, w, h, 20, 20 );

        paintCounter( g, insets.top, insets.left, w, h  );

        paintFrame( g, insets, w, h );
    }


    /**
     * The frame image is rebuilt only when the content size changes. Option changes reach it
     * through propertyChange setting borderBuffer to null.
     */
    private void paintFrame( Graphics g, Insets insets, int w, int h )
    {
        if ( borderBuffer == null || borderBuffer.getWidth() != w || borderBuffer.getHeight() != h )
        {
            borderBuffer = IconUtils.createImage( w, h );
            Graphics2D g2 = borderBuffer.createGraphics();
            GraphicsUtil.enableAntialiasing( g2 );
            if ( counter.isDimmedEdges() )
                paintEdges(g2, edgeColors, w + 1, h + 1);
            g2.setColor(borderColor);
            g2.drawRoundRect(0, 0, w - 1, h - 1, 20, 20);
            if (counter.isShowPointer())
                paintPointers(g2, w, h);
            g2.dispose();
        }
        g.drawImage( borderBuffer, insets.left, insets.top, null );
    }

    /**
     * Both arrows are centred horizontally using the top arrow's size. The top arrow starts 2 px
     * above the image and the bottom one ends 1 px past it, so each is slightly clipped.
     */
    private void paintPointers( Graphics2D g, int w, int h )
    {
        topPointer.paintIcon(counter, g, w / 2 - topPointer.getIconWidth() / 2, -2);
        bottomPointer.paintIcon( counter, g, w / 2 - topPointer.getIconWidth() / 2, h - topPointer.getIconHeight() + 1 );
    }


    private void paintCounter(Graphics g, int insetsTop, int insetsleft, int w, int h)
    {
        boolean flag = RollingCounter.sharedFlag;
        // mod is the flat middle width, a third of w, and a is half of the remaining width, used
        // as the radius of each curved side. A half circle of radius a has arc length a*pi and
        // spans 2a, so the strip is made that much wider before bending. For w = 300: mod = 99, a
        // = 100.5 and regionW = 414.
        int mod = (int)(0.33 * w);

        GraphicsUtil.disableAntialiasing( g );
        Flags.applyRenderingHints( g );
        g.setColor(counter.getForeground());
        Font font = counter.getFont();
        g.setFont(font);

        double a = 0.5 * (w - mod);
        int regionW = counter.isCircleProjection() ? (int)(a * Math.PI + mod) : w;
        Graphics2D g2;
        // A buffer of matching size is reused: it is cleared to transparent with
        // AlphaComposite.Clear and the previous composite is restored.
        if ( needsNewBuffer( h, regionW ) )
        {
            buffer = IconUtils.createImage( regionW, h );
            g2 = buffer.createGraphics();
        }
        else
        {
            g2 = buffer.createGraphics();
            Composite c = g2.getComposite();
            g2.setComposite(AlphaComposite.Clear);
            g2.fillRect( 0, 0, buffer.getWidth(), buffer.getHeight());
            g2.setComposite(c);
        }

        Insets insets = counter.getInsets();
        g2.setFont(font);
        g2.setColor(counter.getForeground());
        // The label baseline sits innerMargin below the top inset, plus the font size minus 2.
        int baseline = insets.top + counter.getInnerMargin() + font.getSize() - 2;
        FontMetrics metrics = g2.getFontMetrics();


        // While the timer runs, the animated position is shown; otherwise the position is computed
        // from the model value.
        int currentPosition = timer.isRunning() ? position : valueToPosition(counter.getValue().doubleValue());
        // startX and endX are the drum coordinates at the strip's left and right edges.
        int startX = currentPosition - (regionW / 2),
        endX = currentPosition + regionW / 2;
        Flags.applyRenderingHints( g2 );
        GraphicsUtil.disableAntialiasing( g2 );
        // Translate so that the current position value is in the middle of the projection.
        g2.translate(-currentPosition + regionW / 2., 0);
        // One extra column beyond each edge is drawn so that partly visible labels appear. The
        // index is clamped at 0 because no column lies below the minimum. With spacing 100, startX
        // 250 and endX 664, columns 1 to 7 are drawn.
        int startIndex = Math.max(0, toColumn(startX) - 1);
        int endIndex = toColumn(endX) + 1;
        // Column i shows min + i * step and is centred at (i + 1) * spacing, matching
        // valueToPosition, which places min at spacing.
        double value = counter.getMinimum().doubleValue() + startIndex * counter.getStep().doubleValue();
        boolean paintLabels = counter.isPaintLabels();
        for (int i = startIndex; i <= endIndex; i++)
        {
            int tilt = (i + 1) * counter.getStepSpacing();

            if ( paintLabels )
            {
                String str = counter.formatValue(value);
                // The label is centred on its column by subtracting half of its measured width.
                g2.drawString(str, (int)(tilt - (metrics.getStringBounds(str, g2).getWidth() / 2f)), baseline);
            }

            Icon ic = counter.getIconForValue(value);
            if (ic != null)
            {
                // The icon goes 6 px below the label baseline, or is centred vertically when
                // labels are off.
                ic.paintIcon(counter, g2, tilt - ic.getIconWidth() / 2, paintLabels ? baseline + 6 : h/ 2 - ic.getIconHeight()/2);
            }
            value += counter.getStep().doubleValue();
            if ( flag )
                break;
        }
        // Translate back
        g2.translate(+currentPosition - regionW / 2, 0);

        // Change how new pixels are combined with existing pixels,
        // AlphaComposite.DstIn means that existing pixels are multiplied with the alpha values of the new pixels
        GraphicsUtil.enableAntialiasing( g2 );
        // DstIn scales the existing pixels by the alpha of what is painted next, so the gradient
        // fades the labels toward the sides rather than adding color.
        g2.setComposite(AlphaComposite.DstIn);
        if ( counter.isCircleProjection() )
            paintEdges( g2, gradientColors, regionW, h );

        buffer.flush();
        g2.dispose();

        if ( counter.isCircleProjection() )
        {
            // The filter is rebuilt only when the radius, flat width or buffer height changes. The
            // 0.01 tolerance absorbs rounding in the doubles.
            if ( shadowPainter == null || !DoubleUtil.nearlyEqual( a, shadowPainter.getRadius(), 0.01 )
                || !DoubleUtil.nearlyEqual( mod, shadowPainter.getFlatWidth(), 0.01 )
                || buffer.getHeight() != bufferHeight )
            {
                shadowPainter = new ProjectionFilter( a, mod );
                bufferHeight = buffer.getHeight();
            }
            ((Graphics2D)g).drawImage( buffer, shadowPainter, insetsleft, insetsTop );
            if ( !flag )
                return;
        }
        // Without projection, the strip is copied unfiltered.
        g.drawImage( buffer, insetsleft, insetsTop, null );
    }

    /**
     * Returns true if new buffer should be allocated
     */
    private boolean needsNewBuffer( int h, int regionW )
    {
        return buffer == null || buffer.getWidth() != regionW || buffer.getHeight() != h;
    }


    /**
     * Maps a value linearly so that min lands at spacing and each step adds one spacing; bias2
     * counts the columns from min to max inclusive. For min 0, max 100, step 10, spacing 100 and
     * value 30: bias2 = 11, giving 100 + 10 * 100 / 100 * 30 = 400, the centre of column 3.
     */
    private int valueToPosition(double value)
    {
        double step = counter.getStep().doubleValue();
        double min = counter.getMinimum().doubleValue();
        double max = counter.getMaximum().doubleValue();
        int spacing = counter.getStepSpacing();
        int bias2 = (int)(Math.floor((max - min) / step) + 1);
        return spacing + (int)((bias2 - 1) * spacing / (max - min) * (value - min));
    }


    /**
     * Uses floor rather than truncation, so negative x maps to negative columns; -50 with spacing
     * 100 gives -1.
     */
    private int toColumn(double x)
    {
        int spacing = counter.getStepSpacing();
        return (int)Math.floor(x / spacing);
    }

    /**
     * A third of the width on each side is filled with the gradient. The right side swaps the two
     * colors so that it mirrors the left.
     */
    private void paintEdges(Graphics g, Color[] gradient, int width, int height)
    {
        int mod = width / 3;
        Shape leftShape = GraphicsUtil.createShape( counter, 0, 0, mod, height, 22, 3, false );
        Shape rightShape = GraphicsUtil.createShape( counter, width - mod - 1, 0, mod + 1, height, 22, 7, false);

        BackgroundPainter.paintGradient(counter, g, gradient, leftShape);
        BackgroundPainter.paintGradient(counter, g, new Color[] { gradient[1], gradient[0] }, rightShape);
    }


    /**
     * Height is twice innerMargin, plus the font size when labels are on, plus the icon height and
     * 2 when the minimum value has an icon. Width fits two columns, and border insets are added.
     * With margin 16, a 22 pt font, no icon, spacing 100 and a 3 px bottom inset, the result is
     * 200 x 57.
     */
    public Dimension getPreferredSize(JComponent component)
    {
        Font font = counter.getFont();

        int h = counter.getInnerMargin() * 2;
        if ( counter.isPaintLabels() )
            h += font.getSize();

        Icon icon = counter.getIconForValue( counter.getMinimum().doubleValue() );
        if ( icon != null )
            h += icon.getIconHeight() + 2;
        int width = 2 * counter.getStepSpacing();

        Insets insets = component.getInsets();
        if ( insets != null )
        {
            width += insets.left + insets.right;
            h += insets.top + insets.bottom;
        }

        return new Dimension(width, h);
    }


    /*
     *   (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        boolean flag = RollingCounter.sharedFlag;
        Number value = counter.getValue();
        if (scrollStep > 0)
        {
            if (position + scrollStep < valueToPosition(value.doubleValue()))
            {
                position += scrollStep;
                if ( !flag )
                {
                    counter.repaint();
                    return;
                }
            }
            timer.stop();

            if ( !flag )
            {
                counter.repaint();
                return;
            }
        }

        // The backward branch runs only when backward rolling is enabled. A zero step, or a
        // negative one without that option, stops the timer at once.
        if (counter.isAnimateBackwardRolling() && scrollStep < 0)
        {
            if (position + scrollStep > valueToPosition(value.doubleValue()))
            {
                position += scrollStep;
                if ( flag )
                    timer.stop();
            }
            else
                timer.stop();
        }
        else
            timer.stop();
        counter.repaint();
    }

    /*
     *   (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // The animation starts from the old value's position. With interpolation, the step is a
        // third of the distance; otherwise it is at least 3 px, or distance / 40 beyond 120 px.
        // For a move from 0 to 1200 px, the interpolated step is 400 and the plain step is 30.
        if (NAMES[2].equals(event.getPropertyName()))
        {
            position = valueToPosition(((Number)event.getOldValue()).doubleValue());
            int newPosition = valueToPosition(((Number)event.getNewValue()).doubleValue());
            // Without backward rolling, the distance is made non-negative, so scrollStep never
            // goes negative.
            int delta = counter.isAnimateBackwardRolling() ? (newPosition - position) : Math.abs(newPosition - position);

            double speed = delta >= 0 ? Math.max(3, delta / 40d) : Math.min(-3, delta / 40d);

            scrollStep = (int)(counter.isInterpolateRollingSpeed() ? (delta / 3d) : speed);
            long changeTime = System.currentTimeMillis();
            double dt = changeTime - lastChangeTime;
            // With interpolation, the delay becomes a third of the time since the previous change,
            // so about three ticks span the gap between changes; changes 300 ms apart give a 100
            // ms delay. The first change keeps the current delay.
            if (counter.isInterpolateRollingSpeed() && lastChangeTime > 0)
            {
                timer.setDelay((int)(dt / 3));
            }
            lastChangeTime = changeTime;
            // restart begins ticking again even if an earlier animation was still running, now
            // from the new start position.
            timer.restart();
        }
        // For these events the projection filter is dropped, to be rebuilt on the next paint, and
        // the component is relaid out.
        if (NAMES[4].equals(event.getPropertyName()) || NAMES[5].equals(event
                    .getPropertyName()) || NAMES[0].equals(event.getPropertyName()) || NAMES[6].equals(
                event.getPropertyName()))
        {
            shadowPainter = null;
            if (NAMES[3].equals(event.getPropertyName()))
            {
                buffer = null;
                borderBuffer = null;
            }
            counter.revalidate();
            counter.repaint();
        }
        // For this event only the cached frame image needs rebuilding.
        if (NAMES[1].equals(event.getPropertyName()))
        {
            borderBuffer = null;
            counter.revalidate();
            counter.repaint();
        }
    }
}
