/*
 * Shows one paragraph's text, with an optional translation card, on the player screen. The
 * original text is kept so hiragana display can be switched on and off without losing it. The
 * active, translation and hiragana flags let each setter touch the views only when the value
 * actually changes. setParagraph, updateTranslation and every setter expect onFinishInflate to
 * have found the child views already.
 */
package obdalor.jpshadowing.screen.nowplaying;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.tokenizer.ContentRepository;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import kana.AppSettings;
import obdalor.jpshadowing.db.model.Paragraph;
import obdalor.jpshadowingjou.R;

public class ParagraphView extends ConstraintLayout {
    public MaterialTextView textView;
    public MaterialTextView translateTextView;
    public Paragraph paragraph;
    public boolean active = false;
    public boolean showTranslate = false;
    public MaterialCardView translateCard;
    public boolean showHiragana = false;
    /**
     * The original paragraph text, so switching hiragana off can restore it. It is empty until
     * setParagraph runs.
     */
    public String text = "";

    public ParagraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The paragraph must be non-null and the view inflated. Hiragana mode shows the text converted
     * by ContentRepository.toHiragana.
     */
    public void setParagraph(Paragraph paragraph) {
        this.paragraph = paragraph;
        this.text = paragraph.getText();
        textView.setText(showHiragana ? ContentRepository.instance.toHiragana(text) : text);
        updateTranslation();
    }

    public void setShowHiragana(boolean set) {
        if (showHiragana != set) {
            showHiragana = set;
            textView.setText(showHiragana ? ContentRepository.instance.toHiragana(text) : text);
        }
    }

    /**
     * Chooses the translation by the exact language name stored in AppSettings, and a missing
     * translation shows as empty text. An unrecognised name leaves the previous translation text
     * in place. Needs paragraph to be set first.
     */
    public final void updateTranslation() {
        if ("English".equals(AppSettings.getTranslateLanguage())) {
            translateTextView.setText(paragraph.getTranslateEng() == null ? "" : paragraph.getTranslateEng());
        } else if ("Tiếng Việt".equals(AppSettings.getTranslateLanguage())) {
            translateTextView.setText(paragraph.getTranslateVi() == null ? "" : paragraph.getTranslateVi());
        } else if ("bahasa Indonesia".equals(AppSettings.getTranslateLanguage())) {
            translateTextView.setText(paragraph.getTranslateInd() == null ? "" : paragraph.getTranslateInd());
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.text);
        translateTextView = findViewById(R.id.translate_text);
        translateCard = findViewById(R.id.card_translate_text);
    }

    public void setShowTranslate(boolean set) {
        if (this.showTranslate != set) {
            showTranslate = set;
            // Only the card's visibility changes here. Its text comes from updateTranslation.
            translateCard.setVisibility(showTranslate ? VISIBLE : GONE);
        }
    }

    /**
     * Because active starts false, an inactive row never has its colour set here and keeps the
     * colour from its layout.
     */
    public void setParagraphActive(boolean set) {
        if (this.active != set) {
            active = set;
            textView.setTextColor(ContextCompat.getColor(getContext(), active
                    ? R.color.now_playing_paragraph_text_active
                    : R.color.now_playing_paragraph_text));
        }
    }

    /**
     * Applies the same sp size to both the paragraph text and its translation.
     */
    public void setTextSize(int sp) {
        textView.setTextSize(sp);
        translateTextView.setTextSize(sp);
    }
}
