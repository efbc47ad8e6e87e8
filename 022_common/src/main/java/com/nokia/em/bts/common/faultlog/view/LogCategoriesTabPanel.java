/*
 * Shows a sortable table of logging categories with a send button and a progress view below it.
 * Edits in the table model trigger tableChanged, which enables the send button only while some row
 * is marked edited and resets the progress display. A send click is passed to the listener set
 * through addListener, so that listener must be set before the button can be used. The
 * empty-categories balloon is queued while the tab is hidden, and stateChanged from the parent
 * tabbed pane flushes the queue when this tab is selected or closes the balloon when another tab
 * is.
 */
package com.nokia.em.bts.common.faultlog.view;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.Queue;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

public class LogCategoriesTabPanel extends BTSLogSettingsTabPanel
    implements ActionListener,
               TableModelListener,
               ChangeListener
{


  /**
   * Holds only one listener: addListener replaces any earlier one, and each send click goes to
   * this one alone.
   */
  private BTSLogSettingsViewListener myListener;

  private PEditTable myCategoriesTable;
  private PButton mySendButton;
  private LogCategoriesTableModel myModel = new LogCategoriesTableModel();
  private Balloon myBalloon;
  private JScrollPane myScrollPanel;
  /**
   * Holds deferred balloon displays: displayEmptyCategories adds to it while the tab is hidden and
   * showQueuedMessages empties it when the tab is selected.
   */
  private Queue<Runnable> myMessageQueue;


  public LogCategoriesTabPanel(BTSLogSettingsView parentView) {
    super(parentView, new MigLayout("fill"));
    init();
    myLogger.debug("BTS Log Categories Tab successfully initialized");
  }


  protected void displayErrorMessageForFetching(){
    this.getParentView()
        .showErrorMessage(getString("BTSLogCategories.Constant.Text.Error_Title_Text"),
                          getString("BTSLogCategories.Constant.Text.Error_2_Head_Text"),
                          getString(""));
  }


  /**
   * Unlike the fetching error, this dialog takes its title from the parent view.
   */
  protected void displayErrorMessageForSending(){
    this.getParentView()
        .showErrorMessage(this.getParentView()
                              .getTitle(),
                          getString("BTSLogCategories.Constant.Text.Error_1_Head_Text"),
                          getString("BTSLogCategories.Constant.Text.Error_1_Failed_Text"));
  }


  /**
   * Any earlier balloon is closed before the new one is made, so myBalloon always refers to the
   * latest balloon, anchored on the table's scroll pane.
   */
  protected void displayEmptyCategories() {

    if (null != myBalloon) {
      myBalloon.close();
    }
    String infoHeader = getString("BTSLogCategories.Constant.Text.Error_3_Head_Text");
    String infoText = getString("BTSLogCategories.Constant.Text.Error_3_Failed_Text");
    myBalloon = new Balloon(myScrollPanel,
                            this,
                            infoText,
                            infoHeader,
                            2);

    // While the tab is hidden, the balloon is shown once the tab gets selected.
    if (!isVisible()) {
      // The lambda reads myBalloon when it runs, so if a newer balloon has replaced it by then,
      // every queued entry shows that newer balloon.
      myMessageQueue.offer(() -> myBalloon.showBalloon());
    } else {
      SwingUtilities.invokeLater(() -> myBalloon.showBalloon());
    }

  }


  private void init() {

    // Font-size increment times ten, used in the table sizing; for example, an increment of 1
    // gives 10 and an increment of 0 gives 0.
    int scaler = NetLookAndFeel.getFontSizeIncrement() * 10;

    setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

    initCategoriesTable(scaler);
    // The progress bar must exist before getProgressController().getView() is added below.
    initiliazeProgressBar();

    myMessageQueue = new LinkedList<>();

    // The panel listens to the same model that the table's sorter wraps, so every cell edit
    // reaches tableChanged.
    myModel.addTableModelListener(this);
    myScrollPanel = new JScrollPane(getCategoriesTable());
    mySendButton = new PButton(getString("BTSLogCategories.Send_Text"));
    mySendButton.setMnemonic(getMnemonic("BTSLogCategories.Send_Mnemonic"));
    mySendButton.setEnabled(false);
    mySendButton.addActionListener(this);

    add(myScrollPanel, "grow, wrap, gapbottom 5");
    add(mySendButton, "align right, wrap");
    add(getProgressController().getView(), "align left");

  }


  private void initCategoriesTable(int scaler) {

    myCategoriesTable = new PEditTable(new PTableModelSorter(myModel));
    getCategoriesTable().setRowSelectionAllowed(false);
    getCategoriesTable().setColumnSelectionAllowed(false);
    getCategoriesTable().getTableHeader().setReorderingAllowed(false);
    getCategoriesTable().getSelectionModel()
        .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    getCategoriesTable().getColumnModel().getColumn(LogCategoriesTableModel.I_IS_EDITED_COLUMN).setCellRenderer(new PenRenderer());
    // Example: with scaler 10 the viewport is the table width plus 30 wide and 190 + 3 × (5 + 1) =
    // 208 high; with scaler 0 it is 193 high.
    getCategoriesTable().setPreferredScrollableViewportSize(
        new Dimension(getCategoriesTable().getSize().width + 3 * scaler,
                      190 + 3 * (scaler / 2 + 1)));

    getCategoriesTable().getColumnModel().getColumn(LogCategoriesTableModel.I_IS_EDITED_COLUMN).setPreferredWidth(10 + scaler);
    getCategoriesTable().getColumnModel().getColumn(LogCategoriesTableModel.I_ACTIVE_COLUMN)
        .setHeaderRenderer(new CheckBoxHeaderRenderer(getCategoriesTable()));

    // The min and max widths pin the edited-marker column at 20 pixels and the active column at
    // 75, whatever preferred width was set above.
    getCategoriesTable().getColumnModel().getColumn(LogCategoriesTableModel.I_IS_EDITED_COLUMN).setMinWidth(20);
    getCategoriesTable().getColumnModel().getColumn(LogCategoriesTableModel.I_IS_EDITED_COLUMN).setMaxWidth(20);

    getCategoriesTable().getColumnModel().getColumn(LogCategoriesTableModel.I_ACTIVE_COLUMN).setMinWidth(75);
    getCategoriesTable().getColumnModel().getColumn(LogCategoriesTableModel.I_ACTIVE_COLUMN).setMaxWidth(75);

  }


  public void addListener(BTSLogSettingsViewListener listener) {
    myListener = listener;
  }


  /**
   * Each queued task is posted to the event thread in queue order and removed, so it runs once per
   * queueing.
   */
  private void showQueuedMessages() {
    while (!myMessageQueue.isEmpty()) {
      SwingUtilities.invokeLater(myMessageQueue.poll());
    }
  }


  /**
   * Progress is reset only when at least one row is edited and the progress state is not 2.
   */
  private void resetProgressComponents(boolean anyCategoryChanged) {
    if (anyCategoryChanged) {
      if ((getProgressModel().getProgressState() != 2)) {
        resetProgress();
      }
    }

  }


  void updateUIComponents(boolean isCategoriesTableEnabled,
                          boolean isSendButtonEnabled) {
    getCategoriesTable().setEnabled(isCategoriesTableEnabled);
    // Besides the enable flags, this moves the lead selection back to the first row each time.
    getCategoriesTable().getSelectionModel().setLeadSelectionIndex(0);
    mySendButton.setEnabled(isSendButtonEnabled);
  }


  /**
   * Deferred because setValueAt writes the active value first and the edited flag second, and each
   * write fires an event; reading later sees the final flag.
   */
  @Override
  public void tableChanged(TableModelEvent tme) {
    SwingUtilities.invokeLater(() -> {
      mySendButton.setEnabled(myModel.isAnyCategoryChanged());
      resetProgressComponents(myModel.isAnyCategoryChanged());
    });
  }


  @Override
  public void actionPerformed(ActionEvent ae) {
    myListener.onLogCategoriesSendButtonClick();
  }


  /**
   * Only events from a PTabbedPane are handled: selecting this tab flushes the queued balloons,
   * and selecting any other tab closes a visible balloon.
   */
  @Override
  public void stateChanged(ChangeEvent changeEvent) {
    if (changeEvent.getSource() instanceof PTabbedPane) {

      PTabbedPane source = (PTabbedPane) changeEvent.getSource();
      if (this.equals(source.getSelectedComponent())) {
        showQueuedMessages();
      } else if (null != myBalloon && myBalloon.isVisible()) {
        myBalloon.close();
      }
    }
  }


  public PEditTable getCategoriesTable() {
    return myCategoriesTable;
  }


  public LogCategoriesTableModel getCategoriesTableModel() {
    return myModel;
  }


  /**
   * Shows the edited-marker column as an icon, drawn only for rows whose flag is true.
   */
  private class PenRenderer
      extends PDefaultTableCellRenderer {

    public PenRenderer() {
      super(2);
      setValue(null);
    }


    @Override
    public Component getTableCellRendererComponent(JTable tbl,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

      if (column ==
          LogCategoriesTableModel.I_IS_EDITED_COLUMN) {
        // Uses view coordinates straight from the renderer call, and the cast relies on the model
        // always storing a Boolean in this column.
        if ((Boolean) tbl.getValueAt(row,
                                     column)) {
          setIcon(LogCategoriesTabPanel.this.getImageIcon("Edited16"));
        } else {
          setIcon(null);
        }
      } else {
        setIcon(null);
      }

      return this;
    }

  }
}
