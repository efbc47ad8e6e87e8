/*
 * Modal dialog that lists the given items as checkable children of one root node, with two
 * preselected checkboxes, a hint label and a help/OK/cancel button bar. The constructor stores its
 * inputs, builds and lays out the panels, sets the focus order and packs the window. Listeners
 * added through addListener hear about the checked nodes twice: selectionChanged after each mouse
 * release in the tree, and selectionConfirmed, with both checkbox states, when OK is pressed. OK
 * starts disabled and changes only through setOkEnabled. Component names, layout constraints and
 * message keys come from the labels table by position.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.swing.DialogView;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.StringUtil;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.ButtonGroupPanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.checkboxtree.CheckBoxTree;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.util.ComponentFocusPolicy;
import com.nokia.widgets.util.DpiUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class RamlEditDialog extends DialogView {

   /**
    * Sizes in unscaled pixels: applySize scales the dialog size with DpiUtil, but
    * populateMainPanel uses PANE_WIDTH and DIALOG_HEIGHT unscaled for the scroll pane.
    */
   private static final int DIALOG_WIDTH = 350;
   private static final int DIALOG_HEIGHT = 450;
   private static final int PANE_WIDTH = 200;

   /**
    * Filled in setupFocusOrder and installed as the window's traversal policy.
    */
   private final ComponentFocusPolicy focusPolicy = new ComponentFocusPolicy();

   private final ResourceNode messages;

   private BasePanel treePanel;
   /**
    * Package-visible so ConfirmListener can read the checked nodes when OK is pressed.
    */
   CheckBoxTree tree;

   private JButton okButton;

   /**
    * Package-visible so ConfirmListener can pass their states; both start selected.
    */
   JCheckBox firstCheckBox;
   JCheckBox secondCheckBox;

   private BasePanel mainPanel;
   private BasePanel buttonBar;

   protected JButton cancelButton;
   protected JButton helpButton;
   
   /**
    * May be null; HelpListener then calls afterHelp instead of opening help.
    */
   String helpTopic;
   private String rootName;
   /**
    * Notified by fireSelection on every tree mouse release and by ConfirmListener on OK; entries
    * are added by addListener and never removed here.
    */
   List<CheckSelectionListener> listeners2 = new ArrayList<CheckSelectionListener>();
   private List<String> items;

   /**
    * Used only for the window title, so the source must return a non-null edit node.
    */
   private EditNode context;

   public RamlEditDialog(List<String> items, String helpTopic, EditNodeSource source, String rootName) {
      // The owner is the main frame of the UserInterface service, which centerOnOwner uses for
      // positioning.
      super(null, PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
      this.helpTopic = helpTopic;
      this.messages = TranslatorFactory.getInstance().getResources(getClass());
      this.items = items;
      this.rootName = rootName;
      
      // Must be set before initialize, which formats this node's name into the title.
      this.context = source.getEditNode();
      
      initialize();
      setupFocusOrder();
      pack();
   }

   private void initialize() {
      final Container contentContainer = getContentPane();
      final GridBagConstraints constraints = new GridBagConstraints();
      // The main panel must be laid out before the button bar: both use gridy RELATIVE, so the add
      // order sets which row is on top.
      createMainPanel();
      layoutMainPanel(contentContainer, constraints);
      // Creating the buttons before createComponents and populateMainPanel matters, because
      // populateMainPanel sets the cancel button's text.
      createButtonBar();
      layoutButtonBar(contentContainer, constraints);
      setTitle(StringUtil.format(labels[16], this.context.getName()));
      
      // Size is set before pack in the constructor, so pack starts from the scaled preferred size.
      applySize();
      // The tree panel and checkboxes must exist before populateMainPanel adds them to the main
      // panel.
      createComponents();
      populateMainPanel();
      centerOnOwner();
      setModal(true);
   }

   /**
    * Checks if the window location is reasonable and otherwise
    * sets it to the center of the owner frame.
    */
   private void centerOnOwner()
   {
     final Point location = getLocation();
     // Either coordinate being zero counts as unplaced; for example a location of (0, 120) still
     // recentres the dialog on its owner.
     if (location.x == 0 || location.y == 0)
     {
       setLocationRelativeTo(getOwner());
     }       
   }

   private void createMainPanel()
   {
     mainPanel = new BasePanel(new PaddedLayout(0, 0, 0, 0));
     mainPanel.setBackground(UIManager.getColor(labels[22]));
     mainPanel.setVisibleLowerEdge(false);
   }

   private void layoutButtonBar(Container parent, GridBagConstraints constraints)
   {
     // The constraints object is shared with layoutMainPanel, so gridx 0 and gridy RELATIVE carry
     // over and the bar goes in the next row. Weighty 0 keeps all extra height in the main panel.
     constraints.weightx = 1.0;
     constraints.weighty = 0.0;
     constraints.fill = GridBagConstraints.HORIZONTAL;
     parent.add(buttonBar, constraints);
   }

   private void layoutMainPanel(Container parent, GridBagConstraints constraints)
   {
     // Installs the GridBagLayout that layoutButtonBar relies on; it has to run before any
     // component is added.
     parent.setLayout(new GridBagLayout());
     constraints.gridx = 0;
     constraints.gridy = GridBagConstraints.RELATIVE;
     constraints.gridwidth = 1;
     constraints.gridheight = 1;
     constraints.weightx = 1.0;
     constraints.weighty = 1.0;
     constraints.fill = GridBagConstraints.BOTH;
     parent.add(mainPanel, constraints);
   }

   protected void createButtonBar()
   {
     buttonBar = new ButtonGroupPanel();
     buttonBar.putClientProperty(labels[13], WidgetConstants.BUTTON_BAR);        
     buttonBar.setVisibleUpperEdge(true);        
     createCancelButton();
     createOkButton();
     createHelpButton();
     
     // The bar order is help, OK, cancel, which differs from the order the buttons were created
     // in.
     buttonBar.add(helpButton, labels[14]);
     buttonBar.add(okButton);
     buttonBar.add(cancelButton, labels[15]);
     cancelButton.requestFocus();
   }

   private void createCancelButton()
   {
     cancelButton = new JButton();
     cancelButton.setName(labels[4]);
     cancelButton.addActionListener(new CancelListener(this));
   }

   private void createHelpButton()
   {
     helpButton = new HelpButton();
     helpButton.setName(labels[21]);
     helpButton.addActionListener(new HelpListener(this));
   }
     
   final void closeHelp()
   {
     PoseidonRuntime.getInstance().getService(PHelp.class).closeHelpWindow();
   }
   @Override
   protected void onWindowClosing()
   {
     // Disposes the window, then saves its bounds; both cancel and confirm reach this after
     // closing help.
     dispose();
     saveBounds();
   }

   final void showHelp4()
   {
     PoseidonRuntime.getInstance().getService(PHelp.class).showHelp(this, helpTopic);
   }
   
   /**
    * Empty hook that HelpListener calls when no help topic is set; subclasses may override it.
    */
   protected void afterHelp() {
      
   }

   private void applySize()
   {
     // Each dimension is scaled separately, and the same size becomes both preferred and minimum,
     // so the user can enlarge the resizable dialog but not shrink it below this size.
     Dimension size = new Dimension(DpiUtil.scale(DIALOG_WIDTH), DpiUtil.scale(DIALOG_HEIGHT));
     this.setPreferredSize(size);
     this.setMinimumSize(size);
     this.setResizable(true);
   }
      
   private void createComponents()
   {
     createTreePanel();     
     // createTreePanel must run first, since createTree adds the tree to that panel.
     createTree();
     createFirstCheckBox();
     createSecondCheckBox();
   }
   
   private void createFirstCheckBox() {
      this.firstCheckBox = new JCheckBox();
      this.firstCheckBox.setName(labels[2]);
      this.firstCheckBox.setText(messages.getString(labels[3]));
      this.firstCheckBox.setSelected(true);
   }

   private void createSecondCheckBox() {
      this.secondCheckBox = new JCheckBox();
      this.secondCheckBox.setName(labels[0]);
      this.secondCheckBox.setText(messages.getString(labels[1]));
      this.secondCheckBox.setSelected(true);
   }

   private void createTreePanel() {
      this.treePanel = new BasePanel();
      this.treePanel.setBackground(Color.WHITE);
      this.treePanel.setLayout(new MigLayout(labels[20], "", ""));
   }

   private void createTree() {
      DefaultMutableTreeNode root = createRootNode();
      // SelectionTree makes every path checkable and reports each mouse release back to this
      // dialog.
      this.tree = new SelectionTree(root, this);
      this.tree.setVisibleRowCount(10);
      this.tree.setDefaultIcons(false);
      this.treePanel.add(this.tree, labels[5]);
   }
   
   protected DefaultMutableTreeNode createRootNode() {
      // The root shows rootName and gets one child per item in list order. An empty list leaves
      // the root alone, and duplicate strings become separate nodes.
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(this.rootName);
      for(String label : this.items) {
         DefaultMutableTreeNode node = new DefaultMutableTreeNode(label);
         root.add(node);
      }
      return root;
   }

   private void createOkButton() {
      this.okButton = new JButton(this.messages.getString(labels[12]));
      this.okButton.setMnemonic(this.messages.getMnemonic(labels[11]));
      // OK stays disabled until setOkEnabled(true); as the default button it also answers the
      // Enter key once enabled.
      this.okButton.setEnabled(false);
      this.getRootPane().setDefaultButton(this.okButton);
      this.okButton.addActionListener(new ConfirmListener(this));
   }

   private void populateMainPanel()
   {
     // Clears the panel before installing the MigLayout so the components are added only once.
     this.mainPanel.removeAll();
     this.mainPanel.setLayout(new MigLayout(labels[10], "", ""));
     JScrollPane scrollPane = new JScrollPane(this.treePanel);
     // Unscaled size, unlike the dialog size set in applySize.
     scrollPane.setPreferredSize(new Dimension(PANE_WIDTH, DIALOG_HEIGHT));
     this.mainPanel.add(scrollPane, labels[8]);
     this.mainPanel.add(this.firstCheckBox, labels[9]);
     this.mainPanel.add(this.secondCheckBox, labels[7]);
     FormLabel hintLabel = createHintLabel();
     this.mainPanel.add(hintLabel);
     // The cancel text is set here, after the button was created in createButtonBar.
     this.cancelButton.setText(this.messages.getString(labels[6]));
   }
   
   private FormLabel createHintLabel() {
      FormLabel hintLabel = FormLabel.create(this.messages.getString(labels[19]));
      hintLabel.setLabelType(WidgetConstants.INFO_LABEL);
      hintLabel.setIcon(this.messages.getIcon(labels[18]));
      hintLabel.setVerticalTextPosition(SwingConstants.TOP);
      hintLabel.putClientProperty(labels[17], false);
      return hintLabel;
   }

   private void setupFocusOrder()
   {
     // Tab order runs tree, OK, cancel, help; the checkboxes are not in the policy.
     this.focusPolicy.addComponent(tree);
     this.focusPolicy.addComponent(okButton);
     this.focusPolicy.addComponent(cancelButton);
     this.focusPolicy.addComponent(helpButton);
     this.setFocusTraversalPolicy(this.focusPolicy);
   }

   private void fireSelection() {
      // Each listener gets the tree's checked nodes as they are at its own call.
      this.listeners2.forEach((listener) -> {
         listener.selectionChanged(this.tree.getCheckedNodes());
      }); 
   }

   /**
    * The only way OK gets enabled, since createOkButton starts it disabled.
    */
   protected void setOkEnabled(boolean enabled) {
      this.okButton.setEnabled(enabled);
   }

   protected void addListener(CheckSelectionListener listener) {
      this.listeners2.add(listener);
   }
   
   /**
    * Check-box tree in which every path can be checked, with a mouse handler that notifies the
    * owning dialog.
    */
   private class SelectionTree extends CheckBoxTree {
      private RamlEditDialog owner;

      public SelectionTree(DefaultMutableTreeNode root, RamlEditDialog owner) {
         super(root);
         this.owner = owner;
      }

      @Override
      protected CheckBoxTree.MouseHandler createMouseListener() {
         return new TreeMouseListener(this);
      }

      @Override
      public boolean isCheckable(TreePath path) {
         return true;
      }

      class TreeMouseListener extends CheckBoxTree.MouseHandler {
         public TreeMouseListener(CheckBoxTree tree) {
            super(tree);
         }
         
         @Override
         public void mouseReleased( MouseEvent e ) 
         {
            // The base handler processes the release first, then listeners are told; this happens
            // on every release, whether or not a check changed.
            super.mouseReleased(e);
            SelectionTree.this.owner.fireSelection();
         }
      }
   }

   /**
    * Looked up by position throughout the dialog; each entry is passed through decode once, when
    * the class is initialized.
    */
   private static final String[] labels = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode("")
   };

   /**
    * Reverses the XOR encoding of a resource key; expects at least one character.
    */
   private static String decode(String encoded) {
      // XORs each character with a key that cycles through 11, 97, 3, 25, 126 by index mod 5. For
      // example, index 6 gives 6 % 5 = 1, so key 97, and index 5 starts the cycle again with key
      // 11.
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         int key;
         switch (index % 5) {
            case 0:
               key = 11;
               break;
            case 1:
               key = 97;
               break;
            case 2:
               key = 3;
               break;
            case 3:
               key = 25;
               break;
            default:
               key = 126;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      } while (index < chars.length);
      // Interned, so equal results share one String instance.
      return new String(chars).intern();
   }
}
