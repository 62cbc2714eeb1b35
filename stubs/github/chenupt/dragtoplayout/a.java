// Stands in for the list helper of DragTopLayout (github.chenupt.dragtoplayout, not served by Maven Central),
// under the short name the caller uses: a(RecyclerView) tells whether the list is scrolled to its top, the
// value a DragTopLayout uses to decide whether a downward drag may open its top view.
package github.chenupt.dragtoplayout;

import androidx.recyclerview.widget.RecyclerView;

public class a {

    public static boolean a(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(-1);
    }
}
