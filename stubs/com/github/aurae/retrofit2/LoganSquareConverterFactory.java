// Stand-in for com.github.aurae.retrofit2:converter-logansquare (not served by Maven Central).
// A Retrofit Converter.Factory that reads response bodies and writes request bodies as JSON
// through LoganSquare (objects, lists and maps of @JsonObject classes).
package com.github.aurae.retrofit2;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LoganSquareConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    public static LoganSquareConverterFactory create() {
        return new LoganSquareConverterFactory();
    }

    private LoganSquareConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type instanceof Class) {
            final Class<?> cls = (Class<?>) type;
            return body -> {
                try (InputStream in = body.byteStream()) {
                    return LoganSquare.parse(in, cls);
                }
            };
        }
        if (type instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.ParameterizedType p = (java.lang.reflect.ParameterizedType) type;
            Type raw = p.getRawType();
            Type[] args = p.getActualTypeArguments();
            if (raw == List.class && args[0] instanceof Class) {
                final Class<?> item = (Class<?>) args[0];
                return body -> {
                    try (InputStream in = body.byteStream()) {
                        return LoganSquare.parseList(in, item);
                    }
                };
            }
            if (raw == Map.class && args[1] instanceof Class) {
                final Class<?> value = (Class<?>) args[1];
                return body -> {
                    try (InputStream in = body.byteStream()) {
                        return LoganSquare.parseMap(in, value);
                    }
                };
            }
            // Any other generic @JsonObject type (e.g. ResultData<Theme>) goes through its generic
            // mapper, built for the full type.
            final com.bluelinelabs.logansquare.ParameterizedType<Object> generic = parameterizedTypeOf(type);
            return body -> {
                try (InputStream in = body.byteStream()) {
                    return LoganSquare.parse(in, generic);
                }
            };
        }
        return null;
    }

    /** LoganSquare's ParameterizedType for a runtime Type (its concrete subclass is package-private). */
    @SuppressWarnings("unchecked")
    static com.bluelinelabs.logansquare.ParameterizedType<Object> parameterizedTypeOf(Type type) {
        try {
            java.lang.reflect.Constructor<?> c = Class.forName(
                    "com.bluelinelabs.logansquare.ParameterizedType$ConcreteParameterizedType")
                    .getDeclaredConstructor(Type.class);
            c.setAccessible(true);
            return (com.bluelinelabs.logansquare.ParameterizedType<Object>) c.newInstance(type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            @SuppressWarnings("unchecked")
            public RequestBody convert(Object value) throws IOException {
                String json;
                if (value instanceof List) {
                    List<Object> list = (List<Object>) value;
                    Class<Object> item = list.isEmpty() ? Object.class : (Class<Object>) list.get(0).getClass();
                    json = LoganSquare.serialize(list, item);
                } else if (value instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) value;
                    Class<Object> item = map.isEmpty() ? Object.class : (Class<Object>) map.values().iterator().next().getClass();
                    json = LoganSquare.serialize(map, item);
                } else {
                    json = LoganSquare.serialize(value);
                }
                return RequestBody.create(JSON, json);
            }
        };
    }
}
