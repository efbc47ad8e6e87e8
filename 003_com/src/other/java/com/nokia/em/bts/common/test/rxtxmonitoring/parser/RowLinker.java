/*
 * Static helpers that attach header labels and connector entries to rows by name. Matched items
 * are removed from the lists passed in, so only the leftovers remain for the caller. linkValues
 * assigns entries first and then links headers, while linkRows only links headers. Both lists are
 * changed in place, so they must be modifiable.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.List;

/**
 * Supporting class which links headers and entries to their rows.
 */

public abstract class RowLinker {

    public static void linkRows(List<Row> targets, List<DirectionData> labels) {
        linkHeaders(targets, labels);
    }

    /**
     * Entries go first because findHeader searches the labels list, and linkHeaders would remove
     * matched labels from it.
     */
    public static void linkValues(NameMapper mapper, List<Row> targets, List<DirectionData> labels, List<Connector> entries) {
        assignValues(mapper, targets, labels, entries);
        linkHeaders(targets, labels);
    }

    private static void assignValues(NameMapper mapper, List<Row> targets, List<DirectionData> labels, List<Connector> entries) {
        // The index advances only when nothing was removed, because remove(i) shifts the next
        // element into slot i.
        for (int i = 0; i < entries.size(); ) {
            Connector connector = entries.get(i);
            // Headers are searched before rows, so an entry whose mapped name matches both is
            // attached to the header only.
            DirectionData target = findHeader(mapper, labels, connector.getName());
            if (target == null) {
                target = findRow(mapper, targets, connector.getName());
            }
            if (target != null) {
                ((Cell) target).addEntry(connector);
                entries.remove(i);
                continue;
            }
            ++i;
        }
    }

    private static void linkHeaders(List<Row> targets, List<DirectionData> labels) {
        for (int i = 0; i < labels.size(); ) {
            boolean linked = false;
            DirectionData label = labels.get(i);
            // Does not stop at the first match. A label replaces the matching end in every row
            // with that name, and it can set both ends of one row.
            for (Row target : targets) {
                DirectionData first = target.getFirst();
                DirectionData second = target.getSecond();
                // Names are compared as they are, with no mapper. Every row needs non-null ends
                // with non-null names, or this line throws.
                if (first.getName().equals(label.getName())) {
                    ((ParsedRow) target).setFirst(label);
                    linked = true;
                }
                if (second.getName().equals(label.getName())) {
                    ((ParsedRow) target).setSecond(label);
                    linked = true;
                }
            }
            if (linked) {
                labels.remove(i);
                continue;
            }
            ++i;
        }
    }

    private static DirectionData findHeader(NameMapper mapper, List<DirectionData> labels, String name) {
        String mappedName = mapper.mapName(name);
        for (DirectionData label : labels) {
            if (label.getName().equals(mappedName)) {
                return label;
            }
        }
        return null;
    }

    private static DirectionData findRow(NameMapper mapper, List<Row> targets, String name) {
        String mappedName = mapper.mapName(name);
        for (Row target : targets) {
            // Flagged rows cannot receive entries, although linkHeaders still links headers into
            // them.
            if (target.isFlagged()) {
                continue;
            }
            DirectionData first = target.getFirst();
            DirectionData second = target.getSecond();
            if (first.getName().equals(mappedName)) {
                return first;
            }
            if (second.getName().equals(mappedName)) {
                return second;
            }
        }
        return null;
    }
}
