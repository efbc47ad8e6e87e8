/*
 * Presents a hardware unit model as an equipment-view object. It chooses its LED and state icons,
 * fills the property view and drives the block, unblock, remove-failed-unit and help actions.
 * Every value is read through getHwModel(), and hasModel() guards some of these reads. Icon
 * position 0 is the LED and position 1 is the state icon; each has an editable and an immutable
 * variant, selected by isEditable(). Property changes from the model either destroy this object,
 * when its own model is destroyed, or refresh the actions and send a GUI message. Block and
 * unblock requests run through ModuleBlockUnblock visitors that are created on first use and then
 * reused.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiAction;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.eqview.block.ModuleBlockUnblock;
import com.nokia.em.bts.common.hwmodel.FANModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.awt.geom.Area;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Common base for module equipment objects: icons, states, properties and
 * actions.
 */
public abstract class Module extends EqObject
{
   // icon positions: LED icon (0) and state icon (1)
   private int[] myIcons =
   { 0, 1 };

   /**
    * {@inheritDoc}
    */
   @SuppressWarnings("unchecked")
   public Unit getModelObject()
   {
      // Casts the hardware model's core-asset model, so the underlying model must be a Unit or a
      // ClassCastException is thrown.
      return (Unit) getHwModel().getCAModel();
   }

   protected String getNameForEm()
   {
      // A null name or the literal "Unknown" becomes an empty string, so callers always get a
      // non-null, displayable value.
      String nameForEm = getHwModel().getNameForEm();
      if(nameForEm == null || nameForEm.equals("Unknown"))
      {
         nameForEm = "";
      }
      return nameForEm;
   }

   protected String getSerialNumberText()
   {
      // Unlike getNameForEm, a null serial number is passed through unchanged.
      String serialNumber = getHwModel().getSerialNumber();
      if(serialNumber == "Unknown")
      {
         serialNumber = "";
      }
      return serialNumber;
   }

   protected String getProductCodeText()
   {
      String productCode = getHwModel().getProductCode();
      if(productCode == "Unknown")
      {
         productCode = "";
      }
      return productCode;
   }


   /**
    * {@inheritDoc}
    */
   public UnitModel getHwModel()
   {
      // Narrows the inherited model field, so subclasses must be given a UnitModel.
      return (UnitModel) myHwModel;
   }

   /**
    * {@inheritDoc}
    */   
    public XMLModule getXML()
    {
      return (XMLModule)super.getXML();
    }

    
   /** 
    * {@inheritDoc}
     */
   public EqRack.Rack getRack()
   {
      // A module placed in a parent always reports the MODULE rack kind; a detached module reports
      // null.
      if (getParent() != null)
         return EqRack.Rack.MODULE;
      return null;
   }

   /**
    * {@inheritDoc}
    */
   public String doGetProductCode()
   {
      return getHwModel().getProductCode();
   }

   /**
    * {@inheritDoc}
    */
   public String doGetSerialNumber()
   {
      return getHwModel().getSerialNumber();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isUncommissioned()
   {
      return !isCommissioned();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isCommissioned()
   {
      return getHwModel().isCommissioned();
   }

   /**
    * {@inheritDoc}
    */
   public boolean isAutoCommissioned()
   {
      return getHwModel().isAutoCommissioned();
   }

   /**
    * {@inheritDoc}
    */
   public String doGetLedColor()
   {
      return (((getHwModel().getLedColour())));
   }

   /**
    * {@inheritDoc}
    */
   public int[] getIconIDs()
   {
      // Returns the field itself rather than a copy, so callers must not modify the array.
      return myIcons;
   }

   /**
    * {@inheritDoc}
    */
   protected Icon doGetIcon(int iconPos)
   {
      // returns "lost" or "disconnected" led only, if it's really lost or
      // disconnected.
      if (isLost() || isDisconnected())
      {
         return getResourceIcon("FlexiUnknownLed");
      }
      
      // Positions other than 0 and 1 fall out of both switches and reach the final null.
      if (isEditable())
      {
         switch (iconPos)
         {
            case 0:
               return getLedIconEditable(); 
            case 1:
               return getStateIconEditable();
         }
      }
      else
      {
         switch (iconPos)
         {
            case 0:
               return getLedIconImmutable(); 
            case 1:
               return getStateIconImmutable();
         }
      }
      return null;
   }

   protected Icon getLedIconEditable()
   {
      // While editable, the LED always shows the commissioning image, whatever the model's LED
      // colour.
      return getResourceIcon("FlexiLedCommissioning");
   }
   
   protected Icon getLedIconImmutable()
   {
      Icon icon = null;
      UnitModel obj = getHwModel();
      // Codes 4 to 6 choose a blinking LED, or its paused variant when the block state is
      // DEFERRED. For example, code 5 with a deferred block gives FlexiLedBlinkingYellowPaused.
      // Codes -1, 0, 7, 9 and any unlisted code give the unknown LED, and code 8 shares the green
      // LED with code 3.
      switch (getLedColor())
      {
         case -1:
            icon = getResourceIcon("FlexiUnknownLed");
            break;
            
         case 0:
            icon = getResourceIcon("FlexiUnknownLed");
            break;

         case 1:
            icon = getResourceIcon("FlexiRedLed");
            break;

         case 2:
            icon = getResourceIcon("FlexiYellowLed");
            break;
            
         case 3:
            icon = getResourceIcon("FlexiGreenLed");
            break;
            
         case 4:
            if(obj.getBlockState() == ObjectModel.BlockState.DEFERRED)
            {
               icon = getResourceIcon("FlexiLedBlinkingRedPaused");
            }else
            {
               icon = getResourceIcon("FlexiLedBlinkingRed");
            }
            break;

         case 5:
            if(obj.getBlockState() == ObjectModel.BlockState.DEFERRED)
            {
               icon = getResourceIcon("FlexiLedBlinkingYellowPaused");
            }else
            {
               icon = getResourceIcon("FlexiLedBlinkingYellow");
            }
            break;

         case 6:
            if(obj.getBlockState() == ObjectModel.BlockState.DEFERRED)
            {
               icon = getResourceIcon("FlexiLedBlinkingGreenPaused");
            }else
            {
               icon = getResourceIcon("FlexiLedBlinkingGreen");
            }
            break;
            
         case 7:
            icon = getResourceIcon("FlexiUnknownLed");
            break;

         case 8:
            icon = getResourceIcon("FlexiGreenLed");
            break;

         case 9:
            icon = getResourceIcon("FlexiUnknownLed");
            break;

         default:
            icon = getResourceIcon("FlexiUnknownLed");  //default
            break;
      }
      return icon;
   }

   /**
    * {@inheritDoc}
    */
   protected Icon getStateIconEditable()
   {
      return null;
   }

   /**
    * {@inheritDoc}
    */
   protected Icon getStateIconImmutable()
   {
      // Precedence: initialisation icon first, then alarm icon, then blocked or deferred-block
      // icon, then not-commissioned icon, then the SW state icon.
      UnitModel obj = getHwModel();
      boolean unknownAllowed = false;
      Icon result = getInitialisationIcon();
      if (result != null)
      {
         return result;
      }
      result = getAlarmIcon();
      if (result != null)
      {
         return result;
      }
      // Only the 57 case leaves unknownAllowed false. Any unlisted blocking code lets a SW state
      // with no icon fall back to UnknownState. For example, blocking 57 with an unmapped SW state
      // gives null, while blocking 0 gives UnknownState.
      switch(obj.getBlockingState())
      {
         case 55 : // blocked
            return getResourceIcon("Blocked_Icon");
            
         case 57 : // unblocked
            break;
            
         case 62 : // deferred block
            return getResourceIcon("DeferredBlock_Icon");
            
         default :
            result = null;
            unknownAllowed = true; 
            break;
      }
      // Not being commissioned hides the SW state icon, but it does not override the blocked or
      // deferred-block icons returned above.
      if (!obj.isCommissioned()) 
      {
         return getResourceIcon("FlexiNotCommissionedState");
      }
      result = getStateIcon(obj.getSWState());
      if (result == null && unknownAllowed)
      {
         result = getResourceIcon("UnknownState");
      }
      return result;
   }

   /**
    * Returns the state icon for a block state.
    *
    * @param state the block state
    * @return the matching icon
    */
   public Icon getStateIcon(ObjectModel.BlockState state)
   {
      // Translates the enum into the integer codes understood by getStateIcon(int). A null state
      // throws NullPointerException from the switch.
      switch (state)
      {
         case BLOCKED :
            return getStateIcon(55);
         
         case UNBLOCKED :
            return getStateIcon(57);
          
          case DEFERRED :
             return getStateIcon(62);
             
       }
      return getResourceIcon("UnknownState");
   }

   /**
    * {@inheritDoc}
    */
   public Icon getStateIcon(int state)
   {
      // Lost or disconnected modules show no state icon, so their property rows carry only text.
      if (isLost() || isDisconnected())
      {
         return null;
      }
      switch (state)
      {
         case 38 :
            return getResourceIcon("FlexiCommissionedState");
         
         case 37 :
            return getResourceIcon("FlexiNotCommissionedState");
         
         case 67 :
            return getResourceIcon("FlexiConfiguringState");
            
         case 36 :
            return getResourceIcon("InitialisingState");
            
         case 71 :
            return getResourceIcon("FlexiRejectedState");
            
         case 55 :
            return getResourceIcon("Blocked_Icon");
           
         case 62 :
            return getResourceIcon("DeferredBlock_Icon");
      }
      // Unlisted codes yield null. getStateIconImmutable may then substitute UnknownState,
      // depending on the blocking state.
      return null;
   
   }

   /**
    * {@inheritDoc}
    */
   public String getType()
   {
      // Without a model, type, variant, number and the removable flag fall back to an empty
      // string, 0 or false.
      return hasModel() ? getHwModel().getType() : "";
   }

   /**
    * {@inheritDoc}
    */
   public String getVariant()
   {
      return hasModel() ? getHwModel().getVariant() : "";
   }

   /**
    * {@inheritDoc}
    */
   public int getNumber()
   {
      return hasModel() ? getHwModel().getNumber() : 0;
   }
   
   /**
    * {@inheritDoc}
    */
   protected void doUpdateName()
   {
      // Unlike getType and the other getters, this reads the model without a hasModel() check.
      myName = getHwModel().getName();
   }

   /**
    * {@inheritDoc}
    */
   protected boolean isRemovable()
   {
      return hasModel() ? getHwModel().isRemovable() : false;
   }
   
   /**
    * {@inheritDoc}
    */
   public String toString()
   {
      return getObjectName();
   }

   /**
    * Has no fans by default; subclasses that return a list get a Fans section in their properties.
    */
   protected List<FANModel> getFans()
   {
      return null;
   }
   
   protected void doGetPropertyLabelsFans(PropertiesLabels labels)
   {
      final List<FANModel> fans = getFans();
      // The Fans section, including its title, is omitted when the list is null or empty.
      if ((fans != null) && (fans.size() != 0))
      {
         labels.addTitle("Fans", getResourceString("Fans_Title_Text"));
         for (FANModel fan : fans)
         {
            // Working state 52 is shown as working and every other value as not working.
            String stateName = fan.getWorkingState() == 52 ? 
               getResourceString("DeviceStatus_Working") :
               getResourceString("DeviceStatus_NotWorking");
            // The fan number is substituted into the Fan_Name_Text resource pattern.
            String fanName = format("Fan_Name_Text", String.valueOf(fan.getNumber()));
            labels.addValue("Fans", fanName, stateName); // No icon
         }
      }
   }
   
   /**
    * Adds state information to labels
    * 
    * @param labels
    *           The PropertiesLabels.
    */
   protected void doGetPropertyLabelsStates(PropertiesLabels labels)
   {
      final UnitModel obj = (UnitModel) getHwModel();
      labels.addTitle("States", getResourceString("States_Title_Text"));

      // The icon for the first row is looked up from the working-state text itself.
      String workingState = obj.getWorkingStateText();
      labels.addValue("States",
                      getResourceString("State_Text"),
                      Tools.getIcon(workingState),
                      workingState);
      
      labels.addValue("States", 
                      getResourceString("ModuleState_Text"),
                      getStateIcon(obj.getSWState()),
                      obj.getSWStateText());
      
      labels.addValue("States", 
                      getResourceString("BlockingState_Text"),
                      getStateIcon(obj.getBlockState()),
                      obj.getBlockingStateText());
      
      labels.addValue("States", 
                      getResourceString("OperationalState_Text"),
                      getStateIcon(obj.getOperationalState()),
                      obj.getOperationalStateText());
      
      // A commissioned unit gets no icon. An uncommissioned one reuses the state-code-37 icon,
      // FlexiNotCommissionedState.
      labels.addValue("States", getResourceString("Commissioning_State_Text"),
                      obj.isCommissioned() ? null : getStateIcon(37),
                      obj.isCommissioned()	? getResourceString("Commissioned_Text")
                            							: getResourceString("NotCommissioned_Text"));
      // The Initialising icon appears only while relations are not yet constructed.
      labels.addValue("States", getResourceString("Initialised_Text"),
                      obj.areRelationsConstructed() ? null : getResourceIcon("Initialising"),
                      obj.areRelationsConstructed()	? getResourceString("InitialisedYes_Text")
           															: getResourceString("InitialisedNo_Text"));
   }
   
   /**
    * Override of doGetPropertyMessage.
    * 
    * @param message
    *           The PropertiesMessage.
    */
   protected void doGetPropertyMessage(PropertiesMessage message)
   {
      // Only lost modules set a message; otherwise the message is left as the caller passed it.
      if (isLost())
      {
         message.setMessage(getResourceString("ModuleNotFound_Message"));
      }
   }

   // ---------------------- Action support start ----------------------------
   /**
    * Enables actions.
    */
   @Override
   protected void setEnabledActions()
   {
      // Only the action owner may change the action enablement.
      if (!isActionOwner())
      {
         return;
      }
      
      // Everything is disabled first, so each early return below leaves only help enabled.
      disableActions();
      
      getAction(ActionID.EQVIEW_HELP).setEnabled(true);
      // Modeless, disconnected or dead modules offer nothing but help.
      if ((isModeless()) || isDisconnected() || isDead())
      {
         return;
      }
      
      final UnitModel obj = getHwModel();
      
      getAction(ActionID.REMOVE_FAILED_UNIT).setEnabled(obj.isRemovable());
      
      //to enable/disable the CommonBlock action
      
      if (obj.isBlockableActionsAllowed())
      {
         // Block and unblock are mutually exclusive by the current blocked flag. When blockable
         // actions are not allowed, both stay disabled from disableActions().
         getAction(ActionID.MODULE_BLOCK).setEnabled(!obj.isBlocked());
         getAction(ActionID.MODULE_UNBLOCK).setEnabled(obj.isBlocked());
      }
   }

   /**
    * {@inheritDoc}
    */
   protected void getActions(List<Action> actions, int persistenceLevel)
   {
      // A lost module offers only remove-failed-unit. Otherwise block and unblock are offered only
      // when the model supports blocking.
      if (isLost())
      {
         actions.add(getAction(ActionID.REMOVE_FAILED_UNIT, this));
      } 
      else
      {
         if (getHwModel().isBlockingSupported())
         {
      
         GuiAction block = getAction(ActionID.MODULE_BLOCK, this);
         GuiAction unblock = getAction(ActionID.MODULE_UNBLOCK, this);
            String moduleName = getObjectName();
            // Each tooltip is the action's resource tooltip pattern formatted with this module's
            // object name.
            getAction(ActionID.MODULE_BLOCK).setTooltipText(format(block.getResourceTooltip(),
               moduleName));
            getAction(ActionID.MODULE_UNBLOCK).setTooltipText(format(unblock.getResourceTooltip(),
               moduleName));
            actions.add(block);
            actions.add(unblock);
         }
      }
   }

   /**
    * Will perform the Action by executing the basic trait.
    * 
    * @param event
    *           GuiActionEvent, the performed Action
    */
   public void guiActionPerformed(GuiActionEvent event)
   {
      // Modeless modules ignore every action event.
      if (isModeless())
      {
         return;
      }
      switch (event.getGuiID())
      {
            
         case 20 : // remove failed unit
            // The cabinet removes units as a list, so this unit's model is wrapped in a
            // one-element list.
            final List<UnitModel> units = new ArrayList<UnitModel>();
            units.add(getHwModel());
            getCabinet().remove(units);
            break;
         
         case 64 : // module block
            // One visitor per direction is created lazily and reused on later requests. Argument 1
            // is used for block and 2 for unblock.
            if (myBlockVisitor == null)
               myBlockVisitor = new ModuleBlockUnblock(this, 1);
            myBlockVisitor.start();
            break;
         
         case 65 : // module unblock
            if (myUnblockVisitor == null)
               myUnblockVisitor = new ModuleBlockUnblock(this, 2);
            myUnblockVisitor.start();
            break;
   
         case 25 : // help
            showHelp(getResourceString("Module_BTS_EQ_View_Help"));
            break;
         
         // Unlisted action IDs are ignored.
         default :
      }
   }
   // ---------------------- Action support end ----------------------------

   /**
    * Returns cumulative icon for Initialisation flag related icons.
    * @return Icon
    */
   public Icon getInitialisationIcon()
   {
      // Without a model there is no initialisation icon. With one, the Initialising icon is shown
      // until relations are constructed, and it takes precedence over all other state icons.
      if (hasModel())
      {
         return getHwModel().areRelationsConstructed() ? null :
         getResourceIcon("Initialising");
      }
      return null;
   }

   /**
    * Defines behavior according to the GUI message.
    * 
    * @param sender -
    *           The sender of the message.
    * @param message -
    *           The GUIMessage.
    */
   public void doHandleGUIMessage(Object sender, GUIMessage message)
   {
      // Highlight is refreshed before any message-specific handling, and repaint runs afterwards
      // for every message type.
      updateHighlightedState();
      switch (message.getMessageType())
      {
         // These message types clear the selection, 9 and 10 route to the alarm select and
         // deselect handlers, and any other type only causes the repaint.
         case 1:
         case 2:
         case 4:
         case 5:
         case 11:
         case 12: 
            setSelected(false);
            break;
         case 9:
            handleAlarmSelected(sender, message);
            break;
         case 10:
            handleAlarmDeselected(sender, message);
            break;
      }
      repaint();
   }

   /** {@inheritDoc} */
   public void propertyChange(PropertyChangeEvent evt)
   {
      // The superclass handles the event first.
      super.propertyChange(evt);
      if (isDestroyEvent(evt))
      {
         // Only the destruction of this module's own model destroys it; destroy events for other
         // objects cause no further work here.
         if (evt.getOldValue() == getHwModel())
         {
            destroy();
         }
      }
      else
      {
         // Any other property change re-evaluates action enablement and then sends a GUI message
         // from this object.
         setEnabledActions();
         sendGUIMessage(this, null, 1, 3);   
      }
   }


   /** {@inheritDoc} */
   public boolean exists()
   {
      return hasModel() ? getHwModel().exists() : false;
   }

   /** {@inheritDoc} */
   public String doGetObjectName()
   {
      // The comparison ignores case. For example, extra name "Unit" with number 2 gives "Unit 2",
      // while "unknown" falls back to the model name.
      if (!getHwModel().getUnitExtraName().equalsIgnoreCase("Unknown"))
      {
         return getHwModel().getUnitExtraName() + ' ' + getHwModel().getNumber();
      }
      else
      {
         return getHwModel().getName();
      }
   }

   // Rx power level alarms are never treated as related to the module.
   protected boolean doIsAlarmRelated(GUIMessage msg)
   {
      try
      {
         if (AlarmUtils.isRxPowerLevelAlarm(AlarmUtils.get(msg)))
         {
            return false;
         }
         return super.doIsAlarmRelated(msg);
      }
      catch (Exception e)
      {
         // Any exception raised while classifying the alarm makes it count as unrelated.
         return false;
      }
   }
   
   /**
    * Returns the state icon if it is animated, otherwise the LED icon if it
    * is animated.
    *   
    *@return animated state or LED icon, or null if neither is animated
    */
   @Override
   protected Icon doGetIcon()
   {
      // The state icon (position 1) is checked before the LED (position 0), so an animated state
      // icon wins over an animated LED.
      Icon icon = getIcon(1);
      
      if (isAnimated(icon))
      {
         return icon;
      }
      
      icon = getIcon(0);
      if (isAnimated(icon))
      {
         return icon;
      }
      
      return null;
   }

   public Area getClip()
   {
      return Tools.getClipCornerless(this);
   }
}
