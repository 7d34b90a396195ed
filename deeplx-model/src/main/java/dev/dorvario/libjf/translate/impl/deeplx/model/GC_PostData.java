/*
 * Converts PostData records and their nested Params, Text, Lang and CommonJobParams parts to and
 * from a streamed object form, using the SerializeWriter and SerializeReader token interfaces.
 * Each type has a core serialize/deserialize pair that works token by token. The outer pair calls
 * the inner ones for nested objects, so one write walks PostData, then Params, then each Text, the
 * Lang and the CommonJobParams, all on the same writer or reader. Around each core pair sit
 * convenience overloads: some route through a Transport for character streams, strings, files and
 * string output, and others use the emulated reader and writer for in-memory DataElement trees.
 * The reader's leniency decides whether repeated or unknown keys are tolerated, and the writer's
 * serialize-nulls setting decides whether null fields appear at all.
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
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Serializer/Deserializer for PostData
 */
public class GC_PostData {
    /**
     * Writes value as one object with keys jsonrpc, method, id and params, in that order; a null
     * value becomes a single null token instead of an object. Reference fields that are null are
     * left out entirely unless the writer serializes nulls, while id is a primitive and is written
     * every time. For example, PostData("2.0", null, 7, null) with serialize-nulls off yields
     * {"jsonrpc":"2.0","id":7}.
     */
    public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(@Nullable PostData value, Writer writer) throws TEx, MalformedDataException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        String $jsonrpc = value.jsonrpc();
        // The key is emitted only when there is a value or nulls are wanted; in the second case
        // the inner branch writes an explicit null, so every emitted name is followed by exactly
        // one value.
        if ($jsonrpc != null || writer.isSerializeNulls()) {
            writer.name("jsonrpc");
            if ($jsonrpc == null) {
                writer.nullValue();
            } else {
                writer.value($jsonrpc);
            }
        }
        String $method = value.method();
        if ($method != null || writer.isSerializeNulls()) {
            writer.name("method");
            if ($method == null) {
                writer.nullValue();
            } else {
                writer.value($method);
            }
        }
        // No null check is needed because id() yields a primitive long, so this key appears in
        // every non-null PostData object.
        writer.name("id");
        writer.value(value.id());
        PostData.Params $params = value.params();
        if ($params != null || writer.isSerializeNulls()) {
            writer.name("params");
            if ($params == null) {
                writer.nullValue();
            } else {
                // The nested Params serializer writes to the same writer, so its object lands
                // inline as the value of the "params" key.
                Params.serialize($params, writer);
            }
        }
        writer.endObject();
    }

    /**
     * Reads one object back into a PostData, or consumes a null token and returns null. Keys may
     * arrive in any order and are matched by name. A field whose key is absent keeps its starting
     * value (null, or 0 for id), because the has_ flags only catch repeats and are never checked
     * for presence. Strict readers reject repeated or unknown keys with MalformedDataException;
     * lenient ones let the last repeat win and skip unknown values.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> @Nullable PostData deserialize(Reader reader) throws TEx, MalformedDataException {
        if (reader.peek() == Token.NULL) {
            reader.nextNull();
            return null;
        }
        String _jsonrpc = null;
        boolean has_jsonrpc = false;
        String _method = null;
        boolean has_method = false;
        // A missing id leaves 0 here, so an object without an id reads the same as one with
        // "id":0.
        long  _id = 0L;
        boolean has_id = false;
        PostData.Params _params = null;
        boolean has_params = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String $embedded_name = reader.nextName();
            switch ($embedded_name) {
                case "jsonrpc" -> {
                    // In lenient mode a repeat overwrites the earlier value;
                    // {"jsonrpc":"1.0","jsonrpc":"2.0"} yields "2.0", while a strict reader throws
                    // on the second key.
                    if (has_jsonrpc && !reader.isLenient()) {
                        throw new MalformedDataException("Duplicate entry for: jsonrpc");
                    }
                    // Peeking first lets an explicit null token be consumed by nextNull instead of
                    // being passed to nextString; the field then stays null but still counts as
                    // present for the duplicate check.
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        _jsonrpc = null;
                    }
                    else {
                        _jsonrpc = reader.nextString();
                    }
                    has_jsonrpc = true;
                }
                // Same pattern as jsonrpc: a repeat is rejected unless lenient, and an explicit
                // null is kept as null.
                case "method" -> {
                    if (has_method && !reader.isLenient()) {
                        throw new MalformedDataException("Duplicate entry for: method");
                    }
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        _method = null;
                    }
                    else {
                        _method = reader.nextString();
                    }
                    has_method = true;
                }
                case "id" -> {
                    if (has_id && !reader.isLenient()) {
                        throw new MalformedDataException("Duplicate entry for: id");
                    }
                    // There is no null branch here because the target is a primitive long; only a
                    // numeric value fits this field.
                    _id = reader.nextLong();
                    has_id = true;
                }
                case "params" -> {
                    if (has_params && !reader.isLenient()) {
                        throw new MalformedDataException("Duplicate entry for: params");
                    }
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        _params = null;
                    }
                    else {
                        _params = Params.deserialize(reader);
                    }
                    has_params = true;
                }
                default -> {
                    // A lenient reader discards the value of an unknown key with skipValue so the
                    // loop can carry on with the next name; a strict reader fails and names the
                    // offending key.
                    if (reader.isLenient()) reader.skipValue();
                    else throw new MalformedDataException("Unexpected name: " + $embedded_name);
                }
            }
        }
        // The record is built only after the whole object has been consumed, so a failure partway
        // through never produces a partial PostData.
        reader.endObject();
        return new PostData(_jsonrpc, _method, _id, _params);
    }

    /**
     * Groups the serializer methods for PostData.Params and, nested inside, those for its Text,
     * Lang and CommonJobParams parts; each nested class offers the same set of core and
     * convenience methods as the outer class.
     */
    public static class Params {
        /**
         * Writes the keys texts, splitting, lang, timestamp and commonJobParams in that order,
         * with the same null rules as the outer serializer; timestamp is a primitive long and is
         * always written.
         */
        public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(PostData.@Nullable Params value, Writer writer) throws TEx, MalformedDataException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            List<PostData.Params.Text> $texts = value.texts();
            if ($texts != null || writer.isSerializeNulls()) {
                writer.name("texts");
                if ($texts == null) {
                    writer.nullValue();
                } else {
                    writer.beginArray();
                    // Null list elements are dropped when the writer does not serialize nulls, so
                    // the array can come out shorter than the list: [a, null, b] is written as two
                    // objects and reads back as a two-element list [a, b], shifting b's index from
                    // 2 to 1.
                    for (PostData.Params.Text _texts : $texts) {
                        if (_texts == null) {
                            if (writer.isSerializeNulls()) {
                                writer.nullValue();
                            }
                            continue;
                        }
                        // Each non-null element is written inline by the Text serializer, so the
                        // array holds Text objects directly.
                        Text.serialize(_texts, writer);
                    }
                    writer.endArray();
                }
            }
            String $splitting = value.splitting();
            if ($splitting != null || writer.isSerializeNulls()) {
                writer.name("splitting");
                if ($splitting == null) {
                    writer.nullValue();
                } else {
                    writer.value($splitting);
                }
            }
            PostData.Params.Lang $lang = value.lang();
            if ($lang != null || writer.isSerializeNulls()) {
                writer.name("lang");
                if ($lang == null) {
                    writer.nullValue();
                } else {
                    Lang.serialize($lang, writer);
                }
            }
            writer.name("timestamp");
            writer.value(value.timestamp());
            PostData.Params.CommonJobParams $commonJobParams = value.commonJobParams();
            if ($commonJobParams != null || writer.isSerializeNulls()) {
                writer.name("commonJobParams");
                if ($commonJobParams == null) {
                    writer.nullValue();
                } else {
                    CommonJobParams.serialize($commonJobParams, writer);
                }
            }
            writer.endObject();
        }

        /**
         * Reads the texts value into a new ArrayList, keeping each null element as a null entry so
         * positions match the input array. Its caller has already consumed a whole-field null. A
         * lenient reader also accepts a lone non-array value and wraps it as a one-element list,
         * so {"text":"a","requestAlternatives":0} in place of an array gives a list holding one
         * Text.
         */
        private static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> List<PostData.Params.Text> read$texts(Reader reader) throws TEx, MalformedDataException {
            List<PostData.Params.Text> list = new ArrayList<>();
            if (reader.isLenient()) {
                if (reader.peek() != Token.BEGIN_ARRAY) {
                    if (reader.peek() == Token.NULL) {
                        reader.nextNull();
                        list.add(null);
                    } else {
                        list.add(Text.deserialize(reader));
                    }
                    return list;
                }
            }
            // Strict readers always reach beginArray here, so the value must be an array for
            // reading to proceed.
            reader.beginArray();
            while (reader.hasNext()) {
                // Null array elements are kept rather than dropped, so [null, {...}] gives a
                // two-element list whose first entry is null.
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    list.add(null);
                } else {
                    list.add(Text.deserialize(reader));
                }
            }
            reader.endArray();
            return list;
        }

        /**
         * Reads one Params object with the same key matching, duplicate and unknown-key rules as
         * PostData. An absent timestamp leaves 0, and an absent texts key leaves the list null
         * rather than empty.
         */
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> PostData.@Nullable Params deserialize(Reader reader) throws TEx, MalformedDataException {
            if (reader.peek() == Token.NULL) {
                reader.nextNull();
                return null;
            }
            List<PostData.Params.Text> _texts = null;
            boolean has_texts = false;
            String _splitting = null;
            boolean has_splitting = false;
            PostData.Params.Lang _lang = null;
            boolean has_lang = false;
            long  _timestamp = 0L;
            boolean has_timestamp = false;
            PostData.Params.CommonJobParams _commonJobParams = null;
            boolean has_commonJobParams = false;
            reader.beginObject();
            while (reader.hasNext()) {
                String $embedded_name = reader.nextName();
                switch ($embedded_name) {
                    case "texts" -> {
                        if (has_texts && !reader.isLenient()) {
                            throw new MalformedDataException("Duplicate entry for: texts");
                        }
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            _texts = null;
                        }
                        else {
                            // An empty array yields an empty list, which is distinct from an
                            // absent key or an explicit null; both of those leave the field null.
                            _texts = read$texts(reader);
                        }
                        has_texts = true;
                    }
                    case "splitting" -> {
                        if (has_splitting && !reader.isLenient()) {
                            throw new MalformedDataException("Duplicate entry for: splitting");
                        }
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            _splitting = null;
                        }
                        else {
                            _splitting = reader.nextString();
                        }
                        has_splitting = true;
                    }
                    case "lang" -> {
                        if (has_lang && !reader.isLenient()) {
                            throw new MalformedDataException("Duplicate entry for: lang");
                        }
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            _lang = null;
                        }
                        else {
                            _lang = Lang.deserialize(reader);
                        }
                        has_lang = true;
                    }
                    case "timestamp" -> {
                        if (has_timestamp && !reader.isLenient()) {
                            throw new MalformedDataException("Duplicate entry for: timestamp");
                        }
                        // As with id, the primitive target takes only a numeric value, and a
                        // missing key falls back to 0.
                        _timestamp = reader.nextLong();
                        has_timestamp = true;
                    }
                    case "commonJobParams" -> {
                        if (has_commonJobParams && !reader.isLenient()) {
                            throw new MalformedDataException("Duplicate entry for: commonJobParams");
                        }
                        if (reader.peek() == Token.NULL) {
                            reader.nextNull();
                            _commonJobParams = null;
                        }
                        else {
                            // The nested CommonJobParams reader consumes its whole object before
                            // this loop reads the next name.
                            _commonJobParams = CommonJobParams.deserialize(reader);
                        }
                        has_commonJobParams = true;
                    }
                    default -> {
                        if (reader.isLenient()) reader.skipValue();
                        else throw new MalformedDataException("Unexpected name: " + $embedded_name);
                    }
                }
            }
            reader.endObject();
            // The constructor receives values in the record's declared order, which differs from
            // the order in which keys may appear in the input.
            return new PostData.Params(_texts, _splitting, _lang, _timestamp, _commonJobParams);
        }

        /**
         * Handles one element of the texts array: a string text plus a primitive int
         * requestAlternatives.
         */
        public static class Text {
            /**
             * Writes text, dropped when null unless nulls are serialized, followed by
             * requestAlternatives, which is always written because it is an int.
             */
            public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(PostData.Params.@Nullable Text value, Writer writer) throws TEx, MalformedDataException {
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
                writer.name("requestAlternatives");
                writer.value(value.requestAlternatives());
                writer.endObject();
            }

            /**
             * Reads one Text object; a missing requestAlternatives leaves 0 and a missing text
             * leaves null. Repeats and unknown keys follow the same strict or lenient rules as the
             * other readers.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> PostData.Params.@Nullable Text deserialize(Reader reader) throws TEx, MalformedDataException {
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    return null;
                }
                String _text = null;
                boolean has_text = false;
                int _requestAlternatives = 0;
                boolean has_requestAlternatives = false;
                reader.beginObject();
                while (reader.hasNext()) {
                    String $embedded_name = reader.nextName();
                    switch ($embedded_name) {
                        case "text" -> {
                            if (has_text && !reader.isLenient()) {
                                throw new MalformedDataException("Duplicate entry for: text");
                            }
                            if (reader.peek() == Token.NULL) {
                                reader.nextNull();
                                _text = null;
                            }
                            else {
                                _text = reader.nextString();
                            }
                            has_text = true;
                        }
                        case "requestAlternatives" -> {
                            if (has_requestAlternatives && !reader.isLenient()) {
                                throw new MalformedDataException("Duplicate entry for: requestAlternatives");
                            }
                            // The value is read with nextInt to match the int field.
                            _requestAlternatives = reader.nextInt();
                            has_requestAlternatives = true;
                        }
                        default -> {
                            if (reader.isLenient()) reader.skipValue();
                            else throw new MalformedDataException("Unexpected name: " + $embedded_name);
                        }
                    }
                }
                reader.endObject();
                return new PostData.Params.Text(_text, _requestAlternatives);
            }

            /**
             * Reads from a character stream by handing the token-level deserialize to
             * transport.read, which supplies the reader for in. This method does not close in
             * itself.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.Params.@Nullable Text deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                return transport.read(in, Text::deserialize);
            }

            /**
             * The string is wrapped in a StringReader, which try-with-resources closes once the
             * stream overload returns or throws.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.Params.@Nullable Text deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                try (StringReader reader = new StringReader(serialized)) {
                    return deserialize(reader, transport);
                }
            }

            /**
             * Reads from an in-memory DataElement tree through an EmulatedReader, with no
             * Transport or text format involved; the reader is closed on exit.
             */
            public static PostData.Params.@Nullable Text deserialize(DataElement tree) throws MalformedDataException {
                try (EmulatedReader reader = new EmulatedReader(tree)) {
                    return deserialize(reader);
                }
            }

            /**
             * Files.newBufferedReader decodes the file as UTF-8, and the reader is closed once the
             * stream overload returns or throws.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.Params.@Nullable Text deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                try (BufferedReader reader = Files.newBufferedReader(path)) {
                    return deserialize(reader, transport);
                }
            }

            /**
             * The lambda adapts the core serializer to the writer that transport.write provides
             * for out.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PostData.Params.@Nullable Text value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                transport.write(out, writer -> Text.serialize(value, writer));
            }

            /**
             * Writes first to a new temporary file and then moves it over path, replacing any
             * existing file, so path is touched only after the full content has been produced. The
             * explicit close flushes buffered text into the temporary file before it is moved. The
             * finally block removes the temporary file when serializing or moving fails; after a
             * successful move it finds nothing to delete.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PostData.Params.@Nullable Text value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                Path temp = Files.createTempFile("serializegenerator-", ".json");
                try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
                    serialize(value, writer, transport);
                    writer.close();
                    Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
                }
                finally {
                    Files.deleteIfExists(temp);
                }
            }

            /**
             * Uses the transport's write overload that takes no output target and returns the
             * serialized text as a String.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(PostData.Params.@Nullable Text value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                return transport.write(writer -> Text.serialize(value, writer));
            }

            /**
             * The EmulatedWriter collects tokens into a DataElement tree, which get returns once
             * serialize has finished; a null value produces the tree for a single null token.
             */
            public static DataElement toDataTree(PostData.Params.@Nullable Text value) throws MalformedDataException {
                try (EmulatedWriter writer = new EmulatedWriter()) {
                    serialize(value, writer);
                    return writer.get();
                }
            }
        }

        /**
         * Handles the language pair of a request; on the wire its keys are snake_case, while the
         * accessor names are camelCase.
         */
        public static class Lang {
            /**
             * Writes source_lang_user_selected and then target_lang, each left out when null
             * unless nulls are serialized. The key strings must stay in step with those in
             * deserialize, or written data will no longer read back.
             */
            public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(PostData.Params.@Nullable Lang value, Writer writer) throws TEx, MalformedDataException {
                if (value == null) {
                    writer.nullValue();
                    return;
                }
                writer.beginObject();
                String $sourceLangUserSelected = value.sourceLangUserSelected();
                if ($sourceLangUserSelected != null || writer.isSerializeNulls()) {
                    writer.name("source_lang_user_selected");
                    if ($sourceLangUserSelected == null) {
                        writer.nullValue();
                    } else {
                        writer.value($sourceLangUserSelected);
                    }
                }
                String $targetLang = value.targetLang();
                if ($targetLang != null || writer.isSerializeNulls()) {
                    writer.name("target_lang");
                    if ($targetLang == null) {
                        writer.nullValue();
                    } else {
                        writer.value($targetLang);
                    }
                }
                writer.endObject();
            }

            /**
             * Reads a Lang object, leaving either language null when its key is absent or
             * explicitly null.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> PostData.Params.@Nullable Lang deserialize(Reader reader) throws TEx, MalformedDataException {
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    return null;
                }
                String _sourceLangUserSelected = null;
                boolean has_sourceLangUserSelected = false;
                String _targetLang = null;
                boolean has_targetLang = false;
                reader.beginObject();
                while (reader.hasNext()) {
                    String $embedded_name = reader.nextName();
                    switch ($embedded_name) {
                        case "source_lang_user_selected" -> {
                            if (has_sourceLangUserSelected && !reader.isLenient()) {
                                throw new MalformedDataException("Duplicate entry for: source_lang_user_selected");
                            }
                            if (reader.peek() == Token.NULL) {
                                reader.nextNull();
                                _sourceLangUserSelected = null;
                            }
                            else {
                                _sourceLangUserSelected = reader.nextString();
                            }
                            has_sourceLangUserSelected = true;
                        }
                        case "target_lang" -> {
                            if (has_targetLang && !reader.isLenient()) {
                                throw new MalformedDataException("Duplicate entry for: target_lang");
                            }
                            if (reader.peek() == Token.NULL) {
                                reader.nextNull();
                                _targetLang = null;
                            }
                            else {
                                _targetLang = reader.nextString();
                            }
                            has_targetLang = true;
                        }
                        // Strict readers reject a camelCase spelling such as "targetLang" here as
                        // an unexpected name, because only the snake_case keys are matched.
                        default -> {
                            if (reader.isLenient()) reader.skipValue();
                            else throw new MalformedDataException("Unexpected name: " + $embedded_name);
                        }
                    }
                }
                reader.endObject();
                return new PostData.Params.Lang(_sourceLangUserSelected, _targetLang);
            }

            /**
             * Mirrors the Text stream reader, passing this class's token-level deserialize to the
             * transport.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.Params.@Nullable Lang deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                return transport.read(in, Lang::deserialize);
            }

            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.Params.@Nullable Lang deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                try (StringReader reader = new StringReader(serialized)) {
                    return deserialize(reader, transport);
                }
            }

            /**
             * Mirrors the Text tree reader, with an EmulatedReader over tree.
             */
            public static PostData.Params.@Nullable Lang deserialize(DataElement tree) throws MalformedDataException {
                try (EmulatedReader reader = new EmulatedReader(tree)) {
                    return deserialize(reader);
                }
            }

            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.Params.@Nullable Lang deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                try (BufferedReader reader = Files.newBufferedReader(path)) {
                    return deserialize(reader, transport);
                }
            }

            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PostData.Params.@Nullable Lang value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                transport.write(out, writer -> Lang.serialize(value, writer));
            }

            /**
             * Same temporary-file-then-move sequence as the Text file writer, so a failed write
             * never leaves a truncated target at path.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PostData.Params.@Nullable Lang value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                Path temp = Files.createTempFile("serializegenerator-", ".json");
                try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
                    serialize(value, writer, transport);
                    writer.close();
                    Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
                }
                finally {
                    Files.deleteIfExists(temp);
                }
            }

            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(PostData.Params.@Nullable Lang value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                return transport.write(writer -> Lang.serialize(value, writer));
            }

            /**
             * Builds the DataElement tree for a Lang value, or for a null token when value is
             * null.
             */
            public static DataElement toDataTree(PostData.Params.@Nullable Lang value) throws MalformedDataException {
                try (EmulatedWriter writer = new EmulatedWriter()) {
                    serialize(value, writer);
                    return writer.get();
                }
            }
        }

        /**
         * Handles the job options: a primitive boolean wasSpoken and a nullable transcribe_as
         * string.
         */
        public static class CommonJobParams {
            /**
             * wasSpoken is written first and unconditionally, since a boolean cannot be null;
             * transcribe_as follows only when it is set or nulls are serialized.
             */
            public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(PostData.Params.@Nullable CommonJobParams value, Writer writer) throws TEx, MalformedDataException {
                if (value == null) {
                    writer.nullValue();
                    return;
                }
                writer.beginObject();
                writer.name("wasSpoken");
                writer.value(value.wasSpoken());
                String $transcribeAs = value.transcribeAs();
                if ($transcribeAs != null || writer.isSerializeNulls()) {
                    writer.name("transcribe_as");
                    if ($transcribeAs == null) {
                        writer.nullValue();
                    } else {
                        writer.value($transcribeAs);
                    }
                }
                writer.endObject();
            }

            /**
             * Reads a CommonJobParams object; a missing wasSpoken leaves false, so absent and
             * explicit false cannot be told apart.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> PostData.Params.@Nullable CommonJobParams deserialize(Reader reader) throws TEx, MalformedDataException {
                if (reader.peek() == Token.NULL) {
                    reader.nextNull();
                    return null;
                }
                boolean _wasSpoken = false;
                boolean has_wasSpoken = false;
                String _transcribeAs = null;
                boolean has_transcribeAs = false;
                reader.beginObject();
                while (reader.hasNext()) {
                    String $embedded_name = reader.nextName();
                    switch ($embedded_name) {
                        case "wasSpoken" -> {
                            if (has_wasSpoken && !reader.isLenient()) {
                                throw new MalformedDataException("Duplicate entry for: wasSpoken");
                            }
                            // Read with nextBoolean and no null branch, matching the primitive
                            // field.
                            _wasSpoken = reader.nextBoolean();
                            has_wasSpoken = true;
                        }
                        case "transcribe_as" -> {
                            if (has_transcribeAs && !reader.isLenient()) {
                                throw new MalformedDataException("Duplicate entry for: transcribe_as");
                            }
                            if (reader.peek() == Token.NULL) {
                                reader.nextNull();
                                _transcribeAs = null;
                            }
                            else {
                                _transcribeAs = reader.nextString();
                            }
                            has_transcribeAs = true;
                        }
                        default -> {
                            if (reader.isLenient()) reader.skipValue();
                            else throw new MalformedDataException("Unexpected name: " + $embedded_name);
                        }
                    }
                }
                reader.endObject();
                return new PostData.Params.CommonJobParams(_wasSpoken, _transcribeAs);
            }

            /**
             * Stream entry point for CommonJobParams, delegating the token work to the transport.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.Params.@Nullable CommonJobParams deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                return transport.read(in, CommonJobParams::deserialize);
            }

            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.Params.@Nullable CommonJobParams deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                try (StringReader reader = new StringReader(serialized)) {
                    return deserialize(reader, transport);
                }
            }

            public static PostData.Params.@Nullable CommonJobParams deserialize(DataElement tree) throws MalformedDataException {
                try (EmulatedReader reader = new EmulatedReader(tree)) {
                    return deserialize(reader);
                }
            }

            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.Params.@Nullable CommonJobParams deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                try (BufferedReader reader = Files.newBufferedReader(path)) {
                    return deserialize(reader, transport);
                }
            }

            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PostData.Params.@Nullable CommonJobParams value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
                transport.write(out, writer -> CommonJobParams.serialize(value, writer));
            }

            /**
             * Same temporary-file-then-move sequence as the other file writers; the explicit close
             * has to come before the move so that all the buffered text is in the file that gets
             * moved.
             */
            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PostData.Params.@Nullable CommonJobParams value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                Path temp = Files.createTempFile("serializegenerator-", ".json");
                try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
                    serialize(value, writer, transport);
                    writer.close();
                    Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
                }
                finally {
                    Files.deleteIfExists(temp);
                }
            }

            public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(PostData.Params.@Nullable CommonJobParams value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
                return transport.write(writer -> CommonJobParams.serialize(value, writer));
            }

            /**
             * Builds the DataElement tree for a CommonJobParams value through an EmulatedWriter.
             */
            public static DataElement toDataTree(PostData.Params.@Nullable CommonJobParams value) throws MalformedDataException {
                try (EmulatedWriter writer = new EmulatedWriter()) {
                    serialize(value, writer);
                    return writer.get();
                }
            }
        }

        /**
         * Stream entry point for a whole Params object, including its nested texts, lang and
         * commonJobParams.
         */
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.@Nullable Params deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
            return transport.read(in, Params::deserialize);
        }

        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.@Nullable Params deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
            try (StringReader reader = new StringReader(serialized)) {
                return deserialize(reader, transport);
            }
        }

        /**
         * Reads a Params object from a DataElement tree; nested parts are read from the same
         * EmulatedReader.
         */
        public static PostData.@Nullable Params deserialize(DataElement tree) throws MalformedDataException {
            try (EmulatedReader reader = new EmulatedReader(tree)) {
                return deserialize(reader);
            }
        }

        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> PostData.@Nullable Params deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
            try (BufferedReader reader = Files.newBufferedReader(path)) {
                return deserialize(reader, transport);
            }
        }

        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PostData.@Nullable Params value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
            transport.write(out, writer -> Params.serialize(value, writer));
        }

        /**
         * Same temporary-file-then-move sequence as the nested classes use, applied to a whole
         * Params object.
         */
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(PostData.@Nullable Params value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
            Path temp = Files.createTempFile("serializegenerator-", ".json");
            try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
                serialize(value, writer, transport);
                writer.close();
                Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
            }
            finally {
                Files.deleteIfExists(temp);
            }
        }

        /**
         * Returns the serialized Params object, including all nested parts, as a String.
         */
        public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(PostData.@Nullable Params value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
            return transport.write(writer -> Params.serialize(value, writer));
        }

        /**
         * The tree holds the full Params structure, with nested objects and the texts array as
         * child elements.
         */
        public static DataElement toDataTree(PostData.@Nullable Params value) throws MalformedDataException {
            try (EmulatedWriter writer = new EmulatedWriter()) {
                serialize(value, writer);
                return writer.get();
            }
        }
    }

    /**
     * Top-level stream entry point: reads a whole PostData object, including all nested parts,
     * from in through the transport.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> @Nullable PostData deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        return transport.read(in, GC_PostData::deserialize);
    }

    /**
     * The string is wrapped in a StringReader, which is closed once the stream overload returns or
     * throws.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> @Nullable PostData deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        try (StringReader reader = new StringReader(serialized)) {
            return deserialize(reader, transport);
        }
    }

    /**
     * Reads a whole PostData object from a DataElement tree, for example one built by toDataTree,
     * without any text format.
     */
    public static @Nullable PostData deserialize(DataElement tree) throws MalformedDataException {
        try (EmulatedReader reader = new EmulatedReader(tree)) {
            return deserialize(reader);
        }
    }

    /**
     * Opens path as UTF-8 text and closes it after the stream overload has read the whole PostData
     * object.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> @Nullable PostData deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            return deserialize(reader, transport);
        }
    }

    /**
     * Writes a whole PostData object to out through the transport; this method does not close out
     * itself.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(@Nullable PostData value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
        transport.write(out, writer -> GC_PostData.serialize(value, writer));
    }

    /**
     * Writes the whole PostData object to a temporary file first, then moves it over path,
     * replacing any existing file. The explicit close flushes the file before the move, and the
     * finally block removes the leftover temporary file when writing or moving fails.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(@Nullable PostData value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        Path temp = Files.createTempFile("serializegenerator-", ".json");
        try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
            serialize(value, writer, transport);
            writer.close();
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        }
        finally {
            Files.deleteIfExists(temp);
        }
    }

    /**
     * Returns the whole serialized PostData object as a String produced by the transport.
     */
    public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(@Nullable PostData value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
        return transport.write(writer -> GC_PostData.serialize(value, writer));
    }

    /**
     * Builds an in-memory DataElement tree for a whole PostData object; passing the result to the
     * tree-based deserialize reads back an equal structure, apart from null texts elements dropped
     * when nulls are not serialized.
     */
    public static DataElement toDataTree(@Nullable PostData value) throws MalformedDataException {
        try (EmulatedWriter writer = new EmulatedWriter()) {
            serialize(value, writer);
            return writer.get();
        }
    }
}
