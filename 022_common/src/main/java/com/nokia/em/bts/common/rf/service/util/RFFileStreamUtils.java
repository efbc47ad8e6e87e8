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
 * Utility class to Manipulate (save / retrieve)
 * raw data of any test, being saved in the generated
 * emp file of respective test.
 */
public final class RFFileStreamUtils {
    private RFFileStreamUtils() {
    }

    /**
     * Save output file for list of objects in file.
     *
     * @param outputFile file to be saved.
     * @param data       data.
     * @param clazz      class.
     * @throws OutOfMemoryError if out of memory.
     * @throws java.io.IOException if reading I/O exception.
     */
    public static void saveOutputData(final File outputFile, final List data, final Class clazz)
            throws OutOfMemoryError, IOException {
        // Any existing file at outputFile is overwritten.
        FileOutputStream fileStream = new FileOutputStream(outputFile);
        ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);

        // The count comes first because readFileStream(path, clazz) reads exactly this many
        // objects; files from the single-object overload carry no count.
        objectStream.writeInt(data.size());

        for (Object obj : data) {
            // A ClassCastException here leaves the file only partly written.
            objectStream.writeObject(clazz.cast(obj));
        }
        objectStream.flush();
        // Closing the object stream also closes the underlying file stream.
        objectStream.close();

        fileStream.flush();
        fileStream.close();
    }

    /**
     * Save data in output file.
     *
     * @param outputFile file to be saved.
     * @param data       data.
     * @throws OutOfMemoryError if out of memory.
     * @throws java.io.IOException if reading I/O exception.
     */
    public static void saveOutputData(final File outputFile, final Object data) throws OutOfMemoryError, IOException {
        FileOutputStream fileStream = new FileOutputStream(outputFile);
        ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
        // The whole object graph must be Serializable, otherwise NotSerializableException is
        // thrown.
        objectStream.writeObject(data);
        objectStream.flush();
        objectStream.close();
        fileStream.flush();
        fileStream.close();
    }

    /**
     * Read file stream.
     *
     * @param path  data.
     * @param clazz class.
     * @param <T>   Type.
     * @return list of type of objects class.
     * @throws IOException            IO.
     * @throws ClassNotFoundException cls.
     */
    public static <T> List<T> readFileStream(final String path, final Class<T> clazz)
            throws IOException, ClassNotFoundException {

        List<T> result = new ArrayList<T>();

        FileInputStream fileStream = new FileInputStream(new File(path));
        ObjectInputStream objectStream = new ObjectInputStream(fileStream);
        // Expects the leading count written by saveOutputData(File, List, Class).
        int objectCount = objectStream.readInt();
        T obj;
        for (int idx = 0; idx < objectCount; idx++) {
            // Throws ClassCastException if a stored object is not a T.
            obj = clazz.cast(objectStream.readObject());
            result.add(obj);
        }
        objectStream.close();
        fileStream.close();
        return result;
    }

    /**
     * Read data from file stream.
     *
     * @param path file path.
     * @return identity object.
     * @throws ClassNotFoundException cls.
     * @throws IOException            IO.
     */
    public static Object readFileStream(final String path)
            throws ClassNotFoundException, IOException {
        FileInputStream fileStream = new FileInputStream(new File(path));
        ObjectInputStream objectStream = new ObjectInputStream(fileStream);

        Object readData = objectStream.readObject();
        fileStream.close();
        objectStream.close();
        return readData;
    }

    /**
     * Check if file stream is empty.
     *
     * @param path file path.
     * @return true if stream is emtpy otherwise false.
     * @throws IOException IO.
     */
    public static boolean isFileStreamEmpty(final String path)
            throws IOException {
        FileInputStream fileStream = null;

        try {
            fileStream = new FileInputStream(path);
            // True for a zero-length file; a missing file throws FileNotFoundException instead of
            // returning true.
            return fileStream.available() == 0;

        } finally {
            // Null only when opening the file failed.
            if (fileStream != null) {
                fileStream.close();
            }
        }
    }
}
