// Stand-in for the short-drama SDK: starts at once, serves the dramas of dramas.json, widgets show the title.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DJXSdk {
    private static boolean inited, started;
    private static List<DJXDrama> dramas;

    /**
     * The setting file is ignored here, although the real SDK reads its settings from it; init
     * only sets the flag that start checks.
     */
    public static void init(Context context, String settingFile) { inited = true; }

    public static void start(StartListener listener) {
        post(() -> {
            started = inited;
            listener.onStartComplete(started, started ? "started" : "init not called", started ? null : new DJXError(-1, "init not called"));
        });
    }

    public static boolean isStartSuccess() { return started; }

    public static IDJXService service() {
        return new IDJXService() {
            @Override
            public void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<DJXDrama>> callback) {
                post(() -> {
                    List<DJXDrama> all = dramas();
                    int from = (page - 1) * count;
                    if (page < 1 || count < 1 || from >= all.size()) callback.onError(new DJXError(-2, "no more dramas"));
                    else callback.onSuccess(new ArrayList<>(all.subList(from, Math.min(from + count, all.size()))), new DJXOthers());
                });
            }

            @Override
            public void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback) {
                post(() -> {
                    List<DJXDrama> found = new ArrayList<>();
                    for (DJXDrama d : dramas()) if (ids.contains(d.id)) found.add(d);
                    if (found.isEmpty()) callback.onError(new DJXError(-3, "no such drama"));
                    else callback.onSuccess(found, new DJXOthers());
                });
            }
        };
    }

    public static Factory factory() { return new Factory(); }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static synchronized List<DJXDrama> dramas() {
        if (dramas == null) {
            try (InputStreamReader in = new InputStreamReader(DJXSdk.class.getResourceAsStream("dramas.json"), StandardCharsets.UTF_8)) {
                dramas = Arrays.asList(new Gson().fromJson(in, DJXDrama[].class));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return dramas;
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message, DJXError error);
    }

    public static class Factory {
        public IDJXWidget createDraw() {
            List<DJXDrama> all = dramas();
            return widget(all.isEmpty() ? "" : all.get(0).title);
        }

        public IDJXWidget createDramaDetail(long dramaId, int index) {
            for (DJXDrama d : dramas()) if (d.id == dramaId) return widget(d.title + " 第" + index + "集/共" + d.total + "集");
            return widget("");
        }

        private static IDJXWidget widget(String title) {
            Fragment f = new TitleFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            f.setArguments(args);
            return () -> f;
        }
    }

    public static class TitleFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView v = new TextView(inflater.getContext());
            v.setText(requireArguments().getString("title"));
            return v;
        }
    }
}
