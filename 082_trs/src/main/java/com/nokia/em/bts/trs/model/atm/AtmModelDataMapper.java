/*
 * Declares the factory and removal operations used to build and tear down the ATM model's parts:
 * traffic descriptors, access profiles, virtual paths and channels, channel terminations, AAL
 * profiles, ATM interfaces and NND objects. AtmInterfaceImpl.createVirtualPath reaches it by
 * casting its model group's data mapper to this type.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelObject;

public interface AtmModelDataMapper extends ModelDataMapper {
    public TrafficDescriptor createTrafficDescriptor(String objectId);

    public AccessProfileImpl createAccessProfile(AtmInterfaceImpl atmInterface);

    public VirtualPath createVirtualPath(int vpi, AtmInterfaceImpl atmInterface);

    public VirtualChannel createVirtualChannel(int vci, VirtualPathImpl vp);

    public AtmInterfaceImpl deleteAtmInterface(ModelObject atmInterface);

    public AccessProfileImpl deleteAccessProfile(AtmInterfaceImpl atmInterface);

    public Aal2Sig createAalSig(VirtualChannelImpl vc);

    public Aal2UserPath createAal2UserPath(VirtualChannelImpl vc, Aal2SigImpl aalSignalingChannelImpl);

    public CNbap createCNbap(VirtualChannelImpl vc);

    public DNbap createDNbap(VirtualChannelImpl vc);

    /**
     * The termination kind is chosen by the class object passed in rather than by a separate
     * method for each kind.
     */
    public IuPsIurTermination createIuPsIurTermination(Class<?> terminationType, VirtualChannelImpl vc);

    public AaTermination createAaTermination(int aaType, VirtualChannelImpl vc);

    public ModelObject createAalProfile( Class<?> profileId );

    public AtmInterfaceImpl createAtmInterface(ModelObject associatedInterface);

    public NndImpl createNnd(AtmInterfaceImpl atmInterface);

    public NndImpl deleteNnd(AtmInterfaceImpl atmInterface);
}
