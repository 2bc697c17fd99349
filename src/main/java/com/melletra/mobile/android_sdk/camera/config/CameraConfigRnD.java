/*
 * Extends the camera config with a zoom level, a dummy-output flag and two camera ids. Three of
 * these settings are paired with a flag that records whether their setter was called.
 * Builder.build runs the parent constructor for the two start-up flags, then copies the extra
 * fields onto the new object. In a Parcel the parent's two ints come first, followed by the
 * extras, and CREATOR rebuilds the parent part with the Parcel constructor before reading the rest
 * in the same order.
 */
package com.melletra.mobile.android_sdk.camera.config;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraConfigRnD extends CameraConfig implements Parcelable
{
	// MARK: Builder
	public static class Builder extends CameraConfig.Builder
	{
		/**
		 * Zoom of 4 is used unless desiredZoom is called.
		 */
		public float desiredZoom = 4f;
		public boolean useDummyOutput = false;
		/**
		 * These Set flags tell "never set" apart from a value equal to the default. For example,
		 * useDummyOutput(false) leaves useDummyOutput false but turns dummyOutputSet true.
		 */
		public boolean dummyOutputSet = false;
		public boolean desiredCamSet = false;
		public String desiredCameraId;
		public boolean desiredPhysCamSet = false;
		public String desiredPhysicalCameraId;
		
		@Override
		public CameraConfigRnD build()
		{
			// The constructor copies only the inherited flags, so each extra field must be
			// assigned here or it keeps its Java default.
			CameraConfigRnD config =  new CameraConfigRnD(this);
			config.desiredZoom = this.desiredZoom;
			config.useDummyOutput = this.useDummyOutput;
			config.desiredCameraId = this.desiredCameraId;
			config.desiredPhysicalCameraId = this.desiredPhysicalCameraId;
			config.dummyOutputSet = this.dummyOutputSet;
			config.desiredCamSet = this.desiredCamSet;
			config.desiredPhysCamSet = this.desiredPhysCamSet;
			return config;
		}
		
		/**
		 * Overridden only to narrow the return type, so a chain that starts here keeps access to
		 * the RnD setters.
		 */
		@Override
		public Builder startWithTorchOn(boolean startWithTorchOn)
		{
			this.startWithTorchOn = startWithTorchOn;
			return this;
		}
		
		@Override
		public Builder startZoomedOut(boolean startZoomedOut)
		{
			this.startZoomedOut = startZoomedOut;
			return this;
		}
		
		/**
		 * Marks the id as set even when camId is null.
		 */
		public Builder desiredCameraId(String camId)
		{
			this.desiredCamSet = true;
			this.desiredCameraId = camId;
			return this;
		}
		
		public Builder desiredPhysicalCameraId(String physicalId)
		{
			this.desiredPhysCamSet = true;
			this.desiredPhysicalCameraId = physicalId;
			return this;
		}
		
		public Builder desiredZoom(float desiredZoom)
		{
			this.desiredZoom = desiredZoom;
			return this;
		}
		
		/**
		 * Sets dummyOutputSet whatever value is passed.
		 */
		public Builder useDummyOutput(boolean useDummyOutput)
		{
			this.dummyOutputSet = true;
			this.useDummyOutput = useDummyOutput;
			return this;
		}
	}
	
	public float desiredZoom;
	public boolean useDummyOutput;
	public boolean dummyOutputSet;
	public boolean desiredCamSet;
	public String desiredCameraId;
	public boolean desiredPhysCamSet;
	public String desiredPhysicalCameraId;
	
	public String getDesiredCameraId()
	{
		return desiredCameraId;
	}
	
	public String getDesiredPhysicalCameraId()
	{
		return desiredPhysicalCameraId;
	}
	
	/**
	 * Takes the base Builder type, so a plain CameraConfig.Builder is accepted too. The extras
	 * then stay at 0, false and null until assigned.
	 */
	public CameraConfigRnD(CameraConfig.Builder builder)
	{
		super(builder);
	}
	
	/**
	 * Reads only the parent's two ints. CREATOR reads the extras afterwards, so using this
	 * constructor alone leaves them at their defaults.
	 */
	public CameraConfigRnD(Parcel in)
	{
		super(in);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Parent fields must come first, because the Parcel constructor reads them through super
		// before CREATOR reads the rest.
		super.writeToParcel(dest, flags);
		dest.writeFloat(this.desiredZoom);
		dest.writeInt(this.useDummyOutput ? 1 : 0);
		// writeString accepts a null id, and readString returns null for it.
		dest.writeString(this.desiredCameraId);
		dest.writeString(this.desiredPhysicalCameraId);
		dest.writeInt(this.dummyOutputSet ? 1 : 0);
		dest.writeInt(this.desiredCamSet ? 1 : 0);
		dest.writeInt(this.desiredPhysCamSet ? 1 : 0);
	}
	
	public static final Parcelable.Creator<CameraConfigRnD> CREATOR = new Parcelable.Creator<CameraConfigRnD>()
	{
		public CameraConfigRnD createFromParcel(Parcel in)
		{
			CameraConfigRnD result = new CameraConfigRnD(in);
			
			// Must match writeToParcel exactly: zoom, dummy output, the two ids, then the three
			// Set flags.
			result.desiredZoom = in.readFloat();
			result.useDummyOutput = in.readInt() != 0;
			result.desiredCameraId = in.readString();
			result.desiredPhysicalCameraId = in.readString();
			result.dummyOutputSet = in.readInt() != 0;
			result.desiredCamSet = in.readInt() != 0;
			result.desiredPhysCamSet = in.readInt() != 0;
			
			return result;
		}
		
		public CameraConfigRnD[] newArray(int size)
		{
			return new CameraConfigRnD[size];
		}
	};
	
	public float getDesiredZoom()
	{
		return desiredZoom;
	}
	
	public boolean useDummyOutput()
	{
		return useDummyOutput;
	}
	
	@Override
	public boolean startWithTorchOn()
	{
		return startWithTorchOn;
	}
	
	@Override
	public boolean startZoomedOut()
	{
		return startZoomedOut;
	}
	
	public boolean dummyOutputHasBeenSet()
	{
		return dummyOutputSet;
	}
	
	public boolean desiredCamHasBeenSet()
	{
		return desiredCamSet;
	}
	
	public boolean desiredPhysCamHasBeenSet()
	{
		return desiredPhysCamSet;
	}
}
