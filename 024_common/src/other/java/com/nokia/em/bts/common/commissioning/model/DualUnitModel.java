package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.bts.common.util.ui.Choice;

import java.util.ArrayList;
import java.util.List;

/*
 * Commissioning item that combines a first and an optional second unit and shows them as one item.
 */
public class DualUnitModel extends CommissioningItem2 
{
    private static final String[] strings;
	/**
	 * List of units<br>
	 * <ol>
	 * <li>first unit</li>
	 * <li>second unit</li>
	 * </ol>
	 */
	private List<AntennaEntry> units;
	/**
	 * Name for the unit combination.
	 */
	private Choice<String> title;
	/**
	 * Whether this item is enabled or not
	 */
	private boolean enabled;
	
	/**
	 * Creates an inactive item without units
	 */
	public DualUnitModel()
	{
		units = new ArrayList<AntennaEntry>(2);
		setActive(false);
	}
	
	public DualUnitModel(AntennaEntry first)
	{
		setActive(true);
		units = new ArrayList<AntennaEntry>(2);
		units.add(first);
	}
	
	@Override
	public void setNode(BtsModuleModel node)
	{
		super.setNode(node);
		updateViews();
	}
	
	/**
	 * @param enabled {@link DualUnitModel#enabled}
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

    /**
	 * @return {@link DualUnitModel#enabled}
	 */
	public boolean getEnabled()
	{
		return enabled;
	}

    /**
	 * @param unit first unit in the list
	 */
	public void setFirst(AntennaEntry unit)
	{
		units.set(0, unit);
	}

    /**
	 * @param unit The second unit to set.
	 */
	public void setSecond(AntennaEntry unit)
	{
        if(unit != null)
            unit.setHwModel(getFirst().getHwModel());
        if (units.size() < 2)
		    units.add(unit);
        else
            units.set(1, unit);
	}

    /**
	 * @return error and warning counts of the current unit configuration
	 */
	@Override
	public Counter getStatus() 
	{
		int errors = 0;
		int warnings = 0;
		if (isActive()) 
		{
			AntennaEntry first = getFirst();
			//if no name has been definied for the 'double' unit
			if (title == null) 
				errors++;
			//if no first unit has been selected
			if (first == null) 
			{
				errors++;
			}
			//if no primary unit has been selected
			else if((first.getPrimaryUnit() == null))
			{
				errors++;
			}
		}
		return new Counter(errors, warnings);
	}

	/**
	 * @return list of the units
	 */
	public List<AntennaEntry> getUnits()
	{
		return units;
	}
	
	/**
	 * Returns the AntennaEntry that represets the first unit in the list or null if there is none
	 * 
	 * @return first unit
	 */
	public AntennaEntry getFirst()
	{
		return units.size() > 0 ? units.get(0) : null;
	}
	
	/**
	 * Returns the AntennaEntry that represets the second unit in the list or null if there is none
	 * 
	 * @return second unit
	 */
	public AntennaEntry getSecond()
	{
		return units.size() > 1 ? units.get(1) : null;
	}

	/**
	 * Returns {@link DualUnitModel#title}
	 * 
	 * @return {@link #title}
	 */
	public Choice<String> getTitle()
	{
		return title;
	}

	/**
	 * @param title {@link #title}
	 */
	public void setTitle(Choice<String> title)
	{
		this.title = title;
		AntennaEntry first = getFirst(); 
		if (first != null)
		{
			//get the primary unit and the unit of the first entry
			Carrier unit = first.getPrimaryUnit();
			Carrier secondary = first.getUnit();
			//set the new name for the first entry
			getFirst().setTitle(title);
			//reset the data of the first entry
			first.setUnitId(secondary == null ? -1 : secondary.getId());
			first.setPrimaryUnit(unit);
			first.setUnit(secondary);
			first.setDeviceType((String)null);
			updateViews();
		}
        AntennaEntry second = getSecond();
        if(second != null)
        {
        	//remember the secondary unit
        	Carrier temp = getSecondaryUnit();
        	second.setTitle(title);
        	//set it again on the renamed second entry
        	setPrimaryUnit(temp);
        }
	}
	
	@Override
	public Carrier getPrimaryUnit()
	{
	    return getFirst() == null ? null : getFirst().getPrimaryUnit();
	}
	
	@Override
	public void setSecondaryUnit(Carrier unit)
	{
	    AntennaEntry first = getFirst();
	    if(first != null)
	    {
	    	first.setUnitId(unit == null ? -1 : unit.getId());
	        first.setPrimaryUnit(unit);
	        first.setUnit(unit);
	        DeviceData data = first.getDeviceData();
	        if(data != null)
	        {
	            String deviceType = data.getDeviceType();
	            first.setDeviceType(strings[0].equals(deviceType) ? null : deviceType);
	        }
	        updateViews();
	    }
	}
	
    /**
     * Clears the hardware of the first unit if an old primary unit is given
     */
    public void clearFirstHw(Carrier oldPrimaryUnit)
    {
        AntennaEntry first = getFirst();
        if(oldPrimaryUnit != null && first != null)
            first.clearHw();
    }
    
	@Override
	public Carrier getSecondaryUnit()
	{
	    AntennaEntry second = getSecond();
	    return second == null ? null : second.getUnit();
	}
	
	@Override
	public void setPrimaryUnit(Carrier unit)
	{
        AntennaEntry second = getSecond();
        if(second != null)
        {
        	second.setUnitId(unit == null ? -1 : unit.getId());
        	second.setPrimaryUnit(getPrimaryUnit());
        	Carrier secondaryUnit = second.getUnit();
            second.setUnit(unit);
            DeviceData data = second.getDeviceData();
            if(data != null)
            {
                String deviceType = data.getDeviceType();
                second.setDeviceType(strings[2].equals(deviceType) ? null : deviceType);
            }
            if(node != null)
            {
            	node.removeItem(secondaryUnit);
            	node.insertItem(unit, 1);
            	node.setSlotIndex(computeIndex());
            }
        }
	}

    @Override
    public String getDisplayName()
    {
        int index = computeIndex();
        return strings[1] + (index > -1 ? index + "" : "");
    }
    
    @Override
    public String getSortKey() 
    {
    	String rfName = "";
    	if(getPrimaryUnit() != null)
    		rfName = getPrimaryUnit().getModule().getName("");
    	int index = computeIndex();
    	return strings[3] + rfName + (index > -1 ? index + "" : "");
    }
    
    /**
     * Updates the slot index of the node
     */
    public void refreshIndex()
    {
    	if (node != null)
    		node.setSlotIndex(computeIndex());
    }
    
    /**
     * @return The slot index of this item represented by the lowest ID of the two units (or -1 if no unit is installed)
     */
    private int computeIndex()
    {
        Carrier primary = getPrimaryUnit();
        Carrier secondary = getSecondaryUnit();
        
        if(secondary == null)
            return primary == null ? -1 :primary.getId();
        if(primary == null)
            return -1;
        return (primary.compareTo(secondary) < 0) ? primary.getId() : secondary.getId();
    }
    
    private void updateViews()
    {
    	if (node != null && getFirst() != null)
    	{
    	node.setSlotIndex(computeIndex());
        node.removeItem(getFirst().getUnit());
        node.insertItem(getFirst().getUnit(), 0);
        node.setItem(getFirst().getPrimaryUnit());
        if(getSecond() != null)
            node.insertItem(getSecond().getUnit(), 1);
    	}
    }
    
    static
    {
		final String decoded[] = new String[4];
		final char[] chars0 = "\u062d|z~\u0002-{d\u007f{r#'7n.\'1\u007f7z{z6e@fj<\u007f{b<.lO".toCharArray();
		for (int i = 0; i < chars0.length; i++)
							chars0[i] = (char) ((int) chars0[i] ^ (i % 5 == 0 ? '/' : i % 5 == 1 ? 'M' : i % 5 == 2 ? '\f' : i % 5 == 3 ? '.' : '\u001c'));
		decoded[0] = new String(chars0).intern();
		final char[] chars1 = "\u0619z|~E8\u007f\116y|y<x|{rkm-\'".toCharArray();
		for (int i = 0; i < chars1.length; i++)
					chars1[i] = (char) ((int) chars1[i] ^ (i % 5 == 0 ? '/' : i % 5 == 1 ? 'M' : i % 5 == 2 ? '\f' : i % 5 == 3 ? '.' : '\u001c'));
		decoded[1] = new String(chars1).intern();
		final char[] chars2 = "\u061b}{{G&&\fN`x{{m.,r}'".toCharArray();
		for (int i = 0; i < chars2.length; i++)
						chars2[i] = (char) ((int) chars2[i] ^ (i % 5 == 0 ? '/' : i % 5 == 1 ? 'M' : i % 5 == 2 ? '\f' : i % 5 == 3 ? '.' : '\u001c'));
		decoded[2] = new String(chars2).intern();
		final char[] chars3 = "\u061c;:;E&".toCharArray();
		for (int i = 0; i < chars3.length; i++)
					chars3[i] = (char) ((int) chars3[i] ^ (i % 5 == 0 ? '/' : i % 5 == 1 ? 'M' : i % 5 == 2 ? '\f' : i % 5 == 3 ? '.' : '\u001c'));
		decoded[3] = new String(chars3).intern();
		strings = decoded;

	}
}
