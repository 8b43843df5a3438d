/*
 * Saves, loads and deletes Serializable objects as named files in the app's private internal
 * storage, using standard Java object streams.
 */
package com.galrilio.internal.utility;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableManager {

    /**
     * Returns null for a missing file, an I/O error or an unknown class. The cast is unchecked, so
     * a stored object of another type fails only at the caller's assignment, with
     * ClassCastException.
     */
    public static <T extends Serializable> T readSerializable(Context context, String fileName) {
        T object = null;
        try (FileInputStream fis = context.openFileInput(fileName);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            object = (T) is.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * The boolean result of deleteFile is dropped, so a missing file and a failed delete look the
     * same.
     */
    public static void removeSerializable(Context context, String fileName) {
        context.deleteFile(fileName);
    }

    /**
     * MODE_PRIVATE replaces any existing file with that name, and errors are only printed.
     */
    public static <T extends Serializable> void saveSerializable(Context context, T objectToSave, String fileName) {
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(objectToSave);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
