/*
 * Holds one SSP ad response as string fields on top of the shared base fields, and carries it
 * through Android Parcels. writeToParcel writes the base fields and then fourteen strings in a
 * fixed order, and readFromParcel reads them back in that same order. Any new field must take the
 * same position in both methods. reset lets one instance be reused between responses.
 */
package com.brilavik.common.network.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DataNTSSP extends BaseData implements Parcelable, SspItem {

	/**
	 * The values used for the chkSspClick flag: "1" means on and "0" means off.
	 */
	public static class Flag {
		public static String ENABLED = "1";
		public static String DISABLED = "0";
	};
	
	/**
	 * A new instance starts with width and height at "0" and the click check off. Every other
	 * field of this class stays null until it is set.
	 */
	public DataNTSSP() {		
		width = "0";
		height = "0";
		chkSspClick = Flag.DISABLED;
	}
	
	/**
	 * Rebuilds an instance for CREATOR. It skips the defaults of the no-argument constructor, so
	 * every field comes from the Parcel.
	 */
	public DataNTSSP(Parcel in) {

		readFromParcel(in);
	}

	/**
	 * Clears the inherited fields through resetBase, then sets width, height and chkSspClick to
	 * "0" and every other string to "". After a reset no field of this class is null, unlike a
	 * fresh instance.
	 */
	public void reset() {
		super.resetBase();
		setAdPdAttr("");
		setCodeType("");
		setImgPath("");
		setLandingUrl("");
		setWidth("0");
		setHeight("0");
		setSspImp("");
		setChkSspClick("0");
		setDspImp("");
		setSspClick("");
		setDspClick("");
		setHtml("");
		setBgColor("");
		setAdm("");
	}
	
	private String adPdAttr;
	public void setAdPdAttr(String s){adPdAttr = s;}
	public String getAdPdAttr(){return adPdAttr;}
	
	private String codeType;
	public void setCodeType(String s){codeType = s;}
	public String getCodeType(){return codeType;}

	/**
	 * A Parcel has no field names, so each readString takes the next value written. Swapping two
	 * lines here, or in writeToParcel, would put values into the wrong fields without any error.
	 */
	public void readFromParcel(Parcel in) {
		super.readBaseFromParcel(in);
		setAdPdAttr(in.readString());
		setCodeType(in.readString());
		setImgPath(in.readString());
		setLandingUrl(in.readString());
		setWidth(in.readString());
		setHeight(in.readString());
		setSspImp(in.readString());
		setDspImp(in.readString());
		setSspClick(in.readString());
		setChkSspClick(in.readString());
		setDspClick(in.readString());
		setHtml(in.readString());
		setBgColor(in.readString());
		setAdm(in.readString());
	}
	
	private String imgPath;
	public void setImgPath(String s) { imgPath = s; }
	public String getImgPath() { return imgPath; }
	
	private String landingUrl;
	public void setLandingUrl(String s) { landingUrl = s; }
	public String getLandingUrl() { return landingUrl; }
	
	private String width;
	public void setWidth(String s) { width = s; }
	public String getWidth() { return width; }

	private String height;
	public void setHeight(String s) { height = s; }
	public String getHeight() { return height; }
	
	private String sspImp;
	public void setSspImp(String s) { sspImp = s; }
	public String getSspImp() { return sspImp; }

	private String dspImp;
	public void setDspImp(String s) { dspImp = s; }
	public String getDspImp() { return dspImp; }
	
	private String sspClick;
	public String getSspClick() { return sspClick; }
	public void setSspClick(String s) { sspClick = s; }
	
	private String dspClick;
	public void setDspClick(String s) { dspClick = s; }
	public String getDspClick() { return dspClick; }
	
	private String html;
	public void setHtml(String s) { html = s; }
	public String getHtml() { return html; }
	
	private String bgColor;
	public void setBgColor(String s) { bgColor = s; }
	public String getBgColor() { return bgColor; }
	
	private String adm;
	public String getAdm() { return adm; }
	public void setAdm(String s) { adm = s; }
	
	private String chkSspClick;
	public void setChkSspClick(String s) { chkSspClick = s; }
	public String getChkSspClick() { return chkSspClick; }

	/**
	 * Starts with the base class text, then adds one " key : value" line per field of this class.
	 */
	@Override
	public String toString() {

		StringBuilder b = new StringBuilder()			
				

				.append(super.toString())
				.append(" ad_pd_attr : " + adPdAttr + "\n")
				.append(" code_type : " + codeType + "\n")
				.append(" img_path : " + imgPath + "\n")
				.append(" landing_url : " + landingUrl + "\n")
				.append(" width : " + width + "\n")
				.append(" height : " + height + "\n")
				.append(" ssp_imp : " + sspImp + "\n")
				.append(" chk_ssp_click : " + getChkSspClick() + "\n")
				.append(" dsp_imp : " + dspImp + "\n")
				.append(" ssp_click : " + sspClick + "\n")
				.append(" dsp_click : " + dspClick + "\n")
				.append(" html : " + html + "\n")
				.append(" bg_color : " + bgColor + "\n")
				.append(" adm : " + adm + "\n");

		return b.toString();
	}
	
	/**
	 * No file descriptors are written, so there are no special contents to flag and the result is
	 * 0.
	 */
	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The base fields must come first because readFromParcel reads them first.
		super.writeBaseToParcel(out);
		out.writeString(getAdPdAttr());
		out.writeString(getCodeType());
		out.writeString(getImgPath());
		out.writeString(getLandingUrl());
		out.writeString(getWidth());
		out.writeString(getHeight());
		out.writeString(getSspImp());
		out.writeString(getDspImp());
		out.writeString(getSspClick());
		out.writeString(getChkSspClick());
		out.writeString(getDspClick());
		out.writeString(getHtml());
		out.writeString(getBgColor());
		out.writeString(getAdm());
	}
	
	/**
	 * Android looks up a Parcelable's creator through this field name. It is declared for SspItem
	 * but builds DataNTSSP instances.
	 */
	public static final Parcelable.Creator<SspItem> CREATOR
			= new Parcelable.Creator<SspItem>() {

		@Override
		public DataNTSSP createFromParcel(Parcel in) {

			return new DataNTSSP(in);
		}

		@Override
		public DataNTSSP[] newArray(int size) {

			return new DataNTSSP[size];
		}
	};


}
