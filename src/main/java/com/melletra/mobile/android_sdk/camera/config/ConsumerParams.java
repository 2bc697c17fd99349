/*
 * Bundles a CameraConfig and a ManagerConfig into the parameter set that reports version 1. Its
 * Builder owns one builder of each kind and forwards each setter to the matching one, so camera
 * and manager options chain on one object. build calls both inner builds and stores the results.
 * Over a Parcel both configs are written as nested Parcelables, manager first, and read back in
 * that order.
 */
package com.melletra.mobile.android_sdk.camera.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.melletra.mobile.android_sdk.def.ExpectedCodeFormat;
import com.melletra.mobile.android_sdk.util.BaseMatcher;

import java.util.List;

public class ConsumerParams extends ScanEngineParameters implements Parcelable
{
	// MARK: Builder
	public static class Builder
	{
		/**
		 * Public and final, so callers may also set options directly on the inner builders; those
		 * changes show in the next build.
		 */
		final public CameraConfig.Builder cameraConfigBuilder;
		final public ManagerConfig.Builder managerConfigBuilder;
		
		public Builder()
		{
			cameraConfigBuilder = new CameraConfig.Builder();
			managerConfigBuilder = new ManagerConfig.Builder();
		}
		
		public ConsumerParams build()
		{
			// Starts from the empty constructor and fills both fields. Calling build again yields
			// a fresh pair of configs from the same builder state.
			ConsumerParams builtParams =  new ConsumerParams();
			builtParams.cameraConfig = this.cameraConfigBuilder.build();
			builtParams.managerConfig = this.managerConfigBuilder.build();
			
			return builtParams;
		}
		
		public Builder startWithTorchOn(boolean startWithTorchOn)
		{
			this.cameraConfigBuilder.startWithTorchOn(startWithTorchOn);
			return this;
		}
		
		public Builder startZoomedOut(boolean startZoomedOut)
		{
			this.cameraConfigBuilder.startZoomedOut(startZoomedOut);
			return this;
		}
		
		public Builder detailedContent(boolean requireDetailedContent)
		{
			this.managerConfigBuilder.detailedContent(requireDetailedContent);
			return this;
		}
		
		public Builder matchers(List<BaseMatcher> matchers)
		{
			this.managerConfigBuilder.matchers(matchers);
			return this;
		}
		
		public Builder returnAngleInfo(boolean returnAngleInfo)
		{
			this.managerConfigBuilder.returnAngleInfo(returnAngleInfo);
			return this;
		}
		
		public Builder expectedFormat(ExpectedCodeFormat codeFormat)
		{
			this.managerConfigBuilder.expectedFormat(codeFormat);
			return this;
		}
	}
	
	public ManagerConfig managerConfig;
	public CameraConfig cameraConfig;
	
	public ConsumerParams(Parcel in)
	{
		// readParcelable chooses the creator from the class name that writeParcelable stored. The
		// order must match writeToParcel: manager, then camera.
		this.managerConfig = in.readParcelable(ManagerConfig.class.getClassLoader());
		this.cameraConfig = in.readParcelable(CameraConfig.class.getClassLoader());
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(this.managerConfig, flags);
		dest.writeParcelable(this.cameraConfig, flags);
	}
	
	public static final Parcelable.Creator<ConsumerParams> CREATOR = new Parcelable.Creator<ConsumerParams>()
	{
		public ConsumerParams createFromParcel(Parcel in)
		{
			return new ConsumerParams(in);
		}
		
		public ConsumerParams[] newArray(int size)
		{
			return new ConsumerParams[size];
		}
	};
	
	@Override
	public CameraConfig getCameraConfig()
	{
		return cameraConfig;
	}
	
	@Override
	public ManagerConfig getManagerConfig()
	{
		return managerConfig;
	}
	
	@Override
	public int getVersion()
	{
		// EnterpriseParams and RnDParams return 2 and 3.
		return 1;
	}
	
	/**
	 * Leaves both configs null until Builder.build or the CREATOR fills them.
	 */
	public ConsumerParams()
	{
	}
}
