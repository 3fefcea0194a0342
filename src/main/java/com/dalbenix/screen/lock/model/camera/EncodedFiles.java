/*
 * Swaps the leading bytes of a file for a header derived from a string, and reverses the swap in
 * memory. readHeader returns the first four bytes as a string via ByteCodec. writeEncoded
 * overwrites the start of a file in place with a given header's bytes, and readEncoded returns the
 * whole file with its leading bytes replaced by a supplied header. All three print failures
 * instead of throwing.
 */
package com.dalbenix.screen.lock.model.camera;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class EncodedFiles {
    public static String readHeader(File file) {
        String header = null;
        FileInputStream fileInputStream = null;
        byte[] headerBytes = null;
        try {
            headerBytes = new byte[4];
            fileInputStream = new FileInputStream(file);
            // For a file shorter than four bytes the unfilled slots keep their initial zeros; a
            // file that cannot be opened leaves header null.
            fileInputStream.read(headerBytes, 0, headerBytes.length);
            header = ByteCodec.toHeaderString(headerBytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return header;
    }

    public static void writeEncoded(File file, String header) {
        RandomAccessFile randomAccessFile = null;
        byte[] headerBytes = null;
        try {
            headerBytes = ByteCodec.toHeaderBytes(header.toCharArray());
            // Mode "rw" creates the file if absent and does not truncate it, so only the first
            // headerBytes.length bytes change and the rest is kept.
            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.write(headerBytes, 0, headerBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    public static byte[] readEncoded(String filePathName, String header) {
        BufferedInputStream bis = null;
        byte buf[] = new byte[1024];
        ByteArrayOutputStream bos = null;
        byte headerBytes[] = null;
        byte contentBytes[] = null;
        try {
            headerBytes = ByteCodec.toHeaderBytes(header.toCharArray());
            bis = new BufferedInputStream(new FileInputStream(filePathName));
            // skip the stored header and put the decoded one in its place
            int size = bis.read(buf, 0, headerBytes.length);
            bos = new ByteArrayOutputStream(1024);
            // With a 3000-byte file and a 4-byte header, the first read consumes 4 bytes, 2996
            // more are copied below, and the result is again 3000 bytes with the new header first.
            bos.write(headerBytes, 0, headerBytes.length);
            while (true) {
                size = bis.read(buf);
                if (size <= 0) break;
                bos.write(buf, 0, size);
            }
            bos.flush();
            contentBytes = bos.toByteArray();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when any step fails, including a missing file.
        return contentBytes;
    }
}
