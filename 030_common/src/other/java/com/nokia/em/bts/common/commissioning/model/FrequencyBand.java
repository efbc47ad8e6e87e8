package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.ConfigurationGroup;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base class for frequency bands, whose subclasses provide knowledge specific
 * to hardware types.
 */
@SuppressWarnings("unchecked")
public abstract class FrequencyBand implements Comparable<FrequencyBand>
{
    /**
     * Configuration group associated with this frequency band.
     */
    protected ConfigurationGroup config;
    
    /**
     * Name of this particular type of frequency band.
     */
    protected String name = "";
    
    protected List<String> names;
    
    /**
     * Number associated with this particular frequency band.
     */
    protected int number;
   
    /**
     * Cell ID for the cell associated with this frequency band. Allows for
     * comparison of frequency bands among different cells.
     */
    protected int cellId;
    
    /**
     * Cell hardware associated with this frequency band.
     */
    protected CellHwModel cell;
    
    protected List<String> numbers;
    
    protected Logger logger;
    
    /**
     * Texts kept in masked form and decoded when the class is loaded.
     */
    private static final String[] TEXT = { decode(""), decode("") };
   
    /**
     * Constructor for a frequency band that initializes empty data values. To
     * have useful data, use the setter methods after constructing the object.
     */
    public FrequencyBand(int cellId, String numberString)
    {
        logger = Logger.getLogger(getClass());
        
        try
        {
            this.number = Integer.valueOf(numberString);
        }
        catch(NumberFormatException e)
        {
            this.number = UNSET;
            logger.warn(TEXT[1] + numberString + TEXT[0]);
        }
        
        this.cellId = cellId;
        numbers = new ArrayList<String>(6);
        names = new ArrayList<String>();
        
        config = new ConfigurationGroup(false, 0.0, 0.0, null, name, new ArrayList());
    }
    
    /**
     * Constructor for a frequency band that assigns frequency band properties.
     */
    public FrequencyBand(CellHwModel cell, String name, ConfigurationGroup config)
    {
        logger = Logger.getLogger(getClass());
        
        this.config = config;
        this.name = name;
        this.cellId = cell.getCellId();
        this.cell = cell;
        this.numbers = new ArrayList<String>(6);
        this.names = new ArrayList<String>();
        
        number = UNSET;
        
        if (config != null)
            config.setName(name);
    }
    
    /**
     * Decodes a text kept in masked form.
     */
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 15;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        
        return new String(chars).intern();
    }
    
    public boolean hasNumbers()
    {
        return numbers.size() > 0;
    }
    
    public void clearNumbers()
    {
        numbers.clear();
    }
    
    public void removeNumber(int number)
    {
        this.numbers.remove(String.valueOf(number));
    }
    
    public boolean containsNumber(int number)
    {
        return this.numbers.contains(String.valueOf(number));
    }
    
    public void addNumber(int number)
    {
        if (!this.numbers.contains(String.valueOf(number)))
            this.numbers.add(String.valueOf(number));
    }
    
    public int getNumberCount()
    {
        return this.numbers.size();
    }
    
    public CellHwModel getCell()
    {
        return this.cell;
    }
    
    public void setCell(CellHwModel cell)
    {
        this.cell = cell;
    }

    public int getNumber()
    {
        return number;
    }
    
    public boolean isNumberSet()
    {
        return this.number != UNSET;
    }
    
    public void setNumber(int number)
    {
        this.number = number;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void addName(String name)
    {
        if (!this.names.contains(name))
            this.names.add(name);
    }
    
    public void removeName(String name)
    {
        this.names.remove(name);
    }
    
    public void clearNames()
    {
        this.names.clear();
    }
    
    public List<String> getNames()
    {
        return this.names;
    }
    
    public int getCellId()
    {
        return this.cellId;
    }
    
    public void setCellId(int id)
    {
        this.cellId = id;
    }
    
    /**
     * Determines whether the selected hardware items are compatible with the
     * configuration of this item.
     */
    public boolean matchesHardwareSet(Set<HwItem> selected)
    {
        if ((config != null)
            && (selected != null))
        {
            return config.containsAny(selected);
        }
        
        return false;
    }
    
    /**
     * Determines whether a particular hardware item is part of what is chosen
     * with this item (or is a parent to that item).
     */
    public boolean matchesHardware(HwItem item)
    {
        boolean matches = false;
       
        if ((config != null)
            && (item != null))
        {
            matches = config.isParent(item);
        }
        
        return matches;
    }
    
    public Set<HwItem> getHardwareItems()
    {
        Set<HwItem> items = null;
       
        if (config != null)
            items = config.getSelectableItems();
        
        return items;
    }
    
    public void setConfig(ConfigurationGroup config)
    {
        this.config = config;
    }
    
    public ConfigurationGroup getConfig()
    {
        return this.config;
    }
    
    /**
     * Gets the size of this configuration item.
     */
    public int getConfigSize()
    {
        return this.config.getMinCount();
    }
    
    /**
     * Gets the priority of this configuration item, or 0 without a
     * configuration.
     */
    public int getConfigPriority()
    {
        int priority = 0;
        
        if (config != null)
        {
            priority = this.config.getMaxCount();
        }
        
        return priority;
    }
    
    /**
     * Gets the rank of this configuration item, or 0 without a configuration.
     */
    public int getConfigRank()
    {
        int rank = 0;
        
        if (config != null)
        {
            rank = config.getIndex();
        }
        
        return rank;
    }
    
    /**
     * Determines whether an object is "equal" to this. If frequency bands have
     * the same cell ID, then they are claimed to be the same.
     */
    public boolean equals(Object object)
    {
        boolean equal = false;
        
        if (object != null)
        {
            if (this == object)
            {
                equal = true;
            }
            else if (object instanceof FrequencyBand)
            {
                FrequencyBand item = (FrequencyBand) object;
                if (this.cellId == item.getCellId())
                {
                    equal = true;
                }
            }
        }
        
        return equal;
    }
    
    /**
     * Defines how the hashcode works for this class in the context of
     * HashCollections. Frequency bands that are considered equivalent have the
     * same hashcode, thus defining the hash for this class to be directly tied
     * into the cell Id.
     */
    public int hashCode()
    {
        return 29 + cellId;
    }
    
    public abstract boolean isComplete();
    
    public abstract double convertNumber(int number);
    
    public abstract boolean connectsTo(FrequencyBand band, int unsetValue1, int unsetValue2);
    
    public abstract void loadItems(List<ValidationMessage> validationItems);
    
    public abstract boolean isValidNumber(int number);
    
    public boolean hasValidNumber()
    {
        return isValidNumber(getNumber());
    }
    
    /**
     * Compares this frequency band to another, based on the Cell ID of each. If
     * the cell IDs are equal, then they are considered the same frequency band,
     * instead of simply being equivalent.
     */
    public int compareTo(FrequencyBand item)
    {
        int result = 0;
        
        if (!equals(item))
        {
            Integer myId = getCellId();
            Integer otherId = item.getCellId();
            result = myId.compareTo(otherId);
        }
        
        return result;
    }
    
    /**
     * Gets the converted number based on the integer representation held by
     * this frequency band.
     */
    public double getConvertedNumber()
    {
        return convertNumber(number);
    }
    
    /**
     * Determines whether this type aligns with the given cell type. True is
     * returned if the settings of the configuration's parent equal the given
     * cell. Otherwise, false is returned.
     */
    public boolean matchesType(HwCell cell)
    {
        boolean result = false;
        
        if (config != null && cell != null)
        {
            if (this.config.getParent() != null)
                result = cell.equals(config.getParent().getSettings());
        }
            
        return result;
    }
    
    public static final int UNSET = -1;
}
