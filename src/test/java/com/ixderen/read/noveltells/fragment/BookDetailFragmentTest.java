/*
 * Checks BookDetailFragment.setParagraphSpacing, which turns the first chapter's text into
 * paragraphs with a spacer after each line break. Each "\n" gets a "\r" inserted after it,
 * carrying an ImageSpan. With "One.\nTwo.\nThree." that gives two breaks, two spacers and the text
 * "One.\n\rTwo.\n\rThree.". A text with no break is left as it is, with no spacer.
 */
package com.ixderen.read.noveltells.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookDetailFragmentTest {

    @Test
    public void theFirstChaptersParagraphsGetASpacerAfterEachBreakAndOneParagraphStaysPlain() {
        Application app = RuntimeEnvironment.getApplication();
        TextView view = new TextView(app);

        // The two numbers are passed through exactly as the fragment receives them; the test only
        // checks the text and spans they produce.
        BookDetailFragment.setParagraphSpacing(app, view, "One.\nTwo.\nThree.", 39, 15);

        Spanned text = (Spanned) view.getText();
        assertEquals("One.\n\rTwo.\n\rThree.", text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        // Both spans start on a "\r", so the spacers sit on the inserted characters, not on the
        // paragraph text.
        assertEquals("\r\r", "" + text.charAt(text.getSpanStart(spans[0])) + text.charAt(text.getSpanStart(spans[1])));

        BookDetailFragment.setParagraphSpacing(app, view, "Only one.", 39, 15);
        assertEquals("Only one.", view.getText().toString());
        // Passes whether the view holds a plain string or a Spanned, as long as it has no image
        // span.
        assertFalse(view.getText() instanceof Spanned && ((Spanned) view.getText()).getSpans(0, 9, ImageSpan.class).length > 0);
    }
}
