/*
 * After inflation, the text child is found and a second TextView is added as the toggle. setText
 * renders the HTML through HtmlTagHandler, resets to the collapsed four-line state, and after
 * layout shows the toggle only when the text has more than four lines. Clicking the toggle flips
 * between the four-line cap and no limit. setText needs inflation to have finished first.
 */
package com.torritra.helper.expandableText;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.edufair.R;
import com.torritra.helper.HtmlTagHandler;

/**
 * A long HTML text (its child R.id.expandable_text) shown formatted in a few lines, with a
 * "more" / "less" link that opens and closes the rest.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 4;
    private TextView textView;
    private TextView toggle;
    private boolean collapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must be found in the inflated XML; before onFinishInflate, textView is null and
        // setText would fail.
        textView = findViewById(R.id.expandable_text);
        toggle = new TextView(getContext());
        toggle.setText(R.string.more);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(v -> {
            collapsed = !collapsed;
            textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
            toggle.setText(collapsed ? R.string.more : R.string.less);
        });
        // Added after the inflated children, the toggle always sits below the text in this
        // vertical layout.
        addView(toggle);
    }

    public void setText(CharSequence text) {
        // New text always starts collapsed, even if the previous text was expanded.
        collapsed = true;
        textView.setText(Html.fromHtml(text.toString(), null, new HtmlTagHandler()));
        textView.setMaxLines(COLLAPSED_LINES);
        toggle.setText(R.string.more);
        // getLineCount is only valid after layout, so the check is posted; six rendered lines show
        // the toggle and four hide it.
        textView.post(() -> toggle.setVisibility(textView.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE));
    }
}
