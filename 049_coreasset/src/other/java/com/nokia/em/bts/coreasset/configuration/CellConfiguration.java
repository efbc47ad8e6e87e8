/*
 * Declares the contract for a cell-level configuration object that extends ConfigVisitor. It
 * covers access to entries, channels, sector lists, ports written through ConfigurationWriter,
 * HardwareManager bands and links, settings groups and child NodeConfiguration lookups by index,
 * name or path. It also has a parent link and change-listener registration. The int constants and
 * the one float constant are implicitly public static final. Several of them share names and
 * values with NodeConfiguration.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public interface CellConfiguration extends ConfigVisitor {
     /**
      * A class implementing both this interface and NodeConfiguration inherits two fields for each
      * shared name such as VALUE_55, and a reference to one by its simple name does not compile;
      * qualify it with the interface name.
      */
     int VALUE_55 = 55;
     int VALUE_57 = 57;
     int VALUE_62 = 62;

     int VALUE_36 = 36;

     int VALUE_37 = 37;

     int VALUE_38 = 38;

     int VALUE_39 = 39;

     int VALUE_40 = 40;

     int VALUE_41 = 41;

     int VALUE_42 = 42;

     int VALUE_64 = 64;
     int VALUE_65 = 65;
     int VALUE_66 = 66;
     int VALUE_MINUS_1 = -1;

     int VALUE_59 = 59;

     int VALUE_60 = 60;

     int VALUE_61 = 61;

     int VALUE_72 = 72;
     int VALUE_73 = 73;
     int VALUE_74 = 74;

     int VALUE_75 = 75;
     int VALUE_76 = 76;
    /**
     * The only float constant here; -999 is exactly representable as a float, so an == comparison
     * against it matches that value exactly.
     */
    float VALUE_MINUS_999 = -999;

    void addSegment(Segment r);

    void removeSegment(Segment r);

    List<ConfigEntry> getEntries();

    ConfigEntry getEntry(int index);
    
    boolean isActive();

    /**
     * Registered ChangeListener objects receive onAttach and onDetach; extending EventAdapter lets
     * a listener override just one of them.
     */
    void addChangeListener(ChangeListener l);

    int getMode();

    int getState();

    CellConfiguration getParent();

    int getLevel();

    int getRank();

    String getName();

    String getDescription();

    int getSize();

    String getAlias();

    String getCaption();

    Channel getChannel(int k);

    List<Channel> getChannels();

    Channel getDefaultChannel();

    List getSlots();

    List<SectorConfiguration> getSlotList();

    public SectorConfiguration getCarrier(int index);

    public HardwareManager getBand(int index);

    public HardwareManager getBandAt(int index, int band);

    ConfigurationWriter getPort(int index);

    ConfigurationWriter getPortAt(int index, int port);

    void addPort(ConfigurationWriter o);

    void removePort(ConfigurationWriter o);

    void addLink(HardwareManager o);

    void removeLink(HardwareManager o);

    public int getMaxPorts();

    public String getLabelText();

    int getMinPorts();

    public int getStatusCode();

    public int getFlags();

    public String getVersionText();

    public int getTimeout();

    public float getRatio();

    public TimeZone getTimeZone();

    public int getRetryCount();

    public int getPriority();
    
     /**
      * Returns a Set, while NodeConfiguration.getRegions returns a List of the same ConfigSettings
      * type, so callers cannot fetch a region by position here.
      */
     Set<ConfigSettings> getRegions();
     
     void setEntries(List<ConfigEntry> key);
     
     void addEntry(ConfigEntry entry);

    void removeEntry(ConfigEntry entry);

    void setCount(int count);

    void clearAll();

    void reset();
    
    ConfigEntry getItem(int index);
    
    void addGroup(ConfigSettings node);
     
    void removeGroup(ConfigSettings node);
     
    void setMode(int k);
    
    ConfigSettings getGroup(int index);
    
    void addItem(Channel item);

    void removeItem(Channel item);

    void setState(int id);

    
    public NodeConfiguration getNode(int index);

    /**
     * Returns a single node, whereas getNodesByName returns a List for a name key.
     */
    public NodeConfiguration getNodeByName(String key);

    public List<NodeConfiguration> getNodesByName(String param);
    
    
    NodeConfiguration findNode(String nodeName);
    
    NodeConfiguration lookupNode(String path);
    
    
    void refresh();

    
    int count();
}
