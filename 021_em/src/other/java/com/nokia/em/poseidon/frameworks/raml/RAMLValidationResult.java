/*
 * Holds one validation finding: a state, details, dist name, parameter name, version, text, a
 * last-feedback flag, and the source object and index that RAMLValidationContext.addResult stamps
 * on it. The three static factories build an otherwise empty result of a given state, and the
 * setters fill in the rest. getDistName and getAdditionalText shape values for the XML written by
 * the context, and State.toString gives the mixed-case name that the context parses back.
 */
package com.nokia.em.poseidon.frameworks.raml;

public class RAMLValidationResult
{
    private String myDetails;
    private String myDistName;
    private String myParamName;
    private String myText;
    private State myStatus;
    private String myVersion;
    private boolean myLastFeedback;
    private Object mySource;
    /**
     * -1 means no index was stamped; RAMLValidationContext uses the same default.
     */
    private int mySourceIndex = -1;

    /**
     * Every string field starts as "" and the last-feedback flag starts as false.
     */
    public RAMLValidationResult( final State status )
    {
        myStatus = status;
        myDetails = "";
        myDistName = "";
        myParamName = "";
        myVersion = "";
        myText = "";
        myLastFeedback = false;
    }

    public RAMLValidationResult( final State status, final String details, final String dn, final String version,
        final String text )
    {
        myStatus = status;
        myDetails = details;
        myDistName = dn;
        // This form has no parameter name, so getAdditionalText returns "";
        // RAMLValidationContext.parseResult builds results with this constructor.
        myParamName = "";
        myVersion = version;
        myText = text;
        myLastFeedback = false;
    }

    public RAMLValidationResult( final State status, final String details, final String dn,
        final String paramName, final String version, final String text )
    {
        myStatus = status;
        myDetails = details;
        myDistName = dn;
        myParamName = paramName;
        myVersion = version;
        myText = text;
        myLastFeedback = false;
    }

    public String getVersion( )
    {

        return myVersion;
    }

    public void setVersion( final String version )
    {

        this.myVersion = version;
    }

    public boolean isOk( )
    {
        // Compares with equals, so a null state gives false rather than throwing.
        return State.OK.equals( myStatus );
    }

    public boolean isLast( )
    {
        return this.myLastFeedback;
    }

    public void setLast( final boolean last )
    {
        this.myLastFeedback = last;
    }

    public static RAMLValidationResult createOkResult( )
    {
        return new RAMLValidationResult( State.OK );
    }

    public static RAMLValidationResult createErrorResult( )
    {
        return new RAMLValidationResult( State.ERROR );
    }

    public static RAMLValidationResult createWarningResult( )
    {
        return new RAMLValidationResult( State.WARNING );
    }

    public String getDistName( )
    {
        // A null dist name is reported as "".
        return myDistName != null ? myDistName : "";
    }

    public String getAdditionalText( )
    {
        // Returns ": " plus the parameter name, or "" when the name is null or empty; for example,
        // maxCount gives ": maxCount".
        return myParamName != null && !myParamName.equals( ( "" ) ) ? ": " + myParamName : "";
    }

    public void setDistName( final String dist )
    {
        myDistName = dist;
    }

    public String getParameterName( )
    {
        return myParamName;
    }

    public void setParameterName( final String paramName )
    {
        myParamName = paramName;
    }

    public String getDetails( )
    {
        return myDetails;
    }

    public void setDetails( final String details )
    {
        myDetails = details;
    }

    public State getState( )
    {
        return myStatus;
    }

    public void setState( final State state )
    {
        myStatus = state;
    }

    @Override
    public String toString( )
    {
        // Reads the fields directly, so null values print as null, unlike getDistName.
        return "DistName: " + myDistName + " Details: " + myDetails + " Status: " + myStatus + " Param " + myParamName;
    }

    public String getText( )
    {
        return myText;
    }

    public void setText( final String text )
    {
        myText = text;
    }

    public Object getSource( )
    {
        return mySource;
    }

    public void setSource( final Object source )
    {
        mySource = source;
    }

    public int getSourceIndex( )
    {
        return mySourceIndex;
    }

    public void setSourceIndex( final int index )
    {
        mySourceIndex = index;
    }

    public static enum State
    {
        /**
         * The description is the form written to XML; RAMLValidationContext maps it back to the
         * constant by upper-casing it.
         */
        OK( "Ok" ), WARNING( "Warning" ), ERROR( "Error" );
        protected String myDescription;

        State( final String description )
        {
            this.myDescription = description;
        }

        @Override
        public String toString( )
        {
            return myDescription;
        }
    }
}
