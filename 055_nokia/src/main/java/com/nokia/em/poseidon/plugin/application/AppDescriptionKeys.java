/*
 * Defines the string keys that name the fields of an application description. As interface fields,
 * every constant is implicitly public, static and final, so implementing classes can use them
 * without qualification.
 */
package com.nokia.em.poseidon.plugin.application;

public interface AppDescriptionKeys {

    public static final String MANAGER_TYPE = "manageType";
    public static final String INTERNAL_NAME = "internalName";
    public static final String PUBLIC_NAME = "publicName";
    public static final String SHORT_PUBLIC_NAME = "shortPublicName";
    public static final String VERSION = "version";
    public static final String SCF_VERSION = "scfVersion";
    public static final String BUILD = "build";
    public static final String COPYRIGHT_RIGHTS = "copyrightRights";
    public static final String COPYRIGHT_YEAR = "copyrightYear";
    public static final String COPYRIGHT_COMPANY = "copyrightCompany";
    public static final String PRODUCT_CODE = "productCode";
    /**
     * The key text is timeStampInformation, longer than the constant name, so code that uses the
     * literal string must spell out that full text.
     */
    public static final String TIME_STAMP = "timeStampInformation";
    public static final String HELPSET_NAME = "helpSetName";
    public static final String PRODUCT_FAMILY = "productFamily";
    public static final String ABOUT_ICON = "aboutIcon";
    public static final String APPLICATION_ICON = "applicationIcon";
    public static final String ELEMENT_NAME = "elementName";
    /**
     * String comparison is case-sensitive, so the capitalised IP suffix must be matched exactly.
     */
    public static final String LOCALIP = "localIP";
    public static final String IS_SNAPSHOT_MODE = "isSnapshotMode" ;
    public static final String IS_READONLY_MODE = "isReadOnlyMode" ;

}
