/*
 * Collects string pairs in a HashMap and writes them as one JSON object. toJson serialises a
 * one-element list and strips the outer brackets, so [{"a":"1"}] becomes {"a":"1"}.
 */
package com.ixderen.read.noveltells.http;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderNameValuePair {

    List<Map<String, String>> maps = new ArrayList<>();
    HashMap<String, String> map = new HashMap<>();

    Gson gson = new Gson();

    public String toJson() {
        maps.clear();
        maps.add(map);
        String json = gson.toJson(maps);
        return json.substring(1, json.length() - 1);
    }

    public void put(String key, String value) {
        map.put(key, value);
    }
}
