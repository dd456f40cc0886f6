/*
 * Pages through an API list by following each page's next URL. A subclass supplies the first-page
 * request. nextPage() hands out the pending request in _nextPageObservable and, as each page
 * arrives, replaces it with a request built from that page's next URL, or with null when there is
 * none. A null _firstPageObservable marks a pager not yet started, so hasNextPage() is true before
 * the first load. reset() returns the pager to that state, and refresh() is reset() followed by
 * nextPage().
 */
package com.telmezo.data.pager;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Pager object to page list of items using `next_url`.
 */
public abstract class UrlPager<T> implements Pager<T> {

    private final ApiClient _api;
    private final ApiResponseJsonParser<T> _contentParser;
    private final Function<ApiPager<T>, ApiPager<T>> _contentMapper;

    private Observable<ApiPager<T>> _firstPageObservable = null;
    /**
     * Pending request for the next page; null after the last page has been received, and also
     * before _lazyInit runs.
     */
    private Observable<ApiPager<T>> _nextPageObservable = null;

    /**
     * Constructor.
     */
    public UrlPager(ApiClient api, ApiResponseJsonParser<T> parser, Function<ApiPager<T>, ApiPager<T>> mapper) {
        _api = api;
        _contentParser = parser;
        _contentMapper = mapper;

        reset();
    }

    /**
     * Returns true if it has the next page
     * @return
     */
    @Override
    public boolean hasNextPage() {
        // Example: a fresh pager gives true; after a page whose next URL is null,
        // _nextPageObservable is null and this gives false.
        return _firstPageObservable == null || _nextPageObservable != null;
    }

    /**
     * Returns an observable to refresh the pager.
     *
     * @return
     */
    @Override
    public Observable<List<T>> refresh() {
        reset();

        return nextPage();
    }

    /**
     * Returns an observable to read next pager's page.
     *
     * @return
     */
    @Override
    public Observable<List<T>> nextPage() {
        _lazyInit();

        if (!hasNextPage()) {
            // Callers must handle null: once the last page has been read there is no observable to
            // return.
            return null;
        }

        return _nextPageObservable
                .observeOn(RxSchedulers.mainThread())
                .doOnNext(new DefaultConsumer<ApiPager<T>>() {
                    @Override
                    protected void _accept(ApiPager<T> pager) {
                        // The pending request moves on only when a subscriber receives a page, so
                        // calling nextPage() twice before that returns the same request again.
                        _nextPageObservable = _getNextPageObservable(pager);
                    }
                })
                .map(new Function<ApiPager<T>, List<T>>() {
                    @Override
                    public List<T> apply(ApiPager<T> pager) {
                        return pager.getItems();
                    }
                });
    }

    @Override
    public void reset() {
        _firstPageObservable = null;
        _nextPageObservable = null;
    }

    private void _lazyInit() {
        if (_firstPageObservable != null) {
            return;
        }

        _firstPageObservable = _getFirstPageObservable();
        _nextPageObservable = _firstPageObservable;
    }

    /**
     * Returns the request for first page.
     *
     * @return
     */
    protected abstract Observable<ApiPager<T>> _getFirstPageObservable();

    protected Observable<ApiPager<T>> _getNextPageObservable(ApiPager<T> pager) {
        // Without an API client or a content parser no further request can be built, so only the
        // first page is ever read.
        if (pager.getNextUrl() == null || _api == null || _contentParser == null) {
            return null;
        }

        ApiClient.RequestBuilder<ApiPager<T>> builder = new ApiClient.RequestBuilder<>();
        builder.get();
        builder.route(pager.getNextUrl());
        builder.parser(new ApiResponsePagerParser<>(_contentParser));

        Observable<ApiPager<T>> observable = _api.request(builder);

        // Should we map the content?
        if (_contentMapper != null) {
            // The mapper applies only to requests built here; the first-page request from the
            // subclass is used as it comes.
            observable = observable.map(_contentMapper);
        }

        return observable;
    }
}
