package com.nokia.em.arieltrs.gui.systemtime;

import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * The system time dialog: the NE time and the editable table of NTP servers (NtpTableModel), with
 * the progress bar and OK / Apply / Cancel buttons. In commissioning only the NTP servers are
 * edited and the NE time is not shown. Edits go to the copy given in setUsedModel; applying is
 * requested from the SystemTimeControl.
 */
public class SystemTimeView extends DialogViewBase
{
   protected SystemTimeControl myController;

   private ResourceBundle    myResourceBundle;
   private Localizer         myLocalizer;
   private boolean           myIsCommissioning;
   private boolean           myHasChanges;

   private NtpTableModel     myTableModel;
   private PEditTable        myNtpTable;
   private ProgressBarUI     myProgressView;
   private PLabel            myNeTimeValueLabel      = new PLabel();
   private JButton           myOkButton              = new JButton();
   private JButton           myApplyButton           = new JButton();
   private JButton           myCancelButton          = new JButton();

   public SystemTimeView(SystemTimeControl the_Controller, JFrame the_Frame, PSettings the_Settings,
                         boolean isCommissioning, ProgressBarUI the_ProgressView)
   {
      super(the_Controller, the_Frame);

      setScaledByFontSize(true);

      myController = the_Controller;
      myIsCommissioning = isCommissioning;
      myProgressView = the_ProgressView;

      myResourceBundle = I18n.getI18n().getBundle(this.getClass());
      myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);

      setResizable(true);
      setTitle(myResourceBundle.getString(isCommissioning ? "SystemTimeGui.NtpServersTitle_Text" : "SystemTimeGui.Title_Text"));
      // Every close goes through cancelOrClose, so while an operation runs, the window close
      // button does not simply close the dialog.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            cancelOrClose();
         }
      });

      // Must be created before buildGui, which takes the table columns from it.
      myTableModel = new NtpTableModel(this, isCommissioning);
      buildGui();
   }

   private void buildGui()
   {
      myUpperPanel.setLayout(new GridBagLayout());
      int row = 0;

      // In commissioning the NE time row is not added, and the following rows move up because row
      // is only incremented per added row.
      if (!myIsCommissioning)
      {
         PLabel neTimeLabel = new PLabel(myResourceBundle.getString("SystemTimeGui.NeTime_Text"));
         neTimeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
         myUpperPanel.add(neTimeLabel, constraints(0, row, 1, new Insets(12, 12, 5, 0)));
         myUpperPanel.add(myNeTimeValueLabel, constraints(1, row++, 1, new Insets(12, 6, 5, 12)));
      }

      PLabel ntpLabel = new PLabel(myResourceBundle.getString("SystemTimeGui.NtpServers_Text"));
      ntpLabel.setLabelType(ClientProperties.LABEL_TITLE);
      myUpperPanel.add(ntpLabel, constraints(0, row++, 2, new Insets(12, 12, 5, 12)));

      myNtpTable = new PEditTable(myTableModel);
      myNtpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      myNtpTable.setTableColumnArray(myTableModel.getTableColumns());
      GridBagConstraints con = constraints(0, row++, 2, new Insets(5, 12, 5, 12));
      con.fill = GridBagConstraints.BOTH;
      con.weightx = 1.0;
      con.weighty = 1.0;
      myUpperPanel.add(new JScrollPane(myNtpTable), con);

      JPanel progressPanel = new JPanel(new BorderLayout());
      progressPanel.add(myProgressView, BorderLayout.CENTER);
      // Still added while hidden, so the layout is the same in both modes.
      progressPanel.setVisible(!myIsCommissioning);
      con = constraints(0, row++, 2, new Insets(5, 12, 12, 12));
      con.fill = GridBagConstraints.HORIZONTAL;
      myUpperPanel.add(progressPanel, con);

      myOkButton.setName("OkAction");
      myOkButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            applyRequest(true);
         }
      });
      myApplyButton.setName("ApplyAction");
      myApplyButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            applyRequest(false);
         }
      });
      myCancelButton.setName("CancelAction");
      myCancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            cancelOrClose();
         }
      });
      List<JButton> buttons = new ArrayList<JButton>();
      buttons.add(myOkButton);
      buttons.add(myApplyButton);
      buttons.add(myCancelButton);
      addButtons(buttons, 0, true);

      // Runs after every component and button has been added, so the whole hierarchy is localized.
      myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
      pack();
   }

   private GridBagConstraints constraints(int x, int y, int width, Insets insets)
   {
      GridBagConstraints con = new GridBagConstraints();
      con.gridx = x;
      con.gridy = y;
      con.gridwidth = width;
      con.anchor = GridBagConstraints.NORTHWEST;
      con.insets = insets;
      return con;
   }

   /**
    * Validates the NTP servers (showing the error at the first invalid row), marks the removed
    * servers deleted and asks the controller to apply.
    */
   private void applyRequest(boolean hideDialog)
   {
      // Commits a value still in an open cell editor, so validation sees it.
      stopEditing();
      if (!myTableModel.isTableDataValid(true))
      {
         return;
      }
      // Removed servers are marked deleted only after validation passes; on failure nothing is
      // marked.
      myTableModel.setNtpServersDeleted();
      myController.applyChangesRequest(hideDialog);
   }

   /**
    * Cancel stops a cancellable operation; without an operation it closes the dialog.
    */
   private void cancelOrClose()
   {
      // If the operation cannot be cancelled, nothing happens and the dialog stays open.
      if (myController.hasOngoingOperation())
      {
         if (myController.isOperationCancellable())
         {
            myController.cancelRequest();
         }
      }
      else
      {
         handleWindowClosing();
      }
   }

   private void stopEditing()
   {
      if (myNtpTable.isEditing())
      {
         myNtpTable.getCellEditor().stopCellEditing();
      }
   }

   /**
    * Shows the model: the NE time of the original and the NTP servers of the copy.
    */
   public void setUsedModel(SystemTime theSystemTime, SystemTime theCopySystemTime)
   {
      myTableModel.clear();
      myTableModel.setUsedModel(theCopySystemTime);
      // The NE time comes from the original, not the copy; with no model or no time the label is
      // empty.
      Calendar neTime = theSystemTime != null ? theSystemTime.getCurrentNeTime() : null;
      myNeTimeValueLabel.setText(neTime != null
            ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(neTime.getTime()) : "");
      // Reset after setUsedModel, so any change notification raised while loading the copy is
      // overridden.
      myHasChanges = false;
   }

   public void clear()
   {
      stopEditing();
      myTableModel.clear();
      myTableModel.fireTableDataChanged();
      myNeTimeValueLabel.setText("");
      myHasChanges = false;
   }

   /**
    * Drops the edits and hides the dialog.
    */
   public void handleWindowClosing()
   {
      stopEditing();
      // Cleared before the hide request, so the edits are treated as dropped.
      myHasChanges = false;
      myController.hideWindowRequest();
   }

   public void hideDialog()
   {
      hideRequest();
   }

   public boolean hasChanges()
   {
      return myHasChanges;
   }

   public boolean isTableEditing()
   {
      return myNtpTable != null && myNtpTable.isEditing();
   }

   /**
    * Called by the table model whenever its rows change.
    */
   public void updateHasChangesState(boolean hasChanges)
   {
      myHasChanges = hasChanges;
      updateGuiState();
   }

   /**
    * @return true if the NTP server copy differs from the model
    */
   public boolean hasObjectChanged(NtpServer element)
   {
      // A null server counts as unchanged.
      return element != null && element.isModified();
   }

   public IpAddressValidator getValidator()
   {
      return myController.getValidator();
   }

   public JTable getNtpServerTableComponent()
   {
      return myNtpTable;
   }

   public void updateGuiState()
   {
      boolean ongoing = myController.hasOngoingOperation();
      // Apply needs changes, no running operation and a table the model accepts.
      boolean applyAllowed = myHasChanges && !ongoing && myTableModel.isApplyAllowed();
      myNtpTable.setEnabled(!ongoing);
      myOkButton.setEnabled(applyAllowed);
      myApplyButton.setEnabled(applyAllowed);
      // Cancel stays enabled when idle (it then closes) or when the running operation can be
      // cancelled.
      myCancelButton.setEnabled(!ongoing || myController.isOperationCancellable());
   }

   protected void helpRequest()
   {
      myController.helpRequest();
   }
}
