/*
 * Sends GET requests for one answer's reply thread: it counts replies, lists them page by page,
 * deletes the answer or a reply, and marks the answer as good. Each request is tagged with this
 * model instance, the OkGo key for cancelling requests as a group. Results go to the caller's
 * listener. The two list loads share pageAnswer: loadReply resets it to 1 and loadReplyMore
 * advances it, and revertPage rolls it back when a later page fails.
 */
package com.telnevan.gaojijiao.model;

import com.alibaba.fastjson.JSON;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.base.BaseModel;
import com.telnevan.gaojijiao.bean.qa.Reply;
import com.telnevan.gaojijiao.listener.LoadDataListener;
import com.telnevan.gaojijiao.listener.LoadObjectListener;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.okhttp.JsonMapCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AnswerDetailsModel extends BaseModel {

    /**
     * 1-based number of the reply page last requested; only the list loads read or change it.
     */
    private int pageAnswer = 1;
    /**
     * Page size sent to the server as pageCount, so each list request asks for up to 100 replies.
     */
    private int pageCount = 100;

    /**
     * 刷新回复数量
     *
     * @param answerId
     * @param loadObjectListener
     */
    public void refreshReplyCount(String answerId, final LoadObjectListener<String> loadObjectListener) {
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/answer/replys/count?_parentId=" + answerId);
        request.tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A null body reaches the listener as onFail with the raw response.
                if (s == null) {
                    loadObjectListener.onFail(response);
                    return;
                }
                // The body is parsed into a generic map. Comparing String.valueOf(success) with
                // "true" accepts either a JSON boolean true or the string "true". The count is
                // handed on as text.
                Map<String, Object> map = (Map<String, Object>) JSON.parse(s);
                if ("true".equals(String.valueOf(map.get("success")))) {
                    loadObjectListener.onSuccess(map.get("count").toString());
                } else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }

    /**
     * 加载回复数据
     *
     * @param answerId
     * @param loadDataListener
     */
    public void loadReply(String answerId, final LoadDataListener<Reply> loadDataListener) {
        // Resetting to page 1 makes a refresh always start from the first page, however far
        // loadReplyMore had gone.
        pageAnswer = 1;
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/answer/replys/list/" + pageAnswer + "?pageCount=" + pageCount + "&_parentId=" + answerId);
        request.tag(this);
        request.execute(new JsonMapCallback<Reply>(Reply.class) {
            @Override
            public void onSuccess(List<Reply> questionBeans, Call call, Response response) {
                // There are three outcomes: a null list goes to onFail, an empty list to
                // onLoadAll, and anything else to onSuccess with the replies.
                if (questionBeans == null) {
                    loadDataListener.onFail(response);
                } else {
                    if (questionBeans.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(questionBeans);
                    }
                }
            }
        });
    }

    /**
     * 加载更多回复数据
     *
     * @param answerId
     * @param loadDataListener
     */
    public void loadReplyMore(String answerId, final LoadDataListener<Reply> loadDataListener) {
        // The counter advances before the URL is built. For example, after loadReply has fetched
        // page 1, this call requests page 2.
        this.pageAnswer++;
        // The page this call asked for is captured, so a rollback undoes only this call's own
        // increment.
        final int requestedPage = pageAnswer;
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/answer/replys/list/" + pageAnswer + "?pageCount=" + pageCount + "&_parentId=" + answerId);
        request.tag(this);
        request.execute(new JsonMapCallback<Reply>(Reply.class) {
            @Override
            public void onSuccess(List<Reply> questionBeans, Call call, Response response) {
                if (questionBeans == null) {
                    // A null result rolls the counter back, so the next loadReplyMore asks for the
                    // same page again.
                    revertPage(requestedPage);
                    loadDataListener.onFail(response);
                } else {
                    if (questionBeans.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(questionBeans);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport or parse errors go to the superclass handler and roll the page back.
                // The listener is not called from here.
                super.onError(call, response, e);
                revertPage(requestedPage);
            }
        });
    }

    /**
     * Rolls back only if nothing has moved the counter since the request was made. For example,
     * with pages 2 and 3 both in flight, a failure of page 2 finds pageAnswer at 3 and leaves it
     * there. Likewise, if loadReply has reset the counter to 1, a failed page 2 leaves it at 1.
     */
    private void revertPage(int requestedPage) {
        if (pageAnswer == requestedPage) {
            pageAnswer = requestedPage - 1;
        }
    }

    /**
     * 删除主回答
     *
     * @param answerId
     * @param loadObjectListener
     */
    public void deleteAnswer(String answerId, String questionId, final LoadObjectListener<BaseBean> loadObjectListener) {
        // The answer id goes in the path, and the owning question id and __ajax=true go in the
        // query.
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/answer/del/" + answerId+"?__ajax=true&_questionId="+questionId);
        request.tag(this);
        // The callback is typed as BaseBean but built with Reply.class; only the success flag is
        // read.
        request.execute(new JsonCallback<BaseBean>(Reply.class) {
            @Override
            public void onSuccess(BaseBean reply, Call call, Response response) {
                // The parsed bean is passed on only when it is non-null and success is true;
                // otherwise the listener gets onFail with the response.
                if (reply != null && reply.success) {
                    loadObjectListener.onSuccess(reply);
                }else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }

    /**
     * On success the listener receives null, so it learns only that the answer was marked as good.
     */
    public void setToGoodAnswer(String answerId, final LoadObjectListener<String> loadObjectListener) {
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/answer/update2good/" + answerId);
        request.tag(this);
        request.execute(new JsonCallback<BaseBean>(Reply.class) {
            @Override
            public void onSuccess(BaseBean reply, Call call, Response response) {
                if (reply != null && reply.success) {
                    loadObjectListener.onSuccess(null);
                }else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }

    /**
     * 回复删除
     *
     * @param id
     * @param loadObjectListener
     */
    public void onDeleteReply(String id, final LoadObjectListener<String> loadObjectListener) {
        // Deletes a single reply by id; as in setToGoodAnswer, success is reported with a null
        // value.
        GetRequest request = OkGo.get("https://portal.example/qa/home/room/question/answer/replys/del/" + id);
        request.tag(this);
        request.execute(new JsonCallback<BaseBean>(Reply.class) {
            @Override
            public void onSuccess(BaseBean reply, Call call, Response response) {
                if (reply != null && reply.success) {
                    loadObjectListener.onSuccess(null);
                }else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }

}
