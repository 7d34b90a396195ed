/*
 * Tests GC_TranslatedResponse on a full TranslatedResponse: exact JSON output, reading back
 * through strings, files and DataElement trees, and each nested record alone. Further cases show
 * that even the strict reader skips spell content, and that a failed file write keeps the previous
 * file. Others show which keys and kinds the strict reader rejects, and how the lenient reader
 * wraps lone values into lists.
 */
package dev.dorvario.libjf.translate.impl.google.model;

import dev.dorvario.serialize.MalformedDataException;
import dev.dorvario.serialize.emulated.DataElement;
import dev.dorvario.serialize.json.JsonTransport;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class TranslatedResponseTest {
	static final TranslatedResponse.Sentence HELLO = new TranslatedResponse.Sentence("Hello", "Hallo", 3);
	static final TranslatedResponse.Spell SPELL = new TranslatedResponse.Spell();
	static final TranslatedResponse.LDResult LD_RESULT = new TranslatedResponse.LDResult(List.of("de", "nl"), List.of(0.9, 0.1), List.of("de"));
	static final TranslatedResponse RESPONSE = new TranslatedResponse(List.of(HELLO, new TranslatedResponse.Sentence(" world", " Welt", 3)), "de", 0.97, SPELL, LD_RESULT);
	static final String RESPONSE_JSON = """
			{"sentences":[{"trans":"Hello","orig":"Hallo","backend":3},{"trans":" world","orig":" Welt","backend":3}],"src":"de",\
			"confidence":0.97,"spell":{},"ldResult":{"srclangs":["de","nl"],"srclangsConfidences":[0.9,0.1],"extendedSrclangs":["de"]}}""";
	static final JsonTransport STRICT = new JsonTransport(false, false);

	@Test
	void writesJsonText() throws MalformedDataException, IOException {
		assertEquals(RESPONSE_JSON, GC_TranslatedResponse.serializeToString(RESPONSE, STRICT));
	}

	@Test
	void readsJsonText() throws MalformedDataException, IOException {
		// This adds spell content that the empty Spell record has no place for. The strict reader
		// still yields RESPONSE, so it skips that content rather than rejecting the unknown keys.
		String json = RESPONSE_JSON.replace("\"spell\":{}", "\"spell\":{\"spell_res\":\"Hallo\",\"correction\":[1,2]}");
		assertEquals(RESPONSE, GC_TranslatedResponse.deserialize(json, STRICT));
	}

	@Test
	void fileRoundTripAndFailedWriteLeavesTheFileAsItWas(@TempDir Path dir) throws MalformedDataException, IOException {
		Path file = dir.resolve("response.json");
		GC_TranslatedResponse.serialize(RESPONSE, file, STRICT);
		assertEquals(RESPONSE, GC_TranslatedResponse.deserialize(file, STRICT));

		// JSON has no NaN, and the test expects serialize to throw IllegalArgumentException for
		// it.
		TranslatedResponse unwritable = new TranslatedResponse(List.of(HELLO), "de", Double.NaN, null, null);
		assertThrows(IllegalArgumentException.class, () -> GC_TranslatedResponse.serialize(unwritable, file, STRICT));
		// The file still holds the earlier text, so a failed serialize must leave an existing file
		// untouched.
		assertEquals(RESPONSE_JSON, Files.readString(file));
	}

	@Test
	void nestedPartsJsonRoundTrip() throws MalformedDataException, IOException {
		assertEquals(HELLO, GC_TranslatedResponse.Sentence.deserialize(GC_TranslatedResponse.Sentence.serializeToString(HELLO, STRICT), STRICT));
		// Spell has no components and is written as {}.
		assertEquals(SPELL, GC_TranslatedResponse.Spell.deserialize(GC_TranslatedResponse.Spell.serializeToString(SPELL, STRICT), STRICT));
		assertEquals(LD_RESULT, GC_TranslatedResponse.LDResult.deserialize(GC_TranslatedResponse.LDResult.serializeToString(LD_RESULT, STRICT), STRICT));
	}

	@Test
	void dataTreeRoundTrip() throws MalformedDataException {
		assertEquals(RESPONSE, GC_TranslatedResponse.deserialize(GC_TranslatedResponse.toDataTree(RESPONSE)));
	}

	@Test
	void nestedPartsDataTreeRoundTrip() throws MalformedDataException {
		assertEquals(HELLO, GC_TranslatedResponse.Sentence.deserialize(GC_TranslatedResponse.Sentence.toDataTree(HELLO)));
		assertEquals(SPELL, GC_TranslatedResponse.Spell.deserialize(GC_TranslatedResponse.Spell.toDataTree(SPELL)));
		assertEquals(LD_RESULT, GC_TranslatedResponse.LDResult.deserialize(GC_TranslatedResponse.LDResult.toDataTree(LD_RESULT)));
	}

	@Test
	void spellContentIsSkippedAndNullElementsKept() throws MalformedDataException {
		// Here spell_res holds an array, and spell comes before sentences; neither changes the
		// result.
		DataElement spell = new DataElement.Obj(List.of(Map.entry("spell_res", new DataElement.Array(List.of(new DataElement.Str("Hallo"))))));
		DataElement sentences = new DataElement.Array(List.of(GC_TranslatedResponse.Sentence.toDataTree(HELLO), new DataElement.Null()));
		TranslatedResponse read = GC_TranslatedResponse.deserialize(new DataElement.Obj(List.of(Map.entry("spell", spell), Map.entry("sentences", sentences))));
		// The null sentence stays a null list element. The missing src and ldResult are null, and
		// the missing confidence is 0.
		assertEquals(new TranslatedResponse(Arrays.asList(HELLO, null), null, 0, SPELL, null), read);
	}

	@Test
	void strictReaderRejectsRepeatedAndUnknownKeysAndWrongKinds() {
		DataElement.Str text = new DataElement.Str("x");
		// The rejected cases are a repeated src key, srclang (which is not an LDResult key), and a
		// string where backend needs a number.
		assertThrows(MalformedDataException.class, () -> GC_TranslatedResponse.deserialize(new DataElement.Obj(List.of(Map.entry("src", text), Map.entry("src", text)))));
		assertThrows(MalformedDataException.class, () -> GC_TranslatedResponse.LDResult.deserialize(new DataElement.Obj(List.of(Map.entry("srclang", text)))));
		assertThrows(MalformedDataException.class, () -> GC_TranslatedResponse.Sentence.deserialize(new DataElement.Obj(List.of(Map.entry("backend", text)))));
	}

	@Test
	void lenientReaderWrapsSingleValues() throws MalformedDataException, IOException {
		JsonTransport lenient = new JsonTransport(true, false);
		// sentences holds one object, srclangs one string and srclangsConfidences one number, each
		// where an array belongs.
		TranslatedResponse read = GC_TranslatedResponse.deserialize("{\"sentences\":{\"trans\":\"Hello\",\"orig\":\"Hallo\",\"backend\":3},\"ldResult\":{\"srclangs\":\"de\",\"srclangsConfidences\":0.9}}", lenient);
		// Each lone value becomes a one-element list. The absent src, spell and extendedSrclangs
		// stay null, and confidence is 0.
		assertEquals(new TranslatedResponse(List.of(HELLO), null, 0, null, new TranslatedResponse.LDResult(List.of("de"), List.of(0.9), null)), read);
	}
}
