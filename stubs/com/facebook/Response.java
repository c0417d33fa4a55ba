// Stand-in for Facebook's graph Response, which the app only logs.
package com.facebook;

public class Response {

    Response() {
    }
}
