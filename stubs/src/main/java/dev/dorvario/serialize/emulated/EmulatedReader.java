// Stand-in for the dev.dorvario.serialize library, which can't be had: only what this project calls.
package dev.dorvario.serialize.emulated;

import dev.dorvario.serialize.MalformedDataException;
import dev.dorvario.serialize.SerializeReader;
import dev.dorvario.serialize.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a DataElement tree as a stream of tokens. Strict: it is not lenient.
 */
public class EmulatedReader extends SerializeReader<RuntimeException, EmulatedReader> {
    private record Event(Token token, Object value) {
    }

    private final List<Event> events = new ArrayList<>();
    private int position;

    public EmulatedReader(DataElement tree) {
        flatten(tree);
        events.add(new Event(Token.END_DOCUMENT, null));
    }

    private void flatten(DataElement element) {
        switch (element) {
            case DataElement.Null n -> events.add(new Event(Token.NULL, null));
            case DataElement.Bool b -> events.add(new Event(Token.BOOLEAN, b.value()));
            case DataElement.Num n -> events.add(new Event(Token.NUMBER, n.value()));
            case DataElement.Str s -> events.add(new Event(Token.STRING, s.value()));
            case DataElement.Array array -> {
                events.add(new Event(Token.BEGIN_ARRAY, null));
                array.values().forEach(this::flatten);
                events.add(new Event(Token.END_ARRAY, null));
            }
            case DataElement.Obj obj -> {
                events.add(new Event(Token.BEGIN_OBJECT, null));
                obj.entries().forEach(entry -> {
                    events.add(new Event(Token.NAME, entry.getKey()));
                    flatten(entry.getValue());
                });
                events.add(new Event(Token.END_OBJECT, null));
            }
        }
    }

    private Object consume(Token expected) throws MalformedDataException {
        Token token = peek();
        if (token != expected) throw new MalformedDataException("Expected " + expected + " but was " + token);
        return events.get(position++).value();
    }

    @Override
    public Token peek() {
        return events.get(position).token();
    }

    @Override
    public void beginObject() throws MalformedDataException {
        consume(Token.BEGIN_OBJECT);
    }

    @Override
    public void endObject() throws MalformedDataException {
        consume(Token.END_OBJECT);
    }

    @Override
    public void beginArray() throws MalformedDataException {
        consume(Token.BEGIN_ARRAY);
    }

    @Override
    public void endArray() throws MalformedDataException {
        consume(Token.END_ARRAY);
    }

    @Override
    public boolean hasNext() {
        Token token = peek();
        return token != Token.END_OBJECT && token != Token.END_ARRAY && token != Token.END_DOCUMENT;
    }

    @Override
    public String nextName() throws MalformedDataException {
        return (String) consume(Token.NAME);
    }

    @Override
    public String nextString() throws MalformedDataException {
        return (String) consume(Token.STRING);
    }

    @Override
    public boolean nextBoolean() throws MalformedDataException {
        return (Boolean) consume(Token.BOOLEAN);
    }

    @Override
    public void nextNull() throws MalformedDataException {
        consume(Token.NULL);
    }

    @Override
    public long nextLong() throws MalformedDataException {
        Number number = (Number) consume(Token.NUMBER);
        long value = number.longValue();
        if (value != number.doubleValue()) throw new MalformedDataException("Not a whole number: " + number);
        return value;
    }

    @Override
    public int nextInt() throws MalformedDataException {
        long value = nextLong();
        if (value != (int) value) throw new MalformedDataException("Out of int range: " + value);
        return (int) value;
    }

    @Override
    public double nextDouble() throws MalformedDataException {
        return ((Number) consume(Token.NUMBER)).doubleValue();
    }

    @Override
    public void skipValue() throws MalformedDataException {
        if (!hasNext()) throw new MalformedDataException("No value to skip: " + peek());
        int depth = 0;
        do {
            switch (events.get(position++).token()) {
                case BEGIN_OBJECT, BEGIN_ARRAY -> depth++;
                case END_OBJECT, END_ARRAY -> depth--;
                default -> {
                }
            }
        } while (depth > 0);
    }

    @Override
    public boolean isLenient() {
        return false;
    }

    @Override
    public void close() {
    }
}
