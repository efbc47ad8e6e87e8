package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;

/**
 * An extension for IpInterfacesPropertyControl for VLAN interface. Meaning this is
 * VLAN interface configuration controller class.
 */
public class VlanPropertyControl extends IpInterfacesPropertyControl {

    /**
     * Constructor
     * @param parent
     * @param control
     * @param dcnModelGroup
     */
    public VlanPropertyControl(
            final IpInterfacesConfigurationControl parent, 
            final EmMainControl control,
            final DcnModelGroup dcnModelGroup) {
        
        super(parent, dcnModelGroup);
        setView(new VlanPropertyView(
                        this, dcnModelGroup.getModelRoot(), control));
    }

    /**
     * @return boolean
     */
    public boolean isModelForThisController(final Object object) {
        return object instanceof VlanInterface;
    }

    /**
     * A VLAN being created always counts as modified.
     * @return boolean
     */
    public boolean doModificationsExist() {
        // A VLAN being created has no stored counterpart to compare with, so it is reported as
        // modified.
        if (myInterfacesConfigurationControl.isCreatingNewVlan()) {
            return true;
        }

        return super.doModificationsExist();
    }
}
