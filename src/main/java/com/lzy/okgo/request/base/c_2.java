package com.lzy.okgo.request.base;

import progress.Progress;

final class c_2 implements Runnable {
    final d_2 a;
    final Progress b;

    c_2(d_2 requestBody, Progress progress) {
        a = requestBody;
        b = progress;
    }

    @Override
    public final void run() {
        // Checked because the upload may run without a callback.
        if (a.b != null) {
            a.b.onProgress(b);
        }

    }
}
