/*
 * Holds a cabinet's identity fields and its units, writes the identity fields to an XML element,
 * and asks the base station to remove units. An object is either online, where the site comes from
 * the configuration manager and structural setters throw, or an editable copy from
 * getEditableCopy, which keeps its own site and may add, delete and destroy units.
 * removeUnitFromDB works on a background thread. When the base station acknowledges the request,
 * the unit id joins a pending list until doRemoveUnitFromTheModel drops both the unit and the id.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.RemoveUnitFromDBRequest;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CabinetImpl extends AbstractBTSConfigObject implements Cabinet
{
  protected static final String NODENAME = "Cabinet";
  
  protected static final String BSID_NODENAME="_bsId";
  
  protected static final String CABINET_TYPE_NODENAME="_cabinetType";
  
  protected static final String PRODUCT_CODE_NODENAME="_productCode";
  
  protected static final String SERIAL_NUMBER_NODENAME="_serialNro";
  
  private Logger myLogger = Logger.getLogger(getClass());
  
  /**
   * Boxed ids of units whose removal was acknowledged but which are still in myUnits; changed only
   * through the synchronized helpers, and returned as the live Vector by
   * doGetUnitsUserRequestedToRemove.
   */
  private Vector myUnitsUserRequestedToRemove;

  private List<Unit> myUnits;
  
  private Site mySite;
  
  private String myCabinetType;
  
  private int mySiteId;
  
  private String myProductCode;
  
  private String mySerialNro;
  
  private UnitComparator myUnitComparator;
  
  public CabinetImpl(BTSConfigurationManager configurationManager)
  {
    
    // A cabinet built without values gets id and site id -1 and "Unknown" text fields.
    this(configurationManager,
         -1,
         -1,
         "Unknown",
         "Unknown",
         "Unknown");
  }

  public CabinetImpl(BTSConfigurationManager configurationManager,int id,int siteId,String cabinetType,String productCode,String serialNro)
  {
    super(configurationManager,id,4);    
    mySiteId= siteId;
    myCabinetType = cabinetType;
    myProductCode = productCode;
    mySerialNro= serialNro;    
    
    myUnitsUserRequestedToRemove = new Vector(20);

    myUnits    = new ArrayList();
    
    myUnitComparator = UnitComparator.getInstance();
    
  }
  
  

  private CabinetImpl(Cabinet template)
  {
    // The copy has no configuration manager and reads the site id from the template's site, so
    // that site must not be null. Units and mySite are not copied, so a new copy is empty until
    // addUnit and setSite are called.
    this(null,
         template.getId(),
         template.getSite().getId(),
         template.getCabinetType(),
         template.getProductCode(),
         template.getSerialNro());
    doSetCustomAttributes(template.getCustomAttributes());
    
    setEditable(true);
  }
  
  public CabinetImpl()
  {
    // The cast selects the manager constructor, since a bare null would match both this one and
    // the private Cabinet copy constructor.
    this((BTSConfigurationManager)null);
    setEditable(true);
  }
  

  protected final Node getRoot(Document doc)
  {
      // Create the Cabinet node
      Element cabinet = doc.createElement(NODENAME);        
      
      // Create Cabinet subnodes
      cabinet.appendChild(createElement(doc,"_id",                          new Integer(getId())));
      // The stored site id is written, not getSite(), so this works for an editable copy whose
      // site is still null.
      cabinet.appendChild(createElement(doc,BSID_NODENAME,                  new Integer(doGetSiteId())));
      cabinet.appendChild(createElement(doc,CABINET_TYPE_NODENAME,          getCabinetType()));
      cabinet.appendChild(createElement(doc,PRODUCT_CODE_NODENAME,          getProductCode()));
      cabinet.appendChild(createElement(doc,SERIAL_NUMBER_NODENAME,         getSerialNro()));
      
      // Only the identity fields are serialized; units are not children of this element.
      return (Node)cabinet;
  }
  
  protected final Vector doGetUnitsUserRequestedToRemove()
  {
    return myUnitsUserRequestedToRemove;
  }

  /**
   * Removes unit from the internal model container.
   * 
   * @param unit unit to remove.
   */
  protected final void doRemoveUnitFromTheModel(UnitImpl unit)
  {
    myUnits.remove(unit);
    // Dropping the id here too keeps the pending list free of ids for units that have already left
    // the model.
    removeUnitIdFromPendingList(unit.getId());
  }
  
  protected final int doGetSiteId()
  {
    return mySiteId;
  }
  
  protected final void doSetSiteId(int siteId)
  {
    mySiteId = siteId;
  }
  
  protected final void doSetSerialNro(String serialNro)
  {
    mySerialNro = serialNro;
  }

  protected void doSetCabinetType(String cabinetType)
  {
    myCabinetType = cabinetType;
  }
  
  protected final void doSetProductCode(String productCode)
  {
    myProductCode = productCode;
  }
  
  private synchronized void addUnitIdToPendingList(int unitId)
  {
    myUnitsUserRequestedToRemove.add(new Integer(unitId));
  }

  private synchronized void removeUnitIdFromPendingList(int unitId)
  {
    // Wrapping in Integer makes Vector.remove match by equality instead of treating the int as an
    // index.
    myUnitsUserRequestedToRemove.remove(new Integer(unitId));
  }

  protected final void update(BTSConfigObject configObject)
  {
    // Only another CabinetImpl is accepted, and anything else, including null, is only logged.
    // Units and the site are not copied.
    if (configObject instanceof CabinetImpl && configObject != null)
    {
      try
      {
        CabinetImpl cabinet = (CabinetImpl)configObject;
        doSetCabinetType(cabinet.getCabinetType());
        doSetProductCode(cabinet.getProductCode());
        doSetSerialNro(cabinet.getSerialNro());
        doSetSiteId(cabinet.doGetSiteId());
        doSetCustomAttributes(cabinet.getCustomAttributes());
      }
      catch (Exception e) 
      {
        // Fields set before the failing call keep their new values.
        myLogger.error(e);
      }
    }
    else
    {
      myLogger.debug("Unable to update Cabinet using " + configObject);
    }
  }

  protected final void doAddUnit(Unit unit)
  {
    // A null unit is ignored here without logging, unlike addUnit.
    if(unit != null && myUnits != null)
    {
      myUnits.add(unit);
    }
  }

  public void removeUnitFromDB(final int unitId)  
  {
    // The work runs in construct on the thread started at the end, so this method returns at once.
    // Results reach callers only through the unit's listeners.
    CoreAssetThread coreAssetThread = new CoreAssetThread()
    {
      protected Object construct()
      {
        // Is snapshot opening?
        if( CoreAsset.isSnapshotOpening())
        {
          
          myLogger.debug("No snapshot open supported.");
          
          // While a snapshot opens, no request is sent and listeners get a fixed failure code, yet
          // construct still returns true.
          UnitImpl unit = (UnitImpl)getUnit(unitId);
          
          if (unit != null)
          {
            // Listeners are cloned so that callbacks which add or remove listeners do not disturb
            // the loop.
            Vector listeners = (Vector)unit.getObjectChangeListeners().clone();
          
            for (int i = 0; i < listeners.size(); i++)
            {
              ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(85);
            }
          }
          
          return new Boolean(true);
        }
        
        UnitImpl unit = (UnitImpl)getUnit(unitId);
        
        boolean returnValue = false;
        
        // For an unknown unit the list is empty, so the failure loop further down notifies nobody
        // and only the debug log records it.
        Vector listeners = (unit != null) ? (Vector)unit.getObjectChangeListeners().clone() : new Vector();
        
        if (unit != null)
        {
          // The scenario pairs the request with its reply and is deleted right after the receive,
          // whatever the reply was.
          int scenario = myConnection.createScenario();

          RemoveUnitFromDBRequest removeRequest = new RemoveUnitFromDBRequest(scenario, unitId);

          myConnection.sendToBTS(removeRequest);

          BTSMessage btsMessage = myConnection.receiveFromBTS(scenario);
          myConnection.deleteScenario(scenario);

          // Any reply that is not an Ack, including null, counts as failure with a fixed code.
          if( btsMessage instanceof Ack )
          {
            Ack ack = (Ack)btsMessage;
            if (!ack.getAck())
            {
              for (int i = 0; i < listeners.size(); i++)
              {
                ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(ack.getNackReason());
              }
            }
            else
            {
              returnValue = true;
              
              // The unit stays in myUnits; only its id is marked pending until the model removes
              // it.
              addUnitIdToPendingList(unitId);
              
              for (int i = 0; i < listeners.size(); i++)
              {
                ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveRequested();
              }

            }
          }
          else
          {
            for (int i = 0; i < listeners.size(); i++)
            {
              ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(28);
            }
          }
        }
        else
        {
          myLogger.debug("Unit " + unitId + " can't be removed, it can't be found.");
          for (int i = 0; i < listeners.size(); i++)
          {
            ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(31);
          }
        }
        
        return new Boolean(returnValue);
      }
    };
    coreAssetThread.start();
  }
  
  // ********** Public Methods ************

  public final String getCabinetType()
  {
    return myCabinetType;
  }
  
  public Site getSite()
  {
    // Editable copies return their own site, which is null until setSite; online objects ask the
    // manager.
    return (isEditable()?mySite:myBTSConfigurationManager.getSite());
  }
    
  public final String getProductCode()
  {
    return myProductCode;
  }
  
  public final String getSerialNro()
  {
    return mySerialNro;
  }
  
  public List<Unit> getUnits()
  {
    // Sorting a copy leaves myUnits in insertion order, and callers can change the returned list
    // freely.
    List retval = new ArrayList(myUnits);

    Collections.sort(retval,myUnitComparator);
    
    return retval;
  }
  
  public final List<Unit> getUnits(boolean isExisting)
  {
    List retval = new ArrayList(20);

    for (int i=0; i < myUnits.size(); i++)
    {
      Unit unit = myUnits.get(i);
      // Keeps units whose getExist matches the flag; for example, false returns only the units
      // that report they do not exist, sorted.
      if (unit.getExist() == isExisting)
      {
        retval.add(unit);
      }
    }
    
    Collections.sort(retval,myUnitComparator);

    return retval;
  }
  
  public Unit getUnit(int unitId)
  {
    Unit unit;
    
    for (int i=0; i < myUnits.size(); i++)
    {
      // The cast requires every stored unit to be a UnitImpl. The first id match wins, and null
      // means no match.
      if( ((UnitImpl)myUnits.get(i)).getId() == unitId)
      {
       unit = myUnits.get(i);
       return unit;
      }
    }
    
    return null;
  }
  
  public final Unit getUnit(RackShelfSlot rackShelfSlot)
  {
    Unit unit;
    
    for (int i=0; i < myUnits.size(); i++)
    {
      unit = myUnits.get(i);
      
      // Returns the first unit whose slot matches; the list variant below returns every match,
      // unsorted.
      if (unit.getRackShelfSlot().isSame(rackShelfSlot))
      {
        return unit;
      }
    }
    
    return null;
  }
  
  public final List<Unit> getUnits(RackShelfSlot rackShelfSlot)
  {
    
    List units = new ArrayList();
    Unit unit;
    
    for (int i=0; i < myUnits.size(); i++)
    {
      unit = myUnits.get(i);
      
      if (unit.getRackShelfSlot().isSame(rackShelfSlot))
      {
        units.add(unit);
      }
    }
    
    return units;
  }
  
  public Cabinet getEditableCopy()
  {
    // Only online objects can be copied; copying an editable copy throws.
    if(isEditable())
    {
      throw new UnsupportedOperationException("This cabinet is already editable");
    }
    
    return new CabinetImpl(this);
  }

  public void addUnit(Unit unit)
  {
    if (!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    if(unit != null)
    {
      // Is this a newly created unit (in editable model)?
      if(unit.getId() == -1)
      {
        // Yes, assign an id and site to it (as it is a new one)
        if(unit instanceof UnitImpl)
        {
          if(mySite != null)
          {
            ((UnitImpl)unit).doSetId(mySite.getAvailableId());
            unit.setSite(mySite);
            myLogger.debug("Assigned id " + unit.getId() + " to unit " + unit.getName());
          }
          else
          {
            // Without a site the unit keeps id -1 but is still added and announced with that id.
            myLogger.error("Cannot assign id to a unit because site has not been set for the parent cabinet");
          }
        }
      }
      myUnits.add(unit);
      unit.setCabinet(this);
      sendChildAdded(unit.getId(),10);
    }
    else
    {
      myLogger.error("Cannot add null unit");
    }
  }

  public void deleteUnit(Unit unit)
  {
    if (!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    if(unit != null)
    {
      // Listeners of this cabinet hear of the removal before the unit leaves the list. The unit
      // then announces its own removal and is destroyed.
      sendChildRemoved(unit.getId(),10);
      myUnits.remove(unit);
      unit.sendObjectRemoved();
      unit.destroy();
    }
    else
    {
      myLogger.error("Cannot delete null unit");
    }
  }

  public void deleteUnit(int unitId)
  {
    if (!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    // An unknown id yields null, which deleteUnit logs as a null unit.
    deleteUnit(getUnit(unitId));
  }

  public Unit getUnit(String name)
  {
    Unit unit;
    
    for (int i=0; i < myUnits.size(); i++)
    {
      unit = myUnits.get(i);
    
      // Matching is exact and case-sensitive, and the first match is returned.
      if(unit.getName().equals(name))
      {
        return unit;
      }
    }
    return null;
  }

  public void setSite(Site site)
  {
    if (!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }

    if(site != null)
    {
      mySite = site;      
    }
    else
    {
      // A null site is only logged, and the previous site stays.
      myLogger.error("Cannot set null site");
    }
  }

  public void setCabinetType(String cabinetType)
  {
    if (!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    
    doSetCabinetType(cabinetType);
  }
  
  public void destroy()
  {
    if(!isEditable())
    {
      throw new UnsupportedOperationException("Operation not supported in online model");
    }
    
    // Every unit is destroyed before the list is cleared. Dropping the site makes getSite return
    // null afterwards.
    for(int i = 0;i < myUnits.size(); i++)
    {
      myUnits.get(i).destroy();
    }
    
    myUnits.clear();

    mySite = null;
  }
}
