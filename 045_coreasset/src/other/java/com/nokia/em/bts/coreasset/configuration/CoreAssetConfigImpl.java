/*
 * Holds one BTS configuration (mode, offset, power, label, capacity, bandwidth, level3, enabled
 * and selected ids) and serialises it to a DOM node. Instances come in two kinds, told apart by
 * isWritable(). Writable ones are editable copies that keep their own cells list and carrier.
 * Non-writable ones read cells and carrier from ConfigAttribute.getSite(), and only they can be
 * copied, activated or deactivated. copyConfig builds a writable copy, and applyTo writes a copy's
 * values back into this object.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *  BTS configuration with its cells and carrier
 */
public class CoreAssetConfigImpl extends BaseConfiguration implements CoreAssetConfig 
{
    /**
     * Written to XML as text through keyFor, as are bandwidth and level3.
     */
    private int capacity;

    private int bandwidth;

    /**
     * Ids added with addSelectedId
     */
    private List<Integer> selectedIds;

    /**
     * Ids checked by isEnabled
     */
    private List<Integer> enabledIds;

    /**
     * Also used as the key when a non-writable instance looks up its carrier from the site.
     */
    private int offset;

    private int power;

    /**
     * Label
     */
    private String label;
    
    private int level3;

    /**
     * List of cells
     */
    private List<Cell> cells;

    /**
     * Carrier
     */
    private Carrier carrier;

    /**
     * Package-visible so that ActivateTask and DeactivateTask log through it.
     */
    Logger log4 = Logger.getLogger(getClass());

    /**
     * Encoded texts, decoded once when the class is loaded
     */
    private static final String[] STRINGS = new String[37];

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Runs once at class load, so every STRINGS entry is ready before any constructor or
        // keyFor call.
        for (int i = 0; i < encoded.length; i++)
            STRINGS[i] = decode(encoded[i]);
    }

    /**
     * XORs every char with a repeating five-value key
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal texts share one String instance.
        return new String(chars).intern();
    }

    public CoreAssetConfigImpl(ConfigOwner owner, int mode, int offset, int power, String label, int capacity, int bandwidth, int level3)
    {

        super(owner, mode, 14);
        this.offset = offset;
        this.power = power;
        this.label = label;
        this.capacity = capacity;
        this.bandwidth = bandwidth;
        this.level3 = level3;
        // 20 and 10 are only initial capacities; both lists grow as needed.
        this.enabledIds = new ArrayList(20);
        this.selectedIds = new ArrayList(10);
    }

    public CoreAssetConfigImpl(ConfigOwner owner)
    {
        // Every numeric value starts at -1. For example, keyFor(-1) falls to the default case, so
        // an unset bandwidth serialises as STRINGS[31].
        this(owner, -1, -1, -1, STRINGS[4], -1, -1, -1);
    }

    /**
     * This and the copy constructor are the only constructors that create the cells list and call
     * setWritable(true); the cell-editing methods touch cells only when isWritable() is true.
     */
    public CoreAssetConfigImpl(String label, int power)
    {
        this((ConfigOwner) null);
        this.log4 = Logger.getLogger(getClass());
        setLabel(label);
        setPower(power);
        this.cells = new ArrayList<Cell>();
        setWritable(true);
    }

    /**
     * Copies only the scalar values; the new object gets its own empty id lists, an empty cells
     * list, no carrier and no owner.
     */
    private CoreAssetConfigImpl(CoreAssetConfig config)
    {
        this(null, config.getMode(), config.getOffset(), config.getPower(), config.getLabel(), 
        		config.getCapacity(), config.getBandwidth(), config.getLevel3());
        setWritable(true);
        this.cells = new ArrayList<Cell>();
    }

    /**
     * Only a non-writable instance can be copied, so a copy cannot itself be copied; getValue goes
     * through here too.
     */
    @Override
    public CoreAssetConfig copyConfig()
    {
    	try {
	        if(isWritable())
	            throw new UnsupportedOperationException(STRINGS[23]);
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
        return new CoreAssetConfigImpl(this);
    }

    /**
     * Builds one element with children for mode, offset, power and label as values and for
     * bandwidth, capacity and level3 as keyFor texts. A nested element then receives one empty
     * child for each of ids 45 and 44 that isEnabled reports.
     */
    @Override
    protected final Node createNode(Document document)
    {
        Element element = document.createElement(STRINGS[7]);
        element.appendChild(createChild(document, STRINGS[12], Integer.valueOf(getMode())));
        element.appendChild(createChild(document, STRINGS[11], Integer.valueOf(getOffset())));
        element.appendChild(createChild(document, STRINGS[9], Integer.valueOf(getPower())));
        element.appendChild(createChild(document, STRINGS[10], getLabel()));
        element.appendChild(createChild(document, STRINGS[6], keyFor(bandwidth)));
        element.appendChild(createChild(document, STRINGS[8], keyFor(capacity)));
        element.appendChild(createChild(document, STRINGS[15], keyFor(level3)));        
        Element element1 = document.createElement(STRINGS[5]);
        try {
	        if(isEnabled(45))
	            element1.appendChild(document.createElement(STRINGS[14]));
        } catch (UnsupportedOperationException a){
        	throw a;
        }
        try {
	        if(isEnabled(44))
	            element1.appendChild(document.createElement(STRINGS[13]));
        } catch (UnsupportedOperationException a){
        	throw a;
        }
        element.appendChild(element1);
        return element;
    }

    /**
     * Maps the listed codes to fixed texts; any other value, including -1, gives STRINGS[31].
     */
    protected static final String keyFor(int i)
    {
        try {
	        switch(i)
	        {
	            case 27: 
	                return STRINGS[34];
	            case 28:
	                return STRINGS[33];
	            case 44: 
	                return STRINGS[32];
	            case 45:
	                return STRINGS[30];
	            case 52:
	                return STRINGS[35];
	            case 53: 
	                return STRINGS[29];
	            case 54: 
	                return STRINGS[25]; 
	            case 55: 
	                return STRINGS[26];
	            case 57: 
	                return STRINGS[28];
	            case 58: 
	                return STRINGS[36];
	            case 62:
	                return STRINGS[27];
	            default:
	                return STRINGS[31];	           
	        }
        } catch (UnsupportedOperationException a){
        	throw a;
        }
    }

    protected final void setCapacity(int i)
    {
        capacity = i;
    }

    protected final void setBandwidth(int i)
    {
        bandwidth = i;
    }

    protected final void addEnabledId(int i)
    {
        enabledIds.add(i);
    }

    protected final void setPower(int i)
    {
        power = i;
    }

    protected final void setOffset(int i)
    {
        offset = i;
    }
    
    protected final void setLevel3(int i)
    {
        level3 = i;
    }

    /**
     * Keeps selectedIds free of duplicates: adding 5 twice leaves a single entry.
     */
    protected final void addSelectedId(int i)
    {
    	try {
	        Integer integer = Integer.valueOf(i);
	        if(!selectedIds.contains(integer))
	            selectedIds.add(integer);
    	} catch(UnsupportedOperationException a ){
    		throw a;
    	}
    }

    protected final void removeSelectedId(int i)
    {
        // Integer.valueOf selects List.remove(Object), so this removes the value i, not the
        // element at position i.
        selectedIds.remove(Integer.valueOf(i));
    }

    /**
     * Takes the values of another CoreAssetConfigImpl, typically a writable copy, into this
     * object. The label and selectedIds are left as they are. Setters run in order, so an
     * exception part way leaves the earlier values applied and is only logged. Any other visitor,
     * including null, is logged and ignored.
     */
    @Override
    protected final void applyTo(ConfigVisitor configvisitor)
    {
{
            if((configvisitor instanceof CoreAssetConfigImpl) && configvisitor != null)
                {
                    try
                    {
                        CoreAssetConfigImpl CoreAssetConfigImpl = (CoreAssetConfigImpl) configvisitor;
                        setBandwidth(CoreAssetConfigImpl.getBandwidth());
                        setCapacity(CoreAssetConfigImpl.getCapacity());
                        setPower(CoreAssetConfigImpl.getPower());
                        setOffset(CoreAssetConfigImpl.getOffset());
                        // The list is assigned, not copied: afterwards both objects refer to the
                        // same enabledIds list, so a later addEnabledId on either shows in both.
                        enabledIds = CoreAssetConfigImpl.enabledIds;
                        setLevel3(CoreAssetConfigImpl.getLevel3());
                        replaceParams(CoreAssetConfigImpl.copyParams());
                    }
                    catch (Exception exception)
                    {
                        log4.error(exception);
                    }
                    
                } else {
            		log4.error(STRINGS[22] + configvisitor);
            }
        }
    }

    @Override
    public final List<Integer> getSelectedIds()
    {
        // Returns the live list, so changes made by a caller alter this configuration.
        return selectedIds;
    }

    @Override
    public final int getPower()
    {
        return power;
    }

    @Override
    public final int getCapacity()
    {
        return capacity;
    }

    @Override
    public final int getBandwidth()
    {
        return bandwidth;
    }

    @Override
    public final int getOffset()
    {
        return offset;
    }
    
    @Override
    public final int getLevel3()
    {
    	return level3;
    }

    @Override
    public void activate(ConfigListener configlistener)
    {
    	try {
	        // Writable copies cannot be activated; the work is handed to an ActivateTask that
	        // reports to the listener.
	        if(isWritable())
	            throw new UnsupportedOperationException(STRINGS[3]);
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
        (new ActivateTask(this, configlistener)).start();
    }

    @Override
    public void deactivate(ConfigListener configlistener)
    {
    	try {
	        if(isWritable())
	            throw new UnsupportedOperationException(STRINGS[2]);
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
        (new DeactivateTask(this, configlistener)).start();
    }

    @Override
    public final boolean isEnabled(int i)
    {
        // The int is boxed, so the list is searched by value.
        return enabledIds.contains(i);
    }

    @Override
    public final void setLabel(String s)
    {
        label = s;
    }

    @Override
    public final String getLabel()
    {
        return label;
    }

    @Override
    public Object getValue()
    {
        return copyConfig();
    }
    
    /**
    * returns the cell if it belongs to this configuration, else null
    */
    @Override
    public Cell getCell(int i) {
    	// A cell counts as belonging here only if its configuration for this mode is this very
    	// object (identity, not equals).
    	Cell cell = ConfigAttribute.getSite().getCell(i);
    	try {
		final int m = getMode();
		    if(cell.getConfig(m) == this)
		    	return cell;
		    return null;
		} catch (UnsupportedOperationException a){
			throw a;
		}
    }

    /**
    * returns the cells that belong to this configuration
    */
    @Override
    public List<Cell> getCells() {
        // Builds a new list on each call from all site cells, using the same identity test as
        // getCell; it is empty when none match.
        List<Cell> linkedlist = new ArrayList<Cell>();
        for(Cell cell : ConfigAttribute.getSite().getCells())
        	try {
		    	if(cell.getConfig(getMode()) == this)
		    		linkedlist.add(cell);
        	} catch (UnsupportedOperationException a){
        		throw a;
        	}
        return linkedlist;
    }

    /**
    * add the cell
    */
    @Override
    public void addCell(Cell cell) {
    	try {
	        if(isWritable()) {
		    	// A null cell is logged and not added.
		    	if(cell!=null)
		    		cells.add(cell);
		    	else
		    		log4.error(STRINGS[16]);
	        } else
	            throw new UnsupportedOperationException(STRINGS[17]);
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
    }

    /**
    * removes the cell
    */
    @Override
    public void removeCell(Cell cell) {
    	try {
	        if(isWritable()) {
	        	this.cells.remove(cell);
	        } else
	        	throw new UnsupportedOperationException(STRINGS[0]);
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
    }

    /**
    * removes the cell by index
    */
    @Override
    public void removeCellAt(int index) {
    	try {
	        if(isWritable()) {
		        // The index is resolved through getCell against the site, not used as a position
		        // in the local cells list.
		        removeCell(getCell(index));
	        } else
	        	throw new UnsupportedOperationException(STRINGS[1]);
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
    }

    /**
    * sets the cells
    */
    @Override
    public void setCells(List<Cell> configs) {
    	try {
	        // Stores the caller's list itself, so later changes by the caller are seen here; null
	        // is logged and ignored.
	        if(isWritable())
	        	if(configs!=null)
	        		this.cells = configs;
	        	else
	        		log4.error(STRINGS[18]);
	        else
	            throw new UnsupportedOperationException(STRINGS[19]);
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
    }

    /**
    * sets the carrier
    */
    @Override
    public void setCarrier(Carrier capEnt) {
    	try {
	        if(isWritable())
	        	if(capEnt!=null)
	        		this.carrier = capEnt;
	        	else
	        		log4.error(STRINGS[20]);
	        else
	            throw new UnsupportedOperationException(STRINGS[21]);
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
    }

    /**
    * returns the carrier
    */
    @Override
    public Carrier getCarrier() {
    	Carrier capEnt = null;
    	try {
	        // Non-writable instances read the carrier from the site by offset; writable ones
	        // return the locally set carrier, which is null until setCarrier is called.
	        if(!isWritable())
	        	capEnt = ConfigAttribute.getSite().getCarrier(getOffset());
	        else
	        	capEnt = this.carrier;
	        return capEnt;
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
    }

    /**
    * removes the carrier and the cells
    */
    @Override
    public void clearCells() {
    	try {
	        // Clears both the carrier and the cells list, so a writable copy can be refilled from
	        // scratch.
	        if(isWritable()) {
	        	this.carrier = null;
	            this.cells.clear();
	        } else
	            throw new UnsupportedOperationException(STRINGS[24]);
    	} catch (UnsupportedOperationException a){
    		throw a;
    	}
    }
}
