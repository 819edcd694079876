/*
 * Implements JsonSource by turning org.json input into either a single ConfigSource record
 * (parseObject) or a list of items (parseArray), with nested arrays converted recursively into
 * lists. The top level keeps only objects and arrays and drops primitives, while nested levels
 * keep primitives as opt returns them. hasData reports whether either form holds content.
 */
package com.evmeria.android.json;

import com.evmeria.android.common.data.ConfigSource;
import com.evmeria.android.utils.JsonSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayload implements JsonSource{
    private List<Object> items;
    private ConfigSource record;
    @Override
    public List<Object> getItems() {
        return items;
    }
    public void setItems(List<Object> items) {
        this.items = items;
    }
    @Override
    public ConfigSource getRecord() {
        return record;
    }
    public void setRecord(ConfigSource record) {
        this.record = record;
    }

    @Override
    public boolean hasData(){
        // Both record and items can be set at once, since each parse method replaces only its own
        // field and never clears the other.
        return (record != null && record.hasData()) || (items != null && items.size() > 0);
    }

    @Override
    public void parseArray(JSONArray jsonArray) throws JSONException {
        // Each call starts a fresh list and discards earlier items; e.g. [{"a":1}, [1,2], 3, null]
        // yields [ConfigSource, [1,2]], with the 3 and the null skipped.
        items = new ArrayList<Object>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // The array check comes first, and opt* returns null for a mismatched type, so each
            // element lands in at most one branch.
            if(null != jsonArray.optJSONArray(i)){
                items.add(parseNestedArray(jsonArray.optJSONArray(i)));
            } else if(null != jsonArray.optJSONObject(i)){
                items.add(new ConfigSource(jsonArray.optJSONObject(i)));
            }
        }
    }

    @Override
    public void parseObject(JSONObject jsonObject) throws JSONException {
        record = new ConfigSource(jsonObject);
    }

    @SuppressWarnings("unchecked")
    private List<Object> parseNestedArray(JSONArray jsonArray) {
        List<Object> list = new ArrayList<Object>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            if(null != jsonArray.optJSONArray(i)){
                list.add(parseNestedArray(jsonArray.optJSONArray(i)));
            }else if(null != jsonArray.optJSONObject(i)){
                list.add(new ConfigSource(jsonArray.optJSONObject(i)));
            }else{
                // Numbers, strings, booleans and JSONObject.NULL are stored unchanged, so callers
                // must handle mixed element types in nested lists.
                list.add(jsonArray.opt(i));
            }
        }
        return list;
    }

}
