/*
 * Tests that GC_PostData writes a full PostData as exact JSON text and reads it back, through
 * strings, writers, files and DataElement trees, for the request and for each nested record.
 * Further cases pin how nulls are left out or kept. They also check that the strict transport
 * rejects repeated keys, unknown keys and wrong value kinds, while the lenient one keeps the last
 * repeated key, skips unknown ones and wraps a lone object into a list.
 */
package dev.dorvario.libjf.translate.impl.deeplx.model;

import dev.dorvario.serialize.MalformedDataException;
import dev.dorvario.serialize.emulated.DataElement;
import dev.dorvario.serialize.json.JsonTransport;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PostDataTest {
    static final PostData.Params.Text HALLO = new PostData.Params.Text("Hallo", 3);
    static final PostData.Params.Lang LANG = new PostData.Params.Lang("DE", "EN");
    static final PostData.Params.CommonJobParams JOB = new PostData.Params.CommonJobParams(true, "formal");
    static final PostData.Params PARAMS = new PostData.Params(List.of(HALLO, new PostData.Params.Text("Welt", 0)), "newlines", LANG, 1700000000000L, JOB);
    static final PostData REQUEST = new PostData("2.0", "LMT_handle_texts", 42L, PARAMS);
    /**
     * The expected text for REQUEST is one line, because each trailing backslash joins the next
     * line without a newline. Keys follow record component order, but the Lang components and
     * transcribeAs use snake_case.
     */
    static final String REQUEST_JSON = """
            {"jsonrpc":"2.0","method":"LMT_handle_texts","id":42,"params":{"texts":[{"text":"Hallo","requestAlternatives":3},\
            {"text":"Welt","requestAlternatives":0}],"splitting":"newlines","lang":{"source_lang_user_selected":"DE","target_lang":"EN"},\
            "timestamp":1700000000000,"commonJobParams":{"wasSpoken":true,"transcribe_as":"formal"}}}""";
    /**
     * The other cases here show that the first argument turns on lenient reading and the second
     * writes null fields as explicit nulls, so both off gives the strict transport that leaves
     * nulls out.
     */
    static final JsonTransport STRICT = new JsonTransport(false, false);

    @Test
    void writesJsonText() throws MalformedDataException, IOException {
        assertEquals(REQUEST_JSON, GC_PostData.serializeToString(REQUEST, STRICT));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The OutputStreamWriter is never closed, so the bytes only arrive if serialize flushes
        // it.
        GC_PostData.serialize(REQUEST, new OutputStreamWriter(bytes, StandardCharsets.UTF_8), STRICT);
        assertEquals(REQUEST_JSON, bytes.toString(StandardCharsets.UTF_8));
    }

    @Test
    void readsJsonText() throws MalformedDataException, IOException {
        assertEquals(REQUEST, GC_PostData.deserialize(REQUEST_JSON, STRICT));
    }

    @Test
    void fileRoundTrip(@TempDir Path dir) throws MalformedDataException, IOException {
        Path file = dir.resolve("request.json");
        GC_PostData.serialize(REQUEST, file, STRICT);
        assertEquals(REQUEST, GC_PostData.deserialize(file, STRICT));
    }

    @Test
    void nestedPartsJsonRoundTrip() throws MalformedDataException, IOException {
        // Each nested record has its own GC_PostData class with the same serialize and deserialize
        // methods.
        assertEquals(PARAMS, GC_PostData.Params.deserialize(GC_PostData.Params.serializeToString(PARAMS, STRICT), STRICT));
        assertEquals(HALLO, GC_PostData.Params.Text.deserialize(GC_PostData.Params.Text.serializeToString(HALLO, STRICT), STRICT));
        assertEquals(LANG, GC_PostData.Params.Lang.deserialize(GC_PostData.Params.Lang.serializeToString(LANG, STRICT), STRICT));
        assertEquals(JOB, GC_PostData.Params.CommonJobParams.deserialize(GC_PostData.Params.CommonJobParams.serializeToString(JOB, STRICT), STRICT));
    }

    @Test
    void dataTreeRoundTrip() throws MalformedDataException {
        // This goes through an in-memory DataElement tree instead of JSON text.
        assertEquals(REQUEST, GC_PostData.deserialize(GC_PostData.toDataTree(REQUEST)));
    }

    @Test
    void nestedPartsDataTreeRoundTrip() throws MalformedDataException {
        assertEquals(PARAMS, GC_PostData.Params.deserialize(GC_PostData.Params.toDataTree(PARAMS)));
        assertEquals(HALLO, GC_PostData.Params.Text.deserialize(GC_PostData.Params.Text.toDataTree(HALLO)));
        assertEquals(LANG, GC_PostData.Params.Lang.deserialize(GC_PostData.Params.Lang.toDataTree(LANG)));
        assertEquals(JOB, GC_PostData.Params.CommonJobParams.deserialize(GC_PostData.Params.CommonJobParams.toDataTree(JOB)));
    }

    @Test
    void nullFieldsAreLeftOutUnlessSerializedAndNullElementsKeptOnRead() throws MalformedDataException, IOException {
        PostData sparse = new PostData(null, "m", 7L, null);
        DataElement tree = GC_PostData.toDataTree(sparse);
        // The tree leaves out the null jsonrpc and params and keeps only method and id, in
        // component order.
        assertEquals(new DataElement.Obj(List.of(Map.entry("method", new DataElement.Str("m")), Map.entry("id", new DataElement.Num(7L)))), tree);
        // With the second transport flag set, the same nulls are written as JSON null.
        assertEquals("{\"jsonrpc\":null,\"method\":\"m\",\"id\":7,\"params\":null}", GC_PostData.serializeToString(sparse, new JsonTransport(false, true)));

        DataElement texts = new DataElement.Array(List.of(new DataElement.Null(), GC_PostData.Params.Text.toDataTree(HALLO)));
        PostData.Params params = GC_PostData.Params.deserialize(new DataElement.Obj(List.of(Map.entry("texts", texts))));
        // The null array element survives as a null list entry, which is why Arrays.asList is
        // used: List.of rejects nulls. Absent fields stay null and the absent timestamp reads as
        // 0.
        assertEquals(new PostData.Params(Arrays.asList(null, HALLO), null, null, 0L, null), params);
    }

    @Test
    void strictReaderRejectsRepeatedAndUnknownKeysAndWrongKinds() {
        DataElement.Str text = new DataElement.Str("x");
        // The cases are a repeated method key, the camelCase targetLang that is not the JSON name,
        // a string where id needs a number (as a tree and as text), and an object where texts
        // needs an array.
        assertThrows(MalformedDataException.class, () -> GC_PostData.deserialize(new DataElement.Obj(List.of(Map.entry("method", text), Map.entry("method", text)))));
        assertThrows(MalformedDataException.class, () -> GC_PostData.Params.Lang.deserialize(new DataElement.Obj(List.of(Map.entry("targetLang", text)))));
        assertThrows(MalformedDataException.class, () -> GC_PostData.deserialize(new DataElement.Obj(List.of(Map.entry("id", text)))));
        assertThrows(MalformedDataException.class, () -> GC_PostData.deserialize("{\"id\":\"x\"}", STRICT));
        assertThrows(MalformedDataException.class, () -> GC_PostData.Params.deserialize("{\"texts\":{\"text\":\"a\"}}", STRICT));
    }

    @Test
    void lenientReaderKeepsLastRepeatedKeySkipsUnknownKeysAndWrapsSingleValues() throws MalformedDataException, IOException {
        JsonTransport lenient = new JsonTransport(true, false);
        // The extra key is skipped along with its nested array and object, and the later method
        // value b replaces a.
        assertEquals(new PostData(null, "b", 3L, null), GC_PostData.deserialize("{\"method\":\"a\",\"extra\":[1,{\"x\":2}],\"method\":\"b\",\"id\":3}", lenient));
        PostData.Params params = GC_PostData.Params.deserialize("{\"texts\":{\"text\":\"a\"}}", lenient);
        // The lone object is read as a one-element list, and its missing requestAlternatives
        // becomes 0.
        assertEquals(List.of(new PostData.Params.Text("a", 0)), params.texts());
    }
}
