/*
 * Tells the typed notice adapter which of two layouts each NoticeItem uses: the title layout when
 * isTitle is set, the content layout otherwise.
 */
package com.sellalia.main.activity;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.ValueProvider;
import com.sellalia.common.bean.NoticeItem;

/**
 * 根据条目类型设置布局id
 */
class NoticeTypeResolver implements ValueProvider<NoticeItem> {
    final ImportantNoticeActivity activity;

    NoticeTypeResolver(ImportantNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getValueAt(int position, NoticeItem noticeItem) {
        return noticeItem.isTitle ? R.layout.ql_item_notice_title : R.layout.ql_item_opquery_content;
    }

    @Override
    public int getCount() {
        // Two view types, matching the two layout ids getValueAt can return.
        return 2;
    }

    @Override
    public int getColorAt(int position, NoticeItem item) {
        // 1 for titles and 2 for content, following the same isTitle split as the layout choice.
        return item.isTitle ? 1 : 2;
    }
}
