/*
 * A configuration item holding an id, a name, Carrier children, Cell parameters and sets of
 * enabled and disabled ids; two nodes are equal when their getKey values match. Most list
 * operations check isWritable first and throw UnsupportedOperationException on a read-only node,
 * while copy does the opposite and works only on a read-only one. Additions report the new key
 * through notifyValue, removals call notifyListeners, and createNode writes the id and name into a
 * DOM element.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigurationNode extends BaseConfiguration implements ConfigurationItem {
	protected static final String firstText;
	protected static final String secondText;
	private Logger log2; // org.apache.log4j.Logger
	private Set<Integer> disabledIds;
	private Set<Integer> enabledIds;
	private List<Carrier> children;
	private List<Cell> parameters;
	private String name;
	private int id;
	private static final String[] texts;
	
	static {
		secondText = decode("");
		firstText = decode("");
		texts = new String[] {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
	}
	
	// Reverses the XOR masking applied to the stored texts.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 44;
					break;
				default:
					mask = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Builds a node without calling setWritable and creates only the enabled and disabled id sets;
	 * the child and parameter lists are created by the other two constructors.
	 */
	public ConfigurationNode(int id) {
		super(null, -1, 78);
		name = texts[18];
		this.id = -1;
		setId(id);
		enabledIds = new TreeSet<Integer>();
		disabledIds = new TreeSet<Integer>();
		log2 = Logger.getLogger(getClass());
	}
	
	/**
	 * Builds a writable node with empty child and parameter lists, so the list operations below
	 * are usable right away; the given name replaces the default text.
	 */
	public ConfigurationNode(int id, String name) {
		super(null, -1, 78);
		this.name = texts[4];
		this.id = -1;
		setId(id);
		setName(name);
		setWritable(true);
		log2 = Logger.getLogger(getClass());
		parameters = new ArrayList<Cell>();
		children = new ArrayList<Carrier>();
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public boolean equals(Object obj) {
		try {
			if (!(obj instanceof ConfigurationNode)) {
				return false;
			}
			else if(((ConfigurationNode)obj).getKey() == getKey()) {
				return true;
			}
			else {
				return false;
			}
		}
		catch (UnsupportedOperationException e) {
			throw e;
		}
	}
	
	@Override
	public int hashCode() {
		return getKey();
	}
	
	/**
	 * Used by copy: takes the id, name and kind of the source item and starts writable with empty
	 * lists, so the source's children and parameters are not carried over.
	 */
	private ConfigurationNode(ConfigurationItem item) {
		super(null, -1, item.getKind());
		this.name = texts[9];
		this.id = -1;
		setId(item.getId());
		setName(item.getName());
		setWritable(true);
		log2 = Logger.getLogger(getClass());
		parameters = new ArrayList<Cell>();
		children = new ArrayList<Carrier>();
	}
	
	protected boolean removeDisabledId(Integer id) {
		return disabledIds.remove(id);
	}
	
	protected boolean removeEnabledId(Integer id) {
		return enabledIds.remove(id);
	}
	
	protected void addDisabledId(Integer id) {
		disabledIds.add(id);
	}
	
	protected void addEnabledId(Integer id) {
		enabledIds.add(id);
	}
	
	@Override
	protected final void applyTo(ConfigVisitor visitor) {
		// nothing to apply for a node
	}
	
	@Override
	protected final Node createNode(Document doc) {
		// Produces an element holding two child entries, the numeric id first and then the name,
		// each built by createChild with its tag taken from texts.
		Element element = doc.createElement(texts[2]);
		element.appendChild(createChild(doc, texts[3], Integer.valueOf(getId())));
		element.appendChild(createChild(doc, texts[1], getName()));
		return element;
	}
	
	@Override
	public ConfigurationItem copy() {
		// Only a read-only node can be copied, and calling this on a writable node throws.
		// getValue relies on this, so it also throws for writable nodes.
		try { if (isWritable()) throw new UnsupportedOperationException(texts[12]); } catch (UnsupportedOperationException e) { throw e; }
		return new ConfigurationNode(this);
	}
	
	protected final void setName(String name) {
		this.name = name;
	}
	
	protected final void setId(int id) {
		this.id = id;
	}
	
	@Override
	public final String getName() {
		return name;
	}
	
	@Override
	public Set<Integer> getDisabledIds() {
		// Unlike the list accessors, the id sets are returned without a writability check and are
		// the live sets.
		return disabledIds;
	}
	
	@Override
	public Set<Integer> getEnabledIds() {
		return enabledIds;
	}
	
	@Override
	public void addChild(Carrier cfg) {
		// The child is appended before notifyValue reports its key with 10, so listeners see it
		// already in the list.
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[21]); } catch (UnsupportedOperationException e) { throw e; }
		children.add(cfg);
		notifyValue(cfg.getKey(), 10);
	}
	
	@Override
	public void removeChild(Carrier cfg) {
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[8]); } catch (UnsupportedOperationException e) { throw e; }
		try {
			// A null argument is ignored, with no removal and no notification; removeChildById
			// relies on this when no child matches.
			if (cfg != null) {
				children.remove(cfg);
				notifyListeners();
			}
		}
		catch (UnsupportedOperationException e) {
			throw e;
		}
	}
	
	@Override
	public void removeChildById(int id) {
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[6]); } catch (UnsupportedOperationException e) { throw e; }
		removeChild(findChildById(id));
	}
	
	@Override
	public Carrier findChildById(int id) {
		boolean disabled = BaseConfiguration.disabled;
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[11]); } catch (UnsupportedOperationException e) { throw e; }
		int i = 0;
		while (true) {
			try {
				// Linear scan comparing each child's getKey with id. The first match wins, and
				// null is returned once the index reaches the list size, including for an empty
				// list.
				if (i >= children.size())
					return null;
				if (children.get(i).getKey() == id)
					return children.get(i);
			}
			catch (UnsupportedOperationException e) {
				throw e;
			}
			i++;
			if (disabled) {
				break;
			}
		}
		return null;
	}
	
	@Override
	public Carrier findChildByName(String name) {
		boolean disabled = BaseConfiguration.disabled;
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[5]); } catch (UnsupportedOperationException e) { throw e; }
		int i = 0;
		while (true) {
			try {
				if (i >= children.size())
					return null;
				// Both names are trimmed and compared ignoring case, so a child named " Cell1 "
				// matches "cell1"; the name argument must not be null because it is trimmed.
				if (children.get(i).getName().trim().equalsIgnoreCase(name.trim()))
					return children.get(i);
			}
			catch (UnsupportedOperationException e) {
				throw e;
			}
			i++;
			if (disabled) {
				break;
			}
		}
		return null;
	}
	
	@Override
	public List<Carrier> getChildren() {
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[7]); } catch (UnsupportedOperationException e) { throw e; }
		return children;
	}
	
	@Override
	public void addParameter(Cell cfg) {
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[15]); } catch (UnsupportedOperationException e) { throw e; }
		try {
			// A non-null parameter is appended and its key is reported to listeners with 5; a null
			// one is not stored and is logged as an error instead.
			if (cfg != null) {
				parameters.add(cfg);
				notifyValue(cfg.getKey(), 5);
				if (!BaseConfiguration.disabled) {
					return;
				}
			}
			log2.error(texts[14]);
		}
		catch (UnsupportedOperationException e) {
			throw e;
		}
	}
	
	@Override
	public void removeParameter(Cell cfg) {
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[16]); } catch (UnsupportedOperationException e) { throw e; }
		try {
			// When cfg is null nothing is removed and an error is logged; removeParameterById ends
			// here when no parameter has the id.
			if (cfg != null) {
				parameters.remove(cfg);
				notifyListeners();
				if (!BaseConfiguration.disabled) {
					return;
				}
			}
			log2.error(texts[17]);
		}
		catch (UnsupportedOperationException e) {
			throw e;
		}
	}
	
	@Override
	public void removeParameterById(int id) {
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[13]); } catch (UnsupportedOperationException e) { throw e; }
		removeParameter(findParameterById(id));
	}
	
	@Override
	public Cell findParameterById(int id) {
		boolean disabled = BaseConfiguration.disabled;
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[20]); } catch (UnsupportedOperationException e) { throw e; }
		int i = 0;
		while (true) {
			try {
				if (i >= parameters.size())
					return null;
				if (parameters.get(i).getKey() == id)
					return parameters.get(i);
			}
			catch (UnsupportedOperationException e) {
				throw e;
			}
			i++;
			if (disabled) {
				break;
			}
		}
		return null;
	}
	
	@Override
	public Cell lookupParameterById(int id) {
		boolean disabled = BaseConfiguration.disabled;
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[19]); } catch (UnsupportedOperationException e) { throw e; }
		int i = 0;
		while (true) {
			try {
				if (i >= parameters.size())
					return null;
				if (parameters.get(i).getKey() == id) {
					return parameters.get(i);
				}
			}
			catch (UnsupportedOperationException e) {
				throw e;
			}
			i++;
			if (disabled) {
				break;
			}
		}
		return null;
	}
	
	@Override
	public List<Cell> getParameters() {
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[0]); } catch (UnsupportedOperationException e) { throw e; }
		// Returns the live list rather than a copy, so changes made through it skip the
		// writability check of addParameter and send no notifications.
		return parameters;
	}
	
	@Override
	public void clearAll() {
		try { if (!isWritable()) throw new UnsupportedOperationException(texts[10]); } catch (UnsupportedOperationException e) { throw e; }
		// Both lists are emptied without notifying listeners, unlike the single removals.
		children.clear();
		parameters.clear();
	}
	
	@Override
	public String toString() {
		return texts[23] + getKey() + texts[22] + name + "";
	}
	
	@Override
	public Object getValue() {
		// Returns a fresh writable copy, so it throws for a writable node exactly as copy does.
		return copy();
	}
}
