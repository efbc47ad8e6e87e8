/*
 * Compares the hardware units listed in an SCF document with the site hardware configuration held
 * in HWConfigurationModel, and reports the differences. The instance checks turn mismatched base
 * names, unit counts, name conflicts and cabinet names into warnings or errors. Each one is passed
 * to hwConfigModel.validateWarnings and followed by enableConcurrentMode. validate() derives the
 * local unit, the master unit and several filtered lists from the SCF units, then runs four checks
 * in a fixed order. The static helpers read the cabinet model from the BTSHwModelService in
 * PoseidonRuntime and put ReportPage entries into a CommissionResult. Nearly every loop stops
 * after its first element when the shared static flag ValidationFactory.singleShot is set, so
 * every result depends on that flag.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.HwUnitKey;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlPort;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfDocument;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.ModuleSlot;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage.Severity;
import com.nokia.em.sitemgr.gui.commission.pages.ReportPage;
import com.nokia.em.sitemgr.services.commission.CommissionResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommissioningValidator
{

  /**
   * SCF side of the comparison: supplies the units and groups, and its root id is the target of
   * most warnings.
   */
  protected ScfDocument scfModel;
  /**
   * Site side of the comparison, and also the receiver of every warning this class raises.
   */
  protected HWConfigurationModel hwConfigModel;
  protected final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
  /**
   * Holds the 44 texts built by the static initializer, used as message keys, separators and
   * prefixes; each index used must stay within 0..43.
   */
  private static final String[] ENCODED_STRINGS;

  /**
   * Keeps references to both models without checking them, so a null model fails only when a check
   * first dereferences it.
   */
  public CommissioningValidator(ScfDocument scfModel, HWConfigurationModel hwConfigModel)
  {
    super();
    this.scfModel = scfModel;
    this.hwConfigModel = hwConfigModel;
  }

  /**
   * Keys each unit by joining three numbers with no separator: subSlot, slot, index for SCF units
   * and cabinet, module, subModule for site units, so equal positions give equal keys. Keys can
   * collide: subSlot 1, slot 12, index 3 and subSlot 11, slot 2, index 3 both give "1123". A later
   * unit with the same key replaces the earlier one in the map.
   */
  private void fillMaps(List<HwUnitKey> scfUnitList, List<AntennaParams> siteUnitList, Map<String, HwUnitKey> scfMap, Map<String, AntennaParams> siteMap)
  {

    for (HwUnitKey scfUnit : scfUnitList)
    {
      // build string to compare
      scfMap.put(String.valueOf(scfUnit.getSubSlot()) + String.valueOf(scfUnit.getSlot()) + String.valueOf(scfUnit.getIndex()), scfUnit);

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }

    for (AntennaParams siteUnit : siteUnitList)
    {

      // build string to compare and insert into map
      siteMap.put(String.valueOf(siteUnit.getCabinet()) + String.valueOf(siteUnit.getModule()) + String.valueOf(siteUnit.getSubModule()), siteUnit);

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }

  }

  /**
   * Reports units whose base name in the SCF differs from the one in the site hardware configuration.
   */
  public void reportMismatches(List<HwUnitKey> units)
  {
    // take site units
    List<AntennaParams> siteUnits = hwConfigModel.getSite().getAntennaParams();
    // Collects the SCF and site units whose base names differ at the same key; both lists are
    // sorted and formatted only when at least one difference is found.
    List<HwUnitKey> scfUnits = new ArrayList<HwUnitKey>();
    List<AntennaParams> matchingSiteUnits = new ArrayList<AntennaParams>();
    Map<String, HwUnitKey> scfMap = new HashMap<String, HwUnitKey>();
    Map<String, AntennaParams> siteMap = new HashMap<String, AntennaParams>();

    // populate maps
    fillMaps(units, siteUnits, scfMap, siteMap);

    // find mismatches
    for (String key : scfMap.keySet())
    {
      // Keys present on only one side are skipped here; counting differences between the sides is
      // the job of reportUnitMismatch.
      if (scfMap.get(key) != null && siteMap.get(key) != null)
      {

        // The SCF unit's base name is dereferenced first, so a null base name on that side throws
        // here.
        if (!scfMap.get(key).getBaseName().equals(siteMap.get(key).getBaseName()))
        {
          scfUnits.add(scfMap.get(key));
          matchingSiteUnits.add(siteMap.get(key));
        }

      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }

    }

    // create report page
    if (scfUnits.size() != 0)
    {

      // order lists
      Collections.sort(scfUnits);
      // Both lists are sorted by natural order, so the report lists units in a stable order rather
      // than in HashMap iteration order.
      Collections.sort(matchingSiteUnits);

      String unitsExpected = describeExpected(scfUnits);
      String unitsActual = describeActual(matchingSiteUnits);

      // Raised against the SCF root id, with the expected (SCF) text as the first format argument
      // and the actual (site) text as the second.
      hwConfigModel.validateWarnings(ValidationFactory.create(
          true,
          scfModel.getRoot().getId(),
          ENCODED_STRINGS[43],
          ComponentText.formatMessage(ENCODED_STRINGS[42], unitsExpected, unitsActual),
          Severity.WARNING));
      hwConfigModel.enableConcurrentMode();
    }

  }

  /**
   * Resolves both address strings through the registry and compares the results by identity. Two
   * addresses that resolve to nothing give false, even when the strings are equal.
   */
  protected boolean isSameBtsProperty(String prop1, String prop2)
  {
    BtsProperty bp1 = CommissioningRegistry.getInstance().getProperty(prop1);
    BtsProperty bp2 = CommissioningRegistry.getInstance().getProperty(prop2);

    // same property
    if (bp1 != null && bp2 != null && bp1 == bp2)
    {
      return true;
    }

    return false;
  }

  /**
   * Removes, in place from both caller lists, each site unit and SCF unit pair whose addresses are
   * equal or resolve to the same BtsProperty. Both lists must therefore support Iterator.remove.
   */
  protected void removeMatches(List<HwUnitKey> scfUnits, List<AntennaParams> siteUnits)
  {
    // remove matches
    for (Iterator<AntennaParams> ia = siteUnits.iterator(); ia.hasNext();)
    {
      AntennaParams au = ia.next();
      for (Iterator<HwUnitKey> iu = scfUnits.iterator(); iu.hasNext();)
      {
        HwUnitKey hu = iu.next();
        if (au.getAddress().equals(hu.getAddress()))
        {
          // Removing through the live iterators instead of the lists avoids
          // ConcurrentModificationException while both loops are still iterating.
          ia.remove();
          iu.remove();
          if (!ValidationFactory.singleShot)
          {
            break;
          }
        }

        // check if same btsproperty
        if (isSameBtsProperty(au.getAddress(), hu.getAddress()))
        {
          ia.remove();
          iu.remove();
          if (!ValidationFactory.singleShot)
          {
            break;
          }
        }

        // single shot
        if (ValidationFactory.singleShot)
        {
          break;
        }
      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }
  }

  /**
   * Joins the units into one string, adding separator 2 before every entry except the first; an
   * empty list yields an empty string. Each entry is formatId(subSlot, slot, index) followed by
   * the unit's address.
   */
  protected String describeExpected(List<HwUnitKey> matchingUnits)
  {
    StringBuilder sb = new StringBuilder();

    for (HwUnitKey au : matchingUnits)
    {

      if (sb.length() != 0)
      {
        sb.append(ENCODED_STRINGS[2]);
      }

      String unitExpected = formatId(au.getSubSlot(), au.getSlot(), au.getIndex());

      sb.append(unitExpected + "" + au.getAddress() + "");

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }
    return sb.toString();
  }

  /**
   * Builds the site-side counterpart of describeExpected, using separator 0 and entries made of
   * the overridable line prefix, the label and the address.
   */
  protected String describeActual(List<AntennaParams> matchingSiteUnits)
  {
    StringBuilder sb = new StringBuilder();

    for (AntennaParams ap : matchingSiteUnits)
    {
      if (sb.length() != 0)
      {
        sb.append(ENCODED_STRINGS[0]);
      }

      String unitActual = getLinePrefix() + ap.getLabel();
      sb.append(unitActual + "" + ap.getAddress() + "");

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }

    }
    return sb.toString();
  }

  /**
   * Override point that lets a subclass change only the prefix of site entries.
   */
  protected String getLinePrefix()
  {
    return ENCODED_STRINGS[3];
  }

  /**
   * Check if SCF unit base names match the site ones.
   * If any differs, or the unit counts differ -> report a warning
   */
  public void reportUnitMismatch(List<HwUnitKey> units)
  {
    // Becomes true when the two maps hold different numbers of distinct keys, or when any SCF key
    // lacks a site entry with an equal base name. For example, three SCF keys against two site
    // keys is a mismatch before any name is compared. Duplicate keys collapse, so distinct keys
    // are counted rather than list lengths.
    boolean mismatchFound = false;

    // take site units
    List<AntennaParams> siteUnits = hwConfigModel.getSite().getAntennaParams();
    Map<String, HwUnitKey> scfMap = new HashMap<String, HwUnitKey>();
    Map<String, AntennaParams> siteMap = new HashMap<String, AntennaParams>();

    // populate maps
    fillMaps(units, siteUnits, scfMap, siteMap);

    // compare maps
    if (scfMap.keySet().size() == siteMap.keySet().size())
    {
      for (String key : scfMap.keySet())
      {
        if (siteMap.get(key) != null && scfMap.get(key) != null && scfMap.get(key).getBaseName().equals(siteMap.get(key).getBaseName()) && !ValidationFactory.singleShot)
        {
          continue;
        }

        mismatchFound = true;
        // single shot
        if (ValidationFactory.singleShot)
        {
          break;
        }

      }

      // With singleShot set, the loop examines at most one key and the result is then forced to
      // true, so a warning is always raised.
      if (ValidationFactory.singleShot)
      {
        mismatchFound = true;
      }
    }
    else
    {
      mismatchFound = true;
    }

    // create report page
    if (mismatchFound)
    {

      // order lists
      Collections.sort(units);
      // Unlike reportMismatches, this sorts the caller's units list and the list taken from the
      // site in place. It then describes the full lists, not only the differing units.
      Collections.sort(siteUnits);

      String unitsExpected = describeExpected(units);
      String unitsActual = describeActual(siteUnits);

      hwConfigModel.validateWarnings(ValidationFactory.create(
          true,
          scfModel.getRoot().getId(),
          ENCODED_STRINGS[5],
          ComponentText.formatMessage(ENCODED_STRINGS[4], unitsExpected, unitsActual),
          Severity.WARNING));

      hwConfigModel.enableConcurrentMode();
    }

  }

  /**
   * Check if SCF antenna connections conflict with site antenna labels.
   * If attached to the same antenna device -> report an error
   */
  public void reportConflicts(List<AntennaParams> siteUnits)
  {

    // For each non-null SCF group, one representative port is chosen. Site antenna entries that
    // share the group's name but sit elsewhere raise an ERROR against the group name.
    List<RamlGroup> scfRfModuleUnits = scfModel.getGroups();

    for (RamlGroup ru : scfRfModuleUnits)
    {
      if (ru != null)
      {
        // A null candidate means no usable port was found, and the group is skipped without a
        // report.
        RamlPort candidate = selectCell(ru.getPorts());

        if (candidate != null)
        {
          // find all matching devices
          List<AntennaParams> matchingDevices = findMatchingDevices(siteUnits, ru, candidate);

          if (matchingDevices.size() > 0)
          {
            hwConfigModel.validateWarnings(ValidationFactory.create(
                true,
                ru.getName(),
                ENCODED_STRINGS[29],
                ComponentText.formatMessage(ENCODED_STRINGS[28], describeCell(candidate), describeDevices(matchingDevices)),
                Severity.ERROR));
            hwConfigModel.enableConcurrentMode();
          }
        }
      }
      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }
  }

  /**
   * A lone port is taken whatever its cabinet; with several ports the first one in cabinet 1 is
   * taken. For example, ports in cabinets 2, 1, 1 select the second port. An empty list yields
   * null. An excluded selection also yields null, with no fallback to another port.
   */
  public static RamlPort selectCell(List<RamlPort> cells)
  {
    RamlPort selected = null;

    // take the only port, otherwise the first one in cabinet 1
    if (cells.size() != 1)
    {
      for (RamlPort c : cells)
      {
        if (c.getCabinet() == 1)
        {
          selected = c;
          break;
        }
      }
    }
    else
    {
      selected = cells.get(0);
    }

    if (selected == null)
    {
      return null;
    }

    return selected.isExcluded() ? null : selected;
  }

  /**
   * Joins one entry per unit, made of HardwareConstants.UNIT_KIND followed by the unit index, with
   * separator 30 placed between entries.
   */
  protected String describeCodes(List<HwUnitKey> matchingUnits)
  {
    StringBuilder sb = new StringBuilder();

    for (HwUnitKey au : matchingUnits)
    {
      if (sb.length() != 0)
      {
        sb.append(ENCODED_STRINGS[30]);
      }

      String unitExpected = HardwareConstants.UNIT_KIND + au.getIndex();

      sb.append(unitExpected);

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }
    return sb.toString();
  }

  /**
   * Checks the low units first, then the high ones, against every present module slot of every
   * site cabinet. A slot's index is its module number, plus 10 when the cabinet is extended. For
   * example, module 3 of an extended cabinet gives 13 and can match only a unit with index 13.
   */
  public void checkNameConflicts(List<HwUnitKey> lowUnits, List<HwUnitKey> highUnits)
  {

    StringBuilder sb = new StringBuilder();
    StringBuilder sb1 = new StringBuilder();


    List<HwUnitKey> units = new ArrayList<HwUnitKey>();
    units.addAll(lowUnits);
    units.addAll(highUnits);

    for (HwUnitKey u: units)
    {
      for (CabinetUnit cabinet: hwConfigModel.getSite().getCabinetUnits())
      {
        for (ModuleSlot slot: cabinet.getModules())
        {
          // Index arithmetic places extended-cabinet modules in the 10+ range that filterHighUnits
          // selects.
          int index = slot.getUnit().getNumber();
          if (cabinet.isExtended())
          {
            index += 10;
          }

          // if matching present unit found
          if (slot.isPresent() && index == u.getIndex())
          {
            String siteUnitName = slot.getUnit().getName();
            if (siteUnitName.indexOf("") != -1)
            {
              siteUnitName = siteUnitName.substring(0, siteUnitName.indexOf(""));
            }

            // On a name difference, the SCF text goes to sb and the site text to sb1 in the same
            // step, so both builders always hold the same number of entries.
            if (!siteUnitName.equals(u.getBaseName()))
            {
              // The separator test looks only at sb; this is correct because sb1 is always
              // appended together with it.
              if (sb.length() != 0)
              {
                sb.append(ENCODED_STRINGS[36]);
                sb1.append(ENCODED_STRINGS[35]);
              }
              sb.append(ENCODED_STRINGS[31] + u.getIndex() + "" + u.getAddress() + "");

              sb1.append(ENCODED_STRINGS[32] + slot.getUnit().getNumber() + "" + slot.getUnit().getName() + "");
            }
          }

          // single shot
          if (ValidationFactory.singleShot)
          {
            break;
          }
        }
        // single shot
        if (ValidationFactory.singleShot)
        {
          break;
        }
      }
      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }

    // if mismatch found
    if (sb.length() != 0)
    {
      hwConfigModel.validateWarnings(ValidationFactory.create(
          true,
          scfModel.getRoot().getId(),
          ENCODED_STRINGS[34],
          ComponentText.formatMessage(ENCODED_STRINGS[33], sb, sb1),
          Severity.WARNING));
      hwConfigModel.enableConcurrentMode();
    }

  }

  /**
   * Check if the cabinet base names of the given SCF units match the site configuration.
   * If different -> report a warning
   */
  public void checkCabinetNames(HwUnitKey localUnit, HwUnitKey masterUnit)
  {
    // The local and master units are checked independently, each against the cabinet found by its
    // own index, with separate message keys. No warning is raised when no cabinet exists at that
    // index.
    if (localUnit != null)
    {
      CabinetUnit cabinet = hwConfigModel.getSite().findCabinetUnit(localUnit.getIndex());
      if (cabinet != null && !cabinet.getBaseName().equals(localUnit.getBaseName()))
      {
        hwConfigModel.validateWarnings(ValidationFactory.create(
            true,
            scfModel.getRoot().getId(),
            ENCODED_STRINGS[15],
            ComponentText.formatMessage(ENCODED_STRINGS[14], localUnit.getAddress(), cabinet.getAddress()),
            Severity.WARNING));
        hwConfigModel.enableConcurrentMode();
      }
    }

    if (masterUnit != null)
    {
      CabinetUnit cabinet = hwConfigModel.getSite().findCabinetUnit(masterUnit.getIndex());
      if (cabinet != null && !cabinet.getBaseName().equals(masterUnit.getBaseName()))
      {
        hwConfigModel.validateWarnings(ValidationFactory.create(
            true,
            scfModel.getRoot().getId(),
            ENCODED_STRINGS[13],
            ComponentText.formatMessage(ENCODED_STRINGS[16], masterUnit.getAddress(), cabinet.getAddress()),
            Severity.WARNING));
        hwConfigModel.enableConcurrentMode();
      }
    }
  }

  /**
   * Adds the separator after every entry except the last by comparing the loop index, rather than
   * testing the buffer length as the other describers do.
   */
  protected String describeDevices(List<AntennaParams> matchingDevices)
  {
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < matchingDevices.size(); i++)
    {
      AntennaParams ap = matchingDevices.get(i);

      sb.append(formatId(ap.getCabinet(), ap.getModule(), ap.getPort()));

      if (i != matchingDevices.size() - 1)
      {
        sb.append("");
      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }

    }
    return sb.toString();
  }

  /**
   * Uses the same formatId as describeDevices, so a cell and its conflicting devices are printed
   * in the same form.
   */
  protected String describeCell(RamlPort c)
  {
    return formatId(c.getCabinet(), c.getModule(), c.getPort());
  }

  /**
   * Writes prefix 1, then the three numbers in the order given. Callers pass either (subSlot,
   * slot, index) or (cabinet, module, port).
   */
  protected String formatId(int cabinet, int module, int port)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(ENCODED_STRINGS[1]);
    buffer.append(cabinet);
    buffer.append("");
    buffer.append(module);
    buffer.append("");
    buffer.append(port);
    return buffer.toString();
  }

  /**
   * Finding a device with the group's name at exactly the candidate's position clears the list and
   * returns it empty, so no conflict is reported even if same-named devices were collected
   * earlier. For example, devices named X at (1,2,3) and (1,4,1) with candidate (1,4,1) give an
   * empty result. Empty names never match.
   */
  protected List<AntennaParams> findMatchingDevices(List<AntennaParams> antennaParams, RamlGroup ru, RamlPort candidate)
  {
    List<AntennaParams> matchingDevices = new ArrayList<AntennaParams>();

    // check for conflicting base names
    for (AntennaParams ap: antennaParams)
    {
      String unitFullName = getUnitName(ru);
      String unitBaseName = ap.getBaseName();
      if (!ComponentText.isEmptyString(unitFullName) && !ComponentText.isEmptyString(unitBaseName) && unitFullName.equals(unitBaseName))
      {
        if (matches(candidate, ap))
        {
          matchingDevices.clear();
          return matchingDevices;
        }
        else
        {
          matchingDevices.add(ap);
        }
      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }

    return matchingDevices;
  }

  /**
   * Override point that chooses which group field is compared with the site base names.
   */
  protected String getUnitName(RamlGroup ru)
  {
    return ru.getCode();
  }

  /**
   * All three coordinates must be equal; a match on cabinet and module alone is not enough.
   */
  protected boolean matches(RamlPort candidate, AntennaParams ap)
  {
    return candidate.getCabinet() == ap.getCabinet() && candidate.getModule() == ap.getModule() && candidate.getPort() == ap.getPort();
  }

  /**
   * Returns true at the first double unit found in the SCF, and false for an empty unit list.
   */
  protected boolean hasMarkedUnit()
  {
    for (HwUnitKey u: scfModel.getUnits())
    {
      if (u.isDoubleUnit())
      {
        return true;
      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }

    }
    return false;
  }

  /**
   * Derives every list from the same SCF unit list before running any check. Each of the four
   * checks can add its own warning, so one call may raise several.
   */
  public void validate()
  {
    List<HwUnitKey> units = scfModel.getUnits();
    HwUnitKey localUnit = findLocalUnit(units);
    HwUnitKey masterUnit = findMasterUnit(units);
    List<HwUnitKey> lowUnits = filterLowUnits(units);
    List<HwUnitKey> highUnits = filterHighUnits(units);
    List<HwUnitKey> filteredUnits = filterUnits(units);

    checkNameConflicts(lowUnits, highUnits);
    reportMismatches(filteredUnits);
    reportUnitMismatch(filteredUnits);
    checkCabinetNames(localUnit, masterUnit);


  }


  /**
   * Overwrites the result on each qualifying unit, so it returns the last single unit with a
   * non-empty address, not the first; null if there is none.
   */
  public static HwUnitKey findLocalUnit(List<HwUnitKey> units)
  {
    HwUnitKey localUnit = null;

    for (HwUnitKey u: units)
    {
      if (u.isSingleUnit() && u.getAddress() != null && !u.getAddress().isEmpty())
      {
        localUnit = u;
      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }

    }

    return localUnit;
  }

  /**
   * Uses the same last-match rule as findLocalUnit, applied to double units.
   */
  public static HwUnitKey findMasterUnit(List<HwUnitKey> units)
  {
    HwUnitKey masterUnit = null;

    for (HwUnitKey u: units)
    {
      if (u.isDoubleUnit() && u.getAddress() != null && !u.getAddress().isEmpty())
      {
        masterUnit = u;
      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }

    return masterUnit;
  }

  /**
   * Does nothing unless a master unit, the hardware service and its cabinet model all exist. It
   * adds a page when the master's cabinet is absent or inactive. The status and index are each
   * passed twice, boxed for the message format.
   */
  public static void reportMissingCabinet(List<HwUnitKey> units, CommissionResult res)
  {
    HwUnitKey masterUnit = findMasterUnit(units);

    BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

    if (masterUnit != null && btsHwModelService != null && btsHwModelService.getCabinetModel(CabinetModel.class) != null)
    {
      CabinetUnit cabinet = btsHwModelService.getCabinetModel(CabinetModel.class).findCabinetUnit(masterUnit.getIndex());

      if (cabinet == null || (cabinet != null && !cabinet.isActive()))
      {

        // create message
        Translator translator = TranslatorFactory.getInstance().getDefaultTranslator();
        String description = ComponentText.formatMessage(ENCODED_STRINGS[10], masterUnit.getStatus(), Integer.valueOf(masterUnit.getIndex()), masterUnit.getStatus(), Integer.valueOf(masterUnit.getIndex()));

        ReportPage report = new ReportPage(
            3,
            translator.translate(ENCODED_STRINGS[9]),
            translator.translate(ENCODED_STRINGS[8]),
            description,
            new String[] {
                ENCODED_STRINGS[7],
                ENCODED_STRINGS[12]
            },
            0
            );
        res.getPages().put(ENCODED_STRINGS[11], report);
      }
    }
  }

  /**
   * Builds the expansion unit warning page, or returns null when none is needed.
   */
  public static ReportPage buildWarningPage()
  {
    // Returns null when there is no cabinet model, or when the feature is unsupported or locked.
    // The service itself is not checked, so a missing BTSHwModelService throws
    // NullPointerException here.
    CabinetModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);

    if (model == null)
    {
      return null;
    }

    // The controller is built before the feature flags are checked, so it is created even on the
    // paths that return null.
    CommissioningController controller = new CommissioningController(model.getRootNode());

    if (!FeatureFlags.isSupported())
    {
      return null;
    }

    if (FeatureFlags.isLocked())
    {
      return null;
    }

    // build commission page
    ReportPage warnPage = buildCommissionPage(controller);
    return warnPage;
  }

  /**
   * Returns null unless both the frame and expansion units exist, both have valid numbers, and at
   * least one slot is available.
   */
  private static ReportPage buildCommissionPage(CommissioningController controller)
  {
    ReportPage warnPage = null;
    ConfigNode master = controller.findFrameUnit();
    ConfigNode slave = controller.findExpansionUnit();

    if (master == null || slave == null)
    {
      return warnPage;
    }

    if (!controller.hasValidNumber(master) || !controller.hasValidNumber(slave))
    {
      return warnPage;
    }

    List<Integer> slotPositions = controller.getAvailableSlots(master);

    // show dialog only if positions are available
    if (slotPositions.size() > 0)
    {

      // StringUtil.joinNumbers takes an int array, so the slot list is copied into one. With
      // singleShot set, only the first value is copied and the rest stay 0; for example, slots [4,
      // 7] give {4, 0}.
      int[] positions =
          new int[slotPositions.size()];

      for (int i = 0; i < slotPositions.size(); i++)
      {
        positions[i] = slotPositions.get(i);

        // single shot
        if (ValidationFactory.singleShot)
        {
          break;
        }
      }

      // create message
      Translator translator = TranslatorFactory.getInstance().getDefaultTranslator();

      warnPage =
          new ReportPage(3,
              translator.translate(ENCODED_STRINGS[37]),
              translator.translate(ENCODED_STRINGS[41]),
              ComponentText.formatMessage(
                  translator.translate(ENCODED_STRINGS[40]),
                  controller.getSlaveName(), controller.getMasterName(), StringUtil.joinNumbers(positions), StringUtil.joinNumbers(positions)),
                  new String[] {
                    ENCODED_STRINGS[39],
                    ENCODED_STRINGS[38]
                  },
              0);
    }
    return warnPage;
  }

  /**
   * Validate cabinet dependencies
   *
   */
  public static void validateCabinetsAndReport(CommissionResult commissionResult)
  {
    // Fetches the cabinet model and builds a controller over its root node. The dependency and
    // compatibility maps are then merged, and a single page without hardware reset is reported
    // when the merge is not empty.
    CabinetModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);

    if (model == null)
    {
      return;
    }

    CommissioningController controller = new CommissioningController(model.getRootNode());

    // collect dependencies
    Map<String, Set<String>> depErrors =
        controller.buildDependencyMap();

    // collect compatibilities
    Map<String, Set<String>> compErrors =
        controller.buildCompatibilityMap();

    // putAll lets a compatibility entry replace a dependency entry for the same module, so that
    // module's dependency set is dropped from the report.
    depErrors.putAll(compErrors);

    Translator translator = TranslatorFactory.getInstance().getDefaultTranslator();

    if (!depErrors.isEmpty())
    {
      addReportPage(
          depErrors,
          translator.translate(ENCODED_STRINGS[6]),
          false,
          translator,
          commissionResult);
    }
    else
    {
      return;
    }
  }

  /**
   * Writes one line per module: the translated module text, then its related modules. The
   * remaining count decides what follows each name. For example, {A, B, C} gives A, separator 24,
   * B, the translated word 19 between spaces, then C. The order of names follows the Set's
   * iteration order.
   */
  public static void addReportPage(Map<String, Set<String>> modules, String title, boolean hasHwReset, Translator translator, CommissionResult commissionResult)
  {
    // problem description
    String subtitle = translator.translate(ENCODED_STRINGS[18]);
    // collect dependency description
    StringBuilder sb = new StringBuilder();

    // compose description
    for (Map.Entry<String, Set<String>> entry: modules.entrySet())
    {
      String moduleName = entry.getKey();
      sb.append(MessageFormat.format(translator.translate(ENCODED_STRINGS[20]), moduleName));
      sb.append(" ");

      // amount of dependencies for module
      int size = entry.getValue().size();

      for (String depModule: entry.getValue())
      {
        size--;
        sb.append(depModule);

        if (size > 1)
        {
          sb.append(ENCODED_STRINGS[24]);
        }
        else if (size == 1)
        {
          sb.append(" " + translator.translate(ENCODED_STRINGS[19]) + " ");
        }

        // single shot
        if (ValidationFactory.singleShot)
        {
          break;
        }
      }
      sb.append("");
      sb.append("\n");

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }

    // With hasHwReset, the page gets extra text after a blank line and one button, and is stored
    // under key 26. Otherwise it gets closing text 25 and two buttons, and is stored under key 17.
    if (hasHwReset)
    {
      sb.append("\n");
      sb.append(translator.translate(ENCODED_STRINGS[23]));
      String description = sb.toString();
      ReportPage warning =
          new ReportPage(
              2,
              title,
              subtitle,
              description,
              new String[] {
                ENCODED_STRINGS[27]
              },
              ReportPage.DEFAULT_STYLE);
      commissionResult.getPages().put(ENCODED_STRINGS[26], warning);
    }
    else
    {
      sb.append(translator.translate(ENCODED_STRINGS[25]));
      String description = sb.toString();
      ReportPage warning =
          new ReportPage(
              2,
              title,
              subtitle,
              description,
              new String[] {
                ENCODED_STRINGS[22],
                ENCODED_STRINGS[21]
              },
              ReportPage.DEFAULT_STYLE);
      commissionResult.getPages().put(ENCODED_STRINGS[17], warning);
    }

    if (ScfUpdateState.STATE_FLAG != 0)
    {
      ValidationFactory.singleShot = !ValidationFactory.singleShot;
    }
  }

  /**
   * Returns at most two units, local first and then master; the list is empty when neither is
   * found.
   */
  public static List<HwUnitKey> filterFlaggedUnits(List<HwUnitKey> units)
  {
    List<HwUnitKey> filtered = new ArrayList<HwUnitKey>();
    HwUnitKey localUnit = findLocalUnit(units);

    if (localUnit != null)
    {
      filtered.add(localUnit);
    }

    HwUnitKey masterUnit = findMasterUnit(units);

    if (masterUnit != null)
    {
      filtered.add(masterUnit);
    }

    return filtered;
  }

  /**
   * Keeps units of kind UNIT_KIND with an index below 10 and a non-empty address.
   */
  public static List<HwUnitKey> filterLowUnits(List<HwUnitKey> units)
  {
    List<HwUnitKey> units0000_0009 = new ArrayList<HwUnitKey>();

    for (HwUnitKey u: units)
    {
      if (u.getKind().equals(HardwareConstants.UNIT_KIND) && u.getIndex() < 10 && u.getAddress() != null && !u.getAddress().isEmpty())
      {
        units0000_0009.add(u);
      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }

    }

    return units0000_0009;
  }

  /**
   * Keeps units of kind UNIT_KIND with an index above 10 and a non-empty address; these are
   * compared against extended-cabinet slots in checkNameConflicts.
   */
  public static List<HwUnitKey> filterHighUnits(List<HwUnitKey> units)
  {
    List<HwUnitKey> units0010Up = new ArrayList<HwUnitKey>();

    for (HwUnitKey u: units)
    {
      if (u.getKind().equals(HardwareConstants.UNIT_KIND) && u.getIndex() > 10 && u.getAddress() != null && !u.getAddress().isEmpty())
      {
        units0010Up.add(u);
      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }
    return units0010Up;
  }

  /**
   * Keeps units for which isUnit holds and whose address is non-empty; this list feeds both
   * reportMismatches and reportUnitMismatch.
   */
  public static List<HwUnitKey> filterUnits(List<HwUnitKey> units)
  {
    List<HwUnitKey> flaggedUnits = new ArrayList<HwUnitKey>();

    for (HwUnitKey u: units)
    {
      if (u.isUnit() && u.getAddress() != null && !u.getAddress().isEmpty())
      {
        flaggedUnits.add(u);
      }

      // single shot
      if (ValidationFactory.singleShot)
      {
        break;
      }
    }

    return flaggedUnits;
  }

  static
  {
    // strings are stored XOR-encoded and decoded once when the class is loaded
    String[] encodedLiterals = {
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", ""
    };
    // Must have the same length as the literal array, which holds 44 entries, or the loop indexes
    // past the end of the literals.
    String[] encodedStrings = new String[44];
    for (int stringIndex = 0; stringIndex < encodedStrings.length; stringIndex++)
    {
      char[] chars = encodedLiterals[stringIndex].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        // The key cycles with the character position modulo 5, so positions 0, 5, 10 and so on
        // share one key.
        switch (i % 5)
        {
          case 0:
            chars[i] = (char) (chars[i] ^ 125);
            break;
          case 1:
            chars[i] = (char) (chars[i] ^ 55);
            break;
          case 2:
            chars[i] = (char) (chars[i] ^ 22);
            break;
          case 3:
            chars[i] = (char) (chars[i] ^ 83);
            break;
          default:
            chars[i] = (char) (chars[i] ^ 15);
            break;
        }
      }
      // Interning makes equal texts share one instance.
      encodedStrings[stringIndex] = new String(chars).intern();
    }
    // Published only after every entry is filled, so no code that uses the field sees a partly
    // built array.
    ENCODED_STRINGS = encodedStrings;
  }
}
