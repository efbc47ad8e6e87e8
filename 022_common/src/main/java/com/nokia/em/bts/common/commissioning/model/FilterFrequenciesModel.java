/*
 * Keeps one FilterFrequency entry per band key: a range in MHz taken from a cell's used Tx
 * antennas, plus a tuned value in which -1.0 means "not set". update rebuilds the list from the
 * carriers, copies tuned values across by band and clears invalid ones, while addFilterFrequency
 * adds or overwrites one entry and stores an SCF processing fault when the value is rejected. Key
 * building, band lookup and carrier collection are protected hooks; this class returns null, an
 * empty key or nothing from them. The model registers itself as listener on every entry it creates
 * and re-fires each change as its own data change.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FilterFrequenciesModel extends CommissioningPageModel
    implements ModelListener
{
  // Logger
  protected Logger myLogger = Logger.getLogger(getClass());

  /**
   * Set to true by addFilterFrequency and read by validateFilterFrequencies, which skips every
   * check while this is false.
   */
  private boolean myNominalValuesOverrided;
  protected List<FilterFrequency> myFilterFrequencies = new ArrayList<FilterFrequency>();
  protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

  public FilterFrequenciesModel(CommissioningModel commissioningModel)
  {
    super(commissioningModel, null, null);
  }

  public void setNominalValuesOverrided(boolean used)
  {
    myNominalValuesOverrided = used;
    // Switching overriding off sets every entry back to the -1.0 "not set" marker, so reports and
    // validation then ignore them.
    if (!used)
    {
      for (FilterFrequency freq : myFilterFrequencies)
      {
        freq.setTunedFrequency(-1.0);
      }
    }
    fireDataChanged();
  }


  public boolean isNominalValuesOverrided()
  {
    return myNominalValuesOverrided;
  }

  public void update(List<? extends CarrierBase> carriers, CarrierModelBase carrierModel)
  {
    // Listeners must be detached while myFilterFrequencies still holds the old entries, because
    // the next line replaces the list.
    removeListeners();
    myFilterFrequencies = createNewFilterFrequenciesList(carriers, carrierModel);
    for (FilterFrequency filterFrequency : myFilterFrequencies)
    {
      // An out-of-range tuned value, whether carried over from the old list or new, is cleared to
      // -1.0 instead of dropping the entry.
      if (!filterFrequency.isValid())
      {
        myLogger.debug("Filter frequency removed, because used value " + filterFrequency.getTunedFrequency() + "MHz is not valid");
           filterFrequency.setTunedFrequency(-1.0);
      }
    }
    myLogger.debug("Filter frequencies updated succesfully.");
  }


  public List<FilterFrequency> getFilterFrequencies()
  {
    return myFilterFrequencies;
  }


  public List<PAbstractNode> getReportNode(ParameterLevel level)
  {
    return new ArrayList<PAbstractNode>();
  }


  public boolean validateFilterFrequencies()
  {
    // With nominal values in use, no tuned value matters, so this passes even if some entries are
    // out of range; an empty list also passes.
    if (!isNominalValuesOverrided())
    {
      return true;
    }

    for (FilterFrequency freq : getFilterFrequencies())
    {
      if (!freq.isValid())
      {
        return false; // Found a non-valid frequency filter.
      }
    }

    //only the valid frequency filters were found
    return true;
  }


  public Vector<String> getReportNode(CellModel cell, CarrierBase carrier, CarrierModelBase carrierModel)
  {
    // Use band of the main Tx.
    String usedBand = cell.getMainTxAntenna().getOwner().getTxFrequencyBandWithMHZ();
    FilterFrequency usedFilterFrequency = getFilterFrequency(usedBand, carrier, carrierModel);

    Vector<String> cellReport = new Vector<String>();

    // An empty vector means no line for this cell: there is no entry, or its value is the -1.0
    // marker. For example, 2140.06 is printed as "2140.1" followed by the unit text.
    if(usedFilterFrequency != null && usedFilterFrequency.getTunedFrequency() > -1.0)
    {
      // Format the double parameter with one decimal.
      DecimalFormat formatter = new DecimalFormat("0.0");

      cellReport.add( myRB.getString("FilterFrequencyReportTitle_Text") );
      cellReport.add( formatter.format(usedFilterFrequency.getTunedFrequency()) +
                      " " + myRB.getString("FilterFrequencyUnit_Text") );
    }
    return cellReport;
  }


  public void modelChanged()
  {
    fireDataChanged();
  }


  public void modelChanged(Object source)
  {
    fireDataChanged();
  }


  public FilterFrequency getFilterFrequency(String key)
  {
    // Linear search that returns the first entry whose band equals the key, or null. The key must
    // not be null, since equals is called on it.
    for (FilterFrequency freq : getFilterFrequencies())
    {
      if (key.equals(freq.getBand()))
      {
        return freq;
      }
    }
    return null;
  }


  public FilterFrequency getFilterFrequency(String band,
      CarrierBase carrier,
      CarrierModelBase carrierModel)
  {
    String radios = getRadioNames(carrier.getCell());
    String key = getKeyOfFilterFrequency(band, getEorUTRABands(carrier, carrierModel), radios);
    return  getFilterFrequency(key);

  }


  public void addFilterFrequency(double filterFrequencyValue, int cellId,
      CarrierBase carrier, CarrierModelBase carrierModel)
  {
    CellModel cell = getCabinet().getCellModel(cellId);
    // Cells without a main Tx antenna are skipped silently, so no entry or fault is created for
    // them.
    if (cell == null || cell.getMainTxAntenna() == null) return;
    RFModel radio = cell.getMainTxAntenna().getOwner();
    String band = radio.getTxFrequencyBandWithMHZ();

    setBandFrequencyRangeForWCDMA(carrier, cell);

    String[] eorUtraBands = getEorUTRABands(carrier, carrierModel);
    String raidos = getRadioNames(cell);
    String key = getKeyOfFilterFrequency(band, eorUtraBands, raidos);

    FilterFrequency filterFrequency = getFilterFrequency(key);
    if (filterFrequency == null)
    {
      FilterFrequency newFilterFrequency = createFilterFrequency(key, cell, eorUtraBands);
      newFilterFrequency.setTunedFrequency(filterFrequencyValue);
      myFilterFrequencies.add(newFilterFrequency);
      // Any tuned value added from the SCF turns overriding on for all entries, including those
      // that already exist.
      setNominalValuesOverrided(true);
      // The range is only checked when fewer than two bands are involved.
      if ( (!newFilterFrequency.isValid() || Double.doubleToLongBits(newFilterFrequency.getTunedFrequency()) == Double.doubleToLongBits(-1.0))
              && eorUtraBands.length < 2)
      {
        // The defined filter frequency is already out of range.
        // Create an SCF processing error for this.
        createFilterValidationError(cell);
      }
    }
    else
    {
      double existValue = filterFrequency.getTunedFrequency();
      // A fault is stored when the existing entry is unset or holds a different value. The
      // bit-level comparison treats values as equal only if they are exactly the same double; for
      // example, 2140.0 against 2140.0 stores nothing.
      if (Double.doubleToLongBits(existValue) == Double.doubleToLongBits(-1.0) ||
          Double.doubleToLongBits(existValue) != Double.doubleToLongBits(filterFrequencyValue))
      {
        if(eorUtraBands.length < 2)
        {
          createFilterValidationError(cell);
        }
        // The new value replaces the old one only when the old one is set or out of range, so an
        // unset entry that is still valid stays at -1.0.
        if(filterFrequency.getTunedFrequency() > -1.0 || !filterFrequency.isValid())
          filterFrequency.setTunedFrequency(filterFrequencyValue);
      }
    }
  }


  protected String getRadioNames(CellModel cell)
  {
    // Radio names are collected once each, in antenna order, and joined with ", "; two antennas
    // owned by one radio give its name a single time.
    List<String> radioNames = new ArrayList<String>();
    List<AntennaModel> antennas = cell.getUsedTxAntennas();
    for (AntennaModel antenna : antennas)
    {
      if (!radioNames.contains(antenna.getOwner().getUnitName()))
      {
        radioNames.add(antenna.getOwner().getUnitName());
      }
    }
    StringBuilder nameOfString = new StringBuilder();
    for (int i = 0; i < radioNames.size(); i++)
    {
      if (i > 0)
      {
        nameOfString.append(", ");
      }
      nameOfString.append(radioNames.get(i));
    }
    return nameOfString.toString();
  }


  protected void setBandFrequencyRangeForWCDMA(CarrierBase carrier, CellModel cell)
  {
  }


  protected String[] getEorUTRABands(CarrierBase carrier, CarrierModelBase carrierModel)
  {
    return null;
  }


  protected String getKeyOfFilterFrequency(String band, String[] eorUtraBands, String radios)
  {
    return "";
  }


  public void createFilterValidationError(CellModel cell)
  {
    // Create a SCF file validation error to be shown in a
    // validation dialog when the SCF file processing has ended.
    RAMLValidationResult validationResult =
        ValidatorBase.createRAMLValidationResult(true, cell.getDistName(),
            "filterCenterTx",
            myRB.getString("Prevalidation.Carrier.IncorrectFilterFrequency_Text"));

    storeSCFProcessingFault(validationResult);
  }


  public void clearModel()
  {
    myFilterFrequencies.clear();
  }


  protected void removeListeners()
  {
    for (FilterFrequency freq : myFilterFrequencies)
    {
      freq.removeListener(this);
    }
  }


  protected List<FilterFrequency> createNewFilterFrequenciesList(List<? extends CarrierBase> carriers,
      CarrierModelBase carrierModel)
  {
    List<FilterFrequency> frequencies = new ArrayList<FilterFrequency>();
    getFilterFrequencies(carriers, carrierModel, frequencies);
    synchronizeFrequencies(frequencies);
    return frequencies;
  }


  protected void getFilterFrequencies(List<? extends CarrierBase> carriers,
      CarrierModelBase carrierModel, List<FilterFrequency> frequencies)
  {
  }


  protected List<String> getServedBands(List<FilterFrequency> frequencies)
  {
    List<String> servedBands = new ArrayList<String>();
    for (FilterFrequency freq : frequencies)
    {
      String band = freq.getBand();
      if (!servedBands.contains(band))
      {
        servedBands.add(band);
      }
    }
    return servedBands;
  }


  protected FilterFrequency createFilterFrequency(String band, CellModel cell, String eorUtraBand)
  {
    return createFilterFrequency(band, cell, new String[]{eorUtraBand});
  }


  protected FilterFrequency createFilterFrequency(String band, CellModel cell, String[] eorUtraBands)
  {
    // Starting values that are always replaced: min begins at Double.MAX_VALUE and max at 0. With
    // no antennas or no bands, the range stays at Double.MAX_VALUE to 0.
    double min = Double.MAX_VALUE;
    double max = 0;
    double tempMin = 0;
    double tempMax = 0;

    List<AntennaModel> antennas = cell.getUsedTxAntennas();
    for (int i = 0; i < antennas.size(); i++)
    {
      AntennaModel txAntenna = antennas.get(i);
      for (String eorUtraBand : eorUtraBands)
      {
        Map<String, Double> frequencies = txAntenna.getMinTxMultiBandFrequencies();
        // A band missing from the antenna's per-band map falls back to the antenna's overall
        // limit. For example, one antenna with 1920–1980 for the band and another with no entry
        // but 1900–2000 overall give the range 1900–2000.
        tempMin = frequencies.get(eorUtraBand) == null ? txAntenna.getMinTxFrequency() : frequencies.get(eorUtraBand);
        if (tempMin < min)
        {
          min = tempMin;
        }

        frequencies = txAntenna.getMaxTxMultiBandFrequencies();
        tempMax = frequencies.get(eorUtraBand) == null ? txAntenna.getMaxTxFrequency() : frequencies.get(eorUtraBand);
        if (tempMax > max)
        {
          max = tempMax;
        }
      }
    }
    FilterFrequency filterFrequency = new FilterFrequency(min, max);
    filterFrequency.setBand(band);
    // Registering here makes each tuned-value change reach modelChanged, which re-fires it to this
    // model's listeners.
    filterFrequency.addListener(this);
    return filterFrequency;
  }


  // Takes over the tuned values of existing frequencies with the same band.
  protected void synchronizeFrequencies(List<FilterFrequency> frequencies)
  {
    for (FilterFrequency newFilterFreq : frequencies)
    {
      for (FilterFrequency oldFilterFreq : myFilterFrequencies)
      {
        // The first old entry with the same band wins. This must run while myFilterFrequencies
        // still holds the previous list, which update ensures by assigning the result only
        // afterwards.
        String band = newFilterFreq.getBand();
        if (band.equals(oldFilterFreq.getBand()))
        {
          double oldTunedValue = oldFilterFreq.getTunedFrequency();
          newFilterFreq.setTunedFrequency(oldTunedValue);
          break;
        }
      }
    }
  }
}
