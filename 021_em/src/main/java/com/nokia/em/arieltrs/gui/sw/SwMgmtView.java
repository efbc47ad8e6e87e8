package com.nokia.em.arieltrs.gui.sw;

import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.model.sw.SwPackage;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The TRS software management window: the active and inactive SW package versions, the SW package
 * (build descriptor) file to download with a browse button, the download information text, the
 * progress bar, and the download, activate, options and close buttons. Every action is a request
 * to the SwMgmtController.
 */
public class SwMgmtView extends DialogViewBase
{
   protected SwMgmtController myController;

   private ResourceBundle    myResourceBundle;
   private Localizer         myLocalizer;
   private PSettings         mySettings;

   private Component         myProgressView;
   private JPanel            myProgressPanel         = new JPanel(new BorderLayout());
   private PTextField        myActiveVersionField    = new PTextField();
   private PTextField        myInactiveVersionField  = new PTextField();
   private PTextField        mySwFileField           = new PTextField();
   private JTextArea         myDownloadInfoArea      = new JTextArea(4, 40);
   private JButton           myBrowseButton          = new JButton();
   private JButton           myDownloadButton        = new JButton();
   private JButton           myActivateButton        = new JButton();
   private JButton           myOptionsButton         = new JButton();
   private JButton           myCloseButton           = new JButton();

   public SwMgmtView(SwMgmtController the_Controller, JFrame the_Frame, PSettings the_Settings,
                     Component the_ProgressView)
   {
      super(the_Controller, the_Frame);

      setScaledByFontSize(true);

      myController = the_Controller;
      mySettings = the_Settings;
      myProgressView = the_ProgressView;

      myResourceBundle = I18n.getI18n().getBundle(this.getClass());
      myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);

      setResizable(true);
      setTitle(myResourceBundle.getString("SwGui.Title_Text"));

      buildGui();
      // The last used package file is offered again.
      setSwFile(mySettings.get("SwMgmtGui.SwPackagePath", ""));
      // Called explicitly because setting "" into the empty field changes nothing, so no document
      // event fires.
      updateGuiState();
   }

   private void buildGui()
   {
      myUpperPanel.setLayout(new GridBagLayout());

      myActiveVersionField.setEditable(false);
      myInactiveVersionField.setEditable(false);
      myDownloadInfoArea.setEditable(false);
      myDownloadInfoArea.setLineWrap(true);
      myDownloadInfoArea.setWrapStyleWord(true);

      int row = 0;
      PLabel versionsLabel = new PLabel(myResourceBundle.getString("SwGui.SwVersions_Text"));
      versionsLabel.setLabelType(ClientProperties.LABEL_TITLE);
      myUpperPanel.add(versionsLabel, constraints(0, row++, 2, new Insets(12, 12, 5, 12)));

      myUpperPanel.add(new PLabel(myResourceBundle.getString("SwGui.ActiveVersion_Text")),
            constraints(0, row, 1, new Insets(5, 24, 5, 0)));
      myUpperPanel.add(myActiveVersionField, fieldConstraints(1, row++));
      myUpperPanel.add(new PLabel(myResourceBundle.getString("SwGui.InactiveVersion_Text")),
            constraints(0, row, 1, new Insets(5, 24, 5, 0)));
      myUpperPanel.add(myInactiveVersionField, fieldConstraints(1, row++));

      PLabel fileLabel = new PLabel(myResourceBundle.getString("SwGui.SwPackageFile_Text"));
      fileLabel.setLabelType(ClientProperties.LABEL_TITLE);
      myUpperPanel.add(fileLabel, constraints(0, row++, 2, new Insets(12, 12, 5, 12)));

      JPanel filePanel = new JPanel(new BorderLayout(6, 0));
      filePanel.add(mySwFileField, BorderLayout.CENTER);
      myBrowseButton.setName("SwGui.BrowseAction");
      myBrowseButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            myController.browseFilesRequest();
         }
      });
      filePanel.add(myBrowseButton, BorderLayout.EAST);
      GridBagConstraints con = constraints(0, row++, 2, new Insets(5, 24, 5, 12));
      con.fill = GridBagConstraints.HORIZONTAL;
      con.weightx = 1.0;
      myUpperPanel.add(filePanel, con);
      // Every edit of the path re-evaluates the button states.
      mySwFileField.getDocument().addDocumentListener(new DocumentListener()
      {
         public void changedUpdate(DocumentEvent e)
         {
            updateGuiState();
         }
         public void removeUpdate(DocumentEvent e)
         {
            updateGuiState();
         }
         public void insertUpdate(DocumentEvent e)
         {
            updateGuiState();
         }
      });

      con = constraints(0, row++, 2, new Insets(12, 12, 5, 12));
      con.fill = GridBagConstraints.BOTH;
      con.weightx = 1.0;
      con.weighty = 1.0;
      myUpperPanel.add(new JScrollPane(myDownloadInfoArea), con);

      // The given progress view is wrapped in this panel; getProgressPanelView returns the panel,
      // not the view.
      myProgressPanel.add(myProgressView, BorderLayout.CENTER);
      con = constraints(0, row++, 2, new Insets(5, 12, 12, 12));
      con.fill = GridBagConstraints.HORIZONTAL;
      myUpperPanel.add(myProgressPanel, con);

      myDownloadButton.setName("SwGui.DownloadAction");
      myDownloadButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            myController.startDownloadRequest();
         }
      });
      myActivateButton.setName("SwGui.ActivateAction");
      myActivateButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            myController.doActivateRequest();
         }
      });
      myOptionsButton.setName("SwGui.OptionsAction");
      myOptionsButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            myController.openOptionsRequest();
         }
      });
      myCloseButton.setName("CloseAction");
      myCloseButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            myController.closeViewRequest();
         }
      });
      List<JButton> buttons = new ArrayList<JButton>();
      buttons.add(myDownloadButton);
      buttons.add(myActivateButton);
      buttons.add(myOptionsButton);
      buttons.add(myCloseButton);
      addButtons(buttons, 0, true);

      // Texts are localized before pack, so the packed size fits them.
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

   private GridBagConstraints fieldConstraints(int x, int y)
   {
      GridBagConstraints con = constraints(x, y, 1, new Insets(5, 6, 5, 12));
      con.fill = GridBagConstraints.HORIZONTAL;
      con.weightx = 1.0;
      return con;
   }

   /**
    * Shows the versions of the active and inactive SW packages of the model.
    */
   public void setFromModel(SwModelGroup aModel)
   {
      // A null model, or a missing package, leaves the field empty, which disables activation in
      // updateGuiState.
      SwPackage active = aModel != null ? aModel.getActiveSwPackage() : null;
      SwPackage inactive = aModel != null ? aModel.getInactiveSwPackage() : null;
      myActiveVersionField.setText(active != null ? active.getVersion() : "");
      myInactiveVersionField.setText(inactive != null ? inactive.getVersion() : "");
   }

   /**
    * Download needs a package file and no running operation; activation needs an inactive package.
    */
   public void updateGuiState()
   {
      boolean allowed = myController.isModifyingAllowed();
      // A path of only whitespace counts as no file.
      boolean fileGiven = getSwFile().trim().length() > 0;
      // Browsing, editing the path and the options are blocked while an operation runs. Close is
      // enabled only when the current operation can be cancelled.
      myBrowseButton.setEnabled(!myController.isOperationOngoing());
      mySwFileField.setEnabled(!myController.isOperationOngoing());
      myDownloadButton.setEnabled(allowed && fileGiven);
      // Activation depends on the shown inactive version. setFromModel does not call this method,
      // so callers must call it after setFromModel.
      myActivateButton.setEnabled(allowed && myInactiveVersionField.getText().length() > 0);
      myOptionsButton.setEnabled(!myController.isOperationOngoing());
      myCloseButton.setEnabled(myController.isCurrentOperationCancelable());
   }

   public Component getProgressPanelView()
   {
      return myProgressPanel;
   }

   public String getSwFile()
   {
      return mySwFileField.getText();
   }

   public void setSwFile(String aFile)
   {
      mySwFileField.setText(aFile != null ? aFile : "");
   }

   /**
    * @return the directory of the package file; the file itself when it is a directory
    */
   public String getSwFileDirectory()
   {
      // isDirectory checks the file system. For example, "pkg/a.xml" gives "pkg", a bare "a.xml"
      // gives "" (no parent), and an empty path gives "".
      File file = new File(getSwFile());
      if (file.isDirectory())
      {
         return file.getPath();
      }
      String parent = file.getParent();
      return parent != null ? parent : "";
   }

   /**
    * @return the name of the package file without its directory
    */
   public String getSwFileName()
   {
      // For example, "pkg/a.xml" gives "a.xml". A directory path gives its last name.
      return new File(getSwFile()).getName();
   }

   public void setDownloadMultilineInfo(String aInfo)
   {
      myDownloadInfoArea.setText(aInfo);
      // The caret moves to the start, so the area shows the first lines of the new text.
      myDownloadInfoArea.setCaretPosition(0);
   }

   protected void helpRequest()
   {
      myController.openHelpRequest();
   }
}
