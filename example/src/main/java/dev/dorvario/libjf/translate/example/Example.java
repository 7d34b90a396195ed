/*
 * Builds a DeepLX translation request for the first argument and prints it as JSON. It then reads
 * a DeepLX response file and a Google translate response file and prints every translation and
 * alternative in them. All three steps share one strict transport, so a repeated or unknown key in
 * either file can make reading fail with MalformedDataException.
 */
package dev.dorvario.libjf.translate.example;

import dev.dorvario.libjf.translate.impl.deeplx.model.GC_PostData;
import dev.dorvario.libjf.translate.impl.deeplx.model.GC_ResponseData;
import dev.dorvario.libjf.translate.impl.deeplx.model.PostData;
import dev.dorvario.libjf.translate.impl.deeplx.model.ResponseData;
import dev.dorvario.libjf.translate.impl.google.model.GC_TranslatedResponse;
import dev.dorvario.libjf.translate.impl.google.model.TranslatedResponse;
import dev.dorvario.serialize.json.JsonTransport;

import java.nio.file.Path;
import java.util.List;

/**
 * Prints the DeepLX request JSON for a text, then the translations read from a DeepLX and a Google
 * translate response file.
 * <p>
 * Arguments: TEXT DEEPLX_RESPONSE_FILE GOOGLE_RESPONSE_FILE
 */
public class Example {
    /**
     * Expects three arguments; a missing one throws ArrayIndexOutOfBoundsException where its index
     * is first used, after any earlier output has been printed.
     */
    public static void main(String[] args) throws Exception {
        JsonTransport json = new JsonTransport(false, false);

        // The request asks for 3 alternatives, passes auto as the source language, and carries the
        // current time in milliseconds as its timestamp.
        PostData request = new PostData("2.0", "LMT_handle_texts", 1L, new PostData.Params(
                List.of(new PostData.Params.Text(args[0], 3)), "newlines",
                new PostData.Params.Lang("auto", "EN"), System.currentTimeMillis(),
                new PostData.Params.CommonJobParams(false, "formal")));
        System.out.println(GC_PostData.serializeToString(request, json));

        ResponseData deepl = GC_ResponseData.deserialize(Path.of(args[1]), json);
        // A response without a result or texts throws NullPointerException in this loop.
        for (ResponseData.Result.Text text : deepl.result().texts()) {
            System.out.println("DeepLX: " + text.text());
            for (ResponseData.Result.Text.Alternative alternative : text.alternatives()) {
                System.out.println("  alternative: " + alternative.text());
            }
        }

        TranslatedResponse google = GC_TranslatedResponse.deserialize(Path.of(args[2]), json);
        for (TranslatedResponse.Sentence sentence : google.sentences()) {
            System.out.println("Google: " + sentence.trans());
        }
    }
}
