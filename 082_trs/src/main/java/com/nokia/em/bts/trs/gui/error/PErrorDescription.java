package com.nokia.em.bts.trs.gui.error;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.swing.Action;

/**
 * The error description that can be used to describe an error for user consumption. The description can be constructed
 * either through one of the constructors or the mutator member functions. The specific specific members have matching
 * accessor functions.
 * 
 */
public class PErrorDescription implements Cloneable, PErrorSeverities {

    
    
    //
    //
    // Data members.
    //
    //

    /**
     * The name of the user operation failed when the error occurred.
     */
    protected String myUserOperation;
    /**
     * The parameters list of the user operation failed message.
     */
    protected List<?> myUserOperationParams;
    /**
     * The short description of the error.
     */
    protected String myShortDescription;
    /**
     * The parameters list of the short description message.
     */
    protected List<?> myShortDescriptionParams;
    /**
     * The description of the error.
     */
    protected String myDescription;
    /**
     * The parameters list of the description message.
     */
    protected List<?> myDescriptionParams;
    /**
     * The description of the reason of the error.
     */
    protected String myReason;
    /**
     * The parameters list of the reason message.
     */
    protected List<?> myReasonParams;
    /**
     * The description of recovery actions the user may follow to bypass the error.
     */
    protected String myRecoveryActions;
    /**
     * The parameters list of the recovery actions messages.
     */
    protected List<?> myRecoveryActionsParams;
    /**
     * Text detailing the error that a developer can take as a help in the development and fixing process.
     */
    protected String myDetails;
    /**
     * The parameters list of the details message.
     */
    protected List<?> myDetailsParams;
    /**
     * The name of the application flagging this error.
     */
    protected String myAppName;
    /**
     * The name of the component from which the error originated. Typically this will be the component for which the
     * error was thrown close to the error generating code.
     */
    protected String mySourceComponent;
    /**
     * The severity of this error, a value from 0 to 3.
     */
    protected int mySeverity = 0;
    /**
     * The help ID for this errors help topic.
     */
    protected String myHelpId;
    /**
     * The UI actions that are displayed in UIs related to the error situation.
     */
    protected Collection<Action> myActions;
    /**
     * The exception (chain) that the error description was constructed from.
     */
    protected List<Throwable> myErrorChain;

    
    
    //
    //
    // Constructor functions.
    //
    //

    /**
     * Create a new empty PErrorDescription instance.
     */
    public PErrorDescription() {
    
        // just the default constructor.
    }

    /**
     * Create a new PErrorDescription instance initialized with the given data.
     * 
     * @param userOperation The description of the operation failed by the user.
     * @param userOperationParams The parameters of the operation failed message.
     * @param shortDescription A short description of the error.
     * @param shortDescriptionParams The parameters of the short description message.
     * @param helpId The help ID for the error description.
     * @param customActions A set of custom actions for the UI element.
     * @param exceptionChain The exception that was originally thrown representing the error or null, if no exception
     *        information is available.
     */
    public PErrorDescription(String userOperation, List<?> userOperationParams, String shortDescription,
                             List<?> shortDescriptionParams, String helpId, Collection<Action> customActions,
                             Throwable exceptionChain) {

        this(userOperation, userOperationParams, shortDescription, shortDescriptionParams, null, null, null, null,
             null, null, null, null, 0, helpId, customActions, exceptionChain);
    }

    /**
     * Create a new PErrorDescription instance initialized with the given data and exception chain.
     * 
     * @param userOperation The description of the operation failed by the user.
     * @param userOperationParams The parameters of the operation failed message.
     * @param shortDescription A short description of the error.
     * @param shortDescriptionParams The parameters of the short description message.
     * @param description The description of the error.
     * @param descriptionParams The parameters of the description message.
     * @param reason A short description of the reason of failure.
     * @param reasonParams The parameters of the reason message.
     * @param recoveryActions A description of recovery actions the user may follow to bypass the error, or null if no actions exist.
     * @param recoveryActionsParams The parameters of the recovery actions message.
     * @param details Text detailing the error that a developer can take as help in the development and fixing process.
     * @param detailsParams The parameters of the details message.
     * @param severity The severity of this error, using one of the PErrorDescription.SEVERITY_xxx values.
     * @param helpId The help ID for the error description.
     * @param customActions The UI actions that are displayed in UIs related to the error situation.
     * @param exceptionChain The exception (chain) that the error description was constructed from.
     */
    public PErrorDescription(String userOperation, List<?> userOperationParams, String shortDescription,
                             List<?> shortDescriptionParams, String description, List<?> descriptionParams,
                             String reason, List<?> reasonParams, String recoveryActions, List<?> recoveryActionsParams,
                             String details, List<?> detailsParams, int severity, String helpId,
                             Collection<Action> customActions, List<Throwable> exceptionChain) {

        setUserOperation(userOperation, userOperationParams);
        setShortDescription(shortDescription, shortDescriptionParams);
        setDescription(description, descriptionParams);
        setReason(reason, reasonParams);
        setRecoveryActions(recoveryActions, recoveryActionsParams);
        setDetails(details, detailsParams);
        setHelpId(helpId);
        setCustomActions(customActions);
        setExceptionChain(exceptionChain);
        setSeverity(severity);
    }


    /**
     * Create a new PErrorDescription instance initialized with the given data and single root exception.
     * 
     * @param userOperation The description of the operation failed by the user.
     * @param userOperationParams The parameters of the operation failed message.
     * @param shortDescription A short description of the error.
     * @param shortDescriptionParams The parameters of the short description message.
     * @param description The description of the error.
     * @param descriptionParams The parameters of the description message.
     * @param reason A short description of the reason of failure.
     * @param reasonParams The parameters of the reason message.
     * @param recoveryActions A description of recovery actions the user may follow to bypass the error, or null if no
     *        actions exist.
     * @param recoveryActionsParams The parameters of the recovery actions message.
     * @param details Text detailing the error that a developer can take as help in the development and fixing process.
     * @param detailsParams The parameters of the details message.
     * @param severity The severity of this error, using one of the PErrorDescription.SEVERITY_xxx values.
     * @param helpId The help ID for the error description.
     * @param customActions The UI actions that are displayed in UIs related to the error situation.
     * @param rootException The root exception of the chain that the error description is constructed from.
     */
    public PErrorDescription(String userOperation, List<?> userOperationParams, String shortDescription,
                             List<?> shortDescriptionParams, String description, List<?> descriptionParams,
                             String reason, List<?> reasonParams, String recoveryActions, List<?> recoveryActionsParams,
                             String details, List<?> detailsParams, int severity, String helpId,
                             Collection<Action> customActions, Throwable rootException) {

        this(userOperation, userOperationParams, shortDescription, shortDescriptionParams, description,
             descriptionParams, reason, reasonParams, recoveryActions, recoveryActionsParams, details, detailsParams, severity, helpId,
             customActions, buildChain(rootException));
    }

    
    /**
     * Create a new PErrorDescription instance initialized with the given message and rexception.
     * 
     * @param userOperation The description of the operation failed by the user.
     * @param shortDescription A short description of the error.
     * @param exceptionChain The exception that was originally thrown representing the error, or null if no exception is available.
     */
    public PErrorDescription(String userOperation, String shortDescription, Throwable exceptionChain) {

        this(userOperation, null, shortDescription, null, null, null, null, null, null, null, null, null, 0,
             null, null, exceptionChain);
    }


    
    //
    //
    // Accessor functions.
    //
    //

    /**
     * Get the name of the application defining this error.
     */
    public String getAppName() {

        return myAppName;
    }


    /**
     * Get a set of custom actions for the UI element.
     */
    public Collection<Action> getCustomActions() {

        return myActions;
    }

    /**
     * Get the description of this error.
     */
    public String getDescription() {

        return myDescription;
    }

    /**
     * Get the parameter list used in a formatting call to the description message string.
     */
    public List<?> getDescriptionParameters() {

        return myDescriptionParams;
    }

    /**
     * Get the details of this error. These may be, for example, a detailed help to the resolution of the problem, or a
     * description of the error meaningful to someone with high knowledge of the system.
     */
    public String getDetails() {

        return myDetails;
    }

    /**
     * Get the parameter list used in a formatting call to the details message string.
     */
    public List<?> getDetailsParameters() {

        return myDetailsParams;
    }

    /**
     * Get the exception chain that the error description was originally constructed based on. This may be null, if no
     * exception is available.
     */
    public List<Throwable> getExceptionChain() {

        return myErrorChain;
    }

    /**
     * Get the helpId corresponding to this error description
     */
    public String getHelpId() {

        return myHelpId;
    }

    /**
     * Get a localized copy of this object. Generate a copy of this error description, where all text fields are
     * localized based on the given resource bundle. The exception chain is also localized; the custom actions are
     * shared with this object.
     * 
     * @param rb The resource bundle to use in localizing the object.
     * @return A new PErrorDescription object, correspondent to this object, but that is localizad based on the given
     *         resource bundle.
     */
    public PErrorDescription getLocalizedCopy(ResourceBundle rb) {

        // When the bundle locale differs from the default locale, getLocalizedMessage would give
        // default-locale text, so only the raw messages are used.
        boolean useLocalizedMessage = rb.getLocale().equals(Locale.getDefault()); // exception messages are only
                                                                                 // localized in default locale.
        PErrorDescription ret = new PErrorDescription(
                                                      localize(myUserOperation, myUserOperationParams, rb),
                                                      null,
                                                      localize(myShortDescription, myShortDescriptionParams, rb),
                                                      null,
                                                      localize(myDescription, myDescriptionParams, rb),
                                                      null,
                                                      localize(myReason, myReasonParams, rb),
                                                      null,
                                                      localize(myRecoveryActions, myRecoveryActionsParams, rb),
                                                      null,
                                                      localize(myDetails, myDetailsParams, rb),
                                                      null, mySeverity, myHelpId, myActions,
                                                      getLocalizedExceptionChain(rb, useLocalizedMessage));
        // The source component is not a constructor argument, so it is copied separately;
        // myAppName is not copied.
        ret.setSourceComponent(mySourceComponent);
        return ret;
    }

    /**
     * Get the description of the reason of failure.
     */
    public String getReason() {

        return myReason;
    }

    /**
     * Get the parameter list used in a formatting call to the reason message string.
     */
    public List<?> getReasonParameters() {

        return myReasonParams;
    }

    /**
     * Get the reccovery actions message of this error.
     */
    public String getRecoveryActions() {

        return myRecoveryActions;
    }

    /**
     * Get the parameter list used in a formatting call to the recovery actions message string.
     */
    public List<?> getRecoveryActionsParameters() {

        return myRecoveryActionsParams;
    }

    /**
     * Get the severity value for this error.
     */
    public int getSeverity() {

        return mySeverity;
    }

    /**
     * Get the short description of this error.
     */
    public String getShortDescription() {

        return myShortDescription;
    }

    /**
     * Get the source component which generated this error. This does not have to reflect the actual component with
     * which this was created, in the first place, since the main use of this is for displaying proper information to
     * the user for diagnosing purposes.
     */
    public String getSourceComponent() {

        return mySourceComponent;
    }

    /**
     * Get the description of the user operation failed.
     */
    public String getUserOperation() {

        return myUserOperation;
    }

    /**
     * Get the parameter list used in a formatting call to the operation failed string.
     */
    public List<?> getUserOperationParameters() {

        return myUserOperationParams;
    }

    //
    //
    // Mutator functions.
    //
    //
    
    public void setAppName(String appname) {

        myAppName = appname;
    }

    public void setCustomActions(Collection<Action> actions) {

        myActions = actions;
    }

    public void setDescription(String description) {

        myDescription = description;
        myDescriptionParams = null;
    }

    public void setDescription(String description, List<?> params) {

        myDescription = description;
        myDescriptionParams = params;
    }

    public void setDetails(String description) {

        myDetails = description;
        myDetailsParams = null;
    }

    public void setDetails(String description, List<?> params) {

        myDetails = description;
        myDetailsParams = params;
    }

    public void setExceptionChain(List<Throwable> exceptionChain) {

        // An empty list is stored as null, so callers only need to test for null. Non-empty lists
        // are stored by reference, not copied.
        myErrorChain = (exceptionChain == null || exceptionChain.isEmpty()) ? null : exceptionChain;
    }

    public void setExceptionChainRoot(Throwable exceptionChain) {

        if (exceptionChain == null) {
            myErrorChain = null;
        } else {
            myErrorChain = buildChain(exceptionChain);
        }
    }

    public void setHelpId(String helpId) {

        this.myHelpId = helpId;
    }

    public void setReason(String description) {

        myReason = description;
        myReasonParams = null;
    }

    public void setReason(String description, List<?> params) {

        myReason = description;
        myReasonParams = params;
    }

    public void setRecoveryActions(String description) {

        myRecoveryActions = description;
        myRecoveryActionsParams = null;
    }

    public void setRecoveryActions(String description, List<?> params) {

        myRecoveryActions = description;
        myRecoveryActionsParams = params;
    }

    public void setSeverity(int severity) {

        // Only 0 to 3 are accepted; 0 means unset for PDefaultExceptionParser. The constructors
        // call this last, so a bad severity throws only after all the other fields are set.
        if (severity < 0 || severity > 3) {
            throw new IllegalArgumentException("Severity must be one of the PErrorDescription.SEVERITY_xxx values.");
        }
        mySeverity = severity;
    }

    public void setShortDescription(String description) {

        // This overload leaves the existing short-description params in place, unlike the other
        // single-argument setters, which clear theirs.
        myShortDescription = description;
    }

    public void setShortDescription(String description, List<?> params) {

        myShortDescription = description;
        myShortDescriptionParams = params;
    }

    public void setSourceComponent(String componentName) {

        mySourceComponent = componentName;
    }

    public void setUserOperation(String operation) {

        myUserOperation = operation;
        myUserOperationParams = null;
    }

    public void setUserOperation(String operation, List<?> params) {

        myUserOperation = operation;
        myUserOperationParams = params;
    }

    //
    //
    // Internal functionality.
    //
    //

    /**
     * Generate an exception chain based on the root exception. This function collects all the exceptions till they
     * have no underlying exception.
     * 
     * @param rootException The exception that is at the root of the exception chain.
     * @return The full exception chain as separate exception objects, or null if there is no root exception.
     */
    protected static List<Throwable> buildChain(Throwable rootException) {

        if (rootException == null) {
            return null;
        }
        ArrayList<Throwable> ret = new ArrayList<Throwable>();
        Throwable nextThrowable = rootException;
        ret.add(nextThrowable);
        // The loop follows getCause until it returns null; a cause cycle would never end this
        // loop.
        while (nextThrowable.getCause() != null) {
            nextThrowable = nextThrowable.getCause();
            ret.add(nextThrowable);
        }
        return ret;
    }


    /**
     * Look up the message for the given code in the resource bundle and format it with the given parameters.
     */
    protected static String localize(String messageCode, List<?> params, ResourceBundle r) {

        String ret = null;
        if (messageCode != null) {
            // A message code that is not in the bundle fails here, as the bundle's getString does;
            // parameters are formatted only when the list is non-empty.
            ret = r.getString(messageCode);
            if (params != null && !params.isEmpty()) {
                ret = MessageFormat.format(ret, params.toArray());
            }
        }
        return ret;
    }


    /**
     * Generate a localized copy of the exception chain of this object.
     * 
     * @param rb The resource bundle to use in localizing.
     * @param useLocalizedMessage If true, the localized message of each non-PException object is used, if false, only
     *        the PException messages will be localized, all other ones will have their non-localized version retained.
     * @return A localized copy of the original exception chain.
     */
    private List<Throwable> getLocalizedExceptionChain(ResourceBundle rb, boolean useLocalizedMessage) {

        List<Throwable> localizedExceptionChain = null;

        if (myErrorChain != null) {
            localizedExceptionChain = new ArrayList<Throwable>(myErrorChain.size());

            Throwable lastCause = null;
            // The chain is walked from the deepest exception upward, so each copy can take the
            // copy below it as its cause. initCause can be called only once per Throwable, which
            // the fresh copies allow.
            ListIterator li = myErrorChain.listIterator(myErrorChain.size());
            while (li.hasPrevious()) {
                Throwable nextError = (Throwable) li.previous();
                Throwable newError = null;
                if (nextError instanceof PException) {
                    newError = ((PException) nextError).getLocalizedCopy(rb);
                } else {
                    newError = localizeThrowable(nextError, useLocalizedMessage);
                }
                newError.initCause(lastCause);
                lastCause = newError;
                // Inserting at index 0 puts the list back in root-first order to match
                // myErrorChain.
                localizedExceptionChain.add(0, lastCause);
            }
        }

        return localizedExceptionChain;
    }


    /**
     * Generate a plain Throwable copy of the given throwable, carrying its message and stack trace.
     */
    private Throwable localizeThrowable(Throwable globalThrowable, boolean useLocalizedMessage) {

        String localThrowableMessage = null;
        if (useLocalizedMessage) {
            localThrowableMessage = globalThrowable.getLocalizedMessage();
        }
        if (localThrowableMessage == null) {
            if (globalThrowable.getMessage() != null) {
                localThrowableMessage = globalThrowable.getMessage();
            } else {
                // toString is the last fallback, so the copy always has a non-null message, made
                // of the class name plus any message.
                localThrowableMessage = globalThrowable.toString();
            }
        }
        // The copy is a plain Throwable, so the original exception type is lost; only the message
        // and stack trace are kept.
        Throwable localThrowable = new Throwable(localThrowableMessage);
        localThrowable.setStackTrace(globalThrowable.getStackTrace());

        return localThrowable;
    }
}
