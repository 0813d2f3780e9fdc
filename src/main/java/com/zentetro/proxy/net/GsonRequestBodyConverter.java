/*
 * Turns a request value into a JSON RequestBody. The TypeAdapter writes through Gson's JsonWriter
 * into a UTF-8 writer over an okio Buffer. The buffered bytes then become the body with a JSON
 * media type.
 */
package com.zentetro.proxy.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private final TypeAdapter<? extends Object> adapter;
    private final Gson gson;
    private static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
    private static final Charset utf8 = Charset.forName("UTF-8");

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<? extends Object> adapter) {
        super();
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), utf8);
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);

        ((TypeAdapter<T>) this.adapter).write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer; reading the bytes before this
        // could miss JSON still held in the writer.
        jsonWriter.close();
        return RequestBody.Companion.create(mediaType, buffer.readByteString());
    }

}
