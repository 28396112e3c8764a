// Stand-in for Ali feedback's FeedbackAPI: the SDK opens no screens here (the app's own feedback screen sends the text), so there are none to close.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {
    public static void cleanActivity() {
    }
}
