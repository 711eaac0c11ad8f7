/*
 * Flattens a JSON object into one string array that alternates keys and their values as strings.
 */
package com.syronix.xiaolushizi.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Json转array[key,value]
     */
    public static String[] convertArray(JSONObject json){
        if(json==null)
            return null;
        
        try{
            JSONArray names=json.names();
            int namelen=names==null? 0:names.length();
            // The array has two slots per key: key i goes to slot 2i and its value to 2i+1, so
            // {"a":1,"b":"x"} gives ["a","1","b","x"] in names() order. A skipped empty key leaves
            // its pair null.
            String[] support_arr=new String[json.length()*2];
            for(int i=0;i<namelen;i++){
                String key=names.optString(i);
                if(TextUtils.isEmpty(key))
                    continue;
                
                support_arr[i*2]=key;
                support_arr[i*2+1]=json.optString(key);
            }
            return support_arr;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
