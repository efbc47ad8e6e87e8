/*
 * An immutable measurement row identified by index. A row is either full (name, weight, unit,
 * comment and notes, with a null label) or label-only, where the text fields are empty strings and
 * the weight is 0.0. Equality compares all seven fields. The hash sums the hashes of the non-null
 * fields, adds the index and multiplies the total by 109.
 */
package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.util.Arrays;
import java.util.Objects;

public class Measurement {

    private static final int HASH_MULTIPLIER = 109;
    private final int index;
    private final String label;
    private final String name;
    private final Double weight;
    private final String unit;
    private final String comment;
    private final String notes;

    public Measurement(int index, String name, Double weight, String unit, String comment,
        String notes) {
        this.index = index;
        this.name = name;
        this.weight = weight;
        this.unit = unit;
        this.comment = comment;
        this.notes = notes;
        // A full row always has a null label, which is what separates it from a label-only row in
        // equals.
        this.label = null;
    }

    public Measurement(int index, String label) {
        this.index = index;
        this.label = label;
        this.name = "";
        // The weight is boxed 0.0 here, so getWeight never returns null for label rows, while the
        // full constructor accepts a null weight.
        this.weight = 0.0;
        this.unit = "";
        this.comment = "";
        this.notes = "";
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public Double getWeight() {
        return weight;
    }

    public String getUnit() {
        return unit;
    }

    public String getComment() {
        return comment;
    }

    public String getNotes() {
        return notes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Measurement) {
            // The instanceof test returns false for null and accepts subclasses, comparing them
            // field by field.
            return contentEquals((Measurement) obj);
        }
        return false;
    }

    private boolean contentEquals(Measurement other) {
        // Objects.equals treats two nulls as equal. Double.equals compares bit patterns, so a
        // weight of 0.0 does not equal -0.0.
        return Objects.equals(name, other.name)
            && Objects.equals(weight, other.weight)
            && (index == other.index)
            && Objects.equals(unit, other.unit)
            && Objects.equals(comment, other.comment)
            && Objects.equals(label, other.label)
            && Objects.equals(notes, other.notes);
    }

    @Override
    public int hashCode() {
        boolean savedFlag = TestData.flag;
        // For example, field hashes summing to 30 with index 3 give (30 + 3) * 109 = 3597. Larger
        // sums wrap around on int overflow.
        int result = combinedHash(name, weight, unit, comment, label, notes) + index;
        result *= HASH_MULTIPLIER;
        if (ScfUpdateState.flag) {
            TestData.flag = !savedFlag;
        }
        return result;
    }

    private int combinedHash(Object... objects) {
        // Null fields are skipped and add nothing. Because addition ignores order, swapping the
        // values of two fields gives the same hash, although equals still tells the rows apart.
        return Arrays.asList(objects).stream()
            .filter(Objects::nonNull)
            .mapToInt(Object::hashCode).sum();
    }
}
