/*
 * Opens the software update report dialog as soon as it is built. When the view asks it to, it
 * saves report text to a file the user picks. Saving runs a save chooser set up with a
 * date-stamped default name, the user's home folder and a file filter. It then hands the text to
 * SaveTable as the single cell of a one-by-one table model.
 */
package com.nokia.em.bts.gui.common.software;

import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.save.SaveTable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

/**
 * <b>SWUpdateReportController</b><br>
 * Controller for <b>SWUpdateReportView</b>.
 */
public class SWUpdateReportController extends ControllerBase
{
  /** View for this controller. */
  private SWUpdateReportView myView;

  /** Resource bundle of the class. */
  private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  /**
   * Creates an instance of <b>SWUpdateReportController</b>
   *
   * @param p_parent Parent controller.
   * @param strReport String containing the report
   */
  SWUpdateReportController(Controller p_parent, String strReport)
  {
    // The view is created and attached before fireControllerCreated, so listeners see a controller
    // that already has a view.
    super(p_parent);
    myView = new SWUpdateReportView(this, strReport);
    this.setView(myView);
    fireControllerCreated();
    myView.setVisible(true);
  }

  /**
   * Save report.
   * @param strReport Report in string format
   */
  protected void saveReport(String strReport)
  {
    // Create a SaveChooserController.
    SaveChooserController sc = SaveChooserFactory.createFileChooserController();
    // Get the model and set appropriate values.
    SaveChooserModel model = sc.getModel();
    // The default name is the bundle's report name with a date added, plus the filter extension.
    model.setDefaultFileName(CoreUtils.addDateToFileName(
        myRB.getString("SWUpdate.ReportDefaultFileName_Text"),
        myRB.getString("FileFilterExtension")));
    model.setDialogTitle(myRB.getString("SWUpdate.ReportSaveTitle_Text"));
    model.setSettings(PSettings.getInstance());
    // Settings are read and stored under this key.
    model.setSettingsKey("btsgui.swdlReportSaveKey");
    model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
    model.setFileFilter(new PFileFilter(myRB.getString("FileExtension"), myRB
        .getString("FileFilterDescription")));

    // Show dialog and get the selected file.
    sc.showRequest();
    File selectedFile = sc.selectFile();

    // When the chooser returns no file, nothing is written.
    if (selectedFile != null)
    {
      System.out.println(selectedFile.getAbsolutePath());

      // One row, one column and an empty header, so the whole report is written as a single value.
      AbstractTableModel tableModel = new AbstractTableModel()
      {
        public int getColumnCount()
        {
          return 1;
        }

        public int getRowCount()
        {
          return 1;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
          return strReport;
        }

        public String getColumnName(int column)
        {
          return "";
        }
      };
      SaveTable saver = new SaveTable(this, new JFrame(), tableModel, myRB
          .getString("SWUpdate.ReportTitle_Text"), selectedFile.getAbsolutePath());
      saver.start();
    }

  }  
}
