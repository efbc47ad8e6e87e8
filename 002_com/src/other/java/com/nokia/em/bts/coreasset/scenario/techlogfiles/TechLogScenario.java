/*
 * Runs one tech-log-files exchange with the base station on a background thread and reports the
 * outcome to a CategoryHandler. start sets the started flag and hands this object to
 * TechLogScenarioThread, which calls createTask and, in cleanup, deletes the scenario and clears
 * the flag. createTask opens a scenario, sends a request for the configured categories and target
 * type, waits for one reply, and marks the categories failed, partially failed or successful. The
 * connection, scenarioId, started and logger fields are package-private because the thread reads
 * or resets them.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class TechLogScenario implements Scenario {

    BtsConnection connection;
    private CategoryHandler categoryHandler;
    private List<Category> categories;

    @SuppressWarnings("ucd")
    public TechLogScenario (BtsConnection c, CategoryHandler ch, List<Category> categories) {
        connection = c;
        this.categoryHandler = ch;
        this.categories = categories;
    }

    @SuppressWarnings("ucd")
    public TechLogScenario (BtsConnection c, CategoryHandler ch, List<Category> categories, BtsMessage.TargetType targetType) {
        this(c, ch, categories);
        // Runs after the delegated constructor, so it overrides the BTS default set in the field
        // initializer.
        this.targetType = targetType;
    }

    /**
     * Only the thread's cleanup resets this, so a second start before cleanup runs throws
     * IllegalStateException.
     */
    boolean started = false;
    Logger logger = Logger.getLogger(getClass());

    private BtsMessage.TargetType targetType = BtsMessage.TargetType.BTS;

    @Override
    public void start() {
        logger.trace("");
        if (started) {
            logger.debug("");
            throw new IllegalStateException("");
        }
        started = true;
        new TechLogScenarioThread(this).start();
    }

    /**
     * Assigned in createTask and read by the thread's cleanup to delete the scenario.
     */
    int scenarioId;

    protected Object createTask() {
        logger.debug("");
        // In this case no scenario is opened and nothing is sent, and the handler gets code 85
        // through getCategoriesFailed.
        if (CoreAssetUtil.isAllDefault()) {
            logger.debug("");
            categoryHandler.getCategoriesFailed(85);
            return true;
        }

        scenarioId = connection.createScenario();
        TechLogFilesMessage techLogFilesMessage;
        connection.sendToBTS(new TechLogFilesRequest(scenarioId, categories, targetType));
        // Any reply that is not one of the three checked message types, including null, falls
        // through to the final code-28 failure.
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof TechLogFilesMessage) {
            techLogFilesMessage = (TechLogFilesMessage) reply;
            List<Category> logFiles = techLogFilesMessage.getLogFiles();
            // only the log files of the requested categories are checked; the handlers get the whole reply list
            List<Category> requestedLogFiles = logFiles.stream()
                    .filter(x -> joinNames().contains(x.getName()))
                    .collect(Collectors.toList());
            // None of the returned names matched a requested category, so every category is
            // reported failed with code 28.
            if (requestedLogFiles.isEmpty()) {
                logger.debug("");
                categoryHandler.setCategoriesFailed(28);
                return true;
            }
            else {
                // The first requested entry whose name matches one of the literals decides the
                // outcome. If no entry matches, the loop ends and true is returned without
                // notifying the handler.
                for (Category category : requestedLogFiles) {
                    if ("".equalsIgnoreCase(category.getName())) {
                        handleFailure(techLogFilesMessage, logFiles);
                        return true;
                    }
                    if ("".equalsIgnoreCase(category.getName()) || "".equalsIgnoreCase(category.getName())) {
                        handleReply(techLogFilesMessage, logFiles);
                        return true;
                    }
                    // Category.cancelled is a static flag, so a cancel anywhere stops this scan
                    // early.
                    if(Category.cancelled) break;
                }
            }
            return true;
        }
        else if (reply instanceof ErrorMessage) {
            logger.debug("");
            categoryHandler.setCategoriesFailed(((ErrorMessage) reply).getResultCode());
            return true;
        }
        else if (reply instanceof FailureMessage) {
            logger.debug("");
            categoryHandler.setCategoriesFailed(68);
            return true;
        }

        logger.debug("");
        categoryHandler.setCategoriesFailed(28);
        return true;

    }
    /**
     * Appends each requested name in list order and stops appending once Category.cancelled is
     * set.
     */
    private String joinNames(){
        String names = "";
        for(Category category : categories){
            names += category.getName() + "";
            if(Category.cancelled) break;
        }
        return names;

    }
    private void handleReply(TechLogFilesMessage techLogFilesMessage, List<Category> logFiles) {
        if (techLogFilesMessage.hasNonDefaultCode()){
            categoryHandler.setCategoriesPartialFailed(logFiles);
            logger.error("");
        }
        else {
            logger.debug("");
            categoryHandler.setCategoriesSuccessful(logFiles);
        }
    }

    private void handleFailure(TechLogFilesMessage techLogFilesMessage, List<Category> logFiles) {
        if (techLogFilesMessage.hasNonDefaultCode()){
            categoryHandler.setCategoriesFailed(logFiles);
            logger.error("");
        }
        else {
            logger.debug("");
            categoryHandler.setCategoriesSuccessful(logFiles);
        }
    }

    @Override
    public boolean stop() {
        logger.debug("");
        return true;
    }

    /**
     * Gets targetType.
     *
     * @return Value of targetType.
     */
    public BtsMessage.TargetType getTargetType() {
        return targetType;
    }

    /**
     * Sets new targetType.
     *
     * @param targetType New value of targetType.
     */
    public void setTargetType(BtsMessage.TargetType targetType) {
        this.targetType = targetType;
    }



}
