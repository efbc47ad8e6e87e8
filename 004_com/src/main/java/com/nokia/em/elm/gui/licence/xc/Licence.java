/*
 * Holds a licence id together with a display name that is looked up once, at construction.
 */
package com.nokia.em.elm.gui.licence.xc;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

public class Licence
{
    private final Integer licenceId;
    private final String name;

    public Licence(int id)
    {
        this.licenceId = id;
        this.name = getName(id);
    }

    public int getLicenceId()
    {
        return licenceId;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality and hashCode both depend only on the boxed id, so two licences with the same id
        // are equal even if their names differ.
        return obj instanceof Licence && ((Licence) obj).licenceId.equals(this.licenceId);
    }

    @Override
    public int hashCode()
    {
        return licenceId.hashCode();
    }

    /**
     * Builds the key "LmView.LicenceNameForId_" plus the id; for id 7 this gives
     * "LmView.LicenceNameForId_7". A lookup result equal to the key itself is treated as missing,
     * and the name becomes "Unknown (7)".
     */
    private static String getName(int id)
    {
        String nameId = "LmView.LicenceNameForId_" + id;
        String name = I18n.getI18n().getBaseBundle().getString(nameId);
        if (name.equals(nameId))
        {
            name = "Unknown (" + id + ")";
        }
        return name;
    }
}
