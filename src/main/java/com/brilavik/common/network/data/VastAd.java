/*
 * Collects one ad from a VAST response as a flat set of strings filled through setters, plus an
 * ordered list of VastTrackingEvent entries. Nothing is checked or converted on the way in:
 * numbers, times and URLs stay as text for callers to parse. There are no getters for the string
 * fields, so toString, which VastData includes in its own dump, is the only way to read them.
 */
package com.brilavik.common.network.data;

import java.util.ArrayList;

/**
 * One VAST ad with its inline, creative, linear and media file levels flattened into one object.
 * Every value but the tracking list is kept as an unparsed string.
 */
public class VastAd {

	private String id;
	private String sequence;
	private String adSystemVersion;
	private String adTitle;
	private String requestId;
	private String error;
	private String impression;
	private String creativeId;
	private String creativeSequence;
	/**
	 * Kept as received text; VAST expresses these as time strings such as "00:00:05", so they need
	 * parsing before any arithmetic.
	 */
	private String skipOffset;
	private String duration;
	private String clickThrough;
	private String clickTracking;
	private String videoOffset;
	private String delivery;
	private String type;
	/**
	 * Width, height and bitrate are strings as well; a value never set stays null and prints as
	 * "null".
	 */
	private String width;
	private String height;
	private String bitrate;
	private String mediaFileSrc;
	/**
	 * Empty on a new instance; addTrackingEvent appends in response order.
	 */
	private final ArrayList<VastTrackingEvent> trackingEvents = new ArrayList<VastTrackingEvent>();

	/**
	 * There is no reset, so an instance is filled once and then only read.
	 */
	public VastAd() {	}

	/**
	 * Each setter overwrites its field, so when the same value is set twice, the last call wins.
	 * For example, a second setMediaFileSrc replaces the first source.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public void setAdSystemVersion(String adSystemVersion) {
		this.adSystemVersion = adSystemVersion;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setImpression(String impression) {
		this.impression = impression;
	}
	public void setCreativeId(String creativeId) {
		this.creativeId = creativeId;
	}
	public void setCreativeSequence(String creativeSequence) {
		this.creativeSequence = creativeSequence;
	}
	public void setSkipOffset(String skipOffset) {
		this.skipOffset = skipOffset;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	/**
	 * Appends without checking for duplicates, so an event added twice also prints twice.
	 */
	public void addTrackingEvent(VastTrackingEvent trackingEvent) {
		trackingEvents.add(trackingEvent);
	}
	public void setClickThrough(String clickThrough) {
		this.clickThrough = clickThrough;
	}
	public void setClickTracking(String clickTracking) {
		this.clickTracking = clickTracking;
	}
	public void setVideoOffset(String videoOffset) {
		this.videoOffset = videoOffset;
	}
	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}
	public void setMediaFileSrc(String mediaFileSrc) {
		this.mediaFileSrc = mediaFileSrc;
	}

	/**
	 * One field per line inside "DataVastAD{...}", then each tracking event's own toString.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Labels follow the response's element names rather than the field names, so
		// adSystemVersion prints as "adsystem_version".
		sb.append("DataVastAD{");
		sb.append("\n");
		sb.append("id : " + id + "\n");
		sb.append("sequence : " + sequence + "\n");
		sb.append("adsystem_version : " + adSystemVersion + "\n");
		sb.append("adtitle : " + adTitle + "\n");
		sb.append("requestid : " + requestId + "\n");
		sb.append("error : " + error + "\n");
		sb.append("impression : " + impression + "\n");
		sb.append("creative_id : " + creativeId + "\n");
		sb.append("creative_sequence : " + creativeSequence + "\n");
		sb.append("skipoffset : " + skipOffset + "\n");
		sb.append("duration : " + duration + "\n");
		sb.append("clickthrough : " + clickThrough + "\n");
		sb.append("clicktracking : " + clickTracking + "\n");
		sb.append("video_offset : " + videoOffset + "\n");
		sb.append("delivery : " + delivery + "\n");
		sb.append("type : " + type + "\n");
		sb.append("width : " + width + "\n");
		sb.append("height : " + height + "\n");
		sb.append("bitrate : " + bitrate + "\n");
		sb.append("mediafile_src : " + mediaFileSrc + "\n");
		// Events print in the order added, each as its own DataVastTracking{...} block inside this
		// ad's braces.
		for(VastTrackingEvent trackingEvent : trackingEvents) {
			sb.append(String.valueOf(trackingEvent));
		}
		sb.append("}");
		sb.append("\n");

		return sb.toString();
	}
}
