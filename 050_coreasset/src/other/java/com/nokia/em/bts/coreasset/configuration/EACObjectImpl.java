package com.nokia.em.bts.coreasset.configuration;

/**
 * Contains details of Available EAC.
 *
 */
public abstract class EACObjectImpl extends AbstractBTSConfigObject
    implements
        EACObject
{
    /**
     * Nodename for _outputCurrentState node.
     */
    protected static final String OUTPUT_CURRENT_STATE_NODENAME = "_outputCurrentState";

    /**
     * _outputCurrentState 'ON' nodevalue
     */
    protected static final String OUTPUT_CURRENT_STATE_ON_NODEVALUE = "on";

    /**
     * _outputCurrentState 'OFF' nodevalue
     */
    protected static final String OUTPUT_CURRENT_STATE_OFF_NODEVALUE = "off";

    /**
     * Nodename for _outputName node.
     */
    protected static final String OUTPUT_NAME_NODENAME = "_outputName";

    /**
     * Common node for all the classes that use units (input/output)
     */
    protected static final String UNIT_ID_NODENAME = "_unitId";
    /**
     * Holds state.
     */
    private int myState;

    /**
     * Holds name.
     */
    private String myName;

    /**
     * Holds the unit id
     */
    private int myUnitId;

    /**
     * Holds the line id.
     */
    private int myLineId;

    /**
     * Constructor
     *
     * @param btsConfMgr
     *            : Main ConfigutationManager
     *
     * @param intId
     *            : unique id
     * @param objectType
     *            : object type
     * @param intState
     *            : State
     * @param strName
     *            : name
     * @param unitId
     *            : unit id
     * @param lineId
     *            : line id
     */
    public EACObjectImpl(BTSConfigurationManager btsConfMgr,
                         int intId,
                         int objectType,
                         int intState,
                         String strName,
                         int unitId,
                         int lineId)
    {
        // The object type passed by subclasses (11 for inputs, 12 for outputs) is what
        // EACComparator orders by before the id.
        super(btsConfMgr, intId, objectType);
        myState = intState;
        myName = strName;
        myUnitId = unitId;
        myLineId = lineId;
    }

    /**
     * Sets state.
     *
     * @param intState
     *            State parameter
     */
    protected final void setState(int intState)
    {
        myState = intState;
    }

    /**
     * Sets the EAC name
     *
     * @param strName
     *            EAC name
     */
    protected final void setName(String strName)
    {
        myName = strName;
    }

    /**
     * @param unitId
     *            Id of the unit to which this object belongs
     */
    protected final void setUnitId(int unitId)
    {
        myUnitId = unitId;
    }

    /**
     * @param lineId
     *            id of the physical EAC
     */
    protected final void setLineId(int lineId)
    {
        myLineId = lineId;
    }

    /**
     * EACs are read-only snapshots of BTS state, so no editable copy is offered and callers get an
     * exception.
     */
    public Object getEditableCopy()
    {
        throw new UnsupportedOperationException("Editable EACs are not supported");
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.EACObject#getName()
     */
    public final String getName()
    {
        return myName;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.EACObject#getState()
     */
    public final int getState()
    {
        return myState;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.EACObject#getUnitId()
     */
    public final int getUnitId()
    {
        return myUnitId;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.EACObject#getLineId()
     */
    public final int getLineId()
    {
        return myLineId;
    }
}
