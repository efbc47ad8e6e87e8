/*
 * Wraps a CHANNEL managed object whose antlDN parameter points at an antenna line MO found by dist
 * name under the root bean. setAntlDN stores the referenced MO itself. getAntlDN reads that
 * reference, or falls back to the stored text and converts it to a reference when a matching MO
 * exists, so a read can change the parameter. Channels cannot be copied or deleted.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class ChannelBean extends ManagedObjectBean {

    public static final String CHANNEL_CLASS_NAME = "CHANNEL";
    public static final String ANTL_DN = "antlDN";
    public static final String DIRECTION = "direction";
    public static final String CHANNEL_ID = "channelId";

    /**
     * @param myObject
     *            the RAML MO for the channel
     * @param distName
     *            the MO dist name
     */
    public ChannelBean(RAMLManagedObject myObject, String distName) {
        super(myObject, distName);
    }

    public ChannelBean(RAMLManagedObject myObject, ManagedObjectBean attachedToNode, String distName) {
        super(myObject, attachedToNode, distName);
    }

    /**
     * Delegates with shallowCopy false.
     */
    public ChannelBean(ChannelBean sourceChannel, ManagedObjectBean attachedToNode) {
        this(sourceChannel, attachedToNode, false);
    }

    public ChannelBean(ChannelBean sourceChannel, ManagedObjectBean attachedToNode, boolean shallowCopy) {
        super(sourceChannel, attachedToNode, shallowCopy);
    }

    public void setAntlDN(String antlDN) {
        // Precondition: antlDN must name an MO present under the root, since the result is
        // dereferenced on the next line without a null check.
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(antlDN);
        // Stores the MO object rather than its dist name, so the parameter becomes a reference
        // that getParameterRefObject can return.
        setParameterValue(ANTL_DN, moRef.getManagedObject());
    }

    public String getAntlDN() {
        // A reference set by setAntlDN or by an earlier updateToRefValue is read directly.
        RAMLManagedObject distNameRef = getParameterRefObject(ANTL_DN);
        String distName;
        if (distNameRef != null) {
            distName = distNameRef.getDistName();
        } else {
            // Otherwise the plain text value is used, and it may be turned into a reference as a
            // side effect.
            distName = updateToRefValue(ANTL_DN);
        }
        return distName;
    }

    /**
     * Returns the dist name stored in the parameter and, if the referenced MO exists, turns the parameter into a
     * reference to it.
     */
    private String updateToRefValue(String parameter) {
        // Side effect of a read: when the dist name resolves, the parameter is rewritten as a
        // reference, so later reads take the reference path.
        String distName = getParameterValue(parameter);
        ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
        // When no MO matches, the parameter stays plain text and that text is still returned.
        if (moRef != null) {
            setParameterValue(parameter, moRef.getManagedObject());
        } 
        return distName;
    }

    public void setDirection(String direction) {
        setParameterValue(DIRECTION, direction);
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

}
