package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RxTxResultParser {
    
    private Map<String, Attribute> metricsByTag;
    private Map<String, FieldKey> columnsByTag;
    private Map<String, CableType> groupsByTag;
    private List<Row> entries;
    Date timestamp;
    private Logger logger;
    private String currentText;
    //etiquetas y mensajes cifrados, se descifran al cargar la clase
    private static final String[] TEXTS;

    static {
        String[] strings = new String[24];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        TEXTS = strings;
    }

    /**
     * Descifra una cadena aplicando XOR con una clave cíclica de cinco valores.
     *
     * @param encoded
     * @return
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Inicializa el set de valores de búsqueda. 
     */
    public RxTxResultParser() {
    	metricsByTag = new HashMap<>();
        columnsByTag = new HashMap<>();
        groupsByTag = new HashMap<>();
        entries = new ArrayList<>();
        logger = Logger.getLogger(getClass());
        MapLoader mapLoader = new MapLoader();
        metricsByTag = mapLoader.loadMetrics();
          columnsByTag = mapLoader.loadColumns();
        groupsByTag = mapLoader.loadGroups();
        refreshTimestamp();
    }

    public void refreshTimestamp() {
        timestamp = new Date();
    }

    /**
     * Establece una lista de entradas que ya han sido parseadas
     * @param entries 
     */
    public void setEntries(List<Row> entries) {
        this.entries = entries;
    }

    /**
     * Aplicar valor proveniente del nodo.
     *
     * @param row
     * @param nodeName
     * @param nodeValue
     */
    public void applyValue(ParsedRow row, String nodeName, String nodeValue) {
        //nombre del primer conector
        if (ReportTags.FIRST.equals(nodeName)) {
            Cell first = new Cell();
            first.setName(nodeValue);
            row.setFirst(first);
            combineNames(row);
            //nombre del segundo conector
        } else if (ReportTags.SECOND.equals(nodeName)) {
            Cell second = new Cell();
            second.setName(nodeValue);
            row.setSecond(second);
            combineNames(row);
            // total de errores de línea
        } else if (ReportTags.LINE_CODE_VIOLATIONS.equals(nodeName)) {
            BigInteger newErrors;            
            try {
                newErrors = new BigInteger(nodeValue);
            } catch (NumberFormatException nfex) {
                logger.error(TEXTS[18]);
                //si el valor medido es erróneo lo tomo como que hay cero violaciones
                //¡¡¡riesgoso!!!                
                newErrors = BigInteger.ZERO;
            }
            //aplico el valor numérico anterior con el nuevo
            BigInteger total = totalViolations(row).add(newErrors);

            //guardo el número de errores en la fila
            row.putValue(Attribute.LINE_CODE_VIOLATIONS, String.valueOf(total));

            //nombre de atributo reconocido en los registros de medidas
        } else if (metricsByTag.containsKey(nodeName)) {
            row.putValue(metricsByTag.get(nodeName), nodeValue);
            
            //atributo extra reconocido
        } else if (nodeName.endsWith(TEXTS[20])) {
            String baseNode = nodeName.substring(0, nodeName.indexOf(TEXTS[21]));
            //Establecer el valor como un dato extra
            row.putExtra(metricsByTag.get(baseNode), nodeValue);
            
            //Marca de error
        } else if (ReportTags.FLAGGED.equals(nodeName)) {
            row.setFlagged(Boolean.valueOf(nodeValue));
            //desconocido
        } else {
            logger.error(TEXTS[19] + nodeName);
        }
    }

    /**
     * Obtener el valor de violaciones de la primera fila ya procesada con el
     * mismo nombre de cable.
     *
     * @param row entrada leída del nodo ROW en el documento.
     * @return
     */
    public BigInteger totalViolations(ParsedRow row) {
        BigInteger total = BigInteger.ZERO;
        if (row.getName() != null && !row.getName().isEmpty()) {
            for (Row entry : entries) {
                if (row.getName().equals(entry.getName())) {
                    String value = entry.getValue(Attribute.LINE_CODE_VIOLATIONS).orElse("");
                    total = new BigInteger(value);
                    break;
                }
            }
        } else {
            logger.error(TEXTS[17]);
        }
        return total;
    }

    /**
     * Concatenar los nombres de los conectores para generar un nombre completo
     * del cable.
     *
     * @param row
     */
    private void combineNames(ParsedRow row) {
        String first = "";
        String second = "";
        if (row.getFirst() != null) {
            first = row.getFirst().getName();
        }
        if (row.getSecond() != null) {
            second = row.getSecond().getName();
        }
        row.setName(first + TEXTS[13] + second);
    }

    /**
     * Parsear nodo recibido.
     *
     * @param record
     * @param item
     */
    public void parseNode(Cell record, Node item) {
        //obtener node name y su valor de texto
        String nodeName = item.getNodeName();
        String nodeValue = item.getTextContent();

        //aplicar el valor al registro de acuerdo al nombre de la marca
        if (ReportTags.NAME.equals(nodeName)) {
            record.setName(nodeValue);
        } else //si es un nodo reconocido por la clase MapLoader
        {
            if (columnsByTag.containsKey(nodeName)) {
                //establecer la columna por el nombre reconocido en el mapa
                record.putValue(columnsByTag.get(nodeName), nodeValue);
                //si se trata de un dato extra de las columnas
            } else if (nodeName.endsWith(TEXTS[15])) {
                String baseNode = nodeName.substring(0, nodeName.indexOf(TEXTS[14]));
                //establecer la columna por el nombre reconocido en el mapa
                record.putExtra(columnsByTag.get(baseNode), nodeValue);
                //si se trata de la marca de medicion
            } else if (groupsByTag.containsKey(nodeName)) {
                //guard el texto tomado 
                currentText = nodeValue;
                //inicializar el registro de acuerdo al tipo de medicion
                MeasurementRecord measurement = new MeasurementRecord();
                //si el registro ya tiene nombre
                if (record.getName() != null && !record.getName().isEmpty()) {
                    //pasar el nombre al registro que se crea
                    measurement.addValue(record.getName());
                }
                //parsear los valors de los nodos subordinados 
                NodeList recordNodes = item.getChildNodes();
                for (int k = 0; k < recordNodes.getLength(); k++) {
                    parseChild(recordNodes.item(k), measurement);
                }
                //establecer el tipo, el mínimo y ajustar la marca de tiempo                
                measurement.setKind(groupsByTag.get(nodeName));
                measurement.setMinimum(currentText);
                measurement.setMinimumDate(timestamp);
                //agregar la medida al cable 

                //colocar una referencia al registro generado
                record.setRecord(measurement);

            } else {
                logger.error(TEXTS[16] + nodeName);
            }
        }
    }

    /**
     * Parsear los nodos secundarios para las mediciones.
     *
     * @param node
     * @param measurement
     */
    public void parseChild(Node node, MeasurementRecord measurement) {
        //obtener el valor de los nodos anteriores
        String nodeName = node.getNodeName();
        String nodeValue = node.getTextContent();

        //verificar que el valor en los nodos tenga algún valor
        if (nodeValue.trim().isEmpty()) {
            return;
        }

        //aplicar al registro el valor del nodo          
        applyElement(node, measurement, nodeName, nodeValue);
    }

    /**
     * Aplicar el valor del elemento a la instancia de medicion especificada.
     *
     * @param node
     * @param measurement
     * @param nodeName
     * @param nodeValue
     */
    private void applyElement(Node node, MeasurementRecord measurement, String nodeName, String nodeValue) {
        if (nodeName.equals(TEXTS[9])) {
            measurement.setMaximum(nodeValue);
        } else if (nodeName.equals(TEXTS[7])) {
            measurement.setMaximumDate(parseDate(nodeValue));
        } else if (nodeName.equals(TEXTS[8])) {
            measurement.setTotal(nodeValue);
        } else if (nodeName.equals(TEXTS[4])) {
            measurement.setTotalDate(parseDate(nodeValue));
        } else if (nodeName.equals(TEXTS[11])) {
            measurement.setAverage(nodeValue);
        } else if (nodeName.equals(TEXTS[3])) {
            measurement.setAverageDate(parseDate(nodeValue));
        } else if (nodeName.equals(TEXTS[2])) {
            // el valor se guarda para usarlo luego como mínimo del registro
            currentText = nodeValue;
        } else if (nodeName.equals(TEXTS[5])) {
            this.timestamp = parseDate(nodeValue);
        } else if (nodeName.equals(TEXTS[1])) {
            measurement.setUnit(nodeValue);
        } else if (nodeName.equals(TEXTS[0])) {
            measurement.setUnitDate(parseDate(nodeValue));
        } else if (nodeName.equals(TEXTS[12])) {
            measurement.setMinValue(nodeValue);
        } else if (nodeName.equals(TEXTS[6])) {
            measurement.setMaxValue(nodeValue);
        } else if (nodeName.equals(TEXTS[10])) {
            //parsear las secciones contenidas en el nodo
            NodeList sectionNodes = node.getChildNodes();
            for (int i = 0; i < sectionNodes.getLength(); i++) {
                parseSection(sectionNodes.item(i), measurement);
            }
        }
    }

    /**
     * parsear una fecha tomada de cadena.
     *
     * @param dateString
     * @return
     */
    private Date parseDate(String dateString) {
        DateFormat mDateFormat = new SimpleDateFormat(TEXTS[23]);
        Date date = null;
        try {
            date = mDateFormat.parse(dateString);
        } catch (ParseException pexe) {
            logger.error(TEXTS[22]);
        }
        return date;
    }

    private void parseSection(Node sectionNode, MeasurementRecord measurement) {
        CableRecord remoteRecord = new CableRecord();

        if (ReportTags.SECTION.equals(sectionNode.getNodeName())) {
            CableRecord cableRecord = new CableRecord();

            NodeList nodes = sectionNode.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                parseSectionField(nodes.item(i), cableRecord);
            }
            measurement.setCableRecord(cableRecord);
        }
    }

    private void parseSectionField(Node fieldNode, CableRecord cableRecord) {
        String nodeName = fieldNode.getNodeName();
        String nodeValue = fieldNode.getTextContent();

        if (ReportTags.FIELD_NAME.equals(nodeName)) {
            cableRecord.setName(nodeValue);
        } else if (ReportTags.FIELD_UNIT.equals(nodeName)) {
            cableRecord.setUnit(nodeValue);
        } else if (ReportTags.FIELD_TYPE.equals(nodeName)) {
            cableRecord.setType(nodeValue);
        } else if (ReportTags.FIELD_KIND.equals(nodeName)) {

            for (CableMessage.MessageKind kind : CableMessage.MessageKind.values()) {
                if (kind.name().equals(nodeValue.toUpperCase())) {
                    cableRecord.setKind(kind);
                    return;
                }
            }
            cableRecord.setKind(CableMessage.MessageKind.EMPTY);
        }
    }
}
