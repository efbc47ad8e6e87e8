package com.nokia.em.bts.coreasset.configuration;

/**
 * Shared base for EAC inputs and outputs, holding state, name, unit id and line id; subclasses
 * pass their own type code to the parent constructor.
 */
public abstract class EACObjectImpl extends AbstractBTSConfigObject implements EACObject {
    protected static final String OUTPUT_CURRENT_STATE_NODENAME = "_outputCurrentState";
    protected static final String OUTPUT_CURRENT_STATE_ON_NODEVALUE = "on";
    protected static final String OUTPUT_CURRENT_STATE_OFF_NODEVALUE = "off";

    protected static final String OUTPUT_NAME_NODENAME = "_outputName";

    protected static final String UNIT_ID_NODENAME = "_unitId";

    private int myState;
    private String myName;
    private int myUnitId;
    private int myLineId;

    public EACObjectImpl(final BTSConfigurationManager theConfigurationManager,
                            final int theId,
                            final int theType,
                            final int theState,
                            final String theName,
                            final int theUnitId,
                            final int theLineId) {
        // The type code given here identifies the kind of object to AbstractBTSConfigObject.
        super(theConfigurationManager, theId, theType);

        // Stored as given, with no range or null check, so -1 and null are possible values.
        myState = theState;
        myName = theName;
        myUnitId = theUnitId;
        myLineId = theLineId;
    }

    /**
     * Set the state of the EAC.
     * @param theState The state.
     */
    protected final void setState(final int theState) {
        myState = theState;
    }

    /**
     * Set the name of the EAC.
     * @param theName The name.
     */
    protected final void setName(final String theName) {
        myName = theName;
    }

    /**
     * Set the unit id to which the EAC is connected to.
     * @param theUnitId The unit id.
     */
    protected final void setUnitId(final int theUnitId) {
        myUnitId = theUnitId;
    }

    /**
     * Set the line id of the EAC
     * @param theLineId The line id.
     */
    protected final void setLineId(final int theLineId) {
        myLineId = theLineId;
    }

    /**
     * {@inheritDoc}
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public Object getEditableCopy() {
		// Always throws; EAC objects can only be changed through update or the change requests.
		throw new java.lang.UnsupportedOperationException("Editable EACs are not supported");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getName() {
        // May be null.
        return myName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getState() {
        return myState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getUnitId() {
        return myUnitId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getLineId() {
        return myLineId;
    }
}
