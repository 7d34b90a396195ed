/*
 * Immutable records for a DeepLX JSON-RPC response: translated texts with alternatives, the
 * detected language, a confidence flag and per-language scores.
 */
package dev.dorvario.libjf.translate.impl.deeplx.model;

import java.util.List;
import java.util.Map;

/**
 * The DeepLX JSON-RPC response, serialized by GC_ResponseData.
 */
public record ResponseData(String jsonrpc, long id, Result result) {
    /**
     * In JSON, langIsConfident is lang_is_confident.
     */
    public record Result(List<Text> texts, String lang, boolean langIsConfident, Map<String, Double> detectedLanguages) {
        public record Text(List<Alternative> alternatives, String text) {
            public record Alternative(String text) {
            }
        }
    }
}
