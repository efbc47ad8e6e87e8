/*
 * Shows the RF diagnostic test results as a tree view panel inside the result tab. The tab
 * observes the shared model, and on every update it discards its contents and builds a fresh tree
 * model and tree view controller from that model, titled with the name of the connected site. The
 * size of the tree follows the dialog height that the owning view computes for the current font.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.test.rfdiagnostic.tree.RFDiagnosticTestTreeViewCommandHandlerImpl;
import com.nokia.em.bts.common.test.rfdiagnostic.tree.RFTestResultTreeModel;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCloseListener;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PPanel;

import java.awt.Dimension;

import net.miginfocom.swing.MigLayout;

public class TestResultTab extends PPanel implements ModelObserver,PTreeViewCloseListener{
	/**
	 * Subtracted, after GUI scaling, from the dialog height to give the tree height; at the normal
	 * height of 669, and if scaling leaves 112 unchanged, the tree is 557 pixels tall.
	 */
	private static final int HEIGHT_FIX = 112;
	/**
	 * width for tree
	 */
	protected int TREE_WIDTH = 960;
	
	private RFDiagnosticModel myRFDiagnosticModel;
	private RFDiagnosticView myRFDiagnosticView;

	// localisation
	protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	public TestResultTab(RFDiagnosticModel model, RFDiagnosticView view) {
		myRFDiagnosticView = view;
		myRFDiagnosticModel = model;
		myRFDiagnosticModel.addObserver(this);
	}
	
	private String getSiteName() {
		// Returns an empty name when the connection info service is absent or when no connected
		// event exists.
		ConnectionInfo connectionInfo = (ConnectionInfo) PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
		if (connectionInfo == null) {
			return "";
		}
		ConnectionEvent connEvent = connectionInfo.getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));
		if (connEvent != null) {
			return connEvent.getNetworkElementName();
		}
		return "";
	}
	

	public void modelUpdated(Model model) {
		
		// Clearing first keeps only the newest tree in the panel, because each update adds a new
		// view.
		this.removeAll();
		
		RFTestResultTreeModel treeModel = new RFTestResultTreeModel(myRFDiagnosticModel);
		treeModel.initialise(null);
		
		PTreeViewController treeViewController = PTreeViewFactory.createTreeView(
				PTreeViewFactory.ViewType.PANEL, 
				((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),  
				treeModel, 
				getSiteName(),
				null);

		// The tab listens for the tree view closing and reuses the dialog's help id for the tree's
		// help button.
		treeViewController.addTreeViewClosingListener(this);
		treeViewController.setHelpButtonAction(RFDiagnosticView.RFDIAGNOSTIC_HELPID);
		treeViewController.setContextSpecificTooltipData(myRB.getString("RFDiagnosticDialog.TestResult.Save.Tooltip"));
		treeViewController.setTreeViewHandler(new RFDiagnosticTestTreeViewCommandHandlerImpl());

		PTreeViewPanelView view = (PTreeViewPanelView)treeViewController.getView();
		
		//Even with original method for working with the collapse and expand plus and minus sign
		// one additional level is possible for collapsing/expanding
		view.setCollapseExpandTreeLevels(2);
		// Minimum and preferred sizes are set to the same value so that the layout gives the tree
		// its full width and its font-based height.
		view.setMinimumSize(new Dimension(TREE_WIDTH, myRFDiagnosticView.getHightForCurrentFont() - GUIHelper.getScaled(HEIGHT_FIX)));
		view.setPreferredSize(new Dimension(TREE_WIDTH, myRFDiagnosticView.getHightForCurrentFont() - GUIHelper.getScaled(HEIGHT_FIX)));
		setLayout(new MigLayout("insets 0 18 0 12"));
		add(view,"span,push,grow");
	}

	
	
	public void treeViewClosed() {

	}

}
