// Stand-in for the Facebook SDK: an error answered by the graph.
package com.facebook.android;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
