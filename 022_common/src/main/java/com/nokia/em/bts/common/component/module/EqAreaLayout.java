package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * The EqArea layout manager
 */
public class EqAreaLayout {

    /**
     * The container whose children are placed and whose size is set; checkContainer rejects null.
     */
    private EqArea myTarget;
    
    /**
     * Create the layout manager
     * @param theTarget the target container
     */
    public EqAreaLayout (final EqArea theTarget) {
        // Nothing is laid out here; layout() must be called once the target holds its children.
        setTarget(theTarget);
    }
    
    
    /**
     * Sets the target component
     * @param theTarget the target component
     */
    protected void setTarget (final EqArea theTarget) {
        this.myTarget = theTarget;
    }
    

    /**
     * Gets the target component
     * @return the target component
     */
    protected final EqArea getTarget () {
        return myTarget;
    }
    

    /**
     * Check that a component is valid and can be handle by this layout manager.
     */
    protected void checkContainer () {
        if (getTarget() == null) {
            // Unchecked, a null target would fail later with a bare NullPointerException in
            // layoutBTS or updateSize.
            throw new RuntimeException("EqAreaLayout cannot be used with 'null' target.");
        }
    }
    
    
    
    /**
     * The visitor with various methods to layout the components.
     * This visitor will be applied to every BTS objects present in the rack.
     * @return a valid visitor interface implementation
     */
    protected Visitor getVisitor () {
        return myVisitor ;
    }


    /**
     * Only MHA, tilt, RAE and unit group buttons are placed; other visitables fall through to the
     * adapter's defaults. Column and row arguments are ignored because each layout method finds
     * its own position.
     */
    private Visitor myVisitor = new VisitorAdapter() {
        @Override
        public Object visit (final ModuleMHA theMHA, final int theColumn, final Object theRow) {
            // The cast picks the EqObject overload, so MHAs get the commissioned-antenna row
            // handling.
            layout((EqObject) theMHA);
            return null;
        }
        
        @Override
        public Object visit (final ModuleTiltImpl theTilt, final int theColumn, final Object theRow) {
            layout(theTilt);
            return null;
        }
        
        @Override
        public Object visit (final ModuleRaeImpl theRae, final int theColumn, final Object theRow) {
            layout(theRae);
            return null;
        }
        
        @Override
        public Object visit (final UnitGroupButton theUnitGroupButton, final int theColumn, final Object theRow) {
            layout(theUnitGroupButton);
            return null;
        }
    };

    /**
     * Layout a width pre-defined target size.
     */
    protected final void layout () {
        // Children are placed before the area is sized. The size depends only on rack visibility
        // and row count, not on the child positions.
        layoutBTS();
        updateSize();
    }

    
    
    private void layoutBTS () {
        // Only direct children implementing Visitable are visited, each with column 0 and a null
        // row.
        for (Component componentInRadio : getTarget().getComponents()) {
            if (componentInRadio instanceof Visitable) {
                ((Visitable)componentInRadio).accept(getVisitor(), 0, null);
            }
        }
    }
    
    
    
    //-------------------- Update ----------------------------------------------
    /**
     * Updates the size of the target eqArea
     */
    protected void updateSize () {
        EqArea area = getTarget();
        area.setSize(new Dimension( getWidth(area), getHeight(area)));
    }

    

    

    /**
     * Gets the width of the target eqArea
     * @param theArea the eqArea to get the width
     * @return the width of the eqArea
     */
    protected int getWidth (final EqArea theArea) {
        int width = 0;
        boolean firstRack = true;

        //loop over the unit racks
        for (String type : EqRack.UNIT_RACKS) {
            if (isVisibleType(theArea, type)) {
              if (!firstRack) {
                  // Adjacent racks share a one-pixel border, the same overlap as GAP_X. For
                  // example, visible racks 40 and 50 wide give 89.
                  width--;
              }

              // Widths are scaled per rack, so the one-pixel overlap is never scaled.
              width += getColWidth(theArea.getCabinet().getFactory().getClass(type));
              firstRack = false;
            }
        }
        
        return width;
    }
    
        
    /**
     * Gets the height of the target eqArea
     * @param theArea the eqArea to get the height
     * @return the height of the eqArea
     */
    protected int getHeight (final EqArea theArea) {
        // With zero rows the result is GAP_Y*(-1)+increment, so the height is 1 (or 3), not 0.
        int rowCount = getRowCount(theArea);
        int rowHeight = getRowHeight();
        int increment = 0;

        // The two extra pixels apply only at a font size increment of exactly 4.
        if (NetLookAndFeel.getFontSizeIncrement() == 4) {
            increment = 2;
        }

        // Rows overlap by one pixel since GAP_Y is -1. For example, 4 rows of 20 give 80 - 3 = 77.
        return (rowCount*rowHeight)
             + ((rowCount-1)*EqAreaLayout.GAP_Y)
             + increment;
    }
    
    
    /**
     * Gets the width of a typical column for the class of the given component.
     * @return the columns width
     */
    protected int getColWidth(EqObject cls){
        return getColWidth(cls.getClass());
    }

    /**
     * Same as above, but take EqObject class as param, the global width of the class (component in rack)
     * @return the columns width
     */
    protected int getColWidth(Class cls){
        // Uses the nominal size of the class, not the component's current size, so every instance
        // of a class gets the same column.
        int w = SizeUtils.getNormalSize(cls).width;
        return ScaleUtils.scale(w);
    }
    

    /**
     * Gets the height of a row
     * @return the row height
     */
    protected int getRowHeight(){
        // Every row takes the MHA height, whatever the component in it.
        int h = SizeUtils.getNormalSize(ModuleMHA.class).height;
        return ScaleUtils.scale(h);
    }


    /**
     * Gets the visibility Type of the type eqObject in the target EqArea
     * @param theArea the eqArea
     * @param theType the type of the object
     * @return true if the type is visible
     */
    protected boolean isVisibleType (final EqArea theArea, final String theType) {
        // Visibility comes from the target's rack, but the cabinet comes from theArea.
        return getTarget().getRack().isVisible(
            theArea.getCabinet(),
            theArea.getCabinet().getFactory().getClass(theType));
    }

    
    /**
     * Gets how many rows the radio of the eqArea needs
     * @param theTarget the eqArea
     * @return the number of rows
     */
    protected int getRowCount (final EqArea theTarget) {
        // Stays 0 when the parent is not a ModuleRadio or has no model, which gives an
        // empty-height area.
        int retVal = 0;
        Container parent = theTarget.getParentObject();

        if (parent instanceof ModuleRadio) {
            ModuleRadio target = (ModuleRadio) parent;

            if (target.hasModel()) {
                
                for (AntennaModel ant: target.getHwModel().getAntennas()) {
                   // The highest antenna number sets the row count, not the number of antennas.
                   if (retVal < ant.getNumber()) {
                       retVal = ant.getNumber();
                   }
                }
                
                // Rounds up to even. For example, a highest antenna of 3 gives 4 rows.
                if (retVal%2 != 0){
                    retVal++;
                }
                if (retVal == 0) {
                    
                    // Without antennas, only non-external MHAs count toward the row count.
                    for (MHAModel theMha: target.getMHAs()) {
                        if (theMha.getNumber() > retVal && !theMha.isExternal()) {
                            retVal = theMha.getNumber();
                        }
                    }
                    
                    // Snaps to 4 or 6 rows: up to 4 gives 4, and any higher number, even 8, gives
                    // 6.
                    retVal = (retVal <= 4) ? 4 : 6;
                }
            }

        }
        
        return retVal;
    }
    

    /**
     * Handles a component that need to hide its parent if it is invalid
     * @param theComponent the component to check
     */
    protected void handleInvalid (final Component theComponent) {
        // Null is accepted so invalid, possibly null, components can be passed straight through.
        if (theComponent != null) {
            theComponent.setVisible(false);
        }
    }
    
    /**
     * Handles a component that need to show its parent if it is valid
     * @param theComponent the component to check
     */
    protected void handleValid (final Component theComponent) {
        // Unlike handleInvalid, this does not accept null. Callers reach it only after a validity
        // check.
        if (!theComponent.isVisible()) {
             theComponent.setVisible(true);
        }
    }

    
    /**
     * Check if a EQ component is valid or not. 
     * @param theComponent the component to get the location
     * @return true if the Eq is valid.
     */
    protected boolean isValid (EqObject theComponent) {
        // Number 0 or below means not commissioned, and such components are hidden.
        return (theComponent != null) ? (theComponent.getNumber() > 0) : false;
    }
    


    /**
     * Sets the location of this EQ component.
     * Takes care of handling not commissioned modules.
     * @param theComponent the component to set the location in the eqArea
     */
    protected void layout (final EqObject theComponent) {

        //check if the module is commissioned or not
        if (!isValid(theComponent)){
            handleInvalid(theComponent);
            return;
        }

        // The row is 1-based, so number 1 sits at y = 0.
        int number = theComponent.getNumber();

        // With this flag, MHAs and tilts are placed on the row of their commissioned antenna
        // instead of their own number.
        if (FlagManager.isLTE1701Supported()){
            ObjectModel hwModel = theComponent.getHwModel();

            if (hwModel instanceof MHAModel){
                number = ((MHAModel)hwModel).getCommissionedAntennaNumber();
            }
            else if (hwModel instanceof TiltModel){
                number = ((TiltModel) hwModel).getSmallestCommissionedAntennaNumber();
            }
        }
        
              
        
        // Columns overlap by one pixel. For example, column 2 with width 30 gives 60 - 2 = 58.
        int x = getCol(theComponent) * getColWidth(theComponent) + getCol(theComponent)*EqAreaLayout.GAP_X;
        // For example, row 3 with height 20 gives 40 - 2 = 38.
        int y = (number-1) * getRowHeight() + (number-1)*EqAreaLayout.GAP_Y;
        theComponent.setLocation(x, y);
        // Shown only after positioning, so it never appears at a stale location.
        handleValid(theComponent);
    }




    //------------------------- single buttons placing -------------------
    /**
     * Sets the location of this EQ component.
     * Takes care of handling not commissioned modules.
     * @param theComponent the component to set the location in the eqArea
     */
    protected void layout (final UnitGroupButton theComponent) {

        // Same rule as isValid: non-positive numbers are hidden.
        if (theComponent == null || theComponent.getNumber() <= 0) {
            handleInvalid(theComponent);
            return;
        }

        int number = theComponent.getNumber();
        // Unit group buttons always sit in the first column.
        int x = 0;

        // Rows use the button's own height, not the MHA row height of getRowHeight.
        int h = SizeUtils.getNormalSize(UnitGroupButton.class).height;
        h = ScaleUtils.scale(h);
        int y = (number-1) * h + (number-1)*EqAreaLayout.GAP_Y;
        theComponent.setLocation(x, y);
        handleValid(theComponent);
    }

    
    
    
    
    
    /**
     * Gets the target column applied by the layout manager
     * @param theComponent the component to set the location in the eqArea
     */
    protected int getCol (final EqObject theComponent) {
        // Components without a cabinet go to column 0.
        if (theComponent.getCabinet() == null) {
            return 0;
        }
        // The column is looked up from the rack by the factory key of the component's class.
        return theComponent.getRack().getCol(theComponent.getCabinet(), theComponent.getCabinet().getFactory().getKey(theComponent.getClass()));
    }

    
    
    /**
     * The owned y gap
     */
    public static final int GAP_Y = -1;

    /**
     * The owned x gap
     */
    public static final int GAP_X = -1;
}
