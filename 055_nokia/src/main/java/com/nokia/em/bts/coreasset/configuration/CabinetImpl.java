package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RemoveUnitFromDBRequest;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements Cabinet-interface 
 */
public class CabinetImpl extends AbstractBTSConfigObject implements Cabinet
{
    //-----------------------------------------------------------------------------------------

    /**
     * XML node name
     */
    protected static final String NODENAME = "Cabinet";
    
    /**
     * BSID - correct node name is NOT _siteId
     */
    protected static final String BSID_NODENAME = "_bsId";
    
    /**
     * XML node name
     */
    protected static final String CABINET_TYPE_NODENAME = "_cabinetType";
    
    /**
     * XML node name
     */
    protected static final String PRODUCT_CODE_NODENAME = "_productCode";
    
    /**
     * XML node name
     */
    protected static final String SERIAL_NUMBER_NODENAME = "_serialNro";
    
    //-----------------------------------------------------------------------------------------
    
    /**
     * Ids of units which user requested to remove
     */
    private Vector myUnitsUserRequestedToRemove;

    /**
     * Cabinet units are stored here
     */
    private List<Unit> myUnits;

    /**
     * Unit comparator
     */
    private UnitComparator myUnitComparator;

    /**
     * Cabinet type
     */
    private String myCabinetType;

    /**
     * Site ID
     */
    private int mySiteId;

    /**
     * Product code
     */
    private String myProductCode;

    /**
     * Serial number
     */
    private String mySerialNro;
    
    /**
     * Logger
     */
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Parent site
     */
    private Site mySite;

    /**
     * Create cabinet with default values
     * 
     * @param btsConfMgr
     */
    public CabinetImpl(BTSConfigurationManager btsConfMgr)
    {
        // Default cabinet: id and site id are -1 and the text attributes hold the placeholder, so
        // the serialized node still gets values for every element.
        this(btsConfMgr, -1, -1, "Coreasset_Unknown", "Coreasset_Unknown", "Coreasset_Unknown");
    }
    
    /**
     * Constructor
     * 
     * @param btsConfMgr    BTSConfigurationManager
     * @param intId         Id
     * @param intSiteId     Site id
     * @param strCabinetType
     * @param strProductCode
     * @param strSerialNro
     */
    public CabinetImpl(BTSConfigurationManager btsConfMgr, int intId, int intSiteId, String strCabinetType, String strProductCode, String strSerialNro)
    {
        super(btsConfMgr, intId, OBJECT_TYPE_CABINET);
        mySiteId = intSiteId;
        myCabinetType = strCabinetType;
        myProductCode = strProductCode;
        mySerialNro = strSerialNro;
        myUnitsUserRequestedToRemove = new Vector(20); //initial size 20
        myUnits = new ArrayList<Unit>();
        myUnitComparator = UnitComparator.getInstance();
    }

    /**
     * This constructor prepares an editable copy of a cabinet
     * 
     * @param c Cabinet
     */
    private CabinetImpl(Cabinet c)
    {
        // The copy gets no manager, so it must take the site id from the source's site now. Units
        // are not copied and the list starts empty.
        this(null, c.getId(), c.getSite().getId(), c.getCabinetType(), c.getProductCode(), c.getSerialNro());
        // Custom attributes are copied before the copy is marked editable.
        doSetCustomAttributes(c.getCustomAttributes());
        setEditable(true);
    }

    /**
     * Create an "empty" cabinet
     */
    public CabinetImpl()
    {
        // There is no manager, so this cabinet only works as editable, where getSite() returns
        // mySite instead of asking the manager.
        this((BTSConfigurationManager) null);
        setEditable(true);
    }

    /**
     * Get root node
     * 
     * @param doc Document
     * @return Node 
     */
    protected final Node getRoot(Document doc)
    {
        // Children are written in a fixed order: _id, _bsId, type, product code, serial number.
        // The site id goes under _bsId, not a site node name.
        Element root = doc.createElement(NODENAME);
        root.appendChild(createElement(doc, "_id", getId()));
        root.appendChild(createElement(doc, BSID_NODENAME, doGetSiteId()));
        root.appendChild(createElement(doc, CABINET_TYPE_NODENAME, getCabinetType()));
        root.appendChild(createElement(doc, PRODUCT_CODE_NODENAME, getProductCode()));
        root.appendChild(createElement(doc, SERIAL_NUMBER_NODENAME, getSerialNro()));
        return root;
    }

    /**
     * Units, which user desires to remove
     * 
     * @return Vector containing unit ids
     */
    protected final Vector doGetUnitsUserRequestedToRemove()
    {
        return myUnitsUserRequestedToRemove;
    }

    /**
     * Remove unit from the model 
     * @param unit Unit instance to be removed
     */
    protected final void doRemoveUnitFromTheModel(UnitImpl unit)
    {
        // Removes the unit from both the unit list and the pending-removal ids, so an id cannot
        // stay pending once its unit is gone.
        myUnits.remove(unit);
        removeUnitIdFromPendingList(unit.getId());
    }

    /**
     * Get site ID
     * 
     * @return Site id
     */
    protected final int doGetSiteId()
    {
        return mySiteId;
    }

    /**
     * Set site id
     * 
     * @param intSiteId 
     */
    protected final void doSetSiteId(int intSiteId)
    {
        mySiteId = intSiteId;
    }

    /**
     * Set serial number
     * 
     * @param strSerialNro
     */
    protected final void doSetSerialNro(String strSerialNro)
    {
        mySerialNro = strSerialNro;
    }

    /**
     * Set cabinet type
     * 
     * @param strCabinetType 
     */
    protected void doSetCabinetType(String strCabinetType)
    {
        myCabinetType = strCabinetType;
    }

    /**
     * Set product code
     * 
     * @param strProductCode 
     */
    protected final void doSetProductCode(String strProductCode)
    {
        this.myProductCode = strProductCode;
    }

    /**
     * Add unit to pending removal units who got request to be removed; this doesn't remove unit from units list
     *  
     * @param unitId Unit id
     */
    private synchronized void addUnitIdToPendingList(int unitId)
    {
        myUnitsUserRequestedToRemove.add(Integer.valueOf(unitId));
    }

    /**
     * Remove unit from pending remove list; this doesn't remove unit from units list
     * 
     * @param unitId Unit id
     */
    private synchronized void removeUnitIdFromPendingList(int unitId)
    {
        // Integer.valueOf makes Vector.remove(Object) remove by value. A plain int would call
        // remove(int) and drop whatever sits at that index.
        myUnitsUserRequestedToRemove.remove(Integer.valueOf(unitId));
    }

    /**
     * Update cabinet content using provided cabinet
     * 
     * @param btsConfigObject
     */
    protected final void update(BTSConfigObject btsConfigObject)
    {
        // Only the type, product code, serial number, site id and custom attributes are taken
        // over. The id and the unit list are kept. Failures are logged and not passed on.
        if (btsConfigObject instanceof CabinetImpl && btsConfigObject != null)
        {
            try
            {
                CabinetImpl newCabinet = (CabinetImpl) btsConfigObject;
                //update cabinet attributes
                this.doSetCabinetType(newCabinet.getCabinetType());
                this.doSetProductCode(newCabinet.getProductCode());
                this.doSetSerialNro(newCabinet.getSerialNro());
                this.doSetSiteId(newCabinet.doGetSiteId());
                this.doSetCustomAttributes(newCabinet.getCustomAttributes());
            } catch (Exception e)
            {
                myLogger.error(e);
            }
        } else
        {
            myLogger.debug("Unable to update Cabinet using " + btsConfigObject);
        }
    }

    /**
     * Add unit - used during update unlike addUnit
     * 
     * @param unit
     */
    protected final void doAddUnit(Unit unit)
    {
        // Unlike addUnit there is no editable check, no duplicate check, no id assignment and no
        // child-added event.
        if (unit != null && myUnits != null)
        {
            myUnits.add(unit);
        }
    }

    // ----------------------------------------------------------------------------------------
    //       public interface methods  (defined in Cabinet-interface)
    //-----------------------------------------------------------------------------------------

    /**
     * Remove unit from database
     * 
     * @param unitId
     */
    public void removeUnitFromDB(final int unitId)
    {
        // The request runs on a worker thread and this method returns at once. The result reaches
        // callers only through the unit's change listeners.
        CoreAssetThread worker = new CoreAssetThread()
        {

            /**
             * @return true, if removal went fine and false otherwise 
             */
            protected Object construct()
            {
                // While a snapshot is opening nothing is sent to the BTS. Listeners get a failure
                // and the worker still returns true.
                if (CoreAsset.isSnapshotOpening())
                {
                    myLogger.debug("No snapshot open supported.");
                    UnitImpl unit = (UnitImpl) getUnit(unitId);
                    if (unit != null)
                    {
                        // Listeners are called on a clone, so one that removes itself during a
                        // callback does not disturb the loop.
                        Vector listeners = (Vector) unit.getObjectChangeListeners().clone();
                        for (int i = 0; i < listeners.size(); i++)
                        {
                            ((ObjectChangeListener) listeners.elementAt(i)).objectRemoveFailed(85);
                        }
                    }
                    return true;
                }
                boolean blnReturnValue = false;
                UnitImpl unit = (UnitImpl) getUnit(unitId);
                if (unit != null)
                {
                    Vector listeners = (Vector) unit.getObjectChangeListeners().clone();
                    // The scenario number pairs the request with its response. The scenario is
                    // deleted before the response is inspected, on every path.
                    int seqNumber = myConnection.createScenario();
                    RemoveUnitFromDBRequest removeUnitFromDBRequest = new RemoveUnitFromDBRequest(seqNumber, unitId);
                    myConnection.sendToBTS(removeUnitFromDBRequest);
                    BTSMessage response = myConnection.receiveFromBTS(seqNumber);
                    myConnection.deleteScenario(seqNumber);
                    // Any non-Ack reply, null included, is reported to listeners as a failure.
                    if (response instanceof Ack)
                    {
                        Ack ackResponse = (Ack) response;
                        if (!ackResponse.getAck())
                        {
                            for (int i = 0; i < listeners.size(); i++)
                            {
                                ((ObjectChangeListener) listeners.elementAt(i)).objectRemoveFailed(ackResponse.getNackReason());
                            }
                        } else
                        {
                            //Everything is fine. Inform about the request
                            blnReturnValue = true;
                            // An acknowledged request only marks the id as pending. The unit stays
                            // in myUnits until doRemoveUnitFromTheModel is called.
                            addUnitIdToPendingList(unitId);
                            for (int i = 0; i < listeners.size(); i++)
                            {
                                ((ObjectChangeListener) listeners.elementAt(i)).objectRemoveRequested();
                            }
                        }
                    } else
                    {
                        for (int i = 0; i < listeners.size(); i++)
                        {
                            ((ObjectChangeListener) listeners.elementAt(i)).objectRemoveFailed(28);
                        }
                    }
                } else
                {
                    // An unknown id notifies no listener and the worker returns false.
                    myLogger.debug("Unit " + unitId + " can't be removed, it can't be found.");
                }
                return blnReturnValue;
            }
        };
        worker.start();
    }

    /**
     * Get cabinet type
     * 
     * @return Type
     */
    public final String getCabinetType()
    {
        return myCabinetType;
    }

    /**
     * Get site
     * 
     * @return Site
     */
    public Site getSite()
    {
        // Editable copies answer with their own site, which is null until setSite is called.
        // Online cabinets ask the manager.
        return isEditable() ? mySite : myBTSConfigurationManager.getSite();
    }

    /**
     * Get product code
     * 
     * @return Product code
     */
    public final String getProductCode()
    {
        return myProductCode;
    }

    /**
     * Get serial number
     * 
     * @return Serial number
     */
    public final String getSerialNro()
    {
        return mySerialNro;
    }

    /**
     * Get all units
     *
     * @return List<Unit> 
     */
    public List<Unit> getUnits()
    {
        // Returns a copy, so callers can change the list without touching the cabinet's units.
        return new ArrayList<Unit>(myUnits);
    }

    /**
     * Get units based on exists or not value
     * 
     * @param blnExist Get existing units if exist == true else get not existing units
     * @return List of units
     */
    public final List<Unit> getUnits(boolean blnExist)
    {
        // Only units whose getExist() matches are kept. The result is always sorted by
        // UnitComparator, while getUnits() keeps insertion order.
        List<Unit> selectedUnits = new ArrayList<Unit>(20);
        //Get unit based criteria
        int size = myUnits.size();
        for (int i = 0; i < size; i++)
        {
            Unit unit = myUnits.get(i);
            if (unit.getExist() == blnExist)
            {
                selectedUnits.add(unit);
            }
        }
        //Sort selected Units, so that they are in correct order
        Collections.sort(selectedUnits, myUnitComparator);
        return selectedUnits;
    }

    /**
     * Get unit based on id
     * 
     * @param intId Unit id
     * @return Unit having id value = id, if any found else null
     */
    public Unit getUnit(int intId)
    {
        int size = myUnits.size();
        for (int i = 0; i < size; i++)
        {
            Unit unit = myUnits.get(i);
            // Assumes every stored unit is a UnitImpl. Any other Unit implementation fails the
            // cast.
            if (((UnitImpl)unit).getId() == intId)
            {
                return unit;
            }
        }
        return null;
    }

    /**
     * Get unit based on RackShelfSlot
     * 
     * @param rackShelfSlot
     * @return Unit instance or null, if none found for given RackShelfSlot
     */
    public final Unit getUnit(RackShelfSlot rackShelfSlot)
    {
        int size = myUnits.size();
        for (int i = 0; i < size; i++)
        {
            Unit someUnit = myUnits.get(i);
            // Returns only the first unit in the slot. Use getUnits(RackShelfSlot) to get all
            // units sharing it.
            if (someUnit.getRackShelfSlot().isSame(rackShelfSlot))
            {
                return someUnit;
            }
        }
        return null;
    }

    /**
     * Get unit(s) based on RackShelfSlot
     * 
     * @param rackShelfSlot
     * @return List of Unit instances where Unit instances can't be null; an empty list indicates none was found based on given RackShelfSlot
     */
    public final List<Unit> getUnits(RackShelfSlot rackShelfSlot)
    {
        List<Unit> l = new ArrayList<Unit>();
        int size = myUnits.size();
        for (int i = 0; i < size; i++)
        {
            Unit someUnit = myUnits.get(i);
            if (someUnit.getRackShelfSlot().isSame(rackShelfSlot))
            {
                l.add(someUnit);
            }
        }
        return l;
    }

    /**
     * Get an editable copy of the cabinet
     * 
     * @return Cabinet
     */
    public Cabinet getEditableCopy()
    {
        if (isEditable())
        {
            // Only online (non-editable) cabinets can be copied, so copies are never made of
            // copies.
            throw new UnsupportedOperationException("This cabinet is already editable");
        }
        return new CabinetImpl(this);
    }

    /**
     * Add an unit to cabinet
     * @param unit Unit
     */
    public void addUnit(Unit unit)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (unit != null)
        {
            // Duplicates are found with equals. A duplicate is logged and not added again.
            if (!myUnits.contains(unit))
            {

                // An id of -1 marks an unassigned unit. It gets a fresh id from the site only when
                // a site is set; otherwise it is still added, keeping -1.
                if (unit.getId() == -1 && unit instanceof UnitImpl)
                {
                    if (mySite != null)
                    {
                        ((UnitImpl) unit).doSetId(mySite.getAvailableId());
                        unit.setSite(mySite);
                        myLogger.debug("Assigned id " + unit.getId() + " to unit " + unit.getName());
                    } else
                    {
                        myLogger.error("Cannot assign id to a unit because site has not been set for the parent cabinet");
                    }
                }
                myUnits.add(unit);
                // The back reference is set after the unit is in the list, and the child-added
                // event is sent last, with the final id.
                unit.setCabinet(this);
                //Sending object added event
                sendChildAdded(unit.getId(), OBJECT_TYPE_UNIT);
            } else
            {
                myLogger.error("The unit has been added");
            }
        } else
        {
            myLogger.error("Cannot add null unit");
        }
    }

    /**
     * Delete the unit in the current cabinet
     * @param unit Unit
     */
    public void deleteUnit(Unit unit)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (unit != null)
        {
            //Sending object removed event
            sendChildRemoved(unit.getId(), OBJECT_TYPE_UNIT);
            myUnits.remove(unit);
            unit.sendObjectRemoved();
            unit.destroy();
        } else
        {
            myLogger.error("Cannot delete null unit");
        }
    }

    /**
     * Delete all units in the current cabinet
     */
    public void deleteAllUnit()
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }

        if (myUnits.size() > 0)
        {
            int size = myUnits.size();
            // The size is read once and the head is taken each pass, so the loop empties the list
            // without index shifting.
            for (int i = 0; i < size; i++)
            {
                Unit unit = myUnits.remove(0);
                if (unit != null)
                {
                    //Sending object removed event
                    sendChildRemoved(unit.getId(), OBJECT_TYPE_UNIT);
                    unit.sendObjectRemoved();
                    unit.destroy();
                } else
                {
                    myLogger.error("Cannot delete null unit");
                }
            }
        } else
        {
            // An empty cabinet only logs, it does not throw.
            myLogger.error("Cannot delete null unit");
        }
    }

    /**
     * Delete the unit in the current cabinet
     * @param id Unit id
     */
    public void deleteUnit(int id)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        // An unknown id gives null, which deleteUnit logs as an error.
        deleteUnit(getUnit(id));
    }

    /**
     * Get unit based on name
     * 
     * @param name Unit name
     * @return Unit having the given name, if any found else null
     */
    public Unit getUnit(String name)
    {
        int size = myUnits.size();
        for (int i = 0; i < size; i++)
        {
            Unit unit = myUnits.get(i);
            // Matches names exactly and case-sensitively. Every stored unit must have a non-null
            // name.
            if (unit.getName().equals(name))
            {
                return unit;
            }
        }
        return null;
    }

    /**
     * Set site
     * 
     * @param s
     */
    public void setSite(Site s)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        if (s != null)
        {
            // A null site is rejected and the previous site is kept.
            mySite = s;
        }
        else
        {
            myLogger.error("Cannot set null site");
        }
    }

    /**
     * Set cabinet type
     * 
     * @param strCabinetType String
     */
    public void setCabinetType(String strCabinetType)
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        doSetCabinetType(strCabinetType);
    }

    /**
     * Destroy the cabinet units
     */
    public void destroy()
    {
        if (!isEditable())
        {
            throw new UnsupportedOperationException("Operation not supported in online model");
        }
        
        // Destroys each unit and empties the list without sending removed events, unlike
        // deleteAllUnit.
        int size = myUnits.size();
        for(int i=0; i<size; i++)
        {
            myUnits.get(i).destroy();
        }
        myUnits.clear();
    }
}
