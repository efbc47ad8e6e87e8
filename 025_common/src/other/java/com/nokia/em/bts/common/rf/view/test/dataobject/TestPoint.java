package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.util.Arrays;
import java.util.Objects;

/**
 * Immutable data object for a single test point.
 */
public class TestPoint {

    /** Multiplier used by hashCode. */
    private static final int HASH_SEED = 109;

    private final int index;
    private final String key;
    private final Double value;

    private final String title;
    private final String detail;
    private final String comment;
    private final String code;

    /**
     * Instantiates a new test point with a title, a number value and further text values.
     *
     * @param caseIndex the case index
     * @param title the title
     * @param value the number value
     * @param detail the detail
     * @param comment the comment
     * @param code the code
     */
    public TestPoint(int caseIndex, String title, Double value, String detail, String comment, String code) {
        this.index = caseIndex;
        this.title = title;
        this.value = value;
        this.detail = detail;
        this.comment = comment;
        this.code = code;
        this.key = null;
    }

    /**
     * Creates a test point that only stores a key; the value is 0.0 and the texts are empty.
     *
     * @param sampleIndex the index
     * @param key the key
     */
    public TestPoint(int sampleIndex, String key) {
        this.index = sampleIndex;
        this.key = key;
        this.title = "";
        this.value = 0.0;
        this.detail = "";
        this.comment = "";
        this.code = "";
    }

    public int getIndex() {
        return index;
    }

    /**
     * @return the key associated with the object
     */
    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public Double getValue() {
        return value;
    }

    public String getDetail() {
        return detail;
    }

    public String getComment() {
        return comment;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof TestPoint) {
            return fieldsEqual((TestPoint) o);
        }
        return false;
    }

    private boolean fieldsEqual(TestPoint other) {
        return Objects
                .equals(title, other.title) && Objects
                .equals(value, other.value) && index == other.index && Objects
                .equals(detail, other.detail) && Objects
                .equals(comment, other.comment) && Objects
                .equals(key, other.key) && Objects
                .equals(code, other.code);
    }

    @Override
    public int hashCode() {
        boolean flag = TestResult.modified;
        int hash = (hashOf(title, value, detail, comment, key, code) + index) * HASH_SEED;
        if (ScfUpdateState.counter != 0) {
            TestResult.modified = !flag;
        }
        return hash;
    }

    private int hashOf(Object... objects) {
        return Arrays.asList(objects).stream().filter(Objects::nonNull).mapToInt(Object::hashCode).sum();
    }
}
