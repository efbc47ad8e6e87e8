package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModeling;
import com.nokia.em.sitemgr.gui.commission.pages.PageItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A commissioning session: the wizard model of the commissioning, the elements taking part,
 * their configuration files and the sending of the SCF. The commission manager implements it;
 * the commissioning pages use it.
 */
public interface CommissionSession extends PWizardModeling {

    public boolean isSingleElementSelection();

    public void release();

    public void reset();

    public List<CommissionableElement> getAllElements();

    public void commission(List<CommissionableElement> targets, ApplyMode mode, Configuration configuration);

    public boolean isRunning();

    public Configuration reconfigure(List<CommissionableElement> targets, File rootPath, ProgressMonitor monitor, boolean prompt) throws CommissionException;

    public Configuration validateFiles(List<CheckResult> configStatuses, List<CommissionableElement> targets, ApplyMode mode, List<File> input, Configuration cfg, ProgressMonitor monitor) throws CommissionException;

    public List<PageItem> getPageItems();

    public String getOutputDir();

    public List<File> getScfFiles();

    public void setOutputDir(String path);

    public void exportScf(List<CommissionableElement> targets, File output) throws IOException, CommissionException;

    public void exportScfFile(File output) throws IOException, CommissionException;

    public void startSend(PStepProgressTask step);

    public EqInfo getActiveEqInfo();

    public boolean showStep(CommissionStep.StepType step);

    public CommissionStep.StepType getCurrentStep();

    public ApplyMode getMode();

    public CommissionMode getSiteType();

    public List<CommissionableElement> getElements();

    /**
     * Mediators are SiteCommissioners, so a mediator can be passed as last.
     */
    public Object findValueExcept(int keyCode, SiteCommissioner last);

    public Object findValue(int keyCode);

    public Object applyWithValue(int keyCode, List<CommissionableElement> targets, ApplyMode applycommand);

    public List<Test> collectTests();

    public List<NavigableItem> collectMessages();

    public NodeCollection createReport(NodeFilter filter);

    /**
     * Tells the listeners added through addStateListener that the status changed.
     */
    public void fireStatusChange();

    public void setEnabled(boolean enabled);

    public boolean isEnabled();

    public void addStateListener(TreeNodeListener listener);

    public void removeStateListener(TreeNodeListener listener);

    public boolean hasSendableScf();

    public boolean isPaused();

    public void setNotified(boolean notified);

    public boolean isNotified();

    public boolean canSend();

    /**
     * @param shouldBeSaved whether the commissioning data of the session is worth saving (false
     *            when the configuration gives nothing to save)
     */
    public void setCommissionDataShouldBeSaved(boolean shouldBeSaved);

    public boolean shouldCommissionDataBeSaved();

    /**
     * @return the directory the template files of the commissioning are taken from
     */
    public String getTemplateDir();

    /**
     * @param path the directory the template files of the commissioning are taken from
     */
    public void setTemplateDir(String path);

    /**
     * @return the template (SCF) files found in the template directory
     */
    public List<File> getTemplateLocations();

    /**
     * Registers a listener told about the steps of sending the SCF.
     */
    public void addProgressListener(PStepProgressListener listener);

    /**
     * @return the configuration checked earlier for the given file, or null when it was not checked.
     */
    public Configuration getFileInfo(File file);

    /**
     * Checks the given file for the commissioned elements, showing the progress on the monitor.
     *
     * @return the file's configuration, or null when the file could not be checked.
     */
    public Configuration createFileInfo(File file, ProgressMonitor monitor);

    /**
     * Commissions the selected elements with the configuration of the file chosen last.
     */
    public void execute();
}
