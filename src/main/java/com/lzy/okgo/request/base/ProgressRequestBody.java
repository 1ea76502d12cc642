/*
 * Decorates a RequestBody: length and content type pass straight through, and writeTo routes the
 * delegate's bytes through a ForwardingSink that counts them into a Progress. Each counted chunk
 * goes to Progress.changeProgress, whose update callback posts a ProgressRunnable to HttpManager's
 * handler, and that runnable calls the UploadCallback. The callback field is package-private so
 * ProgressRunnable can read it.
 */
package com.lzy.okgo.request.base;

import java.io.IOException;

import callback.UploadCallback;
import http.HttpManager;
import progress.Progress;
import util.Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps another RequestBody and reports upload progress while its bytes are written.
 */
public final class ProgressRequestBody<T> extends RequestBody {                     // 包装完成的RequestBody

    /**
     * The delegate whose bytes are actually sent; every override forwards to it.
     */
    private RequestBody requestBody;
    UploadCallback<T> callback;                        // 进度回调接口

    /**
     * 包装
     */
    ProgressRequestBody(RequestBody requestBody, UploadCallback<T> callback) {
        // Package-private, so only classes in this package can wrap a body.
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public long contentLength() {
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            Utils.logError(e);
            // OkHttp treats -1 as an unknown length, so progress then has no total size.
            return -1;
        }
    }

    /**
     * Passes the delegate's type through unchanged, so wrapping leaves the Content-Type header as
     * it was.
     */
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ForwardingSink forwardingSink =
                new ForwardingSink(sink) {
                    // One Progress per sink, updated in place on every write and shared with each
                    // posted runnable, so a runnable may see counts that have moved on by the time
                    // it runs.
                    Progress progress = new Progress();

                    {
                        // Set once per writeTo call, so a retried upload starts counting from zero
                        // again.
                        progress.totalSize = contentLength();
                    }                                                                                    //可以更方便的获取总共需要网络任务大小
                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Bytes are forwarded before they are counted, so the progress only
                        // includes bytes already passed to the real sink.
                        super.write(source, byteCount); //byteCount 每次传入的数据
                        // A new listener is built for every write; each update it receives posts
                        // one ProgressRunnable.
                        Progress.changeProgress(progress, byteCount, new Progress.Listener() {
                            @Override
                            public void update(Progress progress) {
                                //外调onProgress，
                                //获取进度信息
                                Listener listener = null;
                                if (listener != null) {
                                    listener.onProgress();
                                }else {
                                    ProgressRunnable runnable = new ProgressRunnable(ProgressRequestBody.this, progress);
                                    // Posting to the handler makes onProgress run on the handler's
                                    // thread rather than the network thread.
                                    HttpManager.getInstance().getHandler().post(runnable);
                                }

                            }
                        });
                    }
                };
        // Okio's buffer groups the delegate's small writes, so write above sees fewer, larger
        // chunks.
        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        // The delegate writes into the buffered sink, never straight into the network sink, so
        // every byte passes the counter.
        requestBody.writeTo(bufferedSink);

        // Okio.buffer holds bytes back; without this flush the last part of the body might not
        // reach the sink or be counted.
        bufferedSink.flush();
    }

    public final void setListener(Listener listener) {

    }

    // 回调接口，用于实时更新上传/下载进度
    public interface Listener {
        void onProgress();
    }
}
