/*
 * Keeps the currently applied search options: match case, match whole word, select-all flags, the
 * chosen parameter field indices and the chosen location tree paths. The view's values arrive
 * packed in an ApplySelectionEvent; applySelection stores them and pushes a SelectionAppliedEvent
 * to every registered listener. The search code then reads the stored state back as filter lists
 * and a match flag. The default state is built once in the constructor and is also what every new
 * listener receives on subscription.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.LocationFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class RNWSearchOptionModel {

    // Constants
    private static final boolean DEFAULT_MATCH_CASE_VALUE = false;
    private static final boolean DEFAULT_MATCH_WHOLE_WORD_VALUE = false;
    private static final boolean DEFAULT_SELECT_ALL_MO_VALUE = true;
    private static final boolean DEFAULT_SELECT_ALL_PARAM_FIELDS_VALUE = false;
    /**
     * By default the first two entries of the parameter field list are selected. This array is
     * shared, not copied, with the model state and the default event, so it must not be modified
     * in place.
     */
    private static final int[] DEFAULT_PARAMETER_FIELD_SELECTED_INDICES = new int[]{0, 1};

    /**
     * Built once with the default values and handed to every listener on subscription; it does not
     * follow later applySelection calls.
     */
    private final SelectionAppliedEvent myDefaultEventObject;

    // State variables
    private boolean myMatchCase;
    private boolean myMatchWholeWord;
    private boolean mySelectAllMO;
    private boolean mySelectAllParamFields;
    private int[] myParamFieldIndices;
    private TreePath[] myLocationIndices;
    private boolean myIsSameWithDefault;
    private ParameterFieldsListModel myParamFieldListModel;

    // List of listeners
    private List<RNWSearchOptionsListener> myListeners = new ArrayList<>();

    /**
     * The default location is a single path holding just the tree root, so by default the whole
     * tree is searched.
     */
    public RNWSearchOptionModel(TreeModel treeModel) {
        // This must run before myDefaultEventObject is built, because the event captures this
        // array.
        TreePath[] defaultLocationIndices = new TreePath[]{new TreePath(treeModel.getRoot())};
        // The arguments are, in order: match case false, whole word false, select all MO true,
        // select all param fields false, default field indices, the root path, and
        // changed-from-default false. These mirror the constants above.
        myDefaultEventObject = new SelectionAppliedEvent(false, false, true, false, DEFAULT_PARAMETER_FIELD_SELECTED_INDICES, defaultLocationIndices, false);
        mySelectAllMO = DEFAULT_SELECT_ALL_MO_VALUE;
        myMatchCase = DEFAULT_MATCH_CASE_VALUE;
        myParamFieldIndices = DEFAULT_PARAMETER_FIELD_SELECTED_INDICES;
        myLocationIndices = defaultLocationIndices;
        myMatchWholeWord = DEFAULT_MATCH_WHOLE_WORD_VALUE;
        mySelectAllParamFields = DEFAULT_SELECT_ALL_PARAM_FIELDS_VALUE;
        myParamFieldListModel = new ParameterFieldsListModel();
    }

    /**
     * A listener is notified immediately with the default event, then receives valuesChanged on
     * each later applySelection.
     */
    public void addListener(RNWSearchOptionsListener listener) {
        myListeners.add(listener);
        listener.onSubscription(myDefaultEventObject);
    }

    public ParameterFieldsListModel getParamFieldListModel() {
        return myParamFieldListModel;
    }

    /**
     * The final event argument is true when the new selection differs from the defaults. Listeners
     * are called synchronously, in the order they were added.
     */
    public void applySelection(ApplySelectionEvent object) {
        myIsSameWithDefault = isSameWithDefault(object);
        myMatchCase = object.getMatchCase();
        myMatchWholeWord = object.getMatchWholeWord();
        mySelectAllMO = object.getSelectAllMo();
        mySelectAllParamFields = object.getSelectAllParamFilterSelected();
        myParamFieldIndices = object.getParameterIndices();
        myLocationIndices = object.getSelectedTreePaths();
        SelectionAppliedEvent event = new SelectionAppliedEvent(myMatchCase, myMatchWholeWord, mySelectAllMO, mySelectAllParamFields, myParamFieldIndices, myLocationIndices, !myIsSameWithDefault);
        fireSelectionApplied(event);
    }

    /**
     * Return true if object is same with the default values.
     */
    private boolean isSameWithDefault(ApplySelectionEvent object) {
        // Only match case, whole word, the field indices and select-all-MO are compared;
        // select-all-param-fields and the location paths are ignored. Arrays.equals is
        // order-sensitive, so {0, 1} counts as default but {1, 0} does not.
        return !object.getMatchCase()
                && !object.getMatchWholeWord()
                && Arrays.equals(object.getParameterIndices(), DEFAULT_PARAMETER_FIELD_SELECTED_INDICES)
                && object.getSelectAllMo();
    }

    private void fireSelectionApplied(SelectionAppliedEvent event) {
        for(RNWSearchOptionsListener listener : myListeners) {
            listener.valuesChanged(event);
        }
    }

    public boolean isMyMatchCase() {
        return myMatchCase;
    }

    public boolean isMyMatchWholeWord() {
        return myMatchWholeWord;
    }

    public boolean isMySelectAllMO() {
        return mySelectAllMO;
    }

    public boolean isMySelectAllParamFields() {
        return mySelectAllParamFields;
    }

    public int[] getMyParamFieldIndices() {
        return myParamFieldIndices;
    }

    public TreePath[] getMyLocationIndices() {
        return myLocationIndices;
    }

    public boolean isMyIsSameWithDefault() {
        return myIsSameWithDefault;
    }

    /**
     * Replaces the stored paths without notifying listeners, unlike applySelection.
     */
    public void setSelectedTreePath(TreePath[] paths){
        this.myLocationIndices = paths;
    }
    public TreePath[] getSelectedTreePaths() {
        return myLocationIndices;
    }

    /**
     * Builds one LocationFilter per stored tree path, keeping path order; a null path array would
     * fail here.
     */
    public List<Filter> getSelectedLocationFilters() {
        return Arrays.stream(this.myLocationIndices).map(e -> new LocationFilter(e)).collect(Collectors.toList());
    }

    public void setParamFieldIndices(int[] paramFieldIds) {
        this.myParamFieldIndices = paramFieldIds;
    }

    /**
     * Each index is looked up in the parameter field list model, so every stored index must be a
     * valid position in that model.
     */
    public List<Filter> getSelectedParameterFieldFilters() {
        List<Filter> filterList = new ArrayList<>();
        for (int paramFieldIndex : myParamFieldIndices) {
            filterList.add (myParamFieldListModel.getFilterAt(paramFieldIndex));
        }
        return filterList;
    }

    public void setMatchCase(boolean value) {
        myMatchCase = value;
    }

    public void setMatchWholeWord(boolean value) {
        myMatchWholeWord = value;
    }

    /**
     * Both flags give AGGREGATE_MATCH, a single flag gives its own constant, and neither gives
     * NULL.
     */
    public SearchData.MatchCheckFlag getMatchCheckFlag() {
        if (myMatchCase && myMatchWholeWord) {
            return SearchData.MatchCheckFlag.AGGREGATE_MATCH;
        }

        if(myMatchCase)
            return SearchData.MatchCheckFlag.MATCH_CASE;

        if(myMatchWholeWord)
            return SearchData.MatchCheckFlag.MATCH_WHOLE_WORD;

        return SearchData.MatchCheckFlag.NULL;
    }

}
