/*
 * Stores and reads single text values as UTF-8 files in the app's external Documents directory,
 * which it gets through Core's application context. writeFile replaces the named file with the
 * given content, and readFile returns only the first line of that file. readFile returns null when
 * the file is absent or has no lines, or when reading throws. Both methods print and swallow
 * exceptions, so a failed write is visible to callers only when a later read returns null or an
 * old value.
 */
package app.ad.manager;

import android.os.Environment;

import com.github.shadowsocks.Core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

public final class FileStore {
    public static final FileStore INSTANCE = new FileStore();

    private FileStore() {
    }

    public static String readFile(String fileName) {
        File file = new File(Core.INSTANCE.getApp().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
        if (!file.exists()) {
            return null;
        } else {
            try {
                InputStreamReader streamReader = new InputStreamReader(new FileInputStream(file), Charsets.UTF_8);

                BufferedReader reader;
                // An InputStreamReader is never a BufferedReader, so this test always fails and
                // the reader is wrapped with an 8192-char buffer.
                if ((Object) streamReader instanceof BufferedReader) {
                    reader = (BufferedReader) (Object) streamReader;
                } else {
                    reader = new BufferedReader(streamReader, 8192);
                }

                // readLines consumes the whole file but only the first line is returned, so
                // content written as "a\nb" reads back as "a".
                List<String> lines = TextStreamsKt.readLines(reader);
                reader.close();

                if (!lines.isEmpty()) {
                    return CollectionsKt.first(lines);
                }

                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static void writeFile(String fileName, String content) {
        // Null or empty content returns early and leaves any existing file in place, so the
        // previous value stays readable.
        if (content == null || content.length() == 0) {
            return;
        }

        File file = new File(Core.INSTANCE.getApp().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
        // The old file is removed before a new one is created under the same name, so the file
        // holds only the new content.
        if (file.exists()) {
            file.delete();
        }

        try {
            OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);

            BufferedWriter writer;
            if ((Object) streamWriter instanceof BufferedWriter) {
                writer = (BufferedWriter) (Object) streamWriter;
            } else {
                writer = new BufferedWriter(streamWriter, 8192);
            }

            // The buffered content reaches the file only through the flush and close that follow;
            // an exception before them leaves the write incomplete.
            writer.write(content);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
