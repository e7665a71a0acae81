/*
 * Offers emptiness checks and turns a small markup into a Spanned for display. adoptText scans the
 * text one character at a time, builds an HTML string, and passes it to fromHtml, which picks the
 * parsing call for the running Android version.
 */
package com.welrizo.util;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class StringsUtil {

    public static boolean isEmpty(String value) {
        if (value == null) {
            return true;
        }
        return TextUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    // Converts simple markup (**bold**, *italic*, [text](link)) into HTML
    public static Spanned adoptText(final String text) {
        // indexOfText is the scan position; the two flags record whether an italic or bold tag
        // opened outside a link is still open, so the next marker closes it.
        int indexOfText = 0;
        boolean italicState = false, boldState = false;
        String inLineString = "";
        // Break markers become two line breaks before scanning; text must not be null.
        String string = text.replaceAll("<!--break-->", "<br/><br/>");
        while (indexOfText < string.length()) {
            // A '[' starts a link label; inside it, * and ** toggle their own italic and bold
            // flags, apart from those outside links.
            if (string.charAt(indexOfText) == '[') {
                indexOfText++;
                boolean italicLink = false;
                boolean boldLink = false;
                String linkString = "";
                // Needs a closing ']' later in the text; without one charAt passes the end and
                // throws StringIndexOutOfBoundsException.
                while (string.charAt(indexOfText) != ']') {
                    // A single * means italic: a star not followed by another star, or a star in
                    // the last position.
                    if (indexOfText + 1 < string.length() && string.charAt(indexOfText) == '*' && string.charAt(indexOfText + 1) != '*'
                            || indexOfText + 1 == string.length() && string.charAt(indexOfText) == '*'
                            ) {
                        linkString += !italicLink ? ("<i>") : "</i>";
                        italicLink = !italicLink;
                        indexOfText++;
                    } else if (indexOfText + 1 < string.length() && string.charAt(indexOfText) == '*' && string.charAt(indexOfText + 1) == '*') {
                        linkString += !boldLink ? ("<b>") : "</b>";
                        boldLink = !boldLink;
                        indexOfText = indexOfText + 2;
                    } else {
                        linkString += string.charAt(indexOfText);
                        indexOfText++;
                    }
                }
                // Labels starting with "inline" produce no output; the scan resumes past the ']',
                // and any "(...)" after it is then copied as plain text.
                if (!linkString.startsWith("inline")) {
                    // Skips any characters between ']' and '('; the address is then gathered up to
                    // ')'.
                    while (string.charAt(indexOfText) != '(') {
                        indexOfText++;
                    }
                    indexOfText++;
                    String hrefString = "";
                    while (string.charAt(indexOfText) != ')') {
                        hrefString += string.charAt(indexOfText);
                        indexOfText++;
                    }
                    // Addresses not starting with "http" get a fixed site base put in front, e.g.
                    // "/news/1" becomes that base followed by "/news/1".
                    if (!hrefString.startsWith("http")) {
                        hrefString = "http://www.charity.example" + hrefString;
                    }
                    inLineString = inLineString +
                            "<a href=\"" + hrefString + "\">" + linkString + "</a>";
                }
                // After a link this steps past ')'; after an "inline" label, past ']'.
                indexOfText++;
            } else if (indexOfText + 1 < string.length() && string.charAt(indexOfText) == '*' && string.charAt(indexOfText + 1) == '*') {
                // Outside links an opening tag is preceded by two line breaks and a closing one
                // adds none, e.g. "a **b** c" becomes "a <br/><br/><b>b</b> c".
                inLineString += !boldState ? ("<br/><br/><b>") : "</b>";
                indexOfText = indexOfText + 2;
                boldState = !boldState;
            } else if (indexOfText + 1 < string.length() && string.charAt(indexOfText) == '*' && string.charAt(indexOfText + 1) != '*'
                    || indexOfText + 1 == string.length() && string.charAt(indexOfText) == '*'
                    ) {
                inLineString += !italicState ? ("<br/><br/><i>") : "</i>";
                indexOfText++;
                italicState = !italicState;
            } else {
                // Any other character, HTML included, is copied unchanged.
                inLineString += string.charAt(indexOfText);
                indexOfText++;
            }
        }
        return fromHtml(inLineString);
    }

    public static Spanned fromHtml(String html) {
        // Null gives an empty span instead of throwing.
        if (html == null) {
            return new SpannableString("");
        } else {
            // From Android N the two-argument form with legacy mode is used; earlier versions only
            // have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(html);
            }
        }
    }
}
