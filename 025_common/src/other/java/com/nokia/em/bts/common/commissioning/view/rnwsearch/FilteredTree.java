/*
 * Searches the nodes of a Swing JTree whose model is an EditableTreeModel, matching each node's
 * displayed text against a regex and collecting SearchResult rows, including metadata names found
 * by a shared RnwSearcher. search resets state and walks the iterator; for each node it either
 * replays cached hit strings or calls matchNode, which dispatches on node type to attribute, child
 * metadata, description or value lookups. Every hit goes through addMatch, which counts against
 * maxResults, skips duplicate text hits via resultsByKey, records the node in a tree client
 * property, and scrolls and expands once per ControlFlags. Model edits call back into markChanged,
 * which refreshes the panel and sets dirty until the next reset.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.InstanceContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.ParameterGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlTreeNode;
import com.nokia.em.bts.common.commissioning.view.CommissioningTreeTableView;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.poseidon.gui.raml.edit.EditListener;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditableTreeModel;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataBlock;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.widgets.tree.SearchResult;
import com.nokia.widgets.tree.TreeSearchable;
import com.nokia.widgets.tree.TreeUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class FilteredTree extends TreeSearchable implements EditListener {
	/**
	 * Value of maxResults that makes isLimitReached always false.
	 */
	private static final int UNLIMITED = -1;
	/**
	 * Index into a tab-split cache entry; buildKey writes the matched text as the third field, so
	 * index 2 recovers it in addCachedNames.
	 */
	private static final int ROOT_DEPTH = 2;
	/**
	 * Joins the five fields of a cache entry; a field that itself contains a tab would shift the
	 * split in addCachedNames.
	 */
	private static final String SEPARATOR = "\t";
	private static final long serialVersionUID = 1043688612265490723L;

	/**
	 * Accepted matches plus rejected calls made after the limit, so it can exceed maxResults by
	 * the number of rejected calls.
	 */
	protected int resultCount;
	/**
	 * Text of each accepted match in order, null for node-only matches; cleared by reset and
	 * exposed read-only by getNames.
	 */
	private List<String> names = new LinkedList<String>();
	protected TreeSearchPanel view;

	private boolean dirty = false;
	/**
	 * Maps a node's display name to the buildKey strings already added for it, used both to reject
	 * duplicates and to replay hits in search.
	 */
	protected Map<String,Set<String>> resultsByKey = new ConcurrentHashMap<String, Set<String>>();
	protected RnwSearchReport resultContext = new RnwSearchReport(maxResults);
	protected ControlFlags.MatchMode matchMode = ControlFlags.MatchMode.NULL;

	// texts are stored XOR-encoded and restored when the class is loaded
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };
	
	protected static RnwSearcher resultFactory = new RnwSearcher();
	
	/**
	 * The tree's model must be an EditableTreeModel or the cast in this constructor throws
	 * ClassCastException.
	 */
	public FilteredTree(JTree tree, TreeSearchPanel parent) {
		super(tree);
		setAutoDelay(750);
		view = parent;
		((EditableTreeModel) view.getTree().getModel()).addListener(this);
	}

	/**
	 * XORs each character with a mask picked by its position modulo 5, so running it twice returns
	 * the input; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 33;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 115;
				break;
			case 3:
				mask = 2;
				break;
			default:
				mask = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns true only when a result row was added; text null means the node itself matched,
	 * otherwise text is a metadata string to list.
	 */
	protected boolean addMatch(ControlFlags flags, int depth, String text) {
		// Once the limit is hit, each further call still bumps resultCount, which lets the strict
		// check in isLimitReached turn true on the first rejected call.
		if (resultCount >= maxResults) {
			resultCount++;
			return false;
		} else {
			String key = flags.getText();
			TreePath toAdd = flags.getPath();
			EditNode node = getNode(flags.getPath());
			if (text != null) {
				if (node == null) {
					return false;
				} else {
					// The key becomes the node's display name so all hit strings for one node
					// share a single cache set.
					key = RnwNodeUtil.getDisplayName(node);
					//checking to prevent name duplicates
					String mapValue = buildKey(text,key,toAdd,flags.getText());
					// A repeat of the same node, text and search text is dropped without counting.
					if (hasCachedValue(key, mapValue)) {
						return false;
					} else {
						putCachedValue(key, mapValue);
						//insert the text of the text search match
						getResults().add(new SearchResult(toAdd, text, depth));
						if (ControlFlags.EXHAUSTIVE) {
							//add the node itself
							addNode(depth, key, toAdd);
						}
					}
				}
			} else {
				// Node-only match: the row shows the node's own converted text taken from the
				// flags.
				addNode(depth, key, toAdd);
			}
			recordNode(node);
			resultCount++;
			names.add(text);
			scrollToMatch(flags, toAdd);
			expandToMatch(flags, toAdd);
			return true;
		}
	}

	/**
	 * Assumes the last path component is an EditNode; any other type throws ClassCastException.
	 */
	private EditNode getNode(TreePath path) {
		return (EditNode) path.getLastPathComponent();
	}

	/**
	 * Creates the per-key set on first use, then adds the entry.
	 */
	private void putCachedValue(String key, String mapValue) {
		Set<String> values = resultsByKey.get(key);
		if (values == null){
			values = new CopyOnWriteArraySet<String>();
			resultsByKey.put(key, values);
		}
		values.add(mapValue);
	}

	private boolean hasCachedValue(String key, String mapValue) {
		Set<String> set = resultsByKey.get(key);
		return set == null ? false : set.contains(mapValue);
	}

	/**
	 * Example: node name A, display name B, hit x, search text s and hash 42 give
	 * "A\tB\tx\ts\t42"; the hash keeps same-named nodes apart.
	 */
	private String buildKey(String toRemove, String key, TreePath toAdd, String searchText) {
		Object lastPathComponent = toAdd.getLastPathComponent();
		String nodeText = getNodeText(lastPathComponent);
		StringBuilder builder = new StringBuilder();
		builder.append(nodeText);
		builder.append(SEPARATOR);
		builder.append(key);
		builder.append(SEPARATOR);
		builder.append(toRemove);
		builder.append(SEPARATOR);
		builder.append(searchText);
		builder.append(SEPARATOR);
		builder.append(lastPathComponent.hashCode());
		String mapValue = builder.toString();
		return mapValue;
	}

	/**
	 * Wraps the path and text in a SearchResult at the given depth.
	 */
	protected void addNode(int depth, String text, TreePath toAdd) {
		String nodeName = text;
		if (text.contains(STRINGS[4])) {
			nodeName = nodeName.replace("", "");
		}
		getResults().add(new SearchResult(toAdd, nodeName, depth));
	}

	/**
	 * Collects matched nodes in a HashSet kept as a JTree client property, creating and storing
	 * the set when none is found.
	 */
	private void recordNode(EditNode node) {
		@SuppressWarnings("unchecked")
		Set<EditNode> clientProperty = (Set<EditNode>) tree
				.getClientProperty(STRINGS[3]);
		if (clientProperty == null) {
			clientProperty = new HashSet<EditNode>();
			tree.putClientProperty(STRINGS[2], clientProperty);
		}
		clientProperty.add(node);
	}

	/**
	 * Scrolls at most once per ControlFlags, because the flag is cleared after the first match.
	 */
	private void scrollToMatch(ControlFlags flags, TreePath toAdd) {
		if (flags.isScrollPending()) {
			TreeUtil.prepareScroll(tree);
			tree.scrollPathToVisible(toAdd);
			flags.setScrollPending(false);
		}
	}

	/**
	 * Expands the parent so the matched row is visible, again only for the first match of a
	 * ControlFlags.
	 */
	private void expandToMatch(ControlFlags flags, TreePath toAdd) {
		if (flags.isExpandPending()) {
			tree.expandPath(toAdd.getParentPath());
			// clear the flag for next time
			flags.setExpandPending(false);
		}
	}

	/*
	 * Runs the search action of the base class
	 */
	public void invokeAction() {
		new TreeSearchable.SearchAction(this).actionPerformed(null);
	}

	/**
	 * Model removals and changes make existing results stale.
	 */
	@Override
	public void onNodeRemoved(EditNode node) {
		markChanged();
	}
	@Override
	public void onNodeChanged(EditNode node) {
		markChanged();
	}
	@Override
	public void onItemRemoved(EditNode node) {
		//not used
	}

	public CommissioningTreeTableView getContext() {
		return view.getController();
	}

	/**
	 * Common Method for all subclasses to report a change
	 */
	void markChanged(){
		// Refreshes the panel first, then marks dirty; only reset clears the flag.
		view.refreshResults();
		dirty = true;
	}

	List<String> getNames() {
		return Collections.unmodifiableList(names);
	}

	public void setResultContext(RnwSearchReport resultContext2) {
		this.resultContext = resultContext2;
	}

	public RnwSearchReport getResultContext() {
		return resultContext;
	}

	protected boolean isDirty() {
		return dirty;
	}

	protected RnwSearchController getFilterModel() {
		return view.getSearchModel();
	}

	/**
	 * Synchronized so two searches cannot interleave their resets and counters.
	 */
	protected synchronized void search(Iterator<?> iterator, Pattern pattern) {
		//force a reset here
		reset();
		
		//convenience fields to pass on state
		boolean expandPending = ControlFlags.EXHAUSTIVE;

		// With EXHAUSTIVE set the limit is ignored, but the loop breaks after the first node that
		// reaches matchNode.
		while (iterator.hasNext() && (!isLimitReached() || expandPending)) {
			Object o = iterator.next();
			// A hidden root is skipped unless EXHAUSTIVE is set.
			if (isHidden(o)) {
				if (!expandPending) {
					continue;
				}
			}
			TreePath tp = getPath(o);
			// getRowForPath returns -1 for a path not currently viewable.
			int row = tree.getRowForPath(tp);
			String text = tree.convertValueToText(o,
					tree.isRowSelected(row), tree.isExpanded(row), true, row, false);
			
			// The iterator must yield EditNode instances or this cast fails.
			String key  = RnwNodeUtil.getDisplayName((EditNode) o); 
			
			//convenience field to pass on data
			TreePath selection = tree.getSelectionPath();
			//convenience field to pass on data
			ControlFlags flags = new ControlFlags(text, pattern, tp, matchMode);
			//expand to the first match
			flags.setExpandPending(true);
			
			// Text is upper-cased before matching, so lower-case literals in a case-sensitive
			// pattern never match letters.
			Matcher matchInput = pattern.matcher(text.toUpperCase());
			
			//check if we already know about the node from some other search
			if (resultsByKey.containsKey(key)){
				//add the previous results to the tree
				addCachedNames(flags,resultsByKey.get(key));
				// After replaying cached strings, the node itself is only added if its own text
				// matches.
				if (!matchInput.find()) {
					continue;
				}
				//multi match
				addMatch(flags, 0, null);
				//since we have a match/metadata + parameter then skip directly to next match
				if (!expandPending) {
					continue;
				}
			}

			// 1. walk tree to match against string
			matchNode(matchInput, flags, o);

			// 2. Restore the selection and expand if required
			selectPath(selection);
			if (expandPending) {
				break;
			}
		}
		// With no results the client property is cleared.
		if (resultCount == 0) {
			// no results: clear the client property
			tree.putClientProperty(STRINGS[0], null);
		}
	}

	/**
	 * Checks the filters for one specific key; with EXHAUSTIVE set only the first filter is
	 * inspected.
	 */
	protected boolean hasFilter() { 
		List<SearchFilter> filters = getFilters();
		for (SearchFilter searchFilter : filters) {
			if (STRINGS[1].equals(searchFilter.getKey())) {
				return true;
			}
			if (ControlFlags.EXHAUSTIVE) {
				break;
			}
		}
		return false;
	}


	protected boolean isLimitReached() {
		 return maxResults != UNLIMITED && resultCount > maxResults;
	}
		

	/**
	 * Re-adds the hit text stored in each cache entry; addMatch's own duplicate check decides
	 * whether it counts.
	 */
	protected void addCachedNames(ControlFlags flags,
			Set<String> hashSet) {
		for (String name : hashSet) {
			String[] args = name.split(SEPARATOR);
			String stringToAdd = args[ROOT_DEPTH];
			addMatch(flags,0, stringToAdd);
			if (ControlFlags.EXHAUSTIVE) {
				break;
			}
		}
	}

	/**
	 * Takes the name from the underlying model node for each known tree node type and an empty
	 * string for any other.
	 */
	private String getNodeText(Object lastPathComponent) {
		if (lastPathComponent instanceof RamlTreeNode) {
			// dont' get the parent node, get the 'real' node in the model
			return ((RamlTreeNode) lastPathComponent).getNode().getName();
		} else if (lastPathComponent instanceof ParameterGroup) {
			return ((ParameterGroup) lastPathComponent).getNode().getName();
		} else if (lastPathComponent instanceof InstanceContainer) {
			return ((InstanceContainer) lastPathComponent).getOwner().getDefinition()
					.getName();
		} else if (lastPathComponent instanceof RamlLeafNode) {
			return ((RamlLeafNode) lastPathComponent).getNode().getName();
		}
		return "";
	}

	/**
	 * Clears counters, names, cache and the client property so each search starts fresh.
	 */
	protected void reset(){
		dirty = false;
		resultCount = 0;
		names.clear();
		resultsByKey.clear();
		tree.putClientProperty(STRINGS[5], null);
		
	}

	/**
	 * Only the root has no parent, so this is true just for the root while it is not shown.
	 */
	protected boolean isHidden(Object o) {
		return (!tree.isRootVisible() && getParentOf(o) == null);
	}

	/**
	 * The node's own text is tried first; its result decides whether instance values are searched
	 * and whether a leaf needs its own row.
	 */
	private void matchNode(Matcher matchInput, ControlFlags flags, Object o) {
		// local variables
		boolean exhaustive = ControlFlags.EXHAUSTIVE;
		// lets find whatever string is on this leaf node itself first
		boolean matched = matchAndAdd(flags, matchInput);
		// for rnw match em's use par names and values e.g. for DEP match all
		// PARs
		// that contain DEP
		if (o instanceof RamlTreeNode) {
			// Step 1. add attribute names and descriptions
			addAttributes((RamlTreeNode) o, flags);
			if (!exhaustive) {
				return;
			}
		}
		if (o instanceof ParameterGroup) {
			// Step 2. Add the metadata for child PG/PARs
			addChildren((ParameterGroup) o, flags);
			if (!exhaustive) {
				return;
			}

		}
		// Instance descriptions are searched only when the node's own text did not match.
		if (!matched) {
			// Step 3. search a value of an instance node
			if (o instanceof InstanceContainer) {
				addDescriptions((InstanceContainer) o, flags);
				if (!exhaustive) {
					return;
				}

			}
		}
		// Step 4. Find all children at this level that match the input
		// string
		if (o instanceof RamlLeafNode) {
			addValues(matched, (RamlLeafNode) o, flags);
		}
	}

	/**
	 * Looks up metadata names under the model node; a missing node or metadata block adds nothing.
	 */
	private void addAttributes(RamlTreeNode lf, ControlFlags flags) {
		// add matches for attributes associated with the parent of the input lf
		RamlTreeNode rnw = lf;
		// the model node may be missing
		RamlNode node =rnw.getNode();
		if (node != null) {
			MetadataBlock metadata = node.getMetadataBlock();
			if (metadata != null) {
				List<MetadataEntry> entries = metadata.getEntries();
				sortByName(entries);
				List<String> results = resultFactory.findNamesMatchingText(getContext()
						.isMatchAll(), entries, flags, rnw, (EditNode) lf.getParent());
				addStrings(flags, results);
			}
		}

	}
	
	protected List<SearchFilter> getFilters() {
		return getFilterModel().getFilters();
	}
	
	protected List<SearchFilter> getOtherFilters() {
		return getFilterModel().getCheckedFilters();
	}
	
	/**
	 * Adds the group's own metadata name if it matches, then matching names among its sorted child
	 * metadata.
	 */
	private void addChildren(ParameterGroup pg, ControlFlags flags) {
		addIfPresent(flags, resultFactory.matchesName(flags, pg.getMetadata()));
		List<MetadataEntry> childMetadata = pg.getChildMetadata();
		sortByName(childMetadata);
		List<String> childResults = resultFactory.findNamesMatchingText(
				getContext().isMatchAll(), childMetadata, flags, pg,
				(EditNode) pg.getParent());
		addStrings(flags, childResults);
	}

	private boolean matchAndAdd(ControlFlags flags, Matcher matchInput) {
		if (matchInput.find()) {
			addMatch(flags, 0, null);
			return true;
		}
		return false;
	}

	private void addDescriptions(InstanceContainer pg, ControlFlags flags) {
		addIfPresent(flags,resultFactory.matchesName(flags, pg.getSearchText()));
	}

	/**
	 * When values match but the node's text did not, a row for the node is added before its value
	 * strings.
	 */
	private void addValues(boolean matched, RamlLeafNode lf,
			ControlFlags flags) {
		List<MetadataEntry> metas = lf
				.getChildMetadata();
		sortByName(metas);
		List<String> results = resultFactory.findNamesMatchingText(
				getContext().isMatchAll(), metas, flags, lf,(EditNode) lf.getParent());
		
		//only add a  match if we have values
		if (!results.isEmpty()) {
			if (!matched) {
				addMatch(flags, 0, null);
			}
		}
		addStrings(flags, results);
	}

	/**
	 * Sorts the given list in place by name, ignoring case.
	 */
	protected void sortByName(List<MetadataEntry> entries) {
		Collections.sort(entries, new NameComparator(this));
	}

	/**
	 * A null selection leaves the tree's selection unchanged.
	 */
	protected void selectPath(TreePath selection) {
		if (selection != null) {
			tree.setSelectionPath(selection);
		}
	}

	protected void addIfPresent(ControlFlags flags, String matchesName) {
		if (matchesName != null) {
				addMatch(flags, 0, matchesName);
		}
	}

	/**
	 * Adds each string as a text match; with EXHAUSTIVE set only the first is added.
	 */
	protected void addStrings(ControlFlags flags, List<String> results) {
		for (String string : results) {
			addMatch(flags, 0, string);
			if (ControlFlags.EXHAUSTIVE) {
				break;
			}
		}
	}

	public int getResultCount() {
		return resultCount;
	}
}
