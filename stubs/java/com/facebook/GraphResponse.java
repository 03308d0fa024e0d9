/* Stand-in for Facebook's GraphResponse: what a Graph request hands its callback beside the object. */
package com.facebook;

public class GraphResponse {
}
