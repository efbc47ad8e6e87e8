/*
 * Models one cabinet of a base-station configuration: its type, product code, serial number and
 * site id, plus the units it holds, and writes itself to a DOM element for XML. Online instances
 * reject every public mutator with UnsupportedOperationException, while editable copies from
 * getEditableCopy or the no-argument constructor accept them. removeUnitFromDB sends a removal
 * request to the BTS on a worker thread and reports the outcome to the unit's listeners. On an
 * acknowledged removal the unit id goes into a pending list, and it leaves both that list and the
 * unit list only when doRemoveUnitFromTheModel is called.
 */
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

public class CabinetImpl extends AbstractBTSConfigObject implements Cabinet {

	/**
	 * Element name of the root node built by getRoot; the constants below name its child elements.
	 */
	protected static final String NODENAME = "Cabinet";

	protected static final String BSID_NODENAME = "_bsId";
	protected static final String CABINET_TYPE_NODENAME = "_cabinetType";
	protected static final String PRODUCT_CODE_NODENAME = "_productCode";
	protected static final String SERIAL_NUMBER_NODENAME = "_serialNro";


	/**
	 * Ids (boxed) of units whose removal the BTS acknowledged but that are still in myUnits; the
	 * worker thread adds to it, and doRemoveUnitFromTheModel drops entries.
	 */
	private Vector myUnitsUserRequestedToRemove;

	/**
	 * Shared comparator that fixes the order of the lists returned by both getUnits overloads.
	 */
	private UnitComparator myUnitComparator;
	private String myCabinetType;
	private int mySiteId;
	private String myProductCode;
	private String mySerialNro;
	/**
	 * Kept in insertion order; only the copies handed out by getUnits are sorted.
	 */
	private List<Unit> myUnits;

	private Logger myLogger = Logger.getLogger(this.getClass());

	/** Site must be set when the cabinet is detached from a parent node */
	private Site mySite;

	public CabinetImpl(BTSConfigurationManager btsConfMgr) {
		// Minus one marks an unset id and site id, the same marker addUnit checks on units before
		// assigning an id.
		this(btsConfMgr, -1, -1,	"Coreasset_Unknown", "Coreasset_Unknown", "Coreasset_Unknown");
	}

	public CabinetImpl(BTSConfigurationManager btsConfMgr, int intId, int intSiteId,
			String strCabinetType, String strProductCode, String strSerialNro) {
		// The third argument is the object type, as CellGroupImpl's copy constructor shows by
		// passing getObjectType there.
		super(btsConfMgr, intId, 4);
		mySiteId = intSiteId;
		myCabinetType = strCabinetType;
		myProductCode = strProductCode;
		mySerialNro = strSerialNro;

		myUnitsUserRequestedToRemove = new Vector(20);
		myUnits = new ArrayList<Unit>();
		myUnitComparator = UnitComparator.getInstance();
	}

	/**
	 * Copies the scalar fields and custom attributes but leaves the units, the manager and mySite
	 * unset. c.getSite() must not be null, since its id is read.
	 */
	private CabinetImpl(Cabinet c) {
		this(null, c.getId(), c.getSite().getId(), c.getCabinetType(), c.getProductCode(), c.getSerialNro());
		this.doSetCustomAttributes(c.getCustomAttributes());
		this.setEditable(true);
	}

	/**
	 * Editable and without a manager, so getSite returns null until setSite is called.
	 */
	public CabinetImpl() {
		this((BTSConfigurationManager)null);
		this.setEditable(true);
	}

	/**
	 * Id is written under the literal "_id"; the other children use the constants above, in this
	 * fixed order.
	 */
	protected final Node getRoot(Document doc) {
		Element root = doc.createElement(NODENAME);
		root.appendChild(createElement(doc, "_id", getId()));
		root.appendChild(createElement(doc, BSID_NODENAME, doGetSiteId()));
		root.appendChild(createElement(doc, CABINET_TYPE_NODENAME, getCabinetType()));
		root.appendChild(createElement(doc, PRODUCT_CODE_NODENAME, getProductCode()));
		root.appendChild(createElement(doc, SERIAL_NUMBER_NODENAME, getSerialNro()));
		return (Node)root;
	}

	/**
	 * Returns the live vector itself, so callers see later additions and removals.
	 */
	protected final Vector doGetUnitsUserRequestedToRemove() {
		return myUnitsUserRequestedToRemove;
	}

	protected final void doRemoveUnitFromTheModel(UnitImpl unit) {
		myUnits.remove(unit);
		// Dropping the id keeps the pending list to units that are still in the model.
		removeUnitIdFromPendingList(unit.getId());
	}

	protected final int doGetSiteId() { return mySiteId; }

	protected final void doSetSiteId(int intSiteId) { mySiteId = intSiteId; }


	protected final void doSetSerialNro(String strSerialNro) { mySerialNro = strSerialNro; }

	protected void doSetCabinetType(String strCabinetType) { myCabinetType = strCabinetType; }

	protected final void doSetProductCode(String strProductCode) { myProductCode = strProductCode; }


	/**
	 * Synchronized because the worker thread in removeUnitFromDB calls this. Vector.remove(Object)
	 * matches by equals, so a fresh Integer with the same value removes the first matching entry.
	 */
	private synchronized void addUnitIdToPendingList(int unitId) {
		myUnitsUserRequestedToRemove.add(new Integer(unitId));
	}

	private synchronized void removeUnitIdFromPendingList(int unitId) {
		myUnitsUserRequestedToRemove.remove(new Integer(unitId));
	}

	protected final void update(BTSConfigObject btsConfigObject) {
		// A null argument fails the instanceof test too, so it is logged and ignored. Units and
		// the site reference are never touched by an update.
		if (btsConfigObject instanceof CabinetImpl == false || btsConfigObject == null) {
			myLogger.debug("Unable to update Cabinet using " + btsConfigObject);
			return;
		}
		try {
			CabinetImpl newCabinet = (CabinetImpl)btsConfigObject;

			doSetCabinetType(newCabinet.getCabinetType());
			doSetProductCode(newCabinet.getProductCode());
			doSetSerialNro(newCabinet.getSerialNro());
			doSetSiteId(newCabinet.doGetSiteId());
			doSetCustomAttributes(newCabinet.getCustomAttributes());

		}
		catch (Exception e) {
			// Failures from the setters are logged, not rethrown, so an update can stop part way
			// through.
			myLogger.error(e);
		}
	}

	/**
	 * Unlike addUnit, this adds with no editable check, no duplicate check and no child-added
	 * event; a null unit is skipped silently.
	 */
	protected final void doAddUnit(Unit unit) {
		if (unit != null && myUnits != null) {
			myUnits.add(unit);
		}
	}

	public void removeUnitFromDB(final int unitId) {

		// Returns at once; the boolean that construct returns is the worker's result, and outcomes
		// reach callers only through the listeners.
		CoreAssetThread worker = new CoreAssetThread() {
			protected Object construct() {
				boolean blnReturnValue = false;

				// While a snapshot is opening no request is sent; listeners get failure code 85
				// and the result is still true.
				if (CoreAsset.isSnapshotOpening()) {
					myLogger.debug("No snapshot open supported.");
					UnitImpl unit = (UnitImpl)getUnit(unitId);

		            if (unit != null) {
		                // Listeners are iterated over a clone, so a listener that removes itself
		                // during the callback cannot disturb the loop.
		                Vector listeners = (Vector)unit.getObjectChangeListeners().clone();

		                for (int i = 0; i < listeners.size(); i++) {
		                    ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(85);
		                }
		            }
		            blnReturnValue = true;
				}
				else {
					UnitImpl unit = (UnitImpl)getUnit(unitId);

		            if (unit != null) {
		                Vector listeners = (Vector)unit.getObjectChangeListeners().clone();


		                // The scenario sequence number pairs the request with its reply, and the
		                // scenario is deleted once the reply call returns.
		                int seqNumber = myConnection.createScenario();
		                RemoveUnitFromDBRequest removeUnitFromDBRequest = new RemoveUnitFromDBRequest(seqNumber, unitId);
		                myConnection.sendToBTS(removeUnitFromDBRequest);

		                BTSMessage response = myConnection.receiveFromBTS(seqNumber);

		                myConnection.deleteScenario(seqNumber);

		                // Unauthorized is checked before the Ack type, so an unauthorized reply
		                // reports code 117 whatever its class.
		                if (response != null && response.isUnauthorized()) {
		                    for (int i = 0; i < listeners.size(); i++) {
		                        ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(117);
		                    }
		                    myLogger.error("Unit remove unauthorized.");
		                } else if (response instanceof Ack) {
		                    final Ack ackResponse = (Ack)response;

		                    // On a nack each listener gets the BTS's own reason code. On an ack
		                    // the unit stays in myUnits, and listeners are only told that removal
		                    // was requested.
		                    if (!ackResponse.getAck()) {
		                        for (int i = 0; i < listeners.size(); i++) {
		                            ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(ackResponse.getNackReason());
		                        }
		                    } else {
		                        blnReturnValue = true;
								// component removal scheduling
		                        addUnitIdToPendingList(unitId);

		                        for (int i = 0; i < listeners.size(); i++) {
		                            ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveRequested();
		                        }
		                    }
		                }
		                else {
		                    // Reached for a null response or any reply that is not an Ack, so, for
		                    // example, a missing reply yields code 28.
		                    for (int i = 0; i < listeners.size(); i++) {
		                        ((ObjectChangeListener)listeners.elementAt(i)).objectRemoveFailed(28);
		                    }
		                }
		            }
		            else {
		            	// With no such unit no listener is notified, and the result stays false.
		            	myLogger.debug("Unit " + unitId + " can't be removed, it can't be found.");
		            }
				}
	            return blnReturnValue;
			}
		};
		worker.start();
	}

	/**
	 * Method getCabinetType
	 *
	 * @return String
	 *
	 */
	public final String getCabinetType() { return myCabinetType; }


    /**
     * Method getSite
     *
     * @return Site
     *
     */
    public Site getSite() {
        // Editable copies report the site given to setSite; online cabinets delegate to the
        // configuration manager.
        return isEditable() ? mySite : myBTSConfigurationManager.getSite();
    }

	public final String getProductCode() { return myProductCode; }

	/**
	 * Method getSerialNro
	 *
	 * @return String
	 *
	 */
	public final String getSerialNro() { return mySerialNro; }

	public List<Unit> getUnits() {
		// Sorting a copy leaves myUnits in insertion order, and changes to the returned list do
		// not reach the cabinet.
		List<Unit> u = new ArrayList(myUnits);
		Collections.sort(u, myUnitComparator);
		return u;
	}

	public final List<Unit> getUnits(boolean blnExist) {
		List<Unit> selectedUnits = new ArrayList<Unit>(20);
		for (int i = 0; i < myUnits.size(); i++) {
			Unit unit = myUnits.get(i);
			// Keeps only units whose exist flag equals the argument, then sorts them like
			// getUnits().
			if (unit.getExist() == blnExist) {
				selectedUnits.add(unit);
			}
		}
		Collections.sort(selectedUnits, myUnitComparator);
		return selectedUnits;
	}

	public Unit getUnit(int intId) {
		for (int i = 0; i < myUnits.size(); i++) {
			// The cast assumes every stored unit is a UnitImpl; the first unit with a matching id
			// wins.
			if (((UnitImpl)myUnits.get(i)).getId() == intId) {
				return myUnits.get(i);
			}
		}

		return null;
	}

	public final Unit getUnit(RackShelfSlot rackShelfSlot) {
		for (int i = 0; i < myUnits.size(); i++) {
			Unit someUnit = myUnits.get(i);
			// Returns the first unit whose slot isSame; the list overload below collects every
			// match, unsorted.
			if (someUnit.getRackShelfSlot().isSame(rackShelfSlot) )
				return someUnit;
		}
		return null;
	}

	public final List<Unit> getUnits(RackShelfSlot rackShelfSlot) {
		List<Unit> l = new ArrayList<Unit>();
		for (int i = 0; i < myUnits.size(); i++) {
			Unit someUnit = myUnits.get(i);
			if (someUnit.getRackShelfSlot().isSame(rackShelfSlot) )
				l.add(someUnit);
		}
		return l;
	}

	public Cabinet getEditableCopy() {
		// Only online cabinets can be copied, and the copy starts with no units and no site.
		if (this.isEditable()) {
			throw new UnsupportedOperationException("This cabinet is already editable");
		}
		return new CabinetImpl(this);
	}

	public void addUnit(Unit unit) {
		if (!this.isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		if (unit != null) {
			// Duplicates are detected with contains, that is, by the units' equals.
			if (myUnits.contains(unit) == false) {
				// set a generated id
				if (unit.getId() == -1 && unit instanceof UnitImpl) {
					// An unset id (-1) is replaced with the site's next available id only when a
					// site is set; otherwise the unit is still added with id -1.
					if (mySite != null) {
						((UnitImpl) unit).doSetId( mySite.getAvailableId() );
						unit.setSite( mySite );
						myLogger.debug("Assigned id " + unit.getId() + " to unit " + unit.getName());
					}
					else {
						myLogger.error("Cannot assign id to a unit because site has not been set for the parent cabinet");
					}
				}

				myUnits.add(unit);
				// The back-reference is set before the child-added event, so listeners see a unit
				// already linked to this cabinet.
				unit.setCabinet(this);
				sendChildAdded(unit.getId(), 10);
			}
			else {
				myLogger.error("The unit has been added");
			}
		}
		else {
			myLogger.error("Cannot add null unit");
		}
	}

	public void deleteUnit(Unit unit) {
		if (!this.isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		if (unit != null) {
			// The child-removed event goes out before the unit leaves the list, and then the unit
			// announces its own removal and is destroyed. Membership is not checked first.
			sendChildRemoved(unit.getId(), 10);
			myUnits.remove(unit);

			unit.sendObjectRemoved();
			unit.destroy();
		}
		else {
			myLogger.error("Cannot delete null unit");
		}
	}

	public void deleteUnit(int id) {
		if (!this.isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}

		// An unknown id gives null here, which the overload only logs.
		deleteUnit(getUnit(id));

	}

	public Unit getUnit(String name) {
		for (int i = 0; i < myUnits.size(); i++) {
			Unit unit = myUnits.get(i);
			// Exact, case-sensitive match; a stored unit whose name is null would throw.
			if (unit.getName().equals(name)) {
				return unit;
			}
		}
		return null;
	}

	public void setSite(Site s) {
		if (!this.isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		// A null site is logged and the previous site is kept.
		if (s != null) {
			mySite = s;
		}
		else {
			myLogger.error("Cannot set null site");
		}
	}

	public void setCabinetType(String strCabinetType) {
		if (!this.isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}
		this.doSetCabinetType(strCabinetType);
	}

	public void destroy() {
		if (!this.isEditable()) {
			throw new UnsupportedOperationException("Operation not supported in online model");
		}

		// Destroys each unit, then empties the list; the cabinet itself stays usable.
		for (int i = 0; i < myUnits.size(); i++) {
			myUnits.get(i).destroy();
		}
		myUnits.clear();

	}


}
