/*
 * Turns a String into a JSON-typed request body by encoding it as UTF-8 into an in-memory okio
 * Buffer.
 */
package com.selvavia.json;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

public final class JsonRequestConverter implements Converter<String, RequestBody> {
    public static final ConstructorMarker Companion = new ConstructorMarker((byte) 0);
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json;charset=UTF-8");

    @Override
    public final RequestBody convert(String value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8"));
        writer.write(value);
        // flush pushes the writer's pending characters into the buffer; without it the body could
        // be empty or cut short.
        writer.flush();
        // readByteString drains the buffer into an immutable copy, which is sent with the content
        // type application/json and the charset UTF-8.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte b2) {
            this();
        }
    }
}
