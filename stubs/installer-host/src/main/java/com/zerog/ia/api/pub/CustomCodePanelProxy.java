/* Stand-in for the installer program's CustomCodePanelProxy (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

import installerhost.InstallSession;

/** What a panel is handed: the session's variables, services and texts, and the way to stop. */
public class CustomCodePanelProxy implements ServiceAccess, VariableAccess, I18NAccess {

    private final InstallSession session;

    public CustomCodePanelProxy(InstallSession session) {
        this.session = session;
    }

    public Object getService(Class<?> serviceClass) {
        return session.getService(serviceClass);
    }

    public Object getVariable(String name) {
        return session.getVariable(name);
    }

    public void setVariable(String name, Object value) {
        session.setVariable(name, value);
    }

    public String substitute(String text) {
        return session.substitute(text);
    }

    public String getValue(String key) {
        return session.getValue(key);
    }

    /** Stops the run: the host shows no further page and runs no further action. */
    public void abortInstallation(int exitCode) {
        session.abort(exitCode);
    }
}
