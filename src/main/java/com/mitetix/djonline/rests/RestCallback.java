/*
 * Callback that receives a single integer response code.
 */
package com.mitetix.djonline.rests;

public interface RestCallback { 
    public void send(int responseCode); 
}
