/*
 * Holds the manager settings: angle info, detailed content, a matcher list and the expected code
 * format. Builder defaults are no angle info, detailed content on, no matchers and QR code. Over a
 * Parcel the two flags go as single bytes, the matcher list through Java serialization and the
 * format as its enum ordinal, all read back in the same order.
 */
package com.melletra.mobile.android_sdk.camera.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.melletra.mobile.android_sdk.def.ExpectedCodeFormat;
import com.melletra.mobile.android_sdk.util.BaseMatcher;

import java.io.Serializable;
import java.util.List;

public class ManagerConfig implements Parcelable
{
	// MARK: Builder
	public static class Builder
	{
		protected boolean returnAngleInfo = false;
		
		protected boolean requireDetailedContent = true;
		/**
		 * Stays null unless matchers is called, and the list reference is stored exactly as given.
		 */
		protected List<BaseMatcher> matchers;
		
		protected ExpectedCodeFormat codeFormat = ExpectedCodeFormat.QR_CODE;
		
		public ManagerConfig build()
		{
			return new ManagerConfig(this);
		}
		public Builder detailedContent(boolean requireDetailedContent)
		{
			this.requireDetailedContent = requireDetailedContent;
			return this;
		}
		public Builder matchers(List<BaseMatcher> matchers)
		{
			this.matchers = matchers;
			return this;
		}
		public Builder returnAngleInfo(boolean returnAngleInfo)
		{
			this.returnAngleInfo = returnAngleInfo;
			return this;
		}
		public Builder expectedFormat(ExpectedCodeFormat codeFormat)
		{
			this.codeFormat = codeFormat;
			return this;
		}
	}
	
	protected boolean returnAngleInfo;
	protected boolean requireDetailedContent;
	protected List<BaseMatcher> matchers;
	protected ExpectedCodeFormat codeFormat;
	
	public ManagerConfig(Builder builder)
	{
		this.returnAngleInfo = builder.returnAngleInfo;
		this.requireDetailedContent = builder.requireDetailedContent;
		// Shares the caller's list, so later changes to it show through getMatchers.
		this.matchers = builder.matchers;
		this.codeFormat = builder.codeFormat;
	}
	
	public ManagerConfig(Parcel in)
	{
		this.returnAngleInfo = in.readByte() != 0;
		this.requireDetailedContent = in.readByte() != 0;
		// Unchecked cast of whatever object was serialized.
		this.matchers = (List<BaseMatcher>) in.readSerializable();
		// The ordinal indexes values(), so reordering ExpectedCodeFormat constants changes how
		// stored values decode. For example, a stored 1 reads back as whichever constant is then
		// second.
		this.codeFormat = ExpectedCodeFormat.values()[in.readInt()];
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeByte((byte) (this.returnAngleInfo ? 1 : 0));
		dest.writeByte((byte) (this.requireDetailedContent ? 1 : 0));
		// The cast throws unless the list's runtime class implements Serializable, and
		// serialization also needs its BaseMatcher elements to be serializable.
		dest.writeSerializable((Serializable) this.matchers);
		dest.writeInt(this.codeFormat.ordinal());
	}
	
	public static final Parcelable.Creator<ManagerConfig> CREATOR = new Parcelable.Creator<ManagerConfig>()
	{
		public ManagerConfig createFromParcel(Parcel in)
		{
			return new ManagerConfig(in);
		}
		
		public ManagerConfig[] newArray(int size)
		{
			return new ManagerConfig[size];
		}
	};
	
	public boolean requireDetailedContent()
	{
		return requireDetailedContent;
	}
	
	public List<BaseMatcher> getMatchers()
	{
		return matchers;
	}
	
	public boolean returnAngleInfo()
	{
		return returnAngleInfo;
	}
	
	public ExpectedCodeFormat getExpectedCodeFormat()
	{
		return codeFormat;
	}
}
