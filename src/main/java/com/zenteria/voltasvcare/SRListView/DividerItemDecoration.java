/*
 * Draws a divider taken from the theme's listDivider attribute after each visible child of a
 * RecyclerView, and reserves room for it. The constructor reads the drawable and checks the
 * orientation. getItemOffsets then adds a gap the size of the divider below each item in vertical
 * mode, or to its right in horizontal mode. onDrawOver paints the divider into that gap, across
 * the parent's width or height inside its padding.
 */
package com.zenteria.voltasvcare.SRListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	public static final int HORIZONTAL_LIST = 0;

	public static final int VERTICAL_LIST = 1;

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable mDivider;

	private int mOrientation;

	public DividerItemDecoration(Context context, int orientation) {
		// The TypedArray is resolved against the context's theme and must be recycled once the
		// drawable has been read, because these arrays are pooled.
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
		setOrientation(orientation);
	}

	public void setOrientation(int orientation) {
		// Only the two constants are accepted; any other int throws, both from the constructor and
		// from later calls.
		if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
			throw new IllegalArgumentException("invalid orientation");
		}
		mOrientation = orientation;
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Any mode other than VERTICAL_LIST is drawn as horizontal, which is safe because
		// setOrientation only stores the two valid values.
		if (mOrientation == VERTICAL_LIST) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			android.support.v7.widget.RecyclerView.LayoutParams params = (android.support.v7.widget.RecyclerView.LayoutParams) child
					.getLayoutParams();
			// The divider starts just past the child's bottom margin. For example, a child bottom
			// of 200, a margin of 8 and an intrinsic height of 2 give bounds from 208 to 210.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// This mirrors drawVertical on the x axis: the divider starts at the child's right
			// edge plus its right margin and is as wide as the drawable's intrinsic width.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + mDivider.getIntrinsicWidth();

			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == VERTICAL_LIST) {
			// Only the bottom or right inset is set, matching where the draw methods paint, so the
			// last item also gets a trailing gap.
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
		}
	}
}
