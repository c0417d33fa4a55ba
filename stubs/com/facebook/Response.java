// Stand-in for Facebook's graph Response: the graph object a stand-in Request answered with, or none.
package com.facebook;

import org.json.JSONObject;

public class Response {
    private final JSONObject mGraphObject;

    Response(JSONObject graphObject) {
        mGraphObject = graphObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (mGraphObject == null ? "no user, the session is not open" : mGraphObject) + "}";
    }
}
