/*
 * Retrofit converter factory that sends String request bodies as text/plain rather than leaving
 * them to the JSON converter. Every other type is declined so the next factory handles it.
 */
package com.melletra.mobile.android_api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonStringConverterFactory extends Converter.Factory {
    public final static MediaType plainTextType = MediaType.parse("text/plain");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Matches the exact String type only; for anything else super returns null, which tells
        // Retrofit to try the next factory.
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    // OkHttp encodes the string as UTF-8 and adds that charset to the text/plain
                    // type.
                    return RequestBody.create(plainTextType, value);
                }
            };
        }

        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Delegates to the default, which leaves string conversion to later factories or
        // Retrofit's built-in handling.
        return super.stringConverter(type, annotations, retrofit);
    }
}
