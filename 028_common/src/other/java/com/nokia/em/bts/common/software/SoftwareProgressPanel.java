/*
 * Shows download progress as a percent bar, an optional detail view and title and time labels, fed
 * by two paths. update() receives UpdateModel notifications and routes them by type string to the
 * time label, the detail view, the cancel state or the bar. modelUpdated() receives ProgressUpdate
 * events that drive the bar from the update state and create the detail view on the first progress
 * report. prepare() resets everything and adds the components. Each time the detail view is added
 * or removed, the listener is asked to pack.
 */
package com.nokia.em.bts.common.software;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.model.ModelUpdate;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.labels.StatusLabel;

/**
 * Progress panel for the software download.
 *
 */
public class SoftwareProgressPanel extends LayoutPanel implements Observer, ModelListener
{
   /**
    * Raw progress is multiplied by this before display, so a reported 100 shows as 95. Only the
    * COMPLETED and ROLLBACK_COMPLETED states set the bar to a full 100.
    */
   private static final float PROGRESS_SCALE = 0.95f;

   private final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
   private PercentProgressBar progressBar;
   private JPanel detailsPanel;
   private DetailView detailView;
   private StatusLabel titleLabel;
   private StatusLabel timeLabel;
   /**
    * Starts true and becomes false only in applyCancelState, when an update that is not cancelled
    * arrives while the detail labels are enabled.
    */
   private boolean ready = true;
   private boolean adaOrExdUpdate;
   /**
    * Its pack() is called whenever the detail view is added or removed, so the enclosing window
    * can resize.
    */
   private ProgressListener listener;

   public SoftwareProgressPanel(ProgressListener listener)
   {
      this.listener = listener;
      // With no completion text, 100 is shown as a percentage rather than as an end text.
      progressBar = new PercentProgressBar(null);
      detailsPanel = new JPanel();
      titleLabel = StatusLabel.create(translator.translate(STRINGS[2]));
      timeLabel = new StatusLabel();
   }

   /**
    * Reset and lay out the panel.
    */
   public void prepare()
   {
      // Leaves the bar disabled at 0, drops any detail view and blanks the labels before the
      // components are added.
      resetProgress();
      hideDetails();
      disableLabels();
      layoutComponents();
   }

   /**
    * Reset the progress bar.
    */
   public void resetProgress()
   {
      // The value is stored before disabling, so re-enabling shows 0%, while disabling sets the
      // displayed value to 0.
      progressBar.setValue(0);
      progressBar.setEnabled(false);
   }

   /**
    * Reset or clear all labels.
    */
   private void disableLabels()
   {
      titleLabel.setEnabled(false);
      timeLabel.setText("");
      timeLabel.setEnabled(false);
   }

   /**
    * Add GUI components to panel.
    */
   private void layoutComponents()
   {
      // Layout constraints for both panels come from STRINGS.
      setLayout(new MigLayout(STRINGS[8]));
      detailsPanel.setLayout(new MigLayout(STRINGS[6]));

      add(progressBar, STRINGS[5]);
      add(detailsPanel, STRINGS[4]);
      add(titleLabel, STRINGS[9]);
      add(timeLabel, STRINGS[7]);
   }

   private void showDetails()
   {
      // The detail view is built only once and reused until hideDetails discards it.
      if (detailView == null)
      {
         detailView = createDetailView();

         detailsPanel.add(detailView, STRINGS[3]);
         detailsPanel.setVisible(true);
         listener.pack();
      }
   }

   private void hideDetails()
   {
      if (detailView != null)
      {
         detailsPanel.setVisible(false);
         // Clearing the field means the next showDetails builds a new view that reads the current
         // adaOrExdUpdate flag.
         detailsPanel.removeAll();
         detailView = null;
         listener.pack();
      }
   }

   private DetailView createDetailView()
   {
      // The flag is read only here, so setADAorEXDUpdate must be called before the first progress
      // report for it to take effect.
      return new ChannelCounts(adaOrExdUpdate);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void update(Observable observable, Object hints)
   {
      // Notifications from any other Observable are ignored.
      if (!(observable instanceof UpdateModel))
      {
         return;
      }
      UpdateModel model = ((UpdateModel)observable);

      String type = model.getType();
      if (STRINGS[15].equals(type))
      {
         updateTimeLabel(model);
         return;
      }
      if (STRINGS[14].equals(type))
      {
         // Detail-related types are dropped while no detail view exists, that is, before
         // modelUpdated has seen a progress report.
         if (detailView == null)
         {
            return;
         }
         detailView.updateDownloaded(model);
         return;
      }
      if (STRINGS[12].equals(type))
      {
         if (detailView == null)
         {
            return;
         }
         detailView.updateBatch(model);
         return;
      }
      if (STRINGS[16].equals(type))
      {
         if (detailView == null)
         {
            return;
         }
         detailView.updateCancelState(model);
         return;
      }
      if (STRINGS[13].equals(type))
      {
         if (detailView == null)
         {
            return;
         }
         detailView.updateCompleted(model);
         return;
      }
      if (STRINGS[10].equals(type))
      {
         applyCancelState(model);
         return;
      }
      if (STRINGS[11].equals(type))
      {
         applyProgress(model);
      }
   }

   private void applyProgress(UpdateModel model)
   {
      if (model.hasProgress())
      {
         // For example, a model progress of 50 becomes 47 after scaling and truncation.
         progressBar.setValue((int)(model.getProgress() * PROGRESS_SCALE));
      }
   }

   private void applyCancelState(UpdateModel model)
   {
      // A cancelled update always sets ready and re-enables the detail labels if a view exists.
      if (model.isCancelled())
      {
         ready = true;

         if (detailView == null)
         {
            return;
         }
         detailView.enableLabels();
      }
      else if (detailView != null)
      {
         // Only a change from enabled to disabled labels clears ready; later updates that are not
         // cancelled return here and leave it false.
         if (!detailView.areLabelsEnabled())
         {
            return;
         }
         detailView.disableLabels();
         ready = false;
      }
      else
      {
         // Without a detail view, ready stays true.
         ready = true;
      }
   }

   private void updateTimeLabel(UpdateModel model)
   {
      timeLabel.setText(formatTime(model));
      // The text is always replaced, even with an empty string, but the labels are only enabled
      // here and never disabled.
      if (model.isActive(false) || model.hasEstimate())
      {
         timeLabel.setEnabled(true);
         titleLabel.setEnabled(true);
      }
   }

   private String formatTime(UpdateModel model)
   {
      // A remaining time of zero gives an empty label.
      int timeLeft = model.getRemainingTime();
      if (timeLeft != 0)
      {
         int minutes = (timeLeft / 60);
         int seconds = (timeLeft % 60);

         String minuteString = minutes < 10 ? "" + minutes : "" + minutes;
         String secondString = seconds < 10 ? "" + seconds : "" + seconds;

         return minuteString + "" + secondString;
      }
      return "";
   }

   /**
    * Reflects the flag maintained by applyCancelState.
    */
   public boolean isReady()
   {
      return ready;
   }


   /**
    * Disable the time labels.
    */
   public void disableTimeLabels()
   {
      timeLabel.setEnabled(false);
      titleLabel.setEnabled(false);
   }

   @Override
   public void modelUpdated(final ModelUpdate update)
   {
      if (!(update instanceof ProgressUpdate))
      {
         return;
      }

      ProgressUpdate bpu = (ProgressUpdate)update;
      String type = bpu.getType();

      if (STRINGS[1].equals(type))
      {
         applyState(bpu);
         return;
      }

      if (STRINGS[0].equals(type))
      {
         if (bpu.hasProgress(true))
         {
            int progress = bpu.getProgress();

            // Progress is taken from this path only while the bar is indeterminate; values of -1
            // or below mean the progress is unknown.
            if (progress > -1 && progressBar.isIndeterminate())
            {
               progressBar.setValue((int)(progress * PROGRESS_SCALE));
            }

            // Any progress report creates the detail view if it is missing.
            showDetails();
         }
      }
   }

   private void applyState(ProgressUpdate bpu)
   {
      // The checks are separate ifs, but the state holds a single value, so at most one branch
      // runs.
      UpdateState state = bpu.getState();

      if (state == UpdateState.LOADING)
      {
         applyStateProgress(bpu);
      }

      if (state == UpdateState.WAIT_RESUME)
      {
         progressBar.setIndeterminate(true);
         disableLabelsIfDetail();
      }

      if (state == UpdateState.COMPLETED)
      {
         // setValue also clears the indeterminate mode; the value is unscaled, so the bar reads
         // 100%.
         progressBar.setValue(100);
         disableLabelsIfDetail();
      }

      if (state == UpdateState.FAILED ||
          state == UpdateState.STOPPED ||
          state == UpdateState.INTERRUPTED || state == UpdateState.ROLLBACK_FAILED)
      {
         // The bar is left disabled at 0 and shows 0%.
         resetProgress();
         disableLabelsIfDetail();
      }

      if (state == UpdateState.IDLE)
      {
         disableTimeLabels();
         hideDetails();
      }

      if (state == UpdateState.ROLLBACK_ONGOING)
      {
         // The bar is enabled before it enters indeterminate mode, which blanks its text.
         progressBar.setEnabled(true);
         progressBar.setIndeterminate(true);
      }

      if (state == UpdateState.ROLLBACK_COMPLETED)
      {
         //To remove indeterminate state of progressbar
         progressBar.setValue(100);
      }
   }

   private void disableLabelsIfDetail()
   {
      if (detailView != null)
      {
         detailView.disableLabels();
      }
   }

   private void applyStateProgress(ProgressUpdate bpu)
   {
      int progress = bpu.getProgress();

      // A negative value means unknown progress, shown as an enabled indeterminate bar. A value of
      // zero or more goes through setValue, which only stores it and updates the text if the bar
      // is still disabled.
      if (progress > -1)
      {
         progressBar.setValue((int)(progress * PROGRESS_SCALE));
      }
      else
      {
         progressBar.setEnabled(true);
         progressBar.setIndeterminate(true);
      }
   }

   private static final String[] STRINGS;

   /**
    * Must be set before the detail view is first created, because createDetailView reads it only
    * then.
    */
   public void setADAorEXDUpdate(boolean updateFlag)
   {
      this.adaOrExdUpdate = updateFlag;
   }

   /**
    * Fills STRINGS, which supplies the layout constraints, the title text and the type names
    * compared in update and modelUpdated.
    */
   static
   {
      // Encoded texts, decoded by XOR with a repeating five-value key
      String[] encoded = {
         "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[17];
      for (int index = 0; index < encoded.length; index++)
      {
         char[] chars = encoded[index].toCharArray();
         int position = 0;
         do
         {
            int key;
            switch (position % 5)
            {
               case 0:
                  key = 40;
                  break;
               case 1:
                  key = 49;
                  break;
               case 2:
                  key = 108;
                  break;
               case 3:
                  key = 118;
                  break;
               default:
                  key = 4;
                  break;
            }
            chars[position] = (char)(chars[position] ^ key);
            position++;
         }
         while (position < chars.length);
         decoded[index] = new String(chars).intern();
      }
      STRINGS = decoded;
   }
}
