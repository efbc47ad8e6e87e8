/*
 * Holds one numbered configuration set: cell id, band, state and type codes, a name, count and
 * index, an int array, and two id lists (page ids and link ids) that point at descriptors and
 * entries in the network site. Where isEnabled is false, getEntries and getLinks resolve the id
 * lists against Network.getSite(). Where isEnabled is true, the instance works on its own entries
 * and links lists and its own settings. Edit methods require isEnabled; getSelf, activation and
 * deactivation require it to be false. Activation and deactivation run asynchronously through
 * ActivateTask and DeactivateTask, which use this object's btsConnection, log and waitForHardware.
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

public class CoreAssetConfiguration2 extends AbstractCoreAssetConfiguration implements
		ExtendedConfigurationSet {

	/**
	 * The TEXT_ constants take the first 21 decoded entries of the static initializer, in the
	 * order assigned there.
	 */
	protected static final String TEXT_K;
	protected static final String TEXT_L;
	protected static final String TEXT_M;
	protected static final String TEXT_N;
	protected static final String TEXT_O;
	protected static final String TEXT_P;
	protected static final String TEXT_Q;
	protected static final String TEXT_R;
	protected static final String TEXT_S;
	protected static final String TEXT_T;
	protected static final String TEXT_U;
	protected static final String TEXT_V;
	protected static final String TEXT_W;
	protected static final String TEXT_X;
	protected static final String TEXT_Y;
	protected static final String TEXT_Z;
	protected static final String TEXT_AA;
	protected static final String TEXT_AB;
	protected static final String TEXT_AC;
	protected static final String TEXT_AD;
	protected static final String TEXT_AE;

	/* Member variables */

	private List<Integer> pageIds;

	/**
	 * Vectors, so the synchronized(list) blocks below share a monitor with the Vector's own locked
	 * methods.
	 */
	private List<Integer> linkIds;

	private int bandCode;

	private int cellId;

	private int stateCode;

	private int typeCode;

	private String name;

	private int index;
	private int count;
	private int[] array;
	private SetConfiguration site;
	/**
	 * Package-visible so the activate and deactivate tasks can log through it.
	 */
	Logger log;

	/**
	 * Used only on editable instances; left null by the two constructors that take a parent, which
	 * is why clearAll checks entries for null.
	 */
	private List<CellDescriptor> entries;
	private List<CellEntry> links;
	private CellConfiguration settings;
	/**
	 * Returned by getState, so it is the number sent in scenario messages and written first by
	 * buildNode.
	 */
	private int number;
	/**
	 * 48 lookup texts, filled from decoded entries 21 to 68.
	 */
	private static final String[] strings;

	public CoreAssetConfiguration2(AssetParent parent) {
		// Every numeric field defaults to -1, and the name defaults to strings[6].
		this(parent, -1, -1, -1, -1, strings[6], -1, -1);
	}

	/**
	 * The number goes both to the superclass (with 5) and to this.number. stateCode starts at -1
	 * because it is not a parameter. Both id lists and the array start empty.
	 */
	public CoreAssetConfiguration2(AssetParent parent, int number, int cellId,
			int bandCode, int typeCode, String name, int count, int index) {
		super(parent, number, 5);
		number(-1);
		stateCode(-1);
		this.number = number;
		this.log = Logger.getLogger(getClass());

		this.cellId = cellId;
		this.bandCode = bandCode;
		this.typeCode = typeCode;

		this.pageIds = new Vector<Integer>();
		this.linkIds = new Vector<Integer>();

		this.name = name;
		this.count = count;
		this.index = index;

		this.array = new int[0];
	}

	/**
	 * Creates an editable copy of the given configuration.
	 */
	private CoreAssetConfiguration2(ExtendedConfigurationSet source) {
		// Copies the scalar values with no parent. The id lists are not copied and start empty, so
		// the copy holds no page or link ids.
		this(null, source.getState(), source.getFirstValue(),
				source.getSecondValue(), source.getFourthValue(),
				source.getText(), source.getFifthValue(), source
						.getSixthValue());
		array(source.getArray());
		setSite(source.getDetails());
		// Replaces the name taken from getText with the source's label.
		setName(source.getLabel());
		stateCode(source.getThirdValue());
		links = new ArrayList<CellEntry>();
		entries = new ArrayList<CellDescriptor>();
		setWritable(true);

	}

	/**
	 * Creates an editable configuration with the given number.
	 * 
	 * @param number
	 *            the number to be set
	 */
	public CoreAssetConfiguration2(int number) {
		// Starts from the all -1 defaults, then sets the number and fresh, empty editable lists.
		this((AssetParent) null);
		this.number = number;
		links = new ArrayList<CellEntry>();
		entries = new ArrayList<CellDescriptor>();
		setWritable(true);
	}

	/**
	 * Builds one element with a fixed series of value children: the number, then cell id, state,
	 * band and type as code texts, then name, count and index. After these comes an array element
	 * with one item per array value. For example, array {3, 7} yields two items whose text is 3
	 * and 7; an empty array leaves the array element empty.
	 */
	@Override
	protected final Node buildNode(Document doc) {
		Element returnElement = doc.createElement(strings[15]);

		returnElement.appendChild(createValueElement(doc, strings[14],
				Integer.valueOf(getState())));
		returnElement.appendChild(createValueElement(doc, strings[18],
				codeText(cellId)));
		returnElement.appendChild(createValueElement(doc, strings[13],
				codeText(stateCode)));
		returnElement.appendChild(createValueElement(doc, strings[11],
				codeText(bandCode)));
		returnElement.appendChild(createValueElement(doc, strings[17],
				codeText(typeCode)));
		returnElement.appendChild(createValueElement(doc, strings[16], getText()));
		returnElement.appendChild(createValueElement(doc, strings[12],
				Integer.valueOf(getFifthValue())));
		returnElement.appendChild(createValueElement(doc, strings[9],
				Integer.valueOf(getSixthValue())));

		Element arrayElement = doc.createElement(strings[8]);
		returnElement.appendChild(arrayElement);

		int i = 0;
		// The only exit is the return once i reaches array.length.
		while (true) {

			if (i >= array.length) {
				return returnElement;
			}

			Element itemElement = doc.createElement(strings[10]);
			arrayElement.appendChild(itemElement);

			itemElement.appendChild(
					doc.createTextNode(Integer.toString(array[i])));
			++i;

		}
	}

	protected final void setSite(SetConfiguration site) {
		this.site = site;
	}

	/**
	 * Maps the twelve listed codes to their texts. Any other value, including the -1 default,
	 * falls back to strings[31].
	 */
	protected static final String codeText(int value) {

		switch (value) {

			case 27 :
				return strings[28];

			case 28 :
				return strings[36];

			case 46 :
				return strings[27];

			case 47 :
				return strings[33];

			case 48 :
				return strings[37];

			case 52 :
				return strings[32];

			case 53 :
				return strings[39];

			case 54 :
				return strings[34];

			case 55 :
				return strings[30];

			case 57 :
				return strings[35];

			case 58 :
				return strings[38];

			case 62 :
				return strings[29];

			default :
				return strings[31];
		}

	}

	protected final void setBandCode(final int bandCode) {
		this.bandCode = bandCode;
	}

	protected final void setCellId(final int cellId) {
		this.cellId = cellId;
	}

	protected final void stateCode(final int stateCode) {
		this.stateCode = stateCode;
	}

	protected final void setTypeCode(final int typeCode) {
		this.typeCode = typeCode;
	}

	protected final void setPageIds(final List<Integer> entries) {
		this.pageIds = entries;
	}

	protected final void setName(String name) {
		this.name = name;
	}

	protected final void setCountValue(final int count) {
		this.count = count;
	}

	protected final void setNumber(int number) {
		this.number = number;
	}

	protected final void setIndexValue(int index) {
		this.index = index;
	}

	protected final void array(final int[] enabledMenus) {
		this.array = enabledMenus;
	}

	/**
	 * Polls Network.isHWModelReady every 100 ms and returns only when it is true. An interrupt is
	 * logged and the polling continues, so this call blocks the calling task thread until the
	 * model is ready.
	 */
	final void waitForHardware() {

		log.debug(strings[43]);

		while (true) {

			if (Network.isHWModelReady()) {
				log.debug(strings[41]);
				return;
			}

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				log.debug(strings[42], e);
			}
		}

	}

	/**
	 * @return the site configuration
	 */
	@Override
	public final SetConfiguration getDetails() {
		return site;
	}

	@Override
	public final int getFirstValue() {
		return cellId;
	}

	@Override
	public final int getSecondValue() {
		return bandCode;
	}

	@Override
	public final int getThirdValue() {
		return stateCode;
	}

	@Override
	public final int getFourthValue() {
		return typeCode;
	}

	/**
	 * Ignores an id that is already present, so repeated calls leave one copy.
	 */
	protected final void addPageId(int id) {

		Integer iid = Integer.valueOf(id);
		if (!pageIds.contains(iid)) {
			pageIds.add(iid);
		}

	}

	protected final void addLinkId(int id) {

		Integer iid = Integer.valueOf(id);
		if (!linkIds.contains(iid)) {
			linkIds.add(iid);
		}

	}

	/**
	 * Compares each element's text form with id and removes matches while holding the list's
	 * monitor.
	 */
	protected final void removeLinkId(int id) {

		if (linkIds != null) {
			synchronized (linkIds) {
				for (int i = 0; i < linkIds.size(); ++i) {
					if (Integer.parseInt(linkIds.get(i).toString()) == id) {
						linkIds.remove(i);
					}
				}
			}
		}

	}

	protected final void removePageId(int id) {

		if (pageIds != null) {
			synchronized (pageIds) {
				for (int i = 0; i < pageIds.size(); ++i) {
					if (Integer.parseInt(pageIds.get(i).toString()) == id) {
						pageIds.remove(i);
					}
				}
			}
		}

	}

	/**
	 * Only allowed when isEnabled is false. Starts an ActivateTask and returns at once; the result
	 * reaches the listener later, from the task.
	 */
	@Override
	public void setStatus(ConfigurationListener2 listener, int messageType) {

		if (isEnabled()) {
			throw new UnsupportedOperationException(strings[7]);
		}

		ActivateTask activateTask;
		activateTask = new ActivateTask(this, listener, messageType);

		activateTask.start();
	}

	/**
	 * Same rule as setStatus, but it starts a DeactivateTask.
	 */
	@Override
	public void clearStatus(ConfigurationListener2 listener, int messageType) {
		if (isEnabled()) {
			throw new UnsupportedOperationException(strings[4]);
		}

		DeactivateTask r;
		r = new DeactivateTask(this, listener, messageType);

		r.start();
	}

	/**
	 * Copies every scalar except the number, plus the array reference, from another
	 * CoreAssetConfiguration2. A source of any other type, null included, is only logged. The name
	 * is set twice, so the label wins over the text. Exceptions are logged and not rethrown.
	 */
	@Override
	protected final void apply(ConfigurationBase source) {

		try {
			if (source instanceof CoreAssetConfiguration2 && source != null) {

				CoreAssetConfiguration2 s;
				s = (CoreAssetConfiguration2) source;
				setBandCode(s.getSecondValue());
				stateCode(s.getThirdValue());
				setTypeCode(s.getFourthValue());
				setCellId(s.getFirstValue());
				setName(s.getText());
				setCountValue(s.getFifthValue());
				setIndexValue(s.getSixthValue());
				array(s.getArray());
				setName(s.getLabel());
			} else {
				log.error(strings[26] + source);
			}
		} catch (Exception e) {
			log.error(e);
		}

	}

	/**
	 * Returns a copy taken under the list's monitor, so callers can iterate it freely and changes
	 * to it do not reach this configuration.
	 */
	@Override
	public final List<Integer> getIntegerListAlt() {
		synchronized (linkIds) {
			return new ArrayList<Integer>(linkIds);
		}
	}

	@Override
	public final List<Integer> getIntegerList() {
		synchronized (pageIds) {
			return new ArrayList<Integer>(pageIds);
		}
	}

	@Override
	public final int getSixthValue() {
		return index;
	}

	@Override
	public final int getFifthValue() {
		return count;
	}

	@Override
	public final String getText() {
		return name;
	}

	@Override
	public final int[] getArray() {
		return array;
	}

	/**
	 * An editable instance returns its own settings, which stay null until setSettings; otherwise
	 * the network site is returned.
	 */
	@Override
	public final CellConfiguration getSettings() {

		if (isEnabled()) {
			return settings;
		}

		return Network.getSite();
	}

	@Override
	public final void setSettings(CellConfiguration settings) {
		this.settings = settings;
	}

	/**
	 * Resolves each page id through the extended configuration of getSettings and skips ids with
	 * no descriptor. The result is sorted with PositionComparator.
	 */
	@Override
	public final List<CellDescriptor> getChildren() {

		List<CellDescriptor> page = new ArrayList<CellDescriptor>(20);

		ExtendedConfiguration site = getSettings().getExtendedConfiguration();
		synchronized (pageIds) {

			for (int i = 0; i < pageIds.size(); ++i) {

				CellDescriptor r = site.getDescriptor(pageIds.get(i).intValue());

				if (r != null) {
					page.add(r);
				}

			}

		}

		Collections.sort(page, PositionComparator.getInstance());
		return page;
	}

	/**
	 * Only allowed on a non-editable instance; it returns a new editable copy.
	 */
	@Override
	public ExtendedConfigurationSet getSelf() {

		if (isEnabled()) {
			throw new UnsupportedOperationException(strings[19]);
		}

		return new CoreAssetConfiguration2(this);
	}

	/**
	 * The item is added with no duplicate check, and its key is passed to trackChange with 10
	 * (links use 14).
	 */
	@Override
	public void addEntry(CellDescriptor item) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings[0]);
		}
		entries.add(item);
		trackChange(item.getKey(), 10);
	}

	/**
	 * A null argument is ignored, and no change notification is sent for it.
	 */
	@Override
	public void removeEntry(CellDescriptor rbp) {

		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings[5]);
		}

		if (rbp != null) {
			entries.remove(rbp);
			notifyChanged();
		}
	}

	/**
	 * Treats index as a page id: it removes the descriptor that getEntryAt finds. An unlisted id
	 * yields null, which removeEntry ignores.
	 */
	@Override
	public void setIndex(int index) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings[40]);
		}

		removeEntry(getEntryAt(index));
	}

	/**
	 * index is a page id, not a list position. For example, with pageIds [4, 9], index 9 returns
	 * the site's descriptor 9 and index 1 returns null.
	 */
	@Override
	public CellDescriptor getEntryAt(int index) {
		synchronized (pageIds) {

			for (int i = 0; i < pageIds.size(); ++i) {

				if (pageIds.get(i) == index) {
					return Network.getSite().getCellDescriptor(index);
				}

			}

		}

		return null;
	}

	/**
	 * Scans the page ids in list order and returns the first site descriptor whose name equals the
	 * argument, or null if none matches.
	 */
	@Override
	public CellDescriptor findEntryByName(String name) {

		CellConfiguration site = Network.getSite();
		synchronized (pageIds) {

			for (int i = 0; i < pageIds.size(); ++i) {

				if (site.getCellDescriptor(pageIds.get(i).intValue()).getName().equals(name)) {
					return Network.getSite().getCellDescriptor(pageIds.get(i).intValue());
				}

			}

		}

		return null;
	}

	/**
	 * An editable instance returns its live entries list. Otherwise a new list is built from the
	 * page ids; ids the site does not know are logged and skipped.
	 */
	@Override
	public List<CellDescriptor> getEntries() {

		if (isEnabled()) {
			return entries;
		}

		List<CellDescriptor> page = new ArrayList<CellDescriptor>();
		CellConfiguration site = Network.getSite();

		synchronized (pageIds) {

			for (int i = 0; i < pageIds.size(); ++i) {

				int id = ((Integer) pageIds.get(i)).intValue();
				CellDescriptor cell = site.getCellDescriptor(id);

				if (cell != null) {
					page.add(cell);
				} else {
					log.debug(strings[23] + id + strings[25] + getState()
							+ strings[24]);
				}

			}

		}

		return page;
	}

	@Override
	public void addLink(CellEntry item) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings[47]);
		}

		links.add(item);
		trackChange(item.getKey(), 14);
	}

	@Override
	public void removeLink(CellEntry rbp) {

		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings[45]);
		}

		if (rbp != null) {
			links.remove(rbp);
			notifyChanged();
		}

	}

	/**
	 * Removes the link whose id equals index, as found by getLinkAt; the count value is not
	 * changed.
	 */
	@Override
	public void setCount(int index) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings[46]);
		}

		removeLink(getLinkAt(index));
	}

	@Override
	public CellEntry getLinkAt(int index) {
		synchronized (linkIds) {

			for (int i = 0; i < linkIds.size(); ++i) {

				if (linkIds.get(i) == index) {
					return Network.getSite().getCellEntry(index);
				}

			}

		}

		return null;
	}

	/**
	 * An editable instance returns its live links list. Otherwise a new list is built from the
	 * link ids, and unknown ids are logged and skipped.
	 */
	@Override
	public List<CellEntry> getLinks() {

		if (isEnabled()) {
			return links;
		}

		List<CellEntry> page = new ArrayList<CellEntry>();
		CellConfiguration site = Network.getSite();

		synchronized (linkIds) {

			for (int i = 0; i < linkIds.size(); ++i) {

				int id = ((Integer) linkIds.get(i)).intValue();
				CellEntry cell = site.getCellEntry(id);

				if (cell != null) {
					page.add(cell);
				} else {
					log.debug(strings[21] + id + strings[22] + getState()
							+ strings[20]);
				}

			}

		}

		return page;
	}

	@Override
	public void updateCount(int type) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings[1]);
		}

		setCountValue(type);
		notifyChanged();
	}

	/**
	 * Does nothing while entries is null. Otherwise it detaches this object from every entry and
	 * link, empties both lists and drops settings, so getSettings then returns null for an
	 * editable instance.
	 */
	@Override
	public void clearAll() {

		if (entries != null) {

			for (int i = 0; i < entries.size(); ++i) {
				entries.get(i).detach(this);
			}

			entries.clear();

			for (int i = 0; i < links.size(); ++i) {
				links.get(i).detach(this);
			}
			links.clear();
			settings = null;

		}

	}

	@Override
	public void updateNumber(int number) {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(strings[44]);
		}

		setNumber(number);
		notifyChanged();
	}

	@Override
	public int getState() {
		return number;
	}

	@Override
	public String toString() {
		return strings[2] + number + strings[3] + count + "";
	}

	/**
	 * Delegates to getSelf, so it throws on an editable instance and otherwise returns a fresh
	 * editable copy.
	 */
	@Override
	public Object getValue() {
		return getSelf();
	}

	static {
		// Encoded values in decoding order: the named constants first, then the lookup table
		String[] encoded = {
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",

				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", ""
		};
		// All 69 entries are decoded first. Entries 0 to 20 feed the TEXT_ constants, and 21 to 68
		// feed strings.
		String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int length = chars.length;
			int position = 0;

			// XOR with a repeating five-value key; the first character is always processed
			do {
				int key;
				switch (position % 5) {
					case 0 :
						key = 70;
						break;
					case 1 :
						key = 49;
						break;
					case 2 :
						key = 70;
						break;
					case 3 :
						key = 102;
						break;
					default :
						key = 52;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
			} while (++position < length);

			decoded[n] = new String(chars).intern();
		}

		TEXT_X = decoded[0];
		TEXT_AB = decoded[1];
		TEXT_AA = decoded[2];
		TEXT_AC = decoded[3];
		TEXT_R = decoded[4];
		TEXT_S = decoded[5];
		TEXT_V = decoded[6];
		TEXT_P = decoded[7];
		TEXT_M = decoded[8];
		TEXT_N = decoded[9];
		TEXT_Q = decoded[10];
		TEXT_T = decoded[11];
		TEXT_W = decoded[12];
		TEXT_AE = decoded[13];
		TEXT_L = decoded[14];
		TEXT_Z = decoded[15];
		TEXT_U = decoded[16];
		TEXT_O = decoded[17];
		TEXT_Y = decoded[18];
		TEXT_AD = decoded[19];
		TEXT_K = decoded[20];

		// strings[n] is decoded[21 + n]; for example, strings[0] is decoded entry 21.
		String[] table = new String[48];
		for (int n = 0; n < table.length; n++) {
			table[n] = decoded[21 + n];
		}
		strings = table;
	}
}
