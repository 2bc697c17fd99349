package com.melletra.mobile.android_sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Contains all the utilities related to
 * the operations that can be carried out
 * on soft output storage media of the devices
 */
public class FileUtils {

    public static final String TAG = "FileUtils";

    /**
     * Deletes the contents of the directory on a background thread
     *
     * @param fileOrDirectory Directory whose contents are deleted
     */
    public static void deleteFilesThread(final File fileOrDirectory) {
        // listFiles returns null for an unreadable or removed directory, in which case nothing
        // is deleted.
        Thread t = new Thread(() -> {
            // Only the contents are deleted; the directory itself is left in place.
            File[] items = fileOrDirectory.listFiles();
            if (items == null) {
                return;
            }
            for (File item : items) {
                deleteFiles(item);
            }
        }, "File Delete Thread");
        t.start();
    }

    /**
     * Deletes the contents of the directory on a background thread
     *
     * @param location Directory whose contents are deleted
     */
    public static void deleteFilesThread(String location) {
        // The path is trimmed so stray whitespace does not point to a different file.
        deleteFilesThread(new File(location.trim()));
    }

    /**
     * Deletes any file at specified location
     *
     * @param location path to the file on device
     */
    public static void deleteFile(String location) {
        try {
            // Exceptions raised while starting the deletion are caught here, but failures inside
            // the background thread are not.
            deleteFiles(new File(location));
        } catch (Exception e) {
            Log.d(TAG, "Delete file exception.");
            e.printStackTrace();
        }

    }

    /**
     * Deletes a file, or the contents of a directory on a background thread
     *
     * @param fileOrDirectory File to be deleted or directory to be emptied
     */
    public static void deleteFiles(File fileOrDirectory) {
        // Directories are emptied recursively, each nested level on its own new thread, so this
        // returns before deletion finishes.
        if (fileOrDirectory.isDirectory()) {
            deleteFilesThread(fileOrDirectory);
        } else {
            fileOrDirectory.delete();
        }
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static Bitmap readImageFromExternalStorage(String filename) {
        File imageFile = new File(filename);
        Bitmap image = null;
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        // ARGB_8888 requests full 32-bit color; returns null when the file is missing or cannot be
        // decoded.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            image = BitmapFactory.decodeStream(SentryFileInputStream.Factory.create(new FileInputStream(imageFile), imageFile), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static void saveFingerPrint(String dir, String filename, Bitmap finalBitmap) {
        try {
            // Nothing is written when the bitmap is null or external storage is not mounted.
            if (finalBitmap != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(dir, filename);
                OutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
                // Quality 100 is the highest JPEG quality; the stream is not closed if compress or
                // flush throws.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    public static byte[] toByteArrayFromJpeg(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing a ByteArrayOutputStream has no effect, and the array is copied out before the
        // close.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] arr = bos.toByteArray();
        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Checks if a directory exists, if not
     * creates one and returns it
     *
     * @param name name of folder to be returned
     * @return the directory
     */
    public static File verifyOrMakeDirectory(String name) {
        File file = new File(Environment.getExternalStorageDirectory().toString(), name);

        // The result of mkdirs is ignored, so the returned directory may still not exist.
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        return file;
    }

    public void printStringToFile(String filename, String body) {
        PrintWriter out = null;
        try {
            // false overwrites any existing file; the parent folder must already exist or the
            // write fails and is only printed.
            out = new PrintWriter(new SentryFileWriter(Environment.getExternalStorageDirectory().toString() + "/DCIM/MELLETRA/" + filename, false));
            out.print(body);
            // A separator line follows the body so outputs are visually divided.
            out.print("\n\n---------------------------------------------------------------------------\n\n");
            out.flush();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (out != null) out.close();
        }
    }

}
