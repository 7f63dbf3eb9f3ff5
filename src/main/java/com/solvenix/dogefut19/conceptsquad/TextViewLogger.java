/*
 * Adapts SquadFinderLogger for Android: log text goes to the system log under the tag smok, while
 * progress and the cancel check go to a ProgressPublisher.
 */
package com.solvenix.dogefut19.conceptsquad;

import android.util.Log;
import android.widget.TextView;

public class TextViewLogger implements SquadFinderLogger {
    private ProgressPublisher progressPublisher;
    private TextView textView;


    public TextViewLogger(TextView textView, ProgressPublisher progressPublisher) {
        this.textView = textView;
        this.progressPublisher = progressPublisher;
    }

    @Override
    public void log(String text) {
        Log.i("smok", text);
    }

    @Override
    public boolean publishProgress(int processed, int max, int minOverall) {
        // Needs a non-null publisher. The instance built with null is used only for the max
        // calculations, which never publish.
        progressPublisher.publishProgress(processed, max, minOverall);
        return progressPublisher.isCanceled();
    }

    public interface ProgressPublisher {
        void publishProgress(int processed, int max, int minOverall);
        boolean isCanceled();
    }
}
