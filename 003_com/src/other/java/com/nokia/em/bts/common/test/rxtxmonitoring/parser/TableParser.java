/*
 * Turns a report DOM node into rows. Children with the row tag become ParsedRows filled by the
 * builder, and children with the header tag become Cells. Headers whose names match a row's end
 * replace that end. Unmatched headers are finished and wrapped as new single-ended rows, appended
 * after the parsed rows. Rows and headers are instance fields reset on each parse, so one instance
 * should run one parse at a time.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser implementation which reads rows and headers from a report node.
 */

public class TableParser implements NameMapper {

    private List<Row> rows;
    private List<DirectionData> headers = new ArrayList<>();
    private RxTxResultParser builder;

    public TableParser(RxTxResultParser builder) {
        this.builder = builder;
    }

    @Override
    public List<Row> parse(Node report, List<Row> templateRows) {
        // A fresh list is built on each call, so a list returned earlier is not changed by a later
        // parse.
        rows = new ArrayList<Row>();
        headers.clear();
        builder.setEntries(templateRows);
        parseRows(report);
        return rows;
    }

    private void parseRows(Node reportDataNode) {
        builder.refreshTimestamp();
        NodeList entries = reportDataNode.getChildNodes();
        for (int i = 0; i < entries.getLength(); ++i) {
            Node child = entries.item(i);
            // Children with any other name, such as whitespace text nodes, are ignored.
            if (ReportTags.ROW_TAG.equals(child.getNodeName())) {
                parseRow(child);
            } else if (ReportTags.HEADER_TAG.equals(child.getNodeName())) {
                parseHeader(child);
            }
        }
        // Linking removes matched headers from headers, so buildRows only sees the headers that no
        // row claimed.
        RowLinker.linkRows(
                rows,
                headers);

        buildRows();
    }

    private void buildRows() {
        for (DirectionData header : headers) {
            Cell cell = (Cell) header;
            // Entries are finished before the cell is wrapped, and the new row has only its first
            // end set.
            cell.finishEntries();
            ParsedRow row = new ParsedRow();
            row.setName(cell.getName());
            row.setFirst(cell);
            rows.add(row);
        }
    }

    private void parseRow(Node templateRowNode) {
        ParsedRow row = new ParsedRow();
        NodeList rowObjectNodeList = templateRowNode.getChildNodes();
        for (int i = 0; i < rowObjectNodeList.getLength(); ++i) {
            String name = rowObjectNodeList.item(i).getNodeName();
            // getTextContent joins the text of every descendant of the child node.
            String value = rowObjectNodeList.item(i).getTextContent();
            builder.applyValue(row, name, value);
        }
        rows.add(row);
    }

    private void parseHeader(Node header) {
        Cell cell = new Cell();
        NodeList rowObjectNodeList = header.getChildNodes();
        for (int i = 0; i < rowObjectNodeList.getLength(); ++i) {
            builder.parseNode(cell, rowObjectNodeList.item(i));
        }
        headers.add(cell);
    }

    @Override
    public String mapName(String name) {
        // Names pass through unchanged, so matching elsewhere is exact string equality.
        return name;
    }
}
