package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.UnitModel;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

/**
 * UI for ModuleSFNANT.
 */
public class ModuleSFNANTUI extends ModuleUI {

    /** The one and only ModuleSFNANTUI */
    private static final ModuleSFNANTUI THE_UI = new ModuleSFNANTUI();

    /**
     * Returns an instance of the UI delegate for the specified component.
     * This method is required by the Swing architecture.
     *
     * @param com the component where this UI delegate is going to be set
     */
    public static ComponentUI createUI( JComponent com ) {
        // All components share one stateless delegate, so per-component data must come from
        // getObject() at paint time, not from fields set per component.
        return THE_UI;
    }


    /**
     * Gets the UI component this UI is handling.
     *
     * @return the UI component
     */
    protected ModuleSFNANT getObject() {
        return ( ModuleSFNANT )super.getObject();
    }

    /**
     * Paints the module text with antialiasing.
     */
    protected void drawText() {
        // Antialiasing is switched on only around the name and then turned off, so other painting
        // is unaffected.
        setAnti( true );
        drawName();
        setAnti( false );
    }

    /**
     * Draws the module label, i.e., the unit number.
     */
    protected void drawName() {
        ModuleSFNANT sfnant = getObject();
        if ( sfnant == null ) {
            return;
        }
        UnitModel unit = sfnant.getHwModel();
        if ( unit == null ) {
            return;
        }
        String number =  String.valueOf(
                unit.getNumber() );
        myGrp.setColor( getFontColor() );
        int x = Tools.GAP_6PX;
        // The number baseline is 5 px below the midline, so the text sits roughly centred on it.
        paintText( number, x, getMidLine() + 5 );

    }

    /**
     * Returns the horizontal line that splits the object into top and bottom halves.
     *
     * @return the y coordinate that splits the object into top and bottom sub areas.
     */
   public int getMidLine() {
        Insets inset = SizeUtils.getBorderInsets();
        // This is the centre of the area inside the border. For example, height 40 with insets 2
        // and 2 gives (40-2-2)/2+2 = 20.
        return ( myRect.height - inset.top - inset.bottom ) / 2 + inset.top;
    }

    /**
     * Returns the position for module's icon with the ID.
     *
     * @param iconID  the unique icon ID.
     * @param icon  the icon for which position is returned.
     * @return the positionfor module's icon with the ID.
     */
    @Override
    protected Point getIconPosition( int iconID, Icon icon ) {
        if ( icon == null ) {
            return null;
        }
        if ( getObject() == null || getObject().getHwModel() == null ) {
            return null;
        }
       // position information is related to the length of the name string
        String maxLengthName = String.valueOf( getObject(). getHwModel().getNumber() );
        Font font = myGrp.getFont();
        int nameLength = SwingUtilities.computeStringWidth(
                            myGrp.getFontMetrics( font ), maxLengthName );

        if ( iconID == 1 ) {
            // state icon
            int x = nameLength + Tools.GAP_6PX * 2; // Additional GAP between number and state
            int y = getMidLine() - icon.getIconHeight() / 2;
            // The shared myPoint is returned, so callers must use it before the next call.
            myPoint.setLocation( x, y );
            return myPoint;

        } else {
            // no other icons are positioned
            return null;
        }
    }


}
