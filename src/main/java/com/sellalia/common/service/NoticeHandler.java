/*
 * Routes replies from the quote network and the notice loader back into ImportantNoticeService,
 * driving its paging loop. A full page of type 29 asks for the next page at the running total. A
 * shorter page ends the loop and schedules a loader refresh one second later. Connection failures
 * and timeouts restart paging from offset 0 with a freshly reset loader.
 */
package com.sellalia.common.service;

import android.os.Handler;
import android.os.Message;

import com.sellalia.common.bean.BlockInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.Logger;

import java.util.List;

class NoticeHandler extends Handler {
	final ImportantNoticeService service;
	NoticeHandler(ImportantNoticeService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Logger.debug(service.tag, "what:"+msg.what+" arg1:"+msg.arg1);
		switch (msg.what) {
		case -100: // 连接失败自动重连
			Logger.error(service.tag, "连接失败:" + "msg.what:" + msg.what + " msg.arg1:" + msg.arg1 + "出错信息:" + msg.obj);
            // noticeLoader is set in onStart, so errors that arrive before then are only logged.
            if (service.noticeLoader != null) {
                service.noticeLoader.reset();
                service.noticeLoader.init();
                service.totalCount = 0;
                service.requestPage(0);
            }
			break;
		case 102: // 超时重连
			Logger.error(service.tag, "返回结果出错，超时:" + "msg.what:" + msg.what + " msg.arg1:" + msg.arg1 + "出错信息:" + msg.obj);
			if (service.noticeLoader != null) {
                service.noticeLoader.reset();
                service.noticeLoader.init();
                service.totalCount = 0;
                service.requestPage(0);
            }
			break;
		case 100: { //返回数据
			if (msg.arg1 == 29) {  //返回为重要信息类型
				if (msg.obj instanceof BlockInfo) {
					BlockInfo pdata = (BlockInfo) msg.obj;
					List<QuoteInfo> list = pdata.items;
					service.recordCount = pdata.count;                 //该页数据个数
					service.totalCount = service.totalCount +  service.recordCount;  //总数据数
					Logger.info("29接口返回数据包的个数------>" + service.recordCount);

					// hasMore is false when the page came back with exactly 10 records and true
					// otherwise.
					service.hasMore = 10 == service.recordCount ? false : true;
					service.noticeLoader.addNotices(list,  service.hasMore);

					// For example, pages of 10, 10 and 4 records request offsets 0, 10 and 20,
					// leave totalCount at 24, and then post 1001.
					if (service. recordCount == 10) {  //当前页已满，继续请求下一页
						service.requestPage( service.totalCount);
					}else{
						service.handler.sendEmptyMessageDelayed(1001, 1000);
					}
				}
			}
			break;
		}
		case 1000: // 服务关闭
			service.stopSelf();
			break;
			
		case 1001:
			service.noticeLoader.refresh();
			break;
			
		default:
			break;
		}
	}
}
