/*
 * Links the search options dialog to its model and to the tree search bar. On construction it
 * creates the model and the view, registers the view as a model listener, and copies the view's
 * initial tree selection into the model. Apply and Restore Defaults actions read the view's
 * widgets into an ApplySelectionEvent and hand it to the model, which notifies its listeners. The
 * search code reads filters and the match flag from the model through this controller.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

/**
 * This class responsible for controlling the data exchange between the Model - i.e "RNWSearchOptionsModel"
 * - and View - i.e "RNWSearchOptionsView". As the model is a dumb model. We do have a slightly broader
 * view, so most of the View stuff will be done in the "View" itself.
 */
public class RNWSearchOptionsController extends ControllerBase implements ActionListener {

    protected RNWSearchOptionsView mySearchOptionsView;
    protected RNWSearchOptionModel mySearchOptionsModel;
    private RNWTreeSearchBar myTreeSearchBar;

    public RNWSearchOptionsController(RNWTreeSearchBar treeSearchBar, TreeModel model) {
        myTreeSearchBar = treeSearchBar;
        initialize(model);
    }

    /**
     * The model must exist before the view is registered, because addListener forwards to the
     * model, which immediately sends the view the default event.
     */
    protected void initialize(TreeModel model) {
        mySearchOptionsModel = new RNWSearchOptionModel(model);
        mySearchOptionsView = new RNWSearchOptionsView(this, model, new ApplyButtonListener(), new RestoreDefaultsButtonListener());
        addListener(mySearchOptionsView);
        setView(mySearchOptionsView);
        fetchSelectedNodesFromViewtoModel();
    }

    /**
     * Copies the view's tree selection into the model without firing listeners.
     */
    protected void fetchSelectedNodesFromViewtoModel() {
    	 mySearchOptionsModel.setSelectedTreePath(mySearchOptionsView.getSelectedTreePaths());
    }

    /**
     * Becomes true once initialize has created the view; disposeView does not reset it.
     */
    public boolean isRNWSearchConfigurable() {
        return mySearchOptionsView != null;
    }

    /**
     * Showing the dialog is queued on the Swing event thread rather than done in the caller's
     * thread.
     */
    public void execute() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                mySearchOptionsView.setVisible(true);
            }
        });
    }

    public SearchData.MatchCheckFlag getMatchCheckFlag() {
        return mySearchOptionsModel.getMatchCheckFlag();
    }

    public List<Filter> getSelectedParameterFieldFilters() {
        return mySearchOptionsModel.getSelectedParameterFieldFilters();
    }

    public List<Filter> getSelectedLocationFilters() {
        return mySearchOptionsModel.getSelectedLocationFilters();
    }

    public void addListener(RNWSearchOptionsListener searchOptionController) {
        mySearchOptionsModel.addListener(searchOptionController);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        treeDidChange();
    }

    /**
     * The view is refreshed before its tree paths are copied back, so the model receives the
     * selection as it stands after the update.
     */
    public void treeUpdated() {
        mySearchOptionsView.treeUpdated();
        mySearchOptionsView.checkInvalidSettingTextVisibility();
        fetchSelectedNodesFromViewtoModel();
    }

    /**
     * Refreshes only view state, including the select-all and restore-defaults widgets; the model
     * is left unchanged until the next apply.
     */
    public void treeDidChange() {
        mySearchOptionsView.treeDidChange();
        mySearchOptionsView.repaint();
        mySearchOptionsView.setSelectAllMOCheckboxState();
        mySearchOptionsView.setRestoreDefaultState();
    }

    /**
     * Takes a snapshot of every view widget, lets the model store it and notify its listeners, and
     * then enables Restore only when the view differs from the default options.
     */
    protected void applySelection() {
        ApplySelectionEvent object = new ApplySelectionEvent(mySearchOptionsView.getMatchCaseValue(),
                mySearchOptionsView.getMatcWholeWordValue(), mySearchOptionsView.getSelectAllMOvalue(),
                mySearchOptionsView.getSelectAllParamFields(), mySearchOptionsView.getSelectedParamFieldIndices(),
                mySearchOptionsView.getSelectedTreePaths());
        mySearchOptionsModel.applySelection(object);
        mySearchOptionsView.getButtonRestore().setEnabled(!mySearchOptionsView.isSameWithDefaultOptions());
    }

    /**
     * After applying, the search bar's option button icon is updated to match the new selection.
     */
    private class ApplyButtonListener implements ActionListener{

        @Override
        public void actionPerformed(ActionEvent e) {
            applySelection();
            mySearchOptionsView.updateSearchOptionButtonIcon(myTreeSearchBar.getSearchOptionButton());
        }
    }

    /**
     * First resets the view widgets to their defaults and collapses the tree, then snapshots those
     * widgets into the model just as Apply does. The invalid-settings text and the option button
     * icon are refreshed afterwards.
     */
    private class RestoreDefaultsButtonListener implements ActionListener{
        @Override
        public void actionPerformed(ActionEvent e) {
            mySearchOptionsView.setSelections(mySearchOptionsView.getDefaultValues());
            mySearchOptionsView.applySelections();
            mySearchOptionsView.collapseTree();
            ApplySelectionEvent object = new ApplySelectionEvent(mySearchOptionsView.getMatchCaseValue(),
                    mySearchOptionsView.getMatcWholeWordValue(), mySearchOptionsView.getSelectAllMOvalue(),
                    mySearchOptionsView.getSelectAllParamFields(), mySearchOptionsView.getSelectedParamFieldIndices(),
                    mySearchOptionsView.getSelectedTreePaths());
            mySearchOptionsModel.applySelection(object);
            mySearchOptionsView.getInvalidSettingText().setVisible(mySearchOptionsView.isSettingsInvalid());
            mySearchOptionsView.revalidate();
            mySearchOptionsView.repaint();
            mySearchOptionsView.updateSearchOptionButtonIcon(myTreeSearchBar.getSearchOptionButton());
        }
    }

    /**
     * Safe to call before initialize, since a null view is skipped.
     */
    public void disposeView() {
        if (mySearchOptionsView != null) {
            mySearchOptionsView.dispose();
        }
   }
}
