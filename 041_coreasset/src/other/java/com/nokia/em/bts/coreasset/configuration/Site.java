package com.nokia.em.bts.coreasset.configuration;

import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Logical site.
 */
public interface Site extends Node2 {

	static final int SITE_NAME = 55;
    static final int SITE_ID = 57;
    static final int SITE_TYPE = 62;
    static final int CONTACT_NAME = 36;
    static final int CONTACT_EMAIL = 37;
    static final int CONTACT_PHONE = 38;
    static final int ADDRESS1 = 39;
    static final int ADDRESS2 = 40;
    static final int ADDRESS3 = 41;
    static final int ADDRESS4 = 42;
    static final int SUBSITE_COUNT = 64;
    static final int HAS_SUBSITES = 65;
    static final int LOCATION_ID = 66;
    static final int INITIAL_CONFIGURATION = -1;
    static final int SITE_LOCATION = 59;
    static final int TIME_ZONE = 60;
    static final int TIME_ZONE_OFFSET = 61;
    static final int RACK_ORIENTATION = 72;
    static final int AIRSTREAM1 = 73;
    static final int AIRSTREAM2 = 74;
    static final int AIRSTREAM3 = 75;
    static final int AIRSTREAM4 = 76;
    /**
     * Marker value for an undefined time zone offset.
     */
    public static final float UNDEFINED_TIME_ZONE_OFFSET = -999;

    /**
     * Adds the specified operation listener to this object.
     * 
     * @param opl
     *            The operation listener instance.
     */
    void addListener(OperationListener opl);

    /**
     * Removes the specified operation listener from this object.
     * 
     * @param opl
     *            The operation listener instance.
     */
    void removeListener(OperationListener opl);

    List<Shelf> getShelves();

    Shelf getShelf(int index);

    int getSiteId();

    int getSiteType();

    Site getParentSite();

    int getSubsiteCount();

    int getRackOrientation();

    String getSiteName();

    String getContactName();

    int getLocationId();

    String getContactEmail();

    String getContactPhone();

    Rack getRack(int index);

    List<Rack> getRacks();

    Rack getMainRack();

    List getSubsites();

    List<Cabinet> getCabinets();

    /**
     * Get cabinet at the specified index.
     * 
     * @param index
     *            Index of cabinet.
     * @return Cabinet at given index.
     */
    Cabinet getCabinet(final int index);

    CoreAssetSettings getSettings(final int index);

    CoreAssetSettings getCabinetSettings(final int cabinetIndex, final int index);

    CabinetDriver getDriver(final int index);

    CabinetDriver getCabinetDriver(final int cabinetIndex, final int index);

    void addDriver(final CabinetDriver driver);

    void removeDriver(final CabinetDriver driver);

    /**
     * Add cabinet configuration setting.
     * 
     * @param settings
     *            CoreAssetSettings to be added
     */
    void addSettings(final CoreAssetSettings settings);

    void removeSettings(final CoreAssetSettings settings);

    int getConfigurationTime();

    String getAddress();

    int getAirstream1();

    int getAirstream2();

    int getAirstream3();

    String getDescription();

    int getAirstream4();

    /**
     * Site time zone offset to GMT.
     * 
     * @return time zone offset as decimal hours
     */
    float getTimeZoneOffset();

    /**
     * Get site's time zone.
     * 
     * @return site time zone.
     */
    TimeZone getTimeZone();

    int getInitialConfiguration();

    int getSubsiteState();

    Set<CoreConfiguration> getSectors();

    /**
     * Set shelves list
     * 
     * @param l
     */
    void setShelves(List<Shelf> l);

    void addShelf(Shelf shelf);

    void removeShelf(Shelf shelf);

    /**
     * Remove specified shelf from the shelf list.
     * 
     * @param index
     *            shelfIndex of the shelf.
     */
    void removeShelfAt(int index);

    /**
     * Replace shelves list with existing one
     */
    void refreshShelves();

    /**
     * Replace sectors list with existing one
     */
    void refreshSectors();

    /**
     * Search if shelf exists in shelf list.
     * 
     * @param shelfIndex
     */
    Shelf findShelf(int shelfIndex);

    void addSector(CoreConfiguration sector);

    void removeSector(CoreConfiguration sector);

    /**
     * Searches and removes the sector with sector number
     * 
     * @param sectorNumber
     */
    void removeSectorAt(int sectorNumber);

    CoreConfiguration getSector(int sectorNumber);

    void addRack(Rack rack);

    void removeRack(Rack rack);

    /**
     * Searches and removes the rack with rack number
     * 
     * @param rackid
     */
    void removeRackAt(int rackid);

    /**
     * Check unit existence
     * 
     * @param unitIndex
     * @return the unit data
     */
    public Unit findUnit(int unitIndex);

    List<Unit> getUnitsBySerialNumber(String serialNum);

    Unit getUnitBySerialNumber(String serialNum);

    Unit getUnitByTypeDefinition(final String unitTypeDef);

    Unit getUnitByProductCode(String productCode);

    /**
     * Clear shelf,rack list cache
     */
    void clearCache();

    int getRevision();
}
