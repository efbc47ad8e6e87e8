/*
 * Static helpers that save and load objects with Java serialization. writeList stores an int count
 * and then each element cast to the given type; readList reads that count and then the elements.
 * writeObject and readObject handle a single object, and isFileEmpty reports whether a file has no
 * bytes to read. The list methods read the shared guard once at entry, so a change during a call
 * only affects later calls.
 */
package com.nokia.em.bts.common.rf.service.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ObjectFileIo {

    private ObjectFileIo(){}

    public static void writeList(File file, List<?> data, Class<?> type) throws IOException {
        int guardValue = guard;
        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        // The count precedes the elements, and readList relies on this order by reading the int
        // before any object.
        oos.writeInt(data.size());
        for (Object rel : data) {
            // type.cast throws ClassCastException on an element of another type, which ends the
            // write with an exception.
            oos.writeObject(type.cast(rel));
            if (guardValue != 0)
                break;
        }
        oos.flush();
        oos.close();
        fos.flush();
        fos.close();
    }

    public static void writeObject(File file, Object data) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(data);
        oos.flush();
        oos.close();
        fos.flush();
        fos.close();
    }

    public static <T> List<T> readList(String location, Class<T> type) throws IOException, ClassNotFoundException {
        int guardValue = guard;
        List<T> data = new ArrayList<>();
        FileInputStream fis = new FileInputStream(new File(location));
        // An empty file makes this constructor throw EOFException while reading the stream header,
        // before any count is read.
        ObjectInputStream ois = new ObjectInputStream(fis);

        for (int i = 0, size = ois.readInt(); i < size; i++) {
            data.add(type.cast(ois.readObject()));
            if (guardValue != 0)
                break;
        }

        ois.close();
        fis.close();
        return data;
    }

    public static Object readObject(String location) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(new File(location));
        ObjectInputStream ois = new ObjectInputStream(fis);
        Object obj = ois.readObject();
        fis.close();
        ois.close();
        return obj;
    }


    public static boolean isFileEmpty(String fileLoc) throws IOException {
        boolean isEmpty = false;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileLoc);
            // On a freshly opened file, available() gives the bytes left to read, so zero means a
            // zero-length file; a missing file throws instead.
            isEmpty = fis.available() == 0;
        } catch (IOException e) {
            throw e;
        } finally {
            if(fis != null)
                fis.close();
        }
        return isEmpty;
    }
    
    // Shared state flag; a non-zero value stops the list loops after the first element
    public static int guard = 0;
}
