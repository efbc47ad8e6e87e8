/*
 * Builds a view with a heading bar on top and a vertical split pane below it: the top half holds a
 * tabbed pane of cross-connection bank views (or a panel swapped in for it), and the bottom half
 * holds an alarms view or a placeholder. Tab selection changes are passed on to the parent
 * subviews control, except while a tab is being added. The divider position and the last save
 * folder are kept in the main control's settings, under keys prefixed with settingsBase. Swapping
 * either half stores the divider first and reapplies it afterwards. The save flow opens a file
 * chooser seeded with a dated default name, asks before replacing an existing file, and remembers
 * the chosen folder.
 */
package com.nokia.em.elm.gui.crossconnections.fxfa;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.crossconnections.CrossConnectionFileFilter;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.PTaskViewHeadingBar;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * EFXFA specific version of this class.
 * 
 */
public class CrossConnectionCenterPanel extends ViewBase {  
  
  private final static String SAVE_CROSS_CONNECTIONS_TEXT = "Save Cross-Connections";
  private final static String CROSS_CONNECTIONS_TEXT = "cross-connections";
  private static final long serialVersionUID = 270276L;
  
  /**
   * Suffix appended to settingsBase to form the key for the stored divider position.
   */
  private static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION = ".topbottom.splitpos";
  
  private static final String SETTINGS_KEY_SAVING_FILE = ".savingfile";
  
  /**
   * Divider position in pixels, used when no value has been stored yet.
   */
  private static final int DEFAULT_TOP_BOTTOM_SPLIT_POS = 460;

  private CrossConnectionSubviewsControl_FxFA subviewsControl;
  
  private JTabbedPane crossConnectionBanksTabPane;
  private PPanel crossConnectionBanksTabPanel;
  private JSplitPane topBottomSplitPane;

  private PPanel alarmsViewPlaceHolder;
  
  private JPanel crossConnectionsView;
  private JPanel alarmsView; 
  
  /**
   * Prefix shared by both settings keys, so separate instances can keep separate values.
   */
  private String settingsBase;

  // Response of the replace-file dialog, set by its <Replace> button
  private int saveDialogResponse;
  
  /**
   * Constructor.
   * 
   * @param subviewsControl - parent (Cross-Connection subviews) control
   * @param settingsBase - prefix of the settings keys used by this view
   */
  public CrossConnectionCenterPanel(CrossConnectionSubviewsControl_FxFA subviewsControl, String settingsBase) {
    super(subviewsControl);
    
    this.subviewsControl = subviewsControl;    
    this.settingsBase = settingsBase;
    
    // Must run after the fields are assigned, because restoring the split position reaches the
    // settings through subviewsControl.
    buildUI();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.nokia.em.poseidon.trs.gui.properties.ViewBase#buildUI()
   */
  @Override
  protected void buildUI() {
    
    super.buildUI();
    
    // create component for cross-connections view
    crossConnectionBanksTabPane = new JTabbedPane();
    crossConnectionBanksTabPanel = new PPanel();
    crossConnectionBanksTabPanel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
    // One column and one row, both filling and growing, so the tab pane takes the whole panel.
    FormLayout layout = new FormLayout("fill:pref:grow", "fill:pref:grow");
    crossConnectionBanksTabPanel.setLayout(layout);
    CellConstraints constraints = new CellConstraints();
    crossConnectionBanksTabPanel.add(crossConnectionBanksTabPane, constraints.xy(1, 1));    
    // The tab panel is the default top component; setCrossConnectionView compares against it to
    // tell a swapped-in view from the default one.
    crossConnectionsView = crossConnectionBanksTabPanel;
    
    // create component for alarms view placeholder
    alarmsViewPlaceHolder = new PPanel();
    alarmsViewPlaceHolder.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    alarmsView = alarmsViewPlaceHolder;

    // top part of the vertical split pane has the cross-connections view, bottom part the alarms view
    topBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        crossConnectionBanksTabPanel, alarmsView);
    topBottomSplitPane.setOneTouchExpandable(true);
    topBottomSplitPane.setContinuousLayout(true);
    
    // set the layout
    setLayout(new BorderLayout());

    // view title bar
    JPanel taskviewTitleBar = buildTaskViewHeadingBar();    

    // Add components to the parent panel
    add(taskviewTitleBar, BorderLayout.NORTH);
    add(topBottomSplitPane, BorderLayout.CENTER);
    
    // Runs after the split pane exists, because it reads the pane's maximum divider location.
    restoreSplitPositionSettings(); 
    
    initListeners();
    
  }

  private void initListeners(){
    
    crossConnectionBanksTabPane.addChangeListener( new ChangeListener() {
            
      @Override
      public void stateChanged(ChangeEvent changeEvent) {

        // Processing is switched off while addCrossConnectionBankTab adds a tab, so the selection
        // JTabbedPane makes on its own is not reported to the control.
        if (isProcessActionsEnabled()) {
          // The cast holds for tabs added through addCrossConnectionBankTab, which accepts only
          // ViewBase components.
          ViewBase componentView = (ViewBase) crossConnectionBanksTabPane.getSelectedComponent();
          if ( componentView != null ) {
            subviewsControl.setSelectedItem(componentView.getPropertiesControl());
          }
        }
        
      }
      
    });
    
  }

  /**
   * Displays a file dialog where the user can select the file to save the cross-connections in.
   *
   * @return selected file or null, if selection was cancelled
   */
  public File selectFileForSaving() {

    JFileChooser fileChooser = new JFileChooser();

    fileChooser.setFileFilter(new CrossConnectionFileFilter());
    fileChooser.setDialogTitle(SAVE_CROSS_CONNECTIONS_TEXT);

    fileChooser.setAcceptAllFileFilterUsed(false);

    // Preselects the dated default name inside the last used folder.
    fileChooser.setSelectedFile(new File(restoreFileName()));

    int result = fileChooser.showSaveDialog(this);
    if (result == JFileChooser.APPROVE_OPTION) {

      // If the chosen file exists and the user does not press Replace, the chooser opens again by
      // recursion; each refusal adds a call level until the user approves or cancels.
      if ((fileChooser.getSelectedFile().exists())
          && (JOptionPane.YES_OPTION != showReplaceFileMessage("PSnapshotViewUtils_FileExists_Headline", fileChooser.getSelectedFile().getName()))) {

    	  return selectFileForSaving();
      }

      // The folder is remembered only after the user approves and any replace has been confirmed.
      storeFileName(fileChooser.getSelectedFile().getPath());

      return fileChooser.getSelectedFile();

    } else {

      return null;

    }

  }

  private int showReplaceFileMessage(String titleText, String fileNameParameter) {

    String title = I18n.getI18n().getBaseBundle().getString(titleText);

    // Reset before showing the dialog, so that closing it or pressing the Cancel string option
    // leaves CANCEL_OPTION as the result.
    saveDialogResponse = JOptionPane.CANCEL_OPTION;

    String fileExistsHeadline = I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_FileExists_Headline");
    String fileExistsMessage = I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_FileExists_Message");
    String message = MessageFormat.format(fileExistsMessage, new Object[]{fileNameParameter});
    String[] content = { fileExistsHeadline, message };

    JButton replace = new JButton(I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_Replace_Action"));
    replace.setMnemonic(I18n.getI18n().getBaseBundle().getMnemonic("PSnapshotViewUtils_Replace_Action_Mnemonic"));
    replace.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        // A JButton passed as an option does not close the option dialog by itself, so the
        // listener disposes the dialog window and records the Replace choice.
        Window windowForComponent = SwingUtilities.windowForComponent((JButton) actionEvent.getSource());

        windowForComponent.dispose();
        saveDialogResponse = JOptionPane.YES_OPTION;
        
      }
    });
    Object[] options = { replace, I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_Cancel_Action") };

    // The return value is ignored; the result comes from saveDialogResponse, which only the
    // Replace button changes.
    JOptionPane.showOptionDialog(this, content, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
	                             null, options, options[0]);

    return saveDialogResponse;

  }


  private String restoreFileName() {
    
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    
    // Gives a name of the form cross-connections_<site>_<yyyyMMdd>.txt, with today's date.
    String fileName = CROSS_CONNECTIONS_TEXT + "_" + subviewsControl.getSiteName() + "_" + df.format(new Date()) + ".txt";
    String defaultPath = System.getProperty("user.home");
    
    // Falls back to the user's home folder when no folder has been stored.
    String savingFile = getSettings().get(settingsBase + SETTINGS_KEY_SAVING_FILE, defaultPath);

    return (savingFile + System.getProperty("file.separator")  + fileName);
    
  }

  private void storeFileName(String newFileName) {

    // Keeps only the folder part, for example "/home/u/cc.txt" becomes "/home/u".
    String savingFileFolder = newFileName.substring(0, newFileName.lastIndexOf(System.getProperty("file.separator")));

    getSettings().set(settingsBase + SETTINGS_KEY_SAVING_FILE, savingFileFolder);
    
  }
  
  /**
   * Applies stored split pane divider position values.
   */
  public void restoreSplitPositionSettings() {
    int splitpos = getSettings().get(settingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION, DEFAULT_TOP_BOTTOM_SPLIT_POS);
    // A stored position beyond the current maximum sends the divider to the bottom edge
    // (proportion 1.0) instead of a pixel value.
    if ( splitpos > topBottomSplitPane.getMaximumDividerLocation() ) {
      topBottomSplitPane.setDividerLocation(1.0);
    }
    else {
      topBottomSplitPane.setDividerLocation(splitpos);
    }
  }

  /**
   * Stores split pane divider position values.
   */
  public void storeSplitPositionSettings() {
    PSettings settings = getSettings();
    
    String settingsKey = settingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION;
    
    int dividerLoc = topBottomSplitPane.getDividerLocation();
    // A negative location means no divider position has been set yet, so nothing is stored.
    if ( dividerLoc >= 0 ) {
      settings.set(settingsKey, dividerLoc);
    }
    
  }

  private PSettings getSettings() {
    return subviewsControl.getMainControl().getSettings();
  }  
  
  protected void setActiveCrossConnectionBankTab(ControlBase bankControl) {
    crossConnectionBanksTabPane.setSelectedComponent(bankControl.getPropertiesView());
  }
  
  public void setCrossConnectionView(JPanel view) {
    // Swaps only when the view changes. Passing null while the tab panel is shown does nothing,
    // and passing null while another panel is shown restores the tab panel.
    if ( view != crossConnectionsView && (view != null || crossConnectionsView != crossConnectionBanksTabPanel)) {
      // Saves the divider before the component change, so the user's position can be reapplied
      // afterwards.
      storeSplitPositionSettings();
      topBottomSplitPane.remove(this.crossConnectionsView);
      if ( view != null ) {
        this.crossConnectionsView = view;
      }
      else {
        this.crossConnectionsView = crossConnectionBanksTabPanel;
      }
      // In a vertical split the left component is the top half.
      topBottomSplitPane.setLeftComponent(this.crossConnectionsView);
      restoreSplitPositionSettings();
    }
  }

  public void setAlarmsView(JPanel view) {
    // Same swap rule as the top half: null restores the placeholder, and it is a no-op if the
    // placeholder is already shown.
    if ( view != alarmsView && (view != null || alarmsView != alarmsViewPlaceHolder)) {
      storeSplitPositionSettings();
      topBottomSplitPane.remove(this.alarmsView);
      if ( view != null ) {
        this.alarmsView = view;
      }
      else {
        this.alarmsView = alarmsViewPlaceHolder;
      }
      topBottomSplitPane.setBottomComponent(this.alarmsView);
      restoreSplitPositionSettings();
    }
  }
  
  protected void addCrossConnectionBankTab(String title, ViewBase bankTab) {
    // Action processing is switched off around the add so the change event from the automatic
    // selection is not forwarded.
    setProcessActions(false);
    crossConnectionBanksTabPane.add(title, bankTab);
    setProcessActions(true);
  }

  protected void setTabTitleAtIndex(int tabNbr, String title) {    
    // tabNbr must be a valid tab index, or JTabbedPane throws IndexOutOfBoundsException.
    if ( crossConnectionBanksTabPane != null ) {
        crossConnectionBanksTabPane.setTitleAt(tabNbr, title);
    }
  }  
  
  @Override
  protected PPanel buildContentArea() {    
    return null;
  }  

  @Override
  public void clear() {
  }

  @Override
  public void updateGuiState() {
    // Editing follows the control's modifying permission; only the tab pane is enabled or
    // disabled.
    setEditingEnabled(subviewsControl.isModifyingAllowed());
  }
  
  @Override
  public void setEditingEnabled(boolean enabled) {
    
    crossConnectionBanksTabPane.setEnabled(enabled);
    
  }
  
  /**
   * Creates view's task view heading bar.
   * 
   * @return the heading bar panel
   */
  public JPanel buildTaskViewHeadingBar() {
    
    ImageIcon icon = I18n.getI18n().getBaseBundle().getImageIcon("CrossConnectionsTaskbar_Icon");
    
    String propertiesText = I18n.getI18n().getBaseBundle().getString("ShowCrossConnectionsViewAction_Text");
    
    ActionListener helpAction  = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Help is requested only when the main control supplies a listener; the request names
          // the topic "Help.CcView".
          PHelpRequestListener helper = subviewsControl.getMainControl().getHelpRequestListener();
          if ( helper != null ) {
            helper.helpRequested(new PHelpRequest("Help.CcView"));
          }
        }
    };
    
    return new PTaskViewHeadingBar(icon, propertiesText, helpAction);    
  }

}
