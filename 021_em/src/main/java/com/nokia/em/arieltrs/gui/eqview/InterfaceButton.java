package com.nokia.em.arieltrs.gui.eqview;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A fixed-size button, 19 x 19 by default. Its model must stay a MissingToggleButtonModel, because
 * the missing state and the UI cast to it.
 */
public class InterfaceButton extends JButton implements AlarmHighlightable, Highlightable
{
    //----------------------------------------------------------------- Constants

    protected static final int DEFAULT_WIDTH = 19;

    protected static final int DEFAULT_HEIGHT = 19;

    //------------------------------------------------------------------ Instance

    /**
     * Contains the position.
     */
    private int myPosition;

    /**
     * Contains the <code>AlarmHighlightable</code> highlight, 0 when off.
     */
    private int myAlarmHighlightType = 0;

    /**
     * Changing this does not repaint by itself. See setHighlighted.
     */
    private boolean myIsHighlighted;

    /**
     * Contains the size.
     */
    private Dimension myFixedSize = new Dimension();

    /**
     * May be null, and then nothing is painted in the missing state.
     */
    private Icon myMissingIcon;

    private Icon myHighlightIcon;

    //----------------------------------------------------------- Constructor(s)

    /**
     * Creates a button with the default fixed size.
     */
    public InterfaceButton( )
    {
        setFixedSize( DEFAULT_WIDTH, DEFAULT_HEIGHT );
        // Replacing this with another model type makes setMissing, isMissing and the UI paint
        // throw ClassCastException.
        setModel( new MissingToggleButtonModel() );
    }

    //-------------------------------------------------------------------- Reset

    /**
     * Resets the state of this button to default. This is normally
     * used to prepare reuse of the instance.
     *
     */
    public void reset()
    {
        // Reset common stuff
        myPosition = 0;
        // 0 means no alarm highlight.
        myAlarmHighlightType = 0;
        myIsHighlighted = false;

        // Reset changable stuff
        setMissing(false);
        // The fixed size and the missing and highlight icons keep their values across reset.
        setEnabled( true );

        // Reset the UI
        setUI(InterfaceButtonUI.createUI(this));
    }

    //-------------------------------------------------------------- Position

    public void setPosition( int aPosition )
    {
        myPosition = aPosition;
    }

    //-------------------------------------------------------------- Position

    public int getPosition()
    {
        return myPosition;
    }

    //---------------------------------------------------------------- Fixed Size

    public void setFixedSize( int aWidth, int aHeight )
    {
        // Minimum, maximum and preferred are all equal, so layouts can neither stretch nor shrink
        // the button.
        myFixedSize.width = aWidth;
        myFixedSize.height = aHeight;

        setMinimumSize( myFixedSize );
        setMaximumSize( myFixedSize );
        setPreferredSize( myFixedSize );
        setSize( myFixedSize );
    }

    //---------------------------------------------------------------- Fixed Size

    public Dimension getFixedSize()
    {
        // A new object, so callers cannot alter the stored size.
        return new Dimension( myFixedSize.width, myFixedSize.height );
    }

    //---------------------------------------------------------------- Fixed Size

    public Dimension getFixedSize( Dimension aDimension )
    {
        // Fills the caller's Dimension to avoid an allocation. aDimension must not be null.
        aDimension.width = myFixedSize.width;
        aDimension.height = myFixedSize.height;

        return aDimension;
    }

    //------------------------------------------------------------ Missing Icon

    public Icon getMissingIcon()
    {
        return myMissingIcon;
    }

    //------------------------------------------------------------ Missing Icon

    public void setMissingIcon( Icon anIcon )
    {
        myMissingIcon = anIcon;
    }

    //---------------------------------------------------------- Highlight Icon

    public Icon getHighlightOverlayIcon()
    {
        return myHighlightIcon;
    }

    //---------------------------------------------------------- Highlight Icon

    public void setHighlightOverlayIcon( Icon anIcon )
    {
        myHighlightIcon = anIcon;
    }

    //----------------------------------------------------------------- Missing

    /**
     * Sets whether this button is shown as missing.
     *
     * @param aIsMissing <code>true</code> if missing.
     */
    public void setMissing(boolean aIsMissing)
    {
        ((MissingToggleButtonModel)getModel()).setMissing(aIsMissing);
    }

    //----------------------------------------------------------------- Missing

    /**
     * Returns whether this button is shown as missing.
     *
     */
    public boolean isMissing()
    {
        return ((MissingToggleButtonModel)getModel()).isMissing();
    }

    //--------------------------------------------------- AlarmHighlightable API

    public boolean isAlarmHighlighted()
    {
        // Any nonzero value counts, including ones the UI has no icon for.
        return myAlarmHighlightType != 0;
    }

    public int getAlarmHighlight()
    {
        return myAlarmHighlightType;
    }

    public void setAlarmHighlight( int anAlarmHighlightType )
    {
        myAlarmHighlightType = anAlarmHighlightType;
        // Repaints so the new alarm overlay shows at once.
        repaint();
    }

    //------------------------------------------------------------ Highlightable

    public boolean isHighlighted()
    {
        return myIsHighlighted;
    }

    public void setHighlighted( boolean aHighlight )
    {
        // No repaint here, so the caller must repaint to show the change.
        myIsHighlighted = aHighlight;
    }

    //------------------------------------------------------- JComponent Methods

    public String getUIClassID()
    {
        return "InterfaceButtonUI";
    } 

    public void updateUI()
    {
        // Always installs the shared InterfaceButtonUI, whatever the look and feel.
        setUI( InterfaceButtonUI.createUI( this ) );
    }
}
