package dev.dorvario.libjf.translate.impl.deeplx.model;

import dev.dorvario.serialize.MalformedDataException;
import dev.dorvario.serialize.emulated.DataElement;
import org.junit.jupiter.api.Test;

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

    @Test
    void dataTreeRoundTrip() throws MalformedDataException {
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
    void nullFieldsAreLeftOutAndNullElementsKeptOnRead() throws MalformedDataException {
        DataElement tree = GC_PostData.toDataTree(new PostData(null, "m", 7L, null));
        assertEquals(new DataElement.Obj(List.of(Map.entry("method", new DataElement.Str("m")), Map.entry("id", new DataElement.Num(7L)))), tree);

        DataElement texts = new DataElement.Array(List.of(new DataElement.Null(), GC_PostData.Params.Text.toDataTree(HALLO)));
        PostData.Params params = GC_PostData.Params.deserialize(new DataElement.Obj(List.of(Map.entry("texts", texts))));
        assertEquals(new PostData.Params(Arrays.asList(null, HALLO), null, null, 0L, null), params);
    }

    @Test
    void strictReaderRejectsRepeatedAndUnknownKeysAndWrongKinds() {
        DataElement.Str text = new DataElement.Str("x");
        assertThrows(MalformedDataException.class, () -> GC_PostData.deserialize(new DataElement.Obj(List.of(Map.entry("method", text), Map.entry("method", text)))));
        assertThrows(MalformedDataException.class, () -> GC_PostData.Params.Lang.deserialize(new DataElement.Obj(List.of(Map.entry("targetLang", text)))));
        assertThrows(MalformedDataException.class, () -> GC_PostData.deserialize(new DataElement.Obj(List.of(Map.entry("id", text)))));
    }
}
