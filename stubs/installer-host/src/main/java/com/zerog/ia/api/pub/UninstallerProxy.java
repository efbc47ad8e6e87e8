/* Stand-in for the installer program's UninstallerProxy (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

import installerhost.InstallSession;

/** What an uninstall action is handed: the session's variables, services and texts. */
public class UninstallerProxy implements ServiceAccess, VariableAccess, I18NAccess {

    private final InstallSession session;

    public UninstallerProxy(InstallSession session) {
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
}
