/*
 * Reads a whole Retrofit response body into a String and always closes the body afterwards.
 */
package com.selvavia.json;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class JsonResponseConverter implements Converter<ResponseBody, String> {
    private static String readBodyString(ResponseBody responseBody) throws IOException {
        try {
            return responseBody != null ? responseBody.string() : null;
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
    }

    @Override
    public final String convert(ResponseBody responseBody) throws IOException {
        return readBodyString(responseBody);
    }
}
