package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * Model representing CellGroup in HW tree.
 *
 */
public class CellGroupModel extends ObjectModel {
    private List<AbstractCellModel> myCells;
    private List<UnitModel> myUnits;
    private CellGroup myCellGroup;
    private String myCellGroupName;

    /**
     * Constructor.
     *
     * @param cellGroup CellGroup object.
     */
    public CellGroupModel(CellGroup cellGroup) {
        // The super constructor is expected to call init, which sets myCellGroup and the lists
        // before any getter here can use them.
        super(String.valueOf(cellGroup.getId()), cellGroup);
    }

    /**
     * Constructor.
     */
    protected CellGroupModel(CellGroup cellGroup, long timeStamp) {
        super(String.valueOf(cellGroup.getId()), timeStamp, cellGroup);

    }

    @Override
    public final int getId() {
        return myCellGroup.getId();
    }

    public int getCellGroupId() {
        return myCellGroup.getCellGroupId();
    }

    /**
     * Returns CellGroup name.
     *
     * @return Groups name if set, empty string otherwise.
     */
    @Override
    public String getInstanceName() {
        return myCellGroupName;
    }

    /**
     * Sets CellGroup name.
     *
     * @param cellGroupName CellGroup name to set.
     */
    public void setInstanceName(String cellGroupName) {
        myCellGroupName = cellGroupName;
        firePropertyChange();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public String getType() {
        return HWConstants.CELL_GROUP_TYPE;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public CellGroup getCoreEditableModel() {
        return myCellGroup;
    }

    /**
     * Adds a cell to this CellGroup and to the underlying CellGroup.
     * @param cell Cell we want to add
     * @throws IllegalArgumentException if this CellGroupModel already contains cell instance
     */
    public void addCell(AbstractCellModel cell) {
        // A second add of the same cell is refused rather than stored twice.
        if (myCells.contains(cell)) {
            throw new IllegalArgumentException("CellGrouModel already contains given cell: " + cell);
        }
        myCells.add(cell);
        // The underlying CellGroup is changed only for a copy; on the live model only this model's
        // cell list changes.
        if (isCopy()) {
            myCellGroup.addCell(cell.getCoreEditableModel());
        }
    }

    /**
     * Removes a cell from this CellGroup and from the underlying CellGroup.
     * @param cell Cell we want to remove
     */
    public void removeCell(AbstractCellModel cell) {
        myCells.remove(cell);
        if (isCopy()) {
            myCellGroup.removeCell(cell.getCoreEditableModel());
        }
    }

    /**
     * Retrieves the {@code Cell} identified by the specified {@code cellId}. Null will be returned
     * if no such {@code Cell} exists.
     *
     * @param cellId Id of the {@code Cell} to be returned
     * @return {@code Cell} specified by {@code cellId}, or {@code null} if no such {@code Cell} exists
     */
    public AbstractCellModel getCell(int cellId) {
        for (AbstractCellModel cell : myCells) {
            if (cell.getCellId() == cellId) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Returns a list of cells which belongs to this CellGroup.
     *
     * @return List of cells which belongs to this CellGroup
     */
    public List<AbstractCellModel> getCells() {
        return myCells;
    }

    /**
     * Returns a list of units which belongs to this CellGroup.
     *
     * @return List of units which belongs to this CellGroup
     */
    public List<UnitModel> getUnits() {
        return myUnits;
    }

    /**
     * Destroy this cell group.
     */
    @Override
    public void destroy() {
        // The listener is removed before the lists are cleared and listeners dropped, so no change
        // event arrives on a destroyed model.
        myCellGroup.removeObjectChangeListener(CoreUtils.<ObjectChangeListener>spinOver(this));
        myCells.clear();
        myUnits.clear();
        firePropertyChange("objectDestroyed", this, ObjectModel.NULL_OBJECT);
        removeAllPropertyListeners();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void init(BTSConfigObject object) {
        myCellGroup = (CellGroup)object;
        myCells = new ArrayList<AbstractCellModel>(6);
        myUnits = new ArrayList<UnitModel>(10);
        myCellGroup.addObjectChangeListener(CoreUtils.<ObjectChangeListener>spinOver(this));
        updateName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBlockingSupported() {
        return false;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void objectChanged(BTSConfigObject obj) {
        if (obj instanceof CellGroup) {
            CellGroup cellGroup = (CellGroup)obj;
            myCellGroup = cellGroup;
            updateContent();
            firePropertyChange();
        }
    }

    /**
     * Updates cells/units list.
     */
    protected void updateContent() {
        // No cell ids means the lists are kept as they were; a missing site or cabinet instead
        // leaves them empty.
        if (getCoreModel().getCellIds() == null) {
            return;
        }

        myUnits.clear();
        myCells.clear();

        AbstractSiteModel model = getSiteModel();
        if (model == null || model.getCabinet() == null) {
            return;
        }
        List<BBModel> bbModules = model.getCabinet().getBBModels();

        updateUnits(bbModules);

        //update cells within cell group
        for (Integer cellId : getCoreModel().getCellIds()) {
            // Cells are added in id order; an id the cabinet does not know is skipped.
            AbstractCellModel cell = model.getCabinet().getCellModel(cellId);
            if (cell != null) {
                myCells.add(cell);
            }
        }

        updateName();
    }

    private void updateName() {
        String name = myCellGroup.getName();
        // A missing name or the "Coreasset_Unknown" placeholder is shown as an empty string.
        myCellGroupName = (name == null || name.equals("Coreasset_Unknown")) ? "" : name;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public CellGroup getCoreModel() {
        return (CellGroup)super.getCoreModel();
    }

    /**
     * Updates SignalProcessors list linked to this CellGroup.
     *
     * @param bbModules
     */
    private void updateUnits(List<BBModel> bbModules) {
        // Each unit id is matched against every signal processor of every BB module; equal ids on
        // several processors add each of them.
        for (Integer unitId : getCoreModel().getUnitIds()) {
            for (BBModel bb : bbModules) {
                for (SignalProcessorModel processor : bb.getSignalProcessors()) {
                    // unitId is an Integer unboxed for the comparison, so a null id would throw.
                    if (processor.getId() == unitId) {
                        myUnits.add(processor);
                    }
                }
            }
        }
    }

    @Override
    public void objectRemoved() {
        myCellGroup.removeObjectChangeListener(CoreUtils.<ObjectChangeListener>spinOver(this));
    }

    /**
     * Returns the site model from BTSHwModelService.
     *
     * @return site model instance.
     */
    protected <T> AbstractSiteModel getSiteModel() {
        // A copy resolves the site model by its own time stamp, so it sees the site state it was
        // copied from rather than the live one.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        if (isCopy()) {
            return hwService.getSiteModel(AbstractSiteModel.class ,myTimeStamp);
        } else {
            return hwService.getSiteModel(AbstractSiteModel.class);
        }
    }

    // BB Capacity Requested Access
    public Integer getBBCapacityRequestedAccess() {
        // Each custom-attribute getter returns null when the attribute cannot be read; the error
        // is logged, not thrown.
        Integer bbCapacity = null;
        try {
            bbCapacity = readCustomAttributeInteger("BBCapacityRequestedAccess");
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return bbCapacity;
    }

    // BB Capacity Dedicated Access
    public Integer getBBCapacityDedicatedAccess() {
        Integer bbCapacity = null;
        try {
            bbCapacity = readCustomAttributeInteger("BBCapacityDedicatedAccess");
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return bbCapacity;
    }

    // BB Capacity Actual Access
    public Integer getBBCapacityActualAccess() {
        Integer bbCapacity = null;
        try {
            bbCapacity = readCustomAttributeInteger("BBCapacityActualAccess");
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return bbCapacity;
    }

    // Share of HSDPA User
    public Integer getShareOfHSDPAUser() {
        Integer shareOfHSDPAUser = null;
        try {
            shareOfHSDPAUser = readCustomAttributeInteger("shareOfHSDPAUser");
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return shareOfHSDPAUser;
    }

    // Actual Access To HSDPA Licence
    public Integer getActualAccessToHSDPALicence() {
        Integer actualAccessToHSDPALicence = null;
        try {
            actualAccessToHSDPALicence = readCustomAttributeInteger("ActualAccessToHSDPALicence");
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return actualAccessToHSDPALicence;
    }

    // Share of HSUPA Licences
    public Integer getShareOfHSUPALicences() {
        Integer shareOfHSUPALicences = null;
        try {
            shareOfHSUPALicences = readCustomAttributeInteger("shareOfHSUPALicences");
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return shareOfHSUPALicences;
    }

    // Actual Access To HSUPA Licence
    public Integer getActualAccessToHSUPALicence() {
        Integer actualAccessToHSUPALicence = null;
        try {
            actualAccessToHSUPALicence = readCustomAttributeInteger("ActualAccessToHSUPALicence");
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return actualAccessToHSUPALicence;
    }

    /**
     * Returns SMOD ID from the custom attributes.
     *
     *
     * @return SMOD ID
     */
    public Integer getSMODID() {
        // Unlike the other getters this one defaults to -1 when reading fails.
        Integer actualAccessToHSUPALicence = -1;
        try {
            actualAccessToHSUPALicence = readCustomAttributeInteger("sModId");
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return actualAccessToHSUPALicence;
    }

    /**
     * Reads the AccessFromMSM custom attribute.
     *
     * @return Whether the AccessFromMSM custom attribute is true
     */
    public boolean isAccessFromMSM() {
        return isCustomAttributeTrue("AccessFromMSM");
    }

    /**
     * Reads the AccessFromESM custom attribute.
     *
     * @return Whether the AccessFromESM custom attribute is true
     */
    public boolean isAccessFromESM() {
        return isCustomAttributeTrue("AccessFromESM");
    }
    /**
     * Blocking and unblocking always throw, matching isBlockingSupported returning false.
     */
    @Override
    public void block(ChangeStateListener csl) {
        throw new IllegalStateException("CellGroup does not support blocking");
    }

    @Override
    public void unblock(ChangeStateListener csl) {
        throw new IllegalStateException("CellGroup does not support unblocking");
    }

    @Override
    public void block(ChangeStateListener cls, int priority) {
        throw new IllegalStateException("CellGroup does not support blocking");
    }

    @Override
    public void unblock(ChangeStateListener cls, int priority) {
        throw new IllegalStateException("CellGroup does not support unblocking");
    }

}
