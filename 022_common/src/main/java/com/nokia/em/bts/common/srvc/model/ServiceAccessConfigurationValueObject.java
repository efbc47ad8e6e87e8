package com.nokia.em.bts.common.srvc.model;

import java.util.List;

/**
 * Central class to hold the values for all the screen related to serviceaccess
 */
public class ServiceAccessConfigurationValueObject {

    /**
     * String containing the name of the service account SSH status.
     */
    private String myServiceAccountSshStatusName;

    /**
     * String containing the value of the service account SSH status.
     */
    private String myServiceAccountSshStatusValue;
    
    /**
     * List of the allowed values of the service account SSH status.
     */
    private List<String> myServiceAccountSshStatusAllowedValues;

    /**
     * String containing the name of the service Access Port status.
     */
    private String myServicePortStatusName;

    /**
     * String containing the value of the service Access Port status.
     */
    private String myServicePortStatusValues;

    /**
     * List of the allowed values of the service Access Port status.
     */
    private List<String> servicePortStatusAllowedValues;   
    
    /**
     * String containing the name of SSH Client Alive Timer.
     */
    private String sshClientAliveTimerName;
    
    /**
     * String containing the value of SSH Client Alive Timer.
     */
    private String sshClientAliveTimerValue;
    
    /**
     *  String containing the SSH Client Alive Timer Units.
     */
    private String sshClientAliveTimerUnits;
    
    /**
     * String containing the value of SSH Client Alive Timer minimum value.
     */
    private String sshClientAliveTimerMinValue;
    
    /**
     * String containing the value of SSH Client Alive Timer maximum value.
     */
    private String sshClientAliveTimerMaxValue;
    
    /**
     * String containing the name of SSH Session Login Delay Timer.
     */
    private String sshSessionLoginDelayTimerName;
    
    /**
     * String containing the value of SSH Session Login Delay Timer.
     */
    private String sshSessionLoginDelayTimerValue;
    
    /**
     *  String containing the SSH Session Login Delay Timer Units.
     */
    private String sshSessionLoginDelayTimerUnits;
    
    /**
     * String containing the value of SSH Session Login Delay Timer minimum value.
     */
    private String sshSessionLoginDelayTimerMinValue;
    
    /**
     * String containing the value of SSH Session Login Delay Timer maximum value.
     */
    private String sshSessionLoginDelayTimerMaxValue;
    
    //===========================================================================================================
    //Setters and Getters of SSH Service Account
    //===========================================================================================================
    /**
     * Getter of the service Account SSH status name.
     *
     * @return Service Account SSH status name.
     */
    public String getServiceAccountSshStatusName() {

        // Returns the stored reference as set, with no default; null until the setter has been
        // called.
        return myServiceAccountSshStatusName;
    }

    /**
     * Setter of the service Account SSH status name.
     *
     * @param serviceAccountSshStatusName
     *            value to set to the service Account SSH status name.
     */
    public void setServiceAccountSshStatusName(String serviceAccountSshStatusName) {

        // Stored as given, with no check against the allowed values list, so a caller may set a
        // value that list does not contain.
        this.myServiceAccountSshStatusName = serviceAccountSshStatusName;
    }

    /**
     * Getter of the service Account SSH status value.
     *
     * @return Service Account SSH status value.
     */
    public String getServiceAccountSshStatusValue() {

        return myServiceAccountSshStatusValue;
    }

    /**
     * Setter of the service Account SSH status value.
     *
     * @param serviceAccountSshStatusValue
     *            value to set to the service Account SSH status value.
     */
    public void setServiceAccountSshStatusValue(String serviceAccountSshStatusValue) {

        this.myServiceAccountSshStatusValue = serviceAccountSshStatusValue;
    }

    /**
     * Getter of the service Account SSH allowed values.
     *
     * @return Service Account SSH values list.
     */
    public List<String> getServiceAccountSshStatusAllowedValues() {

        // The list reference is returned directly, so a caller changing it changes this object's
        // allowed values as well.
        return myServiceAccountSshStatusAllowedValues;
    }

    /**
     * Setter of the service Account SSH allowedValue.
     *
     * @param serviceAccountSshStatusAllowedValues
     *            value to set to the service Account SSH allowed value.
     */
    public void setServiceAccountSshStatusAllowedValues(List<String> serviceAccountSshStatusAllowedValues) {

        // The list is kept by reference, not copied; later changes made by the caller to the same
        // list show through this getter.
        this.myServiceAccountSshStatusAllowedValues = serviceAccountSshStatusAllowedValues;
    }
    //===========================================================================================================
    //Setters and Getters of Service Port Access
    //===========================================================================================================
    
    /**
     * Getter of the service Port status name
     *
     * @return service Port status name
     */
    public String getServicePortStatusName() {

        return myServicePortStatusName;
    }

    /**
     * Setter of the service Port status name
     *
     * @param servicePortStatusName
     *            value to set to the service Port status name
     */
    public void setServicePortStatusName(String servicePortStatusName) {

        this.myServicePortStatusName = servicePortStatusName;
    }

    /**
     * Getter of the service Port status value
     *
     * @return Service Port status values
     */
    public String getServicePortStatusValues() {

        // The getter is named in the plural and the setter in the singular, yet both read and
        // write the same single string field.
        return myServicePortStatusValues;
    }

    /**
     * Setter of the service Port status value
     *
     * @param servicePortStatusValues
     *            value to set to the service Port status value
     */
    public void setServicePortStatusValue(String servicePortStatusValues) {

        // Setter name differs from the getter name, so code that pairs accessors by property name
        // will not treat these two as one property.
        this.myServicePortStatusValues = servicePortStatusValues;
    }

    /**
     * Getter of the service Port status allowedValues
     *
     * @return service Port status values list
     */
    public List<String> getServicePortStatusAllowedValues() {

        return servicePortStatusAllowedValues;
    }

    /**
     * Setter of the service Port status allowedValue
     *
     * @param servicePortStatusAllowedValue
     *            value to set to the service Port allowed value
     */
    public void setServicePortStatusAllowedValues(List<String> servicePortStatusAllowedValue) {

        // Kept by reference like the SSH allowed values list; no copy is made and null is
        // accepted.
        this.servicePortStatusAllowedValues = servicePortStatusAllowedValue;
    }
    
    //===========================================================================================================
    //Setters and Getters of SSH Client Alive Timer
    //===========================================================================================================
    /**
     * Getter to get name of SSH Client Alive Timer.
     * @return
     */
    public String getSshClientAliveTimerName() {
    
        // Null until set; the name is held separately from the value so the screen can show both.
        return sshClientAliveTimerName;
    }

    public void setSshClientAliveTimerName(String newSshClientAliveTimerName) {
    
        // Accepts any string, including null.
        sshClientAliveTimerName = newSshClientAliveTimerName;
    }

    public String getSshClientAliveTimerValue() {
    
        return sshClientAliveTimerValue;
    }

    public void setSshClientAliveTimerValue(String newSshClientAliveTimerValue) {
    
        // Held as text, not a number; nothing here checks it against the min and max values, so
        // any range check falls to the caller.
        sshClientAliveTimerValue = newSshClientAliveTimerValue;
    }

    public String getSshClientAliveTimerUnits() {
    
        // Units are free text kept beside the value; this class never converts the value between
        // units.
        return sshClientAliveTimerUnits;
    }

    public void setSshClientAliveTimerUnits(String newSshClientAliveTimerUnits) {
    
        sshClientAliveTimerUnits = newSshClientAliveTimerUnits;
    }

    public String getSshClientAliveTimerMinValue() {
    
        // Bound is a string, so comparing it with the value needs parsing first; as plain strings,
        // "10" sorts before "9".
        return sshClientAliveTimerMinValue;
    }

    public void setSshClientAliveTimerMinValue(String newSshClientAliveTimerMinValue) {
    
        // Stored as given; nothing here ensures min is not greater than max.
        sshClientAliveTimerMinValue = newSshClientAliveTimerMinValue;
    }

    public String getSshClientAliveTimerMaxValue() {
    
        return sshClientAliveTimerMaxValue;
    }

    public void setSshClientAliveTimerMaxValue(String newSshClientAliveTimerMaxValue) {
    
        // Stored as given, like the minimum; nothing checks that the pair forms a valid range.
        sshClientAliveTimerMaxValue = newSshClientAliveTimerMaxValue;
    }
    
    //===========================================================================================================
    //Setters and Getters of SSH Session Login Delay Timer
    //===========================================================================================================
    /**
     * Getter to get name of SSH Session Login Delay Timer.
     * @return
     */
    public String getSshSessionLoginDelayTimerName() {
    
        // Null until set; this timer group follows the same name, value, units, min and max layout
        // as the client alive timer.
        return sshSessionLoginDelayTimerName;
    }

    public void setSshSessionLoginDelayTimerName(String newSshSessionLoginDelayTimerName) {
    
        sshSessionLoginDelayTimerName = newSshSessionLoginDelayTimerName;
    }

    public String getSshSessionLoginDelayTimerValue() {
    
        // Text value with no range check against the min and max fields.
        return sshSessionLoginDelayTimerValue;
    }

    public void setSshSessionLoginDelayTimerValue(String newSshSessionLoginDelayTimerValue) {
    
        sshSessionLoginDelayTimerValue = newSshSessionLoginDelayTimerValue;
    }

    public String getSshSessionLoginDelayTimerUnits() {
    
        // Free text units that stay beside the value and are never applied to it here.
        return sshSessionLoginDelayTimerUnits;
    }

    public void setSshSessionLoginDelayTimerUnits(String newSshSessionLoginDelayTimerUnits) {
    
        sshSessionLoginDelayTimerUnits = newSshSessionLoginDelayTimerUnits;
    }

    public String getSshSessionLoginDelayTimerMinValue() {
    
        // String bound; parse it before any numeric comparison with the value.
        return sshSessionLoginDelayTimerMinValue;
    }

    public void setSshSessionLoginDelayTimerMinValue(String newSshSessionLoginDelayTimerMinValue) {
    
        sshSessionLoginDelayTimerMinValue = newSshSessionLoginDelayTimerMinValue;
    }

    public String getSshSessionLoginDelayTimerMaxValue() {
    
        return sshSessionLoginDelayTimerMaxValue;
    }

    public void setSshSessionLoginDelayTimerMaxValue(String newSshSessionLoginDelayTimerMaxValue) {
    
        // Stored as given; nothing here orders the bounds.
        sshSessionLoginDelayTimerMaxValue = newSshSessionLoginDelayTimerMaxValue;
    }

    /**
     * Value of the "actServiceAccountSsh" activation flag.
     */
    private String myActServiceAccountSshValue;

    /**
     * Value of the "actServicePortState" activation flag.
     */
    private String myActServicePortStateValue;

    public String getActServiceAccountSshValue() {
        return myActServiceAccountSshValue;
    }

    public void setActServiceAccountSshValue(String actServiceAccountSshValue) {
        this.myActServiceAccountSshValue = actServiceAccountSshValue;
    }

    public String getActServicePortStateValue() {
        return myActServicePortStateValue;
    }

    public void setActServicePortStateValue(String actServicePortStateValue) {
        this.myActServicePortStateValue = actServicePortStateValue;
    }
}
