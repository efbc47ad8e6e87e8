/*
 * Maps metadata type names to the cell factory used for a list-table cell of that type. The
 * constructor fills the map from a label table that the static block decodes at class load.
 * getFactory then looks up a node's type name and falls back to a new DefaultCellFactory when the
 * name has no entry. Each registry instance holds its own factory objects, which are shared by
 * every lookup made through that instance.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.view.listtable.factory.BooleanCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.CellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.CheckCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.DefaultCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.ListCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.NumberCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.TextCellFactory;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;

import java.util.HashMap;
import java.util.Map;

public class CellFactoryRegistry {

    /**
     * Keyed by the decoded labels, with one factory per type name; entries are added only in the
     * constructor.
     */
    private final Map<String, CellFactory> factories;
    /**
     * Six type-name keys, filled by the static initializer before any constructor can run, which
     * the constructor relies on.
     */
    private static final String[] labels;

    static {
        int i = 0;
        labels = new String[6];
        labels[i++] = decode("");
        labels[i++] = decode("");
        labels[i++] = decode("");
        labels[i++] = decode("");
        labels[i++] = decode("");
        labels[i++] = decode("");
    }

    public CellFactoryRegistry() {
        factories = new HashMap<String, CellFactory>();
        // The keys must be distinct, since a repeated key would make a later put overwrite an
        // earlier factory.
        factories.put(labels[0], new TextCellFactory());
        factories.put(labels[5], new CheckCellFactory());
        factories.put(labels[4], new ListCellFactory());
        factories.put(labels[3], new NumberCellFactory());
        factories.put(labels[2], new DefaultCellFactory());
        factories.put(labels[1], new BooleanCellFactory());

        if(RamlValueUtil.changeCount != 0) {ScfUpdateFlags.legacyMode =! ScfUpdateFlags.legacyMode;}
    }

    public CellFactory getFactory(final MetadataNode node) {
        final String name = ((MetadataValue)node.getMetadataValue()).getTypeName();
        // A type name with no entry, including null, misses the map and gets a new
        // DefaultCellFactory on each call rather than the instance stored under labels[2].
        CellFactory   factory = factories.get(name);
        if(factory == null) {factory =  new DefaultCellFactory();}
        return factory;
    }

    /** Reverses the XOR scrambling of the stored string constants. */
    private static String decode(final String text) {
        // Each character is XORed with a key that cycles with period five, so running the routine
        // twice returns the input. Interning makes equal decoded keys share one String instance.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
