/*
 * A plain RxTxSample holding a name, a value, a description and a Kind, of the kind
 * MeasurementImpl collects through addProperty.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

public class Property implements RxTxSample {

    private static final long serialVersionUID = 1L;
    private String name;
    private String value;
    private String description;
    /**
     * Defaults to Kind.EMPTY until setKind is called, so getKind never returns null on a new
     * instance.
     */
    private Kind kind = Kind.EMPTY;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public Kind getKind() {
        return kind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKind(Kind kind) {
        this.kind = kind;
    }

}
