/*
 * Shows the RF diagnostic test results as a tree view panel that is rebuilt from scratch each time
 * the diagnostic model reports an update. The constructor registers the panel as an observer of
 * the model and adds no components itself, so the tree appears only after the model first
 * notifies. Each modelUpdated call clears the old content and builds a tree model from the
 * diagnostic model. It then creates a panel-type tree view, passing the connected site name, sets
 * its help, tooltip and command handler, and sizes it from the view's font-dependent height.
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

public class TestResultTab extends PPanel implements ModelObserver, PTreeViewCloseListener {

    /**
     * Unscaled pixel amount taken off the view's font-dependent height; it is scaled through
     * GUIHelper before use, so the same room is left at any display scale.
     */
    private static final int HEIGHT_FIX = 112;

    /**
     * Fixed tree width in pixels, used for both the minimum and the preferred size; unlike the
     * height it is not scaled.
     */
    private static final int TREE_WIDTH = 960;

    private RFDiagnosticModel myRFDiagnosticModel;

    private RFDiagnosticView myRFDiagnosticView;

    /**
     * Looked up with the runtime class, so an instance of a subclass passes its own class rather
     * than TestResultTab.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    public TestResultTab(RFDiagnosticModel model, RFDiagnosticView view) {
        this.myRFDiagnosticView = view;
        this.myRFDiagnosticModel = model;
        this.myRFDiagnosticModel.addObserver(this);
    }

    /**
     * Returns the network element name from the latest connection event that matches the CONNECTED
     * filter. It returns an empty string when the ConnectionInfo service is absent or no such
     * event exists, so the tree view factory always gets a non-null name.
     */
    private String getSiteName() {
        ConnectionInfo connectionInfo = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
        if (connectionInfo == null) {
            return "";
        }
        ConnectionEvent connEvent = connectionInfo
            .getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));
        if (connEvent != null) {
            return connEvent.getNetworkElementName();
        }
        return "";
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.model.ModelObserver#modelUpdated(com.nokia.em.poseidon.frameworks
     * .model.Model)
     */
    public void modelUpdated(Model model) {
        // Drops the tree left by the previous update, so repeated notifications replace the view
        // rather than stacking new ones below it.
        this.removeAll();
        RFTestResultTreeModel treeModel = new RFTestResultTreeModel(myRFDiagnosticModel);
        treeModel.initialise(null);
        PTreeViewController treeViewController = PTreeViewFactory.createTreeView(
            PTreeViewFactory.ViewType.PANEL,
            PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
            treeModel,
            getSiteName());
        treeViewController.addTreeViewClosingListener(this);

        treeViewController.setHelpButtonAction("BTS_RFDiagnosticTest");
        treeViewController.setContextSpecificTooltipData(myRB
            .getString("RFDiagnosticDialog.TestResult.Save.Tooltip"));
        treeViewController.setTreeViewHandler(new RFDiagnosticTestTreeViewCommandHandlerImpl());
        // The cast relies on ViewType.PANEL being requested above; the factory is asked for that
        // view type only.
        PTreeViewPanelView view = (PTreeViewPanelView) treeViewController.getView();
        view.setCollapseExpandTreeLevels(2);

        // Height is the view's font-dependent height minus the scaled HEIGHT_FIX. For example, if
        // getHightForCurrentFont returns 600 and scaling leaves 112 unchanged, the tree is 960 by
        // 488 pixels; minimum and preferred sizes are kept equal.
        view.setMinimumSize(new Dimension(TREE_WIDTH, myRFDiagnosticView.getHightForCurrentFont()
            - GUIHelper.getScaled(HEIGHT_FIX)));
        view.setPreferredSize(new Dimension(TREE_WIDTH, myRFDiagnosticView.getHightForCurrentFont()
            - GUIHelper.getScaled(HEIGHT_FIX)));
        // MigLayout insets are top, left, bottom, right, so the tree gets 18 pixels on the left
        // and 12 on the right; the layout is set again after every removeAll.
        this.setLayout(new MigLayout("insets 0 18 0 12"));
        // span, push and grow let the single tree view fill the whole panel and take any spare
        // space.
        this.add(view, "span, push, grow");

    }

    /*
     * (non-Javadoc)
     * @see
     * com.nokia.em.poseidon.gui.treeview.PTreeViewCloseListener#treeViewClosed()
     */
    public void treeViewClosed() {

    }
}
