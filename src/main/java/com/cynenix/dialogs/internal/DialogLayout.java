/*
 * Lays out a dialog as one vertical column: title, content, checkbox row, then the action buttons,
 * either in a single row or stacked one per line. onFinishInflate sorts the inflated children into
 * fields by view id. onMeasure sums their sizes, decides whether the buttons stack and records
 * that in buttonsAreStacked. The framework measures before it lays out, so onLayout can then place
 * children from the top using that flag and the measured sizes.
 */
package com.cynenix.dialogs.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cynenix.dialogs.R;

public final class DialogLayout extends ViewGroup {

  /**
   * Indexed by role: 0 holds the neutral button, 1 the negative and 2 the positive, until onLayout
   * swaps 1 and 2 for row layout.
   */
  public final Button[] buttons = new Button[3];
  public View titleContainer;
  public View checkboxContainer;
  public View content;

  /**
   * Both start at 0, and onMeasure clamps the measured size to them, so they must be set before
   * the first measure pass or the dialog measures 0 by 0.
   */
  public int maxWidth, maxHeight;

  public StackingBehavior stackBehavior = StackingBehavior.ADAPTIVE;
  public boolean buttonsAreStacked = false;

  public DialogLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // ViewGroups skip drawing by default
    setWillNotDraw(false);
  }

  public void setMaxHeight(int height) {
    maxHeight = height;
  }

  public void setMaxWidth(int width) {
    maxWidth = width;
  }

  public void setStackingBehavior(StackingBehavior behavior) {
    this.stackBehavior = behavior;
  }

  /**
   * A null view counts as hidden, and so does a visible TextView whose text is empty; Button is a
   * TextView, so a button without a label is skipped by both measure and layout.
   */
  public static boolean isVisible(View view) {
    boolean parentVisibility = view != null && view.getVisibility() == View.VISIBLE;
    return view instanceof TextView
        ? (parentVisibility && !((TextView) view).getText().toString().isEmpty())
        : parentVisibility;
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    View child;
    for (int i = 0, count = getChildCount(); i < count; i++) {
      child = getChildAt(i);
      // Children are matched by id; any child with an unlisted id becomes content, so with several
      // such children the last one wins.
      if (child.getId() == R.id.checkboxContainer) {
        checkboxContainer = child;
      } else if (child.getId() == R.id.title_container) {
        titleContainer = child;
      } else if (child.getId() == R.id.button_default_neutral) {
        buttons[0] = (Button) child;
      } else if (child.getId() == R.id.negativeButton) {
        buttons[1] = (Button) child;
      } else if (child.getId() == R.id.positiveButton) {
        buttons[2] = (Button) child;
      } else {
        content = child;
      }
    }
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    // Children after the title are placed from this running top edge, each taking the full padded
    // width and its own measured height.
    int paddedTop = getPaddingTop();
    int paddedLeft = getPaddingLeft();
    int paddedRight = (r - l) - getPaddingRight();

    if (isVisible(titleContainer)) {
      int titleContainerHeight = titleContainer.getMeasuredHeight();
      titleContainer.layout(paddedLeft, paddedTop, paddedRight, paddedTop + titleContainerHeight);
      paddedTop += titleContainerHeight;
    }
    if (isVisible(content)) {
      int contentHeight = content.getMeasuredHeight();
      content.layout(paddedLeft, paddedTop, paddedRight, paddedTop + contentHeight);
      paddedTop += contentHeight;
    }
    if (isVisible(checkboxContainer)) {
      int checkboxHeight = checkboxContainer.getMeasuredHeight();
      checkboxContainer.layout(paddedLeft, paddedTop, paddedRight, paddedTop + checkboxHeight);
      paddedTop += checkboxHeight;
    }

    // When not stacked, we swap NEGATIVE and POSITIVE button so that POSITIVE is laid out at the
    // right edge
    if (!buttonsAreStacked) {
      // The id check makes the swap happen only once, because afterwards buttons[1] holds the
      // positive button and the test fails on every later layout.
      if (buttons[1].getId() == R.id.negativeButton) {
        Button negative = buttons[1];
        buttons[1] = buttons[2];
        buttons[2] = negative;
      }
    }
    int btnSpaceX, btnHeight;
    // In a row, the neutral button grows from the left edge, while the other two are placed from
    // the right edge leftwards in array order. After the swap the positive button sits at the far
    // right with the negative button to its left.
    int horizontalRemainder = paddedRight;
    for (Button btn : buttons) {
      if (!isVisible(btn)) {
        continue;
      }
      btnHeight = btn.getMeasuredHeight();
      btnSpaceX = btn.getMeasuredWidth();
      if (buttonsAreStacked) {

        // Stacked buttons are right-aligned, one per line, in array order.
        btn.layout(paddedRight - btnSpaceX, paddedTop, paddedRight, paddedTop + btnHeight);
        paddedTop += btnHeight;
      } else {
        if (btn.equals(buttons[0])) {
          btn.layout(paddedLeft, paddedTop, paddedLeft + btnSpaceX, paddedTop + btnHeight);
          paddedLeft += btnSpaceX;
        } else {
          btn.layout(horizontalRemainder - btnSpaceX, paddedTop, horizontalRemainder,
              paddedTop + btnHeight);
          horizontalRemainder -= btnSpaceX;
        }
      }
    }
  }

  @Override
  public void onMeasure(int widthSpec, int heightSpec) {

    int minWidth = 0;
    int minHeight = 0;
    // h and v are the total horizontal and vertical padding; they are added to the content size
    // only at the end.
    int h = getPaddingLeft() + getPaddingRight();
    int v = getPaddingTop() + getPaddingBottom();

    if (isVisible(titleContainer)) {
      measureChild(titleContainer, widthSpec, heightSpec);
      minWidth = Math.max(titleContainer.getMeasuredWidth(), minWidth);
      minHeight += titleContainer.getMeasuredHeight();
    }

    if (isVisible(content)) {
      measureChild(content, widthSpec, heightSpec);
      minWidth = Math.max(content.getMeasuredWidth(), minWidth);
      minHeight += content.getMeasuredHeight();
    }

    if (isVisible(checkboxContainer)) {
      measureChild(checkboxContainer, widthSpec, heightSpec);
      minWidth = Math.max(checkboxContainer.getMeasuredWidth(), minWidth);
      minHeight += checkboxContainer.getMeasuredHeight();
    }

    int stackedYSize = 0, stackedXSize = 0;
    int yAccumulator = 0, xAccumulator = 0;

    for (Button btn : buttons) {
      if (!isVisible(btn)) {
        continue;
      }
      measureChild(btn, widthSpec, heightSpec);
      // yAccumulator ends as the width of all visible buttons side by side, and xAccumulator as
      // their height when stacked one above another. stackedYSize ends as the widest single
      // button, and stackedXSize as the tallest.
      yAccumulator += btn.getMeasuredWidth();
      xAccumulator += btn.getMeasuredHeight();
      stackedYSize = Math.max(btn.getMeasuredWidth(), stackedYSize);
      stackedXSize = Math.max(btn.getMeasuredHeight(), stackedXSize);
    }

    if (stackBehavior == StackingBehavior.NEVER) {
      buttonsAreStacked = false;
    } else if (stackBehavior == StackingBehavior.ALWAYS) {
      buttonsAreStacked = true;
    } else {
      // Stacking happens when the row would not fit inside the padded max width. For example, with
      // maxWidth 300 and 16 padding on each side, 268 is available; buttons of 100, 90 and 88 sum
      // to 278, so they stack.
      buttonsAreStacked = (yAccumulator > maxWidth - h);
    }

    if (buttonsAreStacked) {
      minWidth = Math.max(stackedYSize, minWidth);
      minHeight += xAccumulator;
    } else {
      minWidth = Math.max(yAccumulator, minWidth);
      minHeight += stackedXSize;
    }

    // Padding is added, then the result is capped by the max size, and resolveSize finally lets an
    // EXACTLY or AT_MOST spec override it.
    minWidth = Math.min(maxWidth, minWidth + h);
    minHeight = Math.min(maxHeight, minHeight + v);
    setMeasuredDimension(resolveSize(minWidth, widthSpec), resolveSize(minHeight, heightSpec));
  }
}
