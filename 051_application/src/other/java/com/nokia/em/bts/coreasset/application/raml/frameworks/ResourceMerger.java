/*
 * Merges a client-side tree into a server model and returns the updated model, or the client tree
 * itself when no model is given. The model's document first takes the client document's AML
 * object. One ResourceSyncer then compares the model root and each of its children with their
 * counterparts. Children are paired by URI, and only when the two root paths are equal. Client
 * children with no partner are appended to the model's document. The three document properties are
 * set last and the result is logged at debug level.
 */
package com.nokia.em.bts.coreasset.application.raml.frameworks;

import com.nokia.em.poseidon.frameworks.raml.Node2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public final class ResourceMerger {
    /**
     * Passed to every ResourceSyncer that merge creates, so it decides whether attributes the
     * client lacks are reported as cleared.
     */
    private boolean validate = true;

    private static final ResourceMerger instance = new ResourceMerger();
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private ResourceMerger() {
    }

    /**
     * Reverses the XOR scrambling of the string constants.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ResourceMerger getInstance() {
        return instance;
    }

    public Node2 merge(Node2 model, Node2 node2) {
        //We only want the metadata and the amlObject from the server model
        if (model == null) {
            Logger.getLogger(ResourceMerger.class).error(strings[6]);
            return node2;
        }
        // This runs before the null check on node2, so node2 and both documents must be non-null.
        model.getDocument().setAmlObject(node2.getDocument().getAmlObject());

        // Children are matched only when both paths are equal; the models are identical when the URIs match as well.
        boolean samePath = model.getPath().equals(node2.getPath());
        // When identity is false, apply gets null and resets the model's own components and
        // attributes instead of diffing them.
        boolean identity = model.getUri().equals(node2.getUri()) && samePath;
        ResourceSyncer sync = new ResourceSyncer(validate);
        sync.apply(model, identity ? node2 : null);

        // Snapshot of the model's children, taken before any client nodes are attached, so the
        // second loop matches only against the original children.
        List<Node2> children = new ArrayList<Node2>(model.getChildren());
        for (Node2 mChild: children) {
            // With different paths nChild is null, so copyMissing returns at once and apply resets
            // the child.
            Node2 nChild = (samePath) ? ResourceMerger.findMatch(node2.getChildren(), mChild) : null;
            sync.copyMissing(mChild, nChild);
            sync.apply(mChild, nChild);
        }

        // Second pass: a client child whose URI matches no model child is attached to the model's
        // document.
        for (Node2 nChild : node2.getChildren()) {
            Node2 mChild = (samePath) ? ResourceMerger.findMatch(children, nChild) : null;
            if (mChild == null) {
                ResourceMerger.attachNode(model, nChild);
            }
        }
        // A non-identical client root is appended to the document, and the model takes over its
        // path.
        if (!identity) {
            model.getDocument().append(node2);
            model.setPath(node2.getPath());
        }

        //Updating RamlDocument & AmlObject
        model.getDocument().setProperty(strings[1], strings[4]);
        model.getDocument().setProperty(strings[0], String.valueOf(3221225472L));
        model.getDocument().setProperty(strings[3], strings[2]);

        logTree(model, strings[5]);
        return model;
    }

    /**
     * Builds a single debug message from the leading text, the node's description and each
     * document node's description; a null node gets a fixed suffix instead.
     */
    private void logTree(Node2 model, String leadingText) {
        StringBuilder sb = new StringBuilder();
        sb.append(leadingText);
        if (model != null) {
            sb.append(model.describe());
            if (model.getDocument() != null) {
                List<Node2> attributes = model.getDocument().getNodes();
                for (Node2 attr: attributes) {
                    sb.append(attr.describe());
                }
            }
            Logger.getLogger(ResourceMerger.class).debug(sb.toString());
        } else {
            sb.append(strings[7]);
            Logger.getLogger(ResourceMerger.class).debug(sb.toString());
        }
    }

    private static void attachNode(Node2 root, Node2 n) {
        root.getDocument().append(n);
    }

    /**
     * Finds a matching child node in a list by matching URI.
     */
    private static Node2 findMatch(List<Node2> list, Node2 node) {
        // Returns the first URI match, so any later duplicates are ignored.
        for (Node2 tmp : list) {
            if (tmp.getUri().equals(node.getUri())) {
                return tmp;
            }
        }
        return null;
    }
}
