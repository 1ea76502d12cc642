/*
 * Pairs a wrapped request body with its Progress so the callback call can be posted to another
 * thread and run there.
 */
package com.lzy.okgo.request.base;

import progress.Progress;

final class ProgressRunnable implements Runnable {
    /**
     * A raw type, so the onProgress call below is unchecked.
     */
    final ProgressRequestBody requestBody;
    final Progress progress;

    ProgressRunnable(ProgressRequestBody requestBody, Progress progress) {
        this.requestBody = requestBody;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Checked because the upload may run without a callback.
        if (requestBody.callback != null) {
            requestBody.callback.onProgress(progress);
        }

    }
}
