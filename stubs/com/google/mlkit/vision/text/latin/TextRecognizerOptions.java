// Stand-in for ML Kit's Latin-script TextRecognizerOptions (com.google.mlkit:text-recognition, which can't run here):
// the tesseract language that reads Latin script.
package com.google.mlkit.vision.text.latin;

public final class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions("eng");

    private final String language;

    private TextRecognizerOptions(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
