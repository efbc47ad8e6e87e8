package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.poseidon.core.PoseidonCore;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;

/**
 * The element manager's start, the application plug-in its conf.xml names: it makes the Poseidon
 * core on the framework's runtime (the configuration's services, the command line, the settings,
 * the main frame) and, at start-up, the element manager (ElmMainControlImpl) with that core, which
 * it adds as the core's application.
 */
public class ElmApplication implements Application {

    private PoseidonCore myCore;
    private ElmMainControlImpl myControl;

    public AppDescription getDescription() {
        // Before startUp, or when the control has no description, a default named after the
        // component is returned.
        return myControl != null && myControl.getDescription() != null ? myControl.getDescription()
                : new AppDescription(GlobalConstants.COMPONENT_NAME);
    }

    public void initialize() {
        myCore = new PoseidonCore();
    }

    public void startUp() {
        try {
            myControl = new ElmMainControlImpl(myCore);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
        // Reached only after successful construction; a failed one leaves myControl null and adds
        // nothing.
        myCore.addApplication(myControl);
    }

    public void ready() {
    }

    public void exit() {
    }

    public void shutDown() {
        myCore.getMainView().dispose();
    }

    /** The core the element manager runs on. */
    public PoseidonCore getCore() {
        return myCore;
    }

    /** The element manager, once started. */
    public ElmMainControlImpl getMainControl() {
        return myControl;
    }
}
