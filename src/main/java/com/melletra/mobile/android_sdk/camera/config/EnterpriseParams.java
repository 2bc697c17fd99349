/*
 * Parameter set reporting version 2, built from the RnD camera and manager configs so it also
 * carries crop type, QA mode and quality limits. Its Builder forwards each setter to one of two
 * inner RnD builders, and build stores both results. Only some RnD options have forwarding methods
 * here; the rest keep their builder defaults unless set on the public inner builders. Over a
 * Parcel the camera config goes first, then the manager config.
 */
package com.melletra.mobile.android_sdk.camera.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.melletra.mobile.android_sdk.def.CropType;
import com.melletra.mobile.android_sdk.def.ExpectedCodeFormat;
import com.melletra.mobile.android_sdk.util.BaseMatcher;

import java.util.List;

public class EnterpriseParams extends ScanEngineParameters implements Parcelable
{
	// MARK: Builder
	public static class Builder
	{
		/**
		 * Public and final, so options with no forwarding method here, such as desiredZoom or
		 * desiredCameraId, can still be set on these builders before build.
		 */
		final public CameraConfigRnD.Builder cameraConfigRnDBuilder;
		final public ManagerConfigRnD.Builder managerConfigRnDBuilder;
		
		public Builder()
		{
			cameraConfigRnDBuilder = new CameraConfigRnD.Builder();
			managerConfigRnDBuilder = new ManagerConfigRnD.Builder();
		}
		
		public EnterpriseParams build()
		{
			// The instance starts with null configs, and both are assigned from fresh builds of
			// the inner builders.
			EnterpriseParams builtParams =  new EnterpriseParams();
			builtParams.cameraConfigRnD = this.cameraConfigRnDBuilder.build();
			builtParams.managerConfigRnD = this.managerConfigRnDBuilder.build();
			
			return builtParams;
		}
		
		public Builder startWithTorchOn(boolean startWithTorchOn)
		{
			this.cameraConfigRnDBuilder.startWithTorchOn(startWithTorchOn);
			return this;
		}
		
		public Builder startZoomedOut(boolean startZoomedOut)
		{
			this.cameraConfigRnDBuilder.startZoomedOut(startZoomedOut);
			return this;
		}
		
		public Builder detailedContent(boolean requireDetailedContent)
		{
			this.managerConfigRnDBuilder.detailedContent(requireDetailedContent);
			return this;
		}
		
		public Builder matchers(List<BaseMatcher> matchers)
		{
			this.managerConfigRnDBuilder.matchers(matchers);
			return this;
		}
		
		public Builder returnAngleInfo(boolean returnAngleInfo)
		{
			this.managerConfigRnDBuilder.returnAngleInfo(returnAngleInfo);
			return this;
		}
		
		public Builder expectedFormat(ExpectedCodeFormat codeFormat)
		{
			this.managerConfigRnDBuilder.expectedFormat(codeFormat);
			return this;
		}
		
		public Builder cropType(CropType cropType)
		{
			this.managerConfigRnDBuilder.cropType(cropType);
			return this;
		}
		
		public Builder isQa(boolean qa)
		{
			this.managerConfigRnDBuilder.isQa(qa);
			return this;
		}
		
		/**
		 * Stored by the manager builder, where it defaults to 5.
		 */
		public Builder qualityTimeout(int qualityTimeout)
		{
			this.managerConfigRnDBuilder.qualityTimeout(qualityTimeout);
			return this;
		}
		
		/**
		 * Stored by the manager builder, where it defaults to 20.
		 */
		public Builder qualityLowerMargin(int qualityLowerMargin)
		{
			this.managerConfigRnDBuilder.qualityLowerMargin(qualityLowerMargin);
			return this;
		}
	}
	
	public ManagerConfigRnD managerConfigRnD;
	public CameraConfigRnD cameraConfigRnD;
	
	@Override
	public int getVersion()
	{
		return 2;
	}
	
	/**
	 * Returns the RnD config under the base type, so callers must cast to reach the extra getters.
	 */
	@Override
	public CameraConfig getCameraConfig()
	{
		return cameraConfigRnD;
	}
	
	@Override
	public ManagerConfig getManagerConfig()
	{
		return managerConfigRnD;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Camera first, then manager, which is the order CREATOR reads. ConsumerParams uses the
		// opposite order for its own configs.
		dest.writeParcelable(this.cameraConfigRnD, flags);
		dest.writeParcelable(this.managerConfigRnD, flags);
	}
	
	public static final Parcelable.Creator<EnterpriseParams> CREATOR = new Parcelable.Creator<EnterpriseParams>()
	{
		public EnterpriseParams createFromParcel(Parcel in)
		{
			// There is no Parcel constructor, so the fields are read straight into a new instance.
			EnterpriseParams result = new EnterpriseParams();
			
			result.cameraConfigRnD = in.readParcelable(CameraConfigRnD.class.getClassLoader());
			result.managerConfigRnD = in.readParcelable(ManagerConfigRnD.class.getClassLoader());
			
			return result;
		}
		
		public EnterpriseParams[] newArray(int size)
		{
			return new EnterpriseParams[size];
		}
	};
}
