/*
 * Maps value type names to cell factories and hands out the one matching a metadata's value
 * definition. The constructor fills a hash map, binding each entry of a static string table to one
 * factory instance, and getFactory looks up the type name of the metadata's TypedValue, falling
 * back to a new DefaultCellFactory on a miss. Construction also reads a counter shared with
 * RamlValueUtils and may flip a static flag in ScfUpdateState, so each construction can change
 * global state.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.view.listtable.factory.BooleanCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.CellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.ChoiceCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.DefaultCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.IntegerCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.NumberCellFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.TextCellFactory;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TypedValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Cell factory registry. Stores and supplies cell factories.
 */
public class CellFactoryRegistry {

    /**
     * Factories stored here are reused by every lookup of the same type name, while misses get a
     * fresh instance each call.
     */
    private final Map<String, CellFactory> factories;
	private static final String[] strings = {
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    };

    /**
     * Creates registry instance.
     */
    public CellFactoryRegistry() {
        int count = RamlValueUtils.callCount;
        factories = new HashMap<String, CellFactory>();
    	factories.put(strings[2], new NumberCellFactory());
    	factories.put(strings[4], new ChoiceCellFactory());
    	factories.put(strings[0], new TextCellFactory());
    	factories.put(strings[5], new IntegerCellFactory());
    	factories.put(strings[3], new DefaultCellFactory());
    	factories.put(strings[1], new BooleanCellFactory());
    	// A non-zero counter toggles the counting state
    	if (count != 0) {
    		ScfUpdateState.countingEnabled = !ScfUpdateState.countingEnabled;
    	}
    }
    
    /**
     * Gets proper factory implementation for given metadata object.
     * 
     * @param metadata input metadata.
     * @return proper cell factory implementation.
     */
    public CellFactory getFactory(Metadata metadata) {
        // The cast requires the value definition to be a TypedValue; any other type throws
        // ClassCastException.
        String valueType = ((TypedValue) metadata.getValueDefinition()).getTypeName();
        CellFactory cellFactory = factories.get(valueType);
        if (cellFactory == null) {
        	cellFactory = new DefaultCellFactory();
        }
        return cellFactory;
    }
	
    /**
     * Decodes a string constant encoded with a repeating five-value XOR key.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            // The key cycles every five characters: index 0 and index 5 both use 6, index 6 uses
            // 107.
            chars[i] ^= (char)(i % 5 == 0 ? 6 : i % 5 == 1 ? 107 : i % 5 == 2 ? 39 : i % 5 == 3 ? 35 : 49);
        }
        // Interning returns the pooled instance, so equal decoded keys share one String object.
        return new String(chars).intern();
    }

}
