// Stand-in for the Downloader library's Extra: the settings of one download.
package com.download.library;

import java.util.HashMap;
import java.util.Map;

public class Extra {
    protected String url;
    protected final Map<String, String> headers = new HashMap<>();
    protected int retry;
    protected long blockMaxTime;
    protected long progressInterval = 1000;
}
