/*
 * Presenter shared by the news screens: it sends network requests through the app's message
 * connection and turns the replies, delivered to dispatchEvent, into beans handed to the target.
 * The target's type decides which replies it gets: NewsTitlesView gets title rows, NewsDetailView
 * detail text, InfoListCallback categories and MoreInfoCallback news pages. Screens register it
 * before sending and unregister it when they are done with it.
 */
package com.sellalia.news;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.EventBusBase;
import com.sellalia.common.bean.InfoItem;
import com.sellalia.common.bean.RangeBean;
import com.sellalia.common.net.NetSender;
import com.sellalia.common.net.RecordTable;

import java.util.ArrayList;
import java.util.List;

public class NewsPresenter<T> extends EventBusBase {

    /**
     * Reused for every title reply; it is cleared first, so the view is handed the same list
     * object each time.
     */
    private List<NewsItem> newsList = new ArrayList<NewsItem>();
    private QlMobileApp app = QlMobileApp.getInstance();
    /**
     * The screen that receives parsed replies; its implemented interfaces select the reply
     * branches it gets.
     */
    private T target;

    public NewsPresenter(T target) {
        this.target = target;
    }

    public void requestTitles() {
        // The request is silently dropped when there is no target, the target is not a
        // NewsTitlesView, it gives no parameters, or the connection is missing.
        if (null == target) return;
        if (target instanceof NewsTitlesView) {
            NewsTitlesView titlesView = (NewsTitlesView) target;
            NewsQuery params = titlesView.getRequestParams();
            if (null == params || null == app.mMessageNet) return;
            NetSender.sendNewsTitlesRequest(app.mMessageNet, params);
        }
    }

    public void requestDetail(String bhName) {
        NetSender.sendNewsDetailRequest(app.mMessageNet, bhName);
    }

    public void requestNewsType(int id) {
        // Without a message connection the request is skipped and no callback follows.
        if (null == app.mMessageNet) return;
        NetSender.sendInfoTypeRequest(app.mMessageNet, id);
    }

    public void requestNewsList(RangeBean params) {
        if (null == app.mMessageNet) return;
        NetSender.sendInfoListRequest(app.mMessageNet, params);
    }

    @Override
    public void dispatchEvent(int serviceType, int event, int messageID, Object obj) {
        // Only service type 0 is handled; event 100 carries successful replies and 102 a failed
        // title request.
        if (serviceType == 0) {
            switch (event) {
                case 100:
                    // Replies are told apart by messageID: 81 titles, 82 detail, 114 categories,
                    // 115 news pages.
                    if (messageID == 81) {
                        // 返回新闻标题
                        if (target instanceof NewsTitlesView && obj instanceof RecordTable) {
                            // Each row is read by seeking to it, then taking fields by column
                            // number: 21 date, 22 bhName, 23 title.
                            newsList.clear();
                            RecordTable newsTable = (RecordTable) obj;
                            int nCount = newsTable.getRowCount();
                            for (int i = 0; i < nCount; i++) {
                                newsTable.seekRow(i);
                                NewsItem item = new NewsItem();
                                item.date = newsTable.getString(21);
                                item.bhName = newsTable.getString(22);
                                item.title = newsTable.getString(23); // 标题
                                newsList.add(item);
                            }
                            NewsTitlesView titlesView = (NewsTitlesView) target;
                            titlesView.showTitles(newsList);
                        }
                    } else if (messageID == 82) {
                        // Detail text is read from column 24 of the table's current row, without
                        // seeking.
                        if (target instanceof NewsDetailView && obj instanceof RecordTable) {
                            RecordTable detailTable = (RecordTable) obj;
                            NewsDetailView detailView = (NewsDetailView) target;
                            detailView.showContent(detailTable.getString(24)); // 内容
                        }
                    } else if (messageID == 114) {
                        // 返回资讯列表
                        if (target instanceof InfoListCallback && obj instanceof RecordTable) {
                            RecordTable newsTable = (RecordTable) obj;
                            // A new list per reply, so the activity may keep the reference it is
                            // given.
                            List<InfoItem> infoList = new ArrayList<InfoItem>();
                            int rowCount = newsTable.getRowCount();
                            for (int i = 0; i < rowCount; i++) {
                                newsTable.seekRow(i);
                                InfoItem info = new InfoItem();
                                // Columns 32, 33 and 74 fill typeId, typeName and typeFlag.
                                info.typeId = newsTable.getInt(32);
                                info.typeName = newsTable.getString(33);
                                info.typeFlag = newsTable.getInt(74);
                                infoList.add(info);
                            }
                            InfoListCallback callback = (InfoListCallback) target;
                            callback.onInfoLoaded(infoList);
                        }
                    } else if (messageID == 115) {
                        // 返回新闻列表
                        if (target instanceof MoreInfoCallback && obj instanceof RecordTable) {
                            RecordTable newsTable = (RecordTable) obj;
                            // Columns 23, 24 and 73 fill title, url and date; a fresh list is
                            // built for each page.
                            List<InfoItem> newsList = new ArrayList<InfoItem>();
                            int rowCount = newsTable.getRowCount();
                            for (int i = 0; i < rowCount; i++) {
                                newsTable.seekRow(i);
                                InfoItem news = new InfoItem();
                                news.title = newsTable.getString(23);
                                news.url = newsTable.getString(24);
                                news.date = newsTable.getString(73);
                                newsList.add(news);
                            }
                            MoreInfoCallback callback = (MoreInfoCallback) target;
                            callback.onMoreInfoLoaded(newsList);
                        }
                    }
                    break;
                case 102: // 标题请求的 102 事件：以 null 回调界面
                    if (messageID == 81) {
                        if (target instanceof NewsTitlesView) {
                            NewsTitlesView titlesView = (NewsTitlesView) target;
                            titlesView.showTitles(null);
                        }
                    }
                    break;
            }
        }
    }
}
