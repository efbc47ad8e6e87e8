package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * This is the bts configuration.
 *
 */
public class BtsConfiguration extends AbstractConfiguration implements AssetConfigView {

	private int modeCode;
	private int typeCode;
	private int stateCode;
	private int levelCode;
	private int id;
	private String name;
	private int port;
	private int number;
	private int[] values;
	private ConfigSettings configSettings;
	Logger log;
	// child units
	private List<NodeConfiguration> nodes;
	private List<SectorConfiguration> sectors;
	private CellConfiguration site;
	
	// To be synchronized on access
	private List<Integer> nodeIds;
	private List<Integer> sectorIds;

	protected final static String KEY_AB;
	protected final static String KEY_Q;
	protected final static String KEY_AD;
	protected final static String KEY_M;
	protected final static String KEY_L;
	protected final static String KEY_Z;
	protected final static String KEY_J;

	protected final static String KEY_U;
	protected final static String KEY_K;
	protected final static String KEY_P;
	protected final static String KEY_S;
	protected final static String KEY_W;
	protected final static String KEY_T;
	protected final static String KEY_AA;
	protected final static String KEY_Y;
	protected final static String KEY_V;
	protected final static String KEY_X;
	protected final static String KEY_N;
	protected final static String KEY_R;
	protected final static String KEY_O2;
	protected final static String KEY_AC;


	/**
	 * Create empty instance.
	 *
	 * @param provider BTS connection provider.
	 */
	public BtsConfiguration(BtsConnectionProvider provider) {
		this(provider, -1, -1, -1, -1, strings[1], -1, -1);
	}

	/**
	 * Create instance.
	 *
	 * @param provider BTS connection provider.
	 * @param id internal id.
	 * @param typeCode type attribute.
	 * @param modeCode mode attribute.
	 * @param levelCode level attribute.
	 * @param name name of bts.
	 * @param number number.
	 * @param port port.
	 */
	public BtsConfiguration(BtsConnectionProvider provider, int id, int typeCode, int modeCode, int levelCode, String name, int number, int port) {
		super(provider, id, 5);
		setIndex(-1);
		setStateCode(-1);
		this.id = id;
		log = Logger.getLogger(getClass());
		this.typeCode = typeCode;
		this.modeCode = modeCode;
		this.levelCode = levelCode;
		this.nodeIds = new Vector<Integer>(); // thread-safe
		this.sectorIds = new Vector<Integer>(); // thread-safe
		this.name = name;
		this.number = number;
		this.port = port;
		this.values = new int[0];
	}

	/**
	 * Create a detached copy of an instance.
	 */
	private BtsConfiguration(AssetConfigView c) {
		this(null, c.getId(), c.getTypeCode(), c.getModeCode(), c.getLevelCode(), c.getName(), c.getNumber(), c.getPort());
		setValues(c.getValues());
		setConfigSettings(c.getConfigSettings());
		setProperties(c.getProperties());
		setStateCode(c.getStateCode());
		sectors = new ArrayList<SectorConfiguration>();
		nodes = new ArrayList<NodeConfiguration>();
		setDetached(true);
	}

	/**
	 * Create empty detached instance.
	 *
	 * @param id internal id.
	 */
	public BtsConfiguration(int id) {
		this((BtsConnectionProvider) null);
		this.id = id;
		sectors = new ArrayList<SectorConfiguration>();
		nodes = new ArrayList<NodeConfiguration>();
		setDetached(true);
	}

	@Override
	final protected Node createNode(Document doc)
	{
		Element bts = doc.createElement(strings[37]);
		bts.appendChild(createValueElement(doc, strings[42], getId()));
		bts.appendChild(createValueElement(doc, strings[39], codeName(this.typeCode)));
		bts.appendChild(createValueElement(doc, strings[47], codeName(this.stateCode)));
		bts.appendChild(createValueElement(doc, strings[38], codeName(this.modeCode)));
		bts.appendChild(createValueElement(doc, strings[45], codeName(this.levelCode)));
		bts.appendChild(createValueElement(doc, strings[41], getName()));
		bts.appendChild(createValueElement(doc, strings[40], getNumber()));
		bts.appendChild(createValueElement(doc, strings[43], getPort()));
		Element values = doc.createElement(strings[46]);
		bts.appendChild(values);
		for (int i = 0; i < this.values.length; i++) {
			Element key = doc.createElement(strings[44]);
			values.appendChild(key);
			Text txt = doc.createTextNode(Integer.toString(this.values[i]));
			key.appendChild(txt);
		}
		return bts;
	}

	protected final void setConfigSettings(ConfigSettings set) {
		this.configSettings = set;
	}

	/**
	 * Get attribute codes as names.
	 *
	 * @param code attribute code.
	 * @return name.
	 */
	static final protected String codeName(int code) {
		switch (code) {
		case 27: {
			return strings[25];
		}
		case 28: {
			return strings[24];
		}
		case 46: {
			return strings[19];
		}
		case 47: {
			return strings[23];
		}
		case 48: {
			return strings[17];
		}
		case 52: {
			return strings[13];
		}
		case 53: {
			return strings[21];
		}
		case 54: {
			return strings[20];
		}
		case 55: {
			return strings[14];
		}
		case 57: {
			return strings[22];
		}
		case 58: {
			return strings[16];
		}
		case 62: {
			return strings[18];
		}
		default: {
			return strings[15];
		}
		}
	}

	/**
	 * Set mode.
	 *
	 * @param code mode value.
	 */
	protected final void setModeCode(int code) {
		this.modeCode = code;
	}

	/**
	 * Set type.
	 *
	 * @param code type value.
	 */
	protected final void setTypeCode(int code) {
		this.typeCode = code;
	}

	/**
	 * Set state.
	 *
	 * @param code state value.
	 */
	protected final void setStateCode(int code) {
		this.stateCode = code;
	}

	/**
	 * Set level.
	 *
	 * @param code level value.
	 */
	protected final void setLevelCode(int code) {
		this.levelCode = code;
	}

	
	/**
	 * Set node id vector.
	 *
	 * @param nodeIds vector of Integers pointing to node indices
	 */
	protected final void setNodeIds(List<Integer> nodeIds) {
		this.nodeIds = nodeIds;
	}
	
	
	/**
	 * Set name.
	 *
	 * @param name name.
	 */
	protected final void setName(String name) {
		this.name = name;
	}

	/**
	 * set number.
	 *
	 * @param n number.
	 */
	protected final void setNumber(int n) {
		this.number = n;
	}

	/**
	 * Set id.
	 *
	 * @param id id.
	 */
	protected final void setId(int id) {
		this.id = id;
	}

	/**
	 * Set port.
	 *
	 * @param port port.
	 */
	protected final void setPort(int port) {
		this.port = port;
	}

	/**
	 * Set values.
	 *
	 * @param values values.
	 */
	protected final void setValues(int[] values) {
		this.values = values;
	}
	
	/**
	 * Waits until the hardware model is ready; interruptions are logged and waiting goes on.
	 */
	final void waitForModel() {
		log.debug(strings[32]);		
		while(!HardwareManager.isHWModelReady()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				log.debug(strings[31], e);
			}
		}
		log.debug(strings[30]);
	}


	
	/**
	 * Get configuration settings.
	 *
	 * @return configuration settings.
	 */
	@Override
	final public ConfigSettings getConfigSettings() {
		return this.configSettings;
	}

	/**
	 * Get type.
	 *
	 * @return type.
	 */
	@Override
	final public int getTypeCode() {
		return this.typeCode;
	}

	/**
	 * Get mode.
	 *
	 * @return mode.
	 */
	@Override
	final public int getModeCode() {
		return this.modeCode;
	}

	/**
	 * Get state.
	 *
	 * @return state.
	 */
	@Override
	final public int getStateCode() {
		return this.stateCode;
	}

	/**
	 * Get level.
	 *
	 * @return level.
	 */
	@Override
	final public int getLevelCode() {
		return this.levelCode;
	}

	/**
	 * Add node id.
	 *
	 * @param id node id.
	 */
	protected final void addNodeId(int id) {
		if ( ! nodeIds.contains(Integer.valueOf(id)) ) {
			nodeIds.add( Integer.valueOf(id));
		}
	}
	
	/**
	 * Add sector id.
	 *
	 * @param id sector id.
	 */
	protected final void addSectorId(int id) {
		if ( ! sectorIds.contains(Integer.valueOf(id)) ) {
			sectorIds.add( Integer.valueOf(id));
		}
	}

	/**
	 * Remove sector id.
	 *
	 * @param id sector id.
	 */
	protected final void removeSectorId(int id) {
		if(sectorIds != null){
			synchronized (sectorIds) {			
				for(int i = 0; i < sectorIds.size(); i++)
					if(Integer.parseInt(sectorIds.get(i).toString()) == id)
						sectorIds.remove(i);
			}
		}
	}

	/**
	 * Remove node id.
	 *
	 * @param id node id.
	 */
	protected final void removeNodeId(int id) {
		if(nodeIds != null){
			synchronized (nodeIds) {
				for(int i = 0; i < nodeIds.size(); i++)
					if(Integer.parseInt(nodeIds.get(i).toString()) == id)
						nodeIds.remove(i);
			}
		}
	}

	/**
	 * Starts the refresh task; not allowed on a detached copy.
	 *
	 * @param listener task listener.
	 * @param mode task parameter.
	 */
	@Override
	public void refresh(TaskListener listener, int mode) {
		if (isDetached()) {
			throw new UnsupportedOperationException(strings[10]);
		}
		new RefreshTask(this, listener, mode).start();
	}

	/**
	 * Starts the commit task; not allowed on a detached copy.
	 *
	 * @param listener task listener.
	 * @param mode task parameter.
	 */
	@Override
	public void commit(TaskListener listener, int mode) {
		if (isDetached()) {
			throw new UnsupportedOperationException(strings[11]);
		}
		new CommitTask(this, listener, mode).start();
	}


	/**
	 * Copy all relevant values from source.
	 *
	 * @param source source unit.
	 */
	protected final void copyFrom(ConfigUnit source) {
		try{
			if (!(source instanceof BtsConfiguration) || source == null) {
				log.error(strings[4] + source);
				return;
			}
			BtsConfiguration bts = (BtsConfiguration) source;
			this.setModeCode(bts.getModeCode());
			this.setStateCode(bts.getStateCode());
			this.setLevelCode(bts.getLevelCode());
			this.setTypeCode(bts.getTypeCode());
			this.setName(bts.getName());
			this.setNumber(bts.getNumber());
			this.setPort(bts.getPort());
			this.setValues(bts.getValues());
			this.setProperties(bts.getProperties());
		}catch (Exception e){
			log.error(e);
		}
	}
	
	/**
	 * Get ids of all sectors in this BTS
	 *
	 * @return sector list.
	 */
	@Override
	final public List<Integer> getSectorIds() {
		synchronized (sectorIds) {
			return new ArrayList<Integer>( sectorIds );
		}
	}

	/**
	 * Get ids of all nodes in this BTS
	 *
	 * @return node ID list.
	 */
	@Override
	final public List<Integer> getNodeIds() {
		synchronized (nodeIds) {
			return new ArrayList<Integer>( nodeIds );
		}
	}

	

	/**
	 * Get number.
	 *
	 * @return number.
	 */
	@Override
	final public int getNumber() {
		return this.number;
	}

	/**
	 * Get port.
	 *
	 * @return port.
	 */
	@Override
	final public int getPort() {
		return this.port;
	}

	/**
	 * Get name.
	 *
	 * @return name.
	 */
	@Override
	final public String getName() {
		return this.name;
	}

	/**
	 * Get values.
	 *
	 * @return values.
	 */
	@Override
	final public int[] getValues() {
		return this.values;
	}

	/**
	 * Get site.
	 *
	 * @return site.
	 */
	@Override
	final public CellConfiguration getSite() {
		if (isDetached()) {
			return site;
		}
		return HardwareManager.getSite();
	}

	/**
	 * Set site.
	 *
	 * @param site site.
	 */
	@Override
	final public void setSite(CellConfiguration site) {
		this.site = site;
	}

	

	/**
	 * Get all nodes which still exist, sorted.
	 *
	 * @return list with valid nodes.
	 */
	@Override
	final public List<NodeConfiguration> getNodes() {
		List<NodeConfiguration> allNodes = new ArrayList<NodeConfiguration>(20);
		SiteRegistry hwModel = getSite().getRegistry();

		NodeConfiguration c;
		synchronized (nodeIds) {
			for(int i = 0; i < nodeIds.size(); i++) {
				c = hwModel.lookupNode(Integer.parseInt(nodeIds.get(i).toString()));
				if(c != null)
					allNodes.add(c);
			}
		}
		Collections.sort(allNodes, NodeComparator.getInstance());
		return allNodes;
	}


	/**
	 * copies instance.
	 * @return duplicate
	 */
	@Override
	public AssetConfigView copy() {
		if (isDetached()) {
			throw new UnsupportedOperationException(strings[3]);
		}
		return new BtsConfiguration(this);
	}

	@Override
	/**
	 * Adds a node to this BTS.
	 * Can be used only on a detached copy.
	 * 
	 * @param node new node to be added. NODE MUST NOT BE A DUPLICATE!
	 * @throws UnsupportedOperationException when BTS is not a detached copy
	 */
	public void addNode(NodeConfiguration node) {
		if (!isDetached()) {
			throw new UnsupportedOperationException(strings[36]);
		}
		nodes.add(node);
		registerChild(node.getUnitId(), 10);
	}
	
	@Override
	/**
	 * Removes a node on this BTS.
	 * Can be used only on a detached copy.
	 * 
	 * @param node removed node. NULL will be ignored.
	 * @throws UnsupportedOperationException when BTS is not a detached copy
	 */
	public void removeNode(NodeConfiguration node) {
		if (!isDetached()) {
			throw new UnsupportedOperationException(strings[33]);
		}
		
		if (node != null) {
			nodes.remove(node);
			markChanged();
		}
	
	}
	
	@Override
	/**
	 * Removes a node from BTS by id.
	 * Can be used only on a detached copy.
	 * 
	 * @param ix id of the removed node.
	 * @throws UnsupportedOperationException when BTS is not a detached copy
	 */
	public void removeNodeAt(int ix) {
		if (!isDetached()) {
			throw new UnsupportedOperationException(strings[12]);
		}
		
		removeNode( getNode(ix) );
	}
	
	/**
	 * @param nodeId ID of the sought node
	 * @return sought node included in this BTS, NULL if not
	 */
	@Override
	public NodeConfiguration getNode(int nodeId) {
		synchronized (nodeIds) {
			for (int i=0; i<nodeIds.size(); i++) {
				if (nodeIds.get(i)==nodeId) {
					return HardwareManager.getSite().findNode(nodeId);
				}
			}
		}
		return null;
	}


	/**
	* @param name Name of the sought node
	* @return sought node included in this BTS, NULL if not
	*/
	@Override
	public NodeConfiguration getNodeByName(String name) {
		CellConfiguration hwModel = HardwareManager.getSite();
		synchronized (nodeIds) {
			for (int i=0; i<nodeIds.size(); i++) {
				NodeConfiguration c = hwModel.findNode(nodeIds.get(i));
				if (c != null && c.getNodeName().equals(name) ) {
					return HardwareManager.getSite().findNode(nodeIds.get(i));
				}
			}
		}
		return null;
	}

	/**
	 * Get listview of nodes.
	 *
	 * @return list of nodes
	 */
	@Override
	public List<NodeConfiguration> getNodeList() {
		if (isDetached()) {
			return nodes;
		}
		List<NodeConfiguration> allNodes = new ArrayList<NodeConfiguration>();
		int c;
		NodeConfiguration node;
		CellConfiguration hwModel = HardwareManager.getSite();
		synchronized (nodeIds) {		
		for(int i = 0; i < nodeIds.size(); i++) {
			c = Integer.parseInt(nodeIds.get(i).toString());
			node = hwModel.findNode(c);
			
			if(node != null)
				allNodes.add(node);
			else
				log.debug(strings[29] + c + strings[28] + getId() + strings[27]);				
		}
		}
		return allNodes;
	}

	@Override
	/**
	 * Adds a sector to this BTS.
	 * Can be used only on a detached copy.
	 * 
	 * @param sector new sector to be added. SECTOR MUST NOT BE A DUPLICATE!
	 * @throws UnsupportedOperationException when BTS is not a detached copy
	 */
	public void addSector(SectorConfiguration sector) {
		if (!isDetached()) {
			throw new UnsupportedOperationException(strings[48]);
		}
		sectors.add(sector);
		registerChild(sector.getUnitId(), 14);
	}


	@Override
	/**
	 * Removes a sector on this BTS.
	 * Can be used only on a detached copy.
	 * 
	 * @param sector removed sector. NULL will be ignored.
	 * @throws UnsupportedOperationException when BTS is not a detached copy
	 */
	public void removeSector(SectorConfiguration sector) {
		if (!isDetached()) {
			throw new UnsupportedOperationException(strings[26]);
		}
		
		if (sector != null) {
			sectors.remove(sector);
			markChanged();
		}
	
	}
	
	@Override
	/**
	 * Removes a sector from BTS by id.
	 * Can be used only on a detached copy.
	 * 
	 * @param ix id of the removed sector.
	 * @throws UnsupportedOperationException when BTS is not a detached copy
	 */
	public void removeSectorAt(int ix) {
		if (!isDetached()) {
			throw new UnsupportedOperationException(strings[2]);
		}
		
		removeSector( getSector(ix) );
	}

	/**
	 * @param sectorId ID of the sought sector
	 * @return sought sector included in this BTS, NULL if not
	 */
	@Override
	public SectorConfiguration getSector(int sectorId) {
		synchronized (sectorIds) {
			for (int i=0; i<sectorIds.size(); i++) {
				if (sectorIds.get(i)==sectorId) {
					return HardwareManager.getSite().findSector(sectorId);
				}
			}
		}
		return null;
	}




	/**
	 * Get listview of sectors.
	 *
	 * @return sector list.
	 */
	@Override
	public List<SectorConfiguration> getSectorList() {
		
		if (isDetached()) {
			return sectors;
		}
		List<SectorConfiguration> allSectors = new ArrayList<SectorConfiguration>();
		int c;
		SectorConfiguration sector;
		CellConfiguration hwModel = HardwareManager.getSite();
		synchronized (sectorIds) {
			for(int i = 0; i < sectorIds.size(); i++) {
				c = Integer.parseInt(sectorIds.get(i).toString());
				sector = hwModel.findSector(c);
				
				if(sector != null) {
					allSectors.add(sector);
				} else {
					log.debug(strings[9] + c + strings[7] + getId() + strings[8]);				
				}
			}
		}
		return allSectors;
	}

	/**
	 * Set number on a detached copy.
	 *
	 * @param c count.
	 */
	@Override
	public void setCount(int c) {
		if (!isDetached()) {
			throw new UnsupportedOperationException(strings[6]);
		}
		setNumber(c);
		markChanged();
	}

	/**
	 * Unlinks and clears all nodes and sectors of a detached copy.
	 *
	 */
	@Override
	public void clearAll() {
		if (!isDetached()) {
			throw new UnsupportedOperationException(strings[0]);
		}
		for(int i = 0; i < nodes.size(); i++) {
			nodes.get(i).unlink(this);
		}
		nodes.clear();
		for(int i = 0; i < sectors.size(); i++) {
			sectors.get(i).unlink(this);
		}
		sectors.clear();
		this.site = null;
	}

	/**
	 * Set id on a detached copy.
	 *
	 * @param id bts id.
	 */
	@Override
	public void setPortCount(int id) {
		if (!isDetached()) {
			throw new UnsupportedOperationException(strings[5]);
		}
		setId(id);
		markChanged();
	}

	/**
	 * Get internal id.
	 *
	 * @return internal id.
	 */
	@Override
	public int getId() {
		return this.id;
	}

	

	/**
	 * Get string format of bts.
	 *
	 * @return string.
	 */
	@Override
	public String toString() {
		StringBuilder t = new StringBuilder(strings[34]);
		t.append(id);
		t.append(strings[35]);
		t.append(number);
		t.append("");
		return t.toString();
	}

	/* 
	 * Duplicates the instance.
	 */
	@Override
	public Object duplicate()
	{
		return copy();
	}

	private static final String strings[];

	static {
		String str[] = new String[49];
		String keys[] = new String[21];
		int i = 48;
		int j = 0;
		String s = "";
		String as[] = str;
		int k = j;
		String s1 = s;
		decode: do
		{
			int l = k;
			char ac[] = s1.toCharArray();
			int i1 = ac.length;
			for(int j1 = 0; j1 < i1; j1++)
            {
                char c = ac[j1];
                char c1;
                switch(j1 % 5)
                {
                case 0: // '\0'
                    c1 = '\034';
                    break;

                case 1: // '\001'
                    c1 = '^';
                    break;

                case 2: // '\002'
                    c1 = 'z';
                    break;

                case 3: // '\003'
                    c1 = '7';
                    break;

                default:
                    c1 = '9';
                    break;
                }
                ac[j1] = (char)(c ^ c1);
            }

            s1 = (new String(ac)).intern();
            switch(i)
            {
            default:
                as[l] = s1;
                as = str;
                k = 1;
                s1 = "";
                i = 0;
                break;

            case 0: // '\0'
                as[l] = s1;
                as = str;
                k = 2;
                s1 = "";
                i = 1;
                break;

            case 1: // '\001'
                as[l] = s1;
                as = str;
                k = 3;
                s1 = "";
                i = 2;
                break;

            case 2: // '\002'
                as[l] = s1;
                as = str;
                k = 4;
                s1 = "";
                i = 3;
                break;

            case 3: // '\003'
                as[l] = s1;
                as = str;
                k = 5;
                s1 = "";
                i = 4;
                break;

            case 4: // '\004'
                as[l] = s1;
                as = str;
                k = 6;
                s1 = "";
                i = 5;
                break;

            case 5: // '\005'
                as[l] = s1;
                as = str;
                k = 7;
                s1 = "";
                i = 6;
                break;

            case 6: // '\006'
                as[l] = s1;
                as = str;
                k = 8;
                s1 = "";
                i = 7;
                break;

            case 7: // '\007'
                as[l] = s1;
                as = str;
                k = 9;
                s1 = "";
                i = 8;
                break;

            case 8: // '\b'
                as[l] = s1;
                as = str;
                k = 10;
                s1 = "";
                i = 9;
                break;

            case 9: // '\t'
                as[l] = s1;
                as = str;
                k = 11;
                s1 = "";
                i = 10;
                break;

            case 10: // '\n'
                as[l] = s1;
                as = str;
                k = 12;
                s1 = "";
                i = 11;
                break;

            case 11: // '\013'
                as[l] = s1;
                as = str;
                k = 13;
                s1 = "";
                i = 12;
                break;

            case 12: // '\f'
                as[l] = s1;
                as = str;
                k = 14;
                s1 = "";
                i = 13;
                break;

            case 13: // '\r'
                as[l] = s1;
                as = str;
                k = 15;
                s1 = "";
                i = 14;
                break;

            case 14: // '\016'
                as[l] = s1;
                as = str;
                k = 16;
                s1 = "";
                i = 15;
                break;

            case 15: // '\017'
                as[l] = s1;
                as = str;
                k = 17;
                s1 = "";
                i = 16;
                break;

            case 16: // '\020'
                as[l] = s1;
                as = str;
                k = 18;
                s1 = "";
                i = 17;
                break;

            case 17: // '\021'
                as[l] = s1;
                as = str;
                k = 19;
                s1 = "";
                i = 18;
                break;

            case 18: // '\022'
                as[l] = s1;
                as = str;
                k = 20;
                s1 = "";
                i = 19;
                break;

            case 19: // '\023'
                as[l] = s1;
                as = str;
                k = 21;
                s1 = "";
                i = 20;
                break;

            case 20: // '\024'
                as[l] = s1;
                as = str;
                k = 22;
                s1 = "";
                i = 21;
                break;

            case 21: // '\025'
                as[l] = s1;
                as = str;
                k = 23;
                s1 = "";
                i = 22;
                break;

            case 22: // '\026'
                as[l] = s1;
                as = str;
                k = 24;
                s1 = "";
                i = 23;
                break;

            case 23: // '\027'
                as[l] = s1;
                as = str;
                k = 25;
                s1 = "";
                i = 24;
                break;

            case 24: // '\030'
                as[l] = s1;
                as = str;
                k = 26;
                s1 = "";
                i = 25;
                break;

            case 25: // '\031'
                as[l] = s1;
                as = str;
                k = 27;
                s1 = "";
                i = 26;
                break;

            case 26: // '\032'
                as[l] = s1;
                as = str;
                k = 28;
                s1 = "";
                i = 27;
                break;

            case 27: // '\033'
                as[l] = s1;
                as = str;
                k = 29;
                s1 = "";
                i = 28;
                break;

            case 28: // '\034'
                as[l] = s1;
                as = str;
                k = 30;
                s1 = "";
                i = 29;
                break;

            case 29: // '\035'
                as[l] = s1;
                as = str;
                k = 31;
                s1 = "";
                i = 30;
                break;

            case 30: // '\036'
                as[l] = s1;
                as = str;
                k = 32;
                s1 = "";
                i = 31;
                break;

            case 31: // '\037'
                as[l] = s1;
                as = str;
                k = 33;
                s1 = "";
                i = 32;
                break;

            case 32: // ' '
                as[l] = s1;
                as = str;
                k = 34;
                s1 = "";
                i = 33;
                break;

            case 33: // '!'
                as[l] = s1;
                as = str;
                k = 35;
                s1 = "";
                i = 34;
                break;

            case 34: // '"'
                as[l] = s1;
                as = str;
                k = 36;
                s1 = "";
                i = 35;
                break;

            case 35: // '#'
                as[l] = s1;
                as = str;
                k = 37;
                s1 = "";
                i = 36;
                break;

            case 36: // '$'
                as[l] = s1;
                as = str;
                k = 38;
                s1 = "";
                i = 37;
                break;

            case 37: // '%'
                as[l] = s1;
                as = str;
                k = 39;
                s1 = "";
                i = 38;
                break;

            case 38: // '&'
                as[l] = s1;
                as = str;
                k = 40;
                s1 = "";
                i = 39;
                break;

            case 39: // '\''
                as[l] = s1;
                as = str;
                k = 41;
                s1 = "";
                i = 40;
                break;

            case 40: // '('
                as[l] = s1;
                as = str;
                k = 42;
                s1 = "";
                i = 41;
                break;

            case 41: // ')'
                as[l] = s1;
                as = str;
                k = 43;
                s1 = "";
                i = 42;
                break;

            case 42: // '*'
                as[l] = s1;
                as = str;
                k = 44;
                s1 = "";
                i = 43;
                break;

            case 43: // '+'
                as[l] = s1;
                as = str;
                k = 45;
                s1 = "";
                i = 44;
                break;

            case 44: // ','
                as[l] = s1;
                as = str;
                k = 46;
                s1 = "";
                i = 45;
                break;

            case 45: // '-'
                as[l] = s1;
                as = str;
                k = 47;
                s1 = "";
                i = 46;
                break;

            case 46: // '.'
                as[l] = s1;
                as = str;
                k = 48;
                s1 = "";
                i = 47;
                break;

            case 47: // '/'
                as[l] = s1;
                break decode;

            case 48: // '0'
                keys[0] = s1;
                s1 = "";
                i = 49;
                break;

            case 49: // '1'
                keys[1] = s1;
                s1 = "";
                i = 50;
                break;

            case 50: // '2'
                keys[2] = s1;
                s1 = "";
                i = 51;
                break;

            case 51: // '3'
                keys[3] = s1;
                s1 = "";
                i = 52;
                break;

            case 52: // '4'
                keys[4] = s1;
                s1 = "";
                i = 53;
                break;

            case 53: // '5'
                keys[5] = s1;
                s1 = "";
                i = 54;
                break;

            case 54: // '6'
                keys[6] = s1;
                s1 = "";
                i = 55;
                break;

            case 55: // '7'
                keys[7] = s1;
                s1 = "";
                i = 56;
                break;

            case 56: // '8'
                keys[8] = s1;
                s1 = "";
                i = 57;
                break;

            case 57: // '9'
                keys[9] = s1;
                s1 = "";
                i = 58;
                break;

            case 58: // ':'
                keys[10] = s1;
                s1 = "";
                i = 59;
                break;

            case 59: // ';'
                keys[11] = s1;
                s1 = "";
                i = 60;
                break;

            case 60: // '<'
                keys[12] = s1;
                s1 = "";
                i = 61;
                break;

            case 61: // '='
                keys[13] = s1;
                s1 = "";
                i = 62;
                break;

            case 62: // '>'
                keys[14] = s1;
                s1 = "";
                i = 63;
                break;

            case 63: // '?'
                keys[15] = s1;
                s1 = "";
                i = 64;
                break;

            case 64: // '@'
                keys[16] = s1;
                s1 = "";
                i = 65;
                break;

            case 65: // 'A'
                keys[17] = s1;
                s1 = "";
                i = 66;
                break;

            case 66: // 'B'
                keys[18] = s1;
                s1 = "";
                i = 67;
                break;

            case 67: // 'C'
                keys[19] = s1;
                s1 = "";
                i = 68;
                break;

            case 68: // 'D'
                keys[20] = s1;
                s1 = "";
                i = -1;
                break;
            }
        } while(true);
		strings = str;
		KEY_AB = keys[0];
		KEY_Q = keys[1];
		KEY_AD = keys[2];
		KEY_M = keys[3];
		KEY_L = keys[4];
		KEY_Z = keys[5];
		KEY_J = keys[6];
		KEY_U = keys[7];
		KEY_K = keys[8];
		KEY_P = keys[9];
		KEY_S = keys[10];
		KEY_W = keys[11];
		KEY_T = keys[12];
		KEY_AA = keys[13];
		KEY_Y = keys[14];
		KEY_V = keys[15];
		KEY_X = keys[16];
		KEY_N = keys[17];
		KEY_R = keys[18];
		KEY_O2 = keys[19];
		KEY_AC = keys[20];
	}


}
