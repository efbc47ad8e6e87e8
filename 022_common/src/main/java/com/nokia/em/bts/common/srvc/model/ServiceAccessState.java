package com.nokia.em.bts.common.srvc.model;

/**
 * A state code plus the view ID that made the request, with optional data such as error text,
 * passed to observers of ServiceAccessSubject.
 */
public class ServiceAccessState {

    /**
     * This can be used to identify the file configuration view from the others. It is a key pair of its value.
     */
    public static final String KEY_FILE_CONFIGURATION_VIEW = "KEY_FILE_CONFIGURATION_VIEW";
    /**
     * This can be used to identify the service access settings view from the others. It is a key pair of its value.
     */
    public static final String SERVICE_ACCESS_SETTINGS_VIEW = "SERVICE_ACCESS_SETTINGS_VIEW";
    /**
     * This can be used to identify the service access configuration view from the others. It is a key pair of its value.
     */
    public static final String SERVICE_ACCESS_CONFIGURATION_VIEW = "SERVICE_ACCESS_CONFIGURATION_VIEW";

    /**
     * The view has been initialized.
     */
    public static final int INITIALIZED = 0;
    /**
     * The view is idle.
     */
    public static final int IDLE = 1;
    /**
     * Credential information is being sent to the base station.
     */
    public static final int SENDING = 52;
    /**
     * Credential information has been sent to the base station.
     */
    public static final int COMPLETED = 34;
    /**
     * Actions related to the credential information sending has failed.
     */
    public static final int FAILED = 4;
    /**
     * The format of the configured data is invalid.
     */
    public static final int FAILED_INVALID_FORMAT = 76;
    /**
     * The login to the service or service access account is invalid.
     */
    public static final int FAILED_INVALID_LOGIN = 75;
    /**
     * Failure with no known failure code.
     */
    public static final int FAILED_UNKNOWN_ERROR = 138;
    /**
     * Notification of invalid message or data.
     */
    public static final int FAILED_INVALID_MESSAGE = 28;
    /**
     * Timeout communicating in part of the system.
     */
    public static final int TIMEOUT = 68;
    /**
     * Only a full configuration is allowed.
     */
    public static final int ONLY_FULL_ALLOWED = 5;
    /**
     * The object has been edited.
     */
    public static final int EDITED = 6;
    /**
     * Importing of a directory of key files has started.
     */
    public static final int IMPORTING = 9;
    /**
     * Actions related to overwriting existing key files has started.
     */
    public static final int OVERWRITING_KEYS = 10;
    /**
     * Keys failed to import.
     */
    public static final int IMPORT_FAILED = 11;
    /**
     * There are mandatory data missing.
     */
    public static final int MANDATORY_MISSING = 12;
    /**
     * The data is being refreshed.
     */
    public static final int REFRESH = 13;
    /**
     * Opening some snapshot.
     */
    public static final int SNAPSHOT_OPENING = 14;
    /**
     * Connection to the base station has been lost.
     */
    public static final int CONNECTION_INTERRUPTED = 15;
    /**
     * Go back to initial state because saving changed the password history length. Need to reload the view.
     */
    public static final int CHANGED_PASSWORD_HISTORY_LENGTH = 16;

    /**
     * Service access state.
     */
    private int myState;

    /**
     * The request id of the model.
     */
    private String myViewID;

    /**
     * The data.
     */
    private Object myData;

    /**
     * Constructor.
     *
     * @param state
     *            The state of the service access.
     */
    public ServiceAccessState(int state) {

        // Empty view ID by default, so getViewID never returns null for this constructor.
        this.myState = state;
        this.myViewID = "";
        this.myData = null;
    }

    /**
     * Constructor.
     *
     * @param state
     *            The state of the service access.
     * @param viewId
     *            The request id of actual view use for operation.
     */
    public ServiceAccessState(int state, String viewId) {

        // Chained so the defaults are set first and then the view ID replaces the empty string.
        this(state);

        this.myViewID = viewId;

    }

    /**
     * Constructor.
     *
     * @param state
     *            The state of the service access.
     * @param viewId
     *            The request id of actual view use for operation.
     * @param data
     *            Data of the operation.
     */
    public ServiceAccessState(int state, String viewId, Object data) {

        // Data may be null; the failure path sets error text here.
        this(state, viewId);

        this.myData = data;
    }

    /**
     * Getter of the myState.
     *
     * @return the myState
     */
    public int getState() {

        return myState;
    }

    /**
     * Gets the myViewID.
     *
     * @return the myViewID
     */
    public String getViewID() {

        // Empty string when built with the state only.
        return myViewID;
    }

    /**
     * Method which returns data of specified operation, can be <code>null</code>, e.g. an error message.
     *
     * @return Data of specified operation.
     */
    public Object getData() {

        return this.myData;
    }

}
