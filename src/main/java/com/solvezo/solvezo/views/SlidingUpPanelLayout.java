package com.solvezo.solvezo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds two children: the main content, and over it a panel as tall as this layout that slides
 * up from the bottom. Collapsed, the panel shows only its top panel-height pixels below the main
 * content; expanded, it covers the whole layout. The panel moves between the two by expandPane
 * and collapsePane, or by a vertical drag, and settles in the nearer state when let go.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Told of the panel's moves. The slide offset is how far the panel is from its expanded
     * position: 0 expanded, 1 collapsed.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        /**
         * For a panel resting at an anchor point between the two states. This layout sets no
         * anchor point, so it never calls it.
         */
        void onPanelAnchored(View panel);
    }

    private enum SlideState {
        EXPANDED, COLLAPSED, DRAGGING
    }

    private final ViewDragHelper mDragHelper;
    private final Paint mCoveredFadePaint = new Paint();

    private int mPanelHeight;
    private int mCoveredFadeColor;
    private View mDragView;
    private boolean mEnableDragViewTouchEvents;
    private View mScrollableView;
    private int mScrollableViewOffset;
    private PanelSlideListener mPanelSlideListener;

    private SlideState mSlideState = SlideState.COLLAPSED;
    private float mSlideOffset = 1f;
    private int mSlideRange;
    private boolean mCanDrag;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
    }

    /**
     * Sets how much of the panel stays visible when it is collapsed, in pixels.
     */
    public void setPanelHeight(int panelHeight) {
        mPanelHeight = panelHeight;
        requestLayout();
    }

    /**
     * Sets the color drawn over the main content while the panel covers it, at full strength
     * when expanded and fading out as the panel collapses. 0 draws nothing.
     */
    public void setCoveredFadeColor(int color) {
        mCoveredFadeColor = color;
        invalidate();
    }

    /**
     * Sets the part of the panel that drags it; null makes the whole panel drag it.
     */
    public void setDragView(View dragView) {
        mDragView = dragView;
    }

    /**
     * true lets the drag view's own children keep taps and other touches that are no vertical
     * drag; false gives every touch on the drag view to the panel.
     */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        mEnableDragViewTouchEvents = enabled;
    }

    /**
     * Sets a view in the panel that scrolls its own content. A drag on it moves the panel only
     * when it starts in its top offset pixels while its content is scrolled to the top; any
     * other drag on it scrolls it.
     */
    public void setScrollableView(View scrollableView, int offset) {
        mScrollableView = scrollableView;
        mScrollableViewOffset = offset;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    public boolean isExpanded() {
        return mSlideState == SlideState.EXPANDED;
    }

    public void expandPane() {
        slideTo(0f);
    }

    public void collapsePane() {
        slideTo(1f);
    }

    /**
     * Moves the panel to the given offset, animated once laid out. The listener is told when the
     * panel gets there; before the first layout the offset is only kept for it.
     */
    private void slideTo(float slideOffset) {
        mSlideState = slideOffset == 0f ? SlideState.EXPANDED : SlideState.COLLAPSED;
        if (!ViewCompat.isLaidOut(this)) {
            mSlideOffset = slideOffset;
            return;
        }
        View panel = getChildAt(1);
        if (mDragHelper.smoothSlideViewTo(panel, panel.getLeft(), panelTop(slideOffset))) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onPanelSettled();
        }
    }

    private int panelTop(float slideOffset) {
        return getPaddingTop() + (int) (mSlideRange * slideOffset);
    }

    private void onPanelSettled() {
        if (mPanelSlideListener == null) {
            return;
        }
        View panel = getChildAt(1);
        if (mSlideOffset == 0f) {
            mPanelSlideListener.onPanelExpanded(panel);
        } else if (mSlideOffset == 1f) {
            mPanelSlideListener.onPanelCollapsed(panel);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight - mPanelHeight, MeasureSpec.EXACTLY));
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        mSlideRange = childHeight - mPanelHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        main.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + main.getMeasuredWidth(),
                getPaddingTop() + main.getMeasuredHeight());
        View panel = getChildAt(1);
        int top = panelTop(mSlideOffset);
        panel.layout(getPaddingLeft(), top, getPaddingLeft() + panel.getMeasuredWidth(),
                top + panel.getMeasuredHeight());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == getChildAt(0) && mCoveredFadeColor != 0 && mSlideOffset < 1f) {
            int alpha = (int) ((mCoveredFadeColor >>> 24) * (1f - mSlideOffset));
            mCoveredFadePaint.setColor(alpha << 24 | (mCoveredFadeColor & 0xffffff));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                    mCoveredFadePaint);
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mCanDrag = canDragFrom((int) ev.getX(), (int) ev.getY());
            if (mCanDrag && !mEnableDragViewTouchEvents) {
                mDragHelper.processTouchEvent(ev);
                return true;
            }
        }
        if (!mCanDrag) {
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanDrag) {
            return false;
        }
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    private boolean canDragFrom(int x, int y) {
        View dragView = mDragView != null ? mDragView : getChildAt(1);
        if (!isUnder(dragView, x, y)) {
            return false;
        }
        if (mScrollableView != null && isUnder(mScrollableView, x, y)) {
            return y - locationOf(mScrollableView)[1] < mScrollableViewOffset
                    && !ViewCompat.canScrollVertically(mScrollableView, -1);
        }
        return true;
    }

    /**
     * Whether the point, in this layout's coordinates, is on the given view.
     */
    private boolean isUnder(View view, int x, int y) {
        int[] location = locationOf(view);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    /**
     * The top left corner of the given view, in this layout's coordinates.
     */
    private int[] locationOf(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] ownLocation = new int[2];
        getLocationOnScreen(ownLocation);
        return new int[]{location[0] - ownLocation[0], location[1] - ownLocation[1]};
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getChildAt(1);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                mSlideState = SlideState.DRAGGING;
            } else if (state == ViewDragHelper.STATE_IDLE) {
                onPanelSettled();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mSlideOffset = (float) (top - getPaddingTop()) / mSlideRange;
            if (mPanelSlideListener != null) {
                mPanelSlideListener.onPanelSlide(changedView, mSlideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // An upward fling, or a release above the middle without one, expands the panel.
            float target = yvel < 0 || (yvel == 0 && mSlideOffset < 0.5f) ? 0f : 1f;
            mSlideState = target == 0f ? SlideState.EXPANDED : SlideState.COLLAPSED;
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), panelTop(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mSlideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.min(Math.max(top, getPaddingTop()), getPaddingTop() + mSlideRange);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }
    }
}
