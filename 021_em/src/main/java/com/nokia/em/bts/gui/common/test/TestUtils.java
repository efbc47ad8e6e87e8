/*
 * Static helpers for test views that turn cell carrier lists into sorted string tables, read each
 * cell's default carrier, resolve the site name and ask the user where to save a report. The
 * two-step save flow first shows a modal Save As/Cancel question with two radio choices in
 * getSavingLocation. It then opens a save chooser whose default name gets a date from
 * CoreUtils.addDateToFileName, unless the name was replaced by the commissioning file name. A
 * one-element boolean array carries that reset flag from the question to the chooser. A lazily
 * created singleton holds a settings wrapper filled from TestParameters.properties on the class
 * path.
 */
package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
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
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
* Class for commc test  utilities
*/
public class TestUtils
{
  /**
   * reference to the application resource bundle
   */
  private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

  /**
   * BorderLayout gap between the header and the radio buttons in MySavePanel, also used as the
   * vertical strut below the buttons; GAP_SMALL is passed to the buttons' PMatrixLayout.
   */
  private static final int GAP_NORMAL      = 12;
  private static final int GAP_SMALL       = 6;


  /**
   * reference to test utils
   */
  private static TestUtils theTestUtils = null;

  /**
   * Instance of the settings. This works as a wrapper for the
   * TestParameters properties file, which is loaded from the class path.
   */
  private PSettings mySettings = null;

  /**
   * Reference to the logging class
   */
  private Logger myLogger = Logger.getLogger(getClass());


  /**
   * private constructor       
   */
  private TestUtils()
  {
    // Runs only when getInstance creates the singleton, so the properties file is read once per
    // loaded class.
    loadSettings();
  }

  /**
   * Builds one row per cell, in list order, holding that cell's allowed carrier numbers as strings
   * sorted by numeric value. For example, allowed {12, 3, 100} becomes {"3", "12", "100"} rather
   * than the text order {"100", "12", "3"}. A cell with no allowed carriers yields an empty row,
   * and an empty list yields an empty outer array.
   */
  public static final String[][] getAllowedCarriers(List<Cell> cells)
  {
    final int size = cells.size();
    final String[][] strings = new String[size][];
    Cell acell = null;
    final MyComparator comparator = new MyComparator();

    for (int i = 0; i < size; i++)
    {
      acell = cells.get(i);
      final int[] allowed = acell.getAllowedCarriers();
      strings[i] = new String[allowed.length];

      for (int j = 0; j < allowed.length; j++)
      {
        strings[i][j] = allowed[j] + "";
      }

      // Each entry was made from an int, so MyComparator's parseInt always succeeds here.
      Arrays.sort(strings[i], comparator);
    }

    return strings;
  }

  /**
   * Returns each cell's "_defaultCarrier" custom attribute in list order; the raw List is cast
   * element by element, so every entry must be a Cell.
   */
  public static final String[] getDefaultCarriers(List cells)
  {
    final int size = cells.size();
    final String[] strings = new String[size];
    Cell acell = null;

    for (int i = 0; i < size; i++)
    {
      acell = (Cell)cells.get(i);
      strings[i] = acell.getCustomAttributeValue("_defaultCarrier");
    }

    return strings;
  }

  /**
   * isFileNameReset is an output parameter written at index 0, so callers must pass an array with
   * at least one element.
   */
  public static final String getSaveFileName(ManagerDialogView dialog,
                                            String defaultFileName,
                                            String siteName,
                                             String settingsKey,
                                             boolean[] isFileNameReset)
  {
    // A null element is passed on to CoreUtils.addDateToFileName when the name gets dated.
    return getSaveFileNameWithElement(dialog,
                                      defaultFileName,
                                      siteName,
                                      settingsKey,
                                      isFileNameReset,                                      
                                      null);
  }

  public static final String getSaveFileNameWithElement(ManagerDialogView dialog,
                                            String defaultFileName,
                                            String siteName,
                                             String settingsKey,
                                             boolean[] isFileNameReset,
                                            String element)
  {
    // Cleared first so that a cancelled question leaves false in the flag.
    isFileNameReset[0] = false;
    // Copy of the caller's name, kept to detect whether getSavingLocation replaced it.
    final String originalFileName = new String(defaultFileName);
    defaultFileName = getSavingLocation(dialog, siteName, defaultFileName);

    // null means the question dialog was cancelled or closed, and then no chooser is shown.
    if (null != defaultFileName)
    {
      // A changed name means the commissioning option was chosen. For example, default "report"
      // comes back as the bundle's commissioning file name, the flag becomes true, and the chooser
      // then neither dates the name nor asks before overwriting.
      if (!originalFileName.equals(defaultFileName))
      {
        isFileNameReset[0] = true;
      }

      return getSaveFileNameWithElementAndLocation(defaultFileName,
                                                   siteName,
                                                   settingsKey,
                                                   element,
                                                   isFileNameReset);
    }
    else
    {
      return null;
    }
  }


  /**
   * Shows a modal question with Save As and Cancel buttons over MySavePanel. It returns the
   * commissioning file name from the bundle when the first radio button is selected, the given
   * default name for the other choice, and null on Cancel or when the window is closed.
   */
  public static final String getSavingLocation(ManagerDialogView dialog,
                                               String siteName,
                                               String defaultFileName)
  {
    // ret starts at 1, which differs from JOptionPane.OK_OPTION (0), so closing the window counts
    // as cancel. Arrays let the button listeners write back the outcome and reach the dialog,
    // which is created only after the buttons.
    final int[] ret = new int[] {1};
    final JDialog[] containerDialog = new JDialog[1];
    final String title = theRB.getString("TestUtils.SaveTitle_Text") + ' ' +
                    siteName;
    final JButton[] buttons =
        createConfirmDialogButtons(ret, containerDialog);
    final MySavePanel panel = new MySavePanel(dialog);
    final JOptionPane pane =
        new JOptionPane(panel,
                        JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                        theRB.getImageIcon("TestUtils.Question_Icon"));

    // The custom buttons replace the pane's own options, so the pane's value is not consulted; the
    // outcome arrives only through ret.
    pane.setOptions(buttons);

    final JDialog dlg = pane.createDialog(dialog, title);
    // Must be stored before setVisible, because both buttons dispose the dialog through this slot.
    containerDialog[0] = dlg;

    dlg.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowOpened(WindowEvent e)
      {
        buttons[0].requestFocusInWindow();
      }
    });

    // The dialog from createDialog is modal, so this blocks until a button disposes it or the
    // window is closed.
    dlg.setVisible(true);

    if (ret[0] == JOptionPane.OK_OPTION)
    {
      if (panel.isTargetCommissioningFile())
      {
        // Falls back to TestUtils.DefaultCommReportFile when the bundle lacks
        // DefaultCommissioningParametersFileName.
        try
        {
          return theRB.getString("DefaultCommissioningParametersFileName");
        }
        catch (MissingResourceException e)
        {
          return theRB.getString("TestUtils.DefaultCommReportFile");
        }
      }
      else
      {
        return defaultFileName;
      }
    }

    return null;
  }

  /**
   * Shows the save chooser and returns the chosen file's absolute path, or null when selectFile
   * returns no file. When isFileNameReset[0] is false, the name is dated and overwrite querying is
   * on. When it is true, the chooser starts with an empty default name and no overwrite query, and
   * defaultFileName is not used.
   */
  public static final String getSaveFileNameWithElementAndLocation(String defaultFileName,
                                            String siteName,
                                             String settingsKey,
                                            String element,
                                            boolean[] isFileNameReset)
  {
    final String title = theRB.getString("TestUtils.SaveTitle_Text") + ' ' +
                    siteName;
    final SaveChooserController controller =
        SaveChooserFactory.createFileChooserController();
    final SaveChooserModel model = controller.getModel();
    String file = "";

    if (!isFileNameReset[0])
    {
      file = CoreUtils.addDateToFileName(defaultFileName, element,
                                       theRB.getString("FileFilterExtension"));
    }

    model.setDefaultFileName(file);
    model.setDialogTitle(title);
    model.setSettingsKey(settingsKey);
    final PFileFilter filter = new PFileFilter(theRB.getString("FileExtension"),
                                         theRB.getString("FileFilterDescription"));

    model.setOverwriteQuery(!isFileNameReset[0]);
    model.setSettings(PSettings.getInstance());
    model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
    model.setFileFilter(filter);
    // The model must be fully configured before showRequest and selectFile.
    controller.showRequest();

    final File ret = controller.selectFile();
    String retPath = null;

    if (ret != null)
    {
      retPath = ret.getAbsolutePath();
    }

    return retPath;
  }

  /**
   * Single-step save without the question dialog, equal to the element variant with a null
   * element.
   */
  public static final String getSaveFileName(ManagerDialogView dialog,
                                             String defaultFileName,
                                             String siteName,
                                             String settingsKey)
  {
    return getSaveFileNameWithElement(dialog, defaultFileName, siteName,
                                      settingsKey, null);
  }

  /**
   * Unlike the five-argument variant, the name is always dated and setOverwriteQuery is never
   * called, so the model's own default applies.
   */
  public static final String getSaveFileNameWithElement(ManagerDialogView dialog,
                                             String defaultFileName,
                                             String siteName,
                                             String settingsKey,
                                             String element)
  {
    final String title = theRB.getString("TestUtils.SaveTitle_Text") + ' ' +
                         siteName;
    final SaveChooserController controller =
        SaveChooserFactory.createFileChooserController();
    final SaveChooserModel model = controller.getModel();

    defaultFileName =  CoreUtils.addDateToFileName(defaultFileName, element,
                                   theRB.getString("FileFilterExtension"));
    model.setDefaultFileName(defaultFileName);
    model.setDialogTitle(title);
    model.setSettingsKey(settingsKey);
    final PFileFilter filter = new PFileFilter(theRB.getString("FileExtension"),
                                         theRB.getString("FileFilterDescription"));

    model.setSettings(PSettings.getInstance());
    model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
    model.setFileFilter(filter);
    controller.showRequest();

    final File ret = controller.selectFile();
    String retPath = null;

    if (ret != null)
    {
      retPath = ret.getAbsolutePath();
    }

    return retPath;
  }

  /**
   * Gets the site name from the configuration, or a default name if
   * the site name has not been set.
   * @return site name
   */
  public static final String getSiteName()
  {
    String ret = StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getName();

    // "Unknown" and the empty string are handled like an unset name, so callers get the bundle's
    // default site element text instead.
    if ((ret == null) || ret.equals("Unknown") || ret.equals(""))
    {
      ret = theRB.getString("TestUtils.DefaultReportSiteElement_Text");
    }

    return ret;
  }


  /**
   * returns the settings wrapper.
   * @return settings
   */
  public PSettings getSettings()
  {
    return(mySettings);
  }

  /**
   * only instance of this static class.
   * @return TestUtils instance.
   */
  public static TestUtils getInstance()
  {
    // Created on first call, and construction also loads the settings.
    if (theTestUtils == null)
    {
      theTestUtils = new TestUtils();
    }

    return(theTestUtils);
  }

  /**
   * Builds Save As and Cancel buttons that store the outcome in ret[0] and dispose
   * containerDialog[0], so that slot must be filled before either button is pressed. Each button
   * is named and then run through the swing localizer with theRB.
   */
  private static final JButton[] createConfirmDialogButtons(final int[] ret,
      final JDialog[] containerDialog)
  {
    final JButton dialogSaveAsButton = new JButton();

    dialogSaveAsButton.setName("TestUtils.SaveAsButton");
    dialogSaveAsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ret[0] = JOptionPane.OK_OPTION;
        containerDialog[0].dispose();
      }
    });

    final Localizer swL = LocalizerRegistry.lookup("swing");

    swL.setResourceBundle(theRB);
    swL.localizeObjectHierarchy(new SwingHierarchyIterator(dialogSaveAsButton));

    final JButton dialogCancelButton = new JButton();

    dialogCancelButton.setName("CancelButton");
    dialogCancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Same value as ret's initial 1, so Cancel and closing the window give the same result.
        ret[0] = 1;
        containerDialog[0].dispose();
      }
    });
    swL.localizeObjectHierarchy(new SwingHierarchyIterator(dialogCancelButton));

    return new JButton[]{dialogSaveAsButton, dialogCancelButton};
  }


  /**
   * Loads settings from config file
   */
  private void loadSettings()
  {
    try
    {
      mySettings = PSettings.getInstance("TestParameters");

      final InputStream is = getClass().getClassLoader().
                             getResourceAsStream("TestParameters.properties");

      // If the properties file is not on the class path, the stream is null and nothing is
      // loaded. Only an IOException leads to the logged, cleared-settings path.
      if (is != null)
      {
        mySettings.load(is);
        is.close();
      }
    }
    catch (IOException ioEx)
    {
      myLogger.error("Failed to load Test Paramters ");
      // On a read error the settings are emptied, so callers see no content rather than part of
      // the file.
      mySettings.clear();
    }
  }

  /**
   * Question panel with a title header and two grouped radio buttons, with the
   * commissioning-report choice selected on each construction. The buttons are static, so every
   * panel shares the same two button objects, and each new panel regroups and reselects them.
   */
  private static final class MySavePanel extends PPanel
  {
    private static final JRadioButton comFileRdBtn = new JRadioButton();
    private static JRadioButton newFileRdBtn = new JRadioButton();

    MySavePanel(ManagerDialogView dialog)
    {
      setLayout(new BorderLayout(0, GAP_NORMAL));

      // Matches the owning dialog's upper panel so the question blends with it.
      setBackground(dialog.getUpperPanel().getBackground());

      comFileRdBtn.setName("TestUtils.SaveCommReportButton");
      newFileRdBtn.setName("TestUtils.SaveNewFileButton");

      final ButtonGroup group = new ButtonGroup();

      group.add(comFileRdBtn);
      group.add(newFileRdBtn);
      comFileRdBtn.setSelected(true);

      final PMatrixLayout fl =
        new PMatrixLayout(2, GAP_SMALL, 0, 0, 0);

      fl.setComponentVerticalAlignment(2);
      fl.setComponentHorizontalAlignment(0);

      final PPanel buttonPanel = new PPanel(fl);

      buttonPanel.setBackground(dialog.getUpperPanel().getBackground());
      buttonPanel.add(comFileRdBtn);
      buttonPanel.add(Box.createHorizontalStrut(1));
      buttonPanel.add(newFileRdBtn);
      buttonPanel.add(Box.createHorizontalStrut(1));
      buttonPanel.add(Box.createVerticalStrut(GAP_NORMAL));

      final PLabel headerText = new PLabel(theRB.getString("TestUtils.SaveHeader_Text"));

      headerText.setLabelType(ClientProperties.LABEL_TITLE);
      this.add(headerText, BorderLayout.NORTH);
      this.add(buttonPanel, BorderLayout.CENTER);

      final Localizer swL = LocalizerRegistry.lookup("swing");

      swL.setResourceBundle(theRB);
      // Localizes the whole panel hierarchy, including both radio buttons, once they have been
      // added.
      swL.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Read by getSavingLocation after the modal dialog closes; true means the commissioning-report
     * button is selected.
     */
    final boolean isTargetCommissioningFile()
    {
      return comFileRdBtn.isSelected();
    }
  }

  /**
   * Orders numeric strings by their int value, and both arguments must parse as ints. For example,
   * compare("12", "3") returns 9, so "3" sorts before "12".
   */
  private static final class MyComparator implements Comparator
  {
    public final int compare(Object param1, Object param2)
    {
      return Integer.parseInt((String)param1) - Integer.parseInt((String)param2);
    }


  }
}
