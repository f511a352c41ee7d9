/*
 * Html.fromHtml calls handleTag for tags it does not render itself. Here the start of an li begins
 * a new line with a bullet and a space, and the end of a ul or ol adds a line break, so ordered
 * lists get bullets as well.
 */
package com.torritra.helper;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Shows list items of HTML descriptions, which Html.fromHtml leaves out, as bulleted lines.
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("li")) {
            // A closing li appends nothing, so the item's text runs on until the next item's
            // newline or the list's closing break.
            output.append(opening ? "\n\u2022 " : "");
        } else if ((tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) && !opening) {
            output.append("\n");
        }
    }
}
