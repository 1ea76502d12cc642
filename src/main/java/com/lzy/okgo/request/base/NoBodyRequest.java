/*
 * Base for requests that carry no body. Each build rebuilds the url field from baseUrl and the URL
 * params, adds the stored headers, and returns a builder holding only those headers.
 */
package com.lzy.okgo.request.base;

import net.HttpUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends e_2<T, R> {
    /**
     * Fixed so that serialized requests stay readable by later builds of this class.
     */
    private static final long serialVersionUID = 1200621102761691196L;

    public NoBodyRequest(String url) {
        super(url);
    }

    /**
     * The URL is rebuilt from baseUrl and the URL params on every call, so repeated builds do not
     * append the params twice.
     */
    protected Request.Builder generateRequestBuilder(RequestBody requestBody) {
        url = HttpUtils.buildUrl(baseUrl, params.urlParamsMap);
        Request.Builder requestBuilder = new Request.Builder();
        //添加公共请求头
        HttpUtils.addHeaders(requestBuilder, headers);
        return requestBuilder;
    }

    /**
     * 构建请求体
     */
    @Override
    public RequestBody generateRequestBody() {
        // This base supplies no body.
        return null;
    }

}
