// Stand-in for Markwon (not served here): renders markdown as styled text. The markdown is parsed by commonmark
// (which Markwon is built on) and its HTML turned into spans by android.text.Html; raw HTML in a message is escaped.
package ru.noties.markwon;

import android.text.Html;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public abstract class Markwon {
    private static final Parser PARSER = Parser.builder().build();
    private static final HtmlRenderer RENDERER = HtmlRenderer.builder().escapeHtml(true).build();

    private Markwon() {
    }

    public static CharSequence markdown(SpannableConfiguration configuration, String input) {
        // The configuration is ignored; Markwon builds its spans itself instead of going through
        // android.text.Html.
        CharSequence text = Html.fromHtml(RENDERER.render(PARSER.parse(input)));
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(0, end);
    }
}
