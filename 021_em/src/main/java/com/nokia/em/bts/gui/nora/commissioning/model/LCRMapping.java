/*
 * Gathers the units of one local cell resource (WTRs, antennas, power units and WICs) and derives
 * the usable Tx or Rx frequency range by narrowing a band ceiling with each unit's own limits. It
 * also checks that the WTRs' Rx and Tx ports are cabled and returns localized ValidationResults.
 * Antenna ports are counted in antennaUsageMap and port-less additions are kept in
 * lstMarkedAntennas, so addAntenna and removeAntenna calls must use the same port strings. The
 * first addWTR call fixes the band inputs, so the order in which WTRs are added matters.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.Port;
import com.nokia.em.bts.gui.nora.commissioning.PowerUnitModel;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LCRMapping
{
  private String strLCRId = "";
  /**
   * Frequency level of the first WTR added, stored as a double; 0, the value before any WTR is
   * added, selects band 0 in getCellFrequencyBand.
   */
  private double intFrequency = 0.0D;
  /**
   * Max Tx frequency of the first WTR; it is used as the band ceiling only when the frequency
   * level is exactly 1.
   */
  private double doubleMaxFrequency = 2170.0D;

  private List<UnitModel> lstAntennas = null;

  private List<UnitModel> lstPowerUnits = null;

  private List<WTRModel> lstWTRs = null;
  // antennas added without a port; an antenna may be marked more than once
  private List<UnitModel> lstMarkedAntennas = null;

  private List<UnitModel> lstWICs = null;
  /**
   * Number of ports each antenna has taken through this mapping; an antenna that was only added
   * without a port has no entry.
   */
  private HashMap<UnitModel, Integer> antennaUsageMap = null;
  private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  public LCRMapping(String strID)
  {
    this.strLCRId = strID;
    this.lstAntennas = new ArrayList();
    this.lstPowerUnits = new ArrayList();
    this.lstWTRs = new ArrayList();
    this.antennaUsageMap = new HashMap(5);
    this.lstMarkedAntennas = new ArrayList();
    this.lstWICs = new ArrayList();
  }

  public BandFrequencyRange getCellTxFrequencyBand()
  {
    return getCellFrequencyBand(2);
  }

  public BandFrequencyRange getCellRxFrequencyBand()
  {
    return getCellFrequencyBand(1);
  }

  /**
   * Returns the Tx band together with the smallest positive carrier spacing among the power units,
   * a text listing each unit's spacing, and the live power-unit list rather than a copy.
   */
  public BandFrequencyRange getMinWorkingFrequency()
  {
    BandFrequencyRange bandFrequencyRange = getCellTxFrequencyBand();
    StringBuffer spacingInfo = new StringBuffer(20);
    int newFrequencySpacing = generateSpacingInformation(-1, spacingInfo, 0);
    bandFrequencyRange.setSpacing(newFrequencySpacing);
    bandFrequencyRange.setSpacingInformation(spacingInfo.toString());
    bandFrequencyRange.setPowerUnits(getPowerUnitList());
    return bandFrequencyRange;
  }

  public List<UnitModel> getWICList()
  {
    return this.lstWICs;
  }

  public void addWIC(UnitModel model)
  {
    this.lstWICs.add(model);
  }

  public void removeWIC(UnitModel model)
  {
    this.lstWICs.remove(model);
  }

  public String getLCRId()
  {
    return this.strLCRId;
  }

  public void removeAntenna(UnitModel unitModel, String strPort)
  {
    if (this.lstAntennas.contains(unitModel))
    {
      UnitModel existingUnit = this.lstAntennas.get(this.lstAntennas.indexOf(unitModel));
      // No port: drop one marker, and drop the antenna only when its last marker is gone; an
      // antenna that was never marked is left untouched at this step.
      if ((strPort == null) || (strPort.equals("")))
      {
        if (this.lstMarkedAntennas.contains(existingUnit)) {
          this.lstMarkedAntennas.remove(existingUnit);
          if (!this.lstMarkedAntennas.contains(existingUnit)) {
            this.lstAntennas.remove(existingUnit);
          }
        }
      }
      else
      {
        if (existingUnit.isPortUsed(strPort))
        {
          if (this.antennaUsageMap.containsKey(unitModel))
          {
            int count = this.antennaUsageMap.get(unitModel).intValue();
            count--;
            this.antennaUsageMap.put(unitModel, new Integer(count));
          }
          existingUnit.freePort(strPort);
        }
      }

      // -1 means there is no usage entry. This check runs after both branches: an antenna with no
      // used ports, or whose count has reached 0, leaves both the list and the map.
      int count = -1;
      if (this.antennaUsageMap.containsKey(unitModel))
      {
        count = this.antennaUsageMap.get(unitModel).intValue();
      }

      if ((!existingUnit.hasUsedPorts()) || (count == 0))
      {
        this.lstAntennas.remove(existingUnit);
        this.antennaUsageMap.remove(existingUnit);
      }
    }
  }

  public void removePowerUnit(UnitModel unitModel)
  {
    this.lstPowerUnits.remove(unitModel);
  }

  /**
   * If the antenna is already listed and no port is given, another marker is added only when the
   * antenna is already marked, so an antenna first added with a port never becomes marked later. A
   * port the unit already reports as used is skipped and the count stays unchanged; a new antenna
   * is still added to the list in that case.
   */
  public void addAntenna(UnitModel unitModel, String strPort)
  {
    if (this.lstAntennas.contains(unitModel))
    {
      if ((strPort == null) || (strPort.equals("")))
      {
        if (this.lstMarkedAntennas.contains(unitModel)) {
          this.lstMarkedAntennas.add(unitModel);
        }
        return;
      }

      UnitModel u = this.lstAntennas.get(this.lstAntennas.indexOf(unitModel));
      if (!u.isPortUsed(strPort))
      {
        int count = 1;
        if (this.antennaUsageMap.containsKey(u))
        {
          count = this.antennaUsageMap.get(u).intValue();
          count++;
        }

        u.usePort(strPort);
        this.antennaUsageMap.put(u, new Integer(count));
        if (this.lstMarkedAntennas.contains(u))
        {
          // List.remove drops one occurrence, so the loop runs until every marker is gone, because
          // once a port is taken the antenna is no longer port-less.
          do
          {
            this.lstMarkedAntennas.remove(u);
          }
          while (this.lstMarkedAntennas.contains(u));
        }
      }
    }
    else
    {
      this.lstAntennas.add(unitModel);
      if ((strPort == null) || (strPort.equals("")))
      {
        this.lstMarkedAntennas.add(unitModel);
        return;
      }

      if (!unitModel.isPortUsed(strPort))
      {
        unitModel.usePort(strPort);
        this.antennaUsageMap.put(unitModel, new Integer(1));
      }
    }
  }

  public void addWTR(WTRModel wtr)
  {
    if (this.lstWTRs.size() == 0)
    {
      // Only the first WTR sets the band inputs; Integer.parseInt throws NumberFormatException if
      // the constant is not integer text.
      this.intFrequency = Integer.parseInt(wtr.getFrequencyLevelConstant());
      this.doubleMaxFrequency = wtr.getMaxTxFrequency();
    }
    this.lstWTRs.add(wtr);
  }

  public void addPowerUnit(UnitModel unitModel)
  {
    this.lstPowerUnits.add(unitModel);

    // Re-sorted by the units' natural order on every add; duplicates are kept.
    Collections.sort(this.lstPowerUnits);
  }

  public boolean isEmpty()
  {
    // WTRs and WICs do not count: the mapping is non-empty only when it has at least one antenna
    // and at least one power unit.
    if ((this.lstAntennas.size() > 0) && (this.lstPowerUnits.size() > 0))
    {
      return false;
    }

    return true;
  }

  public boolean checkFrequencies(int direction)
  {
    BandFrequencyRange bfr;
    // Here 1 means Rx and any other value means Tx, which is the reverse of the default in
    // getCellFrequencyBand.
    if (direction == 1)
      bfr = getCellRxFrequencyBand();
    else
    {
      bfr = getCellTxFrequencyBand();
    }
    // The comparison is strict, so a band whose min equals its max counts as unusable.
    return bfr.getMinFrequency() < bfr.getMaxFrequency();
  }

  public boolean containsUnit(UnitModel unit)
  {
    List<UnitModel> list = new ArrayList();
    list.addAll(this.lstWTRs);
    list.addAll(this.lstAntennas);
    list.addAll(this.lstPowerUnits);

    for (int i = 0; i < list.size(); i++)
    {
      UnitModel aMu = list.get(i);
      if (aMu.equals(unit))
      {
        return true;
      }
    }

    return false;
  }

  public ValidationResult areWTRUnitsRxCabled()
  {
    // The first WTR with an unused RX port produces an info result and ends the check; WTRs with
    // no RX ports pass.
    for (int x = 0; x < this.lstWTRs.size(); x++)
    {
      WTRModel model = this.lstWTRs.get(x);
      List portList = model.getPorts();
      boolean rxCableDefined = true;
      boolean rxFound = false;

      for (int y = 0; (y < portList.size()) && 
        (rxCableDefined != false); y++)
      {
        Port p = (Port)portList.get(y);

        if (p.toString().indexOf("RX") > -1)
        {
          rxFound = true;
          if (!p.isUsed())
          {
            rxCableDefined = false;
          }
        }

      }

      if ((rxFound) && (!rxCableDefined))
      {
        ValidationResult result = ValidationResult.createInfoResult();
        result.setTitle(this.myRB.getString("rxCablingErrorTitle_Text"));
        result.setHeader(this.myRB.getString("rxPortsNotCabledHeadline"));

        List freePorts = model.getFreePorts("RX");
        List args = new ArrayList(5);
        args.add(model.getNormalFormat());

        // The message arguments are, in order: the unit name, a plural suffix when there is more
        // than one free port, the joined port list, has or have, and two line separators.
        args.add(freePorts.size() > 1 ? this.myRB.getString("lcrRulesS") : "");
        StringBuffer buffer = new StringBuffer();

        // Joins the ports as in prose: [A, B, C] gives "A, B and C", [A, B] gives "A and B" and
        // [A] gives "A", with the word "and" taken from the bundle.
        for (int i = 0; i < freePorts.size(); i++)
        {
          if ((i == freePorts.size() - 1) && (freePorts.size() > 1))
          {
            buffer.append(" " + this.myRB.getString("lcrRulesAnd") + " ");
          }

          buffer.append(freePorts.get(i).toString());

          if ((i + 1 < freePorts.size()) && (i + 1 != freePorts.size() - 1))
          {
            buffer.append(", ");
          }
        }

        args.add(buffer.toString());
        args.add(freePorts.size() > 1 ? this.myRB.getString("lcrRulesHave") : this.myRB.getString("lcrRulesHas"));
        args.add(LCRRules.S_LINE_SEPARATOR + LCRRules.S_LINE_SEPARATOR);

        result.setText(Tools.replaceString(this.myRB.getString("rxPortsNotCableText"), args));
        return result;
      }

    }

    return ValidationResult.createOkResult();
  }

  public ValidationResult areWTRUnitsTXCabled()
  {
    for (int i = 0; i < this.lstWTRs.size(); i++)
    {
      WTRModel model = this.lstWTRs.get(i);

      // Decided by the WTR's own isCabled rather than a port scan; the message is built the same
      // way as in the Rx check, from the free TX ports.
      if (!model.isCabled())
      {
        ValidationResult result = ValidationResult.createInfoResult();
        result.setTitle(this.myRB.getString("txCablingErrorTitle_Text"));
        result.setHeader(this.myRB.getString("txPortsNotCabledHeadline"));
        List freePorts = model.getFreePorts("TX");
        List args = new ArrayList(5);
        args.add(model.getNormalFormat());
        args.add(freePorts.size() > 1 ? this.myRB.getString("lcrRulesS") : "");
        StringBuffer buffer = new StringBuffer();

        for (int x = 0; x < freePorts.size(); x++)
        {
          if ((x == freePorts.size() - 1) && (freePorts.size() > 1))
          {
            buffer.append(" " + this.myRB.getString("lcrRulesAnd") + " ");
          }

          buffer.append(((Port)freePorts.get(x)).toString());

          if ((x + 1 < freePorts.size()) && (x + 1 != freePorts.size() - 1))
          {
            buffer.append(", ");
          }
        }

        args.add(buffer.toString());
        args.add(freePorts.size() > 1 ? this.myRB.getString("lcrRulesHave") : this.myRB.getString("lcrRulesHas"));
        args.add(LCRRules.S_LINE_SEPARATOR + LCRRules.S_LINE_SEPARATOR);

        result.setText(Tools.replaceString(this.myRB.getString("txPortsNotCableText"), args));
        return result;
      }

    }

    return ValidationResult.createOkResult();
  }

  public List<UnitModel> getAntennaList()
  {
    return this.lstAntennas;
  }

  public List<WTRModel> getWTRList()
  {
    return this.lstWTRs;
  }

  public List<UnitModel> getPowerUnitList()
  {
    return this.lstPowerUnits;
  }

  // direction 2 = Tx, otherwise Rx
  private BandFrequencyRange getCellFrequencyBand(int direction)
  {
    List<UnitModel> list = new ArrayList();
    list.addAll(this.lstWTRs);
    list.addAll(this.lstAntennas);
    list.addAll(this.lstPowerUnits);
    list.addAll(new HashSet(this.lstWICs));

    int intCurrentBand = 0;
    double minFreq = 0.0D;
    double maxFreq = 2170.0D;

    // Picks the band and its ceiling from the first WTR's level: 1 uses that WTR's max Tx, below
    // 1375 gives 850 with 894, below 2000 gives 1900 with 1990, and above 2000 gives 2100 with
    // 2170. No WTR (level 0), or a level of exactly 2000, leaves band 0 with 2170.
    if (this.intFrequency == 1.0D)
    {
      intCurrentBand = 1;
      maxFreq = this.doubleMaxFrequency;
    }
    else if ((this.intFrequency != 0.0D) && (this.intFrequency < 1375.0D))
    {
      intCurrentBand = 850;
      maxFreq = 894.0D;
    }
    else if ((this.intFrequency != 0.0D) && (this.intFrequency < 2000.0D))
    {
      intCurrentBand = 1900;
      maxFreq = 1990.0D;
    }
    else if ((this.intFrequency != 0.0D) && (this.intFrequency > 2000.0D))
    {
      intCurrentBand = 2100;
      maxFreq = 2170.0D;
    }

    // Narrows the range: the min becomes the highest unit minimum and the max the lowest unit
    // maximum, starting from the band ceiling, which applies to Rx too. For example, band 2100
    // with units of Tx min 2110 and 2115 and Tx max 2170 and 2165 gives 2115 to 2165.
    for (int i = 0; i < list.size(); i++)
    {
      UnitModel model = list.get(i);
      if (direction == 2)
        minFreq = Math.max(minFreq, model.getMinTxFrequency());
      else
      {
        minFreq = Math.max(minFreq, model.getMinRxFrequency());
      }

      // Units with no positive max Tx do not lower the max, even in the Rx direction.
      if (model.getMaxTxFrequency() > 0.0D)
      {
        if (direction == 2)
          maxFreq = Math.min(maxFreq, model.getMaxTxFrequency());
        else
        {
          maxFreq = Math.min(maxFreq, model.getMaxRxFrequency());
        }

      }

    }

    return new BandFrequencyRange(minFreq, maxFreq, intCurrentBand);
  }

  /**
   * Removes duplicate power units, sorts them, and returns the smallest positive carrier spacing,
   * seeded by the first nonzero one; spacings 0, 50 and 45 give 45 and a text such as "A (0), B
   * (50), C (45)". Each entry is cast to PowerUnitModel, so any other unit type throws
   * ClassCastException.
   */
  private int generateSpacingInformation(int newFrequencySpacing, StringBuffer spacingInfo, int plusCount)  {

    HashSet<UnitModel> lst = new HashSet<UnitModel>(this.lstPowerUnits);

    List<UnitModel> lst2 = new ArrayList<UnitModel>(lst);

    Collections.sort(lst2);

    for (int i = 0; i < lst2.size(); i++)
    {
      PowerUnitModel model = (PowerUnitModel)lst2.get(i);

      if ((newFrequencySpacing == -1) && (model.getCarrierSpacing() != 0))
      {
        newFrequencySpacing = model.getCarrierSpacing();
      }

      if (model.getCarrierSpacing() > 0)
      {
        newFrequencySpacing = Math.min(newFrequencySpacing, model.getCarrierSpacing());
      }

      if (plusCount != 0)
      {
        spacingInfo.append(", ");
      }

      plusCount++;

      spacingInfo.append(model.getNormalFormat());
      spacingInfo.append(" (");
      spacingInfo.append(model.getCarrierSpacing());
      spacingInfo.append(")");
    }

    if (newFrequencySpacing == -1)
    {
      newFrequencySpacing = 0;
    }

    return newFrequencySpacing;
  }
}
