package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

/**
 * <code>FaultLogState</code> defines an interface of a state for fault log service.
 *
 * Fault log service changes its state taking into account results of processed events.
 */
public interface FaultLogState
{
    /**
     * Processes fault log service events
     *
     * @param context the fault log service
     * @param eventKind a event category
     * @param eventPayload a event payload
     * @throws IllegalStateException thrown when current state is not allowing to process given event
     */
    void processEvent(FaultLogContext context,
           FaultLogEvents.EventKind eventKind,
           FaultLogEvents.EventPayload eventPayload) throws IllegalStateException;
    /**
     * Processes start fault log collection.
     *
     * @param context the fault log service
     * @throws IllegalStateException thrown when current state is not allowing to start log collection
     */
    void startLogCollection(FaultLogContext context) throws IllegalStateException;

    /**
     * Processes cancel fault log collection.
     *
     * @param context the fault log service
     * @throws IllegalStateException thrown when current state is not allowing to cancel log collection
     */
    void cancelLogCollection(FaultLogContext context) throws IllegalStateException;

    /**
     * Processes save state of logging categories.
     *
     * @param context the fault log service
     * @throws IllegalStateException thrown when current state is not allowing to save state of logging
     * categories
     */
    void saveLoggingCategories(FaultLogContext context) throws IllegalStateException;

    /**
     * Processes load state of logging categories.
     *
     * @param context the fault log service
     * @throws IllegalStateException thrown when current state is not allowing to load state of logging
     * categories
     */
    void loadLoggingCategories(FaultLogContext context) throws IllegalStateException;

    /**
     * Processes restore default logging categories.
     *
     * @param context The fault log service
     * @throws IllegalStateException thrown when current state is not allowing to restore default logging
     * categories
     */
    void restoreDefaultLoggingCategories(FaultLogContext context) throws IllegalStateException;

    /**
     * Processes application connection event.
     *
     * @param context         The fault log service
     * @param connectionEvent Connection event
     */
    void processConnectionEvent(FaultLogContext context, ConnectionEvent connectionEvent) throws IllegalStateException;

    /**
     * Processes successfully received state of logging categories.
     *
     * @param context         the fault log service
     * @param techLogFileList new state of logging categories
     * @throws IllegalStateException thrown when current state is not allowing to process
     *                               state of logging categories
     */
    void processLoggingCategoriesSuccess(FaultLogContext context, List<TechLogFile> techLogFileList) throws IllegalStateException;

    /**
     * Processes passed save logging categories response.
     *
     * @param context   the fault log service
     * @param errorCode error code of save logging categories response
     * @throws IllegalStateException thrown when current state is not allowing to process save logging
     *                               categories response
     */
    void processSaveLoggingCategoriesResponse(FaultLogContext context, int errorCode) throws IllegalStateException;


    /**
     *
     * <p/>
     * Processes passed response with given result code.
     * <p/>
     *
     * @param context the fault log service
     * @param errorCode result code
     * @throws IllegalStateException thrown when current state is not allowing to process the response
     */
    void processResponse(FaultLogContext context, int errorCode) throws IllegalStateException;

    /**
     *
     * <p/>
     * Processes passed response, which result was other than ok.
     * <p/>
     *
     * @param context the fault log service
     * @param missingGap contain missing words of the response
     * @throws IllegalStateException thrown when current state is not allowing to process the response
     */
    void processMissingGap(FaultLogContext context, Map<Long,Long> missingGap) throws IllegalStateException;

    /**
     *
     * <p/>
     * Processes passed response, which result was other than ok.
     * <p/>
     *
     * @param context the fault log service
     * @param missingGap contain missing words of the response
     * @throws IllegalStateException thrown when current state is not allowing to process the response
     */
    void processMissingGapWithId(FaultLogContext context, int id, Map<Long,Long> missingGap) throws IllegalStateException;

    /**
     *
     * @return true if state is idle
     */
    boolean isIdle();

    /**
     *
     * @return true when state is save logging categories in progress
     */
    boolean isSaveLoggingCategoriesInProgress();

    /**
     *
     * @return true when state is restore default in progress
     */
    boolean isRestoreDefaultInProgress();
}
