/*
 * Writes byte arrays, serialized objects and text lines to files inside a folder at the root of
 * the device's external storage. Each public writer first resolves its target through getFile,
 * which also creates the folder if it is missing. The byte and object writers replace the file's
 * contents, while the two text writers add to the end. Every writer times itself with
 * System.currentTimeMillis and logs the elapsed milliseconds. I/O failures are caught and logged
 * or printed, so callers get no signal that a write failed.
 */
package com.galrilio.internal.utility;

import android.os.Environment;

import com.galrilio.internal.utility.manager.DLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IOUtils {
    public static final String TAG = "IOUtils";
    /**
     * Name of the subfolder under the external storage root where every file in this class is
     * resolved.
     */
    private static final String PIC_FOLDER = "InfinityPics";

    private IOUtils() {
    }

    /**
     * Builds the path as external storage root + separator + PIC_FOLDER, then creates the whole
     * folder chain with mkdirs if needed. The mkdirs result is not checked, so if the folder can't
     * be made, the writers only learn of it when opening the stream throws IOException.
     */
    public static File getFile(String filename) {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + PIC_FOLDER);

        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, filename);
        return file;
    }

    /**
     * Replaces any existing file: FileOutputStream without the append flag truncates it, and
     * createNewFile does nothing when the file already exists. The log line concatenates the array
     * itself, so it prints the array's identity string, not its bytes.
     */
    public static void writeToFile(byte[] data, String filename) {
        long start = System.currentTimeMillis();
        File file = getFile(filename);
        try {
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
                fos.flush();
            }
            long finish = System.currentTimeMillis();
            DLog.d(TAG, "File write writeToFile: " + filename + " with data:" + data + " with time:" + (finish - start));
        } catch (IOException e) {
            DLog.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Writes data with standard Java serialization and replaces any earlier contents. A
     * non-serializable field raises NotSerializableException, which is an IOException, so it is
     * logged here rather than thrown.
     */
    public static <T extends Serializable> void writeObjectToFile(T data, String filename) {
        long start = System.currentTimeMillis();
        File file = getFile(filename);
        try {
            file.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                 ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                objectOutputStream.writeObject(data);
                // The resources close in reverse order: the object stream first, so its buffered
                // header and data reach the file before the underlying stream is closed.
            }
            long finish = System.currentTimeMillis();
            DLog.d(TAG, "File write writeToFile: " + filename + " with data:" + data + " with time:" + (finish - start));
        } catch (IOException e) {
            DLog.e("Exception", "File write failed: " + e.toString());
        }

    }

    /**
     * Adds data plus a line separator to the end of the file. A missing file ends up the same
     * either way, because append-mode FileWriter also creates it.
     */
    public static void storeToFiles(String data, String filename) {
        long start = System.currentTimeMillis();
        File file = getFile(filename);
        DLog.d(TAG, "file_exists" + file.exists());
        FileWriter fw;
        try {
            // BufferedWriter for performance, true to set append to file flag
            if (file.exists()) {
                fw = new FileWriter(file, true);
            } else {
                fw = new FileWriter(file);
            }


            BufferedWriter bw = new BufferedWriter(fw);
            PrintWriter out = new PrintWriter(bw);
            // PrintWriter does not throw IOException on write failures; it only sets an internal
            // error flag. Since checkError is never called, a failed println is not reported here.
            try {
                out.println(data);
                out.flush();
                out.close();
                long finish = System.currentTimeMillis();
                DLog.d(TAG, "File write writeToFile: " + filename + " with data:" + data + " with time:" + (finish - start));
            } catch (Exception e) {
                DLog.d(TAG, "exception:" + e.getMessage());
            }
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
        }
    }

    /**
     * Works like storeToFiles but stamps each entry with the current time. For data "x", the text
     * written is two newlines, then the formatted time, ": x" and a line separator, so entries are
     * separated by blank lines.
     */
    public static void appendDataToTextFile(String data, String filename) {
        long start = System.currentTimeMillis();
        File file = getFile(filename);
        DLog.d(TAG, "file_exists" + file.exists());
        FileWriter fw;
        try {
            // A new formatter is made on each call, using the default locale and time zone.
            // Because SimpleDateFormat is not thread-safe, keeping it local means concurrent
            // callers share no instance.
            SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = Calendar.getInstance().getTime();
            String currentTime = s.format(date);
            // BufferedWriter for performance, true to set append to file flag
            if (file.exists()) {
                fw = new FileWriter(file, true);
            } else {
                fw = new FileWriter(file);
            }
            BufferedWriter bw = new BufferedWriter(fw);
            PrintWriter out = new PrintWriter(bw);

            try {
                out.println("\n\n" + currentTime + ": " + data);
                out.flush();
                out.close();
                long finish = System.currentTimeMillis();
                DLog.d(TAG, "File write writeToFile: " + filename + " with data:" + data + " with time:" + (finish - start));
            } catch (Exception e) {
                DLog.d(TAG, "exception:" + e.getMessage());
            }
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
        }
    }

}
