package in.velrito.meoclassivqa;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A line between the rows of a list.
 */
public class LineItemDecoration extends DividerItemDecoration {
    /**
     * Orientation takes DividerItemDecoration.VERTICAL or HORIZONTAL; the line comes from the
     * theme's listDivider.
     */
    public LineItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
