package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNames;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * ScfLinkMatcher is an implementation of NodeMatcher interface. This class is
 * used during SCFUpdate process. It returns the node matching the managed object
 * that the given node stands for.
 * For ScfUpdateFlags matching the rule is:
 * Candidate descriptor id is the same as the name of the managed object linked to the given node.
 *
 */
public class ScfLinkMatcher implements NodeMatcher {

    private Map<String, String> nameMap = new HashMap<String, String>();

    /**
     *
     * @param node
     * @param cand a list of filter nodes
     * @return filtered ScfUpdateFlags, null when not matched
     */
    @Override
    public ScfUpdateFlags match(RamlObject node, final List<? extends ScfUpdateFlags> cand) {

        for (ScfUpdateFlags candidate : cand) {
            // The node is either a managed object itself, or it is linked to one
            // through its descriptor parameter
            if (RamlNames.MANAGED_OBJECT.equals(node.getType())) {
                if (node.getName().equals(candidate.getDescriptorId())) {
                    return candidate;
                }
            } else if (STRINGS[0].equals(node.getType())) {
                loadMappings();
                String mapped = nameMap.get(node.getName());
                if (mapped != null && mapped.equals(candidate.getDescriptorId())) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Maps each linked node to the managed object whose name without prefix
     * equals the node's descriptor parameter.
     */
    private void loadMappings() {

        SCFReceiver r = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        List<RamlObject> l = (List<RamlObject>) (List) r.getSCFEntry().getRoot().findByType(STRINGS[1]);
        //loop all sub nodes
        for (RamlObject ub : l) {

            String descStr = "";
            RamlParameter descriptor = ub.getParameter(STRINGS[2]);

            if (descriptor != null) {
                descStr = descriptor.getValue();
            }
            // check managedObject String
            List<RamlObject> objs = (List<RamlObject>) (List) r.getSCFEntry().getRoot().findByType(RamlNames.MANAGED_OBJECT);
            for (RamlObject obj : objs) {
                if (ManagedObjectNode.removePrefix(obj.getName(), RamlNames.MANAGED_OBJECT).equals(descStr)) {
                    nameMap.put(ub.getName(), obj.getName());
                    break;
                }
            }
        }
    }

    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
