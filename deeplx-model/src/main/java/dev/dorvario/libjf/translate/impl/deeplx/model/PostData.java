/*
 * Immutable records for a DeepLX JSON-RPC translation request; params carry the texts, language
 * pair, timestamp and job options.
 */
package dev.dorvario.libjf.translate.impl.deeplx.model;

import java.util.List;

/**
 * The DeepLX JSON-RPC request, serialized by GC_PostData.
 */
public record PostData(String jsonrpc, String method, long id, Params params) {
    public record Params(List<Text> texts, String splitting, Lang lang, long timestamp, CommonJobParams commonJobParams) {
        public record Text(String text, int requestAlternatives) {
        }

        /**
         * In JSON these are source_lang_user_selected and target_lang.
         */
        public record Lang(String sourceLangUserSelected, String targetLang) {
        }

        /**
         * In JSON, transcribeAs is transcribe_as.
         */
        public record CommonJobParams(boolean wasSpoken, String transcribeAs) {
        }
    }
}
