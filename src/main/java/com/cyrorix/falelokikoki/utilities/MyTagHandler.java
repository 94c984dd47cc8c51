package com.cyrorix.falelokikoki.utilities;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Renders the list tags that Html.fromHtml hands over: each list starts on a new line and each
 * item is one line starting with a bullet. Other unknown tags are left out, their text kept.
 */
public class MyTagHandler implements Html.TagHandler {

    private static final String BULLET = "\u2022 ";

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
            startNewLine(output);
        } else if (tag.equalsIgnoreCase("li")) {
            startNewLine(output);
            if (opening) {
                output.append(BULLET);
            }
        }
    }

    private void startNewLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
