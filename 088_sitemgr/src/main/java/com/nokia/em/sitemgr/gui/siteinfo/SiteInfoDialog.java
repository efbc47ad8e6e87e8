package com.nokia.em.sitemgr.gui.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.ExportListener;
import com.nokia.em.poseidon.gui.treeview.ExportSettings;
import com.nokia.em.poseidon.gui.treeview.ExportableNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeViewDialog;
import com.nokia.em.poseidon.gui.treeview.TreeViewFactory;
import com.nokia.em.poseidon.gui.treeview.TreeViewListener;
import com.nokia.em.poseidon.gui.treeview.TreeViewPanel;
import com.nokia.em.poseidon.gui.treeview.TreeViewer;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoService;
import com.nokia.em.poseidon.services.conninfo.ConnectionQuery;
import com.nokia.em.poseidon.services.conninfo.ConnectionState;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.FileExporter;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoService;

import java.awt.Component;
import java.awt.Dimension;

public class SiteInfoDialog implements TreeViewListener {

    /**
     * Shared flag; when set the node loops stop after the first node.
     */
    public static boolean controlFlag;

    private SiteInfoService siteInfoService;

    private ConnectionInfoService connService;

    ResourceBundle bundle;

    private String title;

    public SiteInfoDialog() {
        bundle = I18n.getI18n().getBundle(this.getClass());

        siteInfoService = ((SiteInfoService) PoseidonRuntime.getRuntime().getService(
                SiteInfoService.class));

        connService = ((ConnectionInfoService) PoseidonRuntime.getRuntime().getService(
                ConnectionInfoService.class));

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

    public final static int DIALOG_WIDTH = 800;

    public final static int DIALOG_HEIGHT = 700;

    public void openDialog() {
        boolean flag = controlFlag;
        SiteInfoTree hierarchy = new SiteInfoTree();
        hierarchy.loadHierarchy(null);
        TreeViewer stInfoTree = TreeViewFactory.create(TreeViewFactory.ViewType.DIALOG,
                ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class))
                        .getFrame(), hierarchy, connectionSummary(),
                new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));

        stInfoTree.setDescription(bundle.getString(strings[2]));

        stInfoTree.setTreeViewListener(this);
        stInfoTree.setTitle(title);
        stInfoTree.setHeading(bundle.getString(strings[3]));
        siteInfoService.collectSiteInformation();
        setTreeListener(stInfoTree, new SiteInfoTreeRenderer());
        ((TreeViewPanel) stInfoTree.getView())
                .setMinimumSize(new Dimension(DIALOG_WIDTH + 50, DIALOG_HEIGHT));
        stInfoTree.setVisible(true);
        if (ConnectionInfo.controlCounter != 0) {
            controlFlag = !flag;
        }
    }

    public void openSpecificDialog(String[] siteInfoTypes) {
        boolean flag = controlFlag;
        SiteInfoTree hierarchy = new SiteInfoTree();
        hierarchy.loadHierarchy(siteInfoTypes);
        hierarchy.getNodes();
        TreeViewer stInfoTree = TreeViewFactory.create(TreeViewFactory.ViewType.DIALOG,
                ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class))
                        .getFrame(), hierarchy, connectionSummary(),
                new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));


        stInfoTree.setDescription(bundle.getString(strings[1]));

        stInfoTree.setTreeViewListener(this);
        stInfoTree.setTitle(title);
        stInfoTree.setHeading(bundle.getString(strings[0]));

        TreeViewPanel view = (TreeViewPanel) stInfoTree.getView();
        view.setMinimumSize(new Dimension(DIALOG_WIDTH + 50, DIALOG_HEIGHT));
        view.refresh();
        siteInfoService.collectSpecificInformation(siteInfoTypes);
        setTreeListener(stInfoTree, new SiteInfoTreeRenderer());
        stInfoTree.setVisible(true);
        if (flag) {
            ConnectionInfo.controlCounter++;
        }
    }

    private void setTreeListener(TreeViewer extendedSiteInfoTree,
            ExportListener listener) {
        boolean flag = controlFlag;
        extendedSiteInfoTree.setExportListener(listener);
        TreeNode[] nodelist = extendedSiteInfoTree
                .getHierarchyProvider().getNodes();
        for (TreeNode tn : nodelist) {
            if (tn instanceof ExportableNode) {
                ((ExportableNode) tn).setExportListener(listener);
            }
            if (flag) {
                break;
            }
        }
    }

    public void stopCollection() {
        siteInfoService.stopInformationCollection();
    }

    /**
     * Gets the connection event summary describing the current connection.
     */
    private String connectionSummary() {
        if (connService == null) {
            return "";
        }

        ConnectionEvent latest = connService.getLatestConnectionEvent(new ConnectionQuery(
                ConnectionState.CONNECTED));

        if (latest != null) {
            return latest.getDescription();
        } else {
            return "";
        }
    }

    /**
     * Inner class for rendering site information to a file
     */
    private class SiteInfoTreeRenderer extends FileExporter {
        @Override
        public void save(TreeViewDialog dialog,
                Component comp, TreeNode tn, String title, String filePath) {
            super.save(dialog, comp, tn, title, filePath);
        }

        @Override
        public void exportNode(ExportSettings settings,
                TreeNode tn, String data) {
            String output = data;
            if (strings[1].equals(tn.getId())) {
                output = bundle.getString(strings[0]) + " " + data.toLowerCase();
            }
            super.exportNode(settings, tn, output);
        }

        private static final String[] strings;

        // Strings decoded at class load with a repeating XOR key
        static {
            String[] encoded = {"", ""};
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
