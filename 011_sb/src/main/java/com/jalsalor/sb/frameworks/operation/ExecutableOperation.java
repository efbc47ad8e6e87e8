package com.jalsalor.sb.frameworks.operation;

/**
 * The operations that can be run on a site; OperationFactory creates the operation for each.
 */
public enum ExecutableOperation
{
    /**
     * values() and ordinal() follow this declaration order, so inserting a constant shifts the
     * ordinals of those after it.
     */
    HW_MODEL,
    ALARMS,
    SW_VERSION,
    COMMISSIONING,
    LEGACY_COMMISSIONING,
    RESET,
    SW_UPDATE,
    RUN_SITE_TESTS,
    LOOP_TEST,
    GET_SCF,
    GET_VENDOR_SCF,
    GET_LEGACY_SCF,
    SW_UPDATE_REPORT,
    GET_PM_FILES,
    HW_MODEL_SCAN,
    CELL_BLOCK_UNBLOCK,
    SEND_FAULT_LOG_TRIGGERS,
    SEND_BTS_LOG_LEVEL,
    BACKUP_SCF,
    DOWNLOAD_CERTIFICATES,
    SEND_VENDOR_PARAMETERS,
    DOWNLOAD_LICENCE
}
