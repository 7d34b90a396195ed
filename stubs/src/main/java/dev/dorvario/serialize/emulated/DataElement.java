// Stand-in for the dev.dorvario.serialize library, which can't be had: only what this project calls.
package dev.dorvario.serialize.emulated;

import java.util.List;
import java.util.Map;

/**
 * An in-memory data tree. An object keeps its entries in insertion order, repeated names included.
 */
public sealed interface DataElement {
    record Null() implements DataElement {
    }

    record Bool(boolean value) implements DataElement {
    }

    record Num(Number value) implements DataElement {
    }

    record Str(String value) implements DataElement {
    }

    record Array(List<DataElement> values) implements DataElement {
    }

    record Obj(List<Map.Entry<String, DataElement>> entries) implements DataElement {
    }
}
