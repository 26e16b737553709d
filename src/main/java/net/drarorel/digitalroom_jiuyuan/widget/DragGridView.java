/*
 * A GridView that expands to its full height and supports drag-to-reorder when its adapter
 * implements DragGridBaseAdapter. A long press snapshots the pressed cell into mDragBitmap and
 * hides that cell through the adapter. onTouchEvent then follows the finger, moves the data
 * whenever the finger enters another cell, and on release shows all cells again and frees the
 * snapshot. dispatchDraw paints the snapshot over the grid at the finger position minus the grab
 * offset; mDragPosition equal to INVALID_POSITION means no drag is running.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可长按拖动排序的 GridView（高度展开到全部内容）。长按某格后，格子的影像跟着手指走，
 * 经过别的格子时通知适配器（DragGridBaseAdapter）交换数据，松手结束。适配器不实现
 * DragGridBaseAdapter 时只是普通的展开 GridView。
 */
public class DragGridView extends GridView {

    /**
     * The position the dragged item currently occupies in the data; it follows the item each time
     * it moves to a new cell.
     */
    private int mDragPosition = AdapterView.INVALID_POSITION;
    private Bitmap mDragBitmap;
    /**
     * The last touch position, written on every touch event before the drag check, so startDrag
     * can take the grab offset from where the long press happened.
     */
    private float mDragX, mDragY;
    private int mOffsetX, mOffsetY;
    /**
     * An alpha of 200 out of 255 draws the floating snapshot slightly see-through.
     */
    private final Paint mPaint = new Paint();

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As in an expanding list, the very large AT_MOST height lets the grid measure every row
        // and leaves scrolling to its parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private DragGridBaseAdapter dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
    }

    private boolean startDrag(View view, int position) {
        DragGridBaseAdapter adapter = dragAdapter();
        // No drag starts when the adapter lacks the interface or the cell has no size yet, because
        // a zero-size bitmap cannot be created. Returning false lets the long press fall through
        // to normal handling.
        if (adapter == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(mDragBitmap));
        // This is the finger's offset inside the cell. Example: a touch at (130, 260) on a cell
        // whose top-left corner is (100, 200) gives (30, 60), which keeps the snapshot under the
        // finger at the point where it was grabbed.
        mOffsetX = (int) mDragX - view.getLeft();
        mOffsetY = (int) mDragY - view.getTop();
        mDragPosition = position;
        adapter.setHideItem(position);
        // Stops a scrolling parent from taking over the gesture while the drag runs.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDragX = ev.getX();
        mDragY = ev.getY();
        if (mDragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragGridBaseAdapter adapter = dragAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition returns INVALID_POSITION over gaps and padding; in that case the
                // data stays as it is and only the snapshot moves.
                int target = pointToPosition((int) mDragX, (int) mDragY);
                if (adapter != null && target != AdapterView.INVALID_POSITION && target != mDragPosition) {
                    // The adapter moves the item, and the hidden cell moves to the target so the
                    // empty slot stays under the finger.
                    adapter.reorderItems(mDragPosition, target);
                    adapter.setHideItem(target);
                    mDragPosition = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (adapter != null) {
                    // -1 tells the adapter to show every cell again.
                    adapter.setHideItem(-1);
                }
                mDragPosition = AdapterView.INVALID_POSITION;
                if (mDragBitmap != null) {
                    // The snapshot is recycled and cleared, so dispatchDraw stops drawing it.
                    mDragBitmap.recycle();
                    mDragBitmap = null;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                break;
            default:
                break;
        }
        // While a drag runs, every event is consumed, so the grid's own scrolling and item clicks
        // do not react.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, mDragX - mOffsetX, mDragY - mOffsetY, mPaint);
        }
    }
}
