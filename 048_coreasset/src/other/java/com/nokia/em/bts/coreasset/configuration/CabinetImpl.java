/*
 * Models one cabinet of a base station: its type, product code, serial number, site id and the
 * units it holds. Units are kept twice, in a list sorted by UnitComparator and in a map keyed by
 * unit id, and every add or remove must update both. An object is either online, bound to a
 * configuration manager, or editable, made by the no-arg constructor or getEditableCopy; the
 * public mutators throw UnsupportedOperationException unless the object is editable.
 * removeUnitFromDB sends a removal request to the base station on a CoreAssetThread worker and
 * tells the unit's listeners the outcome. Acknowledged ids wait in a pending list until
 * doRemoveUnitFromTheModel drops the unit.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.RemoveUnitFromDBRequest;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CabinetImpl
	extends AbstractBTSConfigObject
	implements Cabinet
{
	//
	// BLOCK
	//	Nodename
	//

	protected static final String NODENAME = "Cabinet";
	protected static final String BSID_NODENAME = "_bsId";
	protected static final String CABINET_TYPE_NODENAME = "_cabinetType";
	protected static final String PRODUCT_CODE_NODENAME = "_productCode";
	protected static final String SERIAL_NUMBER_NODENAME = "_serialNro";
	protected static final String PRODUCT_TYPE_NODENAME = "_productType";

    /**
     * Ids of units whose database removal the base station acknowledged. An id stays here until
     * doRemoveUnitFromTheModel removes the unit, and it is changed only through the synchronized
     * add and remove helpers.
     */
    private Vector myUnitsUserRequestedToRemove;
    /**
     * Re-applied after every add, so the list order decides which unit the rack/shelf/slot and
     * name lookups find first.
     */
    private UnitComparator myUnitComparator;
	private String myCabinetType;
	private int mySiteId;
	private String myProductCode;
	private String mySerialNro;
	/**
	 * Must hold the same units as myUnitsMap; the list gives sorted iteration, and the map gives
	 * lookup by id.
	 */
	private List<Unit> myUnits;

	
	public CabinetImpl(BTSConfigurationManager btsConfMgr)
	{
		// Ids are -1 and the strings are placeholders until update or the setters replace them.
		this(btsConfMgr, -1, -1, "Coreasset_Unknown", "Coreasset_Unknown", "Coreasset_Unknown", "Coreasset_Unknown");
	}

	
	public CabinetImpl(BTSConfigurationManager btsConfMgr, int intId, int intSiteId, String strCabinetType, String strProductCode, String strSerialNro, String strProductType)
	{
		super(btsConfMgr, intId, 4);

		mySiteId = intSiteId;
		myCabinetType = strCabinetType;
		myProductCode = strProductCode;
		mySerialNro = strSerialNro;
		myProductType = strProductType;

        myUnitsUserRequestedToRemove = new Vector(20);
        myUnits = new ArrayList<Unit>();
        myUnitComparator = UnitComparator.getInstance();
	}

	// Copy constructor used by getEditableCopy
	private CabinetImpl(Cabinet c) {
		// The source's getSite must be non-null, and units are not copied, so the copy starts
		// empty. Its own site stays null until setSite is called.
		this(null, c.getId(), c.getSite().getId(), c.getCabinetType(), c.getProductCode(), c.getSerialNro(), c.getProductType());
		doSetCustomAttributes(c.getCustomAttributes());
		// Must follow the delegated constructor, which does not make the object editable, or every
		// mutator on the copy would throw.
		setEditable(true);
	}

    public CabinetImpl() {
        this((BTSConfigurationManager)null);
        setEditable(true);
    }

	//
	// BLOCK
	//	AbstractBTSConfigObject overrides
	//

	protected final Node getRoot(final Document doc)
	{
		// Only the scalar fields go into the element; units and product type are not written.
		final Element root = doc.createElement(NODENAME);
		root.appendChild(createElement(doc, "_id", getId()));
		root.appendChild(createElement(doc, BSID_NODENAME, doGetSiteId()));
		root.appendChild(createElement(doc, CABINET_TYPE_NODENAME, getCabinetType()));
		root.appendChild(createElement(doc, PRODUCT_CODE_NODENAME, getProductCode()));
		root.appendChild(createElement(doc, SERIAL_NUMBER_NODENAME, getSerialNro()));

		return root;
	}

	//
	// BLOCK
	//	Package scope
	//

	protected final Vector doGetUnitsUserRequestedToRemove()
	{
		// Hands out the live Vector, so callers see later changes to it.
		return myUnitsUserRequestedToRemove;
	}

	/**
	 * Final step of a removal: clears the unit from the list, the map and the pending list
	 * together so the three stay consistent.
	 */
	protected final void doRemoveUnitFromTheModel(UnitImpl unit)
	{
		myUnits.remove(unit);
		myUnitsMap.remove(Integer.valueOf(unit.getId()));
		removeUnitIdFromPendingList(unit.getId());
	}

	protected final int doGetSiteId()
	{
		return mySiteId;
	}

	protected final void doSetSiteId(int intSiteId)
	{
		mySiteId = intSiteId;
	}

	protected final void doSetSerialNro(String strSerialNro)
	{
		mySerialNro = strSerialNro;
	}

	protected void doSetCabinetType(String strCabinetType)
	{
		myCabinetType = strCabinetType;
	}

	protected final void doSetProductCode(String strProductCode)
	{
		myProductCode = strProductCode;
	}
	
	protected final void doSetProductType(String strProductType)
	{
		myProductType = strProductType;
	}

	private Map<Integer, Unit> myUnitsMap = new HashMap<Integer, Unit>();
	/**
	 * Keyed by the runtime class, so subclasses log under their own name.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());
	/**
	 * Read by getSite only while editable; also used by addUnit to assign ids.
	 */
	private Site mySite;
	private String myProductType;

    //
	// BLOCK
	//	Instance scope
	//

    private synchronized void addUnitIdToPendingList(int unitId)
    {
        myUnitsUserRequestedToRemove.add(Integer.valueOf(unitId));
    }

    private synchronized void removeUnitIdFromPendingList(int unitId)
    {
        // Integer.valueOf makes Vector.remove match by value; passing a bare int would remove by
        // index.
        myUnitsUserRequestedToRemove.remove(Integer.valueOf(unitId));
    }

	protected final void update(BTSConfigObject btsConfigObject)
	{
		// instanceof already fails for null, so null input only logs and returns.
		if (!(btsConfigObject instanceof CabinetImpl) || (btsConfigObject == null))
		{
			myLogger.debug("Unable to update Cabinet using " + btsConfigObject);
			return;
		}


		try
		{
			CabinetImpl newCabinet = (CabinetImpl)btsConfigObject;

			// Copies scalar fields, site id and custom attributes; units and product type of the
			// source are left unchanged.
			doSetCabinetType(newCabinet.getCabinetType());
			doSetProductCode(newCabinet.getProductCode());
			doSetSerialNro(newCabinet.getSerialNro());
			doSetSiteId(newCabinet.doGetSiteId());
			doSetCustomAttributes(newCabinet.getCustomAttributes());
		}
		catch (Exception e)
		{
			myLogger.error(e);
		}
	}

	/**
	 * Adds without the editable check, duplicate check or child-added event that addUnit performs.
	 * Adding the same unit twice puts it in the list twice while the map holds one entry.
	 */
	protected final void doAddUnit(Unit unit) {
		if (unit != null && myUnits != null) {
			myUnits.add(unit);
			myUnitsMap.put(unit.getId(), unit);
			if (mySite != null)
				mySite.upateMaxObjectId(unit.getId());
            // Sorting after each add keeps the list ordered for getUnit(RackShelfSlot) and
            // getUnit(String).
            Collections.sort(myUnits, myUnitComparator);
		}
	}

    public void removeUnitFromDB(final int unitId)
    {
	    // construct runs in the worker started below, so this method returns before the base
	    // station answers.
	    CoreAssetThread worker = new CoreAssetThread()
	    {
		    protected Object construct()
		    {
			    // While a snapshot is opening no request is sent; listeners get
			    // objectRemoveFailed(85) and the result is TRUE even though nothing was removed.
			    if (CoreAsset.isSnapshotOpening())
			    {
				    myLogger.debug("No snapshot open supported.");
                    UnitImpl unit;
                   	unit = (UnitImpl) getUnit(unitId);
                    
	                if (unit != null)
	                {
	                    // Listeners are cloned so callbacks that add or remove listeners cannot
	                    // disturb the loop.
	                    Vector listeners = (Vector)unit.getObjectChangeListeners().clone();
	                    for (int i = 0; i < listeners.size(); ++i)
	                        ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(85);
	                }
                    return Boolean.TRUE;
			    }

		        boolean blnReturnValue = false;
                UnitImpl unit;
                int i;
		        unit = (UnitImpl)getUnit(unitId);

		        if (unit != null)
                {
                    Vector listeners = (Vector)unit.getObjectChangeListeners().clone();
                    // The scenario sequence number ties the reply to this request; it is deleted
                    // right after receiving, before the reply is examined.
                    int seqNumber = myConnection.createScenario();
                    RemoveUnitFromDBRequest removeUnitFromDBRequest = new RemoveUnitFromDBRequest(seqNumber, unitId);
                    
                    BTSMessage response;

                    myConnection.sendToBTS(removeUnitFromDBRequest);
                    response = myConnection.receiveFromBTS(seqNumber);
                    myConnection.deleteScenario(seqNumber);
                
                    // A null reply fails this instanceof test and gets code 28 like any other
                    // non-Ack reply.
                    if (response instanceof Ack)
	                {
                	    Ack ackResponse = (Ack)response;
                        if (!ackResponse.getAck())
                        {
                            for (i = 0; i < listeners.size(); ++i)
                                ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(ackResponse.getNackReason());
                        }
                        else
                        {
		                	// A positive ack only marks the unit pending; it stays in the model
		                	// until doRemoveUnitFromTheModel is called.
		                	blnReturnValue = true;
                            addUnitIdToPendingList(unitId);

                            for (i = 0; i < listeners.size(); ++i)
                                ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveRequested();
                        }
                    }
                    else
                    {
						for (i = 0; i < listeners.size(); ++i)
        					((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(28);
                    }
                }
                else
                {
                    // An unknown id notifies no listener and yields FALSE.
                    myLogger.debug("Unit " + unitId +" can't be removed, it can't be found.");
                }

		        return Boolean.valueOf(blnReturnValue);
		    }
	    };
	    worker.start();
    }


	//
	// BLOCK
	//	Cabinet implementation
	//

	public final String getCabinetType()
	{
		return myCabinetType;
	}

	public Site getSite() {
		// Editable copies return the site given to setSite; online objects ask the configuration
		// manager.
		return isEditable() ? mySite : myBTSConfigurationManager.getSite();
	}

	public final String getProductCode()
	{
		return myProductCode;
	}

	public final String getSerialNro()
	{
		return mySerialNro;
	}

	public String getProductType() {
		return myProductType;
	}

	public List<Unit> getUnits()
	{
		// A new list each call, so changing it leaves the cabinet unchanged, though the Unit
		// objects are shared.
		List<Unit> u = new ArrayList<Unit>(myUnits);
		return u;
	}

    public final List<Unit> getUnits(boolean blnExist)
    {
    	List<Unit> selectedUnits = new ArrayList<Unit>(20);
		int size = myUnits.size();
		for (int i = 0; i < size; i++)
        {
			Unit unit = myUnits.get(i);
            if (unit.getExist() == blnExist)
                selectedUnits.add(unit);
        }
        Collections.sort(selectedUnits, myUnitComparator);
        return selectedUnits;
    }

	public Unit getUnit(int intId) {
		// Autoboxed map lookup; null when no unit has that id.
		return myUnitsMap.get(intId);
	}

	/**
	 * Returns the first match in comparator order, which is the rule the interface gives for slots
	 * holding several units.
	 */
	public final Unit getUnit(RackShelfSlot rackShelfSlot)
	{
		int size = myUnits.size();

		for (int i = 0; i < size; i++)
		{
			final Unit someUnit = myUnits.get(i);

			if (someUnit.getRackShelfSlot().isSame(rackShelfSlot))
				return someUnit;
		}

		return null;
	}

	public final List<Unit> getUnits(RackShelfSlot rackShelfSlot)
	{
		List<Unit> l = new ArrayList<Unit>();
		int size = myUnits.size();

		for (int i = 0; i < size; i++)
		{
			final Unit someUnit = myUnits.get(i);

			if (someUnit.getRackShelfSlot().isSame(rackShelfSlot))
				l.add(someUnit);
		}

		return l;
	}

	/**
	 * Gets an editable copy of this <code>Cabinet</code>.
	 * If this <code>Cabinet</code> is already editable,
	 * then an <code>UnsupportedOperationException</code> is thrown.
	 * @return the editable copy of this cabinet.
	 */
	public Cabinet getEditableCopy() {
		if (isEditable()) throw new UnsupportedOperationException("This cabinet is already editable");
		// The copy has no units and no site; the caller must set the site before adding units that
		// need ids.
		return new CabinetImpl(this);
	}
	
	public void addUnit(Unit unit) {
		if (!isEditable())
			throw new UnsupportedOperationException("Operation not supported in online model");
		if (unit != null) {
			if (!myUnits.contains(unit)) {
				// An unsited cabinet cannot assign ids, so two new units both stay at -1. Both
				// enter the list, but the map keeps only the later one under key -1.
				if (unit.getId() == -1 && unit instanceof UnitImpl) {
					if (mySite != null) {
						((UnitImpl) unit).doSetId(mySite.getAvailableId());
						unit.setSite(mySite);
						myLogger.debug("Assigned id " + unit.getId() + " to unit " + unit.getName());
					} else
						myLogger.error("Cannot assign id to a unit because site has not been set for the parent cabinet");
				} else if (mySite != null)
					mySite.upateMaxObjectId(unit.getId());
				myUnits.add(unit);
				Collections.sort(myUnits, myUnitComparator);
				myUnitsMap.put(unit.getId(), unit);
				//update the cabinet of the unit
				unit.setCabinet(this);
				// The unit's cabinet is set before listeners hear of the new child.
				sendChildAdded(unit.getId(), 10);
			} else
				myLogger.error("The unit has been added");
		} else
			myLogger.error("Cannot add null unit");
	}
	
	public void deleteUnit(Unit unit) {
		if (!isEditable())
			throw new UnsupportedOperationException("Operation not supported in online model");
		// A null unit and a unit not in the list both fall to the else branch and only log.
		if (unit != null && myUnits.remove(unit)) {
			// Listeners hear of the removal before the unit is destroyed.
			sendChildRemoved(unit.getId(), 10);
			myUnitsMap.remove(unit.getId());
			unit.sendObjectRemoved();
			unit.destroy();
		} else {
			myLogger.error("Cannot delete null unit");
		}
	}
	
	public void deleteAllUnit() {
		if (!isEditable())
			throw new UnsupportedOperationException("Operation not supported in online model");
		// Removing from index 0 until empty gives each unit the same events and destruction as
		// deleteUnit.
		while (myUnits.size() > 0) {
			Unit unit = myUnits.remove(0);
			if (unit != null) {
				myUnitsMap.remove(unit.getId());
				sendChildRemoved(unit.getId(), 10);
				unit.sendObjectRemoved();
				unit.destroy();
			}
		}

	}

	public void deleteUnit(int id) {
		if (!isEditable())
			throw new UnsupportedOperationException("Operation not supported in online model");
		// An unknown id gives null, which deleteUnit only logs.
		deleteUnit(getUnit(id));
	}

	public Unit getUnit(String name) {
		int size = myUnits.size();
		for (int i = 0; i < size; i++) {
			Unit unit = myUnits.get(i);
			// Searched in sorted order, so the first unit with a matching name wins; a null
			// argument matches nothing.
			if (unit.getName().equals(name)) {
				return unit;
			}
		}

		return null;
	}

	public void setSite(Site s) {
		if (!isEditable())
			throw new UnsupportedOperationException("Operation not supported in online model");
		// A null site is logged and the previous site is kept.
		if (s != null) {
			mySite = s;
		} else {
			myLogger.error("Cannot set null site");
		}
	}
	
	public void setCabinetType(String strCabinetType) {
		if (!isEditable())
			throw new UnsupportedOperationException("Operation not supported in online model");
		doSetCabinetType(strCabinetType);
	}

	/**
	 * Units are destroyed and both collections cleared without child-removed events. The pending
	 * removal list is left as it was.
	 */
	public void destroy() {
		if (!isEditable())
			throw new UnsupportedOperationException("Operation not supported in online model");
		int size = myUnits.size();
		for (int i = 0; i < size; i++) {
			myUnits.get(i).destroy();
		}
		myUnits.clear();
		myUnitsMap.clear();
	}

}
