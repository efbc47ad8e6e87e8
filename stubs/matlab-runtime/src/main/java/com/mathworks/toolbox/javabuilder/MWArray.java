/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.MWArray of the
 * MATLAB Compiler Runtime's javabuilder.jar): a MATLAB array held in Java, two-dimensional, with its
 * elements in MATLAB's column-major order and 1-based indices. */
package com.mathworks.toolbox.javabuilder;

import java.lang.reflect.Array;

public abstract class MWArray implements Disposable, Cloneable {

    /** Rows and columns. */
    final int[] fDims;

    private boolean fDisposed;

    MWArray(int rows, int cols) {
        fDims = new int[] {rows, cols};
    }

    /** The element at the 1-based column-major index, as a Java object. */
    public abstract Object get(int index);

    /** The whole array as a Java array (row index first). */
    abstract Object toArray();

    /** The MATLAB display of the array. */
    abstract String text();

    @Override
    public void dispose() {
        // This only marks the array disposed so later calls throw. The javabuilder class also
        // frees the native memory that holds the data.
        fDisposed = true;
    }

    @Override
    public String toString() {
        checkLive();
        return text();
    }

    final int numberOfElements() {
        return fDims[0] * fDims[1];
    }

    final void checkLive() {
        if (fDisposed) {
            throw new IllegalStateException("The MWArray has been disposed");
        }
    }

    final int checkIndex(int index) {
        checkLive();
        if (index < 1 || index > numberOfElements()) {
            throw new ArrayIndexOutOfBoundsException("Index exceeds matrix dimensions: " + index
                + " of " + fDims[0] + "x" + fDims[1]);
        }
        return index - 1;
    }

    /** A second handle on the same data, which may be disposed on its own. */
    MWArray sharedCopy() {
        checkLive();
        try {
            return (MWArray) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Converts a Java value to a MATLAB array by the default rules: an MWArray stays itself, a
     * boxed number or Boolean gives a 1x1 array of its class, a String, char or char[] gives a char
     * row, a one- or two-dimensional primitive array gives a matrix of its class, null gives an
     * empty double matrix.
     */
    static MWArray fromJava(Object value) {
        if (value == null) {
            return new MWNumericArray(MWNumericArray.DOUBLE, 0, 0, new Number[0]);
        }
        if (value instanceof MWArray) {
            return ((MWArray) value).sharedCopy();
        }
        if (value instanceof Boolean) {
            return new MWLogicalArray(1, 1, new boolean[] {((Boolean) value).booleanValue()});
        }
        if (value instanceof Number) {
            return new MWNumericArray(MWNumericArray.classOf(value.getClass()), 1, 1,
                new Number[] {(Number) value});
        }
        if (value instanceof Character) {
            return new MWCharArray(1, 1, new char[] {((Character) value).charValue()});
        }
        if (value instanceof String) {
            char[] chars = ((String) value).toCharArray();
            return new MWCharArray(1, chars.length, chars);
        }
        if (value.getClass().isArray()) {
            return fromJavaArray(value);
        }
        throw new IllegalArgumentException("No conversion to a MATLAB array for "
            + value.getClass().getName());
    }

    private static MWArray fromJavaArray(Object array) {
        Class<?> component = array.getClass().getComponentType();
        Object[] rows;
        Class<?> elementType;
        if (component.isArray()) {
            rows = (Object[]) array;
            elementType = component.getComponentType();
        } else {
            rows = new Object[] {array};
            elementType = component;
        }
        if (!elementType.isPrimitive()) {
            throw new IllegalArgumentException("No conversion to a MATLAB array for "
                + array.getClass().getName());
        }
        int rowCount = rows.length;
        int colCount = rowCount == 0 ? 0 : Array.getLength(rows[0]);
        for (Object row : rows) {
            if (Array.getLength(row) != colCount) {
                throw new IllegalArgumentException("Rows of unequal length cannot form a MATLAB array");
            }
        }
        int count = rowCount * colCount;
        if (elementType == boolean.class) {
            boolean[] data = new boolean[count];
            for (int r = 0; r < rowCount; r++) {
                for (int c = 0; c < colCount; c++) {
                    data[c * rowCount + r] = Array.getBoolean(rows[r], c);
                }
            }
            return new MWLogicalArray(rowCount, colCount, data);
        }
        if (elementType == char.class) {
            char[] data = new char[count];
            for (int r = 0; r < rowCount; r++) {
                for (int c = 0; c < colCount; c++) {
                    data[c * rowCount + r] = Array.getChar(rows[r], c);
                }
            }
            return new MWCharArray(rowCount, colCount, data);
        }
        Number[] data = new Number[count];
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                data[c * rowCount + r] = (Number) Array.get(rows[r], c);
            }
        }
        return new MWNumericArray(MWNumericArray.classOf(elementType), rowCount, colCount, data);
    }
}
