/*
 * Checks the reading aids on the now-playing screen of a loaded app. The translate button toggles
 * every paragraph's translation card and the stored setting. The hiragana button swaps each
 * paragraph's text for its reading and back. The quick access spinners change text size and
 * translation language on the paragraphs already shown.
 */
package obdalor.jpshadowing.screen.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.widget.Spinner;

import kana.AppSettings;
import obdalor.jpshadowing.AppTestCase;
import obdalor.jpshadowing.Launcher;
import obdalor.jpshadowing.MainActivity;
import obdalor.jpshadowingjou.R;

import org.junit.Test;

public class ReadingAidsTest extends AppTestCase {

    private NowPlayingScreen screen;

    private ParagraphView paragraph(int index) {
        return (ParagraphView) screen.kaiwaContainer.getChildAt(index);
    }

    private void assertTranslationCards(int visibility) {
        for (int i = 0; i < screen.kaiwaContainer.getChildCount(); i++) {
            assertEquals(visibility, paragraph(i).translateCard.getVisibility());
        }
    }

    @Test
    public void translateAndHiraganaButtonsAndQuickAccessChoicesChangeTheParagraphsShown() throws Exception {
        MainActivity activity = Launcher.startLoaded();
        screen = activity.nowPlayingScreen;
        // Play loads the current kaiwa, which gives three paragraph views.
        screen.playButton.performClick();
        idle(100);
        assertEquals(3, screen.kaiwaContainer.getChildCount());
        assertTranslationCards(View.GONE);

        screen.translateButton.performClick();
        idle(100);
        assertTranslationCards(View.VISIBLE);
        assertTrue(AppSettings.isShowTranslate());
        assertEquals("Nice to meet you. I'm Tanaka.", paragraph(0).translateTextView.getText().toString());
        screen.translateButton.performClick();
        idle(100);
        assertTranslationCards(View.GONE);
        assertFalse(AppSettings.isShowTranslate());

        screen.hiraganaButton.performClick();
        idle(100);
        // Kanji and the katakana name in the second paragraph both come out as hiragana.
        assertEquals("はじめまして。たなかです。", paragraph(0).textView.getText().toString());
        assertEquals("わたしはあめりかからきました。", paragraph(1).textView.getText().toString());
        // The second tap restores the original kanji and katakana text.
        screen.hiraganaButton.performClick();
        idle(100);
        assertEquals("私はアメリカから来ました。", paragraph(1).textView.getText().toString());

        // The spinners live on the quick access page, so that page is selected first. The change
        // still reaches the paragraphs on the now-playing screen.
        activity.bottomNavigator.bottomNavigation.setSelectedItemId(R.id.action_recent);
        ((Spinner) activity.findViewById(R.id.quick_access_spinner_text_size)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.quick_access_spinner_translate_language)).setSelection(1);
        idle(100);
        // Item 4 of the size spinner should give 24sp. The expected size is converted with the
        // test display's metrics, so it matches whatever density is in use.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                activity.getResources().getDisplayMetrics());
        for (int i = 0; i < 3; i++) {
            assertEquals(px, paragraph(i).textView.getTextSize(), 0.01f);
            assertEquals(px, paragraph(i).translateTextView.getTextSize(), 0.01f);
        }
        // Item 1 of the language spinner switches the translation to Vietnamese.
        assertEquals("Rất vui được gặp bạn. Tôi là Tanaka.", paragraph(0).translateTextView.getText().toString());
    }
}
