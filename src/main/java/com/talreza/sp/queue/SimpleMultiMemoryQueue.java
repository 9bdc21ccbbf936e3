/*
 * A class that declares no fields, constructors or methods.
 */
package com.talreza.sp.queue;

public class SimpleMultiMemoryQueue {

}
