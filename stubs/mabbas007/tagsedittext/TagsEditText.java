// Stand-in for TagsEditText (mabbas007.tagsedittext.TagsEditText, not served): an AutoCompleteTextView
// whose text is a list of tags separated by commas (and by spaces unless tags may hold spaces).
// Every change of that list goes to the TagsEditListener as an ArrayList<String>; finished tags are
// drawn on the tags background, and a picked suggestion completes the tag being typed.
package mabbas007.tagsedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Collection;

public class TagsEditText extends AutoCompleteTextView {
    private TagsEditListener listener;
    private int tagsBackground;
    private boolean tagsWithSpacesEnabled;
    private ArrayList<String> tags = new ArrayList<>();

    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTags(s);
            }
        });
    }

    public void setTagsBackground(int drawableRes) {
        tagsBackground = drawableRes;
        if (getText() != null) {
            updateTags(getText());
        }
    }

    public void setTagsListener(TagsEditListener listener) {
        this.listener = listener;
    }

    public void setTagsWithSpacesEnabled(boolean enabled) {
        tagsWithSpacesEnabled = enabled;
        if (getText() != null) {
            updateTags(getText());
        }
    }

    private boolean isSeparator(char c) {
        return c == ',' || c == '\n' || (!tagsWithSpacesEnabled && c == ' ');
    }

    /** Start of the tag being typed at the end of the text. */
    private int lastTagStart(CharSequence text) {
        int i = text.length();
        while (i > 0 && !isSeparator(text.charAt(i - 1))) {
            i--;
        }
        return i;
    }

    private void updateTags(Editable text) {
        for (TagSpan span : text.getSpans(0, text.length(), TagSpan.class)) {
            text.removeSpan(span);
        }
        ArrayList<String> found = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            boolean end = i == text.length();
            if (end || isSeparator(text.charAt(i))) {
                String tag = text.subSequence(start, i).toString().trim();
                if (!tag.isEmpty()) {
                    found.add(tag);
                    if (!end && tagsBackground != 0) {
                        text.setSpan(new TagSpan(), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                start = i + 1;
            }
        }
        if (!found.equals(tags)) {
            tags = found;
            if (listener != null) {
                listener.onTagsChanged(new ArrayList<>(found));
            }
        }
    }

    // Suggestions are matched against, and replace, only the tag being typed.
    @Override
    public boolean enoughToFilter() {
        CharSequence text = getText();
        return text.length() - lastTagStart(text) >= getThreshold();
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text.subSequence(lastTagStart(text), text.length()), keyCode);
    }

    @Override
    protected void replaceText(CharSequence text) {
        Editable editable = getText();
        int start = lastTagStart(editable);
        editable.replace(start, editable.length(), text + (tagsWithSpacesEnabled ? "," : " "));
        setSelection(editable.length());
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        if (actionCode == EditorInfo.IME_ACTION_DONE && listener != null) {
            listener.onEditingFinished();
        }
    }

    public interface TagsEditListener {
        void onTagsChanged(Collection<String> tags);

        void onEditingFinished();
    }

    /** Draws a finished tag on the tags background. */
    private class TagSpan extends ReplacementSpan {
        private int padding() {
            return Math.round(6 * getResources().getDisplayMetrics().density);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(text, start, end)) + 2 * padding();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int width = getSize(paint, text, start, end, null);
            Drawable background = getContext().getDrawable(tagsBackground);
            if (background != null) {
                background.setBounds(Math.round(x), top, Math.round(x) + width, bottom);
                background.draw(canvas);
            }
            canvas.drawText(text, start, end, x + padding(), y, paint);
        }
    }
}
