// Stand-in for DuoMenuView of the DuoNavigationDrawer library (no registry here serves it).
// A vertical layout whose XML children are the header (first child) and the footer (last child);
// the adapter's rows go in a ListView between them. A row click calls onOptionClicked(position,
// adapter.getItem(position)), a header click onHeaderClicked, a footer click onFooterClicked (unless
// the app sets its own click listener on the footer or a view in it).
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DuoMenuView extends LinearLayout {

    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }

    private final ListView options;
    private OnMenuClickListener listener;

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        options = new ListView(context);
        options.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onOptionClicked(position, parent.getItemAtPosition(position));
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setOnClickListener(v -> {
            if (listener != null) listener.onHeaderClicked();
        });
        getChildAt(getChildCount() - 1).setOnClickListener(v -> {
            if (listener != null) listener.onFooterClicked();
        });
        addView(options, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        options.setAdapter(adapter);
    }
}
