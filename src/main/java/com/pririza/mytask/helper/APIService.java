package com.pririza.mytask.helper;

/**
 * Retrofit interface of the task backend, created by the day screens. No call is made through it
 * yet, so it declares no endpoint.
 */
public interface APIService {
}
