package com.jalsalor.btssitemanagerinstaller;

/**
 * The enum hides the actual Install Anywhere variable names from users and
 * removes typos from the code. It also gives a shorter interface to call
 * convenient functions.
 */
public enum IAVariableName {
    /**
     * Each value is the installer variable name including its surrounding dollar signs, as
     * toString returns it.
     */
    PROGRAMS_DIR("$PROGRAMS_DIR$"),
    /**
     * Start menu folders for all users and for the current user.
     */
    WIN_COMMON_START_MENU("$WIN_COMMON_START_MENU$"),
    WIN_START_MENU("$WIN_START_MENU$"),
    EARLIER_INSTALL_LOCATION("$EARLIER_INSTALL_LOCATION$"),
    INSTALL_TYPE("$INSTALL_TYPE$"),
    DEFAULT_INSTALL_DIR("$DEFAULT_INSTALL_DIR$"),
    DISPLAY_INSTALL_FOLDER("$DISPLAY_INSTALL_FOLDER$"),
    SEM_START_FOLDER("$SEM_START_FOLDER$"),
    DELETE_SEM_START_FOLDER("$DELETE_SEM_START_FOLDER$"),
    BRAND("$BRAND$"),
    EXISTING_OCEAN_TOUCH_BAT("$EXISTING_OCEAN_TOUCH_BAT$"),
    EXISTING_OCEAN_TOUCH_SH("$EXISTING_OCEAN_TOUCH_SH$"),
    USER_INSTALL_DIR("$USER_INSTALL_DIR$"),
    LATEST_JRE_FOLDER("$LATEST_JRE_FOLDER$"),
    CL_RUNNING("$CL_RUNNING$"),
    SKIP_PREINSTALL_PAGE("$SKIP_PREINSTALL_PAGE$"),
    /**
     * This name holds the dialog object itself, not a string.
     */
    UNINSTALLATION_WARNING_DIALOG("$UNINSTALLATION_WARNING_DIALOG$"),
    INSTALLATION_WARNING_DIALOG("$INSTALLATION_WARNING_DIALOG$"),
    /**
     * CustomXButtonAction compares this variable with "true" to decide whether closing the window
     * is allowed.
     */
    IS_FINISHED("$IS_FINISHED$"),
    USER_INSTALL_DIR_IN_RESULT_MESSAGE("$USER_INSTALL_DIR_IN_RESULT_MESSAGE$");

    private final String myIAVariable;

    private IAVariableName(String variable) {
        myIAVariable = variable;
    }

    @Override
    public String toString() {
        return myIAVariable;
    }
}
