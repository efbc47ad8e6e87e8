package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRaeDialogAction;
import com.nokia.em.bts.common.antenna.rae.AntennaRaeDialogController;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.ConfigurableHardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.PropertiesPresenter;
import com.nokia.em.bts.common.view.properties.PropertyList;
import com.nokia.em.bts.common.component.xml.XmlNode;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementListener;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Represents a RAE Unit
 */
public class ModuleRaeImpl extends ModuleTiltImpl implements GpsManagementListener
{

  /** Constant for the default mode. */
  public static final int MODE_DEFAULT = 0;

  /** Constant for the alternate mode. */
  public static final int MODE_ALTERNATE = 1;

  private static final long serialVersionUID = 1L;

  private ComponentAction primaryAction = new ComponentAction(ComponentActionIds.PRIMARY_ACTION, null);

  private ComponentAction secondaryAction = new ComponentAction(ComponentActionIds.SECONDARY_ACTION, null);

  /**
   * Return the Rae unit handled by this module.
   *
   * @return the Rae unit
   */
  public HardwareModel getRaeUnit()
  {
    return (HardwareModel) hwModel;
  }

  @Override
  public void updateUI()
  {
    setUI(ModuleRaeUI.createUI(this));
  }

  @Override
  public String getDisplayName()
  {
    return translate(strings[20]);
  }

  /**
   * Returns the item title.
   *
   * @return the title of this item.
   */
  @Override
  protected final String getTitle()
  {
    return translate(strings[12]);
  }

  /**
   * Returns the formatted label of this RAE as tooltip.
   */
  @Override
  protected String getTooltipText()
  {

    return formatLabel(this);
  }

  /**
   * Formats text for display in label of unit
   *
   * @param raeObject RAE component whose label we are to format
   * @return The formatted label string
   */
  public static String formatLabel(ModuleRaeImpl raeObject)
  {
    if (raeObject == null || raeObject.isDetached())
    {
      return null;
    }
    HardwareModel raeUnit = raeObject.getRaeUnit();
    String raeId = "";
    int mode = ((PropertiesPresenter)raeUnit.getProperties()).getMode();
    if (mode == MODE_ALTERNATE)
    {
      raeId = raeObject.translate(strings[3]);
      if (AbstractModule.FLAG == 0)
      {
        return MessageFormat.format(raeObject.translate(strings[4]), raeId);
      }
    }
    if (mode == MODE_DEFAULT)
    {
      raeId = raeObject.getDisplayName();
    }
    return MessageFormat.format(raeObject.translate(strings[4]), raeId);
  }

  /**
   * Fill the structure with information.
   *
   * @param prop the structure that holds the information.
   */
  @Override
  protected void fillProperties(final PropertyList prop, HwUnit hwItm, String p[][])
  {
    addCommonProperties(prop);
    prop.add(p[0][0], p[0][1]);
    prop.add(p[1][0], p[1][1]);

    // set the name only if not empty
    String name = p[2][1];
    if (!"".equals(name) && !name.isEmpty())
    {
      prop.add(p[2][0], name);

      prop.add(p[3][0], p[3][1]);
    }
    prop.add(p[5][0], p[5][1]);
    prop.add(p[10][0], p[10][1]);
    prop.add(p[11][0], p[11][1]);
  }

  /**
   * Adds no extra properties.
   *
   * @param prop the property list
   * @param u the hardware unit
   * @param fullId the extra properties
   **/
  @Override
  protected void fillExtraProperties(PropertyList prop, HwUnit u, String fullId)
  {
  }

  @Override
  protected void applyProperties(PropertyList prop, String p[][])
  {
  }

  @Override
  public void setValues(ModuleCabinet cab, XmlNode node, HwModel hwItm)
  {
    super.setValues(cab, node, hwItm);
    HardwareModel raeUnit = getRaeUnit();
    if (raeUnit.isGrouped() && !raeUnit.equals((raeUnit.getChildrenByMode(0)).get(0)))
    {
      putClientProperty(strings[25], false);
    }
  }

  @Override
  public void addActions(List<Action> l, int type)
  {
    secondaryAction.setHandler(this);
    l.add(secondaryAction);
    primaryAction.setHandler(this);
    l.add(primaryAction);
    if (type == 2)
    {
      l.add(createAction(ComponentActionIds.ADDITIONAL_ACTION, this));
    }
  }

  /**
   * Sets the actions enabled or disabled based on the unit capabilities.
   *
   * @see com.nokia.em.bts.common.component.module.AbstractModule#setEnabledActions()
   */
  @Override
  protected void setEnabledActions()
  {
    int enableFlag = AbstractModule.FLAG;
    super.setEnabledActions();
    boolean enableActivation = hasRaeUnit();
    primaryAction.setEnabled(enableActivation);
    if (enableActivation)
    {
      primaryAction.setCommand(primaryAction.getShortName());
    }
    if (!enableActivation || enableFlag != 0)
    {
      if (hasPendingAction() && !getRaeUnit().isActive())
      {
        primaryAction.setCommand(translate(strings[7]));
        if (enableFlag != 0)
        {
          primaryAction.setCommand(translate(strings[6]));
        }
      }
      else
      {
        primaryAction.setCommand(translate(strings[6]));
      }
    }

    enableActivation = getCabinet().hasPendingAction() && getCabinet().getCabinetUnit().isAvailable()
                       && !AppSession.getInstance().isSnapshotOpening();
    secondaryAction.setEnabled(enableActivation);
    if (enableActivation)
    {
      secondaryAction.setCommand(translate(strings[9]));
      if (enableFlag == 0)
      {
        return;
      }
    }
    if (AppSession.getInstance().isSnapshotOpening())
    {
      secondaryAction.setCommand(translate(strings[8]));
      if (enableFlag == 0)
      {
        return;
      }
    }
    secondaryAction.setCommand(translate(strings[5]));
  }

  /**
   * Check if it's posible to activate the RAE unit.
   *
   * @return true if possible, false if not.
   */
  protected boolean hasRaeUnit()
  {
    int flag = AbstractModule.FLAG;
    boolean enableActivation = hasPendingAction() && getRaeUnit().getState() == 39
                               && getRaeUnit().isActive();
    if (hasPendingAction() && !enableActivation && getRaeUnit().isActive())
    {
      for (Object child : getRaeUnit().getSubUnits())
      {
        if (((HwUnit) child).getState() == 39)
        {
          enableActivation = true;
          if (flag == 0)
          {
            break;
          }
        }
        if (flag != 0)
        {
          break;
        }
      }
    }
    return enableActivation;
  }

  /**
   * Handles the GUI actions of this module.
   *
   * @param event Event data.
   */
  @Override
  public void guiActionPerformed(ComponentEvent2 event)
  {
    int flag = AbstractModule.FLAG;
    if (isDetached())
    {
      return;
    }

    switch (event.getActionId())
    {
      case 82:
        requestDeactivation();
        if (flag == 0)
        {
          return;
        }
      case 84:
        AntennaRaeDialogController actAntenna =
            (AntennaRaeDialogController) ActionRegistry.getAction(AntennaRaeDialogAction.class);
        actAntenna.open(getRaeUnit().getUnitId());
        if (flag == 0)
        {
          return;
        }
      default:
        super.guiActionPerformed(event);
    }
  }

  /**
   * Deactivates the unit and starts the scenario for it.
   */
  public void deactivate()
  {
    if (!AppSession.confirm(null, translate(strings[1])))
    {
      return;
    }
    if (AppSession.isRestricted())
    {
      Dialogs.showMessage(translate(strings[2]));
      return;
    }
    String unitName = getRaeUnit().getFullName();
    ComponentFactory.logEvent(strings[0], unitName);
    setActivated(false);
    AppSession.getScenarioService().createScenario((GpsManagementListener) ComponentLookup.lookup(this),
                                                   getRaeUnit().getOwner().getAddress()).start();
  }

  /**
   * @return confirm return code
   */
  private boolean askConfirmation()
  {
    boolean ret = false;
    String title = translator.translateBundle(strings[18]);
    String msg = translator.translateBundle(strings[17]);
    String confirmOption = strings[16];
    String[] btns = new String[] {
                                   confirmOption, strings[19]
    };

    if (confirmOption.equals(Dialogs.showOptionDialog("", title, msg,
                                                btns, 0, null, getCabinet() != null ? getCabinet().getOwnerWindow() : null)))
    {
      ret = true;

    }
    return ret;
  }

  /**
   * Deactivates the unit after the user has confirmed it.
   */
  public void requestDeactivation()
  {
    if (askConfirmation())
    {
      deactivate();
    }
  }

  /**
   * Enable or disable the subunits.
   *
   * @param enable if unit should be enabled or disabled
   */
  private void applyToUnits(boolean enable)
  {
    int flag = AbstractModule.FLAG;
    if (hasPendingAction())
    {
      for (Object u : getRaeUnit().getSubUnits())
      {
        HardwareModel item = (HardwareModel) u;
        item.setEnabled(enable);
        if (flag != 0)
        {
          break;
        }
      }
    }
  }

  @Override
  protected boolean isActionAllowed(int action)
  {
    switch (action)
    {
      case 0:
        return true;
      case 1:
        return isModelInvalid() && isNotSimulation() || isStandalone();
      default:
        return false;
    }
  }

  /**
   * Returns the icon showing the state of the unit.
   */
  @Override
  protected Icon getStatusIcon()
  {
    if (getRaeUnit() != null && !isUnavailable() && !isSimulation())
    {
      Icon stateIcon = getIconForState(getRaeUnit().getState());
      if (stateIcon != null)
      {
        return stateIcon;
      }
      if (hasPendingAction() && getRaeUnit().isBusy())
      {
        return loadImageIcon(strings[13]);
      }
      return getIconForKey(getKeyIndex());
    }
    return loadImageIcon(strings[14]);
  }

  @Override
  protected Icon getSelectionIcon()
  {
    Icon icon = null;
    if (isStandalone() || !isSelected())
    {
      icon = getDefaultSelectionIcon();
      if (icon != null)
      {
        return icon;
      }
      else if (icon == null && hasConflictingUnit())
      {
        // Shows an special icon when this rae is in conflict with another rae.
        return loadImageIcon(strings[15]);
      }
    }
    return null;
  }

  /**
   * Finds if any other rae present in cabinet is in conflict with this rae
   *
   * @return true if there is a conflict
   */
  public boolean hasConflictingUnit()
  {
    int flag = AbstractModule.FLAG;
    for (ModuleRaeImpl module : getCabinet().getRaeModules())
    {
      HardwareModel unit = module.getRaeUnit();
      if ((getRaeUnit().isSameSite(unit)) && (!module.exists() || unit.isFaulty()
                                              || unit.isBusy()))
      {
        return true;
      }
      if (flag != 0)
      {
        break;
      }
    }

    return false;
  }

  @Override
  protected void onSelectionChanged(ViewEvent event)
  {
    // if another field is selected then RAE has to be deselected
    if (!ParamHelper.isRaeModule(event.getSource()))
    {
      setSelected(false);
    }
    if (event.getSource() != this && ParamHelper.isRaeModule(event.getSource()))
    {
      ModuleRaeImpl rae = (ModuleRaeImpl) event.getSource();
      if (getRaeUnit().isSameSite(rae.getRaeUnit()))
      {
        // another RAE of the same site is selected: this RAE is made invisible
        setVisible(false);
      }
      if (AbstractModule.FLAG == 0)
      {
        return;
      }
    }
    setVisible(true);
  }

  /**
   * Determines if the module accepts the dropped item.
   *
   * @param dropEvent the drop event
   * @return true if the drop is accepted
   */
  @Override
  protected boolean canAcceptDrop(ViewEvent dropEvent)
  {
    try
    {
      boolean acceptable = AlarmHelper.matchesModule(AlarmHelper.getRpAlarm(dropEvent), this);
      int fieldNr = AlarmHelper.getRpAlarm(dropEvent).getFieldNumber();
      AbstractModule module = getCabinet().getModuleAt(fieldNr);
      // Should not be visible over RAEs with which the source is in conflict
      if (ParamHelper.isRaeModule(module))
      {
        ModuleRaeImpl rae = (ModuleRaeImpl) module;
        if (!acceptable && getRaeUnit().isSameSite(rae.getRaeUnit()))
        {
          setVisible(false);
        }
      }
      if (acceptable)
      {
        setVisible(true);
      }
      return acceptable;
    }
    catch(Exception e)
    {
    }

    // Default it is false.
    return false;
  }

  @Override
  protected boolean allowsDrop()
  {
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    ((PropertiesPresenter)getRaeUnit().getProperties()).disposeView();
    super.actionPerformed(event);
  }

  /**
   * Activate the Unit.
   */
  public void activate()
  {
    setActivated(true);
  }

  /**
   * Enable or disable the unit and subunits (if applicable).
   *
   * @param enable if unit should be enabled or disabled
   */
  private void setActivated(boolean enable)
  {
    if (hasPendingAction())
    {
      getRaeUnit().setEnabled(enable);
    }

    applyToUnits(enable);

    // Update unit status
    setEnabledActions(true);
  }

  /**
   * Notifies the user of the failure and activates the unit again.
   *
   * @param errorID int error code
   */
  @Override
  public void resetFailed(int errorID)
  {
    String unitName = getRaeUnit().getFullName();
    ComponentFactory.logEvent(strings[24], unitName);
    String title = translate(strings[22]);
    String msg = ComponentText.formatSingle(strings[21], unitName);
    Dialogs.showDialog(translate(strings[23]), title, msg, null, getCabinet() != null ? getCabinet().getOwnerWindow() : null);
    setActivated(true);
  }

  @Override
  protected void addIconProperty(PropertyList p)
  {
    if (super.getStatusIcon() != null)
    {
      p.addIcon(strings[11], translate(strings[10]), super.getStatusIcon(), "");
    }
  }

  @Override
  public HwUnit getHwUnit()
  {
    return getRaeUnit();
  }

  @Override
  public ConfigurableHardwareUnit getHwComponent()
  {
    return getRaeUnit();
  }

  @Override
  public HardwareUnit2 getHwItem()
  {
    return getRaeUnit();
  }

  @Override
  public HwModel getHwModel()
  {
    return getRaeUnit();
  }

  private static final String[] strings;

  static
  {
    // Decodes the string table
    String[] encoded = {
                         "", "", "", "", "", "", "", "", "", "", "", "", "",
                         "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    strings = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      strings[index] = decode(encoded[index]);
    }
  }

  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 65;
          break;
        case 1:
          key = 104;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
