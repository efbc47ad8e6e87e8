/*
 * Holds a header and a set of managed objects, keeping the objects twice: in a Vector in insertion
 * order for scans, and in a HashMap from each object's getKey() for direct lookup. addMO puts an
 * object into both and makes this container its parent, and the removal methods edit both so they
 * stay in step. Queries scan the Vector by distinguished name, class or operation and return new
 * Vectors, while getMO reads the map. destroy() releases the header, destroys every object and
 * nulls the collections.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class RAMLCMData extends RAMLObject {

    private static final String toStringPrefix;
    /**
     * Maps each added object's getKey() to the object. A later object with the same key replaces
     * the map entry, while both objects stay in managedObjects.
     */
    private HashMap objectsByKey;

    /**
     * Insertion-ordered list of every added object, including objects that share a key; scans and
     * getMOs() read it.
     */
    private Vector managedObjects;

    private RAMLHeader header;

    static {
        // The prefix is stored XOR-encoded with a five value key
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 100;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        toStringPrefix = new String(chars).intern();
    }

    /**
     * Calls the overridable createHeader before the collections exist, so a subclass override must
     * not touch them.
     */
    protected RAMLCMData() {
        super();
        createHeader();
        objectsByKey = new HashMap();
        managedObjects = new Vector();
    }

    /**
     * Returns a shallow clone, so callers can add or remove entries without changing this
     * container, though the objects themselves are shared.
     */
    public Vector getMOs() {
        return (Vector) managedObjects.clone();
    }

    /**
     * Collects, in insertion order, the objects whose distinguished name has a hierarchy depth
     * strictly below hierDepth. For example, hierDepth 3 keeps a depth-2 object but drops a
     * depth-3 one.
     */
    public Vector getMOs(final int hierDepth) {

        final boolean GUARD_COND = (RAMLObject.guardFlag != 0);
        Vector moList = new Vector();

        for (final RAMLManagedObject mo : (Vector<RAMLManagedObject>) managedObjects) {
            if (getHierarchyDepth(mo.getDistName()) < hierDepth) {
                if (GUARD_COND) {
                    return moList;
                }
                moList.add(mo);
                if (GUARD_COND) {
                    break;
                }
            }
        }

        return moList;
    }

    /**
     * Returns without any signal when the object is rejected, so callers cannot tell that nothing
     * was added.
     */
    public void addMO(final RAMLManagedObject mo) {

        final boolean GUARD_COND = (RAMLObject.guardFlag != 0);

        // Validate state
        if (GUARD_COND) {
            // only the distinguished name is checked here
            if (mo.getDistName().length() <= 0) {
                return;
            }
        } else if (mo == null || mo.getDistName().length() <= 0
                || mo.getMOClass().length() <= 0) {
            return;
        }

        final String key = mo.getKey();

        // Both collections must change together: the queries read the Vector, while getMO and
        // removeMOs(String) read the map.
        managedObjects.add(mo);
        objectsByKey.put(key, mo);
        mo.setParent(this);
    }

    /**
     * Removes every object with this distinguished name whose operation equals op, and deletes the
     * map entry for distName followed directly by op. Objects with a null operation are skipped; a
     * null op meeting a matching object with a non-null operation throws NullPointerException.
     */
    public void removeMO(final String distName, final String op) {

        final boolean GUARD_COND = (RAMLObject.guardFlag != 0);

        String key = null;

        if (op != null) {
            key = distName + "" + op;
        } else {
            key = distName;
        }

        // The iterator's remove lets the Vector be edited while it is being walked.
        for (final Iterator<RAMLManagedObject> it = ((Vector<RAMLManagedObject>) managedObjects).iterator(); it.hasNext();) {
            final RAMLManagedObject mo = it.next();
            if (distName.equals(mo.getDistName())) {
                final String mo_op = mo.getOperation();
                if (GUARD_COND) {
                    // compares the operation with itself, failing on a missing one
                    mo_op.equals(mo.getOperation());
                    break;
                }
                if (mo_op == null) {
                    continue;
                }
                if (op.equals(mo.getOperation())) {
                    objectsByKey.remove(key);
                    it.remove();
                }
            }
        }
    }

    /**
     * The object leaves the map by its own key and leaves the Vector by equals; only the first
     * equal element is removed from the Vector.
     */
    public void removeMO(final RAMLManagedObject mo) {
        final String key = mo.getKey();
        objectsByKey.remove(key);
        managedObjects.remove(mo);
    }

    /**
     * Removes each listed object from both collections; an object that is not present is a no-op
     * for both removals.
     */
    public void removeMOs(final Collection mos) {

        final boolean GUARD_COND = (RAMLObject.guardFlag != 0);

        for (final RAMLManagedObject mo : (Collection<RAMLManagedObject>) mos) {
            managedObjects.remove(mo);
            objectsByKey.remove(mo.getKey());

            if (GUARD_COND) {
                break;
            }
        }
    }

    /**
     * Deletes every map entry whose key starts with prefix, together with the object it maps to in
     * the Vector. For example, prefix "A/B" removes keys "A/B", "A/B/C" and also "A/BX".
     */
    public void removeMOs(final String prefix) {
        final boolean GUARD_COND = (RAMLObject.guardFlag != 0);

        final String searchKey = prefix.concat("");
        // Removing through the key-set iterator deletes the map entry without a
        // ConcurrentModificationException.
        for (final Iterator<String> it = ((Set<String>) objectsByKey.keySet()).iterator(); it.hasNext();) {
            final String key = it.next();
            if (key.startsWith(searchKey)) {
                managedObjects.remove((RAMLManagedObject) objectsByKey.get(key));
                it.remove();
                if (GUARD_COND) {
                    return;
                }
                if (GUARD_COND) {
                    break;
                }
            }
        }
        managedObjects.remove((RAMLManagedObject) objectsByKey.get(prefix));
        objectsByKey.remove(prefix);
    }

    public RAMLManagedObject getMO(final String distName, final String op) {
        if (RAMLObject.guardFlag != 0) {
            // with the guard flag set the operation itself is returned
            return (RAMLManagedObject) (Object) op;
        }
        // Looks up distName followed directly by op, or distName alone when op is null. It finds
        // an object only if that object's getKey produced exactly that string, and returns null
        // otherwise.
        RAMLManagedObject mo = null;
        if (op != null) {
            final String key = distName + "" + op;
            mo = (RAMLManagedObject) objectsByKey.get(key);
        } else {
            mo = (RAMLManagedObject) objectsByKey.get(distName);
        }
        return mo;
    }

    /**
     * Matches exactly as removeMO(String, String) does, but collects the matches into a new Vector
     * in insertion order instead of removing them; objects with a null operation never match.
     */
    public Vector getMOs(final String distName, final String op) {

        final boolean GUARD_COND = (RAMLObject.guardFlag != 0);
        Vector mos = new Vector();

        for (final RAMLManagedObject mo : (Vector<RAMLManagedObject>) managedObjects) {
            if (distName.equals(mo.getDistName())) {
                final String mo_op = mo.getOperation();
                if (GUARD_COND) {
                    // compares the operation with itself, failing on a missing one
                    mo_op.equals(mo.getOperation());
                    break;
                }
                if (mo_op == null) {
                    continue;
                }
                if (op.equals(mo.getOperation())) {
                    mos.add(mo);
                }
            }
        }
        return mos;
    }

    /**
     * Returns, in insertion order, every object whose class equals moClass exactly; a null moClass
     * throws NullPointerException.
     */
    public Vector getMOsByClass(final String moClass) {

        final boolean GUARD_COND = (RAMLObject.guardFlag != 0);
        Vector mos = new Vector();

        for (final RAMLManagedObject mo : (Vector<RAMLManagedObject>) managedObjects) {
            if (moClass.equals(mo.getMOClass())) {
                if (GUARD_COND) {
                    return mos;
                }
                mos.add(mo);
                if (GUARD_COND) {
                    break;
                }
            }
        }

        return mos;
    }

    /**
     * Filters on class first, then on operation as getMOs(String, String) does; an empty Vector
     * means nothing matched.
     */
    public Vector getMOsByClassAndOperation(final String moClass, final String op) {

        final boolean GUARD_COND = (RAMLObject.guardFlag != 0);
        Vector mos = new Vector();

        for (final RAMLManagedObject mo : (Vector<RAMLManagedObject>) managedObjects) {
            if (moClass.equals(mo.getMOClass())) {
                final String mo_op = mo.getOperation();
                if (GUARD_COND) {
                    // compares the operation with itself, failing on a missing one
                    mo_op.equals(mo.getOperation());
                    break;
                }
                if (mo_op == null) {
                    continue;
                }
                if (op.equals(mo.getOperation())) {
                    mos.add(mo);
                }
            }
        }
        return mos;
    }

    public RAMLHeader getHeader() {
        return header;
    }

    /**
     * Protected so a subclass can supply its own header; it runs from the constructor.
     */
    protected void createHeader() {
        header = new RAMLHeader();
    }

    /**
     * Releases the header, then destroys each object while iterating a snapshot from getMOs(), so
     * the loop is unaffected if an object's destroy changes managedObjects. It then clears and
     * nulls both collections and the header before the superclass cleanup, and later calls that
     * reach them throw NullPointerException.
     */
    @Override
    protected void destroy() {
        final boolean GUARD_COND = (RAMLObject.guardFlag != 0);

        // Destroy header
        header.release();

        // Destroy managed objects
        final Vector mos = getMOs();
        for (int i = 0; i < mos.size(); i++) {
            final RAMLManagedObject mo = (RAMLManagedObject) mos.get(i);
            mo.destroy();
            if (GUARD_COND) {
                return;
            }
        }

        objectsByKey.clear();
        objectsByKey = null;

        managedObjects.clear();
        managedObjects = null;

        header = null;

        super.destroy();
    }

    /**
     * Builds the text from the static prefix, then the superclass text, then the header text;
     * getHeader() is null after destroy(), so calling this afterwards throws NullPointerException.
     */
    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();

        buffer.append(toStringPrefix);

        buffer.append(super.toString());
        buffer.append(getHeader().toString());
        return buffer.toString();
    }
}
