/*
 * Writes single objects into files in the app's cache directory with Java serialization and reads
 * them back by the same filename. The stored object must be Serializable, and a read returns
 * whatever type was written, leaving the cast to the caller. Failures are logged and swallowed, so
 * a missing or unreadable file shows up only as a null result.
 */
package com.welrizo.util;

import android.util.Log;

import com.welrizo.donor.DonorApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheUtil {

    public static Object loadObjectFromCache(String filename) {
        File file = null, cacheDir = null;
        cacheDir = DonorApp.getAppContext().getCacheDir();
        // Creates the cache directory if absent, so the file below points into an existing folder.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        file = new File(cacheDir, filename);
        FileInputStream is = null;
        ObjectInputStream ois = null;
        Object data = null;
        try {
            is = new FileInputStream(file);
            ois = new ObjectInputStream(is);
            // A missing class, a stream error or running out of memory while reading all leave
            // data null instead of propagating.
            try {
                data = ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Cache", "Exception while getting object from cache");
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
            }

        }
        return data;
    }

    public static void saveToCache(Object data, String filename) {
        // data.toString() runs first, so a null data throws here before any file is touched.
        Log.e("Cache", data.toString());
        File cacheDir = DonorApp.getAppContext().getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = new File(cacheDir, filename);
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // Overwrites any existing file of the same name.
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(data);

        } catch (Exception e) {
            Log.e("Cache", "Exception while saving user object to cache");
            e.printStackTrace();
        } finally {
            try {
                // Closing the object stream first also flushes its buffered bytes into the file.
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
