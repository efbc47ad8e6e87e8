package com.nokia.em.bts.trs.model.dhcp;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation of {@link DhcpModelGroup} interface.<br><br>
 *
 * This is group containing all DHCP data - that includes all DHCP configurations and
 * all DHCP active leases.<br><br>
 */
public class DhcpModelGroupImpl extends ModelGroupImpl implements DhcpModelGroup
{
  /**
   * Holds every configuration kind in insertion order; the typed getters and finders filter it
   * with instanceof.
   */
  private Collection<DhcpConfigurationImpl> myDhcpConfigurations = new ArrayList<DhcpConfigurationImpl>();

  private Collection<DhcpActiveLeaseImpl> myDhcpActiveLeases = new ArrayList<DhcpActiveLeaseImpl>();

  /**
   * Defines new line char
   */
  private static final char NEW_LINE = '\n';

  /**
   * Constructor, creates Model Group characterized by model root,
   * operation factory and data mapper.
   *
   * @param aModelRoot input model root.
   * @param anOperationFactory input model operation factory.
   * @param aDataMapper input model data mapper.
   */
  public DhcpModelGroupImpl(ModelRootImpl aModelRoot,
                            ModelOperationFactory anOperationFactory,
                            ModelDataMapper aDataMapper)
  {
    super(aModelRoot, anOperationFactory, aDataMapper);
  }

  /**
   * Adds a dhcp configuration
   *
   * @param aConfig newly added configuration
   */
  public void addDhcpConfig(DhcpConfigurationImpl aConfig)
  {
    if (null != aConfig)
    {
      // Removing before adding keeps a config from being listed twice and moves it to the end;
      // equality comes from DhcpConfigurationImpl.equals.
      myDhcpConfigurations.remove(aConfig);
      myDhcpConfigurations.add(aConfig);
    }
  }
  
  /**
   * Removes a dhcp configuration.
   *
   * @param aConfig configuration to be removed
   */
  public void removeDhcpConfig(DhcpConfigurationImpl aConfig)
  {
    if (null != aConfig)
    {
      myDhcpConfigurations.remove(aConfig);
    }
  }

  /**
   * Adds a dhcp active lease
   *
   * @param aLease newly added active lease
   */
  public void addDhcpActiveLease(DhcpActiveLeaseImpl aLease)
  {
    if (null != aLease)
    {
      // Same remove-then-add rule as addDhcpConfig: at most one entry per equal lease, and a
      // re-added lease moves to the end.
      myDhcpActiveLeases.remove(aLease);
      myDhcpActiveLeases.add(aLease);
    }
  }

  /**
   * Removes a dhcp active lease.
   *
   * @param aLease activ lease to be removed
   */
  public void removeDhcpActiveLease(DhcpActiveLeaseImpl aLease)
  {
    if (null != aLease)
    {
      myDhcpActiveLeases.remove(aLease);
    }
  }

  /**
   * Creates a <code>DhcpClientIdConfig</code> instance of the correct type.
   *
   * @return <code>DhcpClientIdConfig</code> instance
   */
  public DhcpClientIdConfig createClientIdConfig()
  {
    // The group's data mapper must implement DhcpModelDataMapper, otherwise this cast throws
    // ClassCastException.
    DhcpModelDataMapper dataMapper = (DhcpModelDataMapper)getDataMapper();
    return dataMapper.createClientIdConfig();
  }

  /**
   * Creates a <code>DhcpHwIdConfig</code> instance of the correct type.
   *
   * @return <code>DhcpHwIdConfig</code> instance
   */
  public DhcpHwIdConfig createHwIdConfig()
  {
    DhcpModelDataMapper dataMapper = (DhcpModelDataMapper)getDataMapper();
    return dataMapper.createHwIdConfig();
  }

  /**
   * Creates a <code>DhcpIpRangeConfig</code> instance of the correct type.
   *
   * @return <code>DhcpIpRangeConfig</code> instance
   */
  public DhcpIpRangeConfig createIpRangeConfig()
  {
    DhcpModelDataMapper dataMapper = (DhcpModelDataMapper)getDataMapper();
    return dataMapper.createIpRangeConfig();
  }

  /**
   * Gets all DHCP configurations
   *
   * @return Collection containing DHCP configurations
   */
  public Collection<DhcpConfiguration> getDhcpConfigurations()
  {
    // A new list is returned, so callers can't change the group's own collection; the elements
    // themselves are shared.
    return new ArrayList<DhcpConfiguration>(myDhcpConfigurations);
  }

  /**
   * Gets all client ID configurations
   *
   * @return Collection containing client ID configurations
   */
  public Collection<DhcpClientIdConfig> getDhcpClientIdConfigs()
  {
    Collection<DhcpClientIdConfig> dhcpClientIdCollection = new ArrayList<DhcpClientIdConfig>();
    for (DhcpConfigurationImpl dhcpConfigImpl : myDhcpConfigurations)
    {
      if (dhcpConfigImpl instanceof DhcpClientIdConfigImpl)
      {
        DhcpClientIdConfig dhcpClientId =(DhcpClientIdConfig)dhcpConfigImpl;
        dhcpClientIdCollection.add(dhcpClientId);
      }
    }
    return dhcpClientIdCollection; 
  }

  /**
   * Gets all HW ID configurations
   *
   * @return Collection containing HW ID configurations
   */
  public Collection<DhcpHwIdConfig> getDhcpHwIdConfigs()
  {
    Collection<DhcpHwIdConfig> dhcpHwIdCollection = new ArrayList<DhcpHwIdConfig>();

    for (DhcpConfigurationImpl dhcpConfigImpl : myDhcpConfigurations)
    {
      if (dhcpConfigImpl instanceof DhcpHwIdConfigImpl)
      {
        DhcpHwIdConfig dhcpHwId =(DhcpHwIdConfig)dhcpConfigImpl;
        dhcpHwIdCollection.add(dhcpHwId);
      }
    }
    return dhcpHwIdCollection; 
  }

  /**
   * Gets all IP range configurations
   *
   * @return Collection containing IP range configurations 
   */
  public Collection<DhcpIpRangeConfig> getDhcpIpRangeConfigs()
  {
    Collection<DhcpIpRangeConfig> dhcpIpRangeCollection = new ArrayList<DhcpIpRangeConfig>();

    for (DhcpConfigurationImpl dhcpConfigImpl : myDhcpConfigurations)
    {
      if (dhcpConfigImpl instanceof DhcpIpRangeConfigImpl)
      {
        DhcpIpRangeConfig dhcpIpRange =(DhcpIpRangeConfig)dhcpConfigImpl;
        dhcpIpRangeCollection.add(dhcpIpRange);
      }
    }
    return dhcpIpRangeCollection; 
  }

  /**
   * Finds DhcpClientIdConfig by client ID
   *
   * @param clientId client ID identifier
   *
   * @return Instance of DhcpClientIdConfig with the given client ID
   *         or null if not found.
   */
  public DhcpClientIdConfig findDhcpConfigurationByClientId(String clientId)
  {
    for (DhcpConfigurationImpl dhcpConfigImpl : myDhcpConfigurations)
    {
      if (dhcpConfigImpl instanceof DhcpClientIdConfigImpl)
      {
        DhcpClientIdConfigImpl dhcpConfigClientIdImpl = (DhcpClientIdConfigImpl)dhcpConfigImpl;
        // The stored identifier is the receiver here, so a config with a null identifier throws
        // NullPointerException; a null clientId never matches.
        if (dhcpConfigClientIdImpl.getIdentifier().equals(clientId))
        {
          return dhcpConfigClientIdImpl; 
        }
      }
    }
    return null;
  }

  /**
   * Finds DhcpHwIdConfig by HW ID
   *
   * @param hwId HW identifier
   *
   * @return Instance of DhcpHwIdConfig with given HW ID
   *         or null if not found.
   */
  public DhcpHwIdConfig findDhcpConfigurationByHwId(String hwId)
  {
    for (DhcpConfigurationImpl dhcpConfigImpl : myDhcpConfigurations)
    {
      // This tests the interface while the cast below uses the class, so any other class
      // implementing DhcpHwIdConfig would cause a ClassCastException here.
      if (dhcpConfigImpl instanceof DhcpHwIdConfig)
      {
        //Search in case-insensitive way
        DhcpHwIdConfigImpl dhcpConfigHwIdImpl = (DhcpHwIdConfigImpl)dhcpConfigImpl;
        // The match ignores case, so "AA:BB" and "aa:bb" find the same config; the first match in
        // list order wins.
        if (dhcpConfigHwIdImpl.getIdentifier().equalsIgnoreCase(hwId))
        {
          return dhcpConfigHwIdImpl; 
        }
      }
    }
    return null;
  }

  /**
   * Finds DhcpConfiguration by IP address. In case that the same IP address is defined by
   * several configurations, then the first one is returned.
   *
   * @param ip IP address to find
   *
   * @return Instance of DhcpConfiguration descendant that has the given IP address
   *         or null if not found.
   */
  public DhcpConfiguration findDhcpConfigurationByIpAddr(IpAddress ip)
  {
    for (DhcpConfigurationImpl dhcpConfigImpl : myDhcpConfigurations)
    {
      // Client ID and HW ID configs match on an exact IP address, while an IP range config matches
      // any address inside its bounds; the first hit in list order is returned, whatever its kind.
      if (dhcpConfigImpl instanceof DhcpClientIdConfigImpl)
      {
        DhcpClientIdConfigImpl dhcpConfigClientIdImpl = (DhcpClientIdConfigImpl)dhcpConfigImpl;
        if (Helper.compareObjects(dhcpConfigClientIdImpl.getIpAddress(), ip))
        {
          return dhcpConfigClientIdImpl; 
        }
      }
      else if (dhcpConfigImpl instanceof DhcpHwIdConfigImpl)
      {
        DhcpHwIdConfigImpl dhcpConfigHwIdImpl = (DhcpHwIdConfigImpl)dhcpConfigImpl;
        if (Helper.compareObjects(dhcpConfigHwIdImpl.getIpAddress(), ip))
        {
          return dhcpConfigHwIdImpl; 
        }
      }
      else if (dhcpConfigImpl instanceof DhcpIpRangeConfigImpl)
      {
        DhcpIpRangeConfigImpl dhcpConfigIpRangeImpl = (DhcpIpRangeConfigImpl)dhcpConfigImpl;
        if (Helper.isInRange(ip, dhcpConfigIpRangeImpl.getStartIpAddress(),
                                 dhcpConfigIpRangeImpl.getEndIpAddress()))
        {
          return dhcpConfigIpRangeImpl; 
        }
      }
    }
    return null;
  }

  /**
   * Finds DhcpIpRangeConfig by user label
   *
   * @param userLabel user label to find
   *
   * @return Instance of DhcpIpRangeConfig with specified user label
   *         or null if not found.
   */
  public DhcpIpRangeConfig findDhcpConfigurationByUserLabel(String userLabel)
  {
    for (DhcpConfigurationImpl dhcpConfigImpl : myDhcpConfigurations)
    {
      if (dhcpConfigImpl instanceof DhcpIpRangeConfigImpl)
      {
        DhcpIpRangeConfigImpl dhcpConfigIpRangeImpl = (DhcpIpRangeConfigImpl)dhcpConfigImpl;
        // Label matching is case-sensitive, and only the first range with that label is returned.
        if (dhcpConfigIpRangeImpl.getUserLabel().equals(userLabel))
        {
          return dhcpConfigIpRangeImpl; 
        }
      }
    }
    return null;
  }

  /**
   * Gets all DHCP active leases
   *
   * @return Collection containing DHCP active leases
   */
  public Collection<DhcpActiveLease> getDhcpActiveLeases()
  {
    return new ArrayList<DhcpActiveLease>(myDhcpActiveLeases);
  }
 

  /**
   * Finds DhcpActiveLease by client ID
   *
   * @param clientId client ID identifier
   *
   * @return Instance of DHCP active lease with given client ID
   *         or null if not found.
   */
  public DhcpActiveLease findDhcpActiveLeaseByClientId(String clientId)
  {
    DhcpClientIdConfig dhcpConfigClientId = findDhcpConfigurationByClientId(clientId);
    if (dhcpConfigClientId != null)
    {
      // Only the first lease held by the config is returned; which one that is depends on the
      // collection getActiveLeases returns.
      Collection<DhcpActiveLease> activeLeaseCollection = dhcpConfigClientId.getActiveLeases();
      if (activeLeaseCollection.size() > 0)
      {
        return activeLeaseCollection.iterator().next();
      }
      else
      {
        return null;
      }
    }
    else
    {
      return null;
    }
  }
 
  /**
   * Finds DhcpActiveLease by HW ID
   *
   * @param hwId HW identifier
   *
   * @return Instance of DHCP active lease with given HW ID
   *         or null if not found.
   */
  public DhcpActiveLease findDhcpActiveLeaseByHwId(String hwId)
  {
    // Finding a config is case-insensitive because it goes through findDhcpConfigurationByHwId.
    DhcpHwIdConfig dhcpConfigHwId = findDhcpConfigurationByHwId(hwId);
    if (dhcpConfigHwId != null)
    {
      Collection<DhcpActiveLease> activeLeaseCollection = dhcpConfigHwId.getActiveLeases();
      if (activeLeaseCollection.size() > 0)
      {
        return activeLeaseCollection.iterator().next();
      }
      else
      {
        return null;
      }
    }
    else
    {
      return null;
    }
  }
 
  /**
   * Finds DhcpActiveLease by IP address
   *
   * @param ip IP address to find
   *
   * @return Instance of DHCP active lease that has the given IP address
   *         or null if not found.
   */
  public DhcpActiveLease findDhcpActiveLeaseByIpAddr(IpAddress ip)
  {
    DhcpConfiguration dhcpConfig = findDhcpConfigurationByIpAddr(ip);
    if (null == dhcpConfig)
    {
      return null;
    }
    // A range config can hold many leases, so the lease is looked up by exact IP rather than
    // taking the first one.
    Collection<DhcpActiveLease> activeLeases = dhcpConfig.getActiveLeases();
    if (null == activeLeases)
    {
      return null;
    }
    for (DhcpActiveLease activeLease : activeLeases)
    {
      // The config was matched by address or range, but a lease for this exact IP may not exist
      // yet, in which case null is returned.
      if (Helper.compareObjects(ip, activeLease.getIpAddress()))
      {
        return activeLease;
      }
    }
    //We didn't find a matching lease
    return null;
  }
 
  /**
   * Finds DhcpActiveLeases by user label
   *
   * @param userLabel user label to find
   *
   * @return Collection of DHCP active leases with specified user label
   *         or empty collection if not found.
   */
  public Collection<DhcpActiveLease> findDhcpActiveLeasesByUserLabel(String userLabel)
  {
    DhcpIpRangeConfig dhcpConfig = findDhcpConfigurationByUserLabel(userLabel);
    if (null != dhcpConfig)
    {
      // The config's own lease collection is returned directly, not a copy.
      return dhcpConfig.getActiveLeases();
    }
    else
    {
      //No active leases
      return new ArrayList<DhcpActiveLease>(0);
    }
  }
 

  /**
   * Removes everything from the DHCP model.
   *
   * @see com.nokia.em.bts.trs.model.ModelGroupImpl#clearImpl()
   */
  public void clearImpl()
  {
    // Configurations are destroyed first, then leases dropped, and the superclass is cleared last.
    clearDhcpConfigurations(); 
    clearDhcpActiveLeases(); 
    super.clearImpl();
  }

  /**
   * Destroys and removes all DHCP configurations.
   */
  private void clearDhcpConfigurations()
  {
    for (DhcpConfigurationImpl dhcpConfigImpl : myDhcpConfigurations)
    {
      // Each config is deep-destroyed before the list is emptied, so configs shared elsewhere end
      // up with nulled fields.
      dhcpConfigImpl.deepDestroyImpl();
    }
    myDhcpConfigurations.clear();
  }

  /**
   * Removes all DHCP active leases.
   */
  private void clearDhcpActiveLeases()
  {
    myDhcpActiveLeases.clear();
  }

  /**
   * Destroys this group and releases its references.
   */
  public void destroy()
  {
    // clear() runs while the lists still exist; after they are nulled, the add, find and toString
    // methods throw NullPointerException.
    clear();
    myDhcpConfigurations = null;
    myDhcpActiveLeases = null;
    super.destroy();
  }
 
  /**
   * Returns a copy of the DHCP configurations held by this group.
   *
   * @return Collection of DHCP configurations.
   * @see com.nokia.em.bts.trs.model.ModelGroupImpl#getChildren()
   */
  public Collection<DhcpConfigurationImpl> getChildren()
  {
    // The children are the configurations only; active leases are not included.
    return new ArrayList<DhcpConfigurationImpl>(myDhcpConfigurations);
  }

  /**
   * Returns string, printable content is contained inside of the method.
   *
   * @return string representation of the content of DhcpModelGroupImpl.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("DhcpModelGroupImpl");
    buffer.append(NEW_LINE);
    buffer.append("------------------------------");
    buffer.append(NEW_LINE);
    buffer.append("Num of DHCP configurations: ");
    buffer.append(myDhcpConfigurations.size());
    buffer.append(NEW_LINE);
    buffer.append("Num of DHCP Active leases: ");
    buffer.append(myDhcpActiveLeases.size());
    buffer.append(NEW_LINE);
    buffer.append(super.toString());
    buffer.append(NEW_LINE);
    buffer.append("------------------------------");

    return buffer.toString();
  }

}
