package com.nokia.em.arieltrs.gui.trailtraces;

import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

/**
 * A read-only, styled label with methods for getting only required
 * <code>javax.swing.text.JTextComponent</code> API methods and possibilities.
 * 
 * @see ComparisonDrawingBorder
 */
public class TracesPLabel
    extends PStaticLabel
{
    /** Generated */
    private static final long serialVersionUID = 5953926976037997750L;


    public TracesPLabel()
    {
        super();
    }


    /**
     * Sets really fixed {@link javax.swing.border.Border} to this
     * component.<br>
     * Such Border is needed as <code>ComparisonDrawingBorder</code> shouldn't be override by Java
     * Swing LaF managers.
     * 
     * @param b
     *            <code>ComparisonDrawingBorder</code> given for permanent setting
     */
    public void setPermanentBorder( final ComparisonDrawingBorder b )
    {
        // This goes straight to the superclass, bypassing the override below, so this border
        // becomes the current border.
        super.setBorder( b );
    }


    /**
     * Returns the view rectangle of the given model position in the underlying text field,
     * or null if the position is not valid.
     * 
     * @param pos
     *            Position in the text model.
     */
    public Rectangle modelToView( final int pos )
    {
        try
        {
            // Positions are in the underlying text field's coordinates. An invalid position is
            // reported as null rather than as an exception.
            return getTextField().modelToView( pos );
        }
        catch( BadLocationException e )
        {
            // invalid position, no rectangle available
            return null;
        }
    }

    public int getScrollOffset()
    {
        return this.getTextField().getScrollOffset();
    }

    /**
     * Adds given listener to the underlying text field's horizontal visibility model.
     * By this way changes of the horizontally visible text are
     * listened by the calling <code>ComparisonDrawingBorder</code>.<br>
     * 
     * @param listener
     *            "calling" side for which an event is sent when the position changes
     */
    public void addListenerForComparision( final ChangeListener listener )
    {
        getTextField().getHorizontalVisibility().addChangeListener( listener );
    }


    /**
     * Overridden method for altering how borders are set to this component.
     * <p>
     * If a <code>ComparisonDrawingBorder</code> is already set, any other border given
     * (e.g. by LaF managers) is stored into it as its original border, so that the
     * comparison marker is always drawn above it.<br>
     * 
     * @param nolOuterBorder
     *            {@link javax.swing.border.Border} given by default Java Swing LaF managers.<br>
     *            or some other class which wants to border also here
     */
    @Override
    public void setBorder( final Border nolOuterBorder )
    {
        Border currentBorder = getBorder();

        // Once a comparison border is installed, any other border is passed into it as the border
        // to paint underneath. A new comparison border, or any border set while none is installed,
        // replaces the current one directly.
        if( (null != currentBorder)
            && !(nolOuterBorder instanceof ComparisonDrawingBorder)
            && (currentBorder instanceof ComparisonDrawingBorder) )
        {
            ((ComparisonDrawingBorder)currentBorder).setBorder( nolOuterBorder );
        }
        else
        {
            super.setBorder( nolOuterBorder );
        }
    }


    /**
     * Delegates scrolling to the underlying text field.
     * 
     * @param givenR
     *            rectangle to be made visible.
     */
    @Override
    public void scrollRectToVisible( Rectangle givenR )
    {
        // Scrolling acts on the inner text field, which fires the visibility change that the
        // comparison border listens to.
        getTextField().scrollRectToVisible( givenR );
    }


    /**
     * Returns <code>underlyingTextField.getFont()</code> operation.
     * 
     * @return current font of text field.
     */
    @Override
    public Font getFont()
    {
        // The font lives in the inner text field, so the font checks and metrics in
        // ComparisonDrawingBorder use the field's font.
        return getTextField().getFont();
    }


    @Override
    public void setFont( Font givenF )
    {
        getTextField().setFont( givenF );
    }

}
