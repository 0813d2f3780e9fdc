package app.ad.manager;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

public final class FileStore {
    public static final FileStore INSTANCE = new FileStore();

    private FileStore() {
    }

    public final String readFile(String fileName) {
        File file = new File(com.github.shadowsocks.o.o_2.d().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
        if (!file.exists()) {
            return null;
        } else {
            try {
                InputStreamReader streamReader = new InputStreamReader(new FileInputStream(file), Charsets.UTF_8);

                BufferedReader reader;
                if ((Object) streamReader instanceof BufferedReader) {
                    reader = (BufferedReader) (Object) streamReader;
                } else {
                    reader = new BufferedReader(streamReader, 8192);
                }

                List<String> lines = TextStreamsKt.readLines(reader);
                reader.close();

                if (!lines.isEmpty()) {
                    return i.z.r.u(lines);
                }

                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public final void writeFile(String fileName, String content) {
        if (content == null || content.length() == 0) {
            return;
        }

        File file = new File(com.github.shadowsocks.o.o_2.d().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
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

            writer.write(content);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
