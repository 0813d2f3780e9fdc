/*
 * Retrofit converter factory built around one Gson instance. Request bodies are written by a
 * GsonRequestBodyConverter through the Gson TypeAdapter for the parameter's type. Response bodies
 * go to a GsonResponseConverter along with the raw target type.
 */
package com.zentetro.proxy.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeToken typeToken = TypeToken.get(type);
        // The adapter is looked up for each declared body type whenever Retrofit asks for a
        // converter.
        TypeAdapter adapter = this.gson.getAdapter(typeToken);
        return new GsonRequestBodyConverter<>(this.gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseConverter<>(this.gson, type);
    }

    public static final GsonFactoryCompanion companion = new GsonFactoryCompanion(null);
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // A null Gson fails at construction with a NullPointerException whose message is "gson ==
        // null".
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public GsonConverterFactory(Gson gson, DefaultConstructorMarker marker) {
        this(gson);
    }
}
