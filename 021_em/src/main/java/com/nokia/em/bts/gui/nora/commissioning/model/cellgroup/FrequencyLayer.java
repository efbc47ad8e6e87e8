/*
 * Models one carrier frequency layer: its UARFCN, frequency, the cell group it maps to, the cells
 * on it, its partner layers and an HSPA mapping hardware type. setCellGroup and addLcr keep both
 * ends of each link in step by calling into CellGroup and CellDef. equals and hashCode use only
 * the frequency, so layers with the same frequency but different carriers or groups compare equal,
 * and this affects every contains lookup on partner and layer lists.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup;

import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.view.CellGroupUIUtilites;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FrequencyLayer
{
    /**
     * It is -1 until the index constructor or setIndex assigns a value.
     */
    private int myIndex;
    private  int myUARFCN;
    private  double myFrequency;
    private  CellGroup myCellGroup;
    private CellGroupUIUtilites.MyCarrierCheckBox myBox;
    /**
     * Starts as NULL_WSP; addLcr replaces it with the HSPA hardware of each added cell whose type
     * differs, so the last such cell wins.
     */
    private WspType myHSPAMappingHW = WspType.NULL_WSP;
    private final ArrayList<CellDef> myLcrs = new ArrayList<CellDef>();
    /**
     * Filled in both directions by CellGroupRules; addPartner skips duplicates by frequency
     * equality.
     */
    private final ArrayList<FrequencyLayer> myPartners = new ArrayList<FrequencyLayer>();

    public FrequencyLayer(int carrier, double frequency, CellGroup cellGroup)
    {
        this.myIndex = -1;
        this.myUARFCN = carrier;
        this.myFrequency = frequency;
        this.myCellGroup = cellGroup;
    }


    public FrequencyLayer(int carrier, double frequency)
    {
        this(carrier, frequency, CellGroup.NULL_GROUP);
    }

    public FrequencyLayer(int carrier, double frequency, int index)
    {
        this(carrier, frequency,  CellGroup.NULL_GROUP);
        setIndex(index);

    }

    public final CellGroupUIUtilites.MyCarrierCheckBox getCarrierBox()
    {
        return this.myBox;
    }

    public void setCarrierBox(CellGroupUIUtilites.MyCarrierCheckBox chBox)
    {
        this.myBox = chBox;
    }

    public final CellGroup getCellGroup()
    {
        return myCellGroup;
    }

    /**
     * The same group instance returns early. Otherwise the layer leaves the old group and joins
     * the new one, except that NULL_GROUP is never called on either side. Both the current and the
     * new group must be non-null, since equals is called on them.
     */
    public void setCellGroup(CellGroup myCellGroup)
    {
        if (this.myCellGroup == myCellGroup)
        {
            return;
        }
        CellGroup oldGroup = this.myCellGroup;
        if (!oldGroup.equals(CellGroup.NULL_GROUP))
        {
            oldGroup.removeFrequencyLayer(this);
        }
        this.myCellGroup = myCellGroup;
        if (!myCellGroup.equals(CellGroup.NULL_GROUP))
        {
            this.myCellGroup.addFrequencyLayer(this);
        }
    }

    /**
     * Returns the live list, so changes made by callers change this layer.
     */
    public final ArrayList<FrequencyLayer> getPartners()
    {
        return myPartners;
    }

    public void addPartner(FrequencyLayer ofAnotherLCG)
    {
        // Self is excluded by identity, while duplicates are found by contains, which uses
        // frequency equality; so another instance with an already listed frequency is skipped.
        if (!myPartners.contains(ofAnotherLCG) && ofAnotherLCG != this)
        {
            this.myPartners.add(ofAnotherLCG);
        }
    }

    public final List<CellDef> getLcrs()
    {
        return myLcrs;
    }

    /**
     * Concatenates the TRXs of each cell in cell order into a new list.
     */
    public final List<WTRModel> getTrxs()
    {
        List result = new ArrayList<WTRModel>();
        for(CellDef nextCell : myLcrs)
        {
            result.addAll(nextCell.getTrxs());
        }
        return result;
    }

    public int getTrxCount()
    {
        int result = 0;
        for(CellDef nextCell: myLcrs)
        {
            result += nextCell.getTrxCount();
        }
        return result;
    }

    public void addLcr(CellDef lcr)
    {
        // Rejects cells already present and cells whose carrier UARFCN differs from this layer's;
        // an accepted cell gets its back-link to this layer.
        if(!this.myLcrs.contains(lcr) && lcr.getCarrier().getCarrier() == this.myUARFCN)
        {
            myLcrs.add(lcr);
            lcr.setFrequencyLayer(this);
            if (!lcr.getCarrier().getLcr().getHSPAMappingHW().equals(this.myHSPAMappingHW))
            {
                this.setHSPAMappingHW(lcr.getCarrier().getLcr().getHSPAMappingHW());
            }
        }
    }

    public void removeLcr(CellDef lcr)
    {
        // Clears the cell's back-link even when the cell was not in the list.
        myLcrs.remove(lcr);
        lcr.setFrequencyLayer(null);
    }

    public double getFrequency()
    {
        return myFrequency;
    }

    public void setFrequency(double myFrequency)
    {
        this.myFrequency = myFrequency;
    }

    public int getIndex()
    {
        return myIndex;
    }

    public void setIndex(int myIndex)
    {
        this.myIndex = myIndex;
    }

    public int getUarfcn()
    {
        return myUARFCN;
    }

    public void setHSPAMappingHW(WspType hp)
    {
        this.myHSPAMappingHW = hp;
    }

    public final WspType getHSPAMappingHW()
    {
        return myHSPAMappingHW;
    }

    @Override
    public String toString()
    {
        // One decimal place in the default locale, for example 10 becomes 10.0.
        return new DecimalFormat("0.0").format(this.myFrequency);
    }

    @Override
    public int hashCode()
    {
        // Hashes only the frequency bits, matching equals.
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(myFrequency);
        result = prime * result + (int)(temp ^(temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        FrequencyLayer other = (FrequencyLayer)obj;
        if (Double.doubleToLongBits(myFrequency) != Double.doubleToLongBits(other.myFrequency))
        {
            return false;
        }
        return true;
    }


    /**
     * True as soon as any cell on the layer is a MIMO cell.
     */
    public boolean hasMIMOCell()
    {
        for(CellDef lcr: this.getLcrs())
        {
            if(lcr.isMimoCell())
            {
                return true;
            }
        }
        return false;
    }


}
