package com.fenretix.sdk.wepay.utlis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File writes and copies for the SDK's stored files. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Writes data to path, making its directories; the file written, or null. */
    public static File saveFile(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            PLogUtil.w("saveFile failed: " + path, e);
            return null;
        }
    }

    /** Copies the file at from to the file at to; true when copied. */
    public static boolean copy(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            PLogUtil.w("copy failed: " + from, e);
            return false;
        }
    }
}
