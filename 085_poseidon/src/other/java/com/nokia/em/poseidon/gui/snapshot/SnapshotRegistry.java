package com.nokia.em.poseidon.gui.snapshot;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SnapshotRegistry
{
    /**
     * Property name fired when a {@link SnapshotValidator} has been added to or removed from the registry.
     * <p>
     * A {@link java.beans.PropertyChangeListener} will be fired with:
     * <ul>
     * <li><code>this</code> as object reference</li>
     * <li><code>SNAPSHOTS_PROPERTY</code> as key for property, you can have subscribers on this key. See also
     * {@link java.beans.PropertyChangeSupport#addPropertyChangeListener(String, java.beans.PropertyChangeListener)}</li>
     * <li><code>null</code> as old and <code>SnapshotValidator</code> as new value on addition</li>
     * <li><code>String</code> key as old and <code>null</code> as new value on removal</li>
     * </ul>
     */

    public static final String SNAPSHOTS_PROPERTY;
    /**
     * Property name for snapshot keys.
     */
    public static final String KEY_PROPERTY;
    private Map<String, SnapshotValidator> snapshots = new HashMap<String, SnapshotValidator>();
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private SnapshotChooser context;
    private String validationMessage;

    /**
     * Plain constructor.
     */
    public SnapshotRegistry()
    {
    }

    /**
     * Sets an SnapshotChooser context.
     * 
     * @param context
     *            the SnapshotChooser context
     */
    public void setContext(SnapshotChooser context)
    {
        this.context = context;
    }

    /**
     * Adds the passed {@link SnapshotValidator} with key to registry.
     * <p>
     * Fires {@link #SNAPSHOTS_PROPERTY} property change event on listeners.
     * 
     * @param key
     *            the SnapshotValidator key
     * @param snapshotValidator
     *            the SnapshotValidator to register in registry
     */
    public void putSnapshot(String key, SnapshotValidator snapshotValidator)
    {
        snapshots.put(key, snapshotValidator);
        changeSupport.firePropertyChange(SNAPSHOTS_PROPERTY, null, snapshotValidator);
    }

    /**
     * Removes the {@link SnapshotValidator} with passed key from registry.
     * <p>
     * Fires {@link #SNAPSHOTS_PROPERTY} property change event on listeners.
     * 
     * @param key
     *            the SnapshotValidator key
     */
    public void removeSnapshot(String key)
    {
        snapshots.remove(key);
        changeSupport.firePropertyChange(SNAPSHOTS_PROPERTY, key, null);
    }

    /**
     * Registers a {@link PropertyChangeListener} for particular property.
     * 
     * @param propertyName
     *            the name of the property
     * @param listener
     *            the PropertyChangeListener
     */
    public void addListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Removes specified {@link PropertyChangeListener} for particular property.
     * 
     * @param propertyName
     *            the name of the property
     * @param listener
     *            the PropertyChangeListener
     */
    public void removeListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Removes first {@link PropertyChangeListener} for particular property.
     * 
     * @param propertyName
     *            the name of the property
     */
    public void removeFirstListener(String propertyName)
    {
        PropertyChangeListener[] listeners = changeSupport.getPropertyChangeListeners(propertyName);
        if(!(listeners == null || listeners.length <= 0))
            changeSupport.removePropertyChangeListener(propertyName, listeners[0]);
    }

    /**
     * Validates every registered {@link SnapshotValidator} against the context and keeps the message of the first
     * failing one.
     * 
     * @return <code>true</code> if all validators passed
     */
    public boolean validate()
    {
        for(Iterator<Map.Entry<String, SnapshotValidator>> enumeration = snapshots.entrySet().iterator(); enumeration.hasNext();)
        {
            java.util.Map.Entry<String, SnapshotValidator> mapEntry= enumeration.next();
            if(context != null && !mapEntry.getValue().validate(context.getIncludedItems(), context.getSnapshotTarget()))
            {
                setValidationMessage(mapEntry.getValue().getMessage());
                return false;
            }
        }
        setValidationMessage(null);
        return true;
    }

    private void setValidationMessage(String message)
    {
        validationMessage = message;
    }

    /**
     * returns validation message
     * 
     * @return validationMessage
     */
    public String getValidationMessage()
    {
        return validationMessage;
    }

    // Decodes the obfuscated property names
    static 
    {
        String table[] = { "", "" };
        for(int k = 0; k < table.length; k++)
        {
            char chars[] = table[k].toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                char ch = chars[i];
                switch(i % 5)
                {
                case 0:
                    ch = (char)(ch ^ 109);
                    break;

                case 1:
                    ch = (char)(ch ^ 85);
                    break;

                case 2:
                    ch = (char)(ch ^ 85);
                    break;

                case 3:
                    ch = (char)(ch ^ 98);
                    break;

                default:
                    ch = (char)(ch ^ 54);
                    break;
                }
                chars[i] = ch;
            }
            table[k] = (new String(chars)).intern();
        }
        SNAPSHOTS_PROPERTY = table[0];
        KEY_PROPERTY = table[1];
    }
}
