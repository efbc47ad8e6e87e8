package com.nokia.em.elm.model.cm.cfgitem;

/**
 * Next hop of a static route: an IPv4 address, or one of the PPP interfaces, which the node takes
 * as the addresses 0.0.0.11 and 0.0.0.12.
 */
public class CfgIPOrInterface extends CfgIP {

    /** The values standing for the interfaces. */
    public static final String[] INTERFACE_VALUES = { "0.0.0.11", "0.0.0.12" };

    /** The names of the interfaces, in the order of INTERFACE_VALUES. */
    public static final String[] INTERFACE_LABELS = { "PPP 0", "PPP 1" };

    private boolean isInterface;

    public boolean isInterface() {
        return isInterface;
    }

    public void setIsInterface(boolean isInterface) {
        // The event fires only when the flag actually changes.
        if (this.isInterface != isInterface) {
            this.isInterface = isInterface;
            fireItemPropertiesChanged();
        }
    }

    /**
     * @return the interface name when the value stands for an interface, else the address
     */
    @Override
    public String getValueAsText() {
        String value = getValueAsString();
        // The label comes from the value alone, whatever isInterface says. The interface values
        // are valid addresses, so CfgIP's validation accepts them.
        for (int i = 0; i < INTERFACE_VALUES.length; i++) {
            if (INTERFACE_VALUES[i].equals(value)) {
                return INTERFACE_LABELS[i];
            }
        }
        return value;
    }

    @Override
    protected void cloneFieldsTo(CfgItemImpl aClonedItem) {
        // The superclass copies the netmask mode.
        super.cloneFieldsTo(aClonedItem);
        ((CfgIPOrInterface) aClonedItem).isInterface = isInterface;
    }
}
