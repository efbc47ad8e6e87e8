package com.nokia.em.bts.trs.gui.error;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.List;

/**
 * Exception class used for throwing of internal exception conditions. 
 * Every exception has assigned error severity so that the application or
 * user assistance tool can decide about the way of handling the condition.
 * 
 */
public class PException
extends Exception
implements PErrorSeverities {
    
	public static final String UNKNOWN_SOURCE = "Unknown";
	/** Exception params */
	protected List<?> myMsgParams;
	protected String mySourceComponent = UNKNOWN_SOURCE;
	protected int mySeverity = SEVERITY_UNDEFINED;
	protected String myLocalizedString;
	protected boolean myIsDetailsOnly;
	/** Recovery Actions which can be used by Exception Handler to create the GUI Error Dialog */
	protected String myRecoveryActions;
	protected List<?> myRecoveryParams;
    
    /**
     * Constructor.  This (short) form of constructor does not set
     * specific source component.
     * 
     *  @param message Exception message (key). 
     */
    public PException(String message, int severity) {
        // The cast picks the list-parameter constructor; a bare null would be ambiguous between
        // overloads.
        this(message, severity, (List<String>)null);
    }
    
    /**
     * Constructor.  This (short) form of constructor does not set
     * specific message parameters.
     * 
     *  @param message Exception message (key). 
     *  @param sourceComponent Name of source component.
     */
    public PException(String message, int severity, String sourceComponent) {
        this(message, severity, (List<String>)null, sourceComponent);
    }
    
    /**
     * Constructor.
     * 
     *  @param message Exception message (key). 
     *  @param sourceComponent Name of source component.
     *  @param recoveryActions Recovery actions (key).
     *  @param recoveryParameters Recovery actions formatting parameters.
     */
    public PException(String message, int severity, String sourceComponent, 
							  String recoveryActions, List<?> recoveryParameters) {
        this(message, severity, null, (List<String>)null, sourceComponent, recoveryActions, recoveryParameters);
    }
    
    /**
     * Constructor.  This (short) form of constructor does not set
     * specific source component.
     * 
     *  @param message Exception message (key). 
     *  @param parameters String formatting parameters.
     */
    public PException(String message, int severity, List<?> parameters) {
        this(message, severity, parameters, (String)null);
    }
    
    /**
     * Constructor.  
     * 
     *  @param message Exception message.
     *  @param parameters String formatting parameters.
     *  @param sourceComponent Name of source component.
     */
    public PException(String message, int severity, List<?> parameters,
                      String sourceComponent) {
        super(message);
        myMsgParams = parameters;
		mySeverity = severity;
        // A null source component leaves the default "Unknown"; constructors taking a cause store
        // null instead.
        if (sourceComponent != null) {
            mySourceComponent=sourceComponent;
        }
    }
    
    /**
     * Constructor.  This (short) form of constructor does not set
     * specific message parameters. 
     * 
     *  @param message Exception message.
     *  @param cause The cause of this exception (error). 
     */
    public PException(String message, int severity, Throwable cause) {
        this(message, severity, cause, null, null, null, null);
    }    
    
    /**
     * Constructor.  This (short) form of constructor does not set 
     * specific message parameters. 
     * 
     *  @param message Exception message.
     *  @param cause The cause of this exception (error). 
     *  @param sourceComponent Name of source component.
     */
    public PException(String message, int severity, Throwable cause, String sourceComponent) {
        this(message, severity, cause, null, sourceComponent);
    }    
    
    /**
     * Constructor.  This (short) form of constructor does not set
     * specific source component. 
     * 
     *  @param message Exception message.
     *  @param cause The cause of this exception (error). 
     *  @param parameters String formatting parameters.
     */
    public PException(String message, int severity, Throwable cause, List<?> parameters) {
        this(message, severity, cause, parameters, null, null, null);
    }
    
    /**
     * Constructor.
     * 
     *  @param message Exception message.
     *  @param cause The cause of this exception (error). 
     *  @param parameters String formatting parameters.
     *  @param sourceComponent Name of source component.
     */
    public PException(String message, int severity, Throwable cause,
                      List<?> parameters, String sourceComponent) {
        super(message, cause);
        myMsgParams = parameters;
        mySourceComponent = sourceComponent;
		mySeverity = severity;
    } 
    
    /**
     * Constructor.
     * 
     *  @param message Exception message.
     *  @param severity The severity of the exception.
     *  @param cause The cause of this exception (error). 
     *  @param messageParameters Message formatting parameters.
     *  @param sourceComponent Name of source component.
     *  @param recoveryActions Recovery actions (key).
     *  @param recoveryParameters Recovery actions formatting parameters.
     */
    public PException( String message, int severity, Throwable cause,
                       List<?> messageParameters, String sourceComponent,
                       String recoveryActions, List<?> recoveryParameters ) {
        super( message, cause );
        myMsgParams = messageParameters;
        mySourceComponent = sourceComponent;
		mySeverity = severity;
		myRecoveryActions = recoveryActions;
		myRecoveryParams = recoveryParameters;
    } 
	
	public boolean isDetailsOnly() {
		return myIsDetailsOnly;
	}
	
	public void setDetailsOnly( boolean detailsOnly ) {
		myIsDetailsOnly = detailsOnly;
	}
	
	/**
	 * Get backend localized string
	 */
	public String getLocalizedMessage() {
		// After localizing, the translated text is returned in place of the key-based message.
		if (myLocalizedString != null) {
			return myLocalizedString;
		}
		return getMessage();
	}
	
    /**
     * Returns generated exception message. Result message is generated using 
     * message parameters and backend message string.
     */
    public String getMessage() {
        String message = super.getMessage();
            
        // Parameters fill placeholders, e.g. "Port {0} busy" with [5] gives "Port 5 busy"; with
        // none, the text is returned as is, including any braces.
        if (myMsgParams != null && myMsgParams.size() > 0) {
            message = MessageFormat.format(message, myMsgParams.toArray());
        }
        return message;
    }
    
    /**
     * Returns localized copy of error description text.
     * 
     * @param res
     *            Backend language resource.
     * @return New PException with localized text set.
     */
    public PException getLocalizedCopy(ResourceBundle res) {
        // The unformatted key is used for the lookup; the parameters are applied once afterwards.
        String locMessage = super.getMessage();
        String locActions = getRecoveryActions();
        
        try {
            //getMessage() returns the not localized text
            locMessage = res.getString(locMessage);
        } catch(Throwable e) {
        }
        try {
            //getRecoveryActions() returns the not localized text
            locActions = res.getString( locActions );
        } catch(Throwable e) {
        }
        
        // Parameters are applied to the looked-up text; a translation with placeholders
        // receives its values here.
        if (myMsgParams != null && myMsgParams.size()>0) {
            locMessage = MessageFormat.format(locMessage, myMsgParams.toArray());
        }
        
        if(myRecoveryParams != null && myRecoveryParams.size() > 0 ) {
        	locActions = MessageFormat.format( locActions, myRecoveryParams.toArray() );
        }
        
        // The copy keeps no cause and no message parameters, so its getMessage returns the final
        // text without formatting it again.
        PException pe = new PException(locMessage, mySeverity);
        pe.myLocalizedString = locMessage;
        // The original stack trace is carried over so logs point at where the error was first
        // thrown.
        pe.setStackTrace(getStackTrace());
        pe.setSourceComponent(mySourceComponent);
		pe.setDetailsOnly(myIsDetailsOnly);
        pe.setRecoveryActions(locActions);
        return pe;
    }
	
    /** Source Component */
    public String getSourceComponent() {
		return mySourceComponent;
	}
    public void setSourceComponent( String aSourceComponent ) {
        mySourceComponent = aSourceComponent;
	}
    
    /**
     * Returns the Recovery Actions, that are the actions an operator is strongly
     * recommended to perform to reach a feasible solution. Use the key for language resource here.
     */ 
    public String getRecoveryActions() {
		return myRecoveryActions;
	}
    /**
     * Sets the Recovery Actions for this Error Situation. Use the key for language resource here.
     */ 
    public void setRecoveryActions( String aReasons) {
        myRecoveryActions = aReasons;
	}
    /**
     * Obtain list of parameters for recovery actions
     */
    public List<?> getRecoveryActionsParameters() {
    	return myRecoveryParams;
    }
    /**
     * Set list of parameters for recovery actions
     */
    public void setRecoveryActionsParameters(List<?> recoveryParameters) {
    	myRecoveryParams = recoveryParameters;
    }
	
    /**
     * Returns severity of the condition.
     */
    public int getSeverity() {
        return mySeverity;
    }
    
    /**
     * Sets severity of the condition.
     * @param s Severity.
     */
    public void setSeverity(int s) {
        mySeverity = s;
    }
	
	
	/**
	 * Obtain list of parameters to insert into message
	 */
	public List<?> getMessageParameters() {
		return myMsgParams;
	}
	
	/**
	 * Set list of parameters to insert into message
	 * @param messageParameters
	 */
	public void setMessageParameters(List<?> messageParameters) {
		myMsgParams = messageParameters;
	}

}
