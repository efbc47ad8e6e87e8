/*
 * Holds one configuration unit: an id, a name, a list of child configuration objects, a list of
 * parameters, and sets of active and pending ids, and writes its id and name into a DOM element.
 * The base class's writable flag splits the API. Each child and parameter method, and clear,
 * throws UnsupportedOperationException unless the unit is writable, while copy (and so getData)
 * throws if it is writable. Additions report the new item's identifier through notifyItemsAdded,
 * and removals call notifyRefreshed. The string table filled in the static block supplies element
 * names, log lines and exception messages by index.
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

public class ConfigurationUnit extends AbstractConfiguration implements StatusInfo {

	/**
	 * Both lists keep insertion order; lookups scan them linearly and return the first match.
	 */
	private List<ConfigurationObject> children;
	private List<ConfigurationParameter> parameters ;	
	private String name;
	private int id;
	/**
	 * These are TreeSets, so duplicates are dropped and the sets returned by getActiveIds and
	 * getPendingIds iterate in ascending order.
	 */
	private Set<Integer> activeIds;
	private Set<Integer> pendingIds;	
	private Logger log;	
	/**
	 * Tag names shared with subclasses, filled from the string table when the class loads.
	 */
	protected static final String PRIMARY_TAG;
	protected static final String SECONDARY_TAG;
	private static final String[] strings;

	static {
		PRIMARY_TAG = decode("");
		SECONDARY_TAG = decode("");
		// Methods read this 24-entry table by fixed index, so reordering entries changes which
		// message or element name each method uses.
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	// Decodes an entry of the obfuscated string table.
	private static String decode(String encoded) {
		// XORs each character with one of five fixed keys chosen by its position modulo 5; for
		// example, the character at index 7 uses the key for remainder 2. The result is interned,
		// so equal strings share one instance.
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 116;
					break;
			}
			chars[index] ^= key;
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Uses type code 78 and, unlike the (int, String) constructor, does not call setWritable here.
	 */
	public ConfigurationUnit(int id) {
		super(null, -1, 78);
		this.name = strings[5];
		this.id = -1;
		setId(id);
		activeIds = new TreeSet<Integer>();
		pendingIds = new TreeSet<Integer>();
		log = Logger.getLogger(this.getClass());
	}

	/**
	 * Called only from copy. It builds a writable unit with the source's id, name and type but
	 * with empty child and parameter lists, so the source's children, parameters and id sets are
	 * not carried over.
	 */
	private ConfigurationUnit(StatusInfo item) {
		super(null, -1, item.getType());
		this.name = strings[9];
		this.id = -1;
		setId(item.getId());
		setName(item.getName());
		setWritable(true);
		log = Logger.getLogger(this.getClass());
		parameters = new ArrayList<ConfigurationParameter>();
		children = new ArrayList<ConfigurationObject>();		
	}

	public ConfigurationUnit(int id, String name) {
		super(null, -1, 78);
		this.name = strings[11];
		this.id = -1;
		setId(id);
		setName(name);
		setWritable(true);
		log = Logger.getLogger(this.getClass());
		parameters = new ArrayList<ConfigurationParameter>();
		children = new ArrayList<ConfigurationObject>();
	}

	@Override
	public int getId() {
		return id;
	}

	/**
	 * Two units are equal when their base-class identifiers match, not their getId values;
	 * hashCode returns that same identifier, so the two stay consistent in hash collections.
	 */
	@Override
	public boolean equals(Object o) {

		try{
			try{
				if(o instanceof ConfigurationUnit){
					if(((ConfigurationUnit)o).getIdentifier() == getIdentifier()){
						return true;
					}
					return false;
				}
				return false;
			}
			catch(UnsupportedOperationException e) {throw e;}
		}
		catch(UnsupportedOperationException e) {throw e;}
	}

	@Override
	public int hashCode() {
		return getIdentifier();
	}

	/**
	 * Returns true only if the id was present; the set compares Integer values, not references.
	 */
	protected boolean removePendingId(Integer id) {
		return pendingIds.remove(id);
	}

	protected boolean removeActiveId(Integer id) {
		return activeIds.remove(id);
	}

	protected void addPendingId(Integer id) {
		pendingIds.add(id);
	}

	protected void addActiveId(Integer id) {
		activeIds.add(id);
	}

	protected final void notifyEvent(ConfigSource source) {
	}

	@Override
	protected final Node buildNode(Document doc) {
		Element unit = doc.createElement(strings[21]);
		unit.appendChild(buildElement(doc, strings[20], Integer.valueOf(getId())));
		unit.appendChild(buildElement(doc, strings[19], getName()));
		return unit;
	}

	@Override
	public StatusInfo copy() {

		try {
			if (isWritable()) {
				throw new UnsupportedOperationException(strings[23]);
			}
		} catch (UnsupportedOperationException unsupportedOperationException) {
			throw unsupportedOperationException;
		}
		return new ConfigurationUnit(this);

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
	public Set<Integer> getPendingIds() {
		return pendingIds;
	}

	@Override
	public Set<Integer> getActiveIds() {
		return activeIds;
	}

	@Override
	public void addChild(ConfigurationObject config) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[10]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		children.add(config);
		notifyItemsAdded(config.getIdentifier(), 10);
	}

	@Override
	public void removeChild(ConfigurationObject config) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[0]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		try {
			if (config != null) {
				children.remove(config);
				notifyRefreshed();
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
	}

	@Override
	public void removeChildAt(int id) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[17]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		removeChild(getChildById(id));
	}

	@Override
	public ConfigurationObject getChildById(int id) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[22]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		for (int i = 0; i < children.size(); i++) {
			try {
				if (children.get(i).getIdentifier() == id) {
					return children.get(i);
				}
			} catch (UnsupportedOperationException exception) {
				throw exception;
			}
		}
		return null;
	}

	@Override
	public ConfigurationObject getChildByName(String name) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[1]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		for (int i = 0; i < children.size(); i++) {
			try {
				if (children.get(i).getName().trim().equalsIgnoreCase(name.trim())) {
					return children.get(i);
				}
			} catch (UnsupportedOperationException exception) {
				throw exception;
			}
		}
		return null;
	}

	@Override
	public List<ConfigurationObject> getChildren() {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[7]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		return children;
	}

	@Override
	public void addParameter(ConfigurationParameter param) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[13]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		try {
			if (param != null) {
				parameters.add(param);
				notifyItemsAdded(param.getIdentifier(), 05);
			} else {
				log.error(strings[14]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
	}

	@Override
	public void removeParameter(ConfigurationParameter param) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[2]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		try {
			if (param != null) {
				parameters.remove(param);
				notifyRefreshed();
			} else {
				log.error(strings[3]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
	}

	@Override
	public void removeParameterAt(int id) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[18]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		removeParameter(getParameterById(id));
	}

	@Override
	public ConfigurationParameter getParameterById(int id) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[4]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		for (int i = 0; i < parameters.size(); i++) {
			try {				
				if (parameters.get(i).getIdentifier() == id) {
					return parameters.get(i);
				}
			} catch (UnsupportedOperationException exception) {
				throw exception;
			}
		}
		return null;
	}

	@Override
	public ConfigurationParameter findParameterById(int id) {
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[8]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		for (int i = 0; i < parameters.size(); i++) {
			try {
				if (parameters.get(i).getIdentifier() == id) {
					return parameters.get(i);
				}
			} catch (UnsupportedOperationException exception) {
				throw exception;
			}
		}
		return null;
	}

	@Override
	public List<ConfigurationParameter> getParameters() {
		
		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[12]);
			}
		} catch (UnsupportedOperationException unsupportedOperationException) {
			throw unsupportedOperationException;
		}
		
		return parameters;
	}

	@Override
	public void clear() {

		try {
			if (!isWritable()) {
				throw new UnsupportedOperationException(strings[6]);
			}
		} catch (UnsupportedOperationException exception) {
			throw exception;
		}
		children.clear();
		parameters.clear();
	}

	@Override
	public String toString() {
		return new StringBuilder(strings[16]).append(getIdentifier()).append(strings[15]).append(name).append("").toString();
	}

	@Override
	public Object getData() {
		return copy();
	}	

}
