/*
 * Shows one cell as a selectable button in the operational view. createNewCell builds it from the
 * class named in the XML, attaches the CellModel through setHwModel and then calls
 * objectConstructed. getStateIcon picks the picture: it uses alarm severity while an alarm is
 * selected, and otherwise the blocking state, state and availability of the Cell model object. A
 * click broadcasts the cell's related unit ids, and a property change refreshes the icon and sends
 * that selection again. objectChanged reacts to other components' messages, for example by
 * highlighting the cell while a cell group that contains it is selected, and guiActionPerformed
 * starts the block, unblock and cancel-block visitors.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.action.GuiAction;
import com.nokia.em.bts.gui.common.action.GuiActionEvent;
import com.nokia.em.bts.gui.common.action.WNActionID;
import com.nokia.em.bts.gui.common.component.block.CancelCellBlock;
import com.nokia.em.bts.gui.common.component.block.CellBlockUnblock;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.hwmodel.CabinetModel;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.bts.gui.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.gui.common.view.properties.PropertiesActions;
import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 *
 * Cell over Operational view.
 *
 * Shows maximal info of Cell: Id,  State,  Alarm State and Name
 * Cell is presented as button and it is equipped with menus etc.
 *
 */
public class CellOperational extends ObjectOperational
{
    private static final long serialVersionUID = 1L;

    //Reference to upper object 

    protected LogicalOperational myLogical = null;

    private static final String UICLASS_ID = "BasicCellUI";
 
    /**
     * This field is static, so setPriority on any instance changes the value that getPriority
     * returns for every CellOperational; it starts at 50.
     */
    private static int myPriority = 50;

    /**
     * objectChanged sets this to true only while a selected cell group contains this cell's id,
     * and other selection messages clear it; setHighlighted always follows its value.
     */
    private boolean myCellGroupSelected; 

    /**
     * Constructor
     * @param aParent: parent object
     * @param aUnit: reference to unit
     */
    public CellOperational(LogicalOperational aParent, XMLUnitType aUnit)
    {
        // The constructor only stores the parent and the XML. The model comes later through
        // setHwModel, so createNewCell follows construction with setHwModel and objectConstructed
        // before it returns the cell.
        myLogical = aParent;
        setXML(aUnit);
    }
    
    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#objectConstructed()
     */
    @Override
    public void objectConstructed()
    {
      super.objectConstructed();
      resetBlockActions();
  	  // This class overrides setEnabledActions to return at once, so the call changes nothing here
  	  // unless a subclass overrides it again.
  	  setEnabledActions(true);
    }    

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#buildNormalPopupMenu()
     */
    @Override
    protected JPopupMenu buildNormalPopupMenu()
    {
        // Context menu
        final JPopupMenu theMenu = new JPopupMenu();
        addMenuItem(ActionID.CELL_BLOCK, theMenu, this);
        addMenuItem(ActionID.CELL_UNBLOCK, theMenu, this);
        addMenuItem(ActionID.CANCEL_CELL_BLOCK, theMenu, this);

        theMenu.addSeparator();
        // Add EQVIEW_HELP 
        addMenuItem(WNActionID.EQVIEW_HELP, theMenu, this);
        
        // The tooltips embed getObjectName, which is empty when there is no model object or unit
        // number; for cell id 3 the formatted text contains 3.
        getAction(ActionID.CANCEL_CELL_BLOCK).setTooltipText(TextUtils.format("CancelCellBlockAction_ToolTipText", getObjectName()));
        getAction(ActionID.CELL_UNBLOCK).setTooltipText(TextUtils.format("CellUnblockAction_ToolTipText", getObjectName()));
        getAction(ActionID.CELL_BLOCK).setTooltipText(TextUtils.format("CellBlockAction_ToolTipText", getObjectName()));

        return theMenu;
    }


    private void initialise()
    {
        // With a null layout, any child component keeps whatever bounds it is given. setHwModel
        // calls this method every time a model is set, including null.
        setLayout(null);
		setBackground(new Color(230, 230, 230));  // Same color as UnitOperational
		setText(getResourceString("CellName_Text"));
        setRolloverEnabled(true);
        setOpaque(true);
        setFocusPainted(true);

        // Format the pupup menu texts.
        TextUtils.formatTooltips(myNormalPopup, getObjectName());
        
	    // The selected icon is the same image, so selecting the cell does not change the picture;
	    // getStateIcon returns null when no model is set, leaving the button without an icon.
	    final ImageIcon theIcon = getStateIcon();
	    setIcon(theIcon);
	    setSelectedIcon(theIcon);

    }

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#getHwModel()
     */
    @Override
    public CellModel getHwModel()
    {
        return (CellModel) super.getHwModel();
    }

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#setHwModel(com.nokia.em.bts.gui.common.hwmodel.ObjectModel)
     */
    @Override
    public void setHwModel(ObjectModel aHwModel)
    {
        super.setHwModel(aHwModel);

        // initialise runs after this branch and sets the background again to (230, 230, 230), so
        // that grey is the one that remains. Without a model the cell is hidden, but it is still
        // initialised.
        if (getHwModel() != null)
        {
        	setBackground(NokiaPalette.GRAY17);
        }
        else
        {
            setVisible(false);
        }
        initialise();
    }

    /**
     * Get the device status String from the parameter constant value
     * 
     * @param aStatus the device status constant value
     * @return the device status String 
     */
    @Override
    public String getDeviceStatus(int aStatus)
    {
    	String theStatusStr;
    	
    	// If the cell is Unknown, then the actual state and availability must be Unknown
    	if (isInterrupted())
        {
    		// isInterrupted takes priority over the passed status, so the same status value can
    		// yield the unknown text or its own text.
    		theStatusStr = getUnknownString();
        }
    	else
    	{
    		// Each listed constant maps to its resource text; for example 55 gives
    		// DeviceStatus_Blocked and 62 gives DeviceStatus_DeferredBlock. Any other value, such
    		// as -1, falls through to DeviceStatus_Unknown.
    		switch (aStatus)
    		{
			case 46:
				theStatusStr = getResourceString("DeviceStatus_Active");
				break;
			case 47:
				theStatusStr = getResourceString("DeviceStatus_Inactive");
				break;
			case 55:
				theStatusStr = getResourceString("DeviceStatus_Blocked");
				break;
			case 57:
				theStatusStr = getResourceString("DeviceStatus_Unblocked");
				break;
			case 54:
				theStatusStr = getResourceString("DeviceStatus_Faulty");
				break;
			case 28:
				theStatusStr = getResourceString("DeviceStatus_Disabled");
				break;
			case 27:
				theStatusStr = getResourceString("DeviceStatus_Enabled");
				break;
			case 53:
				theStatusStr = getResourceString("DeviceStatus_Degraded");
				break;
			case 52:
				theStatusStr = getResourceString("DeviceStatus_Working");
				break;
			case 58:
				theStatusStr = getResourceString("DeviceStatus_Resetting");
				break;
			case 62:
				theStatusStr = getResourceString("DeviceStatus_DeferredBlock");
				break;
			default:
				theStatusStr = getResourceString("DeviceStatus_Unknown");
				break;
			}
    	}
    	return theStatusStr;
    }
    
    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#getStateIcon()
     */    
    @Override
    public ImageIcon getStateIcon()
    {
        ImageIcon theIcon = null;
        if(getHwModel() == null)
        {
            // With no model the method returns null before it reads any state.
            return theIcon;
        }

        // A selected alarm overrides every model state. Severity 0 to 3 picks the warning, minor,
        // major or critical icon, and any other severity picks the unknown icon.
        if (isAlarmSelected())
        {
            switch (getAlarmSeverity())
            {
            case 0:
                theIcon = getResourceIcon("Warning_Icon");
                break;
            case 1:
                theIcon = getResourceIcon("MinorAlarm_Icon");
                break;
            case 2:
                theIcon = getResourceIcon("MajorAlarm_Icon");
                break;
            case 3:
                theIcon = getResourceIcon("CriticalAlarm_Icon");
                break;
            default:
                theIcon = getResourceIcon("UnknownState");
                break;
            }
        }
        else
        {
        	// The checks run in this order, so a cell with blocking state 55 and state 54 at once
        	// shows the blocked icon. Deferred block (62) and unknown (-1) come next, and
        	// availability decides only when none of these match.
        	if (55 == getModelObject().getBlockingState())
            {
        		theIcon = getResourceIcon("Blocked_Icon");
            }
        	else if (54 == getModelObject().getState())
            {
        		theIcon = getResourceIcon("RejectedState");
            }
        	else if (62 == getModelObject().getBlockingState())
            {
        		theIcon = getResourceIcon("DeferredBlock_Icon");
            }
        	else if (-1 == getModelObject().getBlockingState())
            {
            	// If the cell is unknown, then the actual availability and state must be Unknown
        		theIcon = getResourceIcon("UnknownState");
            }
        	else 
        	{
	            // Only availability 46 and 47 set an icon; any other value leaves the icon null.
	            switch (getModelObject().getAvailability())
	            {
	                case 46: // Available
	                    theIcon = getResourceIcon("CellOperational_Icon");
	                    break;
	                case 47: // Not Available
	                    theIcon = getResourceIcon("CellFunctional_Not_Operational_Icon");
	                    break;
	                } 
        	}
        }
        return theIcon;
    }    

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#getXML()
     */
    @Override
    public XMLUnitType getXML()
    {
        return (XMLUnitType) super.getXML();
    }
    
    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#getModelObject()
     */
    @Override
    public Cell getModelObject()
    {
        return (Cell) super.getModelObject();
    }
    
    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#setPriority(int)
     */
    @Override
    public void setPriority(int aPriority)
    {
        myPriority = aPriority;
    }
    
    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#getPriority()
     */
    @Override
    public int getPriority()
    {
        return myPriority;
    }
    
    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#getObjectName()
     */
    @Override
    public String getObjectName()
    {
		// The name is empty when there is no model object or when the XML says no unit number
		// exists; otherwise it is the cell id as text, so id 4 gives "4".
		if (getModelObject() == null)
        {
        	return "";
        }

    	// If the unit number doesn't exist, then return an empty string as the Cell name.
    	if (!getXML().doesUnitNumberExist())
        {
    		return "";
        }

    	return String.valueOf(getModelObject().getCellId());
    }

    /**
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#setEnabledActions(boolean)
     */
    @Override
    public void setEnabledActions(boolean aEnabled)
    {
    	// No actions are set for the cell, so return directly.
        return;
    }    

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#getUIClassID()
     */
    @Override
    public String getUIClassID()
    {
        return UICLASS_ID;
    }

	/**
     * Creates a cell operational of the class named in the XML unit type.
     * 
     * @param aParent parent object
     * @param aXML XML unit type of the cell
     * @param aCell cell model
     * @return the created cell operational
     */
    public static CellOperational createNewCell(LogicalOperational aParent, XMLUnitType aXML, CellModel aCell)
    {
        // The class named in the XML must be a CellOperational with a public (LogicalOperational,
        // XMLUnitType) constructor. A missing class, missing constructor, failing constructor or
        // wrong type all end in a RuntimeException that carries the cause, whereas
        // CellGroupOperational.getNewCell returns null on failure.
        try
        {
            Class<?> theClass = Class.forName(aXML.getClassName());
            Class<?>[] theClasses = { LogicalOperational.class, XMLUnitType.class };

            Constructor<?> theConstructor = theClass.getConstructor(theClasses);

            Object theParams[] =
            { aParent, aXML };

            CellOperational theCellOperational = (CellOperational) theConstructor.newInstance(theParams);
            // The model is attached first and objectConstructed runs last, the same order that
            // getNewCell uses.
            theCellOperational.setHwModel(aCell);
            theCellOperational.objectConstructed();

            return theCellOperational;

        }
        catch (Exception ee)
        {
            throw new RuntimeException("Failed to create cell", ee);
        }
    }   


    /**
     * Filling up properties table with block action
     * @param aActions properties actions object to be filled up.
     */
    @Override
    public void propertyActions(PropertiesActions aActions)
    {
        final GuiAction theBlock = getAction(ActionID.CELL_BLOCK);
        final GuiAction theUnBlock = getAction(ActionID.CELL_UNBLOCK);
        final GuiAction theCancelBlock = getAction(ActionID.CANCEL_CELL_BLOCK);       

        // The properties view gets the same three actions that the popup menu lists, in the same
        // order.
        aActions.addAction(theBlock);
        aActions.addAction(theUnBlock);
        aActions.addAction(theCancelBlock);        
    }    
    
    @Override
    public String propertyHeader()
    {
        Object[] theArgs =
        { this.getObjectName() };
        // The bundle pattern's {0} is replaced by getObjectName, so a cell without a model or unit
        // number shows an empty id in the header.
        return MessageFormat.format(getResourceString("PropertiesView.LocalCellHeader_Text"), theArgs);
    }    
    
    /**
     * 
     * Query if this cell is selected as a part of a cell group or not.
     * 
     * @return<code>true</code> if the cell is selected as a part of a cell group otherwise <code>false</code>
     * 
     */
    public boolean isCellGroupSelected()
    {
        return myCellGroupSelected;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.view.SubObject#objectChanged(java.lang.Object, com.nokia.em.bts.gui.common.view.GUIMessage)
     */
    @Override
    public void objectChanged(final Object aObject, final GUIMessage aMessage)
    {

        // No actions if not visible or aMessage == null     
        if (!isVisible() || (aMessage == null))
        {
            return;
        }

        // Messages sent by this cell itself are ignored.
        if (aMessage.getSource() != this)
        {
            // Types 1, 2, 4 and 5 deselect this cell and end any cell group highlight. 4 and 5 are
            // the types that actionPerformed sends, so selecting or deselecting another cell
            // clears this one.
            switch (aMessage.getMessageType())
            {
                case 1:
                case 2:
                case 4:
                case 5:
                    if (aMessage.getSource() != this)
                    {
                        setSelected(false);
                    }

                    myCellGroupSelected = false;
                    setHighlighted(myCellGroupSelected);

                    // Set the icon of this cell according to its state & alarm
                    repaint();
                    break;
                // Type 11 is what CellGroupOperational sends on selection, with its model object
                // as extra info. The cell highlights itself only if that group's cell ids contain
                // its own id, so ids [1, 2] highlight cell 2 and not cell 3. A null model object
                // or null extra info leaves the flag unchanged.
                case 11:
                	setSelected(false);
                	if (getModelObject() != null && aMessage.getExtraInfo() != null)
                    {
                    	myCellGroupSelected = ((CellGroup)aMessage.getExtraInfo()).getCellIds().contains(getModelObject().getCellId());
                    	setHighlighted(myCellGroupSelected);
                    }                	
                    // Set the icon of this cell according to its state & alarm
                    repaint();                	
                	
                	break;                
                // Types 3 and 6 are received and deliberately ignored.
                case 3:
                break;
                // Type 12, which CellGroupOperational sends on deselection, only removes the
                // highlight and leaves this cell's own selection as it is.
                case 12:
                
                	myCellGroupSelected = false;
                    setHighlighted(myCellGroupSelected);
                    
                	// Set the icon of this cell according to its state & alarm
                    repaint();
                    break;
                // Alarm selection (9) and deselection (10) go to the shared handlers, which decide
                // through doIsAlarmRelated whether this cell is affected.
                case 9:
                    handleGuiAlarmSelected(aObject, aMessage);
                    break;
                case 10:
                    handleGuiAlarmDeselected(aObject, aMessage);
                    break;
                case 7:
                    // Type 7 is the message that GUIPanel.closeRequest sends to its mediators; the
                    // cell then releases its parent, model, XML, listener and popup.
                    myLogical = null;
                    myModel = null;
                    setXML(null);
                    removeGUIListener();
                    myNormalPopup = null;
                    break;
                case 6:
                    break;
                default:
                    // Unknown message types are only logged, at level 5.
                    log(this.toString() + ": Unknown GUIEvent " + aMessage.getMessageType(), 5);
                    break;
            }

        } // if source != self
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#doIsAlarmRelated(com.nokia.em.bts.gui.common.view.GUIMessage)
     */
    @Override
    protected boolean doIsAlarmRelated(GUIMessage aAlarmMessage)
    {
        // Return value!
        boolean theRetVal = false;

        AlarmEntry theAlarm = AlarmHelper.getAlarm(aAlarmMessage);
        
        // If the alarm's info names any unit in the cabinet, it counts for this cell only when it
        // is an Rx power level alarm that is also related to the cell model. Otherwise relation to
        // the cell model alone decides, so a related alarm that is not an Rx alarm but names a
        // unit returns false.
        boolean theHwResourceRelatedFlg = isHwResourceRelated(aAlarmMessage);
        boolean theRxPowerLevelAlarmFlg = AlarmHelper.isRxPowerLevelAlarm(theAlarm);

        // Check if alarm is related to this object
        boolean theRelated = AlarmHelper.isRelated(theAlarm, getHwModel());

        if(theHwResourceRelatedFlg)
        {
            theRetVal = theRxPowerLevelAlarmFlg && theRelated;
        }
        else
        {
            theRetVal = theRelated;
        }
        
        return theRetVal;
  
    }
    
    public boolean isHwResourceRelated(GUIMessage aAlarmMessage)
    {
        boolean theRet = false;
        // The cast requires the site's cabinet to be a CabinetModel. The loop scans every unit
        // model and stops at the first one whose info matches the alarm; with no units the result
        // is false.
        CabinetModel theCabinet = (CabinetModel) getHWService().getSiteModel().getCabinet();        

          for (UnitModel theUnitModel : theCabinet.getUnitModels())
          {
              // Check whether the alarm info refers to this unit.
              boolean theRelatedByInfo = AlarmHelper.isRelatedByInfo(AlarmHelper.getAlarm(aAlarmMessage), theUnitModel);
              
              if (theRelatedByInfo)
              {
                  theRet = true;
                  break;
              }     
          }                

        
        return theRet;
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        String theString = null;

        // Without XML the text falls back to super.toString; otherwise it is the XML name followed
        // by the slot number.
        if (getXML() != null)
        {
            theString = getXML().getName() + " " + getXML().getRackShelfSlot().getSlot();
        }
        else
        {
            theString = super.toString();
        }
        return theString;
    }

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#doGetNumber()
     */
    @Override
    public int doGetNumber()
    {
        // This method needs a model object; unlike getObjectName it has no null check.
        return getModelObject().getCellId();
    }    

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#doGetVariant()
     */
    @Override
    public String doGetVariant()
    {
        return "";
    }    

    /**
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#doesUnitNumberExist()
     */
    @Override
    public boolean doesUnitNumberExist()
    {
        // The answer comes from the XML, so the XML must be set.
        return getXML().doesUnitNumberExist();
    }   
    
    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.action.CompositeActions#guiActionPerformed(com.nokia.em.bts.gui.common.action.GuiActionEvent)
     */
    @Override
    public void guiActionPerformed(final GuiActionEvent aEvent)
    {
        log(this.getObjectName() + ": Excecuting " + aEvent.getActionCommand());
        switch (aEvent.getGuiID())
        {
            case 23:
            {
            	// The block and unblock visitors are created on first use and reused afterwards,
            	// so a repeated command starts the same CellBlockUnblock object again. The two
            	// visitors differ only in the second argument, 1 or 2.
            	if (myBlockVisitor == null)
                {
                	myBlockVisitor = new CellBlockUnblock(this, 1, 50);
                }
                myBlockVisitor.start();
            }
            break;
            case 24:
            {
            	if (myUnblockVisitor == null)
                {
            		myUnblockVisitor = new CellBlockUnblock(this, 2, 50);
                }
                myUnblockVisitor.start();
            }
            break;            
            case 68:
            {
            	// First, disable the block cancel menu
            	getAction(ActionID.CANCEL_CELL_BLOCK).setEnabled(false);
            	
            	// Cancel disables its own action before it starts, and it builds a new
            	// CancelCellBlock each time instead of keeping one.
            	CancelCellBlock theCellUnblockVisitor = new CancelCellBlock(this, 62, 50);
            	theCellUnblockVisitor.start();
            }
            break;
            default:
                // Any other GUI id is left to the superclass.
                super.guiActionPerformed(aEvent);
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */

    @Override
    public void actionPerformed(final ActionEvent aE)
    {
        GUIMessage theMessage = null;
        
        if (isSelected())
        {
            // When the button ends up selected, the message carries the cell's related unit ids as
            // an int array; the deselect message carries no data.
            final List theList = getModelObject().getRelationUnitIds();

            final int[] theUnitIds = new int[theList.size()];

            // The pre-increment makes the first tested index 0, so i runs from 0 to length-1; ids
            // [7, 9] fill theUnitIds[0] = 7 and theUnitIds[1] = 9. Each list element must be an
            // Integer.
            for (int i = -1; ++i < theUnitIds.length;)
            {
                theUnitIds[i] = ((Integer) theList.get(i)).intValue();
            }

            theMessage = new GUIMessage( 
            		this,
            		null, 
            		1, 
            		4,
            		theUnitIds);

        }
        else
        {
            theMessage = new GUIMessage(this, null, 1, 5);
        }
        
        sendGUIMessage(theMessage);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.gui.common.component.ObjectOperational#propertyChange(java.beans.PropertyChangeEvent)
     */

    @Override
    public void propertyChange(final PropertyChangeEvent aArg0)
    {
        // Refresh the panel.
        if (!isBlockOngoing() && !isUnblockOngoing())
        {
        	// Actions are re-enabled only while no block or unblock is running, and this class's
        	// setEnabledActions has no effect anyway.
        	setEnabledActions(true);
        }
        
        // The icon is recomputed so that it reflects the model state after the change.
        final ImageIcon theIcon = getStateIcon();
        setIcon(theIcon);
        setSelectedIcon(theIcon);

        repaint();

        // If the cell was selected send the selection message again.
        if (!isSelected() || !isVisible() || (getGUIListener() == null))
        {
            // Nothing more is sent unless the cell is selected, visible and has a listener, so
            // only a current selection is announced again.
            return;
        }
        List theList = null;

        // The relation ids are read again so that listeners receive the ids as they are after the
        // change.
        theList = getModelObject().getRelationUnitIds();

        int[] theUnitIds = new int[theList.size()];

        for (int i = -1; ++i < theUnitIds.length;)
        {
            theUnitIds[i] = ((Integer) theList.get(i)).intValue();
        }

        // Send actionPerformed event only if listener exists.
        final GUIMessage theMessage = new GUIMessage(this, this, 2, 4, theUnitIds);

        // Unlike actionPerformed, this message passes this as its second argument and 2 in place
        // of 1, and it goes out without a new click.
        sendGUIMessage(theMessage);
    }
    
    /**
     * Tells whether the cell exists.
     * 
     * @return always true.
     */    
    @Override
    public boolean exists()
    {
        return true;
    }

}
