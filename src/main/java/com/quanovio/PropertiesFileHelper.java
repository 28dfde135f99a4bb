/*
 * Reads and writes a java.util.Properties file kept in an Android folder under the external
 * storage root. Both methods resolve the root through getStoragePath, create that folder when it
 * is absent, and close their stream in a finally block. Loading returns an empty set whenever
 * anything fails, and saving stamps LastSaveTime before writing.
 */
package com.quanovio;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

final class PropertiesFileHelper {

    /**
     * Returns the storage root only when its state is MEDIA_MOUNTED; any other state, such as
     * read-only or removed, gives null.
     */
    static String getStoragePath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory()
                    .toString();
        } else {
            return null;
        }
    }

    static Properties loadProperties(String propertiesFileName) {
        Properties properties = new Properties();
        String path = getStoragePath();
        FileInputStream propertiesFile = null;
        try {
            File file = new File(path + "/Android");
            if (!file.exists()) {
                file.mkdirs();
            }
            propertiesFile = new FileInputStream(new File(path + "/Android",
                    propertiesFileName));
            properties.load(propertiesFile);
        } catch (Exception e) {
            // Any failure, including a missing file on first run, throws away partly loaded
            // entries, so callers get an empty set and never null.
            properties = new Properties();
        } finally {
            if (propertiesFile != null) {
                try {
                    propertiesFile.close();
                } catch (IOException e1) {
                }
            }
        }
        return properties;
    }

    static void saveProperties(Properties properties, String propertiesFileName) {
        String path = getStoragePath();
        // The timestamp goes into the caller's own Properties object, so the caller sees it even
        // when writing then fails.
        properties.put("LastSaveTime",
                String.valueOf(System.currentTimeMillis()));
        FileOutputStream propertiesFile = null;
        try {
            File file = new File(path + "/Android");
            if (!file.exists()) {
                file.mkdirs();
            }
            propertiesFile = new FileOutputStream(new File(path + "/Android",
                    propertiesFileName));
            properties.save(propertiesFile, null);
        } catch (Exception e) {
        } finally {
            if (propertiesFile != null) {
                try {
                    propertiesFile.close();
                } catch (IOException e1) {
                }
            }
        }
    }
}
