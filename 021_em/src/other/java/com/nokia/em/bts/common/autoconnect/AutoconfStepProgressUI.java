/*
 * Shows the software download percentage beside the download task's description in a step progress
 * view. The constructor subscribes the view to BTS notifications. Adding the download task's info
 * captures its description and label. Each later DownloadProgressNotif rewrites that label with
 * the latest percentage.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.message.DownloadProgressNotif;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.StepProgressTask;
import com.jalsalor.widgets.progress.views.StepProgressUI;

import java.awt.Component;

import javax.swing.Box;

public class AutoconfStepProgressUI extends StepProgressUI implements BTSNotificationListener{
    private PLabel descLabel;
    private String descTask;
    /**
     * Last reported percentage; -1 means none has arrived yet, so no suffix is shown.
     */
    private int dlPercentage = -1;

    private final int INITIAL_DOWNLOAD_PERCENTAGE = -1;

    public AutoconfStepProgressUI(ProgressController controller) {
        super(controller);

        BTSConnectionImpl connection = (BTSConnectionImpl)PoseidonRuntime.getRuntime().getService(BTSConnectionImpl.class);
        connection.subscribeNotification(this);
    }

    @Override
    protected void additionalTaskInfo(StepProgressTask task) {
        super.additionalTaskInfo(task);
        // Only the software download task gets a percentage suffix; other tasks keep their plain
        // description.
        if(AutoconfigurationStepProgressModel.TASK_SW_DOWNLOAD.equals(task.getID())){
            descTask = task.getDescription();
            showDownloadPercentage();
        }
    }
    
    /**
     * Takes the first Box child of the task panel and treats its child at index 3 as the
     * description label. A percentage that arrived earlier is appended at once, so 42 gives the
     * description followed by " (42%)".
     */
    private void showDownloadPercentage(){
        for(int currComponent = 0; currComponent < myTaskPanel.getComponentCount(); currComponent++){
            Component currentComponent = myTaskPanel.getComponent(currComponent);
            if(!(currentComponent instanceof Box)){
                // Only task boxes hold the description label.
                continue;
            }
            Box swDownloadBox = (Box)currentComponent;
            descLabel = (PLabel) swDownloadBox.getComponent(3);
            if(this.dlPercentage > INITIAL_DOWNLOAD_PERCENTAGE){
                descLabel.setText(descTask + " (" + this.dlPercentage + "%)");
            }
            break;
        }
    }

    public void btsNotificationReceived(BTSMessage btsMessage) {
        if(btsMessage instanceof DownloadProgressNotif){
            DownloadProgressNotif dlProgNotif = (DownloadProgressNotif) btsMessage;
            this.dlPercentage = (int)dlProgNotif.getDLPercentage();

            // Until the label is found, the percentage is only stored, and showDownloadPercentage
            // applies it later.
            if(descLabel != null){
                descLabel.setText(descTask + " (" + this.dlPercentage + "%)");
            }
        }
    }
    
}
