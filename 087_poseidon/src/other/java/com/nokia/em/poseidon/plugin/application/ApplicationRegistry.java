package com.nokia.em.poseidon.plugin.application;

import com.nokia.em.poseidon.plugin.registry.ItemRegistry;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationRegistry extends ItemRegistry<Application> {
    private Map<Application, ApplicationMode> modes = new HashMap<Application, ApplicationMode>();

    private static final String[] strings;

    // decodes the XOR-encoded string table
    static {
        String[] ss = new String[6];
        for (int n = 0; n < ss.length; n++) {
            char[] buff = "".toCharArray();
            for (int i = 0; i <  buff.length; i++) {
                switch (i % 5) {
                    case 0:  buff[i] = (char) (buff[i] ^ '\u000f'); break;
                    case 1:  buff[i] = (char) (buff[i] ^ 'q'); break;
                    case 2:  buff[i] = (char) (buff[i] ^ '('); break;
                    case 3:  buff[i] = (char) (buff[i] ^ 'M'); break;
                    default: buff[i] = (char) (buff[i] ^ '\u000e'); break;
                }
            }
            ss[n] = new String(buff).intern();
        }
        strings = ss;
    }

    public ApplicationRegistry() {
        ProbeRegistry.register(Probe.ProbeMode.MULTIPLE_EXECUTION, strings[0], strings[1]);
    }

    @Override
    public void clear() {
        super.clear();
        modes.clear();
    }

    public void registerWithMode(String name, Application application, ApplicationMode mode) {
        this.metadata.put(name, ApplicationState.IDLE);
        modes.put(application, mode);
        super.register(name, application);
    }

    // the first registered application becomes the master
    @Override
    public void register(String name, Application application) {
        ApplicationMode mode = ApplicationMode.SECONDARY;
        if (this.size() == 0) mode = ApplicationMode.MASTER;
        registerWithMode(name, application, mode);
    }

    public ApplicationMode getMode(Application application) {
        return modes.get(application);
    }

    public <T> List<T> getApplicationsByMode(ApplicationMode mode) {
        List<T> applications = new ArrayList<T>();
        for (Application application : this.getValues()) {
            if (mode.equals(modes.get(application))) applications.add((T) application);
        }
        return applications;
    }

    public ApplicationState getStateByName(String applicationName) {
        return (ApplicationState) metadata.get(applicationName);
    }

    public ApplicationState getState(Application application) {
        String appName = keyOf(application);
        if (appName != null) {
            return getStateByName(appName);
        }
        return null;
    }

    public void setState(ApplicationState state, Application application) {
        String appName = keyOf(application);
        if (appName != null) {
            setStateByName(state, appName);
        }
    }

    public void setStateByName(ApplicationState state, String applicationName) {
        Application application = get(applicationName);
        ApplicationState actualState = getStateByName(applicationName);
        if (!actualState.equals(state)) {
            metadata.put(applicationName, state);
            logger.debug(strings[5] + state + strings[3] + applicationName);
            switch (state) {
                case INITIALIZE:
                    ProbeRegistry.recordEvent(strings[4]);
                    application.initialize();
                    break;
                case STARTUP:
                    application.startUp();
                    break;
                case READY:
                    application.ready();
                    ProbeRegistry.updateMessage(strings[2], applicationName);
                    break;
                case EXIT:
                    application.exit();
                    break;
                case SHUTDOWN:
                    application.shutDown();
                    break;
            }
        }
    }

    public Collection<ApplicationDescription> getDescriptions() {
        List<ApplicationDescription> descriptions = new ArrayList<ApplicationDescription>();
        for (Application application : this.getValues()) {
            descriptions.add(application.getDescription());
        }
        return descriptions;
    }
}
