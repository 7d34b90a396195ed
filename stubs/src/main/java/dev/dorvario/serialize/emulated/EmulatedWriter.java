// Stand-in for the dev.dorvario.serialize library, which can't be had: only what this project calls.
package dev.dorvario.serialize.emulated;

import dev.dorvario.serialize.MalformedDataException;
import dev.dorvario.serialize.SerializeWriter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Map;

/**
 * Builds a DataElement tree from the calls made on it; get returns the finished tree. It does not
 * serialize nulls.
 */
public class EmulatedWriter extends SerializeWriter<RuntimeException, EmulatedWriter> {
    /** The arrays and objects begun and not yet ended, innermost first. */
    private final Deque<DataElement> open = new ArrayDeque<>();
    /** The name given for the next value of the innermost object. */
    private String name;
    private DataElement result;

    private void add(DataElement element) throws MalformedDataException {
        switch (open.peek()) {
            case null -> {
                if (result != null) throw new MalformedDataException("A value was already written");
                result = element;
            }
            case DataElement.Array array -> array.values().add(element);
            case DataElement.Obj obj when name != null -> {
                obj.entries().add(Map.entry(name, element));
                name = null;
            }
            default -> throw new MalformedDataException("A value in an object needs a name first");
        }
    }

    @Override
    public void beginObject() throws MalformedDataException {
        DataElement obj = new DataElement.Obj(new ArrayList<>());
        add(obj);
        open.push(obj);
    }

    @Override
    public void endObject() throws MalformedDataException {
        if (!(open.peek() instanceof DataElement.Obj) || name != null) throw new MalformedDataException("No object to end");
        open.pop();
    }

    @Override
    public void beginArray() throws MalformedDataException {
        DataElement array = new DataElement.Array(new ArrayList<>());
        add(array);
        open.push(array);
    }

    @Override
    public void endArray() throws MalformedDataException {
        if (!(open.peek() instanceof DataElement.Array)) throw new MalformedDataException("No array to end");
        open.pop();
    }

    @Override
    public void name(String name) throws MalformedDataException {
        if (!(open.peek() instanceof DataElement.Obj) || this.name != null) throw new MalformedDataException("A name is not expected here: " + name);
        this.name = name;
    }

    @Override
    public void value(String value) throws MalformedDataException {
        add(new DataElement.Str(value));
    }

    @Override
    public void value(boolean value) throws MalformedDataException {
        add(new DataElement.Bool(value));
    }

    @Override
    public void value(long value) throws MalformedDataException {
        add(new DataElement.Num(value));
    }

    @Override
    public void value(double value) throws MalformedDataException {
        add(new DataElement.Num(value));
    }

    @Override
    public void nullValue() throws MalformedDataException {
        add(new DataElement.Null());
    }

    @Override
    public boolean isSerializeNulls() {
        return false;
    }

    /** Returns the tree written, once its value is complete. */
    public DataElement get() throws MalformedDataException {
        if (result == null || !open.isEmpty()) throw new MalformedDataException("The value is not complete");
        return result;
    }

    @Override
    public void close() {
    }
}
