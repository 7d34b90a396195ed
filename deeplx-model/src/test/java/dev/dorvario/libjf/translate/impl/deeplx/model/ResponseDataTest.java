/*
 * Tests that GC_ResponseData writes a full ResponseData as exact JSON text and reads it back,
 * through strings, files and DataElement trees, for the whole response and for Result, Text and
 * Alternative alone. Other cases check how detectedLanguages keeps key order and explicit nulls,
 * what the strict reader rejects, and how the lenient reader wraps lone objects into lists.
 */
package dev.dorvario.libjf.translate.impl.deeplx.model;

import dev.dorvario.serialize.MalformedDataException;
import dev.dorvario.serialize.emulated.DataElement;
import dev.dorvario.serialize.json.JsonTransport;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ResponseDataTest {
    static final ResponseData.Result.Text.Alternative HI = new ResponseData.Result.Text.Alternative("Hi");
    static final ResponseData.Result.Text HELLO = new ResponseData.Result.Text(List.of(HI, new ResponseData.Result.Text.Alternative("Hey")), "Hello");
    /**
     * A TreeMap iterates DE before NL, which matches the key order in RESPONSE_JSON; Map.of alone
     * gives no fixed order for the written text.
     */
    static final ResponseData.Result RESULT = new ResponseData.Result(
            List.of(HELLO, new ResponseData.Result.Text(List.of(new ResponseData.Result.Text.Alternative("Globe")), "World")),
            "DE", true, new TreeMap<>(Map.of("DE", 0.9, "NL", 0.1)));
    static final ResponseData RESPONSE = new ResponseData("2.0", 42L, RESULT);
    /**
     * This is one line of JSON, joined by the trailing backslashes, and only langIsConfident is
     * renamed, to lang_is_confident.
     */
    static final String RESPONSE_JSON = """
            {"jsonrpc":"2.0","id":42,"result":{"texts":[{"alternatives":[{"text":"Hi"},{"text":"Hey"}],"text":"Hello"},\
            {"alternatives":[{"text":"Globe"}],"text":"World"}],"lang":"DE","lang_is_confident":true,"detectedLanguages":{"DE":0.9,"NL":0.1}}}""";
    static final JsonTransport STRICT = new JsonTransport(false, false);

    @Test
    void writesJsonText() throws MalformedDataException, IOException {
        assertEquals(RESPONSE_JSON, GC_ResponseData.serializeToString(RESPONSE, STRICT));
    }

    @Test
    void readsJsonText() throws MalformedDataException, IOException {
        assertEquals(RESPONSE, GC_ResponseData.deserialize(RESPONSE_JSON, STRICT));
    }

    @Test
    void fileRoundTrip(@TempDir Path dir) throws MalformedDataException, IOException {
        Path file = dir.resolve("response.json");
        // The file goes into a temporary directory that JUnit creates and removes.
        GC_ResponseData.serialize(RESPONSE, file, STRICT);
        assertEquals(RESPONSE, GC_ResponseData.deserialize(file, STRICT));
    }

    @Test
    void nestedPartsJsonRoundTrip() throws MalformedDataException, IOException {
        assertEquals(RESULT, GC_ResponseData.Result.deserialize(GC_ResponseData.Result.serializeToString(RESULT, STRICT), STRICT));
        assertEquals(HELLO, GC_ResponseData.Result.Text.deserialize(GC_ResponseData.Result.Text.serializeToString(HELLO, STRICT), STRICT));
        assertEquals(HI, GC_ResponseData.Result.Text.Alternative.deserialize(GC_ResponseData.Result.Text.Alternative.serializeToString(HI, STRICT), STRICT));
    }

    @Test
    void dataTreeRoundTrip() throws MalformedDataException {
        assertEquals(RESPONSE, GC_ResponseData.deserialize(GC_ResponseData.toDataTree(RESPONSE)));
    }

    @Test
    void nestedPartsDataTreeRoundTrip() throws MalformedDataException {
        assertEquals(RESULT, GC_ResponseData.Result.deserialize(GC_ResponseData.Result.toDataTree(RESULT)));
        assertEquals(HELLO, GC_ResponseData.Result.Text.deserialize(GC_ResponseData.Result.Text.toDataTree(HELLO)));
        assertEquals(HI, GC_ResponseData.Result.Text.Alternative.deserialize(GC_ResponseData.Result.Text.Alternative.toDataTree(HI)));
    }

    @Test
    void detectedLanguagesKeepOrderAndExplicitNullsAndLeaveNullsOutOnWrite() throws MalformedDataException, IOException {
        DataElement languages = new DataElement.Obj(List.of(Map.entry("NL", new DataElement.Num(0.9)), Map.entry("DE", new DataElement.Null())));
        ResponseData.Result result = GC_ResponseData.Result.deserialize(new DataElement.Obj(List.of(Map.entry("detectedLanguages", languages))));
        // The read map keeps the tree's NL, DE order rather than sorting the keys.
        assertEquals(List.of("NL", "DE"), new ArrayList<>(result.detectedLanguages().keySet()));
        // The key set above includes DE, so DE is present with a null value rather than absent.
        assertNull(result.detectedLanguages().get("DE"));
        // On write the null entry is dropped, as are the null texts and lang, while the primitive
        // langIsConfident is still written as false.
        assertEquals("{\"lang_is_confident\":false,\"detectedLanguages\":{\"NL\":0.9}}", GC_ResponseData.Result.serializeToString(result, STRICT));
    }

    @Test
    void strictReaderRejectsRepeatedAndUnknownKeysAndWrongKinds() {
        DataElement.Str text = new DataElement.Str("x");
        // The rejected cases are a repeated text key, the component name langIsConfident where the
        // JSON name is lang_is_confident, and a string id.
        assertThrows(MalformedDataException.class, () -> GC_ResponseData.Result.Text.deserialize(new DataElement.Obj(List.of(Map.entry("text", text), Map.entry("text", text)))));
        assertThrows(MalformedDataException.class, () -> GC_ResponseData.Result.deserialize(new DataElement.Obj(List.of(Map.entry("langIsConfident", new DataElement.Bool(true))))));
        assertThrows(MalformedDataException.class, () -> GC_ResponseData.deserialize(new DataElement.Obj(List.of(Map.entry("id", text)))));
    }

    @Test
    void lenientReaderWrapsSingleValues() throws MalformedDataException, IOException {
        // Both texts and the nested alternatives hold a lone object instead of an array.
        String json = "{\"texts\":{\"alternatives\":{\"text\":\"Hi\"},\"text\":\"Hello\"}}";
        ResponseData.Result result = GC_ResponseData.Result.deserialize(json, new JsonTransport(true, false));
        // The lenient reader wraps each of them into a one-element list, at both levels.
        assertEquals(List.of(new ResponseData.Result.Text(List.of(HI), "Hello")), result.texts());
    }
}
