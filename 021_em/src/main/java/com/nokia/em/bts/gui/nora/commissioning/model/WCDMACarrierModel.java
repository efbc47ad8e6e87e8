package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.gui.nora.commissioning.CellConfiguration;
import com.nokia.em.bts.gui.nora.commissioning.model.carriervalidate.WCDMACarrierValidator;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Page model that keeps one WCDMACarrier for each defined local cell and stays in step with
 * LCRModel and LCRRules through Observer.
 */
public class WCDMACarrierModel extends CommissioningPageModel implements Observer
{
  /** List of carriers */
  private List<WCDMACarrier> myCarriers = new ArrayList<WCDMACarrier>();
  
  /** Commissioning Carrier Model Validator */
  private final WCDMACarrierValidator myValidator;
  
  
  public static final int NUM_MAX_DIFF_CARRIERS = 4;
  public static final int NUM_MAX_SAME_CARRIERS = 6;
  
  public WCDMACarrierModel(CommissioningModel model)
  {
    super(model);
    myValidator = WCDMACarrierValidator.getValidator();
  }

  /* (non-Javadoc)
   * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
   */
  public void update(Observable o, Object arg)
  {
    if (o instanceof LCRModel) 
    {
      List localCells = ((LCRModel)o).getDefinedLocalCells();
      
      // Obsolete carriers are removed before new ones are added, so the check in addNewCarriers
      // never matches a carrier that is about to be removed.
      removeObsoleteCarriers(localCells);
      addNewCarriers(localCells);

      setChanged();    
      notifyObservers();
    }
    else if(o instanceof LCRRules)
    {
      // Ranges must be updated first, because getBandString, and so the grouping by band, depends
      // on each carrier's range.
      updateRanges(o);
      createAllowedCarriers();
    }
  }
  
  public void updateCells()
  {
    List localCells = getParentModel().getLCRModel().getDefinedLocalCells();

    for (int l=0; l < localCells.size(); l++) 
    {
      CellConfiguration lcr = (CellConfiguration)localCells.get(l);
          
      lcr.clearAllowedCarriers();
      for(int x = 0; x < myCarriers.size(); x++)
      {
        WCDMACarrier wcdmaCarrier = myCarriers.get(x);          
        if ( wcdmaCarrier.getLcr().getCellId().equals(lcr.getCellId()))
        {
          // Only correct carriers that have a selected value are written back. Cells without one
          // keep an empty allowed list and their old default carrier.
          if(wcdmaCarrier.isCorrect() && wcdmaCarrier.getCarrier() != -1)
          {
            lcr.setDefaultCarrier(wcdmaCarrier.getCarrier());
            List allowedCarriers = wcdmaCarrier.getAllowedCarriers();
            for(int i = 0; i < allowedCarriers.size(); i++)
              lcr.addAllowedCarrier(Integer.parseInt(allowedCarriers.get(i).toString()));
          }
        }      
      }
    }    
  }
  
  /**
   * Set carriers
   * @param aCarriers Carriers to set
   */
  public void setCarriers(List<WCDMACarrier> aCarriers)
  {
     myCarriers = aCarriers;
  }

  /**
   * Get carriers
   * @return Carriers
   */  
  public List<WCDMACarrier> getCarriers()
  {
    return myCarriers;
  }
  
  /**
   * Get list of distinct frequency layer based on the carriers.
   * @param aCarriers Carriers.
   * @return List of {@code FrequencyLayer}
   */
  public List<FrequencyLayer> getDistinctFrequencyLayer(List<WCDMACarrier> aCarriers) {

    List distinctLayers = new ArrayList();
    Set seenFrequencies = new HashSet();
    for (WCDMACarrier carrier : aCarriers) {

      // Frequencies already seen are kept in a set, so each frequency adds only one layer.
      if( seenFrequencies.add(carrier.getFrequency()) )
        distinctLayers.add(new FrequencyLayer(carrier.getCarrier(), carrier.getFrequency()));
    }

    return distinctLayers;
  }
  
  /**
   * Get list of distinct carrier values.
   * @param aCarriers Carriers.
   * @return List of distinct carrier values.
   */
  public List<Integer> getDistinctCarrierValues( List<WCDMACarrier> aCarriers ) {
    List distinctValues = new ArrayList();
    for( WCDMACarrier carrier: aCarriers ) {
      int currFreq = carrier.getCarrier();
      // Autoboxing to Integer makes contains compare by value; the order of first appearance is
      // kept.
      if( !distinctValues.contains( currFreq ) ) {
        distinctValues.add(currFreq);
      }
    }
    return distinctValues;
  }

  /**
   * Validate all carriers and reset incorrect default carriers.
   */
  public void makeErrorEmpty()
  {
    for (int cells = 0; cells < myCarriers.size(); cells++)
    {
      WCDMACarrier carrier = myCarriers.get(cells);

      /* Validate default carrier and remove incorrect values. */
      validateDefaultCarriers(carrier);
    }
  }
  
  /**
   * Validate carrier data and remove incorrect values.
   * @param carrier Carrier to be validated.
   */
  private void validateDefaultCarriers(WCDMACarrier carrier)
  {
    // An out-of-range value is reset to -1 (none), and so is a value the validator rejects against
    // the other carriers.
    if(carrier.getCarrier() != -1 && !carrier.isValid())
      carrier.setCarrier(-1);
    if (myValidator.validate(myCarriers, carrier) != null)
      carrier.setCarrier(-1);
  }
  
  /**
   * Create allowed carriers
   * Create hash, where frequency band is key and value is list of carriers that belongs to that band.
   * Use created hash to set carriers allowed for each cell.
   */
  private void createAllowedCarriers()
  {
    // Map key: band string. Value: the distinct carrier strings used in that band. Each carrier in
    // a band then gets the band's carriers as its allowed list, capped at four by
    // addAllowedCarrier.
    HashMap bandCarriers = new HashMap(2);
    generateBandCarriers(bandCarriers);
    
    putBandSpecificAllowedCarriers(bandCarriers);
    
  }
  
  /**
   * Put allowed carriers for each band.
   * Remove old allowed carriers and add new ones.
   * @param bandCarriers Frequency - Carriers HashMap.
   */
  private void putBandSpecificAllowedCarriers(HashMap bandCarriers)
  {
    for(int x = 0; x < myCarriers.size(); x++)
    {
      WCDMACarrier aCarrier = myCarriers.get(x);
      // Cleared first so carriers with no band entry end up with no allowed carriers, instead of
      // keeping stale ones.
      aCarrier.clearAllowedCarriers();
      
      if(bandCarriers.containsKey(aCarrier.getBandString()))
      {
        List newAllowedCarriers = (List)bandCarriers.get(aCarrier.getBandString());
        for(int n = 0; n < newAllowedCarriers.size(); n++)
          aCarrier.addAllowedCarrier(newAllowedCarriers.get(n).toString());
      }
    }
  }
  
  /**
   * Generate Frequency - Carriers HashMap. 
   * Iterate through carriers and group them by band.
   * @param bandCarriers HashMap which will contain frequency-carriers form after executing this method.
   */
  private void generateBandCarriers(HashMap bandCarriers)
  {
    for(int x = 0; x < myCarriers.size(); x++)
    {
      WCDMACarrier aCarrier = myCarriers.get(x);          
      // Carriers of -1 (none) or 0 are left out of the band groups.
      if(aCarrier.getCarrier() > 0)
      {
        String cr = "" + aCarrier.getCarrier();
        if(bandCarriers.containsKey(aCarrier.getBandString()))
        {
          List aL = (List)bandCarriers.get(aCarrier.getBandString());
          if(!aL.contains(cr))
            aL.add(cr);    
        }
        else
        {
          List aL = new ArrayList(4);
          aL.add(cr);
          bandCarriers.put(aCarrier.getBandString(), aL);
        }
      }
    }
  }
  
  /**
   * Update frequency band ranges.
   * Get latest values for each frequency band and set them to the matching carriers.
   * @param o Object that contains frequency band information.
   */
  private void updateRanges(Object o)
  {
      HashMap bandFreqRanges = ((LCRRules)o).getBandFrequencyRanges();
      
      Iterator bandIter = bandFreqRanges.keySet().iterator();
      while(bandIter.hasNext())
      {
        // The rule map's keys are matched against cell ids through WCDMACarrier.equals(String), so
        // only keys equal to a cell id update a carrier.
        String band = bandIter.next().toString();
        BandFrequencyRange aRange = (BandFrequencyRange)bandFreqRanges.get(band);
        WCDMACarrier carrier = getCorrectCarrier(band);
        if(carrier != null)
        {
          carrier.setBand(aRange.getBand());
          carrier.setRange(aRange);
        }
      }
  }
  
  /**
   * Get carrier assigned to a specific cell. 
   * @param cell Logical cell string representation
   * @return WCDMACarrier assigned to the cell
   */
  private WCDMACarrier getCorrectCarrier(String cell)
  {
    for(int x = 0; x < myCarriers.size(); x++)
    {
      WCDMACarrier aCarrier = myCarriers.get(x);
      if(aCarrier.equals(cell))
        return aCarrier;
    }
    return null;
  }
  
  /**
   * Add new cells to myCarriers list. 
   * Select default carrier based on cell default carrier value.
   * @param alCells Defined local cells
   */
  private void addNewCarriers(List alCells)
  {
    for (int i=0; i < alCells.size(); i++) 
    {
      CellConfiguration lcr = (CellConfiguration)alCells.get(i);
      boolean isFound = false;
    
      for(int x = 0; x < myCarriers.size(); x++)
      {
        if (lcr.getCellId().equals( myCarriers.get(x).getLcr().getCellId()))
        {
          isFound = true;
          break;
        }
      }
    
      if (!isFound)
      { 
        int selectedCarrier = -1;
        // Only a positive default is taken as the selection; zero or a negative value becomes -1
        // (none).
        int defaultCarrier = lcr.getDefautlCarrier();
        
        if( defaultCarrier > 0 ) {
          
          selectedCarrier = defaultCarrier;
        }
        
        WCDMACarrier carrier = new WCDMACarrier(lcr, "" + selectedCarrier);
        addAllowedCarries(lcr, carrier);
        
        myCarriers.add( carrier );
      }
    }
  }

  /**
   * Add allowed carriers to a WCDMACarrier object.
   * @param lcr Local Cell
   * @param carrier WCDMACarrier object
   */
  private void addAllowedCarries(CellConfiguration lcr, WCDMACarrier carrier)
  {
    Iterator nAB = lcr.getAllowedCarriers().iterator();
    
    while(nAB.hasNext())
    {
      int anInt = ((Integer)nAB.next()).intValue();
      // Non-positive allowed values are skipped. A null element in the cell's list throws
      // NullPointerException when it is unboxed.
      if(anInt > 0)
        carrier.addAllowedCarrier("" + anInt);
    }
  }

  /**
   * Remove obsolete cells form myCarriers list.
   * Iterate through carriers and remove those that do not exit in local cell list
   * @param alCells Defined local cells
   */
  private void removeObsoleteCarriers(List alCells)
  {
    // remove no more active LCR's
    for (int i=0; i < myCarriers.size(); i++) 
    {
      WCDMACarrier aCarrier = myCarriers.get(i);
      
      // Uses the cell list's contains, and so CellConfiguration.equals, not the cell id comparison
      // used elsewhere.
      if (alCells.contains(aCarrier.getLcr()) == false) 
      {
        myCarriers.remove(i);
        // Steps the index back after a removal so the element shifted into this slot is still
        // checked.
        --i;
      }
    }
  }
  
  /**
   * Collects, as strings, the carrier values of every carrier that is valid in the given carrier's
   * band and range, -1 included. getErrorCount uses it to check that allowed carriers come from
   * this set.
   */
  private Set<String> getAllCarriers(WCDMACarrier aGivenCarrier)
  {
    Set<String> returnSet = new HashSet<String>();
    
    for(WCDMACarrier aCarrier : myCarriers)
    {
      if(WCDMACarrier.isValid(aCarrier.getCarrier(), aGivenCarrier.getBand(), aGivenCarrier.getRange()))
      {
        returnSet.add(Integer.toString(aCarrier.getCarrier()));
      }
    }
    
    return returnSet;    
  }


  /* (non-Javadoc)
   * @see com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel#init(org.w3c.dom.Document)
   */
  public void init(Document xmlDocument)
  {
    myCarriers.clear();
    List alCells = getParentModel().getLCRModel().getDefinedLocalCells();
      
    for (int c=0; c < alCells.size(); c++) 
    {
      CellConfiguration lcr = (CellConfiguration)alCells.get(c);
          
      // Unlike addNewCarriers, the cell's default is taken as it is, even when zero or negative;
      // getErrorCount then reports a negative one.
      WCDMACarrier carrier = new WCDMACarrier(lcr, "" + lcr.getDefautlCarrier());
      addAllowedCarries(lcr, carrier);
      myCarriers.add( carrier );
    }
        
    // Registers as an observer on every init call. Calling it again registers once more only if
    // addObserver ignores duplicates, which java.util.Observable does.
    getParentModel().getLCRModel().addObserver(this);
    getParentModel().getLCRModel().getLCRRules().addObserver(this);
  }

  /* (non-Javadoc)
   * @see com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel#getReportNode(com.nokia.em.sitemgr.services.commission.ParameterLevel)
   */
  public List<PAbstractNode> getReportNode(ParameterLevel parameterDetailLevel)
  {
    List<PAbstractNode> returnNodeList = new ArrayList();
    
    PTitleNode wcdmaCarrierNode = new PTitleNode(
        getString("carrierTitleNode_Report"),
        true, 1, null);

    List cellList = getParentModel().getLCRModel().getLocalCells();
    for (int signCount = 0; signCount < cellList.size(); signCount ++)
    {
      CellConfiguration cell = (CellConfiguration)cellList.get(signCount);
      
      PTitleNode wcdmaCarrierCellID = new PTitleNode(
          getString("carrierCellID_Report") + " " + cell.getCellId(),
          true, 1, null);
      
      PTableLeafNode wcdmaCarrierCellTableNode = new PTableLeafNode(false, false);
      
      Vector dataRow = null;
      dataRow = new Vector();
      dataRow.add(getString("carrierDefault_Report"));
      dataRow.add(Integer.toString(cell.getDefautlCarrier()));
      wcdmaCarrierCellTableNode.addRow(dataRow);
      
      Iterator i = cell.getAllowedCarriers().iterator();
      while (i.hasNext())
      {
        int aCarrier = ((Integer)i.next()).intValue();
        
        dataRow = new Vector();
        dataRow.add(getString("carrierAllowed_Report"));
        dataRow.add(Integer.toString(aCarrier));
        wcdmaCarrierCellTableNode.addRow(dataRow);
      }
      
      wcdmaCarrierCellID.addChild(wcdmaCarrierCellTableNode);
      wcdmaCarrierNode.addChild(wcdmaCarrierCellID);
    }
    
    
    returnNodeList.add(wcdmaCarrierNode);
    return returnNodeList;    
  }

  /* (non-Javadoc)
   * @see com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel#writeToRAML(com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean)
   */
  public void writeToRAML(BTSSCBean infraBean)
  {
  }

  /* (non-Javadoc)
   * @see com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel#init(com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean)
   */
  public void init(BTSSCBean infraStructureRAML)
  {
    myCarriers.clear();
    List alCells = getParentModel().getLCRModel().getDefinedLocalCells();
      
    for (int c=0; c < alCells.size(); c++) 
    {
      CellConfiguration lcr = (CellConfiguration)alCells.get(c);
          
      WCDMACarrier carrier = new WCDMACarrier(lcr, "" + lcr.getDefautlCarrier());
      addAllowedCarries(lcr, carrier);
      myCarriers.add( carrier );
    }
        
    getParentModel().getLCRModel().addObserver(this);
    getParentModel().getLCRModel().getLCRRules().addObserver(this);
  }

  /* (non-Javadoc)
   * @see com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel#getErrorCount()
   */
  public int getErrorCount()
  {
    // Ranges are refreshed before checking so isValid uses the current band limits.
    updateRanges(getParentModel().getLCRModel().getLCRRules());
    // Stops at the first fault, so the result is only 0 or 1, never a real count.
    for(int x = 0, xSize = myCarriers.size(); x < xSize; x++)
    {
      WCDMACarrier mainAIBPElement = myCarriers.get(x);
      if(mainAIBPElement.getCarrier() < 0)
        return 1;
      if(!mainAIBPElement.isValid())
        return 1;
      if (myValidator.validate(myCarriers, mainAIBPElement) != null)
        return 1;
      if(!this.getAllCarriers(mainAIBPElement).containsAll(mainAIBPElement.getAllowedCarriers()))
        return 1;
    }
    return 0;
    
  }
}
