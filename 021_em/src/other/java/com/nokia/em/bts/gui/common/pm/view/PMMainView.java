/*
 * Builds the performance-monitoring task view: a heading bar holding a save button, a new-data
 * button and a label, above a two-tab pane with a summary view and a measurements view, inside a
 * root panel that always fills its viewport. The constructor only caches the controller and its
 * model. The widgets are laid out when getView calls buildUI, so the tab methods check getTabCount
 * and do nothing before that. newDataAvailable enables the new-data button, and confirming the
 * dialog it opens calls back the controller's updatePMData. While data loads, showProgressView
 * puts the progress panel filled by setProgressView in place of the summary tab, and
 * cancelProgressView restores it.
 */
package com.nokia.em.bts.gui.common.pm.view;

import com.nokia.em.bts.gui.common.action.ActionRegistryAccess;
import com.nokia.em.bts.gui.common.action.impl.SavePMCountersAction;
import com.nokia.em.bts.gui.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.pm.PMMainController;
import com.nokia.em.bts.gui.common.pm.model.PMModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PToolButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;

public class PMMainView extends JPanelViewBase
{
  private PMMainController myController = null;
  /**
   * Taken from the controller in the constructor and handed to both sub views in buildUI, so the
   * tabs and the controller share one model.
   */
  protected PMModel myModel = null;
  private MeasurementsView myMeasurementsView;
  private SummaryView mySummaryView         ;
  /**
   * Tab index 0 is always the summary view and index 1 the measurements view; the help action and
   * the progress methods address tabs by these fixed indices.
   */
  private JTabbedPane myTabbedPane          = new JTabbedPane();
  /**
   * Reports that it tracks both viewport width and height, so an enclosing viewport stretches it
   * to fit and it never scrolls itself.
   */
  private PPanel myRootPanel                = new ScrollablePanel();
  /**
   * Swapped into tab 0 by showProgressView; its contents come from setProgressView.
   */
  private PPanel progressPanel          = new PPanel();     //for output of progress UI

  private PTaskViewHeadingBar myHeaderPanel = null;
  private PToolButton myNewDataButton       = new PToolButton("");
  private PToolButton mySaveDataButton      = new PToolButton(""); 
  private PLabel myNewDataLabel             = new PLabel("");
  /**
   * Guards the one-time lookup in localise, so the registry lookup and bundle assignment happen on
   * the first call only.
   */
  private boolean localizerInitialised = false;
  private Localizer myLocalizer;

  private static ResourceBundle theRB = I18n.getI18n().getBundle(PMMainView.class);

  /**
   * Constructor
   */
  public PMMainView(ControllerBase ctrl)
  {
    super(ctrl);
    // The controller must be a PMMainController; any other ControllerBase fails this cast with a
    // ClassCastException.
    myController = (PMMainController)ctrl;

    myModel = myController.getPMModel();

    // Stays disabled until a caller passes true to setSaveButtonEnabled.
    mySaveDataButton.setEnabled(false);
  }

  /**
   * Build UI
   */
  private void buildUI()
  {
    // Runs on every getView call and creates both sub views and the header here, not in the
    // constructor.
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder());
    myRootPanel.setLayout(new BorderLayout());

    mySummaryView = new SummaryView(myModel, this, myController);
    myMeasurementsView = new MeasurementsView(myModel);

    // Mnemonic Alt+U selects the summary tab, and character index 1 of its localized title is
    // underlined as the mnemonic hint.
    myTabbedPane.insertTab(theRB.getString("PM.SummaryTab_Text" ), null, mySummaryView, null, 0);
    myTabbedPane.setMnemonicAt(0, KeyEvent.VK_U);
    myTabbedPane.setDisplayedMnemonicIndexAt(0, 1);
    // Alt+N selects the measurements tab, with character index 3 of its title underlined.
    myTabbedPane.insertTab(theRB.getString("PM.MeasurementTab_Text"), null, myMeasurementsView, null, 1);
    myTabbedPane.setMnemonicAt(1, KeyEvent.VK_N);
    myTabbedPane.setDisplayedMnemonicIndexAt(1, 3);
    
    Box box = Box.createVerticalBox();
    // A 12-pixel strut leaves a gap between the heading bar and the tab row.
    box.add(Box.createVerticalStrut(12));
    box.add(myTabbedPane);
    myRootPanel.add(box, BorderLayout.CENTER);
    
    AbstractAction showHelpAction = new AbstractAction()
    {
      public void actionPerformed(ActionEvent event)
      {
        PHelp helpsys = (PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class);
	      // Picks the help topic from the selected tab; with any other index, such as -1 when no
	      // tab is selected, no help is shown.
	      if( myTabbedPane.getSelectedIndex() == 0)
          helpsys.showHelp("BTS_PerformanceMonitoring_Summary");	 
	      if( myTabbedPane.getSelectedIndex() == 1)
          helpsys.showHelp("BTS_PerformanceMonitoring_Counters");
      }
    };
    showHelpAction.putValue(AbstractAction.NAME, theRB.getString("PM_ContextSensitiveHelpMenuItem_Text"));

    myHeaderPanel = new PTaskViewHeadingBar(theRB.getImageIcon("PmTaskViewHeadingBar_Icon"), theRB.getString("PMViewTitle_Text"),showHelpAction);

    // When a snapshot is being opened, the heading bar shows the snapshot status text, led by a
    // space.
    if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
    {
      myHeaderPanel.setStatusText(" " + theRB.getString("OpenSnapshotStatus_Text"));
    }

    myNewDataButton.setName("PM.NewDataButton");
    myNewDataButton.addActionListener(new AbstractAction()
    {
      public void actionPerformed(ActionEvent evt)
      {
        newDataPressed(evt);
      }
    });
    myNewDataButton.setBackground(myHeaderPanel.getBackground());
    
    // The button is localised through the component hierarchy right after it is named.
    localise(myNewDataButton);
    // The label starts empty, so this disables the button unless newDataAvailable already set the
    // label to the bundle's new-data text before getView. For example, an empty label against that
    // text is unequal, so the button is disabled.
    if(!myNewDataLabel.getText().equalsIgnoreCase(theRB.getString("PM.NewData_Text") ))
    {
      myNewDataButton.setEnabled(false);
    }

    mySaveDataButton.setBackground(myHeaderPanel.getBackground());
    mySaveDataButton.setName("PM.SaveActionButton");
    localise(mySaveDataButton);
    mySaveDataButton.setVisible(true);
    // Saving is done by the shared action from the action registry, cast to ActionListener and
    // used as the click listener.
    mySaveDataButton.addActionListener((ActionListener)ActionRegistryAccess.getBTSAction(SavePMCountersAction.class));
    
    this.getActionMap().put("F1Key", showHelpAction);
    // Uses the default input map, which applies while this panel itself has focus; F1 then runs
    // the same help action as the heading bar.
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1Key");
    
    // Order of the components in the group in the heading bar.
    Component comp[] = {mySaveDataButton, myNewDataButton, myNewDataLabel};
    myHeaderPanel.addComponentGroup( comp );

    myRootPanel.add(myHeaderPanel, BorderLayout.NORTH);

    myRootPanel.setBorder(BorderFactory.createEmptyBorder());
    setBackground(myRootPanel.getBackground());

    add(myRootPanel, BorderLayout.CENTER);

    // Keeps Tab-key focus traversal inside the root panel.
    myRootPanel.setFocusCycleRoot(true);
  }

  public void setSaveButtonEnabled(boolean isEnabled)
  {
    mySaveDataButton.setEnabled(isEnabled);
  }

  public JPanelViewBase getView()
  {
    buildUI();
    return this;
  }

  protected void localise(Container container)
  {
    if (localizerInitialised == false)
    {
      myLocalizer = LocalizerRegistry.lookup( "swing" );
      myLocalizer.setResourceBundle( theRB );
      localizerInitialised = true;
    }
  
    // Each call localises the given container and all of its children with the shared bundle.
    myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(container));
  }

  public void newDataAvailable()
  {
    myNewDataButton.setEnabled(true);
    // Pairs with the check in buildUI: the label text equal to this bundle string marks pending
    // new data.
    myNewDataLabel.setText(theRB.getString("PM.NewData_Text"));
  }

  public void newDataPressed(ActionEvent evt)
  {
    String[] buttonKeys = {"PM.AddButton", "PM.CancelButton"};

    JDialog dialog = StaticDialogs.getInformationDialog(theRB.getString("PM.InfoDialogTitle_Text"),
        theRB.getString("PM.NewData_Header_Text"), theRB.getString("PM.NewDataAllMessage_Text"), buttonKeys, 
        0, null);
    
    dialog.setVisible(true);
    // Reads the result from the JOptionPane expected as the first child of the dialog's content
    // pane; any other component there fails the cast.
    JOptionPane optionPane = (JOptionPane)dialog.getContentPane().getComponent(0);
    Object[] options = optionPane.getOptions();
    // Stays -1 when the value matches no option, so closing the dialog without a button does
    // nothing. Options are compared by identity, and their order must match buttonKeys: picking
    // the second option maps to PM.CancelButton and is ignored.
    int selectedval=-1;
    if(optionPane.getValue() != null)
    {
      for(int i=0;i<=(options.length-1);i++)
      {
        if(optionPane.getValue()==options[i])
        {
          selectedval = i;
        }
      }
      if(selectedval >= 0 && buttonKeys[selectedval].equals("PM.AddButton"))
      {
        //Add was chosen, fetch the measurements
        myController.updatePMData();
        // Clears the pending-data state so that the next newDataAvailable call is needed to enable
        // the button again.
        myNewDataButton.setEnabled(false);
        myNewDataLabel.setText("");
      }
    }
  }

  public void showProgressView()
  {
    if (myTabbedPane.getTabCount() > 0)
    {
      // Replaces only the content of tab 0 and disables tab 1, so the user can't switch to
      // measurements during loading.
      myTabbedPane.setComponentAt(0, progressPanel);
      myTabbedPane.setEnabledAt(1, false);
    }
  }

  public void cancelProgressView()
  {
    if (myTabbedPane.getTabCount() != 0)
    {
      // getMainPanel returns the summary view itself, so the original tab content comes back, with
      // default selections reapplied.
      myTabbedPane.setComponentAt(0, mySummaryView.getMainPanel());
      mySummaryView.setDefaultSelections();
      myTabbedPane.setEnabledAt(1, true);
    }
  }

  public void showSummaryView()
  {
    if (myTabbedPane.getTabCount() > 0)
    {
      myTabbedPane.setSelectedIndex(0);
    }
  }

  public void setProgressView(AbstractProgressUI progressUI)
  {
    PVerticalLayout layout = new PVerticalLayout(0, 12,12,12);
    progressPanel.setLayout(layout);
    PLabel headerLabel = new PLabel(theRB.getString("PM.ProgressTitle_Text"));
    headerLabel.setLabelType(ClientProperties.LABEL_TITLE);
    // The progress widget's preferred size is 355 pixels wide (400 minus 45) by 40 high.
    progressUI.setPreferredSize(new Dimension(400 - 45, 40));	
    
    progressPanel.add(headerLabel);
    progressPanel.add(progressUI);
  }
	
	public SummaryView getSummaryView() {
		return mySummaryView;
	}

  /**
   * Returns null for its preferred viewport size and zero for both scroll increments; filling the
   * viewport comes only from tracking both width and height.
   */
  class ScrollablePanel extends PPanel implements Scrollable
  {
    
    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
     */
    public Dimension getPreferredScrollableViewportSize()
    {
      return null;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect,
        int orientation, int direction)
    {
      return 0;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
     */
    public boolean getScrollableTracksViewportHeight()
    {
      return true;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
     */
    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
        int orientation, int direction)
    {
      return 0;
    }
  }
}
