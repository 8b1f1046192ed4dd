/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.obreria.receiver;

public final class HJSService$1$$ExternalSyntheticBackport0 {}
