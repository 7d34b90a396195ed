// Stand-in for the dev.dorvario.serialize library, which can't be had: only what this project calls.
package dev.dorvario.serialize;

import java.io.StringWriter;

/**
 * A text format: makes the readers and writers that (de)serializers run on. The caller owns the
 * streams handed in; they are not closed here.
 */
public interface Transport<TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> {
    /** Reads one value from in with action and returns what it read. */
    <T> T read(java.io.Reader in, ReadAction<TEx, Reader, T> action) throws TEx, MalformedDataException;

    /** Writes one value to out with action, then flushes out. */
    void write(java.io.Writer out, WriteAction<TEx, Writer> action) throws TEx, MalformedDataException;

    /** Writes one value with action and returns it as text. */
    default String write(WriteAction<TEx, Writer> action) throws TEx, MalformedDataException {
        StringWriter out = new StringWriter();
        write(out, action);
        return out.toString();
    }

    @FunctionalInterface
    interface ReadAction<TEx extends Exception, Reader, T> {
        T read(Reader reader) throws TEx, MalformedDataException;
    }

    @FunctionalInterface
    interface WriteAction<TEx extends Exception, Writer> {
        void write(Writer writer) throws TEx, MalformedDataException;
    }
}
