/*
 * Stand-in for the JPush SDK interface cn.jpush.android.api.TagAliasCallback (not available here),
 * written from the app's calls.
 */
package cn.jpush.android.api;

import java.util.Set;

/** 设置别名/标签的结果; code 0 表示成功 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
