/*
 * Declares an empty class with no fields, so an instance carries only its type.
 */
package com.elvetra.x.fastcar.api.model;

public class EventPayOrder {
}
