/*
 * Tree node for one licensable value. Its display title is looked up once, at construction, in the
 * base resource bundle under a key built from the value. The node also carries whether a licence
 * is held, which MyTreeCellRenderer shows as a green or red bullet.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.elm.model.licence.LicensableValue;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for the allocations table.
 * 
 */
public class LicensableValueTreeNode extends DefaultMutableTreeNode
{
    private LicensableValue value;
    private boolean         hasLicence;

    //------------------------------------------------------------------
    public LicensableValueTreeNode(LicensableValue value, boolean hasLicence)
    {
        // The super call must come first, so the title is built by a static helper before the
        // fields are assigned.
        super(createTitle(value));
        this.value = value;
        this.hasLicence = hasLicence;
    }
    
    //------------------------------------------------------------------
    private static String createTitle(LicensableValue value)
    {
        String key = "LmView.LicensableFeature_" + value.getValue();
        // String concatenation turns a null lookup result into the text "null" rather than a null
        // user object.
        String title = I18n.getI18n().getBaseBundle().getString(key) + "";
        return title;
    }

    //------------------------------------------------------------------
    public LicensableValue getLicensableValue()
    {
        return value;
    }
    
    //------------------------------------------------------------------
    public boolean hasLicence()
    {
        return hasLicence;
    }
}
