// Stand-in for Facebook's GraphUser: the signed-in user's graph object.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {

    public GraphUser(JSONObject json) {
        super(json);
    }

    public String getId() {
        return (String) getProperty("id");
    }

    public String getFirstName() {
        return (String) getProperty("first_name");
    }

    public String getLastName() {
        return (String) getProperty("last_name");
    }

    /** MM/DD/YYYY. */
    public String getBirthday() {
        return (String) getProperty("birthday");
    }

    /** Its "name" property is the city. */
    public GraphObject getLocation() {
        JSONObject location = (JSONObject) getProperty("location");
        return location == null ? null : new GraphObject(location);
    }
}
