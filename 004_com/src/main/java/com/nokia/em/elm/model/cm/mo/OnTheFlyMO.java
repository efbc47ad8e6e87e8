package com.nokia.em.elm.model.cm.mo;

import com.nokia.em.elm.model.cm.CMModelObject;

import java.util.List;

public interface OnTheFlyMO {
    // Reloads the data of the on-the-fly MO
    public void refresh();

    // Installs the dependencies of the on-the-fly MO
    public void installDependencies();
    /**
     * Returns the managed objects this on-the-fly MO exposes; callers should not assume the list
     * is filled before refresh has run.
     */
    public List<CMModelObject> getManagedObjects();
}
