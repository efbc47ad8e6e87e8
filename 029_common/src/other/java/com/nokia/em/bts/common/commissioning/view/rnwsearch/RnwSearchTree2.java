/*
 * Extends the tree search so that a search records its text in a short recent-history list shown
 * in the results panel, and matches are collected per node type. performSearch drives one run: it
 * clears pending state, stores the query on the tree as a client property, records history, builds
 * a pattern through ResultFilter and walks the search items in search(). For each item, search()
 * either reuses cached child results or runs the type-specific matchers, each of which passes its
 * hits to addMatches. initHistoryList must run before any history is recorded, because
 * refreshHistoryList uses historyList.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlMetadataEditor;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfNode;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.MatchFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.ResultFilter;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.text.PTextField;

import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RnwSearchTree2 extends RnwSearchTree {

    private Logger log = Logger.getLogger(getClass());	

    /**
     * Holds the decoded strings used as client property keys, log text, the history placeholder
     * and the regex pair applied to the query.
     */
    private static final String[] textConstants;
    private static final String constantValue;

    static {
    	// Filled once when the class loads, so every instance shares the same decoded strings.
    	String[] constants = new String[7];
    	constantValue = decode("");
    	constants[0] = decode("");
    	constants[1] = decode("");
    	constants[2] = decode("");
    	constants[3] = decode("");
    	constants[4] = decode("");
    	constants[5] = decode("");
    	constants[6] = decode("");
		textConstants=constants;
    }

    // string constants are stored XOR-encoded with a repeating five value key
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int key;
    		// The key is chosen by position modulo 5, so the character at index 7 uses the same
    		// key as index 2.
    		switch (i % 5) {
    			case 0:
    				key = 100;
    				break;
    			case 1:
    				key = 77;
    				break;
    			case 2:
    				key = 29;
    				break;
    			case 3:
    				key = 67;
    				break;
    			default:
    				key = 62;
    				break;
    		}
    		// XOR is its own inverse, so running decode on its own output returns the input.
    		chars[i] = (char) (chars[i] ^ key);
    	}
    	// Interning returns the pooled instance, so equal decoded strings are the same object.
    	return new String(chars).intern();
    }
    
    public RnwSearchTree2(JTree tree, RnwSearchPanel resultsPanel) {
        super(tree, resultsPanel);
        
        // The inherited listener is removed before mouseListener is reassigned, so only the new
        // handler gets tree mouse events.
        this.removeMouseListener(mouseListener);
        this.removeMouseMotionListener(mouseListener);
        
        mouseListener = new TreeMouseListener();
        
        this.addMouseListener(mouseListener);
        this.addMouseMotionListener(mouseListener);
    }

    /**
     * Caps the history at five entries, after which the oldest one is dropped.
     */
    private static final int HISTORY_LIMIT = 5;
    /**
     * Oldest entry at the head and newest at the tail, so poll() drops the oldest and
     * descendingIterator() gives newest first.
     */
    private Deque<String> history = new ArrayDeque<String>();
    private DefaultListModel<String> historyModel = new DefaultListModel<>();
    JList historyList;
    
    public void initHistoryList()
    {
    	// Placeholder entry, shown in a disabled list until refreshHistoryList enables it and
    	// replaces it with real history.
    	historyModel.addElement(textConstants[0]);
    	historyList = new JList();
    	historyList.setEnabled(false);
    	historyList.addMouseListener(new HistoryListMouseListener());
    	historyList.setModel(historyModel);
    	setList(historyList);
    }
    
     @Override
    protected boolean addResult(MatchState state, int skipCount, String lowerIndex) {
        // A hit is recorded in the result context only when the superclass accepted it, and it is
        // keyed by the path's last node.
        if (super.addResult(state, skipCount, lowerIndex)) {
            TreePath path = state.getPath();
            getResultContext().addHit(new RnwTreeNode(path.getLastPathComponent(), lowerIndex, path));
            return true;
        }
        return false;
    }
    
    @Override
    protected void addNode(int skipCount, String lastStartIndex, TreePath path)
    {
    	super.addNode(skipCount, lastStartIndex, path);
    	
    	// A node added through the superclass also records the current text in history.
    	addToHistory();
    }
    
    public void performSearch() {
        cancelPending();
        buf.clear();
        tree.stopEditing();
        tree.putClientProperty(textConstants[3], null);

        String search = getText();
        tree.putClientProperty(textConstants[2], search);
        // An empty or null query only refreshes the view and finishes, with nothing added to
        // history.
        if ((search == null) || (search.length() == 0)) {
            host.refreshView();
            tree.repaint();
            finishSearch();
            return;
        }
        addToHistory();
        // The query is rewritten with the stored regex and replacement before ResultFilter turns
        // it into a pattern with the current match mode.
        String upperCase = search.replaceAll(textConstants[5], textConstants[6]);
        matchMode = getSearchState().getMatchMode(); 
        ResultFilter resultFilter = new ResultFilter();
        // Any failure while filtering or searching is logged and finishSearch still runs, so the
        // search never stays half open.
        try {
        	search(getSearchItems(), resultFilter.createFilter(upperCase, matchMode));
        } catch (Exception e) {
        	log.error(textConstants[4] + e);
        }
        finishSearch();
    }
    
    /**
     * Keeps each text once, as the newest entry. With history [a,b,c,d,e], searching b gives
     * [a,c,d,e,b], and searching f then gives [c,d,e,b,f]. ArrayDeque rejects null, so getText()
     * must not be null here.
     */
    private void addToHistory()
    {
    	if (history.stream().anyMatch(s -> s.equals(this.getText())))
    	{
    		history.remove(this.getText());  		
    	}
    	// After a duplicate is removed the size is below the limit, so an entry is polled only for
    	// new text.
    	if (history.size()>=HISTORY_LIMIT)
    	{
    		history.poll();
    	}
		history.add(getText());
		refreshHistoryList();
    }
    
    /**
     * Rebuilds the list model from the deque, newest first, and then puts the history list back
     * into the emptied results panel.
     */
    private void refreshHistoryList()
    {
    	int flag = MatchState.flag;
    	historyList.setEnabled(true);
    	historyModel.clear();
    	Iterator<String> it = history.descendingIterator();
    	while(it.hasNext())
    	{
    		historyModel.addElement(it.next());
    		if (flag != 0)
	        {
    			break;
	        }
    	}
    	resultsPanel.removeAll();
    	setList(historyList);
    }
    
    /**
     * Returns the live deque rather than a copy, so changes made by callers change the stored
     * history.
     */
    public Queue<String> getHistory() {
		return history;
	}

    /**
     * Synchronized so that two searches on one instance do not interleave their result and match
     * state. Items are handled in order until the result limit is reached.
     */
    @Override
    synchronized protected void search(Iterator<?> items, Pattern upperCaseSearch) {
        
    	int flag = MatchState.flag;
        
    	while (items.hasNext() && (!isLimitReached() || flag != 0)) {
        	Object o = items.next();          
            TreePath path = pathFor(o);
            // A row that is not visible is -1, so its text is computed as unselected and
            // collapsed.
            int row = tree.getRowForPath(path);
            String itemAsText = tree.convertValueToText(o, tree.isRowSelected(row), tree.isExpanded(row), true, row, false);
            // Every item is cast to EditNode, so the iterator must yield only EditNode values.
            String searchKey = NodeKeys.keyOf((EditNode) o);

            TreePath selPath = tree.getSelectionPath();

            MatchState state = new MatchState(itemAsText, upperCaseSearch, path, matchMode);
            state.setActive(true);
            if (isHidden(o) && flag == 0) {
                continue;
            }

            // The item text is uppercased before matching, so the pattern must be built for
            // uppercase text.
            Matcher m = upperCaseSearch.matcher(itemAsText.toUpperCase());

            // If child results are cached for this node's key and it passes the other filters, the
            // cached results are reused and the node itself is added only when its text matches
            // and it is a RamlNode.
            if (!matchesFilterType() && childResults.containsKey(searchKey) && matchesFilter(state)) {
                if (!isFiltered(o)) {
                    addResults(state, childResults.get(searchKey));
                    if (m.find() && o instanceof RamlNode) {
                        addResult(state, 0, null);
                        if (flag == 0) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
            
            matchNode2(m, state, o);
            addResults(state, o);
            
            // The selection saved before matching is restored after each item.
            selectPath(selPath);
            if (flag != 0) break;
        }

        // With no matches at all, the result client property is cleared on the tree.
        if (matchCount == 0) {
            tree.putClientProperty(textConstants[1], null);
        }
    }

    /**
     * Builds a new MatchFilter from the current other filters on every call.
     */
    private boolean matchesFilter(MatchState state) {
        return new MatchFilter(getOtherFilters()).matches(state, null, null);
    }

    @Override
    protected void reset() {
        super.reset();
        // Clears the hits collected in the result context as well as the superclass state.
        resultContext.resetResults();
    }

    /**
     * Routes the node to the member collector for its type: fields for RamlNode, class members for
     * RamlScfNode, enum members for RamlMetadataEditor.
     */
    private void addResults(MatchState state, Object o) {
    	int flag = MatchState.flag;
        if (o instanceof RamlNode) {
            addFieldResults((RamlNode) o, state);       
            if (flag == 0) return;
        }
        if (o instanceof RamlScfNode) {
            addClassMembers((RamlScfNode) o, state);
            if (flag == 0) return;
        }
        if (o instanceof RamlMetadataEditor) {
            addEnumMembers((RamlMetadataEditor) o, state);
        }
    }

    /**
     * Does nothing when the node has no RAML document or the document has no metadata. Otherwise
     * the metadata children are sorted in place before matching against the node and its parent.
     */
    private void addFieldResults(RamlNode ramlNode, MatchState state) {
        RamlDocument ramlNode1 = ramlNode.getRamlNode();
        if (ramlNode1 != null) {
            MetadataEntry metadata = ramlNode1.getMetadataEntry();
            if (metadata != null) {
                List children = metadata.getChildren();
                sortChildren(children);
                addMatches(state, matchFinder.addMatches(getView().getCommissioning(), children, state, ramlNode, (EditNode) ramlNode.getParent(), getFilters(), getOtherFilters()));
            }
        }
    }

    /**
     * Runs field matching only when the node is backed by a RAML document.
     */
    private void addFieldMatches(RamlNode ramlNode, Matcher matcher, MatchState state) {
        if (ramlNode.getRamlNode() != null){
            addMatches(state, matchFinder.addFieldMatches(matcher, state, getOtherFilters()));
        }
    }

    /**
     * Sorts the SCF node's own children in place and matches them with the node and its parent as
     * context.
     */
    private void addClassMembers(RamlScfNode ramlScfNode, MatchState state) {
        List children = ramlScfNode.getChildren();
        sortChildren(children);
        addMatches(state, matchFinder.addMatches(getView().getCommissioning(), children, state, ramlScfNode, (EditNode) ramlScfNode.getParent(), getFilters(), getOtherFilters()));
    }

    private void addClassResults(RamlScfNode ramlScfNode, MatchState state) {
        addMatches(state, matchFinder.addClassResults(state, ramlScfNode, ramlScfNode.getMetadata(), getFilters(), getOtherFilters()));
    }

    /**
     * Sorts the editor's children in place and matches them in the same way as class members.
     */
    private void addEnumMembers(RamlMetadataEditor node, MatchState state) {
        List children = node.getChildren();
        sortChildren(children);
        addMatches(state, matchFinder.addMatches(getView().getCommissioning(), children, state, node, (EditNode) node.getParent(), getFilters(), getOtherFilters()));
    }

    /**
     * Matches the node itself, where addResults matches its members: field matches for RamlNode,
     * class results for RamlScfNode, default results for RamlItem.
     */
    private void matchNode2(Matcher matcher, MatchState state, Object value) {
    	int flag = MatchState.flag;
    	
        if (value instanceof RamlNode) {
            addFieldMatches((RamlNode) value, matcher, state);
            if (flag == 0) return;
        }

        if (value instanceof RamlScfNode) {
            addClassResults((RamlScfNode) value, state);
            if (flag == 0) return;
        }

        if (value instanceof RamlItem) {
            addDefaultResults((RamlItem) value, state);
        }
    }

    /**
     * Matches the item through its own metadata with the current filters.
     */
    protected void addDefaultResults(RamlItem ramlItem, MatchState state) {
        addMatches(state, matchFinder.addDefaultResults(state, ramlItem, ramlItem.getMetadata(), getFilters(), getOtherFilters()));
    }
    
    private class TreeMouseListener extends PTextField.MouseHandler {
        @Override
        public void mouseReleased(MouseEvent e) {
        	// The host view is refreshed only when the release point is on a hit, and the base
        	// handler always runs afterwards.
        	if (RnwSearchTree2.this.isHit(e.getPoint())) {
                RnwSearchTree2.this.host.refreshView();
            }
            super.mouseReleased(e);
        }
    }
}
