/*
 * Pins the exact HTML that EmbedWebController.loadEmbedCode passes to a WebView for a set of embed
 * inputs. Each check builds a fresh Robolectric activity and WebView, runs loadEmbedCode once, and
 * reads back the data of the last loadDataWithBaseURL call that the WebView's shadow recorded. The
 * expected strings fix which parts of each input survive and when STYLE is appended.
 */
package com.syvarix.tamil.chitrasongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.syvarix.tamil.chitrasongs.webengine.EmbedWebController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebControllersTest {
    /**
     * Compared verbatim as a suffix, so any change to the style text the controller appends must
     * be copied here.
     */
    private static final String STYLE = "<style>body{width:100%;margin:0;height:0%;padding-bottom:5%;} iframe{width:100%;height:0}</style>";

    /**
     * A new activity and WebView per call keep each case apart from the others.
     */
    private static String loaded(String content) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        new EmbedWebController(webView, activity).loadEmbedCode(content);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void embedCodeCutsEachKindOfContent() {
        assertEquals("<p>A</p><p>B</p>" + STYLE, loaded("<p>A</p><iframe width=\"560\" src=\"https://www.youtube.com/embed/x1?feature=oembed\" allowfullscreen></iframe><p>B</p>"));
        assertEquals("<p>Lyrics</p><p>Verse</p>", loaded("<p>Lyrics</p><iframe src=\"https://www.youtube.com/embed/x2\"></iframe><p>Verse</p>"));
        assertEquals("<p>A</p><p>B</p>" + STYLE, loaded("<p>A</p><iframe title=\"T\" src=\"https://www.youtube.com/embed/x3\"></iframe><p>B</p>"));
        // With no iframe, the expected output here starts at the first closing tag and drops the
        // leading Wallpaper paragraph.
        assertEquals("</p><p>Blue waves.</p>", loaded("<p>Wallpaper</p><p>Blue waves.</p>"));
        assertEquals("<audio src=\"raga.mp3\"></audio>", loaded("<audio src=\"raga.mp3\"></audio>"));
        assertEquals(" " + STYLE, loaded("<p>Plain text.</p>"));
    }

    @Test
    public void embedCodeKeepsTheTextAroundOtherIframeForms() {
        assertEquals("<p>Lyrics</p><p>Verse</p>", loaded("<p>Lyrics</p><p>Verse</p>"));
        assertEquals("<p>A</p>" + STYLE, loaded("<p>A</p><iframe width=\"560\" src=\"https://www.youtube.com/embed/x1\" allowfullscreen></iframe>"));
        assertEquals("<p>A</p><p>B</p>" + STYLE, loaded("<p>A</p><iframe width=\"560\" src=\"https://www.youtube.com/embed/x1\" allowfullscreen=\"true\"></iframe><p>B</p>"));
        // Unlike the case above, an allowfullscreen with an empty value placed before src is
        // expected to give no STYLE suffix.
        assertEquals("<p>A</p><p>B</p>", loaded("<p>A</p><iframe allowfullscreen=\"\" src=\"https://www.youtube.com/embed/x4\"></iframe><p>B</p>"));
    }
}
