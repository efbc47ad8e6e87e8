/*
 * Runs a modal Swing dialog in which the user picks a software package file, checks and unpacks
 * it, and starts, cancels or stops an update through a SoftwareController while showing the
 * SoftwareModel's progress. onFileOpen checks the chosen name step by step. An archive is unpacked
 * by loadSwFile and extractZip into a temporary folder on a worker thread, and a matching info
 * file is parsed with SwInfoParser. The nested StateListener turns model state changes into status
 * text and enabled controls. The UI thread and the extraction code share hasError, extractedPath,
 * running and targetFolder. cleanup must run before each use because it lays out the dialog,
 * registers the listeners and initializes the controller.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.core.CoreState;
import com.nokia.em.bts.common.factory.ServiceFactory;
import com.nokia.em.bts.common.util.WindowUtil;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerTarget;
import com.nokia.em.bts.common.software.ModelListener;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PathHandler;
import com.nokia.em.poseidon.util.file.Streams;
import com.nokia.em.poseidon.util.file.TempFolderFactory;
import com.nokia.em.sitemgr.services.state.SessionState;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.balloon.BalloonTip;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.labels.ValueLabel;
import com.jalsalor.widgets.progress.ProgressDialog;
import com.jalsalor.widgets.progress.ProgressDialogFactory;
import com.jalsalor.widgets.util.FocusOrderPolicy;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Acts as the ActionListener for its own OK, cancel and start buttons. It also passes itself as
 * the file-open handler to the OpenFileChooser built in the constructor, which reaches it through
 * onFileOpen and isOpenAllowed.
 */
public class SoftwareUpdateDialog extends DialogView implements ActionListener, com.nokia.em.bts.common.open.FileOpenHandler
{
   private final TextLabel headerLabel;
   private final ValueLabel releaseVersionLabel;
   private final TextLabel hintLabel;
   private final TextLabel fileLabel;
   final com.nokia.em.poseidon.gui.common.file.FileSelector fileSelector;
   private final TextLabel sourceLabel;
   final ValueLabel pathLabel;
   private final TextLabel modeLabel;
   final ValueLabel selectedVersionLabel;
   private final JCheckBox adaCheckBox;
   final JButton okButton;
   private final TextLabel noteLabel;
   private final ValueLabel statusLabel;

   private SoftwareStatusPanel updateController;
   private final JButton cancelButton;
   private final TextLabel iconLabel;
   private final JButton startButton;
   /**
    * Holds the name read from the last parsed info file in onFileOpen, or null before any file has
    * parsed.
    */
   String selectedName = null;
   /**
    * Looked up by getSelectedKey with the selected item's text; a name with no entry gives a null
    * key.
    */
   final Map< String, String > nameToKeyMap = new HashMap< String, String >();
   final Map< String, List< SoftwareEntry > > groupsByName = new HashMap< String, List< SoftwareEntry > >();
   /**
    * Replaced by the entry list of the last parsed info file in onFileOpen.
    */
   List<SoftwareEntry> entries;
   final SoftwareController controller;
   final SoftwareModel stateModel;
   /**
    * Stays null until onFileOpen parses an info file; getSelectedType returns an empty string
    * while it is null, and getSoftwareName needs it to be set.
    */
   private SoftwareInfo swInfo = null;   
   private static final long serialVersionUID = 2641605712039867215L;
   /**
    * Set only by setSWUpdateFile. askConfirmation falls back to the default texts while it is
    * null, and showLoadError reads its header, so that call needs it set.
    */
   SwUpdateFile swUpdateFile;
   private final com.nokia.em.bts.common.open.OpenFileChooser fileChooser;
   private BalloonTip balloon;
   private final Logger logger;
   final LocalizedBundle localizer2;
   private JOptionPane optionPane;
   private JDialog fileDialog;
   private JDialog notifyDialog;
   private JDialog stopDialog;
   /**
    * Created by showProgressWindow for each extraction and closed by onExtractionFinished.
    */
   ProgressDialog progressWindow =  null;
   private com.jalsalor.widgets.progress.models.ProgressModel progressModel = null;
   /**
    * Filled by extractZip with the name of the matching archive entry and turned into an absolute
    * path by loadSwFile. It is reset to null on every extraction error, and onFileOpen treats null
    * after a started extraction as a failure.
    */
   String extractedPath;
   private final FocusOrderPolicy focusPolicy = new FocusOrderPolicy();
   /**
    * Result flag for the current onFileOpen call; showInvalidFile and showDownloadFailure also set
    * it from extractZip's error paths.
    */
   private boolean hasError;
   /**
    * Guards the entry loop in extractZip and is set by loadSwFile before the extraction thread
    * starts; volatile because it is read on a thread other than the one that writes it.
    */
   volatile boolean running;
   /**
    * Temporary folder for the current archive. It is either removed by runCleanup on error or
    * handed to SWUpdateStopper on success.
    */
   File targetFolder;
   VersionInfo versionInfo;

   /**
    * Resource keys, component names, MigLayout constraints and log texts are all read from this
    * table by index, so inserting or reordering entries changes the text each use site gets. It is
    * built once when the class loads.
    */
   private static final String[] strings = decodeAll(new String[] {
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", ""
   }, new int[] { 46, 60, 116, 78, 88 });

   /**
    * Creates the components but does not lay them out, localize them or attach button listeners;
    * cleanup does that later. initFileChooser runs last because it needs localizer2, logger,
    * fileChooser and fileSelector to be assigned already.
    */
   SoftwareUpdateDialog(SoftwareController softwareController, SoftwareModel softwareModel)
   {
      super(softwareController, strings[8]);

      // The window system does not hide the dialog on its own, so hiding is left to the dialog's
      // code; closeDialog hides it only on its shutdown branches.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

      this.stateModel = softwareModel;
      this.controller = softwareController;
      this.localizer2 = I18nManager.getInstance().getBundle(this.getClass());
      this.logger = Logger.getLogger(this.getClass());

      // Created before the listener registration below because the model is given this panel both
      // as a ModelListener and as an Observer.
      updateController = new SoftwareStatusPanel(this);

      headerLabel = TextLabel.create(localizer2.getString(strings[12]));
      hintLabel = TextLabel.createMultiline(localizer2.getString(strings[7]));
      fileLabel = TextLabel.create(localizer2.getString(strings[6]));
      sourceLabel = TextLabel.create(localizer2.getString(strings[5]));
      modeLabel = TextLabel.create(localizer2.getString(strings[3]));
      noteLabel = TextLabel.createMultiline(localizer2.getString(strings[4]));
      iconLabel = TextLabel.create(localizer2.getString(strings[2]));
      releaseVersionLabel = new ValueLabel();

      fileSelector = new com.nokia.em.poseidon.gui.common.file.FileSelector(strings[11],strings[9],PathHandler.getDefault(),com.nokia.em.poseidon.gui.common.file.FileSelector.Mode.FILE_SELECTION);
      fileSelector.setName(strings[10]);

      fileChooser = new com.nokia.em.bts.common.open.OpenFileChooser(this);
      pathLabel = new ValueLabel();

      selectedVersionLabel = new ValueLabel();

      adaCheckBox = new JCheckBox();

      okButton = new JButton();

      statusLabel = new ValueLabel();

      cancelButton = new JButton();
      startButton = new JButton();         
      stateModel.addModelListener(new StateListener());
      // These casts require SoftwareStatusPanel to implement ModelListener and Observer; otherwise
      // the constructor fails with a ClassCastException.
      stateModel.addModelListener((ModelListener) updateController);
      stateModel.registerObserver((Observer) updateController);

      initFileChooser();
   }

   /**
    * Puts every control back to its start state, then lays out, sets the focus order, localizes,
    * packs, centers and makes the dialog modal. It runs on each cleanup, so it must stay
    * repeatable.
    */
   private void setupDialog()
   {
      // Main dialog settings
      setTitle(localizer2.getString(strings[47]));
      // Enter in the dialog triggers okButton, which reaches onBrowseAction through
      // actionPerformed once registerListeners has run.
      getRootPane().setDefaultButton(okButton);
      getFooterPanel().setVisibleUpperEdge(true);

      // Initialize labels
      releaseVersionLabel.setText(localizer2.getString(strings[48]));
      // The read-only value label gets a caret that never paints, so no cursor blinks in it.
      releaseVersionLabel.getTextComponent().setCaret(new HiddenCaret());

      fileLabel.setLabelFor(fileSelector);
      fileLabel.setDisplayedMnemonic(localizer2.getMnemonic(strings[52]));

      // Initialize input fields
      ((com.nokia.em.poseidon.gui.common.file.FileComboModel) fileSelector.getModel()).removeAllElements();
      fileSelector.setMandatoryEntry(true);     
      pathLabel.setText("");

      selectedVersionLabel.getTextComponent().setCaret(new HiddenCaret());
      selectedVersionLabel.setText("");

      adaCheckBox.setName(strings[45]);
      adaCheckBox.setText(localizer2.getString(strings[51]));
      adaCheckBox.setSelected(true);
      adaCheckBox.setEnabled(true);

      okButton.setName(strings[46]);
      // Stays disabled until onExtractionFinished enables it, which happens only when the selector
      // holds more than one item.
      okButton.setEnabled(false);

      statusLabel.setText("");
      statusLabel.setEnabled(false);

      updateController.reset();

      cancelButton.setName(strings[50]);
      cancelButton.setEnabled(false);

      iconLabel.setIcon(IconFactory.getInfoIcon());
      iconLabel.setVerticalTextPosition(1);

      // Initialize buttons
      startButton.setName(strings[53]);    
      // In test mode the start button is disabled, with a tooltip, only when the controller
      // refuses to start; in every other case it is enabled.
      if (CoreState.getSnapshot().isTestMode() && !controller.isStartAllowed())
      {
         startButton.setEnabled(false);
         startButton.setToolTipText(localizer2.getString(strings[49]));
      }
      else
      {
         startButton.setEnabled(true);
      }
      // Localized on its own because it enters the footer only through setButtons in
      // layoutComponents, after this call.
      this.localizeContainer(startButton);

      layoutComponents();
      setupFocusOrder();      

      // Runs after layoutComponents so the localizer reaches every component now in the dialog.
      localizeContainer(this);
      setResizable(true);
      // Packing comes before centering because WindowUtil computes the location from the final
      // size.
      packDialog();          
      setLocation(WindowUtil.getCenteredLocation(this));
      setModal(true);
   }

   /**
    * Packs the dialog and sets minimum size to preferred size.
    */
   public void packDialog( )
   {
      pack( );
      setMinimumSize( getPreferredSize( ) );
      setSize( getMinimumSize( ) );
   }

   /**
    * Clears the content panel before adding, so the repeated calls from each cleanup do not stack
    * duplicate components. Each component's MigLayout constraint comes from the string table.
    */
   private void layoutComponents( )
   {
      final WidgetPanel parent = getContentPanel( );
      parent.setLayout( new MigLayout( ) );

      JPanel panelContent = new JPanel( new MigLayout( strings[118] ) );

      parent.removeAll( );
      parent.add( panelContent );

      panelContent.add( headerLabel, strings[120] );
      panelContent.add( releaseVersionLabel, strings[117] );

      panelContent.add( hintLabel, strings[122] );
      panelContent.add( fileLabel, strings[109] );
      panelContent.add( fileSelector, strings[116]);

      panelContent.add( sourceLabel, strings[111]);
      panelContent.add( pathLabel, strings[119]);

      panelContent.add( modeLabel, strings[123]);
      panelContent.add( selectedVersionLabel, strings[113]);           
      panelContent.add( adaCheckBox, strings[114] );
      panelContent.add( okButton, strings[108]);
      panelContent.add( noteLabel, strings[121]);

      panelContent.add( statusLabel, strings[124]);
      panelContent.add( updateController, strings[112]);
      panelContent.add( cancelButton, strings[110]);
      panelContent.add( iconLabel, strings[115] );

      // The start button goes into the inherited footer, not into the content panel.
      setButtons( new JButton[] { startButton } );
   }  

   /**
    * Tells the StateService that the current session is now inactive by sending a fresh
    * SessionState with active set to false. closeDialog calls it when the second option of the
    * pending-update prompt is chosen.
    */
   private void notifySessionChanged( )
   {
      final StateService stateService = (StateService)PoseidonRuntime.getInstance().getService(StateService.class);

      final SessionState currentSessionState = new SessionState( );
      currentSessionState.setActive( false );

      stateService.notifyStateChanged(new StateChangeEvent(this, currentSessionState, ServiceFactory.getSessionManager().getCurrentSession()));
   }
   
   /**
    * Limits the chooser to one localized file filter (description and extension) and turns off the
    * accept-all filter. It opens in the folder from getOrCreateFolder. A failure while building
    * filters is logged, and the chooser is still attached to the selector.
    */
   private void initFileChooser()
   { 
      final String location = strings[25]; 
      // One row, holding a description and an extension; both come from the bundle and may be
      // null, which the loop below replaces with fallback keys.
      final String[][] FILE_TYPES = new String[][] { {localizer2.getString(strings[23]), localizer2.getString(strings[27])} }; 

      fileChooser.setDialogTitle(translate(strings[24]));
      fileChooser.setCurrentDirectory(new File (getOrCreateFolder(location)));
      fileChooser.setAcceptAllFileFilterUsed(false);                 
      try 
      { 
         int length = FILE_TYPES.length;
         com.nokia.em.bts.common.dialog.ExtensionFileFilter[] filter = new com.nokia.em.bts.common.dialog.ExtensionFileFilter[length]; 
         for (int i = 0; i < length; i++) 
         {
            FILE_TYPES[i][0] = FILE_TYPES[i][0] != null ? FILE_TYPES[i][0] : localizer2.getString(strings[21]);
            FILE_TYPES[i][1] = FILE_TYPES[i][1] != null ? FILE_TYPES[i][1] : localizer2.getString(strings[26]);
            filter[i] = new com.nokia.em.bts.common.dialog.ExtensionFileFilter(FILE_TYPES[i][0], FILE_TYPES[i][1]);
            fileChooser.addChoosableFileFilter(filter[i]);
         }
      } 
      catch ( Exception e) 
      {
         logger.error(strings[22], e);
      }

      // Attached outside the try, so the selector gets the chooser even when filter setup threw.
      this.fileSelector.setFileChooser(fileChooser);     
   }

   /**
    * If the working directory exists, returns location resolved against it plus the suffix
    * property. If it does not exist, it resolves the folder the same way, tries to create it, and
    * returns that folder's absolute path with the suffix added.
    */
   private String getOrCreateFolder(String location)
   {
      final String FULL_URL = "";
      final String pathSuffix = System.getProperty(strings[0]);
      final PathHandler pathExtensionHandler = ServiceFactory.getPathHandler();
      String folderPath = null;
      String siteManagerFolder;
      String rootFolderPath = PoseidonRuntime.getInstance().getWorkingDirectory();
      File rootFolder = new File(rootFolderPath);
      File swUpdateFolder;

      if (!rootFolder.isDirectory())
      {
         siteManagerFolder = pathExtensionHandler.resolve(location,rootFolderPath+pathSuffix);       
         swUpdateFolder = new File(siteManagerFolder);             
         try
         {
            // File.mkdir reports failure by returning false rather than throwing, so the catch
            // only sees runtime errors such as a SecurityException.
            swUpdateFolder.mkdir(); 
         }
         catch (Exception  e)
         {
            logger.error(strings[1], e);
         }  
         rootFolderPath = swUpdateFolder.getAbsolutePath()+pathSuffix;
         folderPath = rootFolderPath;

      }
      else
      {
         folderPath = pathExtensionHandler.resolve(location,rootFolderPath+pathSuffix);       
      } 
      return folderPath;
   }

   /**
    * The three button listeners are removed before registerListeners adds them again, so repeated
    * cleanups leave one registration per button. controller.initialize runs last, after the UI is
    * reset.
    */
   protected void cleanup()
   {
      setupDialog();

      // Remove listeners
      okButton.removeActionListener(this);
      cancelButton.removeActionListener(this);
      startButton.removeActionListener(this);
      registerListeners();

      this.controller.initialize();
   }

   protected final String getSoftwareName( )
   {
      return swInfo.getName();
   }

   /**
    * Takes one of four paths. If the controller allows a cancel, it only asks it to stop and
    * leaves the dialog open. If an update is pending, it asks the user and may end the session. If
    * a stop needs confirmation, it asks the user and may shut down. Otherwise it shuts down and
    * hides at once.
    */
   @Override
   protected final void closeDialog()
   {
      if (this.controller.canCancel(true))
      {
         notifyModel(true);
      }
      else
      {
         if (controller.isUpdatePending())
         {
            String msgTitle = localizer2.getString(strings[66]);
            String msgPart1 = com.nokia.em.bts.common.component.TextFormatter.format(translate(strings[64]), localizer2.getString(strings[62]));
            String msgPart2 = com.nokia.em.bts.common.component.TextFormatter.format(translate(strings[70]),
                  com.nokia.em.bts.common.component.TextFormatter.format(translate(strings[63])),translate(strings[61]),translate(strings[60]));
            String[] notOptions = new String[] {strings[68], strings[67]};
            // The answer is read from the JOptionPane at index 0 of the content pane once
            // setVisible returns.
            notifyDialog = com.nokia.em.bts.common.dialog.DialogFactory.createOptionDialog(msgTitle, msgPart1, msgPart2, notOptions, 0, null);
            notifyDialog.setVisible(true);
            // Checked again because closeNotifyDialog, called from the state listener, can dispose
            // the dialog and null this field while it is shown.
            if (notifyDialog != null)
            {
               Container contentPane = notifyDialog.getContentPane();
               JOptionPane pane = (JOptionPane) contentPane.getComponent(0);
               Object value = pane.getValue();
               if (value != null && value instanceof JButton)
               {
                  // Options are matched by button name against the option key, not by position;
                  // only the second option ends the session.
                  if (notOptions[1].equals(((JButton) value).getName()))
                  {
                     this.notifySessionChanged();
                  }
               }
            }
         }
         else if (controller.isStopConfirmationNeeded())
         {
            String headerText = translate(strings[59]);
            String msgPart1 = translate(strings[65]);                         
            String[] stopOptions = new String[] {strings[69], strings[71]};                                       
            stopDialog = com.nokia.em.bts.common.dialog.DialogFactory.createOptionDialog("", headerText, msgPart1, stopOptions, -1, null);
            stopDialog.setVisible(true);                                          

            if (stopDialog != null)
            {
               Container contentPane = stopDialog.getContentPane();
               JOptionPane pane = (JOptionPane) contentPane.getComponent(0);
               Object value = pane.getValue();
               if (value != null && value instanceof JButton)
               {
                  // Only the first option shuts down and hides the dialog; any other answer, or
                  // closing the prompt, leaves the update running and the dialog open.
                  if (stopOptions[0].equals(((JButton) value).getName()))
                  {
                     controller.shutdown();
                     setVisible(false);
                  }
               }
            }
         }
         else
         {
            controller.shutdown();
            setVisible(false);
         }
      }      
   }

   /**
    * Re-enables the start button first. An empty file name shows a message and stops there; any
    * other name is handed to a FileLoadedTask that runs later on the event thread.
    */
   protected final void onFileLoaded(String swFile)
   {
      startButton.setEnabled(true);
      
      if (swFile.equalsIgnoreCase(""))
      {
         String message = localizer2.getString(strings[143]);
         String header = localizer2.getString(strings[141]);
         String caption = localizer2.getString(strings[142]);        
         com.nokia.em.bts.common.dialog.DialogFactory.showMessage(this, message, header, caption, null);
         return;
      }
      
      SwingUtilities.invokeLater(new SoftwareUpdateDialog$FileLoadedTask(this, swFile));
   }

   protected void enableCancel()
   {
      cancelButton.setEnabled(true);
   }

   @Override
   protected void localizeContainer(Container container)
   {
      // Builds a new localizer from the factory on each call and points it at this class's bundle,
      // so texts come from the same bundle as localizer2.
      final Localizer localizer = LocalizerFactory.getLocalizer(strings[32]);
      localizer.setResourceBundle(localizer2);
      localizer.localize(new SwingContainerTarget(container));
   }

   /**
    * Derives the folder name from the file name up to the first occurrence of the table separator.
    * Given "pkg" followed by the separator and then "zip", the name is "pkg"; the separator must
    * be present, or substring throws. An unwritable folder shows a balloon and returns before
    * running is set, which onFileOpen reads as an error.
    */
   protected void loadSwFile(File swFile)
   {
      String name = swFile.getName();
      String softwareName = name.substring(0, name.indexOf(strings[35]));
      try
      {
         targetFolder = TempFolderFactory.createFolder(softwareName);
         if (!targetFolder.canWrite())
         {
            hasError = true;
            showBalloonMessage(localizer2.getString(strings[36]), localizer2.getString(strings[34]));
            return;
         }
      }
      catch (IOException e)
      {
         // Passes the IOException on unchanged without declaring it.
         throw rethrow(e);
      }

      Thread work = new SoftwareUpdateDialog$ExtractionThread(this, swFile);
      // Set after the thread is built but before start, so the extraction loop does not see false
      // and quit at once.
      running = true;
      work.start();
      showProgressWindow();

      // Skipped when extraction failed or found no matching entry, since the error handlers reset
      // extractedPath to null.
      if (extractedPath != null)
      {
         try
         {
            // Turns the entry name into an absolute path. A canonical folder "/tmp/pkg" and entry
            // "sw/info" give "/tmp/pkg/sw/info" on a system using "/".
            extractedPath = (targetFolder.getCanonicalPath() + File.separator + extractedPath);
         }
         catch (IOException ioe)
         {
            this.showInvalidFile();
            logger.error(strings[37], ioe);  
         }
      }
   }

   @Override
   public final void setVisible(boolean show)
   {
      // Focus goes to the file selector on every call, before the parent shows or hides the
      // window.
      fileSelector.grabFocus();

      super.setVisible(show);
   }

   public void setCurrentReleaseVersion(String version)
   {
      // A null version shows as empty, and other versions lose their surrounding spaces.
      String label = (version == null) ? "" : version.trim();
      this.releaseVersionLabel.setText(label);
      this.releaseVersionLabel.repaint();
   }

   public void refreshReleaseVersion()
   {
      this.setCurrentReleaseVersion(selectedVersionLabel.getValue());
   }

   /**
    * Needs an item selected in the file selector; the lookup uses that item's toString text.
    */
   public String getSelectedKey()
   {
      Object selectedObject = fileSelector.getSelectedItem();
      String name = selectedObject.toString();
      return this.nameToKeyMap.get(name);
   }

   public String getSelectedType()
   {
      if (this.swInfo != null)
      {
         return this.swInfo.getType();
      }

      return "";
   }

   public void showLoadError()
   {         
      // Any open pending-update prompt is closed first so the message is not shown beneath it.
      closeNotifyDialog();
      com.nokia.em.bts.common.dialog.DialogFactory.showMessage(this, this.swUpdateFile.getHeader(), localizer2.getString(strings[102]),
            localizer2.getString(strings[101]), null);        
   }   

   /**
    * Shows a two-button confirmation with the current update file's message and header, or the
    * defaults when none is set. It returns true only when the pressed button carries the
    * strings[57] name; closing the dialog leaves a value that is not a button and gives false.
    */
   public boolean askConfirmation()
   {
      String verifiedMessage = SwUpdateFile.getDefaultMessage();
      String verifiedHeader = SwUpdateFile.getDefaultHeader();
      if (this.swUpdateFile != null)
      {
         verifiedMessage = this.swUpdateFile.getMessage();
         verifiedHeader = this.swUpdateFile.getHeader();
      }
      int confirmDialogType = 1;
      String title = localizer2.getString(strings[58]);
      optionPane = com.nokia.em.bts.common.dialog.DialogFactory.createOptionPane(title, verifiedMessage, new String[] { strings[57], strings[56] }, confirmDialogType, null);
      fileDialog = optionPane.createDialog(this, verifiedHeader);
      fileDialog.setVisible(true);        
      Object value = optionPane.getValue();
      // Cleared once the answer is read; the pane is not kept after the dialog closes.
      optionPane = null;
      if (value instanceof JButton)
      {
         JButton yesButton = (JButton)value;
         return yesButton == null ? false : yesButton.getName().equals(strings[57]);
      }
      return false;
   }

   /**
    * Phases 1 and 2 share one message, phase 3 has its own, and any other value, such as 0 or 4,
    * gets the default. Display goes through invokeLater, so callers need not be on the event
    * thread.
    */
   public void showProgressMessage(int phase)
   {
      String message = localizer2.getString(strings[97]);
      if (phase == 1 || phase == 2)
      {
         message = localizer2.getString(strings[98]);
      }
      else if (phase == 3)
      {
         message = localizer2.getString(strings[96]);
      }      
      SwingUtilities.invokeLater(new SoftwareUpdateDialog$ProgressMessageTask(this,message));     
   }

   public void hideConfirmDialog()
   {
      if (this.fileDialog != null)
      {
         this.fileDialog.setVisible(false);
      }
   }

   public void closeNotifyDialog()
   {
      if (this.notifyDialog != null)
      {
         this.notifyDialog.dispose();
         this.notifyDialog = null;
      }
   }

   public void closeStopDialog()
   {
      if (stopDialog != null)
      {
         this.stopDialog.dispose();
         this.stopDialog = null;
      }
   }   

   /**
    * Closes any pending-update prompt, reports the event, then shows an error dialog for five
    * seconds through showTimedDialog.
    */
   public void showStopPrompt()
   {
      boolean bTargetIsPeer = false;      
      this.closeNotifyDialog();
      ServiceFactory.report(strings[139], null, bTargetIsPeer);
      String[] swOptions = new String[] { localizer2.getString(strings[138]), localizer2.getString(strings[137]) };
      // The two localized strings are given as the message, which JOptionPane shows as stacked
      // lines; setOptions then replaces the buttons with the single OK button below.
      JOptionPane pane = new JOptionPane(swOptions, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null);
      // A one-element array lets the close listener, built before the dialog exists, reach the
      // dialog once createDialog fills slot 0.
      final JDialog[] okBox = new JDialog[1];
      // This local button hides the okButton field inside this method.
      JButton okButton = new JButton();
      okButton.setName(strings[136]);
      this.localizeContainer(okButton);
      okButton.addActionListener( new SoftwareUpdateDialog$PromptCloseListener(this,okBox));
      pane.setOptions(new Object[] { okButton });
      okBox[0] = pane.createDialog(this, localizer2.getString(strings[140]));      
      this.showTimedDialog(okBox[0]);                          
   }

   public void refreshAsync()
   {
      SwingUtilities.invokeLater(new SoftwareUpdateDialog$RefreshTask(this));
   }

   /**
    * Logs the details. A non-empty details string is formatted into the message, while null or
    * empty uses the plain message. Choosing the first option runs onCancel, which disables start
    * and aborts the controller.
    */
   void showErrorMessage(String details)
   {
      logger.debug(strings[18] + details);
      String message = localizer2.getString(strings[14]);
      if (details != null && !details.isEmpty())
      {
         message = com.nokia.em.bts.common.component.TextFormatter.format(localizer2.getString(strings[19]), details);
      }
      String code1 = strings[16];
      String code2 = strings[17];
      String errorOptions[] = new String[] { code1, code2 };

      String errorTitle = localizer2.getString(strings[13]);
      String errorHeader = localizer2.getString(strings[15]);
      String result = com.nokia.em.bts.common.dialog.DialogFactory.showOptions(this, errorTitle, errorHeader, message, errorOptions, 0, (ActionListener) null);
      if (result.equals(code1))
      {
         onCancel();
      }
   }

   void showNoSpaceWarning()
   {
      startButton.setEnabled(false);

      String message = localizer2.getString(strings[55]);
      com.nokia.em.bts.common.dialog.DialogFactory.showError(this, message);
   }

   void showWarning()
   {
      startButton.setEnabled(false);

      String warning = localizer2.getString(strings[29]);
      com.nokia.em.bts.common.dialog.DialogFactory.showWarning(this, warning);
   }

   /**
    * Any earlier balloon is dismissed so only one is shown; this one points at the OK button.
    */
   void showReadyBalloon()
   {
      startButton.setEnabled(false);
      this.dismissBalloon();
      balloon = new BalloonTip(okButton, this, localizer2.getString(strings[38]), localizer2.getString(strings[39]), 0, 0);
      balloon.showTip();     
   }

   private void registerListeners()
   {
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);
      startButton.addActionListener(this);

      // The selection listener is added on every call, and cleanup removes only the button
      // listeners.
      fileSelector.addItemListener(new SoftwareUpdateDialog$SelectionListener(this));
   }

   /**
    * Type strings[104] leaves the checkbox unchecked and locked. Type strings[103] leaves it
    * checked and locked. Any other type, including the empty string when nothing is parsed, leaves
    * it checked and editable. The first two also mark the status panel as an ADA or EXD update
    * before it refreshes.
    */
   final void updateAdaOptions()
   {
      String updateType = getSelectedType();

      if (strings[104].equals(updateType))
      {
         adaCheckBox.setText(localizer2.getString(strings[105]));
         adaCheckBox.setSelected(false);
         adaCheckBox.setEnabled(false);
         updateController.setADAorEXDUpdate(true);
         updateController.refresh();
         adaCheckBox.repaint();
      }
      else if (strings[103].equals(updateType))
      {
         adaCheckBox.setText(localizer2.getString(strings[107]));
         adaCheckBox.setSelected(true);
         adaCheckBox.setEnabled(false);
         updateController.setADAorEXDUpdate(true);
         updateController.refresh();
         adaCheckBox.repaint();
      }
      else
      {     
         adaCheckBox.setText(localizer2.getString(strings[106]));
         adaCheckBox.setSelected(true);
         adaCheckBox.setEnabled(true);
         updateController.setADAorEXDUpdate(false);
         updateController.refresh();
         adaCheckBox.repaint();      
      }
   }

   private void setupFocusOrder()
   {
      // Tab order runs selector, checkbox, OK, cancel, start, and then the inherited close and
      // help buttons.
      focusPolicy.add(fileSelector);
      focusPolicy.add(adaCheckBox);
      focusPolicy.add(okButton);
      focusPolicy.add(cancelButton);
      focusPolicy.add(startButton);

      focusPolicy.add(closeButton);
      focusPolicy.add(helpButton);
      this.setFocusTraversalPolicy(focusPolicy);
   }

   /**
    * JOptionPane.createDialog returns a modal dialog, so setVisible blocks; the timer must be
    * started before it to act while the dialog is open.
    */
   private void showTimedDialog(final JDialog okBox)
   {
      // One-shot timer acting on the dialog after five seconds.
      Timer timer = new Timer(5000, new SoftwareUpdateDialog$DialogTimerListener(this, okBox));
      timer.setRepeats(false);
      timer.start();

      okBox.setVisible(true);
   }

   private void onBrowseAction()
   {
      // In test mode it only warns. Otherwise it starts the update with the selected item's text
      // and the checkbox state, but only if the checkbox is clear or the controller reports ADA
      // available. If neither holds, it disables the controls and the start button.
      if (CoreState.isTestModeActive())
      {
         String warning = localizer2.getString(strings[20]);
         com.nokia.em.bts.common.dialog.DialogFactory.showWarning(this, warning);
      }
      else if (!adaCheckBox.isSelected() || controller.isAdaAvailable())
      {
         controller.startUpdate(this.fileSelector.getSelectedItem().toString(), adaCheckBox.isSelected());         
      }
      else
      {
         setControlsEnabled(false);
         startButton.setEnabled(false);
      }
   }

   /**
    * The flag is inverted: true disables the close button, selector, OK and start, and false
    * enables them. The checkbox follows only when the selected type equals strings[28].
    */
   private void setControlsEnabled(boolean enabled)
   {
      boolean isEnabled = !enabled;
      closeButton.setEnabled(isEnabled);

      fileSelector.setEnabled(isEnabled);
      okButton.setEnabled(isEnabled);
      startButton.setEnabled(isEnabled);

      if (strings[28].equals(this.getSelectedType()))
         adaCheckBox.setEnabled(isEnabled);

      repaint();
   }   

   private void notifyModel(boolean cancelled)
   {
      // Logs the flag and asks the controller to stop; true is passed when the user cancels.
      logger.debug(strings[33] + cancelled);
      controller.stop(cancelled);
   }

   /**
    * Start is disabled before the abort so it cannot be pressed twice while the controller aborts.
    */
   private void onCancel()
   {      
      startButton.setEnabled(false);
      controller.abort();
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      // OK starts the update, cancel stops it through notifyModel(true), and start runs onCancel
      // to abort.
      Object source = event.getSource();

      if (source.equals(okButton))
      {         
         onBrowseAction();         
      }
      else if (source.equals(cancelButton))
      {        
         notifyModel(true);
      }
      else if (source.equals(startButton))
      {         
         onCancel();
      }
   }

   /**
    * Runs the checks in order, each skipped once hasError is set, so the first failing check's
    * message is the one shown. The checks are printable characters, no ampersand in the last path
    * part, archive extraction, a permitted suffix, and a parsable info file. It returns true only
    * when none fails.
    */
   @Override
   public boolean onFileOpen(String filename)
   {
      dismissBalloon();
      hasError = false;
      String message = null;
      String messageHeader = null;
      String verifiedFileName = filename;
      int firstNonPrintable;
      StringBuilder invalidCharsBuffer = new StringBuilder("");
      String invalidCharsFormat = strings[84];
      int fileNameLength = verifiedFileName.length();
      // Collects each distinct character outside 32 to 126 once, joined by strings[83]. For a name
      // with two tabs and one newline, only the tab and the newline are listed.
      for (firstNonPrintable = 0; firstNonPrintable < fileNameLength; firstNonPrintable++)
      {
         char next = verifiedFileName.charAt(firstNonPrintable);
         if (next < 32 || next > 126)
         {
            if (invalidCharsBuffer.indexOf(String.valueOf(next)) == -1)
            {
               if (invalidCharsBuffer.length() > 0)
               {
                  invalidCharsBuffer.append(strings[83]);
               }
               invalidCharsBuffer.append(next);
            }
            hasError = true;
         }
      }

      if (hasError)
      {
         String suffix = (invalidCharsBuffer.length() > 1) ? "" : "";
         message = MessageFormat.format(localizer2.getString(invalidCharsFormat), invalidCharsBuffer.toString(), suffix);
         messageHeader = localizer2.getString(strings[76]);
      }

      // reject an ampersand after the last occurrence of the property value
      int nameStart = filename.lastIndexOf(System.getProperty(strings[72])) + 1;
      if (!hasError && nameStart < fileNameLength && filename.substring(nameStart).indexOf('&') > -1)
      {
         hasError = true;
         message = localizer2.getString(strings[89]);
         messageHeader = localizer2.getString(strings[88]);
      }
      if (!hasError && verifiedFileName.toUpperCase().endsWith(strings[90]))
      {
         // Cleared so a path left by an earlier archive is not mistaken for this extraction's
         // result.
         this.extractedPath = null;
         File archiveFile = new File(verifiedFileName);
         if (archiveFile.exists())
         {
            loadSwFile(archiveFile);
         }
         else
         {
            hasError = true;
            message = localizer2.getString(strings[85]);
            messageHeader = localizer2.getString(strings[77]);                  
         }
         if (!hasError)
         {
            // If running is still false, loadSwFile returned before extraction, having already
            // shown its own balloon, so no new message is set.
            if (running)
            {
               if (extractedPath == null)
               {
                  hasError = true;
                  message = localizer2.getString(strings[80]);
                  messageHeader = localizer2.getString(strings[73]);
               }
               else
               {
                  // From here on, the extracted info file, not the archive, is checked and parsed.
                  verifiedFileName = extractedPath;
               }
            }
            else
            {
               hasError = true;
            }
         }

         if (hasError)
         {
            // On error the temporary folder is removed on a background thread; on success it is
            // handed to SWUpdateStopper below.
            runCleanup(this.targetFolder);           
         }
         else
         {
            SWUpdateStopper stopper = (SWUpdateStopper) PoseidonRuntime.getInstance().getService(SWUpdateStopper.class);
            stopper.addTempFolder(this.targetFolder);
         }            
      }

      // do not process files with bad types
      if (!hasError
            && (!verifiedFileName.toUpperCase().endsWith(strings[78])
                  && !verifiedFileName.toUpperCase().endsWith(strings[94])))
      {
         hasError = true;
         message = localizer2.getString(strings[75]);
         messageHeader = localizer2.getString(strings[93]);
      }

      // do not process corrupted files
      if (!hasError && (verifiedFileName.toUpperCase().endsWith(strings[81])))
      {
         try
         {
            // Reset before parsing so a parse failure does not keep the previous file's entries.
            entries = new ArrayList< SoftwareEntry >();
            SwInfoParser parser = SwInfoParser.getInstance();
            swInfo = parser.parse(verifiedFileName);

            entries = swInfo.getEntries();
            selectedName = swInfo.getName();
            if (swInfo.getName() == null || swInfo.getEntries().isEmpty())
            {
               // Thrown so that a missing name or empty entry list takes the same catch path and
               // message as a parse failure.
               throw new Exception(strings[91]);
            }
            // Rejects the file when its name and the current release version both start with the
            // given table prefixes.
            if (selectedName.startsWith(strings[87]) && releaseVersionLabel.getValue().startsWith(strings[92]))
            {
               hasError = true;
               message = localizer2.getString(strings[82]);
               messageHeader = localizer2.getString(strings[95]);
            }
         }
         catch (Exception e) 
         {
            logger.error(strings[74], e);
            hasError = true;
            message = localizer2.getString(strings[79]);
            messageHeader = localizer2.getString(strings[86]);
         }
      }

      // A balloon appears only when both texts were set; paths whose balloon was already shown
      // elsewhere leave them null.
      if (hasError && message != null && messageHeader != null) 
         showBalloonMessage(message, messageHeader);
      return !hasError;
   }   

   /**
    * Unpacks every entry into targetDir while running stays true and remembers the name of the
    * last entry that contains strings[127]. Errors become an invalid-file or download-failure
    * balloon, and once the try statement completes an ExtractionDoneTask is posted to the event
    * thread.
    */
   private void extractZip(File swFile, File targetDir)
   {
      logger.debug(strings[130] + swFile.getAbsolutePath() + strings[128] + targetDir.getAbsolutePath());

      FileInputStream fis = null;
      ZipInputStream zipIs = null;
      FileOutputStream fos = null;

      try
      {
         byte[] buffer = new byte[1024];

         fis = new FileInputStream(swFile);
         zipIs = new ZipInputStream(fis);

         while (running)
         {         
            ZipEntry zipEntry = zipIs.getNextEntry();
            if (zipEntry == null)
               break;
            if ((zipEntry.getName().indexOf(strings[127])) > -1)
            {
               extractedPath = zipEntry.getName();
            }
            File newFile = new File(targetDir, zipEntry.getName());
            // keep every entry inside the target folder
            String targetPath = targetDir.getCanonicalPath();
            String entryPath = newFile.getCanonicalPath();
            // Compares canonical paths. With target "/tmp/pkg", the entry "../x" resolves to
            // "/tmp/x" and is rejected. Adding the separator also rejects a sibling such as
            // "/tmp/pkg2", which shares the bare prefix.
            if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator))
            {
               throw new ZipException("Archive entry outside of the target folder: " + zipEntry.getName());
            }
            // Marks each extracted path for removal when the JVM exits, even if no cleanup thread
            // runs.
            newFile.deleteOnExit();
            File parent = newFile.getParentFile();
            // Parents are created here because a file entry can come before, or without, its
            // directory entry; a failure is only logged.
            if (parent != null && !parent.exists() && !parent.mkdirs())
            {
               logger.error(strings[135] + parent.getPath());
            }

            if (zipEntry.isDirectory())
            {
               if (!newFile.mkdirs())
               {
                  logger.error(strings[131] + newFile.getPath());
               }
            }
            else
            {
               fos = new FileOutputStream(newFile);
               int len;
               // ZipInputStream.read returns -1 at the end of the current entry, which ends this
               // loop without leaving the entry.
               while ((len = zipIs.read(buffer, 0, buffer.length)) > 0)
               {
                  fos.write(buffer, 0, len);
               }
               // Closed per entry; the finally block closes the last stream again if an exception
               // skipped this line.
               Streams.closeQuietly(fos);
            }

            zipIs.closeEntry();
         }
      }
      catch (EOFException eofe)
      {
         this.showInvalidFile();
         logger.error(strings[129], eofe);
      }
      catch (ZipException ze)
      {
         this.showInvalidFile();
         logger.error(strings[134], ze);
      }
      catch (FileNotFoundException fnfe)
      {
         this.showInvalidFile();
         logger.error(strings[125], fnfe);
      }
      catch (IOException ioe)
      {
         String errorMsg = ioe.getMessage();
         // Only an I/O message that contains both table texts counts as an invalid file; any other
         // I/O error is shown as a download failure.
         if (errorMsg != null && errorMsg.contains(strings[133])
               && errorMsg.contains(strings[132]))
         {
            this.showInvalidFile();
         }
         else
         {
            this.showDownloadFailure();
         }
         logger.error(strings[126], ioe);
      }
      finally
      {
         Streams.closeQuietly(fos);
         Streams.closeQuietly(zipIs);
         Streams.closeQuietly(fis);
      }
      SwingUtilities.invokeLater(new SoftwareUpdateDialog$ExtractionDoneTask(this));
   }

   /**
    * Sets hasError and clears extractedPath so the waiting onFileOpen treats the extraction as
    * failed.
    */
   private void showDownloadFailure()
   {
      hasError = true;
      this.extractedPath = null;
      String warning = localizer2.getString(strings[100]);
      String caption = localizer2.getString(strings[99]);
      this.showBalloonMessage(warning, caption);
   }

   private void showInvalidFile()
   {
      hasError = true;
      this.extractedPath = null;
      String warning = localizer2.getString(strings[31]);
      String caption = localizer2.getString(strings[30]);
      this.showBalloonMessage(warning, caption);
   }

   /**
    * Enables OK only when the selector holds more than one item; errors while closing are logged,
    * not thrown.
    */
   public void onExtractionFinished()
   {
      try 
      {
         if (progressWindow != null)
         {
            progressWindow.close();         
         }
         okButton.setEnabled(fileSelector.getItemCount() > 1);
      }
      catch (Exception e)
      {
         logger.error(strings[54], e);
      }
   }

   /**
    * Shows an indeterminate progress window owned by the main frame, always on top, that the user
    * can neither close nor cancel. OK stays disabled until onExtractionFinished.
    */
   private void showProgressWindow()
   {
      progressWindow = null;
      com.jalsalor.widgets.progress.models.ProgressSettings windowParams = new com.jalsalor.widgets.progress.models.ProgressSettings();
      windowParams.setTitle(localizer2.getString(strings[44]));
      windowParams.setHeader(localizer2.getString(strings[42]));
      windowParams.setCloseable(false);
      windowParams.setAlwaysOnTop(true);         

      progressModel = new com.jalsalor.widgets.progress.models.ProgressModel();
      progressModel.setTask(strings[43], 2);
      progressModel.setCancelEnabled(false);
      progressModel.setIndeterminate(true);
      progressModel.setShowElapsedTime(false);
      progressModel.setShowDetails(true);
      progressModel.setDetails("");

      progressWindow  = ProgressDialogFactory.create(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
            windowParams, progressModel);
      progressWindow.getWindow().setResizable(false);
      progressWindow.getWindow().setIconImage(null);
      progressWindow.getWindow().setProgressWindowListener( new SoftwareUpdateDialog$ProgressListener(this));

      okButton.setEnabled(false);
      progressWindow.open();
   }

   @Override
   public boolean isOpenAllowed()
   {
      return true;
   }

   /**
    * Dismisses any previous balloon so at most one is shown, then anchors the new one at the file
    * chooser's anchor.
    */
   private void showBalloonMessage(String warning, String caption)
   {
      dismissBalloon();
      balloon = new BalloonTip(fileChooser.getAnchor(), this.fileChooser, warning, caption,
            0, 0);
      balloon.showTip();    
   }

   /**
    * Disables cancel and points the balloon at the status panel.
    */
   public void showDownloadBalloon()
   {
      cancelButton.setEnabled(false);
      String message = localizer2.getString(strings[41]);
      String header = localizer2.getString(strings[40]);
      dismissBalloon();
      balloon = new BalloonTip(updateController, this, message, header, 0, 0);
      balloon.showTip();
   }

   private void dismissBalloon()
   {
      if (balloon != null)
      {
         balloon.dispose();
         balloon = null;
      }
   }

   public SwUpdateFile getSwUpdateFile()
   {
      return swUpdateFile;
   }

   public void setSWUpdateFile(File swFile)
   {
      this.swUpdateFile = new SwUpdateFile(swFile);
   }

   public String getVersionName()
   {
      if (versionInfo == null)
      {
         return null;
      }
      else
      {
         return versionInfo.getName();
      }
   }

   private void runCleanup(File tempFolder)
   {

      // A null folder is ignored; otherwise deletion runs on its own thread so the event thread is
      // not held up.
      if (tempFolder != null)
      {
         new SoftwareUpdateDialog$CleanupThread(this,tempFolder).start();     
      }
   }

   // Lets a checked exception pass through without being declared.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      // The cast is unchecked at runtime, so the original exception object propagates; callers
      // write throw rethrow(e) so the compiler treats that branch as ending.
      throw (T) thrown;
   }

   // Decodes a string table with a repeating XOR key.
   private static String[] decodeAll(String[] encoded, int[] key)
   {
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++)
      {
         char[] chars = encoded[index].toCharArray();
         for (int position = 0; position < chars.length; position++)
         {
            // Key positions wrap around: with a five-int key, character 7 is combined with key[2].
            chars[position] = (char) (chars[position] ^ key[position % key.length]);
         }
         // Interned so equal decoded texts share a single instance.
         decoded[index] = new String(chars).intern();
      }
      return decoded;
   }

   /**
    * A caret that always reports itself invisible, used so read-only value labels show no cursor.
    */
   private static final class HiddenCaret extends DefaultCaret
   {
      private static final long serialVersionUID = -2046646017476067709L;

      @Override
      public boolean isVisible( )
      {
         return false;
      }
   }

   /**
    * Sends model changes to three handlers chosen by state name. One name goes to handleState by
    * status. A second goes to handleCompletion when matchesMode(false) holds. A third goes to
    * updateRetry when matchesMode(true) holds. Models that are not a SoftwareModel are ignored.
    */
   private class StateListener implements
   ModelListener
   {

      @Override
      public void onStateChanged(ObservableModel state)
      {
         if (!(state instanceof SoftwareModel))
         {
            return;
         }

         SoftwareModel swState = (SoftwareModel) state;
         String stateName = swState.getStateName();
         if (stateMessages[12].equals(stateName))
         {
            handleState(swState);
         }
         else if (stateMessages[10].equals(stateName)
               && swState.matchesMode(false))
         {
            handleCompletion(swState);
         }
         else if (stateMessages[11].equals(stateName)
               && swState.matchesMode(true))
         {
            updateRetry(swState.isRetryInProgress());
         }
      }

      /**
       * A finished model is left alone; otherwise it shows loading or retry text.
       */
      private void handleCompletion(SoftwareModel swState)
      {
         if (swState.isFinished())
         {
            return;
         }
         handleLoading(swState);        
      }

      private void handleLoading(SoftwareModel swState)
      {
         // When a retry is pending or the status panel allows one, the retry text replaces the
         // loading text.
         if (swState.isRetryPending() || updateController.isRetryAllowed())
         {
            updateRetry(swState.isRetryInProgress());
            return;
         }         
         statusLabel.setText(localizer2.getString(stateMessages[15]));
      }

      private void updateRetry(boolean retryInprogress)
      {
         String retryMessageKey = SoftwareUpdateDialog.this.localizer2.getString(retryInprogress 
               ? stateMessages[14] : stateMessages[13]);
         statusLabel.setText(retryMessageKey);
         // Cancel is enabled only while a retry is in progress.
         cancelButton.setEnabled(retryInprogress);
      }

      /**
       * Each status has its own independent check; since a model has one status, at most one
       * branch runs per call. LOADING and INTERRUPTED pass true to setControlsEnabled, which
       * disables the controls, while COMPLETED, FAILED and STOPPED pass false to re-enable them.
       */
      private void handleState(SoftwareModel swState)
      {
         SoftwareState swStatus = swState.getStatus();

         if (swStatus == SoftwareState.LOADING)
         {
            setControlsEnabled(true);
            handleLoading(swState);
         }
         if (swStatus == SoftwareState.WAIT_RESUME)
         {                          
            closeNotifyDialog();            
            statusLabel.setText(localizer2.getString(stateMessages[8]));
            cancelButton.setEnabled(false);
         }
         if (swStatus == SoftwareState.COMPLETED)
         {
            closeNotifyDialog();             
            closeStopDialog();             
            int leftTargets = swState.getRemainingTargets();
            // The key is built by joining text: a base, a partial-update part when isPartial
            // holds, and one of three endings chosen by the number of remaining targets.
            String stateMsg = 
                  stateMessages[9]
                        + (swState.isPartial() ? stateMessages[1] : "");
            if (leftTargets == 1)
            {
               statusLabel.setText(localizer2.getString(stateMsg + stateMessages[4]));
            }
            else if (leftTargets > 1)
            {
               // With 3 remaining targets, the count is put into the plural text's first
               // placeholder.
               statusLabel.setText(MessageFormat.format(localizer2.getString(stateMsg + stateMessages[6]), leftTargets));
            }
            else
            {
               statusLabel.setText(localizer2.getString(stateMsg + stateMessages[5]));

            }
            setControlsEnabled(false);
            cancelButton.setEnabled(false);
         }
         if (swStatus == SoftwareState.FAILED)
         {
            statusLabel.setText(localizer2.getString(stateMessages[2]));
            setControlsEnabled(false);
            cancelButton.setEnabled(false);
         }
         if (swStatus == SoftwareState.STOPPING)
         {                     
            statusLabel.setText(localizer2.getString(stateMessages[3]));
            cancelButton.setEnabled(false);
         }
         if (swStatus == SoftwareState.STOPPED)
         {
            closeNotifyDialog();                         
            statusLabel.setText(localizer2.getString(stateMessages[7]));
            setControlsEnabled(false);
            cancelButton.setEnabled(false);
         }
         if (swStatus == SoftwareState.INTERRUPTED)
         {
            statusLabel.setText(localizer2.getString(stateMessages[0]));
            setControlsEnabled(true);
            cancelButton.setEnabled(false);
         }
         if (swStatus == SoftwareState.IDLE)
         {
            statusLabel.setText("");
         }
      }

      /**
       * A separate table for this listener with its own key; its indexes are separate from the
       * outer strings table.
       */
      private static final String[] stateMessages = decodeAll(new String[] {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
      }, new int[] { 98, 24, 11, 53, 50 });
   }
}
