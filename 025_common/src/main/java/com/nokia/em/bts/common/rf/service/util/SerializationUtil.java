package com.nokia.em.bts.common.rf.service.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for (de)serializing data.
 *
 *
 */
public final class SerializationUtil {

    // Utility classes should not have a public or default constructor.
    private SerializationUtil() {
    }

    /**
     * Stores a list of parametrized serializable objects in the given file.
     *
     * First stores the amount of items in the list, then each item as object.
     *
     * @param file to store the data in
     * @throws IOException on IO error
     * @throws OutOfMemoryError when running out of memory
     */
    public static void writeList(File file,
            List<? extends Object> data,
            Class<? extends Object> clazz) throws OutOfMemoryError, IOException {
        FileOutputStream fileOut = new FileOutputStream(file);
        ObjectOutputStream out = new ObjectOutputStream(fileOut);

        out.writeInt(data.size());
        for (Object value : data) {
            out.writeObject(clazz.cast(value));
        }

        out.flush();
        out.close();
        fileOut.flush();
        fileOut.close();
    }

    /**
     * Stores a single serializable object in the given file.
     *
     * @param file to store the data in
     * @param data object to store
     * @throws IOException on IO error
     * @throws OutOfMemoryError when running out of memory
     */
    public static void writeObject(File file, Object data) throws OutOfMemoryError, IOException {
        FileOutputStream fileOut = new FileOutputStream(file);
        ObjectOutputStream out = new ObjectOutputStream(fileOut);

        out.writeObject(data);

        out.flush();
        out.close();
        fileOut.flush();
        fileOut.close();
    }

    /**
     * Reads a list of elements of given type from the file specified by name.
     *
     * First read the amount of objects stored, then reads each one after
     * another.
     * Does not perform cleanup operations like freeing source objects.
     *
     * @param name filename to use as source
     * @param type class to cast the data read
     * @return cast object
     * @throws IOException on read error
     * @throws ClassNotFoundException serialized object type not supported
     */
    public static <T> List<T> readList(String name, Class<T> type) throws IOException,
            ClassNotFoundException {
        List<T> result = new ArrayList<>();
        File file = new File(name);

        FileInputStream fileIn = new FileInputStream(file);
        ObjectInputStream in = new ObjectInputStream(fileIn);

        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            result.add(type.cast(in.readObject()));
        }

        in.close();
        fileIn.close();

        return result;
    }

    /**
     * Reads an object from the file specified by name.
     *
     * Does not perform cleanup operations like freeing source objects.
     *
     * @param name filename to use as source
     * @return deserialized object
     * @throws IOException on read error
     * @throws ClassNotFoundException serialized object class not found
     */
    public static Object readObject(String name) throws ClassNotFoundException, IOException {
        File file = new File(name);

        FileInputStream fileIn = new FileInputStream(file);
        ObjectInputStream in = new ObjectInputStream(fileIn);

        Object result = in.readObject();

        fileIn.close();
        in.close();

        return result;
    }
}
