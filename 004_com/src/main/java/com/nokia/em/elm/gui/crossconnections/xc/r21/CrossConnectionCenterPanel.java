/*
 * Shows the tabbed cross-connection bank views above an alarms area in a vertical split pane,
 * under a task heading bar. The split position is persisted in the main control's settings under
 * keys prefixed by settingsBase. Either half can be replaced with a caller's panel, and passing
 * null puts back the built-in placeholder. Each swap saves the split before the change and
 * restores it afterwards. Tab selection changes are forwarded to subviewsControl unless action
 * processing is off. A save dialog proposes a dated default file name in the last-used folder and
 * asks before overwriting an existing file.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r21;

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
import java.awt.Dimension;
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
 * The cross-connection center panel
 */
public class CrossConnectionCenterPanel
        extends ViewBase {
    private static final String SAVE_CROSS_CONNECTIONS_TEXT = "Save Cross-Connections";
    private static final String CROSS_CONNECTIONS_TEXT = "cross-connections";
    private static final long serialVersionUID = 270276L;  
    /**
     * Both suffixes are appended to settingsBase to form the settings keys.
     */
    private static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION_XC = ".topbottom.splitpos.xc";
    private static final String SETTINGS_KEY_SAVING_FILE = ".savingfile";
    /**
     * -1 means no stored position, and restoreSplitPositionSettings then opens the top pane fully.
     */
    private static final int DEFAULT_TOP_BOTTOM_SPLIT_POS_XC = -1;
    
    private CrossConnectionSubviewsControl_XC_21 subviewsControl;
    private JTabbedPane crossConnectionBanksTabPane;
    private PPanel crossConnectionBanksTabPanel;    
    private JSplitPane topBottomSplitPane;
    private PPanel alarmsViewPlaceHolder;
    private JPanel crossConnectionsView;
    private JPanel alarmsView;
    /**
     * Set by storeSplitPositionSettings when the alarms area has zero height, and read by restore
     * to keep it collapsed; it lives only in memory.
     */
    private boolean alarmsViewMinimized;
    private String settingsBase;
    /**
     * This is a field rather than a local because the replace button's anonymous listener writes
     * it while the modal dialog is open. showReplaceFileMessage reads it after the dialog returns.
     */
    private int saveDialogResponse;
    
    /**
     * Default constructor
     */
    public CrossConnectionCenterPanel(CrossConnectionSubviewsControl_XC_21 subviewsControl,
                                     String settingsBase) {
        super(subviewsControl);
        this.subviewsControl = subviewsControl;     
        this.settingsBase = settingsBase;
        // buildUI runs after both fields are set because it reads settings through subviewsControl
        // and settingsBase.
        buildUI();
    }
    
    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ViewBase#buildUI()
     */
    @Override
    protected void buildUI() {
        super.buildUI();               
        
        crossConnectionBanksTabPane = new JTabbedPane();
        
        crossConnectionBanksTabPanel = new PPanel();
        crossConnectionBanksTabPanel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
        FormLayout panelLayout = new FormLayout("fill:pref:grow", "fill:pref:grow");
        crossConnectionBanksTabPanel.setLayout(panelLayout);
        CellConstraints constraints = new CellConstraints();        
        crossConnectionBanksTabPanel.add(crossConnectionBanksTabPane,constraints.xy(1,1));
        // The view fields start as the placeholders, and the setters compare against them to tell
        // whether a caller's view is installed.
        crossConnectionsView = crossConnectionBanksTabPanel;
                       
        alarmsViewPlaceHolder = new PPanel();
        alarmsViewPlaceHolder.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        alarmsView = alarmsViewPlaceHolder;
                    
        topBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
                                            crossConnectionBanksTabPanel,
                                            alarmsView);
        topBottomSplitPane.setOneTouchExpandable(true);
        topBottomSplitPane.setContinuousLayout(true);                
        
        setLayout(new BorderLayout());
        
        add(buildTaskViewHeadingBar(), BorderLayout.NORTH);
                
        add(topBottomSplitPane, BorderLayout.CENTER);
        
        // The split position is restored only once the split pane and both halves exist.
        restoreSplitPositionSettings();
        
        initListeners();
    }
    
    private void initListeners() {
        crossConnectionBanksTabPane.addChangeListener(new ChangeListener() {
            
            /**
             * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
             */
            @Override
            public void stateChanged(final ChangeEvent event) {                
                // addCrossConnectionBankTab turns processing off while adding, because adding the
                // first tab to a JTabbedPane selects it and fires this listener.
                if (isProcessActionsEnabled() == true) {
                    // The cast relies on every tab being a ViewBase, as addCrossConnectionBankTab
                    // requires.
                    ViewBase tabView = (ViewBase) crossConnectionBanksTabPane.getSelectedComponent();
                    if (tabView != null) {
                        subviewsControl.setSelectedItem(tabView.getPropertiesControl());
                    }
                }  
            }            
        });
    }
    
    /**
     * The dialog opens preset to restoreFileName's path. If the chosen file exists and replacement
     * is not confirmed, the method calls itself to show the dialog again. On approval it saves the
     * folder and returns the file.
     */
    public File selectFileForSaving() {        
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setFileFilter(new CrossConnectionFileFilter());
        fileChooser.setDialogTitle(SAVE_CROSS_CONNECTIONS_TEXT);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setSelectedFile(new File(restoreFileName()));
        int returnVal = fileChooser.showSaveDialog(this);
        if (JFileChooser.APPROVE_OPTION == returnVal) {            
            // if the selected file already exists, ask whether to overwrite it
            if ((fileChooser.getSelectedFile().exists() == true) && 
                (JOptionPane.OK_OPTION != showReplaceFileMessage(
                                            "PSnapshotViewUtils_FileExists_Headline", 
                                            fileChooser.getSelectedFile().getName()))) {                
                // Each declined overwrite adds one recursion level, and the dialog reopens with
                // the default name because no folder has been stored yet.
                return selectFileForSaving();
            }
            storeFileName(fileChooser.getSelectedFile().getPath());
            return fileChooser.getSelectedFile();
        }
        // On cancel or close no file was chosen, so null is returned.
        return null;
    }
    
    /**
     * Shows question replace message to be shown to the user
     * @param headlineKey label
     * @param fileName to be replaced
     * @return selected option: 0 if user clicked Replace, 2 (cancel) otherwise
     */
    private int showReplaceFileMessage(final String headlineKey, final String fileName) {
        
        String headline = 
            I18n.getI18n().getBaseBundle().getString(headlineKey);
        
        // Cancel is the default, so closing the dialog or choosing the Cancel string both return
        // CANCEL_OPTION; only the replace button's listener sets OK_OPTION. showOptionDialog's own
        // return value is therefore not used.
        saveDialogResponse = JOptionPane.CANCEL_OPTION;

        Object[] messageParams = {fileName};
        
        String[] messageLines = {
            I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_FileExists_Headline"),
            MessageFormat.format(
            I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_FileExists_Message"),
                    messageParams)
        };
        
        JButton replaceButton = new JButton(
                I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_Replace_Action"));
        replaceButton.setMnemonic(
                I18n.getI18n().getBaseBundle().getMnemonic("PSnapshotViewUtils_Replace_Action_Mnemonic"));
        replaceButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                // A component used as a JOptionPane option does not close the dialog when clicked,
                // so the listener disposes the window itself.
                SwingUtilities.windowForComponent((JButton)event.getSource()).dispose();
                saveDialogResponse = JOptionPane.OK_OPTION;
            }
            
        });        
        
        Object[] options = {
                replaceButton, 
                I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_Cancel_Action")
        };
        JOptionPane.showOptionDialog(this, 
                messageLines, 
                headline, 
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, 
                null, 
                options, 
                options[0]);
        
        return saveDialogResponse;
    }
    
    /**
     * Builds "cross-connections_<site>_<yyyyMMdd>.txt" inside the stored folder, falling back to
     * user.home when no folder is stored.
     */
    private String restoreFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String fileName = CROSS_CONNECTIONS_TEXT +
                           "_" + 
                           subviewsControl.getSiteName() +                                   
                           "_" + 
                           formatter.format(new Date()) +
                           ".txt";
                           
        String defaultFolder = System.getProperty("user.home");
                
        return getSettings().get(settingsBase + SETTINGS_KEY_SAVING_FILE, 
                                 defaultFolder) + 
                                 System.getProperty("file.separator") + 
                                 fileName;
    }

    /**
     * Only the directory part is kept: for /home/u/x.txt the stored value is /home/u.
     */
    private void storeFileName(final String fileName){        
        getSettings().set(settingsBase + SETTINGS_KEY_SAVING_FILE, 
                          fileName.substring(
                                  0, 
                                  fileName.lastIndexOf(System.getProperty("file.separator"))
                                  ));
    }
    
    /**
     * Restores cross connection splitpane position value from  
     * client settings if the settings are found. 
     * Otherwise the pane is set maximally open
     */
    public void restoreSplitPositionSettings() {
        // restore the split positions
        int splitPosXC = getSettings().get(settingsBase + 
                                           SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION_XC, 
                                           DEFAULT_TOP_BOTTOM_SPLIT_POS_XC);
        // With resize weight 1.0, extra space goes to the top pane, and the divider is placed at
        // the far end. The stored value is kept as the last divider location for one-touch
        // expanding. Setting the alarms height to 0 makes a later store treat the area as
        // minimized.
        if (alarmsViewMinimized == true || splitPosXC == -1) {
            topBottomSplitPane.setResizeWeight(1.0);
            // this is a belt-n-suspenders approach for trying to get the 
            // splitpane to open up
            topBottomSplitPane.setDividerLocation(1.0);
            topBottomSplitPane.setLastDividerLocation(splitPosXC);     
            alarmsView.setSize(alarmsView.getSize().width, 0);
        } else {
            topBottomSplitPane.setDividerLocation(splitPosXC);
        }        
    }
    
    /**
     * Stores cross connection splitpane position value to client settings
     */
    public void storeSplitPositionSettings() {
        // When the alarms area has zero height, -1 is written first. If the divider location is
        // non-negative, that second write then replaces it, while alarmsViewMinimized still makes
        // the next restore collapse the area.
        PSettings settings = getSettings();
        int splitPosX = topBottomSplitPane.getDividerLocation(); 
        alarmsViewMinimized = false;
        if (alarmsView.getSize().height == 0) {
            alarmsViewMinimized = true;
            settings.set(settingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION_XC, DEFAULT_TOP_BOTTOM_SPLIT_POS_XC);
        }        
        // Negative divider locations are not stored.
        if (splitPosX >= 0) {
            settings.set(settingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION_XC, splitPosX);
        }
    }
    
    private PSettings getSettings() {        
        return subviewsControl.getMainControl().getSettings();
    }
    
    /**
     * @param control
     */
    protected void setActiveCrossConnectionBankTab(final ControlBase control) {
        // Selecting the tab fires the change listener, which forwards the selection to
        // subviewsControl when processing is enabled.
        crossConnectionBanksTabPane.setSelectedComponent(control.getPropertiesView());
    }

    public void setCrossConnectionView(JPanel view) {
        // The swap happens only when the view differs and is not a null request while the
        // placeholder is already shown. For example, null with a caller view installed restores
        // the placeholder, while null with the placeholder showing does nothing.
        if ((view != crossConnectionsView) &&
            ((view != null) || (crossConnectionsView != crossConnectionBanksTabPanel))) {
            // The split is saved before removal so the outgoing layout's position is kept, and it
            // is reapplied after the new component is set.
            storeSplitPositionSettings();
            topBottomSplitPane.remove(crossConnectionsView);
            if (view != null) {
                crossConnectionsView = view;                
            } else {
                crossConnectionsView = crossConnectionBanksTabPanel;
            }            
            topBottomSplitPane.setLeftComponent(crossConnectionsView);
            restoreSplitPositionSettings();
        }
    }
       
    public void setAlarmsView(JPanel view) {
        if ((view != alarmsView) &&
            ((view != null) || (alarmsView != alarmsViewPlaceHolder))) {
            storeSplitPositionSettings();
            topBottomSplitPane.remove(alarmsView);
            if (view != null) {
                alarmsView = view;                
            } else {
                alarmsView = alarmsViewPlaceHolder;
            }  
            // A zero minimum size lets the divider collapse the alarms area to height 0, which
            // storeSplitPositionSettings uses to detect the minimized state.
            alarmsView.setMinimumSize(new Dimension(0, 0)); 
            topBottomSplitPane.setBottomComponent(alarmsView);
            restoreSplitPositionSettings();
        }
    }
    
    protected void addCrossConnectionBankTab(String title, ViewBase view) {        
        setProcessActions(false);       
        crossConnectionBanksTabPane.add(title, view);
        setProcessActions(true);
    }
        
    /** sets the title of the tab at the given index
    *
    * @param index          The index which tab to change
    * @param text           The new text for the tab
    */
    protected void setTabTitleAtIndex(final int index, final String text) {
       // Guards calls made before buildUI has created the tab pane.
       if (crossConnectionBanksTabPane != null) {
           crossConnectionBanksTabPane.setTitleAt(index, text);
       }
    }
    
    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ViewBase#buildContentArea()
     */
    @Override
    protected PPanel buildContentArea() {
        // This view supplies no content area; its layout is built in buildUI.
        return null;
    }
    /**
     * Builds the task view heading bar.
     * @return <code>JPanel</code> 
     */
    public JPanel buildTaskViewHeadingBar() {
        
        ImageIcon taskIcon = I18n.getI18n().getBaseBundle().getImageIcon("CrossConnectionsTaskbar_Icon");
        String title = I18n.getI18n().getBaseBundle().getString("ShowCrossConnectionsViewAction_Text");
        ActionListener helpAction = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                PHelpRequestListener listener = subviewsControl.getMainControl().getHelpRequestListener();
                // Without a registered help listener, the help button does nothing.
                if ( listener != null ) {
                    listener.helpRequested(new PHelpRequest("Help.CcView"));
                    }
            }
            
        };
        
        PTaskViewHeadingBar heading = 
            new PTaskViewHeadingBar(taskIcon, title, helpAction);
        
        return heading;
    }
    
    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ViewBase#updateGuiState()
     */
    @Override
    public void updateGuiState() {
        // Editing follows subviewsControl.isModifyingAllowed, and setEditingEnabled applies it
        // only to the tab pane.
        setEditingEnabled(subviewsControl.isModifyingAllowed());
    }

    /**
     * @see com.nokia.em.poseidon.trs.gui.properties.ViewBase#setEditingEnabled(boolean enabled)
     */
    @Override
    public void setEditingEnabled(final boolean enabled) {        
        // Only the tab pane's own enabled state changes here; the tab contents are not touched by
        // this call.
        crossConnectionBanksTabPane.setEnabled(enabled);
    }

    @Override
    public void clear() {
        // nothing to clear
    }
}
