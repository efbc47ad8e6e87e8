/*
 * Builds a modal, resizable options dialog for software management with three tabs: a
 * remote-server tab with host, user name and password fields, an activation tab holding the
 * automatic-activation check box, and a tab with a confirm check box, a file field with a browse
 * button and a second set of server fields. The constructor loads the resource bundle, lays out
 * the components, computes enabled states and then restores settings. A controller receives the
 * user's decisions: Ok stores settings and asks it to save, Cancel stores settings and asks it to
 * cancel, and Defaults asks it to restore defaults. Callers move values in and out through getter
 * and setter pairs. updateGuiState keeps the server fields and the Ok button consistent with the
 * remote-server check box and the host text.
 */
package com.nokia.em.arieltrs.gui.sw;

import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Extends DialogViewBase, which supplies myUpperPanel and addButtons as used here; this class
 * fills that upper panel with a tabbed pane and registers Ok, Cancel and Defaults buttons.
 */
public class SwMgmtOptionsView extends DialogViewBase
{
   /**
    * Protected so that subclasses overriding the action hooks can reach the same controller; it is
    * the target of every save, cancel, defaults and help request made by this view.
    */
   protected SwMgmtOptionsController myController;

   /**
    * Resolved for this class at construction; the window title, every tab title and every label
    * text are read from it by key.
    */
   private ResourceBundle    myResourceBundle;
   /**
    * Swing localizer bound to myResourceBundle; it is used once, at the end of buildGui, to walk
    * the finished component tree.
    */
   private Localizer         myLocalizer;

   /**
    * Holds the three option panels and is the only component that this class adds directly to the
    * base class's upper panel.
    */
   private JTabbedPane       myTabbedPane  = new JTabbedPane();
   private JCheckBox         myActivateCheckBox      = new JCheckBox();

   private JCheckBox         myConfFileCheckBox      = new JCheckBox();
   private JCheckBox         myConfirmCheckBox       = new JCheckBox();
   private JCheckBox         myRemoteServerCheckBox  = new JCheckBox();
   private JCheckBox         myScheduleCheckBox      = new JCheckBox();
   private JButton           myBrowseButton          = new JButton();
   private JButton           myOkButton              = new JButton();
   private JButton           myCancelButton          = new JButton();
   private JButton           myDefaultsButton        = new JButton();
   private PTextField        myConfFileField         = new PTextField();
   private PTextField        myConfPasswordField     = new PTextField();
   private PTextField        myConfUserField         = new PTextField();
   private PTextField        myConfHostField         = new PTextField();
   private PTextField        myHostField             = new PTextField();
   /**
    * A password field, so getFtpPassword hands the value out as a char array rather than a String.
    */
   private PPasswordField    myPasswordField         = new PPasswordField();
   private PTextField        myPathField             = new PTextField();
   private PTextField        myUserField             = new PTextField();



   // constructors //

   public SwMgmtOptionsView(SwMgmtOptionsController the_Controller,
                            JFrame the_Frame, PSettings the_Settings)
   {
      // The base class receives the same controller object that is also kept in myController.
      super(the_Controller, the_Frame);

      setScaledByFontSize(true);

      myController = the_Controller;

      // The bundle must exist before buildGui runs, because each label is created with text
      // fetched from it.
      myResourceBundle =
         I18n.getI18n().getBundle(this.getClass());
      myLocalizer =
         LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);

      setResizable(true);
      setTitle(myResourceBundle.getString("SwGui.Options_Text"));

      // Order matters: buildGui creates the components, layout and listeners; updateGuiState then
      // derives the enabled states from the initial check box state; restoreSettings runs last. If
      // it changes the host, user or password text, their document listeners re-run
      // updateGuiState.
      buildGui();
      updateGuiState();
      restoreSettings();
   }



   /**
    * Lays out the three tabs with GridBagLayout, using a fresh constraints object for each
    * component. It wires check boxes, buttons and text documents to their handlers, then localizes
    * and packs the dialog. Within a tab, gridy serves as the row number. On the server tab a label
    * and its field share column 0, and the field is pushed to the right by a large left inset.
    */
   private void buildGui()
   {
      GridBagLayout gridBagLayout = new GridBagLayout();
      GridBagConstraints gridBagConstraints;

      myUpperPanel.setLayout(gridBagLayout);

      JPanel serverOptionsPanel = new JPanel(new GridBagLayout());

      myRemoteServerCheckBox.setName("SwGui.UserRemote");
		myRemoteServerCheckBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					remoteServerCheckBoxActionPerformed(evt);
				}
			});
      // Registers Ok, Cancel and Defaults with the base dialog and also makes the dialog modal;
      // this does not depend on the tab layout that follows.
      addButtonsToPanel();

      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		// Top-left cell of the server tab, inset 12 pixels from the top and left edges.
		gridBagConstraints.insets = new Insets(12, 12, 0, 0);
		serverOptionsPanel.add(myRemoteServerCheckBox, gridBagConstraints);


      PLabel ftpServerLabel = new PLabel(myResourceBundle.getString("SwGui.FTP_Server_Text"));
      ftpServerLabel.setLabelType(ClientProperties.LABEL_TITLE);
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 1;
      gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      // Section title on row 1, at the outer 12-pixel indent; the labels below it are indented to
      // 24 pixels to show they belong to it.
      gridBagConstraints.insets = new Insets(10, 12, 5, 0);
      serverOptionsPanel.add(ftpServerLabel, gridBagConstraints);


      PLabel hostLabel = new PLabel(myResourceBundle.getString("SwGui.FTP_Server_Host_Text"));
      hostLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 2;
      gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		// The host label sits in column 0 of row 2; the host field added later uses the same cell
		// and starts further right.
		gridBagConstraints.insets      = new Insets(5, 24, 5, 0);
		serverOptionsPanel.add(hostLabel, gridBagConstraints);

      PLabel usernameLabel = new PLabel(myResourceBundle.getString("SwGui.FTP_Server_Username_Text"));
      usernameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 3;
      gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets      = new Insets(5, 24, 5, 0);
		serverOptionsPanel.add(usernameLabel, gridBagConstraints);

      PLabel passwordLabel = new PLabel(myResourceBundle.getString("SwGui.FTP_Server_Password_Text"));
      passwordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 4;
      gridBagConstraints.weightx     = 1.0;
      // weighty 1.0 on the password row gives that row the spare vertical space when the dialog is
      // resized taller.
      gridBagConstraints.weighty     = 1.0;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets      = new Insets(5, 24, 5, 0);
      serverOptionsPanel.add(passwordLabel, gridBagConstraints);

      PLabel pathLabel = new PLabel(myResourceBundle.getString("SwGui.Path_Text"));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 5;
      gridBagConstraints.weightx     = 1.0;
      gridBagConstraints.weighty     = 1.0;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets      = new Insets(10, 12, 5, 0);


      myHostField.setText("");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 0;
      gridBagConstraints.gridy       = 2;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx     = 1.0;
      // The 100-pixel left inset moves the field past the host label that shares column 0, and the
      // 85-pixel right inset keeps it clear of the panel's right edge. fill HORIZONTAL then
      // stretches the field over the remaining width.
      gridBagConstraints.insets      = new Insets(5, 100, 5, 85);
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
      // Every insert or removal in the host text re-runs updateGuiState, so the Ok button turns on
      // and off as the address becomes a valid or invalid dotted quad.
      myHostField.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            updateGuiState();
         }
         public void removeUpdate(DocumentEvent e) {
            updateGuiState();
         }
         public void insertUpdate(DocumentEvent e) {
            updateGuiState();
         }
      });
      serverOptionsPanel.add(myHostField, gridBagConstraints);

      myUserField.setText("");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 0;
      gridBagConstraints.gridy       = 3;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx     = 1.0;
      gridBagConstraints.insets      = new Insets(5, 100, 5, 85);
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
      // The same listener is used here; updateGuiState reads only the host text, but the enabled
      // states are still recomputed on each user-name edit.
      myUserField.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            updateGuiState();
         }
         public void removeUpdate(DocumentEvent e) {
            updateGuiState();
         }
         public void insertUpdate(DocumentEvent e) {
            updateGuiState();
         }
      });
   serverOptionsPanel.add(myUserField, gridBagConstraints);

      myPasswordField.setText("");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 0;
      gridBagConstraints.gridy       = 4;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      gridBagConstraints.weightx     = 1.0;
      gridBagConstraints.weighty     = 1.0;
      gridBagConstraints.insets      = new Insets(5, 100, 5, 85);
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
      // The password edits re-run updateGuiState just as host and user-name edits do.
      myPasswordField.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            updateGuiState();
         }
         public void removeUpdate(DocumentEvent e) {
            updateGuiState();
         }
         public void insertUpdate(DocumentEvent e) {
            updateGuiState();
         }
      });
      serverOptionsPanel.add(myPasswordField, gridBagConstraints);

      myPathField.setText("");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 0;
      gridBagConstraints.gridy       = 6;
      gridBagConstraints.gridwidth   = 2;
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets      = new Insets(12, 24, 5, 10);


      // The tab is added only after all of its components, so the first tab receives the complete
      // server panel.
      myTabbedPane.addTab(myResourceBundle.getString("SwGui.Options_TabText1_Text"), serverOptionsPanel);

      JPanel activationOptionsPanel = new JPanel(new GridBagLayout());

      myActivateCheckBox.setName("SwGui.Options_Activate");
      myActivateCheckBox.addActionListener(new ActionListener()
         {
				public void actionPerformed(ActionEvent actionEvent)
				{
					activateCheckBoxActionPerformed(actionEvent);
				}
			});
		gridBagConstraints   = new GridBagConstraints();
      // Spans three columns so the check box keeps a row to itself across the label and field
      // columns of this tab.
      gridBagConstraints.gridwidth   = 3;
      gridBagConstraints.weightx     = 1.0;
      gridBagConstraints.weighty     = 1.0;
		gridBagConstraints.insets      = new Insets(12, 12, 0, 0);
		gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		activationOptionsPanel.add(myActivateCheckBox, gridBagConstraints);


      myScheduleCheckBox.setName("SwGui.Scheduled_Activation");
      myScheduleCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					scheduleCheckBoxActionPerformed(evt);
				}
			});
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 1;
      gridBagConstraints.gridwidth   = 3;
      gridBagConstraints.insets = new Insets(12, 12, 0, 0);
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;


      PLabel currentTimeLabel = new PLabel(myResourceBundle.getString("SwGui.Current_Time_Text"));
		currentTimeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 2;
      gridBagConstraints.weightx     = 1.0;
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets      = new Insets(12, 24, 5, 0);
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;


      PLabel scheduledDateLabel = new PLabel(myResourceBundle.getString("SwGui.Scheduled_Date_Text"));
      scheduledDateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 3;
      gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets      = new Insets(12, 24, 5, 0);


      PLabel scheduledTimeLabel = new PLabel(myResourceBundle.getString("SwGui.Scheduled_Time_Text"));
      scheduledTimeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 4;
      gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets      = new Insets(12, 24, 5, 0);


      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 2;
		gridBagConstraints.gridy       = 3;
      gridBagConstraints.gridwidth   = 1;
      gridBagConstraints.weightx     = 1.0;
		gridBagConstraints.insets      = new Insets(12, 12, 0, 24);
		gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;


      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 2;
		gridBagConstraints.gridy       = 4;
      gridBagConstraints.gridwidth   = 1;
      gridBagConstraints.weightx     = 1.0;
      gridBagConstraints.insets      = new Insets(12, 12, 0, 24);
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;


      // Second tab; its title comes from the bundle like the first.
      myTabbedPane.addTab(myResourceBundle.getString("SwGui.Options_TabText2_Text"), activationOptionsPanel);

      JPanel confOptionsPanel = new JPanel(new GridBagLayout());

      myConfirmCheckBox.setName("SwGui.Confirm_Before");
      myConfirmCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					confirmCheckBoxActionPerformed(evt);
				}
			});
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridwidth   = 2;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      confOptionsPanel.add(myConfirmCheckBox, gridBagConstraints);


      PLabel fileLabel = new PLabel(myResourceBundle.getString("SwGui.File_Text"));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 1;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      confOptionsPanel.add(fileLabel, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 1;
      // RELATIVE makes the field the next-to-last component in its row, leaving column 2 for the
      // browse button. The 65-pixel left inset clears the file label that shares the same cell.
      gridBagConstraints.gridwidth   = GridBagConstraints.RELATIVE;
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets      = new Insets(5, 65, 5, 0);
      confOptionsPanel.add(myConfFileField, gridBagConstraints);

      myBrowseButton.setName("SwGui.Browse");
      myBrowseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					browseButtonActionPerformed(evt);
				}
			});
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 2;
		gridBagConstraints.gridy       = 1;
      confOptionsPanel.add(myBrowseButton, gridBagConstraints);


      myConfFileCheckBox.setName("SwGui.UserRemote");
      myConfFileCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					confFileCheckBoxActionPerformed(evt);
				}
			});
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx   = 0;
		gridBagConstraints.gridy       = 2;
      gridBagConstraints.anchor  = GridBagConstraints.NORTHWEST;
      confOptionsPanel.add(myConfFileCheckBox, gridBagConstraints);


      PLabel confSubTitle = new PLabel(myResourceBundle.getString("SwGui.FTP_Server_Text"));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 3;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      confOptionsPanel.add(confSubTitle, gridBagConstraints);

      PLabel confUsernameLabel = new PLabel(myResourceBundle.getString("SwGui.FTP_Server_Username_Text"));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 5;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets      = new Insets(5, 24, 5, 0);
		confOptionsPanel.add(confUsernameLabel, gridBagConstraints);

      PLabel confHostLabel = new PLabel(myResourceBundle.getString("SwGui.FTP_Server_Host_Text"));
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 4;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets      = new Insets(5, 24, 5, 0);
		confOptionsPanel.add(confHostLabel, gridBagConstraints);

      PLabel confPasswordLabel = new PLabel(myResourceBundle.getString("SwGui.FTP_Server_Password_Text"));
      gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx       = 0;
		gridBagConstraints.gridy       = 6;
      gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
      gridBagConstraints.insets      = new Insets(5, 24, 5, 0);
		confOptionsPanel.add(confPasswordLabel, gridBagConstraints);


      // On this tab the host, user and password fields sit in column 1 beside labels in column 0,
      // unlike the server tab, where a field and its label share column 0.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 1;
		gridBagConstraints.gridy       = 4;
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		confOptionsPanel.add(myConfHostField, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 1;
		gridBagConstraints.gridy       = 5;
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		confOptionsPanel.add(myConfUserField, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx       = 1;
		gridBagConstraints.gridy       = 6;
      gridBagConstraints.fill        = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor      = GridBagConstraints.NORTHWEST;
		confOptionsPanel.add(myConfPasswordField, gridBagConstraints);

      // add myTabbedPane to upper panel from view base class :
      gridBagConstraints   = new GridBagConstraints();
      // fill BOTH with unit weights lets the tabbed pane take all the extra space of the resizable
      // dialog; the 12-pixel insets leave a margin around it.
      gridBagConstraints.fill   = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(12, 12, 12, 12);
      myUpperPanel.add(myTabbedPane, gridBagConstraints);

      // Localization runs after every component has been added, so the hierarchy walk starting at
      // this dialog reaches all of them. pack then sizes the window to the localized content.
      myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
   setModal(true);

      pack();
   }



   /**
    * Toggling remote-server use enables or disables the host, user, password and path fields and
    * re-checks whether Ok may be pressed.
    */
   protected void remoteServerCheckBoxActionPerformed(ActionEvent evt)
   {
         updateGuiState();
   }


   /**
    * Re-runs the shared state update; updateGuiState itself does not read the schedule check box.
    */
   protected void scheduleCheckBoxActionPerformed(ActionEvent evt)
   {
      updateGuiState();
   }

   
	/**
	 * Protected hook with an empty body in this class; a subclass may override it to react to the
	 * activation check box.
	 */
	protected void activateCheckBoxActionPerformed(ActionEvent actionEvent)
	{
	}

   /**
    * Empty hook; a subclass may override it to react to the configuration-file check box.
    */
   protected void confFileCheckBoxActionPerformed(ActionEvent evt)
   {
   }


   /**
    * Empty hook; a subclass may override it to supply the browse behaviour for the file field.
    */
   protected void browseButtonActionPerformed(ActionEvent evt)
   {
   }


   /**
    * Empty hook; a subclass may override it to react to the confirm check box.
    */
   protected void confirmCheckBoxActionPerformed(ActionEvent evt)
   {
   }



   /**
    * Wires the three dialog buttons to the controller and hands them to the base class in list
    * order.
    */
   private void addButtonsToPanel()
   {
      myOkButton.setName("OkAction"); // Save Changes and Close; Ok button is at first position
      myOkButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // Settings are written first, so they are recorded before control passes to the
            // controller's save request.
            storeSettings();
            myController.saveChangesRequest();
         }
      });

      myCancelButton.setName("CancelAction"); // Dismiss Changes and Close
      myCancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // Cancel takes the same path as handleWindowClosing, so it stores settings and then
            // asks the controller to cancel.
            handleWindowClosing();
         }
      });

      myDefaultsButton.setName("DefaultsAction"); // Restore Defaults
      myDefaultsButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // Resetting is left entirely to the controller; the view changes no field itself here.
            myController.restoreDialogDefaultSettings();
         }
      });

      // The order in this list is the order in which the buttons are passed to addButtons.
      List buttons = new ArrayList();
      buttons.add(myOkButton);
      buttons.add(myCancelButton);
      buttons.add(myDefaultsButton);
      addButtons(buttons, 0, true);
      setModal(true);

      // no help button for this dialog
   }



   /**
    * Cancel path: settings are stored even though the controller is then asked to drop the
    * changes.
    */
   protected void handleWindowClosing()
   {
      storeSettings();
      myController.cancelChangesRequest();
   }


   /**
    * The dialog adds no help button, but a help request that reaches this method is still
    * forwarded to the controller.
    */
   protected void helpRequest()
   {
      myController.openHelpRequest();
   }


   /**
    * setSelected does not fire the check box's action listeners, so the enabled states are not
    * refreshed here; call updateGuiState afterwards if they must follow the new value.
    */
   public void setUseExternal(boolean value)
   {
      myRemoteServerCheckBox.setSelected(value);
   }

	 public void setActivateAutomatically(boolean activate)
	 {
		 myActivateCheckBox.setSelected(activate);
	 }

   /**
    * Like setUseExternal, this sets the selection without firing the action listener.
    */
   public void setScheduledActivation(boolean scheduled)
   {
      myScheduleCheckBox.setSelected(scheduled);
   }


   public void setScheduledActivationTime(String time)
   {
   }


   public void setScheduledActivationDate(String date)
   {
   }


   public String getScheduledActivationTime()
   {
      return (new String(""));
   }


   public String getScheduledActivationDateString()
   {
      return (new String(""));
   }


   /**
    * Returns the epoch instant, new Date(0), whatever the dialog shows.
    */
   public Date getScheduledActivationDate()
   {
      return (new Date(0));
   }


   /**
    * Reads the check box directly, so the result includes unsaved edits made in the open dialog.
    */
   public boolean getUseExternal()
   {
      return myRemoteServerCheckBox.isSelected();
   }


	 public boolean getActivateAutomatically()
	 {
		 return (myActivateCheckBox.isSelected());
	 }

   public boolean getScheduledActivation()
   {
      return myScheduleCheckBox.isSelected();
   }


   /**
    * Changing the text fires the host field's document listener, so updateGuiState re-evaluates
    * the Ok button for the new host.
    */
   public void setFtpHost(String value)
   {
      myHostField.setText(value);
   }


   public String getFtpHost() 
   {
   return myHostField.getText();
   }


   public void setFtpUsername(String value)
   {
      myUserField.setText(value);
   }


   public String getFtpUsername() 
   {
      return myUserField.getText();
   }


   public void setFtpPassword(String value)
   {
      myPasswordField.setText(value);
   }


   /**
    * Returns the password as a char array taken from the password field, not as a String.
    */
   public char[] getFtpPassword()
   {
      return myPasswordField.getPassword();
   }


   /**
    * The path field has no document listener, so setting it does not re-run updateGuiState.
    */
   public void setPackagePath(String value)
   {
      myPathField.setText(value);
   }


   public String getPackagePath()
   {
      return myPathField.getText();
   }


   public void updateGuiState()
   {
    boolean use = myRemoteServerCheckBox.isSelected();
    myHostField.setEnabled(use);
    myPasswordField.setEnabled(use);
    myPathField.setEnabled(use);
    myUserField.setEnabled(use);
		// Ok is disabled only while remote use is on and the host is empty or fails the
		// dotted-quad check; the empty test comes first, so an empty host is never tokenized.
		if(use && (getFtpHost().equals("") || !isHostAddressSyntaxValid(getFtpHost())))
			{
				myOkButton.setEnabled(false);
			}
		else
			{
				myOkButton.setEnabled(true);
			}
		// The host field is marked as a mandatory entry only while remote use is on, in step with
		// its enabled state.
		myHostField.setMandatoryEntry(use);
   }

  
   // accepts only dotted-quad IPv4 addresses
   private boolean isHostAddressSyntaxValid(String address)
   {
     StringTokenizer dottedQuadGroups = new StringTokenizer(address, ".");
     int numberOfGroups = dottedQuadGroups.countTokens();
    
     // Exactly four groups are required: "10.0.0" has three and "a.b.c.d.e" has five, so both are
     // rejected before any parsing.
     if ( numberOfGroups != 4 ) return false;
    
     for(int i=0; i < 4; i++)
       {
	 String aQuadGroup = dottedQuadGroups.nextToken();
	 int aQuadInt = 0;
	 try{
	   // A non-numeric group such as "x" makes parseInt throw, and the catch below rejects the
	   // whole address.
	   aQuadInt = Integer.parseInt(aQuadGroup);
	 }
	 catch(Exception ex){
	   return false;
	 }
	 if ( aQuadInt < 0 || aQuadInt >255 )
	   return false;
       }
    
     return true;
   }
	 
   }
