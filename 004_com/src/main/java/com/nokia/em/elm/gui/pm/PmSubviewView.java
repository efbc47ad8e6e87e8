/*
 * Lays out the performance management tab as a vertical split, with the PM counter view on top and
 * a swappable alarms panel below. The split position is saved to and read from the main control's
 * settings each time the alarms panel is swapped. A heading bar carries a help action. The view
 * also offers a save-file chooser that proposes a dated file name and asks before replacing an
 * existing file, prompting again when the user declines.
 */
package com.nokia.em.elm.gui.pm;

import com.nokia.em.elm.gui.crossconnections.CrossConnectionFileFilter;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.gui.main.ApprovalBar;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.PTaskViewHeadingBar;

import java.awt.BorderLayout;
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
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PmSubviewView extends ViewBase {

    private static final long serialVersionUID = 4430886750736232950L;
    
	/**
	 * Settings keys are formed as settingsBase plus suffix, for example
	 * "PmView.topbottom.splitpos".
	 */
	protected static final String SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION = ".leftright.splitpos";
    protected static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION = ".topbottom.splitpos";
    /**
     * Divider position used when the settings hold no stored value.
     */
    protected static final int DEFAULT_TOP_BOTTOM_SPLIT_POS = 350;
	private static final String SAVE_PM_TEXT = "Save Performance Management information";
    private static final String PM_TEXT = "pm";
    /**
     * Appended to settingsBase to form the key "PmView.html", which holds the directory proposed
     * in the save dialog.
     */
    private static final String SETTINGS_KEY_SAVING_FILE = ".html";

    private JSplitPane topBottomSplitPane;
    private JPanel alarmsViewPlaceHolder;
    private PmView pmView; // shown on top of alarms area
    private JPanel alarmsView; // shown below the PM view
    /**
     * Written by the Replace button's listener and read after the modal dialog returns.
     */
    private int saveDialogResponse;
	private final PmSubviewControl subControl;   
    protected String settingsBase = "PmView";

	/**
	 * Builds its own PmControl with the subview control as parent and uses that control's view as
	 * the top component; this must happen before buildUI, which places pmView in the split.
	 */
	public PmSubviewView(PmSubviewControl mc, boolean enableTargetedRefreshing) {
		super(mc);
		this.subControl = mc;
		pmView = (PmView) new PmControl(mc, enableTargetedRefreshing).getPropertiesView();
		buildUI();
	}

    @Override
    public void updateGuiState() {
        Logger.getLogger(this.getClass()).debug("UPDATEGUISTATE");
    }
    
    @Override
    public void setEditingEnabled(boolean enable) {
        // No editing possible
    }

    @Override
    public void clear() {
    }

    @Override
    protected JPanel buildContentArea() {
        return null;
    }

    /**
     * The bottom starts as an empty placeholder panel, so the split always has two components
     * before any alarms view is set.
     */
    @Override
    protected void buildUI() {
        alarmsViewPlaceHolder = new JPanel();
        alarmsView = alarmsViewPlaceHolder;        
        topBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
                pmView, alarmsView);
        topBottomSplitPane.setOneTouchExpandable(true);
        topBottomSplitPane.setContinuousLayout(true);

        setLayout(new BorderLayout());
        JPanel headingBar = buildTaskViewHeadingBar();
        if (headingBar != null) {
        	add(headingBar, BorderLayout.NORTH);
        }
        add(topBottomSplitPane, BorderLayout.CENTER);
    }
    
    PHelpRequestListener getHelpRequestListener() {
        return subControl.getMainControl().getHelpRequestListener();
    }

    private JPanel buildTaskViewHeadingBar() {
        //icon
        final ImageIcon taskBarIcon = I18n.getI18n().getBaseBundle().getImageIcon("PmViewTaskbar_Icon");
        final String titleKey = I18n.getI18n().getBaseBundle().getString("PmView.TitleBarText");
        
        //help
        ActionListener helpAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final PHelpRequestListener listener = getHelpRequestListener();
                if (listener != null) {
                    listener.helpRequested(new PHelpRequest("Help.PmView"));
                }
            }
        };
        
        return new PTaskViewHeadingBar(taskBarIcon, titleKey, helpAction);
    }

    public void setAlarmsView(JPanel newView) {
        // Does nothing when the same panel is passed again, or when null is passed while the
        // placeholder is already shown.
        if (newView == alarmsView || newView == null && alarmsView == alarmsViewPlaceHolder) {
            return;
        }
        // Stores the current divider position before the swap and restores it afterwards, so
        // replacing the bottom component keeps the split where the user left it.
        storeSettings();
        topBottomSplitPane.remove(alarmsView);

        if (null != newView) {
            alarmsView = newView;
        } else {
            alarmsView = alarmsViewPlaceHolder;
        }

        topBottomSplitPane.setBottomComponent(alarmsView);
        restoreSettings();
    }

    protected PmView getPmView() {
        return pmView;
    }
    
    protected void restoreSettings() {
        if (subControl.getMainControl() != null) {
            int pos = subControl.getMainControl().getSettings().get(
                    settingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION,
                    DEFAULT_TOP_BOTTOM_SPLIT_POS);
            topBottomSplitPane.setDividerLocation(pos);
        }
    }

    protected void storeSettings() {
        if (subControl.getMainControl() != null) {
            PSettings settings = subControl.getMainControl().getSettings();
            int dividerLocation = topBottomSplitPane.getDividerLocation();
            // -1 is what JSplitPane reports before any location is set, so it is not stored.
            if (dividerLocation != -1) {
                settings.set(settingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION, dividerLocation);
            }            
        }
    }

    @Override
    protected ApprovalBar buildApprovalBar() {
        return null;
    }
    
    final PmSubviewControl getSubControl() {
        return subControl;
    }

    /**
     * Declining to replace an existing file reopens the chooser through recursion, repeating until
     * the user picks a new file, confirms a replace or cancels.
     */
    public File selectFileForSaving() {
		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new CrossConnectionFileFilter());
		fileChooser.setDialogTitle(SAVE_PM_TEXT);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setSelectedFile(new File(restoreFileName()));
		
		if (JFileChooser.APPROVE_OPTION == fileChooser.showSaveDialog(this)) {
			if (fileChooser.getSelectedFile().exists()) {				
				if (JOptionPane.OK_OPTION != showReplaceFileMessage(
						"PSnapshotViewUtils_FileExists_Headline", 
						fileChooser.getSelectedFile().getName())) {
					return selectFileForSaving();
				}
			}
			
			return fileChooser.getSelectedFile();
		}
		
		// On cancel or close no file was chosen, so null is returned.
		return null;
	}

    private PSettings getSettings() {
        return subControl.getMainControl().getSettings();
    }

    /**
     * Joins the stored save directory, or user.home when none is stored, with
     * pm_<site>_<yyyyMMdd>.txt. For site "S1" the name is pm_S1_ followed by the eight-digit date
     * and .txt.
     */
    private String restoreFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        
        String filename = PM_TEXT
                + "_"
                + subControl.getSiteName()
                + "_"
                + dateFormat.format(new Date())
                + ".txt";
        
		String restorePath = System.getProperty("user.home");
		restorePath = getSettings().get(settingsBase + SETTINGS_KEY_SAVING_FILE, restorePath) + 
				System.getProperty("file.separator") +
				filename;
        
        return restorePath;
    }
    
	/**
	 * Method to show that the file already exists and a message window pops up
	 * and the user is given a chance to choose a new file.
	 * @param headlineKey The key from which the headline is picked.
	 * @param content The content shown in the content line.
	 * @return int OK_OPTION if the user chose to replace the file, CANCEL_OPTION otherwise.
	 */
	private int showReplaceFileMessage(final String headlineKey, 
			final String content) {

		final String title = I18n.getI18n().getBaseBundle().getString(headlineKey);
		// Preset to CANCEL_OPTION so that closing the dialog or pressing the text Cancel option
		// counts as a refusal; only the Replace button changes it.
		saveDialogResponse = JOptionPane.CANCEL_OPTION;

		Object[] text = {content };
		
		String[] msg = {
				I18n.getI18n().getBaseBundle().getString(
						"PSnapshotViewUtils_FileExists_Headline"), 
				MessageFormat.format(
						I18n.getI18n().getBaseBundle().getString(
								"PSnapshotViewUtils_FileExists_Message"),
								text) };

		final JButton replace = new JButton(I18n.getI18n().getBaseBundle()
				.getString("PSnapshotViewUtils_Replace_Action"));
		replace.setMnemonic(I18n.getI18n().getBaseBundle().getMnemonic(
		"PSnapshotViewUtils_Replace_Action_Mnemonic"));

		// Closes the dialog window itself because a custom button component does not close a
		// JOptionPane on its own.
		replace.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			  SwingUtilities.windowForComponent((JButton) evt.getSource())
					.dispose();
			  saveDialogResponse = JOptionPane.OK_OPTION;	
			}
		});

		Object[] options = { replace,
				I18n.getI18n().getBaseBundle().getString(
						"PSnapshotViewUtils_Cancel_Action") };

		JOptionPane.showOptionDialog(this, msg, title,
				JOptionPane.DEFAULT_OPTION, 
				JOptionPane.QUESTION_MESSAGE, null, options, 
				options[0]);

		// The value returned by showOptionDialog is ignored; the answer comes from the field that
		// the Replace listener sets.
		return saveDialogResponse;
	}
}
