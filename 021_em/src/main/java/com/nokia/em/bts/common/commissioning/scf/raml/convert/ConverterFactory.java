/*
 * Loads the conversion XML once and builds the converter list from its sections. Each
 * getConvertorFactory call then resets the working entity map from the parsed originals, prunes it
 * against the given tree and lets every converter reselect its own entries from it. Data and
 * converters are kept in static fields, so all callers share one state.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ConverterFactory {

    public static final String NAME_CHANGED_PARAMETERS_TAG = "nameChangedParameters";
    public static final String LOCATION_CHANGED_PARAMETERS_TAG = "locationChangedParameters";
    public static final String REMOVED_PARAMETERS_TAG = "removedParameters";

    public static final String ENTITY_ID_TAG = "entityID";

    private Document myConvertDoc;

    /**
     * Static and only appended to by initConverters, which runs once through the single
     * constructor call.
     */
    private static List<Converter> myConvertors = new ArrayList<Converter>();

    protected static final Logger myLogger = Logger.getLogger(ConverterFactory.class);

    /**
     * Lazily created and kept for the life of the class.
     */
    private static ConverterFactory myFactory = null;

    /**
     * Working copy read and pruned by ConvertTools and passed to each converter's update; it is
     * rebuilt on every getConvertorFactory call.
     */
    public static final Map<Integer, ChangedEntity> changedEntities = new HashMap<Integer, ChangedEntity>();

    /**
     * Originals parsed from the XML, kept apart so each refresh starts again from the full set.
     */
    private static Map<Integer, ChangedEntity> immutableChangedEntities = new HashMap<Integer, ChangedEntity>();

    /**
     * The steps run in a fixed order: refresh the copy, drop entries the tree lacks, then let
     * converters reselect. Reversed, converters would see stale or unfiltered ids.
     */
    public static ConverterFactory getConvertorFactory(final String fileName,
            final RAMLManagedObject rootMO) {
        if (myFactory == null) {
            try {
                myFactory = new ConverterFactory(fileName);
            } catch (IOException e) {
                // If construction throws, myFactory stays null, null is returned and the next call
                // tries again; the data steps below still run on the static fields.
                myLogger.error(e);
            }
        }
        refreshData();
        ConvertTools.filterNotExistEntities(rootMO);
        updateConverters();

        return myFactory;
    }

    protected ConverterFactory(final String fileName) throws IOException {
        // The name is resolved as a classpath resource relative to this class; a missing resource
        // yields null, parse then fails and the error is logged.
        final InputStream confStream = getClass().getResourceAsStream(fileName);
        try {
            final DocumentBuilderFactory dBuilderFactory = DocumentBuilderFactory.newInstance();
            // External entities are not resolved
            dBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            final DocumentBuilder dBuilder = dBuilderFactory.newDocumentBuilder();
            myConvertDoc = dBuilder.parse(confStream);
            initConverters();
        } catch (Exception e) {
            myLogger.error(e);
        } finally {
            if (confStream != null) {
                // Close sits in finally so the stream is released whether or not parsing succeeds;
                // an IOException from close goes to the caller.
                confStream.close();
            }
        }
    }

    protected void initConverters() {
        try {
            immutableChangedEntities =
                    ChangedEntityParser.parse(myConvertDoc
                            .getElementsByTagName(ChangedEntityParser.ENTITIES_TAG));

            NodeList nameChangedElements =
                    myConvertDoc.getElementsByTagName(NAME_CHANGED_PARAMETERS_TAG);
            NodeList locationChangedElements =
                    myConvertDoc.getElementsByTagName(LOCATION_CHANGED_PARAMETERS_TAG);
            NodeList removedElements = myConvertDoc.getElementsByTagName(REMOVED_PARAMETERS_TAG);

            // The hard-coded converter is always first; the other three are added in a fixed
            // order, and each only when its section exists in the XML.
            myConvertors.add(new HardCodedConverter());

            if (locationChangedElements.getLength() > 0) {
                myConvertors.add(new EntityLocationConverter(locationChangedElements));
            }

            if (nameChangedElements.getLength() > 0) {
                myConvertors.add(new EntityNameConverter(nameChangedElements));
            }
            if (removedElements.getLength() > 0) {
                myConvertors.add(new EntityRemovedConverter(removedElements));
            }
        } catch (Exception e) {
            // Converters added before the failure stay in the list.
            myLogger.error("unexpected errors happen when initialize converters:" + e);
        }
    }

    protected static void updateConverters() {
        for (Converter c : myConvertors) {
            c.update(changedEntities);
        }
    }

    /**
     * Makes fresh copies of the originals so that pruning and any later changes to the working
     * entries leave immutableChangedEntities intact.
     */
    protected static void refreshData() {
        changedEntities.clear();
        for (Map.Entry<Integer, ChangedEntity> entry : immutableChangedEntities.entrySet()) {
            ChangedEntity ce = new ChangedEntity();
            ChangedEntity changedEntity = entry.getValue();
            ce.setID(changedEntity.getID());
            ce.setMOName(changedEntity.getMOName());
            ce.setParameterName(changedEntity.getParameterName());
            ce.setStructureName(changedEntity.getStructureName());

            changedEntities.put(changedEntity.getID(), ce);
        }
    }

    public List<Converter> getConvertors() {
        return myConvertors;
    }

}
