/*
 * Stand-in replacement for NoHttp 1.0's request methods.
 */
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
