/*
 * PostPage variant for lucky-wheel records: it replaces the mode-2 parser with
 * URLConstants.parseLuckPanData and turns setRecordCount into a no-op, so the base class's record
 * count is dropped.
 */
package net.drarorel.digitalroom_jiuyuan.common;

/**
 * 幸运转盘中奖记录的分页加载（POST），与 PostPage 相同，mode 2 解析 ZPZJList（parseLuckPanData），
 * RecordCount 不记入 HitEggActivity.count。
 */
public class LuckPanPostPage<T> extends PostPage<T> {

    public LuckPanPostPage(int pageSize, int mode, String url, Class<T> aClass, NetWorkCallBack<T> netWorkCallBack) {
        super(pageSize, mode, url, aClass, netWorkCallBack);
    }

    @Override
    protected String parseMode2Data(String str) throws Exception {
        return URLConstants.parseLuckPanData(str);
    }

    @Override
    protected void setRecordCount(int count) {
    }
}
