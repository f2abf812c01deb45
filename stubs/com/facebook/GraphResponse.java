/* Stand-in for the Graph API's GraphResponse: a sign-in service that can't be had here. */
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
