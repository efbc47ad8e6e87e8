package com.nokia.em.bts.trs.gui.error;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The default exception parser. This class can be used as a baseline for a class parsing a wide array of different exceptions into a unified format.
 */
public class PDefaultExceptionParser implements PExceptionParser {

    protected List<Throwable> myFullExceptionChain;
    protected List<Throwable> myNonDetailedExceptionChain; // The exception chain up to the first "details only" exception
    
    public PDefaultExceptionParser() {

        super();
    }

    /**
     * Insert the error information into the error description if it is not there.
     */
    public PErrorDescription parseException(PErrorDescription errorDescription) {

        // The chain is kept in a field because every helper below reads it; the parser holds
        // per-call state, so one instance must not parse two descriptions at the same time.
        myFullExceptionChain = errorDescription.getExceptionChain();
        if (myFullExceptionChain == null || myFullExceptionChain.size() == 0) {
            return errorDescription;
        }

        // The missing flags are all taken before anything is filled in. A severity of 0 counts as
        // unset, which matches the PErrorDescription default.
        boolean descriptionMissing = errorDescription.getDescription() == null;
        boolean reasonMissing = errorDescription.getReason() == null;
        boolean severityMissing = errorDescription.getSeverity() == 0;
        boolean detailsMissing = errorDescription.getDetails() == null;
        boolean sourceComponentMissing = errorDescription.getSourceComponent() == null;

        // The non-detailed chain has to be built before getDescription and getReason, because both
        // read it.
        buildNonDetailedChain();
        if (descriptionMissing) {
            errorDescription.setDescription(getDescription());
        }
        if (severityMissing) {
            errorDescription.setSeverity(getSeverity());
        }
        if (sourceComponentMissing) {
            errorDescription.setSourceComponent(getSourceComponent());
        }
        if (reasonMissing) {
            errorDescription.setReason(getReason());
        }
        if (detailsMissing) {
            errorDescription.setDetails(getDetails());
        }

        // Recovery actions are always replaced when some PException in the chain carries them,
        // even if the description already had its own.
        updateRecoveryActions(errorDescription);
        
        return errorDescription;
    }


    //
    //
    // Conversion member functions.
    //
    //

    /**
     * Build the exception chain, stopping at the first "details only" exception, which is not included in the new list
     * of exceptions. A repeated exception (a cycle in the exception chain) also stops the building.
     */
    protected void buildNonDetailedChain() {
        
        Throwable lastThrowable = null;
        Throwable secondToLastThrowable = null;

        myNonDetailedExceptionChain = new ArrayList<Throwable>();
        ListIterator li = myFullExceptionChain.listIterator();
        while (li.hasNext()) {
            Throwable currentThrowable = (Throwable) li.next();
            // Only self-references and two-step cycles are caught here, because the check compares
            // against the previous two elements. A longer cycle would not stop this loop, but
            // chains from buildChain follow getCause and are finite lists.
            if (lastThrowable == currentThrowable || secondToLastThrowable == currentThrowable) {
                // We have a cycle. Just take the part that we have until this part.
                break;
            }
            // The history is updated before the details-only test, so a details-only exception
            // still counts toward the cycle check even though it is left out of the list.
            secondToLastThrowable = lastThrowable;
            lastThrowable = currentThrowable;
            if (currentThrowable instanceof PException && ((PException) currentThrowable).isDetailsOnly()) {
                break;
            }
            myNonDetailedExceptionChain.add(currentThrowable);
        }
        return;
    }
    
    /**
     * Return the severity of the error. This function will search through the exception chain until it finds the first exception with defined severity
     * information. If no such exception is found among the leading PExceptions of the chain, the severity will be 1.
     */
    protected int getSeverity() {
    
        int severity = 1;
        // If the head of the chain is not a PException, the severity stays 1 even when later
        // PExceptions define one.
        if (!(myFullExceptionChain.get(0) instanceof PException)) {
            return severity; // not parsable.
        }
        Iterator li = myFullExceptionChain.iterator();
        while (li.hasNext()) {
            Object nextException = li.next();
            // The search stops at the first non-PException. For example, the chain [PException(0),
            // IOException, PException(3)] gives 1, not 3.
            if (!(nextException instanceof PException)) {
                break;
            }
            PException nextPException = (PException) nextException;
            if (nextPException.getSeverity() != 0) {
                severity = nextPException.getSeverity();
                break;
            }
        }
        return severity;
    }

    /**
     * Return the description string for the full exception.
     */
    protected String getDescription() {
        
        // The description is the second-to-last message in the non-detailed chain. For example,
        // for [A, B, C] it is B's message; for a one-element chain the description stays null.
        if (myNonDetailedExceptionChain.size() <= 1) {
            return null;
        }
        return myNonDetailedExceptionChain.get(myNonDetailedExceptionChain.size() - 2).getLocalizedMessage();
    }
    
    /**
     * Return the reason string for the full exception.
     */
    protected String getReason() {

        if (myNonDetailedExceptionChain.isEmpty()) {
            return null;
        }
        // The reason is the message of the deepest exception before any details-only exception.
        return myNonDetailedExceptionChain.get(myNonDetailedExceptionChain.size() - 1).getLocalizedMessage();
    }

    /**
     * Return the source component string for the full exception.
     */
    protected String getSourceComponent() {

        // The chain is searched from the deepest exception upward, so the innermost PException's
        // component wins, even if that value is null.
        ListIterator li = myFullExceptionChain.listIterator(myFullExceptionChain.size());
        while (li.hasPrevious()) {
            Object nextException = li.previous();
            if (nextException instanceof PException) {
                return ((PException) nextException).getSourceComponent();
            }
        }
        // "Unknown" is returned only when the chain holds no PException at all.
        return "Unknown";
    }
    
    /**
     * Return the details string for the full exception.
     */
    protected String getDetails() {
        
        StringBuffer ret = new StringBuffer();
        Throwable tempThrowable = null;
        Iterator li = myFullExceptionChain.iterator();
        while (li.hasNext()) {
            tempThrowable = (Throwable) li.next();
            // This holds every message in the full chain, including details-only exceptions; a
            // null message appends the text "null".
            ret.append(tempThrowable.getLocalizedMessage());
            ret.append('\n');
        }
        if (tempThrowable != null) { // The exception chain has to be non-empty for us to have any "details"
            // Only the stack trace of the last (deepest) exception is added.
            StackTraceElement[] stackTrace = tempThrowable.getStackTrace();
            for (int loopIndex = 0; loopIndex < stackTrace.length; loopIndex++) {
                ret.append(stackTrace[loopIndex].toString());
                ret.append('\n');
            }
        }
        return ret.toString();
    }
    

    /**
     *  Take the recovery actions, if any, from the exception chain
     */
    private void updateRecoveryActions(PErrorDescription errorDescription) {
        if (null != myFullExceptionChain) {
            ListIterator li = myFullExceptionChain.listIterator(myFullExceptionChain.size());
            while (li.hasPrevious()) {
                Object nextException = li.previous();
                if (nextException instanceof PException) {
                    PException nextPException = (PException) nextException; 
                    String recoveryActions = nextPException.getRecoveryActions();
                    if (null != recoveryActions) {
                        errorDescription.setRecoveryActions(recoveryActions, nextPException.getRecoveryActionsParameters());
                        return;
                   }
                }
            }
        }
    }
}
