/*
 * An OkHttp request body that streams a file in 2048-byte chunks and reports the share sent after
 * each chunk to an optional listener. The media type is guessed from the file name and the length
 * is the file's size.
 */
package com.torritra.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file request body that tells its listener how much of the file has been sent, in percent.
 */
public class ProgressRequestBody extends RequestBody {
    private final File file;
    private final UploadProgressListener listener;

    public interface UploadProgressListener {
        void onProgressUpdate(int percentage);
    }

    public ProgressRequestBody(File file, UploadProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // A name whose type cannot be guessed falls back to the generic binary type.
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Worked example: a 5000-byte file is sent as 2048, 2048 and 904 bytes, which reports 40,
        // 81 and 100.
        long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[2048];
        // try-with-resources closes the stream even when writing to the sink throws, and each call
        // to writeTo starts counting again from zero.
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                if (listener != null) {
                    // Math.max prevents division by zero for an empty file, and the multiply is
                    // done in long before the divide so the integer percentage stays correct.
                    listener.onProgressUpdate((int) (100 * uploaded / Math.max(1, total)));
                }
            }
        }
    }
}
