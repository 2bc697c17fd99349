/*
 * Holds two camera start-up flags, set through a fluent Builder and copied into the config when it
 * is built. The config can travel through a Parcel, where each flag is written as an int, 1 or 0,
 * and read back by the Parcel constructor in the same order.
 */
package com.melletra.mobile.android_sdk.camera.config;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraConfig implements Parcelable
{
	// MARK: Builder
	public static class Builder
	{
		/**
		 * Defaults used when the setters are never called: start zoomed out, torch off.
		 */
		protected boolean startZoomedOut = true;
		protected boolean startWithTorchOn = false;
		
		public CameraConfig build()
		{
			return new CameraConfig(this);
		}
		
		public Builder startWithTorchOn(boolean startWithTorchOn)
		{
			this.startWithTorchOn = startWithTorchOn;
			return this;
		}
		
		public Builder startZoomedOut(boolean startZoomedOut)
		{
			this.startZoomedOut = startZoomedOut;
			return this;
		}
	}
	
	protected boolean startZoomedOut;
	protected boolean startWithTorchOn;
	
	/**
	 * Copies the builder's flags, so changing the builder later does not alter this config.
	 */
	public CameraConfig(Builder builder)
	{
		this.startZoomedOut = builder.startZoomedOut;
		this.startWithTorchOn = builder.startWithTorchOn;
	}
	
	/**
	 * Reads the flags in the order writeToParcel writes them, and any nonzero int counts as true.
	 * CameraConfigRnD calls this first and then reads its own fields after these two ints.
	 */
	public CameraConfig(Parcel in)
	{
		this.startZoomedOut = in.readInt() != 0;
		this.startWithTorchOn = in.readInt() != 0;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.startZoomedOut ? 1 : 0);
		dest.writeInt(this.startWithTorchOn ? 1 : 0);
	}
	
	public static final Parcelable.Creator<CameraConfig> CREATOR = new Parcelable.Creator<CameraConfig>()
	{
		public CameraConfig createFromParcel(Parcel in)
		{
			return new CameraConfig(in);
		}
		
		public CameraConfig[] newArray(int size)
		{
			return new CameraConfig[size];
		}
	};
	
	public boolean startWithTorchOn()
	{
		return startWithTorchOn;
	}
	
	public boolean startZoomedOut()
	{
		return startZoomedOut;
	}
}
