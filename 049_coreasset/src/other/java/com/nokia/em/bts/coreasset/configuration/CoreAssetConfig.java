/*
 * Holds one configuration's ids, label, bandwidth, frequency and power codes, flag codes and
 * selected ids, and serves them through SectorConfiguration getters whose names differ from the
 * fields they return. An instance works in one of two modes. In editable mode, entries, node and
 * reset act on local fields. In read-only mode those calls throw; the instance instead reads
 * entries and nodes from hardwareManager, starts StartTask or StopTask, or hands out an editable
 * copy through getParent. toXmlNode writes the values as XML, turning codes into strings through
 * keyForCode; exception, log and tag text comes from the strings table filled by the static block.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfig extends AbstractConfiguration implements SectorConfiguration 
{
	/**
	 * Instance logger; the (label, siteId) constructor assigns it again after the chained
	 * constructors have run.
	 */
	Logger log = Logger.getLogger(getClass());
	
	
    protected static final String KEY_15;
    protected static final String KEY_16;
    protected static final String KEY_17;
    /**
     * Getters expose these fields under other names: getPriority returns cellId, getCapacity
     * siteId, getId bandwidth, getFirstIndex frequency and getCount power. The copy constructor
     * and copyFrom depend on this mapping.
     */
    private int cellId;
    private int siteId;
    private String label;
    /**
     * Integer codes tested by isAllowed; toXmlNode looks for 45 and 44 here.
     */
    private List<Integer> flags;
    private int bandwidth;
    private int frequency;
    /**
     * Ids kept unique by addSelected and returned as the live list by getIndexes, so callers can
     * change it directly.
     */
    private List<Integer> selectedIds;
    private int power;
    /**
     * Entry list used in editable mode; created by the copy and (label, siteId) constructors, or
     * replaced by setEntries.
     */
    private List<AssetConfigView> sites;
    /**
     * Stored by setNode and returned by getNode only while the instance is editable.
     */
    private NodeConfiguration parentSite;
    
    protected static final String KEY_12;
    protected static final String KEY_13;
    protected static final String KEY_14;
    protected static final String KEY_1;
    protected static final String KEY_2;
    protected static final String KEY_3;
    protected static final String KEY_4;
    protected static final String KEY_5;
    protected static final String KEY_6;
    protected static final String KEY_7;
    protected static final String KEY_8;
    protected static final String KEY_9;
    protected static final String KEY_10;
    protected static final String KEY_11;
	
    
    protected static final String KEY_18;
    protected static final String KEY_19;
   
    public CoreAssetConfig(BtsConnectionProvider btsconnection)
    {
        // Fills every numeric field with -1 and the label with strings[20]; sites stays null here.
        this(btsconnection, -1, -1, -1, strings[20], -1, -1, -1);
    }
    
    /**
     * Every other constructor chains here. The id goes to the superclass together with the fixed
     * value 14, and the flag and selection lists start empty.
     */
    public CoreAssetConfig(BtsConnectionProvider btsconnection, int id, int cellId, int siteId, String label, int bandwidth, int frequency, int power)
    {
        super(btsconnection, id, 14);
        this.cellId = cellId;
        this.siteId = siteId;
        this.label = label;
        this.bandwidth = bandwidth;
        this.frequency = frequency;
        this.power = power;
        flags = new ArrayList(20);
        selectedIds = new ArrayList(10);
    }
    
    /**
     * Turns a read-only configuration into an editable one with no connection. Each getter's value
     * goes to the matching parameter: getPriority to cellId, getCapacity to siteId, getId to
     * bandwidth, and so on. Flags and selected ids are not carried over, so the copy starts with
     * empty lists.
     */
    private CoreAssetConfig(SectorConfiguration unit)
    {
        this(null, unit.getOwnerId(), unit.getPriority(), unit.getCapacity(), unit.getLabel(), unit.getId(), unit.getFirstIndex(), unit.getCount());
        setEditable(true);
        sites = new ArrayList<AssetConfigView>();
    }

    /**
     * Builds an editable instance with no connection, the given label and siteId, and an empty
     * entry list; the other numeric fields keep -1.
     */
    public CoreAssetConfig(String label, int siteId)
    {
        this(((BtsConnectionProvider) (null)));
        log = Logger.getLogger(getClass());
        setLabel(label);
        setSiteId(siteId);
        this.sites = new ArrayList<AssetConfigView>();
        setEditable(true);
    }

    /**
     * Children hold owner id, cellId, siteId, label and the keyForCode strings for frequency,
     * bandwidth and power. A container element follows, with an empty child for code 45 and then
     * for 44 when each is in flags. Example: flags [44] gives a container holding only the
     * strings[32] child.
     */
    @Override
    protected final Node toXmlNode(Document document)
    {
    	Element element = document.createElement(strings[28]);
        element.appendChild(createValueElement(document, strings[31], Integer.valueOf(getOwnerId())));
        element.appendChild(createValueElement(document, strings[27], Integer.valueOf(getPriority())));
        element.appendChild(createValueElement(document, strings[26], Integer.valueOf(getCapacity())));
        element.appendChild(createValueElement(document, strings[25], getLabel()));
        element.appendChild(createValueElement(document, strings[30], keyForCode(frequency)));
        element.appendChild(createValueElement(document, strings[35], keyForCode(bandwidth)));
        element.appendChild(createValueElement(document, strings[29], keyForCode(power)));
        Element element1 = document.createElement(strings[34]);
        if(isAllowed(45))
            element1.appendChild(document.createElement(strings[33]));
        if(isAllowed(44))
        	element1.appendChild(document.createElement(strings[32]));
        element.appendChild(element1);
        return element;
    }

    /**
     * Codes without a case, including the -1 default, return strings[4]. Example: keyForCode(53)
     * returns strings[6].
     */
    protected static final String keyForCode(int i)
    {
        switch(i)
        {
        case 27:
            return strings[2];

        case 28:
            return strings[3];

        case 44:
            return strings[5];

        case 45:
            return strings[12];

        case 52:
            return strings[9];

        case 53:
            return strings[6];

        case 54:
            return strings[8];

        case 62:
            return strings[11];

        case 57:
            return strings[7];

        case 58:
            return strings[10];

        case 55:
            return strings[13];
        }
        return strings[4];
    }

    protected final void setBandwidth(int bandwidth)
    {
        this.bandwidth = bandwidth;
    }
    
    protected final void setFrequency(int frequency)
    {
        this.frequency = frequency;
    }
    protected final void addFlag(int flag)
    {
        flags.add(flag);
    }
    protected final void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    protected final void setCellId(int cellId)
    {
        this.cellId = cellId;
    }
   
    protected final void setPower(int power)
    {
        this.power = power;
    }

    /**
     * Skips ids already present, so each id appears at most once.
     */
    protected final void addSelected(int id)
    {
    	
        Integer val = id;
        if(!selectedIds.contains(val))
            selectedIds.add(val);
    }

    /**
     * Boxing with Integer.valueOf selects List.remove(Object) and deletes by value. Passing the
     * int would select remove(int); removeSelected(3) would then drop the fourth element instead.
     */
    protected final void removeSelected(int id)
    {
        selectedIds.remove(Integer.valueOf(id));
    }

    /**
     * Copies another CoreAssetConfig through its renamed getters, with the label taken from
     * getName. flags is assigned by reference, so both objects then share one flag list;
     * selectedIds is left as is. A visitor of any other type goes straight to the error log. A
     * thrown exception is logged; the method then returns when AbstractConfiguration.flag is 0,
     * otherwise it also logs the visitor.
     */
    protected final void copyFrom(ConfigVisitor visitor)
    {
        if(visitor instanceof CoreAssetConfig && visitor != null)
        {
            try
            {
                CoreAssetConfig unit = (CoreAssetConfig)visitor;
                setBandwidth(unit.getId());
                setFrequency(unit.getFirstIndex());
                setSiteId(unit.getCapacity());
                setCellId(unit.getPriority());
                flags = unit.flags;
                power = unit.getCount();
                setLabel(unit.getName());
                return;
            }
            catch(Exception exception)
            {
            	log.error(exception);
                if(AbstractConfiguration.flag == 0)
                    return;
            }
        }
        log.error(strings[1] + visitor);
    }
    
    @Override
    public final void setLabel(String label)
    {
        this.label = label;
    }

    @Override
    public final int getPriority()
    {
        return cellId;
    }

    @Override
    public final List<Integer> getIndexes()
    {
        return selectedIds;
    }

    @Override
    public final int getCapacity()
    {
        return siteId;
    }

    @Override
    public final String getLabel()
    {
        return label;
    }
    
    /**
     * True for codes added through addFlag or present in a list shared by copyFrom.
     */
    @Override
    public final boolean isAllowed(int flag)
    {
        return flags.contains(flag);
    }
    
    @Override
    public final int getFirstIndex()
    {
        return frequency;
    }

    @Override
    public final int getId()
    {
        return bandwidth;
    }

    @Override
    public final int getCount()
    {
        return power;
    }

    /**
     * A read-only instance returns a new editable copy built by the private constructor; an
     * editable one throws. duplicate delegates here, so the same rule applies to it.
     */
    @Override
    public SectorConfiguration getParent()
    {
        if(isEditable())
        {
            throw new UnsupportedOperationException(strings[16]);
        }
        else
        {
            return new CoreAssetConfig(this);
        }
    }

  
    /**
     * Editable only. A non-null argument becomes the live entry list without copying. When
     * AbstractConfiguration.flag is 0 the method returns; otherwise, or for null, strings[14] is
     * logged.
     */
    @Override
    public void setEntries(List<AssetConfigView> sites)
    {
        if(isEditable())
        {
            if(sites != null)
            {
                this.sites = sites;
                if(AbstractConfiguration.flag == 0)
                    return;
            }
            log.error(strings[14]);
        }
        else
        {
            throw new UnsupportedOperationException(strings[15]);
        }
    }

    /**
     * Editable only; a null site is not added and strings[17] is logged instead.
     */
    @Override
    public void addEntry(AssetConfigView site)
    {
        if(isEditable())
        {
            if(site != null)
            {
                sites.add(site);
                if(AbstractConfiguration.flag == 0)
                    return;
            }
            log.error(strings[17]);
        }
        else
        {
            throw new UnsupportedOperationException(strings[18]);
        }
    }

    /**
     * Only a read-only instance may start work: it creates a StartTask bound to this config and
     * listener and starts it.
     */
    @Override
    public void addSegment(WorkItem listener)
    {
        if(isEditable())
        {
            throw new UnsupportedOperationException(strings[21]);
        }
        else
        {
        	 StartTask start = new StartTask(this, listener);
             start.start();
            
        }
    }
 
    @Override
    public void removeEntry(AssetConfigView site)
    {
        if(isEditable())
            sites.remove(site);
        else
            throw new UnsupportedOperationException(strings[36]);
    }

    /**
     * In editable mode removes whatever getEntry returns for sectorCount. When that entry belongs
     * to another configuration, getEntry gives null and removeEntry(null) removes a null element
     * if the list holds one.
     */
    @Override
    public void setCount(int sectorCount)
    {
        if(isEditable())
            removeEntry(getEntry(sectorCount));
        else
            throw new UnsupportedOperationException(strings[19]);
    }
    
    /**
     * Counterpart of addSegment: a read-only instance starts a StopTask for the listener.
     */
    @Override
    public void removeSegment(WorkItem listener)
    {
        if(isEditable())
        {
            throw new UnsupportedOperationException(strings[24]);
        } else
        {
        	 StopTask stop = new StopTask(this, listener);
             stop.start();
            
          
        }
    }
    
  
    /**
     * Returns the site's entry at index only when its sector for this owner id is this very object
     * (compared by identity, not equals); otherwise returns null.
     */
    @Override
    public AssetConfigView getEntry(int index)
    {
    	AssetConfigView site = hardwareManager.getSite().getAssetConfig(index);
        if(site.getSector(getOwnerId()) == this)
            return site;
        else
            return null;
    }

    /**
     * The flag is read once, before the loop. When it is 0, the loop collects each site entry
     * whose sector for this owner id is this object; when it is nonzero, the loop stops after the
     * first entry.
     */
    @Override
    public List<AssetConfigView> getEntries()
    
    {
    	int i = AbstractConfiguration.flag;
        List<AssetConfigView> list = new ArrayList<AssetConfigView>();
        for(Iterator<AssetConfigView> iterator = hardwareManager.getSite().getAssetConfigs().iterator(); iterator.hasNext();)
        {
          AssetConfigView site = iterator.next();
            if(site.getSector(getOwnerId()) == this)
                list.add(site);
            if(i != 0)
                break;
        }

        return list;
    }
    /**
     * Editable only; a null node is rejected with the strings[23] log entry.
     */
    @Override
    public void setNode(NodeConfiguration node)
    {
        if(isEditable())
        {
            if(node != null)
            {
                parentSite = node;
                if(AbstractConfiguration.flag == 0)
                    return;
            }
            log.error(strings[23]);
        }
        else
        {
            throw new UnsupportedOperationException(strings[22]);
        }
    }

    /**
     * Editable instances return the node given to setNode; read-only ones look it up in the site
     * by cellId, via getPriority.
     */
    @Override
    public NodeConfiguration getNode()
    {
        if(isEditable())
            return parentSite;
        else
            return hardwareManager.getSite().getNode(getPriority());
    }
    
    /**
     * Clears the entry list in place, so a list earlier passed to setEntries is emptied for its
     * other holders too.
     */
    @Override
    public void reset()
    {
        if(isEditable())
        {
            parentSite = null;
            sites.clear();
        } else
        {
            throw new UnsupportedOperationException(strings[0]);
        }
    }

    @Override
    public Object duplicate()
    {
        return getParent();
    }
    
    /**
     * Text table used throughout the class for exception and log messages, XML tag names and
     * keyForCode results.
     */
    private static final String strings[];

    // String constants are stored XOR-encoded
    static
    {
        KEY_14 = decode("");
        KEY_7 = decode("");
        KEY_8 = decode("");
        KEY_4 = decode("");
        KEY_3 = decode("");
        KEY_18 = decode("");
        KEY_1 = decode("");
        KEY_13 = decode("");
        KEY_10 = decode("");
        KEY_5 = decode("");
        KEY_17 = decode("");
        KEY_2 = decode("");
        KEY_19 = decode("");
        KEY_9 = decode("");
        KEY_11 = decode("");
        KEY_6 = decode("");
        KEY_16 = decode("");
        KEY_12 = decode("");
        KEY_15 = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
        };
    }

    /**
     * Each character is XORed with a key chosen by its position modulo 5 (116, 58, 5, 98, 117).
     * For example, position 7 gives 7 % 5 = 2 and key 5. Applying the same keys twice restores the
     * input, and interning makes equal results share one String.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 116;
                break;
            case 1:
                key = 58;
                break;
            case 2:
                key = 5;
                break;
            case 3:
                key = 98;
                break;
            default:
                key = 117;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
   
}
