/*
 * Defines named int codes grouped by feature. Within each group, each constant is the previous one
 * plus one, and a few groups restart at a literal. The COMMON group starts at 0 for success, and
 * the highest value, RFMONITORING_UNRESERVED_2, works out to 123. All of them are static final
 * ints set from constant expressions, so they are compile-time constants that Java copies into any
 * class reading them. A changed number therefore reaches those classes only once they are
 * recompiled.
 */
package com.nokia.em.bts.coreasset.application.util;

/**
 * Most constants are chained from the one before. Inserting, deleting or reordering a line shifts
 * every later value up to the next literal restart (16, 21 or 42). A literal restart keeps its
 * number whatever comes before it.
 */
public class ExitCode {
    /**
     * Zero is the only success value here; every other constant is at least 1.
     */
    public static final int COMMON_OK = 0;
    public static final int COMMON_NOT_OK = COMMON_OK + 1;
    public static final int COMMON_INVALID_OPERATION = COMMON_NOT_OK + 1;
    public static final int COMMON_INVALID_PARAMETERS = COMMON_INVALID_OPERATION + 1;
    public static final int COMMON_SITE_UNREACHABLE = COMMON_INVALID_PARAMETERS + 1;
    public static final int COMMON_SITE_RESERVED = COMMON_SITE_UNREACHABLE + 1;
    public static final int COMMON_SITE_LOGIN_FAILED = COMMON_SITE_RESERVED + 1;
    public static final int COMMON_UNEXPECTED_ERROR = COMMON_SITE_LOGIN_FAILED + 1;
    public static final int COMMON_TIMEOUT = COMMON_UNEXPECTED_ERROR + 1;
    public static final int COMMON_SITE_PASSWORD_EXPIRED = COMMON_TIMEOUT + 1;
    /**
     * Evaluates to 10, closing the COMMON group that spans 0 through 10.
     */
    public static final int COMMON_UNRESERVED_4 = COMMON_SITE_PASSWORD_EXPIRED + 1;

    /**
     * Chains to 11, so FILE_COLLECTOR uses 11 to 13. The next group restarts at the literal 16, so
     * no constant in this class holds 14 or 15.
     */
    public static final int FILE_COLLECTOR_FILES_MISSING = COMMON_UNRESERVED_4 + 1;
    public static final int FILE_COLLECTOR_UNRESERVED_1 = FILE_COLLECTOR_FILES_MISSING + 1;
    public static final int FILE_COLLECTOR_UNRESERVED_2 = FILE_COLLECTOR_UNRESERVED_1 + 1;

    /**
     * Restarts the count at 16 instead of chaining, so SW_UPDATE runs 16 to 19 and these values do
     * not move when constants are added to earlier groups.
     */
    public static final int SW_UPDATE_UNZIP_FAILED = 16;
    public static final int SW_UPDATE_FAILED = SW_UPDATE_UNZIP_FAILED + 1;
    public static final int SW_UPDATE_ABORTED = SW_UPDATE_FAILED + 1;
    public static final int SW_UPDATE_ACTIVATION_FAILED = SW_UPDATE_ABORTED + 1;
    /**
     * The literal 21 skips 20, which no constant in this class uses; the next line yields 22.
     */
    public static final int SW_UPDATE_UNRESERVED_1 = 21;
    public static final int SW_UPDATE_UNRESERVED_2 = SW_UPDATE_UNRESERVED_1 + 1;

    /**
     * Chains from 22, so the COMMISSIONING group occupies 23 to 32, with
     * COMMISSIONING_HW_MODEL_MISSING at 30 and COMMISSIONING_NO_CHANGES at 31.
     */
    public static final int COMMISSIONING_PREVALIDATION_FAILED = SW_UPDATE_UNRESERVED_2 + 1;
    public static final int COMMISSIONING_INCORRECT_PARAMETERS = COMMISSIONING_PREVALIDATION_FAILED + 1;
    public static final int COMMISSIONING_INVALID_PARAMETER_FILE = COMMISSIONING_INCORRECT_PARAMETERS + 1;
    public static final int COMMISSIONING_SCF_CREATION_FAILED = COMMISSIONING_INVALID_PARAMETER_FILE + 1;
    public static final int COMMISSIONING_SCF_SEND_FAILED = COMMISSIONING_SCF_CREATION_FAILED + 1;
    public static final int COMMISSIONING_SCF_ACTIVATION_FAILED = COMMISSIONING_SCF_SEND_FAILED + 1;
    public static final int COMMISSIONING_SCF_REJECTED = COMMISSIONING_SCF_ACTIVATION_FAILED + 1;
    public static final int COMMISSIONING_HW_MODEL_MISSING = COMMISSIONING_SCF_REJECTED + 1;
    public static final int COMMISSIONING_NO_CHANGES = COMMISSIONING_HW_MODEL_MISSING + 1;
    public static final int COMMISSIONING_UNRESERVED_2 = COMMISSIONING_NO_CHANGES + 1;

    /**
     * BATCH codes run 33 to 36, followed by ALARMS at 37 to 39.
     */
    public static final int BATCH_UNKNOWN_TOOL = COMMISSIONING_UNRESERVED_2 + 1;
    public static final int BATCH_TOOL_FAILED = BATCH_UNKNOWN_TOOL + 1;
    public static final int BATCH_INVALID_FILE = BATCH_TOOL_FAILED + 1;
    public static final int BATCH_UNRESERVED_1 = BATCH_INVALID_FILE + 1;

    public static final int ALARMS_FOUND = BATCH_UNRESERVED_1 + 1;
    public static final int ALARMS_UNRESERVED_1 = ALARMS_FOUND + 1;
    public static final int ALARMS_UNRESERVED_2 = ALARMS_UNRESERVED_1 + 1;

    /**
     * The literal 42 restarts the numbering after ALARMS_UNRESERVED_2 at 39, leaving 40 and 41
     * unused by any constant here; TRANSMISSION_STATUS spans 42 to 45.
     */
    public static final int TRANSMISSION_STATUS_HW_MODEL_MISSING = 42;
    public static final int TRANSMISSION_STATUS_INFORMATION_MISSING = TRANSMISSION_STATUS_HW_MODEL_MISSING + 1;
    public static final int TRANSMISSION_STATUS_UNRESERVED_1 = TRANSMISSION_STATUS_INFORMATION_MISSING + 1;
    public static final int TRANSMISSION_STATUS_UNRESERVED_2 = TRANSMISSION_STATUS_UNRESERVED_1 + 1;

    /**
     * From here on every value is derived from an earlier constant, so any change above shifts all
     * of them. OUTPUT_POWER takes 46 to 49, SW_VERSIONS 50 to 52, SCF 53 to 55 and ALARM_HISTORY
     * 56 to 58.
     */
    public static final int OUTPUT_POWER_HW_MODEL_MISSING = TRANSMISSION_STATUS_UNRESERVED_2 + 1;
    public static final int OUTPUT_POWER_INFORMATION_MISSING = OUTPUT_POWER_HW_MODEL_MISSING + 1;
    public static final int OUTPUT_POWER_UNRESERVED_1 = OUTPUT_POWER_INFORMATION_MISSING + 1;
    public static final int OUTPUT_POWER_UNRESERVED_2 = OUTPUT_POWER_UNRESERVED_1 + 1;

    public static final int SW_VERSIONS_FETCH_FAILED = OUTPUT_POWER_UNRESERVED_2 + 1;
    public static final int SW_VERSIONS_UNRESERVED_1 = SW_VERSIONS_FETCH_FAILED + 1;
    public static final int SW_VERSIONS_UNRESERVED_2 = SW_VERSIONS_UNRESERVED_1 + 1;

    public static final int SCF_FETCH_FAILED = SW_VERSIONS_UNRESERVED_2 + 1;
    public static final int SCF_UNRESERVED_1 = SCF_FETCH_FAILED + 1;
    public static final int SCF_UNRESERVED_2 = SCF_UNRESERVED_1 + 1;

    public static final int ALARM_HISTORY_FETCH_FAILED = SCF_UNRESERVED_2 + 1;
    public static final int ALARM_HISTORY_UNRESERVED_1 = ALARM_HISTORY_FETCH_FAILED + 1;
    public static final int ALARM_HISTORY_UNRESERVED_2 = ALARM_HISTORY_UNRESERVED_1 + 1;

    /**
     * GPS_STATUS spans 59 to 63.
     */
    public static final int GPS_STATUS_ALARMS_FOUND = ALARM_HISTORY_UNRESERVED_2 + 1;
    public static final int GPS_STATUS_HW_MODEL_MISSING = GPS_STATUS_ALARMS_FOUND + 1;
    public static final int GPS_STATUS_NOT_FOUND = GPS_STATUS_HW_MODEL_MISSING + 1;
    public static final int GPS_STATUS_UNRESERVED_1 = GPS_STATUS_NOT_FOUND + 1;
    public static final int GPS_STATUS_UNRESERVED_2 = GPS_STATUS_UNRESERVED_1 + 1;

    /**
     * RAD_PARAMS takes 64 to 67 and OBJECT_OPERATION 68 to 71.
     */
    public static final int RAD_PARAMS_INVALID = GPS_STATUS_UNRESERVED_2 + 1;
    public static final int RAD_PARAMS_FAILED = RAD_PARAMS_INVALID + 1;
    public static final int RAD_PARAMS_UNRESERVED_1 = RAD_PARAMS_FAILED + 1;
    public static final int RAD_PARAMS_UNRESERVED_2 = RAD_PARAMS_UNRESERVED_1 + 1;

    public static final int OBJECT_OPERATION_NOT_FOUND = RAD_PARAMS_UNRESERVED_2 + 1;
    public static final int OBJECT_OPERATION_FAILED = OBJECT_OPERATION_NOT_FOUND + 1;
    public static final int OBJECT_OPERATION_HW_MODEL_MISSING = OBJECT_OPERATION_FAILED + 1;
    public static final int OBJECT_OPERATION_UNRESERVED_2 = OBJECT_OPERATION_HW_MODEL_MISSING + 1;

    /**
     * REMOTE_SERVER_NOT_STARTED is 72, REMOTE_NOT_CONNECTED 73, REMOTE_ALREADY_CONNECTED 74 and
     * REMOTE_INVALID_JSON 75.
     */
    public static final int REMOTE_SERVER_NOT_STARTED = OBJECT_OPERATION_UNRESERVED_2 + 1;
    public static final int REMOTE_NOT_CONNECTED = REMOTE_SERVER_NOT_STARTED + 1;
    public static final int REMOTE_ALREADY_CONNECTED = REMOTE_NOT_CONNECTED + 1;
    public static final int REMOTE_INVALID_JSON = REMOTE_ALREADY_CONNECTED + 1;
    public static final int REMOTE_UNRESERVED_1 = REMOTE_ALREADY_CONNECTED; // same value as REMOTE_ALREADY_CONNECTED
    /**
     * Works out to 75, as 74 plus one, so the ETHSEC group chained from it starts at 76.
     */
    public static final int REMOTE_UNRESERVED_2 = REMOTE_UNRESERVED_1 + 1;

    /**
     * ETHSEC_CHANGE_FAILED is 76 and ETHSEC_NO_MASTER 77; the group ends at 79.
     */
    public static final int ETHSEC_CHANGE_FAILED = REMOTE_UNRESERVED_2 + 1;
    public static final int ETHSEC_NO_MASTER = ETHSEC_CHANGE_FAILED + 1;
    public static final int ETHSEC_UNRESERVED_1 = ETHSEC_NO_MASTER + 1;
    public static final int ETHSEC_UNRESERVED_2 = ETHSEC_UNRESERVED_1 + 1;

    /**
     * RF_TEST has nine codes and no spare slots, 80 through 88.
     */
    public static final int RF_TEST_START_FAILED = ETHSEC_UNRESERVED_2 + 1;
    public static final int RF_TEST_ABORTED = RF_TEST_START_FAILED + 1;
    public static final int RF_TEST_UNABLE_TO_STORE_FILE = RF_TEST_ABORTED + 1;
    public static final int RF_TEST_UNABLE_TO_GENERATE_FILE = RF_TEST_UNABLE_TO_STORE_FILE + 1;
    public static final int RF_TEST_UNABLE_TO_EXECUTE = RF_TEST_UNABLE_TO_GENERATE_FILE + 1;
    public static final int RF_TEST_UNKNOWN_RESULT = RF_TEST_UNABLE_TO_EXECUTE + 1;
    public static final int RF_TEST_FILE_TRANSFER_FAILED = RF_TEST_UNKNOWN_RESULT + 1;
    public static final int RF_TEST_TELECOM_NOT_RESPONDING = RF_TEST_FILE_TRANSFER_FAILED + 1;
    public static final int RF_TEST_TELECOM_NOT_RELEASED = RF_TEST_TELECOM_NOT_RESPONDING + 1;

    /**
     * IP_TEST spans 89 to 92 and TILT_OPERATION 93 to 99.
     */
    public static final int IP_TEST_FAILED = RF_TEST_TELECOM_NOT_RELEASED + 1;
    public static final int IP_TEST_NOT_OK = IP_TEST_FAILED + 1;
    public static final int IP_TEST_UNRESERVED_1 = IP_TEST_NOT_OK + 1;
    public static final int IP_TEST_UNRESERVED_2 = IP_TEST_UNRESERVED_1 + 1;

    public static final int TILT_OPERATION_INVALID_FILE = IP_TEST_UNRESERVED_2 + 1;
    public static final int TILT_OPERATION_FAILED = TILT_OPERATION_INVALID_FILE + 1;
    public static final int TILT_OPERATION_NOT_FOUND = TILT_OPERATION_FAILED + 1;
    public static final int TILT_OPERATION_HW_MODEL_MISSING = TILT_OPERATION_NOT_FOUND + 1;
    public static final int TILT_OPERATION_FILE_WRITE_FAILED = TILT_OPERATION_HW_MODEL_MISSING + 1;
    public static final int TILT_OPERATION_UNRESERVED_1 = TILT_OPERATION_FILE_WRITE_FAILED + 1;
    public static final int TILT_OPERATION_UNRESERVED_2 = TILT_OPERATION_UNRESERVED_1 + 1;

    /**
     * VSWR has three codes, 100 to 102, and no spare slots, so TEST_MODEL begins right after at
     * 103.
     */
    public static final int VSWR_OPERATION_FAILED = TILT_OPERATION_UNRESERVED_2 + 1;
    public static final int VSWR_HW_MODEL_MISSING = VSWR_OPERATION_FAILED + 1;
    public static final int VSWR_ANTENNA_NOT_FOUND = VSWR_HW_MODEL_MISSING + 1;

    public static final int TEST_MODEL_HW_MODEL_MISSING = VSWR_ANTENNA_NOT_FOUND + 1;
    public static final int TEST_MODEL_CELL_NOT_FOUND = TEST_MODEL_HW_MODEL_MISSING + 1;
    public static final int TEST_MODEL_START_FAILED = TEST_MODEL_CELL_NOT_FOUND + 1;
    public static final int TEST_MODEL_UNRESERVED_1 = TEST_MODEL_START_FAILED + 1;
    public static final int TEST_MODEL_UNRESERVED_2 = TEST_MODEL_UNRESERVED_1 + 1;

    /**
     * BLOCK_FAULTS takes 108 to 112, BACKHAUL_PARAMS 113 to 116 and NTP_CHANGE 117 to 119.
     */
    public static final int BLOCK_FAULTS_CONFIGURATION_MISSING = TEST_MODEL_UNRESERVED_2 + 1;
    public static final int BLOCK_FAULTS_CREATE_FAILED = BLOCK_FAULTS_CONFIGURATION_MISSING + 1;
    public static final int BLOCK_FAULTS_MO_MISSING = BLOCK_FAULTS_CREATE_FAILED + 1;
    public static final int BLOCK_FAULTS_UNRESERVED_1 = BLOCK_FAULTS_MO_MISSING + 1;
    public static final int BLOCK_FAULTS_UNRESERVED_2 = BLOCK_FAULTS_UNRESERVED_1 + 1;

    public static final int BACKHAUL_PARAMS_FETCH_FAILED = BLOCK_FAULTS_UNRESERVED_2 + 1;
    public static final int BACKHAUL_PARAMS_UPDATE_FAILED = BACKHAUL_PARAMS_FETCH_FAILED + 1;
    public static final int BACKHAUL_PARAMS_UNRESERVED_1 = BACKHAUL_PARAMS_UPDATE_FAILED + 1;
    public static final int BACKHAUL_PARAMS_UNRESERVED_2 = BACKHAUL_PARAMS_UNRESERVED_1 + 1;

    public static final int NTP_CHANGE_FAILED = BACKHAUL_PARAMS_UNRESERVED_2 + 1;
    public static final int NTP_CHANGE_UNRESERVED_1 = NTP_CHANGE_FAILED + 1;
    public static final int NTP_CHANGE_UNRESERVED_2 = NTP_CHANGE_UNRESERVED_1 + 1;

    /**
     * RFMONITORING takes 120 to 123.
     */
    public static final int RFMONITORING_MATLAB_NOT_INSTALL = NTP_CHANGE_UNRESERVED_2 + 1;
    public static final int RFMONITORING_ANTENNA_NOT_FOUND = RFMONITORING_MATLAB_NOT_INSTALL + 1;
    public static final int RFMONITORING_UNRESERVED_1 = RFMONITORING_ANTENNA_NOT_FOUND + 1;
    /**
     * This is the largest value in the class at 123; a new group chained from it would start at
     * 124.
     */
    public static final int RFMONITORING_UNRESERVED_2 = RFMONITORING_UNRESERVED_1 + 1;
}
