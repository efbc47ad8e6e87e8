/*
 * Shows RF diagnostic test results as a tree panel that is rebuilt from scratch whenever the
 * RFDiagnosticModel it observes reports an update. Each rebuild destroys the previous tree view
 * controller and builds a new result tree model. It then creates a panel tree view titled with the
 * connected site name and sizes it from the view's font-dependent height.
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

public class TestResultTab extends PPanel implements ModelObserver, PTreeViewCloseListener
{
    private static final int HEIGHT_FIX = 112;
    /**
     * Tree width in pixels, applied unscaled, unlike the height fix; it is protected and
     * non-final, so subclasses can change it.
     */
    protected int TREE_WIDTH = 960;
    private RFDiagnosticModel myRFDiagnosticModel;
    private RFDiagnosticView myRFDiagnosticView; 
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());    
    protected PTreeViewController myTreeViewController;

    public TestResultTab(RFDiagnosticModel aRFDiagnosticModel,RFDiagnosticView aRFDiagnosticView)
    {
        myRFDiagnosticView = aRFDiagnosticView;
        myRFDiagnosticModel = aRFDiagnosticModel;
        // Registering here makes modelUpdated run on every model change; nothing is drawn until
        // the first update arrives.
        myRFDiagnosticModel.addObserver(this);
    }
    
    /**
     * Returns an empty string when the ConnectionInfo service is absent or no connected event is
     * recorded, and otherwise the network element name from the latest connected event.
     */
    private String getSiteName()
    {     
        ConnectionInfo info = 
            (ConnectionInfo)PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
        if (info == null)
        {
            return "";
        }

        ConnectionEvent connEvent = info.getLatestConnectionEvent(
               new BasicConnectionFilter(ConnectionStatus.CONNECTED));
        if (connEvent != null)
        {
            return connEvent.getNetworkElementName();
        }
        else
        {
            return ""; 
        }
    }
     

    @Override
    public void modelUpdated(Model aSubject)
    {
        // Clearing the panel and destroying the old controller before building the new one leaves
        // a single tree view after each update instead of stacking them.
        removeAll();
        if(myTreeViewController != null)
        {
            myTreeViewController.destroy();
        }
        RFTestResultTreeModel model = new RFTestResultTreeModel(myRFDiagnosticModel);
        model.initialise(null);
        PTreeViewController tv = PTreeViewFactory.createTreeView(PTreeViewFactory.ViewType.PANEL,
                ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), model, getSiteName(), null);

        myTreeViewController = tv;
        tv.addTreeViewClosingListener(this);
        tv.setHelpButtonAction("BTS_RFDiagnosticTest");
        tv.setContextSpecificTooltipData(myRB.getString("RFDiagnosticDialog.TestResult.Save.Tooltip"));

        tv.setTreeViewHandler(new RFDiagnosticTestTreeViewCommandHandlerImpl());

        // The cast holds because the tree view was created with ViewType.PANEL.
        PTreeViewPanelView view = (PTreeViewPanelView)tv.getView();
        view.setCollapseExpandTreeLevels(2);
        
        // Height is the view's font-based height minus the scaled fix: if getHightForCurrentFont
        // returns 600 and getScaled(112) returns 112, the height is 488.
        view.setMinimumSize(new Dimension(TREE_WIDTH,myRFDiagnosticView.getHightForCurrentFont()-GUIHelper.getScaled(HEIGHT_FIX)));
        view.setPreferredSize(new Dimension(TREE_WIDTH,myRFDiagnosticView.getHightForCurrentFont()-GUIHelper.getScaled(HEIGHT_FIX)));
        
        // MigLayout insets are top 0, left 18, bottom 0, right 12, and "span,push,grow" lets the
        // view fill the panel.
        this.setLayout(new MigLayout("insets 0 18 0 12"));
        this.add(view,"span,push,grow");
    }

    public void treeViewClosed()
    {
        
    }

}
