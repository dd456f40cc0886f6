/*
 * Collects every page of a paged API listing into one pager by recursively requesting each next
 * URL through the ApiClient.
 */
package com.telmezo.data.util;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.models.ApiPager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableUtil {

    /**
     * Follows the `next_url` of the first page until the last one and emits a single pager holding
     * the items of all pages (and no next URL).
     */
    public static <T> Observable<ApiPager<T>> navigatePager(Observable<ApiPager<T>> first, final ApiClient api, final ApiResponseJsonParser<T> parser) {
        // concatMap keeps pages in order: a pager without a next URL ends the chain, otherwise the
        // next page is requested and itself navigated before merging.
        return first.concatMap(new Function<ApiPager<T>, ObservableSource<ApiPager<T>>>() {
            @Override
            public ObservableSource<ApiPager<T>> apply(final ApiPager<T> pager) {
                if (pager.getNextUrl() == null) {
                    return Observable.just(pager);
                }

                ApiClient.RequestBuilder<ApiPager<T>> builder = new ApiClient.RequestBuilder<>();
                builder.get();
                builder.route(pager.getNextUrl());
                builder.parser(new ApiResponsePagerParser<>(parser));

                // The rest of the listing is fetched and flattened first, then this page's items
                // go in front, so pages [a,b] then [c] then [d] give [a,b,c,d] after two requests.
                // A failing request fails the whole result; no partial pager is emitted.
                return navigatePager(api.request(builder), api, parser)
                        .map(new Function<ApiPager<T>, ApiPager<T>>() {
                            @Override
                            public ApiPager<T> apply(ApiPager<T> rest) {
                                List<T> items = new ArrayList<>(pager.getItems());
                                items.addAll(rest.getItems());

                                // The merged pager is new, with only items and a null next URL
                                // set, so no other field of the original pages is copied here.
                                return new ApiPager<T>().setItems(items).setNextUrl(null);
                            }
                        });
            }
        });
    }
}
