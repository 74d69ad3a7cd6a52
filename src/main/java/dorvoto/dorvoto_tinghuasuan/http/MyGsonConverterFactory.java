/*
 * Retrofit converter factory that shares one Gson instance, made by create(), across every
 * response converter it returns. Request bodies are left to Converter.Factory's default, which
 * returns null, so Retrofit asks other factories for them.
 */
package dorvoto.dorvoto_tinghuasuan.http;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands out MyGsonResponseBodyConverter for every reply body, so its exceptions reach the
 * caller's onError.
 */
final class MyGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    /**
     * Annotations and retrofit are ignored, so each declared return type gets the same Gson-backed
     * converter built for that type.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new MyGsonResponseBodyConverter<>(gson, type);
    }
}
