/*
 * Searches a Swing tree of edit nodes for a pattern and records each hit as a search result,
 * adding deeper matches that a shared result filter finds in the metadata of field, class,
 * attribute and enum nodes. search walks the given nodes, builds a MatchState from each node's
 * displayed text and hands it to matchNode, whose helpers all end in addResult. addResult counts
 * hits, marks the node, keeps keyed child matches in childResults so a later pass can replay them,
 * and scrolls and expands the tree once per state. Inserting or removing a model node marks the
 * search outdated, and reset clears the per-pass state before a new search.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.AttributeNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ClassNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EnumNode;
import com.nokia.em.bts.common.commissioning.scf.raml.FieldNode;
import com.nokia.em.bts.common.commissioning.view.CommissioningView;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.poseidon.frameworks.raml.RamlRecord;
import com.nokia.em.poseidon.frameworks.raml.metadata.FieldMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.TypeMetadata;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditNodeListener;
import com.nokia.em.poseidon.gui.raml.edit.EditTreeModel;
import com.nokia.widgets.tree.SearchResult;
import com.nokia.widgets.tree.SearchTree;
import com.nokia.widgets.tree.TreeUtils;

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

/**
 * Overrides general Search tree to implement behaviour specific to RNW Search.
 */

public class RnwSearchTree extends SearchTree implements EditNodeListener {

  /**
   * Value of MAX_RESULTS that turns the cap in isLimitReached off.
   */
  private static final int NO_LIMIT = -1;
  private static final int DEFAULT_DEPTH = 2;
  /**
   * The tab character, used by buildKey to join the parts of a child key; addChildMatches splits
   * on it and reads part 2, the match text.
   */
  private static final String SEPARATOR = "" + (char) 9;
  private static final long serialVersionUID = 1043688612265490723L;
  /**
   * Grows on every addResult call, including calls past MAX_RESULTS, which is how isLimitReached
   * notices that the cap was passed.
   */
  protected int matchCount;
  /**
   * One entry per accepted result, null for hits on the node's own text.
   */
  private List<String> searchTerms = new LinkedList<String>();
  protected RnwSearchPanel host;
  private boolean stale = false;
  /**
   * Maps a node key from NodeKeys.keyOf to the buildKey strings of its matches; copy-on-write sets
   * let addChildMatches iterate a set while addResult adds to it.
   */
  protected Map<String, Set<String>> childResults = new ConcurrentHashMap<String, Set<String>>();
  protected SearchContext resultContext = new SearchContext(MAX_RESULTS);
  protected MatchState.MatchMode matchMode = MatchState.MatchMode.NULL;
  /**
   * One finder shared by all instances, created in the static initializer.
   */
  protected static RnwResultFilter matchFinder;

  
  /**
   * The host tree's model must be an EditTreeModel, or the cast throws ClassCastException;
   * registering here makes node inserts and removals call refresh.
   */
  public RnwSearchTree(JTree tree, RnwSearchPanel host) {
    super(tree);
    setAutoDelay(750);
    this.host = host;
    ((EditTreeModel)this.host.getTree().getModel()).addEditNodeListener(this);
  }
  
  /**
   * Returns true only when a result was added below the cap. A null match adds the node itself; a
   * non-null match is a child hit that is dropped if the same key was already recorded under this
   * node.
   */
  protected boolean addResult(MatchState state, int depth, String match) {

    if (matchCount < MAX_RESULTS) {

      String stateText = state.getText();
      TreePath selectedPath = state.getPath();
      EditNode selectedNode = getNode(state.getPath());

      if (match != null) { 

        if (selectedNode == null)
          return false;

        // Re-keys by node so the entry matches the key search computes for the same node.
        stateText = NodeKeys.keyOf(selectedNode);
        String treeString = buildKey(match, stateText, selectedPath, state.getText());
        if (hasRecordedChild(stateText, treeString)) 
          return false;

        recordChild(stateText, treeString);
        getResults().add(new SearchResult(selectedPath, match, depth));
        if (MatchState.debugMode != 0) addNode(depth, stateText, selectedPath); 

      } 

      else {
        addNode(depth, stateText, selectedPath);
      }
      // Both kinds of hit share the marking, counting and reveal steps below.
      markNode(selectedNode);
      matchCount++;
      searchTerms.add(match);
      revealPath(state, selectedPath);
      expandIfNeeded(state, selectedPath);
      return true;
    }

    else {
      // Counted even though dropped: with MAX_RESULTS 100, the 101st call sets matchCount to 101,
      // so isLimitReached turns true and search stops.
      matchCount++;
    }
    return false;
  }

  /**
   * The path's last component must be an EditNode, or the cast throws ClassCastException.
   */
  private EditNode getNode(TreePath path) {
    return (EditNode) path.getLastPathComponent();
  }

  /**
   * Creates the set for a parent on first use.
   */
  private void recordChild(String parentKey, String value) {
    Set<String> childResultSet = childResults.get(parentKey);
    if (childResultSet == null) {
      childResultSet = new CopyOnWriteArraySet<String>();
      childResults.put(parentKey, childResultSet);
    }
    childResultSet.add(value);
  }

  private boolean hasRecordedChild(String parentKey, String value) {
    Set<String> recordedChildren = childResults.get(parentKey);
    return recordedChildren != null && recordedChildren.contains(value);
  }

  /**
   * For example label L, key K, match abc, state text S and hash 42 give L, K, abc, S, 42 joined
   * by tabs, and part 2 is abc again.
   */
  private String buildKey(String text, String key, TreePath path, String stateString) {
    Object last = path.getLastPathComponent();
    return getNodeLabel(last) + SEPARATOR + key + SEPARATOR + text + SEPARATOR +
        stateString + SEPARATOR +
        last.hashCode();
  }

  protected void addNode(int depth, String stateText, TreePath selectedPath) {
    String nodeName = stateText;
    if (nodeName.contains(strings[3])) {
      nodeName = nodeName.replace("", "");
    }
    getResults().add(new SearchResult(selectedPath, nodeName, depth));
  }

  /**
   * Marked nodes are kept in a set stored as a client property of the tree, created when first
   * needed.
   */
  private void markNode(EditNode selectedNode) {

    @SuppressWarnings( "unchecked" )
    Set<EditNode> markedNodes = (Set<EditNode>) tree.getClientProperty(strings[4]);

    if (markedNodes == null) {
      markedNodes = new HashSet<EditNode>();
      tree.putClientProperty(strings[5], markedNodes);
    }
    markedNodes.add(selectedNode);
  }

  /**
   * Runs only for the first result of a state, because the flag is cleared afterwards.
   */
  private void revealPath(MatchState state, TreePath selectedPath) {
    if (state.isScrollPending()) {
      TreeUtils.prepareForScroll(tree);
      tree.scrollPathToVisible(selectedPath);
      state.setScrollPending(false);
    }
  }

  /**
   * Expands the parent so the hit's row can be seen; search sets this flag for every node, and it
   * is cleared after the first hit.
   */
  private void expandIfNeeded(MatchState state, TreePath selectedPath) {
    if (state.isExpandPending()) {
      tree.expandPath(selectedPath.getParentPath());
      state.setExpandPending(false);
    }
  }

  /**
   * Runs the base class's search action directly, with no event.
   */
  public void runTreeAction() {
    new SearchTree.SearchAction(this).actionPerformed(null);
  }

  public void onNodeInserted(EditNode node) {
    refresh();
  }

  public void onNodeRemoved(EditNode node) {
    refresh();
  }

  /**
   * Updates do not mark the search outdated; only inserts and removals do.
   */
  public void onNodeUpdated(EditNode node) {
  }

  public CommissioningView getView() {
    return host.getView();
  }


  void refresh() { 
    host.markOutdated();
    stale = true;
  }

  /**
   * A read-only view, so it also shows terms added after the call.
   */
  List<String> getSearchTerms() {
    return Collections.unmodifiableList(searchTerms);
  }

  public void setResultContext(SearchContext resultContext) {
    this.resultContext = resultContext;
  }

  public SearchContext getResultContext() {
    return resultContext;
  }

  protected boolean isStale() {
    return stale;
  }

  protected FilterState getSearchState() {
    return host.getFilterState();
  }

  
  /**
   * Stops when the nodes run out or the cap is passed; with debugMode set it handles a single
   * node. The root is skipped when it is hidden.
   */
  protected synchronized void search(Iterator<?> nodes, Pattern expression) {

    while ( nodes.hasNext() && (!isLimitReached() || MatchState.debugMode != 0) ) {

      Object n = nodes.next();
      if (!(isHidden(n) && MatchState.debugMode == 0)) {

        TreePath path = toTreePath(n);
        int row = tree.getRowForPath(path);
        // Matches the text exactly as the tree's renderer would show it for the node's current row
        // state.
        String stateString = tree.convertValueToText(n, tree.isRowSelected(row), tree.isExpanded(row), true, row, false);
        String stateText = NodeKeys.keyOf((EditNode) n);
        // The current selection is restored by selectPath after each node is matched.
        TreePath selectedPath = tree.getSelectionPath();
        MatchState state = new MatchState(stateString, expression, path, matchMode);
        state.setExpandPending(true);
          
        // Matching runs on the upper-cased text, so letters in the pattern match only in upper
        // case.
        Matcher matcher = expression.matcher(stateString.toUpperCase());

        // A node with recorded child matches and no changed field replays them instead of asking
        // the finder again; the node itself is added only if its own text matches.
        if (childResults.containsKey(stateText) && !isFiltered(n)) {

          addChildMatches(state, childResults.get(stateText));
          if (!matcher.find())
            continue;

          addResult(state, 0, null);
          if (MatchState.debugMode == 0)
            continue;

        }

        matchNode(matcher, state, n);
        selectPath(selectedPath);
      } 

      if (MatchState.debugMode != 0)
        break;
    }
    // With no hits at all, one of the tree's client properties is cleared.
    if (matchCount == 0)
      tree.putClientProperty(strings[0], null);
  }

  /**
   * True for a FieldNode with any changed field, which makes search skip the replay and match the
   * node afresh.
   */
  protected boolean isFiltered(Object n) {

    if (n instanceof FieldNode) {
      List<FieldMetadata> fields = ((FieldNode) n).getFields();
      for (FieldMetadata field : fields) {
        if (field.isChanged())
          return true;

        if (MatchState.debugMode != 0)
          break;
      }
    }
    return false;
  }

  /**
   * True when any active filter's type equals one entry of the string table.
   */
  protected boolean matchesFilterType() {
    
    for (SearchFilter filter : getFilters()) {
      if (strings[2].equals(filter.getType()))
        return true;

      if (MatchState.debugMode != 0)
        break;
    }
    return false;
  }

  /**
   * Uses greater-than, so the loop runs until addResult has been called once past the cap.
   */
  protected boolean isLimitReached() {
    return (MAX_RESULTS != NO_LIMIT && matchCount > MAX_RESULTS);
  }

  /**
   * Replays stored matches, taking part 2 of each key, the match text.
   */
  protected void addChildMatches(MatchState state, Set<String> resultSet) {
    
    for (String key : resultSet) {

      String[] split = key.split(SEPARATOR);
      addResult(state, 0, split[2]);

      if (MatchState.debugMode != 0)
        break;
    }
  }

  /**
   * Gives the first part of a child key: the owning record's label, or the attribute owner's label
   * for an AttributeNode, and an empty string for other nodes.
   */
  private String getNodeLabel(Object node) {
    if (node instanceof FieldNode) {
      return ((FieldNode) node).getRecord().getLabel();
    }
    if (node instanceof ClassNode) {
      return ((ClassNode) node).getRecord().getLabel();
    }
    if (node instanceof AttributeNode) {
      return ((AttributeNode) node).getAttribute().getOwner().getLabel();
    }
    if (node instanceof EnumNode) {
      return ((EnumNode) node).getRecord().getLabel();
    }
    return "";
  }

  
  /**
   * Must run before a new pass; otherwise old counts and child keys would cap or suppress new
   * results.
   */
  protected void reset() {

    this.stale = false;
    this.matchCount = 0;
    this.searchTerms.clear();
    this.childResults.clear();
    tree.putClientProperty(strings[1], null);
  }

  /**
   * Only the root has no parent, so this is true just for a root the tree does not show.
   */
  protected boolean isHidden(Object n) {
    return !tree.isRootVisible() && null == parentOf(n);
  }

  /**
   * A direct text match comes first. In normal mode each type branch returns, so only the first
   * matching node type is used; attribute values are searched only when the text did not match.
   */
  private void matchNode(Matcher matcher, MatchState state, Object n) {

    boolean found = findAndAdd(state, matcher);

    if (n instanceof FieldNode) {
      
      addFieldMatches((FieldNode) n, state);
      if (MatchState.debugMode == 0)
        return;
    }
    
    if (n instanceof ClassNode) {
    
      addClassMatches(found, (ClassNode) n, state);
      if (MatchState.debugMode == 0)
        return;
    }
    
    if (!found && n instanceof AttributeNode) {
    
      addAttributeMatches((AttributeNode) n, state);
      if (MatchState.debugMode == 0)
        return;
    }
    
    if (n instanceof EnumNode) {

      addEnumMatches(found, (EnumNode) n, state);
    }
  }

  /**
   * A node with no record or no type metadata gets no child matches.
   */
  private void addFieldMatches(FieldNode field, MatchState state) { 
    RamlRecord record = field.getRecord();
    if (record == null) 
      return;
    
    TypeMetadata targetType = record.getTypeMetadata();
    if (targetType != null) {

      List<FieldMetadata> fields = targetType.getFields();
      // Sorting first makes the finder's matches come out in ResultComparator order.
      sortChildren(fields);

      List<String> matches = matchFinder.findMatches(getView().getModel(), fields, state,  field, (EditNode) field.getParentNode());
      addMatches(state, matches);
    }
  }
  
  protected List<SearchFilter> getFilters() {
    return getSearchState().getFilters();
  }

  protected List<SearchFilter> getOtherFilters() {
    return getSearchState().getOtherFilters();
  }

  private void addClassMatches(boolean found, ClassNode node, MatchState state) {
    
    if (!found) {
      // The class description is searched only when the node text did not already match.
      addMatchIfAny(state, matchFinder.findMatch(state,node.getDescription()));
    }
    
    List<FieldMetadata> fields = node.getFields();
    sortChildren(fields);
    List<String> matches = matchFinder.findMatches(getView().getModel(), fields, state, node, (EditNode) node.getParentNode());
    addMatches(state, matches);
  }

  private boolean findAndAdd(MatchState state, Matcher matcher) {

    boolean found = false;
    if (matcher.find()) {
      
      addResult(state, 0, null);
      found = true;
    }
    return found;
  }

  private void addAttributeMatches(AttributeNode attribute, MatchState state) {

    addMatchIfAny(state, matchFinder.findMatch(state, attribute.getValue()));
  }

  private void addEnumMatches(boolean found, EnumNode node, MatchState state) {
    
    List<FieldMetadata> fields = node.getFields();
    sortChildren(fields);
    
    List<String> matches = matchFinder.findMatches(getView().getModel(), fields, state, node, (EditNode) node.getParentNode());
    // Adds the enum node itself when its metadata matched but its text did not, so the child hits
    // have a parent entry.
    if (!matches.isEmpty() && !found)
      addResult(state, 0, null);
    
    addMatches(state, matches);
  }

  /**
   * Sorts the given list in place.
   */
  protected void sortChildren(List<FieldMetadata> fields) {
    Collections.sort(fields, new ResultComparator(this));
  }

  /**
   * A null path leaves the current selection unchanged.
   */
  protected void selectPath(TreePath selectedPath) {
    if (null != selectedPath) {
      tree.setSelectionPath(selectedPath);
    }
  }

  protected void addMatchIfAny(MatchState state, String match) {
    if (null != match) {
      addResult(state, 0, match);
    }
  }

  protected void addMatches(MatchState state, List<String> matches) {
   
    for (String string : matches) {
      addResult(state, 0, string);

      if (MatchState.debugMode != 0)
        break;
    }
  }

  public int getMatchCount() {
    return matchCount;
  }

  /**
   * Built once when the class loads; entries are used by index as client property keys and as a
   * filter type.
   */
  private static final String[] strings;
  static {
    String[] encoded = { "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int position = 0;
      // each character is XOR-ed with a repeating five-value key
      do {
        int key;
        switch (position % 5) {
          case 0:
            key = 123;
            break;
          case 1:
            key = 59;
            break;
          case 2:
            key = 41;
            break;
          case 3:
            key = 94;
            break;
          default:
            key = 109;
            break;
        }
        chars[position] = (char) (chars[position] ^ key);
        position++;
      } while (position < chars.length);
      // Interned, so every use of an entry refers to a single shared instance.
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
    // Created here, so every tree shares this one finder.
    matchFinder = new RnwResultFilter();
  }
}
