/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.MWNumericArray
 * of the MATLAB Compiler Runtime's javabuilder.jar): a MATLAB numeric array of one class (double,
 * single, int8, int16, int32 or int64). */
package com.mathworks.toolbox.javabuilder;

import java.lang.reflect.Array;

public class MWNumericArray extends MWArray {

    static final String DOUBLE = "double";

    static final String SINGLE = "single";

    static final String INT8 = "int8";

    static final String INT16 = "int16";

    static final String INT32 = "int32";

    static final String INT64 = "int64";

    /** The MATLAB class of the elements. */
    private final String fClassName;

    /** Elements in column-major order, boxed as the Java type of the class. */
    private final Number[] fData;

    MWNumericArray(String className, int rows, int cols, Number[] data) {
        super(rows, cols);
        fClassName = className;
        fData = new Number[data.length];
        for (int i = 0; i < data.length; i++) {
            fData[i] = cast(className, data[i]);
        }
    }

    /** The MATLAB class that a Java number type converts to. */
    static String classOf(Class<?> type) {
        if (type == Double.class || type == double.class) {
            return DOUBLE;
        }
        if (type == Float.class || type == float.class) {
            return SINGLE;
        }
        if (type == Integer.class || type == int.class) {
            return INT32;
        }
        if (type == Long.class || type == long.class) {
            return INT64;
        }
        if (type == Short.class || type == short.class) {
            return INT16;
        }
        if (type == Byte.class || type == byte.class) {
            return INT8;
        }
        throw new IllegalArgumentException("No MATLAB numeric class for " + type.getName());
    }

    private static Number cast(String className, Number value) {
        switch (className) {
        case SINGLE:
            return Float.valueOf(value.floatValue());
        case INT8:
            return Byte.valueOf(value.byteValue());
        case INT16:
            return Short.valueOf(value.shortValue());
        case INT32:
            return Integer.valueOf(value.intValue());
        case INT64:
            return Long.valueOf(value.longValue());
        default:
            return Double.valueOf(value.doubleValue());
        }
    }

    private static Class<?> javaType(String className) {
        switch (className) {
        case SINGLE:
            return float.class;
        case INT8:
            return byte.class;
        case INT16:
            return short.class;
        case INT32:
            return int.class;
        case INT64:
            return long.class;
        default:
            return double.class;
        }
    }

    @Override
    public Object get(int index) {
        return fData[checkIndex(index)];
    }

    /** The first element as an int. */
    public int getInt() {
        return fData[checkIndex(1)].intValue();
    }

    /** All elements as floats, in column-major order. */
    public float[] getFloatData() {
        checkLive();
        float[] data = new float[fData.length];
        for (int i = 0; i < fData.length; i++) {
            data[i] = fData[i].floatValue();
        }
        return data;
    }

    @Override
    Object toArray() {
        checkLive();
        Object array = Array.newInstance(javaType(fClassName), fDims[0], fDims[1]);
        for (int r = 0; r < fDims[0]; r++) {
            Object row = Array.get(array, r);
            for (int c = 0; c < fDims[1]; c++) {
                Array.set(row, c, fData[c * fDims[0] + r]);
            }
        }
        return array;
    }

    /**
     * Rows of the elements separated by spaces; a whole number shows without fraction, any other
     * number in full precision, so that a scalar reads back with Double.valueOf.
     */
    @Override
    String text() {
        if (fData.length == 0) {
            return "[]";
        }
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < fDims[0]; r++) {
            if (r > 0) {
                text.append('\n');
            }
            for (int c = 0; c < fDims[1]; c++) {
                if (c > 0) {
                    text.append(' ');
                }
                Number value = fData[c * fDims[0] + r];
                double d = value.doubleValue();
                if (value instanceof Double || value instanceof Float) {
                    if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                        text.append((long) d);
                    } else {
                        text.append(value.toString());
                    }
                } else {
                    text.append(value.longValue());
                }
            }
        }
        return text.toString();
    }
}
