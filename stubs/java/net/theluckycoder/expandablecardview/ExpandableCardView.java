// Stand-in for net.theluckycoder.expandablecardview.ExpandableCardView (not served by the registry): a card
// with a title row; tapping the title shows or hides the description and any child views from the layout.
// It starts collapsed.
package net.theluckycoder.expandablecardview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableCardView extends LinearLayout {
    private final TextView title;
    private final TextView description;
    private boolean expanded;

    public ExpandableCardView(Context context) { this(context, null); }

    public ExpandableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(padding, padding, padding, padding);
        title.setOnClickListener(view -> {
            expanded = !expanded;
            showContent();
        });
        description = new TextView(context);
        description.setPadding(padding, 0, padding, padding);
        addView(title);
        addView(description);
        showContent();
    }

    public void setCardTitle(String text) { title.setText(text); }

    public void setCardDescription(String text) { description.setText(text); }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent();
    }

    private void showContent() {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
