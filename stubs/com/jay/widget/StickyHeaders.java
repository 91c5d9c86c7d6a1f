// Stand-in for com.jay.widget.StickyHeaders (sticky-headers library), which no registry reachable
// here serves. It holds only the member the app's adapters implement.
package com.jay.widget;

/** Implemented by a RecyclerView adapter to say which positions are section headers. */
public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
