package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reads RAML answers of the node: parses them into RAML files and maps their managed objects'
 * parameters and lists to the configuration model. A parameter p of the managed object with
 * distName D belongs to the item "CM/D/p"; a list L to the table "CM/D/L".
 */
public class RamlReader {

    /** Prefix of the configuration model's item ids. */
    private static final String CM_PREFIX = "CM/";

    /** The configuration model the tables are looked up in. */
    private final AbstractCMModelGroup modelGroup;

    /**
     * SDN of a configuration item (without the "CM/" prefix) with the value the node gave.
     */
    public static class SdnValuePair {
        private final String sdn;
        private final String value;

        public SdnValuePair(String sdn, String value) {
            this.sdn = sdn;
            this.value = value;
        }

        public String getSdn() {
            return sdn;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A table of the model with the rows the node gave for it.
     */
    public static class TableRowData {
        private final CfgTable modelTable;
        private final List<List<Object>> newRows;

        public TableRowData(CfgTable modelTable, List<List<Object>> newRows) {
            this.modelTable = modelTable;
            this.newRows = newRows;
        }

        public CfgTable getModelTable() {
            return modelTable;
        }

        public List<List<Object>> getNewRows() {
            return newRows;
        }
    }

    /**
     * @param modelGroup the configuration model the tables are looked up in
     */
    public RamlReader(AbstractCMModelGroup modelGroup) {
        // The model group is used only to find the tables for item lists.
        this.modelGroup = modelGroup;
    }

    /**
     * Parses RAML text.
     *
     * @throws IllegalArgumentException when the text is no valid RAML
     */
    public static RAMLFile getRamlFileFromString(String raml) {
        try {
            // Every Java platform supports UTF-8, so that branch is not expected. Parse failures
            // are logged and rethrown with their cause.
            return new RAMLFile(new ByteArrayInputStream(raml.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (Exception e) {
            Logger.getLogger(RamlReader.class).error("Parsing RAML failed.", e);
            throw new IllegalArgumentException("Parsing RAML failed: " + e.getMessage(), e);
        }
    }

    /**
     * @return the managed objects of all the file's CM data, in file order
     */
    public static List<RAMLManagedObject> getMOs(RAMLFile ramlFile) {
        List<RAMLManagedObject> mos = new ArrayList<RAMLManagedObject>();
        for (RAMLCMData cmData : ramlFile.getCMData()) {
            // Managed objects keep their order across several CM data blocks.
            mos.addAll(cmData.getMOs());
        }
        return mos;
    }

    /**
     * @return the managed objects of the file by their distName
     */
    public static Map<String, RAMLManagedObject> getMOsAsMap(RAMLFile ramlFile) {
        Map<String, RAMLManagedObject> mos = new HashMap<String, RAMLManagedObject>();
        for (RAMLManagedObject mo : getMOs(ramlFile)) {
            // When distNames repeat, the later managed object replaces the earlier one in the map.
            mos.put(mo.getDistName(), mo);
        }
        return mos;
    }

    /**
     * @param raml RAML answer of the node
     * @return the item SDN and value of every parameter of every managed object in the answer
     */
    public List<SdnValuePair> makeCMObjects(String raml) {
        List<SdnValuePair> pairs = new ArrayList<SdnValuePair>();
        // The text is parsed on every call, so reading parameters and tables from one answer
        // parses it twice.
        for (RAMLManagedObject mo : getMOs(getRamlFileFromString(raml))) {
            for (RAMLParameter parameter : mo.getParameters()) {
                // The SDN has no "CM/" prefix; distName "A-1/B-2" with parameter "x" gives
                // "A-1/B-2/x". Lists are not included here.
                pairs.add(new SdnValuePair(mo.getDistName() + "/" + parameter.getName(), parameter.getValue()));
            }
        }
        return pairs;
    }

    /**
     * @param raml RAML answer of the node
     * @return for every item list in the answer whose table is in the model, the table with the
     *         rows read from the list by the table's RAML mode
     */
    public List<TableRowData> createTableRowDatas(String raml) {
        List<TableRowData> tables = new ArrayList<TableRowData>();
        for (RAMLManagedObject mo : getMOs(getRamlFileFromString(raml))) {
            for (RAMLList<?> list : mo.getLists()) {
                // Only item lists map to tables; other list kinds are skipped.
                if (!(list instanceof RAMLItemList)) {
                    continue;
                }
                // For example, distName "A-1/B-2" with list "L" gives "CM/A-1/B-2/L".
                String tableId = CM_PREFIX + mo.getDistName() + "/" + list.getName();
                CfgItem item = modelGroup.findItem(tableId);
                // Lists without a table in the model are skipped with only a debug log, so unknown
                // lists in an answer do not fail the read.
                if (!(item instanceof CfgTable)) {
                    Logger.getLogger(getClass()).debug("RamlReader: no table for list " + tableId);
                    continue;
                }
                CfgTable table = (CfgTable) item;
                // The cast expects the table to be a CfgItemImpl.
                RAMLMode mode = ((CfgItemImpl) table).getRamlMode();
                if (!(mode instanceof TableRAMLItemReader)) {
                    Logger.getLogger(getClass()).debug("RamlReader: table " + tableId + " has no list reading RAML mode");
                    continue;
                }
                List<List<Object>> rows = new ArrayList<List<Object>>();
                // There is one row per RAML item, in list order.
                for (RAMLItem ramlItem : ((RAMLItemList) list).getItems()) {
                    rows.add(((TableRAMLItemReader) mode).readCfgTableRowFromRAMLItem(ramlItem));
                }
                // A table is included even when its list is empty, with no rows.
                tables.add(new TableRowData(table, rows));
            }
        }
        return tables;
    }
}
