// Stand-in for the dev.dorvario.serialize library, which can't be had: only what this project calls.
package dev.dorvario.serialize;

/**
 * A push writer of a tree of objects, arrays and primitive values.
 *
 * @param <TEx> the exception the underlying target throws
 * @param <T> the concrete writer type
 */
public abstract class SerializeWriter<TEx extends Exception, T extends SerializeWriter<TEx, T>> implements AutoCloseable {
    public abstract void beginObject() throws TEx, MalformedDataException;

    public abstract void endObject() throws TEx, MalformedDataException;

    public abstract void beginArray() throws TEx, MalformedDataException;

    public abstract void endArray() throws TEx, MalformedDataException;

    public abstract void name(String name) throws TEx, MalformedDataException;

    public abstract void value(String value) throws TEx, MalformedDataException;

    public abstract void value(boolean value) throws TEx, MalformedDataException;

    public abstract void value(long value) throws TEx, MalformedDataException;

    public abstract void value(double value) throws TEx, MalformedDataException;

    public abstract void nullValue() throws TEx, MalformedDataException;

    /** Whether null fields are written as explicit nulls rather than left out. */
    public abstract boolean isSerializeNulls();
}
