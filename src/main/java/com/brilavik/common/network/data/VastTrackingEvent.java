/*
 * Holds one tracking entry filled by setters. Only event can be read back through getEvent; the
 * rest is visible only in toString.
 */
package com.brilavik.common.network.data;

/**
 * One tracking entry of a VAST linear creative, with the player's flags for it.
 */
public class VastTrackingEvent {

	private String event;
	private String eventTracking; // tracking url
	private String offset;
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean skippable;
	private boolean displayed;

	public VastTrackingEvent() {	}

	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public void setEventTracking(String eventTracking) {
		this.eventTracking = eventTracking;
	}
	public void setOffset(String offset) {
		this.offset = offset;
	}
	public void setSkippable(boolean skippable) {
		this.skippable = skippable;
	}
	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("DataVastTracking{");
		sb.append("\n");
		sb.append("event : " + event + "\n");
		// The label is spelled "event_traking", so log searches must use that spelling.
		sb.append("event_traking : " + eventTracking + "\n");
		sb.append("offset : " + offset + "\n");
		sb.append("skippable : " + skippable + "\n");
		sb.append("displayed : " + displayed + "\n");
		sb.append("}");
		sb.append("\n");

		return sb.toString();
	}
}
