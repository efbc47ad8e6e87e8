/*
 * Builds and drives a non-modal search options dialog with two panes. The left pane holds a
 * checkbox tree of managed objects and a match-whole-word option; the right pane holds a checkbox
 * list of parameter fields and a match-case option. Each listener compares what is on screen with
 * two stored SelectionAppliedEvent snapshots, the defaults from onSubscription and the last
 * applied values from valuesChanged. From that it enables Apply and Restore Defaults, and shows a
 * warning when the tree or the list has nothing selected. setSelections only copies a snapshot
 * into the widgets; applySelections pushes widget state into the location, parameter-field and
 * pattern selection models. onSubscription must run before the dialog is shown or compared,
 * because both snapshots start out null.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.checkboxlist.CheckBoxList;
import com.nokia.widgets.checkboxtree.CheckBoxTreeSelectionModel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class RNWSearchOptionsView extends ManagerDialogView implements RNWSearchOptionsListener
{
    private static final String ONLINE_HELP_ID = "BTS_SearchOptions";
    /**
     * Both minimum sizes go through ScaleUtils.scale, so the 600 by 300 floor grows with the
     * display scaling.
     */
    private static final int DIALOG_MIN_WIDTH = ScaleUtils.scale(600);
    private static final int DIALOG_MIN_HEIGHT = ScaleUtils.scale(300);
    private PCheckBox myCheckboxSelectAllParamFields;
    private PCheckBox myCheckboxSelectAllMO;
    private RNWSearchOptionCheckbox myCheckboxMatchCase;
    private RNWSearchOptionCheckbox myCheckboxMatchWholeWord;
    private RNWSearchOptionsCheckBoxTree myTreeManageObject;
    private PLabel myLabelManageObject;
    private PLabel myLabelParameterFields;
    private PScrollPane myScrollPaneMoTree;
    private PScrollPane myScrollPaneParameterFilterPanel;
    private PPanel myPanelParamFilter;
    private PButton myButtonRestore;
    private PButton myButtonApply;
    /**
     * Package-private. Its selection model is replaced in the constructor by the parameter-field
     * selection model's list selection model, so ticking a row changes that model directly.
     */
    CheckBoxList myParameterFieldsCheckBoxList;
    private ResourceBundle myRB;
    private ParameterFieldsSelectionModel myParameterFieldsSelectionModel;
    private RNWSearchOptionsSelectionModel myLocationSelectionModel;
    private PatternModifierSelectionModel myMatchCaseSelectionModel;
    private ParameterFieldsListModel myParameterFieldsListModel;
    /**
     * Snapshot given by onSubscription. Restore Defaults is enabled only while the widgets differ
     * from it, and treeUpdated and newSearchOptionsSelected read it; it stays null until the first
     * subscription.
     */
    private SelectionAppliedEvent myDefaultValues;
    /**
     * Snapshot of the last accepted settings. Apply is enabled only while the widgets differ from
     * it, and setVisible resets the widgets to it.
     */
    private SelectionAppliedEvent myCurrentlyAppliedValues;
    /**
     * Holds whether the dialog was visible when setVisible was last entered, not the state that
     * call produced.
     */
    private boolean myVisibilityState;
    private PLabel myInvalidSettingText;

    // View constructor
    public RNWSearchOptionsView(Controller controller,
    		TreeModel treeModel, ActionListener applyListener, 
			 ActionListener restoreDefaultsListener ) {
        // The online help id is handed to the base dialog together with the controller.
        super( controller, ONLINE_HELP_ID);               

        myRB = I18n.getI18n().getBundle(getClass());

        // The dialog is hidden rather than destroyed on close, so one instance keeps its widgets
        // and snapshots between openings.
        setModal(false);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setDestroyOnClose(false);

        //create selection modles
        myParameterFieldsSelectionModel = new ParameterFieldsSelectionModel();
        // Created as a LocationSelectionModel, which is why getLocationSelectionModel can cast the
        // field back safely.
        myLocationSelectionModel = new LocationSelectionModel();
        myMatchCaseSelectionModel = new PatternModifierSelectionModel();

        //create list model
        myParameterFieldsListModel = new ParameterFieldsListModel();
        // The list model is wired into the selection model before buildUI, because
        // makeCheckboxList needs the same list model when it builds the list.
        myParameterFieldsSelectionModel.setParameterFieldsListModel(
                myParameterFieldsListModel);

        //build UI
        buildUI( treeModel, applyListener, restoreDefaultsListener );

        // reapply the current filter selection
        myParameterFieldsSelectionModel.setSelectedFilters(
                myParameterFieldsSelectionModel.getSelectedFilters());

        // This step cannot move above buildUI: the tree selection model exists only after
        // createLeftPanelComponents has built the tree.
        getLocationSelectionModel().setTreeSelectionModel(
        		getTreeSelectionModel());
        // The root path comes from the model passed in, not from the tree's current rows.
        getLocationSelectionModel().setRootPath(new TreePath(treeModel.getRoot()));

        //attach selectionModel to view
        myParameterFieldsCheckBoxList.setCheckBoxListSelectionModel(
                (DefaultListSelectionModel) myParameterFieldsSelectionModel
                .getListSelectionModel());

    }

    public LocationSelectionModel getLocationSelectionModel() {
        return (LocationSelectionModel) myLocationSelectionModel;
    }

    /**
     * Returns the list model registered with the parameter-field selection model, not a selection
     * model.
     */
    public ParameterFieldsListModel getParameterFieldsSelectionModel() {
        return myParameterFieldsSelectionModel.getParameterFieldsListModel();
    }

    //build UI
    private void buildUI( TreeModel treeModel, ActionListener applyListener, 
			 ActionListener restoreDefaultsListener ) {
        // Components must exist before layoutUI adds them to the panels.
        initiateComponents( treeModel, applyListener, restoreDefaultsListener );
        layoutUI();
    }

    private void initiateComponents( TreeModel treeModel, ActionListener applyListener, 
			 ActionListener restoreDefaultsListener ) {

        // The left panel is created first, and it also creates the match-whole-word checkbox.
        createLeftPanelComponents( treeModel);
        createRightPanelComponents();
        myInvalidSettingText = new PLabel( myRB.getString( "RNW.noSearchOptions" ) );
        myInvalidSettingText.setIcon( CommonIcons.getInfoIcon() );
        // Hidden at first; the listeners show it whenever isSettingsInvalid finds an empty tree or
        // list selection.
        myInvalidSettingText.setVisible( false );

        //create buttons
        myButtonRestore = RNWSearchOptionDialogComponentFactory.makeButton(myRB.getString("Restore_Defaults_text"), 
        KeyEvent.VK_R, restoreDefaultsListener);
        // Both buttons start disabled, so the applyDefaultButton call below makes the close button
        // the Enter default until a change is made.
        myButtonRestore.setEnabled( false );
        myButtonApply = RNWSearchOptionDialogComponentFactory.makeButton(myRB.getString("Apply_text"), 
        KeyEvent.VK_A, applyListener);
        myButtonApply.setEnabled( false );
        applyDefaultButton( myButtonApply );

    }

    public void createRightPanelComponents() {


      //create checkbox
      myCheckboxMatchCase = RNWSearchOptionDialogComponentFactory.makeCheckbox(
      myMatchCaseSelectionModel.getMatchCaseSearchItem(), 
      KeyEvent.VK_C);
      // The match-case and match-whole-word checkboxes share the MatchCheckBoxListener logic
      // through separate instances.
      myCheckboxMatchCase.addActionListener(new MatchCheckBoxListener());

      //label and checkbox for select all button
      myLabelParameterFields = new PLabel(myRB.getString("Parameter_fields_text"));

      myCheckboxSelectAllParamFields = RNWSearchOptionDialogComponentFactory.makeCheckbox(
      myRB.getString("Select_all_text"),
      KeyEvent.VK_E,
      new SelectAllParamCheckboxListener());

      ParameterFieldsCheckBoxListListener listener = new ParameterFieldsCheckBoxListListener();
      // One listener instance serves as both the mouse and the key listener, so clicks and the
      // space key run the same toggleCheckBox.
      myParameterFieldsCheckBoxList = 
      RNWSearchOptionDialogComponentFactory.makeCheckboxList(myParameterFieldsListModel,
      1,
      listener,
      listener );

      // The white inner panel lets the list grow and push inside the scroll pane; "flowy" stacks
      // its children vertically.
      myPanelParamFilter = new PPanel(new MigLayout("insets 0 0 0 0, flowy"));
      myPanelParamFilter.setBackground(Color.WHITE);
      myPanelParamFilter.add(myParameterFieldsCheckBoxList, "grow, push");

      //create scroll pane
      myScrollPaneParameterFilterPanel = new PScrollPane(myPanelParamFilter);

    }

    public void createLeftPanelComponents( TreeModel treeModel) {
        //label for checkbox
        myLabelManageObject = new PLabel(myRB.getString("Managed_objects_text"));
        //checkbox with search strings
        myCheckboxMatchWholeWord = RNWSearchOptionDialogComponentFactory.makeCheckbox( 
        myMatchCaseSelectionModel.getMatchWholeWordSearchItem(), 
        KeyEvent.VK_W);
        myCheckboxMatchWholeWord.addActionListener(new MatchCheckBoxListener());
        // label and checkbox for select all button 
        myCheckboxSelectAllMO = RNWSearchOptionDialogComponentFactory.makeCheckbox(
        myRB.getString("Select_all_text"),
        KeyEvent.VK_S,
        new SelectAllMOActionListener());
        // Select all is ticked at start, matching a tree with its root selected.
        myCheckboxSelectAllMO.setSelected(true);
        //create tree
        TreeManagedObjectListener listener = new TreeManagedObjectListener();
        // As with the list, one TreeManagedObjectListener handles both mouse and key events of the
        // tree.
        myTreeManageObject = RNWSearchOptionDialogComponentFactory.makeCheckboxTree(
        treeModel,
        listener,
        listener);

        getTreeSelectionModel().setSingleEventMode( false );

        //create scroll pane
        myScrollPaneMoTree = new PScrollPane(myTreeManageObject);

    }

    private void layoutUI() {
    	PPanel leftPanel =  new PPanel (new MigLayout("insets 0 0 0 0, flowy"));
    	leftPanel.add(myCheckboxMatchWholeWord);
    	leftPanel.add(myLabelManageObject);
    	leftPanel.add(myCheckboxSelectAllMO);
    	leftPanel.add(myScrollPaneMoTree,"grow, push");

    	PPanel rightPanel = new PPanel (new MigLayout("insets 0 0 0 0, flowy"));
    	rightPanel.add(myCheckboxMatchCase);
    	rightPanel.add(myLabelParameterFields);
    	rightPanel.add(myCheckboxSelectAllParamFields);
    	rightPanel.add(myScrollPaneParameterFilterPanel, "grow, push");

    	// "fill" makes the grid use the whole upper panel; the column string puts 12 px at the
    	// edges and 10 px between the two panes.
    	getUpperPanel().setLayout(new MigLayout("fill", "12[]10[]12"));
    	getUpperPanel().add(leftPanel, "w 50%, push, grow");
    	getUpperPanel().add(rightPanel, "w 50%, push, grow, wrap");
    	// "span" puts the warning label on its own row below both panes, since the right pane
    	// ended the previous row with "wrap".
    	getUpperPanel().add(myInvalidSettingText, "span");
        addButtonToButtonPanel(myButtonRestore);
        addButtonToButtonPanel(myButtonApply);
        setTitle("Search Options");
        // The minimum size is set before centring, so GUIHelper computes the location from the
        // final dialog size.
        setMinimumSize( new Dimension( DIALOG_MIN_WIDTH, DIALOG_MIN_HEIGHT ) );

        setLocation( GUIHelper.getCenterLocation( this ) );
        setResizable(true);
        setModal(false);
        // localise runs last so that it reaches every component added above.
        localise(this);
    }

    public void updateSearchOptionButtonIcon( JButton searchOptionButton ) {
        // The changed icon signals that the current widget state differs from the defaults,
        // whether applied yet or not.
        final ImageIcon naviIcon = isSameWithDefaultOptions() ?
            CommonIcons.getNaviSettingsIcon() : CommonIcons.getNaviSettingsChangedIcon();
        searchOptionButton.setIcon( naviIcon );
    }

    /**
     * The parameter's enabled state picks the default button. Every caller in this class passes
     * the Apply button, so Enter triggers Apply when it is enabled and Close otherwise.
     */
    private void applyDefaultButton( final JButton defaultButton ) {
        if ( defaultButton.isEnabled() ){
            setDefaultButton(myButtonApply);
        } else {
            setDefaultButton(closeButton);   
        }		
    }

    /**
     * Collapses the tree rows below the root, or expands the root if it is the only row.
     */
    void collapseTree() {
        //if there is only one row, expand it
        int row = 1;
        // Starting at row 1 leaves the root row 0 expanded. The loop reads getRowCount again on
        // each pass because collapsing a row removes its visible descendants. Example: root plus
        // two expanded children with two rows each gives 7 rows; collapsing row 1 leaves 5, and
        // row 2 is then the second child.
        if (myTreeManageObject.getRowCount() > 1) {
            //collapse it since there could be more than one child below
            while (myTreeManageObject.getRowCount() >= row) {

                myTreeManageObject.collapseRow(row);
                row++;
            }
        } else {
            // With only the root visible, expanding it shows its children instead of leaving a
            // single collapsed node.
            myTreeManageObject.expandRow(0);
        }
    }

    //compare current selection with history
    private boolean isSameWithHistory() {

        // All four checks must hold. Parameter indices are compared by Arrays.equals, so order
        // counts. Tree paths are compared as sets, so selection order does not.
        // myCurrentlyAppliedValues must already be set, or this throws a NullPointerException.
        return     (myCurrentlyAppliedValues.getMatchCase() == myCheckboxMatchCase.isSelected()) &&
        (myCurrentlyAppliedValues.getMatchWholeWord() == myCheckboxMatchWholeWord.isSelected()) &&
        (Arrays.equals(myCurrentlyAppliedValues.getParameterIndices(), myParameterFieldsCheckBoxList.getCheckBoxSelectedIndices())) &&
        (myCurrentlyAppliedValues.getTreePathSet().equals(new HashSet<TreePath>(Arrays.asList(myTreeManageObject.getCheckBoxTreeSelectionModel().getSelectionPaths()))));

    }

    /**
     * Each argument must be a RNWSearchOptionCheckbox or the cast fails. Only ticked boxes are
     * marked currently selected and returned, in argument order; unticked ones are left as they
     * are.
     */
    private List<RNWSearchItem> checkPatterns(PCheckBox ... checkBoxes ) {

        final List<RNWSearchItem> patternSearchItems = new ArrayList< RNWSearchItem >();
        for ( PCheckBox checkBox : checkBoxes ) {
            if( checkBox.isSelected() ) {
                ((RNWSearchOptionCheckbox) checkBox).setCurrentlySelected(true);
                patternSearchItems.add(((RNWSearchOptionCheckbox)checkBox).getSearchItem() );
            }
        }
        return patternSearchItems;
    }

    //listeners for checkBoxMatchcase and checkBoxMatchWholeWord
    private class MatchCheckBoxListener implements ActionListener {

        public void actionPerformed( ActionEvent event ) {

            // Refreshes both Apply and Restore Defaults from the new checkbox state before the
            // Enter default is chosen, because applyDefaultButton reads Apply's enabled state.
            checkApplyAndRestoreButtons();
            //simple set one button to default either apply or close
            applyDefaultButton(myButtonApply);
        }
    }

    //Listener for select all of the parameter fields
    private class SelectAllParamCheckboxListener implements ActionListener {
        public void actionPerformed( ActionEvent e ) {
            // The event source is the select-all checkbox, whose new state has already been set
            // when the action fires.
            final PCheckBox cb = (PCheckBox)e.getSource();
            if( cb.isSelected() ) {
                myParameterFieldsCheckBoxList.selectAll();
            } else {
                myParameterFieldsCheckBoxList.selectNone();
            }

            //set the invalid setting info label visibility
            checkApplyAndRestoreButtons();
            // Deselecting all parameter fields makes the settings invalid, so the warning appears
            // and Apply stays disabled.
            myInvalidSettingText.setVisible( isSettingsInvalid() );
            applyDefaultButton(myButtonApply);
            myParameterFieldsCheckBoxList.repaint();

        }
    }

    /**
     * private class to listener select all checkbox action in Managed object Tab
     */
    private class SelectAllMOActionListener implements ActionListener {

        public void actionPerformed( ActionEvent e ) {
            final PCheckBox cb = (PCheckBox)e.getSource();
            final CheckBoxTreeSelectionModel treeSelectionModel =
            getTreeSelectionModel();
            if ( cb.isSelected() ) {
                // Batch mode is switched on only for this change and then set back to its earlier
                // value, so a caller that already runs in batch mode is not affected.
                final boolean isBatchMode = treeSelectionModel.isBatchMode();
                treeSelectionModel.setBatchMode( true );
                // Selecting just the row-0 path stands for the whole tree, the same test
                // setSelectAllMOCheckboxState uses through isRowSelected(0).
                treeSelectionModel.setSelectionPath
                ( myTreeManageObject.getPathForRow( 0 ) );
                treeSelectionModel.setBatchMode( isBatchMode );
            }
            else {
                treeSelectionModel.clearSelection();
            }

            // Apply needs both a difference from the applied snapshot and a valid selection; an
            // empty tree after clearing keeps it disabled.
            myButtonApply.setEnabled( !isSameWithHistory() && !isSettingsInvalid());
            checkInvalidSettingTextVisibility();
            applyDefaultButton(myButtonApply);
            myButtonRestore.setEnabled( ! isSameWithDefaultOptions());

        }
    }

    //this listener controls the check select all checkbox
    private class ParameterFieldsCheckBoxListListener 
    extends MouseAdapter implements KeyListener {

        /**
         * The select-all box is updated first so that isSameWithDefaultOptions, which does not
         * read it for this list, still sees a consistent view. The button states then follow the
         * list's new selection.
         */
        private void toggleCheckBox() {

            //set the value of check box for select all
            setSelectAllParameterFieldsCheckboxState();
            //enable the apply and restore buttons based on source data different.
            myButtonApply.setEnabled( !isSameWithHistory() && !isSettingsInvalid());
            //set the invalid setting info label visibility
            myInvalidSettingText.setVisible( isSettingsInvalid() );
            myButtonRestore.setEnabled( ! isSameWithDefaultOptions());
            applyDefaultButton(myButtonApply);   
            repaint();
        }

        //change methods to handle the events from list
        public void mouseReleased( MouseEvent e ) {
            // Nothing happens while the list's check boxes are disabled.
            if( !myParameterFieldsCheckBoxList.isCheckBoxEnabled() ) { return; }
            if ( SwingUtilities.isLeftMouseButton( e ) ) {
                //only if a check box is clicked, exclude other MASK
                if ( myParameterFieldsCheckBoxList.isClickInCheckBoxOnly() ) {
                    if ( clickIsInCheckBox( e ) ) {
                        toggleCheckBox();
                    }
                }
                //toggle anywhere
                else {                    
                    toggleCheckBox();
                }
            }
        }

        public void keyTyped( KeyEvent e ) {

            if( !myParameterFieldsCheckBoxList.isCheckBoxEnabled() ) { return; }

            // Only a plain space with no modifier keys toggles the list.
            if ( e.getModifiers() == 0 && e.getKeyChar() == ' ' ) {
                toggleCheckBox();
            }
        }

        public void keyPressed( KeyEvent e ) {}
        public void keyReleased( KeyEvent e ) {}
    }

    private class TreeManagedObjectListener extends MouseAdapter implements KeyListener {
        private void toggleCheckBox() {

            // Unlike the list listener, this one updates the warning through
            // checkInvalidSettingTextVisibility and syncs the select-all box after the buttons.
            // isSameWithDefaultOptions still reads that box after it is updated.
            myButtonApply.setEnabled( !isSameWithHistory() && !isSettingsInvalid());
            checkInvalidSettingTextVisibility();
            applyDefaultButton(myButtonApply);
            setSelectAllMOCheckboxState();
            myButtonRestore.setEnabled( ! isSameWithDefaultOptions());
        }
        //change methods to handle the events from tree
        public void mouseReleased( MouseEvent e ) {
            // Clicks on empty space below or beside the nodes are ignored, because
            // getPathForLocation returns null there.
            if( myTreeManageObject.getPathForLocation( e.getX(), e.getY() ) != null ) {
                toggleCheckBox();
            }
        }

        public void keyTyped( KeyEvent e ) {
        }
        /**
         * Space is handled on key press for the tree but on key typed for the list; both require
         * no modifiers.
         */
        public void keyPressed( KeyEvent e ) {
            if ( e.getModifiers() == 0 && e.getKeyChar() == ' ' ) {
                toggleCheckBox();
            }
        }
        public void keyReleased( KeyEvent e ) { }
    }

    private void setSelectAllParameterFieldsCheckboxState() {

        // The box is ticked when every row is selected. An empty list gives 0 == 0, so the box
        // shows as ticked even though there is nothing to select.
        myCheckboxSelectAllParamFields.setSelected(
        myParameterFieldsCheckBoxList.getCheckBoxSelectedIndices().length ==
        myParameterFieldsCheckBoxList.getModel().getSize());
    }

    public void setSelectAllMOCheckboxState() {
        //select all tree Node if no lower node partially selected state.
        myCheckboxSelectAllMO.setSelected( getTreeSelectionModel().isRowSelected(0 ) );
    }

    public TreePath[] getSelectedTreePaths() {
        return getTreeSelectionModel().getSelectionPaths();
    }

    public TreePath[] getSelectionPathsIncludingPartiallySelected() {
        return getTreeSelectionModel().getSelectionPathsIncludingPartiallySelected();
    }

    /**
     * Get selected list of location filter
     */
    public List< Filter > getSelectedLocationFilters() {
        return myLocationSelectionModel.getSelectedFilters();
    }

    /**
     * Get selected list of parameter fields filter
     */
    public List< Filter > getSelectedParameterFieldFilters() {
        return myParameterFieldsSelectionModel.getSelectedFilters();
    }

    public SearchData.MatchCheckFlag getMatchCheckFlag() {
        return myMatchCaseSelectionModel.getMatchCheckFlag();
    }

    //reuse the same tree selction model
    public CheckBoxTreeSelectionModel getTreeSelectionModel() {
    	return myTreeManageObject.getCheckBoxTreeSelectionModel();
    }

    // width of the area at the start of a list cell that counts as the check box
    private int myHotspot = new JCheckBox().getPreferredSize().width+5;
    public boolean clickIsInCheckBox( MouseEvent e ) {
        // locationToIndex gives the nearest cell, or -1 for an empty list; getCellBounds then
        // returns null and the method answers false.
        int index = myParameterFieldsCheckBoxList.locationToIndex(e.getPoint());
        Rectangle bounds = myParameterFieldsCheckBoxList.getCellBounds(index, index);
        if (bounds != null) {
            if (myParameterFieldsCheckBoxList.getComponentOrientation().isLeftToRight()) {
                // With the 18 px hotspot and a cell starting at x = 0, a click at x = 17 counts
                // and one at x = 18 does not. For right-to-left lists the hotspot is the last 18
                // px of the cell instead.
                return e.getX() < bounds.x + myHotspot;
            } else {
                return e.getX() > (bounds.x+bounds.width) - myHotspot;
            }
        }
        return false;
    }

    protected boolean isSameWithDefaultOptions() {

        // Unlike isSameWithHistory, this compares the select-all tree checkbox rather than the
        // exact tree paths, so a partial tree selection differs from defaults whose select-all
        // flag is set.
        return (myDefaultValues.getMatchCase() == myCheckboxMatchCase.isSelected()) &&
        (myDefaultValues.getMatchWholeWord() == myCheckboxMatchWholeWord.isSelected()) &&
        (Arrays.equals(myDefaultValues.getParameterIndices(), myParameterFieldsCheckBoxList.getCheckBoxSelectedIndices())) &&
        (myDefaultValues.getSelectAllMo() == myCheckboxSelectAllMO.isSelected());

    }

    public PButton getButtonRestore() {
        return myButtonRestore;
    }

    @Override
    protected void closeButton_actionPerformed()
    {
        // The warning is refreshed before hiding, so reopening does not show a stale label.
        myInvalidSettingText.setVisible( isSettingsInvalid() );
        super.closeButton_actionPerformed();
    }

    /**
     * this slot method is called when value are accepted by the user
     */
    public void valuesChanged( SelectionAppliedEvent object )
    {
        // The snapshot is stored first, because isSameWithHistory below compares against it.
        myCurrentlyAppliedValues = object;
        setSelections( object );
        applySelections();
        // The tree is told to repaint its check states after applySelections changed the selection
        // models.
        myTreeManageObject.treeDidChange();
        setSelectAllParameterFieldsCheckboxState();
        setSelectAllMOCheckboxState();

        // Validity is not checked here; the snapshot came from an accepted selection, and this
        // only re-enables Apply if the widgets differ from it.
        myButtonApply.setEnabled( !isSameWithHistory() );

        applyDefaultButton( myButtonApply );
    }

    // called when the listener is subscribed; stores the default selection
    public void onSubscription( final SelectionAppliedEvent object ) {
        // Defaults and applied values end up as the same object, so any later change made through
        // one reference is visible through the other.
        myDefaultValues = object;
        setSelections( object );
        applySelections();
        // The tree path set is taken from the live selection model after the paths were applied,
        // so later comparisons use what the tree actually holds rather than the paths passed in.
        myDefaultValues.setTreePathSet( new HashSet<TreePath>( Arrays.asList( myTreeManageObject.getCheckBoxTreeSelectionModel().getSelectionPaths() ) ) );
        myCurrentlyAppliedValues = myDefaultValues;
    }

    //applied the checkbox states without affecting the filters
    void setSelections( final SelectionAppliedEvent object )
    {
        // Apply is disabled first; the caller decides whether it should be enabled again.
        myButtonApply.setEnabled( false );
        //set the states of Checkboxes
        myCheckboxMatchWholeWord.setSelected( object.getMatchWholeWord() );
        myCheckboxMatchCase.setSelected( object.getMatchCase() );
        myCheckboxSelectAllMO.setSelected( object.getSelectAllMo() );
        myCheckboxSelectAllParamFields.setSelected( object.getSelectAllParamFilterSelected() );
        // The paths are set in batch mode by setSelectionPaths.
        setSelectionPaths( object.getSelectedTreePaths() );
        myParameterFieldsCheckBoxList.setCheckBoxListSelectedIndices( object.getParameterIndices() );
        myButtonRestore.setEnabled( object.isRestoreEnabled() );
    }

    public void setSelectionPaths (TreePath[] paths) {
        final CheckBoxTreeSelectionModel treeSelectionModel =
            getTreeSelectionModel();
        final boolean isBatchMode = treeSelectionModel.isBatchMode();
        treeSelectionModel.setBatchMode( true );
        // Batch mode covers the whole path array in one step; the previous batch flag is then
        // restored.
        treeSelectionModel.setSelectionPaths( paths );
        treeSelectionModel.setBatchMode( isBatchMode );
    }

    //apply the values to the filters
    void applySelections()
    {
        //set the selections to the corresponding models
        myParameterFieldsSelectionModel.applySelection();
        // The location model reads the tree selection model wired in the constructor.
        myLocationSelectionModel.applySelection();
        myMatchCaseSelectionModel.applySelection();

        //create a list to save the current match modifiers

        myMatchCaseSelectionModel.
            setSelectedPatternSearchOptionSearchItems(
                    checkPatterns(
                        myCheckboxMatchCase,
                        myCheckboxMatchWholeWord ));
    }

    public boolean getMatchCaseValue() {
        return myCheckboxMatchCase.isSelected();
    }

    public boolean getMatcWholeWordValue() {
        return myCheckboxMatchWholeWord.isSelected();
    }
    public boolean getSelectAllMOvalue() {
        return myCheckboxSelectAllMO.isSelected();

    }
    public boolean getSelectAllParamFields() {
        return myCheckboxSelectAllParamFields.isSelected();
    }

    public int[] getSelectedParamFieldIndices(){
        return myParameterFieldsCheckBoxList.getCheckBoxSelectedIndices();
    }
    
    //fire the treeDidChange() method in RNWSearchOptionsCheckBoxTree
    public void treeDidChange() {        
    	myTreeManageObject.treeDidChange();     
        BasicTreeUI treeUI = (BasicTreeUI) myTreeManageObject.getUI();
        // Setting the indent to its current value makes BasicTreeUI recompute its cached layout
        // after the tree changed.
        treeUI.setLeftChildIndent( treeUI.getLeftChildIndent() );        
    }

    //return the tree model
    public TreeModel getTreeModel() {
        return myTreeManageObject.getTreeModel();
    }

    //set the restore button state
    public void setRestoreDefaultState(){
        myButtonRestore.setEnabled( !isSameWithDefaultOptions() );

    }

    @Override
    public void setVisible(boolean visible)
    {
        // Visibility is read before changing it, so settings are stored only when an already
        // visible dialog is shown or hidden again.
        myVisibilityState = isVisible();
        if(myVisibilityState)
        {
            storeSettings();
        }
        // Every call, showing or hiding, resets the widgets to the last applied snapshot and drops
        // unapplied edits. It needs onSubscription to have run, or setSelections gets null.
        setSelections(myCurrentlyAppliedValues);
        
        super.setVisible(visible);
    }
    
    public boolean isViewVisible()
    {
        return myVisibilityState;
    }

    public void newSearchOptionsSelected()
    {
        // The dialog is disabled while defaults are reapplied, so user input cannot slip in
        // between the steps.
        setEnabled(false);
        // The root path is added before the defaults are restored, and the tree path set is then
        // read back from the live selection.
        getTreeSelectionModel().addSelectionPath(myTreeManageObject.getPathForRow(0));
        setSelections(myDefaultValues);
        applySelections();
        myDefaultValues.setTreePathSet( new HashSet<TreePath>( Arrays.asList( getTreeSelectionModel().getSelectionPaths() ) ) );
        // As in onSubscription, the applied snapshot becomes the same object as the defaults.
        myCurrentlyAppliedValues = myDefaultValues;
        setEnabled(true);
    }

    public void treeUpdated() {
        // Only when select all is ticked are the default paths applied again, so the location
        // filter follows the updated tree; a custom partial selection is kept as it is.
        if(myCheckboxSelectAllMO.isSelected())
        {
            setSelectionPaths(myDefaultValues.getSelectedTreePaths());
        }
        myLocationSelectionModel.applySelection();

    }

    public SelectionAppliedEvent getDefaultValues()
    {
        return myDefaultValues;
    }

    public boolean isSettingsInvalid() {
        // The settings are invalid if either the parameter list or the tree has nothing selected.
        return myParameterFieldsCheckBoxList.getCheckBoxSelectionModel().isSelectionEmpty() 
            || getTreeSelectionModel().isSelectionEmpty(); 
    }

    public PLabel getInvalidSettingText() {
        return myInvalidSettingText;
    }

    public void checkInvalidSettingTextVisibility() {
        myInvalidSettingText.setVisible( isSettingsInvalid() );
    }

    public RNWSearchOptionsCheckBoxTree getTreeManagedObject() {
        return myTreeManageObject;
    }

    /**
     * The same Apply rule the listeners use: enabled only for a changed and valid selection.
     * Restore follows the difference from the defaults.
     */
    public void checkApplyAndRestoreButtons() {
        myButtonApply.setEnabled( !isSameWithHistory() && !isSettingsInvalid() );
        myButtonRestore.setEnabled( !isSameWithDefaultOptions() );
    }

}
