/*
 * Declares the ATM model group's lookup and creation API: the ATM NE, traffic descriptors, Iub,
 * IuPs/Iur and AA terminations, AAL profiles, ATM interfaces and NNDs, plus availability checks.
 * AtmInterfaceImpl casts its model group to this type to read the NE's UBR+ setting when computing
 * used capacity.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

public interface AtmModelGroup extends ModelGroup {
    public AtmNe getAtmNe();

    public TrafficDescriptor createTrafficDescriptor( String objectId );

    public List<TrafficDescriptor> getTrafficDescriptors();

    public IubTermination findIubTermination(VirtualChannel vc);

    public List<IubTermination> getIubTerminations();
    /**
     * Generic overload whose result list is typed by the requested Iub termination class.
     */
    public <T extends IubTermination> List<T> getIubTerminations(Class<T> iubType);


    public List<IuPsIurTermination> getIuPsIurTerminations();

    public List<AaTermination> getAaTerminations();

    public ModelObject createAalProfile( Class<?> profileClass );

    public List<?> getAalProfiles( Class<?> profileClass);

    public AtmInterface findAtmInterface(ModelObject associatedInterface);

    public List<AtmInterface> getAtmInterfaces();

    public Nnd findNnd( AtmInterface interf );

    public List<Nnd> getNnds();

    public boolean isCcAvailable();

    public boolean isIubAvailable();

    public boolean isAtmNeAvailable();

}
