/*
 * Empty event type: it has no fields, so only its class carries meaning.
 */
package com.ixderen.read.noveltells.eventbus;

public class ReadRefreshEventBus {
}
