/*
 * Holds one level's core asset settings: cell count, cell id, name, three coded values, and
 * feature and disabled-feature lists. It can serialise them to XML and relate them to the site's
 * cells through Topology. An instance is used in one of two ways. A non-writable instance can
 * start activation or deactivation tasks and be copied. A writable instance can edit its cells and
 * site config. All strings come from a table built once in the static block. Calling a method that
 * belongs to the other use throws UnsupportedOperationException.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration extends AbstractConfiguration implements ConfigView
{
    protected static final String CONST_K;
    protected static final String CONST_L;
    protected static final String CONST_M;
    protected static final String CONST_N;
    protected static final String CONST_O;
    protected static final String CONST_P;
    protected static final String CONST_Q;
    protected static final String CONST_R;
    protected static final String CONST_S;
    protected static final String CONST_T;
    protected static final String CONST_U;
    protected static final String CONST_V;
    protected static final String CONST_W;
    protected static final String CONST_X;
    protected static final String CONST_Y;
    protected static final String CONST_Z;
    protected static final String CONST_AA;
    protected static final String CONST_AB;
    protected static final String CONST_AC;
    private int cellCount;
    private int cellId;
    private String name;
    /**
     * Repeats are allowed here; addDisabledFeature, in contrast, keeps its list free of
     * duplicates.
     */
    private List<Integer> features;
    private int type;
    private int mode2;
    private List<Integer> disabledFeatures;
    private int level2;
    
    Logger log = Logger.getLogger(this.getClass());
    /**
     * Only the private copy constructor and the name-and-cell-id constructor set this list, and
     * both also mark the instance writable.
     */
    private List<Cell> cells;
    private CellConfig siteConfig;
    /**
     * Holds the 37 entries that follow the 19 named constants in the decoded array. It supplies
     * element names, type names and messages.
     */
    private static final String[] lookupTable;
    
    static 
    {
        // Literals are stored XOR-ed with a repeating five-value key
        final int[] key = { 122, 24, 99, 42, 105 };
        final String[] encoded = 
        {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        final String[] values = new String[encoded.length];
        // Each character at position j is XOR-ed with key[j % 5], so positions 0, 5, 10 and so on
        // all use 122.
        for (int index = 0; index < encoded.length; index++)
        {
            final char[] chars = encoded[index].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            values[index] = new String(chars).intern();
        }
        CONST_M = values[0];
        CONST_O = values[1];
        CONST_W = values[2];
        CONST_Y = values[3];
        CONST_AB = values[4];
        CONST_S = values[5];
        CONST_L = values[6];
        CONST_AA = values[7];
        CONST_K = values[8];
        CONST_AC = values[9];
        CONST_Z = values[10];
        CONST_U = values[11];
        CONST_Q = values[12];
        CONST_R = values[13];
        CONST_P = values[14];
        CONST_V = values[15];
        CONST_T = values[16];
        CONST_X = values[17];
        CONST_N = values[18];
        final String[] table = new String[37];
        // The decoded array has 56 entries. The first 19 go to the named constants and indexes 19
        // to 55 become lookupTable[0] to lookupTable[36].
        System.arraycopy(values, 19, table, 0, 37);
        lookupTable = table;
    }
    
    public CoreAssetConfiguration(ConfigContext config) 
    {
        // Every numeric field starts at -1, so typeName maps the unset coded values to its default
        // entry.
        this(config, -1, -1, -1, lookupTable[3], -1, -1, -1);
    }
    
    public CoreAssetConfiguration(final ConfigContext btsConnection, final int level, final int cellCount, final int cellId, final String name, final int type, final int mode2, final int level2) 
    {
        super(btsConnection, level, 14);
        this.cellCount = cellCount;
        this.cellId = cellId;
        this.name = name;
        this.type = type;
        this.mode2 = mode2;
        this.level2 = level2;
        // Each instance gets its own empty lists, so a copy made through the private constructor
        // starts with no features.
        this.features = new ArrayList<Integer>(20);
        this.disabledFeatures = new ArrayList<Integer>(10);
    }
    
    private CoreAssetConfiguration(final ConfigView configView) 
    {
        // The copy has no connection and takes its scalar values from the view, but not its
        // feature lists or cells.
        this(null, configView.getLevel(), configView.getCellCount(), configView.getCellId(), configView.getName(), configView.getType(), configView.getMode2(), configView.getLevel2());
        this.setWritable(true);
        this.cells = new ArrayList<Cell>();
    }
    
    public CoreAssetConfiguration(String name, int cellIdNum) 
    {
    	// The delegated constructor sets the name from the table, and setName below replaces it.
    	this((ConfigContext)null);
    	log = Logger.getLogger(this.getClass());
    	setName(name);
    	setCellId(cellIdNum);
    	this.cells = new ArrayList<Cell>();
        setWritable(true);
	}

	@Override
    protected final Node createNode(final Document document) 
    {
        // Children are appended in a fixed order: level, cell count, cell id, name, then mode2,
        // type and level2 as names.
        final Element element = document.createElement(lookupTable[7]);
        element.appendChild(this.appendElement(document, lookupTable[9], this.getLevel()));
        element.appendChild(this.appendElement(document, lookupTable[17], this.getCellCount()));
        element.appendChild(this.appendElement(document, lookupTable[15], this.getCellId()));
        element.appendChild(this.appendElement(document, lookupTable[11], this.getName()));
        element.appendChild(this.appendElement(document, lookupTable[12], typeName(this.mode2)));
        element.appendChild(this.appendElement(document, lookupTable[10], typeName(this.type)));
        element.appendChild(this.appendElement(document, lookupTable[14], typeName(this.level2)));
        // This nested element is always appended; it contains up to two empty markers, one for
        // feature 45 and one for feature 44.
        final Element element2 = document.createElement(lookupTable[13]);
        if (this.hasFeature(45)) 
        {
            element2.appendChild(document.createElement(lookupTable[16]));
        }
        if (this.hasFeature(44)) 
        {
            element2.appendChild(document.createElement(lookupTable[8]));
        }
        element.appendChild(element2);
        return element;
    }
    
    /**
     * Maps 11 known codes to table entries 21 to 32; any other code, including the unset -1, maps
     * to lookupTable[28]. For example, typeName(44) gives lookupTable[25].
     */
    protected static final String typeName(final int n) 
    {
        switch (n) 
        {
        case 44: 
            return lookupTable[25];
        case 45: 
            return lookupTable[29];
        case 53: 
            return lookupTable[26];
        case 52: 
            return lookupTable[23];
        case 54: 
            return lookupTable[22];
        case 27: 
            return lookupTable[27];
        case 28: 
            return lookupTable[21];
        case 58: 
            return lookupTable[30];
        case 55: 
            return lookupTable[32];
        case 57: 
            return lookupTable[24];
        case 62: 
            return lookupTable[31];
        default: 
            return lookupTable[28];
        }
    }
    
    protected final void setType(final int type) 
    {
        this.type = type;
    }
    
    protected final void setMode2(final int mode2) 
    {
        this.mode2 = mode2;
    }
    
    protected final void addFeature(final int n) 
    {
        this.features.add(n);
    }
    
    protected final void setCellId(final int cellId) 
    {
        this.cellId = cellId;
    }
    
    protected final void setCellCount(final int cellCount) 
    {
        this.cellCount = cellCount;
    }
    
    protected final void setLevel2(final int level2) 
    {
        this.level2 = level2;
    }
    
    protected final void addDisabledFeature(final int n) 
    {
        // The int is boxed once so that contains and add compare the same Integer value.
        final Integer value = n;
        if (!this.disabledFeatures.contains(value)) 
        {
            this.disabledFeatures.add(value);
        }
    }
    
    protected final void removeDisabledFeature(final int n) 
    {
        // Integer.valueOf selects List.remove(Object), which removes the value n; an int argument
        // would remove by index instead.
        this.disabledFeatures.remove(Integer.valueOf(n));
    }
    
    @Override
    protected final void updateFrom(final ConfigData configData) 
    {
        // instanceof is already false for null, so a null argument is also logged and ignored.
        if (!(configData instanceof CoreAssetConfiguration) || configData == null) 
        {
        	log.error(lookupTable[20] + configData);
            return;
        }
        try 
        {
            final CoreAssetConfiguration coreAssetConfiguration = (CoreAssetConfiguration)configData;
            this.setType(coreAssetConfiguration.getType());
            this.setMode2(coreAssetConfiguration.getMode2());
            this.setCellId(coreAssetConfiguration.getCellId());
            this.setCellCount(coreAssetConfiguration.getCellCount());
            // The list reference is shared, not duplicated, so later feature changes on either
            // object affect both. The name and disabled features are left unchanged.
            this.features = coreAssetConfiguration.features;
            this.level2 = coreAssetConfiguration.getLevel2();
            this.replaceValues(coreAssetConfiguration.copyValues());
        }
        catch (Exception e) 
        {
        	log.error(e);
        }
    }
    
    @Override
    public final void setName(final String name) 
    {
        this.name = name;
    }
    
    @Override
    public final int getCellCount() 
    {
        return this.cellCount;
    }
    
    @Override
    public final List<Integer> getDisabledFeatures() 
    {
        return this.disabledFeatures;
    }
    
    @Override
    public final int getCellId() 
    {
        return this.cellId;
    }
    
    @Override
    public final String getName() 
    {
        return this.name;
    }
    
    @Override
    public void activate(final ScenarioListener scenarioListener) 
    {
        // Only non-writable instances may start a task; the task reads the connection and level
        // from this object.
        if (this.isWritable()) 
        {
            throw new UnsupportedOperationException(lookupTable[2]);
        }
        new ActivateTask(this, scenarioListener).start();
    }
    
    @Override
    public void deactivate(final ScenarioListener scenarioListener) 
    {
        if (this.isWritable()) 
        {
            throw new UnsupportedOperationException(lookupTable[34]);
        }
        new DeactivateTask(this, scenarioListener).start();
    }
    
    @Override
    public final boolean hasFeature(final int n) 
    {
        // contains receives a boxed Integer, so this tests value equality and not a list index.
        return this.features.contains(n);
    }
    
    @Override
    public final int getMode2() 
    {
        return this.mode2;
    }
    
    @Override
    public final int getType() 
    {
        return this.type;
    }
    
    @Override
    public final int getLevel2() 
    {
        return this.level2;
    }
    
    @Override
    public ConfigView copy() 
    {
        // Writable instances cannot be copied, so a copy of a copy is never made through this
        // path.
        if (this.isWritable()) 
        {
            throw new UnsupportedOperationException(lookupTable[33]);
        }
        return new CoreAssetConfiguration(this);
    }
    
    @Override
    public void setCells(final List<Cell> cells) 
    {
        // setCells, addCell, removeCell, unlinkCell, setSiteConfig and clear3 all require a
        // writable instance.
        if (!this.isWritable()) 
        {
            throw new UnsupportedOperationException(lookupTable[36]);
        }
        // A null list is logged and the current list is kept.
        if (cells != null) 
        {
            this.cells = cells;
            return;
        }
        log.error(lookupTable[35]);
    }
    
    @Override
    public void addCell(final Cell cell) 
    {
        if (!this.isWritable()) 
        {
            throw new UnsupportedOperationException(lookupTable[4]);
        }
        if (cell != null) 
        {
            this.cells.add(cell);
            return;
        }
        log.error(lookupTable[5]);
    }
    
    @Override
    public void removeCell(final Cell cell) 
    {
        if (!this.isWritable()) 
        {
            throw new UnsupportedOperationException(lookupTable[1]);
        }
        this.cells.remove(cell);
    }
    
    @Override
    public void unlinkCell(int cellId) 
    {
        if (!this.isWritable()) 
        {
            throw new UnsupportedOperationException(lookupTable[0]);
        }
        // If findCell returns null, removeCell receives null.
        this.removeCell(this.findCell(cellId));
    }
    
    @Override
    public Cell findCell(final int cellId) 
    {
        // The cell counts as linked only when its configuration at this level is this exact
        // object, compared by reference.
        final Cell c = Topology.getSite().getCell(cellId);
        if (c.getConfiguration(this.getLevel()) == this) 
        {
            return c;
        }
        return null;
    }
    
    @Override
    public List<Cell> findCells() 
    {
        // Scans every site cell with the same reference test as findCell and returns a new list
        // each time.
        final ArrayList<Cell> list = new ArrayList<Cell>();
        final Iterator<Cell> iterator = Topology.getSite().getCells().iterator();
        while (iterator.hasNext()) 
        {
            final Cell next = iterator.next();
            if (next.getConfiguration(this.getLevel()) == this) 
            {
                list.add(next);
            }
        }
        return list;
    }
    
    @Override
    public void setSiteConfig(final CellConfig siteConfig) 
    {
        if (!this.isWritable()) 
        {
            throw new UnsupportedOperationException(lookupTable[18]);
        }
        if (siteConfig != null) 
        {
            this.siteConfig = siteConfig;
            return;
        }
        log.error(lookupTable[19]);
    }
    
    @Override
    public CellConfig getSiteConfig() 
    {
        // A non-writable instance asks the site for the CellConfig keyed by its cellCount value; a
        // writable one returns its local value, which stays null until setSiteConfig is called.
        if (!this.isWritable()) 
        {
            return Topology.getSite().getCellConfig(this.getCellCount());
        }
        return this.siteConfig;
    }
    
    @Override
    public void clear3() 
    {
        if (!this.isWritable()) 
        {
            throw new UnsupportedOperationException(lookupTable[6]);
        }
        this.siteConfig = null;
        this.cells.clear();
    }
    
    @Override
    public Object getData() 
    {
        // Returns a writable copy, so it throws for a writable instance just as copy does.
        return this.copy();
    }
}
