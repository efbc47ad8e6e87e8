package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 * Model of an Extended PIM Cancellation (EPIMC) unit.
 */
public class ExtPIMCancellationModel extends UnitModel
{
    private RFModel myTargetRadio;
    private AbstractCellModel myTargetCell;

    /**
     * Constructor.
     * 
     * @param caUnit
     *            EPIMC unit.
     */
    public ExtPIMCancellationModel(Unit caUnit)
    {
        super(caUnit);
    }

    /**
     * Constructor.
     * 
     * @param caUnit
     *            EPIMC unit.
     */
    public ExtPIMCancellationModel(Unit caUnit, long timeStamp)
    {
        super(caUnit, timeStamp);
    }

    /** 
     * Gets unit id that represents radio unit which is targeted by EPIMC
     * @return unit id that represents radio unit which is targeted by EPIMC
     */
    public String getTargetedRadioUnitID() 
    {
        // Invalid attribute values are turned into null so callers test only for null.
        String tmp = myUnit.getCustomAttributeValue("Targeted.Radio.Unit.ID");
        if (Tools.isValid(tmp)) 
        {
            return tmp;
        } 
        else 
        {
            return null;
        }
    }

    /**
     * Gets unit id that represents cell unit which is targeted by EPIMC
     * @return unit id that represents cell unit which is targeted by EPIMC
     */
    public String getTargetedCellUnitID() 
    {
        String tmp = myUnit.getCustomAttributeValue("Targeted.Cell.Unit.ID");
        if (Tools.isValid(tmp)) 
        {
            return tmp;
        } 
        else 
        {
            return null;
        }
    }

    /** 
     * Gets the radio model supported by the external pim cancellation unit.
     * @return supported radio model, or null if not valid
     */
    public String getSupportForRadioModel() 
    {
        String tmp = myUnit.getCustomAttributeValue("Support.For.Radio.Model");
        if (Tools.isValid(tmp)) 
        {
            return tmp;
        } 
        else 
        {
            return null;
        }
    }

    /** 
     * Gets value of earfcn that is targeted by RX interference signal
     * @return value of earfcn that is targeted by RX interference signal
     */
    public String getTargetedRxEarfcn() 
    {
        String tmp = myUnit.getCustomAttributeValue("Targeted.RX.Earfcn");
        if (Tools.isValid(tmp)) 
        {
            return tmp;
        } 
        else 
        {
            return null;
        }
    }

    /** 
     * Gets the value of earfcn that is additionally added to tx signal by removing Pim intermodulation products 
     * @return value of earfcn that is additionally added to tx signal
     */
    public String getContributedTxEarfcn() 
    {
        String tmp = myUnit.getCustomAttributeValue("Contributed.TX.Earfcn");
        if (Tools.isValid(tmp)) 
        {
            return tmp;
        } 
        else 
        {
            return null;
        }
    }

    /**
     * Sets Radio to external pim cancellation handler
     * 
     * @param targetRadio the radio that targets pim intermodulation products
     */
    public void setTargetRadio(RFModel targetRadio)
    {
        myTargetRadio = targetRadio;
    }

    /**
     * Sets cell to EPIMC handler
     * 
     * @param targetCell the cell that targets pim intermodulation products
     */
    public void setTargetCell(AbstractCellModel targetCell)
    {
        myTargetCell = targetCell;
    }

    /**
     * Gets radio to EPIMC handler
     * 
     * @return radio that targets intermodulation PIM products
     */
    public RFModel getTargetRadio()
    {
        return myTargetRadio;
    }

    /**
     * Gets cell to EPIMC handler
     * 
     * @return cell that targets pim intermodulation products
     */
    public AbstractCellModel getTargetCell()
    {
        return myTargetCell;
    }

    /**
     * Gets instance name of the target radio
     * 
     * @return instance name
     */
    public String getTargetRadioInstanceName()
    {
        // Falls back to the raw attribute ID while the radio model is not yet resolved, so the
        // name may be an ID rather than an instance name.
        if (myTargetRadio != null)
        {
            return myTargetRadio.getInstanceName();
        }
        else
        {
            return getTargetedRadioUnitID();
        }
    }
    
    /**
     * Gets instance name of the target cell
     * 
     * @return instance name
     */
    public String getTargetCellInstanceName()
    {
        if (myTargetCell != null)
        {
            return myTargetCell.getInstanceName();
        }
        else
        {
            return getTargetedCellUnitID();
        }
    }

    @Override
    public int compareTo(Object o)
    {
        // Throws ClassCastException for any other type. Ordering is by target radio, then by
        // target cell.
        ExtPIMCancellationModel comparable = (ExtPIMCancellationModel) o;
        if (this.equals(comparable))
        {
            return 0;
        }
        int rst = compare(getTargetRadio(), comparable.getTargetRadio());
        if(rst == 0)
        {
            rst = compare(getTargetCell(), comparable.getTargetCell());
        }

        return rst;
    }
    
    /**
     * Non-null values sort before null ones; two nulls are equal.
     */
    private int compare(Comparable obj1, Comparable obj2)
    {
        if(obj1 != null && obj2 != null)
        {
            return obj1.compareTo(obj2);
        }
        else if(obj1 == null && obj2 != null)
        {
            // obj2 larger
            return 1;
        }
        else if(obj1 != null && obj2 == null)
        {
            // obj1 larger
            return -1;
        }
        // obj1 and obj2 both null
        return 0;
    }
}
