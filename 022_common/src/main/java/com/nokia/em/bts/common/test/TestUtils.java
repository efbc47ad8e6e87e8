package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PMatrixLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * Helper class for test feature utilities
 *
 */
public final class TestUtils
{
    /**
     * Instances of this private comparator class are used to sort carriers.
     *
     */
    private static final class MyComparator implements Comparator  {

        public int compare(Object o1, Object o2) {
            // Carriers arrive as decimal strings, so they are parsed back to int to order them
            // numerically; a plain string sort would put "10" before "9". The subtraction cannot
            // overflow for realistic carrier numbers but would for values near Integer.MIN_VALUE
            // or MAX_VALUE.
            return Integer.parseInt((String)o1) - Integer.parseInt((String)o2);
        }
    }

    private TestUtils() {
        loadSettings();
    }

    /**
     * Get String carriers, sorted numerically per cell.
     * @param cells - cells
     * @return Array of arrays of carriers.
     */
    public static String[][] getAllowedCarriers(List<AbstractCellModel> cells) {
        int numCells = cells.size();
        String[][] arrCarriers = new String[numCells][];
        MyComparator comparator = new MyComparator();

        for (int i = 0; i < numCells; i++) {
            int[] arrAllowed = cells.get(i).getAllowedCarriers();
            arrCarriers[i] = new String[arrAllowed.length];

            for (int j = 0; j < arrAllowed.length; j++) {
                arrCarriers[i][j] = String.valueOf(arrAllowed[j]);
            }
            Arrays.sort(arrCarriers[i], comparator);
        }
        return arrCarriers;
    }

    /**
     * Get default carriers.
     * @param cells - cells
     * @return default carriers
     */
    public static String[] getDefaultCarriers(List<AbstractCellModel> cells) {
        int numCells = cells.size();
        String[] arrDefaultCarriers = new String[numCells];

        for (int i = 0; i < numCells; i++) {
            arrDefaultCarriers[i] = cells.get(i).getDefaultCarrier();
        }
        return arrDefaultCarriers;
    }

    /**
     * Returns a filename chosen by user for saving the report.
     * @param strDefaultFile
     * @param strTitle
     * @param strSettingsKey
     * @return The name of the file that is to be used for saving the report.
     */
    public static String getSaveFileName(String strDefaultFile,
                                         String strTitle, String strSettingsKey,
                                         boolean[] appendFlag) {
        return getSaveFileNameWithElement(strDefaultFile, strTitle,
                                          strSettingsKey, appendFlag, null);
    }

    /**
     * Returns a filename chosen by user for saving the report.
     * @param strDefaultFile
     * @param strTitle
     * @param strSettingsKey
     * @return The name of the file that is to be used for saving the report.
     */
    public static String getSaveFileNameWithElement(String strDefaultFile,
                                         String strTitle, String strSettingsKey,
                                         boolean[] appendFlag,
                                         String optNameElement) {
        return getSaveFileNameWithElementAndLocation(strDefaultFile, strTitle,
                                                  strSettingsKey, optNameElement, appendFlag);
    }

    /**
     * Returns the proper saving location for test data
     * @return the file name to save to, or null if the user cancels the operation.
     */
    public static String getSavingLocation(ManagerDialogView parentView, String strTitle, String strDefaultFile){
        // Single-element arrays let the anonymous button listeners write the choice and reach the
        // dialog, since captured locals must be final. The default NO_OPTION means closing the
        // window without pressing a button counts as cancel.
        final int[] selection = {JOptionPane.NO_OPTION};
        final JDialog[] dialog = new JDialog[1];
        String strSaveTitle = MessageFormat.format(theRB.getString("TestUtils.SaveTitle_Text"), new Object[] {strTitle});
        JButton[] optionButtons = createConfirmDialogButtons(selection, dialog);
        MySavePanel confirmationPanel = new MySavePanel (parentView);
        JOptionPane optionPane = new JOptionPane(confirmationPanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        optionPane.setOptions(optionButtons);
        JDialog optionDialog = optionPane.createDialog(parentView, strSaveTitle);
        // The dialog is stored only after createDialog, so the button listeners must not fire
        // before this point or dialogBag[0] would still be null.
        dialog[0]= optionDialog;
        // Blocks until a button disposes the dialog or the user closes it, because a JOptionPane
        // dialog is modal.
        optionDialog.setVisible(true);
        if (selection[0] == JOptionPane.YES_OPTION) {
            if (confirmationPanel.isTargetCommissioningFile()) {
                try {
                    // Falls back to the generic report name when the bundle has no
                    // commissioning-specific key.
                    return theRB.getString("DefaultCommissioningParametersFileName");
                } catch (MissingResourceException mre) {
                    return theRB.getString("TestUtils.DefaultCommReportFile");
                }
            }
            else {
                return strDefaultFile;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Holds the most recent chooser so closeSaveChooserView can cancel it from elsewhere; each
     * call to getSaveFileNameWithElementAndLocation replaces it.
     */
    private static CombinedSaveChooserView myChooserView;
	/**
	 * Closes the chooser view if shown.
	 */
	public static void closeSaveChooserView() {
		if (myChooserView != null) {
			myChooserView.cancelSelection();
		}
	}

    /**
     * Returns a filename chosen by user for saving the report.
     * @param strDefaultFile
     * @param strTitle
     * @param strSettingsKey
     * @return The name of the file that is to be used for saving the report.
     */
    public static String getSaveFileNameWithElementAndLocation(String strDefaultFile,
                                         String strTitle, String strSettingsKey,
                                         String optNameElement, boolean[] appendFlag) {
        return getSaveFileNameWithElementAndLocation(null, strDefaultFile, strTitle, strSettingsKey,
                                                     optNameElement, appendFlag);
    }

    /**
     * Returns a filename chosen by user for saving the report, the chooser shown over the parent.
     * @param parent the component the chooser is shown over, or null
     * @param strDefaultFile
     * @param strTitle
     * @param strSettingsKey
     * @return The name of the file that is to be used for saving the report.
     */
    public static String getSaveFileNameWithElementAndLocation(Component parent, String strDefaultFile,
                                         String strTitle, String strSettingsKey,
                                         String optNameElement, boolean[] appendFlag) {

        String strSaveTitle = MessageFormat.format(theRB.getString("TestUtils.SaveTitle_Text"), new Object[] {strTitle});
        SaveChooserController myChooser = new SaveChooserController(new SaveChooserModel());
        myChooserView = new CombinedSaveChooserView(myChooser, parent);
        myChooser.setView(myChooserView);
        SaveChooserModel saveModel = myChooser.getModel();
        myChooserView.setOptNameElement(optNameElement);
        myChooserView.setStrDefaultFile(strDefaultFile);
        saveModel.setDialogTitle(strSaveTitle);
        saveModel.setSettingsKey(strSettingsKey);
        PFileFilter filter = new PFileFilter(theRB.getString("FileExtension"),
                                        theRB.getString("FileFilterDescription"));
        // appendFlag is in-out: on entry element 0 seeds the overwrite query, on return it is set
        // to the negation of the model's final overwrite query. The array must have at least one
        // element.
        saveModel.setOverwriteQuery(appendFlag[0]);
        saveModel.setSettings(StaticInfo.getSettings());
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        saveModel.setFileFilter(filter);
        myChooser.setVisible(true);

        // Blocks until the user picks a file or cancels; null means cancel and yields a null file
        // name.
        File destination = myChooser.selectFile();

        appendFlag[0] = !saveModel.getOverwriteQuery();

        String strFileName = null;
        if (destination != null) {
            strFileName = destination.getAbsolutePath();
        }

        return strFileName;
    }
    /**
     * Returns a filename chosen by user for saving the report.
     * @param strDefaultFile
     * @param strTitle
     * @param strSettingsKey
     * @return The name of the file that is to be used for saving the report.
     */
    public static String getSaveFileName(Component parent, String strDefaultFile, String strTitle,
                                         String strSettingsKey)
    {
        return getSaveFileNameWithElement(parent, strDefaultFile, strTitle, strSettingsKey, (String) null);
    }

    /**
     * Returns a filename chosen by user for saving the report, the chooser shown over the parent;
     * appendFlag tells whether to append to an existing file.
     */
    public static String getSaveFileName(Component parent, String strDefaultFile, String strTitle,
                                         String strSettingsKey, boolean[] appendFlag)
    {
        return getSaveFileNameWithElementAndLocation(parent, strDefaultFile, strTitle, strSettingsKey, null,
                                                     appendFlag);
    }

    /**
     * Returns a filename chosen by user for saving the report, the chooser shown over the parent;
     * appendFlag tells whether to append to an existing file.
     */
    public static String getSaveFileNameWithElement(Component parent, String strDefaultFile, String strTitle,
                                         String strSettingsKey, boolean[] appendFlag, String optNameElement)
    {
        return getSaveFileNameWithElementAndLocation(parent, strDefaultFile, strTitle, strSettingsKey,
                                                     optNameElement, appendFlag);
    }

    public static String getSaveFileName(String strDefaultFile, String strTitle,
                                         String strSettingsKey)
    {
        return getSaveFileNameWithElement(strDefaultFile, strTitle,
                                            strSettingsKey, null);
    }

    /**
     * Returns a filename chosen by user for saving the report.
     * @param strDefaultFile
     * @param strTitle
     * @param strSettingsKey
     * @return The name of the file that is to be used for saving the report.
     */
    public static String getSaveFileNameWithElement(String strDefaultFile, String strTitle,
                                         String strSettingsKey,
                                         String optNameElement)
    {
        return getSaveFileNameWithElement((Component) null, strDefaultFile, strTitle, strSettingsKey,
                                          optNameElement);
    }

    /**
     * Returns a filename chosen by user for saving the report, the chooser shown over the parent.
     * @param parent the component the chooser is shown over, or null
     * @param strDefaultFile
     * @param strTitle
     * @param strSettingsKey
     * @return The name of the file that is to be used for saving the report.
     */
    public static String getSaveFileNameWithElement(Component parent, String strDefaultFile, String strTitle,
                                         String strSettingsKey,
                                         String optNameElement)
    {

        String strSaveTitle = MessageFormat.format(theRB.getString("TestUtils.SaveTitle_Text"), new Object[] {strTitle});
        SaveChooserController myChooser = parent == null
                ? SaveChooserFactory.createFileChooserController(new SaveChooserModel())
                : SaveChooserFactory.createFileChooserController(new SaveChooserModel(), parent);
        SaveChooserModel saveModel = myChooser.getModel();
        // Unlike the location-aware variant, this chooser validates characters in the typed file
        // name and proposes a dated default name.
        saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));
        String defaultFileName = CoreUtils.addDateToFileName(strDefaultFile,
                                                             optNameElement,
                                                             theRB.getString("FileFilterExtension"));
        saveModel.setDefaultFileName(defaultFileName);
        saveModel.setDialogTitle(strSaveTitle);
        saveModel.setSettingsKey(strSettingsKey);
        PFileFilter filter = new PFileFilter(theRB.getString("FileExtension"),
                                        theRB.getString("FileFilterDescription"));

        saveModel.setSettings(StaticInfo.getSettings());
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        saveModel.setFileFilter(filter);
        myChooser.setVisible(true);

        File destination = myChooser.selectFile();

        String strFileName = null;
        if (destination != null)
        {
            strFileName = destination.getAbsolutePath();
        }

        return strFileName;
    }


    public static String getSiteName()
    {
    	BTSHwModelService modelService =
    	  PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel site = modelService.getSiteModel(AbstractSiteModel.class);
        String siteName = site.getInstanceName();

        // Empty, null or the unknown-site placeholder name all fall back to a localized default so
        // report names never get a blank site element.
        if(siteName == null || siteName.equals("Coreasset_Unknown") || siteName.length() == 0)
        {
            siteName = theRB.getString("TestUtils.DefaultReportSiteElement_Text");
        }

        return siteName;
    }

    public PSettings getSettings()
    {
        return mySettings;
    }

    /**
     * Lazy singleton without synchronization; the first caller triggers loading of
     * TestParameters.properties.
     */
    public static TestUtils getInstance()
    {
        if(theTestUtils == null)
        {
            theTestUtils = new TestUtils();
        }
        return theTestUtils;
    }

    /**
     * Each listener records its choice before disposing the dialog, so the caller reads the result
     * after setVisible returns. Button names double as resource keys for the localizer.
     */
    private static JButton[] createConfirmDialogButtons(final int[] optionBag, final JDialog[] dialogBag) {
        JButton saveButton, cancelButton;

        saveButton = new JButton();
        saveButton.setName("TestUtils.SaveAsButton");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                optionBag[0] = JOptionPane.YES_OPTION;
                dialogBag[0].dispose();
            }
        });
        // Localization runs after the name is set because the localizer looks up texts by
        // component name.
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(theRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(saveButton));

        cancelButton = new JButton();
        cancelButton.setName("CancelButton");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                optionBag[0] = JOptionPane.NO_OPTION;
                dialogBag[0].dispose();
            }
        });
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(cancelButton));

        return new JButton[] {saveButton, cancelButton};
    }

    private void loadSettings () {
            InputStream inStream = null;
            try {
                    mySettings = PSettings.getInstance("TestParameters");
                    // getResourceAsStream returns null when the file is absent, and nothing is
                    // loaded; closeQuietly in finally still runs either way.
                    inStream = getClass().getClassLoader().getResourceAsStream("TestParameters.properties");
                    if (inStream != null) {
                        mySettings.load(inStream);
                    }
            }
            catch(IOException ioError) {
                myLogger.error("Failed to load Test Paramters ");
                // On a read failure the settings are emptied rather than left partly loaded.
                mySettings.clear();
            }
            finally {
            	IOUtils.closeQuietly(inStream);
            }
    }

    /**
     * Declared after the methods but, as a static initializer, it is set when the class loads,
     * before any static method can run.
     */
    private static ResourceBundle theRB =
        I18n.getI18n().getBaseBundle();

    private static final class MySavePanel extends PPanel {

        /**
         * Both radio buttons are static, so every MySavePanel shares them; each new panel renames
         * them, adds them to a fresh group and reselects the commissioning option.
         */
        private static final JRadioButton comFileRdBtn = new JRadioButton();
        private static JRadioButton newFileRdBtn = new JRadioButton();

        MySavePanel(ManagerDialogView parentView) {
            setLayout(new BorderLayout(0, GAP_NORMAL));
            setBackground(parentView.getUpperPanel().getBackground());

            comFileRdBtn.setName("TestUtils.SaveCommReportButton");
            newFileRdBtn.setName("TestUtils.SaveNewFileButton");

            ButtonGroup saveBtnGroup = new ButtonGroup();
            saveBtnGroup.add(comFileRdBtn);
            saveBtnGroup.add(newFileRdBtn);
            // The commissioning file is the preselected target, so pressing save without touching
            // the radio buttons returns the commissioning file name.
            comFileRdBtn.setSelected(true);

            // panel for center
            PMatrixLayout centerLayout = new PMatrixLayout(2, GAP_SMALL, 0, 0, 0);
            centerLayout.setComponentVerticalAlignment(2);
            centerLayout.setComponentHorizontalAlignment(0);
            PPanel centerPanel = new PPanel(centerLayout);
            centerPanel.setBackground(parentView.getUpperPanel().getBackground());
            centerPanel.add(comFileRdBtn);
            centerPanel.add(Box.createHorizontalStrut(1));
            centerPanel.add(newFileRdBtn);
            centerPanel.add(Box.createHorizontalStrut(1));
            centerPanel.add(Box.createVerticalStrut(GAP_NORMAL));

            PLabel textLbl = new PLabel(theRB.getString("TestUtils.SaveHeader_Text"));
            textLbl.setLabelType(ClientProperties.LABEL_TITLE);

            add (textLbl, BorderLayout.NORTH);
            add (centerPanel, BorderLayout.CENTER);

            // localize
            Localizer myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(theRB);
            // Localizing the whole panel hierarchy sets texts on the radio buttons by their names.
            myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        }

        boolean isTargetCommissioningFile() {
            return comFileRdBtn.isSelected();
        }
    }

    private static final int GAP_NORMAL = 12;
    private static final int GAP_SMALL = 6;

    private static TestUtils theTestUtils = null;
    private PSettings mySettings = null;
    private final Logger myLogger = Logger.getLogger(getClass());

}
