/*
 * Holds one flag: true for a connect event, false for a disconnect.
 */
package com.veltarex.service.bg.schat.conn;

public class ConnEvent {
	public boolean connect;
	public ConnEvent(boolean connect) {
		this.connect=connect;
	}
}
