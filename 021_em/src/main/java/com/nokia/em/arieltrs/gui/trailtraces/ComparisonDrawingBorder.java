package com.nokia.em.arieltrs.gui.trailtraces;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This is the implementation for space character drawing in JxTraces received-text field.<br>
 * More in particular; Detects inequality position between
 * <code>expectedTrace</code> and <code>receivedTrace</code> text values.<br>
 * Furthermore this
 * <code>Border</code> implementation performs the actual painting of comparison marker at the
 * detect in-equality position.<br>
 * <br>
 * Notice that this feature is required only during <b>normal operation</b>.<br>
 * This operation should not came at the way of <b>commissioning</b> phase TRS-Traces GUI usage.
 */
public class ComparisonDrawingBorder
    implements Border, ChangeListener, DocumentListener
{
    /** Whitespace character that will be scrutinized / checked from the text value */
    private static final char SPACE_CHAR = ' ';

    /** Container panel, used for accessing expectedTraceTextValue */
    private final JxTracePanel myContainerPanel;
    /** Label for receivedTrace which will have this border */
    private final TracesPLabel myTracesLabel;

    /** Width of a character in current font of received traces label */
    private int myWidthOfChar;
    /** Height of a character in current font of received traces label */
    private int myHeightOfChar;

    /** Horizontal position where to draw comparison marker */
    private int myPosX;
    /** Vertical position where to draw comparison marker */
    private int myPosY;
    /** How wide comparison marker is drawn, in pixels */
    private int myDrawWidth;

    /** Border width sizes */
    private final Insets myBorderInsets;

    /**
     * Simple and reusable <code>Runnable</code> for calling actual <code>compareAndDraw()</code> method.
     * Invoke of this class will be performed via <code>EventQueue</code> of <code>javax.swing</code>
     * to ensure regular update representation.
     */
    private final RePainter myRePainter;

    /**
     * Flag for enabling / disabling of change monitoring.
     * If false then component wont trigger for redraw operations
     */
    private boolean myStartMonitoring;

    /** Original {@link Border}, so that it can be reused manually */
    private Border myOrigBorder;


    /**
     * Only way to create <code>ComparisonDrawingBorder</code> class.<br>
     * By design each JxTrace component have one instance of this class as a
     * {@link javax.swing.border.Border} element.<br>
     * 
     * @param parentPanel
     *            container from which this border is needed for comparing and rendering traces.
     */
    public ComparisonDrawingBorder( final JxTracePanel parentPanel )
    {
        // The panel must already have built its received label, since it is fetched a few lines
        // below.
        myContainerPanel = parentPanel;
        myRePainter = new RePainter();

        // leave space for drawn comparison marker from both sides
        myBorderInsets = new Insets( 0, 1, 6, 12 );

        // The border registers itself with both sources of change: scrolling of the received label
        // and edits of the expected text. Either one queues a new comparison.
        myTracesLabel = myContainerPanel.getReceivedLabel();
        myTracesLabel.addListenerForComparision( this );
        myContainerPanel.addExpectedTextFieldListener( this );

        // initialize all needed values for component,
        // and also perform one initial repaint
        updateFontCharacteristics();
        // This initial update is queued, but compareAndDraw returns at once until
        // startMonitoringChanges has been called. So no marker appears before monitoring starts.
        update();
    }


    /**
     * Perform an update operation for receivedTrace JxLabel.
     * This is performed via <code>EventQueue</code> of <code>javax.swing</code> package,
     * which will use given <code>RePainter</code> class for triggering
     * <code>compareAndDraw()</code> operation.
     */
    public final void update()
    {
        // Use default EventQueue for triggering delayed repaint operation,
        // so that all repaints are performed in the same (event dispatch) thread.
        SwingUtilities.invokeLater( myRePainter );
    }


    /**
     * Activates change monitoring for current receivedText field.
     */
    public final void startMonitoringChanges()
    {
        // After this, queued repaints really compare the texts. The flag is never cleared.
        myStartMonitoring = true;
    }


    /**
     * This is called by TracesPLabel.setBorder when another border arrives after this one is
     * installed. The given border is then painted underneath instead of replacing this one.
     */
    public void setBorder( final Border newBorder )
    {
        // store this new border as local variable,
        // to use it as background methods of this border
        myOrigBorder = newBorder;
    }


    /**
     * Method is called by container ({@link javax.swing.JComponent JComponent}'s
     * <code>paintBorder</code>
     * method), whenever this border needs to be (re-)painted to a container.<br>
     * In practice e.g. repaint operation of received JxTraces panel.<br>
     * Paints the original border, the comparison marker (if the traces differ)
     * and small marks for space characters of the received text.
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
    public final void paintBorder( final Component otherC,
                                   final Graphics g,
                                   final int x,
                                   final int y,
                                   final int width,
                                   final int height )
    {
        // Paint possible original border for correct look.
        if( null != myOrigBorder )
        {
            // The original border is painted first so that the marker and space marks are drawn on
            // top of it.
            myOrigBorder.paintBorder( otherC, g, x, y, width, height );
        }

        Color prevColor = g.getColor();

        // comparison marker is drawn in red
        g.setColor( Color.RED );
        // The metrics are re-read on every paint, so a font change takes effect without any
        // listener.
        updateFontCharacteristics();

        // A zero marker position means that no mismatch was detected.
        boolean tracesIdentical = ( myPosX == 0 );

        // draw comparison marker if two traces differ
        if( !tracesIdentical )
        {
            // The marker is drawn from values computed earlier by compareAndDraw on the event
            // thread. Painting does not compare the texts again.
            paintComparisionMarker( g );
        }
        // The warning icon follows whatever was last painted, and it is updated on every paint.
        // During commissioning the panel ignores the call.
        myContainerPanel.setTracesMismatched( !tracesIdentical );

        // draw marks for space characters
        g.setColor( Color.GRAY );

        // Each space is drawn at its character index times the width of a space. This lines up
        // only when every character is as wide as a space, as in a monospaced font.
        char[] rcvdChars = myTracesLabel.getText().toCharArray();
        for( int i = 0; i < rcvdChars.length; i++ )
        {
            if( SPACE_CHAR == rcvdChars[i] )
            {
                paintSpaceChar( g, i );
            }
        }

        // restore previous color of given Graphics object
        g.setColor( prevColor );

    }


    /**
     * Reporting the border as opaque tells Swing that it paints its whole area.
     */
    public final boolean isBorderOpaque()
    {
        return true;
    }


    /**
     * Returns reserved sizes for this Border to paint components.
     * 
     * @return reserved border sizes, which for sure are big enough for the drawn comparison marker.
     */
    public Insets getBorderInsets( final Component otherC )
    {
        // The same Insets instance is returned to every caller, so it must not be modified. The 6
        // px bottom and 12 px right leave room for the marker drawn below and beyond the text.
        return myBorderInsets;
    }


    // INTERFACE METHODS FROM javax.DocumentListener START

    /**
     * Called when the expected text document changes; triggers an update.
     */
    public void changedUpdate( final DocumentEvent e )
    {
        // Every document change only queues a comparison on the event thread. Each keystroke
        // queues one more run.
        update();
    }


    /**
     * Insertions in the expected text trigger the same queued comparison.
     */
    public void insertUpdate( final DocumentEvent e )
    {
        update();
    }


    /**
     * Removals in the expected text trigger the same queued comparison.
     */
    public void removeUpdate( final DocumentEvent e )
    {
        update();
    }


    // INTERFACE METHODS FROM javax.DocumentListener END

    // INTERFACE METHODS FROM javax.swing.event.ChangeListener START

    /**
     * Method is called whenever horizontal visibility of received traces label is changed.
     * In this case this change is wanted to be listened only for adjusting the comparison marker to
     * correct position.
     */
    public final void stateChanged( final ChangeEvent e )
    {
        // Scrolling moves the text under the marker, so the marker position is recomputed from
        // modelToView.
        update();
    }


    // INTERFACE METHODS FROM javax.swing.event.ChangeListener END

    /**
     * Detects possible difference between the expected text and the received text,
     * scrolls the received label to it and calculates the position of the comparison marker.
     * Does nothing if the font is not set or monitoring has not been started.
     */
    protected void compareAndDraw()
    {

        // Do nothing if font is not set or monitoring is not active.
        if( null == myTracesLabel.getFont() || !myStartMonitoring )
        {
            // When this returns early, the previous marker values are kept. If the texts matched
            // before, myPosX stays 0 and no marker is drawn.
            return;
        }

        String expectedStr = myContainerPanel.getExpectedText();
        String receivedStr = myTracesLabel.getText();

        // The expected text is the reference. An empty expected text gives -1, so no marker is
        // shown whatever was received.
        int inequalityPoint = getInequalityPoint( expectedStr, receivedStr );
        if( -1 != inequalityPoint )
        {
            // The rectangle is taken before scrolling. The marker x therefore comes from the
            // pre-scroll coordinates, while later paints subtract nothing for the scroll.
            Rectangle r1 = myTracesLabel.modelToView( inequalityPoint );

            // if given position failed, just ignore the request to scroll to it.
            if( null == r1 )
            {
                // When the position cannot be mapped, the old marker values and the old scroll
                // position are left unchanged.
                return;
            }

            // Beyond the first characters, scroll one character further so that
            // the mismatching character is fully visible.
            int maxRelevantPos = 15;
            // Past index 15, the next character is scrolled into view too, so the mismatching one
            // is not clipped at the edge. This applies only while index + 1 is still a valid model
            // position, meaning the index is below the received length.
            if( inequalityPoint > maxRelevantPos && inequalityPoint < receivedStr.length() )
            {
                Rectangle r2 = myTracesLabel.modelToView( inequalityPoint + 1 );
                myTracesLabel.scrollRectToVisible( r2 );
            }
            else
            {
                myTracesLabel.scrollRectToVisible( r1 );
            }

            // calculate marker position and size from the character size of current font
            myPosX = r1.x + 2;
            // The marker's base line sits 5 px below one line height, inside the 6 px bottom
            // inset. For example, a line height of 15 puts it at y = 20.
            myPosY = 5 + myHeightOfChar;

            // The marker width is the width of a space minus 3. For example, a 7 px space gives a
            // 4 px wide marker starting at r1.x + 2.
            myDrawWidth = myWidthOfChar - 3;
        }
        else
        {
            // no marker when traces are identical or expected text is empty
            myPosX = 0;
            // All three values are reset together, because paintBorder treats myPosX == 0 as "no
            // mismatch".
            myPosY = 0;
            myDrawWidth = 0;
        }
        myTracesLabel.repaint();
    }


    private void updateFontCharacteristics()
    {
        // The width of a space is used as the width of every character.
        FontMetrics fm = myTracesLabel.getFontMetrics( myTracesLabel.getFont() );
        myWidthOfChar = fm.charWidth( SPACE_CHAR );
        myHeightOfChar = fm.getHeight();
    }


    /**
     * Detects first position where left-side's character is not same as compared right-side's
     * character.<br>
     * Returns -1 if the given values are equal or if <code>firstTextValue</code> is empty,
     * 0 if <code>secondTextValue</code> is empty, and the length of the shorter value if one
     * value is a prefix of the other.
     * 
     * @param firstTextValue
     *            reference text value from mismatch position is checked
     * @param secondTextValue
     *            compared text value, which is checked against the <code>firstTextValue</code>
     *            text
     * @return first position of detected mismatch, or -1
     */
    private int getInequalityPoint( final String firstTextValue, final String secondTextValue )
    {
        // Both arguments must be non-null; an empty string is handled by the checks below.
        int len1 = firstTextValue.length();
        int len2 = secondTextValue.length();

        if( firstTextValue.equals( secondTextValue ) )
        {
            return -1;
        }
        else if( 0 == len1 )
        {
            // An empty expected text is treated as "no comparison" rather than as a mismatch.
            return -1;
        }
        else if( 0 == len2 )
        {
            // Received text that is empty while the expected text is not counts as a mismatch at
            // position 0.
            return 0;
        }

        int i;

        // get shorter length
        int shortestLen = len1 < len2 ? len1 : len2;
        for( i = 0; i < shortestLen; i++ )
        {
            if( secondTextValue.charAt( i ) != firstTextValue.charAt( i ) )
            {
                return i;
            }
        }
        // When one text is a prefix of the other, i equals the shorter length. For example, "abc"
        // against "abcd" gives 3.
        return i;
    }


    /**
     * Draw and paints comparison marker in the known position by using {@link #myPosX},
     * {@link #myPosY}
     * and {@link #myDrawWidth} values.
     * 
     * @param g
     *            graphics object where marker should be painted to
     */
    private void paintComparisionMarker( final Graphics g )
    {
        // Each pass narrows the line by one pixel at each end and lifts its end one pixel higher.
        // The result is a small wedge drawn upward from y. A width of 4 takes 3 passes.
        int x1 = myPosX;
        int x2 = myPosX + myDrawWidth;
        int y = myPosY;

        while( x2 >= x1 )
        {
            g.drawLine( x1++, y, x2--, y-- );
        }
    }


    /**
     * Draws a small mark to given position of the received text content.
     * 
     * @param g
     *            graphics object where marker should be painted to
     * @param index
     *            the whitespace character's index.
     */
    private void paintSpaceChar( Graphics g, final int index )
    {
        // magic '7' and '10' draws arc to up-bar nicely (fits to center of space char)
        g.drawArc( 7 + ( myWidthOfChar * index ) - myTracesLabel.getScrollOffset(), 10, 2, 2, 0, 360 );
    }


    /**
     * <code>Runnable</code> which triggers the comparison and redraw
     * of the received label.
     */
    protected final class RePainter
        implements Runnable
    {

        /**
         * This triggers instance of <code>ComparisonDrawingBorder</code> to
         * execute its' <code>compareAndDraw()</code> operation.<br>
         * 
         * @see java.lang.Runnable#run()
         */
        public void run()
        {
            compareAndDraw();
        }
    }


}
