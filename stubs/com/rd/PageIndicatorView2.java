// Stand-in for the page indicator view com.rd.PageIndicatorView2, which no registry reachable here
// serves. It holds only the members the app calls (the inflation constructor and
// setViewPager(ViewPager2)) and no custom XML attributes: it draws one dot per page of the pager's
// adapter, the current page's dot highlighted, following page changes and adapter size changes.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class PageIndicatorView2 extends View {
    private static final int DOT_DP = 6, GAP_DP = 8;
    private static final int SELECTED = Color.rgb(0x55, 0x55, 0x55), UNSELECTED = Color.rgb(0xCC, 0xCC, 0xCC);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager2 pager;
    private int measuredCount = -1;
    private int selection;
    // A layout pass follows every adapter change in the pager; the dot count is checked after each.
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::refresh;

    public PageIndicatorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager2 viewPager) {
        pager = viewPager;
        selection = viewPager.getCurrentItem();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selection = position;
                refresh();
            }
        });
        refresh();
    }

    private int count() {
        RecyclerView.Adapter<?> adapter = pager == null ? null : pager.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void refresh() {
        if (count() != measuredCount && !isLayoutRequested()) requestLayout();
        invalidate();
    }

    private int px(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredCount = count();
        int w = measuredCount == 0 ? 0 : measuredCount * px(DOT_DP) + (measuredCount - 1) * px(GAP_DP);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(px(DOT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = Math.min(count(), measuredCount);
        float r = px(DOT_DP) / 2f, step = px(DOT_DP) + px(GAP_DP);
        float x0 = (getWidth() - getPaddingLeft() - getPaddingRight() - (n * step - px(GAP_DP))) / 2f
                + getPaddingLeft() + r;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < n; i++) {
            paint.setColor(i == selection ? SELECTED : UNSELECTED);
            canvas.drawCircle(x0 + i * step, cy, r, paint);
        }
    }
}
