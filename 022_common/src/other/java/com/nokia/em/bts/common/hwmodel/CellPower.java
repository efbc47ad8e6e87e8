/*
 * Keeps the transmit power chosen for one cell in step with the antennas the cell uses for TX.
 * powerReference holds the chosen value in dBm as text, and powerList holds the matching Power of
 * each TX antenna, consumed on behalf of the cell. updatePower first settles the reference, then
 * releases powers that no longer match and consumes missing ones. The read methods take their
 * values from the first entry of powerList. Candidate values are the powers shared by every
 * TX-used antenna, filtered by what the cell allows.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellPower
{

	private AbstractCellModel cell;
	/**
	 * Null means no power is defined; the text is parsed with Double.valueOf at each comparison.
	 */
	private String powerReference; // this is TRXPower
	/**
	 * Each entry is consumed by the cell while listed and released when removed.
	 */
	private List<Power> powerList = new ArrayList<Power>();

	public CellPower(AbstractCellModel cell)
	{
		this.cell = cell;
	}
	
	/**
	 * The reference is settled first because both loops below compare every power against it.
	 */
	public void updatePower()
	{
	    // TRXPower validation
		if (powerReference == null)
		    powerReference = definePower();
		else if (isInvalidPowerValue(Double.valueOf(this.powerReference)) || (cell.getTxCapableRFs().size() > 1 && !isPowerValueInPowerList()))
		{
            List<AntennaModel> list = cell.getUsedTxAntennas();
            // With no TX-used antenna the old reference is kept as it stands.
            if (!list.isEmpty())
            {
                Power power = getNewPower();
                // Falls back to "0.0" when no shared power is allowed.
                powerReference = String.valueOf(power != null ? power.getDbm() : 0.0);
            }
		}

		// removing "unused" powers from list
        for (Iterator<Power> i = powerList.iterator(); i.hasNext();)
        {
            Power power = i.next();
            AntennaModel ant = power.getGroup().getAntennaModel();
            boolean isTxUsed = false;
            boolean isAntennaUsed = false;
            boolean isPowerValueChanged = !GeneralUtils.isEqual(Double.valueOf(powerReference), power.getDbm());
            if (ant != null)
            {
                isTxUsed = ant.getTxRxUsageInCell(cell).isTxUsed();
                isAntennaUsed = cell.getAntennas().contains(ant);
            }
            // Release comes before removal so the cell's consumption and the list stay in step;
            // the iterator's remove keeps the loop valid.
            if ((ant == null) || (!isAntennaUsed) || (!isTxUsed) || isPowerValueChanged)
            {
                power.release(cell);
                i.remove();
            }
        }
        
        // add missing powers to list
        for (AntennaModel ant : cell.getAntennas())
        {
            if (ant.getTxRxUsageInCell(cell).isTxUsed())
            {
                boolean isPowerUsed = false;
                for (Power p : powerList)
                {
                    // A power counts only when it belongs to this antenna and equals the reference
                    // value.
                    if (ant.equals(p.getGroup().getAntennaModel()) && (powerReference != null && GeneralUtils.isEqual(Double.valueOf(powerReference), p.getDbm())))
                    {
                        isPowerUsed = true;
                        break;
                    }
                }
                if (!isPowerUsed)
                {
                    // When the antenna offers no power with the reference value, nothing is added
                    // for it.
                    Power power = ant.getPowerByDbmValue(powerReference);
                    if (power != null)
                    {
                        powerList.add(power);
                        power.consume(cell);
                    }
                }
            }
        }
        
        // An empty list leaves the power undefined, so isDefined and both list-item getters report
        // no power.
        if (powerList.isEmpty())
        {
            powerReference = null;
        }
	}

	/**
	 * Checks the allowed powers, while isInvalidPowerValue checks the unfiltered shared set.
	 */
	private boolean isPowerValueInPowerList()
	{
	    for (Power p : getPowers())
	    {
	        if (GeneralUtils.isEqual(Double.valueOf(powerReference), p.getDbm()))
	            return true;
	    }
	    return false;
    }

    /**
     * Takes the first allowed shared power, in the order of the first TX-used antenna's list,
     * because retainAll keeps that order.
     */
    private Power getNewPower()
    {
        List<Power> powersList = getPowers();
		if (!powersList.isEmpty())
		    return powersList.get(0);
		return null;
	}

    /**
     * Used only while no reference exists; returns null when no antenna is TX-used or no shared
     * power is allowed.
     */
    private String definePower()
    {
        List<AntennaModel> usedTxAntennas = cell.getUsedTxAntennas();
        if (!usedTxAntennas.isEmpty())
        {
            Power newPower = getNewPower();
            if (newPower != null)
            	return  String.valueOf(newPower.getDbm());
        }
        return null;
    }
	
	/**
	 * Does nothing when the value equals the current dBm; with an empty list getDbm is 0.0, so
	 * asking for 0.0 changes nothing.
	 */
	public void changePowerValue(final double powerValueInDbm)
	{
	    if (!GeneralUtils.isEqual(getDbm(), powerValueInDbm))
	    {
	    	powerReference = String.valueOf(powerValueInDbm);
    	    updatePower();
	    }
	}
	
	public double getDbm()
    {
        // This getter and the ones after it return 0.0, false or an empty string when no power is
        // consumed.
        return powerList.isEmpty() ? 0.0 : powerList.get(0).getDbm();
    }
	
	public double getWattDoubleValue()
	{
	    return powerList.isEmpty() ? 0.0 : powerList.get(0).getWattDoubleValue();
	}

	public boolean isMilliWattsInUse()
	{
	    return powerList.isEmpty() ? false : powerList.get(0).isMilliWattsInUse();
	}

	public double getWattValue()
	{
        return powerList.isEmpty() ? 0.0 : powerList.get(0).getWattValue();
	}

	public String getWattValueString( )
	{
        return powerList.isEmpty() ? "" : powerList.get(0).toString();
	}

	public ListItem<Double> getPowerListItem()
	{
	    if (powerReference != null)
	    {
    	    // The dBm value is the key and the watt text is the label; the dBm item below uses the
    	    // dBm text instead.
    	    ListItem<Double> pListItem = new ListItem<Double>(getDbm(), getWattValueString());
            return pListItem;
	    }
	    return null;
	}

    public ListItem<Double> getPowerDbmListItem()
    {
        if (powerReference != null)
        {
            ListItem<Double> pListItem = new ListItem<Double>(getDbm(), String.valueOf(getDbm()));
            return pListItem;
        }
        return null;
    }
	
	public String getUnitString()
	{
	    return powerList.isEmpty() ? "" : powerList.get(0).getUnitString( );
	}

	public boolean isDefined()
	{
		return this.powerReference != null;
	}
    
    public List<Power> getPowers()
    {
        // A new list each call, empty when no antenna is TX-used.
        List<Power> result = new ArrayList<Power>();
        List<Power> powers = getCommonPowers();
        if (powers != null && !powers.isEmpty())
        {
            for (Power p : powers)
            {
                if (cell.isPowerAllowed(p))
                {
                    result.add(p);
                }
            }
        }
        return result;
    }

    private boolean isInvalidPowerValue(double TRXPower)
    {
        List<Power> powers = getCommonPowers();
        if (powers != null && !powers.isEmpty())
        {
            for (Power p : powers)
            {
                if (GeneralUtils.isEqual(p.getDbm(), TRXPower))
                    return false;
            }
        }
        // Also true when no antenna is TX-used, since the shared list is then null.
        return true;
    }
    
    /**
     * This is needed when checking what powers cell is using from
     * antennas. Since each antenna may contain different powers - 
     * here is defined what no. of powers is used in current cell
     * @return list of common powers
     */
    private List<Power> getCommonPowers()
    {
        List<List<Power>> lists = new ArrayList<List<Power>>();
        
        for (AntennaModel conn : cell.getAntennas())
        {
            if (conn.getTxRxUsageInCell(cell).isTxUsed())
            {
                // Copied so that retainAll below changes only a list owned by this method.
                List<Power> list = new ArrayList<Power>();
                for (Power p : conn.getPowers())
                {
                    list.add(p);
                }
                lists.add(list);
            }
        }
        if (!lists.isEmpty())
        {
        	List<Power> powers = lists.get(0);
            for (int i = 1; i < lists.size(); i++)
                powers.retainAll(lists.get(i));
            return powers;
        }
        // Null rather than empty when no antenna is TX-used; both callers check for null.
        return null;
    }


    /**
     * True for an empty list; false as soon as one consumed power is no longer allowed by the
     * cell.
     */
    public boolean isPowersValid()
    {
        for (Power p : powerList)
        {
            if (!cell.isPowerAllowed(p))
            {
                return false;
            }
        }
        return true;
    }
}
