/*
 * Shows the live software-download percentage in the autoconfiguration step progress view. The
 * constructor subscribes the instance to BTS connection notifications. Each download progress
 * notification stores the latest percentage and, once the download task's label has been found,
 * rewrites that label's text. When the download task is rendered, the task panel is scanned for
 * its label and the stored percentage is applied.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.message.DownloadProgressNotif;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.StepProgressUI;

import java.awt.Component;

import javax.swing.Box;

/**
 * UI for step progress model of autoconfiguration.
 */
public class AutoconfStepProgressUI extends StepProgressUI implements BTSNotificationListener
{
  private PLabel descLabel;
  private String descTask;
  /**
   * Stays at -1 until the first download progress notification arrives, so no percentage is shown
   * before then.
   */
  private int dlPercentage;
  private final int INITIAL_DOWNLOAD_PERCENTAGE = -1;

  /**
   * Creates new instance
   * @param controller progress controller
   */
  public AutoconfStepProgressUI(ProgressController controller)
  {
    super(controller);
    dlPercentage = INITIAL_DOWNLOAD_PERCENTAGE;
    // Notifications may arrive before the download task is shown; until the label is found they
    // only store the percentage.
    BTSConnectionImpl connection = PoseidonRuntime.getRuntime().getService(BTSConnectionImpl.class);
    connection.subscribeNotification(this);
  }
  /**
   * Additional task info.
   * @param task step progress task to check
   */
  @Override
  protected void additionalTaskInfo(StepProgressTask task)
  {
    super.additionalTaskInfo(task);

    if(AutoconfigurationStepProgressModel.TASK_SW_DOWNLOAD.equals(task.getID()))
    {
        descTask = task.getDescription();
        showDownloadPercentage();
    }
  }
  /**
   * Display download percentage
   */
  private void showDownloadPercentage()
  {
    for(int currComponent=0; currComponent < myTaskPanel.getComponentCount(); currComponent++)
    {
      Component currentComponent = myTaskPanel.getComponent(currComponent);
      if(currentComponent instanceof Box)
      {
        Box swDownloadBox = (Box) currentComponent;
        // Matches a Box whose second child is named with the download task ID; its fourth child is
        // taken as the description label.
        if(swDownloadBox.getComponent(1).getName().equals(AutoconfigurationStepProgressModel.TASK_SW_DOWNLOAD))
        {
          descLabel = ((PLabel)swDownloadBox.getComponent(3));
          // For example, after a notification of 40 the text becomes the task description followed
          // by " (40%)".
          if(dlPercentage > INITIAL_DOWNLOAD_PERCENTAGE)
          {
            descLabel.setText(descTask + " (" + dlPercentage + "%)");
          }
          break;
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void btsNotificationReceived(BTSMessage btsMessage)
  {
    if(btsMessage instanceof DownloadProgressNotif)
    {
      DownloadProgressNotif dlProgNotif = (DownloadProgressNotif) btsMessage;
      // The int cast drops any fractional part, so 57.9 would show as 57.
      dlPercentage = (int)dlProgNotif.getDLPercentage();
      if(descLabel != null)
      {
        descLabel.setText(descTask + " (" + dlPercentage + "%)");
      }
    }
  }
}
