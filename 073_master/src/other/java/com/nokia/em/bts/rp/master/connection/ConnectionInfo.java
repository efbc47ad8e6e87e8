/*
 * Holds the name, label, description and flags of one connection, with protected setters for
 * subclasses and code in the same package. Label and description start from defaults in the
 * strings table, and separate flags record whether each has been set explicitly; isComplete turns
 * true only after both setters have run. copyFrom takes name, active, label and description from
 * another instance through the setters, so the copy counts as complete, and marks it copied. An
 * exception can be attached with setError for later reading.
 */
package com.nokia.em.bts.rp.master.connection;

public class ConnectionInfo {
    /**
     * Starts active with no name. The label and description hold defaults but are not counted as
     * set, so isComplete stays false until both setters are called.
     */
    protected ConnectionInfo() {
        name = null;
        label = strings[0];
        description = strings[1];
        active = true;
        labelSet = false;
        descriptionSet = false;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public boolean isVerbose(){
    	return verbose;
    }

    public void setVerbose(boolean verbose){
    	this.verbose = verbose;
    }

    protected void setName(String s) {
        name = s;
    }

    /**
     * Marks the label as set whatever the value, including null or the default itself.
     */
    protected void setLabel(String s) {
        labelSet = true;
        label = s;
    }

    protected void setDescription(String s) {
        descriptionSet = true;
        description = s;
    }

    protected void setActive(boolean flag) {
        active = flag;
    }

    /**
     * True only once both setLabel and setDescription have run, directly or through copyFrom.
     */
    protected boolean isComplete() {
        return labelSet && descriptionSet;
    }

    /**
     * Error and verbose are not copied and keep this object's values. A null argument throws
     * NullPointerException on the first line.
     */
    protected void copyFrom(ConnectionInfo o) {
        name = o.getName();
        active = o.isActive();
        setLabel(o.getLabel());
        setDescription(o.getDescription());
        copied = true;
    }

    protected void setError(Exception e) {
        error = e;
    }

    protected Exception getError() {
        return error;
    }

    protected boolean isCopied() {
        return copied;
    }

    private String name;

    private String label;

    private String description;

    private boolean active;

    private boolean labelSet;

    private boolean descriptionSet;

    private Exception error;

    private boolean copied = false;
    private boolean verbose = false;

    private static final String[] strings;
    static {
        // Fills two slots, the default label in slot 0 and the default description in slot 1. The
        // default case stores slot 0 and moves to case 0, which stores slot 1 and publishes the
        // array.
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int step;
            if (length <= 1) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 75;
                                break;
                            case 1:
                                key = 42;
                                break;
                            case 2:
                                key = 102;
                                break;
                            case 3:
                                key = 40;
                                break;
                            default:
                                key = 28;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    step = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (currentCase) {
                        case 0:
                            target[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                step = 0;
            }
        }
    }
}
