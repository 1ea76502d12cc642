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
public final class d_2<T> extends RequestBody {                     // 包装完成的RequestBody

    private RequestBody a;
    UploadCallback<T> b;                        // 进度回调接口

    /**
     * 包装
     */
    d_2(RequestBody requestBody, UploadCallback<T> callback) {
        a = requestBody;
        b = callback;
    }

    @Override
    public long contentLength() {
        try {
            return a.contentLength();
        } catch (IOException e) {
            Utils.logError(e);
            // OkHttp treats -1 as an unknown length, so progress then has no total size.
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return a.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ForwardingSink forwardingSink =
                new ForwardingSink(sink) {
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
                        Progress.changeProgress(progress, byteCount, new Progress.Listener() {
                            @Override
                            public void update(Progress progress) {
                                //外调onProgress，
                                //获取进度信息
                                b_2 listener = null;
                                if (listener != null) {
                                    listener.b();
                                }else {
                                    c_2 runnable = new c_2(d_2.this, progress);
                                    // Posting to the handler makes onProgress run on the handler's
                                    // thread rather than the network thread.
                                    HttpManager.getInstance().getHandler().post(runnable);
                                }

                            }
                        });
                    }
                };
        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        a.writeTo(bufferedSink);

        // Okio.buffer holds bytes back; without this flush the last part of the body might not
        // reach the sink or be counted.
        bufferedSink.flush();
    }

    public final void c(b_2 listener) {

    }

    // 回调接口，用于实时更新上传/下载进度
    public interface b_2 {
        void b();
    }
}
