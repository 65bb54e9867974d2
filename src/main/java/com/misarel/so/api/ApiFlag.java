/*
 * Declares an empty interface; it has no members to implement.
 */
package com.misarel.so.api;

public interface ApiFlag {

}
