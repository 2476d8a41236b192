/*
 * Supplies Retrofit with converters that pass request and response bodies through as plain
 * strings, creating a new converter instance on each call.
 */
package com.selvavia.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {
    /**
     * The type and annotations are ignored, so this factory accepts every body. Retrofit asks
     * factories in order, so a factory added after this one is not reached for bodies.
     */
    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestConverter();
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseConverter();
    }
}
