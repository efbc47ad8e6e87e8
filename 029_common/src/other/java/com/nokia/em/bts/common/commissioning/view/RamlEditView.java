/*
 * A RAML editor panel that adds tree filtering by node names, error-to-tree-path lookup, creation
 * texts, popup rules, tooltips and a table view for structured nodes. showNodeTable records the
 * shown node and marks column widths as pending; onHide then stores that table's column model
 * under the node, and restoreViewState reapplies it the next time the same node is shown. Text and
 * editor changes capture the tree's expansion state first and re-expand afterwards. A static block
 * fills the key table used for translation keys, layout constraints, runtime properties and an
 * action command before the translator is created.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlMetadataEditor;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfNode;
import com.nokia.em.bts.common.commissioning.view.listtable.ListTableBuilder;
import com.nokia.em.bts.common.commissioning.view.listtable.ListTableListener;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.RnwSearchPanel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.PropertyStore;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.frameworks.raml.metadata.HelpLink;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.poseidon.gui.raml.edit.EditSections;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditorPanel;
import com.nokia.em.poseidon.gui.raml.edit.UserSettings;
import com.nokia.em.poseidon.gui.raml.edit.ValueFormatter;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.TableHeaderRenderer;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class RamlEditView extends RamlEditorPanel implements ListTableListener {

	private static final long serialVersionUID = -7275665571359388344L;

	/**
	 * Translator for this class, created at the end of the static initializer after the keys are
	 * set.
	 */
	protected static final Translator messages;

	/**
	 * Per node table selection: y is the row and x the column, as read by restoreViewState.
	 */
	private final Map<EditNode, Point> cellPositions = new HashMap<EditNode, Point>();
	/**
	 * Column model last shown for each node; only preferred widths are read back from it.
	 */
	private final Map<EditNode, TableColumnModel> columnWidths = new HashMap<EditNode, TableColumnModel>();
	/**
	 * Node whose table is currently shown; saveColumnWidths stores under this key.
	 */
	private EditNode currentNode;
	/**
	 * Set by showNodeTable and cleared by onHide, so widths are stored once per shown table.
	 */
	private boolean pendingColumnSave;

	/**
	 * Uses the main frame from the runtime's UserInterface service as root container.
	 */
	protected RamlEditView(EditSections sections, boolean mainView, UserSettings userSettings) {
		this(sections, mainView, userSettings,
				((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
	}

	protected RamlEditView(EditSections sections, boolean mainView, UserSettings userSettings, Container rootContainer) {
		super(sections, mainView, userSettings, rootContainer);
	}

	/**
	 * Adds the node class name, then the names collected from the element of the nearest RamlNode
	 * on the error's path; if no such node exists, only the class name is added.
	 */
	protected void collectErrorNodeNames(PropertyStore nodeClass, RamlError error, Set<String> result) {
		result.add(nodeClass.toString());
		TreePath path = getErrorPath(error);
		// walk up to the nearest RAML node of the error path
		while (path != null && !(path.getLastPathComponent() instanceof RamlNode)) {
			path = path.getParentPath();
		}
		if (path != null) {
			collectNodeNames(((RamlNode) path.getLastPathComponent()).getElement(), result);
		}
	}

	public boolean allowsMultiSelect() {
		return false;
	}

	/**
	 * Dispatches on node type against a set of visible names; any other node type is shown unless
	 * marked hidden.
	 */
	protected boolean isNodeShown(EditNode node, Set<String> result) {
		if (node instanceof RamlNode) {
			return isRamlNodeShown((RamlNode) node, result);
		}
		if (node instanceof RamlScfNode) {
			return isScfNodeShown((RamlScfNode) node, result);
		}
		if (node instanceof RamlItem) {
			return isItemShown((RamlItem) node, result);
		}
		return !node.isHidden();
	}

	@Override
	public void onHide(){
	  // Stores the column model before hiding so restoreViewState can find it for currentNode.
	  if(pendingColumnSave){
	    saveColumnWidths();
	    pendingColumnSave=false;
	  }
	  super.onHide();
	}
	
	
	private boolean isRamlNodeShown(RamlNode node, Set<String> result) {
		return result.contains(node.getElement().getName());
	}

	private boolean isScfNodeShown(RamlScfNode node, Set<String> result) {
		return result.contains(node.getScfElement().toString());
	}

	/**
	 * True on the first visible child. Children whose class is exactly RamlScfNode must have their
	 * name in the set. Subclasses of RamlScfNode and RamlMetadataEditor count if not hidden, and
	 * other children never count. A null node or child list gives false.
	 */
	private boolean isItemShown(RamlItem node, Set<String> result) {
		if (node != null) {
			List<EditNode> children = node.getChildren();
			if (children != null) {
				for (EditNode effctiveChild : children) {
					boolean childrenVisible = false;
					if (RamlScfNode.class.equals(effctiveChild.getClass())) {
					  childrenVisible = isScfNodeShown((RamlScfNode) effctiveChild,result);
					} else if (RamlScfNode.class.isInstance(effctiveChild)
							|| RamlMetadataEditor.class.isInstance(effctiveChild)) {
						childrenVisible = !effctiveChild.isHidden();
					}
					if (childrenVisible) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
		/**
		 * Compares by identity with the error's root element; a RamlItem matches only when its
		 * element is a RamlArray.
		 */
		protected boolean matchesErrorRoot(EditNode effectiveNode, RamlError error) {
			Object rootNode = error.getRootElement();
			if (effectiveNode instanceof RamlNode) {
				return ((RamlNode) effectiveNode).getElement() == rootNode;
			} else if (effectiveNode instanceof RamlScfNode) {
				return ((RamlScfNode) effectiveNode).getScfElement() == rootNode;
			} else if (effectiveNode instanceof RamlItem) {
				RamlItem pair = (RamlItem) effectiveNode;
				if (pair.getItemElement() instanceof RamlArray) {
					return pair.getItemElement() == rootNode;
				}
			}
			return false;
		}

		/**
		 * Returns the tree path for the node the error points at, or null. For an array root with
		 * index within the children, the child is used; e.g. index 2 with three children gives
		 * child 2, index 3 keeps the node. A RamlItem whose element equals the root by equals also
		 * matches.
		 */
		protected TreePath findErrorPath(RamlError error, Object node) {
			if (node instanceof EditNode) {
				EditNode effectiveNode = (EditNode) node;
				Object rootNode = error.getRootElement();
				int index = error.getIndex();
				if (rootNode != null && matchesErrorRoot(effectiveNode, error)) {
					if (rootNode instanceof RamlArray && index >= 0
							&& effectiveNode.getChildren().size() > index) {
						effectiveNode = (EditNode) effectiveNode.getChildren().get(index);
					}
					return saverTasks.getPath(effectiveNode);
				}
	
				if (node instanceof RamlItem) {
					RamlItem pair = (RamlItem) node;
					RamlElement2 element = pair.getItemElement();
					if ((element != null) && (element.equals(rootNode))) {
						return saverTasks.getPath(pair);
					}
				}
			}
			return null;
		}

		/**
		 * Creates a tooltip handler bound to the tree.
		 */
		protected void installTooltips() {
			new TreeTooltipHandler(tree);
		}

		@Override
		public boolean acceptsChild(EditNode node, EditNode parent, Metadata metadata) {
			
			// A child must pass the base check and be supported, read-only or required.
			return super.acceptsChild(node, parent, metadata)
					&& (RamlSupport.isSupported(metadata) || metadata.isReadOnly() || metadata.isRequired());
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.nokia.em.poseidon.gui.raml.edit.RamlEditorPanel#getCreationText(com.nokia.em.poseidon.gui.raml.edit.EditNode,
		 * com.nokia.em.poseidon.gui.raml.edit.RamlEditorPanel.CreationType)
		 */
		
		 protected String getCreationText(EditNode node, CreationType type) {
			// Chooses a translated pattern by creation type, then formats it with a RamlNode: the
			// node itself, the parent of a RamlItem, or the grandparent of a RamlScfNode or
			// RamlMetadataEditor. Other node types and other creation types give null.
			String nodeCreationString = null;
	
			String key = null;
			switch (type) {
			case NEW_BUTTON:
				key = translator.getString(keys[7]);
				break;
			case NEW_DROPDOWN:
				key = translator.getString(keys[6]);
				break;
			case COPY:
				key = translator.getString(keys[5]);
				break;
			default:
				key = null;
			}
	
			if (key != null) {
				if (node instanceof RamlNode) {
					nodeCreationString = formatCreationText(node, key);
				} else if (node instanceof RamlItem) {
					nodeCreationString = formatCreationText((EditNode) node.getParentNode(), key);
				} else if (node instanceof RamlScfNode || node instanceof RamlMetadataEditor) {
					nodeCreationString = formatCreationText(
							(EditNode) ((EditNode) node.getParentNode()).getParentNode(), key);
				}
			}
			return nodeCreationString;
		}
		 
		
		
		/**
		 * The cast requires a RamlNode. Pattern arguments are {0} metadata name, {1} display name
		 * and {2} the entry value.
		 */
		protected String formatCreationText(EditNode node, String key) {
			RamlNode ramlNode = (RamlNode) node;
			MetadataEntry entry = ramlNode.getMetadataEntry();
			return MessageFormat.format(key, entry.getMetadata().getName(), entry.getMetadata().getDisplayName(),
					entry.getValue());
		}
		
		protected boolean matchesPrimaryNames() {
			String[] names= messages.getString(keys[10]).split("");
			return containsCurrentName(names);
		}

		protected boolean matchesSecondaryNames() {
			String[] names= messages.getString(keys[1]).split("");
			return containsCurrentName(names);
		}
		
		/**
		 * Linear search with equals; a null current name never matches, so the result is false.
		 */
		private boolean containsCurrentName(String[] expectedNames){
			boolean found=false;
			String currentName= getCurrentName();
			for(String name:expectedNames){
				if(name.equals(currentName)){
					found=true;
					break;
				}
			}
			return found;
		}

		/**
		 * A read-only RamlNode still gets the item, disabled with an explanatory tooltip, and true
		 * is returned. Otherwise the item is added only when a node can be created. False means
		 * nothing was added.
		 */
		protected boolean populatePopupMenu(JPopupMenu menu) {
			JMenuItem popupCreator = super.createNodeMenuItem();
			
			if (selectedNode instanceof RamlNode && isFieldReadOnly((RamlNode) selectedNode)) {
				popupCreator.setEnabled(false);
				popupCreator.setToolTipText(formatTooltip(translator.getString(keys[0])));
				menu.add(popupCreator);
				return true;
			}

			if (canCreateNode()) {
				menu.add(popupCreator);
				return true;
			}
			return false;
		}
		
		/**
		 * Null metadata counts as writable.
		 */
		private boolean isFieldReadOnly(RamlNode ramlNode) {
			Metadata metadata = ramlNode.getMetadataEntry().getMetadata();
			return metadata != null && metadata.isReadOnly();
		}
		
		private void selectAndExpand(TreePath originalTreePath) {
			tree.setSelectionPath(originalTreePath);
			tree.expandPath(originalTreePath);
		}
		
		/**
		 * Must run after the new table exists, since it writes into the current column model. The
		 * loop reads the saved model by the current column count, so both need the same number of
		 * columns.
		 */
		private	void restoreViewState(EditNode structNode) {
			Point point = cellPositions.get(structNode);
			if (point != null) {
				table.changeSelection(point.y, point.x, false, false);
			}
			
			TableColumnModel tableColModel = table.getColumnModel();
			TableColumnModel savedTableColModel = columnWidths.get(structNode);
			
			if (savedTableColModel != null) {
				int count = tableColModel.getColumnCount();
				for (int i = 0; i < count; i++) {
					tableColModel.getColumn(i).setPreferredWidth(
							savedTableColModel.getColumn(i).getPreferredWidth());
				}
			}
		}

		/**
		 * Keeps the table's column model object itself, keyed by currentNode; nothing is stored
		 * while no table or node is set.
		 */
		private void saveColumnWidths() {
			if (table != null && currentNode != null) {
				columnWidths.put(currentNode, table.getColumnModel());
			}
		}
		
		/**
		 * Requires startedTasks to be the RnwSearchPanel created by initSearchView.
		 */
		public void refreshResults() {
			((RnwSearchPanel) startedTasks).refreshSearchModel();
		}		
		
		protected void initSearchView(){
			startedTasks = new RnwSearchPanel(tree, this);
		}
		
		/**
		 * Builds the label row, then the table, restores saved selection and widths, and adds
		 * header and table separately before trailing glue. restoreViewState has to follow the
		 * build because it changes the new table's columns.
		 */
		public void showNodeTable(EditNode structNode,boolean readOnly) {
		  pendingColumnSave=true;
			currentNode = structNode;
			FormPanel nodeRoot = new FormPanel(new MigLayout());

			nodeRoot.add(FormLabel.create(structNode.getLabel()));
			contentPanel.add(nodeRoot, keys[9]);

			table = new ListTableBuilder(structNode, this, readOnly).build();
			JTableHeader header = table.getTableHeader();
			header.setResizingAllowed(true);
			
			TableHeaderRenderer tableCellRenderer = (TableHeaderRenderer) header.getDefaultRenderer();
			tableCellRenderer.setVerticalAlignment(TableHeaderRenderer.TOP);
						
			restoreViewState(structNode);
			contentPanel.add(header, keys[8]);
			contentPanel.add(table);
			contentPanel.add(Box.createGlue());
	
		}
		
		/**
		 * Expansion is read before applyText and restored afterwards for containers. The last
		 * applyText flag is true only for non-container nodes. Runtime properties are set around
		 * the edit and an action event is fired; PostApplyTask is queued to run on the event
		 * thread after pending events.
		 */
		protected void applyTextChange(String rawText) {
			PoseidonRuntime.getInstance().setProperty(keys[4], Boolean.valueOf(true));
			TreePath editorPath = getTreeModel().getPath(selectedNode);
			boolean expanded = tree.isExpanded(editorPath);
			saverTasks.applyText(selectedNode, rawText, true, !selectedNode.isContainer());
			selectNode(saverTasks.getEditedNode());
			PoseidonRuntime.getInstance().setProperty(keys[3], Boolean.valueOf(false));
			handleAction(new ActionEvent(this, 1, keys[2]));
			if (selectedNode.isContainer() && expanded) {
				tree.expandPath(editorPath);
			}
			SwingUtilities.invokeLater(new PostApplyTask());
		}
		

		@Override
		public void onChange() {
			// Any change from the list table rebuilds the view.
			refreshView();
		}
		
		@Override
		public void onEditorChanged(EditNode node) {
			// Path is taken from the edited node before it is replaced, so the old branch can be
			// reselected and expanded.
			TreePath originalTreePath = getTreeModel().getPath(getTreeModel().getEditedNode());
			boolean expanded = tree.isExpanded(originalTreePath);
			getTreeModel().setEditedNode(node);
			if (expanded) {
				selectAndExpand(originalTreePath);
			}
		}
		
		@Override
		public void onTextChanged(String newText) {
			// Expansion is read before the text is applied and restored afterwards.
			TreePath originalTreePath = getTreeModel().getPath(getTreeModel().getEditedNode());
			boolean expanded = tree.isExpanded(originalTreePath);
			applyTextChange(newText);
			if (expanded) {
				selectAndExpand(originalTreePath);
			}
		}
		
		protected class TreeTooltipHandler extends TreeTooltip {

			public TreeTooltipHandler(JTree tree) {
				super(tree);
			}
			
			/**
			 * Removes every hyperlink listener from the previous pane so they do not pile up
			 * across updates. It then builds a pane for the node type with hyperlinkListener
			 * attached. For other objects the old content stays, with its listeners removed.
			 */
			protected void updateTooltip(Object o) {
				HyperlinkListener[] listeners = null;
				JComponent content = tooltip.getTipComponent();
				if (content instanceof JEditorPane) {
					listeners = ((JEditorPane) content).getHyperlinkListeners();
				}
				if (listeners != null) {
					for (int i = 0; i < listeners.length; i++) {
						((JEditorPane) content).removeHyperlinkListener(listeners[i]);
					}
				}

				if (o instanceof RamlNode) {
					RamlNode node = (RamlNode) o;
					String doc = node.getLabel();
					if (doc.contains("")) {
						doc = doc.split("")[0];
					}
					JEditorPane text = ValueFormatter.createTooltipPane(doc, node.getHelpUri(), doc);
					text.addHyperlinkListener(hyperlinkListener);
					tooltip.setTipContent(text);
					return;
				}
				if (o instanceof RamlItem) {
					RamlItem node = (RamlItem) o;
					// For items, the name and description come from the item's metadata.
					JEditorPane text = ValueFormatter.createTooltipPane(node.getMetadata().getName(), node.getHelpUri(),
							ValueFormatter.getDescription(node.getMetadata()));
					text.addHyperlinkListener(hyperlinkListener);
					tooltip.setTipContent(text);
					return;
				}
				if (o instanceof RamlMetadataEditor) {
					Metadata data = ((RamlMetadataEditor) o).getMetadata();
					HelpLink url = data.getHelpLink();
					// A missing help link gives a pane without a link.
					String uri = url == null ? null : url.getUri();
					JEditorPane text = ValueFormatter.createTooltipPane(data.getName(), uri,
							ValueFormatter.getDescription(data));
					text.addHyperlinkListener(hyperlinkListener);
					tooltip.setTipContent(text);
					return;
				}
				if (o instanceof RamlScfNode) {
					Metadata data = ((RamlScfNode) o).getMetadata();
					HelpLink url = data.getHelpLink();
					String uri = url == null ? null : url.getUri();
					JEditorPane text = ValueFormatter.createTooltipPane(data.getName(), uri,
							ValueFormatter.getDescription(data));
					text.addHyperlinkListener(hyperlinkListener);
					tooltip.setTipContent(text);
				}
			}
		}
		
		
		/**
		 * Eleven entries filled once by the static initializer and read by index throughout.
		 */
		private static final String[] keys;

		// decodes the key table
		static {
			String[] parts = new String[11];
			StringBuilder builder = new StringBuilder("");
			// -1 makes the first pass take the default branch, which fills parts[0].
			int state = -1;
	
			while (true) {
				char[] charArray = builder.toString().toCharArray();
				int length = charArray.length;
				for (int i = 0; length > i ? true : false; i++) {
					// Each character is XORed with one of five constants chosen by its position
					// modulo 5.
					switch (i % 5) {
					case 0:
						charArray[i] = (char) (charArray[i] ^ 0x2a);
						continue;
					case 1:
						charArray[i] = (char) (charArray[i] ^ 0x55);
						continue;
					case 2:
						charArray[i] = (char) (charArray[i] ^ 0x1d);
						continue;
					case 3:
						charArray[i] = (char) (charArray[i] ^ 0x1f);
						continue;
					default:
						charArray[i] = (char) (charArray[i] ^ 0x0e);
					}
				}
				String value = new String(charArray).intern();
				// States 0 to 8 fill parts[1] to parts[9] with a fresh builder each; state 9 fills
				// parts[10] and leaves the loop.
				switch (state) {
				case 0:
					parts[1] = value;
					builder = new StringBuilder("");
					state = 1;
					continue;
				case 1:
					parts[2] = value;
					builder = new StringBuilder("");
					state = 2;
					continue;
				case 2:
					parts[3] = value;
					builder = new StringBuilder("");
					state = 3;
					continue;
				case 3:
					parts[4] = value;
					builder = new StringBuilder("");
					state = 4;
					continue;
				case 4:
					parts[5] = value;
					builder = new StringBuilder("");
					state = 5;
					continue;
				case 5:
					parts[6] = value;
					builder = new StringBuilder("");
					state = 6;
					continue;
				case 6:
					parts[7] = value;
					builder = new StringBuilder("");
					state = 7;
					continue;
				case 7:
					parts[8] = value;
					builder = new StringBuilder("");
					state = 8;
					continue;
				case 8:
					parts[9] = value;
					builder = new StringBuilder("");
					state = 9;
					continue;
				case 9:
					parts[10] = value;
					break;
				default:
					parts[0] = value;
					builder = new StringBuilder("");
					state = 0;
					continue;
				}
				break;
			}
			keys = parts;
			// Created after keys is assigned.
			messages = TranslatorFactory.getInstance().getTranslator(RamlEditView.class);
		}
}
