/*
 * Converts TranslatedResponse values and their nested Sentence, Spell and LDResult values to and
 * from the event-based SerializeWriter/SerializeReader streams of the dev.dorvario.serialize
 * library. Each codec class writes non-null fields in a fixed order and reads them back in any
 * order, checking for duplicate or unknown names unless the reader is lenient. The outer codec
 * delegates nested objects to the matching nested codec. The Transport, String, Path and
 * DataElement overloads of each codec only open a reader or writer and call the stream-level
 * serialize or deserialize.
 */
package dev.dorvario.libjf.translate.impl.google.model;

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
 * Only static methods are shown here. Unqualified Sentence, Spell and LDResult inside this class
 * mean the nested codec classes below, while TranslatedResponse.Sentence and the like mean the
 * data types.
 */
public class GC_TranslatedResponse {
	/**
	 * A null value becomes a single null token. Otherwise it writes one object whose keys appear
	 * in the order sentences, src, confidence, spell, ldResult, which deserialize does not depend
	 * on.
	 */
	public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(@Nullable TranslatedResponse value, Writer writer) throws TEx, MalformedDataException {
		if (value == null) {
			writer.nullValue();
			return;
		}

		writer.beginObject();
		var sentences = value.sentences();
		// A null field is left out entirely unless the writer serializes nulls, in which case the
		// name is written with a null value.
		if (sentences != null || writer.isSerializeNulls()) {
			writer.name("sentences");
			if (sentences == null) writer.nullValue();
			else {
				writer.beginArray();
				for (TranslatedResponse.Sentence sentence : sentences) {
					// Null list elements are dropped when nulls are not serialized, so a list [a,
					// null, b] is written as [a, b] and reads back with two elements, not three.
					if (sentence == null) {
						if (writer.isSerializeNulls()) writer.nullValue();
						continue;
					}
					Sentence.serialize(sentence, writer);
				}
				writer.endArray();
			}
		}
		String src = value.src();
		if (src != null || writer.isSerializeNulls()) {
			writer.name("src");
			if (src == null) writer.nullValue();
			else writer.value(src);
		}
		// confidence is a primitive double, so it has no null case and is written every time.
		writer.name("confidence");
		writer.value(value.confidence());
		var spell = value.spell();
		if (spell != null || writer.isSerializeNulls()) {
			writer.name("spell");
			if (spell == null) writer.nullValue();
			else Spell.serialize(spell, writer);
		}
		var ldResult = value.ldResult();
		if (ldResult != null || writer.isSerializeNulls()) {
			writer.name("ldResult");
			if (ldResult == null) writer.nullValue();
			else LDResult.serialize(ldResult, writer);
		}
		writer.endObject();
	}

	/**
	 * Reads the value of the sentences key after the caller has already ruled out a top-level null
	 * token.
	 */
	private static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> List<TranslatedResponse.Sentence> read$sentences(Reader reader) throws TEx, MalformedDataException {
		List<TranslatedResponse.Sentence> list = new ArrayList<>();
		// A strict reader always goes through beginArray; a lenient one does so only if an array
		// actually comes next. For example, a lenient reader seeing a lone Sentence object instead
		// of [ {...} ] takes the else branch and returns a one-element list.
		if (!reader.isLenient() || reader.peek() == Token.BEGIN_ARRAY) {
			reader.beginArray();
			while (reader.hasNext()) {
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					list.add(null);
					continue;
				}
				list.add(Sentence.deserialize(reader));
			}
			reader.endArray();
		}
		else {
			// In the lenient single-value case a bare null element is kept as a one-element list
			// [null], unlike a null for the whole key, which the caller turns into a null list.
			if (reader.peek() == Token.NULL) {
				reader.nextNull();
				list.add(null);
			}
			else {
				list.add(Sentence.deserialize(reader));
			}
		}
		return list;
	}

	/**
	 * Collects each field into a local plus a has-flag, then builds the record once the object
	 * ends, so keys may arrive in any order. A key that never appears leaves its local at null, or
	 * at 0 for confidence.
	 */
	public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> @Nullable TranslatedResponse deserialize(Reader reader) throws TEx, MalformedDataException {
		if (reader.peek() == Token.NULL) {
			reader.nextNull();
			return null;
		}
		// The has-flags exist only to detect a second occurrence of a key. In lenient mode a
		// repeated key is read again and overwrites the earlier value, so {"src":"a","src":"b"}
		// yields src "b".
		List<TranslatedResponse.Sentence> sentences = null;
		boolean hasSentences = false;
		String src = null;
		boolean hasSrc = false;
		double confidence = 0;
		boolean hasConfidence = false;
		TranslatedResponse.Spell spell = null;
		boolean hasSpell = false;
		TranslatedResponse.LDResult ldResult = null;
		boolean hasLdResult = false;
		reader.beginObject();
		while (reader.hasNext()) {
			switch (reader.nextName()) {
				case "sentences" -> {
					// This check runs before the value is consumed, so in strict mode the
					// duplicate's value is never read.
					if (hasSentences && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: sentences");
					else if (reader.peek() == Token.NULL) {
						reader.nextNull();
						sentences = null;
					} else sentences = read$sentences(reader);
					hasSentences = true;
				}
				case "src" -> {
					if (hasSrc && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: src");
					else if (reader.peek() == Token.NULL) {
						reader.nextNull();
						src = null;
					} else src = reader.nextString();
					hasSrc = true;
				}
				case "confidence" -> {
					if (hasConfidence && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: confidence");
					else confidence = reader.nextDouble();
					hasConfidence = true;
				}
				case "spell" -> {
					if (hasSpell && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: spell");
					else if (reader.peek() == Token.NULL) {
						reader.nextNull();
						spell = null;
					} else spell = Spell.deserialize(reader);
					hasSpell = true;
				}
				case "ldResult" -> {
					if (hasLdResult && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: ldResult");
					else if (reader.peek() == Token.NULL) {
						reader.nextNull();
						ldResult = null;
					} else ldResult = LDResult.deserialize(reader);
					hasLdResult = true;
				}
				// Any other key matches this pattern case. A lenient reader skips its whole value,
				// nested objects included, and a strict one fails with the key in the message.
				case String name -> {
					if (reader.isLenient()) reader.skipValue();
					else throw new MalformedDataException("Unexpected name: " + name);
				}
			}
		}
		reader.endObject();
		// A null returned here only means the key was absent or explicitly null. The two cases are
		// not told apart after parsing.
		return new TranslatedResponse(sentences, src, confidence, spell, ldResult);
	}

	/**
	 * java.io.Reader must be fully qualified because the type parameter named Reader shadows it.
	 * The transport builds a SerializeReader over the character stream and runs the stream-level
	 * deserialize on it.
	 */
	public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> @Nullable TranslatedResponse deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
		return transport.read(in, reader -> deserialize(reader));
	}

	public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> @Nullable TranslatedResponse deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
		// The StringReader is closed by try-with-resources once the transport returns or throws.
		try (var reader = new StringReader(serialized)) {
			return deserialize(reader, transport);
		}
	}

	/**
	 * Reads from an in-memory DataElement tree through an EmulatedReader instead of parsing text,
	 * so no Transport is needed.
	 */
	public static @Nullable TranslatedResponse deserialize(DataElement tree) throws MalformedDataException {
		try (var reader = new EmulatedReader(tree)) {
			return deserialize(reader);
		}
	}

	public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> @Nullable TranslatedResponse deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
		// Files.newBufferedReader decodes the file as UTF-8, and the reader is closed even when
		// parsing throws.
		try (var reader = Files.newBufferedReader(path)) {
			return deserialize(reader, transport);
		}
	}

	/**
	 * Nothing in this method opens or closes out, so the caller owns the stream.
	 */
	public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(@Nullable TranslatedResponse value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
		transport.write(out, writer -> serialize(value, writer));
	}

	public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(@Nullable TranslatedResponse value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
		// The temp file is created in the default temporary directory, not beside path. The suffix
		// is fixed at .json regardless of the transport's format.
		var temp = Files.createTempFile("serializegenerator-", ".json");
		try (var writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
			serialize(value, writer, transport);
			// The writer to the temp file is closed before the move; the target is replaced only
			// after serialization finished without throwing, so a failed write leaves any existing
			// file at path untouched.
			writer.close();
			Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
		}
		finally {
			// After a successful move the temp file no longer exists and this call does nothing.
			// After a failure it removes the partial output.
			Files.deleteIfExists(temp);
		}
	}

	/**
	 * The transport supplies the buffer and returns its text.
	 */
	public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(@Nullable TranslatedResponse value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
		return transport.write(writer -> serialize(value, writer));
	}

	/**
	 * serialize fills the EmulatedWriter, and get() is called inside the try, so the tree is taken
	 * before the writer is closed.
	 */
	public static DataElement toDataTree(@Nullable TranslatedResponse value) throws MalformedDataException {
		try (var writer = new EmulatedWriter()) {
			serialize(value, writer);
			return writer.get();
		}
	}

	/**
	 * Codec for TranslatedResponse.Spell, which is handled as an object with no fields.
	 */
	public static class Spell {
		public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(TranslatedResponse.@Nullable Spell value, Writer writer) throws TEx, MalformedDataException {
			if (value == null) {
				writer.nullValue();
				return;
			}

			// A non-null Spell always serializes as an empty object {}. Whatever content a Spell
			// had on input is lost on a round trip.
			writer.beginObject();
			writer.endObject();
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> TranslatedResponse.@Nullable Spell deserialize(Reader reader) throws TEx, MalformedDataException {
			if (reader.peek() == Token.NULL) {
				reader.nextNull();
				return null;
			}
			// Spell carries no fields, so its content is skipped
			reader.skipValue();
			return new TranslatedResponse.Spell();
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> TranslatedResponse.@Nullable Spell deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
			return transport.read(in, reader -> deserialize(reader));
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> TranslatedResponse.@Nullable Spell deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
			try (var reader = new StringReader(serialized)) {
				return deserialize(reader, transport);
			}
		}

		public static TranslatedResponse.@Nullable Spell deserialize(DataElement tree) throws MalformedDataException {
			try (var reader = new EmulatedReader(tree)) {
				return deserialize(reader);
			}
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> TranslatedResponse.@Nullable Spell deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
			try (var reader = Files.newBufferedReader(path)) {
				return deserialize(reader, transport);
			}
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(TranslatedResponse.@Nullable Spell value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
			transport.write(out, writer -> serialize(value, writer));
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(TranslatedResponse.@Nullable Spell value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
			// Same temp-file-then-move sequence as the outer codec's Path overload: the target is
			// replaced only after a complete write.
			var temp = Files.createTempFile("serializegenerator-", ".json");
			try (var writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
				serialize(value, writer, transport);
				writer.close();
				Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
			}
			finally {
				Files.deleteIfExists(temp);
			}
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(TranslatedResponse.@Nullable Spell value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
			return transport.write(writer -> serialize(value, writer));
		}

		public static DataElement toDataTree(TranslatedResponse.@Nullable Spell value) throws MalformedDataException {
			try (var writer = new EmulatedWriter()) {
				serialize(value, writer);
				return writer.get();
			}
		}
	}

	/**
	 * Codec for one element of the sentences list: two optional strings plus an int, following the
	 * same null and leniency rules as the outer codec.
	 */
	public static class Sentence {
		public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(TranslatedResponse.@Nullable Sentence value, Writer writer) throws TEx, MalformedDataException {
			if (value == null) {
				writer.nullValue();
				return;
			}

			writer.beginObject();
			String trans = value.trans();
			// trans and orig are omitted when null unless the writer serializes nulls.
			if (trans != null || writer.isSerializeNulls()) {
				writer.name("trans");
				if (trans == null) writer.nullValue();
				else writer.value(trans);
			}
			String orig = value.orig();
			if (orig != null || writer.isSerializeNulls()) {
				writer.name("orig");
				if (orig == null) writer.nullValue();
				else writer.value(orig);
			}
			// backend is a primitive int and is therefore written for every Sentence.
			writer.name("backend");
			writer.value(value.backend());
			writer.endObject();
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> TranslatedResponse.@Nullable Sentence deserialize(Reader reader) throws TEx, MalformedDataException {
			if (reader.peek() == Token.NULL) {
				reader.nextNull();
				return null;
			}
			String trans = null;
			boolean hasTrans = false;
			String orig = null;
			boolean hasOrig = false;
			// A Sentence object without a backend key is built with backend 0, the same result as
			// an explicit 0.
			int backend = 0;
			boolean hasBackend = false;
			reader.beginObject();
			while (reader.hasNext()) {
				switch (reader.nextName()) {
					case "trans" -> {
						if (hasTrans && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: trans");
						else if (reader.peek() == Token.NULL) {
							reader.nextNull();
							trans = null;
						} else trans = reader.nextString();
						hasTrans = true;
					}
					case "orig" -> {
						if (hasOrig && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: orig");
						else if (reader.peek() == Token.NULL) {
							reader.nextNull();
							orig = null;
						} else orig = reader.nextString();
						hasOrig = true;
					}
					case "backend" -> {
						// Unlike trans and orig, there is no null check before nextInt, so backend
						// has no null branch here.
						if (hasBackend && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: backend");
						else backend = reader.nextInt();
						hasBackend = true;
					}
					case String name -> {
						if (reader.isLenient()) reader.skipValue();
						else throw new MalformedDataException("Unexpected name: " + name);
					}
				}
			}
			reader.endObject();
			// Field values are passed in the record's declared order: trans, orig, backend.
			return new TranslatedResponse.Sentence(trans, orig, backend);
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> TranslatedResponse.@Nullable Sentence deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
			return transport.read(in, reader -> deserialize(reader));
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> TranslatedResponse.@Nullable Sentence deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
			try (var reader = new StringReader(serialized)) {
				return deserialize(reader, transport);
			}
		}

		public static TranslatedResponse.@Nullable Sentence deserialize(DataElement tree) throws MalformedDataException {
			try (var reader = new EmulatedReader(tree)) {
				return deserialize(reader);
			}
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> TranslatedResponse.@Nullable Sentence deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
			try (var reader = Files.newBufferedReader(path)) {
				return deserialize(reader, transport);
			}
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(TranslatedResponse.@Nullable Sentence value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
			transport.write(out, writer -> serialize(value, writer));
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(TranslatedResponse.@Nullable Sentence value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
			var temp = Files.createTempFile("serializegenerator-", ".json");
			try (var writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
				serialize(value, writer, transport);
				writer.close();
				Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
			}
			finally {
				Files.deleteIfExists(temp);
			}
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(TranslatedResponse.@Nullable Sentence value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
			return transport.write(writer -> serialize(value, writer));
		}

		public static DataElement toDataTree(TranslatedResponse.@Nullable Sentence value) throws MalformedDataException {
			try (var writer = new EmulatedWriter()) {
				serialize(value, writer);
				return writer.get();
			}
		}
	}

	/**
	 * Codec for TranslatedResponse.LDResult, made of three lists, one of Doubles and two of
	 * Strings. Each list has its own private read helper so element types stay distinct.
	 */
	public static class LDResult {
		public static <TEx extends Exception, Writer extends SerializeWriter<TEx, ?>> void serialize(TranslatedResponse.@Nullable LDResult value, Writer writer) throws TEx, MalformedDataException {
			if (value == null) {
				writer.nullValue();
				return;
			}

			writer.beginObject();
			var srclangs = value.srclangs();
			if (srclangs != null || writer.isSerializeNulls()) {
				writer.name("srclangs");
				if (srclangs == null) writer.nullValue();
				else {
					writer.beginArray();
					// As with sentences, null elements vanish when nulls are not serialized.
					// Because srclangs and srclangsConfidences are written independently, dropping
					// a null from one can shift its positions relative to the other, e.g. [en,
					// null, fr] against [0.9, 0.1, 0.5] writes two strings but three numbers.
					for (String srclang : srclangs) {
						if (srclang == null) {
							if (writer.isSerializeNulls()) writer.nullValue();
							continue;
						}
						writer.value(srclang);
					}
					writer.endArray();
				}
			}
			var srclangsConfidences = value.srclangsConfidences();
			if (srclangsConfidences != null || writer.isSerializeNulls()) {
				writer.name("srclangsConfidences");
				if (srclangsConfidences == null) writer.nullValue();
				else {
					writer.beginArray();
					// Elements are boxed Doubles, so a null entry is possible here, unlike the
					// primitive confidence field of the outer type.
					for (Double srclangsConfidence : srclangsConfidences) {
						if (srclangsConfidence == null) {
							if (writer.isSerializeNulls()) writer.nullValue();
							continue;
						}
						writer.value(srclangsConfidence);
					}
					writer.endArray();
				}
			}
			var extendedSrclangs = value.extendedSrclangs();
			if (extendedSrclangs != null || writer.isSerializeNulls()) {
				writer.name("extendedSrclangs");
				if (extendedSrclangs == null) writer.nullValue();
				else {
					writer.beginArray();
					for (String extendedSrclang : extendedSrclangs) {
						if (extendedSrclang == null) {
							if (writer.isSerializeNulls()) writer.nullValue();
							continue;
						}
						writer.value(extendedSrclang);
					}
					writer.endArray();
				}
			}
			writer.endObject();
		}

		/**
		 * Same array-or-single-value logic as read$sentences, reading strings instead of Sentence
		 * objects.
		 */
		private static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> List<String> read$srclangs(Reader reader) throws TEx, MalformedDataException {
			List<String> list = new ArrayList<>();
			if (!reader.isLenient() || reader.peek() == Token.BEGIN_ARRAY) {
				reader.beginArray();
				while (reader.hasNext()) {
					if (reader.peek() == Token.NULL) {
						reader.nextNull();
						list.add(null);
						continue;
					}
					list.add(reader.nextString());
				}
				reader.endArray();
			}
			else {
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					list.add(null);
				}
				else {
					list.add(reader.nextString());
				}
			}
			return list;
		}

		/**
		 * Same shape again, but elements are read with nextDouble and autoboxed into the list.
		 */
		private static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> List<Double> read$srclangsConfidences(Reader reader) throws TEx, MalformedDataException {
			List<Double> list = new ArrayList<>();
			if (!reader.isLenient() || reader.peek() == Token.BEGIN_ARRAY) {
				reader.beginArray();
				while (reader.hasNext()) {
					if (reader.peek() == Token.NULL) {
						reader.nextNull();
						list.add(null);
						continue;
					}
					list.add(reader.nextDouble());
				}
				reader.endArray();
			}
			else {
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					list.add(null);
				}
				else {
					list.add(reader.nextDouble());
				}
			}
			return list;
		}

		/**
		 * Same string-list logic as read$srclangs, applied to the extendedSrclangs key.
		 */
		private static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> List<String> read$extendedSrclangs(Reader reader) throws TEx, MalformedDataException {
			List<String> list = new ArrayList<>();
			if (!reader.isLenient() || reader.peek() == Token.BEGIN_ARRAY) {
				reader.beginArray();
				while (reader.hasNext()) {
					if (reader.peek() == Token.NULL) {
						reader.nextNull();
						list.add(null);
						continue;
					}
					list.add(reader.nextString());
				}
				reader.endArray();
			}
			else {
				if (reader.peek() == Token.NULL) {
					reader.nextNull();
					list.add(null);
				}
				else {
					list.add(reader.nextString());
				}
			}
			return list;
		}

		/**
		 * Same has-flag loop as the outer deserialize. Each list key is null when absent or
		 * explicitly null, and otherwise a list built by its read helper.
		 */
		public static <TEx extends Exception, Reader extends SerializeReader<TEx, ?>> TranslatedResponse.@Nullable LDResult deserialize(Reader reader) throws TEx, MalformedDataException {
			if (reader.peek() == Token.NULL) {
				reader.nextNull();
				return null;
			}
			List<String> srclangs = null;
			boolean hasSrclangs = false;
			List<Double> srclangsConfidences = null;
			boolean hasSrclangsConfidences = false;
			List<String> extendedSrclangs = null;
			boolean hasExtendedSrclangs = false;
			reader.beginObject();
			while (reader.hasNext()) {
				switch (reader.nextName()) {
					case "srclangs" -> {
						if (hasSrclangs && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: srclangs");
						else if (reader.peek() == Token.NULL) {
							reader.nextNull();
							srclangs = null;
						} else srclangs = read$srclangs(reader);
						hasSrclangs = true;
					}
					case "srclangsConfidences" -> {
						if (hasSrclangsConfidences && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: srclangsConfidences");
						else if (reader.peek() == Token.NULL) {
							reader.nextNull();
							srclangsConfidences = null;
						} else srclangsConfidences = read$srclangsConfidences(reader);
						hasSrclangsConfidences = true;
					}
					case "extendedSrclangs" -> {
						if (hasExtendedSrclangs && !reader.isLenient()) throw new MalformedDataException("Duplicate entry for: extendedSrclangs");
						else if (reader.peek() == Token.NULL) {
							reader.nextNull();
							extendedSrclangs = null;
						} else extendedSrclangs = read$extendedSrclangs(reader);
						hasExtendedSrclangs = true;
					}
					case String name -> {
						if (reader.isLenient()) reader.skipValue();
						else throw new MalformedDataException("Unexpected name: " + name);
					}
				}
			}
			reader.endObject();
			// Lists are passed in the order srclangs, srclangsConfidences, extendedSrclangs.
			return new TranslatedResponse.LDResult(srclangs, srclangsConfidences, extendedSrclangs);
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> TranslatedResponse.@Nullable LDResult deserialize(java.io.Reader in, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
			return transport.read(in, reader -> deserialize(reader));
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> TranslatedResponse.@Nullable LDResult deserialize(String serialized, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
			try (var reader = new StringReader(serialized)) {
				return deserialize(reader, transport);
			}
		}

		/**
		 * Tree-based read through EmulatedReader, mirroring toDataTree below.
		 */
		public static TranslatedResponse.@Nullable LDResult deserialize(DataElement tree) throws MalformedDataException {
			try (var reader = new EmulatedReader(tree)) {
				return deserialize(reader);
			}
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> TranslatedResponse.@Nullable LDResult deserialize(Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
			try (var reader = Files.newBufferedReader(path)) {
				return deserialize(reader, transport);
			}
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(TranslatedResponse.@Nullable LDResult value, java.io.Writer out, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException {
			transport.write(out, writer -> serialize(value, writer));
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> void serialize(TranslatedResponse.@Nullable LDResult value, Path path, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
			// Writes to a temp file and moves it over path only after serialization completes; the
			// finally block removes the temp file if anything failed.
			var temp = Files.createTempFile("serializegenerator-", ".json");
			try (var writer = Files.newBufferedWriter(temp, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
				serialize(value, writer, transport);
				writer.close();
				Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
			}
			finally {
				Files.deleteIfExists(temp);
			}
		}

		public static <TEx extends Exception, Reader extends SerializeReader<TEx, Reader>, Writer extends SerializeWriter<TEx, Writer>> String serializeToString(TranslatedResponse.@Nullable LDResult value, Transport<TEx, Reader, Writer> transport) throws TEx, MalformedDataException, IOException {
			return transport.write(writer -> serialize(value, writer));
		}

		/**
		 * Produces a DataElement tree that deserialize(DataElement) can read back, with nulls
		 * handled by the EmulatedWriter's serialize-nulls setting.
		 */
		public static DataElement toDataTree(TranslatedResponse.@Nullable LDResult value) throws MalformedDataException {
			try (var writer = new EmulatedWriter()) {
				serialize(value, writer);
				return writer.get();
			}
		}
	}
}
