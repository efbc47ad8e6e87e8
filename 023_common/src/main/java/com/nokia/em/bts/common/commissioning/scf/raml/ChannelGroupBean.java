/*
 * Wraps a CHANNELGROUP managed object and shapes its children. createChildManagedObject turns
 * CHANNEL children into ChannelBean instances, and CellBean.getResourceList depends on that when
 * it iterates a group's channels as ChannelBean. The group itself cannot be copied or deleted, and
 * the user cannot create channels under it.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

public class ChannelGroupBean extends ManagedObjectBean {

    public static final String CHANNELGROUP_CLASS_NAME = "CHANNELGROUP";
    public static final String PMAX_SUBCELL = "pMaxSubCell";
    public static final String CHANNELGROUP_ID = "channelGroupId";

    public ChannelGroupBean(RAMLManagedObject myObject, String distName) {
        super(myObject, distName);
    }

    public ChannelGroupBean(RAMLManagedObject myObject, ManagedObjectBean attachedToNode, String distName) {
        super(myObject, attachedToNode, distName);
    }

    public ChannelGroupBean(ChannelGroupBean sourceChannelGroup, ManagedObjectBean attachedToNode) {
        this(sourceChannelGroup, attachedToNode, false);
    }

    public ChannelGroupBean(ChannelGroupBean sourceChannelGroup, ManagedObjectBean attachedToNode,
            boolean shallowCopy) {
        super(sourceChannelGroup, attachedToNode, shallowCopy);
    }

    @Override
    public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {
        // Only the CHANNEL class gets the custom bean; every other child class falls through to
        // the superclass factory.
        if (ChannelBean.CHANNEL_CLASS_NAME.equals(mo.getMOClass())) {
            // The id is derived from the MO's dist name and class through the inherited createId.
            ChannelBean bean = new ChannelBean(mo, createId(mo.getDistName(), mo.getMOClass()));
            // Links the new channel to this group as its parent.
            bean.setParent(this);
            return bean;
        }
        return super.createChildManagedObject(mo);
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public boolean isCreatable(RAMLChildManagedObject cmo) {
        // Channels cannot be created by the user; other child classes follow the superclass rule.
        if (cmo.getClassName().equals(ChannelBean.CHANNEL_CLASS_NAME)) {
            return false;
        }
        return super.isCreatable(cmo);
    }

}
