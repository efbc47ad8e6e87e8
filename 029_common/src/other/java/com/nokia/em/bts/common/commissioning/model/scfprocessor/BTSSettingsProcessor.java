/*
 * Maps the BTS-settings part of a RAML commissioning Configuration to a BTSSettingsModel and back.
 * readSettings copies titles, id, enabled flag, label, time zone, site name, note and value into
 * the model, then fills the model's value map by matching cabinet unit names against the
 * configuration's parameters and groups. writeSettings pushes the selected option, id, site name,
 * value, flags and edited unit values back into the configuration. Both methods cast their
 * arguments, so callers must pass a Configuration and a BTSSettingsModel.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.scf.CommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.commissioning.scf.raml.Group;
import com.nokia.em.bts.common.commissioning.scf.raml.Parameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBtsSettings;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

public class BTSSettingsProcessor
  implements ScfProcessor
{
  @Override
  public void readSettings(CommissioningItem commissioningItem, SettingsModel settingsModel)
  {
    int i = ProcessorFlags.loopFlag;
    Configuration localConfiguration = (Configuration)commissioningItem;
    BTSSettingsModel localBTSSettingsModel = (BTSSettingsModel)settingsModel;
    RamlBtsSettings localRamlBtsSettings = null;

    // Settings are read only when the configuration exists and does not report them missing.
    // Otherwise localRamlBtsSettings stays null and control falls to the fallback after this
    // block, which sets only the default time zone and the enabled flag.
    if ((localConfiguration != null) && (!localConfiguration.isBtsSettingsMissing())) {
      localRamlBtsSettings = localConfiguration.getBtsSettings();
    }

    if (localRamlBtsSettings != null)
    {
      RamlDocument localRamlDocument = localConfiguration.getDocument();
      if (localRamlDocument != null) {
        localBTSSettingsModel.setTitle(localRamlDocument.getTitle());
      }

      // The subtitle taken from the settings' own document is later replaced by the setSubtitle
      // call that uses getSubtitle(), so only that later value remains in the model.
      RamlDocument localRamlDocument1 = localRamlBtsSettings.getDocument();
      if (localRamlDocument1 != null) {
        localBTSSettingsModel.setSubtitle(localRamlDocument1.getTitle());
      }

      localBTSSettingsModel.setBtsId(localRamlBtsSettings.getId());
      localBTSSettingsModel.setEnabled(localConfiguration.isEnabled());
      localBTSSettingsModel.setLabel(localConfiguration.getLabel());
      String str = localConfiguration.getTimeZone();
      // A null or empty time zone falls back to the JVM's default zone ID, so the model always
      // gets a non-empty selected option, for example "UTC" on a host running in UTC.
      if ((str == null) || (str.isEmpty()))
      {
        localBTSSettingsModel.setSelectedOption(TimeZone.getDefault().getID());
      }
      else
      {
        localBTSSettingsModel.setSelectedOption(str);

        if (i != 0)
        {
          localBTSSettingsModel.setSelectedOption(TimeZone.getDefault().getID());
        }
      }
      String siteName = localRamlBtsSettings.getSiteName();
      if (siteName != null) {
        localBTSSettingsModel.setSiteName(siteName);
      }
      String note = localRamlBtsSettings.getNote();
      if (note != null) {
        localBTSSettingsModel.setNote(note);
      }
      localBTSSettingsModel.setValue(localRamlBtsSettings.getValue());
      // This runs after the model's value is set and reads the model's cabinet, so the cabinet
      // must already be attached to the model for unit values to be filled.
      copyParameterValues(localConfiguration, localBTSSettingsModel);

      localBTSSettingsModel.setSubtitle(localRamlBtsSettings.getSubtitle());
      localBTSSettingsModel.setHidden(localRamlBtsSettings.isHidden());
      localBTSSettingsModel.setEditable(localRamlBtsSettings.isEditable());
      // With a zero loopFlag the method returns here, and the fallback below runs only when no
      // settings were read.
      if (i == 0)
      {
        return;
      }
    }
    localBTSSettingsModel.setSelectedOption(TimeZone.getDefault().getID());
    if (localConfiguration != null)
      localBTSSettingsModel.setEnabled(localConfiguration.isEnabled());
  }

  /**
   * Rebuilds the model's value map keyed by unit name. Each HwUnit2 in the cabinet takes its value
   * from the parameter with the same identifier. Each unit from getAllUnits whose type
   * HWModelChecks does not recognise takes its value from the matching group. An unmatched unit
   * stores "" instead of being skipped, so every visited unit gets a key. Without a cabinet the
   * map is only cleared.
   */
  private void copyParameterValues(Configuration paramConfiguration, BTSSettingsModel paramBTSSettingsModel)
  {
    int i = ProcessorFlags.loopFlag;
    // Clearing first keeps entries from an earlier read from surviving when units were removed.
    paramBTSSettingsModel.getValues().clear();
    CabinetModel localCabinetModel = paramBTSSettingsModel.getCabinet();
    if (localCabinetModel != null)
    {
      Iterator localIterator2 = localCabinetModel.getUnits().iterator();
      Object localObject; while (localIterator2.hasNext())
      {
        localObject = (HwUnit2)localIterator2.next();
        Parameter localParameter = findParameter(paramConfiguration, ((HwUnit2)localObject).getName());
        paramBTSSettingsModel.putValue(((HwUnit2)localObject).getName(), localParameter == null ? "" : localParameter.getValue());
        if (i != 0) break;
      }

      localIterator2 = localCabinetModel.getAllUnits().stream().filter(localHardwareUnit -> !HWModelChecks.isKnownModel(localHardwareUnit.getType())).collect(Collectors.toList()).iterator();

      while (localIterator2.hasNext())
      {
        localObject = (HardwareUnit)localIterator2.next();
        Group localGroup = findTableParameter(paramConfiguration, ((HardwareUnit)localObject).getName());
        paramBTSSettingsModel.putValue(((HardwareUnit)localObject).getName(), localGroup == null ? "" : localGroup.getValue());
        if (i != 0) break;
      }
    }
  }

  /**
   * Scans the configuration's parameters in order and returns the first whose identifier value
   * equals the name. A null name or no match returns null. With a zero loopFlag, parameters with a
   * null identifier are passed over and the whole list is scanned.
   */
  public Parameter findParameter(Configuration paramConfiguration, String paramString)
  {
    int i = ProcessorFlags.loopFlag;
    if (paramString == null) return null;
    List localList = paramConfiguration.getParameters();
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      Parameter localParameter = (Parameter)localIterator.next();
      if ((localParameter.getIdentifier() != null) || (i != 0))
      {
        if (paramString.equals(localParameter.getIdentifier().getValue()))
          return localParameter;
      }

      if (i != 0)
        break;
    }
    return null;
  }

  /**
   * Works like findParameter but over the configuration's groups, returning the first group whose
   * identifier value equals the name, or null.
   */
  public Group findTableParameter(Configuration paramConfiguration, String paramString)
  {
    int i = ProcessorFlags.loopFlag;
    if (paramString == null) return null;
    List localList = paramConfiguration.getGroups();
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      Group localGroup = (Group)localIterator.next();
      if ((localGroup.getIdentifier() != null) || (i != 0))
      {
        if (paramString.equals(localGroup.getIdentifier().getValue()))
          return localGroup;
      }

      if (i != 0)
        break;
    }
    return null;
  }

  /**
   * Does nothing when the configuration has no BTS settings element. The selected option is always
   * written back. Everything else is written only when the model's value is non-blank and the site
   * name is non-null and non-blank; for example, a value of "  " skips the rest. The value is
   * trimmed without a null check, so the model's value must not be null.
   */
  @Override
  public void writeSettings(CommissioningItem commissioningItem, SettingsModel settingsModel)
  {
    Configuration localConfiguration = (Configuration)commissioningItem;

    RamlBtsSettings localRamlBtsSettings = localConfiguration.getBtsSettings();
    if (localRamlBtsSettings == null) return;
    BTSSettingsModel localBTSSettingsModel = (BTSSettingsModel)settingsModel;
    localConfiguration.setSelectedOption(localBTSSettingsModel.getSelectedOption());
    if ((!localBTSSettingsModel.getValue().trim().isEmpty()) && (localBTSSettingsModel.getSiteName() != null) && (!localBTSSettingsModel.getSiteName().trim().isEmpty()))
    {
      if (localBTSSettingsModel.getBtsId() != null)
        localRamlBtsSettings.setId(localBTSSettingsModel.getBtsId());
      // Only the enabled flag goes through applyEditFlags. Its rule decides whether a disabled
      // model can change the configuration.
      applyEditFlags(localConfiguration, localBTSSettingsModel);
      localRamlBtsSettings.setSiteName(localBTSSettingsModel.getSiteName());
      localRamlBtsSettings.setValue(localBTSSettingsModel.getValue());
      copyEditedValues(localRamlBtsSettings, localBTSSettingsModel);
      localRamlBtsSettings.setConnected(localBTSSettingsModel.isConnected());
      localRamlBtsSettings.setHidden(localBTSSettingsModel.isHidden());
      localRamlBtsSettings.setEditable(localBTSSettingsModel.isEditable());
    }
  }

  /**
   * Copies the enabled flag to the configuration only when the model is enabled, or when its label
   * is exactly "false". For example, with enabled false and label "x" the configuration keeps its
   * current enabled flag. With label "false" it becomes disabled.
   */
  protected void applyEditFlags(Configuration paramConfiguration, SettingsModel paramSettingsModel)
  {
    BTSSettingsModel localBTSSettingsModel = (BTSSettingsModel)paramSettingsModel;

    if (((localBTSSettingsModel.getLabel() != null) && (String.valueOf(Boolean.FALSE).equals(localBTSSettingsModel.getLabel()))) || (localBTSSettingsModel.isEnabled()))
    {
      paramConfiguration.setEnabled(localBTSSettingsModel.isEnabled());
    }
  }

  /**
   * Writes unit values back by id instead of by name. A HwUnit2 updates its parameter only when it
   * is writable, selected, has a non-null value and a parameter with its id exists. Unlike the
   * read path, the cabinet is used without a null check, so the model must have one.
   */
  protected void copyEditedValues(RamlBtsSettings paramRamlBtsSettings, BTSSettingsModel paramBTSSettingsModel)
  {
    int i = ProcessorFlags.loopFlag;
    List localList1 = paramBTSSettingsModel.getCabinet().getUnits();
    List localList2 = paramBTSSettingsModel.getCabinet().getAllUnits();
    Object localObject;
    for (Iterator localIterator1 = localList1.iterator(); localIterator1.hasNext(); )
    {
      localObject = (HwUnit2)localIterator1.next();
      Parameter localParameter;
      if (((HwUnit2)localObject).isWritable())
      {
        localParameter = ((Configuration)paramRamlBtsSettings.getConfiguration()).findParameterById(((HwUnit2)localObject).getId());

        String str1 = ((HwUnit2)localObject).getValue();
        if ((localParameter != null) && (((HwUnit2)localObject).isSelected()) && 
          (str1 != null))
        {
          localParameter.setValue(str1);
        }
      }
      if (i != 0) break;
    }

    // Group values from hardware units are written only when not in read-only mode and not
    // connected. A selected unit with a matching group copies its value even when that value is
    // null.
    if (!FactoryConfig.isReadOnlyMode())
    {
      if (!ConnInfo.isConnected())
      {
        for (Iterator localIterator2 = localList2.iterator(); localIterator2.hasNext(); )
        {
          localObject = (HardwareUnit)localIterator2.next();
          Group localGroup = ((Configuration)paramRamlBtsSettings.getConfiguration()).findGroupById(((HardwareUnit)localObject).getId());

          if ((((HardwareUnit)localObject).isSelected()) && (localGroup != null))
          {
            String str2 = ((HardwareUnit)localObject).getValue();

            localGroup.setValue(str2);
          }
          if (i != 0) break;
        }
      }
    }
  }
}
