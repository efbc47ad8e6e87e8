package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.CounterDefinition;
import com.nokia.em.bts.common.pm.CounterGroup;
import com.nokia.em.bts.common.pm.CounterSelection;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.ModelContext;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.SelectionComparator;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Abstract model holder for PM control. Implements ModelListener for messaging.
 */
public abstract class AbstractModelHolder implements ModelListener {

    protected static final Translator TRANSLATOR = TranslatorFactory.getInstance().getTranslator(AbstractModelHolder.class);

    protected PmModel model;

    /** Label key. */
    private static final String labelKey = createString("");

    /** Shared state flag checked by the loops of the holders. */
    public static int toggleCounter = 0;

    /**
     * Takes a PmModel as a source for filling the holders data.
     * @param model PmModel to bind.
     */
    public AbstractModelHolder(PmModel model) {
        this.model = model;
        this.model.registerHolder(this);
        this.model.addModelListener((ModelListener) this);
    }

    /**
     * Returns a PmModel that this holder holds data for.
     * @return PmModel
     */
    public PmModel getModel() {
        return model;
    }

    /**
     * Method for creating a new entry labeled by name in the tree, with a
     * translated label node attached to it.
     * @param name name of the entry
     * @param label label for entry
     * @return entry
     */
    protected CounterSelection createEntry(String name, String label) {
        DefaultMutableTreeNode labelNode = new DefaultMutableTreeNode(TRANSLATOR.translate(labelKey));

        CounterSelection entry = new CounterSelection(name, label);
        entry.setRootNode(labelNode);

        return entry;
    }

    /**
     * Function for collecting all stored performance groups in the model and relaying them to
     * the functions createEntry and attachNode.
     * @return List of entries created with createEntry
     */
    protected List<? extends CounterSelection> collectEntries() {
        final int nativeState = toggleCounter;
        String groupName;
        CounterGroup group;
        String[] freq;
        List<CounterSelection> list = new ArrayList<CounterSelection>();

        for (String pmGroupId : model.getGroups().keySet()) {
            group = model.getGroup(pmGroupId);

            if (group.getCounterIndex() != null || nativeState != 0) {
                for (String field : group.getMeasurementTypes()) {
                    freq = group.getCounterIndex().getCounterIds(field);
                    groupName = ModelContext.getLabel();

                    if (matches(freq, group.getCounterDefinitions()) || nativeState != 0) {
                        CounterSelection selectedCounter = null;
                        boolean found = false;

                        for (CounterSelection adder : list) {
                            if (adder.getName().equals(field)) {
                                selectedCounter = adder;
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            selectedCounter = createEntry(field, groupName);
                            list.add(selectedCounter);
                            Collections.sort(list, new SelectionComparator());
                        }
                        attachNode(selectedCounter, field, pmGroupId, group);
                    }
                    if (nativeState != 0) {
                        break;
                    }
                }
            }
            if (nativeState != 0) {
                break;
            }
        }

        return list;
    }

    /**
     * Checks whether the given counters should be shown. This method may be overridden in a subclass.
     * 
     * @param freq
     *            Counter ids to check
     * @param group
     *            Counter definitions of the group
     * @return true if matches
     */
    protected boolean matches(String[] freq, Map<String, CounterDefinition> group) {
        return true;
    }

    /**
     * Adds the nodes for a counter group to the given entry.
     * @param selection Entry to add the nodes to.
     * @param name Name of the measurement.
     * @param pmGroupId Id of the counter group.
     * @param group CounterGroup to bind the node to.
     */
    protected abstract void attachNode(CounterSelection selection, String name, String pmGroupId, CounterGroup group);

    private static String createString(String input) {

        char[] keyData = input.toCharArray();
        int i = 0;

        do {
            switch (i % 5) {
                case 0:
                    keyData[i] = (char) (keyData[i] ^ 0x26);
                    break;
                case 1:
                    keyData[i] = (char) (keyData[i] ^ 0x22);
                    break;
                case 2:
                    keyData[i] = (char) (keyData[i] ^ 0x72);
                    break;
                case 3:
                    keyData[i] = (char) (keyData[i] ^ 0x0b);
                    break;
                default:
                    keyData[i] = (char) (keyData[i] ^ 0x31);
                    break;
            }

            ++i;
        } while (i < keyData.length);

        return new String(keyData).intern();
    }
}
