/*
 * Controls the performance-measurement screen. It owns the model, a data listener that fetches
 * counter files, the main view and a progress bar, and turns model state changes into progress
 * updates, dialogs and balloons. start must run first, since it builds the model, listener and
 * view every other method uses and registers for connection and active-view events.
 * startPMDataFetch resets and requests data, groupFetchStarting sizes the progress bar,
 * updateProgress advances it per finished file, and groupFetchFinished ends it, while modelUpdated
 * dispatches on the data handler's state code. Errors are queued in myErrorList and shown by
 * showErrorIfExists only while connected and on the performance view.
 */
package com.nokia.em.bts.gui.common.pm;

import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.gui.common.core.ConnectionStatusListener;
import com.nokia.em.bts.gui.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.pm.model.PMModel;
import com.nokia.em.bts.gui.common.pm.view.PMMainView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Registered as a runtime service so other classes, such as PMDataTransformer, can reach its
 * model.
 */
public class PMMainController extends ControllerBase implements PProgressSource,ConnectionStatusListener, Service, PropertyChangeListener {
    private PMMainView myView = null;
    private PMModel myPMModel = null;    
    private PMDataListenerImpl myPMDataListener = null;
    private ProgressController myProgressController;
    private ProgressBarModel myProgressModel;  
    
    /**
     * Cleared when a fetch is started from startPMDataFetch and set by groupFetchFinished; while
     * false, viewDisplayed keeps the progress view up.
     */
    private boolean fetchFinished = false;
    private boolean fetchStarted = false;
    /**
     * Progress count for the current fetch, reset to 1 in groupFetchStarting and advanced per
     * finished file.
     */
    private int myFileCount = 1;
    /**
     * Set when a fetch fails for one of the handled reasons; the next viewDisplayed then restarts
     * the fetch.
     */
    private boolean noPMFiles = false;
    
    /**
     * Last balloon shown, kept so the same message is not shown twice in a row and so it can be
     * closed later.
     */
    private Balloon myBalloon = null;
    
    private Logger myLogger;
    
    private ResourceBundle myRB;
    
    public static final int FILE_TRANSFER_STARTED = 1;
    public static final int FILE_TRANSFER_FINISHED = 2;
    
    private static String STR_FILE_NAME = "PM_counters_WBTS.xml";
    private String myPMCounterType;
    
    /**
     * Reused as the two format arguments of the progress text: files done and files expected.
     */
    Object[] args = { "","" };
    
    private JPanelViewBase pmView =  null;    
    /**
     * Queued error popups, each either a Balloon or a JDialog, held until the view can show them.
     */
    private List myErrorList = new ArrayList();
    private boolean myParsed = false;
    
    /**
     * Creates the progress bar on first use, drops queued errors and stops any running fetch
     * before requesting new data.
     */
    public void startPMDataFetch() {
        fetchFinished = false;
        createProgress();        
        myErrorList.clear();
        myPMDataListener.stopFetching();
        myPMDataListener.updatePMData();
    }
    
    /**
     * @return true if fetch is started
     */
    protected boolean isFetchStarted() {
        return fetchStarted;
    }

    /**
     * The view panel is fetched once and cached.
     */
    public JPanelViewBase getPMView() {
        if(pmView == null) {
            pmView = myView.getView();
        }
        return pmView;        
    }
    
    /**
     * Shows the error dialog if any error occurred in last fetch.
     */
    public void showErrorIfExists() {
        
        // While disconnected nothing is shown and the queue is kept for later.
        if(!StaticInfo.getBTSApplication().getCurrentSession().isCurrentlyConnected()) return;
        
        if (myErrorList != null && myErrorList.size() > 0) {
            for (int count = 0; count < myErrorList.size(); count++) {
                
                // A balloon is shown only when none was shown yet or its message differs from the
                // last one; anything that is not a Balloon is shown as a JDialog.
                if (myErrorList.get(count) instanceof Balloon) {
                    if(myBalloon == null) {
                        myBalloon = (Balloon)myErrorList.get(count);
                        myBalloon.showBalloon();
                    }
                    else if(!((Balloon)myErrorList.get(count)).getBalloonMessage().equals(myBalloon.getBalloonMessage())) {
                        myBalloon = (Balloon)myErrorList.get(count);
                        myBalloon.showBalloon();
                    }
                } else {
                    ((JDialog) myErrorList.get(count)).setVisible(true);
                }
            }

            // Clearing after display means each queued error is shown once.
            myErrorList.clear();

            // In handler state 2, after the errors are shown, the balloon is closed, the hardware
            // view is opened and the state is reset to 0.
            if ((getPMDataHandler().getState() == 2)) {
                closeBalloonMessage();
                SemUI semUI = (SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class);
                semUI.invokeNavigationItem("HWViewAction");
                this.cancel();
                getPMDataHandler().setState(0);
            }

        }
    }
       
    /**
     * Return true if PM view shown otherwise return false
     */
    public boolean isViewShown() {
        SemUI semUI = (SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class);
        if (semUI.getCurrentNavigationItemName().equals("PMViewAction")) {
            return true;
        } else {
            return false;
        }
    }

    public void updatePMData() {
        myPMModel.setPMResults(myPMModel.getUpdateResult());
    }

    /**
     * After a no-files failure with no finished fetch, this restarts the fetch the same way
     * startPMDataFetch does.
     */
    public void viewDisplayed() {
        if(isNoPMFiles() && !fetchFinished) {
            setNoPMFiles(false);
            myErrorList.clear();
            createProgress();
            myPMDataListener.stopFetching();
            myPMDataListener.updatePMData();
        }
        if (!fetchFinished) {
            myView.showProgressView();
            myView.requestFocusInWindow();
        }
    }

    public void closeBalloonMessage() {        
        // Balloon closing must run on the event dispatch thread; an off-thread call re-posts
        // itself, and the re-posted call takes the first branch.
        if(SwingUtilities.isEventDispatchThread()) {
            closeBalloon();
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                   closeBalloonMessage();                    
                }            
              });
        }
    }

    private void closeBalloon() {
        if((myBalloon != null) && !myBalloon.isClosed()) {
            myBalloon.close();
        }
    }
    
    public PMDataHandler getPMDataHandler(){
        return myPMModel.getPMDataHandler();
    }
    
    public PMModel getPMModel(){
        return myPMModel;
    }

    /**
     * The bundle must exist before the counter type is read, and the model before the listener and
     * view that use it; the event listeners are registered last.
     */
    public void start() {
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        
        myPMCounterType = myRB.getString("PM.CountersType_Text");
        myPMModel = new PMModel(STR_FILE_NAME);
        setModel(myPMModel);
        
        myPMDataListener = new PMDataListenerImpl(this,myPMCounterType);        
                        
        myView = new PMMainView(this);
        setView(myView);
        
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        ((SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class)).addPropertyChangeListener(this);
             
    }

    public void stop() {
    }

    /**
     * Queued errors are dropped and the fetch stopped at once, while the view reset runs on the
     * event dispatch thread; the result is always true.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception {
        myErrorList.clear();        
        myPMDataListener.stopFetching();
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                closeBalloonMessage();
                if (myBalloon != null) {
                    myBalloon = null;
                }
                myView.setSaveButtonEnabled(false);
                myView.showSummaryView();
                if (null != myView.getSummaryView()) {
                    myView.getSummaryView().clearView();
                }
                // The bar is stopped only if it is running, and its state property gets the same
                // value it had at creation.
                if (myProgressController != null && myProgressController.isStarted()) {
                    myProgressController.stop();
                    myProgressModel.setProperty("progresstate", 2);
                    myProgressController.getView().setEnabled(false);
                }
            }            
        });
        return true;
    }

    /**
     * Rewinds and re-enables the progress bar if one exists, then shows the progress view again.
     */
    public void connectionResumed() throws Exception {
        if(myProgressModel != null && myProgressController != null) {
            this.myProgressModel.setCurrentValue(0);
            myProgressController.getView().setEnabled(true);
            myProgressController.getView().repaint();
        }
        myView.showProgressView();
    }

    public void connectionAborted() throws Exception {
    }

    /**
     * Built only once; later calls keep the existing controller and model.
     */
    private void createProgress() {
        if (myProgressController == null) {
            myProgressModel = new ProgressBarModel();
            myProgressModel.setProperty("progresstate", 2);            
            myProgressModel.setActionButtonVisible(false);
            myProgressModel.setIndeterminated(false);
            myProgressModel.setEstimatedDurationVisible(false);
            myProgressModel.setDefaultIcons();
            
            myProgressController = (ProgressFactory.createProgressBarControl(myProgressModel));
            
            if(myView != null) {
            myView.setProgressView(myProgressController.getView());
            }
        }
    }

    /**
     * Sizes the bar to the file count, so 5 files give a range of 0 to 5 with text for 0 of 5;
     * with 0 files the bar is not started, and any exception is printed so fetchStarted may stay
     * unset.
     */
    protected void groupFetchStarting(int numFiles) {
        myView.setSaveButtonEnabled(false);
        try{
        myFileCount = 1;
        
        args[0] = new Integer(0);
        args[1] = new Integer(numFiles);
        
        myProgressModel = (ProgressBarModel) myProgressController.getModel();
        
        myProgressModel.setMinimumValue(0);
        myProgressModel.setMaximumValue(numFiles);
        myProgressModel.setCurrentValue(0);
        myProgressModel.setProgressText(TextUtils.format("PM.Progress_Text", args));
        
        myProgressController.getView().setEnabled(true);

        if (numFiles != 0) {
            myProgressController.start();
        }
        
        fetchStarted = true;
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    protected void updateProgress(int type) {

        if(isViewShown()) {
            showErrorIfExists();
        }

        // The bar advances only on FILE_TRANSFER_FINISHED, and not while the handler is in state
        // 6.
        if(getPMDataHandler().getState() != 6) {
        if (type == FILE_TRANSFER_FINISHED) {
            
            try {
                ProgressBarModel model = (ProgressBarModel) myProgressController.getModel();

                // The text takes the count before the increment and the bar value the count after
                // it: with myFileCount 1 and 5 files, the text gets 1 and 5 and the bar value 2.
                args[0] = new Integer(myFileCount++);
                args[1] = new Integer(model.getMaximumValue());

                model.setCurrentValue(myFileCount);
                model.setProgressText(TextUtils.format("PM.Progress_Text", args));
            } catch (Exception e) {
                myLogger.error("PM: update progress error caused by ", e);
            }
        }
        }
    }

    /**
     * The bar stays running in state 7; state 4 closes the progress view on the event dispatch
     * thread and logs an event, and state 7 tells the view new data exists.
     */
    protected void groupFetchFinished(int state) {
        
        myView.setSaveButtonEnabled(true);
        
        if (state != 7) {
            myProgressController.stop();
            myProgressController.getView().setEnabled(false);
        }

        fetchFinished = true;

        if (state == 4) {
            SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                    displayPMData();
                }
            });

            StaticInfo.addEvent(myRB.getString("PM.EventTranferCompleted_Text"), null, true);
        } else if (state == 7) {
            newDataAvailable();
        }
    }
    
    protected int getFileAmount() {
        return myFileCount;
    }

    protected void newDataAvailable() {
        myView.newDataAvailable();
    }
    
    protected void displayPMData() {
        myView.cancelProgressView();
    }
    
    private boolean isNoPMFiles() {
        return noPMFiles;
    }

    private void setNoPMFiles(boolean noPMFiles) {
        this.noPMFiles = noPMFiles;
    }
    
    /**
     * Does nothing and reports success; isCancellable reports false.
     */
    public boolean cancel() {
        // No implementation
        return true;
    }

    public boolean isCancellable() {
        return false;
    }

    /**
     * States 2, 3 and 5 queue or raise errors, 4 and 7 finish the fetch, and 8 logs a cancel
     * event; any other state only reaches the error display below.
     */
    public void modelUpdated(Model model) {
        
        int state = myPMModel.getPMDataHandler().getState();
        switch (state) {
        case 2:
            scenarioFailed();
            break;

        case 3:
            myErrorList.add(StaticDialogs.getInformationDialog(
                    myRB.getString("PM.InfoDialogTitle_Text"),
                    myRB.getString("PM.InfoCannotTrasfer_Text"),
                    myRB.getString("PM.InfoCannotDesc_Text"),
                    null));
            break;

        case 4:
            groupFetchFinished(state);
            setNoPMFiles(false);
            break;

        case 5:
            int expectedFiles = myPMModel.getPMDataHandler().getExpectedFiles();
            int totalFiles = myPMModel.getPMDataHandler().getTotalFiles();

            // With 3 of 5 expected files, a balloon reports "3" and "5"; when all expected files
            // arrived, nothing is queued.
            if (totalFiles < expectedFiles) {
                String message = TextUtils.format("PM.InfoCannotGetDescription_Text",String.valueOf(totalFiles),String.valueOf(expectedFiles));
                // The balloon is anchored to the view panel and the window that holds it.
                Balloon balloon = new Balloon(getPMView(), SwingUtilities.getWindowAncestor(getPMView()),message, myRB.getString("PM.InfoCannotGet_Text"), 0);
                myErrorList.add(balloon);                
                StaticInfo.addEvent(myRB.getString("PM.EventCannotGet_Text"), null, true);
            }
            break;

        case 7:
            groupFetchFinished(state);
            break;

        case 8:            
            StaticInfo.addEvent(myRB.getString("PM.EventTranferCanceled_Text"), null, true);
            break;
        }
        
        // Queued errors appear immediately when the view is current, otherwise when it is next
        // shown.
        if(isViewShown()) {
            showErrorIfExists();
        }

    }
    
    /**
     * @return true if fetch is finished
     */
    public boolean isGroupFetchFinished() {
        return fetchFinished;
    }
    
    /**
     * Reasons 1, 3 and 5 set the no-files flag so the next viewDisplayed retries; reason 1 queues
     * a dialog only while the view is shown and otherwise calls cancel; any other reason changes
     * nothing.
     */
    private void scenarioFailed() {
        int failReason = myPMModel.getPMDataHandler().getFailReason();        
        if (failReason == 1) {
            if(isViewShown()) {
                myErrorList.add(StaticDialogs.getInformationDialog(
                            myRB.getString("PM.InfoDialogTitle_Text"),
                            myRB.getString("PM.InfoNoFiles_Text"),
                            myRB.getString("PM.InfoNoFilesDescription_Text"),
                            null));                
            }
            else {
                cancel();
            }                       
            setNoPMFiles(true);
            StaticInfo.addEvent(myRB.getString("PM.EventNoFiles_Text"), null, true);
        } else if (failReason == 3) {
            myErrorList.add(StaticDialogs.getErrorDialogBox(
                    myRB .getString("PM.InfoDialogTitle_Text"),
                    myRB.getString("PM.InfoTransferError_Text"),
                    TextUtils.format("PM.InfoTranferErrorDescription_Text",myRB.getString("PM.InfoTranferFtpError_Text")),
                    new String[]{ "CloseButton"},0,null));                                        
            setNoPMFiles(true);

            StaticInfo.addEvent(myRB.getString("PM.EventTranferError_Text"), null, true);
        } else if (failReason == 5) {
            StaticDialogs.getErrorDialog(myRB.getString("PM.InfoDialogTitle_Text"),
                myRB.getString("PM.ErrorCannotRead_Text"),
                myRB.getString("PM.ErrorCannotReadDescription_Text"),
                    null);
            setNoPMFiles(true);
        }

    }

    /**
     * Handles active view changes reported by SemUI.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeevent) {
        // Switching to the performance view shows queued errors, and switching to any other view
        // closes the balloon.
        if (propertyChangeevent.getPropertyName().equals("ActiveView")) {
            if (propertyChangeevent.getNewValue().equals("PMViewAction")) {
                showErrorIfExists();
                } else {
                // Close the balloon if another view is selected
                closeBalloonMessage();
            }
        }
    }

    /**
     * @return the myParsed
     */
    public boolean IsParsed() {
        // Only stores the flag; this class never reads it itself.
        return myParsed;
    }

    /**
     * @param myParsed the myParsed to set
     */
    public void setParsed(boolean myParsed) {
        this.myParsed = myParsed;
    }
}
