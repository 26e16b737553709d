/*
 * Tag handler for textbook answers that reuses the parent handler's behaviour unchanged and only
 * passes the context through.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.content.Context;

/**
 * 教材答案的标签处理，与 MyTagHandler 相同（列表、删除线、点击图片查看大图）。
 */
public class MyTeachBookTagHandler extends MyTagHandler {

    public MyTeachBookTagHandler(Context context) {
        super(context);
    }
}
