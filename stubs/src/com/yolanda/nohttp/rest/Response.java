/*
 * Stand-in replacement for NoHttp 1.0's response: the body, or null when no answer came.
 */
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final T body;

    Response(T body) {
        this.body = body;
    }

    public T get() {
        return body;
    }
}
