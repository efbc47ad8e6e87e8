/*
 * Holds one shared registry of Lifecycle listeners and passes lifecycle changes on to them. The
 * broadcaster is itself a PropertyChangeListener. An event whose property name equals the decoded
 * static propertyName, and whose new value is Boolean.TRUE, makes it call onActivated on the
 * registered listeners in the order they were added.
 */
package com.nokia.em.bts.common.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;

public class ListenerBroadcaster implements PropertyChangeListener
{
    /**
     * addListener keeps this list free of nulls and duplicates. The list is not synchronized, so
     * changing it while a notify loop iterates makes the LinkedList iterator throw
     * ConcurrentModificationException.
     */
    private List<Lifecycle> listeners = new LinkedList<Lifecycle>();
    /**
     * Created eagerly when the class loads, so getInstance returns this same object on every call.
     */
    private static ListenerBroadcaster instance = new ListenerBroadcaster();

    public static ListenerBroadcaster getInstance() {
        return instance;
    }

    public void addListener(Lifecycle listener) {
        if(listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Lifecycle listener) {
        listeners.remove(listener);
    }

    void notifyActivated() {
        for(Lifecycle listener : listeners) {
            listener.onActivated();
            if(CoreUtils.debug) {
                break;
            }
        }
    }

    void notifyDeactivated() {
        for(Lifecycle listener : listeners) {
            listener.onDeactivated();
            if(CoreUtils.debug) {
                break;
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)  {
        // A null name is rejected before equals is called. Only Boolean.TRUE triggers
        // notification, so false, null or a non-Boolean new value does nothing.
        if(event.getPropertyName() != null && event.getPropertyName().equals(propertyName)) {
            if(Boolean.TRUE.equals(event.getNewValue())) {
                notifyActivated();
            }
        }
    }

    // decodes the XOR-encoded property name
    private static final String propertyName;
    /**
     * Each character is XORed with one of five keys, 115, 119, 13, 77 and 64, picked by its index
     * modulo 5; for example, index 7 uses 13. The decoded result is then interned.
     */
    static
    {
        String str = "";

        int strLen = str.length();
        char[] chars = str.toCharArray();

        int offset = 64;
        for (int i = 0; i < strLen; i++) {
            switch(i%5){
                case 0: offset = 115; break;
                case 1: offset = 119; break;
                case 2: offset = 13; break;
                case 3: offset = 77; break;
                default: offset = 64; break;
            }
            chars[i] = (char)((int)chars[i] ^ offset);
        }
        str = new String(chars).intern();

        propertyName = str;
    }
}
