/*
 * Links parsed results to their parents. Each record goes into the group whose title equals the
 * record name with its last separator and suffix cut off. Each parsed group then replaces any
 * listener's first or second group that has the same title. Both input lists are changed in place:
 * whatever got linked is removed, so what is left afterwards found no parent. The separator
 * strings come from a two-entry table that the static initializer builds.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.List;

public abstract class ParseLinker {

    /**
     * strings[1] separates the group part of a record name when it is matched against
     * parsedGroups, and strings[0] when it is matched against listener groups.
     */
    private static final String[] strings;

    static {
        String _str = "";
        byte _step = -1;
        String[] _strings = new String[2];

        // Each entry is decoded by XOR-ing its characters with a repeating five-value key
        while (true) {
            String _next = null;
            char[] _buffer = _str.toCharArray();
            int _limit = _buffer.length;
            int _index = 0;
            boolean _running = (_buffer.length <= 1);

            while (true) {
                if (_running) {
                    char _key;

                    switch (_index % 5) {
                        case 0:
                            _key = 21;
                            break;
                        case 1:
                            _key = 25;
                            break;
                        case 2:
                            _key = 22;
                            break;
                        case 3:
                            _key = 55;
                            break;
                        default:
                            _key = 26;
                            break;
                    }

                    _buffer[_index] = (char) (_buffer[_index] ^ _key);
                    _index++;
                    _running = false;
                    continue;
                }

                _running = _limit > _index;

                if (!_running) {
                    _next = new String(_buffer).intern();
                    break;
                }
            }

            // The first pass (step -1) fills slot 0 and the second pass fills slot 1, and then the
            // loop ends.
            switch (_step) {
            case 0:
                _strings[1] = _next;
                break;
            default:
                _strings[0] = _next;
                _str = "";
                _step = 0;
                continue;
            }

            break;
        }

        strings = _strings;
    }

    /**
     * attachBindings runs first, while parsedGroups still holds every group. Records can then join
     * groups that attachRemaining later moves into listeners, and those groups keep their new
     * children because they are the same objects.
     */
    public static void link(List<FileTransferListener> fileCbs,
            List<ResultGroup> parsedGroups, List<ResultCallback> parsedRecords) {
        attachBindings(fileCbs, parsedGroups, parsedRecords);
        attachRemaining(fileCbs, parsedGroups);
    }

    private static void attachBindings(List<FileTransferListener> fileCbs,
            List<ResultGroup> parsedGroups, List<ResultCallback> parsedRecords) {
        boolean flag = ResultCallback.Type.flag;

        // i advances only when nothing was removed, because remove(i) shifts the next record into
        // slot i. For example, with records [a, b], if a is attached then b is checked next, still
        // at index 0.
        for (int i = 0; i < parsedRecords.size();) {
            ResultCallback pr = parsedRecords.get(i);
            // parsedGroups is searched first; a listener's group is used only when no parsed group
            // matches.
            ResultGroup parent = findContainer(parsedGroups, pr.getName());

            if (parent == null) {
                parent = findEnclosing(fileCbs, pr.getName());
            }

            // The parent, even when it comes from a listener, must be a ParsedGroup or the cast
            // throws ClassCastException. addChild replaces any child of the same type that the
            // group already holds.
            if (parent != null) {
                ((ParsedGroup) parent).addChild(pr);
                parsedRecords.remove(i);

                if (!flag) {
                    continue;
                }
            }

            i++;

            if (flag) {
                break;
            }
        }
    }

    private static void attachRemaining(List<FileTransferListener> fileCbs,
            List<ResultGroup> parsedGroups) {
        boolean flag = ResultCallback.Type.flag;

        for (int i = 0; i < parsedGroups.size();) {
            ResultGroup pg = parsedGroups.get(i);
            boolean attached = false;

            // Every listener that is not excluded is checked, so one group can fill slots in
            // several listeners, or both slots of one listener, before it is removed.
            for (FileTransferListener ofc : fileCbs) {
                if (ofc.isExcluded() && !flag) {
                    continue;
                }

                ResultGroup _child = ofc.getFirstGroup();
                ResultGroup _peer = ofc.getSecondGroup();

                // Listener groups and their titles must be non-null, and the listener must be a
                // DefaultFileTransferListener for the setter cast to succeed.
                if (_child.getTitle().equals(pg.getTitle())) {
                    ((DefaultFileTransferListener) ofc)
                            .setFirstGroup(pg);

                    attached = true;
                }

                if (_peer.getTitle().equals(pg.getTitle())) {
                    ((DefaultFileTransferListener) ofc)
                            .setSecondGroup(pg);

                    attached = true;
                }

                if (flag) {
                    break;
                }
            }

            if (attached) {
                parsedGroups.remove(i);

                if (!flag) {
                    continue;
                }
            }

            i++;

            if (flag) {
                return;
            }
        }
    }

    private static ResultGroup findContainer(List<ResultGroup> parsedGroups, String controlId) {
        boolean flag = ResultCallback.Type.flag;
        // controlId must contain strings[1]; otherwise lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException. Only the part after the last separator is cut, so A,
        // sep, B, sep, C leaves A, sep, B.
        String startValue = controlId.substring(0,
                controlId.lastIndexOf(strings[1]));

        // Returns the first group in list order whose title equals the prefix; each title must be
        // non-null.
        for (ResultGroup pg : parsedGroups) {
            if (pg.getTitle().equals(startValue)) {
                return pg;
            }

            if (flag) {
                break;
            }
        }

        return null;
    }

    private static ResultGroup findEnclosing(List<FileTransferListener> fileCbs,
            String controlId) {
        boolean flag = ResultCallback.Type.flag;
        // Same prefix rule as findContainer, but the cut is made at the last strings[0], which the
        // id must contain.
        String _u = controlId.substring(0, controlId.lastIndexOf(strings[0]));

        for (FileTransferListener ofc : fileCbs) {
            if (ofc.isExcluded() && !flag) {
                continue;
            }

            ResultGroup _child = ofc.getFirstGroup();
            ResultGroup _tmpC = ofc.getSecondGroup();

            // Within one listener the first group wins over the second, and earlier listeners win
            // over later ones.
            if (_child.getTitle().equals(_u)) {
                return _child;
            }

            if (_tmpC.getTitle().equals(_u)) {
                return _tmpC;
            }

            if (flag) {
                break;
            }
        }

        return null;
    }

}
