/*
 * Provides three file helpers: one returns the last lines of a text file, one appends one file's
 * bytes to another, and one writes a file as the only entry of a new zip archive. None of them
 * throws. Each logs a warning on failure and returns null or false. All of them release their
 * readers, streams and channels through close, which skips null and ignores errors from closing.
 */
package com.telmezo.data.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.channels.FileChannel;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {

    private static final Logger LOG = LoggerFactory.getLogger(FileUtil.class);

    /**
     * Tail the given file and returns the last number of lines. Returns null if any error occour
     */
    public static String tailFile(final File file, int lines) {

        BufferedReader br = null;
        FileReader fr = null;

        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);

            // The file is opened before this check, so a missing file still returns null even when
            // lines is zero or negative.
            if (lines <= 0) {
                return "";
            }

            //Read to the 'tail' of the file. The `tail` is defined as the last {@code lines} number of lines.
            String line;
            // The tail array is a ring buffer that keeps only the most recent lines. Example with
            // lines=3 and the lines a,b,c,d,e: a goes to slot 0, b to 1, c to 2, d to 0 and e to
            // 1, and currentIndex ends at 2.
            String[] tail = new String[lines];
            int currentIndex = 0;
            line = br.readLine();

            while (line != null) {
                if (currentIndex == tail.length) {
                    currentIndex = 0;
                }

                tail[currentIndex] = line;
                line = br.readLine();
                ++currentIndex;
            }

            StringBuilder lastLines = new StringBuilder();


            // Reading starts at currentIndex, the oldest kept slot, and wraps around. In the
            // example it reads c, d, e and returns "c\nd\ne\n". Slots that stay null when the file
            // has fewer lines are skipped, and an empty file gives "".
            for (int i = 0; i < lines; ++i) {
                if (currentIndex == tail.length) {
                    currentIndex = 0;
                }

                if (tail[currentIndex] != null) {
                    lastLines.append(tail[currentIndex]);
                    lastLines.append('\n');
                }

                ++currentIndex;
            }

            return lastLines.toString();

        } catch (Exception ex) {
            LOG.warn("Unable to tail file " + file.getAbsolutePath() + ": " + ex.getMessage());
            return null;
        } finally {
            close(fr);
            close(br);
        }
    }

    /**
     * Append the content of sourceFile to destFile
     */
    public static boolean appendFile(File destFile, File sourceFile) {

        FileChannel srcChannel = null, outChannel = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        boolean success = false;

        try {
            final long size = sourceFile.length();
            fis = new FileInputStream(sourceFile);
            // The true flag opens destFile in append mode, so its existing content is kept.
            fos = new FileOutputStream(destFile, true);
            srcChannel = fis.getChannel();
            outChannel = fos.getChannel();
            // The call succeeds only when transferTo reports that it moved exactly the length
            // sampled before the file was opened.
            success = srcChannel.transferTo(0, size, outChannel) == size;

        } catch (Exception e) {
            LOG.warn("Unable to append file " + sourceFile.getAbsolutePath() + " to file " + destFile.getAbsolutePath() + ": " + e.getMessage());
        } finally {
            close(srcChannel);
            close(outChannel);
            close(fis);
            close(fos);
        }

        return success;
    }

    /**
     * Compress the input source file to the given destination file
     */
    public static boolean compressFile(File dstFile, File srcFile, String entryName) {

        FileInputStream in = null;
        FileOutputStream out = null;
        ZipOutputStream zos = null;

        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);
            // dstFile is overwritten, not appended to.
            zos = new ZipOutputStream(new BufferedOutputStream(out));

            byte[] byteBuffer = new byte[8192];
            int bytesRead = 0;
            int bytesTotal;
            int actualBytes;

            // The loop copies at most the length sampled here, in chunks of at most 8192 bytes.
            bytesTotal = (int) srcFile.length();
            ZipEntry ze = new ZipEntry(entryName);

            zos.setLevel(Deflater.BEST_COMPRESSION);
            zos.putNextEntry(ze);

            while (bytesRead < bytesTotal) {

                // The read never asks for more than the bytes still expected, so any data the file
                // gains after its length was sampled is not copied.
                actualBytes = in.read(byteBuffer, 0, Math.min(bytesTotal - bytesRead, byteBuffer.length));

                // The file got shorter since its length was sampled: what it holds is compressed.
                if (actualBytes < 0) {
                    break;
                }

                bytesRead += actualBytes;

                // A read of zero bytes writes nothing, and the loop tries again.
                if (actualBytes > 0) {
                    zos.write(byteBuffer, 0, actualBytes);
                }
            }

            zos.closeEntry();
            return true;
        } catch (Exception e) {
            LOG.warn("Unable to compress input file " + srcFile.getAbsolutePath() + " to output file " + dstFile.getAbsolutePath() + ": " + e.getMessage(), e);
        } finally {
            // zos is closed before out so that its buffered data and the zip directory reach the
            // file before the underlying stream closes.
            close(zos);
            close(out);
            close(in);
        }

        return false;
    }

    /**
     * Close the given closeable
     */
    public static void close(final Closeable closeable) {

        // Errors from close are swallowed so that cleanup in finally blocks never throws.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {}
        }
    }
}
