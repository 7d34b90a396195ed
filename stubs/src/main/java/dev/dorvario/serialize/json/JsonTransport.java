// Stand-in for the dev.dorvario.serialize library, which can't be had: only what this project calls.
package dev.dorvario.serialize.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import dev.dorvario.serialize.MalformedDataException;
import dev.dorvario.serialize.SerializeReader;
import dev.dorvario.serialize.SerializeWriter;
import dev.dorvario.serialize.Token;
import dev.dorvario.serialize.Transport;

import java.io.IOException;

/**
 * JSON text, read and written through Gson's streaming JsonReader and JsonWriter. A value of the
 * wrong type surfaces as MalformedDataException; a syntax error stays an IOException.
 *
 * @param lenient whether readers tolerate repeated and unknown keys
 * @param serializeNulls whether writers write null fields as explicit nulls
 */
public record JsonTransport(boolean lenient, boolean serializeNulls) implements Transport<IOException, JsonTransport.Reader, JsonTransport.Writer> {
    @Override
    public <T> T read(java.io.Reader in, ReadAction<IOException, Reader, T> action) throws IOException, MalformedDataException {
        try {
            return action.read(new Reader(new JsonReader(in)));
        } catch (IllegalStateException | NumberFormatException e) {
            throw new MalformedDataException(e.getMessage(), e);
        }
    }

    @Override
    public void write(java.io.Writer out, WriteAction<IOException, Writer> action) throws IOException, MalformedDataException {
        JsonWriter json = new JsonWriter(out);
        try {
            action.write(new Writer(json));
        } catch (IllegalStateException e) {
            throw new MalformedDataException(e.getMessage(), e);
        }
        json.flush();
    }

    public final class Reader extends SerializeReader<IOException, Reader> {
        private final JsonReader json;

        private Reader(JsonReader json) {
            this.json = json;
        }

        @Override
        public Token peek() throws IOException {
            return Token.valueOf(json.peek().name());
        }

        @Override
        public void beginObject() throws IOException {
            json.beginObject();
        }

        @Override
        public void endObject() throws IOException {
            json.endObject();
        }

        @Override
        public void beginArray() throws IOException {
            json.beginArray();
        }

        @Override
        public void endArray() throws IOException {
            json.endArray();
        }

        @Override
        public boolean hasNext() throws IOException {
            return json.hasNext();
        }

        @Override
        public String nextName() throws IOException {
            return json.nextName();
        }

        @Override
        public String nextString() throws IOException {
            return json.nextString();
        }

        @Override
        public boolean nextBoolean() throws IOException {
            return json.nextBoolean();
        }

        @Override
        public void nextNull() throws IOException {
            json.nextNull();
        }

        @Override
        public long nextLong() throws IOException {
            return json.nextLong();
        }

        @Override
        public int nextInt() throws IOException {
            return json.nextInt();
        }

        @Override
        public double nextDouble() throws IOException {
            return json.nextDouble();
        }

        @Override
        public void skipValue() throws IOException {
            json.skipValue();
        }

        @Override
        public boolean isLenient() {
            return lenient;
        }

        @Override
        public void close() throws IOException {
            json.close();
        }
    }

    public final class Writer extends SerializeWriter<IOException, Writer> {
        private final JsonWriter json;

        private Writer(JsonWriter json) {
            this.json = json;
        }

        @Override
        public void beginObject() throws IOException {
            json.beginObject();
        }

        @Override
        public void endObject() throws IOException {
            json.endObject();
        }

        @Override
        public void beginArray() throws IOException {
            json.beginArray();
        }

        @Override
        public void endArray() throws IOException {
            json.endArray();
        }

        @Override
        public void name(String name) throws IOException {
            json.name(name);
        }

        @Override
        public void value(String value) throws IOException {
            json.value(value);
        }

        @Override
        public void value(boolean value) throws IOException {
            json.value(value);
        }

        @Override
        public void value(long value) throws IOException {
            json.value(value);
        }

        @Override
        public void value(double value) throws IOException {
            json.value(value);
        }

        @Override
        public void nullValue() throws IOException {
            json.nullValue();
        }

        @Override
        public boolean isSerializeNulls() {
            return serializeNulls;
        }

        @Override
        public void close() throws IOException {
            json.close();
        }
    }
}
