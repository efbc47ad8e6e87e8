/*
 * Creates five combo-box list models for one TMARETSettingsModel, each backed by its own HwBinding
 * handler that reads a value from the current item and applies a user's choice back to it.
 * Handlers reach the shared settingsModel through this owner, so each acts on whatever item
 * getCurrentItem returns at call time. The mapping is: primary uses SelectionHandler, secondary
 * uses UnitHandler, hardware uses HardwareHandler, unit uses DelegatingHandler and parent uses
 * ParentHandler. Only the primary model receives items here, taken from the settings model's
 * labels.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

public class CommissioningSettings 
{
  protected TMARETSettingsModel settingsModel;
  private ComboItemListModel primaryModel;
  private ComboItemListModel secondaryModel;
  private ComboItemListModel hardwareModel;
  private ComboItemListModel unitModel;
  private ComboItemListModel parentModel;

  public CommissioningSettings(TMARETSettingsModel model)
  {
    // settingsModel is assigned before the init calls because initPrimaryModel reads its labels; a
    // null model fails there.
    settingsModel = model;
    initPrimaryModel();
    initSecondaryModel();
    initHardwareModel();
    initUnitModel();
    initParentModel();
  }

  public ComboItemListModel getPrimaryModel()
  {
    return primaryModel;
  }

  public ComboItemListModel getSecondaryModel()
  {
    return secondaryModel;
  }

  public ComboItemListModel getHardwareModel()
  {
    return hardwareModel;
  }

  public ComboItemListModel getParentModel()
  {
    return parentModel;
  }

  public ComboItemListModel getUnitModel()
  {
    return unitModel;
  }

  private void initPrimaryModel()
  {
    SelectionHandler handler = new SelectionHandler(this);
    primaryModel = new ComboItemListModel(handler, true);
    primaryModel.setItems(settingsModel.getLabels());
  }

  private void initSecondaryModel()
  {
    UnitHandler handler = new UnitHandler(this);
    secondaryModel = new ComboItemListModel(handler, true);
  }

  private void initHardwareModel()
  {
    HardwareHandler handler = new HardwareHandler(this);
    hardwareModel = new ComboItemListModel(handler, true);
  }

  private void initUnitModel()
  {
    DelegatingHandler handler = new DelegatingHandler(this);
    unitModel = new ComboItemListModel(handler, true); 
  }

  // Current primary hardware, or the empty item
  protected Object currentHardwareOrDefault() 
  {
    // Falls back to EMPTY_ITEM when there is no current item or it has no primary hardware, so the
    // combo never gets null.
    CommissioningItem2 context = settingsModel.getCurrentItem();
    Object defaultValue = ComboItemListModel.EMPTY_ITEM;

    if (context != null && context.getPrimaryHardware() != null) 
    {
      defaultValue = context.getPrimaryHardware();
    }

    return defaultValue;
  }

  //**************** Handlers **********************

  /** Applies a selected primary hardware to the current item, otherwise clears its hardware. */
  public void applyValue(Object label) 
  {
    CommissioningItem2 context = settingsModel.getCurrentItem();

    // A hardware choice releases and unbinds a different previous hardware, then binds, reserves
    // and announces the new one; choosing the same hardware again still unbinds and rebinds it.
    if (label instanceof HwItem && context != null)
    {
      HwItem selected = (HwItem) label;
      HwItem current = context.getPrimaryHardware();

      if (current != null && !current.equals(selected)) 
      {
        settingsModel.release(current);
        context.unbindPrimary();
      }
      context.unbindPrimary();
      context.setPrimaryHardware(selected);
      settingsModel.reserveHardware(selected);
      settingsModel.refresh();
      settingsModel.fireItemChanged(context);

      if (!AbstractCommissioningModel.breakFlag)
      {
        return;
      }
    }

    // Any other value, such as EMPTY_ITEM, releases both primary and secondary hardware and
    // unbinds both, but only when the item has a target.
    if (context != null && context.getTarget() != null) 
    {
      settingsModel.release(context.getPrimaryHardware());
      settingsModel.release(context.getSecondaryHardware());
      context.unbindSecondary();

      context.unbindPrimary();
      settingsModel.refresh();
      settingsModel.fireItemChanged(context);      
    }
  }

  private void initParentModel()
  {
    ParentHandler handler = new ParentHandler(this);
    parentModel = new ComboItemListModel(handler, true);
  }

  /** Current secondary hardware, or the empty item */
  protected Object currentUnitOrDefault() {
    // Same fallback as currentHardwareOrDefault, but for the secondary hardware; ParentHandler
    // reads it through getValue.
    Object defaultValue = ComboItemListModel.EMPTY_ITEM;
    CommissioningItem2 context = settingsModel.getCurrentItem();

    if (context != null && context.getSecondaryHardware() != null)
    {defaultValue = context.getSecondaryHardware();}

    return defaultValue;
  }
}
