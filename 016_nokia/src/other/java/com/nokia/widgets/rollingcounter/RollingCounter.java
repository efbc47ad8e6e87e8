/*
 * Holds the state of a counter widget that shows a numeric value from a RangeModel on a
 * horizontally scrolling drum, while RollingCounterUI does all painting and animation. Several
 * setters fire a property change named from the encoded NAMES table; the installed UI listens for
 * these to reset cached images or start a rolling animation. Value, minimum and maximum live in
 * the model, and setValue first wraps values above the maximum back into the range. The
 * constructor sets font, background and the bottom border, then installs a fresh UI that registers
 * itself as a property change listener.
 */
package com.nokia.widgets.rollingcounter;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.numberrangemodel.RangeModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 * RollingCounter, a widget for showing an integer value.
 *
 * The RollingCounter shows an integer value with help of a rolling drum. The input values, notches on the drum and
 * the limits of allowed values can be set to any values.
 */
public class RollingCounter<T extends Number> extends JComponent
{

    // Model for controlling number limits and value
    private RangeModel<T> model;

    /**
     * Built once per instance by createValueFormatter. setValueFormatter may replace it or set it
     * to null, in which case formatValue falls back to String.valueOf.
     */
    private InternationalFormatter valueFormatter = createValueFormatter();

    // Spacing between notches in pixels
    private int stepSpacing = 100;

    // Step of the input values, i.e. minimum distance between input values
    private Number step;

    // Icon for showing the icon below the values
    private Icon icon = null;

    // Whether the rolling speed follows the time between value changes
    private boolean interpolateRollingSpeed = true;

    /**
     * These flags control three things: whether the UI draws formatted labels under each column,
     * whether it draws the pointer arrows in the frame, and whether setValue wraps values above
     * the maximum.
     */
    private boolean paintLabels = true, showPointer = true, wrapOnOverflow = true;

    /**
     * Vertical padding in pixels. The UI adds it above the label baseline and counts it twice in
     * the preferred height.
     */
    private int innerMargin = 16;

    public static boolean sharedFlag = false;
    /**
     * With circleProjection the UI paints a wider strip and bends it through a ProjectionFilter.
     * dimmedEdges adds edge gradients to the frame, and animateBackwardRolling lets the animation
     * step in the negative direction.
     */
    private boolean circleProjection = true, dimmedEdges = true, animateBackwardRolling = false;

    // Property names and the font key, stored encoded
    private static final String[] NAMES = {
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" )
    };

    /**
     * Each character is XORed with one of five fixed keys, chosen by its index modulo 5. Because
     * XOR is its own inverse, the same routine also encodes. The result is interned, so equal
     * names share one instance.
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
                    key = 60;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A constructor for RollingCounter initializing it with the limits (minimum, maximum), an initial value and a step
     *
     * @param model Model of the widget, including limits (minimum, maximum), an initial value
     * @param step Step between values, i.e. the size of steps for rolling counter
     */
    public RollingCounter(RangeModel<T> model, Number step)
    {
        boolean flag = sharedFlag;
        this.model = model;
        this.step = step;

        // UIManager.getFont returns null when the NAMES[3] key holds no Font, and deriveFont would
        // then throw a NullPointerException. The font found is enlarged to 22 points.
        setFont(UIManager.getFont(NAMES[3]).deriveFont(22f));
        setBackground(Color.WHITE);
        setBorder( new UnderlineBorder() );
        // JComponent's own constructor does not call updateUI, so the UI is installed explicitly
        // here, after font, background and border are in place.
        updateUI();
        if (WidgetConfig.tickCount != 0)
        {
            sharedFlag = !flag;
        }
    }

    /*
     *   (non-Javadoc)
     * @see javax.swing.JComponent#updateUI()
     */
    public void updateUI()
    {
        // A new RollingCounterUI is always installed rather than one looked up from UIManager, so
        // look-and-feel changes keep this UI. setUI uninstalls the previous UI, which stops its
        // timer and removes its listener.
        setUI(new RollingCounterUI<T>());
    }

    public RollingCounterUI getCounterUI()
    {
        // The cast throws ClassCastException if a different ComponentUI was installed through
        // setUI.
        return (RollingCounterUI)ui;
    }

    public boolean isCircleProjection()
    {
        return circleProjection;
    }


    /**
     * firePropertyChange for booleans sends nothing when the old and new values are equal, so
     * repeated calls with the same value are silent.
     */
    public void setCircleProjection(boolean circleProjection)
    {
        boolean oldValue = this.circleProjection;
        this.circleProjection = circleProjection;
        firePropertyChange(NAMES[1], oldValue, circleProjection);
    }



    public boolean isDimmedEdges()
    {
        return dimmedEdges;
    }

    /**
     * Fires no event; the flag only affects later setValue calls.
     */
    public void setWrapOnOverflow(boolean wrapOnOverflow)
    {
        this.wrapOnOverflow = wrapOnOverflow;
    }

    public void setDimmedEdges(boolean dimmedEdges)
    {
        boolean oldValue = this.dimmedEdges;
        this.dimmedEdges = dimmedEdges;
        firePropertyChange(NAMES[4], oldValue, dimmedEdges);
    }


    public void setPaintLabels(boolean paintLabels)
    {
        boolean oldValue = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(NAMES[7], oldValue, paintLabels);
    }


    public boolean isPaintLabels()
    {
        return paintLabels;
    }

    public void setShowPointer(boolean showPointer)
    {
        boolean oldValue = this.showPointer;
        this.showPointer = showPointer;
        firePropertyChange(NAMES[0], oldValue, showPointer);
    }


    public boolean isShowPointer()
    {
        return showPointer;
    }

    /**
     * Fires no event; the UI reads this flag each time a value change arrives.
     */
    public void setInterpolateRollingSpeed(boolean interpolateRollingSpeed)
    {
        this.interpolateRollingSpeed = interpolateRollingSpeed;
    }

    public boolean isInterpolateRollingSpeed()
    {
        return interpolateRollingSpeed;
    }

    /**
     * Sets the Icon painted at each step of the drum.
     *
     * @param icon Icon to show inside the RollingCounter
     */
    public void setIcon(Icon icon)
    {
        Icon oldValue = this.icon;
        this.icon = icon;
        firePropertyChange(NAMES[6], oldValue, icon);
    }


    public Icon getIcon()
    {
        return icon;
    }


    /**
     * Hook for choosing an icon per drum value; here every value gets the same icon. The UI calls
     * it for each drawn column, and once with the minimum to size its preferred height.
     */
    public Icon getIconForValue( double value )
    {
        return getIcon();
    }


    /**
     * Set spacing between two ticks (notches) on a drum on screen.
     *
     * @param stepSpacing Spacing
     */
    public void setStepSpacing(int stepSpacing)
    {
        // No event, layout or repaint is triggered; the spacing takes effect at the next paint or
        // size query.
        this.stepSpacing = stepSpacing;
    }

    public int getStepSpacing()
    {
        return stepSpacing;
    }


    public void setValueFormatter(InternationalFormatter valueFormatter)
    {
        // Stored without an event; null is allowed and makes formatValue print the raw double.
        this.valueFormatter = valueFormatter;
    }


    /**
     * The old value is read before the model is changed. Listeners receive the previous value and
     * the wrapped new one, and nothing is sent when the two are equal and non-null. The raw cast
     * is needed because the wrapped value is passed as a Number.
     */
    public void setValue( T value )
    {
        Number oldValue = model.getValue();
        Number newValue = wrapValue(value);
        ((RangeModel)model).setValue( newValue );

        firePropertyChange(NAMES[5], oldValue, newValue);
    }

    /**
     * Only values above the maximum are wrapped; values below the minimum pass through unchanged.
     * Whole multiples of (max - min), counted from min, are removed. For min 0, max 10 and value
     * 23: count = floor(23 / 10) = 2, so the result is 3. Value 30 gives 0.
     */
    private T wrapValue(T value)
    {
        double current = value.doubleValue();
        double max = model.getMaximum().doubleValue();
        if (wrapOnOverflow && current > max)
        {
            double min = model.getMinimum().doubleValue();
            double dif = max - min;
            double count = Math.floor((current - min) / dif);
            double newValue = current - count * dif;
            return toSameType(value, newValue);
        }
        return value;
    }

    /**
     * Boxes the double back into the sample's Number subclass so the model keeps the type it was
     * given. Integral types are truncated by the cast, so 3.7 becomes Integer 3. Any other
     * subclass falls back to Double, and the final cast is unchecked.
     */
    private T toSameType(T sample, double value)
    {
        Number result;
        if (sample instanceof Integer)
        {
            result = Integer.valueOf((int) value);
        }
        else if (sample instanceof Long)
        {
            result = Long.valueOf((long) value);
        }
        else if (sample instanceof Short)
        {
            result = Short.valueOf((short) value);
        }
        else if (sample instanceof Byte)
        {
            result = Byte.valueOf((byte) value);
        }
        else if (sample instanceof Float)
        {
            result = Float.valueOf((float) value);
        }
        else
        {
            result = Double.valueOf(value);
        }
        return (T) result;
    }


    public void setAnimateBackwardRolling(boolean animateBackwardRolling)
    {
        this.animateBackwardRolling = animateBackwardRolling;
    }


    public boolean isAnimateBackwardRolling()
    {
        return animateBackwardRolling;
    }

    /**
     * Format a value for showing on a drum.
     *
     * If ParseExceptions occur, the parameter is just printed, without formatting.
     *
     * @param value Double value to be formatted
     */
    public String formatValue( double value )
    {
        try
        {
            if (valueFormatter == null)
            {
                return String.valueOf(value);
            }
            // valueToString receives a boxed Double. With the default formatter, 2.6 is shown as
            // "3" because no fraction digits are allowed.
            return valueFormatter.valueToString(value);
        }
        catch( ParseException ex )
        {
            return String.valueOf(value);
        }
    }

    public T getValue()
    {
        return getModel().getValue();
    }

    private RangeModel<T> getModel()
    {
        return model;
    }


    /**
     * NumberFormat.getInstance uses the default locale. With zero fraction digits and grouping
     * off, 12345.4 is formatted as "12345", with no separators.
     */
    private static NumberFormatter createValueFormatter()
    {
        NumberFormat en = NumberFormat.getInstance();
        en.setMaximumFractionDigits(0);
        en.setGroupingUsed(false);
        return new NumberFormatter(en);
    }

    public Number getStep()
    {
        return step;
    }

    public T getMinimum()
    {
        return getModel().getMinimum();
    }

    /**
     * The old minimum is read from the model before it is replaced, and both values are sent with
     * the NAMES[2] event.
     */
    public void setMinimum( T value )
    {
        Number oldValue = getModel().getMinimum();
        getModel().setMinimum( value );
        firePropertyChange(NAMES[2], oldValue, value);
    }


    public Number getMaximum()
    {
        return getModel().getMaximum();
    }


    /**
     * Unlike the boolean setters, this one fires no event. It calls revalidate and repaint itself,
     * but only when the margin actually changes, because the margin affects both the preferred
     * size and the label baseline.
     */
    public void setInnerMargin(int innerMargin)
    {
        int oldMargin = this.innerMargin;
        this.innerMargin = innerMargin;
        if (oldMargin != innerMargin)
        {
            revalidate();
            repaint();
        }
    }


    public int getInnerMargin()
    {
        return innerMargin;
    }


    /**
     * Same pattern as setMinimum: the old maximum is read before the model changes, then NAMES[8]
     * is fired.
     */
    public void setMaximum( T value )
    {
        Number oldValue = getModel().getMaximum();
        getModel().setMaximum( value );
        firePropertyChange(NAMES[8], oldValue, value);
    }



    /**
     * <p>
     *
     * Simple underline border.
     *
     * <p>
     */
    private static class UnderlineBorder extends AbstractBorder
    {
        /**
         * Built once when the class loads and shared by every border instance.
         */
        private static Color[] lineColors = { GraphicsUtil.withAlpha( Color.BLACK, 4 ),
            GraphicsUtil.withAlpha( Color.BLACK, 5 ),
            GraphicsUtil.withAlpha( Color.BLACK, 5 ),
            GraphicsUtil.withAlpha( Color.BLACK, 3 )
        };

        public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
        {
            boolean flag = RollingCounter.sharedFlag;
            g.setColor( lineColors[0] );
            g.drawLine( x + 50, height - 3, width - 50, height - 3 );

            g.setColor( lineColors[1] );
            g.drawLine( x + 22, height - 3, width - 22, height - 3 );

            g.setColor( lineColors[2] );
            g.drawLine( x + 31, height - 2, width - 31, height - 2 );

            g.setColor( lineColors[3] );
            g.drawLine( x + 36, height - 1, width - 36, height - 1 );

            if ( flag )
            {
                WidgetConfig.tickCount++;
            }
        }

        /**
         * Fills the caller's Insets in place and returns it. Only the 3 bottom rows the lines use
         * are reserved, so the UI's painting area ends just above the underline.
         */
        public Insets getBorderInsets( Component c, Insets insets)
        {
            insets.top = insets.left = insets.right = 0;
            insets.bottom = 3;
            return insets;
        }

        public Insets getBorderInsets( Component c )
        {
            // A fresh Insets is allocated on each call, because the two-argument form writes into
            // whatever object it is given.
            return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
        }
    }


}
