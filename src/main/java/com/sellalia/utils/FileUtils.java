/*
 * Reads assets whole into memory with TradeConfig.readAll, then either decodes them to text with
 * TradeConfig.decode or writes the bytes to a file. Each stream is closed in a finally block, and
 * an IOException anywhere becomes a logged "" or false.
 */
package com.sellalia.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reading and copying the app's assets. */
public class FileUtils {
    private FileUtils() {
    }

    /** The asset name as text (UTF-8, or GBK when not UTF-8); "" when it cannot be read. */
    public static String readAssetText(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return TradeConfig.decode(TradeConfig.readAll(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.warn("FileUtils", "no asset " + name + ": " + e);
            return "";
        }
    }

    /** Copies the asset name to the file path; false when that fails. */
    public static boolean copyAssetToFile(Context context, String name, String path) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                // The output file is opened only after the asset has opened, so a missing asset
                // leaves the target path untouched.
                OutputStream out = new FileOutputStream(path);
                try {
                    out.write(TradeConfig.readAll(in));
                } finally {
                    // The output is closed before the input, since the blocks nest in the reverse
                    // order of opening.
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            Logger.warn("FileUtils", "copy of " + name + " failed: " + e);
            return false;
        }
    }
}
