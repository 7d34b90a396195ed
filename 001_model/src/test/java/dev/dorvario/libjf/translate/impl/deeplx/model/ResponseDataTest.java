package dev.dorvario.libjf.translate.impl.deeplx.model;

import dev.dorvario.serialize.MalformedDataException;
import dev.dorvario.serialize.emulated.DataElement;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ResponseDataTest {
    static final ResponseData.Result.Text.Alternative HI = new ResponseData.Result.Text.Alternative("Hi");
    static final ResponseData.Result.Text HELLO = new ResponseData.Result.Text(List.of(HI, new ResponseData.Result.Text.Alternative("Hey")), "Hello");
    static final ResponseData.Result RESULT = new ResponseData.Result(
            List.of(HELLO, new ResponseData.Result.Text(List.of(new ResponseData.Result.Text.Alternative("Globe")), "World")),
            "DE", true, Map.of("DE", 0.9, "NL", 0.1));
    static final ResponseData RESPONSE = new ResponseData("2.0", 42L, RESULT);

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
    void detectedLanguagesKeepOrderAndExplicitNulls() throws MalformedDataException {
        DataElement languages = new DataElement.Obj(List.of(Map.entry("NL", new DataElement.Num(0.9)), Map.entry("DE", new DataElement.Null())));
        ResponseData.Result result = GC_ResponseData.Result.deserialize(new DataElement.Obj(List.of(Map.entry("detectedLanguages", languages))));
        assertEquals(List.of("NL", "DE"), new ArrayList<>(result.detectedLanguages().keySet()));
        assertNull(result.detectedLanguages().get("DE"));
    }

    @Test
    void strictReaderRejectsRepeatedAndUnknownKeysAndWrongKinds() {
        DataElement.Str text = new DataElement.Str("x");
        assertThrows(MalformedDataException.class, () -> GC_ResponseData.Result.Text.deserialize(new DataElement.Obj(List.of(Map.entry("text", text), Map.entry("text", text)))));
        assertThrows(MalformedDataException.class, () -> GC_ResponseData.Result.deserialize(new DataElement.Obj(List.of(Map.entry("langIsConfident", new DataElement.Bool(true))))));
        assertThrows(MalformedDataException.class, () -> GC_ResponseData.deserialize(new DataElement.Obj(List.of(Map.entry("id", text)))));
    }
}
