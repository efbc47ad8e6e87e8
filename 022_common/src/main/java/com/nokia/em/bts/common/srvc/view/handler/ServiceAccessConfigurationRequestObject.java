package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.AbstractRequestObject;

/**
 * Contains values of the Service Access Configuration GUI fields in a convenient form for further processing.
 * 
 * 
 */
public class ServiceAccessConfigurationRequestObject extends AbstractRequestObject {

    /**
     * Logical Parameter
     */
    private String myActServicePortState;

    /**
     * Logical Parameter
     */
    private String myActServiceAccountSsh;

    /**
     * Logical Parameter
     */
    private String mySshClientAliveTimer;

    /**
     * Logical Parameter
     */
    private String mySshSessionLoginDelayTimer;

    /*
     * ---------------------------------------------------------------------------------------------------------------------------------------------------------
     * constructor(s)
     * ----------------------------------------------------------------------------------------------------------------------------------------------------
     */
    /**
     * Constructor of the {@link ServiceAccessConfigurationRequestObject}.
     * 
     * @param id
     *            String representing the view identifier associated with the request object
     */
    public ServiceAccessConfigurationRequestObject(String id) {
        // The id is the view identifier taken from the view request object.
        super(id);
    }

    /**
     * @return
     *         <ul>
     *         <li><code>Boolean.toString(true)</code> if ENABLED option is selected</li>
     *         <li><code>Boolean.toString(false)</code> if DISABLED option is selected</li>
     *         </ul>
     */
    public String getActServicePortState() {
        return myActServicePortState;
    }

    /**
     * Expects "true", "false" or an empty string as produced by the fields handler.
     */
    public void setActServicePortState(String actServicePortState) {
        this.myActServicePortState = actServicePortState;
    }

    /**
     * @return
     *         <ul>
     *         <li><code>Boolean.toString(true)</code> if ENABLED option is selected</li>
     *         <li><code>Boolean.toString(false)</code> if DISABLED option is selected</li>
     *         </ul>
     */
    public String getActServiceAccountSsh() {
        return myActServiceAccountSsh;
    }

    public void setActServiceAccountSsh(String actServiceAccountSsh) {
        this.myActServiceAccountSsh = actServiceAccountSsh;
    }

    /**
     * @return timer value as {@link String}.
     */
    public String getSshClientAliveTimer() {
        return mySshClientAliveTimer;
    }

    /**
     * Stored as raw text from the field; no parsing or range check happens here.
     */
    public void setSshClientAliveTimer(String sshClientAliveTimer) {
        mySshClientAliveTimer = sshClientAliveTimer;
    }

    /**
     * @return timer value as {@link String}.
     */
    public String getSshSessionLoginDelayTimer() {
        return mySshSessionLoginDelayTimer;
    }

    public void setSshSessionLoginDelayTimer(String mySshSessionLoginDelayTimer) {
        this.mySshSessionLoginDelayTimer = mySshSessionLoginDelayTimer;
    }

    /**
     * @see com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.AbstractRequestObject#getData()
     */
    @Override
    public Object getData() {
        // Always returns null; callers read the individual getters instead.
        return null;
    }

}
