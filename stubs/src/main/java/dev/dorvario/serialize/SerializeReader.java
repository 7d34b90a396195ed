// Stand-in for the dev.dorvario.serialize library, which can't be had: only what this project calls.
package dev.dorvario.serialize;

/**
 * A pull reader over a tree of objects, arrays and primitive values.
 *
 * @param <TEx> the exception the underlying source throws
 * @param <T> the concrete reader type
 */
public abstract class SerializeReader<TEx extends Exception, T extends SerializeReader<TEx, T>> implements AutoCloseable {
    public abstract Token peek() throws TEx, MalformedDataException;

    public abstract void beginObject() throws TEx, MalformedDataException;

    public abstract void endObject() throws TEx, MalformedDataException;

    public abstract void beginArray() throws TEx, MalformedDataException;

    public abstract void endArray() throws TEx, MalformedDataException;

    /** Whether the current object or array has another element. */
    public abstract boolean hasNext() throws TEx, MalformedDataException;

    public abstract String nextName() throws TEx, MalformedDataException;

    public abstract String nextString() throws TEx, MalformedDataException;

    public abstract boolean nextBoolean() throws TEx, MalformedDataException;

    public abstract void nextNull() throws TEx, MalformedDataException;

    public abstract long nextLong() throws TEx, MalformedDataException;

    public abstract int nextInt() throws TEx, MalformedDataException;

    public abstract double nextDouble() throws TEx, MalformedDataException;

    /** Skips the next value, with everything nested in it. */
    public abstract void skipValue() throws TEx, MalformedDataException;

    /** Whether repeated and unknown keys are tolerated. */
    public abstract boolean isLenient();
}
