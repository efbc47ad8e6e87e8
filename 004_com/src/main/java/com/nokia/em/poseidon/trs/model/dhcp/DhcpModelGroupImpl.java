/*
 * Keeps the DHCP part of the model as two lists, one of configurations and one of active leases,
 * and answers lookups by scanning them in insertion order. New configurations are created by the
 * data mapper passed to the constructor, which is cast to DhcpModelDataMapper. The collection
 * getters return fresh copies, so callers cannot change the lists held here. Active-lease lookups
 * go through the matching configuration's own getActiveLeases rather than through the group's
 * lease list. Clearing destroys every configuration deeply and empties both lists. In offline
 * state, operation responses are mapped straight into the model.
 */
package com.nokia.em.poseidon.trs.model.dhcp;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.trs.util.DataModelHelpers;

import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DhcpModelGroupImpl extends ModelGroupImpl implements DhcpModelGroup
{
    /**
     * Constructors
     */
    public DhcpModelGroupImpl(ModelRootImpl modelRoot, ModelOperationFactory opFactory, ModelDataMapper dataMapper)
    {
        // The superclass is set up before the lists exist, and both lists are created right after
        // it returns.
        super(modelRoot, opFactory, dataMapper);

        // Initialize data members
        myDhcpConfigurations = new ArrayList();
        myDhcpActiveLeases = new ArrayList();
    }


    /**
     * Object Management Methods
     */
    public void addDhcpConfig(DhcpConfigurationImpl dhcpConf)
    {
        // A null argument is ignored.
        if (null != dhcpConf)
        {
            // Remove first so that an equal configuration already present gets replaced
            myDhcpConfigurations.remove(dhcpConf);

            // Removing first means an equal configuration is never stored twice and the new one
            // moves to the end. For example, adding A2 (equal to A) to [A, B] gives [B, A2], which
            // changes which entry the lookups below find first.
            myDhcpConfigurations.add(dhcpConf);
        }
    }

    public void removeDhcpConfig(DhcpConfigurationImpl dhcpConf)
    {
        if (null != dhcpConf)
        {
            // Removes the first element equal to the argument; if none is present, nothing
            // changes.
            myDhcpConfigurations.remove(dhcpConf);
        }
    }


    public void addDhcpActiveLease(DhcpActiveLeaseImpl dhcpActiveLease)
    {
        if (null != dhcpActiveLease)
        {
            // Remove first so that an equal active lease already present gets replaced
            myDhcpActiveLeases.remove(dhcpActiveLease);

            // Same remove-then-add rule as for configurations, so an equal lease is replaced and
            // placed last.
            myDhcpActiveLeases.add(dhcpActiveLease);
        }
    }

    public void removeDhcpActiveLease(DhcpActiveLeaseImpl dhcpActiveLease)
    {
        if (null != dhcpActiveLease)
        {
            myDhcpActiveLeases.remove(dhcpActiveLease);
        }
    }


    public DhcpClientIdConfig createClientIdConfig()
    {
        // Throws ClassCastException if the mapper given at construction does not implement
        // DhcpModelDataMapper. The three create methods share this rule.
        return ((DhcpModelDataMapper) getDataMapper()).createClientIdConfig();
    }

    public DhcpHwIdConfig createHwIdConfig()
    {
        return ((DhcpModelDataMapper) getDataMapper()).createHwIdConfig();
    }

    public DhcpIpRangeConfig createIpRangeConfig()
    {
        return ((DhcpModelDataMapper) getDataMapper()).createIpRangeConfig();
    }


    /**
     * Getters
     */
    public Collection getDhcpConfigurations()
    {
        // A snapshot copy: adding to or removing from the returned list does not affect the group.
        return new ArrayList(myDhcpConfigurations);
    }

    public Collection getDhcpClientIdConfigs()
    {
        Collection clientIdConfigs = new ArrayList();

        Iterator dhcpConfigs = myDhcpConfigurations.iterator();
        while (dhcpConfigs.hasNext())
        {
            DhcpConfigurationImpl dhcpConfig = (DhcpConfigurationImpl) dhcpConfigs.next();
            // Filters by concrete class and keeps list order; the result is a new list, empty if
            // nothing matches.
            if (dhcpConfig instanceof DhcpClientIdConfigImpl)
            {
                clientIdConfigs.add(dhcpConfig);
            }
        }

        return clientIdConfigs;
    }

    public Collection getDhcpHwIdConfigs()
    {
        Collection hwIdConfigs = new ArrayList();

        Iterator dhcpConfigs = myDhcpConfigurations.iterator();
        while (dhcpConfigs.hasNext())
        {
            DhcpConfigurationImpl dhcpConfig = (DhcpConfigurationImpl) dhcpConfigs.next();
            if (dhcpConfig instanceof DhcpHwIdConfigImpl)
            {
                hwIdConfigs.add(dhcpConfig);
            }
        }

        return hwIdConfigs;
    }

    public Collection getDhcpIpRangeConfigs()
    {
        Collection ipRangeConfigs = new ArrayList();

        Iterator dhcpConfigs = myDhcpConfigurations.iterator();
        while (dhcpConfigs.hasNext())
        {
            DhcpConfigurationImpl dhcpConfig = (DhcpConfigurationImpl) dhcpConfigs.next();
            if (dhcpConfig instanceof DhcpIpRangeConfigImpl)
            {
                ipRangeConfigs.add(dhcpConfig);
            }
        }

        return ipRangeConfigs;
    }

    public DhcpClientIdConfig findDhcpConfigurationByClientId(String identifier)
    {
        Iterator dhcpConfigs = myDhcpConfigurations.iterator();
        while (dhcpConfigs.hasNext())
        {
            DhcpConfigurationImpl dhcpConfig = (DhcpConfigurationImpl) dhcpConfigs.next();
            if (dhcpConfig instanceof DhcpClientIdConfigImpl)
            {
                DhcpClientIdConfigImpl clientIdConfig = (DhcpClientIdConfigImpl) dhcpConfig;
                String configIdentifier = clientIdConfig.getIdentifier();
                // A case-sensitive match where the first one in list order wins; a null argument
                // matches nothing, because equals(null) is false.
                if (configIdentifier.equals(identifier))
                {
                    return clientIdConfig;
                }
            }
        }
        return null;
    }

    public DhcpHwIdConfig findDhcpConfigurationByHwId(String identifier)
    {
        Iterator dhcpConfigs = myDhcpConfigurations.iterator();
        while (dhcpConfigs.hasNext())
        {
            DhcpConfigurationImpl dhcpConfig = (DhcpConfigurationImpl) dhcpConfigs.next();
            if (dhcpConfig instanceof DhcpHwIdConfig)
            {
                DhcpHwIdConfigImpl hwIdConfig = (DhcpHwIdConfigImpl) dhcpConfig;
                String configIdentifier = hwIdConfig.getIdentifier();
                // Unlike the client-id lookup, this one ignores case, so "AbC" finds a
                // configuration stored as "abc".
                if (configIdentifier.equalsIgnoreCase(identifier))
                {
                    return hwIdConfig;
                }
            }
        }
        return null;
    }

    public DhcpConfiguration findDhcpConfigurationByIpAddr(Inet4Address ipAddr)
    {
        Iterator dhcpConfigs = myDhcpConfigurations.iterator();
        while (dhcpConfigs.hasNext())
        {
            DhcpConfigurationImpl dhcpConfig = (DhcpConfigurationImpl) dhcpConfigs.next();
            if (dhcpConfig instanceof DhcpClientIdConfigImpl)
            {
                DhcpClientIdConfigImpl clientIdConfig = (DhcpClientIdConfigImpl) dhcpConfig;
                if (DataModelHelpers.compareInet4Adresses(clientIdConfig.getIpAddress(), ipAddr))
                {
                    return clientIdConfig;
                }
            }
            else if (dhcpConfig instanceof DhcpHwIdConfigImpl)
            {
                DhcpHwIdConfigImpl hwIdConfig = (DhcpHwIdConfigImpl) dhcpConfig;
                if (DataModelHelpers.compareInet4Adresses(hwIdConfig.getIpAddress(), ipAddr))
                {
                    return hwIdConfig;
                }
            }
            else if (dhcpConfig instanceof DhcpIpRangeConfigImpl)
            {
                DhcpIpRangeConfigImpl ipRangeConfig = (DhcpIpRangeConfigImpl) dhcpConfig;
                if (DataModelHelpers.isInet4AddressInRange(ipAddr, ipRangeConfig.getStartIpAddress(), ipRangeConfig.getEndIpAddress()))
                {
                    return ipRangeConfig;
                }
            }
        }
        return null;
    }

    public DhcpIpRangeConfig findDhcpConfigurationByUserLabel(String userLabel)
    {
        Iterator dhcpConfigs = myDhcpConfigurations.iterator();
        while (dhcpConfigs.hasNext())
        {
            DhcpConfigurationImpl dhcpConfig = (DhcpConfigurationImpl) dhcpConfigs.next();
            if (dhcpConfig instanceof DhcpIpRangeConfigImpl)
            {
                DhcpIpRangeConfigImpl ipRangeConfig = (DhcpIpRangeConfigImpl) dhcpConfig;
                String configUserLabel = ipRangeConfig.getUserLabel();
                // The user label is matched case-sensitively, and the first range in list order
                // wins.
                if (configUserLabel.equals(userLabel))
                {
                    return ipRangeConfig;
                }
            }
        }
        return null;
    }

    public Collection getDhcpActiveLeases()
    {
        // A copy, so callers cannot change the group's lease list.
        return new ArrayList(myDhcpActiveLeases);
    }
    public DhcpActiveLease findDhcpActiveLeaseByClientId(String clientId)
    {
        // Finds the configuration first, then returns the first lease in that configuration's
        // collection, or null if there is no configuration or it has no leases.
        DhcpClientIdConfig clientIdConfig = findDhcpConfigurationByClientId(clientId);
        if (clientIdConfig != null)
        {
            Collection listOfActiveLeases = clientIdConfig.getActiveLeases();
            if (listOfActiveLeases.size() > 0)
            {
                return (DhcpActiveLease) ((ArrayList)listOfActiveLeases).get(0);
            }
        }
        return null;
    }

    public DhcpActiveLease findDhcpActiveLeaseByHwId(String hwId)
    {
        DhcpHwIdConfig hwIdConfig = findDhcpConfigurationByHwId(hwId);
        if (hwIdConfig != null)
        {
            Collection listOfActiveLeases = hwIdConfig.getActiveLeases();
            if (listOfActiveLeases.size() > 0)
            {
                return (DhcpActiveLease) ((ArrayList)listOfActiveLeases).get(0);
            }
        }
        return null;
    }

    public DhcpActiveLease findDhcpActiveLeaseByIpAddr(Inet4Address ipAddr)
    {
        // The configuration is chosen by findDhcpConfigurationByIpAddr, so a range configuration
        // can be the one picked. Its leases are then searched for one whose address equals ipAddr
        // exactly, and a range without such a lease gives null.
        DhcpConfiguration dhcpConfig = findDhcpConfigurationByIpAddr(ipAddr);

        if (null == dhcpConfig)
        {
            return null;
        }

        Collection listOfActiveLeases = dhcpConfig.getActiveLeases();
        if (null == listOfActiveLeases)
        {
            return null;
        }

        Iterator activeLeases = listOfActiveLeases.iterator();
        while (activeLeases.hasNext())
        {
            DhcpActiveLease activeLease = (DhcpActiveLease) activeLeases.next();
            if (DataModelHelpers.compareInet4Adresses(ipAddr, activeLease.getIpAddress()))
            {
                return activeLease;
            }
        }

        return null;
    }

    public Collection findDhcpActiveLeasesByUserLabel(String userLabel)
    {
        // Returns the configuration's lease collection as getActiveLeases gives it; with no
        // matching range it returns a new empty list, so this method itself never returns null.
        DhcpIpRangeConfig ipRangeConfig = findDhcpConfigurationByUserLabel(userLabel);
        if (null != ipRangeConfig)
        {
            return ipRangeConfig.getActiveLeases();

        }
        return new ArrayList(0);
    }



    /**
     * Object Clear Methods
     */
    public void clearImpl()
    {
        // Configurations are destroyed and leases dropped before the superclass clear runs.
        clearDhcpConfigurations();
        clearDhcpActiveLeases();
        super.clearImpl();
    }

    /**
     * Destroy
     */
    public void destroy()
    {
        // The lists are set to null after clear() and before super.destroy(), so methods that use
        // them cannot be called on a destroyed group.
        clear();
        myDhcpConfigurations = null;
        myDhcpActiveLeases = null;
        super.destroy();
    }


    /**
     * ModelGroupImpl interface
     */
    public void processNotification(Object notification)
    {
        // Notifications are ignored
    }

    public void processOperationResponse(ModelOperationImpl operation)
    {
        try
        {
            // Outside offline state a response causes no change here.
            if (getModelRootImpl().isOfflineState())
            {
                // In offline state the operation is mapped directly into the model
                getDataMapper().map(operation);
            }
        }
        catch (PException e)
        {
            // A mapping failure is logged and not rethrown, so the caller gets no sign of it.
            myLogger.error("Mapping error of the offline operation: " + e.getMessage());
        }
    }


    /**
     * ModelObjectImpl interface
     */
    public Collection getChildren()
    {
        // Only configurations count as children; active leases are not included.
        return new ArrayList(myDhcpConfigurations);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("DhcpModelGroupImpl");
        buf.append(NEW_LINE);
        buf.append("------------------------------");
        buf.append(NEW_LINE);
        buf.append("Num of DHCP configurations: ");
        buf.append(myDhcpConfigurations.size());
        buf.append(NEW_LINE);
        buf.append("Num of DHCP Active leases: ");
        buf.append(myDhcpActiveLeases.size());
        buf.append(NEW_LINE);
        buf.append(super.toString());
        buf.append(NEW_LINE);
        buf.append("------------------------------");
        return buf.toString();
    }


    /**
     * Clean-up helpers
     */
    private void clearDhcpConfigurations()
    {
        Iterator dhcpConfigs = myDhcpConfigurations.iterator();
        while (dhcpConfigs.hasNext())
        {
            DhcpConfigurationImpl dhcpConfig = (DhcpConfigurationImpl) dhcpConfigs.next();
            // Each configuration is deep-destroyed before the list is emptied.
            dhcpConfig.deepDestroyImpl();
        }
        myDhcpConfigurations.clear();
    }

    private void clearDhcpActiveLeases()
    {
        // Leases are only removed from the list here; deepDestroyImpl is called only on
        // configurations.
        myDhcpActiveLeases.clear();
    }


    /**
     * Data members
     */
    private Collection myDhcpConfigurations;
    /**
     * Both are raw Collections. The add methods put only DhcpConfigurationImpl and
     * DhcpActiveLeaseImpl objects into them, and the scans above cast each element on that basis.
     */
    private Collection myDhcpActiveLeases;


    /**
     * Constants
     */
    private static final char NEW_LINE = '\n';
}
