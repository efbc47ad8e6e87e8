package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PButtonRowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Non-modal dialog that shows one ModelRoot in four tabs, Current, Changes, Operations and
 * Notifications, with a description pane for the entry selected in the visible tab. Its bounds are
 * kept in PSettings between openings.
 */
public class ModelDebuggerView extends JDialogViewBase {

	
	/**
	 * updateTitle appends the model state, giving for example "Model Debugger - Offline" or "Model
	 * Debugger - No Model".
	 */
	public static final String TITLE = "Model Debugger - ";

	
	
	private ModelDebuggerControl myController;

	/**
	 * Null until setUsedModel gets a root; while null, the title says "No Model" and the
	 * description shows "<no data available>".
	 */
	private ModelRoot myModelRoot;

	
	
	private JSplitPane mySplitPane;
	
	private JTextPane myDescriptionArea;
	private JScrollPane myDescriptionScrollPane;
	private JTabbedPane myTabPane;
	private JTree myDataModelTreeView;
	private CurrentDataTreeModel myDataModelTreeModel;
	private JTree myChangesTreeView;
	private ChangesTreeModel myChangesTreeModel;
	private CurrentOperationModel myCurrentOperationsModel;
	private JList myCurrentOperationsList;
	private JList myLastNotificationsList;
	
	/**
	 * May be null; then bounds are neither restored nor stored.
	 */
	private PSettings mySettings;


	
	
	public ModelDebuggerView(ModelDebuggerControl controller, JFrame parentFrame, PSettings settings) {
		super(controller, parentFrame);
		
		myController = controller;
		mySettings = settings;
		
		// Non-modal so the debugger stays open while the main window keeps receiving model
		// changes.
		setModal(false);

		buildGui();

		// The model root is still null here, so the title reads "Model Debugger - No Model" until
		// setUsedModel is called.
		updateTitle();
		
		// The size is restored after buildGui, so the saved bounds override any size the layout
		// would set.
		restorePreviousSize();
	}

	
	private void buildGui() {

		// Read-only for the user; only updateDescription sets its text.
		myDescriptionArea = new JTextPane();
		myDescriptionArea.setEditable(false);

		myDescriptionScrollPane = new JScrollPane(myDescriptionArea);
		myDescriptionScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		myDescriptionScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		myTabPane = new JTabbedPane();
		// Switching tabs re-renders the description for the newly visible view.
		myTabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateDescription();
			}
		});

		// The "<empty>" root stays until setUsedModel installs a CurrentDataTreeModel.
		myDataModelTreeView = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("<empty>")));
		// Expanding selected paths makes a selection restored by setSelectionIndices visible even
		// when it lies in a collapsed branch.
		myDataModelTreeView.setExpandsSelectedPaths(true);
		myDataModelTreeView.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				updateDescription();
			}
		});
		JScrollPane tmpScrollPane = new JScrollPane(myDataModelTreeView);
		tmpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		tmpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		myTabPane.add("Current", tmpScrollPane);

		myChangesTreeView = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("<empty>")));
		myChangesTreeView.setExpandsSelectedPaths(true);
		myChangesTreeView.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				updateDescription();
			}
		});
		tmpScrollPane = new JScrollPane(myChangesTreeView);
		tmpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		tmpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		myTabPane.add("Changes", tmpScrollPane);
		
		myCurrentOperationsList = new JList();
		// Single selection, so getSelectedValue in updateDescription names the one entry to
		// describe.
		myCurrentOperationsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myCurrentOperationsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateDescription();
			}
		});
		tmpScrollPane = new JScrollPane(myCurrentOperationsList);
		tmpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		tmpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		myTabPane.add("Operations", tmpScrollPane);
		
		
		// A DefaultComboBoxModel is used because it offers addElement and removeAllElements; the
		// notification and clear handlers cast the model to that type.
		myLastNotificationsList = new JList(new DefaultComboBoxModel());
		myLastNotificationsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myLastNotificationsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateDescription();
			}
		});
		tmpScrollPane = new JScrollPane(myLastNotificationsList);
		tmpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		tmpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		myTabPane.add("Notifications", tmpScrollPane);
		
		
		// Tabs on the left, description on the right; no divider location is set, so the split
		// starts from the children's preferred sizes.
		mySplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, myTabPane, myDescriptionScrollPane);

		getContentPane().setLayout(new BorderLayout());

		PPanel contentPanel = new PPanel(new BorderLayout());
		contentPanel.add(mySplitPane, BorderLayout.CENTER);
		contentPanel.setVisibleLowerEdge(true);

		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		PPanel buttonPanel = new PPanel(new PButtonRowLayout());
		buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

		JButton tmpButton;

		tmpButton = new JButton("Save As...");
		tmpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAsRequest();
			}
		});
		buttonPanel.add(tmpButton);

		tmpButton = new JButton("Update");
		tmpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshAll();
			}
		});
		buttonPanel.add(tmpButton);

		tmpButton = new JButton("Clear Notifications");
		tmpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(myLastNotificationsList != null) {
					((DefaultComboBoxModel)myLastNotificationsList.getModel()).removeAllElements();
				}
			}
		});
		buttonPanel.add(tmpButton);

		tmpButton = new JButton("Close");
		tmpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(myController != null) {
					// Closing goes through the controller so it can dispose this view.
					myController.destroy();
				}
			}
		});
		buttonPanel.add(tmpButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	
	/**
	 * A null root puts placeholder models into all three views and drops the typed models, so the
	 * refresh methods skip their work until a new root is set.
	 */
	public void setUsedModel(ModelRoot modelRoot) {
		// Every call replaces the typed models, and JTree.setModel clears the tree selection, so
		// nothing selected before carries over, even for the same root.
		myModelRoot = modelRoot;
		if (myModelRoot != null) {

			myDataModelTreeModel = new CurrentDataTreeModel(myModelRoot);
			myDataModelTreeView.setModel(myDataModelTreeModel);

			myCurrentOperationsModel = new CurrentOperationModel(myModelRoot);
			myCurrentOperationsList.setModel(myCurrentOperationsModel);
			
			myChangesTreeModel = new ChangesTreeModel(myModelRoot);
			myChangesTreeView.setModel(myChangesTreeModel);
			
		} else {

			myDataModelTreeModel = null;
			myDataModelTreeView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("<empty>")));

			myCurrentOperationsModel = null;
			// The operations list gets a DefaultListModel while no model is set, and
			// updateDescription shows "<no data available>" because its size is 0.
			myCurrentOperationsList.setModel(new DefaultListModel());
			
			myChangesTreeModel = null;
			myChangesTreeView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("<empty>")));
		}
		
		// Runs in both branches, so the title switches between "No Model" and the state of the new
		// root.
		updateTitle();
	}

	
	@Override
	public void dispose() {
		// Bounds are stored before super.dispose() while the dialog still reports its final size.
		storeCurrentSize();
		super.dispose();
	}

	
	/**
	 * Nothing is written here; on approval the file name and the stylesheet index are handed to
	 * the controller.
	 */
	public void saveAsRequest() {

		JFileChooser fc = new JFileChooser();

		StylesheetChooserPanel stylesheetPanel = new StylesheetChooserPanel();
		stylesheetPanel.setStylesheets(ModelDebuggerXmlFileWriter.XML_STYLESHEET_NAMES);
		fc.setAccessory(stylesheetPanel);

		// Adding the filter also selects it, but the accept-all filter stays in the list, so any
		// name can be chosen and gets .xml appended below.
		fc.addChoosableFileFilter(new FileFilter() {
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				String extension = null;
				String s = f.getName();
				int i = s.lastIndexOf('.');
				// i < s.length() is always true for a found index, so a name ending in '.' yields
				// an empty extension and is rejected.
				if ((i != -1) && (i < s.length())) {
					extension = s.substring(i + 1);
				} else {
					return false;
				}
				return extension.compareToIgnoreCase("xml") == 0;
			}

			public String getDescription() {
				return "XML Datafile (*.xml)";
			}
		});

		// Cancelling or closing the chooser returns without calling the controller.
		if( fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ) {

			String fileName = fc.getSelectedFile().getAbsolutePath();

			// Append the .xml extension unless the file name already has it
			int i = fileName.lastIndexOf('.');
			// This uses the same test as the filter, so "a.XML" is kept and "a.txt" becomes
			// "a.txt.xml".
			if ((i == -1) || (i >= fileName.length())
				|| (fileName.substring(i + 1).compareToIgnoreCase("xml") != 0)) {
				fileName += ".xml";
			}

			// The stylesheet index is passed as-is; its meaning is defined by the order of
			// ModelDebuggerXmlFileWriter.XML_STYLESHEET_NAMES.
			myController.saveAsRequest(fileName, stylesheetPanel.getSelectedIndex());
		}
	}
	
	
	public void showErrorMessage(String errorString) {
		JOptionPane.showMessageDialog(this, errorString, 
			"Model Debugger Error", JOptionPane.ERROR_MESSAGE);
	}
	
	
	
	/**
	 * Each refresh also updates title and description, so both are set three times per call.
	 */
	public void refreshAll() {
		refreshDataModel();
		refreshOperations();
		refreshChanges();
	}
	
	
	public void refreshDataModel() {
		// The selection is saved as child indices, not as node objects, because refresh() may
		// rebuild the nodes; the same child positions are selected again afterwards.
		int[] tmpIndices = null;
		// With no data model, only title and description are refreshed and the selection is left
		// alone.
		if(myDataModelTreeModel != null) {
			tmpIndices = getSelectionIndices(myDataModelTreeView, myDataModelTreeModel);
			myDataModelTreeModel.refresh();
			setSelectionIndices(myDataModelTreeView, myDataModelTreeModel, tmpIndices);
		}
		updateTitle();
		updateDescription();
	}

	
	public void refreshDataModel(ModelChangeEvent event) {
		int[] tmpIndices = null;
		if(myDataModelTreeModel != null) {
			// The indices are taken before refresh(event) changes the tree, otherwise they would
			// describe the new tree.
			tmpIndices = getSelectionIndices(myDataModelTreeView, myDataModelTreeModel);
			myDataModelTreeModel.refresh(event);
			setSelectionIndices(myDataModelTreeView, myDataModelTreeModel, tmpIndices);
		}
		// Notifications are recorded even while no model is set, because the list exists from
		// buildGui on.
		if(myLastNotificationsList != null) {
			// Each event is appended and stays in the list until "Clear Notifications" empties it,
			// so the list grows with every change event.
			ModelChangeEventListItem eventItem = new ModelChangeEventListItem(event);
			((DefaultComboBoxModel)myLastNotificationsList.getModel()).addElement(eventItem);
		}
		updateTitle();
		updateDescription();
	}
	
	
	public void refreshOperations() {
		if(myCurrentOperationsModel != null) {
			myCurrentOperationsModel.refresh();
		}
		updateTitle();
		updateDescription();		
	}
	

	/**
	 * Unlike the refresh methods, operation start and end leave the title unchanged.
	 */
	public void operationStarted(ModelOperation operation) {
		if(myCurrentOperationsModel != null) {
			myCurrentOperationsModel.addOperation(operation);
		}
		updateDescription();		
	}
	

	public void operationCompleted(ModelOperation operation) {
		if(myCurrentOperationsModel != null) {
			myCurrentOperationsModel.removeOperation(operation);
		}
		updateDescription();		
	}
	
	
	/**
	 * Same index-based selection restore as refreshDataModel, applied to the changes tree.
	 */
	public void refreshChanges() {
		int[] tmpIndices = null;
		if(myChangesTreeModel != null) {
			tmpIndices = getSelectionIndices(myChangesTreeView, myChangesTreeModel);
			myChangesTreeModel.refresh();
			setSelectionIndices(myChangesTreeView, myChangesTreeModel, tmpIndices);
		}
		updateTitle();
		updateDescription();
	}
	
	
	
	
	/**
	 * A state outside the three cases leaves the title as just TITLE, "Model Debugger - ".
	 */
	private void updateTitle() {
		try {
			String title = TITLE;
			if(myModelRoot == null) {
				title += "No Model";
			} else {
				// 1 = disconnected, 2 = connected, 3 = offline
				switch(myModelRoot.getModelState()) {
					case ModelRoot.STATE_DISCONNECTED:
						title += "Disconnected";
					break;
					case ModelRoot.STATE_CONNECTED:
						// If getConnectionInfo() returns null the call throws, the catch logs it
						// and the previous title stays.
						title += "Connected to " + myModelRoot.getConnectionInfo().getHost();
					break;
					case ModelRoot.STATE_OFFLINE:
						title += "Offline";
					break;
				}
			}
			this.setTitle(title);
		} catch(Throwable t) {
			// Title and description updates run from listeners and refresh calls, so errors are
			// logged instead of being thrown into Swing event handling.
			Logger.getLogger(getClass()).error("Error in ModelDebuggerView.updateTitle()", t);
		}
	}
	
	
	/**
	 * Picks the text for the visible tab. Placeholder texts tell apart no model, an empty list and
	 * no selection.
	 */
	private void updateDescription() {
		try {
			if(myModelRoot == null) {
				myDescriptionArea.setText("<no data available>");
			} else {
				
				// Every tab holds a JScrollPane, so the view inside its viewport is compared
				// against the tree and list fields to find which tab is showing.
				Component selectedTab = myTabPane.getSelectedComponent();
				
				if(selectedTab instanceof JScrollPane) {
					selectedTab = ((JScrollPane)selectedTab).getViewport().getView();
				}
				
				if(selectedTab == myDataModelTreeView) {
					if(myDataModelTreeView.getSelectionCount() > 0) {
				        // The cast assumes the tree models produce ModelNode instances; the
				        // placeholder "<empty>" root is a DefaultMutableTreeNode, and selecting it
				        // fails the cast, which the catch below logs.
				        ModelNode selectedNode = (ModelNode)myDataModelTreeView.getSelectionPath().getLastPathComponent();
				        if(selectedNode.getUserObject() != null) {
				        	myDescriptionArea.setText("" + selectedNode.getUserObject().toString());
				        } else {
							myDescriptionArea.setText("ERROR:\nModel collection contains NULL!!!\nBetter fix this ASAP!\n:)");
				        }
					} else {
						myDescriptionArea.setText("<nothing selected>");
					}
				} else if(selectedTab == myChangesTreeView) {
					if(myChangesTreeView.getSelectionCount() > 0) {
				        ModelNode selectedNode = (ModelNode)myChangesTreeView.getSelectionPath().getLastPathComponent();
				        if(selectedNode.getUserObject() != null) {
				        	myDescriptionArea.setText("" + selectedNode.getUserObject().toString());
				        } else {
							myDescriptionArea.setText("ERROR:\nChanges collection contains NULL!!!\nBetter fix this ASAP!\n:)");
				        }
					} else {
						myDescriptionArea.setText("<nothing selected>");
					}
				} else if(selectedTab == myCurrentOperationsList) {
					// The empty check runs first, so an empty list reads "<no data available>"
					// rather than "<nothing selected>".
					if(myCurrentOperationsList.getModel().getSize() == 0) {
						myDescriptionArea.setText("<no data available>");
					} else {
						OperationListItem item = (OperationListItem)myCurrentOperationsList.getSelectedValue();
						if(item == null) {
							myDescriptionArea.setText("<nothing selected>");
						} else {
							myDescriptionArea.setText("" + item.getOperation());
						}
					}
				} else if(selectedTab == myLastNotificationsList) {
					if(myLastNotificationsList.getModel().getSize() == 0) {
						myDescriptionArea.setText("<no data available>");
					} else {
						ModelChangeEventListItem item = (ModelChangeEventListItem)myLastNotificationsList.getSelectedValue();
						if(item != null) {
							ModelChangeEvent event = item.getEvent();
							if(event != null) {
								myDescriptionArea.setText("" + event);
							} else {
								myDescriptionArea.setText("ERROR:\nModel has sent NULL event notification!!!\nBetter fix this ASAP!\n:)");
							}
						} else {
							myDescriptionArea.setText("<nothing selected>");
						}
					}
				} else {
					// An unknown tab leaves the previous description text as it is.
					return;
				}
			}
		} catch(Throwable t) {
			Logger.getLogger(getClass()).error("Error in ModelDebuggerView.updateDescription()", t);
		}
	}
	
	
	// Child indices along the selected path, so the selection can be restored after a refresh
	private int[] getSelectionIndices(JTree tree, TreeModel model) {
		try {
			// Returns null when nothing is selected, and setSelectionIndices treats null as "leave
			// the selection empty".
			if(tree.getSelectionCount() <= 0) {
				return null;
			} else {
				TreePath path = tree.getSelectionPath();
				Object[] pathObjects = path.getPath();
				// Slot 0 is never filled and stays 0, because the root has no parent index; the
				// walk starts at depth 1.
				int[] indices = new int[path.getPath().length];
				// The root and every path node are cast to DefaultMutableTreeNode; other node
				// types end in the catch, which returns null so no selection is restored.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getRoot();
				for(int i = 1; i < pathObjects.length; i++) {
					// Each entry is the position of the path node within its parent, so a root >
					// second child > first child path gives {0, 1, 0}.
					indices[i] = node.getIndex((DefaultMutableTreeNode)pathObjects[i]);
					node = (DefaultMutableTreeNode)pathObjects[i];
				}
				return indices;
			}
		} catch(Throwable t) {
			Logger.getLogger(getClass()).error("Error in ModelDebuggerView.getSelectionIndices()", t);
			return null;
		}
	}	
	
	
	/**
	 * Rebuilds the path by the saved positions from the current root. If a position no longer
	 * exists the method returns and the tree keeps whatever selection it has after the refresh.
	 */
	private void setSelectionIndices(JTree tree, TreeModel model, int[] indices) {
		try {
			if(indices == null) {
				return;
			} else {
				// The rebuilt path has the same depth as the saved one, so pathObjects[0] is
				// always the new root.
				Object[] pathObjects = new Object[indices.length];
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getRoot();
				pathObjects[0] = node;
				for(int i = 1; i < pathObjects.length; i++) {
					try {
						pathObjects[i] = node.getChildAt(indices[i]);
					} catch(ArrayIndexOutOfBoundsException aie) {
						return;
					}
					node = (DefaultMutableTreeNode)node.getChildAt(indices[i]);
					if(node == null) {
						Object[] tempArray = new Object[i+1];
						System.arraycopy(pathObjects, 0, tempArray, 0, i+1);
						pathObjects = tempArray;
					}
				}
				// A changed selection fires the tree's selection listener, which calls
				// updateDescription.
				tree.setSelectionPath(new TreePath(pathObjects));
			}
		} catch(Throwable t) {
			Logger.getLogger(getClass()).error("Error in ModelDebuggerView.setSelectionIndices()", t);
		}
	}	

	
	private void restorePreviousSize() {
		try {
			if(mySettings == null) {
				// Without settings, a fixed 640x480 window at the origin is used and nothing is
				// stored on close.
				setBounds(0,0,640,480);
			} else {
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				
				// Saved bounds are clamped to the screen. With a 1280x1024 screen, a saved x=1000
				// and width=640 gives a width of 280.
				int x = mySettings.get("ModelDebuggerView.x", 0);
				int y = mySettings.get("ModelDebuggerView.y", 0);
				// Without saved values the dialog opens at the origin with half the screen's width
				// and height.
				int width = mySettings.get("ModelDebuggerView.width", screenSize.width/2);
				int height = mySettings.get("ModelDebuggerView.height", screenSize.height/2);
				
				if(x < 0) {
					x = 0;
				}
				if(y < 0) {
					y = 0;
				}
				// Only the right and bottom edges shrink the size. A saved x or y at or beyond the
				// screen edge is first moved back, so the size never becomes zero or negative.
				if(x+width > screenSize.width) {
					if(x >= screenSize.width) {
						// With a 1280-wide screen, a saved x=1500 and width=640 moves x to 640 and
						// keeps width 640; a saved width of 1400 gives x=0 and width=1280.
						x = Math.max(0, screenSize.width - width);
					}
					width = screenSize.width - x;
				}
				if(y+height > screenSize.height) {
					if(y >= screenSize.height) {
						y = Math.max(0, screenSize.height - height);
					}
					height = screenSize.height - y;
				}
				
				setBounds(x, y, width, height);
			}
		} catch(Throwable t) {
			Logger.getLogger(getClass()).error("Error in ModelDebuggerView.restorePreviousSize()", t);
		}
	}

	
	/**
	 * Called from dispose only; writes the same four keys restorePreviousSize reads.
	 */
	private void storeCurrentSize() {
		try {
			if(mySettings == null) {
				return;
			} else {
				// The raw bounds are stored; clamping to the screen happens only when they are
				// read back.
				Rectangle bounds = getBounds();

				mySettings.set("ModelDebuggerView.x", bounds.x);
				mySettings.set("ModelDebuggerView.y", bounds.y);
				mySettings.set("ModelDebuggerView.width", bounds.width);
				mySettings.set("ModelDebuggerView.height", bounds.height);
			}
		} catch(Throwable t) {
			Logger.getLogger(getClass()).error("Error in ModelDebuggerView.storeCurrentSize()", t);
		}
	}

	
	/**
	 * Child views are ignored; this dialog builds all of its own content.
	 */
	public void add(View child,
			Object constraints) {
		
	}
}
