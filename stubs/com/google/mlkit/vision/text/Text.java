// Stand-in for ML Kit's Text (com.google.mlkit:text-recognition, which can't run here): the text that the
// TextRecognizer stand-in read, in blocks.
package com.google.mlkit.vision.text;

import java.util.List;

public final class Text {
    private final List<TextBlock> textBlocks;

    public Text(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static final class TextBlock {
        private final String text;

        public TextBlock(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
