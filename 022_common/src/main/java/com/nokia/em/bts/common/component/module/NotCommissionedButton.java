package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.view.properties.PropertiesActions;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ImageUtils;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 *	Implementation of NOT_COMMISSIONED buttons.
 *
 */
public class NotCommissionedButton
    extends
        UnitGroupButton
{
    protected JPopupMenu    myNotCommisionedPopup = new JPopupMenu("notCommissioned");

    /**
     *  Constructor.
     *
     *  @param  cabinet cabinet object
     *  @param  units   list of units in button
     *  @param  antenna antenna model
     */
    public NotCommissionedButton(ModuleCabinet cabinet, final List<ModuleUnit> units, AntennaModel antenna)
    {
        super(cabinet, units, antenna);
        setName("EQ_Not_Commissioned_Button");
        doLocalization();
        initNotCommissionedPopMenu();
    }

    /**
     * Builds the popup from scratch; the caller must empty it first, otherwise every rebuild
     * appends a second copy of each item.
     */
    private void initNotCommissionedPopMenu()
    {
        JMenuItem antennaRetDialogMenuItem = new JMenuItem(myAntennaRetDialogAction);
        antennaRetDialogMenuItem.setName(myAntennaRetDialogAction.getActionDescription().getResourceID());
        JMenuItem retAndMHAInfoMenuItem = new JMenuItem(myRETAndMHAInfoAction);
        retAndMHAInfoMenuItem.setName(myRETAndMHAInfoAction.getActionDescription().getResourceID());
        myNotCommisionedPopup.add(antennaRetDialogMenuItem);
        // The RAE dialog item is offered only on TD-LTE products; the RET dialog item above is
        // always first.
        if (ProductInfo.isTDLTE())
        {
            JMenuItem antennaRaeDialogMenuItem = new JMenuItem(myAntennaRaeDialogAction);
            antennaRaeDialogMenuItem.setName(myAntennaRaeDialogAction.getActionDescription().getResourceID());
            myNotCommisionedPopup.add(antennaRaeDialogMenuItem);
        }
        if(isResetRAEActionNeeded()){
            JMenuItem resetRAEMenuItem = new JMenuItem(myResetRAEAction);
            resetRAEMenuItem.setName(myResetRAEAction.getActionDescription().getResourceID());
            myNotCommisionedPopup.add(resetRAEMenuItem);
        }
        myNotCommisionedPopup.add(retAndMHAInfoMenuItem);
        
        // The remove item appears only when at least one lost unit remains after mismatch units
        // are excluded, so an empty list yields no remove entry at all.
        List<ModuleUnit> lostUnits = getLostUnitsExcludeMismatchUnits();
        if (lostUnits.size() > 0)
        {
            JMenuItem removeMenuItem = new JMenuItem(myRemoveUnitsAction);
            removeMenuItem.setName(myRemoveUnitsAction.getActionDescription().getResourceID());
            myNotCommisionedPopup.add(removeMenuItem);
        }
        // The separator and help item always close the menu, whatever entries precede them.
        myNotCommisionedPopup.addSeparator();
        JMenuItem helpMenuItem = new JMenuItem(myHelpAction);
        helpMenuItem.setName(myHelpAction.getActionDescription().getResourceID());
        myNotCommisionedPopup.add(helpMenuItem);        
    }
    
    protected void updatPopMenu()
    {
    	// Clearing before rebuilding keeps the menu from accumulating duplicate items across
    	// repeated right clicks.
    	myNotCommisionedPopup.removeAll();
    	initNotCommissionedPopMenu();
    }

    /**
     *  @return G2 logical position in rack hierarchy.
     */
    public EqRack.RackImpl getRack ()
    {
        return EqRack.RackImpl.UNIT;
    }

    /**
     *  Implementation of abstract method.
     *  Title for property dialog.
     *
     *  @return requested title string
     */
    public String propertyHeader ()
    {
        final String    resourceID = "EQ_Not_Commissioned_Unit_Properties_Title_Text";      
        final String    title = myRB.getString(resourceID);
        return TextUtils.format(title, getAntId());
    }

    /**
     *  Implementation of abstract method.
     *  Actions for property dialog.
     *
     *  @param  panel   table for property actions
     */
    public void propertyActions (PropertiesActions panel)
    {
        // The "Remove unit" action is added when the button holds exactly one
        // lost unit, the "Remove units" action when it holds more than one.
        List<ModuleUnit> lostUnits = getLostUnitsExcludeMismatchUnits();
        // The count decides below whether the singular or plural remove action is added, or none
        // when it is zero.
        int lostUnitCount = lostUnits.size();
        panel.addAction(myAntennaRetDialogAction);
        if (ProductInfo.isTDLTE())
        {
            panel.addAction(myAntennaRaeDialogAction);
        }
        
        addResetRAEButton(panel);
        panel.addAction(myRETAndMHAInfoAction);

        // Runs before the early return so tilt settings are refreshed even when there is nothing
        // to remove.
        updateTiltSettingsButtons();

        if (lostUnitCount == 0)
        {
            return;
        }

        if (lostUnitCount == 1)
        {
            panel.addAction(myRemoveUnitAction);
        }
        else
        {
            panel.addAction(myRemoveUnitsAction);
        }

        // Removing is enabled only when the site allows module removal in
        // operational state and none of the lost units is already being removed.
        boolean isUnitRemoving = false;
        // Units without a model are skipped, so they never block removal.
        for(ModuleUnit unit:lostUnits){
        	if(unit.hasModel() && unit.getHwModel().isUnitRemoving()){
        		isUnitRemoving = true;
        	}
        }
        // Both actions are toggled together so the one not shown in this panel cannot keep a stale
        // state.
        if ((this.myCabinet.getSite().hasModel()) && 
        	(this.myCabinet.getSite().getHwModel().isModuleRemoveAllowedInOperationalState())&&(!isUnitRemoving))
        {
            myRemoveUnitAction.setEnabled(true);
            myRemoveUnitsAction.setEnabled(true);
        }
        else
        {
            myRemoveUnitAction.setEnabled(false);
            myRemoveUnitsAction.setEnabled(false);
        }
    }

    /**
     *  Implementation of abstract method.
     *  Method called during object reforming.
     *  Tells whether the cell is linked to the antenna of this object.
     *
     *  @param  object  child module in process
     *  @param  params  integer argument
     *  @param  data    method argument
     *  @return whether the cell is linked to the antenna, or null
     */
    public Object visit (ModuleCell object, int params, Object data)
    {
        int code = params;
        // Only code 1 answers; any other code, or a cell without a model, yields null rather than
        // false.
        if (code == 1)
        {
            if (object.getHwModel() != null)
            {
               return myAntenna.getLinkedCells().contains(object.getHwModel());
            }
        }
        return null;
    }
    
    @Override
    public Object visit(ModuleCellGroup object, int params, Object data)
    {
        int code = params;
        if (code == 1)
        {
            // True as soon as any antenna-linked cell belongs to the group; a group without a
            // model always gives false.
            for (AbstractCellModel cell : myAntenna.getLinkedCells()) {
                if (object.hasModel() && object.getHwModel().getCells().contains(cell)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean doPaintComponent(Graphics2D g)
    {
        super.doPaintComponent(g);

        if (EqObject.isConnected())
        {
            Rectangle rect = NetUtils.getOutline(this).getBounds();
            // With a twin the outline is moved down one pixel before it is drawn.
            if (Tools.haveTwins(this, 1))
            {
                rect.y++;
            }
            if (isFocusOwner())
            {
                g.setColor(UIManager.getColor("Button.defaultButtonOutline"));
                g.draw(rect);
            }
            if (getModel().isRollover())
            {
                NetUtils.drawRollover(g, rect);
            }
        }
        
        if (this.isImmutable())
        {
            this.doPaintWarningIcon(g);
        }
        // The not-commissioned icon is drawn only when no print warning is set, so the two never
        // overlap.
        if(!this.isPrintWarning)
        {
        	doPaintNotCommissionedIcon(g);
        }
        return true;
    }
    
    /**
     * Show popup menu of this button.
     * 
     * @param e
     *         mouse event type
     */
    public void showPopupMenu(MouseEvent e)
    {
        if (e.isPopupTrigger() && this.popupMenuAllowed() )
        {
        	// Rebuilt on every popup trigger so the remove entry reflects the current set of lost
        	// units.
        	updatPopMenu();
        	myNotCommisionedPopup.show(this, e.getX(), e.getY());        	
        }
    }
    
    /**
     * Draw the NotCommissioned icon at the center of the unit button
     *
     * @param gr
     *            graphical handle
     */
    protected void doPaintNotCommissionedIcon(Graphics2D gr)
    {
        Icon icon = myRB.getImageIcon("NotCommissioned_12_Icon");  // 12X12
        Point p = getIconPosition(icon);
        // Only the horizontal position is recentred; for a 12-pixel icon on a 40-pixel button x is
        // 20 - 6 = 14, while y keeps the value from getIconPosition.
        p.x = getWidth() / 2 - icon.getIconWidth() / 2;

        if (!EqObject.isDisconnected() || this.isEditable())
        {
            // A pressed button shifts icon and shadow one pixel right and down to look pushed in.
            if (Tools.isDown(getModel()))
            {
                ImageUtils.paintIconShadow(gr, this,  icon, p.x + 1, p.y + 1);
                icon.paintIcon(this, gr, p.x + 1, p.y + 1);
            }
            else
            {
                icon.paintIcon(this, gr, p.x, p.y);
            }
        }
    }
    
    public AccessibleContext getAccessibleContext() 
	{
        accessibleContext = super.getAccessibleContext();
        final String    resourceID = "EQ_Not_Commissioned_Unit_Accessibility_Text";
        String name = myRB.getString(resourceID);

        accessibleContext.setAccessibleName(name);

        // Add descriptions of units in button to allow listing what units are included
        List<String> unitNames = new ArrayList<String>(); 
        // The description lists only units detected on this antenna, formatted as a bracketed list
        // such as "[a, b]".
        for (ModuleUnit lostUnit : getUnitsDetectedOnCurrentAntenna()) {
            unitNames.add(lostUnit.getNameForLog());
        }
        accessibleContext.setAccessibleDescription(unitNames.toString());
        return accessibleContext;
    }
}
