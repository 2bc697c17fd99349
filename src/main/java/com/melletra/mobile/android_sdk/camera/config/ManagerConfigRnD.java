/*
 * Extends the manager config with crop type, QA mode, a quality timeout and lower margin, minimum
 * and maximum capture resolution, and a QR blur threshold. Builder.build runs the parent
 * constructor for the inherited settings, then copies each extra onto the new config.
 * writeToParcel writes the parent's fields first and the extras after them. CREATOR rebuilds the
 * parent part through the Parcel constructor, then reads the extras in the order written.
 */
package com.melletra.mobile.android_sdk.camera.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.melletra.mobile.android_sdk.def.CropType;
import com.melletra.mobile.android_sdk.def.ExpectedCodeFormat;
import com.melletra.mobile.android_sdk.util.BaseMatcher;

import java.util.List;

public class ManagerConfigRnD extends ManagerConfig implements Parcelable
{
	// Builder
	public static class Builder extends ManagerConfig.Builder
	{
		public CropType cropType = CropType.FP;
		public boolean qa = false;
		public int qualityTimeout = 5;
		public int qualityLowerMargin = 20;
		public float minCaptureResolution;
		public float maxCaptureResolution;
		public int qrBlurThreshold;
		
		@Override
		public ManagerConfigRnD build()
		{
			// The constructor copies only inherited settings, so every extra must be assigned here
			// or it keeps its Java default.
			ManagerConfigRnD config =  new ManagerConfigRnD(this);
			config.cropType = this.cropType;
			config.qa = this.qa;
			config.qualityTimeout = this.qualityTimeout;
			config.qualityLowerMargin = qualityLowerMargin;
			config.minCaptureResolution = minCaptureResolution;
			config.maxCaptureResolution = maxCaptureResolution;
			config.qrBlurThreshold = qrBlurThreshold;
			return config;
		}
		
		/**
		 * These overrides only narrow the return type, so chains keep access to the RnD setters.
		 */
		@Override
		public Builder detailedContent(boolean requireDetailedContent)
		{
			this.requireDetailedContent = requireDetailedContent;
			return this;
		}
		
		@Override
		public Builder expectedFormat(ExpectedCodeFormat codeFormat)
		{
			this.codeFormat = codeFormat;
			return this;
		}
		
		@Override
		public Builder matchers(List<BaseMatcher> matchers)
		{
			this.matchers = matchers;
			return this;
		}
		
		@Override
		public Builder returnAngleInfo(boolean returnAngleInfo)
		{
			this.returnAngleInfo = returnAngleInfo;
			return this;
		}
		
		public Builder cropType(CropType cropType)
		{
			this.cropType = cropType;
			return this;
		}
		
		public Builder isQa(boolean qa)
		{
			this.qa = qa;
			return this;
		}
		
		public Builder qualityTimeout(int qualityTimeout)
		{
			this.qualityTimeout = qualityTimeout;
			return this;
		}
		
		public Builder qualityLowerMargin(int qualityLowerMargin)
		{
			this.qualityLowerMargin = qualityLowerMargin;
			return this;
		}
		
		/**
		 * Sets the minimum capture resolution.
		 *
		 * @param minCaptureResolution minimum capture resolution
		 * @default 0f
		 */
		public Builder minCaptureResolution(float minCaptureResolution)
		{
			this.minCaptureResolution = minCaptureResolution;
			return this;
		}
		
		/**
		 * Sets the maximum capture resolution.
		 *
		 * @param maxCaptureResolution maximum capture resolution
		 * @default 0f
		 */
		public Builder maxCaptureResolution(float maxCaptureResolution)
		{
			this.maxCaptureResolution = maxCaptureResolution;
			return this;
		}
		
		/**
		 * Sets the threshold used to judge a QR code as blurred.
		 *
		 * @param threshold blur threshold
		 * @default 0
		 */
		public Builder qrBlurThreshold (int threshold)
		{
			this.qrBlurThreshold = threshold;
			return this;
		}
	}
	
	/**
	 * Filled by Builder.build or by CREATOR, not by either constructor.
	 */
	public CropType cropType;
	public boolean qa;
	public int qualityTimeout;
	public int qualityLowerMargin;
	public float minCaptureResolution;
	public float maxCaptureResolution;
	public int qrBlurThreshold;
	
	public CropType getCropType()
	{
		return cropType;
	}
	
	public boolean isQa()
	{
		return qa;
	}
	
	public int getQualityTimeout()
	{
		return qualityTimeout;
	}
	
	public int getQualityLowerMargin()
	{
		return qualityLowerMargin;
	}
	
	/**
	 * @return the minimum capture resolution.
	 */
	public float getMinCaptureResolution()
	{
		return minCaptureResolution;
	}
	
	/**
	 * @return the maximum capture resolution.
	 */
	public float getMaxCaptureResolution()
	{
		return maxCaptureResolution;
	}
	
	/**
	 * @return the QR blur threshold.
	 */
	public int getQrBlurThreshold()
	{
		return qrBlurThreshold;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		// cropType must be non-null here, since its ordinal is written. CREATOR decodes it by
		// index into CropType.values().
		dest.writeInt(this.cropType.ordinal());
		dest.writeInt(this.qa ? 1 : 0);
		dest.writeInt(this.qualityTimeout);
		dest.writeInt(this.qualityLowerMargin);
		dest.writeFloat(this.minCaptureResolution);
		dest.writeFloat(this.maxCaptureResolution);
		dest.writeInt(this.qrBlurThreshold);
	}
	
	/**
	 * Accepts the base builder type; given a plain ManagerConfig.Builder, the extras stay at 0,
	 * false and null until assigned.
	 */
	public ManagerConfigRnD(ManagerConfig.Builder builder)
	{
		super(builder);
	}
	
	public ManagerConfigRnD(Parcel in)
	{
		// Reads only the parent's fields, which leaves the Parcel positioned at the extras for
		// CREATOR.
		super(in);
	}
	
	public static final Parcelable.Creator<ManagerConfigRnD> CREATOR = new Parcelable.Creator<ManagerConfigRnD>()
	{
		public ManagerConfigRnD createFromParcel(Parcel in)
		{
			ManagerConfigRnD result = new ManagerConfigRnD(in);
			
			// Must follow the writeToParcel order: crop type, QA, timeout, margin, minimum and
			// maximum resolution, then blur threshold.
			result.cropType = CropType.values()[in.readInt()];
			result.qa = in.readByte() != 0;
			result.qualityTimeout = in.readInt();
			result.qualityLowerMargin = in.readInt();
			result.minCaptureResolution = in.readFloat();
			result.maxCaptureResolution = in.readFloat();
			result.qrBlurThreshold = in.readInt();
			
			return result;
		}
		
		public ManagerConfigRnD[] newArray(int size)
		{
			return new ManagerConfigRnD[size];
		}
	};
}
