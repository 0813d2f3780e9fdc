package com.zentetro.proxy.net;

import j.q1;
import j.w0;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class GsonRequestBodyConverter<T> implements m.v<T, q1> {
    private final f.d.d.l0<? extends Object> adapter;
    private final f.d.d.r gson;
    private static final w0 mediaType = w0.g.b("application/json; charset=UTF-8");
    private static final Charset utf8 = Charset.forName("UTF-8");

    public GsonRequestBodyConverter(f.d.d.r gson, f.d.d.l0<? extends Object> adapter) {
        super();
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public q1 a(T value) throws IOException {
        k.k_2 buffer = new k.k_2();
        // Writes UTF-8 straight into an in-memory buffer, with no intermediate string.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.n(), utf8);
        f.d.d.p0.d_2 jsonWriter = this.gson.q(writer);

        ((f.d.d.l0<T>) this.adapter).d(jsonWriter, value);
        // Closing flushes the writer; without it the buffered JSON could be missing from the body.
        jsonWriter.close();
        // The media type always declares UTF-8 to match the writer.
        return q1.a.e(mediaType, buffer.s());
    }

}
