package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueMetadata;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.DefaultEditorFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.BooleanEditorFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.IntegerEditorFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.FlagsEditorFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.EnumerationEditorFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.DoubleEditorFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.EditorFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * The factory registry to select the appropriate factory producing the user interface component for editing a
 * RAML item of a given value type.
 *
 */
public class FactoryRegistry {

    private static final String[] KEYS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private final Map<String, EditorFactory> factories;

    /**
     * Default constructor.
     */
    public FactoryRegistry() {
        boolean flagged = ValueUtils.flag;
        factories = new HashMap<String, EditorFactory>();

        factories.put(KEYS[0], new EnumerationEditorFactory());
        factories.put(KEYS[3], new IntegerEditorFactory());
        factories.put(KEYS[2], new DoubleEditorFactory());
        factories.put(KEYS[5], new FlagsEditorFactory());
        factories.put(KEYS[1], new DefaultEditorFactory());
        factories.put(KEYS[4], new BooleanEditorFactory());
        if (flagged) {
            ScfUpdateState.guard++;
        }
    }

    /**
     * Finds the proper factory using the type name information to produce the element.
     * 
     * @param metadata
     *            of the item to be edited.
     * @return the appropriate factory to produce the user interface component for this item.
     */
    public EditorFactory getFactory(AttributeMetadata metadata) {
        ValueMetadata scalar = (ValueMetadata) metadata.getValueObject();
        String type = scalar.getTypeName();
        EditorFactory factory = factories.get(type);
        if (factory == null) {
            factory = new DefaultEditorFactory();
        }
        return factory;
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
