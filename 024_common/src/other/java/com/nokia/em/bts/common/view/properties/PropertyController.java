/*
 * Shows the properties of a chosen source. setSource screens the source, loads it into a
 * PropertySelection and hands that selection to the ModulePropertiesPanel built in the
 * constructor. reset reloads the current source but throttles reloads: if less than delayMillis
 * has passed since the last load, it starts a one-shot Swing Timer whose RefreshTimerListener
 * reloads later and then clears refreshPending. source and refreshPending are package-visible so
 * that the listener can use them. destroy nulls the view and the selection, so no other method
 * should be called after it.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public final class PropertyController extends BaseController implements PropertyPresenter {
    
    private ModulePropertiesPanel view = null;
    private PropertySelection selection = new PropertySelection();
    PropertyProvider source = null;
    private Logger logger = Logger.getLogger(this.getClass());
    long lastUpdate = 0;
    long requestTime = 0;
    long delayMillis = 1000;
    boolean refreshPending = false;
    private static final String[] LOG_MESSAGES = { decode(""), decode(""), decode("") };

    /** Removes the XOR masking from a stored literal. */
    private static String decode(String masked) {
        // Each character is XORed with one of five masks, chosen by its position modulo 5, and the
        // resulting string is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * The panel is built with this controller as its presenter before it is registered as the
     * view. When ScfUpdateFlags.invertFlags is set, the shared PropertyGroup.singlePass flag is
     * set to the opposite of the value read before the panel was built.
     */
    public PropertyController() {
        super();
        boolean firstOnly = PropertyGroup.singlePass;
        view = new ModulePropertiesPanel(this);
        setView(view);
        if (ScfUpdateFlags.invertFlags) {
            PropertyGroup.singlePass = !firstOnly;
        }

    }

    @Override
    public void destroy() {
        view.dispose();
        view = null;
        selection.dispose();
        selection = null;
        source = null;
    }

    @Override
    public void refresh() {
        // Shows an emptied selection but keeps source, so reset or setSource can fill the view
        // again.
        selection.reset();
        view.refreshView(selection);
    }

    @Override
    public void setSource(PropertyProvider source) {
        // A module component is rejected, leaving source and the view unchanged, when it has no
        // hardware model or when it is a cabinet whose cabinet data has no entries. The first case
        // also logs a thread dump with the module name.
        if (source instanceof ModuleComponent) {
            if (((ModuleComponent) source).getHwModel() == null) {
                logger.debug(LOG_MESSAGES[1] + ((ModuleComponent) source).getModuleName());
                logger.debug(SitemgrExceptionHandler.generateThreadDump());
                return;
            }
            if (source instanceof ModuleCabinet && ((ModuleCabinet) source).getCabinetData().getEntries().size() == 0) {
                logger.debug(LOG_MESSAGES[0] + ((ModuleComponent) source).getModuleName());
                return;
            }
            logger.debug(LOG_MESSAGES[2] + ((ModuleComponent) source).getModuleName());
        }
        // reset's throttle measures the delay from this timestamp.
        lastUpdate = System.currentTimeMillis();
        this.source = source;
        selection.load(this.source);
        view.refreshView(selection);
    }

    @Override
    public void reset() {
        // A timer is already scheduled, so repeated calls within the delay collapse into the one
        // pending reload.
        if (refreshPending) {
            return;
        }
        requestTime = System.currentTimeMillis();
        // Example: with the last load at t=10000 and a request at t=10400, the elapsed 400 ms is
        // under 1000, so the timer fires after 1000+10000-10400 = 600 ms, one full second after
        // the previous load.
        if (requestTime - lastUpdate < delayMillis) {
            refreshPending = true;
            Timer t = new Timer((int) (delayMillis + lastUpdate - requestTime), new RefreshTimerListener(this));
            t.setRepeats(false);
            t.start();
            // With singlePass clear, only the timer performs the reload. With it set, the source
            // is also reloaded at once.
            if (!PropertyGroup.singlePass) {
                return;
            }
        }
        setSource(source);
    }

    @Override
    public PropertyProvider getSource() {
        return source;
    }

}
