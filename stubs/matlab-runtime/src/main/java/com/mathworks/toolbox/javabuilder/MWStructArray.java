/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.MWStructArray
 * of the MATLAB Compiler Runtime's javabuilder.jar): a MATLAB struct array, each element holding one
 * MATLAB array per field. */
package com.mathworks.toolbox.javabuilder;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class MWStructArray extends MWArray {

    private final String[] fFieldNames;

    /** Field values, [element][field]; a field not yet set holds an empty double matrix. */
    private final MWArray[][] fValues;

    public MWStructArray(int rows, int cols, String[] fieldNames) {
        super(rows, cols);
        fFieldNames = fieldNames.clone();
        fValues = new MWArray[rows * cols][fFieldNames.length];
        for (MWArray[] element : fValues) {
            for (int f = 0; f < element.length; f++) {
                element[f] = fromJava(null);
            }
        }
    }

    /** A 1x1 struct with one field per readable property of the bean, holding its value. */
    public static MWStructArray fromBean(Object bean) throws IntrospectionException {
        BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
        List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();
        for (PropertyDescriptor property : info.getPropertyDescriptors()) {
            if (property.getReadMethod() != null) {
                properties.add(property);
            }
        }
        String[] names = new String[properties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = properties.get(i).getName();
        }
        MWStructArray struct = new MWStructArray(1, 1, names);
        for (int i = 0; i < names.length; i++) {
            Object value;
            try {
                value = properties.get(i).getReadMethod().invoke(bean);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IntrospectionException("Property " + names[i] + " of "
                    + bean.getClass().getName() + " cannot be read: " + e);
            }
            struct.fValues[0][i] = isConvertible(value) ? fromJava(value) : fromBean(value);
        }
        return struct;
    }

    private static boolean isConvertible(Object value) {
        return value == null || value instanceof MWArray || value instanceof Number
            || value instanceof Boolean || value instanceof Character || value instanceof String
            || value.getClass().isArray();
    }

    public String[] fieldNames() {
        checkLive();
        return fFieldNames.clone();
    }

    /** Sets the field of the element at the 1-based index to the value, converted to a MATLAB array. */
    public void set(String fieldName, int index, Object value) {
        int element = checkIndex(index);
        int field = fieldIndex(fieldName);
        MWArray old = fValues[element][field];
        fValues[element][field] = fromJava(value);
        old.dispose();
    }

    /** The field of the element at the 1-based index, as a Java array. */
    public Object get(String fieldName, int index) {
        int element = checkIndex(index);
        return fValues[element][fieldIndex(fieldName)].toArray();
    }

    /** The field of the element at the 1-based index, as a MATLAB array of its own. */
    public MWArray getField(String fieldName, int index) {
        int element = checkIndex(index);
        return fValues[element][fieldIndex(fieldName)].sharedCopy();
    }

    /**
     * The field at the 1-based index that runs over the fields of the first element, then of the
     * second, and so on.
     */
    public MWArray getField(int index) {
        checkLive();
        int fieldCount = fFieldNames.length;
        if (index < 1 || index > numberOfElements() * fieldCount) {
            throw new ArrayIndexOutOfBoundsException("Index exceeds the fields of the struct array: "
                + index);
        }
        return fValues[(index - 1) / fieldCount][(index - 1) % fieldCount].sharedCopy();
    }

    /** The fields of the element at the 1-based index, each as a Java array. */
    @Override
    public Object get(int index) {
        int element = checkIndex(index);
        Object[] fields = new Object[fFieldNames.length];
        for (int f = 0; f < fields.length; f++) {
            fields[f] = fValues[element][f].toArray();
        }
        return fields;
    }

    /** [field][row][column], each entry the field's value as a Java array. */
    @Override
    Object toArray() {
        checkLive();
        Object[][][] array = new Object[fFieldNames.length][fDims[0]][fDims[1]];
        for (int f = 0; f < fFieldNames.length; f++) {
            for (int r = 0; r < fDims[0]; r++) {
                for (int c = 0; c < fDims[1]; c++) {
                    array[f][r][c] = fValues[c * fDims[0] + r][f].toArray();
                }
            }
        }
        return array;
    }

    @Override
    String text() {
        StringBuilder text = new StringBuilder();
        text.append(fDims[0]).append('x').append(fDims[1]).append(" struct array with fields:\n");
        for (String name : fFieldNames) {
            text.append("\n    ").append(name);
        }
        return text.toString();
    }

    private int fieldIndex(String fieldName) {
        for (int f = 0; f < fFieldNames.length; f++) {
            if (fFieldNames[f].equals(fieldName)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Reference to non-existent field '" + fieldName + "'");
    }
}
