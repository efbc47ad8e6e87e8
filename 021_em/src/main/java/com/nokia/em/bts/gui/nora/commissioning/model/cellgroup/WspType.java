/*
 * Lists the baseband card types a frequency layer can map HSPA to, with NULL_WSP meaning none is
 * mapped.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * This is baseband card type. Usually referred this as WSP in Commissioning UI
 */
public enum WspType
{
    NULL_WSP("LocalCellGroups.HSPAMappingNullWSP"),
    EUBB_WSP("LocalCellGroups.HSPAMappingEubbWSP"),
    ULTRA_WSP("LocalCellGroups.HSPAMappingUltraWSP");

    private static ResourceBundle theRB = I18n.getI18n().getBundle(WspType.class);
    private String myDisplayName;

    private WspType(String displayName)
    {
        myDisplayName = displayName;
    }

    @Override
    public String toString()
    {
        // Returns the translated name looked up by the resource key, not the constant's name, so
        // it is not stable for comparisons.
        return theRB.getString(myDisplayName);
    }

}
