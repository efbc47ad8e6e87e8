/*
 * Keeps named SnapshotCheck entries and validates them against the folder and file name chosen in
 * a SaveChooser. validateEntries stops at the first failing check. It records that check's message
 * and, for an ErrorSnapshotCheck, the snapshot it carries; it clears both when all checks pass.
 * Adding or removing an entry fires a property change event to listeners registered for that
 * property name. The save chooser must be set before validation, or no check runs.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.gui.savechooser.SaveChooser;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SnapshotRegistry
{
    // Strings are stored XOR-encoded and decoded when the class is loaded.
    public static final String SNAPSHOT_PROPERTY =
            decode("");
    public static final String ENTRY_PROPERTY =
            decode("");
    private static final String[] STRINGS = {
            decode(""), decode("")
    };
    private SnapshotDescriptor currentSnapshot;
    /**
     * Keyed by entry name; adding an existing key replaces its check.
     */
    private Map<String, SnapshotCheck> entries = new HashMap<String, SnapshotCheck>();
    private String errorMessage;
    private SaveChooser saveChooser;

    /**
     * Events are sent with this registry as their source.
     */
    private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    /**
     * XORs each character with a key selected by its index modulo 5 and interns the result.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void setSaveChooser(SaveChooser saveChooser)
    {
        this.saveChooser = saveChooser;
    }

    public void addEntry(String key, SnapshotCheck value)
    {
        entries.put(key, value);
       // The old value is null and the new value is the added check, so listeners receive the
       // check itself.
       listeners.firePropertyChange( STRINGS[0], null, value);
    }

    public void removeEntry(String key)
    {
        entries.remove(key);
        // Listeners receive the removed key as the old value and null as the new value, not the
        // removed check.
        listeners.firePropertyChange( STRINGS[1], key, null);
    }

    public void addListener(String property, PropertyChangeListener listener)
    {
        listeners.addPropertyChangeListener(property, listener);
    }

    public void removeListener(String property, PropertyChangeListener listener)
    {
        listeners.removePropertyChangeListener(property, listener);
    }

    /**
     * Drops only the listener at index 0 of the array returned for the property. Nothing happens
     * when no listener is registered for it.
     */
    public void removeFirstListener(String property)
    {
        PropertyChangeListener[] listeners = this.listeners.getPropertyChangeListeners(property);

        if (listeners != null && listeners.length > 0) {
            this.listeners.removePropertyChangeListener(property, listeners[0]);
        }
    }

    /**
     * HashMap iteration order is undefined, so when several checks fail, which message is reported
     * can vary between runs. With no save chooser set, every entry is skipped and the result is
     * true.
     */
    public boolean validateEntries()
    {
        Iterator it = entries.entrySet().iterator();

        Map.Entry entry;

        while (it.hasNext()) {
            entry = (Map.Entry) it.next();

            if (saveChooser != null
                    && !((SnapshotCheck) entry.getValue())
                    .check( saveChooser.getFolder(), saveChooser.getFileName())) {
                setErrorMessage(((SnapshotCheck) entry.getValue()).getMessage());
                handleFailure((SnapshotCheck) entry.getValue());
                return false;
            }
        }

        // A successful pass clears any message and snapshot left from an earlier failure.
        setErrorMessage(null);

        handleFailure(null);

        return true;
    }

    private void handleFailure(SnapshotCheck snapshotCheck)
    {
        // Only an ErrorSnapshotCheck supplies a snapshot; any other failing check, or null on
        // success, clears it.
        if (snapshotCheck instanceof ErrorSnapshotCheck) {
            setCurrentSnapshot(((ErrorSnapshotCheck) snapshotCheck).getSnapshot());
        } else {
            setCurrentSnapshot(null);
        }
    }

    private void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public SnapshotDescriptor getCurrentSnapshot()
    {
        return currentSnapshot;
    }

    private void setCurrentSnapshot(SnapshotDescriptor currentSnapshot)
    {
        this.currentSnapshot = currentSnapshot;
    }

    public boolean isEmpty()
    {
        return entries.isEmpty();
    }

}
