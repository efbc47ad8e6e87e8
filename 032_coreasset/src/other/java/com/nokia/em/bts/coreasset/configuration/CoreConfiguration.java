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
 * The core configuration class. It holds child items and slots.
 */
public class CoreConfiguration extends AbstractConfigElement implements Configurable {

    protected static final String keyPrimary;
    protected static final String keySecondary;

    // INSTANCE VARIABLES
    private Set<Integer> activeIds;
    private Set<Integer> pendingIds;
    private List<ChildItem> children;
    private List<ConfigView> slots;
    private Logger logger;
    private String name;
    private int id = -1;

    private static final String[] strings2;
    static {
        keySecondary = decode("");
        keyPrimary = decode("");
        String[] tmp = new String[24];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        tmp[4] = decode("");
        tmp[5] = decode("");
        tmp[6] = decode("");
        tmp[7] = decode("");
        tmp[8] = decode("");
        tmp[9] = decode("");
        tmp[10] = decode("");
        tmp[11] = decode("");
        tmp[12] = decode("");
        tmp[13] = decode("");
        tmp[14] = decode("");
        tmp[15] = decode("");
        tmp[16] = decode("");
        tmp[17] = decode("");
        tmp[18] = decode("");
        tmp[19] = decode("");
        tmp[20] = decode("");
        tmp[21] = decode("");
        tmp[22] = decode("");
        tmp[23] = decode("");
        strings2 = tmp;
    }

    /**
     * An implementation of the default configuration constructor.
     */
    public CoreConfiguration(int id) {
        super(null, -1, 78);
        this.name = strings2[6];
        setId(id);
        activeIds = new TreeSet<Integer>();
        pendingIds = new TreeSet<Integer>();
        logger = Logger.getLogger(this.getClass());
    }

    /**
     * This private constructor is required to implement the duplicate method in a smart way.
     *
     * @param source the configurable to duplicate.
     */
    private CoreConfiguration(Configurable source) {
        super(null, -1, source.getType());
        this.name = strings2[23];
        setId(source.getId());
        setName(source.getName());
        setEditable(true);
        logger = Logger.getLogger(this.getClass());
        slots = new ArrayList<ConfigView>();
        children = new ArrayList<ChildItem>();
    }

    /**
     * The constructor.
     *
     * @param id       the id of this configuration.
     * @param userName the user defined name of this configuration.
     */
    public CoreConfiguration(int id, String userName) {
        super(null, -1, 78);
        this.name = strings2[16];
        setId(id);
        setName(userName);
        setEditable(true);
        logger = Logger.getLogger(this.getClass());
        slots = new ArrayList<ConfigView>();
        children = new ArrayList<ChildItem>();
    }

    /**
     * Decodes an encoded string constant.
     *
     * @param s the encoded string
     * @return the decoded, interned string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        try {
            if (!(o instanceof CoreConfiguration)) {
                return false;
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }

        try {
            if (((CoreConfiguration) o).getElementId() == getElementId()) {
                return true;
            }
        } catch (UnsupportedOperationException ex3) {
            throw ex3;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getElementId();
    }

    /**
     * Removes an id from pending ids set.
     *
     * @param id the id to update
     * @return true if successful, otherwise false
     */
    protected boolean removePendingId(Integer id) {
        return pendingIds.remove(id);
    }

    /**
     * Removes an id from active ids set.
     *
     * @param id the id to update
     * @return true if successful, otherwise false
     */
    protected boolean removeActiveId(Integer id) {
        return activeIds.remove(id);
    }

    /**
     * Adds an id to the pending ids set.
     *
     * @param id the id to add
     */
    protected void addPendingId(Integer id) {
        pendingIds.add(id);
    }

    /**
     * Adds an id to the active ids set.
     *
     * @param id the id to add
     */
    protected void addActiveId(Integer id) {
        activeIds.add(id);
    }

    /**
     * This method is ignored.
     *
     * @param event the event, ignored.
     */
    @Override
    protected final void changed(ConfigEvent event) {
    }

    /**
     * This method creates a DOM node from this instance
     *
     * @param doc the document
     * @return the node
     */
    @Override
    protected final Node createNode(Document doc) {
        Element main = doc.createElement(strings2[12]);
        Element id = buildElement(doc, strings2[14], Integer.valueOf(getId()));
        Element name = buildElement(doc, strings2[13], getName());

        // add arguments
        main.appendChild(id);
        main.appendChild(name);

        return main;
    }

    /**
     * This is a copy of this configuration.
     *
     * @return a copy of this configuration
     */
    @Override
    public Configurable copy() {
        try {
            if (isEditable()) {
                throw new UnsupportedOperationException(strings2[19]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        return new CoreConfiguration(this);
    }

    /**
     * This method sets a new user defined name for this configuration.
     *
     * @param name the new name
     */
    protected final void setName(String name) {
        this.name = name;
    }

    /**
     * This method sets a new id for this configuration.
     *
     * @param id th new id
     */
    protected final void setId(int id) {
        this.id = id;
    }

    /**
     * This method returns the user defined name for this configuration.
     *
     * @return the user defined name
     */
    @Override
    public final String getName() {
        return name;
    }

    /**
     * This method returns all the pending units in this configuration.
     *
     * @return all pending units
     */
    @Override
    public Set<Integer> getPendingIds() {

        return pendingIds;
    }

    /**
     * This method returns all the active units in this configuration.
     *
     * @return all the active units
     */
    @Override
    public Set<Integer> getActiveIds() {

        return activeIds;
    }

    /**
     * This method adds a child to this configuration.
     *
     * @param item the item to add
     */
    @Override
    public void addChild(ChildItem item) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[4]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        children.add(item);
        notifyStateChanged(item.getElementId(), 10);
    }

    /**
     * This method removes a child from this configuration.
     *
     * @param item the child to remove
     */
    @Override
    public void removeChild(ChildItem item) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[22]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        if (item != null) {
            children.remove(item);
            notifyListeners();
        }
    }

    /**
     * This method removes a ChildItem by its id.
     *
     * @param id the id of the child item to remove
     */
    @Override
    public void removeChildById(int id) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[18]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        removeChild(getChildById(id));
    }

    /**
     * This method returns the ChildItem with the specified id.
     *
     * @param id the id to match
     * @return the ChildItem with the specified id or null
     */
    @Override
    public ChildItem getChildById(int id) {
        final boolean isE = AbstractConfigElement.verbose;
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[11]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        for (int i = 0; i < children.size(); ++i) {
            try {
                if (children.get(i).getElementId() == id) {
                    return children.get(i);
                }
            } catch (UnsupportedOperationException ex2) {
                throw ex2;
            }
            if (isE) {
                break;
            }
        }
        return null;
    }

    /**
     * This method returns a ChildItem by the specified name.
     *
     * @param name the name to match
     * @return the ChildItem with the specified name
     */
    @Override
    public ChildItem getChildByName(String name) {
        final boolean isE = AbstractConfigElement.verbose;
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[3]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        for (int i = 0; i < children.size(); ++i) {
            try {
                if (children.get(i).getDisplayName().trim().equalsIgnoreCase(name.trim())) {
                    return children.get(i);
                }
            } catch (UnsupportedOperationException ex2) {
                throw ex2;
            }
            if (isE) {
                break;
            }
        }
        return null;
    }

    /**
     * This method returns all the children of this configuration.
     *
     * @return the list of children
     */
    @Override
    public List<ChildItem> getChildren() {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[10]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        return children;
    }

    /**
     * This method adds a slot to this configuration.
     *
     * @param item the slot to add
     */
    @Override
    public void addSlot(ConfigView item) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[1]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        try {
            if (item != null) {
                slots.add(item);
                notifyStateChanged(item.getElementId(), 5);
            } else {
                logger.error(strings2[0]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    /**
     * This method removes a slot from this configuration, and propagates the change to the listeners.
     *
     * @param item the slot to remove
     */
    @Override
    public void removeSlot(ConfigView item) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[20]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        try {
            if (item != null) {
                slots.remove(item);
                notifyListeners();
            } else {
                logger.error(strings2[21]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
    }

    /**
     * This method removes the slot with the specified id.
     *
     * @param slotId the slotId to match
     */
    @Override
    public void removeSlotById(int slotId) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[2]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        removeSlot(getSlotById(slotId));
    }

    /**
     * This method returns the slot with the specified id.
     *
     * @param id the id to match
     * @return the slot with the specified id or null
     */
    @Override
    public ConfigView getSlotById(int id) {
        final boolean isE = AbstractConfigElement.verbose;
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[15]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        for (int i = 0; i < slots.size(); ++i) {
            try {
                if (slots.get(i).getElementId() == id) {
                    return slots.get(i);
                }
            } catch (UnsupportedOperationException ex2) {
                throw ex2;
            }
            if (isE) {
                break;
            }
        }
        return null;
    }

    /**
     * This method finds a slot with the specified id or null.
     *
     * @param configId the id to match
     * @return the slot with the specified id or null
     */
    @Override
    public ConfigView findSlotById(int configId) {
        final boolean isE = AbstractConfigElement.verbose;
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[17]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        for (int i = 0; i < slots.size(); ++i) {
            try {
                if (slots.get(i).getElementId() == configId) {
                    return slots.get(i);
                }
            } catch (UnsupportedOperationException ex2) {
                throw ex2;
            }
            if (isE) {
                break;
            }
        }
        return null;
    }

    /**
     * This method returns all the slots in this configuration.
     *
     * @return all the slots in this configuration.
     */
    @Override
    public List<ConfigView> getSlots() {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[5]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        return slots;
    }

    /**
     * This method clears this configuration, including all children and slots
     */
    @Override
    public void clear() {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(strings2[7]);
            }
        } catch (UnsupportedOperationException ex) {
            throw ex;
        }
        children.clear();
        slots.clear();
    }

    /**
     * This method returns a string representation of this instance.
     */
    @Override
    public String toString() {
        return strings2[8] + getElementId() + strings2[9] + name + "";
    }

    /**
     * This method duplicates this element
     *
     * @return a copy of this element
     */
    @Override
    public Object duplicate() {
        return copy();
    }
}
