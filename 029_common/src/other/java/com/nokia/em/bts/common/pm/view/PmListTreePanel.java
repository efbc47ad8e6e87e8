/*
 * PmListTreePanel is the base panel for counter views. It lays out a list of counter selections
 * next to a searchable counter tree, and above them a header with a title, command bar, detail
 * holder and status label, all inside one outer scroll pane. The list and tree come from a
 * TreeListModelHolder, and subclasses fill the detail area by overriding updateDetail. refresh
 * replaces the tree root with the chosen selection's tree and tries to reselect the previous node
 * with findNode; when that fails it selects row 2. Subclasses must call initLayout after
 * construction and before refresh, because treeSearch is created there and refresh reads it
 * without a null check. The static block fills 19 layout and translation keys and then obtains the
 * class Translator.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.CounterSelection;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PmTreeCellRenderer;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.tree.TreeSearchBar;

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

@SuppressWarnings("serial")
public class PmListTreePanel extends PmBasePanel {
    protected FormPanel headerPanel = new FormPanel(new BorderLayout(0, 2));
    protected FormPanel labelPanel = new FormPanel(new BorderLayout(0, 6));
    protected FormLabel titleLabel = new FormLabel();
    protected FormPanel detailHolder = new FormPanel(new BorderLayout());

    protected JList itemList = null;
    protected JTree treeView = null;
    protected TextLabel statusLabel = new TextLabel("");

    protected JScrollPane itemScroll = new JScrollPane();
    protected JScrollPane treeScroll = new JScrollPane();

    protected FormLabel itemLabel = new FormLabel();
    private FormLabel counterLabel = new FormLabel();
    /**
     * The list index saved by refresh and restored by setCurrentSelections.
     */
    protected int selectedIndex;

    protected FormPanel itemPanel = new FormPanel(new BorderLayout(0, 9));

    private FormPanel treePanel = new FormPanel(new BorderLayout(0, 0));
    private FormPanel counterPanel = new FormPanel(new BorderLayout(0, 9));

    protected FormPanel listPanel = new FormPanel(new BorderLayout(0, 12));

    protected FormPanel contentPanel = new FormPanel(new BorderLayout(12, 12));
    protected JScrollPane outerScroll = new JScrollPane();

    protected static final Translator translator;

    protected TreeListModelHolder modelHolder;

    protected JPanel parentPanel;

    protected CommandBar commandBar = new CommandBar();

    protected TreeSearchBar treeSearch;

    /**
     * Starts as an empty placeholder node; subclasses set it to the counter node being shown, and
     * it is handed to their detail views.
     */
    protected DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    protected PMMainController controller;
    private static final String[] listTreeTexts;

    // Decodes the string table, then creates the translator.
    static {
        // States run from the default branch through 0 to 17 and write indexes 0 to 18 in order.
        // Each value is the chunk XORed with a key chosen by position modulo 5, then interned. The
        // translator is obtained only after the last slot is published, so both static fields are
        // set together when the class loads.
        String[] decoded = new String[19];
        String[] target = decoded;

        int index = 0;
        String chunk = "";
        int nextState = -1;

        decode: while (true) {
            int state = nextState;

            char[] chars = chunk.toCharArray();
            int length = chars.length;
            int charIndex = 0;
            char[] chunkChars = chars;
            boolean skipXor;

            if (length <= 1) {
                skipXor = false;
            } else {
                skipXor = true;
            }

            while (true) {
                if (!skipXor) {
                    char[] buf = chunkChars;
                    int pos = charIndex;

                    while (true) {
                        char ch = buf[pos];
                        int key;

                        switch (charIndex % 5) {
                        case 0:
                            key = 16;
                            break;
                        case 1:
                            key = 107;
                            break;
                        case 2:
                            key = 47;
                            break;
                        case 3:
                            key = 100;
                            break;
                        default:
                            key = 48;
                            break;
                        }

                        buf[pos] = (char) (ch ^ key);
                        charIndex++;

                        if (length != 0) {
                            break;
                        }

                        buf = chunkChars;
                        pos = length;
                    }

                    skipXor = true;

                    continue;
                }

                if (length <= charIndex) {
                    break;
                }

                skipXor = false;
            }

            String value = new String(chunkChars).intern();

            switch (state) {
            default:
                target[index] = value;
                target = decoded;
                index = 1;
                chunk = "";
                nextState = 0;
                continue decode;
            case 0:
                target[index] = value;
                target = decoded;
                index = 2;
                chunk = "";
                nextState = 1;
                continue decode;
            case 1:
                target[index] = value;
                target = decoded;
                index = 3;
                chunk = "";
                nextState = 2;
                continue decode;
            case 2:
                target[index] = value;
                target = decoded;
                index = 4;
                chunk = "";
                nextState = 3;
                continue decode;
            case 3:
                target[index] = value;
                target = decoded;
                index = 5;
                chunk = "";
                nextState = 4;
                continue decode;
            case 4:
                target[index] = value;
                target = decoded;
                index = 6;
                chunk = "";
                nextState = 5;
                continue decode;
            case 5:
                target[index] = value;
                target = decoded;
                index = 7;
                chunk = "";
                nextState = 6;
                continue decode;
            case 6:
                target[index] = value;
                target = decoded;
                index = 8;
                chunk = "";
                nextState = 7;
                continue decode;
            case 7:
                target[index] = value;
                target = decoded;
                index = 9;
                chunk = "";
                nextState = 8;
                continue decode;
            case 8:
                target[index] = value;
                target = decoded;
                index = 10;
                chunk = "";
                nextState = 9;
                continue decode;
            case 9:
                target[index] = value;
                target = decoded;
                index = 11;
                chunk = "";
                nextState = 10;
                continue decode;
            case 10:
                target[index] = value;
                target = decoded;
                index = 12;
                chunk = "";
                nextState = 11;
                continue decode;
            case 11:
                target[index] = value;
                target = decoded;
                index = 13;
                chunk = "";
                nextState = 12;
                continue decode;
            case 12:
                target[index] = value;
                target = decoded;
                index = 14;
                chunk = "";
                nextState = 13;
                continue decode;
            case 13:
                target[index] = value;
                target = decoded;
                index = 15;
                chunk = "";
                nextState = 14;
                continue decode;
            case 14:
                target[index] = value;
                target = decoded;
                index = 16;
                chunk = "";
                nextState = 15;
                continue decode;
            case 15:
                target[index] = value;
                target = decoded;
                index = 17;
                chunk = "";
                nextState = 16;
                continue decode;
            case 16:
                target[index] = value;
                target = decoded;
                index = 18;
                chunk = "";
                nextState = 17;
                continue decode;
            case 17:
                target[index] = value;
                listTreeTexts = decoded;
                translator = TranslatorFactory.getInstance().getTranslator(PmListTreePanel.class);

                break decode;
            }
        }
    }

    /**
     * Only stores references and takes the list and tree from the holder; no layout is built here,
     * so subclasses finish their own setup and then call initLayout. controller may be null.
     */
    public PmListTreePanel(PMMainController controller, TreeListModelHolder aModelHolder, JPanel parent) {
        this.controller = controller;
        this.parentPanel = parent;
        this.modelHolder = aModelHolder;
        itemList = modelHolder.getList();
        treeView = modelHolder.getTree();
    }

    public PmListTreePanel(TreeListModelHolder aModelHolder, JPanel parent) {
        this(null, aModelHolder, parent);
    }

    /**
     * Puts the list and tree back into this panel's scroll panes, then selects the index.
     * updateDetail runs before refresh, so the detail is built against the tree as it was before
     * refresh swaps the root for the new selection.
     */
    protected void selectListIndex(int anIndex) {
        itemScroll.getViewport().setView(itemList);
        treeScroll.getViewport().add(treeView);
        itemList.setSelectedIndex(anIndex);
        updateDetail();
        refresh();
    }

    protected int getSelectedIndex() {
        return itemList.getSelectedIndex();
    }

    protected TreePath getSelectedTreePath() {
        return treeView.getSelectionPath();
    }

    protected void selectTreePath(TreePath aPath) {
        // A null path is ignored, and the current tree selection is kept.
        if (null != aPath) {
            treeView.setSelectionPath(aPath);
        }
    }

    protected JPanel getPanel() {
        return this;
    }

    @Override
    public void refresh() {
        // With no list selection, the tree and search text are left as they are and the panel is
        // only repainted.
        Object anObject = itemList.getSelectedValue();
        if (anObject != null) {
         selectedIndex= itemList.getSelectedIndex();
         // The old node is captured before the root swap, because replacing the root discards the
         // tree's current selection.
         DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();

         CounterSelection aSelection = ((CounterSelection) anObject);
         ((DefaultTreeModel)treeView.getModel()).setRoot((DefaultMutableTreeNode) aSelection.getTreeRoot());
         // findNode looks up a node matching the old selection in the new tree; a match is
         // selected again by its full path.
         DefaultMutableTreeNode thenode = findNode(aNode,treeView);
         if (null != thenode){
        	 TreePath aPath = new TreePath(thenode.getPath());        	
        	 treeView.setSelectionPath(aPath);
         }
         // fall back to the default selection when the previous node is not in the new tree
         if ((null == thenode || debugFlag) && (treeView.getSelectionCount()==0 || treeView.getSelectionRows()==null)){
        	 treeView.expandRow(0);
        	 treeView.expandRow(1);
        	 treeView.setSelectionRow(2);
        }
         
         
         // A non-empty search text is written back into the field; getCounterTreeSearchText
         // returns that same text in this case.
         if (treeSearch.getSearchField().getText() != null && !treeSearch.getSearchField().getText().isEmpty()) {
                treeSearch.getSearchField().setText(getCounterTreeSearchText());
            }
        }
        repaint();
        revalidate();
    }

    @Override
    public void updateDetail() {
        // subclass
    }

    protected void initLayout() {
        // The build order matters because the tree, search bar and labels must exist before they
        // are placed. treeSearch is created here, and refresh and setCounterTreeSearchText both
        // depend on it.
        setLayout(new BorderLayout(12, 0));

        ((DefaultCaret) statusLabel.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        // NEVER_UPDATE keeps the caret where it is when statusLabel's text is replaced, so setting
        // a long description does not move the caret.
        outerScroll.putClientProperty(listTreeTexts[14], false);
        itemScroll.getViewport().setView(itemList);
        itemScroll.setPreferredSize(new Dimension(250, 110));
        itemScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        itemScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        treeScroll.setPreferredSize(new Dimension(250, 120));
        treeScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        treeView.setCellRenderer(new PmTreeCellRenderer());
        treeScroll.getViewport().add(treeView);

        // The search bar is bound to treeView, which is reused across root swaps in refresh, so
        // one search bar serves every selection's tree.
        treeSearch = new TreeSearchBar(treeView);
        treeSearch.setMatchCountVisible(false);
        treeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

        // Label texts are looked up through the translator using keys from listTreeTexts.
        counterLabel.setText(translator.getString(listTreeTexts[16]));
        counterLabel.setLabelType(LabelTypes.SECTION_HEADER);

        itemLabel.setText(translator.getString(listTreeTexts[1]));
        itemLabel.setLabelType(LabelTypes.SECTION_HEADER);

        itemPanel.add(itemLabel, listTreeTexts[18]);
        itemPanel.add(itemScroll, listTreeTexts[0]);

        treePanel.add(treeScroll, listTreeTexts[9]);
        treePanel.add(treeSearch, listTreeTexts[2]);

        counterPanel.add(counterLabel, listTreeTexts[4]);
        counterPanel.add(treePanel, listTreeTexts[17]);

        listPanel.add(itemPanel, listTreeTexts[5]);
        listPanel.add(counterPanel, listTreeTexts[8]);

        commandBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        labelPanel.add(titleLabel, listTreeTexts[12]);
        labelPanel.add(commandBar, listTreeTexts[13]);

        statusLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 12, 0));

        titleLabel.setLabelType(LabelTypes.SECTION_HEADER);

        headerPanel.add(labelPanel, listTreeTexts[7]);
        headerPanel.add(detailHolder, listTreeTexts[15]);
        headerPanel.add(statusLabel, listTreeTexts[11]);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
        // A zero preferred size stops the header's contents, including large detail components,
        // from adding to contentPanel's preferred size.
        headerPanel.setPreferredSize(new Dimension(0, 0));

        contentPanel.add(headerPanel, listTreeTexts[6]);
        contentPanel.add(listPanel, listTreeTexts[10]);

        outerScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        outerScroll.getViewport().add(contentPanel);
        add(outerScroll, listTreeTexts[3]);
        // Sets the initial list selection and tree selection without calling updateDetail or
        // refresh, so the detail area stays empty until one of them runs.
        itemList.setSelectedIndex(0);
        treeView.expandRow(0);
        treeView.expandRow(1);
        treeView.setSelectionRow(2);
    }

   
    
    
    
    /**
     * @return the selected counter selection
     */
    protected CounterSelection getSelectedValue() {
        // Returns null when the list has no selection; the cast assumes every list element is a
        // CounterSelection.
        return (CounterSelection) itemList.getSelectedValue();
    }

   
    /**
     * @return the rootNode
     */
    protected DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    @Override
    public void clearAll() {
        ((VectorListModel) itemList.getModel()).clear();
        ((DefaultMutableTreeNode) treeView.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel) treeView.getModel()).reload();
        detailHolder.removeAll();
        titleLabel.setText("");
    }
    
    
    
/**
 * Null or empty text is ignored, so this cannot clear the field. Text equal to the current field
 * content is also skipped, which avoids a needless document change.
 */
public void setCounterTreeSearchText( String searchtext){
	if (searchtext != null && !searchtext.isEmpty()) {
		if(!searchtext.equals(treeSearch.getSearchField().getText()))
			treeSearch.getSearchField().setText(searchtext);
	}
	
}

/**
 * Returns "" when treeSearch has not been built by initLayout yet, when the field is missing, or
 * when its text is null or empty; otherwise it returns the field text.
 */
public String getCounterTreeSearchText(){
	if(treeSearch != null && treeSearch.getSearchField()!= null){	
		return (treeSearch.getSearchField().getText()!= null && !treeSearch.getSearchField().getText().isEmpty())? treeSearch.getSearchField().getText(): "";
	}else{
		return "";
	}
}
    
    
    
    
    
    
    
    
    
	@Override
	public void setCurrentSelections() {
		// Restores the index saved by the last refresh that had a list selection; an empty list is
		// left untouched.
		if(itemList.getModel().getSize()>0)
			itemList.setSelectedIndex(selectedIndex);
	}
}
