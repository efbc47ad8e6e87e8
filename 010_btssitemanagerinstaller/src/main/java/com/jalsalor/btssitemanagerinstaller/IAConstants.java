package com.jalsalor.btssitemanagerinstaller;

/**
 * The set of constants is for declaring some variables what are used in the
 * Install Anywhere workflow and some frequently used values.
 * It makes the calling of the frequently values shorter and easier to
 * understand.
 */
public enum IAConstants {

    BTS_SITE("BTS Site"),
    BTSSM("BTS Site Manager"),
    DESKTOPINI("desktop.ini"),
    SEM_INSTALL_FOLDER_1("SEM_INSTALLATION_FOLDER_1"),
    NOKIA_SIEMENS("Nokia Siemens Networks"),
    NSN("NSN"),
    NOKIA_SOLUTIONS("Nokia Solutions and Networks"),
    BTSSITEMANAGER_BAT("BTSSiteManager.bat"),
    BTSSITEMANAGER_SH("BTSSiteManager.sh"),
    UITHEME_OCEANTOUCH_FALSE("-Duitheme.OceanTouch=false"),
    PROPERTIES_EXTENSION("properties"),
    /**
     * TRUE and FALSE are the string forms stored in installer variables and compared by other
     * code.
     */
    TRUE("true"),
    FALSE("false"),
    ZERO("0");

    private final String myIAConstant;

    private IAConstants(String variable) {
        myIAConstant = variable;
    }

    @Override
    public String toString() {
        return myIAConstant;
    }
}
