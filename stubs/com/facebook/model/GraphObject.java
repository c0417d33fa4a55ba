// Stand-in for Facebook's GraphObject: an object of the social graph, read by property name.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
    private final JSONObject mJson;

    public GraphObject(JSONObject json) {
        mJson = json;
    }

    /** Null when the object has no such property. */
    public Object getProperty(String name) {
        return mJson.opt(name);
    }
}
