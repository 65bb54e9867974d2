/*
 * Writes one string to a file on its own thread, replacing any existing contents. The writer is
 * closed even if the write fails, and an IOException is only printed.
 */
package com.misarel.so.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

final class FileWriterThread extends Thread {
    private final File file;
    private final String content;

    FileWriterThread(File file, String content) {
        this.file = file;
        this.content = content;
    }

    @Override
    public final void run() {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            try {
                writer.write(content);
            } finally {
                // Closing also flushes the buffered text to the file.
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
