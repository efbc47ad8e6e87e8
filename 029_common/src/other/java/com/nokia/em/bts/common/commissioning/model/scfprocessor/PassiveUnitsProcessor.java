/*
 * Converts passive-unit rows between a RAML Configuration and a PassiveUnitsModel. readSettings
 * loads the model, wraps the five values of each RamlPassiveUnit in a FieldGroup, and warns about
 * rows with no values while still keeping them. It then hands the list to the model. writeSettings
 * keeps only rows with some value and replaces the configuration's passive units only when at
 * least one row remains. Configuration access goes through fetchRamlUnits and storeRamlUnits,
 * which subclasses can override.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.FieldGroup;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.BaseValidator;
import com.nokia.em.bts.common.commissioning.scf.CommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlPassiveUnit;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PassiveUnitsProcessor
  implements ScfProcessor
{
  /**
   * Holds the model passed to the most recent readSettings or writeSettings call. The field is
   * shared between calls and not reset.
   */
  private PassiveUnitsModel unitsModel;

  /**
   * Translation key for the warning added when a passive unit row has no values.
   */
  private static final String warningKey;

  // The translation key is stored XOR-encoded with a repeating five-value key.
  static
  {
    char[] chars = "".toCharArray();
    for (int j = 0; j < chars.length; j++)
    {
      int key;
      switch (j % 5)
      {
        case 0:
          key = 54;
          break;
        case 1:
          key = 26;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 22;
          break;
        default:
          key = 92;
          break;
      }
      chars[j] = (char)(chars[j] ^ key);
    }
    warningKey = new String(chars).intern();
  }

  @Override
  public void readSettings(CommissioningItem commissioningItem, SettingsModel settingsModel)
  {
    int i = ProcessorFlags.loopFlag;
    this.unitsModel = ((PassiveUnitsModel)settingsModel);
    // The model is loaded before any rows are built. setUnits, rebuildNames and copyTableToValues
    // run only after the whole list is ready.
    this.unitsModel.load();

    Configuration localConfiguration = (Configuration)commissioningItem;

    List localList1 = new ArrayList();

    List localList2 = fetchRamlUnits(localConfiguration);

    Object localObject1 = TranslatorFactory.getInstance().getTranslator(getClass());

    for (Object localObject2 = localList2.iterator(); ((Iterator)localObject2).hasNext(); )
    {
      RamlPassiveUnit localRamlPassiveUnit = (RamlPassiveUnit)((Iterator)localObject2).next();
      FieldGroup localFieldGroup = new FieldGroup(localRamlPassiveUnit.getFirstValue(), localRamlPassiveUnit.getSecondValue(), localRamlPassiveUnit.getThirdValue(), localRamlPassiveUnit.getFourthValue(), localRamlPassiveUnit.getFifthValue());

      // A row with no values gets a warning but is still added, so the model shows it. The warning
      // uses the configuration document's title, so the document must be present.
      if (!localFieldGroup.hasAnyValue())
        this.unitsModel.addMessage(BaseValidator.createWarning(false, localConfiguration.getDocument().getTitle(), "", ((Translator)localObject1).translate(warningKey), RamlError.RamlErrorKind.WARNING));

      localList1.add(localFieldGroup);
      if (i != 0) break;
    }
    // setUnits must come before rebuildNames and copyTableToValues, which act on the rows just
    // set.
    this.unitsModel.setUnits(localList1);
    this.unitsModel.rebuildNames(localList1);
    this.unitsModel.copyTableToValues();
  }

  protected List<RamlPassiveUnit> fetchRamlUnits(Configuration paramConfiguration)
  {
    return paramConfiguration.getPassiveUnits();
  }

  protected void storeRamlUnits(Configuration paramConfiguration, List<RamlPassiveUnit> paramList)
  {
    paramConfiguration.setPassiveUnits(paramList);
  }

  @Override
  public void writeSettings(CommissioningItem commissioningItem, SettingsModel settingsModel)
  {
    int i = ProcessorFlags.loopFlag;
    Configuration localConfiguration = (Configuration)commissioningItem;
    this.unitsModel = ((PassiveUnitsModel)settingsModel);

    List localList1 = new ArrayList();

    List localList2 = this.unitsModel.getUnits();
    // A null unit list writes nothing.
    if (localList2 != null)
      for (Iterator localIterator = localList2.iterator(); localIterator.hasNext(); )
      {
        FieldGroup localFieldGroup = (FieldGroup)localIterator.next();
        // Only rows with at least one value become RamlPassiveUnit entries, and they keep their
        // order.
        if (localFieldGroup.hasAnyValue())
        {
          String str1 = localFieldGroup.getFirstValue();
          String str2 = localFieldGroup.getSecondValue();
          String str3 = localFieldGroup.getThirdValue();
          String str4 = localFieldGroup.getFourthValue();
          String str5 = localFieldGroup.getFifthValue();
          RamlPassiveUnit localRamlPassiveUnit = new RamlPassiveUnit(str1, str2, str3, str4, str5);

          localList1.add(localRamlPassiveUnit);
        }
        if (i != 0) break;
      }
    // When no row has a value, the configuration's existing passive units are left unchanged
    // instead of cleared. For example, a model with three empty rows writes nothing.
    if (localList1.size() > 0)
      storeRamlUnits(localConfiguration, localList1);
  }
}
