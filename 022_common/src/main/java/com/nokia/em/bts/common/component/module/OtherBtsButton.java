/*
 * Draws a unit-group button for antenna line devices that were detected on an antenna but are not
 * tied to this BTS, and supplies its popup menu and property-dialog actions. The popup is cleared
 * and rebuilt before each display, so the RAE entries follow the current product and state.
 * doPaintComponent draws the focus and rollover outline when connected, then the text, then the
 * warning and state icons when the button is immutable. getPhysicalSameUnitFromThisBts decides
 * several of these at once: when it finds a unit, the button shows that unit's number in a bold,
 * larger font and moves the state icon 8 pixels.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesActions;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Font;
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
* Implementation of other BTS unit buttons.
*
*/
public class OtherBtsButton
    extends
        UnitGroupButton
{
    /**
     * Holds the RET dialog, an optional RAE dialog, an optional reset RAE item, the RET and MHA
     * info item, a separator and help; updatPopMenu empties it and fills it again.
     */
    protected JPopupMenu    myALDPopup = new JPopupMenu("RETAndMHA");

    /**
     *  Constructor.
     *
     *  @param  cabinet cabinet object
     *  @param  units   list of units in button
     *  @param  antenna antenna model
     */
    public OtherBtsButton(ModuleCabinet cabinet,  final List<ModuleUnit> units, AntennaModel antenna)
    {
        super(cabinet, units, antenna);
        setName("EQ_Other_Bts_Unit_Button");
        doLocalization();
        
        // Fills the menu once at construction; showPopupMenu rebuilds it before it is shown, so
        // this first fill is not what the user sees.
        initALDPopup();
    }

    private void initALDPopup()
    {
        JMenuItem retAndMHAInfoMenuItem = new JMenuItem(myRETAndMHAInfoAction);
        retAndMHAInfoMenuItem.setName(myRETAndMHAInfoAction.getActionDescription().getResourceID());
        JMenuItem antennaRetDialogMenuItem = new JMenuItem(myAntennaRetDialogAction);
        antennaRetDialogMenuItem.setName(myAntennaRetDialogAction.getActionDescription().getResourceID());
        JMenuItem helpMenuItem = new JMenuItem(myHelpAction);
        helpMenuItem.setName(myHelpAction.getActionDescription().getResourceID());
        
        // The order of the add calls sets the menu order. The RAE dialog item is added only on
        // TD-LTE and the reset item only when isResetRAEActionNeeded is true; info, separator and
        // help always come last.
        myALDPopup.add(antennaRetDialogMenuItem);
        if (ProductInfo.isTDLTE())
        {
            JMenuItem antennaRaeDialogMenuItem = new JMenuItem(myAntennaRaeDialogAction);
            antennaRaeDialogMenuItem.setName(myAntennaRaeDialogAction.getActionDescription().getResourceID());
            myALDPopup.add(antennaRaeDialogMenuItem);
        }
        if(isResetRAEActionNeeded()){
            JMenuItem resetRAEMenuItem = new JMenuItem(myResetRAEAction);
            resetRAEMenuItem.setName(myResetRAEAction.getActionDescription().getResourceID());
            myALDPopup.add(resetRAEMenuItem);
        }
        myALDPopup.add(retAndMHAInfoMenuItem);
        myALDPopup.addSeparator();
        myALDPopup.add(helpMenuItem);       
    }
    
    protected void updatPopMenu()
    {
    	// Emptying first is required, since initALDPopup only appends and each rebuild would
    	// otherwise add a second copy of every item.
    	myALDPopup.removeAll();
    	initALDPopup();
    }

    public Font getFont()
    {
        final String  name = getFontName();
        final String  style = this.getFontStyle();
        final String  size = String.valueOf(this.getPreferredFontSize());
        // Font.decode reads the "name-style-size" form, so with a unit found by
        // getPhysicalSameUnitFromThisBts the spec is the size-utility font name, then BOLD, then
        // the scaled 11; otherwise PLAIN and the scaled 10.
        final String  fontSpec = name + "-" + style + "-" + size;
        return Font.decode(fontSpec);
    }

    /**
     *  @return G2 logical position in rack hierarchy.
     */
    public EqRack.RackImpl getRack ()
    {
        return EqRack.RackImpl.OBTS_UNIT;
    }

    /**
     *  Implementation of abstract method.
     *  Title for property dialog.
     *
     *  @return requested title string
     */
    public String propertyHeader ()
    {
        final String    resourceID = "EQ_Other_Bts_Unit_Properties_Title_Text";      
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
        panel.addAction(myAntennaRetDialogAction);
        if (ProductInfo.isTDLTE())
        {
            panel.addAction(myAntennaRaeDialogAction);
        }
        addResetRAEButton(panel);
        panel.addAction(myRETAndMHAInfoAction);
        updateTiltSettingsButtons();
    }

    protected boolean doPaintComponent(Graphics2D g)
    {
        super.doPaintComponent(g);

        if (EqObject.isConnected())
        {
            Rectangle rect = NetUtils.getOutline(this).getBounds();
            // When Tools.haveTwins reports true for code 5, the outline is made one pixel shorter
            // before it is used for both the focus frame and the rollover.
            if (Tools.haveTwins(this, 5))
            {
                rect.height--;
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
        // Called in every connection state; doPaintText draws nothing unless
        // getPhysicalSameUnitFromThisBts finds a unit.
        doPaintText(g);
        
        // State icons are painted only for an immutable button, and only when isPrintWarning is
        // false.
        if (this.isImmutable())
        {
            this.doPaintWarningIcon(g);
            if(!this.isPrintWarning)
            {
            	doStateIcon(g);
            }      
        }
        return true;
    }
    
    protected int doPaintBackgroud(Graphics2D g)
    {
        int result = super.doPaintBackgroud(g);

        // In paint mode 1 the background is filled with the highlight colour if the button is
        // highlighted and any unit has bit 0 of its show state set; one match is enough, so the
        // loop stops there.
        if (getPaintMode() == 1)
        {
            for (ModuleUnit unit : myUnits)
            {
                if ((unit.getShowState() & 1) != 0 && myHiglighted)
                {
                    drawBackSolid(g, EqColors.C_B_TOP_HIGH);
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Paint the state icon of the units detected on this antenna
     * at the upper right of the button.
     *
     * @param gr
     *            graphical handle 
     */
    protected void doStateIcon (Graphics2D gr)
    {   	 
        for (ModuleUnit unit : myUnits)
        {
        	// Only units whose detected antenna is this button's antenna object (compared by
        	// identity) get an icon; units without a hardware model are skipped.
        	if (unit.hasModel() && (myAntenna == unit.getDetectedAntenna()))
            {
            	Icon icon = unit.getStateIcon(unit.getHwModel().getSWState()); 
                if(icon == null){
                	continue; 
                }
                Point point = getIconPosition(icon);
                // In the disconnected, non-editable state the loop moves on at this point, so no
                // state icon is painted for that unit.
                if (EqObject.isDisconnected() && !this.isEditable())
                {
                    icon = getDisabledIcon();
                    continue;
                }
                // When pressed, the icon moves one pixel right and down. getIconOffset adds 8 to x
                // when a number text is drawn, so the icon does not cover it.
                if (Tools.isDown(getModel()))
                {                
                    icon.paintIcon(this, gr, point.x + 1 +getIconOffset() , point.y + 1);
                }
                else 
                {          
                    icon.paintIcon(this, gr, point.x + getIconOffset() , point.y);
                }
            }
        }
    }
    
    protected int getIconOffset()
    {
        // Returns 8 only when a unit is found, matching the case in which doPaintText draws a
        // number; otherwise the superclass offset is used.
        UnitModel model = getPhysicalSameUnitFromThisBts();
        if (model != null)
            return 8;
        
        return super.getIconOffset();
    }

    protected void doPaintText(Graphics2D gr)
    {
        UnitModel model = getPhysicalSameUnitFromThisBts();
        if (model != null)
        {
            int id = model.getNumber();
            String text = String.valueOf(id);
            gr.setColor(this.getFontColor());
            gr.setFont(this.getFont());
            // Moves myRect back to the origin and keeps its size, so the text is placed inside the
            // button's own coordinates. The text is the found unit's number, for example "3" for
            // unit 3.
            myRect.setBounds(0, 0, myRect.width, myRect.height);
            Tools.drawText(
                this,
                gr,
                myRect,
                text,
                -10001,
                -10001,
                isPrintWarning ? -2 : 0,
                0,
                !Tools.isDown(getModel()) || !getModel().isRollover());
        }
    }
    
    protected Color getFontColor()
    {
        // Same condition used to hide state icons: disconnected and not editable gives the lost
        // colour, and every other case gives the default colour.
        if (EqObject.isDisconnected() && !this.isEditable())
        {
            return EqColors.C_F_LOST;
        }
        return EqColors.C_F_DEFAULT;
    }
    
    protected String getFontStyle()
    {
        if (getPhysicalSameUnitFromThisBts() != null)
            return "BOLD";
        
        return "PLAIN";
    }
    
    protected final String getFontName()
    {
        return SizeUtils.getFontName();
    }
    
    protected int getPreferredFontSize()
    {
        if (getPhysicalSameUnitFromThisBts() != null)
            return ScaleUtils.scale(11);
        
        return ScaleUtils.scale(10);
    }
    
    /**
     * Returns the hardware model of the first unit that is detected on this antenna, has a
     * commissioned model, and is an MHA or tilt unit whose paired models include one commissioned
     * to this BTS whose module is selected. The search runs again on every call from painting and
     * font code, so the result follows selection changes.
     */
    protected UnitModel getPhysicalSameUnitFromThisBts()
    {
        if(myUnits == null)
            return null;
        
        for (ModuleUnit unit : myUnits)
        {
            if (myAntenna == unit.getDetectedAntenna() && unit.getHwModel() != null && unit.getHwModel().isCommissioned())
            {
            	List<? extends UnitModel>     pairModelList;
                if (unit instanceof ModuleMHA)
                {
                	ModuleMHA otherMHA = ((ModuleMHA)unit);
                	pairModelList = otherMHA.getHwModel().getSameLNAMHAModel();
                	if(isCommissionedToThisBTSUnitSelect(pairModelList))
                	{
                    return otherMHA.getHwModel();
                	}
                }
                else if(unit instanceof ModuleTiltImpl)
                {
                	ModuleTiltImpl otherTilt =  ((ModuleTiltImpl)unit);
                	pairModelList = otherTilt.getHwModel().getRelatedModels();
                	if(isCommissionedToThisBTSUnitSelect(pairModelList))
                	{
                    return otherTilt.getHwModel();
                	}
                }
                
            }
        }
        return null;
    }
    
    /**
     * Each non-null pair model is cast to AntennaLineDeviceModel, so the lists must hold only that
     * type. The cabinet factory maps the model to its module; a missing or unselected module does
     * not count. A null list gives false.
     */
    private boolean isCommissionedToThisBTSUnitSelect( final List<? extends UnitModel> pairModelList)
    {
    	if (pairModelList != null)
        {
            for (UnitModel model : pairModelList)
            {
            	if(model != null && (((AntennaLineDeviceModel) model).isCommissionedToThisBts()))
            	{
            		ModuleUnit thisUnit = (ModuleUnit) getCabinet().getFactory().getInstance(model);
            		if(thisUnit != null && thisUnit.isSelected()){
            			return true;
            		}
            	}
            }
        }
    	return false;
    }
    
    /**
     * Show popup menu of this button.
     * 
     * @param e
     *         mouse event type
     */
    public void showPopupMenu(MouseEvent e)
    {
    	// Rebuilding right before show means the RAE items reflect the state at the moment of the
    	// click.
    	if (e.isPopupTrigger() && this.popupMenuAllowed() ){
        	updatPopMenu();
    		myALDPopup.show(this, e.getX(), e.getY());
    	}
    }
    
    /**
     *  Override method defined in superclass.
     *  Only messages of type 1 and 2 are treated as GUI operations.
     */
    protected boolean isGuiOperation (GUIMessage msg)
    {
        // Message types 1 and 2 count as GUI operations and every other type does not.
        if (msg.getMessageType() == 1)
        {
            return true;
        }
        if (msg.getMessageType() == 2)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Override the method in super class.
     * Sets the accessible name and lists the units detected on this antenna.
     */
	public AccessibleContext getAccessibleContext() 
	{
        // The name comes from the resource bundle. The description is the list's toString of log
        // names of the units on the current antenna, for example "[A, B]", or "[]" when there are
        // none.
        accessibleContext = super.getAccessibleContext();
        final String    resourceID = "EQ_Other_Bts_Unit_Button_Accessibility_Text";
        String name = myRB.getString(resourceID);

        accessibleContext.setAccessibleName(name);

        // Add descriptions of units in button to allow listing what units are included
        List<String> unitNames = new ArrayList<String>(); 
        for (ModuleUnit lostUnit : getUnitsDetectedOnCurrentAntenna()) {
            unitNames.add(lostUnit.getNameForLog());
        }
        accessibleContext.setAccessibleDescription(unitNames.toString());
        return accessibleContext;
    }
}
