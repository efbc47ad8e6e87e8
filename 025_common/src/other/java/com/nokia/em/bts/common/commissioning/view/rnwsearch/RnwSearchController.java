package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

/**
 * Controller component for controlling the {@link RnwSearchDialog}, handling actions and passing necessary
 * interactions.
 */
public class RnwSearchController extends MvcController implements ActionListener {

    protected RnwSearchDialog dialog;
    protected SearchState searchModel;
    private TreeSearchPanel owner;

    /**
     * Constructor.
     *
     * @param owner the panel owning the search option button
     * @param treeModel the tree model
     */
    public RnwSearchController(TreeSearchPanel owner, TreeModel treeModel) {
        this.owner = owner;
        initialize(treeModel);
    }

    protected void initialize(TreeModel treeModel) {
        searchModel = new SearchState(treeModel);
        dialog = new RnwSearchDialog(this, treeModel, new ApplyListener(), new ResetListener());
        applyOptions((SearchListener) dialog);
        registerView((MvcView) dialog); //Allows the view to receive updates.
        refreshSelection();
    }

    protected void refreshSelection() {
        searchModel.setSelectedPaths(dialog.getSelectedPaths());
    }

    public boolean isDialogCreated() {
        return dialog != null;
    }

    /**
     * Show the {@link RnwSearchDialog}.
     */
    public void showDialog() {
        SwingUtilities.invokeLater(new ShowDialogTask(this));
    }

    /**
     * Returns the state of the search i.e search mode value.
     */
    public ControlFlags.SearchMode getSearchState() {
        return searchModel.getSearchMode();
    }

    /**
     * Returns the selected item filters of the search state.
     */
    public List<SearchFilter> getFilters() {
        return searchModel.getSelectedItemFilters();
    }

    /**
     * Returns the selected filters of the search state.
     */
    public List<SearchFilter> getCheckedFilters() {
        return searchModel.getSelectedFilters();
    }

    /**
     * Registers a listener on the search state.
     */
    public void applyOptions(SearchListener listener) {
        searchModel.addListener(listener);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        resetDialogState();
    }

    /**
     * Applies the tree selection of the dialog if it has been created.
     */
    public void resetDialog() {
        if (isDialogCreated()){
            dialog.applyTreeSelection();
        }
    }

    /**
     * Resets the tree view of the dialog and forces an update.
     */
    public void resetDialogState() {
        dialog.refreshTreeUI();
        dialog.repaint();
        dialog.setSelectAllMOCheckboxState();
        dialog.setRestoreDefaultState();
    }

    /**
     * Applies search options from the {@link RnwSearchDialog}.
     */
    protected void applySearch() {
        SearchOptions searchOptions = new SearchOptions(dialog.isFilterOneSelected(),
                                                        dialog.isFilterTwoSelected(),
                                                        dialog.isTreeSelectAllSelected(),
                                                        dialog.isListSelectAllSelected(),
                                                        dialog.getSelectedIndices(),
                                                        dialog.getSelectedPaths());
        searchModel.applySettings(searchOptions);
        dialog.getOkButton().setEnabled(!dialog.matchesDefaultState());
    }

    public void disposeDialog() {
        if (dialog != null) {
           dialog.dispose();
        }
    }

    private class ApplyListener implements ActionListener {

        /**
         * Will just apply the search the {@link RnwSearchDialog}.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            applySearch();
            dialog.updateButtonIcon(owner.getSearchOptionButton());
        }
    }

    private class ResetListener implements ActionListener {

        /**
         * Will reset filters from the {@link RnwSearchDialog} and apply search afterwards.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            dialog.restoreState(dialog.getDefaultState());
            dialog.resetSelections();
            dialog.resetTreeExpansion();

            SearchOptions searchOptions = new SearchOptions(dialog.isFilterOneSelected(),
                    dialog.isFilterTwoSelected(),
                    dialog.isTreeSelectAllSelected(),
                    dialog.isListSelectAllSelected(),
                    dialog.getSelectedIndices(),
                    dialog.getSelectedPaths());
            searchModel.applySettings(searchOptions);

            dialog.getWarningLabel().setVisible(dialog.isNothingSelected());
            dialog.revalidate();
            dialog.repaint();

            dialog.updateButtonIcon(owner.getSearchOptionButton());
        }
    }
}
