package com.netease.mobsecurity.core.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mobsecurity.SecException;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads a native library by name. It first tries the system library path, then falls back to a
 * copy in the app's private lib directory, which it extracts from the APK when that copy is
 * missing or older than the APK. Extraction opens the APK as a zip, picks the entry for the device
 * ABI and copies it out, retrying I/O failures up to five times.
 */
public class LibraryExtractor {

    private static final String LIB_DIR_NAME = "lib";

    /**
     * Applies separately to opening the APK and to copying the entry, so there are at most five
     * attempts of each.
     */
    private static final int MAX_RETRIES = 5;

    private static final int BUFFER_SIZE = 4096;

    private LibraryExtractor() {
    }

    /**
     * Android's getDir creates the directory on demand, named with an "app_" prefix under the
     * app's data directory.
     */
    private static File getLibDir(Context context) {
        return context.getDir(LIB_DIR_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Throws SecException 101 for a null context and 102 for a null or empty name. An
     * UnsatisfiedLinkError from the second System.load is not caught and reaches the caller.
     */
    public static void loadLibrary(Context context, String name)
            throws SecException {
        if (context == null)
            throw new SecException(101);
        if (TextUtils.isEmpty(name)) {
            throw new SecException(102);
        }
        try {
            System.loadLibrary(name);
        } catch (final UnsatisfiedLinkError e) {
            final File file = getLibFile(context, name);

            // A copy older than the installed APK is from an earlier version, and is extracted again.
            if (!file.exists() || file.lastModified() < new File(context.getApplicationInfo().sourceDir).lastModified()) {
                // extractLibrary reports no failure, so the file may still be missing here, and
                // System.load below then throws.
                extractLibrary(context, name);
            }

            try {
                System.load(file.getAbsolutePath());
            } catch (final UnsatisfiedLinkError broken) {
                // A copy that an interrupted extraction left incomplete fails to load; extract it once more.
                extractLibrary(context, name);
                System.load(file.getAbsolutePath());
            }
        }
    }

    /**
     * Accepts null and ignores close errors, which lets the finally blocks below close the same
     * stream more than once.
     */
    private static void closeQuietly(final Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Streams in 4096-byte chunks until read returns -1. Only the bytes read are written, so a
     * short final chunk, for example 100 bytes, is copied exactly.
     */
    private static void copy(final InputStream inputStream,
                             final OutputStream outputStream) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];

        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }

    private static File getLibFile(final Context context, final String name) {
        // On Android this maps a name such as "foo" to "libfoo.so", matching the entry file names
        // inside the APK.
        String mapLibraryName = System.mapLibraryName(name);
        return new File(getLibDir(context), mapLibraryName);
    }

    // Copies the library for the device ABI out of the APK into the private lib directory, retrying on I/O failures.
    private static void extractLibrary(final Context context, final String name) {
        ZipFile zipFile = null;

        try {
            ApplicationInfo info = context.getApplicationInfo();
            // If all five opens fail, zipFile stays null, the copy is skipped, and the method
            // returns without extracting anything.
            for (int r = 0; r < MAX_RETRIES; r++) {
                try {
                    zipFile = new ZipFile(new File(info.sourceDir),
                            ZipFile.OPEN_READ);
                } catch (final IOException ignored) {
                    continue;
                }
                break;
            }
            if (zipFile != null) {
                for (int r = 0; r < MAX_RETRIES; r++) {
                    InputStream inputStream = null;
                    OutputStream outputStream = null;

                    try {
                        final ZipEntry libZipEntry;
                        final String libEntryName;

                        // Lollipop and later list ABIs in preference order, and the first one with
                        // a matching entry wins. For example, with arm64-v8a and armeabi-v7a and
                        // the name "foo", it tries lib/arm64-v8a/libfoo.so, then
                        // lib/armeabi-v7a/libfoo.so.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                && Build.SUPPORTED_ABIS.length > 0) {
                            ZipEntry currentZipEntry = null;
                            String currentEntryName = null;
                            for (final String abi : Build.SUPPORTED_ABIS) {
                                currentEntryName = "lib/"
                                        + abi
                                        + '/'
                                        + System.mapLibraryName(name);
                                currentZipEntry = zipFile
                                        .getEntry(currentEntryName);
                                if (currentZipEntry != null) {
                                    break;
                                }
                            }
                            // When no ABI matches, these hold the last name tried and a null
                            // entry, so the not-found path reports that last name.
                            libEntryName = currentEntryName;
                            libZipEntry = currentZipEntry;
                        } else {
                            // Older releases expose only the single primary ABI through CPU_ABI.
                            final String currentEntryName = "lib/"
                                    + Build.CPU_ABI + '/'
                                    + System.mapLibraryName(name);
                            final ZipEntry currentZipEntry = zipFile
                                    .getEntry(currentEntryName);
                            libEntryName = currentEntryName;
                            libZipEntry = currentZipEntry;
                        }

                        if (libZipEntry == null) {
                            if (libEntryName != null) {
                                throw new LibraryNotFoundException(libEntryName);
                            } else {
                                throw new LibraryNotFoundException(name);
                            }
                        } else {
                            final File libFile = getLibFile(context, name);

                            // Removes any earlier, possibly partial copy. If createNewFile still
                            // returns false, this attempt ends without returning and the loop
                            // retries.
                            libFile.delete();
                            if (libFile.createNewFile()) {
                                try {
                                    inputStream = zipFile
                                            .getInputStream(libZipEntry);
                                    try {
                                        outputStream = new FileOutputStream(
                                                libFile);
                                        try {
                                            copy(inputStream, outputStream);
                                        } catch (final FileNotFoundException e) {
                                            // Each continue moves to the next retry after the
                                            // finally blocks have closed both streams, so a failed
                                            // copy leaves a partial file that the next attempt
                                            // deletes.
                                            continue;
                                        } catch (final IOException e) {
                                            continue;
                                        } finally {
                                            closeQuietly(inputStream);
                                            closeQuietly(outputStream);
                                        }

                                    } catch (final FileNotFoundException e) {
                                        continue;
                                    } catch (final IOException e) {
                                        continue;
                                    } finally {
                                        closeQuietly(inputStream);
                                        closeQuietly(outputStream);
                                    }
                                } catch (final FileNotFoundException e) {
                                    continue;
                                } catch (final IOException e) {
                                    continue;
                                } finally {
                                    closeQuietly(inputStream);
                                }
                                // The file is readable and executable by everyone but writable
                                // only by its owner, since setWritable(true) defaults to owner
                                // only.
                                libFile.setReadable(true, false);
                                libFile.setExecutable(true, false);
                                libFile.setWritable(true);
                                return;
                            }
                        }

                    } catch (final IOException e) {
                        continue;
                    } finally {
                        closeQuietly(inputStream);
                        closeQuietly(outputStream);
                    }
                }
            }

        } finally {
            // The archive is closed on every exit, including the early return after a successful
            // copy.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (final IOException ignored) {
                }
            }
        }
    }
}
