/*
 * Lays out a performance-management view that pairs a list of PmElement items with a tree of
 * counters for the selected item, plus summary, status, command and detail areas. The list and
 * tree come from the TreeListModelHolder at construction, and subclasses must call buildLayout
 * before any method that relies on treeSearch. refreshView installs the selected element's root
 * node in the tree and tries to keep the previous tree selection, recording selectedIndex, which
 * setCurrentSelections later reapplies. applyView empties both models, and resetView is left empty
 * for subclasses to fill the detail area.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.TreeNodeRenderer;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.MultiLineLabel;
import com.nokia.widgets.tree.TreeSearchPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BasePmPanel extends PmPanelBase {
	protected WidgetPanel searchPanel = new WidgetPanel(new BorderLayout( 0,2 ));
	protected WidgetPanel filterPanel = new WidgetPanel(new BorderLayout( 0,6 ));
	protected FormLabel summaryLabel = new FormLabel();
	protected WidgetPanel extraPanel = new WidgetPanel(new BorderLayout());
	protected JList list = null;
	protected JTree tree = null;
	protected MultiLineLabel statusLabel = new MultiLineLabel("");
	protected JScrollPane listScroll = new JScrollPane();
	protected JScrollPane treeScroll = new JScrollPane();
	protected FormLabel listLabel = new FormLabel();
	private FormLabel treeLabel = new FormLabel();
	/**
	 * List index captured by refreshView and restored by setCurrentSelections; it starts at 0.
	 */
	protected int selectedIndex;
	protected WidgetPanel listPanel = new WidgetPanel(new BorderLayout( 0,9 ));
	private WidgetPanel treePanel = new WidgetPanel(new BorderLayout( 0,0 ));
	private WidgetPanel labelSection = new WidgetPanel(new BorderLayout( 0,9 ));
	protected WidgetPanel contentPanel = new WidgetPanel(new BorderLayout(0,12));

	protected WidgetPanel mainPanel = new WidgetPanel(new BorderLayout( 12,12 ));
	protected JScrollPane outerScroll = new JScrollPane();
	protected TreeListModelHolder model;
	/**
	 * Owning panel passed in by the caller; the subclasses cast it to PmContainerPanel to toggle
	 * the details area, so for them it must be of that type.
	 */
	protected JPanel container;
	protected CommandBar commandBar = new CommandBar();
	protected TreeSearchPanel treeSearch;
	/**
	 * Tree node last handled by a subclass's resetView; it starts as a detached empty node rather
	 * than null.
	 */
	protected DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode();
	protected PMMainController controller;
	
	/**
	 * Message bundle for BasePmPanel, fetched in the static initializer after strings is built and
	 * used for the list and tree titles.
	 */
	protected final static MessageBundle messages;

	/**
	 * list and tree are read from the model only here, so buildLayout and the other methods need
	 * them non-null; controller is null when the two-argument constructor is used.
	 */
	public BasePmPanel(PMMainController controller, TreeListModelHolder model, JPanel panel){
		this.controller = controller;
		container = panel;
		this.model = model;
		list = model.getList();
		tree = model.getTree();
	}
	public BasePmPanel( TreeListModelHolder model, JPanel panel ){
		this( null,model,panel );
	}

	/**
	 * Puts the list and tree back into their scroll viewports before selecting row i, then lets
	 * resetView rebuild the subclass details for the current tree selection.
	 */
	protected void selectItem( int i ){
		listScroll.getViewport().setView(list);
		treeScroll.getViewport().add(tree);
		list.setSelectedIndex( i );
		resetView();
	}
	protected int getSelectedIndex( ){
		return list.getSelectedIndex();
	}
	protected TreePath getSelectedPath(){
		return tree.getSelectionPath();
	}
	protected void setSelectedPath( TreePath path ){
		if(null != path){
			tree.setSelectionPath( path );
		}
	}
	protected JPanel getPanel(){
		return this;
	}
	/**
	 * With no list selection this only repaints. Otherwise it saves the list index and the tree
	 * node selected before the swap, installs the element's root node as the root of the tree
	 * model (which must be a DefaultTreeModel), and asks findNode for the matching node in the new
	 * tree. A found node is selected; when the selection is still empty, either because skipFlag
	 * is non-zero or because nothing matched, the tree falls back to expanding rows 0 and 1 and
	 * selecting row 2. Requires treeSearch from buildLayout.
	 */
	@Override
	public void refreshView(){

		if (list.getSelectedValue() != null){
			selectedIndex = list.getSelectedIndex();
			DefaultMutableTreeNode dmn = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

			PmElement elem = (PmElement)list.getSelectedValue();
			((DefaultTreeModel)tree.getModel()).setRoot((DefaultMutableTreeNode)elem.getRootNode());

			DefaultMutableTreeNode foundNode = findNode(dmn, tree);

			if(foundNode != null){
				TreePath tp = new TreePath(foundNode.getPath());
				tree.setSelectionPath(tp);
				if (skipFlag!=0){ 
					// With the root visible, row 0 is the root and row 1 is its first child once
					// expanded, so row 2 is that child's first child; rows outside the visible
					// range are skipped by JTree.
					if ((tree.getSelectionCount() == 0) || (tree.getSelectionRows() == null)){
						tree.expandRow(0);
						tree.expandRow(1);
			            tree.setSelectionRow(2);
			        }
				}

			} else 	if ((tree.getSelectionCount() == 0) || (tree.getSelectionRows() == null)){
				tree.expandRow(0);
				tree.expandRow(1);
				tree.setSelectionRow(2);
			}

			// A non-empty search text is written back into the field after the root change;
			// getSearchText returns that same text, so only the document content is replaced.
			if(treeSearch.getSearchField().getText() != null && !treeSearch.getSearchField().getText().isEmpty()){
				treeSearch.getSearchField().setText(getSearchText());
			}
		}

		repaint();
		revalidate();
	}
	@Override
	public void resetView(){

	}
	/**
	 * Builds the nested layout. listPanel (title plus list) and labelSection (title plus tree
	 * scroll and search box) go into contentPanel. summaryLabel and commandBar go into
	 * filterPanel, which joins extraPanel and statusLabel in searchPanel. searchPanel and
	 * contentPanel sit in mainPanel inside outerScroll. treeSearch is created here, so call this
	 * from the subclass constructor before any view refresh.
	 */
	protected void buildLayout( ){

		setLayout( new BorderLayout(12,0) );
		((DefaultCaret)statusLabel.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		outerScroll.putClientProperty(strings[7], false);
		listScroll.getViewport().setView( list );
		listScroll.setPreferredSize((new Dimension( 250,110 )));
		listScroll.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		listScroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		treeScroll.setPreferredSize((new Dimension( 250,120 )));
		treeScroll.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		tree.setCellRenderer(new TreeNodeRenderer());
		
		treeScroll.getViewport().add(tree);
		treeSearch = new TreeSearchPanel(tree);
		treeSearch.setMatchCountVisible(false);
		treeSearch.setBorder(BorderFactory.createEmptyBorder(0,0,3,0));
		treeLabel.setText( messages.getString(strings[3]));
		treeLabel.setLabelType( LabelType.TITLE );
		listLabel.setText( messages.getString(strings[16]));
		listLabel.setLabelType( LabelType.TITLE );
		listPanel.add(listLabel,strings[8]);
		listPanel.add(listScroll,strings[6]);

		treePanel.add(treeScroll,strings[2]);
		treePanel.add(treeSearch,strings[4]);
		labelSection.add(treeLabel,strings[13]);
		labelSection.add(treePanel, strings[11]);
		contentPanel.add(listPanel,strings[0]);
		contentPanel.add(labelSection,strings[12]);
		commandBar.setBorder(BorderFactory.createEmptyBorder(0,0,0,40));
		filterPanel.add(summaryLabel, strings[9]);
		filterPanel.add(commandBar, strings[10]);
		statusLabel.setBorder(BorderFactory.createEmptyBorder(0,6,12,0) );
		summaryLabel.setLabelType( LabelType.TITLE );
		searchPanel.add(filterPanel, strings[14]);
		searchPanel.add(extraPanel,strings[18]);
		searchPanel.add(statusLabel, strings[5]);

		searchPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,18) );
		// A zero preferred size keeps the content of searchPanel from adding to the preferred size
		// of mainPanel.
		searchPanel.setPreferredSize(new Dimension(0,0) );

		mainPanel.add(searchPanel, strings[17]);
		mainPanel.add(contentPanel, strings[15] );
		outerScroll.setViewportBorder(BorderFactory.createEmptyBorder());
		outerScroll.getViewport().add( mainPanel );
		add(outerScroll, strings[1] );

		// Initial selection is the first list element (JList does nothing for index 0 on an empty
		// list) plus the same row 0/1/2 tree default used by refreshView.
		list.setSelectedIndex(0);
		tree.expandRow(0);
		tree.expandRow(1);
        tree.setSelectionRow(2);
	}
	protected PmElement getSelectedValue(){
		return (PmElement)list.getSelectedValue();
	}

	protected DefaultMutableTreeNode getCurrentNode(){
		return currentNode;
	}

	/**
	 * Clears the view for new data. It resets the list model, which must be a VectorListModel,
	 * drops every child of the tree root and reloads the DefaultTreeModel so the tree sees the
	 * structural change, then empties the detail area and summary; the root node itself stays
	 * installed.
	 */
	@Override
	public void applyView(){
		((VectorListModel)list.getModel()).reset();
		((DefaultMutableTreeNode)tree.getModel().getRoot()).removeAllChildren();
		((DefaultTreeModel)tree.getModel()).reload();
		extraPanel.removeAll();
		summaryLabel.setText("");
	}

	/**
	 * Null, empty or unchanged text is ignored, so this cannot clear the search and never re-sets
	 * the same value; it requires treeSearch from buildLayout.
	 */
	public void setCounterTreeSearchText(String counterToSearch) {
		if(counterToSearch != null && !counterToSearch.isEmpty() && !counterToSearch.equals(treeSearch.getSearchField().getText())) {
			treeSearch.getSearchField().setText(counterToSearch);
		}
	}

	/**
	 * Returns the empty string instead of null, both before buildLayout and while the field is
	 * empty.
	 */
	public String getSearchText() {
		if(treeSearch != null && treeSearch.getSearchField() != null) { 
			if(treeSearch.getSearchField().getText() != null && !treeSearch.getSearchField().getText().isEmpty()) { 
				return treeSearch.getSearchField().getText();
			}
		}
		return "";
	}
	/**
	 * Reapplies the index saved by refreshView when the list has items; for example, with 3 items
	 * and selectedIndex 5, JList leaves the selection unchanged because the index is out of range.
	 */
	@Override
	public void setCurrentSelections(){
		if(list.getModel().getSize()>0){
			list.setSelectedIndex(selectedIndex);
		}
	}
	/**
	 * Layout constraints, a client property key and message keys used by buildLayout, decoded in
	 * index order before the message bundle is fetched.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decodeString(encoded[index]);
		}
		strings = decoded;
		messages = MessageBundleFactory.getInstance().getBundle(BasePmPanel.class);
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			// The key repeats every five characters: the character at index 7 uses case 2 because
			// 7 % 5 = 2.
			switch (index % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 52;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
}
