package com.nokia.em.arieltrs.gui.trailtraces;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <code>Border</code> implementation which draws small marks for space characters
 * of a text field, on top of the text field's original border.
 */
public class SpaceDrawingBorder
    implements Border, DocumentListener
{
    /** Whitespace character that will be scrutinized / checked from the text value */
    private static final char SPACE_CHAR = ' ';

    /** Text field which will have this border */
    protected JTextField myTextField;

    /** Metrics of the current font of the text field */
    private FontMetrics myFontMetrics;

    /** Original {@link Border}, so that it can be reused manually */
    private Border myOrigBorder;

    /**
     * Simple and reusable <code>Runnable</code> for calling actual <code>repaint()</code> method.
     * Invoke of this class will be performed via <code>EventQueue</code> of <code>javax.swing</code>
     * to ensure regular update representation.
     */
    private final RePainter myRePainter;


    /**
     * Creates the border for the given text field and takes the field's current
     * border as the original border.
     * 
     * @param parentTextField
     *            text field whose space characters are drawn.
     */
    public SpaceDrawingBorder( final JTextField parentTextField )
    {
        myTextField = parentTextField;
        // The field's current border becomes the one painted underneath. This happens before
        // setPermanentBorder, so the look-and-feel border is kept.
        setBorder( myTextField.getBorder() );

        myRePainter = new RePainter();

        // Every edit queues a repaint, so the space marks follow the text.
        myTextField.getDocument().addDocumentListener( this );

        // initialize all needed values for component,
        // and also perform one initial repaint
        updateFontCharacteristics();
        update();
    }


    public void setBorder( final Border newBorder )
    {
        // store this new border as local variable,
        // to use it as background methods of this border
        myOrigBorder = newBorder;
    }


    // INTERFACE METHODS FROM javax.DocumentListener START

    /**
     * Called when the text document changes; triggers a repaint.
     */
    public void changedUpdate( final DocumentEvent e )
    {
        update();
    }


    public void insertUpdate( final DocumentEvent e )
    {
        update();
    }


    public void removeUpdate( final DocumentEvent e )
    {
        update();
    }


    // INTERFACE METHODS FROM javax.DocumentListener END

    /**
     * Method is called by container ({@link javax.swing.JComponent JComponent}'s
     * <code>paintBorder</code>
     * method), whenever this border needs to be (re-)painted to a container.<br>
     * Paints the original border and small marks for space characters of the text.
     * 
     * @param otherC
     *            Container component which this <code>Border</code> component is added to
     * @param g
     *            Graphics object which this <code>Border</code> component use while painting the
     *            actual border area
     * @param x
     *            the x coordinate of the otherC component's bounding rectangle
     * @param y
     *            the y coordinate of the otherC component's bounding rectangle
     * @param width
     *            the width of the otherC component's bounding rectangle
     * @param height
     *            the height of the otherC component's bounding rectangle
     * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int,
     *      int, int)
     */
    @Override
    public void paintBorder( final Component otherC,
                             final Graphics g,
                             final int x,
                             final int y,
                             final int width,
                             final int height )
    {
        // Paint possible original border for correct look.
        if( null != myOrigBorder )
        {
            // The original border is painted first, so that the marks appear on top of it.
            myOrigBorder.paintBorder( otherC, g, x, y, width, height );
        }

        Color prevColor = g.getColor();

        // space marks are drawn in gray
        g.setColor( Color.GRAY );

        // check if there are whitespaces in text
        updateFontCharacteristics();
        // Each mark's x position is the measured width of the text before the space.
        char[] txtChars = myTextField.getText().toCharArray();
        for( int i = 0; i < txtChars.length; i++ )
        {
            if( SPACE_CHAR == (txtChars[i]) )
            {
                paintSpaceChar( g, txtChars, i );
            }
        }

        // restore previous color of given Graphics object
        g.setColor( prevColor );

    }


    /**
     * Reporting the border as opaque tells Swing that it paints its whole area.
     */
    @Override
    public boolean isBorderOpaque()
    {
        return true;
    }


    /**
     * Returns reserved sizes for this Border to paint components.
     * 
     * @return insets of the original border, or empty insets if there is none.
     */
    @Override
    public Insets getBorderInsets( final Component otherC )
    {
        // let original border count its insets in
        if( null == myOrigBorder )
        {
            // Without an original border, the field has no insets at all.
            return new Insets( 0, 0, 0, 0 );
        }
        return myOrigBorder.getBorderInsets( otherC );
    }


    /**
     * Perform a repaint of the text field.
     * This is performed via <code>EventQueue</code> of <code>javax.swing</code> package,
     * which will use given <code>RePainter</code> class.
     */
    private void update()
    {
        // Use default EventQueue for triggering delayed repaint operation,
        // so that all repaints are performed in the same (event dispatch) thread.
        SwingUtilities.invokeLater( myRePainter );
    }


    private void updateFontCharacteristics()
    {
        myFontMetrics = myTextField.getFontMetrics( myTextField.getFont() );
    }


    /**
     * Draws a small mark to given position of <code>myTextField</code> text content.
     * 
     * @param g
     *            graphics object where marker should be painted to
     * @param text
     *            the characters of the text content.
     * @param index
     *            the whitespace character's index.
     */
    private void paintSpaceChar( final Graphics g, final char[] text, final int index )
    {
        // magic '7' and '10' draws arc to up-bar nicely (fits to center of space char)
        int textWidth = myFontMetrics.charsWidth( text, 0, index );
        g.drawArc( 7 + textWidth - myTextField.getScrollOffset(), 10, 2, 2, 0, 360 );
    }

    /**
     * Simple <code>Runnable</code> for calling actual <code>repaint()</code>
     * method for <code>SpaceDrawingBorder</code> class
     * 
     * @see java.lang.Runnable#run()
     */
    protected final class RePainter
        implements Runnable
    {

        /**
         * This triggers the text field of <code>SpaceDrawingBorder</code> to
         * execute its' <code>repaint()</code> operation.<br>
         * 
         * @see java.lang.Runnable#run()
         */
        public void run()
        {
            // Repainting the whole field also repaints this border, which redraws the marks.
            myTextField.repaint();
        }
    }


}
