/*
 * Builds and drives a dialog that runs bit-error-rate tests for each cell of the site. The user
 * picks a cell from a list, sets its carrier, report interval and UL scrambling code, and starts
 * or stops a test through BerTestController. The controller calls back into the protected show*
 * methods, which rewrite that cell's rows in a tree-table report and then call
 * updateFunctionality, the one place that turns the controller's scenario state into button, field
 * and status changes. Per-cell settings live in parallel arrays indexed by list position, and
 * curCell picks the slot that the shared widgets show. The report can be saved as text or printed,
 * per cell or whole, and RD mode adds a free "Other" interval and an automatic report file.
 */
package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PDefaultRendererPanel;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCellHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDefaultPrinter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinterImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewTree;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Receives the Start/Stop button actions, item events from every carrier and interval radio
 * button, cell list selections and connection status events, and routes each into the per-cell
 * arrays below.
 */
class BerTestView extends ManagerDialogView implements ActionListener,
                                                       ItemListener,
                                                       ListSelectionListener,
                                                       ConnectionStatusListener {
  /*
   * A private class extending the PLabel class for the purposes of modifying the
   * border of the ListCellRenderer. A status icon is also added
   * to indicate the status of the BER test for the cell in question.
   */
  private final class MyListRenderer extends PLabel implements ListCellRenderer {

    /**
     * Opaque so that the backgrounds set per row are painted; the 2-pixel right padding keeps the
     * id text off the list edge.
     */
    MyListRenderer() {
      setOpaque(true);
      setBorder(new EmptyBorder(0,0,0,2));
      setIconTextGap(GAP_SMALL);
    }

    public final Component getListCellRendererComponent(JList list,Object value,
      int index,boolean isSelected,boolean cellHasFocus) {

      // The list index matches intCellIds because createListPanel fills the model in the same
      // order. The icon comes from the controller's live scenario state, so the list repaint in
      // updateFunctionality is what refreshes the icons.
      setIcon(myController.getScenarioState(intCellIds[index]));
      setText(String.valueOf(intCellIds[index]));
      setFont(list.getFont());
      setBackground(isSelected ? list.getSelectionBackground():list.getBackground());
      setForeground(isSelected ? list.getSelectionForeground():list.getForeground());
      return this;
    }

    /**
     * Maps a scenario state to an icon: 5 gets the completed icon, -1 and 1 get an empty 16-pixel
     * icon, and any other state (2, 3 or 4 in updateCellTestStatus) gets the progress icon. It
     * overloads setIcon with an int parameter, so the calls inside it resolve to the Icon version.
     */
    private final void setIcon(int state) {
      if(state==5)
        setIcon(getImageIcon("BerTest.Completed_Icon"));
      else if(state==-1 || state==1)
        setIcon(PEmptyIcon.ICON_16);
      else
        setIcon(getImageIcon("BerTest.Progress_Icon"));
    }
  }


  /**
   * Runs on each validation of the UL scrambling code field. Only while the shown cell's state is
   * -1 does it enable Start, and then exactly when the field is non-empty; in every other state
   * updateFunctionality alone decides Start.
   */
  private final class ULScramblingCodeValidator implements PValidationListener {
    public final void validate(PValidationEvent validationEvent) throws PValidationException {

      String CONSTANT_ERROR_MESSAGE1 = "";
      String newUlScraValue = "";
      try {
        // Reads the whole document text. A BadLocationException is turned into a
        // PValidationException, so the field reports it as a failed validation.
        newUlScraValue = validationEvent.getDocument().getText(0,
                                                               validationEvent.getDocument().
                                                               getLength());
      } catch (BadLocationException ble) {
        throw new PValidationException();
      }
      if(myController.getScenarioState(intCellIds[curCell])==-1) {
        startButton.setEnabled(!newUlScraValue.equals(""));
      }
    }
  }


  /**
   * Report data: one title node per cell in intCellIds order, each holding a single two-column
   * table leaf with NUM_REPORT_VALUES rows of label and value. numCells and intCellIds must
   * already be filled when an instance is created, because the array size and the loop read them.
   */
  private class MyReportDataModel implements PTreeViewModel {
    private PAbstractNode[] mainNodes = new PAbstractNode[numCells];
    MyReportDataModel() {
      initialise(null);
    }
    public void initialise(Object[] o) {
      try {
        for(int i=0;i<numCells;i++) {
          // Data state 2 is the not-started state; updateCellTestStatus later moves the node
          // between 2, 1 (running) and 0 (complete).
          PTitleNode node = new PTitleNode(getString("BerTest.CellTreeHeader_Text")+" "+intCellIds[i],false,0,null);
          node.setDataState(2,null,null);
          node.setSaveAvailability(true);
          node.setPrintable(true);
          PTableLeafNode leaf = new PTableLeafNode(false,false);
          leaf.setHeaders(new String[] {"",""});
          // Row j is labelled reportKeys[j], so each IDX_* constant addresses both a table row and
          // a slot of the value arrays. Only the status row starts with text.
          for(int j=0;j<NUM_REPORT_VALUES;j++) {
            Vector row = new Vector(2);
            row.add(reportKeys[j]);
            row.add(j==0 ? getString("BerTest.StatusNotStarted_Text"):"");
            leaf.addRow(row);
          }
          node.addChild(leaf);
          mainNodes[i] = node;
        }
      } catch (Exception ex) {
        // A failure part-way is only logged, and it leaves the later entries of mainNodes null.
        myLogger.error("Error in creating report view model : "+ex);
      }
    }

    public PAbstractNode[] getMainLevelNodes() {
      return mainNodes;
    }

    public void clearModel() {
    }
  }


  /**
   * Handles the per-cell save and print commands of a title node; one instance is shared by every
   * cell.
   */
  private final class MyCellCommandHandler extends PTreeViewCommandHandlerImpl {
    public void handleSaveAction(PTreeViewFileWriter tw, Component comp, PAbstractNode node, String header, String title) {
      // One-element array used as an out parameter: TestUtils writes the user's append choice into
      // it.
      boolean[] append = new boolean[1];

      // Removes every space from the node header to form the element name for the save dialog, so
      // "Cell 12" becomes "Cell12". Each pass deletes one space and searches again from the start.
      StringBuffer buf = new StringBuffer(header);
      int ind = buf.indexOf(" ");
      while(ind>-1) {
        buf = buf.delete(ind,ind+1);
        ind = buf.indexOf(" ");
      }

      String fileName = TestUtils.getSaveFileNameWithElement(BerTestView.this,getString("BerTest.DefaultSaveFileName_Text"),
                                                             getString("BerTest.Results_Text"),
                                                             SETTINGS_KEY_SAVING_FILE,append,buf.toString());
      // A null name means the user cancelled, so nothing is written.
      if(fileName!=null)
        doDataSaving(fileName,append[0],node);
    }

    /**
     * Prints only the given node. The supplied printer and header are not used;
     * MyTreeViewPrinterImpl builds its own printer with the custom page header.
     */
    public void handlePrintAction(Controller cont,PTreeViewPrinter tp,PAbstractNode node,String header) {
      MyTreeViewPrinterImpl printer = new MyTreeViewPrinterImpl();
      printer.printTreeInfo(node);
    }
  }


  /**
   * Printer whose page header carries the report title, the site name and the current time
   * formatted with myDateFormat.
   */
  public class MyTreeViewDefaultPrinter extends PTreeViewDefaultPrinter {
    public MyTreeViewDefaultPrinter(PAbstractNode node) {
      super(node,BerTestView.this.getString("BerTest.Title_Text"),REPORT_DATE_FORMAT);
    }

    /**
     * Header from top to bottom: a full-width rule, the bold title line, another rule, then a
     * blank line of text as spacing before the report body.
     */
    public PPrintableArea createPageHeader() {
      String headerText = BerTestView.this.getString("BerTest.ReportTitle_Text") + " "
                        + StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getName() + " "
                        + myDateFormat.format(new Date());
      PPrintText headerPrintText = new PPrintText(headerText,this);
      headerPrintText.setAttribute("Bold",TextAttribute.WEIGHT_BOLD);
      PPrintableArea area = new PPrintableArea(this);
      area.add(new PPrintLine(0.0,1.0,0.0,0.0,this));
      area.add(headerPrintText);
      area.add(new PPrintLine(0.0,1.0,0.0,0.0,this));
      area.add(new PPrintText(" ",this));
      return area;
    }
  }


  public class MyTreeViewPrinterImpl extends PTreeViewPrinterImpl {
    /**
     * Builds a MyTreeViewDefaultPrinter for the node, lays out its pages with doPrinting and then
     * opens the print dialog on that printer.
     */
    public void printTreeInfo(PAbstractNode node) {
      PTreeViewDefaultPrinter printer = new MyTreeViewDefaultPrinter(node);
      printer.doPrinting();
      PrintDialogFactory.showPrintdialog(printer);
    }
  }


  /**
   * Renderer panel for a cell's title node. It turns the node's data state into the status label
   * and icon, the elapsed-time timer, and the enabled state of the per-cell Print and Save
   * buttons.
   */
  private final class MyCellRendererPanel extends PDefaultRendererPanel {

    MyCellRendererPanel(Controller c,String header,TreeModel model) {
      super(c,header,model);
    }

    /**
     * Text of the elapsed-time label; updateCellTestDuration copies it into the duration row when
     * a test completes.
     */
    protected final String getDurationText() {
      return myElapsedTime.getText();
    }

    /**
     * Data state 1 (running) shows the progress status, starts the timer and disables print and
     * save. Data state 0 (complete) shows the completed status, stops the timer, blanks the
     * elapsed text and enables print and save. Any other state, such as 2 (not started), blanks
     * and disables everything.
     */
    protected void setDataState(PTitleNode node) {
      if(node.getDataState()==1) {
        myStatusLabel.setText(getString("BerTest.StatusInProgress_Text"));
        myStatusLabel.setIcon(getImageIcon("BerTest.Progress_Icon"));
        myStatusLabel.setEnabled(true);
        // The counters are reset only when the timer is idle, so repeated redraws of a running
        // node keep counting from the first start.
        if(!myElapsedTimeTimer.isRunning()) {
          myElapsedTime.setEnabled(true);
          myElapsedTimeMinutes = 0;
          myElapsedTimeSeconds = 0;
          myElapsedTimeTimer.start();
        }
        myPrintButton.setEnabled(false);
        mySaveButton.setEnabled(false);
      } else if(node.getDataState()==0) {
        myStatusLabel.setText(getString("BerTest.StatusComplete_Text"));
        myStatusLabel.setIcon(getImageIcon("BerTest.Completed_Icon"));
        myStatusLabel.setEnabled(true);
        // This branch blanks the elapsed text, which is why updateFunctionality reads the duration
        // through updateCellTestDuration before updateCellTestStatus moves the node to data state
        // 0.
        myElapsedTimeTimer.stop();
        myElapsedTime.setText(null);
        myElapsedTime.setEnabled(false);
        myPrintButton.setEnabled(true);
        mySaveButton.setEnabled(true);
      } else {
        myElapsedTimeTimer.stop();
        myElapsedTime.setText(null);
        myElapsedTime.setEnabled(false);
        myStatusLabel.setText(null);
        myStatusLabel.setIcon(null);
        myPrintButton.setEnabled(false);
        mySaveButton.setEnabled(false);
      }
    }
  }

  /**
   * Cell handler that installs MyCellRendererPanel as its content, so rendering and editing of the
   * title node both use the custom status behaviour.
   */
  private final class MyTreeViewCellHandler extends PTreeViewCellHandler {
    MyTreeViewCellHandler(Controller c,String header,TreeModel model) {
      super(c,header,model);
      // Replaces the panel created by the super constructor; the cast in getDurationText depends
      // on this.
      myContentPanel = new MyCellRendererPanel(c,header,model);
    }

    protected final String getDurationText() {
      return ((MyCellRendererPanel)myContentPanel).getDurationText();
    }
  }

  /**
   * Maps a cell index to Swing tree nodes. It expects the root's children to be the title nodes in
   * cell order, with each title's child 0 being the table leaf, which is the layout
   * MyReportDataModel builds.
   */
  private final class MyReportNodeHandler {
    private PTreeViewTree myReportTree;
    private DefaultTreeModel myTreeModel;
    private DefaultMutableTreeNode myRoot;

    MyReportNodeHandler(PTreeViewPanelView view) {
      myReportTree = view.getTreeViewTree();
      myTreeModel = (DefaultTreeModel)myReportTree.getModel();
      myRoot = (DefaultMutableTreeNode)myTreeModel.getRoot();
    }

    /**
     * Tells the tree model that the table leaf changed, so its rows are redrawn with the new
     * values.
     */
    public final void fireNodeChanged(int cellInd) {
      DefaultMutableTreeNode titleNode = (DefaultMutableTreeNode)myTreeModel.getChild(myRoot,cellInd);
      DefaultMutableTreeNode leafNode = (DefaultMutableTreeNode)myTreeModel.getChild(titleNode,0);
      myTreeModel.nodeChanged(leafNode);
    }

    /**
     * True when the path to the cell's table leaf is visible in the tree.
     */
    public final boolean isCellReportVisible(int cellInd) {
      DefaultMutableTreeNode titleNode = (DefaultMutableTreeNode)myTreeModel.getChild(myRoot,cellInd);
      DefaultMutableTreeNode leafNode = (DefaultMutableTreeNode)myTreeModel.getChild(titleNode,0);
      return myReportTree.isVisible(new TreePath(leafNode.getPath()));
    }

    /**
     * Expands the cell's title. With scrollToTable set, it first scrolls down to the table leaf
     * and then back to the title, so the view moves toward the table and the last scroll keeps the
     * title on screen.
     */
    final void openReport(int cellInd,boolean scrollToTable) {
      DefaultMutableTreeNode titleNode = (DefaultMutableTreeNode)myTreeModel.getChild(myRoot,cellInd);
      TreePath titlePath = new TreePath(titleNode.getPath());
      myReportTree.expandPath(titlePath);
      if(scrollToTable) {
        DefaultMutableTreeNode leafNode = (DefaultMutableTreeNode)myTreeModel.getChild(titleNode,0);
        myReportTree.scrollPathToVisible(new TreePath(leafNode.getPath()));
        myReportTree.scrollPathToVisible(titlePath);
      }
    }

    /**
     * Collapses the cell's title; createReportPanel uses it so that every report starts closed.
     */
    final void closeReport(int cellInd) {
      DefaultMutableTreeNode titleNode = (DefaultMutableTreeNode)myTreeModel.getChild(myRoot,cellInd);
      myReportTree.collapsePath(new TreePath(titleNode.getPath()));
    }
  }

  /**
   * Report panel whose upper area is held at a fixed size derived from the dialog size, and whose
   * own save and print commands act on the whole tree.
   */
  private final class MyReportView extends PTreeViewPanelView {

    MyReportView(PTreeViewController contr,String header) {
      super(contr,header);
      myUpperPanel.setBorder(null);
      // Fixed size: width is 660 + 25 * fontIncrement - 30, so 630 with no font increment. Height
      // is 650 minus the selection panel and button panel heights minus 69, plus 5 when there are
      // fewer than 3 cells. selectionPanel must exist before this runs, which initThis ensures by
      // building the report panel last.
      int FONT_ADD_WID = 25*NetLookAndFeel.getFontSizeIncrement();
      Dimension d = new Dimension(I_WID+FONT_ADD_WID-I_REPORT_WID_ADJUST,I_HEI-selectionPanel.getPreferredSize().height-getButtonPanel().getPreferredSize().height-I_REPORT_HEI_ADJUST+(numCells < 3 ? I_REPORT_SMALL_ADJUST:0));
      myUpperPanel.setPreferredSize(d);
      myUpperPanel.setMinimumSize(d);
      myUpperPanel.setMaximumSize(d);
    }

    /**
     * Writes the whole report to one file and overwrites it on each call. The file name is fixed
     * on the first call and reused for all later calls.
     */
    public void saveDynamically() {
      if(myTestReportFileName==null) {

        // setCurrentDirectory(null) points the chooser at the user's default directory, which
        // becomes the base for the data folder.
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(null);
        File defFile = fc.getCurrentDirectory();

        String dirStr = defFile.getAbsolutePath()+FILE_SEPARATOR+BTS_MGR_DATA;
        File dirToSave = new File(dirStr);
        // If the folder cannot be created, doDataSaving later fails to open the file; it logs this
        // and returns.
        if(!dirToSave.isDirectory()) {
          try {
            dirToSave.mkdir();
          } catch(Exception ex) {
            myLogger.error("Cannot create default saving folder. ",ex);
          }
        }
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        // The name is the default file name, the site name and the date as yyyyMMdd, joined by
        // underscores, ending in .txt and placed inside the data folder.
        myTestReportFileName = dirStr + FILE_SEPARATOR + getString("BerTest.DefaultSaveFileName_Text") + "_"
                             + TestUtils.getSiteName() + "_" + sdf.format(new Date()) + FILE_EXTENSION;
      }
      // The root's user object is the PAbstractNode for the entire report, so every cell is
      // written.
      PTreeViewTree treeViewTree = myTreeViewTree;
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)
          treeViewTree.getModel().getRoot();
      PAbstractNode doNode = (PAbstractNode)root.getUserObject();
      doDataSaving(myTestReportFileName,false,doNode); // false -> don't append
    }


    /**
     * Whole-report save through the file dialog; the append choice comes back through the
     * one-element array.
     */
    protected void saveClicked() {
      boolean[] append = new boolean[1];
      String fileName = TestUtils.getSaveFileName(BerTestView.this,getString("BerTest.DefaultSaveFileName_Text"),
                                                  getString("BerTest.Results_Text"),
                                                  SETTINGS_KEY_SAVING_FILE,append);
      if(fileName!=null) {
        PTreeViewTree treeViewTree = myTreeViewTree;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)
            treeViewTree.getModel().getRoot();
        PAbstractNode doNode = (PAbstractNode)root.getUserObject();
        doDataSaving(fileName,append[0],doNode);
      }
    }


    /**
     * Prints every cell's report with the custom page header.
     */
    protected void printClicked() {
      PTreeViewTree treeViewTree = myTreeViewTree;
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)
          treeViewTree.getModel().getRoot();
      PAbstractNode doNode = (PAbstractNode)root.getUserObject();
      MyTreeViewPrinterImpl printer = new MyTreeViewPrinterImpl();
      printer.printTreeInfo(doNode);
    }


    /**
     * Used by saveReportFile to save the whole report from outside the view.
     */
    protected PAbstractNode getRootNode() {
      PTreeViewTree treeViewTree = myTreeViewTree;
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)
          treeViewTree.getModel().getRoot();
      return (PAbstractNode)root.getUserObject();
    }
  }



  /**
   * Message of the exception initThis throws when the controller returns carrier lists for a
   * different number of cells, or an empty list for any cell.
   */
  protected static final String S_MISSING_CARRIERS = "No UARFCNs found in the commissioning document.";

  /**
   * Keeps myRdCanStartButtonEnabled current while the RD custom interval is typed, then refreshes
   * the shown cell's controls.
   */
  private class BerTestDocumentHandler implements DocumentListener {

      public void insertUpdate(DocumentEvent e) {
           myRdCanStartButtonEnabled = false;
          // Start is allowed when a custom value is given or the "Other" option
          // is not selected.
           if( ( !myRDCustomValueField.getText().equals("") )
               || ( !rintRBs[rintRBs.length-1].isSelected() ) )
               myRdCanStartButtonEnabled =  true;

          updateFunctionality(intCellIds[curCell]);
      }

      public void removeUpdate(DocumentEvent e) {
          // A removal follows the same rule as an insertion.
          insertUpdate(e);
      }

      public void changedUpdate(DocumentEvent e) {
          // Do nothing.
      }

  }

  /**
   * Built-in report intervals in seconds. createIntervalOptionTexts lists the configured default
   * first and then these, leaving out a duplicate.
   */
  private final static int[] FIXED_REP_INTERVALS = new int[]{5,30,60};
  /**
   * Scientific notation with up to two decimals in the mantissa, so 0.00123 is shown as 1.23E-3.
   */
  private final static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.##E0");

  /**
   * Positions of the rows in the report table and in each value array; reportKeys lists the labels
   * in the same order.
   */
  public final static int NUM_REPORT_VALUES = 11;
  public final static int IDX_STATUS = 0;
  public final static int IDX_DURATION = 1;
  public final static int IDX_ATM_RESP = 2;
  public final static int IDX_ATM_SYNC = 3;
  public final static int IDX_BER = 4;
  public final static int IDX_BLER = 5;
  public final static int IDX_BITS_RCV = 6;
  public final static int IDX_BITS_DEF = 7;
  public final static int IDX_ERRS_CRC = 8;
  public final static int IDX_FRMS_CNT = 9;
  public final static int IDX_FRMS_USY = 10;

  /**
   * Static bundle, so the static label array and the yes/no strings can be filled when the class
   * loads.
   */
  private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

  private static final String[] reportKeys = new String[] {
    theRB.getString("BerTest.ReportStatus_Text"),
    theRB.getString("BerTest.ReportDuration_Text"),
    theRB.getString("BerTest.ReportAtmResp_Text"),
    theRB.getString("BerTest.ReportAtmSync_Text"),
    theRB.getString("BerTest.ReportBerPercent_Text"),
    theRB.getString("BerTest.ReportBlerPercent_Text"),
    theRB.getString("BerTest.ReportReceivedBits_Text"),
    theRB.getString("BerTest.ReportDefectedBits_Text"),
    theRB.getString("BerTest.ReportCrcErrors_Text"),
    theRB.getString("BerTest.ReportCountedFrames_Text"),
    theRB.getString("BerTest.ReportUnsyncFrames_Text")};

  private static final int I_UL_SCRA_CODE_INDENT = 5;
  /**
   * Starting UL scrambling code for every cell, within the field's range of 0 to 999.
   */
  private static final String S_UL_SCRA_CODE_DEFAULT = "100";
  /**
   * Frame size of the component
   */
  private static final int I_WID = 660;
  /**
   * Dialog height; the width is I_WID plus 25 pixels per font size step.
   */
  private static final int I_HEI = 650;
  /**
   * Preferred height of the cell list's scroll pane.
   */
  private static final int I_CELL_LIST_HEIGHT = 195;
  /**
   * Adjustments MyReportView uses to size the report area from the dialog size.
   */
  private static final int I_REPORT_WID_ADJUST = 30;
  private static final int I_REPORT_HEI_ADJUST = 69;
  private static final int I_REPORT_SMALL_ADJUST = 5;

  private static final int GAP_SMALL = 6;
  private static final int GAP_NORMAL = 12;

  private static final String SETTINGS_KEY_SAVING_FILE = "BerTestReportDirectory";

  private static final SimpleDateFormat REPORT_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
  /**
   * 21 in RD mode, 12 otherwise. initThis subtracts it from the left panel's height to get the
   * height handed to createRightSideParamPanel.
   */
  private static final int GAP_LEFT_RIGTH = StaticInfo.isRdMode() ? 21 : GAP_NORMAL;

  private static final String FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * Subfolder and extension of the automatic report file written by saveDynamically.
   */
  private static final String BTS_MGR_DATA = "BTS Site Manager Data";
  private static final String FILE_EXTENSION = ".txt";

  private String titleName = "";
  /**
   * A reference to the BerTestController
   */
  private BerTestController myController = null;
  private PTreeViewModel myReportModel;
  private MyReportView myReportView;
  /**
   * One handler shared by every title node for per-cell save and print.
   */
  private final PTreeViewCommandHandler myCellCommandHandler = new MyCellCommandHandler();
  /**
   * Created only after the report view exists, because its constructor reads the view's tree
   * model.
   */
  private MyReportNodeHandler myReportNodeHandler;

  /**
   * Array to keep track of previous scenario state values.
   */
  private int[] intPreviousStates;
  /**
   * A GUI component for the firing and stopping of the BER test
   */
  private final JButton startButton = new JButton();
  /**
   * Disabled immediately when pressed; updateFunctionality enables it again only in states 1, 2
   * and 3.
   */
  private final JButton stopButton = new JButton();

  /**
   * <br><u>Description</u>Integer containing the number of cells at the site.
   */
  private int numCells;
  /**
   * <br><u>Description</u>Integer containing the array position of the selected cell.
   */
  private int curCell;
  /**
   * <br><u>Description</u>Array containing the identification numbers of the cells.
   */
  private int[] intCellIds;
  /**
   * <br><u>Description</u>Two-dimensional array containing the identification numbers of
   * the allowed carriers for testing, the first dimension is used for the cells, the
   * second for describing the actual cell-specific carriers.
   */
  private String[][] arrAllowedCarriers;
  /**
   * <br><u>Description</u>Index of the cell with the maximum amount of allowed carriers.
   */
  private int indMaxCarrs = 0;
  /**
   * <br><u>Description</u>List component for selecting the cell to which the test parameters
   * are set and the results entered.
   */
  private JList cellList;
  /**
   * <br><u>Description</u>Label for the cell selection list.
   */
  private final PLabel listLabel = new PLabel();
  /**
   * <br><u>Description</u>Model for the list of available cells.
   */
  private final DefaultListModel listModel = new DefaultListModel();
  /**
   * <br><u>Description</u>Label for the test parameters area.
   */
  private final PLabel paramLabel = new PLabel();
  /**
   * <br><u>Description</u>Label for the available carriers.
   */
  private final PLabel carrLabel = new PLabel();
  /**
   * <br><u>Description</u>Ghost labels for the carrier selection panel.
   */
  private PLabel[] arrGhostLabels;
  /**
   * <br><u>Description</u>Radio buttons on the carrier selection panel.
   */
  private JRadioButton[] carrRBs;
  /**
   * <br><u>Description</u>Button group for radiobutton functionality for the carrier
   * selection panel.
   */
  private final ButtonGroup carrGroup = new ButtonGroup();
  /**
   * <br><u>Description</u>The radiobutton indeces for the cells.
   */
  private int[] indCarrs;
  /**
   * <br><u>Description</u>Label for the available report measurement intervals.
   */
  private final PLabel rintLabel = new PLabel();
  /**
   * <br><u>Description</u>Radio buttons for selecting the measurement report interval
   */
  private JRadioButton[] rintRBs;
  /**
   * <br><u>Description</u>Button group for radiobutton functionality for the measurement
   * report interval seleciton panel.
   */
  private final ButtonGroup rintGroup = new ButtonGroup();
  /**
   * <br><u>Description</u>The report interval values of the radiobuttons.
   */
  private int[]rintValues;
  /**
   * <br><u>Description</u>The radiobutton indeces for the cells.
   */
  private int[] indRints;
  /**
   * <br><u>Description</u>Two dimensional array storing the latest report values
   * for each cell. The first dimension is used for the cells, the second for describing
   * the actual report value for the given cell.
   */
  private String[][] myReportValues;
  /**
   * <br><u>Description</u>Panel for the radiobuttons, used for the allowed carriers and
   * the allowed report intervals for the scenarios.
   */
  private final PPanel rbPanel = new PPanel(new PMatrixLayout(2,GAP_NORMAL,GAP_NORMAL,0,0));
  /**
   * <br><u>Description</u>UL Scrambling code field.
   */
  private final PTextField ulScraField = TextFieldFactory.createIntegerTextField(0,999);
  /**
   * <br><u>Description</u>Label for the UL Scrambling code text field.
   */
  private final PLabel scraLabel = new PLabel();
  /**
   * <br><u>Description</u>Help label for the UL Scrambling code text field.
   */
  private final PLabel scraHelpLabel = new PLabel();
  /**
   * <br><u>Description</u>Array storing the UL scrambling fields' respective old values 
   * for the cells.
   */
  private String[] strUlScraFieldsOldValues;
  /**
   * <br><u>Description</u>Array storing the UL scrambling fields' respective new values 
   * for the cells.
   */
  private String[] strUlScraFieldsNewValues;
  /**
   * <br><u>Description</u>A string constant for the value indicating the result of
   * the ATM-to-NodeB synchronization.
   */
  private static final String strYes = theRB.getString("BerTest.ReportAtmSyncYes_Text");
  /**
   * <br><u>Description</u>A string constant for the value indicating the result of
   * the ATM-to-NodeB synchronization.
   */
  private static final String strNo = theRB.getString("BerTest.ReportAtmSyncNo_Text");
  /**
   * Panel for the carrier radio buttons so that there is correct distance between
   * the label and buttons.
   */
  private final PPanel carrRbuttonPanel = new PPanel(new PMatrixLayout(1,0,0,0,0));
  /**
   * A panel containing all the relevant whole-cell testing parameters.
   */
  private PPanel parameterPanel;
  /**
   * A panel in which the cell list and the buttons are located.
   */
  private PPanel selectionPanel;

  private Logger myLogger;
  /**
   * Stays null until saveDynamically fixes the automatic file name.
   */
  private String myTestReportFileName;

  private PLabel myRDCustomValueLabel;
  private PTextField myRDCustomValueField;
  /**
   * RD-mode condition ANDed into Start's enabling. It is false while "Other" is selected with an
   * empty custom value.
   */
  private boolean myRdCanStartButtonEnabled = true;
  /**
   * True while "Other" is the selected interval; together with a not-running test it enables the
   * custom value field and its label.
   */
  private boolean myCanRdComponentsEnabled = false;
  /**
   * Custom interval text per cell. It is copied from the shared field on a cell change and on
   * close, and filled from snapshot data.
   */
  private String[] myRDCustomValues;

  /**
   * The constructor.
   * @param controller a reference to the BerTestController
   */
  BerTestView(BerTestController controller) throws Exception {

    super(controller, "BTS_BTSBERTest");
    myLogger = Logger.getLogger(this.getClass());
    myController = controller;
    // The dialog is modal except in RD mode.
    setModal(!StaticInfo.isRdMode());
    try {
      initThis();
      // Selecting row 0 on first show fires valueChanged, which loads the first cell's parameters
      // into the widgets. This is skipped when another cell has already become current.
      this.addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
          if(curCell==0)
            cellList.setSelectedIndex(0);
        }
      });
    } catch (Exception inialilizationException) {
      // The failure is logged and rethrown, so the caller never receives a half-built dialog.
      Logger.getLogger(this.getClass()).fatal("Inialilization failed: ", inialilizationException);
      myLogger.error("Initialization failed: ",inialilizationException);
      throw inialilizationException;
    }

  }

  /**
   * Called after a successful start. It clears every report value except the ATM response, which
   * shows "No" until the first report arrives, then refreshes the controls.
   */
  protected final void showStartSuccess(int cellId) {
    String[] tmpTexts = new String[NUM_REPORT_VALUES];
    tmpTexts[IDX_STATUS] = "";
    tmpTexts[IDX_DURATION] = "";
    tmpTexts[IDX_ATM_RESP] = strNo;
    tmpTexts[IDX_ATM_SYNC] = "";
    tmpTexts[IDX_BER] = "";
    tmpTexts[IDX_BLER] = "";
    tmpTexts[IDX_BITS_RCV] = "";
    tmpTexts[IDX_BITS_DEF] = "";
    tmpTexts[IDX_ERRS_CRC] = "";
    tmpTexts[IDX_FRMS_CNT] = "";
    tmpTexts[IDX_FRMS_USY] = "";
    updateAllReportFields(getCellIndexById(cellId),tmpTexts);
    updateFunctionality(cellId);
  }

  /**
   * Shows an error naming the cell id, then refreshes the controls so they follow the controller's
   * state after the failure.
   */
  protected final void showStartFailure(int cellId) {
    String errorTitle = getString("BerTest.StartErrorHeader_Text");
    String errorMessage = TextUtils.format("BerTest.StartErrorMessage_Text",Integer.toString(cellId));
    StaticDialogs.getErrorDialog(getTitle(),errorTitle,errorMessage,null);
    updateFunctionality(cellId);
  }

  /**
   * Snapshot/Create/Restore currently reserved (locked) BTS. Can't change
   * anything in this mode.
   */
  protected final void showSnapshotError(int cellId) {
    // After the snapshot-mode error the controls are refreshed from the controller's current
    // state.
    StaticDialogs.showSnapshotModeError(getTitle());
    updateFunctionality(cellId);

  }
  protected final void showAbortSuccess(int cellId) {
    updateFunctionality(cellId);
  }

  /**
   * Same handling as a start failure, with the stop texts.
   */
  protected final void showAbortFailure(int cellId) {
    String errorTitle = getString("BerTest.StopErrorHeader_Text");
    String errorMessage = TextUtils.format("BerTest.StopErrorMessage_Text",Integer.toString(cellId));
    StaticDialogs.getErrorDialog(getTitle(),errorTitle,errorMessage,null);
    updateFunctionality(cellId);
  }

  /**
   * Only refreshes the controls; the report rows keep their values.
   */
  protected final void showAtmNotResponding(int cellId) {
    updateFunctionality(cellId);
  }

  /**
   * Fills the report rows from one measurement report. A -1 in any numeric argument means no value
   * and leaves that row blank. Status gets the in-progress text, the ATM response "Yes" and the
   * duration an empty string. It is synchronized like updateFunctionality, which it calls.
   */
  protected final synchronized void showReportValues(int cellId,float ber,float bler,boolean atmSync,long bitRecvd,long bitDflt,long errsCrc,long frmCnt,long frmUsy) {
    String[] tmpTexts = new String[NUM_REPORT_VALUES];
    StringBuffer tmp = new StringBuffer();
    FieldPosition f = new FieldPosition(0);
    // The value is formatted before the -1 check and dropped when it is -1. The same buffer and
    // FieldPosition are reused for BLER after the buffer is cleared.
    DECIMAL_FORMAT.format(ber,tmp,f);
    tmpTexts[IDX_BER] = ber != -1f ? tmp.toString():"";
    tmp.delete(0,tmp.length());
    DECIMAL_FORMAT.format(bler,tmp,f);
    tmpTexts[IDX_BLER] = bler != -1f ? tmp.toString():"";
    tmpTexts[IDX_ATM_SYNC] = atmSync ? strYes:strNo;
    tmpTexts[IDX_BITS_RCV] = bitRecvd != -1 ? bitRecvd+"":"";
    tmpTexts[IDX_BITS_DEF] = bitDflt != -1 ? bitDflt+"":"";
    tmpTexts[IDX_ERRS_CRC] = errsCrc != -1 ? errsCrc+"":"";
    tmpTexts[IDX_FRMS_CNT] = frmCnt != -1 ? frmCnt+"":"";
    tmpTexts[IDX_FRMS_USY] = frmUsy != -1 ? frmUsy+"":"";
    tmpTexts[IDX_STATUS] = getString("BerTest.StatusInProgress_Text");
    tmpTexts[IDX_DURATION] = "";
    tmpTexts[IDX_ATM_RESP] = strYes;
    updateAllReportFields(getCellIndexById(cellId),tmpTexts);
    updateFunctionality(cellId);
  }

  /**
   * Restores per-cell settings from saved scenario data. Each entry's UARFCN and interval are
   * matched against the cell's carrier strings and the interval options, and its UL code and
   * report values are copied in. A cell whose carrier matches nothing keeps its previous carrier
   * index, and outside RD mode an unmatched interval keeps the previous interval index.
   */
  protected final void showSnapshotData(List<BerTestSetting> scenarioData) {
    for (int i = 0; i < scenarioData.size(); i++) {
      BerTestSetting berTestSetting = scenarioData.get(i);
      int cellId = berTestSetting.getCellId();
      for (int j = 0;
           j < arrAllowedCarriers[getCellIndexById(cellId)].length; j++) {
        if (arrAllowedCarriers[getCellIndexById(cellId)][j].equals(berTestSetting.
            getUARFCN())) {
          indCarrs[getCellIndexById(cellId)] = j;
          break;
        }
      }
      boolean intervalFound = false;
      for (int j = 0; j < rintValues.length; j++) {
        if (rintValues[j] == berTestSetting.getInterval()) {
          indRints[getCellIndexById(cellId)] = j;
          intervalFound = true;
          break;
        }
      }
      if( StaticInfo.isRdMode() && !intervalFound ) {
           // In RD-mode intervals can be any values.
          if( getCellIndexById(cellId) == 0 )
              myRDCustomValueField.setText( "" + berTestSetting.getInterval() ); // Display First cell field values.
          indRints[getCellIndexById(cellId)] = rintRBs.length-1; // Use "Other..." radio button.
          myRDCustomValues[getCellIndexById(cellId)] = "" + berTestSetting.getInterval();
      }
      // Goes into the old-values array, which restoreCellParameters puts into the field when the
      // cell is shown.
      strUlScraFieldsOldValues[getCellIndexById(cellId)] = berTestSetting.getULScraCode();
      updateAllReportFields(getCellIndexById(cellId),
                            berTestSetting.getReportValues());
      updateFunctionality(cellId);
    }
    // Selecting the first entry's cell fires valueChanged, which shows that cell's restored
    // values. saveCellParameters is skipped there while a snapshot is opening, so it does not
    // overwrite them.
    if( scenarioData.size() > 0 )
        cellList.setSelectedIndex( getCellIndexById(scenarioData.get(0).getCellId()) );
  }

  /**
   * Saves the whole report, starting from the view's root node.
   */
  protected void saveReportFile(String fileName,boolean appendToExisting) {
    doDataSaving(fileName,appendToExisting,myReportView.getRootNode());
  }

  //******************** Standard methods and listener overridings *************************//

  protected final void closeButton_actionPerformed() {
    // When no scenario is running, the settings are stored and the dialog closes. Otherwise the
    // user must confirm: the close choice stops all running tests first, and any other answer
    // leaves the dialog open.
    if (isClosingAllowed()) {
      saveTestedSettings();
      super.closeButton_actionPerformed();
    } else {
      Object response = StaticDialogs.getConfirmationDialog(getTitle(),
          getString("BerTest.TestInProgressHeader_Text"),
          getString("BerTest.TestInProgressMessage_Text"),
          new String[] {"BerTest.CloseButton", "BerTest.CancelButton"}, 0,
          null);
      if (response.equals("BerTest.CloseButton")) {
        myController.stopRunningTests();
        saveTestedSettings();
        super.closeButton_actionPerformed();
      }
    }
  }

  /**
   * Collects a BerTestSetting for each cell in state 5 and hands the list to the controller;
   * nothing is sent when no cell is in that state.
   */
  private void saveTestedSettings() {
    ArrayList testedIndexes = new ArrayList();
    // The custom value of the shown cell is copied only on a cell change, so take it here too.
    if( StaticInfo.isRdMode() )
        myRDCustomValues[curCell] = myRDCustomValueField.getText();
    for(int i=0; i<numCells; i++){
      if(myController.getScenarioState(intCellIds[i]) == 5){
        // Equals i unless an earlier cell has the same id.
        int cellIndex = getCellIndexById(intCellIds[i]);
        int interval = 0;
        // With "Other" selected in RD mode, the interval comes from the stored custom text, and an
        // empty or missing text gives 0. Otherwise it is the value of the selected radio option.
        if( StaticInfo.isRdMode() && indRints[i] == rintRBs.length - 1 ) {
            if( myRDCustomValues[i] != null && !myRDCustomValues[i].equals("") )
                interval = Integer.parseInt( myRDCustomValues[i] );
        } else
            interval = rintValues[indRints[i]];
        // Uses strUlScraFieldsNewValues, the code captured at the last Start, not the value now in
        // the field.
        testedIndexes.add(new BerTestSetting(cellIndex, intCellIds[i],
                                             arrAllowedCarriers[i][indCarrs[i]],
                                             strUlScraFieldsNewValues[i],
                                             interval, myReportValues[i]));
      }
    }
    if( testedIndexes.size() != 0 )
        myController.saveTestedSettings(testedIndexes);
  }

  /**
   * The order matters. Arrays are sized and defaulted from the site's cells, and the carriers are
   * checked. The left parameter panel is built before the right one, whose height comes from it,
   * and the report panel comes after selectionPanel, whose height MyReportView reads.
   */
  private final void initThis() throws Exception {
    // Permanent registration, so connectionInterrupted can close the dialog whenever the
    // connection drops.
    StatusListenerHandler.addPermanentConnectionStatusListener( this );
    List tmp = Tools.getNoraFactory().getSiteOperational()
        .getModelObject().getCells();
    numCells = tmp.size();
    intCellIds = new int[numCells];
    indCarrs = new int[numCells];
    indRints = new int[numCells];
    myRDCustomValues = new String[numCells];
    strUlScraFieldsOldValues = new String[numCells];
    strUlScraFieldsNewValues = new String[numCells];
    // Starting at -1 means updateFunctionality treats any first state other than -1 as a change.
    intPreviousStates = new int[numCells];
    myReportValues = new String[numCells][NUM_REPORT_VALUES];
    for(int i=0; i<numCells; i++){
      intCellIds[i] = ((Cell)tmp.get(i)).getCellId();
      indRints[i] = 0;
      strUlScraFieldsOldValues[i] = S_UL_SCRA_CODE_DEFAULT;
      strUlScraFieldsNewValues[i] = S_UL_SCRA_CODE_DEFAULT;
      intPreviousStates[i] = -1;
    }


    arrAllowedCarriers = myController.getAllowedCarriers(tmp);
    String[] defCarriers = myController.getDefaultCarriers(tmp);

    if ( arrAllowedCarriers.length != numCells)
        // Commissioning document configuration problem.
       throw new Exception(S_MISSING_CARRIERS);

    for (int i = 0; i < arrAllowedCarriers.length; i++) {
        // Commissioning document configuration problem.
      if (arrAllowedCarriers[i].length == 0)
        throw new Exception(S_MISSING_CARRIERS);
    }

    // indMaxCarrs ends at the first cell with the most carriers, since only a strictly larger
    // count replaces it; counts 2, 3, 3 give 1. Each cell's carrier index is the position of its
    // default carrier, or stays 0 when the default is not in its list.
    for(int i=0; i<arrAllowedCarriers.length; i++) {
      if(arrAllowedCarriers[i].length>arrAllowedCarriers[indMaxCarrs].length)
        indMaxCarrs = i;
      for(int j=0;j<arrAllowedCarriers[i].length;j++) {
        if(arrAllowedCarriers[i][j].equals(defCarriers[i])) {
          indCarrs[i] = j;
          break;
        }
      }
    }

    PPanel leftPanel = createLeftSideParamPanel();
    // The right panel's wanted height is the left panel's height minus GAP_LEFT_RIGTH.
    PPanel rightPanel = createRightSideParamPanel(leftPanel.getPreferredSize().height-GAP_LEFT_RIGTH);
    rbPanel.add(leftPanel);
    rbPanel.add(rightPanel);

    paramLabel.setLabelType(ClientProperties.LABEL_TITLE);
    paramLabel.setName("BerTest.ParametersHeader");
    parameterPanel = new PPanel(new PVerticalLayout(0, GAP_SMALL, GAP_NORMAL, 0));
    parameterPanel.add(paramLabel);
    parameterPanel.add(rbPanel);
    parameterPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

    selectionPanel = new PPanel(new PHorizontalLayout(0, GAP_NORMAL, 0, 0));
    selectionPanel.add(createListPanel());
    selectionPanel.add(parameterPanel);

    PPanel portraitComposite = createReportPanel();
    PPanel panel = new PPanel(new PVerticalLayout(0, GAP_NORMAL, GAP_NORMAL, GAP_NORMAL));
    panel.add(selectionPanel);
    panel.add(portraitComposite);
    getUpperPanel().add(panel);

    titleName =  getString("BerTest.Title_Text");
    setTitle(titleName);

    // Start gets keyboard focus when the window opens.
    addWindowListener(new WindowAdapter() {
        public void windowOpened( WindowEvent e )
        {
            startButton.requestFocusInWindow();
        }
    });

    // Set dialog size
    int fontIncrement = NetLookAndFeel.getFontSizeIncrement();
    // The dialog is 660 wide plus 25 per font step and 650 high. It is centred only after sizing,
    // and localise then fills the texts of the named components.
    this.setSize(I_WID+25*fontIncrement,I_HEI);
    //Set dialog location
    this.setLocation(Tools.getCenterLocation(this));
    localise(this);
  }

  // top-left
  private final PPanel createListPanel() {
    // The list shows the cell ids in intCellIds order with single selection, so a list position
    // equals a cell index throughout the class.
    listLabel.setName("BerTest.ListLabel");
    listLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    localise(listLabel);
    for(int i=0;i<numCells;i++)
      listModel.add(i,String.valueOf(intCellIds[i]));
    cellList = new JList(listModel);
    cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The width comes from the label's preferred width plus 12, so the label must be localised
    // first, which the call above does.
    cellList.setFixedCellWidth(listLabel.getPreferredSize().width+GAP_NORMAL);
    cellList.setCellRenderer(new MyListRenderer());
    cellList.addListSelectionListener(this);
    listLabel.setLabelFor(cellList);
    JScrollPane sp = new JScrollPane(cellList);
    sp.setPreferredSize(new Dimension(sp.getPreferredSize().width,I_CELL_LIST_HEIGHT));
    PPanel panel = new PPanel(new PVerticalLayout(0, GAP_SMALL, 0, 0));
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    panel.add(listLabel);
    panel.add(sp);
    return panel;
  }

  /**
   * Shows one cell's carriers. Buttons 0..n-1 are relabelled with its carrier strings and added,
   * then ghost labels fill the remaining slots up to the largest carrier count, so the panel keeps
   * the same size for every cell. With a maximum of 3 carriers, a cell with 1 gets one button and
   * two ghost labels. Buttons past n stay in carrGroup but leave the panel.
   */
  private final void showCorrectCarrierSelections(int cellInd) {
    int i=0;
    carrRbuttonPanel.removeAll();
    for(;i<arrAllowedCarriers[cellInd].length;i++) {
      carrRBs[i].setText(arrAllowedCarriers[cellInd][i]);
      // Let the button size follow the new text.
      carrRBs[i].setPreferredSize(null);
      carrRbuttonPanel.add(carrRBs[i]);
    }
    for(int j=0;j<arrAllowedCarriers[indMaxCarrs].length-i;j++) {
      carrRbuttonPanel.add(arrGhostLabels[j]);
    }
    carrRbuttonPanel.repaint();
  }

  private final void startButton_actionPerformed() {
    // Records the field's code as the value used by this cell's test. The interval comes from the
    // RD custom field when "Other" is selected, otherwise from the radio option. Carrier and code
    // are parsed from the button text and the field text, so both must be plain integers.
    strUlScraFieldsNewValues[curCell] = ulScraField.getText();
    int idx_Interval;

    if( StaticInfo.isRdMode() && rintRBs[rintRBs.length - 1].isSelected() )
        idx_Interval = Integer.parseInt(myRDCustomValueField.getText()); // From input field.
    else
        idx_Interval = rintValues[indRints[curCell]]; // From radio button.

    myController.testStarting(intCellIds[curCell],Integer.parseInt(carrRBs[indCarrs[curCell]].getText()),
                              idx_Interval,
                              Integer.parseInt( ulScraField.getText() ) );
    // Controls are refreshed at once, and focus moves to Stop.
    updateFunctionality(intCellIds[curCell]);
    stopButton.requestFocus();
  }

  private final void stopButton_actionPerformed() {
    // Disabled immediately, so it cannot be pressed again before the controller's callback
    // refreshes the controls.
    stopButton.setEnabled(false);
    this.myController.testStopping(this.intCellIds[curCell]);
  }


  /**
   * Operation called when scenario state has changed, eg. when start has been called or when
   * scenario has moved to different state.
   */
  private final synchronized void updateFunctionality(final int cellId) {
    int myState = myController.getScenarioState(cellId);
    int cellInd = getCellIndexById(cellId);
    // The duration is captured only on the first update that sees state 5, and before
    // updateCellTestStatus, because moving the node to data state 0 blanks the elapsed-time text
    // in MyCellRendererPanel.
    if(myState==5 && intPreviousStates[cellInd]!=5) {
      updateCellTestDuration(cellInd);
    }
    // The status row and data state change only on a real state change; intPreviousStates then
    // holds the state for the next comparison.
    if(myState!=intPreviousStates[cellInd]) {
      updateCellTestStatus(cellInd,myState);
    }
    intPreviousStates[cellInd] = myState;
    // Whole-report save and print follow whether every scenario has finished, while closing is
    // allowed whenever none is running.
    boolean noneRunning = myController.areAllScenariosFinished();
    myReportView.setSaveEnable(noneRunning);
    myReportView.setPrintEnable(noneRunning);
    closeButton.setEnabled(isClosingAllowed());
    // Repaints the list so its status icons follow the new state.
    cellList.repaint();
    // Buttons and parameter widgets are shared across cells, so they follow only the cell being
    // shown; updates for other cells stop after the report and the list.
    if(cellId==intCellIds[curCell]) {
      // Start needs state -1 or 5, a non-empty UL code and the RD flag. Stop needs state 1, 2 or 3
      // and no snapshot being opened. The two state sets do not overlap, so at most one of them
      // becomes the default button.
      startButton.setEnabled(
        ((myState==-1 ||
             myState==5) &&
            !(ulScraField.getText().equals(""))) && myRdCanStartButtonEnabled);

      if( !ManagerBundle.getSnapshotManager().isSnapshotOpening() ) {
        stopButton.setEnabled( myState == 1 ||
                           myState==2 ||
                           myState==3 );
      } else {
                /* For snapshot mode: Can't press Stop button. */
        stopButton.setEnabled( false );
      }


      if(startButton.isEnabled())
        this.getRootPane().setDefaultButton(startButton);
      if(stopButton.isEnabled())
        this.getRootPane().setDefaultButton(stopButton);
      // Parameters can be edited only before a test starts or after it completes.
      boolean notStarted = myState==-1 ||
                           myState==5;
      enableParameterComponents(notStarted);

      // In RD mode the custom field and label are enabled only when "Other" is selected and the
      // test is not running, and the field's mandatory marking follows the same flag.
      if( StaticInfo.isRdMode() ) {
          boolean rdCustomFieldEnabled
          = ( notStarted && myCanRdComponentsEnabled );
          myRDCustomValueLabel.setEnabled(rdCustomFieldEnabled);
          myRDCustomValueField.setEnabled(rdCustomFieldEnabled);
          myRDCustomValueField.setMandatoryEntry(rdCustomFieldEnabled);
          myRDCustomValueField.getParent().repaint();
      }
    }
  }

  /**
   * Re-asserts the shown cell's carrier and interval selections while enabling or disabling those
   * buttons, then sets the UL field and every parameter label.
   */
  private final void enableParameterComponents(boolean enable) {
    updateRbRow(carrRBs,indCarrs[curCell],enable);
    updateRbRow(rintRBs,indRints[curCell],enable);
      ulScraField.setEnabled(enable);
    paramLabel.setEnabled(enable);
    carrLabel.setEnabled(enable);
    rintLabel.setEnabled(enable);
    scraLabel.setEnabled(enable);
    scraHelpLabel.setEnabled(enable);
  }

  /**
   * Linear search for a cell id's list position; returns numCells when no cell has that id.
   */
  protected final int getCellIndexById(int cellId) {
    int ret = 0;
    while(ret<numCells && intCellIds[ret]!=cellId)
      ret++;
    return ret;
  }

  /**
   * Test is allowed to close only if none of the scenarios is running
   * thus only in the beginning of the scenario/in the end of the scenario.
   */
  private final boolean isClosingAllowed() {
    // Depends only on the controller, not on the cell being shown.
    return !myController.isScenarioRunning();
  }

  /**
   * Fills rintValues and returns their labels. The default comes from the setting
   * DefaultBerReportInterval (5 when unset) and always comes first. If it equals a fixed interval,
   * that interval is not repeated and there are 3 options; otherwise there are 4. Default 30 gives
   * {30, 5, 60}, and default 45 gives {45, 5, 30, 60}.
   */
  private final String[] createIntervalOptionTexts() {
    int tmp;
    int anaDef = TestUtils.getInstance().getSettings().get("DefaultBerReportInterval",5);
    boolean defIsNatural = false;
    // After this loop tmp is the index of the matching fixed interval, which the next loop skips.
    // Without a match it is 3 and is not used.
    for (tmp = 0; tmp < FIXED_REP_INTERVALS.length; tmp++) {
      if (anaDef == FIXED_REP_INTERVALS[tmp]) {
        defIsNatural = true;
        break;
      }
    }
    rintValues = new int[defIsNatural ? 3 : 4];
    int g = 0;
    rintValues[g++] = anaDef;

    for (int i = 0; i < FIXED_REP_INTERVALS.length; i++) {
      if (!defIsNatural)
        rintValues[g++] = FIXED_REP_INTERVALS[i];
      else if (i != tmp)
        rintValues[g++] = FIXED_REP_INTERVALS[i];
    }

    String[] ret = new String[rintValues.length];
    StringBuffer sb = new StringBuffer();
    // Only option 0 carries the default prefix and the closing parenthesis. The buffer is emptied
    // after each option, so later labels hold just the duration; 60 becomes "1 " plus the
    // single-minute text.
    sb.append(getString("BerTest.RintDefault_Text")).append(" (");
    for (int i = 0; i < rintValues.length; i++) {
      // Each value is written in seconds below 60, as "1 minute" at exactly 60, and as minutes, or
      // minutes plus seconds, above it. Example: 90 gives tmp=1, seconds=30, so "1 minutes-part 30
      // seconds-part".
      tmp = rintValues[i] / 60;
      int seconds = rintValues[i] %  60;
      if (rintValues[i] < 60) {
        sb.append(rintValues[i]).append(" ");
        sb.append(getString("BerTest.RintSeconds_Text"));
      } else if (rintValues[i] == 60) {
        sb.append(1).append(" ");
        sb.append(getString("BerTest.RintMinute_Text"));
      } else {
        if (seconds == 0) {
          sb.append(tmp).append(" ");
          sb.append(getString("BerTest.RintMinutes_Text"));
        } else {
          sb.append(tmp).append(" ").append(getString("BerTest.RintMinutesPart_Text")).append(" ");
          sb.append(seconds).append(" ").append(getString("BerTest.RintSecondsPart_Text"));
        }
      }
      if (i == 0)
        sb.append(")");
      ret[i] = sb.toString();
      sb.delete(0, sb.length());
    }
    return ret;
  }


  /**
   * <br><u>Description</u>Creates a panel for the parameter (carrier allocation and
   * report interval) choices.
   * @return parameter panel
   */
  private final PPanel createLeftSideParamPanel() {
    // One carrier button per slot of the cell with the most carriers; showCorrectCarrierSelections
    // relabels them for each cell.
    carrRBs = new JRadioButton[arrAllowedCarriers[indMaxCarrs].length];
    for(int i=0;i<arrAllowedCarriers[indMaxCarrs].length;i++) {
      carrRBs[i] = new JRadioButton();
      carrRBs[i].addItemListener(this);
      carrGroup.add(carrRBs[i]);
      carrRBs[i].setText(arrAllowedCarriers[indMaxCarrs][i]);
      carrRbuttonPanel.add(carrRBs[i]);
    }
    // One ghost fewer than the largest count is enough, because initThis rejects any cell without
    // carriers, so every cell shows at least one button. Each ghost takes the first button's
    // preferred size, so it holds a slot of the same size.
    arrGhostLabels = new PLabel[arrAllowedCarriers[indMaxCarrs].length-1];
    Dimension ghostDim = carrRBs[0].getPreferredSize();
    for(int i=0;i<arrAllowedCarriers[indMaxCarrs].length-1;i++) {
      arrGhostLabels[i] = new PLabel("");
      arrGhostLabels[i].setPreferredSize(ghostDim);
      arrGhostLabels[i].setMinimumSize(ghostDim);
      arrGhostLabels[i].setMaximumSize(ghostDim);
    }
    carrLabel.setName("BerTest.CarrierLabel");
    carrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    carrLabel.setLabelFor(carrRBs[0]);

    String[] s = createIntervalOptionTexts();
    PPanel intervalRbuttonPanel = new PPanel(new PMatrixLayout(1,0,0,0,0));
    intervalRbuttonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    // In RD mode the array has one more slot. addRdComponents fills it with the "Other" button at
    // the last index, which is how the rest of the class recognises that button.
    rintRBs = new JRadioButton[ StaticInfo.isRdMode() ? s.length + 1 : s.length];
    for(int i=0; i<s.length; i++) {
      rintRBs[i] = new JRadioButton(s[i]);
      rintRBs[i].addItemListener(this);
      rintGroup.add(rintRBs[i]);
      intervalRbuttonPanel.add(rintRBs[i]);
    }
    // Selecting option 0 fires itemStateChanged while curCell is 0, which stores index 0 for the
    // first cell.
    rintRBs[0].setSelected(true);

    if( StaticInfo.isRdMode() ) {
        addRdComponents( intervalRbuttonPanel, s.length );
    }

    rintLabel.setName("BerTest.IntervalLabel");
    rintLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    rintLabel.setLabelFor(rintRBs[0]);

    PPanel leftSidePanel = new PPanel(new PMatrixLayout(2,GAP_SMALL,GAP_NORMAL,0,0));
    leftSidePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    leftSidePanel.add(carrLabel);
    leftSidePanel.add(carrRbuttonPanel);
    leftSidePanel.add(rintLabel);
    leftSidePanel.add(intervalRbuttonPanel);
    return leftSidePanel;
  }

  /**
   * Adds the RD "Other" button at newElementIndex, then a panel with a numeric field of up to 7
   * digits and its label, each preceded by filler struts in the layout. The field starts disabled
   * until updateFunctionality enables it. The button's action command is its text, which
   * restoreCellRDParameters compares against to recognise it.
   */
  private void addRdComponents( JPanel intervalRbuttonPanel, int newElementIndex ) {
        rintRBs[ newElementIndex ] =
            new JRadioButton(getString("BerTest.RdModeOtherRadioButton_Text"));
        rintRBs[ newElementIndex ].setActionCommand(getString("BerTest.RdModeOtherRadioButton_Text"));
        rintRBs[ newElementIndex ].addItemListener(this);
        rintGroup.add( rintRBs[ newElementIndex ] );

        intervalRbuttonPanel.add( Box.createHorizontalStrut(1) );
        intervalRbuttonPanel.add( Box.createHorizontalStrut(1) );
        intervalRbuttonPanel.add( rintRBs[ newElementIndex ] );

        PPanel temp = new PPanel(new PHorizontalLayout(2, 6, 22, 0));
        temp.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        myRDCustomValueField = TextFieldFactory.createFixedLengthNumericTextField(7);
        myRDCustomValueField.setMandatoryEntry( true );
        myRDCustomValueField.setHorizontalAlignment(SwingConstants.RIGHT);

        myRDCustomValueField.setColumns(6);
        myRDCustomValueField.setVisible(true);
        myRDCustomValueField.setEnabled(false);
        myRDCustomValueField.addDocumentListener( new BerTestDocumentHandler() );

        myRDCustomValueLabel = new PLabel(getString("BerTest.RdModeOtherValueLabel_Text"));

        temp.add( myRDCustomValueField );
        temp.add( myRDCustomValueLabel );
        intervalRbuttonPanel.add( Box.createHorizontalStrut(1) );
        intervalRbuttonPanel.add( Box.createHorizontalStrut(1) );
        intervalRbuttonPanel.add(temp);
  }

  /**
   * <br><u>Description</u>Creates a panel for the parameter (UL scrambling code)
   * choices, as well as for the 'Start' and 'Stop' buttons.
   * @return parameter panel
   */
  private final PPanel createRightSideParamPanel(int wantedHeight) {
    // Three columns plus 5 pixels, set as the preferred, minimum and maximum size, so the layout
    // cannot stretch the field.
    ulScraField.setColumns(3);
    Dimension tmp = ulScraField.getPreferredSize();
    tmp.width += 5;
    ulScraField.setPreferredSize(tmp);
    ulScraField.setMinimumSize(tmp);
    ulScraField.setMaximumSize(tmp);
    ulScraField.setHorizontalAlignment(SwingConstants.CENTER);
    ulScraField.setMandatoryEntry(true);
    ulScraField.addValidationListener(new ULScramblingCodeValidator());
    ulScraField.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent ke) {
        BerTestView.this.repaint();
      }
    });
    ulScraField.setText(S_UL_SCRA_CODE_DEFAULT);
    scraLabel.setName("BerTest.UlScramblingLabel");
    scraLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    scraLabel.setLabelFor(ulScraField);
    scraHelpLabel.setName("BerTest.UlScramblingHelpLabel");
    scraHelpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);


    PPanel ulScraPanel = new PPanel(new PHorizontalLayout(0,GAP_NORMAL,0,0));
    ulScraPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    ulScraPanel.add(scraLabel);
    ulScraPanel.add(ulScraField);
    ulScraPanel.add(scraHelpLabel);

    startButton.setName("BerTest.StartButton");
    stopButton.setName("BerTest.StopButton");
    startButton.addActionListener(this);
    stopButton.addActionListener(this);

    PPanel buttonPanel = new PPanel(new PHorizontalLayout(2,GAP_NORMAL,0,0));
    buttonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    buttonPanel.add(startButton);
    buttonPanel.add(stopButton);

    PPanel rightSidePanel = new PPanel(new PVerticalLayout(4,GAP_NORMAL,0,0));
    rightSidePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    rightSidePanel.add(ulScraPanel);
    // Strut height is wantedHeight minus the UL row's height, the button row's height and a fixed
    // 24, which pushes the buttons down toward the left panel's bottom.
    rightSidePanel.add(Box.createVerticalStrut(wantedHeight-ulScraPanel.getPreferredSize().height-buttonPanel.getPreferredSize().height-24));
    rightSidePanel.add(buttonPanel);
    return rightSidePanel;
  }

  private final PPanel createReportPanel() {
    // Builds the report tree view and wires each cell's title node: the shared command handler,
    // its own MyTreeViewCellHandler as renderer and editor, and a collapsed start. Whole-report
    // save and print start disabled until updateFunctionality finds every scenario finished.
    myReportModel = new MyReportDataModel();
    PTreeViewController modelController = new PTreeViewController(myReportModel,getString("BerTest.Title_Text"));
    myReportView = new MyReportView(modelController,null);
    myReportView.setSaveEnable(false);
    myReportView.setPrintEnable(false);
    myReportView.setContextSpecificTooltipData(getString("Common.Tests.Results_Text"));
    modelController.setView(myReportView);
    modelController.setTitle(getString("BerTest.ReportHeader_Text"));
    PPanel ret = new PPanel(new PVerticalLayout(0,0,0,0));
    ret.add(myReportView);
    // Created after the view, whose tree model it reads.
    myReportNodeHandler = new MyReportNodeHandler(myReportView);
    PAbstractNode[] nodes = myReportModel.getMainLevelNodes();
    for(int i=0;i<nodes.length;i++) {
      ((PTitleNode)nodes[i]).setCommandHandler(myCellCommandHandler);
      MyTreeViewCellHandler tvcr = new MyTreeViewCellHandler(modelController,null,myReportView.getTreeViewTree().getModel());
      ((PTitleNode)nodes[i]).setRenderer(tvcr);
      ((PTitleNode)nodes[i]).setEditor(tvcr);
      myReportNodeHandler.closeReport(i);
    }
    return ret;
  }

  /**
   * <br><u>Description</u>A method called to update the availability of the
   * components used to set the carrier allocation and reporting interval for a given
   * radiobutton array.
   * @param rb radiobutton array
   * @param index index of the selected radiobutton
   * @param enable availability status of the components
   */
  private final void updateRbRow(JRadioButton[] rb,int index,boolean enable) {
    // Each button's selection is forced to match index and its enabled state is set. setSelected
    // is called only when the state differs, so unchanged buttons fire no item events.
    for(int i=0;i<rb.length;i++) {
      boolean select = rb[i].isSelected();
      if(i==index && !select)
        rb[i].setSelected(true);
      else if(i!=index && select)
        rb[i].setSelected(false);
      rb[i].setEnabled(enable);
    }
  }
  /**
   * @return whether the button belongs to the given group
   */
  private final boolean updateRadioButtonIndex(JRadioButton jrb,JRadioButton[] rbGroup,int[] rbIndex) {
    // Finds jrb's position in the group and, when it is found, stores that position for the
    // current cell; the result tells whether the button belongs to the group.
    int tmp = Arrays.asList(rbGroup).indexOf(jrb);
    if(tmp>-1) {
      rbIndex[curCell] = tmp;
    }
    return tmp>-1;
  }

  private final void updateAllReportFields(int cellIndex,String[] valueTexts) {
    // Stores valueTexts itself, not a copy, as the cell's values, then writes each value into
    // column 1 of its row. Each row keeps two elements because the old value is removed before the
    // new one is appended. The tree is then revalidated, the leaf marked changed and the cell's
    // report expanded without scrolling.
    myReportValues[cellIndex] = valueTexts;
    try {
      PAbstractNode titleNode = myReportModel.getMainLevelNodes()[cellIndex];
      PTableLeafNode tableLeaf = (PTableLeafNode)titleNode.getChildren()[0];
      List tableRows = tableLeaf.getRows();
      for(int i=0;i<NUM_REPORT_VALUES;i++) {
        Vector row = (Vector)tableRows.get(i);
        row.removeElementAt(1);
        row.add(valueTexts[i]);
      }
      myReportView.getTreeViewTree().revalidate();
      myReportNodeHandler.fireNodeChanged(cellIndex);
      myReportNodeHandler.openReport(cellIndex,false);
    } catch (Exception ex) {
      // A failure is only logged, and the stored values have already been replaced by then.
      myLogger.error("Error in updating all report values : "+ex);
    }
  }

  private final void updateCellTestStatus(int cellIndex,int state) {
    // Maps the scenario state to a status text and a node data state. State 2 gives the ATM-wait
    // text and data state 1, 3 or 4 the in-progress text and 1, 5 the complete text and 0, and
    // anything else the not-started text and 2.
    String txt = getString("BerTest.StatusNotStarted_Text");
    int datastate = 2;
    if(state==2) {
      txt = getString("BerTest.StatusWaitAtmResp_Text");
      datastate = 1;
    } else if(state==3 || state==4) {
      txt = getString("BerTest.StatusInProgress_Text");
      datastate = 1;
    } else if(state==5) {
      txt = getString("BerTest.StatusComplete_Text");
      datastate = 0;
    }
    myReportValues[cellIndex][IDX_STATUS] = txt;
    try {
      // Visibility is read before the change, so a report that was open on the shown cell can be
      // expanded again afterwards. invokeLater runs that expansion after the current event has
      // been handled.
      boolean visible = myReportNodeHandler.isCellReportVisible(cellIndex);
      PTitleNode titleNode = (PTitleNode)myReportModel.getMainLevelNodes()[cellIndex];
      PTableLeafNode tableLeaf = (PTableLeafNode)titleNode.getChildren()[0];
      List tableRows = tableLeaf.getRows();
      Vector row = (Vector)tableRows.get(IDX_STATUS);
      row.remove(1);
      row.add(txt);
      titleNode.setDataState(datastate,null,null);
      myReportNodeHandler.fireNodeChanged(cellIndex);
      if(visible) {
        if(cellIndex==this.curCell) {
          final int sendi = cellIndex;
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              myReportNodeHandler.openReport(sendi,false);
            }
          });
        }
      }
    } catch (Exception ex) {
      myLogger.error("Error in updating test status : "+ex);
    }
    // In RD mode every status change rewrites the automatic report file.
    if( StaticInfo.isRdMode() ) {
        myReportView.saveDynamically(); // Save after state change automatically.
    }
  }

  private final void updateCellTestDuration(int cellIndex) {
    // Copies the renderer panel's elapsed-time text into the cell's duration value and its table
    // row. The cast relies on createReportPanel having set a MyTreeViewCellHandler as each title
    // node's renderer.
    try {
      PAbstractNode titleNode = myReportModel.getMainLevelNodes()[cellIndex];
      MyTreeViewCellHandler handler = (MyTreeViewCellHandler)titleNode.getRenderer();
      String durationText = handler.getDurationText();
      myReportValues[cellIndex][IDX_DURATION] = durationText;

      PTitleNode titleNode2 = (PTitleNode)myReportModel.getMainLevelNodes()[cellIndex];
      PTableLeafNode tableLeaf = (PTableLeafNode)titleNode2.getChildren()[0];
      List tableRows = tableLeaf.getRows();
      Vector row = (Vector)tableRows.get(IDX_DURATION);
      row.remove(1);
      row.add(durationText);
    } catch(Exception ex) {
      myLogger.error("Error in updating test duration : "+ex);
    }
  }

  /**
   * <br><u>Description</u>Saves the parameter values for the current cell to the
   * relevant arrays, invoked when choosing a new list item.
   */
  private final void saveCellParameters() {
    // Must run while curCell still names the previous cell; valueChanged calls it before changing
    // curCell. When no button is selected, index 0 is stored. The field text goes into the
    // old-values array, the per-cell display value.
    indCarrs[curCell] = findSelectedButtonIndex(carrRBs);
    indRints[curCell] = findSelectedButtonIndex(rintRBs);
    strUlScraFieldsOldValues[curCell] = ulScraField.getText();
    if( StaticInfo.isRdMode() )
        myRDCustomValues[curCell] = myRDCustomValueField.getText();
  }
  /**
   * <br><u>Description</u>Restores the parameter values for a particular cell to the
   * view, invoked when choosing a new list item.
   * @param cellIndex cell index
   */
  private final void restoreCellParameters(int cellIndex) {
    // Selecting the buttons fires itemStateChanged, which writes the same indices back for curCell
    // (already equal to cellIndex) and, in RD mode, re-evaluates the "Other" flags.
    carrRBs[indCarrs[cellIndex]].setSelected(true);
    rintRBs[indRints[cellIndex]].setSelected(true);
    ulScraField.setText(strUlScraFieldsOldValues[cellIndex]);
    if( StaticInfo.isRdMode() )
        myRDCustomValueField.setText(myRDCustomValues[curCell]);
  }

  private final void restoreCellRDParameters( JRadioButton jrb ) {

      // "Other" enables the custom field and blocks Start while that field is empty, leaving the
      // Start flag as it was when the field has text. Any other button unblocks Start. Either way
      // the shown cell's controls are then refreshed.
      if (StaticInfo.isRdMode()) {
          String ac = jrb.getActionCommand();

          if (ac != null &&
              ac.equals(getString(
              "BerTest.RdModeOtherRadioButton_Text"))) {

              // "Other..." was slected in radio buttons.
              myCanRdComponentsEnabled = true;
              if (myRDCustomValueField.getText().equals(""))
                  myRdCanStartButtonEnabled = false;
          }
          else {

              myCanRdComponentsEnabled = false;
              myRdCanStartButtonEnabled = true;
          }
          updateFunctionality(intCellIds[curCell]);
      }
  }

  /**
   * Returns the first selected index, or 0 when no button is selected.
   */
  private final int findSelectedButtonIndex(JRadioButton[] rb) {
    for(int i=0; i<rb.length; i++) {
      if(rb[i].isSelected())
        return i;
    }
    return 0;
  }

  /**
   * Opens the file for writing or appending, then has the tree writer write the node's subtree
   * with the report date format and a title made of the test name and site name. A file that
   * cannot be opened is logged, and nothing is written.
   */
  private final void doDataSaving(String fileName,boolean append,PAbstractNode doNode) {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(fileName,append);
    } catch(Exception e) {
      myLogger.error("BER Test : Failure in opening output stream : ",e);
      return;
    }

    PTreeViewFileWriter tw = PTreeViewFileWriterFactory.getCurrentWriter(0);
    tw.setDateFormat(REPORT_DATE_FORMAT);
    // add title to save file
    tw.writeTreeInfo(fos,doNode, getString("BerTest.Title_Text")+ " " +
                     StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getName());
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    // Only the Start and Stop buttons are registered with this listener.
    Object tmp = ae.getSource();
    if(tmp.equals(startButton))
      startButton_actionPerformed();
    else if(tmp.equals(stopButton))
      stopButton_actionPerformed();
  }

  @Override
  public final void itemStateChanged(ItemEvent ie) {
    // Only selections count, so the deselection events of the other buttons in a group are
    // ignored. A carrier button ends the handling. Otherwise the interval index is updated and, in
    // RD mode with a title set, the "Other" flags are recomputed.
    if(ie.getStateChange()==ItemEvent.SELECTED) {
      JRadioButton jrb = (JRadioButton)ie.getSource();
      if(updateRadioButtonIndex(jrb,carrRBs,indCarrs))
        return;
      updateRadioButtonIndex(jrb,rintRBs,indRints);
      if( StaticInfo.isRdMode() && this.getTitle() != null )
          restoreCellRDParameters( jrb );
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Acts once per settled selection.
    if (!e.getValueIsAdjusting()) {
      // Skipped while a snapshot is opening, so values just placed in the arrays by
      // showSnapshotData are not replaced by the widget state.
      if( !ManagerBundle.getSnapshotManager().isSnapshotOpening() ) {
         saveCellParameters();
      }
      // Single selection mode and fixed list contents make any selected index a valid cell
      // position; an emptied selection is put back on the current cell.
      if(cellList.getSelectedIndex()<0) {
        cellList.setSelectedIndex(curCell);
        return;
      }
      // Order: take the new index, restore the widgets, relabel the carrier buttons, refresh the
      // controls, then open and scroll to the cell's report.
      curCell = cellList.getSelectedIndex();
      restoreCellParameters(curCell);
      showCorrectCarrierSelections(curCell);
      updateFunctionality(intCellIds[curCell]);
      myReportNodeHandler.openReport(curCell,true);
    }
  }

  //
  // ConnectionStatus listener methods:
  //

  /**
   * @see ConnectionStatusListener#connectionAborted()
   */
  public void connectionAborted() throws Exception {
      // No functionality.
  }

    /**
     * Closes the BER test window when the connection is interrupted.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception {
        // Uses the normal close path, so when a test is running the user is asked before the tests
        // are stopped.
        closeButton_actionPerformed();
        return true;
    }

  /**
   * @see ConnectionStatusListener#connectionResumed()
   */
  public void connectionResumed() throws Exception {
    // No functionality.

  }


}
