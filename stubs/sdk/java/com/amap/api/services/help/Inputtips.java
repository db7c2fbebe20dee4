package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap input tips, whose web service cannot be reached here. It matches the
 * keyword against the place list in places.txt beside this class (city code, POI id, type code,
 * district, name, latitude, longitude; tab-separated), within the query's city when the query is
 * city-limited, and hands the matches to the listener on the main thread.
 */
public class Inputtips {

    /** The place list, read once on the first request. */
    private static List<String[]> places;

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = query.keyword.trim();
        if (!keyword.isEmpty()) {
            for (String[] place : places()) {
                boolean inCity = !query.cityLimit || place[0].equals(query.city);
                if (inCity && (place[3] + place[4]).contains(keyword)) {
                    tips.add(new Tip(place[1], place[2], place[3], place[4], new LatLonPoint(
                            Double.parseDouble(place[5]), Double.parseDouble(place[6]))));
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always reports success, even with no matches; the AMap service can answer
                    // with error codes.
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static synchronized List<String[]> places() {
        if (places != null) {
            return places;
        }
        List<String[]> read = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Inputtips.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    read.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        places = read;
        return places;
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
