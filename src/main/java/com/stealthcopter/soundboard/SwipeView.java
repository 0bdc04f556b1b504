package com.stealthcopter.soundboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/** Horizontal pager: each child is one page as large as this view, side by side in the order added */
public class SwipeView extends ViewGroup {
	
	/** Told when a drag by the user settles on another page */
	public interface OnPageChangedListener {
		public void onPageChanged(int oldPage, int newPage);
	}
	
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private OnPageChangedListener listener;
	private VelocityTracker velocityTracker;
	private int page = 0;
	private float downX, downY, lastX;
	private boolean dragging = false;
	
	public SwipeView(Context context) {
		super(context);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
	}
	
	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.listener = listener;
	}
	
	/** Scrolls to page n, or shows it once laid out; the listener is not told */
	public void smoothScrollToPage(int n) {
		page = n;
		if(getWidth() == 0) return;
		scroller.startScroll(getScrollX(), 0, n * getWidth() - getScrollX(), 0);
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for(int i = 0; i < getChildCount(); i++){
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for(int i = 0; i < getChildCount(); i++){
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if(scroller.isFinished()) scrollTo(page * width, 0);
	}
	
	/** Moves the scroll on each animation frame until the scroller has finished */
	private final Runnable scrollStep = new Runnable() {
		public void run() {
			if(scroller.computeScrollOffset()){
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};
	
	/** Takes the events from the grids once a drag goes sideways, so their vertical scrolling stays */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getActionMasked() == MotionEvent.ACTION_DOWN){
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			trackVelocity(ev);
		}
		else if(ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging){
			float dx = Math.abs(ev.getX() - downX);
			dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
			trackVelocity(ev);
		}
		return dragging;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch(ev.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollBy((int) (lastX - ev.getX()), 0);
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			settle(velocity);
			break;
		}
		return true;
	}
	
	/** Moves to the next page in the drag's direction when it went far or fast enough, else back */
	private void settle(float velocity) {
		int offset = getScrollX() - page * getWidth();
		int target = page;
		if(Math.abs(offset) > getWidth() / 2 || Math.abs(velocity) > minFlingVelocity){
			target += Integer.signum(offset);
		}
		target = Math.max(0, Math.min(getChildCount() - 1, target));
		int oldPage = page;
		smoothScrollToPage(target);
		if(target != oldPage && listener != null) listener.onPageChanged(oldPage, target);
	}
	
	private void trackVelocity(MotionEvent ev) {
		if(velocityTracker == null) velocityTracker = VelocityTracker.obtain();
		if(ev.getActionMasked() == MotionEvent.ACTION_DOWN) velocityTracker.clear();
		velocityTracker.addMovement(ev);
	}
	
}
