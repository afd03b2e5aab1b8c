/*
 * Keeps one shared list of recommendations fetched through RequestManager's API and tells weakly
 * held listeners when it changes. fetchRecommendations enqueues a Retrofit call and records it in
 * calls. A non-empty response replaces the list's contents in place and notifies listeners, while
 * an empty or missing one is passed to RequestManager.removeCache and leaves the list as it was.
 * removeListener cancels and forgets every tracked call before it drops the listener.
 */
package com.ixvonix.lib;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.RecommendList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendManager {

    /**
     * Weak references let listeners be collected without unregistering; collected entries are
     * skipped when notifying and pruned in removeListener.
     */
    public List<WeakReference<RecommendListener>> listeners = new ArrayList<>();

    /**
     * Updated in place rather than replaced, so a reference taken from getRecommendations sees
     * later fetches.
     */
    public List<Recommend> recommendations = new LinkedList<>();
    /**
     * Grows by one entry per fetch and is emptied only by removeListener.
     */
    public List<Call> calls = new ArrayList<>();

    /**
     * INSTANCE is created when Instance is first loaded, which class loading does exactly once,
     * even with concurrent callers.
     */
    public static class Instance {
        public static final RecommendManager INSTANCE = new RecommendManager();

        public static RecommendManager getInstance(){
            return INSTANCE;
        }}

    public static RecommendManager getInstance(){
        return Instance.getInstance();
    }

    public void addListener(RecommendListener listener) {
        if (listener != null) {
            for (WeakReference<RecommendListener> reference : listeners) {
                // Compares by identity, so registering the same listener twice keeps one entry; a
                // null listener is ignored.
                if (reference.get() == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<RecommendListener>(listener));
        }
    }

    public void fetchRecommendations() {
        Call<ResultData<RecommendList>> call = RequestManager.getInstance().getKikaApi()
                .fetchRecommend("YOUR_APPLICATION_ID");
        call.enqueue(new RequestManager.KikaCallback<ResultData<RecommendList>>() {
            @Override
            public void onFailed() {
                super.onFailed();
            }

            @Override
            public void onSuccess(Response<ResultData<RecommendList>> response, ResultData<RecommendList> resultData) {
                if (resultData == null || resultData.data == null
                        || resultData.data.recommendList == null
                        || resultData.data.recommendList.size() == 0) {
                    // An empty result means a null body, null data, a null list or a list of size
                    // 0.
                    RequestManager.removeCache(RequestManager.getInstance().getHttpClient(), response.raw().request());
                } else {
                    if (recommendations == null) {
                        return;
                    }
                    // The contents are replaced before notifying, so listeners read the new items
                    // from getRecommendations.
                    recommendations.clear();
                    recommendations.addAll(resultData.data.recommendList);

                    notifyListeners();
                }
            }
        });
        addCall(call);
    }

    public List<Recommend> getRecommendations() {
        return recommendations;
    }

    public boolean hasActiveCalls() {
        for (Call call : calls) {
            // A call counts once it has been enqueued or executed, until it is canceled.
            if (call != null && call.isExecuted() && !call.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    private void addCall(Call call) {
        calls.add(call);
    }

    private void cancelCalls(List<Call> mCalls) {
        if (mCalls != null && mCalls.size() > 0) {
            for (Call call : calls) {
                if (call != null && call.isExecuted() && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
    }

    public void removeListener(RecommendListener listener) {
        if (calls != null) {
            cancelCalls(calls);
            calls.clear();
        }

        // Also prunes collected entries, e.g. [A, collected, B] with A removed leaves [B].
        for (Iterator<WeakReference<RecommendListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<RecommendListener> tempListener = iterator.next();
            RecommendListener currentListener = tempListener.get();
            if (currentListener == null || currentListener == listener) {
                iterator.remove();
            }
        }
    }

    private void notifyListeners() {
        for (WeakReference<RecommendListener> tempListener : listeners) {
            RecommendListener listener = tempListener.get();
            if (listener != null) {
                listener.onRecommendsChanged();
            }
        }
    }

    public interface RecommendListener {
        void onRecommendsChanged();
    }
}
