package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import com.nokia.em.bts.rp.master.tool.AsyncTask;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ConfigNode is abstract representation of node (logical or physical).<br>
 * Node has attributes: <br>
 * <ul>
 * <li>site - reference on Site to which this Node belongs.
 * <li>nodeIds - list of nodeIds of all nodes, which this node parents.
 * <li>cellIds - list of cellIds of all cells, which this node parents.
 * </ul>
 * Node also has the attributes ObjectId, ModuleId, SlotId, UnitId, PortId,
 * Label, SubId, ChannelId and a list of values.
 */
public class ConfigNode extends AbstractConfigElement implements ConfigView {
	protected static final String KEY_01;
	protected static final String KEY_02;
	protected static final String KEY_03;
	protected static final String KEY_04;
	protected static final String KEY_05;
	protected static final String KEY_06;
	protected static final String KEY_07;
	protected static final String KEY_08;
	protected static final String KEY_09;
	protected static final String KEY_10;
	protected static final String KEY_11;
	protected static final String KEY_12;
	protected static final String KEY_13;
	protected static final String KEY_14;
	protected static final String KEY_15;
	protected static final String KEY_16;
	protected static final String KEY_17;
	protected static final String KEY_18;
	protected static final String KEY_19;
	protected static final String KEY_20;
	protected static final String KEY_21;
	private List<Integer> nodeIds;
	private List<Integer> cellIds;
	private static final String[] messages;
	private int unitId;
	private int moduleId;
	private int slotId;
	private int portId;
	private String label;
	private int channelId;
	private int subId;
	private int values[];
	private Configurable state;
	/**
	 * <code>logger</code> logger of this node.
	 * <code>nodes</code> represent connected nodes.
	 * <code>cells</code> represent connected cells.
	 */
	Logger logger;
	private List<ChildItem> nodes;
	private List<Cell> cells;
	private Site site;
	private int objectId;

	/**
	 * Construct from given context, which defined connection between current
	 * node and some BTS. Node data is not set, the ids are -1.
	 * 
	 * @param context
	 *            represents given context, where node will be used.
	 */
	public ConfigNode(BtsContext context) {
		this(context, -1, -1, -1, -1, messages[45], -1, -1);
	}

	/**
	 * Construct from given attributes.
	 * 
	 * @param context
	 * @param objectId
	 * @param moduleId
	 * @param unitId
	 * @param portId
	 * @param label
	 * @param subId
	 * @param channelId
	 */
	public ConfigNode(BtsContext context, int objectId, int moduleId,
			int unitId, int portId, String label, int subId, int channelId) {
		super(context, objectId, 5);
		setModeInternal(-1);
		setSlotId(-1);
		this.objectId = objectId;
		this.logger = Logger.getLogger(this.getClass());
		this.moduleId = moduleId;
		this.unitId = unitId;
		this.portId = portId;
		this.nodeIds = new Vector<Integer>();
		this.cellIds = new Vector<Integer>();
		this.label = label;
		this.subId = subId;
		this.channelId = channelId;
		this.values = new int[0];
	}

	/**
	 * Constructs editable config node without context. Used in building
	 * physical model of node.
	 * 
	 * @param objectId
	 *            objectId of the new node
	 */
	public ConfigNode(int objectId) {
		this((BtsContext) null);
		this.objectId = objectId;
		this.cells = new ArrayList<Cell>();
		this.nodes = new ArrayList<ChildItem>();
		this.setEditable(true);
	}

	/**
	 * Copy node constructor. <br>
	 * Instantiate new ConfigNode from given input. <br>
	 * Changes in ConfigNode instantiation must be done also in this method. <br>
	 * Copy node is already editable.
	 * 
	 * @param node
	 *            node from that will new node be constructed
	 */
	private ConfigNode(ConfigView node) {
		this(null, node.getObjectId(), node.getModuleId(), node.getUnitId(),
				node.getPortId(), node.getLabel(), node.getSubId(), node
						.getChannelId());
		setValues(node.getValues());
		setState(node.getState());
		replaceParameters(node.getParameters());
		setSlotId(node.getSlotId());
		this.cells = new ArrayList<Cell>();
		this.nodes = new ArrayList<ChildItem>();
		this.setEditable(true);
		return;
	}

	@Override
	protected final Node createNode(Document doc) {
		boolean ohhh = AbstractConfigElement.verbose;
		Element nodeEl = doc.createElement(messages[34]);
		nodeEl.appendChild(buildElement(doc, messages[38], getObjectId()));
		nodeEl.appendChild(buildElement(doc, messages[44], describeCode2(moduleId)));
		nodeEl.appendChild(buildElement(doc, messages[41], describeCode2(slotId)));
		nodeEl.appendChild(buildElement(doc, messages[36], describeCode2(unitId)));
		nodeEl.appendChild(buildElement(doc, messages[35], describeCode2(portId)));
		nodeEl.appendChild(buildElement(doc, messages[42], getLabel()));
		nodeEl.appendChild(buildElement(doc, messages[37], getSubId()));
		nodeEl.appendChild(buildElement(doc, messages[43], getChannelId()));
		Element numberNode = doc.createElement(messages[40]);
		nodeEl.appendChild(numberNode);
		for (int i = 0; i < values.length; i++) {
			Element numNode = doc.createElement(messages[39]);
			numberNode.appendChild(numNode).appendChild(
					doc.createTextNode(Integer.toString(values[i])));
			if (ohhh)
				break;
		}
		return nodeEl;
	}

	/**
	 * Set state to the state parameter
	 * 
	 * @param s
	 *            new state
	 */
	protected final void setState(final Configurable s) {
		this.state = s;
	}

	/**
	 * Returns the text for the given code, or the default text for unknown
	 * codes.
	 */
	protected static final String describeCode2(int value) {
		try {
	    	 switch(value){
	    	case 0x1b: return messages[12];
	    	case 0x1c: return messages[14];
	    	case 0x2e: return messages[16];
	    	case 0x2f: return messages[8];
	    	case 0x30: return messages[5];
	    	case 0x34: return messages[10];
	    	case 0x35: return messages[13];
	    	case 0x36: return messages[9];
	    	case 0x37: return messages[17];
	    	case 0x39: return messages[15];
	    	case 0x3a: return messages[6];
	    	case 0x3e: return messages[11];
	    	default: return messages[7];
	    	}
	} catch (UnsupportedOperationException e) {
		throw e;
	}
	}

	/**
	 * Sets the unitId to the value of <code>i</code>.
	 * 
	 * @param i
	 *            unitId to set.
	 */
	protected final void setUnitId(final int i) {
		this.unitId = i;
	}

	/**
	 * Sets the moduleId to the value of <code>moduleId</code>.
	 * 
	 * @param moduleId
	 *            moduleId to set.
	 */
	protected final void setModuleId(final int moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * Sets the slotId to the value of <code>slotId</code>.
	 * 
	 * @param slotId
	 *            slotId to set.
	 */
	protected final void setSlotId(final int slotId) {
		this.slotId = slotId;
	}

	/**
	 * Sets the portId to the value of <code>portId</code>.
	 * 
	 * @param portId
	 *            portId to set.
	 */
	protected final void setPortId(final int portId) {
		this.portId = portId;
	}

	/**
	 * Sets the nodeIds to the value of <code>ids</code>.
	 * 
	 * @param ids
	 *            the <code>ids</code> to set.
	 */
	protected final void setNodeIds(List<Integer> ids) {
		this.nodeIds = ids;
	}

	/**
	 * Sets the label to the value of <code>l</code>.
	 * 
	 * @param l
	 *            the <code>l</code> to set.
	 */
	protected final void setLabel(String l) {
		this.label = l;
	}

	/**
	 * Sets the subId to the value of <code>i</code>.
	 * 
	 * @param i
	 *            the <code>i</code> to set.
	 */
	protected final void setSubId(int i) {
		this.subId = i;
	}

	/**
	 * Sets the objectId to the value of <code>i</code>.
	 * 
	 * @param i
	 *            the <code>i</code> to set.
	 */
	protected final void setObjectId(int i) {
		this.objectId = i;
	}

	/**
	 * Sets the channelId to the value of <code>id</code>.
	 * 
	 * @param id
	 *            the <code>id</code> to set.
	 */
	protected final void setChannelId(int id) {
		this.channelId = id;
	}

	/**
	 * Sets the values to the value of <code>vals</code>.
	 * 
	 * @param vals
	 *            the <code>vals</code> to set.
	 */
	protected final void setValues(int[] vals) {
		this.values = vals;
	}

	/**
	 * Force current thread to wait until the HW model is ready. <br>
	 * Thread is released when {@link BtsContext#isHWModelReady()} passes
	 * through. <br>
	 * 100 mS is sleep interval.
	 */
	final void waitForHwModel() {
		boolean ohhh = AbstractConfigElement.verbose;
		logger.debug(messages[46]);
		while (!context.isHWModelReady()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				logger.debug(messages[48], e);
				if (ohhh)
					break;
			}
		}
		logger.debug(messages[47]);
	}

	/**
	 * Get node state of configuration node.
	 * 
	 * @return Node's state of a configuration node.
	 */
	@Override
	public final Configurable getState() {
		return this.state;
	}

	/**
	 * Get hosting moduleId of this configuration node.
	 * 
	 * @return moduleId, that is hosting this configuration node.
	 */
	@Override
	public final int getModuleId() {
		return moduleId;
	}

	/**
	 * Get unitId of configuration node.
	 * 
	 * @return unitId, that is position of this configuration node.
	 */
	@Override
	public final int getUnitId() {
		return unitId;
	}

	/**
	 * Get slotId of configuration node.
	 * 
	 * @return slotId, that is position of this configuration node.
	 */
	@Override
	public final int getSlotId() {
		return slotId;
	}

	/**
	 * Get portId of configuration node.
	 * 
	 * @return portId, that is position of this configuration node.
	 */
	@Override
	public final int getPortId() {
		return portId;
	}

	/**
	 * Add node id of child configuration node, which this configuration node
	 * hosts.
	 * 
	 * @param nodeId
	 *            nodeId to add, to the existing list of handling nodes.
	 */
	protected final void addNodeId(int nodeId) {
		Integer i = nodeId;
		if (!nodeIds.contains(i))
			nodeIds.add(i);
		return;
	}

	/**
	 * Add cell id of associated cell to handling cells, which this
	 * configuration node hosts, that is also attached to current configuration
	 * node.
	 * 
	 * @param c
	 *            cell id to add
	 */
	protected final void addCellId(int c) {
		Integer i = c;
		if (!cellIds.contains(i))
			cellIds.add(i);
		return;
	}

	/**
	 * Removes cell with given id c from list of handling cells.
	 * 
	 * @param c
	 *            cellId to remove
	 */
	protected final void removeCellId(int c) {
		boolean ohhh = AbstractConfigElement.verbose;
		if (cellIds == null)
			return;
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				int s = Integer.parseInt(cellIds.get(i).toString());
				if (s == c) {
					cellIds.remove(i);
				}
				if (ohhh)
					break;
			}
		}
		return;
	}

	/**
	 * Removes given child nodeId from list of node ids, that are attached to
	 * current parent configuration node.
	 * 
	 * @param nodeId
	 *            child nodeId to remove from list of attached nodeIds.
	 */
	protected final void removeNodeId(int nodeId) {
		boolean ohhh = AbstractConfigElement.verbose;
		if (nodeIds == null)
			return;
		synchronized (nodeIds) {
			for (int i = 0; i < nodeIds.size(); i++) {
				int s = Integer.parseInt(nodeIds.get(i).toString());
				if (s == nodeId) {
					nodeIds.remove(i);
				}
				if (ohhh)
					break;
			}
		}
		return;
	}

	/**
	 * Provides convenient handling of asynchronous adding of child node to
	 * current configuration node.
	 */
	private class AddNodeTask extends AsyncTask {
		private ConfigNode cfgn;
		private int pId;

		private AddNodeTask(Listener arg1, int pId0) {
			super(arg1, ConfigNode.this);
			pId = pId0;
			cfgn = new ConfigNode(context, -1, -1, -1, -1, "",-1,0);
		}

		protected void taskPool() throws Exception {
			try {
				context.getSite().addNode(cfgn);
			} catch (Exception e) {
				try {
					logger.error(e.getMessage(), e);
				} catch (Exception e2) {
					throw e2;
				}
			}
		}

		protected boolean test() {
			return true;
		}
	}

	/**
	 * Handles asynchronous removing of node, which is hosted by current
	 * configuration node.
	 */
	private class RemoveNodeTask extends AsyncTask {
		private ChildItem childNode;
		private int nodeId;

		private RemoveNodeTask(Listener arg1, int nodeId0) {
			super(arg1, ConfigNode.this);
			nodeId = nodeId0;
		}

		protected void taskPool() throws Exception {
			try {
				childNode = context.getSite().getNode(nodeId);
				context.getSite().removeNode(childNode);
			} catch (Exception e) {
				try {
					throw new ConfigElementException(e);
				} catch (Exception e2) {
					throw e2;
				}
			}
		}

		protected boolean test() {
			return true;
		}
	}

	@Override
	public void startAdd(Listener listener, int cfgid) {
		try {
			if (this.isEditable())
				throw new UnsupportedOperationException(messages[18]);
		} catch (UnsupportedOperationException e2) {
			throw e2;
		}
		AddNodeTask addTask = new AddNodeTask(listener, cfgid);
		addTask.start();
	}

	@Override
	public void startRemove(Listener lsn, int id) {
		try {
			if (this.isEditable())
				throw new UnsupportedOperationException(messages[4]);
		} catch (UnsupportedOperationException e2) {
			throw e2;
		}
		RemoveNodeTask bnr = new RemoveNodeTask(lsn, id);
		bnr.start();
	}

	@Override
	protected final void changed(ConfigEvent cfge) {
		if (cfge instanceof ConfigNode && cfge != null) {
			try {
				ConfigNode node = (ConfigNode) cfge;
				setUnitId(node.getUnitId());
				setSlotId(node.getSlotId());
				setPortId(node.getPortId());
				setModuleId(node.getModuleId());
				setLabel(node.getLabel());
				setSubId(node.getSubId());
				setChannelId(node.getChannelId());
				setValues(node.getValues());
				replaceParameters(node.getParameters());
				return;
			} catch (Exception e) {
				logger.error(e);
				if (!AbstractConfigElement.verbose)
					return;
			}
		}
		logger.error(messages[33] + cfge);
	}

	@Override
	public final List<Integer> getCellIds() {
		synchronized (cellIds) {
			return new ArrayList<Integer>(cellIds);
		}
	}

	@Override
	public final List<Integer> getNodeIds() {
		synchronized (nodeIds) {
			return new ArrayList<Integer>(nodeIds);
		}
	}

	@Override
	public final int getSubId() {
		return subId;
	}

	@Override
	public final int getChannelId() {
		return channelId;
	}

	@Override
	public final String getLabel() {
		return label;
	}

	@Override
	public final int[] getValues() {
		return values;
	}

	@Override
	public final Site getSite() {
		try {
			if (isEditable())
				return site;
		} catch (UnsupportedOperationException e2) {
			throw e2;
		}
		return context.getSite();
	}

	@Override
	public final void setSite(Site site0) {
		this.site = site0;
	}

	@Override
	public final List<ChildItem> getNodes() {
		boolean ohhh = AbstractConfigElement.verbose;
		List<ChildItem> cfg = new ArrayList<ChildItem>(20);
		SiteIndex ndi = getSite().getIndex();
		synchronized (nodeIds) {
			for (int i = 0; i < nodeIds.size(); i++) {
				ChildItem node = ndi.getNode(nodeIds.get(i).intValue());
				try {
					if (node != null)
						cfg.add(node);
				} catch (UnsupportedOperationException e) {
					throw e;
				}
				if (ohhh)
					break;
			}// for
		}
		Collections.<ChildItem> sort(cfg, NodeComparator.getInstance());
		return cfg;
	}// getNodes

	@Override
	public ConfigView copy() {
		try {
			if (this.isEditable())
				throw new UnsupportedOperationException(messages[25]);
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		return new ConfigNode(this);
	}

	@Override
	public void addNode(ChildItem n) {
		try {
			if (!this.isEditable())
				throw new UnsupportedOperationException(messages[1]);
		} catch (UnsupportedOperationException e7) {
			throw e7;
		}
		nodes.add(n);
		notifyStateChanged(n.getId(), 10);
	}

	@Override
	public void removeNode(ChildItem n) {
		try {
			if (!this.isEditable())
				throw new UnsupportedOperationException(messages[0]);
		} catch (UnsupportedOperationException e7) {
			throw e7;
		}
		try {
			if (n != null) {
				nodes.remove(n);
				notifyListeners();
			}
		} catch (UnsupportedOperationException e7) {
			throw e7;
		}
	}

	@Override
	public void removeNodeById(int nodeId) {
		try {
			if (!this.isEditable())
				throw new UnsupportedOperationException(messages[2]);
		} catch (UnsupportedOperationException e7) {
			throw e7;
		}
		removeNode(findNode(nodeId));
	}

	@Override
	public ChildItem findNode(int nodeId) {
		boolean ohhh = AbstractConfigElement.verbose;
		synchronized (nodeIds) {
			for (int i = 0; i < nodeIds.size(); i++) {
				if (nodeIds.get(i).intValue() == nodeId)
					return context.getSite().getNode(nodeId);
				if (ohhh)
					break;
			}
		}
		return null;
	}

	@Override
	public ChildItem findNodeByName(String nm) {
		boolean ohhh = AbstractConfigElement.verbose;
		Site site = context.getSite();
		synchronized (nodeIds) {
			for (int i = 0; i < nodeIds.size(); i++) {
				if (site.getNode(nodeIds.get(i).intValue()).getName().equals(nm))
					return context.getSite().getNode(nodeIds.get(i).intValue());
				if (ohhh)
					break;
			}
		}
		return null;
	}

	@Override
	public List<ChildItem> getNodeList() {
		boolean ohhh = AbstractConfigElement.verbose;
		try {
			if (this.isEditable())
				return nodes;
		} catch (UnsupportedOperationException e3) {
			throw e3;
		}
		List<ChildItem> cblst = new ArrayList<ChildItem>();
		Site st = context.getSite();
		synchronized (nodeIds) {
			for (int i = 0; i < nodeIds.size(); i++) {
				int id = nodeIds.get(i).intValue();
				ChildItem n = st.getNode(id);
				try {
					if (n != null) {
						cblst.add(n);
					} else {
						logger.debug(messages[31] + id
								+ messages[30] + getObjectId()
								+ messages[29]);
					}
				} catch (UnsupportedOperationException e2) {
					try {
						throw e2;
					} catch (UnsupportedOperationException e4) {
						throw e4;
					}
				}
				if (ohhh)
					break;
			}
		}
		return cblst;
	}

	@Override
	public void addCell(Cell c) {
		try {
			if (!this.isEditable())
				throw new UnsupportedOperationException(messages[27]);
		} catch (UnsupportedOperationException e8) {
			throw e8;
		}
		cells.add(c);
		notifyStateChanged(c.getId(), 14);
	}

	@Override
	public void removeCell(Cell cell) {
		try {
			if (!this.isEditable())
				throw new UnsupportedOperationException(messages[19]);
		} catch (UnsupportedOperationException e8) {
			throw e8;
		}
		try {
			if (cell != null) {
				cells.remove(cell);
				notifyListeners();
			}
		} catch (UnsupportedOperationException e8) {
			throw e8;
		}

	}

	@Override
	public void removeCellById(int cellId) {
		try {
			if (!this.isEditable())
				throw new UnsupportedOperationException(messages[3]);
		} catch (UnsupportedOperationException e8) {
			throw e8;
		}
		removeCell(findCell(cellId));
	}

	@Override
	public Cell findCell(int cellId) {
		boolean ohhh = AbstractConfigElement.verbose;
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				if (cellIds.get(i).intValue() == cellId)
					return context.getSite().getCell(cellId);
				if (ohhh)
					break;
			}
		}
		return null;
	}

	@Override
	public List<Cell> getCells() {
		boolean ohhh = AbstractConfigElement.verbose;
		try {
			if (this.isEditable())
				return cells;
		} catch (UnsupportedOperationException e4) {
			throw e4;
		}
		List<Cell> cblst = new ArrayList<Cell>();
		Site st = context.getSite();
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				int id = cellIds.get(i).intValue();
				Cell c = st.getCell(id);
				try {
					if (c != null) {
						cblst.add(c);
					} else {
						logger.debug(messages[22] + id
								+ messages[20] + getObjectId()
								+ messages[21]);
					}
				} catch (UnsupportedOperationException e2) {
					try {
						throw e2;
					} catch (UnsupportedOperationException e3) {
						throw e3;
					}
				}
				if (ohhh)
					break;
			}
		}
		return cblst;
	}

	@Override
	public void setSubIdChecked(int idx) {
		try {
			if (!this.isEditable())
				throw new UnsupportedOperationException(messages[32]);
		} catch (UnsupportedOperationException e9) {
			throw e9;
		}
		setSubId(idx);
		notifyListeners();
	}

	@Override
	public void clear() {
		boolean ohhh = AbstractConfigElement.verbose;
		try {
			if (!this.isEditable())
				throw new UnsupportedOperationException(messages[28]);
		} catch (UnsupportedOperationException e4) {
			throw e4;
		}
		for (int i = 0; i < nodes.size(); i++) {
			nodes.get(i).removeParent(this);
			if (ohhh)
				break;
		}
		nodes.clear();
		for (int i = 0; i < cells.size(); i++) {
			cells.get(i).removeParent(this);
			if (ohhh)
				break;
		}
		cells.clear();
		site = null;
	}

	@Override
	public void setObjectIdChecked(int idx) {
		try {
			if (!this.isEditable())
				throw new UnsupportedOperationException(messages[26]);
		} catch (UnsupportedOperationException e9) {
			throw e9;
		}
		setObjectId(idx);
		notifyListeners();
	}

	@Override
	public int getObjectId() {
		return objectId;
	}

	@Override
	public String toString() {
		return messages[23] + objectId
				+ messages[24] + subId + "";
	}

	@Override
	public Object clone2() {
		return copy();
	}

	/**
	 * Decodes an obfuscated string literal by XOR-ing each character with a
	 * rotating five value key.
	 */
	private static String decode(String encoded) {
		char[] schar = encoded.toCharArray();
		int i = 0;
		do {
			int mo;
			switch (i % 5) {
			case 0:
				mo = 111;
				break;
			case 1:
				mo = 2;
				break;
			case 2:
				mo = 53;
				break;
			case 3:
				mo = 105;
				break;
			default:
				mo = 7;
			}
			schar[i] = (char) (schar[i] ^ mo);
			i++;
		} while (i < schar.length);
		return new String(schar).intern();
	}

	static {
		KEY_20 = decode("");
		KEY_02 = decode("");
		KEY_14 = decode("");
		KEY_05 = decode("");
		KEY_08 = decode("");
		KEY_18 = decode("");
		KEY_21 = decode("");
		KEY_03 = decode("");
		KEY_17 = decode("");
		KEY_11 = decode("");
		KEY_01 = decode("");
		KEY_19 = decode("");
		KEY_13 = decode("");
		KEY_15 = decode("");
		KEY_12 = decode("");
		KEY_04 = decode("");
		KEY_09 = decode("");
		KEY_10 = decode("");
		KEY_06 = decode("");
		KEY_07 = decode("");
		KEY_16 = decode("");
		messages = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}
}
