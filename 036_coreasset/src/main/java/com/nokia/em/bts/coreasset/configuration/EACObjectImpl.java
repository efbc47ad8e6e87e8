package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;

/**
 * <p>
 * Abstract class implementing {@link EACObject} interface.
 * 
 * @see EACOutputImpl
 * @see EACInputImpl
 */
public abstract class EACObjectImpl extends AbstractBTSConfigObject implements EACObject {

	/** Flag for output node name. */
	protected final static String OUTPUT_CURRENT_STATE_NODENAME = "_outputCurrentState";

	/** Flag for output current state node value. */
	protected final static String OUTPUT_CURRENT_STATE_ON_NODEVALUE = "on";

	/**
	 * Flag for output current state node value.
	 */
	protected final static String OUTPUT_CURRENT_STATE_OFF_NODEVALUE = "off";

	/**
	 * Flag for output name flag.
	 */
	protected final static String OUTPUT_NAME_NODENAME = "_outputName";

	/**
	 * Flag for unit id node name.
	 */
	protected final static String UNIT_ID_NODENAME = "_unitId";

	/** Current state of EAC. */
	private int myState;

	/** The name of this EAC. */
	private String myName;

	/** The storage/navigation connectivity id of the unit this EAC is in. */
	private int myUnitId;

	/**
	 * The connectivity id of this EAC inside the unit.
	 */
	private int myLineId;

	/** {@linkplain Logger} of this class. */
	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * <p>
	 * Construct abstract EACObject.
	 * 
	 * @param theManager
	 *            containing {@linkplain BTSConfigurationManager}
	 * @param theId
	 *            this {@linkplain AbstractBTSConfigObject AbstractBTSCongifObject's}
	 *            identifier
	 * @param theObjectType
	 *            the object type of this instance
	 * @param theState
	 *            current state of this instance
	 * @param theName
	 *            current name of this instance
	 * @param theUnitId
	 *            the storage/navigation id of the {@link Unit}
	 *            that contain this object
	 * @param theLineId
	 *            the id of this EAC inside the
	 *            {@link Unit}
	 */
	public EACObjectImpl(BTSConfigurationManager theManager, int theId,
			int theObjectType, int theState, String theName, int theUnitId,
			int theLineId) {
		// Base for EAC inputs and outputs holding the generic state, name, unit id and line id;
		// the type code chosen by the subclass goes to AbstractBTSConfigObject.
		super(theManager, theId, theObjectType);
		myState = theState;
		myName = theName;
		myUnitId = theUnitId;
		myLineId = theLineId;
	}

	/**
	 * <p>
	 * Set state.
	 * 
	 * @param theState
	 *            new state
	 */
	protected final void setState(int theState) {
		myState = theState;
	}

	/**
	 * <p>
	 * Set name.
	 * 
	 * @param theName
	 *            new name for EAC
	 */
	protected final void setName(String theName) {
		myName = theName;
	}

	/**
	 * Set the storage/navigation id of THIS unit this
	 * {@link EACOutput} is part of.
	 * 
	 * @param theUnitId
	 *            id of this EACs unit.
	 */
	protected final void setUnitId(int theUnitId) {
		myUnitId = theUnitId;
	}

	/**
	 * Set the EACs connectivity id inside a
	 * {@link Unit}. Note that this is NOT the storage
	 * navigation id of the EAC.
	 * 
	 * @param theLineId
	 *            the EACs connectivity id.
	 */
	protected final void setLineId(int theLineId) {
		// Line id is the position inside the unit, distinct from the object id passed to the
		// constructor.
		myLineId = theLineId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * com.nokia.em.bts.coreasset.configuration.EACObject#getEditableCopy()
	 */
	public Object getEditableCopy() {
		// EAC objects are read-only through this interface; callers must not expect an editable
		// copy and get UnsupportedOperationException.
		throw new UnsupportedOperationException(
				"Editable EACs are not supported");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * com.nokia.em.bts.coreasset.configuration.EACObject#getName()
	 */
	public final String getName() {
		return myName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * com.nokia.em.bts.coreasset.configuration.EACObject#getState()
	 */
	public final int getState() {
		return myState;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * com.nokia.em.bts.coreasset.configuration.EACObject#getUnitId()
	 */
	public final int getUnitId() {
		return myUnitId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * com.nokia.em.bts.coreasset.configuration.EACObject#getLineId()
	 */
	public final int getLineId() {
		return myLineId;
	}

}
