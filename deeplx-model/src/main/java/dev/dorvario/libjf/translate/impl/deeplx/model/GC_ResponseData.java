/*
 * Converts ResponseData records, and the Result, Text and Alternative values nested in them, to
 * and from a streamed object form through the SerializeWriter and SerializeReader abstractions.
 * Each level has a streaming serialize and deserialize pair, and each level calls the pair of the
 * level below for its nested field, so on both paths data flows from ResponseData down to
 * Alternative. Around each pair sit overloads that take a java.io.Reader or Writer, a String, a
 * Path or an in-memory DataElement tree, and all of them lead into the streaming pair, either
 * through a Transport or through EmulatedReader and EmulatedWriter. The writer's isSerializeNulls
 * flag decides whether null fields and elements are written or dropped. The reader's isLenient
 * flag decides whether repeated names, unknown names and lone values in place of arrays are
 * accepted or rejected with MalformedDataException.
 */
package dev.dorvario.libjf.translate.impl.deeplx.model;

import dev.dorvario.serialize.MalformedDataException;
import dev.dorvario.serialize.SerializeReader;
import dev.dorvario.serialize.SerializeWriter;
import dev.dorvario.serialize.Token;
import dev.dorvario.serialize.Transport;
import dev.dorvario.serialize.emulated.DataElement;
import dev.dorvario.serialize.emulated.EmulatedReader;
import dev.dorvario.serialize.emulated.EmulatedWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * Holds only static methods, and its nested classes follow the nesting of ResponseData: Result
 * handles ResponseData.Result, Text handles Result.Text and Alternative handles Text.Alternative.
 */
public class GC_ResponseData {
    /**
     * Writes the value as one object, or as a single null token when the value is null. The names
     * written here are the same strings that deserialize below matches, so changing a name on only
     * one side stops values from reading back.
     */
    public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(@Nullable ResponseData value, Writer writer) throws TEx, MalformedDataException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        String $jsonrpc = value.jsonrpc();
        // A null jsonrpc is left out entirely unless the writer serializes nulls; in that case the
        // name is written with an explicit null value.
        if ($jsonrpc != null || writer.isSerializeNulls()) {
            writer.name("jsonrpc");
            if ($jsonrpc == null) {
                writer.nullValue();
            } else {
                writer.value($jsonrpc);
            }
        }
        // id is written with no null check, so it appears in every object this method writes,
        // including a value whose id is 0.
        writer.name("id");
        writer.value(value.id());
        ResponseData.Result $result = value.result();
        if ($result != null || writer.isSerializeNulls()) {
            writer.name("result");
            if ($result == null) {
                writer.nullValue();
            } else {
                // Reached only for a non-null result, and Result.serialize opens its own object
                // here, nested inside the object opened above.
                Result.serialize($result, writer);
            }
        }
        writer.endObject();
    }
    /**
     * Reads and writes ResponseData.Result, and calls Text for each element of its texts list,
     * using the same null and leniency rules as the outer level.
     */
    public static class Result {
        /**
         * Writes the texts list, lang, the lang_is_confident flag and the detectedLanguages map,
         * in that order, as one object, or a null token for a null value.
         */
        public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(ResponseData.@Nullable Result value, Writer writer) throws TEx, MalformedDataException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            List<ResponseData.Result.Text> $texts = value.texts();
            if ($texts != null || writer.isSerializeNulls()) {
                writer.name("texts");
                if ($texts == null) {
                    writer.nullValue();
                } else {
                    // Null elements are written as null only when nulls are serialized and are
                    // otherwise dropped, so a list [a, null, b] becomes a two-element array and
                    // reads back as a two-element list.
                    writer.beginArray();
                    for (ResponseData.Result.Text _texts : $texts) {
                        if (_texts == null) {
                            if (writer.isSerializeNulls()) writer.nullValue();
                            continue;
                        }
                        Text.serialize(_texts, writer);
                    }
                    writer.endArray();
                }
            }
            String $lang = value.lang();
            if ($lang != null || writer.isSerializeNulls()) {
                writer.name("lang");
                if ($lang == null) {
                    writer.nullValue();
                } else {
                    writer.value($lang);
                }
            }
            // Written with no null check, like id at the top level, so every Result object carries
            // this name.
            writer.name("lang_is_confident");
            writer.value(value.langIsConfident());
            Map<String, Double> $detectedLanguages = value.detectedLanguages();
            if ($detectedLanguages != null || writer.isSerializeNulls()) {
                writer.name("detectedLanguages");
                if ($detectedLanguages == null) {
                    writer.nullValue();
                } else {
                    // The map becomes a nested object with one name per entry, in the map's own
                    // iteration order.
                    writer.beginObject();
                    for (Map.Entry<String, Double> _detectedLanguages : $detectedLanguages.entrySet()) {
                        // An entry whose value is null is left out whole unless nulls are
                        // serialized, so that no name is written without its value.
                        if (_detectedLanguages.getValue() == null && !writer.isSerializeNulls()) continue;
                        // A null key has no name of its own, so when nulls are serialized it is
                        // written as the literal name "null". Reading that back gives the string
                        // key "null", not a null key.
                        if (_detectedLanguages.getKey() == null) {
                            if (!writer.isSerializeNulls()) continue;
                            writer.name("null");
                        } else {
                            writer.name(_detectedLanguages.getKey());
                        }
                        Double value_detectedLanguages = _detectedLanguages.getValue();
                        // The check at the top of the loop has already skipped null values when
                        // nulls are not serialized, so a null that reaches this point means nulls
                        // are being serialized and a null token is written.
                        if (value_detectedLanguages == null) {
                            if (writer.isSerializeNulls()) writer.nullValue();
                            continue;
                        }
                        writer.value(value_detectedLanguages);
                    }
                    writer.endObject();
                }
            }
            writer.endObject();
        }
        /**
         * Reads the texts value into a new list. The caller in deserialize consumes an explicit
         * null before calling, so the value here is an array or, for a lenient reader, a single
         * value.
         */
        private static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> List<ResponseData.Result.Text> read$texts(Reader reader) throws TEx, MalformedDataException {
            List<ResponseData.Result.Text> list = new ArrayList<>();
            // A lenient reader accepts one value in place of an array and wraps it, so
            // {"text":"a"} where [{"text":"a"}] is expected gives a one-element list. A strict
            // reader goes on to beginArray below.
            if (reader.isLenient() && reader.peek() != Token.BEGIN_ARRAY) {
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    list.add(null);
                } else list.add(Text.deserialize(reader));
                return list;
            }
            reader.beginArray();
            while (reader.hasNext()) {
                // Null array elements are kept as null entries, so [null, {"text":"a"}] yields a
                // two-element list whose first entry is null.
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    list.add(null);
                    continue;
                }
                list.add(Text.deserialize(reader));
            }
            reader.endArray();
            return list;
        }
        /**
         * Reads an object into a LinkedHashMap so that entry order follows input order. A name
         * seen twice overwrites the earlier value through put, in lenient and strict mode alike,
         * because this method makes no duplicate check.
         */
        private static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> Map<String, Double> read$detectedLanguages(Reader reader) throws TEx, MalformedDataException {
            Map<String, Double> map = new LinkedHashMap<>();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A null value is stored as a null entry instead of being skipped, so the key
                // stays present in the map.
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    map.put(name, null);
                    continue;
                }
                // Each value goes through nextDouble, so {"EN": 0.92} gives the entry EN mapped to
                // 0.92.
                map.put(name, reader.nextDouble());
            }
            reader.endObject();
            return map;
        }
        /**
         * Reads one Result object field by field. Each field has a value slot preset to null or
         * false, and a has_ flag used only to detect repeats, so a field missing from the input
         * keeps its preset value and no field is required.
         */
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> ResponseData.@Nullable Result deserialize(Reader reader) throws TEx, MalformedDataException {
            if (reader.peek() == Token.NULL) {
                reader.nextNull();
                return null;
            }
            // texts
            List<ResponseData.Result.Text> _texts = null;
            boolean has_texts = false;
            // lang
            String _lang = null;
            boolean has_lang = false;
            // lang_is_confident
            boolean _langIsConfident = false;
            boolean has_langIsConfident = false;
            // detectedLanguages
            Map<String, Double> _detectedLanguages = null;
            boolean has_detectedLanguages = false;
            // The value slots above must be set before beginObject, because the loop only
            // overwrites the slots whose names appear.
            reader.beginObject();
            while (reader.hasNext()) {
                // Names are matched exactly, so "Lang" or "detected_languages" fall through to the
                // last case as unknown names.
                switch (reader.nextName()) {
                    case "texts" -> {
                        // The repeat check runs before the value is consumed. In lenient mode the
                        // later value replaces the earlier one.
                        if (has_texts && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: texts");
                        // An explicit null is consumed here, so read$texts never sees it and the
                        // field becomes null rather than an empty list.
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            _texts = null;
                        } else {
                            _texts = read$texts(reader);
                        }
                        has_texts = true;
                    }
                    case "lang" -> {
                        // In strict mode a second "lang" throws; in lenient mode
                        // {"lang":"EN","lang":"DE"} leaves lang as DE.
                        if (has_lang && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: lang");
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            _lang = null;
                        } else {
                            _lang = reader.nextString();
                        }
                        has_lang = true;
                    }
                    case "lang_is_confident" -> {
                        if (has_langIsConfident && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: lang_is_confident");
                        // Read as a boolean with no null branch; if the name never appears the
                        // field stays false.
                        _langIsConfident = reader.nextBoolean();
                        has_langIsConfident = true;
                    }
                    case "detectedLanguages" -> {
                        if (has_detectedLanguages && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: detectedLanguages");
                        // As with texts, an explicit null makes the map itself null, while
                        // read$detectedLanguages always returns a map, possibly empty.
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            _detectedLanguages = null;
                        } else {
                            _detectedLanguages = read$detectedLanguages(reader);
                        }
                        has_detectedLanguages = true;
                    }
                    // Catches every name not matched above. A lenient reader skips that name's
                    // value and keeps going, while a strict reader throws and names the unexpected
                    // key.
                    case String s -> {
                        if (reader.isLenient()) reader.skipValue();
                        else throw new MalformedDataException("Unexpected name: " + s);
                    }
                }
            }
            // Consumes the closing brace, so the reader is left just after this object, where the
            // enclosing ResponseData loop reads its next name.
            reader.endObject();
            // Arguments are passed in component order, texts, lang, langIsConfident,
            // detectedLanguages, so reordering the record's components needs the same change here.
            return new ResponseData.Result(_texts, _lang, _langIsConfident, _detectedLanguages);
        }
        /**
         * Handles ResponseData.Result.Text: a list of Alternative values and a text string, with
         * the same null and leniency rules as Result.
         */
        public static class Text {
            /**
             * Writes alternatives, then text, as one object, or a null token for a null value.
             */
            public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(ResponseData.Result.@Nullable Text value, Writer writer) throws TEx, MalformedDataException {
                if (value == null) {
                    writer.nullValue();
                    return;
                }
                writer.beginObject();
                List<ResponseData.Result.Text.Alternative> $alternatives = value.alternatives();
                if ($alternatives != null || writer.isSerializeNulls()) {
                    writer.name("alternatives");
                    if ($alternatives == null) {
                        writer.nullValue();
                    } else {
                        writer.beginArray();
                        // Same rule as texts in Result: a null alternative is dropped unless nulls
                        // are serialized, so the written array can be shorter than the list.
                        for (ResponseData.Result.Text.Alternative _alternatives : $alternatives) {
                            if (_alternatives == null) {
                                if (writer.isSerializeNulls()) writer.nullValue();
                                continue;
                            }
                            Alternative.serialize(_alternatives, writer);
                        }
                        writer.endArray();
                    }
                }
                String $text = value.text();
                if ($text != null || writer.isSerializeNulls()) {
                    writer.name("text");
                    if ($text == null) {
                        writer.nullValue();
                    } else {
                        writer.value($text);
                    }
                }
                writer.endObject();
            }
            /**
             * Works like read$texts but for Alternative elements. A lenient reader may supply one
             * object in place of the array, which is wrapped in a one-element list.
             */
            private static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> List<ResponseData.Result.Text.Alternative> read$alternatives(Reader reader) throws TEx, MalformedDataException {
                List<ResponseData.Result.Text.Alternative> list = new ArrayList<>();
                if (reader.isLenient() && reader.peek() != Token.BEGIN_ARRAY) {
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        list.add(null);
                    } else list.add(Alternative.deserialize(reader));
                    return list;
                }
                reader.beginArray();
                while (reader.hasNext()) {
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        list.add(null);
                        continue;
                    }
                    list.add(Alternative.deserialize(reader));
                }
                reader.endArray();
                return list;
            }
            /**
             * Reads one Text object. If alternatives or text is absent, that field stays null, and
             * every name other than these two is handled by the last case.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> ResponseData.Result.@Nullable Text deserialize(Reader reader) throws TEx, MalformedDataException {
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    return null;
                }
                // alternatives
                List<ResponseData.Result.Text.Alternative> _alternatives = null;
                boolean has_alternatives = false;
                // text
                String _text = null;
                boolean has_text = false;
                reader.beginObject();
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case "alternatives" -> {
                            // Strict mode rejects a repeated alternatives entry; lenient mode
                            // keeps the last one read.
                            if (has_alternatives && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: alternatives");
                            if (reader.peek() == Token.NULL) {
                                reader.nextNull();
                                _alternatives = null;
                            } else {
                                _alternatives = read$alternatives(reader);
                            }
                            has_alternatives = true;
                        }
                        case "text" -> {
                            // The same repeat rule for text: in lenient mode the later string
                            // wins.
                            if (has_text && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: text");
                            if (reader.peek() == Token.NULL) {
                                reader.nextNull();
                                _text = null;
                            } else {
                                _text = reader.nextString();
                            }
                            has_text = true;
                        }
                        // Unknown names inside a Text are skipped by a lenient reader and rejected
                        // by a strict one, as at every other level.
                        case String s -> {
                            if (reader.isLenient()) reader.skipValue();
                            else throw new MalformedDataException("Unexpected name: " + s);
                        }
                    }
                }
                reader.endObject();
                // Arguments follow the record's component order, alternatives then text.
                return new ResponseData.Result.Text(_alternatives, _text);
            }
            /**
             * Innermost level, with a single text field, so it calls no element reader or writer
             * of its own.
             */
            public static class Alternative {
                /**
                 * Writes {"text": ...}, leaving text out when it is null and nulls are not
                 * serialized, so a null text can produce an empty object {}.
                 */
                public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(ResponseData.Result.Text.@Nullable Alternative value, Writer writer) throws TEx, MalformedDataException {
                    if (value == null) {
                        writer.nullValue();
                        return;
                    }
                    writer.beginObject();
                    String $text = value.text();
                    if ($text != null || writer.isSerializeNulls()) {
                        writer.name("text");
                        if ($text == null) {
                            writer.nullValue();
                        } else {
                            writer.value($text);
                        }
                    }
                    writer.endObject();
                }
                /**
                 * Reads one Alternative object, whose only known name is text. For example,
                 * {"text":"hi"} gives an Alternative with text hi, and {} gives one with null
                 * text.
                 */
                public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> ResponseData.Result.Text.@Nullable Alternative deserialize(Reader reader) throws TEx, MalformedDataException {
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        return null;
                    }
                    // text
                    String _text = null;
                    boolean has_text = false;
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.nextName()) {
                            case "text" -> {
                                // Strict mode rejects a second text; lenient mode keeps the last
                                // one.
                                if (has_text && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: text");
                                if (reader.peek() == Token.NULL) {
                                    reader.nextNull();
                                    _text = null;
                                } else {
                                    _text = reader.nextString();
                                }
                                has_text = true;
                            }
                            // Other names are skipped by a lenient reader and rejected by a strict
                            // one.
                            case String s -> {
                                if (reader.isLenient()) reader.skipValue();
                                else throw new MalformedDataException("Unexpected name: " + s);
                            }
                        }
                    }
                    reader.endObject();
                    return new ResponseData.Result.Text.Alternative(_text);
                }
                /**
                 * The transport builds its format-specific reader over in and runs the streaming
                 * deserialize through the method reference. This overload does not close in
                 * itself, which leaves that to the transport or the caller.
                 */
                public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ResponseData.Result.Text.@Nullable Alternative deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                    return transport.read(in, GC_ResponseData.Result.Text.Alternative::deserialize);
                }
                /**
                 * Wraps the string in a StringReader, which try-with-resources closes once parsing
                 * ends or throws.
                 */
                public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ResponseData.Result.Text.@Nullable Alternative deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                    try (StringReader reader = new StringReader(serialized)) {
                        return deserialize(reader, transport);
                    }
                }
                /**
                 * Reads from an in-memory DataElement tree through EmulatedReader, with no text
                 * format or Transport involved. It is the counterpart of toDataTree below.
                 */
                public static ResponseData.Result.Text.@Nullable Alternative deserialize(DataElement tree) throws MalformedDataException {
                    try (EmulatedReader reader = new EmulatedReader(tree)) {
                        return deserialize(reader);
                    }
                }
                /**
                 * Files.newBufferedReader decodes the file as UTF-8, and the reader is closed even
                 * when parsing throws.
                 */
                public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ResponseData.Result.Text.@Nullable Alternative deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                    try (BufferedReader reader = Files.newBufferedReader(path)) {
                        return deserialize(reader, transport);
                    }
                }
                /**
                 * The transport wraps out in its own writer and runs the streaming serialize
                 * through the lambda.
                 */
                public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(ResponseData.Result.Text.@Nullable Alternative value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                    transport.write(out, writer -> serialize(value, writer));
                }
                public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(ResponseData.Result.Text.@Nullable Alternative value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                    // Output goes to a temp file in the default temporary directory first, so
                    // while the value is being written, any existing file at path is not opened or
                    // changed.
                    Path temp = Files.createTempFile("serializegenerator-", ".json");
                    try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
                        serialize(value, writer, transport);
                        // Closed explicitly so that buffered output reaches the temp file before
                        // the move; the later close by try-with-resources then has no effect.
                        writer.close();
                        // REPLACE_EXISTING lets the move overwrite a file already at path; without
                        // it the move would throw when the target exists.
                        Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
                    } finally {
                        // After a successful move the temp file no longer exists and this does
                        // nothing; after a failure it removes the partial temp file.
                        Files.deleteIfExists(temp);
                    }
                }
                /**
                 * The transport collects the written output and returns it as a String.
                 */
                public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(ResponseData.Result.Text.@Nullable Alternative value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                    return transport.write(writer -> serialize(value, writer));
                }
                /**
                 * Builds a DataElement tree through EmulatedWriter, and deserialize(DataElement)
                 * reads such a tree back into an Alternative.
                 */
                public static DataElement toDataTree(ResponseData.Result.Text.@Nullable Alternative value) throws MalformedDataException {
                    try (EmulatedWriter writer = new EmulatedWriter()) {
                        serialize(value, writer);
                        return writer.get();
                    }
                }
            }
            /**
             * Same adapters as in Alternative, bound to Text's streaming deserialize, which in
             * turn reads each nested Alternative.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ResponseData.Result.@Nullable Text deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                return transport.read(in, GC_ResponseData.Result.Text::deserialize);
            }
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ResponseData.Result.@Nullable Text deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                // The StringReader is closed by try-with-resources after the transport returns.
                try (StringReader reader = new StringReader(serialized)) {
                    return deserialize(reader, transport);
                }
            }
            public static ResponseData.Result.@Nullable Text deserialize(DataElement tree) throws MalformedDataException {
                // Walks the tree with EmulatedReader, so a tree from Text.toDataTree reads back
                // through here.
                try (EmulatedReader reader = new EmulatedReader(tree)) {
                    return deserialize(reader);
                }
            }
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ResponseData.Result.@Nullable Text deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                // Files.newBufferedReader decodes the file as UTF-8, and the file is closed on
                // success and on failure.
                try (BufferedReader reader = Files.newBufferedReader(path)) {
                    return deserialize(reader, transport);
                }
            }
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(ResponseData.Result.@Nullable Text value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                // The lambda receives the transport's writer and streams the whole Text,
                // alternatives included, into out.
                transport.write(out, writer -> serialize(value, writer));
            }
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(ResponseData.Result.@Nullable Text value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                // Same temp-file-then-move sequence as Alternative's Path overload, so an existing
                // file at path changes only at the move.
                Path temp = Files.createTempFile("serializegenerator-", ".json");
                try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
                    serialize(value, writer, transport);
                    // Explicit close flushes the temp file before it is moved; the second close by
                    // try-with-resources has no effect.
                    writer.close();
                    Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    // Removes the temp file only if the move did not happen.
                    Files.deleteIfExists(temp);
                }
            }
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(ResponseData.Result.@Nullable Text value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                // Returns the Text in the transport's text form.
                return transport.write(writer -> serialize(value, writer));
            }
            public static DataElement toDataTree(ResponseData.Result.@Nullable Text value) throws MalformedDataException {
                // Writes into an EmulatedWriter and returns the tree it built.
                try (EmulatedWriter writer = new EmulatedWriter()) {
                    serialize(value, writer);
                    return writer.get();
                }
            }
        }
        /**
         * Entry point for a Result without its ResponseData wrapper. The transport supplies the
         * reader and this class's streaming deserialize does the parsing.
         */
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ResponseData.@Nullable Result deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
            return transport.read(in, GC_ResponseData.Result::deserialize);
        }
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ResponseData.@Nullable Result deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
            // Parses a Result from a String through the Reader overload above.
            try (StringReader reader = new StringReader(serialized)) {
                return deserialize(reader, transport);
            }
        }
        public static ResponseData.@Nullable Result deserialize(DataElement tree) throws MalformedDataException {
            // Reads a Result from a DataElement tree through EmulatedReader, with no Transport.
            try (EmulatedReader reader = new EmulatedReader(tree)) {
                return deserialize(reader);
            }
        }
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> ResponseData.@Nullable Result deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
            // Opens the file as UTF-8 and parses it through the Reader overload, closing the file
            // afterwards.
            try (BufferedReader reader = Files.newBufferedReader(path)) {
                return deserialize(reader, transport);
            }
        }
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(ResponseData.@Nullable Result value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
            // Streams the Result through the transport's writer into out.
            transport.write(out, writer -> serialize(value, writer));
        }
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(ResponseData.@Nullable Result value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
            // Writes to a temp file and only then replaces path, as in the other Path overloads.
            Path temp = Files.createTempFile("serializegenerator-", ".json");
            try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
                serialize(value, writer, transport);
                // Flushes and closes the temp file before the move; the try-with-resources close
                // that follows has no effect.
                writer.close();
                Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
            } finally {
                // Cleans up the temp file when writing or moving failed; otherwise it is already
                // gone.
                Files.deleteIfExists(temp);
            }
        }
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(ResponseData.@Nullable Result value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
            // Returns the Result in the transport's text form.
            return transport.write(writer -> serialize(value, writer));
        }
        public static DataElement toDataTree(ResponseData.@Nullable Result value) throws MalformedDataException {
            // Builds a DataElement tree from the Result, readable again through
            // deserialize(DataElement).
            try (EmulatedWriter writer = new EmulatedWriter()) {
                serialize(value, writer);
                return writer.get();
            }
        }
    }
    /**
     * Reads one ResponseData object. A missing id stays 0 and a missing jsonrpc or result stays
     * null, so {} yields a ResponseData with null jsonrpc, id 0 and null result.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> @Nullable ResponseData deserialize(Reader reader) throws TEx, MalformedDataException {
        if (reader.peek() == Token.NULL) {
            reader.nextNull();
            return null;
        }
        // jsonrpc
        String _jsonrpc = null;
        boolean has_jsonrpc = false;
        // id
        long _id = 0;
        boolean has_id = false;
        // result
        ResponseData.Result _result = null;
        boolean has_result = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "jsonrpc" -> {
                    // Strict mode rejects a second jsonrpc; lenient mode keeps the last one.
                    if (has_jsonrpc && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: jsonrpc");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        _jsonrpc = null;
                    } else {
                        _jsonrpc = reader.nextString();
                    }
                    has_jsonrpc = true;
                }
                case "id" -> {
                    if (has_id && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: id");
                    // id is read with nextLong and has no null branch; a repeated id in lenient
                    // mode keeps the last number read.
                    _id = reader.nextLong();
                    has_id = true;
                }
                case "result" -> {
                    if (has_result && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: result");
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        _result = null;
                    } else {
                        // Result.deserialize reads the whole nested object, including its texts
                        // and their alternatives, and leaves the reader after its closing brace so
                        // this loop can read the next name.
                        _result = Result.deserialize(reader);
                    }
                    has_result = true;
                }
                // Unknown top-level names follow the same rule as the nested levels: skipped when
                // lenient, rejected when strict.
                case String s -> {
                    if (reader.isLenient()) reader.skipValue();
                    else throw new MalformedDataException("Unexpected name: " + s);
                }
            }
        }
        reader.endObject();
        // Arguments follow the record's component order: jsonrpc, id, result.
        return new ResponseData(_jsonrpc, _id, _result);
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> @Nullable ResponseData deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        // Top-level entry point from a character stream. The transport creates the reader and the
        // method reference runs the streaming parse.
        return transport.read(in, GC_ResponseData::deserialize);
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> @Nullable ResponseData deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        // The StringReader is closed once the transport has finished reading.
        try (StringReader reader = new StringReader(serialized)) {
            return deserialize(reader, transport);
        }
    }
    public static @Nullable ResponseData deserialize(DataElement tree) throws MalformedDataException {
        // Reads a tree from toDataTree, or any DataElement of the same shape, through
        // EmulatedReader.
        try (EmulatedReader reader = new EmulatedReader(tree)) {
            return deserialize(reader);
        }
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> @Nullable ResponseData deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // Opens the file as UTF-8, parses the whole ResponseData and closes the file even when
        // parsing throws.
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            return deserialize(reader, transport);
        }
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(@Nullable ResponseData value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        // Streams the whole ResponseData, nested Result included, through the transport's writer
        // into out.
        transport.write(out, writer -> serialize(value, writer));
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(@Nullable ResponseData value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // Same temp-file-then-move sequence as the nested Path overloads, so path changes only if
        // the whole value was written.
        Path temp = Files.createTempFile("serializegenerator-", ".json");
        try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
            serialize(value, writer, transport);
            // Flushes the temp file by closing it before the move; the later close by
            // try-with-resources has no effect.
            writer.close();
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // Deletes the temp file only if it is still there, that is, when writing or moving
            // failed.
            Files.deleteIfExists(temp);
        }
    }
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(@Nullable ResponseData value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        // Returns the ResponseData in the transport's text form.
        return transport.write(writer -> serialize(value, writer));
    }
    public static DataElement toDataTree(@Nullable ResponseData value) throws MalformedDataException {
        // Builds a DataElement tree of the whole ResponseData, which deserialize(DataElement)
        // reads back.
        try (EmulatedWriter writer = new EmulatedWriter()) {
            serialize(value, writer);
            return writer.get();
        }
    }
}
