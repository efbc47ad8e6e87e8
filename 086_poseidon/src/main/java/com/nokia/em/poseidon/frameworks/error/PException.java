package com.nokia.em.poseidon.frameworks.error;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.List;

/**
 * The PException class is the superclass of generic exceptions.
 * Subclasses of PException can contain a cause - another throwable (see
 * {@linkplain java.lang.Throwable} ).
 *
 *
 */

public class PException extends Exception implements PErrorSeverities {

	public static final String UNKNOWN_SOURCE = "";

	/**
	 * Shared state flag of the error framework (read by PErrorDescription and PDefaultExceptionParser).
	 */
	public static boolean suppressChecks;

	/**
	 * The parameters used in resourcebundle messages. These parameters are used in formatted in
	 * standard java.text.MessageFormat.
	 */
	protected List myMsgParams;

	/**
	 * The component that sent the exception.
	 */
	protected String mySourceComponent = UNKNOWN_SOURCE;

	/**
	 * Severity.
	 */
	protected int mySeverity = 0;

	/**
	 * Localized version of the exception.
	 */
	protected String myLocalizedString;

	/**
	 * Flag to notify whether the exception only contains details. If a exception is marked
	 * "detailsOnly" then no pop-up error message should be shown to the user. Instead we should
	 * only log the error details.
	 */
	protected boolean myIsDetailsOnly;

	/**
	 * Used for error description. Recovery actions.
	 */
	protected String myRecoveryActions;

	/**
	 * Used for error description. Recovery actions parameters.
	 */
	protected List myRecoveryParams;

	/**
	 * Constructs a new exception with the specified detail message and no cause.
	 *
	 * @param msg the detail message (which is saved for later retrieval by the {@link #getMessage()}
	 * method).
	 * @param severity Severity of the exception 
	 */
	public PException(String msg,int severity) {
		this(msg,severity,(List)null);
	}

	/**
	 * Constructs a new exception with the specified detail message and no cause.
	 *
	 * @param msg the detail message (which is saved for later retrieval by the {@link #getMessage()}
	 * method).
	 * @param severity Severity of the exception 
	 * @param sourceComponent the component that sent the exception 
	 */
	public PException(String msg,int severity, String sourceComponent) {
		this(msg,severity,(List)null,sourceComponent);
	}

	/**
	 * Constructs a new exception with the specified detail message and no cause.
	 *
	 * @param msg the detail message (which is saved for later retrieval by the {@link #getMessage()}
	 * method).
	 * @param severity Severity of the exception 
	 * @param sourceComponent the component that sent the exception 
	 * @param recoveryActions recovery actions
	 * @param recoveryParams recovery actions parameters
	 */
	public PException(String msg,int severity, String sourceComponent, String recoveryActions, List recoveryParams) {
		this(msg,severity,(Throwable)null,(List)null, sourceComponent, recoveryActions, recoveryParams);
	}

	/**
	 * Constructs a new exception with the specified detail message and no cause.
	 *
	 * @param msg the detail message (which is saved for later retrieval by the {@link #getMessage()}
	 * method).
	 * @param severity Severity of the exception 
	 * @param msgParams the parameters used in resourcebundle messages
	 */
	public PException(String msg,int severity,List msgParams) {
		this(msg,severity,msgParams,(String)null);
	}

	/**
	 * Constructs a new exception with the specified detail message and no cause.
	 *
	 * @param msg the detail message (which is saved for later retrieval by the {@link #getMessage()}
	 * method).
	 * @param severity Severity of the exception 
	 * @param msgParams the parameters used in resourcebundle messages
	 * @param sourceComponent the component that sent the exception; when null the
	 * source stays {@link #UNKNOWN_SOURCE}
	 */
	public PException(String msg,int severity,List msgParams,String sourceComponent){
		super(msg);
		myMsgParams = msgParams;
		mySeverity = severity;
		if(sourceComponent != null){
			mySourceComponent = sourceComponent;
		}
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 *
	 * @param msg the detail message
	 * @param severity Severity of the exception 
	 * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). 
	 */
	public PException(String msg,int severity,Throwable cause) {
		this(msg,severity,cause,null,null, null, null);
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 *
	 * @param msg the detail message
	 * @param severity Severity of the exception 
	 * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). 
	 * @param sourceComponent the component that sent the exception 
	 */
	public PException(String msg,int severity,Throwable cause,String sourceComponent) {
		this(msg,severity,cause,null,sourceComponent);
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 *
	 * @param msg the detail message
	 * @param severity Severity of the exception 
	 * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). 
	 * @param msgParams the parameters used in resourcebundle messages
	 */
	public PException(String msg,int severity,Throwable cause,List msgParams) {
		this(msg,severity,cause,msgParams,null, null, null);
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 *
	 * @param msg the detail message
	 * @param severity Severity of the exception 
	 * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). 
	 * @param msgParams the parameters used in resourcebundle messages
	 * @param sourceComponent the component that sent the exception 
	 */
	public PException(String msg,int severity, Throwable cause,List msgParams,String sourceComponent) {
		super(msg,cause);
		myMsgParams = msgParams;
		mySourceComponent = sourceComponent;
		mySeverity = severity;
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 *
	 * @param msg the detail message
	 * @param severity Severity of the exception 
	 * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). 
	 * @param msgParams the parameters used in resourcebundle messages
	 * @param sourceComponent the component that sent the exception 
	 * @param recoveryActions recovery actions
	 * @param recoveryParams recovery actions parameters
	 */
	public PException(String msg,int severity, Throwable cause,List msgParams, String sourceComponent, String recoveryActions, List recoveryParams) {
		super(msg,cause);
		myMsgParams = msgParams;
		mySourceComponent = sourceComponent;
		mySeverity = severity;
		myRecoveryActions = recoveryActions;
		myRecoveryParams = recoveryParams;
	}

	public boolean isDetailsOnly() {
		return myIsDetailsOnly;
	}

	public void setDetailsOnly(boolean isDetailsOnly) {
		this.myIsDetailsOnly = isDetailsOnly;
	}

	/**
	 * Creates a localized description of this exception. 
	 *
	 * <p> Subclasses may override this method in order to produce a
	 * locale-specific message.  For subclasses that do not override this
	 * method, the default implementation returns the same result as
	 * <code>getMessage()</code>.
	 *
	 * @return  The localized description of this exception.
	 */
	public String getLocalizedMessage() { 
		String res;
		if(myLocalizedString != null){ 
			res = myLocalizedString;
		}else{ 
			res = getMessage();
		}
		return res;
	}

	/**
	 * Gets the exception detail message. 
	 * The message is formatted in standard java.text.MessageFormat.
	 *
	 * @return The retrieved message.
	 */
	public String getMessage() {
		String message = super.getMessage();
		if(myMsgParams != null){
			if(myMsgParams.size() > 0){
				message = MessageFormat.format(message,myMsgParams.toArray());
			}
		}
		return message;
	}

	/**
	 * Gets a localized copy of this exception.
	 * <br>
	 * Creates a copy of this PException using the given
	 * <code>ResourceBundle</code> for the localization of the static
	 * message, which depends from the given exception id.
	 * <br>
	 * The new message is formatted using the parameters attribute. 
	 *
	 *
	 * @param resourceBundle Resource bundle for localization.
	 *
	 * @return A localized copy of this exception.
	 */
	public PException getLocalizedCopy(ResourceBundle resourceBundle) {
		String message = super.getMessage();
		String recoveryActions = getRecoveryActions();
		try{
			message = resourceBundle.getString(message);			
		}catch(Throwable t){
			// keep the unlocalized message
		}
		
		try{
		    recoveryActions = resourceBundle.getString(recoveryActions);
		}catch(Throwable t){
		    //do nothing
		}
		
		PException localizedException = null;
		if(myMsgParams != null ){
			if(myMsgParams.size() > 0){
				message = MessageFormat.format(message,myMsgParams.toArray());	
			}			
		}

		if(myRecoveryParams != null){
		    if(myRecoveryParams.size() > 0){
		        recoveryActions = MessageFormat.format(recoveryActions, myRecoveryParams.toArray());
		    }
		}
		
			
		localizedException = new PException(message,mySeverity);

		localizedException.myLocalizedString = message;
		localizedException.setStackTrace(getStackTrace());
		localizedException.setSourceComponent(mySourceComponent);
		localizedException.setDetailsOnly(myIsDetailsOnly);
		localizedException.setRecoveryActions(recoveryActions);

		return localizedException;

	}

	/**
	 * Gets the source component.
	 *
	 * @return The source component.
	 */
	public String getSourceComponent() {
		return mySourceComponent;
	}

	/**
	 * Sets the source component.
	 *
	 * @param sourceComponent The source component.
	 */
	public void setSourceComponent(String sourceComponent) {
		mySourceComponent = sourceComponent;
	}

	/**
	 * Gets the recovery actions.
	 * 
	 * @return
	 *   The recovery actions.
	 */
	public String getRecoveryActions() {
	    return myRecoveryActions;
	}
	
	/**
	 * Sets the recovery actions.
     * 
     * @param recoveryActions 
     *   The recovery actions.
	 */
	public void setRecoveryActions(String recoveryActions) {
	    this.myRecoveryActions = recoveryActions; 
	}
	
	   /**
     * Gets the recovery actions parameters.
     * 
     * @return
     *   The recovery actions parameters.
     */
    public List getRecoveryActionsParameters() {
        return myRecoveryParams;
    }
    
    
    /**
     * Sets the recovery actions parameters.
     * 
     * @param recoveryActionsParams 
     *   The recovery actions parameters.
     */
    public void setRecoveryActionsParameters(List recoveryActionsParams) {
        this.myRecoveryParams = recoveryActionsParams; 
    }
	
	/**
	 * Gets the severity of this exception.
	 *
	 * @return Severity of this exception.
	 */
	public int getSeverity() {
		return mySeverity;
	}

	/**
	 * Set the severity of this exception.
	 *
	 * @param severity the severity of this exception.
	 */
	public void setSeverity(int severity) {
		this.mySeverity = severity;
	}

	/**
	 * Gets the list of the parameters used in resourcebundle messages. 
	 *
	 * @return The list of the parameters used in resourcebundle messages. 
	 */
	public List getMessageParameters() {
		return myMsgParams;
	}

	/**
	 * Sets the list of the parameters used in resourcebundle messages. 
	 *
	 * @param msgParams The list of the parameters used in resourcebundle messages. 
	 */
	public void setMessageParameters(List msgParams) {
		myMsgParams = msgParams;
	}
}
