package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionLocator;
import com.nokia.em.bts.common.action.impl.SWUpdateAction;
import com.nokia.em.bts.common.core.ConnectionHandler;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.statusbar.StatusBarView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.state.ConnectionState;
import com.nokia.em.poseidon.util.FeatureRegistry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

/**
 * This class represents a generic module factory.
 */

public abstract class ModuleBTSFactoryConnected2 implements ConnectionHandler {
    protected StatusBarView statusBarView = null;
    protected BaseView moduleView = null;
    private ConnectionState state = ConnectionState.FULLY_COMPATIBLE;
    protected MessageBundle localizer;
    private Logger logger;
    private static final String UNUSED_TEXT;
    private static final String[] TEXTS;

    // Decodes the XOR-masked string constants.
    static {
        String[] texts = new String[2];
        UNUSED_TEXT = decode("");
        texts[0] = decode("");
        texts[1] = decode("");
        TEXTS = texts;
    }

    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Create the view of this module.
     * 
     * @return <code>BaseView</code> that represents the screen of this
     *         module.
     */
    protected abstract BaseView createView();

    /** Create a status bar view for this module. */
    protected StatusBarView createStatusBar() {
        return new StatusBarView();
    }
    
    public ModuleBTSFactoryConnected2(FactoryContext context) {

        boolean b = (SessionInfo.sessionDepth != 0);

        localizer = I18nProvider.getInstance().getBundle(getClass());
        logger = Logger.getLogger(getClass());

        // Register this factory instance with the connection registry.
        ConnectionRegistry.getInstance().register(this);

        if (b) {
            ++DialogView.flag;
        }
    }

    public ConnectionState getState() {
        return state;
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }

    public void dispatchEvent(com.nokia.em.poseidon.util.Settings extra) {
        if (moduleView != null) {
            moduleView.dispatchEvent(extra);
        }
    }

    public BaseView getModuleView() {
        return moduleView;
    }

    public static ModuleBTSFactoryConnected2 instantiate(String factory, FactoryContext context)
        throws FactoryException {

        try {
            Class cls = Class.forName(factory);

            Class params[] = { context.getClass() };
            Constructor ctor = cls.getConstructor(params);

            Object paramsObj[] = { context };
            ModuleBTSFactoryConnected2 obj =
                (ModuleBTSFactoryConnected2) ctor.newInstance(paramsObj);
            return obj;
        } catch (InvocationTargetException e) {
            Logger.getLogger(ModuleBTSFactoryConnected2.class).fatal(e);
            throw new FactoryException(e.getCause());
        } catch (Exception e) {
            throw new FactoryException(e);
        }
    }

    @Override
    public void onConnect() {

        logger.debug(TEXTS[0]);
        onActivated();
    }

    @Override
    public void onDisconnect() {

    }

    public String[] getDependencies() {
        return new String[0];
    }

    /**
     * Initialization phase of the factory.
     */
    public abstract void initialize();

    /**
     * Perform any operations related to loading.
     */
    public void onLoad() {
        // Default implementation does nothing.
    }

    /**
     * For factories to do compatibility checks, etc.
     */
    public void checkCompatibility() {
        // Default implementation does nothing
    }

    /**
     * For factories which can be fully functional.
     */
    public void onReady() {
        // Default implementation does nothing
    }

    /**
     * For factories which can be displayed to the user.
     */
    public void onActivated() {
        // Default implementation does nothing
    }

    public void dispose() {
        // De-register from connection registry
        ConnectionRegistry.getInstance().unregister(this);

        if (statusBarView != null) {
            statusBarView.close();
        }

        if (moduleView != null) {
            moduleView.dispose();
        }
    }

    protected boolean isFeatureEnabled() {
        FeatureRegistry reg = PoseidonRuntime.getInstance().getFeatureRegistry();
        if (reg != null) {
            return reg.isEnabled(TEXTS[1]);
        }
        return false;
    }

    /**
     * This method can be called from the factories for opening SW Update.
     */
    public void openSWUpdate() {
        ActionLocator.getAction(SWUpdateAction.class).execute();
    }

}
