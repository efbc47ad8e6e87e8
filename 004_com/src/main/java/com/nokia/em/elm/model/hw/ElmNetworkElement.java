/*
 * Describes a network element that is itself a unit and also holds units and radio links looked up
 * by SDN. It also exposes descriptive data, CC interfaces, default admin credentials, and install
 * and uninstall checks.
 */
package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;

import java.util.Collection;
import java.util.List;

public interface ElmNetworkElement extends ElmUnit
{
    ElmUnit createUnit(String sDN, int aUnitType);
    void addUnit(ElmUnit aUnit);

    ElmUnit getUnit(String aUnitSDN);
    Collection<ElmUnit> getUnits();
    /**
     * Returns the unit that was removed.
     */
    ElmUnit removeUnit(String aUnitSDN);

    void addLink(RadioLink aUnit);
    RadioLink getLink(String aLinkSDN);
    RadioLink removeLink(String aLinkSDN);
    /**
     * Accepts either a link SDN or a unit SDN, as its parameter name shows.
     */
    RadioLink getLinkFromUnit(String aLinkOrUnitSdn);
    List<RadioLink> getLinks();

    String getDescription();
    String getSystemVersion();

    String getName();
    RadioLink.LinkMode getOperationMode();

    Collection<CCInterface> getCCInterfaces();
    Collection<CCInterface> getCCInterfaces(CCInterface.CCInterfaceOption aCCOption);
    
    Collection<ElmUnit> getUnitsWithFactoryDefaults();
    String getDefaultAdminName();
    String getDefaultAdminPassword();
    void modelChanged(ModelChangeEvent aChangeEvent);
    
    /**
     * Refusal is reported by throwing PException. The group's getCrossConnectedUnits reads its
     * severity, counting values above 1.
     */
    void isUninstallAllowed(String aSdn) throws PException;
    void isInstallAllowed(String aSdn) throws PException;
}
