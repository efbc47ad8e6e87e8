/*
 * Models one RF group of an antenna: the frequency provider units that belong to it and the cells
 * linked to it. Adding or removing a unit recomputes the group's carrier spacing limits from every
 * unit. Adding a unit also narrows the supported bandwidth list. Usage state compares the number
 * of linked cells with the number of units, and subclasses override the frequency and usage rules.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * RFGroupModel contains functionality for handling antenna systems RF groups:
 * linked cells, frequency provider units, carrier spacings, etc.
 * 
  */
public class RFGroupModel
{
    private String myName;
    private int myNumber;
    private List<FrequencyProviderModel> myUnits;
    private AntennaModel myOwner;
    /**
     * Cells using this group, without duplicates; use ignores null and already linked cells.
     */
    private List<CellModel> myLinkedCells;
    private int myMaxCarrierSpacing;
    /**
     * The spacings are -1 until the first recomputation, which sets them to 0 and then folds in
     * each unit's values.
     */
    private int myMinCarrierSpacing;
    private int myAlternativeMaxCarrierSpacing;
    private List<String> mySupportedBandwidhts;
    private Logger myLogger = Logger.getLogger(getClass());
    public static final int NO_CARRIER_SPACING = -1;
    public static final int NO_FREQUENCY = -1;

    public RFGroupModel(AntennaModel owner, String groupType, int groupNumber)
    {
        myOwner = owner;
        myName = groupType;
        myNumber = groupNumber;
        myUnits = new ArrayList(2);
        myLinkedCells = new ArrayList(2);
        mySupportedBandwidhts = new ArrayList();
        myMinCarrierSpacing = -1;
        myMaxCarrierSpacing = -1;
        myAlternativeMaxCarrierSpacing = -1;
    }

    public void use(CellModel cell)
    {
        if((cell != null) && (!this.myLinkedCells.contains(cell)))
        {
            this.myLinkedCells.add(cell);
        }
    }

    public void remove(CellModel cell)
    {
        this.myLinkedCells.remove(cell);
    }

    public boolean isUsedInCell(CellModel cell)
    {
        return this.myLinkedCells.contains(cell);
    }

    public void changeUsage(CellModel oldCell, CellModel newCell)
    {
        // The old cell is removed first, so passing the same cell as old and new leaves it linked
        // instead of throwing.
        this.myLinkedCells.remove(oldCell);
        if (this.myLinkedCells.contains(newCell))
        {
            throw new IllegalArgumentException("Given cell " + newCell + " is already linked to RF group " + this.myName);
        }
        this.myLinkedCells.add(newCell);
    }

    public void addUnit(FrequencyProviderModel module)
    {
        this.myUnits.add(module);
        this.myLogger.debug(this.myOwner + " " + getName() + " " + module + " added  ");

        updateCarrierSpacings();
        updateBandwidth();
    }

    public void removeUnit(FrequencyProviderModel module)
    {
        this.myUnits.remove(module);
        updateCarrierSpacings();
    }

    public void reset()
    {
        this.myUnits.clear();
        this.myMinCarrierSpacing = -1;
        this.myMaxCarrierSpacing = -1;
        this.mySupportedBandwidhts = new ArrayList();
        this.myAlternativeMaxCarrierSpacing = -1;
    }

    public boolean hasUnit(FrequencyProviderModel moduleModel)
    {
        return this.myUnits.contains(moduleModel);
    }

    public List<FrequencyProviderModel> getFrequencyProviders()
    {
        return this.myUnits;
    }

    public boolean isFullyUsed()
    {
        // Usage counts one cell per unit: 2 units with 2 cells is full, with 1 cell it is partial,
        // and with no cells it is neither.
        return this.myLinkedCells.size() > 0 ? this.myLinkedCells.size() == this.myUnits.size() : false;
    }

    public boolean isPartiallyUsed()
    {
        return (this.myLinkedCells.size() > 0) && (!isFullyUsed());
    }

    public List<FrequencyProviderModel> getUnits()
    {
        return this.myUnits;
    }

    public String getName()
    {
        return this.myName + this.myNumber;
    }

    public AntennaModel getAntennaModel()
    {
        return this.myOwner;
    }

    public int getMaxCarrierSpacing()
    {
        return this.myMaxCarrierSpacing;
    }

    public int getAlternativeMaxSpacing()
    {
        return this.myAlternativeMaxCarrierSpacing;
    }

    public void setMaxCarrierSpacing(int maxSpacing)
    {
        this.myMaxCarrierSpacing = maxSpacing;
        logSpacings();
    }

    public int getMinCarrierSpacing()
    {
        return this.myMinCarrierSpacing;
    }

    public void setMinCarrierSpacing(int spac)
    {
        this.myMinCarrierSpacing = spac;
        logSpacings();
    }

    public int getCellCount()
    {
        return this.myLinkedCells.size();
    }

    public List<CellModel> getCells()
    {
        return this.myLinkedCells;
    }

    public double getMinFrequency()
    {
        return 0.0D;
    }

    public double getMaxFrequency()
    {
        return 0.0D;
    }

    public double getAlternativePowerLevel()
    {
        // Result is the largest positive alternative power level among the units, or -1 when none
        // is positive. Unit values 0 and 43.5 give 43.5.
        double retVal = -1.0F;
        
        Iterator i$ = this.myUnits.iterator();
        while (i$.hasNext())
        {
            FrequencyProviderModel unit = (FrequencyProviderModel)i$.next();
            double val = unit.getAlternativePowerLevel();
            if((val > 0) && (val > retVal))
            {
                retVal = val;
            }
        }
        return retVal;
    }

    public List<String> getSupportedBandWidth()
    {
        return this.mySupportedBandwidhts;
    }

    protected void updateCarrierSpacings()
    {
        // Starts from 0 rather than -1 so the per-unit handlers can fold values with min and max.
        // A unit that throws, for example on unparsable text, is logged and skipped while the
        // other units still count.
        this.myMinCarrierSpacing = 0;
        this.myMaxCarrierSpacing = 0;
        this.myAlternativeMaxCarrierSpacing = 0;
        for (Iterator i$ = this.myUnits.iterator(); i$.hasNext(); )
        {
            FrequencyProviderModel unit = (FrequencyProviderModel)i$.next();
            try
            {
                handleMinCarrierSpacing(unit);
                handleMaxCarrierSpacing(unit);
                handleAlternativeMaxCarrierSpacing(unit);
            }
            catch (Exception e)
            {
                this.myLogger.debug(getName() + " failed to handle spacings for unit " + unit, e);
            }
        }

        logSpacings();
    }

    protected void updateBandwidth()
    {
        Iterator i$ = this.myUnits.iterator();
        while (i$.hasNext())
        {
            FrequencyProviderModel unit = (FrequencyProviderModel)i$.next();
            List supportedBandwidths = unit.getSupportedBandwidths();
            // Keeps the shortest list seen, where ties keep the earlier list. The group then holds
            // a unit's own list object rather than a merged copy.
            if((this.mySupportedBandwidhts.isEmpty()) ||
                (supportedBandwidths.size() < this.mySupportedBandwidhts.size()))
            {
                this.mySupportedBandwidhts = supportedBandwidths;
            }
        }
    }

    protected void destroy()
    {
        this.myLinkedCells.clear();
        Iterator i$ = this.myUnits.iterator();
        while(i$.hasNext())
        {
            FrequencyProviderModel unit = (FrequencyProviderModel)i$.next();
            unit.destroy();
            
            // When the antenna's owner is a copy with a cabinet, each unit's core model is also
            // deleted from that cabinet.
            if((this.myOwner.getOwner().isCopy()) && (this.myOwner.getOwner().getCoreEditableModel().getCabinet() != null))
            {
                this.myOwner.getOwner().getCoreEditableModel().getCabinet().deleteUnit(unit.getCoreEditableModel());
            }
        }
        this.myUnits.clear();

        // With the owner cleared, logSpacings writes nothing after destroy.
        this.myOwner = null;
    }

    private void logSpacings()
    {
        if(this.myOwner != null)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(this.myOwner.getOwner().getCreationInfo());
            sb.append(this.myName);
            sb.append(this.myNumber);
            sb.append(" max spacing: ").append(this.myMaxCarrierSpacing);
            sb.append(" min spacing: ").append(this.myMinCarrierSpacing);
            sb.append(" alternative max spacing: ").append(this.myAlternativeMaxCarrierSpacing);
            this.myLogger.debug(sb.toString());
        }
    }

    private void handleMaxCarrierSpacing(FrequencyProviderModel moduleModel)
    {
        float max = 0.0F;
        String tmp = moduleModel.getMaxSpacing();
        if((tmp != null) && (!tmp.equals("Unknown")))
        {
            max = Float.parseFloat(tmp);
        }
        // Unit spacings are scaled by the divisor and truncated to int. For max spacing the group
        // keeps the smallest non-zero scaled value, so the tightest unit limit applies.
        int spacing = (int)(max * HWConstants.CARRIER_SPACING_DIVISOR);
        // A unit value of 0 sets no limit, so it leaves the group value unchanged.
        if(spacing != 0)
        {
            this.myMaxCarrierSpacing = (this.myMaxCarrierSpacing == 0) ? spacing : Math.min(this.myMaxCarrierSpacing, spacing);
        }
    }

    private void handleMinCarrierSpacing(FrequencyProviderModel moduleModel)
    {
        float min = 0.0F;
        String tmp = moduleModel.getMinSpacing();
        if((tmp != null) && (!tmp.equals("Unknown")))
        {
            min = Float.parseFloat(tmp);
        }
        // The group minimum is the largest scaled minimum of any unit, so spacing must satisfy
        // every unit. Missing or "Unknown" values count as 0 and do not raise it.
        this.myMinCarrierSpacing = Math.max(this.myMinCarrierSpacing, (int)(min * HWConstants.CARRIER_SPACING_DIVISOR));
    }

    private void handleAlternativeMaxCarrierSpacing(FrequencyProviderModel moduleModel)
    {
        float max = 0.0F;
        String tmp = moduleModel.getAlternativePowerMaxSpacing();
        if((tmp != null) && (!tmp.equals("")) && (!tmp.equals("Unknown")))
        {
            max = Float.parseFloat(tmp);
        }
        // The alternative max spacing keeps the largest scaled value among units, unlike the
        // normal max, and an empty string counts as 0.
        this.myAlternativeMaxCarrierSpacing = Math.max(this.myAlternativeMaxCarrierSpacing, (int)(max * HWConstants.CARRIER_SPACING_DIVISOR));
    }
}
