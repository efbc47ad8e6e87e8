package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shows certificates as a tree: each certificate of a chain under the one that issued it, and
 * the private key, when the file holds one, under the last certificate.
 */
public class CertificateTreeDetailsView extends PPanel {

    private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode();

    private final DefaultTreeModel myModel = new DefaultTreeModel(myRoot);

    private final JTree myTree = new JTree(myModel);

    public CertificateTreeDetailsView() {
        setLayout(new BorderLayout());
        // The root is hidden, so each certificate or chain shows as a top-level node with its own
        // handle.
        myTree.setRootVisible(false);
        myTree.setShowsRootHandles(true);
        add(myTree, BorderLayout.CENTER);
    }

    /**
     * Shows one certificate.
     */
    public void addCertificate(X509Certificate theCertificate) {
        myRoot.add(createNode(theCertificate));
        myModel.reload();
        expandAll();
    }

    /**
     * Shows a chain: the first certificate is the one issued last, so the chain is shown from
     * its end.
     * 
     * @param theChain the certificates, the signed one first
     * @param hasKey whether the private key of the first certificate is shown too
     */
    public void addCertificates(List<X509Certificate> theChain, boolean hasKey) {
        DefaultMutableTreeNode parent = myRoot;
        // Walks from the last certificate to the first, each under the one before, so the first
        // (signed) certificate ends up deepest.
        for (int i = theChain.size() - 1; i >= 0; i--) {
            DefaultMutableTreeNode node = createNode(theChain.get(i));
            parent.add(node);
            parent = node;
        }
        if (hasKey) {
            // After the loop, parent is the node of the first certificate; with an empty chain it
            // is the hidden root.
            parent.add(new DefaultMutableTreeNode(I18n.getI18n().getBundle(getClass())
                    .getString("CertificateManagement.PrivateKey_Text")));
        }
        myModel.reload();
        expandAll();
    }

    public void clear() {
        myRoot.removeAllChildren();
        // No expandAll here; nothing is left to show.
        myModel.reload();
    }

    private DefaultMutableTreeNode createNode(X509Certificate theCertificate) {
        return new DefaultMutableTreeNode(CertificateUtils.parseCommonName(theCertificate
                .getSubjectX500Principal().getName(X500Principal.RFC1779)));
    }

    private void expandAll() {
        // getRowCount grows as rows expand, so the loop also reaches the children it has just
        // shown.
        for (int row = 0; row < myTree.getRowCount(); row++) {
            myTree.expandRow(row);
        }
    }
}
