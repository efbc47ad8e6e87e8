/*
 * Holds one relation record: its type, subtype, state, mode, label, count, level and an indices
 * array, plus lists of node and cell ids. The ids are resolved to parameter and unit objects
 * through a site at call time. isEditable() splits the behaviour. Objects built by copy() or the
 * int constructor are set editable: they keep their own nodes, cells and site, and only they
 * accept add, remove and save calls. Non-editable objects read through SettingsElement.getSite()
 * and may start ActivateTask or DeactivateTask, which use this object's btsConnection, log and
 * waitForHwReady. toNode writes the scalar attributes and indices as an XML element.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements core asset configuration.
 *
 */
public class CoreAssetConfiguration extends AbstractConfiguration implements ConfigurationRelation
{
	/**
	 * Related node and cell ids; readers lock on the list object itself while iterating or copying
	 * it.
	 */
	private List<Integer> nodeIds;
	private List<Integer> cellIds;
	private int stateCode;
	private int typeCode;
	private int subtype;
	private int mode;
	private String label;
	private int level;
	private int count;
	private int[] indices;
	private ConfigurableElement owner;
	Logger log;
	
	
    /**
     * Child lists for editable objects. Only the copy constructor and the int constructor create
     * them; otherwise they stay null, which clearChildren checks.
     */
    private List<ConfigurationParameter> nodes;
    private List<UnitConfiguration> cells;
    private Site site;
	private int id;
	
	private static final String[] strings;
	
	protected static final String keyAlpha;
	protected static final String keyBeta;
	protected static final String keyGamma;
	protected static final String keyDelta;
	protected static final String keyEpsilon;
	protected static final String keyZeta;
	protected static final String keyEta;
	protected static final String keyTheta;
	protected static final String keyIota;
	protected static final String keyKappa;
	protected static final String keyLambda;
	protected static final String keyMu;
	protected static final String keyNu;
	protected static final String keyXi;
	protected static final String keyOmicron;
	protected static final String keyPi;
	protected static final String keyRho;
	protected static final String keySigma;
	protected static final String keyTau;
	protected static final String keyUpsilon;
	protected static final String keyPhi;
	static {
		keyAlpha = decode("");
		keyIota = decode("");
		keyUpsilon = decode("");
		keySigma = decode("");
		keyMu = decode("");
		keyPhi = decode("");
		keyZeta = decode("");
		keyEpsilon = decode("");
		keyNu = decode("");
		keyEta = decode("");
		keyLambda = decode("");
		keyDelta = decode("");
		keyXi = decode("");
		keyTheta = decode("");
		keyRho = decode("");
		keyPi = decode("");
		keyGamma = decode("");
		keyOmicron = decode("");
		keyKappa = decode("");
		keyBeta = decode("");
		keyTau = decode("");
		
		String[] array = new String[48];
		array[0] = decode("");
		array[1] = decode("");
		array[2] = decode("");
		array[3] = decode("");
		array[4] = decode("");
		array[5] = decode("");
		array[6] = decode("");
		array[7] = decode("");
		array[8] = decode("");
		array[9] = decode("");
		array[10] = decode("");
		array[11] = decode("");
		array[12] = decode("");
		array[13] = decode("");
		array[14] = decode("");
		array[15] = decode("");
		array[16] = decode("");
		array[17] = decode("");
		array[18] = decode("");
		array[19] = decode("");
		array[20] = decode("");
		array[21] = decode("");
		array[22] = decode("");
		array[23] = decode("");
		array[24] = decode("");
		array[25] = decode("");
		array[26] = decode("");
		array[27] = decode("");
		array[28] = decode("");
		array[29] = decode("");
		array[30] = decode("");
		array[31] = decode("");
		array[32] = decode("");
		array[33] = decode("");
		array[34] = decode("");
		array[35] = decode("");
		array[36] = decode("");
		array[37] = decode("");
		array[38] = decode("");
		array[39] = decode("");
		array[40] = decode("");
		array[41] = decode("");
		array[42] = decode("");
		array[43] = decode("");
		array[44] = decode("");
		array[45] = decode("");
		array[46] = decode("");
		array[47] = decode("");
		strings = array;
	}

	/**
	 * XORs the characters with a repeating five-value key; the first
	 * character is always processed.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 25;
				break;
			case 1:
				key = 32;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 56;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
    
    public CoreAssetConfiguration(ConfigurationOwner owner)
    {
        // Every numeric attribute starts at -1 and the label at strings[44]; id -1 also goes to
        // the superclass.
        this(owner, -1, -1, -1, -1, strings[44], -1, -1);
    }    
    
    public CoreAssetConfiguration(
    		ConfigurationOwner owner,
        	int id, 
        	int typeCode, 
        	int stateCode,
        	int mode,
        	String label, 
        	int count, 
        	int level)
    {
    	super(owner, id, 5);
        
        setStatus(-1);
        setSubtype(-1);
        this.id = id;
        log = Logger.getLogger(this.getClass());
        this.typeCode = typeCode;
        this.stateCode = stateCode;
        this.mode = mode;
        nodeIds = new Vector<Integer>();
        cellIds = new Vector<Integer>();
        this.label = label;
        this.count = count;
        this.level = level;
        // An empty array rather than null lets toNode loop over indices with no check.
        indices = new int[0];
    }    


    /**
     * Builds an editable object from src's scalar attributes with fresh, empty node and cell id
     * lists and empty child lists; only the attributes are copied, not the relations.
     */
    private CoreAssetConfiguration(ConfigurationRelation src)
    {
    	this(
        		(ConfigurationOwner)null,
            	src.getId(), 
            	src.getTypeCode(), 
            	src.getStateCode(),
            	src.getMode(),
            	src.getLabel(), 
            	src.getCount(), 
            	src.getLevel());	

        // The array is stored by reference; when called from copy(), source and copy share the
        // same indices array.
        this.setIndices(src.getIndices());
        setOwner(src.getOwner());
        // This second label write replaces the getLabel() value given to the chained constructor
        // with getValues().
        this.setLabel(src.getValues());
        this.setSubtype(src.getSubtype());
        nodes = new ArrayList<ConfigurationParameter>();
        cells = new ArrayList<UnitConfiguration>();
        this.setEditable(true);
    }
    
    /**
     * Chains through the owner constructor, so the superclass receives id -1 and only this class's
     * id field takes the given value.
     */
    public CoreAssetConfiguration(int id){
    	this((ConfigurationOwner)null);
    	this.id = id;
    	this.nodes = new ArrayList<ConfigurationParameter>();
        this.cells = new ArrayList<UnitConfiguration>();
    	this.setEditable(true);
    }

	@Override
	protected final Node toNode(Document document)
	{
		// Child elements follow a fixed order. The type, subtype, state and mode codes are written
		// as names from typeName, so a default object writes strings[36] for all four.
		Element root = document.createElement(strings[17]);
        root.appendChild(buildElement(document, strings[25], getId()));
        root.appendChild(buildElement(document, strings[23], typeName(typeCode)));
        root.appendChild(buildElement(document, strings[22], typeName(subtype)));
        root.appendChild(buildElement(document, strings[19], typeName(stateCode)));
        root.appendChild(buildElement(document, strings[16], typeName(mode)));
        root.appendChild(buildElement(document, strings[18], getLabel()));
        root.appendChild(buildElement(document, strings[24], getCount()));
        root.appendChild(buildElement(document, strings[21], getLevel()));
        
        // The indices container is always appended. It holds one child per array element in array
        // order and stays empty for a zero-length array.
        Element indicesElement = document.createElement(strings[20]);
        root.appendChild(indicesElement);
        for (int i = 0; i < indices.length; i++) {
            Element index = document.createElement(strings[15]);
            indicesElement.appendChild(index);
            index.appendChild(document.createTextNode(Integer.toString(indices[i])));
        }

        return root;
	}
	
	protected final void setOwner(ConfigurableElement owner)
	{
		this.owner = owner;
	}
	
	protected final static String typeName(int type)
    {
        // Twelve codes have their own name; every other value, including the -1 default, falls to
        // strings[36].
        switch (type)
        {
        case 62:
        	return strings[40];
        case 58:
        	return strings[42];
        case 57:
        	return strings[41];
        case 54:
        	return strings[31];
        case 53:
        	return strings[39];
        case 52:
        	return strings[34];
        case 48:
        	return strings[30];
        case 47:
        	return strings[37];
        case 55:
        	return strings[33];
        case 46:
        	return strings[32];
        case 28:
        	return strings[38];
		case 27:
        	return strings[35];
        default:
        	return strings[36];
        }
    }
	
	protected final void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	protected final void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	protected final void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	protected final void setMode(int mode) {
		this.mode = mode;
	}


	protected final void setNodeIds(List<Integer> nodeIds) {
		this.nodeIds = nodeIds;
	}
	
	protected final void setLabel(String label) {
		this.label = label;
	}

	protected final void setCount(int count) {
		this.count = count;
	}

	protected final void setId(int id) {
		this.id = id;
	}
	
	protected final void setLevel(int level) {
		this.level = level;
	}


	protected final void setIndices(int[] indices) {
		this.indices = indices;
	}


	@Override
	public final ConfigurableElement getOwner()
	{
		return this.owner;
	}
	
	
	@Override
	public final int getTypeCode()
	{
		return typeCode;
	}

	@Override
	public final int getStateCode()
	{
		return stateCode;
	}
	
	@Override
	public final int getSubtype() 
	{
		return subtype;
	}	
	
	@Override
	public final int getMode()
    {
        return mode;
    }

	
	/**
	 * Adds only when absent by Integer equality, so calling it twice with 5 leaves a single 5.
	 */
	protected final void addNodeId(int id)
	{
		Integer nodeId = id;
		if (!nodeIds.contains(nodeId))
		{
			nodeIds.add(nodeId);
		}
	}	
	
	protected final void addCellId(int id)
	{
		Integer cellId = id;
		
		if (!cellIds.contains(cellId)) {
			cellIds.add(cellId);
		}
	}
	
	/**
	 * Matches by int value while holding the list lock; a null list is ignored.
	 */
	protected final void removeCellId(int id) {
		if (cellIds != null) {
			synchronized (cellIds) {
				for (int index = 0; index < cellIds.size(); ++index){
					if (Integer.parseInt(cellIds.get(index).toString()) == id){
						cellIds.remove(index);
					}
				}
			}		
		}
	}
	
	protected final void removeNodeId(int id) {
		if (nodeIds != null) {
			synchronized (nodeIds) {
				for (int index = 0; index < nodeIds.size(); ++index){
					if (Integer.parseInt(nodeIds.get(index).toString()) == id){
						nodeIds.remove(index);
					}
				}
			}		
		}
	}
	
	
	@Override
	public void activate(ScenarioThreadListener listener, int priority) {
		if (isEditable()){
			throw new UnsupportedOperationException(strings[28]);
		}
		ActivateTask act = new ActivateTask(this, listener, priority);
		act.start();
	}
	
	@Override
	public void deactivate(ScenarioThreadListener listener, int priority) {
		if (isEditable()){
			throw new UnsupportedOperationException(strings[27]);
		}
		DeactivateTask dtask = new DeactivateTask(this, listener, priority);
		dtask.start();
	}
	
	/**
	 * Blocks until the HW model is ready, polling every 100 ms; an
	 * interruption is logged and waiting continues.
	 */
	void waitForHwReady() {
		log.debug(strings[46]);
		while (true) {
			try {
				// The break runs only after the inner poll sees the model ready. An interrupt
				// skips it, and the outer loop starts polling again.
				while (!SettingsElement.isHWModelReady()) {
					Thread.sleep(100);
				}
				break;
			} catch (InterruptedException ex) {
				log.debug(strings[45], ex);
			}
		}
		log.debug(strings[47]);
	}
	
	/**
	 * Replaces current contents of this object with contents of <code>config</code> object.
	 * 
	 * @param config Configuration object
	 */
	@Override
	protected final void copyFrom(Configuration config)
	{
		// Copies the scalar attributes only; id, owner, node and cell ids and site are left
		// unchanged. If a getter throws, the exception is logged and the fields already set stay
		// set.
		if (config instanceof CoreAssetConfiguration && config != null) {
			try {
				CoreAssetConfiguration source = (CoreAssetConfiguration) config;
				this.setStateCode(source.getStateCode());
				this.setSubtype(source.getSubtype());
				this.setMode(source.getMode());
				this.setTypeCode(source.getTypeCode());
				this.setLabel(source.getLabel());
				this.setCount(source.getCount());
				this.setLevel(source.getLevel());
				this.setIndices(source.getIndices());
				// As in the copy constructor, the label ends up holding getValues().
				this.setLabel(source.getValues());
			} catch (Exception e) {
				log.error(e);					
			}
		} else {
			log.error(strings[3] + config);
		}	
	}

	@Override
	public final List<Integer> getCellIds(){
		// Returns a snapshot taken under the list lock, so later changes to it do not reach this
		// object.
		synchronized (cellIds) { 
			return new ArrayList<Integer>(cellIds);
		}
	}
	
	@Override
	public final List<Integer> getNodeIds(){
		synchronized (nodeIds) {
			return new ArrayList<Integer>(nodeIds);
		}
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final int getLevel() {
		return level;
	}

	@Override
	public final String getLabel() {
		return this.label;
	}

	@Override
	public final int[] getIndices() {
		return indices;
	}

	@Override
	public final Site getSite() {
		// Editable objects return their own field, which is null until setSite and again after
		// clearChildren; others use the global site.
		if (isEditable()){
			return site;
		} else {
			return SettingsElement.getSite();
		}
	}

	@Override
	public final void setSite(Site site) {
		this.site = site;
	}

	@Override
	public final List<ConfigurationParameter> getNodes() {
		
		// Works from nodeIds in both modes. Each id is looked up through the site's
		// TechLogHandler, unresolved ids are skipped, and the result is sorted with
		// NodeComparator.
		List<ConfigurationParameter> parameters = new ArrayList<ConfigurationParameter>(20);
		TechLogHandler tech = getSite().getTechLogHandler();
		synchronized (nodeIds) {
			for (int index = 0; index < nodeIds.size(); ++index) {
				ConfigurationParameter param =  
					tech.findNode(nodeIds.get(index));
				if (param != null) {
					parameters.add(param);
				}
			}
		}

		Collections.sort(parameters, NodeComparator.create());
		return parameters;
	}
	
	@Override
	public ConfigurationRelation copy() {
		// Only non-editable objects can be copied; the copy is editable, so copying it again
		// throws.
		if (isEditable()){
			throw new UnsupportedOperationException(strings[10]);
		}
		return new CoreAssetConfiguration(this);
	}

	@Override
	public void addNode(ConfigurationParameter node) {
		// Appends to the editable list with no duplicate check, unlike addNodeId, then sends
		// update code 10 for the node's identifier.
		if (!isEditable()){
			throw new UnsupportedOperationException(strings[6]);
		}
		nodes.add(node);
		notifyUpdated(node.getIdentifier(), 10);
	}

	@Override
	public void removeNode(ConfigurationParameter node) {
		if (!isEditable()){
			throw new UnsupportedOperationException(strings[26]);
		}
		if (node != null) {
			nodes.remove(node);
			notifyListeners();
		}
	}

	@Override
	public void removeNodeAt(int index) {
		if (!isEditable()){
			throw new UnsupportedOperationException(strings[29]);
		}
		// The argument goes to findNode, which matches it against node ids, not list positions; if
		// nothing matches, removeNode receives null and does nothing.
		removeNode(findNode(index));
	}

	@Override
	public ConfigurationParameter findNode(int id) {
		synchronized (nodeIds) {
			for (int index = 0; index < nodeIds.size(); ++index) {
				// Comparing an Integer with an int unboxes it, so this compares values for any id.
				if (nodeIds.get(index) == id){
					// The node comes from the global site even for an editable object; null is
					// returned when id is not in nodeIds.
					return SettingsElement.getSite().getNode(id);		
				}
			}
		}
		return null;
	}

	@Override
	public ConfigurationParameter findNodeByName(String name) {
		Site site = SettingsElement.getSite();
		synchronized (nodeIds) {
			// Returns the first node, in id list order, whose name equals name.
			for (int index = 0; index < nodeIds.size(); ++index) {
				if (site.getNode(nodeIds.get(index)).getName().equals(name)){
					return SettingsElement.getSite().getNode(nodeIds.get(index));
				}
			}
		}
		return null;
	}

	@Override
	public List<ConfigurationParameter> getActiveNodes() {
		// Editable objects return the live list, so callers' changes alter it directly.
		if (isEditable()) {
			return nodes;
		} else {
			List<ConfigurationParameter> activeNodes = 
				new ArrayList<ConfigurationParameter>();
			
			Site site = SettingsElement.getSite();
			
			synchronized (nodeIds) {
				ConfigurationParameter param;
				int id;
				for (int index = 0; index < nodeIds.size(); index++) {
					id = nodeIds.get(index);
					param = site.getNode(id);
					if (param != null){
						activeNodes.add(param);
					} else {
						// For example, with ids [3, 7] and no node 7 on the site, the result holds
						// only node 3 and one debug line names id 7.
						log.debug(strings[13] + id + strings[14] + getId() + strings[12]);
					}
				}
			}
			return activeNodes;
		}
	}

	@Override
	public void addCell(UnitConfiguration cell) {
		if (!isEditable()){
			throw new UnsupportedOperationException(strings[43]);
		}
		cells.add(cell);
		notifyUpdated(cell.getIdentifier(), 14);
	}

	@Override
	public void removeCell(UnitConfiguration cell) {
		if (!isEditable()){
			throw new UnsupportedOperationException(strings[5]);
		}
		if (cell != null) {
			cells.remove(cell);
			notifyListeners();
		}
	}

	@Override
	public void removeCellAt(int index) {
		if (!isEditable()){
			throw new UnsupportedOperationException(strings[11]);
		}	
		removeCell(findCell(index));
	}

	@Override
	public UnitConfiguration findCell(int id) {
		synchronized (cellIds) {
			for (int index = 0; index < cellIds.size(); ++index) {
				// As in findNode, the cell comes from the global site; null is returned when id is
				// not in cellIds.
				if (cellIds.get(index) == id){
					return SettingsElement.getSite().getCell(id);		
				}
			}
			return null;
		}
	}

	@Override
	public List<UnitConfiguration> getCells() {
		// Editable objects return the live list. Otherwise each id is resolved on the global site,
		// and missing cells are logged and left out.
		if (isEditable()){
			return cells;
		} else {
			List<UnitConfiguration> activeCells = new ArrayList<UnitConfiguration>();
			Site site = SettingsElement.getSite();
			synchronized (cellIds) {
				UnitConfiguration cell;
				int id;
				for (int index = 0; index < cellIds.size(); index++) {
					id = cellIds.get(index);
					cell = site.getCell(id);
					if (cell != null){
						activeCells.add(cell);
					} else {
						log.debug(strings[7] + id + strings[9] + getId() + strings[8]);
					}
				}
			}
			return activeCells;
		}			
	}
	
	@Override
	public void setCountAndSave(int count) {
		// Only editable objects accept the change, and listeners are notified after it.
		if (!isEditable()){
			throw new UnsupportedOperationException(strings[0]);
		}	
		setCount(count);
		notifyListeners();
	}
	
	@Override
	public void clearChildren() {
		// A null nodes list means this object was never editable, so nothing is done. Otherwise
		// each node and cell drops its relation to this object, both lists are emptied and the
		// site is cleared. The id lists stay as they are.
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); ++i) {
				nodes.get(i).removeRelation(this);
			}
			nodes.clear();
			for (int i = 0; i < cells.size(); ++i) {
				cells.get(i).removeRelation(this);
			}
			cells.clear();
			site = null;	
		}
	}

	@Override
	public void setIdAndSave(int id){
		if (!isEditable()){
			throw new UnsupportedOperationException(strings[4]);
		}
		setId(id);
		notifyListeners();
	}

	@Override
	public int getId() {
		return this.id;
	}
	
	@Override
	public String toString() {
		// Concatenates strings[2], the id, strings[1] and the count.
		return strings[2] + id + 
		   strings[1] + count + "";
	}

	@Override
	public Object clone() {
		// Delegates to copy(), so it has the same editable check and returns an editable object.
		return copy();
	}
	
}
