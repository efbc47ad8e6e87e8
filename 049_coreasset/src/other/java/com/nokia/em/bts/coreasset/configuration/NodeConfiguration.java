/*
 * Declares the contract for a node in a configuration tree. A node links up to a parent node and a
 * CellConfiguration, and down to child nodes, SectorConfiguration sectors and ConfigurationReader
 * children. It carries identity, address, status and flag values with matching setters. The
 * Triplet it returns from getSettings is the sort key that NodeComparator uses.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

public interface NodeConfiguration extends ConfigVisitor {
     /**
      * VALUE_27, VALUE_28, VALUE_52 to VALUE_55, VALUE_57, VALUE_58 and VALUE_62 also appear in
      * SectorConfiguration with the same values, so a class implementing both must qualify them by
      * interface name.
      */
     int VALUE_52 = 52;
     int VALUE_53 = 53;
     int VALUE_54 = 54;
     int VALUE_58 = 58;
     int VALUE_27 = 27;
     int VALUE_28 = 28;
     int VALUE_29 = 29;
     int VALUE_30 = 30;
     int VALUE_31 = 31;
     int VALUE_32 = 32;
     int VALUE_33 = 33;
     int VALUE_55 = 55;
     int VALUE_57 = 57;
     int VALUE_62 = 62;
     int VALUE_37 = 37;
     int VALUE_38 = 38;
     int VALUE_39 = 39;
     int VALUE_40 = 40;
     int VALUE_41 = 41;
    int VALUE_36 = 36;
    
    int VALUE_67 = 67;
    int VALUE_66 = 66;
    int VALUE_68 = 68;
    int VALUE_69 = 69;
    int VALUE_70 = 70;
    int VALUE_71 = 71;

    SectorConfiguration getSector(int i);

    List<SectorConfiguration> getSectors();

    /**
     * getCell and setCell pair with CellConfiguration's node lookups, giving navigation in both
     * directions between cell and node.
     */
    CellConfiguration getCell();

    int getType();

    boolean isEnabled();

    String getName();

    int getNumber();

    String getAddress();

    int getPort();

    String getHost();

    String getUrl();

    String getPath();

    int getWeight();

    String getCode();

    String getKey();

    int getRevision();

    int getStatus();

    int getFlags();

    int getMask();

    NodeConfiguration getParent();

    List<ConfigurationReader> getChildren();

    ConfigurationReader getChild(int id);

    String getDetail();

    void addSegment(Segment r);

    void removeSegment(Segment r);

    void setDetail(String detail);

    String getSummary();

    /**
     * NodeComparator compares the first, second and third values of this Triplet in that order and
     * returns the sign of the first difference, so sorting with it requires a non-null result.
     */
    Triplet getSettings();

    List<ConfigEntry> getPoints();

    String getLabel();

    /**
     * A boxed Boolean, so unlike isEnabled it can also hold null.
     */
    Boolean getEnabledFlag();

    void setEnabledFlag(Boolean f);

    List<ConfigSettings> getRegions();

    /**
     * On these Integer lists, remove(int) removes by position; removing a value needs
     * remove(Integer.valueOf(v)).
     */
    List<Integer> getAllowedValues();

    List<Integer> getBlockedValues();

    int getCount();

    /**
     * SectorConfiguration has setNode and getNode, so an implementation adding a sector here can
     * also set that back link.
     */
    void addSector(SectorConfiguration s);

    void removeSector(SectorConfiguration s);

    void setStatus(int id);

    void setFlags(int value);

    void setSummary(String summary);

    void setLabel(String label);

    void setUrl(String url);

    void setPath(String path);

    void setName(String name);

    void setAddress(String address);

    void setPoints(List<ConfigEntry> points);

    void addPoint(ConfigEntry pointEntry);

    void removePoint(ConfigEntry point);

    void setRevision(int rev);

    ConfigEntry getPoint(int index);

    void addNode(NodeConfiguration n);

    void removeNode(NodeConfiguration n);

    void insertNode(NodeConfiguration n);

    void moveNode(NodeConfiguration n);

    void setNumber(int initialValue);

    void setCount(int index);

    NodeConfiguration getChildNode(int index);

    NodeConfiguration getNodeAt(int index);

    List<NodeConfiguration> getChildNodes();

    List<NodeConfiguration> getAllNodes();

    Channel getContext();

    void setCell(CellConfiguration e);

    void clear();

    void setContext(Channel context);

    NodeConfiguration getNextNode();

    void setEnabled(boolean enabled);

    void setParent(NodeConfiguration parent);

    void setWeight(int key);

    void setType(int i);
}
