// Stand-in for Facebook's SessionState: the stages of a stand-in sign-in Session.
package com.facebook;

public enum SessionState {
    CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
