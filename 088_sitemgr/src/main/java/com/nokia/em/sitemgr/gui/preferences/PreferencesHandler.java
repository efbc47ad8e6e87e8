package com.nokia.em.sitemgr.gui.preferences;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Controller of the connection preferences dialog: keeps the current
 * connection settings, takes the ones the user saves (telling the listeners)
 * and opens the help of the dialog.
 */
public class PreferencesHandler extends ControllerBase {

    /** Name of the property change fired when settings are saved. */
    public static final String SETTINGS_PROPERTY = ConnectionSettings.class.getName();

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * All values stay false or 0 until the first save.
     */
    private ConnectionSettings settings = new ConnectionSettings();

    public synchronized ConnectionSettings getSettings() {
        // Returns the stored instance itself; changing it fires no event.
        return settings;
    }

    public void saveSettings(ConnectionSettings aSettings) {
        ConnectionSettings old;
        // The swap is done under the lock and the event is fired outside it, so listeners never
        // run while holding this monitor.
        synchronized (this) {
            old = settings;
            settings = aSettings;
        }
        // PropertyChangeSupport fires nothing when old and new are equal. Saving the stored
        // instance again therefore tells no listener.
        changeSupport.firePropertyChange(SETTINGS_PROPERTY, old, aSettings);
    }

    public void showHelp(Window aParent, String aHelpKey) {
        PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);
        // Without a help service the call does nothing.
        if (help != null) {
            help.showHelp(aParent, aHelpKey);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener aListener) {
        changeSupport.addPropertyChangeListener(aListener);
    }

    public void removePropertyChangeListener(PropertyChangeListener aListener) {
        changeSupport.removePropertyChangeListener(aListener);
    }
}
