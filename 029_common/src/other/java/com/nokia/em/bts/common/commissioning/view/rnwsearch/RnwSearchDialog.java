/*
 * Runs a non-modal dialog where the user picks nodes in a check-box tree, entries in a check-box
 * list and two option check boxes, and keeps two snapshots of that choice: a committed state and
 * an applied state. Each user action (a click, the space key, a select-all box or an option box)
 * recomputes three things: whether save is enabled (the controls differ from the applied snapshot
 * and both the list and the tree have a selection), whether apply is enabled (the controls differ
 * from the committed snapshot), and whether the warning label shows. saveState, restoreState and
 * commitState push a snapshot into the controls through applyStateToControls and then rebuild the
 * filter models with resetFilters. isDefaultState and isSameAsAppliedState dereference
 * committedState and appliedState, which only those three methods assign.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.ScrollView;
import com.nokia.widgets.buttons.Button2;
import com.nokia.widgets.buttons.ToggleCheckBox;
import com.nokia.widgets.checkboxlist.CheckBoxList;
import com.nokia.widgets.checkboxtree.CheckBoxTreeSelectionModel;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.util.UiMetrics;

public class RnwSearchDialog extends BaseDialog implements DebugFlags {

   private static final String resourceKey;

   /**
    * Minimum dialog size in scaled pixels, applied in layoutComponents.
    */
   private static final int dialogWidth = UiMetrics.scale(600);
   private static final int dialogHeight = UiMetrics.scale(300);

   private ToggleCheckBox selectAllCheckBox;
   private ToggleCheckBox selectAllTreeBox;
   /**
    * Both option boxes are created as taskStates so that collectSelectedOptions can cast them back
    * and read their options.
    */
   private taskStates firstOptionBox;
   private taskStates secondOptionBox;
   private RnwCheckBoxTree tree;
   private FormLabel treeLabel;
   private FormLabel checkBoxListLabel;
   private ScrollView treeView;
   private ScrollView checkBoxListView;
   private FormPanel checkBoxListPanel;
   private Button2 applyButton;
   private Button2 saveButton;
   CheckBoxList checkBoxList;
   private Translator messages;

   private FilterSet filterSet;
   private TreeFilters treeFilters;
   private OptionModel optionModel;

   /**
    * Snapshot from saveState and read by isDefaultState, so it drives the apply button. After
    * saveState or commitState, appliedState refers to this same object.
    */
   private saveTimer committedState;
   /**
    * Snapshot compared by isSameAsAppliedState to drive the save button, and re-applied to the
    * controls on every setVisible call.
    */
   private saveTimer appliedState;
   /**
    * Holds isVisible() as it was just before the latest setVisible call.
    */
   private boolean wasVisibleFlag;

   private PowerControlController filterSource;
   private FormLabel warningLabel;

   public RnwSearchDialog(MvcContext mvcContext, TreeModel treeModel, ActionListener okListener, ActionListener applyActionListener) {
      // textKeys is filled by the static initializer during class initialization, so it is
      // populated before any constructor runs, even though it is declared further down.
      super(mvcContext, textKeys[10]);

      messages = TranslatorFactory.getInstance().getTranslator(getClass());

      setModal(false);
      // Closing hides rather than disposes, so the same instance and its snapshots can be shown
      // again.
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      setDialogsEnabled(false);

      // models
      filterSet = new FilterSet();
      // Stored through the TreeFilters type; getTreeFilterModel casts it back to ItemNode.
      treeFilters = new ItemNode();
      optionModel = new OptionModel();
      filterSource = new PowerControlController();
      // filterSource is shared: it is filterSet's model and also the data source of the check-box
      // list built in createCheckBoxPanel, so it has to exist before setupUi runs.
      filterSet.setFilterModel(filterSource);

      setupUi(treeModel, okListener, applyActionListener); 

      // store model
      filterSet.storeFilters(filterSet.getFilters());

      //Tree Filter model setup
      getTreeFilterModel().setTreeSelectionModel(getTree());
      getTreeFilterModel().setRootPath(new TreePath(treeModel.getRoot()));

      // The list and filterSet now share one selection model, so isNothingSelected sees list
      // checks through it.
      checkBoxList.setCheckBoxListSelectionModel((DefaultListSelectionModel)filterSet.getSelectionModel());
   }

   public ItemNode getTreeFilterModel() {
      return (ItemNode)treeFilters;
   }
   
   public PowerControlController getFilterModel(){
	   return filterSet.getFilterModel();
   }

   private void setupUi(TreeModel treeModel, ActionListener okListener, ActionListener applyActionListener) {
      // create components
      createControls(treeModel, okListener, applyActionListener);
      // layout components to panels
      layoutComponents();
   }

   /**
    * Entries are used as translation keys, MigLayout constraints and the title, looked up by fixed
    * index.
    */
   private static final String[] textKeys;

   static {
      // Each entry is decoded once at class load, so later lookups are plain array reads.
      resourceKey = decode("");
      textKeys = new String[] {
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode("")
      };
   }

   // text keys are stored XOR-encoded with a repeating five-value key
   private static String decode(String encoded) {
      // Each character is XORed with one of five values chosen by its position modulo 5. For
      // example, index 7 gives 7 % 5 = 2 and so uses 43. The length never changes, and applying
      // decode twice returns the input because XOR undoes itself.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 53;
               break;
            case 1:
               key = 71;
               break;
            case 2:
               key = 43;
               break;
            case 3:
               key = 125;
               break;
            default:
               key = 93;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning makes equal decoded keys share one String instance.
      return new String(chars).intern();
   }

   private void createControls(TreeModel treeModel, ActionListener okListener, ActionListener applyActionListener) {
      // The tree panel is built before the list panel. Then the warning label starts hidden and
      // both buttons start disabled.
      createTreePanel(treeModel);
      createCheckBoxPanel();

      warningLabel = new FormLabel(messages.translate(textKeys[17]));
      warningLabel.setIcon(IconFactory.getWarningIcon());
      warningLabel.setVisible(false);

      applyButton = ControlFactory.createButton(messages.translate(textKeys[19]), KeyEvent.VK_R, applyActionListener);
      applyButton.setEnabled(false);
      saveButton = ControlFactory.createButton(messages.translate(textKeys[18]), KeyEvent.VK_A, okListener);
      saveButton.setEnabled(false);
      // saveButton was just disabled, so this makes primaryButton the default button.
      refreshButtonState(saveButton);
   }

   public void createCheckBoxPanel(){

	   firstOptionBox = ControlFactory.createOptionCheckBox(optionModel.getFirstOption(), KeyEvent.VK_C);
	   // Toggling this option only recomputes the button states. Filters are rebuilt later by
	   // resetFilters.
	   firstOptionBox.addActionListener(new ButtonStateListener());

	   checkBoxListLabel = new FormLabel(messages.translate(textKeys[16]));

	   selectAllCheckBox = ControlFactory.createCheckBox(messages.translate(textKeys[15]), KeyEvent.VK_E, new ListSelectAllListener());
	   CheckBoxListMouseKeyListener mk = new CheckBoxListMouseKeyListener();
	   // The list reads its entries from filterSource. One listener object serves as both mouse
	   // and key listener.
	   checkBoxList = ControlFactory.createCheckBoxList(filterSource, 1, mk, mk);

	   checkBoxListPanel = new FormPanel(new MigLayout(textKeys[13]));
	   checkBoxListPanel.setBackground(Color.WHITE);
	   // The list sits on a white form panel that is wrapped in a ScrollView.
	   checkBoxListPanel.add(checkBoxList, textKeys[14]);

	   checkBoxListView = new ScrollView(checkBoxListPanel);
   }

   public void createTreePanel(TreeModel treeModel){


	   treeLabel = new FormLabel(messages.translate(textKeys[11]));

	   secondOptionBox = ControlFactory.createOptionCheckBox(optionModel.getSecondOption(), KeyEvent.VK_W);
	   secondOptionBox.addActionListener(new ButtonStateListener());

	   selectAllTreeBox = ControlFactory.createCheckBox(messages.translate(textKeys[12]), KeyEvent.VK_S, new TreeSelectAllListener());
	   // default select all checkbox selected
	   selectAllTreeBox.setSelected(true);

	   TreeMouseKeyListener mouseKeyListener = new TreeMouseKeyListener();
	   tree = ControlFactory.createCheckBoxTree(treeModel, mouseKeyListener, mouseKeyListener);
	   getTree().setPropagateSelection(false);

	   treeView = new ScrollView(tree);

   }

   /**
    * Each side panel holds its option box, label, select-all box and scroll view in that order.
    * Both panels and the warning label go into the top panel, and apply is added before save.
    */
   private void layoutComponents() {
	   
	  FormPanel treePanel = new FormPanel(new MigLayout(textKeys[7]));
      treePanel.add(secondOptionBox);
      treePanel.add(treeLabel);
      treePanel.add(selectAllTreeBox);
      treePanel.add(treeView, textKeys[1]);

      FormPanel listPanel = new FormPanel(new MigLayout(textKeys[6]));
      listPanel.add(firstOptionBox);
      listPanel.add(checkBoxListLabel);
      listPanel.add(selectAllCheckBox);
      listPanel.add(checkBoxListView, textKeys[4]);

      getTopPanel().setLayout(new MigLayout(textKeys[9], textKeys[3]));

      getTopPanel().add(treePanel, textKeys[2]);
      getTopPanel().add(listPanel, textKeys[0]);
      getTopPanel().add(warningLabel, textKeys[5]);

      addButton(applyButton);
      addButton(saveButton);

      // setup dialog
      setTitle(textKeys[8]);
      setMinimumSize(new Dimension(dialogWidth, dialogHeight));
      // The centered location is computed after the minimum size is set, so it uses that size.
      setLocation(BuildFlags.getCenteredLocation(this));

      setResizable(true);
      setModal(false);
      localize(this);
   }

   public void updateButtonIcon(JButton button) {
      // Uses the default-state icon when the controls match the committed snapshot, and the
      // changed-state icon otherwise.
      button.setIcon(isDefaultState() ? IconFactory.getDefaultStateIcon() : IconFactory.getChangedStateIcon());
   }

   /**
    * Every caller passes saveButton, so the default button is save while save is enabled, and the
    * inherited primaryButton otherwise.
    */
   private void refreshButtonState(JButton button) {
      if (button.isEnabled()) {
         setDefaultButton2(saveButton);
      } else {
         setDefaultButton2(primaryButton);
      }
   }

   /**
    * Collapsing a row hides its descendants, so the rows below move up. For rows root, A, A1, B,
    * collapsing row 1 removes A1, and B becomes row 2, which the next pass collapses. If only the
    * root row is shown, it is expanded instead.
    */
   void resetTreeExpansion() {
      // collapse children of root node (leave expanded)
      int row = 1;
      if (tree.getRowCount() > 1) {
         while (tree.getRowCount() >= row) {
            // collapse tree nodes one by one
            tree.collapseRow(row);
            row++;
         }
         return;
      }

      // expand root node
      tree.expandRow(0);
   }

   private boolean isSameAsAppliedState() {
      // Checked list indices are compared by order with Arrays.equals. Tree paths are compared as
      // sets, so their order does not matter.
      return 
              appliedState.isFirstOptionSelected() == firstOptionBox.isSelected()
              && appliedState.isSecondOptionSelected() == secondOptionBox.isSelected()
              && Arrays.equals(appliedState.getCheckedIndices(), checkBoxList.getCheckedIndices())
              && appliedState.getSelectedPathSet().equals(new HashSet<TreePath>(Arrays.asList(tree.getCheckBoxTreeSelectionModel().getSelectionPaths())));
   }

   /**
    * Each selected box is marked as currently selected and its option is added, in argument order.
    * Unselected boxes are skipped, and their flag is not cleared here.
    */
   private List<SelectedOption> collectSelectedOptions(ToggleCheckBox...optionToggleBoxes) {
      List<SelectedOption> selectedOptions = new ArrayList<SelectedOption>();
      for (ToggleCheckBox checkBox : optionToggleBoxes) {
         if (checkBox.isSelected()) {
        	 taskStates optionCheckBox = (taskStates) checkBox;
        	 optionCheckBox.setCurrentlySelected(true);
        	 selectedOptions.add(optionCheckBox.getOption());
         }
      }

      return selectedOptions;
   }

   private void syncSelectAllCheckBox() {
      // Ticked only when every list entry is checked. An empty list gives 0 == 0, so the box is
      // ticked.
      selectAllCheckBox.setSelected(checkBoxList.getCheckedIndices().length == checkBoxList.getModel().getSize());
   }

   public void setSelectAllMOCheckboxState() {
      // The tree's select-all box mirrors whether the root row is selected.
      selectAllTreeBox.setSelected(getTree().isRowSelected(0));
   }

   public TreePath[] getSelectedTreePaths() {
      return getTree().getSelectionPaths();
   }

   public TreePath[] getCheckedTreePaths() {
      return getTree().getCheckedPaths();
   }

   private class ListSelectAllListener implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
         ToggleCheckBox selectAllBox = (ToggleCheckBox) actionEvent.getSource();
         // Checks or unchecks every list entry, then refreshes both buttons, the warning label and
         // the default button.
         if (selectAllBox.isSelected()) {
            checkBoxList.checkAll();
         } else {
            checkBoxList.uncheckAll();
         }

         updateButtons();
         warningLabel.setVisible(isNothingSelected());

         refreshButtonState(saveButton);
         checkBoxList.repaint();
      }
   }

   private class TreeSelectAllListener implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
         ToggleCheckBox selectAllBox = (ToggleCheckBox) actionEvent.getSource();
         // This local variable shadows the tree field, so the component itself is reached as
         // RnwSearchDialog.this.tree.
         final CheckBoxTreeSelectionModel tree = getTree();

         if (selectAllBox.isSelected()) {
            // temporarily switch to multi-select mode
            boolean multiSelect = tree.isMultiSelect();
            // Multi-select is switched on so that selecting the root path goes through, then the
            // earlier mode is restored.
            tree.setMultiSelect(true);
            // select root node
            tree.setSelectionPath(RnwSearchDialog.this.tree.getPathForRow(0));
            // restore
            tree.setMultiSelect(multiSelect);
         } else {
            tree.clearSelection();
         }

         // update button states
         saveButton.setEnabled(!isSameAsAppliedState() && !isNothingSelected());
         updateWarningLabel();
         refreshButtonState(saveButton);

         applyButton.setEnabled(!isDefaultState());
      }
   }

   /**
    * A click counts as a check-box click when it lands in the leading checkBoxWidth pixels of its
    * cell: the left edge for left-to-right lists and the right edge otherwise. For a cell at x = 0
    * with a width of 20, x = 12 counts. When no cell is found, the bounds are null and the result
    * is false.
    */
   public boolean isCheckBoxClick(MouseEvent e) {
      int index = checkBoxList.locationToIndex(e.getPoint());
      Rectangle r = checkBoxList.getCellBounds(index, index);
      if (r != null) {
         if (checkBoxList.getComponentOrientation().isLeftToRight()) {
            return e.getX() < r.x + checkBoxWidth;
         } else {
            return e.getX() > r.x + r.width - checkBoxWidth;
         }
      }

      return false;
   }


   private class CheckBoxListMouseKeyListener extends MouseAdapter implements KeyListener {

      /**
       * Resyncs the list's select-all box, then enables save and apply and shows the warning under
       * the same rules as updateButtons.
       */
      private void updateAfterCheckBoxClick() {

         syncSelectAllCheckBox();
         saveButton.setEnabled(!isSameAsAppliedState() && !isNothingSelected());
         warningLabel.setVisible(isNothingSelected());

         applyButton.setEnabled(!isDefaultState());

         refreshButtonState(saveButton);
         repaint();
      }

      @Override
      public void mouseReleased(MouseEvent e) {
         // While the list's check boxes are disabled, clicks and keys leave the buttons as they
         // are.
         if (!checkBoxList.isCheckBoxEnabled()) {
            return;
         }

         if (SwingUtilities.isLeftMouseButton(e)) {

            // check box clicked?  --> save enabled & syncs select all mark
            if (!checkBoxList.isClickInCheckBoxOnly() || isCheckBoxClick(e)){
               updateAfterCheckBoxClick();
            }
         }
      }

      @Override
      public void keyTyped(KeyEvent e) {
         if (!checkBoxList.isCheckBoxEnabled()) {
            return;
         }

         // only single key with no modifiers...
         int mods = e.getModifiers();
         // getKeyChar is compared with VK_SPACE, whose value is the space character, so only an
         // unmodified space updates the state.
         if ((mods == 0) && (e.getKeyChar() == KeyEvent.VK_SPACE)) {
            updateAfterCheckBoxClick();
         }
      }

      @Override
      public void keyPressed(KeyEvent e) {
      }

      @Override
      public void keyReleased(KeyEvent e) {
      }
   }

   private class TreeMouseKeyListener extends MouseAdapter implements KeyListener {

      /**
       * Like the list update, but it syncs the tree's select-all box from the root row instead of
       * the list's.
       */
      private void updateAfterTreeClick() {
         saveButton.setEnabled(!isSameAsAppliedState() && !isNothingSelected());
         updateWarningLabel();
         refreshButtonState(saveButton);

         // sync select all element
         setSelectAllMOCheckboxState();
         applyButton.setEnabled(!isDefaultState());
      }

      @Override
      public void mouseReleased(MouseEvent e) {
         // Releases over empty tree area, where there is no path, are ignored.
         if (tree.getPathForLocation(e.getX(), e.getY()) != null) {
            // if valid path clicked...
            updateAfterTreeClick();
         }
      }

      @Override
      public void keyTyped(KeyEvent e) {
      }

      @Override
      public void keyPressed(KeyEvent e) {
         // only single key with no modifiers...
         int mods = e.getModifiers();
         // For the tree, space is handled on key press, while the list handles it on key typed.
         if ((mods == 0) && (e.getKeyChar() == KeyEvent.VK_SPACE)) {
            updateAfterTreeClick();
         }
      }

      @Override
      public void keyReleased(KeyEvent e) {
      }
   }

   private class ButtonStateListener implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent e) {
         updateButtons();
         refreshButtonState(saveButton);
      }
   }

   /**
    * Check-box hit width: a plain JCheckBox's preferred width plus 5 pixels of slack. The
    * initializer runs during construction, before the constructor body.
    */
   private int checkBoxWidth = new JCheckBox().getPreferredSize().width + 5;
   /**
    * @return true if option defaults are active
    */
 
   protected boolean isDefaultState() {
      // Unlike isSameAsAppliedState, the tree is compared only by its select-all box and not by
      // its selected paths.
      return 
              committedState.isFirstOptionSelected() == firstOptionBox.isSelected()
              && committedState.isSecondOptionSelected() == secondOptionBox.isSelected()
              && Arrays.equals(committedState.getCheckedIndices(), checkBoxList.getCheckedIndices())
              && committedState.isSelectAllTreeSelected() == selectAllTreeBox.isSelected();
   }

   public Button2 getApplyButton() {
      return applyButton;
   }

   @Override
   protected void closeWindow() {
      // The warning visibility is refreshed before the window is handed to the base close logic.
      warningLabel.setVisible(isNothingSelected());
      super.closeWindow();
   }

   @Override
   public void restoreState(saveTimer saveTimer) {
      // The controls take the new applied snapshot, the filters are rebuilt from them, and the
      // tree is repainted. Then both select-all boxes are resynced, and save is enabled if the
      // controls now differ.
      appliedState = saveTimer;
      applyStateToControls(appliedState);
      // status changed, need to refresh
      resetFilters();
      tree.treeDidChange();

      syncSelectAllCheckBox();
      setSelectAllMOCheckboxState();

      saveButton.setEnabled(!isSameAsAppliedState());
      refreshButtonState(saveButton);
   }

   @Override
   public void saveState(saveTimer saveTimer) {
      // The current tree selection is written into the committed snapshot. appliedState then
      // aliases the same object, so a change made through either field shows in both.
      committedState = saveTimer;
      // status changed, need to refresh
      applyStateToControls(committedState);
      resetFilters();
      // also applied state, at this point
      committedState.setSelectedPathSet(new HashSet<TreePath>(Arrays.asList(tree.getCheckBoxTreeSelectionModel().getSelectionPaths())));
      appliedState = committedState;
   }

   void applyStateToControls(saveTimer saveTimer) {
      // Save is disabled first. Then the option boxes, select-all boxes, tree paths and list
      // checks are set from the snapshot, and apply takes the snapshot's stored flag.
      saveButton.setEnabled(false);
      secondOptionBox.setSelected(saveTimer.isSecondOptionSelected());
      firstOptionBox.setSelected(saveTimer.isFirstOptionSelected());
      selectAllTreeBox.setSelected(saveTimer.isSelectAllTreeSelected());
      selectAllCheckBox.setSelected(saveTimer.isSelectAllListSelected());
      setSelectionPaths(saveTimer.getSelectionPaths());
      checkBoxList.setCheckBoxListSelectedIndices(saveTimer.getCheckedIndices());

      applyButton.setEnabled(saveTimer.isApplyButtonEnabled());
   }

   public void setSelectionPaths(TreePath[] selectionPaths) {
      CheckBoxTreeSelectionModel tree = getTree();
      // temporarily switch to multi-select mode
      boolean multiSelectTree = tree.isMultiSelect();
      // Multi-select is forced so that several paths can all be selected, then the earlier mode is
      // restored.
      tree.setMultiSelect(true);
      tree.setSelectionPaths(selectionPaths);
      tree.setMultiSelect(multiSelectTree);
   }

   void resetFilters() {
      // All three filter models are cleared, then the option model gets the options whose boxes
      // are ticked now.
      filterSet.reset();
      treeFilters.reset();
      optionModel.reset();
      optionModel.setSelectedOptions(collectSelectedOptions(firstOptionBox, secondOptionBox));
   }

   public boolean isFirstOptionSelected() {
      return firstOptionBox.isSelected();
   }

   public boolean isSecondOptionSelected() {
      return secondOptionBox.isSelected();
   }

   public boolean isSelectAllTreeSelected() {
      return selectAllTreeBox.isSelected();
   }

   public boolean isSelectAllListSelected() {
      return selectAllCheckBox.isSelected();
   }

   /**
    * @return selected indices in check box list
    */
   public int[] getCheckedIndices() {
      return checkBoxList.getCheckedIndices();
   }

   public void refreshTreeUi() {
      tree.treeDidChange();
      // re-setting the indent makes the tree UI refresh its layout
      final BasicTreeUI basicTreeUI = (BasicTreeUI) tree.getUI();
      basicTreeUI.setLeftChildIndent(basicTreeUI.getLeftChildIndent());
   }

   public TreeModel getTreeModel() {
      return tree.getSourceModel();
   }

   public void setRestoreDefaultState() {
      applyButton.setEnabled(!isDefaultState());
   }

   @Override
   public void setVisible(boolean visible) {
      // The earlier visibility decides whether onVisibilityChange runs. The applied snapshot is
      // then re-applied on both show and hide, so unsaved edits are dropped.
      wasVisibleFlag = isVisible();
      if (wasVisibleFlag){
         onVisibilityChange();
      }
      applyStateToControls(appliedState);
      super.setVisible(visible);
   }

   public boolean wasVisible(){
      return wasVisibleFlag;
   }


   public void commitState() {
      // The dialog is disabled while the committed snapshot is re-applied. The root row is added
      // to the tree selection first.
      setEnabled(false);

      getTree().addSelectionPath(tree.getPathForRow(0));
      applyStateToControls(committedState);
      resetFilters();
      // also applied state, at this point
      committedState.setSelectedPathSet(new HashSet<TreePath>(Arrays.asList(getTree().getSelectionPaths())));
      appliedState = committedState;
      setEnabled(true);
   }

   public void restoreTreeSelection(){
      // Paths are restored only when the tree's select-all box is ticked, but the tree filters are
      // reset every time.
      if (selectAllTreeBox.isSelected()){
         setSelectionPaths(committedState.getSelectionPaths());
      }
      // status changed, need to refresh
      treeFilters.reset();
   }

   public saveTimer getCommittedState(){
      return committedState;
   }

   public boolean isNothingSelected() {
      // True when either the list or the tree has nothing selected. This value gates save and
      // shows the warning label.
      return checkBoxList.getCheckBoxListSelectionModel().isSelectionEmpty() || getTree().isSelectionEmpty();
   }

   public FormLabel getWarningLabel() {
      return warningLabel;
   }

   public void updateWarningLabel() {
      getWarningLabel().setVisible(isNothingSelected());
   }

   public RnwCheckBoxTree getTreeComponent(){
      return tree;
   }

   public void updateButtons() {
      // Save follows the applied snapshot and apply follows the committed snapshot.
      saveButton.setEnabled(!isSameAsAppliedState() && !isNothingSelected());
      applyButton.setEnabled(!isDefaultState());
   }

   public List<SearchFilter> getTreeFilters() {
      return treeFilters.getFilters();
   }

   public List<SearchFilter> getFilters() {
      return filterSet.getFilters();
   }

   public MatchState.MatchMode getOptions() {
      return optionModel.getMatchMode();
   }

   /**
    * Returns the tree's selection model, not the component; getTreeComponent returns the
    * component.
    */
   public CheckBoxTreeSelectionModel getTree() {
      return tree.getCheckBoxTreeSelectionModel();
   }
}
