/*
 * Immutable records for a Google translate response: translated sentences, the detected source and
 * its confidence, an empty spell record, and language-detection lists with confidences.
 */
package dev.dorvario.libjf.translate.impl.google.model;

import java.util.List;

/**
 * The Google translate response, serialized by GC_TranslatedResponse.
 */
public record TranslatedResponse(List<Sentence> sentences, String src, double confidence, Spell spell, LDResult ldResult) {
	public record Sentence(String trans, String orig, int backend) {
	}

	public record Spell() {
	}

	public record LDResult(List<String> srclangs, List<Double> srclangsConfidences, List<String> extendedSrclangs) {
	}
}
