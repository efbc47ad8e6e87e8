/*
 * Models one configuration element that holds child elements, settings, and sorted sets of added
 * and removed ids, and serialises its number and name to DOM. Access to the child and setting
 * lists, and any change to them, is allowed only while the element is writable; otherwise an
 * UnsupportedOperationException is thrown. Additions report the new id through notifyRangeChanged,
 * and removals call notifyListeners. duplicate and getData work only while the element is not
 * writable, and they return a writable copy. All tag names and error texts come from the static
 * messages table, so that table must be filled before any constructor or method runs.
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

/**
 * Configuration element with a number, a name, child elements and settings.
 *
 */
public class ConfigurationElement extends AbstractConfiguration implements ConfigurationItem {



	/**
	 * Number of element
	 */
	private int number = -1;
	/**
	 * Name of element
	 */
	private String name;
	/**
	 * List of settings under this element.
	 */
	private List<Setting> items;
	/**
	 * List of child elements
	 */
	private List<ChildElement> children;
	/**
	 * Ids that have been added.
	 */
	private Set<Integer> addedIds;
	/**
	 * Ids that have been removed.
	 */
	private Set<Integer> removedIds;
	/**
	 * nameKey and labelKey are final and are assigned only once, at the end of the static
	 * initializer, from its first two decoding passes.
	 */
	protected static final String nameKey;
	protected static final String labelKey;
	/**
	 * Logger
	 */
	private Logger log2;

	/**
	 * Passes null, -1 and 78 to the superclass. Of the three constructors, only this one creates
	 * the added and removed id sets. The other two create the item and child lists instead.
	 */
	public ConfigurationElement(int number) {
	    super(null, -1, 78);
	    // The name field briefly holds a message-table entry. The other constructors overwrite
	    // this placeholder through setName.
	    name = messages[17];
	    setNumber(number);
		addedIds = new TreeSet<Integer>();
		removedIds = new TreeSet<Integer>();
		log2 = Logger.getLogger(getClass());
	}

	/**
	 * Used only by duplicate. It copies the index, number and name from the source item and marks
	 * the copy writable. It does not copy children or settings, so the copy starts with empty
	 * lists.
	 */
	private ConfigurationElement(ConfigurationItem item) {
	    super(null, -1, item.getIndex());
	    name = messages[8];
	    setNumber(item.getNumber());
	    setName(item.getName());
	    setWritable(true);
		log2 = Logger.getLogger(getClass());
		items = new ArrayList<Setting>();
		children = new ArrayList<ChildElement>();
	}

	/**
	 * The name given here replaces the placeholder straight away. The element starts writable and
	 * has empty item and child lists.
	 */
	public ConfigurationElement(int number, String name) {
	    super(null, -1, 78);
	    this.name = messages[11];
        setNumber(number);
        setName(name);
		setWritable(true);
		log2 = Logger.getLogger(getClass());
		items = new ArrayList<Setting>();
		children = new ArrayList<ChildElement>();
	}

	@Override
	public int getNumber() {
		return number;
	}

	/**
	 * Equality depends only on getLevel. Two elements with different numbers, names or children
	 * are still equal if their levels match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ConfigurationElement) {
			ConfigurationElement element = (ConfigurationElement) obj;
			if (element.getLevel() == getLevel()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
	   // Returns the same level that equals compares, so elements that are equal also share a hash
	   // code.
	   return getLevel();
	}

	/**
	 * The id sets are TreeSets, so ids stay sorted and a duplicate add has no effect. Each remove
	 * returns whether the id was present.
	 */
	protected boolean removeRemovedId(Integer id) {
		return removedIds.remove(id);
	}

	protected boolean removeAddedId(Integer id) {
		return addedIds.remove(id);
	}

	protected void addRemovedId(Integer id) {
		removedIds.add(id);
	}

	protected void addAddedId(Integer id) {
		addedIds.add(id);
	}

    @Override
    protected final void onConfigurationChanged(ConfigEvent event) {
        // intentionally empty
    }

    /**
     * Builds the root element from a message-table tag and appends two value children, the number
     * first and then the name. For example, number 5 gives a root holding a value element for 5,
     * followed by one for the name.
     */
    @Override
    protected final Node createRootNode(Document doc) {
        Element root = doc.createElement(messages[14]);
        root.appendChild(createValueElement(doc, messages[13], getNumber()));
        root.appendChild(createValueElement(doc, messages[12], getName()));
        return root;
    }

    @Override
    public ConfigurationItem duplicate() {
	    // A copy can be made only when this element is not writable. The copy itself comes back
	    // writable.
	    if (isWritable()) {
			throw new UnsupportedOperationException(messages[18]);
		}
        return new ConfigurationElement(this);
    }

    // setters
    /**
     * @param name
     *            Name of this ConfigurationElement
     */
    protected final void setName(String name) {
        this.name = name;
    }

    protected final void setNumber(int number) {
        this.number = number;
    }

    // getters
    @Override
    public final String getName() {
        return name;
    }

    /**
     * Returns the live set, so a caller's changes go directly into this element's state. The same
     * holds for getAddedIds.
     */
    @Override
    public Set<Integer> getRemovedIds() {
        return removedIds;
    }

    @Override
    public Set<Integer> getAddedIds() {
        return addedIds;
    }

    /**
     * Appends the child and then reports its id, together with the constant 10, to
     * notifyRangeChanged. Removal uses notifyListeners instead.
     */
    @Override
    public void addChild(ChildElement child) {
        if (!isWritable()) {
            throw new UnsupportedOperationException(messages[4]);
        }
        children.add(child);
        notifyRangeChanged(child.getId(), 10);
    }

    @Override
    public void removeChild(ChildElement child) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(messages[19]);
		}
		// A null child is ignored: it causes no exception and no notification.
		if (child != null) {
			children.remove(child);
            notifyListeners();
		}
	}

	@Override
	public void removeChildById(int childId) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(messages[23]);
		}
		// An unknown id makes findChild return null, so removeChild then does nothing.
		removeChild(findChild(childId));
	}

	/**
	 * A single flag alternates between a bounds check and a comparison step. ENABLED decides which
	 * of the two runs first. Returns the first child with a matching id, or null. For example,
	 * with ids [4, 7], asking for 7 returns the second child.
	 */
	@Override
	public ChildElement findChild(int childId) {
		boolean loop0 = ENABLED;
		if (!isWritable()) {
			throw new UnsupportedOperationException(messages[16]);
		}
		boolean loop1 = !loop0;
		int i = 0;
		while (true) {
			if (loop1) {
				loop1 = false;
				if(i >= children.size()) break;
			} else {
				if (children.get(i).getId() == childId) {
					return children.get(i);
				}
				i++;
				loop1 = true;
			}
		}
		return null;
	}

	@Override
	public ChildElement findChildByName(String childName) {
		boolean loop2 = ENABLED;
		if (!isWritable()) {
			throw new UnsupportedOperationException(messages[1]);
		}
		boolean loop3 = !loop2;
		int i = 0;
		while (true) {
			if (loop3) {
				loop3 = false;
				if(i >= children.size()) break;
			} else {
				// Both names are trimmed and compared without regard to case, so " Cell " matches
				// "cell". The first match wins.
				if (children.get(i).getName().trim().equalsIgnoreCase(childName.trim())) {
					return children.get(i);
				}
				i++;
				loop3 = true;
			}
		}
		return null;
	}

	@Override
	public List<ChildElement> getChildren() {
	    if (!isWritable()) {
            throw new UnsupportedOperationException(messages[2]);
        }
        // Returns the live list, not a copy.
        return children;
	}

    @Override
    public void addItem(Setting item) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(messages[10]);
		}
		// A null setting is logged as an error and not added. No exception is thrown, and
		// listeners are not notified.
		if (item != null) {
            items.add(item);
            // The setting's id is reported with the constant 5. Child additions use 10.
            notifyRangeChanged(item.getId(), 5);
		} else {
			log2.error(messages[9]);
		}
	}

    @Override
    public void removeItem(Setting item) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(messages[6]);
		}
		// A null setting only logs an error, so removeItemById with an unknown id just leaves an
		// error log.
		if (item != null) {
			items.remove(item);
            notifyListeners();
		} else {
			log2.error(messages[5]);
		}
	}

    @Override
    public void removeItemById(int itemId) {
		if (!isWritable()) {
			throw new UnsupportedOperationException(messages[15]);
		}
		removeItem(findItem(itemId));
	}

	/**
	 * Uses the same alternating-flag scan as findChild, and returns the first setting with the
	 * given id, or null.
	 */
	@Override
	public Setting findItem(int itemId) {
		boolean loop4 = ENABLED;
		if (!isWritable()) {
			throw new UnsupportedOperationException(messages[0]);
		}
		boolean loop5 = !loop4;
		int i = 0;
		while (true) {
			if (loop5) {
				loop5 = false;
				if(i >= items.size()) break;
			} else {
				if (items.get(i).getId() == itemId) {
					return items.get(i);
				}
				i++;
				loop5 = true;
			}
		}
		return null;
	}

	/**
	 * Scans in exactly the same way as findItem and gives the same result for the same id.
	 */
	@Override
	public Setting getItem(int itemId) {
	    boolean loop6 = ENABLED;
	    if (!isWritable()) {
            throw new UnsupportedOperationException(messages[7]);
        }
	    boolean loop7 = !loop6;
        int i = 0;
        while (true) {
            if (loop7) {
                loop7 = false;
                if(i >= items.size()) break;
            } else {
                if (items.get(i).getId() == itemId) {
                    return items.get(i);
                }
                i++;
                loop7 = true;
            }
        }
        return null;
	}

	@Override
	public List<Setting> getItems() {
	    if (!isWritable()) {
            throw new UnsupportedOperationException(messages[3]);
        }
		return items;
	}

	@Override
	public void clear() {
	    if (!isWritable()) {
            throw new UnsupportedOperationException(messages[20]);
        }
		// Empties both lists but leaves the added and removed id sets untouched. It sends no
		// notification.
		children.clear();
		items.clear();
	}

	@Override
	public String toString() {
		// Builds a prefix from the message table, then the level, a separator from the message
		// table, and the name.
		StringBuilder sb = new StringBuilder(messages[22]);
		sb.append(getLevel());
		sb.append(messages[21]);
		sb.append(name);
		sb.append("");
		return sb.toString();
	}

	@Override
	public Object getData() {
		// Delegates to duplicate, so it throws while the element is writable.
		return duplicate();
	}

	/**
	 * Holds 24 entries. They are indexed throughout the class for tag names and exception texts.
	 */
	private static final String[] messages;

	// decodes the tag keys and the message table
	static {
        // Each pass transforms chunk character by character and then stores the result according
        // to the shift state. The passes run in this order: shift 23 fills labelValue, 24 fills
        // nameValue, -1 fills slot 0, then shifts 0 to 22 fill slots 1 to 23. That makes 26 passes
        // in total.
        String[] buf = new String[24];
        String labelValue = null;
        String nameValue = null;
        int slot = 0;
        String chunk = "";
        int shift = 23;
        decoding:
        while (true) {
            char data[] = chunk.toCharArray();
            for(int off = 0, len = data.length; len > off; off++) {
                char original = data[off];
                int mask;
                // The mask repeats every five characters. Character 0 uses the first mask,
                // character 5 uses it again, and so on.
                switch (off % 5) {
                    case 0:
                        mask = 0x56;
                        break;
                    case 1:
                        mask = 0x7e;
                        break;
                    case 2:
                        mask = 0x31;
                        break;
                    case 3:
                        mask = 0x43;
                        break;
                    default:
                        mask = 0x3b;
                        break;
                }
                data[off] = (char) (original ^ mask);
            }
            String result = new String(data).intern();
            // Shift 22 writes the last slot, 23, and leaves the loop. Every other case stores its
            // result, moves to the next slot and state, and continues.
            switch (shift) {
                case 0:
                    buf[slot] = result;
                    slot = 2;
                    chunk = "";
                    shift = 1;
                    continue;
                case 1:
                    buf[slot] = result;
                    slot = 3;
                    chunk = "";
                    shift = 2;
                    continue;
                case 2:
                    buf[slot] = result;
                    slot = 4;
                    chunk = "";
                    shift = 3;
                    continue;
                case 3:
                    buf[slot] = result;
                    slot = 5;
                    chunk = "";
                    shift = 4;
                    continue;
                case 4:
                    buf[slot] = result;
                    slot = 6;
                    chunk = "";
                    shift = 5;
                    continue;
                case 5:
                    buf[slot] = result;
                    slot = 7;
                    chunk = "";
                    shift = 6;
                    continue;
                case 6:
                    buf[slot] = result;
                    slot = 8;
                    chunk = "";
                    shift = 7;
                    continue;
                case 7:
                    buf[slot] = result;
                    slot = 9;
                    chunk = "";
                    shift = 8;
                    continue;
                case 8:
                    buf[slot] = result;
                    slot = 10;
                    chunk = "";
                    shift = 9;
                    continue;
                case 9:
                    buf[slot] = result;
                    slot = 11;
                    chunk = "";
                    shift = 10;
                    continue;
                case 10:
                    buf[slot] = result;
                    slot = 12;
                    chunk = "";
                    shift = 11;
                    continue;
                case 11:
                    buf[slot] = result;
                    slot = 13;
                    chunk = "";
                    shift = 12;
                    continue;
                case 12:
                    buf[slot] = result;
                    slot = 14;
                    chunk = "";
                    shift = 13;
                    continue;
                case 13:
                    buf[slot] = result;
                    slot = 15;
                    chunk = "";
                    shift = 14;
                    continue;
                case 14:
                    buf[slot] = result;
                    slot = 16;
                    chunk = "";
                    shift = 15;
                    continue;
                case 15:
                    buf[slot] = result;
                    slot = 17;
                    chunk = "";
                    shift = 16;
                    continue;
                case 16:
                    buf[slot] = result;
                    slot = 18;
                    chunk = "";
                    shift = 17;
                    continue;
                case 17:
                    buf[slot] = result;
                    slot = 19;
                    chunk = "";
                    shift = 18;
                    continue;
                case 18:
                    buf[slot] = result;
                    slot = 20;
                    chunk = "";
                    shift = 19;
                    continue;
                case 19:
                    buf[slot] = result;
                    slot = 21;
                    chunk = "";
                    shift = 20;
                    continue;
                case 20:
                    buf[slot] = result;
                    slot = 22;
                    chunk = "";
                    shift = 21;
                    continue;
                case 21:
                    buf[slot] = result;
                    slot = 23;
                    chunk = "";
                    shift = 22;
                    continue;
                case 22:
                    buf[slot] = result;
                    break decoding;
                case 23:
                    labelValue = result;
                    chunk = "";
                    shift = 24;
                    continue;
                case 24:
                    nameValue = result;
                    chunk = "";
                    shift = -1;
                    continue;
                default:
                    buf[slot] = result;
                    slot = 1;
                    chunk = "";
                    shift = 0;
                    continue;
            }
        }
        // The finals are assigned only after the loop finishes, so each one is set exactly once.
        labelKey = labelValue;
        nameKey = nameValue;
        messages = buf;
    }

}
