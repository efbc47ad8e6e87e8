/*
 * Property keys for application descriptions. Interface fields are implicitly public static final,
 * so each name is a shared constant.
 */
package com.nokia.em.poseidon.plugin.application;

/**
 * Keys for application related informations with the naming convention
 * {@value #INTERNAL_NAME} for property "internalName".
 * 
 * 
 */public interface AppDescriptionKeys
{
    /**
     * Only this key and PUBLIC_NAME are required non-null by AppDescription's constructors; the
     * remaining keys are optional entries.
     */
    String INTERNAL_NAME = "internalName";
    String PUBLIC_NAME = "publicName";
    String SHORT_PUBLIC_NAME = "shortPublicName";
    String VERSION = "version";
    String BUILD = "build";
    String COPYRIGHT_RIGHTS = "copyrightRights";
    String COPYRIGHT_YEAR = "copyrightYear";
    String COPYRIGHT_COMPANY = "copyrightCompany";
    String PRODUCT_CODE = "productCode";
    String TIME_STAMP = "timeStampInformation";
    String HELPSET_NAME = "helpSetName";
    String PRODUCT_FAMILY = "productFamily";
    String ABOUT_ICON = "aboutIcon";
    String APPLICATION_ICON = "applicationIcon";
    String ELEMENT_NAME = "elementName";
}
