package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *Instances of this class represent validation feedback
 */
public class RAMLValidationResult implements Serializable {

    /**
     * Fixed serial version so stored or transmitted results stay readable after changes to the
     * class layout.
     */
    private static final long serialVersionUID = -6296687237794490494L;

    /**
     * Every text field starts as an empty string rather than null, so callers can concatenate or
     * compare without null checks.
     */
    public RAMLValidationResult(final State state) {
        myStatus = state;
        myDetails = ""; // null info is not welcome
        myDistName = "";
        myParamName = "";
        myVersion = "";
        myText = "";
        myLastFeedback = false;
    }


    /**
     * The parameter name is left empty here, so getAdditionalText returns "" for results built
     * this way.
     */
    public RAMLValidationResult(final State state, final String details,final String distName, final String version,final String text) {
        myStatus = state;
        myDetails = details;
        myDistName=distName;
        myParamName = "";
        myVersion=version;
        myText=text;
        myLastFeedback = false;
    }

    public RAMLValidationResult(final State state, final String details,final String distName, final String paramName, final String version,final String text) {
        myStatus = state;
        myDetails = details;
        myDistName=distName;
        myParamName = paramName;
        myVersion=version;
        myText=text;
        myLastFeedback = false;
    }
    
    /**
     * @return the myVersion
     */
    public String getVersion() {
        return myVersion;
    }

    /**
     * @param version the myVersion to set
     */
    public void setVersion(final String version) {
        myVersion = version;
    }


    /**
     * Check if the feedback result is ok or not.
     * 
     * @return true if ok; otherwise false
     */
    public boolean isOk() {
        // Only State.OK counts as ok; a WARNING result also returns false, and a null state
        // returns false without throwing.
        return State.OK.equals(myStatus);
    }


    /**
     * Check if the feedback result is the last one in all feedback results.
     * 
     * @return if the feedback result is the last one, return true; otherwise return false.
     */
    public boolean isLast() {
        return myLastFeedback;
    }


    /**
     * Set the flag to indicate the feedback result is the last one.
     * 
     * @param last
     *            If the feedback result is the last one, pass "true" to this parameter; otherwise, pass "false" to
     *            this parameter.
     */
    public void setLast(final boolean last) {
        myLastFeedback = last;
    }


    public static RAMLValidationResult createOkResult() {
        return new RAMLValidationResult(State.OK);
    }


    public static RAMLValidationResult createErrorResult() {
        return new RAMLValidationResult(State.ERROR);
    }


    public static RAMLValidationResult createWarningResult() {
        return new RAMLValidationResult(State.WARNING);
    }


    /**
     * @return the myDistName
     */
    public String getDistName() {
        // Returns "" instead of null, because setDistName and the constructors accept null.
        return myDistName != null ? myDistName : "";
    }
    

    /**
     * @return the myParamName and insert a colon and a space ahead of it
     */
    public String getAdditionalText() {
        // Yields ": " plus the name, for example ": maxCount", or "" when the name is null or
        // empty, so it can be appended directly to other text.
        return (myParamName != null && !"".equals(myParamName)) ? ": "+myParamName : "";
    }


    /**
     * @param distName
     *            the myDistName to set
     */
    public void setDistName(final String distName) {
        myDistName = distName;
    }

    /**
     * @return the myParamName
     */
    public String getParameterName() {
        return myParamName;
    }


    /**
     * @param paramName
     *            the myParamName to set
     */
    public void setParameterName(final String paramName) {
        myParamName = paramName;
    }
    
    /**
     * Returns the live list, not a copy, so changes made by the caller are seen by this result.
     */
    public List<String> getAllInvalidParamNames() {
        return myAllInvalidParamNames;
    }
    
    /**
     * Appends to the existing names and never clears them; duplicates are kept, and a null list
     * throws.
     */
    public void addAllInvalidParamNames(final List<String> invalidParamNames) {
        myAllInvalidParamNames.addAll(invalidParamNames);
    }

    /**
     * @return the myDetails
     */
    public String getDetails() {
        return myDetails;
    }


    /**
     * @param details
     *            the myDetails to set
     */
    public void setDetails(final String details) {
        myDetails = details;
    }


    /**
     * @return the myStatus
     */
    public RAMLValidationResult.State getState() {
        return myStatus;
    }


    /**
     * @param state
     *            the myStatus to set
     */
    public void setState(final RAMLValidationResult.State state) {
        myStatus = state;
    }


    @Override
    public String toString() {
        // mySourceIndex prints -1 when no source index was set, and the relationship id prints
        // "null" when unset.
        return new StringBuilder().append("DistName: ").append(myDistName).append(" Details: ").append(myDetails)
                .append(" Status: ").append(myStatus).append(" Param: ").append(myParamName)
                .append(" SourceIndex: ").append(mySourceIndex).append(" RID: ").append(myRelationshipId).toString();
    }


    /**
     * @return the myText
     */
    public String getText() {
        return myText;
    }


    /**
     * @param text
     *            the myText to set
     */
    public void setText(final String text) {
        myText = text;
    }


    /**
     * @return the mySource
     */
    public Object getSource() {
        return mySource;
    }


    /**
     * @param source
     *            the mySource to set
     */
    public void setSource(final Object source) {
        mySource = source;
    }


    /**
     * @return the mySourceIndex
     */
    public int getSourceIndex() {
        return mySourceIndex;
    }


    /**
     * @param sourceIndex
     *            the mySourceIndex to set
     */
    public void setSourceIndex(final int sourceIndex) {
        mySourceIndex = sourceIndex;
    }
    
    /**
     * @return the relationshipId
     */
    public String getRelationshipId() {
        return myRelationshipId;
    }
    
    /**
     * @param relationshipId the relationshipId to set
     */
    public void setRelationshipId(final String relationshipId) {
        myRelationshipId = relationshipId;
    }

    
    public boolean hasRangeCheckIssue(){
    	return myRangeCheckIssue;
    }
    
    
    /**
     * Despite the name, this is true when either flag is set, not only when both are.
     */
    public final boolean hasRangeCheckIssueAndInvalidValueCheckIssue(){
    	return myRangeCheckIssue || myInvalidValueCheckIssue;
    }
    
    
    public void setRangeCheckIssue(final boolean rangeCheckIssue){
    	myRangeCheckIssue = rangeCheckIssue;
    }
    
    public boolean hasInvalidValueCheckIssue(){
    	return myInvalidValueCheckIssue;
    }
    
    public void setInvalidValueCheckIssue(final boolean invalidCheckIssue){
    	myInvalidValueCheckIssue = invalidCheckIssue;
    }

    
    /*
     * State of the results
     */
    public static enum State {
        /**
         * toString gives the description text, so these print as "Ok", "Warning" and "Error" in
         * messages and in the result's own toString.
         */
        OK("Ok"), WARNING("Warning"), ERROR("Error");
        protected String myDescription;


        private State(final String desc) {
            this.myDescription = desc;
        }


        @Override
        public String toString() {
            return this.myDescription;
        }
    }

    private String myDetails;
    private String myText;
    private RAMLValidationResult.State myStatus;
    private String myDistName;
    private String myParamName;
    /**
     * Always non-null, so addAllInvalidParamNames can append without a check.
     */
    private List<String> myAllInvalidParamNames = new ArrayList<String>();
    private String myVersion;
    private Object mySource;
    /**
     * -1 marks a result that has no source index.
     */
    private int mySourceIndex = -1;

    private String myRelationshipId = null;

    //true if there is a range check issue 
    private boolean myRangeCheckIssue;
    
    //true if problem with parameter value
    private boolean myInvalidValueCheckIssue;
    /**
     * Indicate that this result is the last result.
     */
    private boolean myLastFeedback;
}
