/*
 * Mirrors a CellGroup configuration object as a model with lists of cell models and unit models, a
 * display name and several custom attributes. The fields are set in init from the core object,
 * which also registers this model for change notifications. Each objectChanged call with a
 * CellGroup swaps in the new object, rebuilds both lists from the current or timestamped site
 * model, and fires a property change. Adding or removing cells and units updates the local lists,
 * and reaches the core object only on a copy.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.CellGroup;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * CellGroupModel is wrapper class for CellGroup BTS configuration object.
 *
 */
public class CellGroupModel extends ObjectModel
{
    /**
     * Filled by updateContent or addCell and handed out live by getCells.
     */
    private List<CellModel>         myCells;
    private List<UnitModel>         myUnits;
    private CellGroup               myCellGroup;
    private String                  myCellGroupName;
    
    /**
     * Uses the core object's id, as a string, as this model's key; the lists and core reference
     * are assigned in init, not in this constructor.
     */
    public CellGroupModel(final CellGroup cellGroup)
    {
        super("" + cellGroup.getId(), cellGroup);
    }

    /**
     * Copy variant: the timestamp selects the matching site model snapshot in getSiteModel.
     */
    protected CellGroupModel(CellGroup cellGroup, final long timeStamp)
    {
        super("" + cellGroup.getId(), timeStamp, cellGroup);
    }
    
    @Override
    public final int getId()
    {
        return myCellGroup.getId();
    }

    public int getCellGroupId()
    {
        return myCellGroup.getCellGroupId();
    }

    @Override
    public String getName()
    {
        return myCellGroupName;
    }

    public void setName(String name)
    {
        this.myCellGroupName = name;
    }

    @Override
    public String getType()
    {
        return HWConstants.CELL_GROUP_TYPE;
    }

    @Override
    protected CellGroup getCoreEditableModel()
    {
        return myCellGroup;
    }
    
    /**
     * Rejects a cell already in the list (by equals) with IllegalArgumentException; on a copy the
     * cell's core object is also added to the core group, while on the original only the local
     * list changes.
     */
    public void addCell(final CellModel cell)
    {
        if (myCells.contains(cell))
        {
            throw new IllegalArgumentException("CellGrouModel already contains given cell: " + cell);
        }

        myCells.add(cell);
        
        if (isCopy())
        {
            myCellGroup.addCell(cell.getCoreEditableModel());
        }
    }
    
    /**
     * No error when the cell is absent; otherwise mirrors addCell, forwarding to the core group
     * only on a copy.
     */
    public void removeCell(final CellModel cell)
    {
        myCells.remove(cell);
        
        if (isCopy())
        {
            myCellGroup.removeCell(cell.getCoreEditableModel());
        }
    }
    
    /**
     * Same duplicate check and copy-only forwarding as addCell, applied to units.
     */
    public void addUnit(final UnitModel unit)
    {
        if (myUnits.contains(unit))
        {
            throw new IllegalArgumentException("CellGrouModel already contains given unit: " + unit);
        }

        myUnits.add(unit);

        if (isCopy())
        {
            myCellGroup.addUnit(unit.getCoreEditableModel());
        }
    }
    
    public void removeUnit(final UnitModel unit)
    {
        myUnits.remove(unit);
        
        if (isCopy())
        {
            myCellGroup.removeUnit(unit.getCoreEditableModel());
        }
    }
    
    /**
     * Linear search by cell id; the first match wins, and null comes back when none matches.
     */
    public CellModel getCell(final int cellId)
    {
        for (CellModel cellModel : myCells)
        {
            if (cellModel.getCellId() == cellId)
            {
                return cellModel;
            }
        }
        
        return null;
    }
    
    /**
     * Returns the live list, which updateContent clears and refills.
     */
    public List<CellModel> getCells()
    {
        return myCells;
    }
    
    public List<UnitModel> getUnits()
    {
        return myUnits;
    }
    
    @Override
    protected void destroy()
    {
        myCellGroup.removeObjectChangeListener(CoreUtils.spinOver(this));
        myCells.clear();
        myUnits.clear();
        // Fired before the listeners are removed so they still receive it, with this as the old
        // value and NULL_OBJECT as the new one.
        firePropertyChange("objectDestroyed", this, ObjectModel.NULL_OBJECT);
        removeAllPropertyListeners();
    }

    @Override
    protected void init(BTSConfigObject coreModel)
    {
        myCellGroup = (CellGroup) coreModel;
        // Sizes 6 and 10 are only initial capacities.
        myCells = new ArrayList<CellModel>(6);
        myUnits = new ArrayList<UnitModel>(10);
        myCellGroup.addObjectChangeListener(CoreUtils.spinOver(this));
        updateName();
    }

    @Override
    public boolean isBlockingSupported()
    {
        return false;
    }

    @Override
    public void objectChanged(BTSConfigObject object)
    {
        // Change events for anything other than a CellGroup are ignored; the lists are rebuilt
        // before listeners are notified, so they see the new content.
        if (object instanceof CellGroup)
        {
            myCellGroup = (CellGroup) object;
            updateContent();
            firePropertyChange();
        }
    }

    /**
     * Discards any local additions and rebuilds both lists from the core object's unit and cell
     * ids, then refreshes the name.
     */
    protected void updateContent()
    {
        myUnits.clear();
        myCells.clear();
        final SiteModel siteModel = getSiteModel();
        final List<BBModel> bbModels = siteModel.getCabinet().getBBModels();

        updateUnits(bbModels);
        
        // Each cell id is resolved through the site's cabinet; the double cast only adapts the raw
        // id set to Integer.
        for (final Integer cellId : (Set<Integer>) (Set) getCoreModel().getCellIds())
        {
            myCells.add(siteModel.getCabinet().getCellModel(cellId));
        }
        updateName();
    }
    
    /**
     * A null name and the literal "Unknown" are treated alike, both becoming the empty string.
     */
    private void updateName()
    {
        final String name = myCellGroup.getName();
        myCellGroupName = name == null ? "" : name.equals("Unknown") ? "" : name;
    }

    @Override
    protected CellGroup getCoreModel()
    {
        return (CellGroup) super.getCoreModel();
    }

    /**
     * A unit id is matched against every signal processor of every BB model, so it is added once
     * per matching processor, and ids with no match are dropped.
     */
    private void updateUnits(final List<BBModel> bbModels)
    {
        for (final int unitId : (Set<Integer>) (Set) getCoreModel().getUnitIds())
        {
            for (final BBModel bbModel : bbModels)
            {
                for (final SignalProcessorModel spModel : bbModel.getSignalProcessors())
                {
                    if (spModel.getId() == unitId)
                    {
                        myUnits.add(spModel);
                    }
                }
            }
        }
    }

    @Override
    public void objectRemoved()
    {
        this.myCellGroup.removeObjectChangeListener(CoreUtils.spinOver(this));
    }
    
    /**
     * A copy reads the site model snapshot for its timestamp; the original reads the current site
     * model.
     */
    protected <T> SiteModel getSiteModel()
    {
        final BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        
        if (isCopy())
        {
            return hwService.getSiteModel(SiteModel.class, myTimeStamp);
        }
        
        return hwService.getSiteModel(SiteModel.class);
    }
    
    /**
     * Null when reading the attribute raises CustomAttributeException, which is logged rather than
     * thrown.
     */
    public Integer getBBCapacityRequestedAccess()
    {
        Integer result = null;
        try
        {
            result = readCustomAttributeInteger("BBCapacityRequestedAccess");
        }
        catch (CustomAttributeException e)
        {
            logCustomAttributeError(e);
        }
        return result;
    }
    
    /**
     * Same handling as getBBCapacityRequestedAccess for a different attribute.
     */
    public Integer getBBCapacityDedicatedAccess()
    {
        Integer result = null;
        try
        {
            result = readCustomAttributeInteger("BBCapacityDedicatedAccess");
        }
        catch (CustomAttributeException e)
        {
            logCustomAttributeError(e);
        }
        return result;
    }

    public Integer getBBCapacityActualAccess()
    {
        Integer result = null;
        try
        {
            result = readCustomAttributeInteger("BBCapacityActualAccess");
        }
        catch (CustomAttributeException e)
        {
            logCustomAttributeError(e);
        }
        return result;
    }
    
    public boolean isAccessFromMSM()
    {
        return isCustomAttributeTrue("AccessFromMSM");
    }
    
    public boolean isAccessFromESM()
    {
        return isCustomAttributeTrue("AccessFromESM");
    }

    /**
     * Always throws, matching isBlockingSupported returning false; the other three overloads
     * behave the same.
     */
    @Override
    public void block(final ChangeStateListener listener)
    {
        throw new IllegalStateException("CellGroup does not support blocking");
    }

    @Override
    public void unblock(final ChangeStateListener listener)
    {
        throw new IllegalStateException("CellGroup does not support unblocking");
    }
    
    @Override
    public void block(final ChangeStateListener listener, final int actions)
    {
        throw new IllegalStateException("CellGroup does not support blocking");
    }

    @Override
    public void unblock(final ChangeStateListener listener, final int actions)
    {
        throw new IllegalStateException("CellGroup does not support unblocking");
    }
}
