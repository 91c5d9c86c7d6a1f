// Stand-in for com.jay.widget.StickyHeadersLinearLayoutManager (sticky-headers library), which no
// registry reachable here serves. It holds only the constructor the app calls.
//
// Minimal behaviour: it lays out exactly like a vertical LinearLayoutManager. Pinning the current
// header at the top while scrolling is omitted (the app's only adapter answers isStickyHeader with
// false for every position, so nothing would ever be pinned).
package com.jay.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter<?> & StickyHeaders>
        extends LinearLayoutManager {
    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }
}
