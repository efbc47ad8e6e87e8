/*
 * Represents a tilt unit in the module hierarchy, backed by the TiltModel held in myHwModel.
 * setValues stores the values through the superclass and then registers the module with the
 * RetController service under the model's id. The property views are filled from
 * ModuleTiltProperties key/value rows and model getters. The commissioning message and the enabled
 * state of the tilt-settings action both depend on the model's software state being 39. The
 * visitor and isUsedBy methods answer whether this tilt serves a given radio, cell, cell group or
 * antenna button, and getRadios turns radio models into ModuleRadio components through the
 * cabinet's factory.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Module tilt device component.
 */
public class ModuleTiltImpl
  extends ModuleAntennaDevice
  implements ModuleTilt
{
  private static final long serialVersionUID = 1L;

  /**
   * @return TiltModel
   */
  public TiltModel getHwModel()
  {
    // The cast requires that myHwModel holds a TiltModel; any other model type throws
    // ClassCastException in every caller that goes through this getter.
    return (TiltModel)myHwModel;
  }

  /**
   * Sets the values and registers the tilt at the RET controller.
   */
  public void setValues ( ModuleCabinet parent, XMLObject xmlObj, ObjectModel hwModel )
  {
    super.setValues ( parent, xmlObj, hwModel );
    // Registration runs only after the superclass has stored the values, and only for a non-null
    // model. A null hwModel leaves the tilt unregistered. The service is looked up on each call,
    // and the model id is the key under which the controller keeps this tilt.
    if ( hwModel != null )
    {
      RetController retController;
      retController = (RetController) PoseidonRuntime.getRuntime().getService( RetController.class );
      retController.addTilt( this, hwModel.getId() );
    }
  }

  /**
   * @see com.nokia.em.bts.common.component.module.ModuleAntennaDevice#getDetectedAntenna()
   */
  @Override
  public AntennaModel getDetectedAntenna()
  {
    // Reads the same scanned antenna interface that doGetDetectedFrom uses to build its text.
    return getHwModel().getScannedAntennaInterface();
  }

  // listener is not used by tilt modules
  public final void setModuleTiltListener(ModuleTiltListener listener)
  {
  }

  protected String getCommissioningNotPossibleText()
  {
    return getResourceString("EQ_RET_Commissioning_Not_Possible");
  }

  @Override
  protected void doGetPropertyMessage( PropertiesMessage propertiesMessage )
  {
    // A lost unit gets the parent's message. Otherwise a message is set only when the SW state is
    // not 39; at 39 the propertiesMessage is left untouched.
    if ( isLost() )
    {
      super.doGetPropertyMessage( propertiesMessage );
    }
    else
    {
      int iState = getHwModel().getSWState();

      if ( iState != 39 )
      {
        String message = getCommissioningNotPossibleText();
        propertiesMessage.setMessage( message );
      }

    }
  }

  /**
   * Returns properties text
   */
  @Override
  protected void doGetPropertyLabels(PropertiesLabels result)
  {
    // The returned table must have at least 17 rows, because indices 0 to 16 are read below. Row
    // 15 is read from nowhere, since the SW state row is built from the model directly further
    // down.
    String[][] pairs = ModuleTiltProperties.generatePropertyKeyValuePairs(getHwModel().getId());

    result.addValue(pairs[0][0], pairs[0][1]);
    result.addValue(pairs[1][0], pairs[1][1]);
    result.addValue(pairs[2][0], pairs[2][1]);
    result.addValue(pairs[3][0], pairs[3][1]);
    result.addValue(pairs[4][0], pairs[4][1]);
    result.addValue(pairs[5][0], pairs[5][1]);
    result.addValue(pairs[6][0], pairs[6][1]);

    // Rows 7 and 9 get a warning icon only when their value equals the localized undefined text,
    // so the comparison is against the resource string rather than a fixed literal.
    boolean undefinedAssigned =  pairs[7][1].equals(getResourceString("RetProperties.Undefined_Text")) ;
    result.addValue(pairs[7][0], undefinedAssigned ? getResourceIcon("WarningLabel_Icon") : null , pairs[7][1]);

    // Row 8 is the only optional row among the pairs; when it is hidden, rows 9 onwards keep their
    // order.
    if (ModuleTiltProperties.isAbsoluteRowShown())
    {
      result.addValue(pairs[8][0], pairs[8][1]);
    }

    undefinedAssigned = pairs[9][1].equals(getResourceString("RetProperties.Undefined_Text"));
    result.addValue(pairs[9][0], undefinedAssigned ? getResourceIcon("WarningLabel_Icon") : null , pairs[9][1]);

    result.addValue(pairs[10][0], pairs[10][1]);
    result.addValue(pairs[11][0], pairs[11][1]);

    // States group
    String setup = "States";
    result.addTitle(setup, getResourceString ("RetProperties.StatesHeader_Text"));

    // The LED row is added only when getIcon(1) is non-null, and the icon it shows is getIcon(0).
    if (getIcon(1) != null)
    {
      result.addValue(setup, getResourceString("PropertiesView.LED_Text"), getIcon(0), "");
    }

    result.addValue(setup, pairs[12][0], pairs[12][1]);
    // Any non-empty value in row 13 gets the warning icon; an empty string gets no icon.
    result.addValue(setup, pairs[13][0], (pairs[13][1]).equals("") ? null : getResourceIcon("WarningLabel_Icon"), pairs[13][1]);

    result.addValue(setup, pairs[14][0], pairs[14][1]);
    // The SW state text comes straight from the model instead of the pairs table.
    result.addValue(setup, getResourceString("RetProperties.SWState_Text"), getHwModel().getSWStateText()); //SWState

    // Row 16 shows the not-commissioned icon only when its value equals the localized "No" text.
    result.addValue(setup, pairs[16][0],
                    pairs[16][1].equals(getResourceString("RetProperties.No_Text")) ? getResourceIcon("FlexiNotCommissionedState") : null,
                    pairs[16][1]);

    addAdditionalData(result, getHwModel());
  }

  /**
   * Returns angle
   * @return angle
   */
  protected String getAngle()
  {
    // Returns an empty string when the model has no "TiltAngle" value. Otherwise it uses
    // BigDecimal.toString, which keeps the scale, so a value of 2.50 is shown as "2.50".
    BigDecimal angleBigDecimal = getHwModel().getAngle("TiltAngle");

    String angleValue = "";
    if (angleBigDecimal != null)
    {
      angleValue = angleBigDecimal.toString();
    }

    return angleValue;
  }

  protected String getAnglePropertyLabelText()
  {
    return getResourceString("PropertiesView.Angle_Text");
  }

  /**
   * Returns properties text for unit group
   * @param result
   */
  @Override
  protected void doGetPropertyLabelsUnitGroup(PropertiesLabels result)
  {
    TiltModel unitModel = getHwModel();
    String setup = String.valueOf(unitModel.getId());
    String detectedFrom = getDetectedFrom();
    // The whole unit group is skipped when detectedFrom is null or empty, so an undetected tilt
    // adds no title and no rows.
    if (detectedFrom != null && !detectedFrom.equals(""))
    {
      result.addTitle(setup, Tools.getGuiString(this, 5));
      if (isLost())
      {
        result.addValue(setup, getResourceString("AdditionalInfo_Text") + ":",
                        getResourceString("UnitNotFound_Message"));
      }
      else
      {
        result.addValue(setup, getAnglePropertyLabelText(), getAngle());
        result.addValue(setup, getResourceString("PropertiesView.DetectedFrom_Text"), getDetectedFrom());

        result.addValue(setup, getResourceString("PropertiesView.Manufacturer_Text"), unitModel.getManufacturer());

        result.addValue(setup, getResourceString("PropertiesView.ProductCode_Text"), unitModel.getProductCode());

        result.addValue(setup, getResourceString("PropertiesView.SerialNumber_Text"), unitModel.getSerialNumber());

        result.addValue(setup, getResourceString("RetProperties.AntennaLine_Text"),
                        ModuleTiltProperties.createLineDevicesText(unitModel));

        // The error-code row has no icon when the joined error line is empty and gets the error
        // icon otherwise. The line is rebuilt from the model's error code in each branch.
        if ("".equals(ModuleTiltProperties.getErrorCodesLine(unitModel.getTiltErrorCode())))
        {
          result.addValue(setup, getResourceString("RetProperties.ErrorCode_Text"),
                          ModuleTiltProperties.getErrorCodesLine(unitModel.getTiltErrorCode()));
        }
        else
        {
          result.addValue(setup, getResourceString("RetProperties.ErrorCode_Text"), getResourceIcon("Ret.ErrorCode_Icon"),
                          ModuleTiltProperties.getErrorCodesLine(unitModel.getTiltErrorCode()));
        }

        result.addValue(setup, getResourceString("PropertiesView.WorkingState_Text"), getIcon(0),
                        unitModel.getWorkingStateText());

        int swState = getHwModel().getSWState();
        result.addValue(setup, getResourceString("PropertiesView.SWState_Text"), getStateIcon(swState),
                        unitModel.getSWStateText());
      }
    }
  }

  /**
   * Sets property header.
   */
  protected String doGetPropertyHeader()
  {
    return doGetPropertyHeader(this);
  }

  public static String doGetPropertyHeader(ModuleTiltImpl tiltModule)
  {
    String header = null;

    // Returns null for a null or modeless module. Otherwise the header resource is a MessageFormat
    // pattern whose argument is the GUI type and the unit number joined by a space, e.g. type
    // "RET" and number "2" give "RET 2".
    if (tiltModule != null && !tiltModule.isModeless())
    {
      TiltModel unitModel = tiltModule.getHwModel();
      header = tiltModule.getResourceString("PropertiesView.Header_Text");
      String guiTypeName = tiltModule.getGuiType();
      String instanceID = unitModel.getNumber();
      String headerValue = guiTypeName + " " + instanceID;
      header = MessageFormat.format(header, headerValue);
    }

    return header;
  }

  /**
   * Returns the GUI type name of the unit.
   */
  public String getGuiType()
  {
    return getResourceString("RetProperties.UnitName_Text");
  }

  /**
   * Adds actions that module object can execute to an action list.
   *
   * @param actionList list where actions will be added.
   * @param pointOfView defines view which asked for the list.
   */
  public void getActions( List<Action> actionList, int pointOfView )
  {
    // Remove-failed is offered only for removable models, tilt settings is always added, and help
    // is added only when pointOfView is 2.
    if ( getHwModel().isRemovable() ) {
      actionList.add( getAction( ActionID.REMOVE_FAILED_UNIT ) );
    }
    actionList.add( getAction( ActionID.TILT_SETTINGS, this ) );
    if ( pointOfView == 2 )
    {
      actionList.add( getAction( ActionID.EQVIEW_HELP, this ) );
    }
  }

  /**
   * Update action enabled/disabled flags.
   */
  protected void setEnabledActions()
  {
    // When this module is not the action owner, nothing is updated, not even the superclass flags.
    if (!this.isActionOwner())
    {
      return;
    }

    super.setEnabledActions();

    // Disconnected, model-less or dead units keep the flags set by the superclass, and
    // TILT_SETTINGS is left as it was.
    if (isDisconnected() )
    {
      return;
    }

    if ( !hasModel() || isDead() )
    {
      return;
    }

    // Tilt settings are enabled only for an existing unit whose SW state is 39, the same state
    // that suppresses the commissioning message.
    boolean tiltSettingsEnabled = exists() && getHwModel().getSWState() == 39;

    getAction( ActionID.TILT_SETTINGS ).setEnabled( tiltSettingsEnabled );

  }

  /**
   * Handles GUI Actions. Delegates unhandled events to the default event handler.
   *
   * @param guiEvent GUI event.
   */
  @Override
  public void guiActionPerformed( GuiActionEvent guiEvent )
  {
    // Modeless modules ignore every GUI event, including those the superclass would handle.
    if (isModeless())
    {
      return;
    }

    switch (guiEvent.getGuiID())
    {
      // GUI id 80 looks up the RET dialog executable in the action registry and runs it. Every
      // other id goes to the superclass.
      case 80:
        RetController dialogAction = (RetController)ActionRegistryAccess.getBTSExecutable( AntennaRetDialogAction.class );
        dialogAction.execute();
        break;
      default:
        super.guiActionPerformed( guiEvent );
        break;
    }
  }

  @Override
  protected Icon getStateIconImmutable()
  {
    // A parent icon always takes precedence. The small warning icon is used only when there is no
    // parent icon and the tilt error-code attribute yields at least one error header.
    Icon stateIcon = super.getStateIconImmutable();

    if (stateIcon == null )
    {
      String errors = getModelObject().getCustomAttributeValue( "AntennaTiltErrorCode" );

      if ( ModuleTiltProperties.getErrorHeaders(errors).size() != 0 )
      {
        stateIcon = getResourceIcon( "WarningLabelSmall_Icon" );
      }
    }

    return stateIcon;
  }

  /**
   * getDetectedFrom
   * @return String name of the antenna interface the tilt was detected from
   */
  public String doGetDetectedFrom()
  {

    // Empty when no antenna interface was scanned; otherwise the owner's name and the antenna's
    // name, separated by a space.
    String detected = "";
    AntennaModel antenna = getHwModel().getScannedAntennaInterface();

    if ( antenna != null )
    {
      detected = antenna.getOwner().getName() + " " + antenna.getName();
    }

    return detected;
  }


/*********** Hierarchy ****************************/

public Object accept(final Visitor visitor,
                     final int             strategy,
                     final Object          passObject)
{
  // Double dispatch: the visitor picks its overload for this tilt type.
  return visitor.visit(this, strategy, passObject);
}

  /**
   * Only strategy 1 is answered, with a Boolean; any other strategy returns null.
   */
  public Object visit(ModuleRadio module,
                      int         strategy,
                      Object      passObject)
  {
    switch(strategy)
    {
      case 1:
        return Boolean.valueOf(isUsedBy(module, strategy));
    }
    return null;
  }

  public Object visit(ModuleCell module,
                      int         strategy,
                      Object      passObject)
  {
    switch(strategy)
    {
      case 1:
        return Boolean.valueOf(isUsedBy(module, strategy));
    }
    return null;
  }

  public Object visit(AntennaButton button,
                      int           strategy,
                      Object        passObject)
  {
    switch(strategy)
    {
      case 1:
        return Boolean.valueOf(isUsedBy(button, strategy));
    }
    return null;
  }

  /**
   * Unit group buttons are never matched, whatever the strategy.
   */
  public Object visit(UnitGroupButton button,
                      int             strategy,
                      Object          passObject)
  {
    return null;
  }

  public Object visit(ModuleCellGroup module,
                      int             strategy,
                      Object          passObject)
  {
    switch(strategy)
    {
      case 1:
        return Boolean.valueOf(isUsedBy(module, strategy));
    }
    return null;
  }

  /******************* isUsedBy **********************************************/

  /**
   * Checks if tilt is commissioned to the antenna of the specified button.
   */
  public boolean isUsedBy(AntennaButton button, int strategy)
  {
    // For strategies 0 to 2, true only when a model exists and its commissioned antennas contain
    // the button's antenna model. A null antenna list and any other strategy give false.
    switch(strategy)
    {
    case 0:
    case 1:
    case 2:

      boolean isCandidate = false;

      if(hasModel() && (getHwModel().getCommissionedAntennas() != null))
      {
        isCandidate = getHwModel().getCommissionedAntennas().contains(button.getAntennaModel());
      }

      return isCandidate;
    }
    return false;
  }

  public boolean isUsedBy(ModuleCell module, int strategy)
  {
    // Invalid modules are rejected before their model is read.
    if (isInvalid(module))
    {
      return false;
    }
    return isUsedBy(module.getHwModel(), strategy);
  }

  /**
   * Checks if tilt can see specified cell.
   * @param cellModel
   * @return TRUE if module can 'see' MO Cell.
   */
  protected boolean isUsedBy(CellModel cellModel, int strategy)
  {
    if (cellModel == null)
    {
      return false;
    }
    // Only strategies 0 and 1 test the cell, so strategy 2 or 3 always gives false here.
    switch(strategy)
    {
    case 0:
    case 1:
      return getHwModel().isUsedInCell(cellModel);
    }
    return false;
  }

  public boolean isUsedBy(ModuleRadio module, int strategy)
  {
    if (isInvalid(module))
    {
      return false;
    }

    // Strategies 0 to 2 test the commissioned radio list, where null means no radio. Strategy 3
    // instead compares the radio with the RF unit the tilt was detected on.
    switch(strategy)
    {
    case 0:
    case 1:
    case 2:

      List<RFModel> modules = getHwModel().getCommissionedRadios();
      // if no radios commissioned - tilt can not see specified radio.
      if (modules == null)
      {
        return false;
      }

      // check if tilt commissioned to specified radio
      return modules.contains(module.getHwModel());

    case 3:
      return module.getHwModel().equals(getHwModel().getDetectedRF());
    }
    return false;
  }

  /**
   * Checks if tilt can see specified cell group.
   * @param unitGroup
   * @return TRUE if module can 'see' unit group
   */
  public boolean isUsedBy(ModuleCellGroup unitGroup, int strategy)
  {
    if ( isInvalid( unitGroup ) )
    {
      return false;
    }

    // Returns true at the first cell this tilt uses. An empty cell list, or a strategy other than
    // 0 or 1, gives false.
    for (CellModel cellModel2 : unitGroup.getHwModel().getCells())
    {
      if (isUsedBy(cellModel2, strategy))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the radios commissioned to the tilt, or the detected radio.
   */
  @Override
  public List<ModuleRadio> getRadios()
  {
    // Callers get null rather than an empty list when the module is modeless, no radio is
    // detected, the detected radio has no cached component, or no radios are commissioned.
    if ( isModeless() )
    {
      return null;
    }

    // External or uncommissioned tilts report at most the single detected radio, resolved only
    // from the factory's cache.
    if ( getHwModel().isExternal() || !getHwModel().isCommissioned() )
    {
      RFModel tilt = getHwModel().getDetectedRF();
      if ( tilt == null )
      {
        return null;
      }

      ModuleRadio detectedRadio;
      detectedRadio = (ModuleRadio) getCabinet().getFactory().getCachedInstance( tilt );

      if ( detectedRadio == null )
      {
        return null;
      }

      ArrayList<ModuleRadio> list = new ArrayList<ModuleRadio>();
      list.add( detectedRadio );
      return list;

    }
    else
    {
      List<RFModel> commissionedRadios = getHwModel().getCommissionedRadios();
      if ( commissionedRadios == null || commissionedRadios.isEmpty() )
      {
        return null;
      }
      // Sorts the list returned by getCommissionedRadios in place, in natural order, so the
      // components come back in that order.
      Collections.sort( commissionedRadios );

      List<ModuleRadio> radioUnitList = new ArrayList<ModuleRadio>();

      for( RFModel radioModel : commissionedRadios )
      {
        // Uses getInstance rather than the cached lookup. Models without a component are skipped,
        // so the returned list can be empty though not null.
        ModuleRadio radio = (ModuleRadio) getCabinet().getFactory().getInstance( radioModel );
        if ( radio != null )
        {
          radioUnitList.add( radio );
        }
      }

      return radioUnitList;
    }
  }
/****************** End of Hierarchy ***********************************/
}
