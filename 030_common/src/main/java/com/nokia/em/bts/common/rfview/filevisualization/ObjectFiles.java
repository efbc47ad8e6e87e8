package com.nokia.em.bts.common.rfview.filevisualization;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Tool class for read and write any Object. Object has to implement Serializable.
 */
public final class ObjectFiles {
    private ObjectFiles() {
    }

    /**
     * Writes the object structure, to the target file.
     * 
     * @param target
     *            the file to write results.
     * @param objectToBeCached
     *            the object that will be stored to target.
     * @throws IOException
     *             if the writing to the file has failed.
     */
    public static void writeObject(final File target, final Object objectToBeCached)
            throws IOException {

        final FileOutputStream fileOutputStream = new FileOutputStream(target);
        final ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);

        objectOutputStream.writeObject(objectToBeCached);
        objectOutputStream.flush();
        objectOutputStream.close();
        fileOutputStream.flush();
        fileOutputStream.close();

    }

    /**
     * Reads the object structure from the source file.
     * 
     * @param source
     *            the source file where object will be read.
     * @return the cached object.
     * @throws FileNotFoundException
     *             if the file has not been found.
     * @throws ClassNotFoundException
     *             if the class of the stored object has not been found.
     * @throws IOException
     *             if the reading has been failed.
     */
    public static Object readObject(final String source) throws ClassNotFoundException,
            IOException {

        final FileInputStream fileInputStream = new FileInputStream(new File(source));
        final ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);

        final Object objectToBeRead = objectInputStream.readObject();

        fileInputStream.close();
        objectInputStream.close();

        return objectToBeRead;
    }

    /**
     * Checks whether the file is empty or not.
     * 
     * @param source
     *            the source file where object will be read.
     * @return returns true if the file is empty.
     * @throws IOException
     *             if opening, reading or closing the file has failed.
     */
    public static boolean isEmpty(final String source) throws IOException {

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(source);
            return fileInputStream.available() == 0;
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
    }
}
