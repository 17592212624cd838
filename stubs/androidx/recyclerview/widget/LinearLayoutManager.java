// Stand-in for AndroidX's LinearLayoutManager: AndroidX's resources cannot be compiled by Debian's aapt; the
// RecyclerView stand-in lays items out as a vertical LinearLayout, which is what this manager asks for.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
        super(LinearLayout.VERTICAL);
    }
}
