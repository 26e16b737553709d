/*
 * Singleton that turns add, set, delete and clean requests for a push alias or tag set into one
 * call to JPushInterface.setAliasAndTags. For tags it copies the last confirmed set, applies the
 * request to the copy and submits the whole resulting set. The remembered tags and alias change
 * only when the SDK callback reports code 0, so two tag requests issued back to back both start
 * from the same confirmed set.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 推送标签/别名操作。action：1 增加，2 设置（覆盖），3 删除，4 清空。
 * 每次操作前调用方把 sequence 加一；本类记住已设置的标签和别名，算出操作后的结果再提交给推送 SDK。
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    /**
     * Public counter for callers to number their requests; handleAction receives the number as its
     * own argument and uses it only in logs.
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper sInstance;
    /**
     * Last tag set the SDK confirmed, in insertion order, so logs list tags in the order they were
     * added.
     */
    private final Set<String> mTags = new LinkedHashSet<>();
    /**
     * Last alias the SDK confirmed; empty until an alias call succeeds.
     */
    private String mAlias = "";

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TagAliasOperatorHelper();
        }
        return sInstance;
    }

    private TagAliasOperatorHelper() {
    }

    public void handleAction(Context context, final int sequence, TagAliasBean bean) {
        if (context == null || bean == null) {
            LogUtil.e("TagAlias", "handleAction: empty context or bean, sequence " + sequence);
            return;
        }
        if (bean.isAliasAction) {
            final String alias;
            switch (bean.action) {
                case ACTION_ADD:
                case ACTION_SET:
                    // A null or invalid alias stops before any SDK call, so the remembered alias
                    // stays unchanged.
                    if (bean.alias == null || !ExampleUtil.isValidTagAndAlias(bean.alias)) {
                        LogUtil.e("TagAlias", "invalid alias: " + bean.alias);
                        return;
                    }
                    alias = bean.alias;
                    break;
                case ACTION_DELETE:
                case ACTION_CLEAN:
                    // Delete and clean both submit an empty alias rather than a null one.
                    alias = "";
                    break;
                default:
                    LogUtil.e("TagAlias", "unsupported alias action " + bean.action);
                    return;
            }
            JPushInterface.setAliasAndTags(context, alias, null, new Result(sequence, bean.action, true, alias, null));
        } else {
            // Works on a copy so that a failed SDK call leaves mTags as it was. Example: with
            // {a,b} confirmed, ADD {c} submits {a,b,c}, DELETE {a} submits {b}, and SET {x}
            // submits {x}.
            final Set<String> result = new LinkedHashSet<>(mTags);
            switch (bean.action) {
                case ACTION_ADD:
                    if (bean.tags != null) {
                        result.addAll(bean.tags);
                    }
                    break;
                case ACTION_SET:
                    result.clear();
                    if (bean.tags != null) {
                        result.addAll(bean.tags);
                    }
                    break;
                case ACTION_DELETE:
                    if (bean.tags != null) {
                        result.removeAll(bean.tags);
                    }
                    break;
                case ACTION_CLEAN:
                    result.clear();
                    break;
                default:
                    LogUtil.e("TagAlias", "unsupported tag action " + bean.action);
                    return;
            }
            // The full resulting set is submitted, not the change; the Result callback keeps this
            // same set and copies it into mTags on success.
            JPushInterface.setAliasAndTags(context, null, result, new Result(sequence, bean.action, false, null, result));
        }
    }

    /** 推送 SDK 的回调：成功后记下新的标签/别名 */
    private class Result implements TagAliasCallback {
        private final int mSequence;
        private final int mAction;
        private final boolean mAliasAction;
        private final String mNewAlias;
        private final Set<String> mNewTags;

        Result(int sequence, int action, boolean aliasAction, String alias, Set<String> tags) {
            mSequence = sequence;
            mAction = action;
            mAliasAction = aliasAction;
            mNewAlias = alias;
            mNewTags = tags;
        }

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 is success, and only then is the remembered state replaced; on failure the
            // next request starts from the previous confirmed values.
            if (code == 0) {
                if (mAliasAction) {
                    mAlias = mNewAlias;
                } else {
                    mTags.clear();
                    mTags.addAll(mNewTags);
                }
                LogUtil.i("TagAlias", "sequence " + mSequence + " action " + mAction + " success, alias=" + mAlias + " tags=" + mTags);
                ToastUtil.showMessage("设置成功");
            } else {
                LogUtil.e("TagAlias", "sequence " + mSequence + " action " + mAction + " failed, code " + code);
                ToastUtil.showMessage("设置失败(" + code + ")");
            }
        }
    }

    /**
     * Request passed to handleAction: isAliasAction decides whether alias or tags is read, and the
     * other field is ignored.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias='" + alias + "', isAliasAction=" + isAliasAction + "}";
        }
    }
}
