/*
 * Opens a dialog that shows site information as a tree, either for all site information or only
 * for given types. Each open builds a SiteInfoTree model and wraps it in a tree-view dialog whose
 * title comes from the resource bundle and whose summary is the connected element's name. It then
 * starts collection in SiteInfoService and installs a renderer that saves nodes to a file. The
 * instance listens for the dialog closing and then stops collection, so collection started by an
 * open runs until the view closes. SiteInfoTreeRenderer changes the saved title for one node
 * title.
 */
package com.nokia.em.sitemgr.gui.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCloseListener;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDialogView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.FileExporter;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoService;

import java.awt.Component;
import java.awt.Dimension;

public class SiteInfoDialog implements PTreeViewCloseListener {

    /**
     * Shared flag; when set the node loops stop after the first node.
     */
    public static boolean controlFlag;

    /**
     * Looked up once in the constructor; both open methods start collection on it and
     * treeViewClosed stops it.
     */
    private SiteInfoService siteInfoService;

    /**
     * May be null; connectionSummary then yields an empty summary.
     */
    private ConnectionInfo connService;

    ResourceBundle bundle;

    /**
     * Read once from the bundle at construction and reused for every dialog this instance opens.
     */
    private String title;

    public SiteInfoDialog() {
        bundle = I18n.getI18n().getBundle(this.getClass());

        siteInfoService = PoseidonRuntime.getRuntime().getService(
                SiteInfoService.class);

        connService = PoseidonRuntime.getRuntime().getService(
                ConnectionInfo.class);

        title = bundle.getString(strings[4]);
    }

    private static final String[] strings;

    // Strings decoded at class load with a repeating XOR key
    static {
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            strings[n] = new String(chars).intern();
        }
    }

    /**
     * The dialog's minimum width adds 50 to this, giving a minimum size of 850 by 700.
     */
    public final static int DIALOG_WIDTH = 800;

    public final static int DIALOG_HEIGHT = 700;

    public void openDialog() {
        boolean flag = controlFlag;
        SiteInfoTree hierarchy = new SiteInfoTree();
        // A null type list makes the model load the full site-information hierarchy.
        hierarchy.initialise(null);
        PTreeViewController stInfoTree = PTreeViewFactory.createTreeView(PTreeViewFactory.ViewType.DIALOG,
                PoseidonRuntime.getRuntime().getService(UserInterface.class)
                        .getFrame(), hierarchy, connectionSummary());

        stInfoTree.setContextSpecificTooltipData(bundle.getString(strings[2]));

        // Registering this instance means closing the dialog calls treeViewClosed, which stops the
        // collection started below.
        stInfoTree.addTreeViewClosingListener(this);
        stInfoTree.setTitle(title);
        // Here collection starts before the handler is installed and the dialog is shown;
        // openSpecificDialog starts it after the view has been sized.
        siteInfoService.collectSiteInformation();
        // setTreeListener also hands the renderer to the top-level title nodes, so saving from
        // those nodes goes through SiteInfoTreeRenderer.
        setTreeListener(stInfoTree, new SiteInfoTreeRenderer());
        ((PTreeViewDialogView) stInfoTree.getView())
                .setMinimumSize(new Dimension(DIALOG_WIDTH + 50, DIALOG_HEIGHT));
        ((PTreeViewDialogView) stInfoTree.getView()).setVisible(true);
        if (com.nokia.em.sitemgr.services.conninfo.ConnectionInfo.controlCounter != 0) {
            controlFlag = !flag;
        }
    }

    public void openSpecificDialog(String[] siteInfoTypes) {
        boolean flag = controlFlag;
        SiteInfoTree hierarchy = new SiteInfoTree();
        // The given types go to the model, which asks the service for a hierarchy limited to them.
        hierarchy.initialise(siteInfoTypes);
        hierarchy.getMainLevelNodes();
        PTreeViewController stInfoTree = PTreeViewFactory.createTreeView(PTreeViewFactory.ViewType.DIALOG,
                PoseidonRuntime.getRuntime().getService(UserInterface.class)
                        .getFrame(), hierarchy, connectionSummary());


        stInfoTree.setContextSpecificTooltipData(bundle.getString(strings[1]));

        // Closing this dialog also calls treeViewClosed, which stops the specific collection
        // started below.
        stInfoTree.addTreeViewClosingListener(this);
        stInfoTree.setTitle(title);

        PTreeViewDialogView view = (PTreeViewDialogView) stInfoTree.getView();
        view.setMinimumSize(new Dimension(DIALOG_WIDTH + 50, DIALOG_HEIGHT));
        view.repaint();
        // Only the requested types are collected, matching the hierarchy built for the model.
        siteInfoService.collectSpecificInformation(siteInfoTypes);
        setTreeListener(stInfoTree, new SiteInfoTreeRenderer());
        view.setVisible(true);
        if (flag) {
            com.nokia.em.sitemgr.services.conninfo.ConnectionInfo.controlCounter++;
        }
    }

    /**
     * Sets the handler on the controller, then on top-level nodes that are PTitleNodes; other node
     * kinds and nested nodes are left as they are.
     */
    private void setTreeListener(PTreeViewController extendedSiteInfoTree,
            PTreeViewCommandHandler listener) {
        boolean flag = controlFlag;
        extendedSiteInfoTree.setTreeViewHandler(listener);
        PAbstractNode[] nodelist = extendedSiteInfoTree
                .getModel().getMainLevelNodes();
        for (PAbstractNode tn : nodelist) {
            if (tn instanceof PTitleNode) {
                ((PTitleNode) tn).setCommandHandler(listener);
            }
            if (flag) {
                break;
            }
        }
    }

    /**
     * Called when the tree view closes; stops whatever collection the open method started.
     */
    public void treeViewClosed() {
        siteInfoService.stopInformationCollection();
    }

    /**
     * Gets the connection event summary describing the current connection.
     */
    private String connectionSummary() {
        // Without a connection service the summary is empty rather than failing.
        if (connService == null) {
            return "";
        }

        // Takes the most recent event whose status is connected; with no such event, the summary
        // is empty.
        ConnectionEvent latest = connService.getLatestConnectionEvent(new BasicConnectionFilter(
                ConnectionStatus.CONNECTED));

        if (latest != null) {
            return latest.getNetworkElementName();
        } else {
            return "";
        }
    }

    /**
     * Inner class for rendering site information to a file
     */
    private class SiteInfoTreeRenderer extends FileExporter {
        /**
         * For a node whose title equals one fixed string, the saved title becomes a localized
         * prefix, a space and the given title in lower case; other nodes keep the given title.
         * Example: a given title "Report" is saved as the prefix followed by " report".
         */
        @Override
        public void save(PTreeViewFileWriter dialog,
                Component comp, PAbstractNode tn, String title, String filePath) {
            String output = title;
            if (strings[1].equals(tn.getTitle())) {
                output = bundle.getString(strings[0]) + " " + title.toLowerCase();
            }
            super.save(dialog, comp, tn, output, filePath);
        }

        private static final String[] strings;

        // Strings decoded at class load with a repeating XOR key
        static {
            String[] encoded = {"", ""};
            // One output slot per encoded string, filled in the same order; save compares against
            // the second and reads the first as a bundle key.
            strings = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int i = 0;
                do {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 92;
                            break;
                        case 1:
                            key = 94;
                            break;
                        case 2:
                            key = 64;
                            break;
                        case 3:
                            key = 73;
                            break;
                        default:
                            key = 58;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                    i++;
                } while (i < chars.length);
                strings[n] = new String(chars).intern();
            }
        }
    }
}
